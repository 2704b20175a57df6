/*
 * Opens the screens reached from the three tabs with the extras the app passes, filled with data
 * fetched from the local weather server through the app's own HTTP client. fetch sends a request,
 * keeps the success or error in a one-slot array and calls await, which idles the main looper
 * until a condition holds or 10 seconds pass. Screens that load more data on their own are waited
 * for the same way. start builds a screen from its class and extras, text reads a TextView, and
 * shows lays a list out at a fixed size to tell which rows are visible.
 */
package com.elvitro.zjtq.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.air.ZQAirHintActivity;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.bean.AlarmBean;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.RankingBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.air.AirPollutant;
import app.air2.AirUtils;
import app.util.DateUtils;
import http.ApiConfig;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;
import weatherapi.WeatherServer;

/** The screens the three tabs open, each started as the app starts it, with the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() throws IOException {
        // Each test starts the server and points the app at it before any screen or fetch runs.
        ApiConfig.setHost(WeatherServer.start());
    }

    /** Runs the main looper until the condition holds (answers come back on it). */
    private static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds; once it passes, the loop fails the test with "timed out"
        // instead of spinning forever.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Answers are delivered on the main looper, which Robolectric runs only when idled, so
            // each pass runs the queued tasks and then yields to the network threads.
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    /** Asks the server stand-in through the app's client. */
    private <T> T fetch(String url, Class<T> type, Object... params) {
        Map<String, Object> map = new HashMap<>();
        // Params come as alternating name and value: an odd count throws
        // ArrayIndexOutOfBoundsException, and a name that is not a String throws
        // ClassCastException.
        for (int i = 0; i < params.length; i += 2) map.put((String) params[i], params[i + 1]);
        // A one-element array lets the anonymous callback hand back its result, since it cannot
        // assign a local variable.
        Object[] answer = new Object[1];
        HttpClient.send(app, new HttpRequest.Builder().url(url).params(map).responseClass(type).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onError(String message) {
                // Storing the error message also ends the wait; the cast below then throws
                // ClassCastException unless the requested type is String, so an error fails the
                // test at once.
                answer[0] = message;
            }
        });
        await(() -> answer[0] != null);
        return type.cast(answer[0]);
    }

    private <A extends Activity> A start(Class<A> screen, Intent extras) {
        // Builds the screen through onCreate, onStart and onResume with an intent aimed at it that
        // carries the given extras.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtras(extras)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and tells whether the row is on screen. */
    private static boolean shows(RecyclerView list, int row) {
        // Measures and lays the list out at exactly 480 by 400 pixels, so which rows are visible
        // depends on row height and on where the screen scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // True when row lies between the first and last visible positions; an empty list reports
        // -1 for both, so every row gives false.
        return layout.findFirstVisibleItemPosition() <= row && row <= layout.findLastVisibleItemPosition();
    }

    @Test
    public void calendarShowsTheGivenDayWithItsAlmanacThenTodayAndTheYearView() {
        // The almanac is fetched for the same date the screen gets, so the yi and ji texts the
        // screen loads can be compared with it.
        CalendarBean almanac = fetch(ApiConfig.calendarApi, CalendarBean.class, "date", "2024-2-10");
        ZQCalendarActivity activity = start(ZQCalendarActivity.class, new Intent().putExtra("date", "2024-2-10"));
        View root = activity.getWindow().getDecorView();
        assertEquals("2024年2月10日", text(root, R.id.dateText));
        // 2024-2-10 is the first day of the lunar year; the text starts with a space.
        assertEquals(" 农历正月初一", text(root, R.id.lunarText));
        assertEquals("星期六", text(root, R.id.weekText));
        // The screen's almanac arrives asynchronously, so the yi text is awaited before ji is
        // checked.
        await(() -> text(root, R.id.yiText).equals(almanac.getYi()));
        assertEquals(almanac.getJi(), text(root, R.id.jiText));

        // The today button moves to the current date, checked field by field and against
        // DateUtils' lunar text for now.
        root.findViewById(R.id.todayContainer).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日", text(root, R.id.dateText));
        assertEquals(" 农历" + new DateUtils(now), text(root, R.id.lunarText));

        // Tapping the date switches to the year view: the heading becomes just the year and the
        // today button is hidden.
        root.findViewById(R.id.dateText).performClick();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(root, R.id.dateText));
        assertEquals(View.GONE, root.findViewById(R.id.todayContainer).getVisibility());
        // The year view's months are drawn by CustomYearView, with its leap-year mark on a leap year.
        StringBuilder drawn = new StringBuilder();
        // This Canvas subclass records every drawText call, so the strings the year view draws can
        // be searched without reading pixels.
        root.findViewById(R.id.calendarView).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }
        });
        assertTrue(drawn.toString(), drawn.indexOf("12月") >= 0);
        // The leap-year mark must appear exactly when GregorianCalendar says the current year is a
        // leap year; for example it shows for 2024 but not for 2025.
        assertEquals(new java.util.GregorianCalendar().isLeapYear(now.get(Calendar.YEAR)), drawn.indexOf("闰年") >= 0);

        root.findViewById(R.id.ll_Back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trendListsTheDaysOrSaysThereAreNone() {
        ManyWeatherDataBean days = fetch(ApiConfig.manyDaysApi, ManyWeatherDataBean.class, "version", "v31", "city", "北京", "province", "北京");
        // subList returns a view, not an ArrayList, so the first three days are copied into one
        // before being passed as a Serializable extra.
        ArrayList<ManyWeatherDataBean> hot = new ArrayList<>(days.getData().subList(0, 3));
        ZQTrendActivity activity = start(ZQTrendActivity.class, new Intent().putExtra("BEAN_DATA", hot).putExtra("TYPE", 0));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_date).getVisibility());

        // An empty list with TYPE 3 shows the empty label, whose text is checked below.
        activity = start(ZQTrendActivity.class, new Intent().putExtra("BEAN_DATA", new ArrayList<ManyWeatherDataBean>()).putExtra("TYPE", 3));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_date).getVisibility());
        assertEquals("暂无降雪日期", text(activity.getWindow().getDecorView(), R.id.empty_date));
    }

    @Test
    public void rankingShowsTheGivenOrLoadedRankingTogglesItsOrderAndJumpsToEitherEnd() {
        RankingBean ranking = fetch(ApiConfig.rankApi, RankingBean.class, "order", "asc");
        List<RankingBean> rows = ranking.getList();
        // Finds the position of 广州 in the ascending ranking; if the city is missing, get throws
        // IndexOutOfBoundsException.
        int guangzhou = 0;
        while (!rows.get(guangzhou).getCity().equals("广州")) guangzhou++;
        // As the air tab starts it: with the bean, which opens on the given city's row.
        ZQRankingActivity activity = start(ZQRankingActivity.class,
                new Intent().putExtra("city", "广州").putExtra("provinces", "广东").putExtra("rankingBean", ranking));
        RecyclerView list = activity.findViewById(R.id.rv_ranking);
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        // When the screen opens, it scrolls so that the given city's row is in view.
        assertTrue(shows(list, guangzhou));
        // The top-city label shows the first row of the ascending list.
        assertEquals(rows.get(0).getCity(), text(activity.getWindow().getDecorView(), R.id.tv_top_city));

        activity.findViewById(R.id.ll_sort_layout).performClick();
        // The sort row asks for the reverse order; the wait ends when the screen's ranking object
        // is replaced by the new answer.
        await(() -> activity.getRankingBean() != ranking);
        List<RankingBean> worstFirst = activity.getRankingBean().getList();
        assertEquals(rows.get(rows.size() - 1).getCity(), worstFirst.get(0).getCity());
        // After reversing, the list starts with the last city, but the top-city label still names
        // the first city of the ascending list.
        assertEquals(rows.get(0).getCity(), text(activity.getWindow().getDecorView(), R.id.tv_top_city));
        // The top marker scrolls to the last position and the bottom marker to position 0, as each
        // shows call confirms.
        activity.findViewById(R.id.iv_top_marker).performClick();
        assertTrue(shows(list, rows.size() - 1));
        activity.findViewById(R.id.iv_bottom_marker).performClick();
        assertTrue(shows(list, 0));

        // As the weather page starts it: without a bean, so it loads one.
        ZQRankingActivity loading = start(ZQRankingActivity.class, new Intent().putExtra("city", "广州").putExtra("provinces", "广东"));
        RecyclerView loaded = loading.findViewById(R.id.rv_ranking);
        // Without a rankingBean extra the screen fetches the ranking itself; the wait ends when
        // its adapter holds as many rows as the list fetched above.
        await(() -> loaded.getAdapter().getItemCount() == rows.size());
    }

    @Test
    public void airHintExplainsThePollutant() {
        WeatherDataBean now = fetch(ApiConfig.realTimeApi, WeatherDataBean.class, "version", "v63", "city", "北京", "province", "北京");
        // The PM2.5 value from the real-time answer is passed as the air extra, and the screen
        // shows it unchanged.
        String pm25 = now.getAqi().getPm25();
        ZQAirHintActivity activity = start(ZQAirHintActivity.class, new Intent().putExtra("title", "PM2.5").putExtra("air", pm25));
        View root = activity.getWindow().getDecorView();
        assertEquals(pm25, text(root, R.id.tv_value));
        assertEquals("细颗粒物Pm2.5", text(root, R.id.tv_label));
        // The PM2.5 source text is entry 0 of AirPollutant.pollutantSources.
        assertEquals(AirPollutant.pollutantSources[0], text(root, R.id.tv_source));
        ViewGroup levels = activity.findViewById(R.id.ll_levels);
        // There is one row per level, six in all, from 0-35 up to 严重污染.
        assertEquals(6, levels.getChildCount());
        assertEquals("0-35", text(levels.getChildAt(0), R.id.tv_level_range));
        assertEquals("严重污染", text(levels.getChildAt(5), R.id.tv_level_name));
    }

    @Test
    public void airHintGivesCarbonMonoxideLevelsInMilligrams() {
        ZQAirHintActivity activity = start(ZQAirHintActivity.class, new Intent().putExtra("title", "CO").putExtra("air", "1"));
        View root = activity.getWindow().getDecorView();
        // For CO the unit is milligrams per cubic metre, and the first level range is 0-5 where
        // PM2.5's is 0-35.
        assertEquals("1小时平均浓度(mg/m3)", text(root, R.id.tv_unit));
        assertEquals("0-5", text(((ViewGroup) activity.findViewById(R.id.ll_levels)).getChildAt(0), R.id.tv_level_range));
    }

    @Test
    public void warningsShowOnePagePerAlarmWithDotsAndNoAd() {
        // The server warns only on some days and places, so the alarms are written as it sends them.
        ArrayList<AlarmBean> alarms = new Gson().fromJson("[{alarm_type:'暴雨',alarm_level:'蓝色',alarm_content:'暴雨来临'},"
                + "{alarm_type:'大风',alarm_level:'黄色',alarm_content:'大风来临'}]", new TypeToken<ArrayList<AlarmBean>>() {}.getType());
        ZQWarningActivity activity = start(ZQWarningActivity.class, new Intent().putExtra("BEAN_DATA", alarms));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Two alarms give two pages; child 1 holds the second alarm, whose title joins type and
        // level and whose level shows the severity text in brackets.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(1);
        assertEquals("大风黄色", text(page, R.id.title));
        assertEquals("[" + AirUtils.getSeverityText("黄色") + "]", text(page, R.id.level));
        assertEquals("大风来临", text(page, R.id.content));
        ViewGroup dots = activity.findViewById(R.id.ll_index);
        // The dot row is visible, with one dot per page.
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        // On this screen the ad container stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void weatherDetailsHasATabPerDayOpensOnTheSelectedOneAndItsCalendarCardOpensTheCalendar() {
        ManyWeatherDataBean days = fetch(ApiConfig.manyDaysApi, ManyWeatherDataBean.class, "version", "v91", "city", "北京", "province", "北京");
        // The city and selected position are set on the fetched bean, which the screen reads;
        // position 2 is the tab it must open on.
        days.setCity("北京");
        days.setSelectedPosition(2);
        ManyWeatherDataBean third = days.getData().get(2);
        // The almanac is fetched for the third day's date, which is the day the opened page shows.
        CalendarBean almanac = fetch(ApiConfig.calendarApi, CalendarBean.class, "date", third.getDate());
        ZQWeatherDetManagerActivity activity = start(ZQWeatherDetManagerActivity.class, new Intent().putExtra("BEAN_DATA", days));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // There is one tab per day in the answer, 15 here.
        assertEquals(15, tabs.getTabCount());
        assertEquals("今天", text(tabs.getTabAt(0).getCustomView(), R.id.wea_week));
        assertEquals("明天", text(tabs.getTabAt(1).getCustomView(), R.id.wea_week));
        // Tabs 0 and 1 read 今天 and 明天; later tabs show the weekday name AirUtils gives for the
        // day's week field, with the day's date.
        assertEquals(AirUtils.getWeekdayName(activity, third.getWeek()), text(tabs.getTabAt(2).getCustomView(), R.id.wea_week));
        assertEquals(third.getWeaDate(), text(tabs.getTabAt(2).getCustomView(), R.id.wea_date));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());

        // The fragment's view holds the day's weather text and, once the almanac has loaded, its
        // yi text.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals(third.getWea(), text(page, R.id.tv_weather));
        await(() -> text(page, R.id.tv_yi).equals(almanac.getYi()));
        // The calendar card starts the calendar screen with the day's date as its date extra.
        page.findViewById(R.id.ll_calendar).performClick();
        Intent calendar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ZQCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals(third.getDate(), calendar.getStringExtra("date"));
    }
}
