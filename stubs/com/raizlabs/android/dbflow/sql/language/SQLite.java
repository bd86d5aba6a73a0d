// Stand-in for DBFlow 4's SQLite query entry point: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts SELECT, SELECT COUNT(*), DELETE and UPDATE statements.
 */
public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
