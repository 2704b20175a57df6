/*
 * Shows a 40-day weather calendar for the city selected in ZQWeatherManagerFragment. It has a
 * ViewPager of seven-column grids with 21 days a page, a detail panel for the chosen day, and
 * temperature and rain charts with counts of rainy, snowy, hot and cold days. initViews, run from
 * onCreateView, builds placeholder days from Sunday of the current week to 39 days ahead, pads
 * them to whole pages and selects today. When the fragment becomes visible with a new city,
 * setUserVisibleHint starts a chain of requests: an optional scenic-spot forecast, then the main
 * forecast, then a second forecast merged into it. The last callback writes the merged days over
 * the placeholders from today on, feeds the charts and refreshes every page and the detail panel;
 * dayList, todayOffset and pageCount are fixed in initViews and shared by the paging, selection
 * and merge code.
 */
package com.elvitro.zjtq.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQTrendActivity;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.adapter.ZQViewPageViewAdapter;
import com.elvitro.zjtq.adapter.ZQWeatherDayAdapter;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.Weather24HoursBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.view.ChartCallbacks;
import com.elvitro.zjtq.view.DailyWeather;
import com.elvitro.zjtq.view.LineChart;
import com.elvitro.zjtq.view.NewScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ads.AdManager;

import app.air2.AirUtils;

import http.ApiConfig;
import http.CollectionUtil;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;

import app.util.DateUtils;
import app.util.DisplayUtils;
import app.util.LogUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.util.WeatherUtil;

/**
 * Clicks are handled by the anonymous listeners below; the onClick this class declares for
 * View.OnClickListener has an empty body.
 */
public class ZQDayFragment extends Fragment implements View.OnClickListener {
    /**
     * City and province this instance last loaded. setUserVisibleHint compares them with the
     * selected city to decide whether to reload, and the requests send them when coordinates are
     * not used; while cityName is empty getManyDaysWeather returns at once.
     */
    public String cityName = "";
    public String provinceName = "";
    LinearLayout calendarLayout;
    ViewPager viewPager;
    ArrayList<View> pageViews;
    ArrayList<RecyclerView> recyclerViews;
    /**
     * Number of 21-day pages, which depends on the weekday: Sunday to Tuesday give 40 to 42 days
     * and two pages, Wednesday to Saturday give 43 to 46 days and three pages.
     */
    int pageCount;
    private ImageView weatherIconIv;
    private TextView temperatureTv;
    private TextView weatherTv;
    private TextView dateTv;
    private TextView airTv;
    private FrameLayout adContainer;
    /**
     * First forecast response; mergeDailyWeather treats it as the base and falls back to it when
     * the second response has no days.
     */
    ManyWeatherDataBean weatherData;
    private TextView rainDaysTv;
    private TextView temDaysTv;
    private TextView avgTemTv;
    private TextView rainDescTv;
    private TextView highTemTv;
    private TextView lowTemTv;
    private TextView rainNumTv;
    private TextView highDescTv;
    private TextView coldDescTv;
    private TextView snowNumTv;
    private TextView temRangeTv;
    private LineChart temLineChart;
    private LineChart rainLineChart;
    TextView monthTv;
    private ImageView temMoreIv;
    TextView yearTv;
    private ImageView rainMoreIv;
    TextView markTv;
    private LinearLayout highTemLayout;
    TextView currentTv;
    private LinearLayout lowTemLayout;
    TextView titleTv;
    private LinearLayout rainLayout;
    private TextView weekTv;
    private LinearLayout temChartLayout;
    private TextView lunarTv;
    private LinearLayout rainChartLayout;
    private TextView yiTv;
    private LinearLayout snowLayout;
    private TextView jiTv;
    private NewScrollView scrollView;
    LinearLayout lunarLayout;
    RelativeLayout titleLayout;
    private int currentYear;
    private FrameLayout calendarFrame;
    private FrameLayout layerFrame;
    private View rootView;
    /**
     * Scenic-spot forecast stored by getSpotWeather, overlaid day by day in getManyDaysWeather
     * when hasSpotWeather holds.
     */
    ManyWeatherDataBean spotWeatherData;
    public String showCityName;
    FrameLayout nextFrame;
    FrameLayout lastFrame;
    /**
     * Every grid cell in order from Sunday of the current week: past days, today, 39 forecast
     * days, then padding. Its size is fixed in initViews, and mergeDailyWeather only replaces
     * entries.
     */
    ArrayList<ManyWeatherDataBean> dayList;
    ZQViewPageViewAdapter pagerAdapter;
    LinearLayout indicatorLayout;
    /**
     * Page the ViewPager shows, kept in step by onPageSelected and by the previous and next
     * buttons, which hold it within 0 to pageCount - 1.
     */
    private int currentPage = 0;
    private int lastPosition = -1;
    /**
     * Parsed from the city's stored "lat:lng" string; when useLocation holds they are sent in
     * place of the city and province.
     */
    public String longitude = null;
    public String latitude = null;
    public int index = 0;
    /**
     * Date of the latest calendar request; getCalendarInfo uses it to drop answers for any other
     * date.
     */
    private String calendarDate;

