/*
 * Backend used when AdPolicy.providerType equals typeNone: every ad call is empty, and fetchConfig
 * forwards to AdHelper.handleConfig, which does nothing, so callbacks never fire.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import http.DataCallback;

public class NoOpAdProvider implements AdProvider {

    AdListener listener;

    @Override
    public void showSplash(Context context, FrameLayout container, AdCallback callback) {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void fetchConfig(Context context, DataCallback callback) {
        AdHelper.handleConfig(this, context, callback);
    }

    /**
     * Receives the margin already converted from dp to px by AdManager.showFeedAd.
     */
    public void showFeedAd(Activity activity, String codeId, int marginPx,
                           FrameLayout[] containers, String key) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }
}
