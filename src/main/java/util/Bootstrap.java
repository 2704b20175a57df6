package util;

import android.content.Context;

/**
 * Start-up hook that the splash runs with the SDKs. The SDKs start in the splash itself, so no
 * task is left to run here.
 */
public class Bootstrap {

    public static void run(Context context) {
    }
}
