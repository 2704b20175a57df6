/*
 * Drives the launcher screen under Robolectric from the package's own launch intent, covering the
 * first-run consent dialog, what agreeing and disagreeing do, the three-second delay before the
 * next screen, and one full path from launch to weather shown on the main screen. setUp points the
 * HTTP layer at the host WeatherServer.start() returns and drops the default EventBus before each
 * test. launch() builds and idles the splash. next() takes the intent the previous screen started,
 * builds that activity from it and records its controller so tearDown can close it. Which branch
 * the splash takes depends on the 'one_show_weather' and 'default_city_name' preferences.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.city.ZQAddCityActivity;
import com.elvitro.zjtq.view.ConsentDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.ConfigPrefs;
import db.CityManageDao;
import http.ApiConfig;
import weatherapi.WeatherServer;

/** The launcher: first-run privacy dialog, SDK start, the 3 s timer and the next screen. */
@RunWith(RobolectricTestRunner.class)
public class ZQSplashActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every request the screens make goes to the host returned here, so weather fetched by the
        // main screen comes back inside the test.
        ApiConfig.setHost(WeatherServer.start());
        // Main screens that earlier test classes left running must not hear this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Reflection is needed because the field is not public; setting it to null makes the next
        // EventBus.getDefault() build a new bus with no subscribers left from earlier tests.
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Holds each activity built by next() so tearDown can close it; the splash from launch() is
     * never added, so it is not taken through tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        // Takes every recorded screen through pause, stop and destroy in lifecycle order, so none
        // keeps running into the next test.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each start can be consumed once; a
     * second call for the same start gets null and fails on getComponent.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent itself keeps its extras, so the screen sees what its
        // caller put in.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        // Runs the main-looper tasks that are already due, without moving the clock, so delayed
        // work stays pending.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null;
     * visibility is not checked, so hidden views can match.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Asserting the launcher intent's target also checks that the manifest makes the splash
        // the entry point.
        assertEquals(ZQSplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(ZQSplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void firstRunAgreeStartsSdksAndGoesOnToAddCityAfterTheTimer() {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConsentDialog && dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        // The consent text holds exactly two ClickableSpans; the second one is clicked here and
        // must open the in-app browser with the privacy-policy URL in its "url" extra.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(ZQArticleBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(ConsentDialog.PRIVACY_POLICY, browser.getStringExtra("url"));

        dialog.findViewById(R.id.btn_agree).performClick();
        // The default true would come back if agreeing wrote nothing, so false proves the
        // first-run flag was stored.
        assertFalse(ConfigPrefs.getBoolean(app, "one_show_weather", true));
        // LitePal was started with the SDKs: the city store answers.
        assertTrue(CityManageDao.getInstance().getAll().isEmpty());

        // Back during the delay is swallowed: the splash neither finishes nor starts another
        // screen.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Moving the looper clock three seconds fires the delayed jump; on this first run it goes
        // to the add-city screen and the splash finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ZQAddCityActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunDisagreeClosesTheApp() {
        Activity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterRunSkipsTheDialogAndOpensTheMainScreenForTheDefaultCity() {
        // Marking the dialog as answered and naming a default city is what makes the splash skip
        // the dialog and open the main screen.
        ConfigPrefs.putBoolean(app, "one_show_weather", false);
        ConfigPrefs.putString(app, "default_city_name", "北京");
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ZQMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newUserAddsACityAndTheMainScreenShowsItsWeatherFromTheServer() throws Exception {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ZQAddCityActivity addCity = next(ZQAddCityActivity.class);

        RecyclerView hotCities = addCity.findViewById(R.id.rv_city);
        // Rows exist only after measure and layout, so without these two calls findText would see
        // an empty list.
        hotCities.measure(0, 0);
        hotCities.layout(0, 0, 1080, 1920);
        TextView shanghai = findText(hotCities, "上海");
        ((View) shanghai.getParent()).performClick();
        assertEquals("上海", CityManageDao.getInstance().getAll().get(0).getCityName());

        ZQMainActivity main = next(ZQMainActivity.class);
        TextView title = main.findViewById(R.id.rl_top).findViewById(R.id.tv_title);
        TextView temperature = main.findViewById(R.id.temperature_view);
        // Polls up to 500 times 20 ms apart (about 10 s), idling the main looper each round, until
        // the temperature text is filled by the weather request.
        for (int i = 0; i < 500 && temperature.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(title.getText().toString().startsWith("上海"));
        // Accepts an integer, optionally negative, followed by anything, such as "-3°" or "25".
        assertTrue(temperature.getText().toString().matches("-?\\d+.*"));
    }
}
