// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal is not served by a registry).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

import org.litepal.LitePal;

/**
 * Base class of stored models. save() inserts a model whose id is 0 and sets its id to the new
 * row's, and updates the row with the model's id otherwise.
 */
public class LitePalSupport {
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = LitePal.database(modelClass);
        ContentValues values = LitePal.values(this);
        String table = LitePal.tableName(modelClass);
        try {
            Field idField = modelClass.getDeclaredField("id");
            idField.setAccessible(true);
            long id = idField.getLong(this);
            if (id == 0) {
                long rowId = db.insert(table, null, values);
                if (rowId == -1) {
                    return false;
                }
                idField.setLong(this, rowId);
                return true;
            }
            return db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
