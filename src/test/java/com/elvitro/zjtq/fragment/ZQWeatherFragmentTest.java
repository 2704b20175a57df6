/*
 * Robolectric tests for the main screen's weather page, ZQWeatherFragment. Extending MainScreen
 * makes JUnit run its newProcess before and after each test. Every test stores its own city and
 * starts the screen against the local weather server or an edited copy of it. It then takes the
 * first page from the static ZQWeatherManagerFragment.fragments list. The page's view and the
 * activity sit in fields that the text, tap and row helpers read.
 */
package com.elvitro.zjtq.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQArticleBrowserActivity;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.activities.ZQRankingActivity;
import com.elvitro.zjtq.activities.ZQWarningActivity;
import com.elvitro.zjtq.activities.ZQWeatherDetManagerActivity;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.bean.AlarmBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.LifeServiceBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.view.LifeIndexDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import app.util.ConfigPrefs;
import db.CityManageDao;
import http.ApiConfig;
import speech.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class ZQWeatherFragmentTest extends MainScreen {

    private ZQMainActivity activity;
    private View page;

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, idles the looper so posted handlers run, then pops the next started intent and
     * checks its target screen; if nothing started the intent is null and the check fails.
     */
    private Intent tap(View view, Class<?> opens) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * getChildAt counts laid-out rows, not adapter positions, so the two match only while the list
     * is scrolled to its top.
     */
    private View row(int list, int position) {
        return ((RecyclerView) page.findViewById(list)).getChildAt(position);
    }

    @Test
    public void showsASpotsWeatherAndOpensWhatItIsTappedFor() throws Exception {
        CityManage spot = MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        // Type 1002 with a spot name and code turns the stored located city into a spot, whose
        // name the page then uses.
        spot.setType(1002);
        spot.setSpot("西湖");
        spot.setShowCityName("西湖");
        spot.setCode("10121010101");
        CityManageDao.getInstance().update(spot);
        activity = MainScreen.start();
        // Index 0 is the page of the only stored city.
        ZQWeatherFragment fragment = (ZQWeatherFragment) ZQWeatherManagerFragment.fragments.get(0);
        page = fragment.getView();
        RecyclerView days = page.findViewById(R.id.many_days_recycler);
        // Waits for the forecast rows and the almanac text, which come from separate requests.
        MainScreen.waitFor(() -> days.getAdapter().getItemCount() > 0 && text(R.id.yi_text).length() > 0);

        WeatherDataBean now = fragment.weatherData;
        ManyWeatherDataBean today = ZQWeatherManagerFragment.manyWeatherData.getData().get(0);
        // Expected as the temperature, the temperature symbol and the weather text joined without
        // spaces.
        assertEquals(now.getTem() + WeatherDataBean.getTemSymbol() + now.getWea(), text(R.id.temperature_view));
        assertTrue(text(R.id.air_text).endsWith(" " + now.getAir()));
        assertEquals(now.getHours().size(), ((RecyclerView) page.findViewById(R.id.hours_recycler_view)).getAdapter().getItemCount());
        assertEquals(today.getMoonPhrase(), text(R.id.moon_phrase_text));

        // The forecast as a list, kept for the next start.
        assertEquals(View.GONE, days.getVisibility());
        page.findViewById(R.id.list_style_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.many_days_curve_recycler).getVisibility());
        assertFalse(ConfigPrefs.getBoolean(activity, "CURVE_WEA_STYLE", true));

        ManyWeatherDataBean detail = (ManyWeatherDataBean) tap(row(R.id.many_days_recycler, 1), ZQWeatherDetManagerActivity.class).getSerializableExtra("BEAN_DATA");
        // Tapping row 1 passes that day with its position and the spot name as city.
        assertEquals(1, detail.getSelectedPosition());
        assertEquals("西湖", detail.getCity());
        // An alarm is added to the live bean so the warning screen receives a non-empty list, the
        // same size as the page's.
        now.getAlarm().add(new Gson().fromJson("{alarm_type:'暴雨',alarm_level:'蓝色'}", AlarmBean.class));
        List<?> alarms = (List<?>) tap(page.findViewById(R.id.alarm_layout), ZQWarningActivity.class).getSerializableExtra("BEAN_DATA");
        assertEquals(now.getAlarm().size(), alarms.size());
        assertEquals(new LifeServiceBean().getList().get(2).getUrl(),
                tap(row(R.id.life_service_list, 2), ZQArticleBrowserActivity.class).getStringExtra("url"));
        tap(page.findViewById(R.id.calendar_layout), ZQCalendarActivity.class);
        // The ranking screen gets the city name, not the spot name.
        assertEquals("杭州", tap(page.findViewById(R.id.rank_layout), ZQRankingActivity.class).getStringExtra("city"));
        row(R.id.life_index_list, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LifeIndexDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The voice broadcast reads the spot's forecast; a second tap stops it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        page.findViewById(R.id.voice_play_layout).performClick();
        // The engine is read from ServiceManager's private field by reflection.
        TextToSpeech tts = ReflectionHelpers.getField(ServiceManager.getInstance(activity), "textToSpeech");
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text starts from the spot name and today's day weather.
        assertTrue(shadowOf(tts).getLastSpokenText().contains("西湖 ,今天白天, " + today.getWea_day()));
        assertTrue(ServiceManager.isSpeaking());
        page.findViewById(R.id.voice_play_layout).performClick();
        assertTrue(shadowOf(tts).isStopped());
        assertFalse(ServiceManager.isSpeaking());
        ShadowLooper.idleMainLooper();

        // Pull to refresh loads the weather again.
        TextView temperature = page.findViewById(R.id.temperature_view);
        // Clearing the text lets the wait below tell that a refresh has written it again.
        temperature.setText("");
        fragment.refreshLayout.autoRefresh();
        MainScreen.waitFor(() -> temperature.getText().length() > 0);
        // After the refresh the fragment holds the very object stored in the manager's static
        // field.
        assertSame(fragment.weatherData, ZQWeatherManagerFragment.weatherData);
    }

    /** A spot page whose spot forecast answers with the given edit, started in the main screen. */
    private ZQWeatherFragment startSpot(BiFunction<String, String, String> edit) throws Exception {
        CityManage spot = MainScreen.store("杭州", "浙江", "30.27:120.16", "isLocation");
        spot.setType(1002);
        spot.setSpot("西湖");
        spot.setCode("10121010101");
        CityManageDao.getInstance().update(spot);
        // The host points at the edited server and the activity is built directly, since
        // MainScreen.start would reset the host to an unedited server.
        ApiConfig.setHost(MainScreen.edited(edit));
        activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
        ZQWeatherFragment fragment = (ZQWeatherFragment) ZQWeatherManagerFragment.fragments.get(0);
        page = fragment.getView();
        return fragment;
    }

    @Test
    public void spotDayWithoutHoursStillShowsTheWeather() throws Exception {
        ZQWeatherFragment fragment = startSpot((request, answer) -> {
            // Only spot answers are changed: the first day loses its hours list.
            if (!request.startsWith("spot")) return answer;
            JsonObject spot = new Gson().fromJson(answer, JsonObject.class);
            spot.getAsJsonArray("data").get(0).getAsJsonObject().remove("hours");
            return spot.toString();
        });
        MainScreen.waitFor(() -> text(R.id.temperature_view).length() > 0);
        assertTrue(text(R.id.temperature_view).startsWith(fragment.weatherData.getTem()));
    }

    @Test
    public void detailTappedBeforeTheForecastOpensNothing() throws Exception {
        // v91 answers 404, so the forecast never arrives; settle then waits until every request is
        // done before the tap.
        startSpot((request, answer) -> request.contains("version=v91") ? null : answer);
        MainScreen.settle();
        page.findViewById(R.id.detail_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageMarkedShownBeforeItsViewWaitsForIt() throws Exception {
        CityManage city = MainScreen.store("西安", "陕西", "34.34:108.94", "isLocation");
        activity = MainScreen.start();
        // Built but never added to the activity, so it has no view.
        ZQWeatherFragment fragment = ZQWeatherFragment.newInstance(city, false, 1);
        // Marking it shown before it has a view must not fail and must not create one.
        fragment.setUserVisibleHint(true);
        assertNull(fragment.getView());
    }
}
