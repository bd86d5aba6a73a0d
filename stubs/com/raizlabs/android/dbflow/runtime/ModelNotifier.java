// Stand-in for DBFlow 4's ModelNotifier: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Told about every saved, inserted, updated or deleted model and every table-wide delete/update,
 * on the thread that made the change.
 */
public interface ModelNotifier {

    <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action);

    <T> void notifyTableChanged(Class<T> table, BaseModel.Action action);
}
