// Stand-in for DBFlow 4's IProperty: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column that can be named in a statement.
 */
public interface IProperty {

    /**
     * The column as written in SQL, e.g. `Shka`, or `K`.`Shka` when qualified with a table alias.
     */
    String getQuery();
}
