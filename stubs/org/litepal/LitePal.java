// Stand-in for LitePal's org.litepal.LitePal (LitePal is not served by a registry): stores models in SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entry point of the ORM. Each model class maps to a table named after its lower-case simple
 * name, created on first use, with one column per declared non-static field and the field "id"
 * as the autoincrement primary key.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Returns the row with this id, or null when there is none. */
    public static <T> T find(Class<T> modelClass, long id) {
        Cursor cursor = database(modelClass).query(tableName(modelClass), null, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor, modelClass) : null;
        } finally {
            cursor.close();
        }
    }

    /** Deletes the row with this id and returns the number of rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return database(modelClass).delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    /** Public, like database and values, for LitePalSupport in org.litepal.crud. */
    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The stored fields: declared, non-static, of type long, int, boolean or String. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || !(type == long.class || type == int.class || type == boolean.class || type == String.class)) {
                continue;
            }
            field.setAccessible(true);
            result.add(field);
        }
        return result;
    }

    /** Opens the database and creates the model's table if it doesn't exist yet. */
    public static SQLiteDatabase database(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists ").append(tableName(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            if (field.getName().equals("id")) {
                continue;
            }
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " text" : " integer");
        }
        sql.append(")");
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.toString());
        return db;
    }

    /** The model's field values, without id. */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                String name = field.getName();
                Class<?> type = field.getType();
                if (name.equals("id")) {
                    continue;
                }
                if (type == long.class) {
                    values.put(name, field.getLong(model));
                } else if (type == int.class) {
                    values.put(name, field.getInt(model));
                } else if (type == boolean.class) {
                    values.put(name, field.getBoolean(model));
                } else {
                    values.put(name, (String) field.get(model));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Builds a model from the cursor's current row. */
    static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : fields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == long.class) {
                    field.setLong(model, cursor.getLong(index));
                } else if (type == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else if (type == boolean.class) {
                    field.setBoolean(model, cursor.getInt(index) != 0);
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
