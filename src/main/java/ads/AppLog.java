/*
 * Sends every message to Android's Log at error level under the given tag.
 */
package ads;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String msg) {
        Log.e(tag, msg);
    }

}
