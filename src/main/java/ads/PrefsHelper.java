/*
 * Reads and writes settings in the private "app_config" SharedPreferences file, fetched again on
 * every call; getters return the given default when a key is missing.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPrefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    /**
     * Writes use commit, which saves synchronously, blocks the calling thread and returns whether
     * the save succeeded.
     */
    public static boolean putInt(Context context, String key, int value) {
        return getPrefs(context).edit().putInt(key, value).commit();
    }

    public static boolean putString(Context context, String key, String value) {
        return getPrefs(context).edit().putString(key, value).commit();
    }
}
