/*
 * The fetchConfig of both backends ends here, and nothing is done with the provider, context or
 * callback.
 */
package ads;

import android.content.Context;

import http.DataCallback;

public final class AdHelper {
    public static void handleConfig(AdProvider provider, Context context, DataCallback callback) {
        // does nothing
    }
}
