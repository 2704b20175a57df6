/*
 * Robolectric tests for the day and air tabs of ZQMainActivity and for the air page hosted by
 * ZQAirDetailsActivity, all run against a local WeatherServer whose address is handed to
 * ApiConfig. Each test starts from one located city stored in setUp and reads the same server
 * answers itself through fetch to work out the expected values. It then opens a tab with openTab
 * and polls with waitFor while the main looper handles the answers. Finally it compares the shown
 * texts and the intents that taps start, which started pops one at a time.
 */
package com.elvitro.zjtq.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQAirDetailsActivity;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.activities.ZQRankingActivity;
import com.elvitro.zjtq.activities.ZQTrendActivity;
import com.elvitro.zjtq.activities.air.ZQAirHintActivity;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.bean.AirBean;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.RankingBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.view.AirView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import db.CityManageDao;
import http.ApiConfig;
import weatherapi.WeatherServer;

/** The day and air tabs in the main screen's pager, and the air page in ZQAirDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base URL of the server; fetch reuses it so expectations come from the same answers the
     * screens receive.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // LitePal must be initialized before the DAO insert below.
        LitePal.initialize(app);
        CityManage city = new CityManage();
        city.setCityName("西安");
        city.setProvinces("陕西");
        city.setShowCityName("西安");
        // Location "isLocation" with colon-separated latitude and longitude; the tabs are expected
        // to ask for this city by coordinates, as lat=34.34&lng=108.94.
        city.setLocation("isLocation");
        city.setLocationLatLng("34.34:108.94");
        CityManageDao.getInstance().insert(city);
        server = WeatherServer.start();
        // Set before any activity is built so every screen request goes to this server.
        ApiConfig.setHost(server);
    }

    /**
     * Appends the query to the server base, reads the whole body as UTF-8 and parses it with Gson,
     * e.g. fetch("rank?order=asc", RankingBean.class).
     */
    private <T> T fetch(String query, Class<T> type) throws Exception {
        try (InputStream in = new URL(server + query).openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        }
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds, running main-looper tasks on
     * each pass because the answers arrive on other threads.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle runs main-thread tasks still queued when done turned true, before the
        // final assertion.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The main screen, turned to the tab of the given button; returns the tab's fragment. */
    private static <T extends Fragment> T openTab(ZQMainActivity activity, int button, Class<T> type) {
        activity.findViewById(button).performClick();
        // Idling lets the tab switch commit its fragment before the fragment manager is searched;
        // the first fragment of the requested type wins.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // launches; if nothing was started it returns null and the next line fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Splits a yyyy-MM-dd string on '-' and joins month and day with 月 and 日, keeping leading
     * zeros, so it matches the MM月dd日 pattern used for the second page.
     */
    private static String monthDay(String date) {
        String[] part = date.split("-");
        return part[1] + "月" + part[2] + "日";
    }

    @Test
    public void dayTabShowsTheFortyDaysInPagesWithTheChosenDayChartsAndCounts() throws Exception {
        // The v31 answer for the stored coordinates, fetched directly as the expected forty days.
        List<ManyWeatherDataBean> days = fetch("api?version=v31&lat=34.34&lng=108.94", ManyWeatherDataBean.class).getData();
        ZQMainActivity activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
        ZQDayFragment tab = openTab(activity, R.id.rb_btn_day, ZQDayFragment.class);
        View root = tab.getView();
        // Temperature and almanac come from separate requests, so both must have arrived before
        // checking.
        waitFor(() -> text(root, R.id.tv_temperature).length() > 0 && text(root, R.id.tv_yi).length() > 0);

        // Today: its weather, almanac and lunar date.
        ManyWeatherDataBean today = days.get(0);
        CalendarBean almanac = fetch("calendar?date=" + today.getDate(), CalendarBean.class);
        assertEquals("西安", text(root, R.id.tv_title));
        assertEquals(monthDay(today.getDate()), text(root, R.id.tv_date));
        assertEquals(today.getTem1() + " ~ " + today.getTem2() + "°", text(root, R.id.tv_temperature));
        assertTrue(text(root, R.id.tv_weather).startsWith(today.getWea() + " | "));
        assertEquals(almanac.getYi(), text(root, R.id.tv_yi));
        assertEquals(almanac.getJi(), text(root, R.id.tv_ji));
        assertTrue(text(root, R.id.tv_day_lunar).startsWith(" 农历"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_air).getVisibility());

        // The grid starts on this week's Sunday; tapping tomorrow shows it, and the calendar block opens on it.
        int sunday = LocalDate.now().getDayOfWeek().getValue() % 7;
        ViewPager pager = root.findViewById(R.id.view_pager);
        // Pages of 21 cells must hold those leading cells plus 40 days, a ceiling division: sunday
        // 3 gives 63 / 21 = 3 pages, sunday 0 gives 60 / 21 = 2.
        assertEquals((sunday + 40 + 20) / 21, pager.getAdapter().getCount());
        RecyclerView firstPage = tab.recyclerViews.get(0);
        assertEquals(21, firstPage.getAdapter().getItemCount());
        // Cell sunday is today, so sunday + 1 is tomorrow; being at most 7, it always lies on the
        // first page.
        firstPage.getChildAt(sunday + 1).performClick();
        ManyWeatherDataBean tomorrow = days.get(1);
        assertEquals(monthDay(tomorrow.getDate()), text(root, R.id.tv_date));
        assertEquals(tomorrow.getTem1() + " ~ " + tomorrow.getTem2() + "°", text(root, R.id.tv_temperature));
        root.findViewById(R.id.ll_calendar).performClick();
        assertEquals(tomorrow.getDate(), started(activity, ZQCalendarActivity.class).getStringExtra("date"));

        // Next shows the second page from its first day; previous returns to today.
        root.findViewById(R.id.fl_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        // Going back sunday days reaches this week's Sunday, and 21 more days is the first cell of
        // page two.
        LocalDate secondPage = LocalDate.now().minusDays(sunday).plusDays(21);
        assertEquals(secondPage.format(DateTimeFormatter.ofPattern("MM月dd日")), text(root, R.id.tv_date));
        root.findViewById(R.id.fl_last).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(monthDay(today.getDate()), text(root, R.id.tv_date));
        assertFalse(root.findViewById(R.id.fl_last).isEnabled());

        // The charts write their texts when drawn.
        int high = Integer.MIN_VALUE, low = Integer.MAX_VALUE, hot = 0, cold = 0, rain = 0, snow = 0;
        for (ManyWeatherDataBean day : days) {
            high = Math.max(high, Integer.parseInt(day.getTem1()));
            low = Math.min(low, Integer.parseInt(day.getTem2()));
            hot += Integer.parseInt(day.getTem1()) >= 35 ? 1 : 0;
            cold += Integer.parseInt(day.getTem2()) <= 5 ? 1 : 0;
            rain += day.getWea_img().equals("yu") || day.getWea_img().equals("lei") ? 1 : 0;
            snow += day.getWea_img().equals("xue") ? 1 : 0;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        root.findViewById(R.id.line_chart_tem).draw(canvas);
        root.findViewById(R.id.line_chart_rain).draw(canvas);
        assertEquals("最高温度" + high + "°C,最低温度" + low + "°C", text(root, R.id.tv_tem_range));
        assertTrue(text(root, R.id.tv_tem_desc).startsWith("未来40日平均气温"));
        // Only the no-rain sentence is checked, and only that it appears exactly when no rain day
        // was counted.
        assertEquals(rain == 0, text(root, R.id.tv_rain_desc).equals("预计未来40天无降雨"));

        // Each count opens the trend of its days.
        int[][] counts = {{R.id.ll_high_tem, R.id.tv_high_tem, 0, hot}, {R.id.ll_low_tem, R.id.tv_low_tem, 1, cold},
                {R.id.ll_rain, R.id.tv_rain_num, 2, rain}, {R.id.ll_snow, R.id.tv_snow_num, 3, snow}};
        for (int[] count : counts) {
            assertEquals(count[3] + "天", text(root, count[1]));
            root.findViewById(count[0]).performClick();
            Intent trend = started(activity, ZQTrendActivity.class);
            assertEquals(count[2], trend.getIntExtra("TYPE", -1));
            // BEAN_DATA must hold exactly the counted days.
            assertEquals(count[3], ((List<?>) trend.getSerializableExtra("BEAN_DATA")).size());
        }
    }

    /** Checks the air page against the server's realtime answer for the place; returns the page. */
    private View checkAirPage(View root, String place, String title) throws Exception {
        // The v63 realtime answer is what the page is checked against; place is a lat and lng
        // query fragment.
        WeatherDataBean now = fetch("api?version=v63&" + place, WeatherDataBean.class);
        RecyclerView pollutants = root.findViewById(R.id.fragment_air_list_air);
        RecyclerView days = root.findViewById(R.id.fragment_air_list_day);
        // Waits until all six pollutant rows are laid out, since getChildAt below reads them, and
        // until the daily list is filled.
        waitFor(() -> pollutants.getChildCount() == 6 && days.getAdapter().getItemCount() > 0);
        AirBean air = now.getAqi();
        assertEquals(title, text(root, R.id.fragment_air_text_city));
        // The gauge value is the air string parsed as an integer.
        assertEquals(Integer.parseInt(now.getAir()), ((AirView) root.findViewById(R.id.fragment_air_view)).getAqiValue());
        assertEquals(now.getAir_tips(), text(root, R.id.fragment_air_text_tips));
        // Expected pollutant row order, which is why row 1 below is PM10.
        String[] values = {air.getPm25(), air.getPm10(), air.getO3(), air.getNo2(), air.getSo2(), air.getCo()};
        for (int i = 0; i < 6; i++) assertEquals(values[i], text(pollutants.getChildAt(i), R.id.tv_content));
        RecyclerView health = root.findViewById(R.id.fragment_air_list_health);
        assertEquals(air.getKouzhao(), text(health.getChildAt(0), R.id.tv_content));
        // 24 hourly entries and 15 daily ones are expected.
        assertEquals(24, ((RecyclerView) root.findViewById(R.id.fragment_air_list_hours)).getAdapter().getItemCount());
        assertEquals(15, days.getAdapter().getItemCount());

        pollutants.getChildAt(1).performClick();
        // Both hosts give the page an activity context, so the cast reaches the activity whose
        // launches are recorded.
        Intent hint = started((Activity) root.getContext(), ZQAirHintActivity.class);
        assertEquals("PM10", hint.getStringExtra("title"));
        assertEquals(air.getPm10(), hint.getStringExtra("air"));
        return root;
    }

    @Test
    public void airTabShowsTheCitysAirAndOpensHintAndRanking() throws Exception {
        ZQMainActivity activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
        View root = checkAirPage(openTab(activity, R.id.rb_btn_air, ZQAirFragment.class).getView(), "lat=34.34&lng=108.94", "西安");
        RankingBean ranking = fetch("rank?order=asc", RankingBean.class);
        String rank = "";
        for (RankingBean row : ranking.getList()) {
            // The expected ranking text is the city's pm field over the list size; if the city is
            // absent it stays empty and the page text must be empty too.
            if (row.getCity().equals("西安")) rank = row.getPm() + "/" + ranking.getList().size();
        }
        String expected = rank;
        waitFor(() -> text(root, R.id.fragment_air_text_ranking).equals(expected));
        root.findViewById(R.id.fragment_air_layout_ranking).performClick();
        Intent intent = started(activity, ZQRankingActivity.class);
        assertEquals("西安", intent.getStringExtra("city"));
        assertEquals(ranking.getList().size(), ((RankingBean) intent.getSerializableExtra("rankingBean")).getList().size());
    }

    @Test
    public void airDetailsShowTheAirOfTheCityInItsExtras() throws Exception {
        // The details screen takes its city, colon-separated coordinates and street from extras;
        // its title is expected as city, space, street.
        Intent intent = new Intent(app, ZQAirDetailsActivity.class).putExtra("city_name", "杭州")
                .putExtra("longitude_latitude", "30.27:120.16").putExtra("Street", "西湖区");
        FragmentActivity activity = Robolectric.buildActivity(ZQAirDetailsActivity.class, intent).setup().get();
        View root = checkAirPage(activity.findViewById(R.id.fl_content), "lat=30.27&lng=120.16", "杭州 西湖区");
        root.findViewById(R.id.fragment_air_layout_ranking).performClick();
        assertEquals("杭州", started(activity, ZQRankingActivity.class).getStringExtra("city"));
    }

    @Test
    public void recreatedTabsLoadTheirCityAgain() throws Exception {
        CityManage city = CityManageDao.getInstance().getAll().get(0);
        // Renames the stored city and moves its coordinates so the recreated screen can be checked
        // against the new values.
        city.setCityName("长安");
        city.setShowCityName("长安");
        city.setLocationLatLng("34.16:108.91");
        CityManageDao.getInstance().update(city);
        ActivityController<ZQMainActivity> screen = Robolectric.buildActivity(ZQMainActivity.class).setup();
        View day = openTab(screen.get(), R.id.rb_btn_day, ZQDayFragment.class).getView();
        waitFor(() -> text(day, R.id.tv_temperature).length() > 0);
        // Opening the air tab and settling leaves no request in flight when the activity is
        // recreated.
        openTab(screen.get(), R.id.rb_btn_air, ZQAirFragment.class);
        MainScreen.settle();
        // recreate destroys the activity and builds a new one from its saved state; screen.get()
        // returns the new instance afterwards.
        screen.recreate();

        View recreated = openTab(screen.get(), R.id.rb_btn_day, ZQDayFragment.class).getView();
        waitFor(() -> text(recreated, R.id.tv_temperature).length() > 0);
        // The located city is asked for by its coordinates, as before the screen was made again.
        checkAirPage(openTab(screen.get(), R.id.rb_btn_air, ZQAirFragment.class).getView(), "lat=34.16&lng=108.91", "长安");
    }

    @Test
    public void dayTabShowsTheForecastWhenTheSecondAnswerHasFewerDays() throws Exception {
        // The v91 answer gives the expected temperatures for today.
        List<ManyWeatherDataBean> days = fetch("api?version=v91&lat=34.34&lng=108.94", ManyWeatherDataBean.class).getData();
        // Every answer passes through unchanged except v31, whose data array is cut to its first
        // 10 entries by removing index 10 until the size is 10.
        ApiConfig.setHost(MainScreen.edited((request, answer) -> {
            if (!request.contains("version=v31")) return answer;
            JsonObject forecast = new Gson().fromJson(answer, JsonObject.class);
            while (forecast.getAsJsonArray("data").size() > 10) forecast.getAsJsonArray("data").remove(10);
            return forecast.toString();
        }));
        ZQMainActivity activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
        View root = openTab(activity, R.id.rb_btn_day, ZQDayFragment.class).getView();
        waitFor(() -> text(root, R.id.tv_temperature).length() > 0);
        // Today's temperatures must still show, matched against v91 rather than the shortened v31
        // answer.
        assertEquals(days.get(0).getTem1() + " ~ " + days.get(0).getTem2() + "°", text(root, R.id.tv_temperature));
    }
}
