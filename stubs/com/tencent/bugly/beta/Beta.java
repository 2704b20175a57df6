package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Bugly's upgrade module (see com.tencent.bugly.Bugly): with no upgrade server
 * there is never a newer version, so a check ends without a prompt.
 */
public class Beta {

    /** The screens allowed to show the upgrade prompt. */
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();

    public static void checkUpgrade() {
        checkUpgrade(true, false);
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
