package com.umeng.commonsdk;

import android.content.Context;

/**
 * Plain stand-in for Umeng's UMConfigure (analytics service, not served): it reports nothing.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}
