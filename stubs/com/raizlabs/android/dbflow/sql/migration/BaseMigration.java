// Stand-in for DBFlow 4's BaseMigration: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * One step of a database upgrade. On upgrade each registered migration whose version lies above
 * the old version (up to the new one) runs, in version order: onPreMigrate, migrate, onPostMigrate.
 */
public abstract class BaseMigration {

    public void onPreMigrate() {
    }

    public abstract void migrate(DatabaseWrapper database);

    public void onPostMigrate() {
    }
}
