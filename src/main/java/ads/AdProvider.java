/*
 * Common contract for ad backends: AdManager, CsjAdProvider and NoOpAdProvider implement init,
 * splash display and config fetch.
 */
package ads;

import android.content.Context;
import android.widget.FrameLayout;

import http.DataCallback;

public interface AdProvider {
    void showSplash(Context context, FrameLayout container, AdCallback callback);
    void init(Context context);
    void fetchConfig(Context context, DataCallback callback);
}
