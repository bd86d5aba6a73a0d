// Stand-in for DBFlow 4's Update: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * "UPDATE table", completed by set(...).
 */
public class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Set<T> set(SQLOperator... values) {
        return new Set<>(table, values);
    }
}
