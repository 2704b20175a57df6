/*
 * Exercises custom views and helpers on a plain AppCompatActivity: the denied-permission dialog
 * from PermissionHelper, LineChart's rain and temperature figures and listener calls, AirView's
 * arc sweeps, IndexBar's pinyin sorting and index tags, and SettingDialog's wallpaper choice as
 * read back by WeatherUtil. Each test drives its view directly with measure, layout, draw or touch
 * calls rather than through a window, and it reads results from package-visible fields or from
 * recorded canvas calls.
 */
package com.elvitro.zjtq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.BaseIndexPinyinBean;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.HeaderBean;
import com.elvitro.zjtq.view.city.widget.IndexBar;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.air2.PermissionHelper;
import app.util.WeatherUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void deniedPermissionDialogConfirmOpensTheAppSettingsAndCancelOpensNothing() {
        String[] perms = PermissionHelper.locationPermissions;
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Two DENIED results, one per location permission. Each call shows a new dialog, which is
        // why the second call's dialog is fetched again with getLatestDialog.
        PermissionHelper.onPermissionDenied(activity, 200, perms, denied, "需要定位权限");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button must start nothing, even after the looper has run any posted work.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        PermissionHelper.onPermissionDenied(activity, 200, perms, denied, "需要定位权限");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("授予权限", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI built from the activity's package name.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    /**
     * Month, day and weather text are fixed, so only the temperatures and weatherType vary;
     * weatherType is what the rain search reads.
     */
    private static DailyWeather day(int high, int low, String type) {
        DailyWeather d = new DailyWeather();
        d.setHighTemp(high);
        d.setLowTemp(low);
        d.setMonth("6");
        d.setDay("1");
        d.setWeather("晴");
        d.setWeatherType(type);
        return d;
    }

    private static void touch(LineChart chart, int action, float x) {
        // MotionEvent.obtain takes downTime 0, the current uptime as the event time, a fixed y of
        // 50 and meta state 0, so only the action and x vary between calls.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 50, 0));
    }

    @Test
    public void lineChartFindsTheFirstRainDayAndReportsDrawsAndDrags() {
        LineChart chart = new LineChart(activity, null);
        // A parent FrameLayout gives the chart a parent view before it is laid out and drawn.
        new FrameLayout(activity).addView(chart);
        int[] calls = new int[3];
        chart.setOnLineChartListener(new LineChart.OnLineChartListener() {
            public void onChartDrawn() { calls[0]++; }
            public void onChartMove() { calls[1]++; }
            public void onChartRelease() { calls[2]++; }
        });
        chart.setType(1);
        chart.setData(new ArrayList<>(Arrays.asList(day(30, 20, "qing"), day(28, 18, "yin"),
                day(25, 16, "lei"), day(24, 15, "yu"))));
        chart.layout(0, 0, 800, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));
        // The types are qing, yin, lei and yu, and the first rain index is 2, so lei counts as
        // rain ahead of yu at 3. maxTemp 30 is the highest high, and minTemp 15 is the lowest low.
        assertEquals(2, chart.firstRainIndex);
        assertEquals(30, chart.maxTemp);
        assertEquals(15, chart.minTemp);
        assertEquals(21, chart.averageTemp);
        // One draw produces one onChartDrawn call.
        assertEquals(1, calls[0]);

        touch(chart, MotionEvent.ACTION_DOWN, 300);
        touch(chart, MotionEvent.ACTION_MOVE, 500);
        touch(chart, MotionEvent.ACTION_UP, 500);
        // A down at x 300, a move to 500 and an up produce exactly one move callback and one
        // release callback.
        assertEquals(1, calls[1]);
        assertEquals(1, calls[2]);
    }

    @Test
    public void rainChartGivenAShorterListWithoutRainHighlightsItsFirstDay() {
        LineChart chart = new LineChart(activity, null);
        new FrameLayout(activity).addView(chart);
        chart.setType(1);
        chart.layout(0, 0, 800, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        // The first list has rain at index 2. The second list has two rainless days, and the
        // expected index 0 shows that the old index 2, past the end of the new list, is not kept.
        chart.setData(new ArrayList<>(Arrays.asList(day(30, 20, "qing"), day(28, 18, "yin"), day(25, 16, "yu"))));
        chart.draw(canvas);
        chart.setData(new ArrayList<>(Arrays.asList(day(30, 20, "qing"), day(28, 18, "yin"))));
        chart.draw(canvas);
        assertEquals(0, chart.firstRainIndex);
    }

    @Test
    public void airDialOfZeroSweepsNoArc() {
        AirView dial = new AirView(activity);
        dial.setAqiValue(0);
        dial.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        dial.layout(0, 0, 600, 600);
        List<Float> sweeps = new ArrayList<>();
        // An anonymous Canvas subclass records each drawArc sweep angle instead of drawing, so the
        // test can read the sweeps in call order.
        dial.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweeps.add(sweepAngle);
            }
        });
        // The grey track, then the value's arc.
        assertEquals(240f, sweeps.get(0), 0.01f);
        assertEquals(0f, sweeps.get(1), 0.01f);
    }

    private static CityBean city(String name, String en) {
        // Shaped as assets/city.json gives it; no pinyin for 安庆, so it is converted from the name.
        String pinyin = en == null ? "" : ",\"cityEn\":\"" + en + "\"";
        // Names and pinyin are concatenated into JSON without escaping, which works for these
        // plain values.
        return new Gson().fromJson("{\"cityZh\":\"" + name + "\"" + pinyin + "}", CityBean.class);
    }

    @Test
    public void indexBarTagsCitiesByPinyinAfterTheHeaders() {
        IndexBar bar = new IndexBar(activity);
        List<CityBean> cities = new ArrayList<>(Arrays.asList(city("上海", "shanghai"), city("北京", "beijing"), city("长沙", "changsha"), city("安庆", null)));
        // setSourceData sorts the given list in place by pinyin, giving anqing, beijing, changsha,
        // shanghai. It also sets each bean's tag, so 长沙 gets C.
        bar.getDataHelper().setSourceData(cities);
        assertEquals(Arrays.asList("安庆", "北京", "长沙", "上海"),
                Arrays.asList(cities.get(0).getCityZh(), cities.get(1).getCityZh(), cities.get(2).getCityZh(), cities.get(3).getCityZh()));
        assertEquals("C", cities.get(2).getBaseIndexTag());
        List<BaseIndexPinyinBean> items = new ArrayList<>();
        // A header item tagged 热 goes in front of the cities. getSortedIndexDatas fills index with
        // that tag first, followed by one letter per distinct city initial: A, B, C, S.
        items.add(new HeaderBean(new ArrayList<>(), "热门城市", "热"));
        items.addAll(cities);
        List<String> index = new ArrayList<>();
        bar.getDataHelper().getSortedIndexDatas(items, index);
        assertEquals(Arrays.asList("热", "A", "B", "C", "S"), index);
    }

    @Test
    public void chosenWallpaperIsTheOneApplied() {
        SettingDialog dialog = new SettingDialog(activity);
        dialog.show();
        // Choosing wallpaper 2 closes the dialog, as the last assertion shows; applyWallpaper then
        // reads the choice and sets the container's background, whose source resource
        // Robolectric's shadow reports.
        dialog.findViewById(R.id.iv_wallpaper_2).performClick();
        FrameLayout container = new FrameLayout(activity);
        WeatherUtil.applyWallpaper(container, activity);
        assertEquals(R.drawable.wallpaper_2, shadowOf(container.getBackground()).getCreatedFromResId());
        assertTrue(!dialog.isShowing());
    }
}
