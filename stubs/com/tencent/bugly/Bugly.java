package com.tencent.bugly;

import android.content.Context;

/**
 * Plain stand-in for Bugly (crash-report and upgrade service). The served crashreport_upgrade AAR
 * reaches for its server at init and fails inside Beta.checkUpgrade without one, so it is not used.
 */
public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
