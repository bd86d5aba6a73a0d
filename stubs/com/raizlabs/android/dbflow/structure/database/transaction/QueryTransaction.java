// Stand-in for DBFlow 4's QueryTransaction: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * Runs a query on the transaction queue and hands the loaded list to its callback on the main
 * thread.
 */
public class QueryTransaction<T> implements ITransaction {

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }

    private final Where<T> query;
    private final QueryResultListCallback<T> listCallback;

    public QueryTransaction(Where<T> query, QueryResultListCallback<T> listCallback) {
        this.query = query;
        this.listCallback = listCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final List<T> result = query.queryList(databaseWrapper);
        if (listCallback != null) {
            Transaction.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    listCallback.onListQueryResult(QueryTransaction.this, result);
                }
            });
        }
    }
}
