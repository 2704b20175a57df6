/*
 * Loads ignore the slot and the timeout and fail within the call, whereas the ad SDK loads
 * asynchronously.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Plain stand-in for the ad SDK's loader (see TTAdSdk): every load fails at once.
 */
public class TTAdNative {

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        listener.onSplashLoadFail(new CSJAdError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MSG));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(TTAdSdk.NO_AD, TTAdSdk.NO_AD_MSG);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
