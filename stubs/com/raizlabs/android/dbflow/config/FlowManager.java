// Stand-in for DBFlow 4's FlowManager: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: init loads the app's database registry (the class
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder) once and keeps the FlowConfig; the
 * getters find databases and model adapters in it.
 */
public final class FlowManager {

    private static final String DATABASE_HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static volatile FlowConfig config;
    private static volatile DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static void init(Context context) {
        init(new FlowConfig.Builder(context).build());
    }

    /**
     * May be called again: the new config replaces the old one. With another application context
     * than before the open databases are closed and reopened for the new context on next use; a
     * queued transaction holds this lock while it runs, so they are closed after it.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        if (databaseHolder == null) {
            try {
                databaseHolder = (DatabaseHolder) Class.forName(DATABASE_HOLDER_CLASS).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load " + DATABASE_HOLDER_CLASS, e);
            }
        } else if (config != null && config.getContext() != flowConfig.getContext()) {
            for (DatabaseDefinition databaseDefinition : databaseHolder.getDatabaseDefinitions()) {
                databaseDefinition.reset();
            }
        }
        config = flowConfig;
    }

    public static FlowConfig getConfig() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    private static DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return databaseHolder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabase(databaseClass);
        if (databaseDefinition == null) {
            // DBFlow throws InvalidDBConfiguration here, not IllegalArgumentException.
            throw new IllegalArgumentException("No database registered for " + databaseClass);
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition == null) {
            // DBFlow throws InvalidDBConfiguration here, not IllegalArgumentException.
            throw new IllegalArgumentException("No database has a table for " + table);
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static ModelAdapter<?> getInstanceAdapter(Class<?> modelClass) {
        // Only table adapters; DBFlow also finds view and query model adapters here.
        return getModelAdapter(modelClass);
    }

    /**
     * The quoted table name of a model class, e.g. `Order`.
     */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
