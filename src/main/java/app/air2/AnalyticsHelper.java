/*
 * Wraps the Umeng analytics SDK: init configures it with an app key and a channel for a phone
 * device, and onResume and onPause report activity page switches.
 */
package app.air2;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalyticsHelper {
    /**
     * Each method checks this first; while it is true every call skips the SDK.
     */
    private static boolean disabled = false;

    public static void init(Application application, String channel) {
        if (!disabled) {
            UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setProcessEvent(true);
        }
    }

    /**
     * 调用监听activity页面切换方法
     */
    public static void onResume(Context context) {
        if (!disabled) {
            MobclickAgent.onResume(context);
        }
    }

    /**
     * 调用监听activity页面切换方法
     */
    public static void onPause(Context context) {
        if (!disabled) {
            MobclickAgent.onPause(context);
        }
    }

}
