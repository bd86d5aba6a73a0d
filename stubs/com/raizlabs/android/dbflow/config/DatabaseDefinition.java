// Stand-in for DBFlow 4's DatabaseDefinition: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.runtime.ModelNotifier;
import com.raizlabs.android.dbflow.sql.language.property.IndexProperty;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database (file "name.db"): its model adapters, indexes and migrations. It is opened on
 * first use. A new file gets every adapter's table and the indexes; an upgrade first creates the
 * tables that are missing, then runs the migrations above the old version in version order.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final List<IndexProperty<?>> indexes = new ArrayList<>();
    private final TreeMap<Integer, List<BaseMigration>> migrations = new TreeMap<>();
    private OpenHelper openHelper;
    private DatabaseWrapper database;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addIndex(IndexProperty<?> index) {
        indexes.add(index);
    }

    protected void addMigration(int version, BaseMigration migration) {
        List<BaseMigration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            openHelper = new OpenHelper(FlowManager.getContext(), this);
            database = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return database;
    }

    /**
     * Forgets the open database, so the next use opens the file again (for a new application
     * context).
     */
    synchronized void reset() {
        if (openHelper != null) {
            try {
                openHelper.close();
            } catch (RuntimeException ignored) {
                // already closed together with its old context
            }
        }
        openHelper = null;
        database = null;
    }

    /**
     * Runs the work at once on the calling thread inside one transaction; an exception rolls it
     * back and is rethrown.
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The work runs on the background transaction queue once execute() is called on the builder.
     */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    /**
     * The notifier set for this database in the current FlowConfig, else DirectModelNotifier.
     */
    public ModelNotifier getModelNotifier() {
        DatabaseConfig config = FlowManager.getConfig().getDatabaseConfig(getAssociatedDatabaseClassFile());
        if (config != null && config.getModelNotifier() != null) {
            return config.getModelNotifier();
        }
        return DirectModelNotifier.get();
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.execSQL(adapter.getCreationQuery());
        }
        for (IndexProperty<?> index : indexes) {
            index.createIfNotExists(database);
        }
    }

    private void migrate(DatabaseWrapper database, int oldVersion, int newVersion) {
        for (Map.Entry<Integer, List<BaseMigration>> entry : migrations.subMap(oldVersion, false, newVersion, true).entrySet()) {
            for (BaseMigration migration : entry.getValue()) {
                migration.onPreMigrate();
                migration.migrate(database);
                migration.onPostMigrate();
            }
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        private final DatabaseDefinition definition;

        OpenHelper(Context context, DatabaseDefinition definition) {
            super(context, definition.getDatabaseName() + ".db", null, definition.getDatabaseVersion());
            this.definition = definition;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs no migrations, unlike DBFlow, which also runs every migration up to the new
            // version on a fresh file.
            definition.createTables(new DatabaseWrapper(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DatabaseWrapper database = new DatabaseWrapper(db);
            definition.createTables(database);
            // Reads no migration SQL files from assets, as DBFlow does.
            definition.migrate(database, oldVersion, newVersion);
        }
    }
}
