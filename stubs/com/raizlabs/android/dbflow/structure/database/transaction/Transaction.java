// Stand-in for DBFlow 4's Transaction: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An ITransaction run later on the single background transaction queue, one after another in the
 * order they were queued, each inside its own database transaction. A failure rolls the
 * transaction back and is logged. The queue belongs to the application context it was filled
 * under: after FlowManager.init with another one (a fresh start of the app), what the old one
 * left queued is dropped, as are its results not yet handed to the main thread.
 */
public final class Transaction {

    private static final String TAG = "DBFlow";

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final ITransaction transaction;
    private final DatabaseDefinition database;

    private Transaction(ITransaction transaction, DatabaseDefinition database) {
        this.transaction = transaction;
        this.database = database;
    }

    public void execute() {
        final Context context = FlowManager.getContext();
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                // FlowManager.init holds this lock, so a new start waits for the running
                // transaction before it closes the database
                synchronized (FlowManager.class) {
                    if (FlowManager.getContext() != context) {
                        return;
                    }
                    try {
                        database.executeTransaction(transaction);
                    } catch (Throwable e) {
                        Log.e(TAG, "Transaction failed", e);
                    }
                }
            }
        });
    }

    static void postToMainThread(final Runnable runnable) {
        final Context context = FlowManager.getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (FlowManager.getContext() == context) {
                    runnable.run();
                }
            }
        });
    }

    public static final class Builder {

        private final ITransaction transaction;
        private final DatabaseDefinition database;

        public Builder(ITransaction transaction, DatabaseDefinition database) {
            this.transaction = transaction;
            this.database = database;
        }

        public Transaction build() {
            return new Transaction(transaction, database);
        }

        public void execute() {
            build().execute();
        }
    }
}
