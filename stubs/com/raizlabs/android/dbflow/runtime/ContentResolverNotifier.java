// Stand-in for DBFlow 4's ContentResolverNotifier: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.runtime;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Reports changes through ContentResolver.notifyChange on content://authority/TableName#ACTION.
 * DirectModelNotifier listeners are not called while this notifier is the database's.
 */
public class ContentResolverNotifier implements ModelNotifier {

    private final String authority;

    public ContentResolverNotifier(String authority) {
        this.authority = authority;
    }

    @Override
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        // No primary-key values in the URI, unlike DBFlow; observers learn only table and action.
        notifyChange(adapter.getTableName(), action);
    }

    @Override
    public <T> void notifyTableChanged(Class<T> table, BaseModel.Action action) {
        notifyChange(FlowManager.getTableName(table), action);
    }

    private void notifyChange(String tableName, BaseModel.Action action) {
        Uri uri = new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath(tableName.replace("`", ""))
                .fragment(action.name())
                .build();
        FlowManager.getContext().getContentResolver().notifyChange(uri, null);
    }
}
