// Stand-in for DBFlow 4's Select: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

/**
 * The head of a SELECT statement ("SELECT *" or "SELECT COUNT(*)").
 */
public class Select {

    private final String head;

    Select(String head) {
        this.head = head;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head, null, table);
    }
}
