/*
 * Stand-in for LitePal (org.litepal), an ORM that the registry does not serve. It keeps the
 * app's LitePalSupport models in one SQLite database, a table per model class and a column per
 * field, with only the calls the app makes: initialize, findAll, where(...).find/count, and
 * LitePalSupport.save/delete.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /** Must run before the first query; a new context opens the database again. */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        if (database != null) database.close();
        database = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return database;
    }

    /** conditions[0] is the WHERE clause with ? marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[]{null}).find(modelClass);
    }
}
