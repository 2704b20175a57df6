/*
 * Stand-in for LitePal's model base class (see org.litepal.LitePal). save() inserts the object
 * as a row of its class's table, or updates that row once it has one; delete() removes it.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    /** Row id, 0 while the object is not stored. */
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        String table = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value instanceof Integer) values.put(name, (Integer) value);
                else if (value instanceof Long) values.put(name, (Long) value);
                else if (value instanceof Double) values.put(name, (Double) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value);
                else values.put(name, value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (baseObjId > 0) {
            return LitePal.getDatabase().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = LitePal.getDatabase().insert(table, null, values);
        return baseObjId > 0;
    }

    public int delete() {
        int rows = LitePal.getDatabase().delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** The table of a model class, made on first use. */
    public static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) sql.append(", ").append(field.getName());
        LitePal.getDatabase().execSQL(sql.append(")").toString());
        return table;
    }

    /** A model object made from the cursor's current row. */
    public static <T> T fromRow(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : columns(modelClass)) {
                int i = cursor.getColumnIndex(field.getName());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(i));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(i));
                else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(i));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(i) != 0);
                else field.set(model, cursor.getString(i));
            }
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }
}
