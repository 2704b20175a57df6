package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's entry point (ad service, not served). There is never an ad:
 * start and every load answer through their failure callbacks, so the app's splash and feed paths
 * go on without one.
 */
public class TTAdSdk {

    /** Code and message of every failure this stand-in reports. */
    static final int NO_AD = -1;
    static final String NO_AD_MSG = "no ad service";

    private static final Manager MANAGER = new Manager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        callback.fail(NO_AD, NO_AD_MSG);
    }

    public static Manager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative();
        }
    }
}
