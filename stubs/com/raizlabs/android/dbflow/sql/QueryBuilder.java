// Stand-in for DBFlow 4's QueryBuilder: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql;

/**
 * Quoting helper for table, column and alias names.
 */
public class QueryBuilder {

    /**
     * Wraps a name in backquotes unless it already is, so "Shka" and "`Shka`" both give "`Shka`".
     */
    public static String quoteIfNeeded(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
