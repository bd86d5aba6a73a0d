// Stand-in for DBFlow 4's FlowCursor: a small working replacement written for this project from its callers.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with by-name getters that give the type's default (0, 0.0 or null) for a missing or
 * NULL column.
 */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public boolean getBoolean(int index) {
        // Any non-zero value gives true here; DBFlow's getBoolean is true only for 1.
        return getInt(index) != 0;
    }

    private int indexOfValue(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? index : -1;
    }

    public int getIntOrDefault(String columnName) {
        int index = indexOfValue(columnName);
        return index == -1 ? 0 : getInt(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = indexOfValue(columnName);
        return index == -1 ? 0L : getLong(index);
    }

    public float getFloatOrDefault(String columnName) {
        int index = indexOfValue(columnName);
        return index == -1 ? 0f : getFloat(index);
    }

    public double getDoubleOrDefault(String columnName) {
        int index = indexOfValue(columnName);
        return index == -1 ? 0d : getDouble(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = indexOfValue(columnName);
        return index == -1 ? null : getString(index);
    }
}
