package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for Umeng's MobclickAgent (analytics service, not served): page visits are not reported.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
