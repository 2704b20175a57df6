/*
 * Stand-in for LitePal's FluentQuery (see LitePal): the rows of a model table that match a
 * WHERE clause, oldest first.
 */
package org.litepal;

import android.database.Cursor;
import android.database.DatabaseUtils;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions[0];
        args = Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public <T> List<T> find(Class<T> modelClass) {
        String table = LitePalSupport.table(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table, null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) rows.add(LitePalSupport.fromRow(modelClass, cursor));
        }
        return rows;
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), LitePalSupport.table(modelClass), where, args);
    }
}
