package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Plain stand-in for the ad SDK's feed ad (see TTAdSdk). The stand-in never loads one.
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
