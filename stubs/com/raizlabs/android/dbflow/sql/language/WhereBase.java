// Stand-in for DBFlow 4 (part of its query builder): a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * The part of a statement before its WHERE clause (SELECT/DELETE ... FROM ..., or UPDATE ... SET ...).
 */
interface WhereBase<T> {

    Class<T> getTable();

    /**
     * The table change this statement makes (DELETE or UPDATE), or null for a SELECT.
     */
    BaseModel.Action getAction();

    void appendTo(StringBuilder query, List<Object> args);
}
