// Stand-in for LitePal's org.litepal.FluentQuery (LitePal is not served by a registry).
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query over one model's table, ordered by the clause given to LitePal.order.
 */
public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = LitePal.database(modelClass).query(LitePal.tableName(modelClass), null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                result.add(LitePal.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
