/*
 * Checks the weather and city adapters on their own, without the screens that use them. Forecast
 * and hourly data are written as JSON in the server's shape and parsed with Gson into the app's
 * beans. row() attaches an adapter to a fresh RecyclerView in a plain AppCompatActivity, measures
 * and lays it out at 1080 × 4000 and returns the view of the holder at the asked position. The
 * tests then read labels, compare icons through the resource id each drawable was created from,
 * and fire clicks to see what the listeners report. The last tests cover header wrappers shifting
 * positions and the grid span lookup the view wrapper installs.
 */
package com.elvitro.zjtq.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.adapter.city.ZQCityListAdapter;
import com.elvitro.zjtq.adapter.city.ZQDividerItemDecoration;
import com.elvitro.zjtq.adapter.city.ZQHeaderRecyclerAndFooterWrapperAdapter;
import com.elvitro.zjtq.adapter.city.ZQViewHolder;
import com.elvitro.zjtq.base.ZQViewWrapper;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.Weather24HoursBean;
import com.elvitro.zjtq.view.weather.ZzWeatherView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ItemEventListener;

import app.air2.AirUtils;
import app.util.WeatherUtil;
import weather.WeatherItemBean;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** A forecast day as the weather server writes it. */
    private static String day(String date, String week, String img, String tem1, String tem2, String air) {
        // weaDate is the date without its year, with slashes: "2024-06-05" gives "06/05"; sunrise
        // 06:00 and sunset 18:30 are the same for every day.
        return "{\"date\":\"" + date + "\",\"week\":\"" + week + "\",\"weaDate\":\"" + date.substring(5).replace('-', '/')
                + "\",\"wea\":\"晴\",\"wea_img\":\"" + img + "\",\"wea_day\":\"晴\",\"wea_day_img\":\"" + img
                + "\",\"wea_night\":\"多云\",\"wea_night_img\":\"yun\",\"tem1\":\"" + tem1 + "\",\"tem2\":\"" + tem2
                + "\",\"win\":\"东南风3级\",\"win_speed\":\"3级\",\"sunrise\":\"06:00\",\"sunset\":\"18:30\",\"air\":\"" + air + "\"}";
    }

    private static ManyWeatherDataBean forecast() {
        // Three days whose air values 40, 80 and 160 drive the air-level labels asserted below.
        String json = "{\"data\":[" + day("2024-06-03", "星期一", "qing", "30", "22", "40") + ","
                + day("2024-06-04", "星期二", "yu", "27", "20", "80") + ","
                + day("2024-06-05", "星期三", "yin", "25", "18", "160") + "]}";
        return new Gson().fromJson(json, ManyWeatherDataBean.class);
    }

    private View row(RecyclerView.Adapter<?> adapter, int orientation, int position) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(adapter);
        // Exact measure specs give the list a real size, so layout creates holders;
        // findViewHolderForAdapterPosition returns null for any position that was not laid out,
        // and the test fails on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void forecastRowsShowTheirDayTemperaturesIconAndAirLevel() {
        ZQManyDaysWeatherAdapter adapter = new ZQManyDaysWeatherAdapter();
        adapter.setNewData(forecast().getData());
        View first = row(adapter, RecyclerView.VERTICAL, 0);
        // The first row is labelled 今天 and later rows a short weekday, e.g. 星期三 becomes 周三.
        assertEquals("今天", text(first, R.id.tv_time));
        assertEquals("30/22°", text(first, R.id.tv_tem));
        assertEquals("优质", text(first, R.id.tv_aqi));
        // The expected icon is computed with the same isNight() call, so the test holds at any
        // hour.
        assertEquals(WeatherUtil.getWeatherIconRes("qing", AirUtils.isNight()),
                shadowOf(((ImageView) first.findViewById(R.id.iv_weather_icon)).getDrawable()).getCreatedFromResId());
        View last = row(adapter, RecyclerView.VERTICAL, 2);
        assertEquals("周三", text(last, R.id.tv_time));
        assertEquals("06/05", text(last, R.id.tv_date));
        assertEquals("中度", text(last, R.id.tv_aqi));
        // The divider line is hidden on the last row only.
        assertEquals(View.GONE, last.findViewById(R.id.line_view).getVisibility());
        assertEquals(View.VISIBLE, row(adapter, RecyclerView.VERTICAL, 1).findViewById(R.id.line_view).getVisibility());
    }

    private static Weather24HoursBean hour(String label) {
        // win_speed is written as "<3级" and shown as "3级".
        return new Gson().fromJson("{\"hours\":\"" + label + "\",\"wea\":\"晴\",\"wea_img\":\"qing\",\"tem\":\"25\","
                + "\"win\":\"东南风\",\"win_speed\":\"<3级\"}", Weather24HoursBean.class);
    }

    @Test
    public void hoursAreNightOutsideSunriseToSunsetAndPastMidnightByTomorrowsTimes() {
        ManyWeatherDataBean days = forecast();
        ManyWeatherDataBean tomorrow = new Gson().fromJson(
                day("2024-06-04", "星期二", "qing", "27", "20", "80").replace("06:00", "08:00"), ManyWeatherDataBean.class);
        ZQWeather24HoursAdapter adapter = new ZQWeather24HoursAdapter(activity);
        ArrayList<Weather24HoursBean> hours = new ArrayList<>(Arrays.asList(
                hour("17时"), hour("19时"), hour("00时"), hour("07时"), hour("09时")));
        adapter.setNightFlags(days.getData().get(0), tomorrow, hours, true, null);
        // 17时 falls between 06:00 and 18:30, so it is day; 19时 is after sunset and 00时 is after
        // midnight, so both are night.
        assertFalse(hours.get(0).isNight());
        assertTrue(hours.get(1).isNight());
        assertTrue(hours.get(2).isNight());
        // 07:00 is day by today's 06:00 sunrise, but tomorrow's sun rises at 08:00.
        assertTrue(hours.get(3).isNight());
        // 09时 is after tomorrow's 08:00 sunrise, so it is day.
        assertFalse(hours.get(4).isNight());
        assertEquals(5, adapter.getItemCount());
        View row = row(adapter, RecyclerView.HORIZONTAL, 3);
        // The label "07时" is shown as "07:00".
        assertEquals("07:00", text(row, R.id.tv_hours));
        assertEquals("25°", text(row, R.id.tv_tem));
        assertEquals("3级", text(row, R.id.tv_win_speed));
        // Row 3 was flagged night, so its icon is the night variant.
        assertEquals(WeatherUtil.getWeatherIconRes("qing", true),
                shadowOf(((ImageView) row.findViewById(R.id.iv_weather)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappedCurveColumnReportsItsDay() {
        ZQManyDaysCurveWeaAdapter adapter = new ZQManyDaysCurveWeaAdapter();
        Object[] clicked = new Object[2];
        adapter.setOnWeatherItemClickListener((view, position, data) -> {
            clicked[0] = position;
            clicked[1] = data;
        });
        // One item holds all three days, and the curve view makes one column per day.
        adapter.setNewData(new ArrayList<>(Arrays.asList(forecast())));
        ZzWeatherView curve = row(adapter, RecyclerView.HORIZONTAL, 0).findViewById(R.id.weather_view);
        assertEquals(3, curve.getChildCount());
        // Column 2 is the third day, 2024-06-05.
        LinearLayout column = (LinearLayout) curve.getChildAt(2);
        column.performClick();
        assertEquals(2, clicked[0]);
        WeatherItemBean bean = (WeatherItemBean) clicked[1];
        // tem1 and tem2 become day and night temperatures, 25 and 18, and win "东南风3级" is split
        // into direction 东南风 and level 3级.
        assertEquals(25, bean.getDayTemp());
        assertEquals(18, bean.getNightTemp());
        assertEquals("东南风", bean.getWindDirection());
        assertEquals("3级", bean.getWindLevel());
        assertEquals("星期三", bean.getWeek());
    }

    @Test
    public void cityRowsUnderTheHeadersShowAndReportTheirOwnCity() {
        List<CityBean> cities = new Gson().fromJson("[{\"cityZh\":\"北京\",\"leaderZh\":\"北京\",\"provinceZh\":\"北京\"},"
                + "{\"cityZh\":\"杭州\",\"leaderZh\":\"杭州\",\"provinceZh\":\"浙江\"}]",
                new com.google.gson.reflect.TypeToken<List<CityBean>>() { }.getType());
        ZQCityListAdapter cityAdapter = new ZQCityListAdapter(activity, R.layout.item_city_search, new ArrayList<>());
        cityAdapter.setData(cities);
        Object[] reported = new Object[4];
        cityAdapter.setOnItemClickListener(new ItemEventListener() {
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                reported[0] = data;
                reported[1] = position;
            }

            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                reported[2] = data;
                reported[3] = position;
                return true;
            }
        });
        // bindHeader is left empty: headers only take up positions in this test.
        ZQHeaderRecyclerAndFooterWrapperAdapter wrapper = new ZQHeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            protected void bindHeader(ZQViewHolder holder, int position, int layoutId, Object object) {
            }
        };
        // Two headers fill positions 0 and 1, so inner item 1 (杭州) sits at adapter position 3.
        wrapper.updateHeader(1, R.layout.item_header, "定位城市");
        wrapper.updateHeader(2, R.layout.item_header, "热门城市");
        View last = row(wrapper, RecyclerView.VERTICAL, 3);
        assertEquals("杭州", text(last, R.id.tv_addr));
        last.performClick();
        last.performLongClick();
        // Clicks and long clicks report the inner data and inner position 1, not the adapter
        // position 3.
        assertEquals(cities.get(1), reported[0]);
        assertEquals(1, reported[1]);
        assertEquals(cities.get(1), reported[2]);
        assertEquals(1, reported[3]);
        // Search mode shows city, leader and province joined by " - ".
        cityAdapter.setSearchMode(true);
        assertEquals("杭州 - 杭州 - 浙江", text(row(wrapper, RecyclerView.VERTICAL, 3), R.id.tv_addr));
    }

    @Test
    public void wrappedAdapterCreatesRowsOfItsOwnViewTypes() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemViewType(int position) {
                // Inner position 1 has view type 7, so the wrapper must hand that type back to the
                // inner adapter when it creates the row.
                return position == 1 ? 7 : 0;
            }

            public int getItemCount() {
                return 2;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setText("type " + viewType);
                return new RecyclerView.ViewHolder(view) { };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        ZQHeaderRecyclerAndFooterWrapperAdapter wrapper = new ZQHeaderRecyclerAndFooterWrapperAdapter(inner) {
            protected void bindHeader(ZQViewHolder holder, int position, int layoutId, Object object) {
            }
        };
        wrapper.addHeader(R.layout.item_header, "热门城市");
        // The header takes position 0, so adapter position 2 is inner position 1 and its row reads
        // "type 7".
        assertEquals("type 7", ((TextView) row(wrapper, RecyclerView.VERTICAL, 2)).getText().toString());
    }

    @Test
    public void dividersOfAVerticalListGoBelowItsRows() {
        ZQDividerItemDecoration decoration = new ZQDividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        Rect offsets = new Rect();
        // The decoration is asked for item 0's offsets through the overload that takes a position.
        decoration.getItemOffsets(offsets, 0, new RecyclerView(activity));
        assertEquals(0, offsets.right);
        // A vertical list gets its divider as bottom space and none on the right.
        assertTrue(offsets.bottom > 0);
    }

    @Test
    public void viewWrapperShowsItsInnerAdaptersRows() {
        ZQManyDaysWeatherAdapter inner = new ZQManyDaysWeatherAdapter();
        inner.setNewData(forecast().getData());
        ZQViewWrapper wrapper = new ZQViewWrapper(inner);
        // With no headers the wrapper counts exactly the inner three days.
        assertEquals(3, wrapper.getItemCount());
        // Position 1 is the second day, 27/20°.
        assertEquals("27/20°", text(row(wrapper, RecyclerView.VERTICAL, 1), R.id.tv_tem));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void viewWrapperUnderAHeaderAsksTheInnerSpanLookupForInnerPositions() throws Exception {
        ZQManyDaysWeatherAdapter inner = new ZQManyDaysWeatherAdapter();
        inner.setNewData(forecast().getData());
        ZQViewWrapper wrapper = new ZQViewWrapper(inner);
        // The header map is filled through reflection so one header view shifts the inner rows
        // down by one.
        Field headers = ZQViewWrapper.class.getDeclaredField("headers");
        headers.setAccessible(true);
        ((SparseArrayCompat<View>) headers.get(wrapper)).put(100000, new View(activity));
        GridLayoutManager grid = new GridLayoutManager(activity, 2);
        // The inner list's first day fills a row.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(grid);
        // Attaching the wrapper replaces the grid's lookup: position 0, the header, spans the full
        // 2; position 1 maps to inner 0 and gets 2 where the raw rule alone would give 1; position
        // 2 maps to inner 1 and gets 1.
        list.setAdapter(wrapper);
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
    }
}
