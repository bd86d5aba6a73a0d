// Stand-in for DBFlow 4's DatabaseConfig: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.runtime.ModelNotifier;

/**
 * Settings for one database: here only the model notifier it uses.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final ModelNotifier modelNotifier;

    private DatabaseConfig(Builder builder) {
        this.databaseClass = builder.databaseClass;
        this.modelNotifier = builder.modelNotifier;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    public ModelNotifier getModelNotifier() {
        return modelNotifier;
    }

    public static class Builder {

        private final Class<?> databaseClass;
        private ModelNotifier modelNotifier;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder modelNotifier(ModelNotifier modelNotifier) {
            this.modelNotifier = modelNotifier;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
