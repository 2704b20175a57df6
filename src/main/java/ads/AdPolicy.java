/*
 * Decides whether ads may be shown, from flags kept in preferences through PrefsHelper and from
 * static switches, and holds the code-id tables that the backends index into.
 */
package ads;

import android.content.Context;

import app.util.DateUtils;

public class AdPolicy {

    /**
     * Overwritten from the OPEN_AD preference on every shouldShowAd call.
     */
    public static boolean openAd = false;

    // ad provider switch: equal to typeNone selects NoOpAdProvider, otherwise CsjAdProvider
    public static int providerType = 1;
    public static int typeNone = 0;

    public static final String[] splashCodeIds = {
            "YOUR_SPLASH_CODE_ID",
    };
    public static final String[] interstitialCodeIds = {
            "YOUR_INTERSTITIAL_CODE_ID_1",
            "YOUR_INTERSTITIAL_CODE_ID_2",
            "YOUR_INTERSTITIAL_CODE_ID_3",
    };

    public static final String[] feedCodeIds = {
            "YOUR_FEED_CODE_ID_1",
            "YOUR_FEED_CODE_ID_2",
    };
    public static final String[] expressCodeIds = {
            "YOUR_EXPRESS_CODE_ID_1",
            "YOUR_EXPRESS_CODE_ID_2",
    };

    public static boolean adsDisabled = false;


    /**
     * True when element 3 of the DateUtils difference between now and the saved date is positive.
     */
    private static boolean hasTimeDifference(String savedDate) {
        String currentDate = DateUtils.formatNow(DateUtils.DATE_PATTERN);
        int[] diff = DateUtils.getTimeDifference(currentDate, savedDate);
        AppLog.log("Difference", diff[3] + "  " + savedDate);
        return diff[3] > 0;
    }

    public static boolean shouldShowAd(Context context) {
        openAd = PrefsHelper.getBoolean(context, "OPEN_AD", false);
        // A stored OPEN_AD true wins outright, even when adsDisabled is set.
        if (openAd) {
            return true;
        }
        // The first call stores the current time, so later checks measure from the first time this
        // method ran.
        String lastShowDate = PrefsHelper.getString(context, "SHOW_TIME_ZJTQ", null);
        if (lastShowDate == null) {
            lastShowDate = DateUtils.formatNow(DateUtils.DATE_PATTERN);
            PrefsHelper.putString(context, "SHOW_TIME_ZJTQ", lastShowDate);
        }
        return hasTimeDifference(lastShowDate) && !adsDisabled;
    }

    /**
     * The count starts from 5 when unset, so the first call stores 4; there is no lower bound, and
     * errors are ignored.
     */
    public static void decrementOpenCount(Context context) {
        try {
            int current = getOpenCount(context);
            current = current - 1;
            PrefsHelper.putInt(context, "OPEN_AD5", current);
        } catch (Exception e) { /* ignore */ }
    }

    public static int getOpenCount(Context context) {
        return PrefsHelper.getInt(context, "OPEN_AD5", 5);
    }
}
