/*
 * Binds an entity's values to statement parameters by position and reads nullable Long and String
 * columns.
 */
package com.sollerio.gtmccloud.Database;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/** Binding and reading of column values shared by the DAOs (booleans as INTEGER 0/1, null left unbound). */
final class DaoValues {

    private DaoValues() {
    }

    static void bind(DatabaseStatement stmt, Object... values) {
        // Clears bindings first so a reused statement keeps no earlier value where the new one is
        // null; a parameter left unbound is stored as NULL.
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // Double is tested before Number because longValue would turn 2.5 into 2. Integer and
            // Long bind as long, and null binds nothing.
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Double) {
                stmt.bindDouble(i + 1, (Double) value);
            } else if (value instanceof Number) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    static Long getLong(Cursor cursor, int index) {
        // SQLite cursors read a NULL column as 0, so the isNull check keeps null apart from 0.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String getString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
