// Stand-in for DBFlow 4's SQLiteType: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql;

/**
 * Column types used when a migration adds a column.
 */
public enum SQLiteType {
    /**
     * Only three types here; DBFlow's SQLiteType also has BLOB.
     */
    INTEGER,
    REAL,
    TEXT
}
