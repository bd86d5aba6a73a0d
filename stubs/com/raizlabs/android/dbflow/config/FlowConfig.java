// Stand-in for DBFlow 4's FlowConfig: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What FlowManager.init is given: the application context and optional per-database settings.
 */
public final class FlowConfig {

    private final Context context;
    private final Map<Class<?>, DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        this.context = builder.context;
        this.databaseConfigs = builder.databaseConfigs;
    }

    public Context getContext() {
        return context;
    }

    public DatabaseConfig getDatabaseConfig(Class<?> databaseClass) {
        return databaseConfigs.get(databaseClass);
    }

    public static class Builder {

        private final Context context;
        private final Map<Class<?>, DatabaseConfig> databaseConfigs = new HashMap<>();

        /**
         * Keeps the application context, so an activity passed here is not held.
         */
        public Builder(Context context) {
            Context application = context.getApplicationContext();
            this.context = application != null ? application : context;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigs.put(databaseConfig.getDatabaseClass(), databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