    // Index of today's weekday (Sunday = 0); becomes today's position + 1 after the list is built
    int todayOffset = 0;
    /**
     * Days of the last forecast, sorted by showWeatherTrend. They back the counts and the lists
     * passed to the trend screen, and one day can sit in several lists, such as a rainy day with a
     * low of 3.
     */
    private ArrayList<ManyWeatherDataBean> rainDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> snowDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> hotDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> coldDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> otherDays = new ArrayList<>();
    private ArrayList<ManyWeatherDataBean> extraDays = new ArrayList<>();
    /**
     * Shared by the header texts, arrows, count rows and chart areas bound in showWeatherTrend;
     * each opens ZQTrendActivity with one of the day lists.
     */
    View.OnClickListener trendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_tem_more:
                case R.id.tv_tem_days:
                case R.id.ll_chart_tem:
                    // The temperature header opens the trend whose count it shows: hot when there
                    // are hot days, else cold. Types are 0 hot, 1 cold, 2 rain and 3 snow.
                    if (hotDays.size() > 0) {
                        openTrend(hotDays, 0);
                    } else if (coldDays.size() > 0) {
                        openTrend(coldDays, 1);
                    }
                    break;
                case R.id.ll_high_tem:
                    openTrend(hotDays, 0);
                    break;
                case R.id.ll_low_tem:
                    openTrend(coldDays, 1);
                    break;
                case R.id.ll_rain:
                case R.id.iv_rain_more:
                case R.id.tv_rain_days:
                case R.id.ll_chart_rain:
                    openTrend(rainDays, 2);
                    break;
                case R.id.ll_snow:
                    openTrend(snowDays, 3);
                    break;
            }
        }
    };


    /**
     * Requests the scenic-spot forecast by city code. On success it stores the result and only
     * then calls getManyDaysWeather, so the overlay there sees it; on error only a toast shows and
     * no forecast request follows.
     */
    private void getSpotWeather(CityManage cityManage) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cityid", cityManage.getCode());
        Log.e("getSpotWeather", cityManage.getCode() + "");
        HttpRequest request = new HttpRequest.Builder()
                .params(paramsMap)
                .url(ApiConfig.scenicSpotApi)
                .build();
        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.e("getSpotWeather", "getRealTimeWeather:" + response);
                Gson mGson = new Gson();
                spotWeatherData = mGson.fromJson((String) response, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + response);
                getManyDaysWeather();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showSystemToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Sorts the forecast days into rain, snow, hot and cold lists, writes their counts and feeds
     * both charts. The first call binds the views and listeners, so later calls with new data only
     * refresh texts and charts.
     */
    private void showWeatherTrend(ArrayList<ManyWeatherDataBean> dataList) {
        // temLineChart acts as the flag that the chart views are bound; it stays null until the
        // first merged forecast arrives.
        if (temLineChart == null) {
            temLineChart = rootView.findViewById(R.id.line_chart_tem);
            rainLineChart = rootView.findViewById(R.id.line_chart_rain);
            highTemTv = rootView.findViewById(R.id.tv_high_tem);
            lowTemTv = rootView.findViewById(R.id.tv_low_tem);
            rainNumTv = rootView.findViewById(R.id.tv_rain_num);
            highDescTv = rootView.findViewById(R.id.tv_high_desc);
            coldDescTv = rootView.findViewById(R.id.tv_cold_desc);
            snowNumTv = rootView.findViewById(R.id.tv_snow_num);
            rainDaysTv = rootView.findViewById(R.id.tv_rain_days);
            temDaysTv = rootView.findViewById(R.id.tv_tem_days);
            temRangeTv = rootView.findViewById(R.id.tv_tem_range);
            rainDescTv = rootView.findViewById(R.id.tv_rain_desc);
            avgTemTv = rootView.findViewById(R.id.tv_tem_desc);

            scrollView = rootView.findViewById(R.id.scrollView);

            temMoreIv = rootView.findViewById(R.id.iv_tem_more);
            rainMoreIv = rootView.findViewById(R.id.iv_rain_more);

            highTemLayout = rootView.findViewById(R.id.ll_high_tem);
            lowTemLayout = rootView.findViewById(R.id.ll_low_tem);
            rainLayout = rootView.findViewById(R.id.ll_rain);
            temChartLayout = rootView.findViewById(R.id.ll_chart_tem);
            rainChartLayout = rootView.findViewById(R.id.ll_chart_rain);
            snowLayout = rootView.findViewById(R.id.ll_snow);

            highTemLayout.setOnClickListener(trendClickListener);
            lowTemLayout.setOnClickListener(trendClickListener);
            rainLayout.setOnClickListener(trendClickListener);
            temChartLayout.setOnClickListener(trendClickListener);
            rainChartLayout.setOnClickListener(trendClickListener);
            snowLayout.setOnClickListener(trendClickListener);

            temDaysTv.setOnClickListener(trendClickListener);
            rainDaysTv.setOnClickListener(trendClickListener);

            temMoreIv.setOnClickListener(trendClickListener);
            rainMoreIv.setOnClickListener(trendClickListener);


            // The rain text is written only once the chart has drawn, because it reads the chart's
            // firstRainIndex.
            rainLineChart.setOnLineChartListener(new LineChart.OnLineChartListener() {
                @Override
                public void onChartDrawn() {
                    // With no rainy days the text says none are expected in the next 40 days, and
                    // the count and its arrow are hidden.
                    if (rainDays.size() == 0) {
                        rainDescTv.setText("预计未来40天无降雨");
                        rainDaysTv.setVisibility(View.GONE);
                        rainMoreIv.setVisibility(View.GONE);
                    } else {
                        rainDaysTv.setVisibility(View.VISIBLE);
                        rainMoreIv.setVisibility(View.VISIBLE);
                        // firstRainIndex 0, 1 and 2 map to today, tomorrow and the day after;
                        // larger values are the number of days ahead.
                        if (rainLineChart.firstRainIndex == 0) {
                            rainDescTv.setText("预计今天有降雨");
                        } else if (rainLineChart.firstRainIndex == 1) {
                            if (rainDays.size() > 1) {
                                rainDescTv.setText("预计明天开始出现降雨");
                            } else {
                                rainDescTv.setText("预计明天有降雨");
                            }

                        } else if (rainLineChart.firstRainIndex == 2) {
                            if (rainDays.size() > 1) {
                                rainDescTv.setText("预计后天开始出现降雨");
                            } else {
                                rainDescTv.setText("预计后天有降雨");
                            }

                        } else {
                            // For example a firstRainIndex of 5 reads as rain expected in 5 days.
                            rainDescTv.setText("预计" + rainLineChart.firstRainIndex + "天后出现降雨");
                        }
                    }
                }

                @Override
                public void onChartMove() {
                    ChartCallbacks.onChartMove(this);
                }

                @Override
                public void onChartRelease() {
                    ChartCallbacks.onChartRelease(this);
                }
            });

            rainLineChart.setType(1);
            temLineChart.setOnLineChartListener(new LineChart.OnLineChartListener() {


                @Override
                public void onChartDrawn() {
                    // Average, highest and lowest temperatures are read from the chart after it
                    // draws, each followed by the temperature symbol and C.
                    avgTemTv.setText("未来40日平均气温" + temLineChart.averageTemp + WeatherDataBean.getTemSymbol() + "C");
                    temRangeTv.setText("最高温度" + temLineChart.maxTemp + WeatherDataBean.getTemSymbol() + "C,最低温度" + temLineChart.minTemp + WeatherDataBean.getTemSymbol() + "C");

                }

                @Override
                public void onChartMove() {
                    ChartCallbacks.onChartMove(this);
                }

                @Override
                public void onChartRelease() {
                    ChartCallbacks.onChartRelease(this);
                }
            });
        }

        // The lists are rebuilt on every call, so loading a new city does not add to the previous
        // city's counts.
        rainDays.clear();
        snowDays.clear();
        hotDays.clear();
        coldDays.clear();
        otherDays.clear();
        extraDays.clear();

        int[] temperatureArr = new int[dataList.size()];

        ArrayList<DailyWeather> dailyWeatherList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ManyWeatherDataBean manyWeatherDay = dataList.get(i);

            DailyWeather dailyWeather = new DailyWeather();
            // Integer.valueOf throws on a missing or non-numeric temperature. mergeDailyWeather
            // fills such gaps from the second response before calling here, and a day that still
            // can't be parsed throws out of this method.
            dailyWeather.setHighTemp(Integer.valueOf(manyWeatherDay.getTem1()));
            dailyWeather.setLowTemp(Integer.valueOf(manyWeatherDay.getTem2()));
            dailyWeather.setMonth(manyWeatherDay.getMonth());
            dailyWeather.setDay(manyWeatherDay.getDay());
            dailyWeather.setWeather(manyWeatherDay.getWea());

            // Days whose image code is "yu" or "lei" count as rain, and "xue" counts as snow.
            if ("yu".equals(manyWeatherDay.getWea_img()) || "lei".equals(manyWeatherDay.getWea_img())) {
                rainDays.add(manyWeatherDay);
            }

            if ("xue".equals(manyWeatherDay.getWea_img())) {
                snowDays.add(manyWeatherDay);
            }
            // Highs of 35 or more count as hot and lows of 5 or less as cold, so a day with 36 and
            // 3 lands in both lists.
            if (Integer.valueOf(manyWeatherDay.getTem1()) >= 35) {
                hotDays.add(manyWeatherDay);
            }
            if (Integer.valueOf(manyWeatherDay.getTem2()) <= 5) {
                coldDays.add(manyWeatherDay);
            }
            dailyWeather.setWeatherType(manyWeatherDay.getWea_img());
            dailyWeatherList.add(dailyWeather);
        }

        if (rainDays.size() > 0) {
            rainNumTv.setText(rainDays.size() + "天");

        } else {
            rainNumTv.setText("0天");
        }
        // The header count is written even when it is zero; the rain chart's listener hides it in
        // that case.
        rainDaysTv.setText(rainDays.size() + "天降雨");

        if (snowDays.size() > 0) {
            snowNumTv.setText(snowDays.size() + "天");

        } else {
            snowNumTv.setText("0天");
        }


        // Cold is written first and hot second, so with both present the header shows the hot
        // count, which matches the trend the header opens.
        if (coldDays.size() > 0) {
            lowTemTv.setText(coldDays.size() + "天");
            temDaysTv.setText(coldDays.size() + "天低温");
        } else {
            lowTemTv.setText("0天");
        }

        if (hotDays.size() > 0) {
            highTemTv.setText(hotDays.size() + "天");
            temDaysTv.setText(hotDays.size() + "天高温");
        } else {
            highTemTv.setText("0天");
        }

        if (coldDays.size() == 0 && hotDays.size() == 0) {
            temMoreIv.setVisibility(View.GONE);
            temDaysTv.setVisibility(View.GONE);
        } else {
            temMoreIv.setVisibility(View.VISIBLE);
            temDaysTv.setVisibility(View.VISIBLE);
        }

        rainLineChart.selected = false;
        // Both charts get the same daily list; their onChartDrawn listeners above write the
        // summary texts once they draw.
        rainLineChart.setData(dailyWeatherList);
        temLineChart.setData(dailyWeatherList);
    }

    /**
     * Starts ZQTrendActivity with the chosen days under BEAN_DATA and the trend type under TYPE;
     * an empty list is passed as it is.
     */
    private void openTrend(ArrayList<ManyWeatherDataBean> days, int type) {
        Intent intent = new Intent(getActivity(), ZQTrendActivity.class);
        intent.putExtra("BEAN_DATA", days);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /**
     * Binds the views, builds the placeholder day list and one grid page per 21 days, and wires
     * paging and selection. It runs before any weather loads, so the grid first shows dates only.
     */
    private void initViews() {
        pageViews = new ArrayList<>();
        recyclerViews = new ArrayList<>();

        nextFrame = rootView.findViewById(R.id.fl_next);
        lastFrame = rootView.findViewById(R.id.fl_last);
        monthTv = rootView.findViewById(R.id.tv_month);
        lunarLayout = rootView.findViewById(R.id.ll_lunar);
        yearTv = rootView.findViewById(R.id.tv_year);
        markTv = rootView.findViewById(R.id.tv_mark);
        titleLayout = rootView.findViewById(R.id.rl_title);
        currentTv = rootView.findViewById(R.id.tv_current);
        weekTv = rootView.findViewById(R.id.tv_week);
        lunarTv = rootView.findViewById(R.id.tv_day_lunar);
        yiTv = rootView.findViewById(R.id.tv_yi);
        jiTv = rootView.findViewById(R.id.tv_ji);
        calendarFrame = rootView.findViewById(R.id.fl_calendar);

        titleTv = rootView.findViewById(R.id.tv_title);

        viewPager = rootView.findViewById(R.id.view_pager);
        indicatorLayout = rootView.findViewById(R.id.ll_point);
        calendarLayout = rootView.findViewById(R.id.ll_calendar);
        // Opens the calendar on the date selected in the grid of the visible page.
        calendarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ZQWeatherDayAdapter adapter = (ZQWeatherDayAdapter) recyclerViews.get(viewPager.getCurrentItem()).getAdapter();
                Intent intent = new Intent(getActivity(), ZQCalendarActivity.class);
                intent.putExtra("date", adapter.getItem(adapter.getSelectedPosition()).getDate());
                startActivity(intent);
            }
        });

        weatherIconIv = rootView.findViewById(R.id.iv_weather);
        temperatureTv = rootView.findViewById(R.id.tv_temperature);
        weatherTv = rootView.findViewById(R.id.tv_weather);
        dateTv = rootView.findViewById(R.id.tv_date);
        airTv = rootView.findViewById(R.id.tv_air);
        adContainer = rootView.findViewById(R.id.fl_day_ad);

        // From API 23 the title bar's height grows by the status bar height; for example a 48 px
        // bar under a 24 px status bar becomes 72 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            layoutParams.height = layoutParams.height + statusBarHeight;
            titleLayout.setLayoutParams(layoutParams);
        }
        layerFrame = rootView.findViewById(R.id.fl_layer);

        // Swallows taps on this layer
        layerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dayList = new ArrayList<>();
        String currentTime = DateUtils.formatNow(DateUtils.DATE_PATTERN);
        String week = DateUtils.getWeek(currentTime);
        String[] weeks = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // If getWeek returns none of these names, todayOffset stays 0 and the grid starts at
        // today.
        for (int i = 0; i < 7; i++) {
            if (weeks[i].equals(week)) {
                todayOffset = i;
            }
        }
        // Fill the week up to today with past days
        if (todayOffset > 0) {
            // Offsets count down from todayOffset to 1, so on a Wednesday the days are 3, 2 and 1
            // days back, added in date order.
            for (int i = 0; i < todayOffset; i++) {
                String date = DateUtils.getOffsetDate(todayOffset - i, false);
                ManyWeatherDataBean dataBean = createDayDataBean(date, false, i);
                dayList.add(dataBean);
            }
        }

        // On a Wednesday todayOffset goes from 3 to 4 here and today lands at index 3, so the rest
        // of the code finds today at todayOffset - 1.
        ManyWeatherDataBean todayDayDataBean = createDayDataBean(currentTime, true, ++todayOffset);
        todayDayDataBean.setCurDate(true);
        dayList.add(todayDayDataBean);
        // The detail panel shows today's date at once; its weather part is filled in after the
        // forecast merge.
        showDayDetail(todayDayDataBean);

        // Together with today this gives 40 days, at offsets 1 to 39 ahead.
        for (int i = 0; i < 39; i++) {
            String forecastDate = DateUtils.getOffsetDate(i + 1, true);
            ManyWeatherDataBean forecastDayDataBean = createDayDataBean(forecastDate, true, i);
            dayList.add(forecastDayDataBean);
        }

        // Each page shows 21 days; pad the last page with extra days
        if (dayList.size() % 21 == 0) {
            // On a Tuesday the list is already 42 days, exactly two pages, and no padding is
            // added.
            pageCount = dayList.size() / 21;
        } else {
            pageCount = dayList.size() / 21 + 1;
            int dayCount = dayList.size();
            int fullPages = dayCount / 21;

            int lastPageDays = dayList.size() - fullPages * 21;
            int paddingDays = 21 - lastPageDays;
            // firstPaddingOffset is the list size minus today's index, so it is both the number of
            // days from today on and the offset of the first day after the list. On a Wednesday the
            // list has 43 days, so lastPageDays is 1, paddingDays is 20 and firstPaddingOffset is
            // 40. The padding then covers offsets 40 to 59 and the list ends at 63 days, which is 3
            // pages.
            int firstPaddingOffset = dayList.size() - todayOffset + 1;

            for (int i = 0; i < paddingDays; i++) {
                // Padding dates continue past the last forecast day and are built with isAfter
                // false, so they show but ignore taps.
                String date = DateUtils.getOffsetDate(firstPaddingOffset + i, true);
                ManyWeatherDataBean paddingDayDataBean = createDayDataBean(date, false, dayList.size() - 1 + i);
                dayList.add(paddingDayDataBean);
            }
        }

        // Each page gets an indicator dot and a seven-column grid, so its 21 days form three week
        // rows starting on Sunday.
        for (int i = 0; i < pageCount; i++) {

            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 5), DisplayUtils.dp2px(getActivity(), 5));
            params.rightMargin = DisplayUtils.dp2px(getActivity(), 5);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.shape_current);
            indicatorLayout.addView(view);

            View viewPageItem = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview, null);
            RecyclerView recyclerView = viewPageItem.findViewById(R.id.rv_day);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 7));
            final ZQWeatherDayAdapter dayAdapter = new ZQWeatherDayAdapter();


            ArrayList<ManyWeatherDataBean> data = new ArrayList<>();


            try {
                // After the padding the list length is a multiple of 21, so each page takes a full
                // slice of 21 days.
                if (i == pageCount - 1 && dayList.size() % 21 != 0) {
                    for (int j = i * 21; j < dayList.size(); j++) {
                        data.add(dayList.get(j));
                    }
                } else {
                    for (int j = i * 21; j < 21 * (i + 1); j++) {
                        data.add(dayList.get(j));
                    }
                }

                dayAdapter.setNewData(data);
                // Only today and forecast days respond to taps, since past and padding days are
                // built with isAfter false. A tap clears the selection on every page before
                // marking this cell, so one day stays selected across pages.
                dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if (!dayAdapter.getItem(position).isAfter()) {
                            return;
                        }
                        for (int i = 0; i < pageViews.size(); i++) {
                            ZQWeatherDayAdapter itemAdapter = (ZQWeatherDayAdapter) recyclerViews.get(i).getAdapter();
                            itemAdapter.setSelectedPosition(-1);
                        }

                        dayAdapter.setSelectedPosition(position);
                        showDayDetail(dayAdapter.getItem(position));
                    }
                });

                // Page 0 starts with today selected; todayOffset is at least 1 by now, so this is
                // today's index.
                if (i == 0) {
                    int selectedPosition = todayOffset > 0 ? todayOffset - 1 : todayOffset;
                    dayAdapter.setSelectedPosition(selectedPosition);
                }

                // The page's slice is also kept as the RecyclerView tag, and mergeDailyWeather
                // replaces both together.
                recyclerView.setTag(data);
                recyclerView.setAdapter(dayAdapter);
                recyclerViews.add(recyclerView);
                pageViews.add(viewPageItem);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // The pager shows the page views in the order they were built, so page i pairs with
        // recyclerViews.get(i), which onPageSelected and the merge rely on.
        pagerAdapter = new ZQViewPageViewAdapter(getActivity(), pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Turning to a page moves the selection there, to today on page 0 and to the first
            // cell elsewhere, and the detail panel follows. The previous and next arrows are then
            // dimmed to 0.3 and disabled at either end.
            @Override
            public void onPageSelected(int position) {
                ZQWeatherDayAdapter adapter = (ZQWeatherDayAdapter) recyclerViews.get(position).getAdapter();

                adapter.setSelectedPosition(-1);
                if (position == 0) {
                    int selectedPosition = todayOffset > 0 ? todayOffset - 1 : todayOffset;
                    adapter.setSelectedPosition(selectedPosition);
                    showDayDetail(adapter.getItem(adapter.getSelectedPosition()));
                } else {
                    adapter.setSelectedPosition(0);
                }
                showDayDetail(adapter.getItem(adapter.getSelectedPosition()));
                currentPage = position;

                updateIndicator(currentPage);
                nextFrame.setAlpha(1f);
                nextFrame.setEnabled(true);
                lastFrame.setAlpha(1f);
                lastFrame.setEnabled(true);
                if (currentPage == 0) {
                    lastFrame.setAlpha(0.3f);
                    lastFrame.setEnabled(false);
                }

                if (currentPage == pageCount - 1) {
                    nextFrame.setAlpha(0.3f);
                    nextFrame.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first page shows at start, so the previous button begins dimmed and disabled.
        updateIndicator(0);
        lastFrame.setAlpha(0.3f);
        lastFrame.setEnabled(false);
        // The buttons move currentPage by one within the page range; the ViewPager's listener then
        // redoes the selection, detail panel and dots.
        lastFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (currentPage > 0) {
                    currentPage--;
                }
                if (currentPage == 0) {
                    lastFrame.setAlpha(0.3f);
                    lastFrame.setEnabled(false);
                }
                viewPager.setCurrentItem(currentPage);

                nextFrame.setAlpha(1f);
                nextFrame.setEnabled(true);
            }
        });
        nextFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentPage < pageCount - 1) {
                    currentPage++;
                }
                if (currentPage == pageCount - 1) {
                    nextFrame.setAlpha(0.3f);
                    nextFrame.setEnabled(false);
                }
                viewPager.setCurrentItem(currentPage);
                lastFrame.setAlpha(1f);
                lastFrame.setEnabled(true);
            }
        });
    }

    /**
     * Resets every dot to the plain shape, then highlights the dot at position; position must be
     * below the number of dots, which equals pageCount.
     */
    public void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            view.setBackgroundResource(R.drawable.shape_current);
        }
        indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.shape_current_selected);
    }

    /**
     * Fills the detail panel for one day: the dates and weekday come from the bean, the yi and ji
     * texts come from getCalendarInfo, and the weather part comes from the forecast fields.
     */
    public void showDayDetail(ManyWeatherDataBean dayDataBean) {
        yearTv.setText(dayDataBean.getYear() + "");
        currentYear = Integer.valueOf(dayDataBean.getYear());
        monthTv.setText(dayDataBean.getYear() + "年" + dayDataBean.getMonth() + "月");
        markTv.setText("今日");
        Calendar mCalendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the minus one: month "03" becomes 2 for March.
        mCalendar.set(Integer.valueOf(dayDataBean.getYear()), Integer.valueOf(dayDataBean.getMonth()) - 1, Integer.valueOf(dayDataBean.getDay()));
        String lunar = new DateUtils(mCalendar).toString();
        String festival = DateUtils.getFestival();
        weekTv.setText(festival);
        lunarTv.setText(" 农历" + lunar);

        String week = DateUtils.getWeek(dayDataBean.getDate());
        weekTv.setText(week);
        // Each call starts its own request; only the answer for the day shown last is written.
        getCalendarInfo(dayDataBean.getDate());
        dateTv.setText(dayDataBean.getMonth() + "月" + dayDataBean.getDay() + "日");

        // Air quality shows only when the day carries a value; otherwise the view is hidden but
        // keeps its space.
        if (!TextUtils.isEmpty(dayDataBean.getAir())) {
            airTv.setVisibility(View.VISIBLE);
            String air = TextUtils.isEmpty(dayDataBean.getAir()) ? "8" : dayDataBean.getAir();
            AirUtils.setLevelText(airTv, air);
        } else {
            airTv.setVisibility(View.INVISIBLE);
        }

        // When the day has no weather image code, the icon, weather text and temperature keep
        // whatever the previous day put there.
        if (!TextUtils.isEmpty(dayDataBean.getWea_img())) {
            weatherIconIv.setImageResource(WeatherUtil.getWeatherIconRes(dayDataBean.getWea_img(), AirUtils.isNight()));
            StringBuilder sb = new StringBuilder();
            sb.append(dayDataBean.getWea());
            // The wind value is split by AirUtils.splitParts. With at least two parts the first is
            // followed by "风" and then the cleaned second part; otherwise only the separator
            // follows the weather.
            if (!TextUtils.isEmpty(dayDataBean.getWin().toString())) {
                sb.append(" | ");
                String fengxiang = dayDataBean.getWin().toString();
                String[] arr = AirUtils.splitParts(fengxiang);
                if (arr != null && arr.length > 1) {
                    sb.append(arr[0] + "风");
                    sb.append(AirUtils.cleanText(arr[1]));
                }
            }
            weatherTv.setText(sb.toString());
            // Shows the high, then the low, for example "28 ~ 19" followed by the temperature
            // symbol.
            temperatureTv.setText(dayDataBean.getTem1() + " ~ " + dayDataBean.getTem2() + WeatherDataBean.getTemSymbol());
        }
    }

    /**
     * The whole grid is built here before any data arrives, so setUserVisibleHint finds titleTv
     * set and can start loading.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_day, container, false);
        initListeners();
        initViews();
        return rootView;
    }

    /**
     * Loading waits until the fragment is visible and its views exist, since titleTv is null
     * before onCreateView. The ad is requested only while its container is empty, and weather only
     * when the selected city differs from the one loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && titleTv != null) {
            if (adContainer.getChildCount() < 1) {
                loadAd();
            }
            try {
                // The city comes from the static list and index held by ZQWeatherManagerFragment;
                // any exception here, such as an index out of range, is swallowed and nothing
                // loads.
                CityManage cityManage = ZQWeatherManagerFragment.cityManages.get(ZQWeatherManagerFragment.currentPosition);
                // Weather reloads only when the city or the province differs from the one this
                // instance loaded.
                if (!(cityName.equals(cityManage.getCityName())
                        && provinceName.equals(cityManage.getProvinces()))) {
                    try {
                        if (!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                            // The stored string holds latitude, then longitude, separated by ':'.
                            // A string without ':' throws before either field is set, and the
                            // catch leaves both as they were.
                            this.longitude = cityManage.getLocationLatLng().split(":")[1];
                            this.latitude = cityManage.getLocationLatLng().split(":")[0];
                        }
                    } catch (Exception ignored) {
                    }
                    cityName = cityManage.getCityName();
                    provinceName = cityManage.getProvinces();
                    this.showCityName = cityManage.getShowCityName();
                    titleTv.setText("" + showCityName);
                    loadWeather(cityManage);
                }
            } catch (Exception e) {
            }
        }
    }

    private void initListeners() {
    }

    /**
     * Fills adContainer with a feed ad from AdManager.
     */
    private void loadAd() {
        new AdManager().showFeedAd(getActivity(),
                "9", 35,
                new FrameLayout[]{adContainer}, "1");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Coordinates replace the city name only when both are known, the selected city is the first
     * entry in the manager's list, and the static location type is not 1002.
     */
    private boolean useLocation() {
        return latitude != null &&
                longitude != null &&
                ZQWeatherManagerFragment.currentPosition == 0 &&
                1002 != CityManage.getLocationType();
    }

    /**
     * Cities whose type is 1002 fetch the scenic-spot forecast first, which then calls
     * getManyDaysWeather; all others go straight to it.
     */
    private void loadWeather(CityManage cityManage) {
        if (1002 == cityManage.getType()) {
            getSpotWeather(cityManage);
        } else {
            getManyDaysWeather();
        }
    }

    /**
     * Requests the yi and ji texts for a date and writes whichever of them the response holds;
     * parse errors and request errors leave both texts unchanged.
     */
    private void getCalendarInfo(String date) {
        calendarDate = date;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("date", date);
        HttpRequest request = new HttpRequest.Builder()
                .params(paramsMap)
                .url(ApiConfig.calendarApi)
                .build();
        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                if (!date.equals(calendarDate)) return;
                String jsonStr = (String) response;
                try {
                    Gson gson = new Gson();
                    CalendarBean calendarBean = gson.fromJson(jsonStr, CalendarBean.class);
                    if (null != calendarBean) {
                        if (null != calendarBean.getYi()) {
                            yiTv.setText("" + calendarBean.getYi());
                        }
                        if (null != calendarBean.getJi()) {
                            jiTv.setText("" + calendarBean.getJi());
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * The overlay applies only when a spot forecast has been parsed and the static location type
     * is 1002.
     */
    private boolean hasSpotWeather() {
        return spotWeatherData != null &&
                1002 == CityManage.getLocationType();
    }

    /**
     * Builds a grid cell with no weather from a date split on '-' into year, month and day; a date
     * without three numeric parts throws. isAfter marks the cells that respond to taps, and pos is
     * stored as given.
     */
    private ManyWeatherDataBean createDayDataBean(String date, boolean isAfter, int pos) {
        String[] split = date.split("-");

        ManyWeatherDataBean dayDataBean = new ManyWeatherDataBean();

        Integer year = Integer.valueOf(split[0]);
        Integer month = Integer.valueOf(split[1]);
        Integer day = Integer.valueOf(split[2]);

        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        com.haibin.calendarview.LunarCalendar.setupLunarCalendar(calendar);

        String lunar = calendar.getLunar();
        // The lunar text is kept only when the date has at least one festival, so ordinary days
        // carry no lunar label.
        if (!TextUtils.isEmpty(lunar) && calendar.getFestivalCount() > 0) {
            dayDataBean.setLunar(lunar);
        }
        dayDataBean.setWeekText(DateUtils.getWeek(date));
        dayDataBean.setDate(date);
        dayDataBean.setYear(split[0]);
        dayDataBean.setMonth(split[1]);
        dayDataBean.setDay(split[2]);
        dayDataBean.setAfter(isAfter);
        dayDataBean.setPos(pos);
        return dayDataBean;
    }


    /**
     * Requests the main forecast, stores it in weatherData, overlays any spot forecast and chains
     * to mergeDailyWeather. With no city name loaded it returns without a request.
     */
    private void getManyDaysWeather() {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        Map paramsMap = new HashMap();
        paramsMap.put("version", "v91");
        paramsMap.put("ext", "hours,life,aqi");
        if (useLocation()) {
            paramsMap.put("lng", this.longitude);
            paramsMap.put("lat", this.latitude);
            paramsMap.put("point", "gaode");
        } else {
            paramsMap.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) {
                paramsMap.put("province", provinceName);
            }
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(paramsMap));

        HttpRequest request = new HttpRequest.Builder()
                .params(paramsMap)
                .url(ApiConfig.manyDaysApi)
                .build();
        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson mGson = new Gson();
                weatherData = mGson.fromJson((String) response, ManyWeatherDataBean.class);
                if (weatherData != null) {
                    // Overlay the spot forecast onto the matching days
                    if(hasSpotWeather()){
                        // The overlay runs only when both lists have days and the spot list is no
                        // longer than the main one. It pairs days by index, so spot day i replaces
                        // the weather, temperatures, wind speed and sun times of main day i.
                        if(!CollectionUtil.isEmpty(weatherData.getData()) && !CollectionUtil.isEmpty(spotWeatherData.getData()) && spotWeatherData.getData().size() <= weatherData.getData().size()){
                            for(int i=0;i<spotWeatherData.getData().size();i++){
                                ManyWeatherDataBean spotDatum = spotWeatherData.getData().get(i);
                                ManyWeatherDataBean datum = weatherData.getData().get(i);
                                LogUtil.debug("datum",new Gson().toJson(spotDatum));
                                datum.setWea(spotDatum.getWea());
                                datum.setWea_img(spotDatum.getWea_img());
                                datum.setTem1(spotDatum.getTem_day());
                                datum.setTem2(spotDatum.getTem_night());
                                datum.setWea_night(spotDatum.getWea_night());
                                datum.setWea_day(spotDatum.getWea_day());
                                datum.setWea_day_img(spotDatum.getWea_day_img());
                                datum.setWea_night_img(spotDatum.getWea_night_img());
                                datum.setWin_speed(spotDatum.getWin_speed());
                                datum.setSunrise(spotDatum.getSunrise());
                                datum.setSunset(spotDatum.getSunset());
                                if(!CollectionUtil.isEmpty(spotDatum.getHours())){
                                    // Hours are paired by index up to the shorter list; with 24
                                    // main hours and 12 spot hours, only the first 12 change.
                                    int size = spotDatum.getHours().size()<datum.getHours().size()?spotDatum.getHours().size():datum.getHours().size();
                                    for(int k=0;k<size;k++){
                                        Weather24HoursBean hoursBeanSpot = spotDatum.getHours().get(k);
                                        Weather24HoursBean hoursBean = datum.getHours().get(k);
                                        hoursBean.setHours(hoursBeanSpot.getHours());
                                        hoursBean.setWea(hoursBeanSpot.getWea());
                                        hoursBean.setWea_img(hoursBeanSpot.getWea_img());
                                        hoursBean.setTem(hoursBeanSpot.getTem());
                                        hoursBean.setWin(hoursBeanSpot.getWin());
                                        hoursBean.setWin_speed(hoursBeanSpot.getWin_speed());
                                    }
                                }
                            }
                        }
                    }
                    // The second request starts only after this one succeeds, so weatherData is
                    // set when mergeDailyWeather's callback reads it.
                    mergeDailyWeather();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showSystemToast(getActivity(), errorMsg);
            }
        });
    }


    /**
     * Fetches the same endpoint with version v31 and merges its days into weatherData. It then
     * writes the merged days into dayList from today on and redraws the charts, every grid page
     * and the detail panel.
     */
    private void mergeDailyWeather() {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        Map paramsMap = new HashMap();
        paramsMap.put("version", "v31");
        paramsMap.put("ext", "hours,life,aqi");
        if (useLocation()) {
            paramsMap.put("lng", this.longitude);
            paramsMap.put("lat", this.latitude);
            paramsMap.put("point", "gaode");
        } else {
            paramsMap.put("city", cityName);
            if (!TextUtils.isEmpty(provinceName)) {
                paramsMap.put("province", provinceName);
            }
        }

        Log.e("ManyDaysWeather", "getManyDaysWeather:" + new Gson().toJson(paramsMap));

        HttpRequest request = new HttpRequest.Builder()
                .params(paramsMap)
                .url(ApiConfig.manyDaysApi)
                .build();
        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson mGson = new Gson();
                ManyWeatherDataBean weatherDataBean = mGson.fromJson((String) response, ManyWeatherDataBean.class);
                // An empty second response shows the first forecast alone; with both empty the grid
                // and charts stay untouched.
                if (null == weatherDataBean || CollectionUtil.isEmpty(weatherDataBean.getData())) {
                    weatherDataBean = weatherData;
                }
                if (CollectionUtil.isEmpty(weatherDataBean.getData())) {
                    return;
                }
                // Take temperatures from this response only where the first one lacks valid numbers
                for (int j = 0; j < weatherData.getData().size() && j < weatherDataBean.getData().size(); j++) {
                    ManyWeatherDataBean data = weatherDataBean.getData().get(j);
                    try {
                        Integer.valueOf(weatherData.getData().get(j).getTem1());
                        Integer.valueOf(weatherData.getData().get(j).getTem2());
                    } catch (Exception ignored) {
                        weatherData.getData().get(j).setTem1(data.getTem1());
                        weatherData.getData().get(j).setTem2(data.getTem2());
                    }
                    weatherData.getData().get(j).setWin(data.getWin());
                    weatherDataBean.getData().set(j, weatherData.getData().get(j));
                }

                for (int i = 0; i < weatherDataBean.getData().size(); i++) {
                    ManyWeatherDataBean forecastDay = weatherDataBean.getData().get(i);

                    // Day i lands at today's index plus i: on a Wednesday today is index 3, so day
                    // 0 replaces index 3 and day 39 replaces index 42. From today on the list has
                    // at least 40 slots, the fewest on a Tuesday with 42 days and today at index
                    // 2; a longer response runs past the end.
                    ManyWeatherDataBean placeholder = dayList.get(todayOffset - 1 + i);
                    // Flags and date fields come from the placeholder, so the grid keeps its own
                    // dates, selection rules and lunar labels whatever the response holds.
                    forecastDay.setAfter(placeholder.isAfter());
                    forecastDay.setCurDate(placeholder.isCurDate());
                    forecastDay.setDate(placeholder.getDate());
                    forecastDay.setPos(placeholder.getPos());
                    forecastDay.setYear(placeholder.getYear());
                    forecastDay.setMonth(placeholder.getMonth());
                    forecastDay.setDay(placeholder.getDay());
                    forecastDay.setLunar(placeholder.getLunar());
                    forecastDay.setWeekText(placeholder.getWeekText());
                    dayList.set(todayOffset - 1 + i, forecastDay);
                }

                // The charts and counts see only the merged forecast, not the past or padding
                // days.
                showWeatherTrend(weatherDataBean.getData());

                // Each page gets a fresh 21-day slice of the updated list, set as both adapter
                // data and tag.
                for (int i = 0; i < pageCount; i++) {
                    ZQWeatherDayAdapter adapter = (ZQWeatherDayAdapter) recyclerViews.get(i).getAdapter();
                    ArrayList<ManyWeatherDataBean> data = new ArrayList<>();
                    if (i == pageCount - 1 && dayList.size() % 21 != 0) {
                        for (int j = i * 21; j < dayList.size(); j++) {
                            data.add(dayList.get(j));
                        }
                    } else {
                        for (int j = i * 21; j < 21 * (i + 1); j++) {
                            data.add(dayList.get(j));
                        }
                    }
                    recyclerViews.get(i).setTag(data);
                    adapter.setNewData(data);
                }

                // The detail panel is redrawn for the cell selected on the visible page, now with
                // its weather.
                ZQWeatherDayAdapter adapter = (ZQWeatherDayAdapter) recyclerViews.get(viewPager.getCurrentItem()).getAdapter();
                showDayDetail(adapter.getItem(adapter.getSelectedPosition()));
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showSystemToast(getActivity(), errorMsg);
            }
        });
    }

}
