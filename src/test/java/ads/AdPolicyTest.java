/*
 * Robolectric builds one activity per test. Each test writes the first-run date under
 * SHOW_TIME_ZJTQ through PrefsHelper. The @After method puts AdPolicy.providerType back to 1, so a
 * switched provider does not leak into the next test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.DateUtils;

/** The ad gate (first-run date and the day difference) and feed ads through both providers. */
@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetProvider() {
        AdPolicy.providerType = 1;
    }

    @Test
    public void gateOpensOnlyAfterTheFirstRunDay() {
        // On empty prefs, the first call stores today as the first-run date and keeps the gate
        // shut. A second call on the same day stays shut.
        assertFalse(AdPolicy.shouldShowAd(activity));
        assertEquals(DateUtils.formatNow(DateUtils.DATE_PATTERN),
                PrefsHelper.getString(activity, "SHOW_TIME_ZJTQ", null));
        assertFalse(AdPolicy.shouldShowAd(activity));

        // With a stored date two days away from today, the day difference opens the gate.
        PrefsHelper.putString(activity, "SHOW_TIME_ZJTQ", DateUtils.getOffsetDate(2, false));
        assertTrue(AdPolicy.shouldShowAd(activity));
    }

    @Test
    public void feedAdsWithNoAdLeaveTheContainersHidden() {
        PrefsHelper.putString(activity, "SHOW_TIME_ZJTQ", DateUtils.getOffsetDate(2, false));
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        FrameLayout[] containers = {container};

        new AdManager().showFeedAd(activity, "2", 35, containers, "1");
        // Runs the callbacks posted to the main looper before the asserts, so the container is
        // checked after the ad answer.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // typeNone covers the path with no provider; the container must stay hidden there too.
        AdPolicy.providerType = AdPolicy.typeNone;
        new AdManager().showFeedAd(activity, "6", 0, containers, "0");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, container.getVisibility());
    }
}
