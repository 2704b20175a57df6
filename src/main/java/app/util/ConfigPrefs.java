/*
 * Reads and writes single boolean and string values in the private "tqyt_config" preferences file,
 * and each call fetches that file through getPrefs.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        // This file is separate from the wallpaper prefs file.
        return context.getSharedPreferences("tqyt_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Both setters write with commit(), which blocks until the value is stored and returns whether
     * the write succeeded.
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        return getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean putString(Context context, String key, String value) {
        return getPrefs(context).edit().putString(key, value).commit();
    }
}
