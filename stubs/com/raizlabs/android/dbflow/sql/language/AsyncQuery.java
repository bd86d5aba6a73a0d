// Stand-in for DBFlow 4's AsyncQuery: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

/**
 * Runs a query on the background transaction queue; the list callback is then posted to the main
 * thread.
 */
public class AsyncQuery<T> {

    private final Where<T> query;
    private QueryTransaction.QueryResultListCallback<T> listCallback;

    AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        this.listCallback = callback;
        return this;
    }

    public void execute() {
        FlowManager.getDatabaseForTable(query.getTable())
                .beginTransactionAsync(new QueryTransaction<>(query, listCallback))
                .execute();
    }
}
