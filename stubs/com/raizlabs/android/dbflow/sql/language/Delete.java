// Stand-in for DBFlow 4's Delete: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DELETE statements. Delete.table empties a whole table at once.
 */
public class Delete {

    Delete() {
    }

    public static <T> void table(Class<T> table) {
        new Delete().from(table).execute();
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", BaseModel.Action.DELETE, table);
    }
}
