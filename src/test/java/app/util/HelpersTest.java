/*
 * Checks three app.util helpers: ConfigPrefs round trips of strings and booleans, DateUtils day
 * differences and weekday names, and StatusBarUtil's light status bar bit. The date inputs are
 * built from today, so they hold on any day the tests run.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void configPrefsReadBackWhatTheyStore() {
        Context context = RuntimeEnvironment.getApplication();
        // ZQAddCityActivity saves the default city with putString; the splash reads it with getString.
        ConfigPrefs.putString(context, "default_city_name", "杭州");
        // A null default makes this fail when nothing was stored.
        assertEquals("杭州", ConfigPrefs.getString(context, "default_city_name", null));
        ConfigPrefs.putString(context, "default_city", "西湖区");
        assertEquals("西湖区", ConfigPrefs.getString(context, "default_city", null));
        ConfigPrefs.putBoolean(context, "CURVE_WEA_STYLE", false);
        // With a default of true, reading false shows that the stored value was returned.
        assertFalse(ConfigPrefs.getBoolean(context, "CURVE_WEA_STYLE", true));
    }

    @Test
    public void dayDifferenceAndWeekdaysFollowTheCalendar() {
        String today = DateUtils.formatNow(DateUtils.DATE_PATTERN);
        // Index 3 is the element these cases compare with a day count; two equal dates give 0.
        assertEquals(0, DateUtils.getTimeDifference(today, today)[3]);
        assertEquals(3, DateUtils.getTimeDifference(DateUtils.getOffsetDate(3, true), today)[3]);
        assertEquals(1, DateUtils.getTimeDifference(today, DateUtils.getOffsetDate(1, false))[3]);
        // 2024-06-01 fell on a Saturday, so this fixes the label format to "周" names.
        assertEquals("周六", DateUtils.getWeek("2024-06-01"));
        // Seven days on is the same weekday, whichever way the flag shifts.
        assertEquals(DateUtils.getWeekday(), DateUtils.getWeek(DateUtils.getOffsetDate(7, true)));
        assertTrue(DateUtils.formatNow(DateUtils.TIME_PATTERN).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void darkFontSetsTheLightStatusBarFlag() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        StatusBarUtil.setStatusBarDarkFont(activity, true);
        // The mask reads only the light status bar bit, so other system UI flags do not change the
        // result.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        StatusBarUtil.setStatusBarDarkFont(activity, false);
        assertFalse((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
