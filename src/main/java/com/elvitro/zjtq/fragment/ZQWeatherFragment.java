/*
 * Shows one city's weather as a page inside a ZQWeatherManagerFragment: current conditions, hourly
 * and daily forecasts, life indices, moon and almanac panels, voice readout and pull-to-refresh.
 * onCreateView binds views in initViews, then initListeners calls refreshData, which takes the
 * city from the stored CityManage row, the device location or saved defaults and calls
 * requestWeather. An optional spot request leads to the real-time request, whose success updates
 * the header and chains two forecast requests that are merged into one bean for the adapters.
 * Results are published through static fields of ZQWeatherManagerFragment and CityManage, and
 * saved back through CityManageDao.
 */
package com.elvitro.zjtq.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQArticleBrowserActivity;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.activities.ZQRankingActivity;
import com.elvitro.zjtq.activities.ZQWarningActivity;
import com.elvitro.zjtq.activities.ZQWeatherDetManagerActivity;
import com.elvitro.zjtq.activities.calendar.ZQCalendarActivity;
import com.elvitro.zjtq.adapter.ZQLifeIndexAdapter;
import com.elvitro.zjtq.adapter.ZQLifeServiceAdapter;
import com.elvitro.zjtq.adapter.ZQManyDaysCurveWeaAdapter;
import com.elvitro.zjtq.adapter.ZQManyDaysWeatherAdapter;
import com.elvitro.zjtq.adapter.ZQWeather24HoursAdapter;
import com.elvitro.zjtq.bean.CalendarBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.CityManagerUpdateEvent;
import com.elvitro.zjtq.bean.CurveWeaStyleEvent;
import com.elvitro.zjtq.bean.JiangYuBean;
import com.elvitro.zjtq.bean.LifeServiceBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.MoonBean;
import com.elvitro.zjtq.bean.Weather24HoursBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.bean.WeatherLifeIndex;
import com.elvitro.zjtq.view.AlignTextView;
import com.elvitro.zjtq.view.ClassicsHeader;
import com.elvitro.zjtq.view.DialogBuilder;
import com.elvitro.zjtq.view.FullyLinearLayoutManager;
import com.elvitro.zjtq.view.LifeIndexDialog;
import com.elvitro.zjtq.view.LoadingDialog;
import com.elvitro.zjtq.view.MiUISunView;
import com.elvitro.zjtq.view.NestedScrollRecyclerView;
import com.elvitro.zjtq.view.NoScrollRecyclerView;
import com.elvitro.zjtq.view.ScrollBottomScrollView;
import com.elvitro.zjtq.view.TemperatureTextView;
import com.elvitro.zjtq.view.weather.WeatherItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdManager;

import app.air2.AirUtils;

import app.util.AssetUtils;
import app.util.ConfigPrefs;
import app.util.DateUtils;
import util.LocationHelper;
import app.util.LogUtil;
import app.util.ToastUtil;
import util.WeatherImageLoader;
import app.util.WeatherUtil;

import cache.DataCacheHelper;

import db.CityManageDao;

import http.ApiConfig;
import http.CollectionUtil;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import speech.PlaybackListener;
import speech.ServiceManager;

import weather.WeatherItemBean;

/**
 * One instance per city page, built through newInstance. viewIndex is its page position and is
 * compared with the manager's current page before the page may publish its title or request by
 * coordinates. Implements OnClickListener for the layouts wired in initListeners.
 */
public  class ZQWeatherFragment extends Fragment implements View.OnClickListener{
    /**
     * cityName is sent as the city request parameter and compared with a new row's name in
     * onCityChanged; showCityName is the display title and the key saveCityManage uses to find a
     * non-location row.
     */
    public String cityName = "";
    public String showCityName = "";
    /**
     * provinces is sent alongside the city name when it is non-empty; street is the district shown
     * after the title in the life-index dialog and passed to the detail screen.
     */
    public String provinces = "",street = "";
    private String lastWeatherImage = "";
    private String[] levelNames,directionNames;
    /**
     * The coordinates stay null until applyCityManage or a location callback fills them; while
     * either is null, useCoordinates is false and requests go by city name. Both come from strings
     * in latitude:longitude order.
     */
    public String cityCode="",longitude=null,latitude=null;
    private TextView updateTimeText, humidityText, visibilityText, windText,
            airText, dateText, pressureText,yearText,lunarText,yiText,jiText,
            alarmText,dayWeatherText,nightWeatherText, dayTempText,nightTempText,
            listStyleButton, curveStyleButton,detailButton,alarmLevelText;
    private ImageView  backgroundImage,alarmIcon,voiceIcon,
             airIcon,dayIcon,nightIcon,moonIcon;
    private FrameLayout adContainer,voiceLayout,bottomAdContainer;
    private MiUISunView sunView;
    private NoScrollRecyclerView hoursRecycler,curveRecycler;
    private LottieAnimationView voiceAnimView;
    private NestedScrollRecyclerView lifeServiceRecycler;
    private TemperatureTextView temperatureText;
    DataCacheHelper.CityDataHelper cityDataHelper;
    private RecyclerView manyDaysRecycler,indexRecycler;
    /**
     * Latest parsed real-time response, replaced on each successful real-time call and read by the
     * hours adapter, the detail screen and syncManagerFields.
     */
    public WeatherDataBean weatherData;
    private JiangYuBean jiangYuData;
    private View airLayout;
    private LinearLayout tipLayout,rankLayout,alarmLayout,moreLayout,moonLayout,calendarLayout;
    /**
     * Built on first use by showLifeIndexDialog, reused afterwards and dismissed in onDestroyView.
     */
    private LifeIndexDialog lifeIndexDialog;
    /**
     * First forecast response; loadManyDaysWeather reads its wind and temperatures as fallbacks
     * for the second response.
     */
    ManyWeatherDataBean manyDaysWeather;
    private ZQWeatherManagerFragment managerFragment;
    private ZQManyDaysWeatherAdapter manyDaysAdapter;
    /**
     * True for the page that follows device location: it selects the location branch in
     * refreshData, the location-flag lookup in saveCityManage and the saving of coordinates.
     */
    private boolean isLocated;
    /**
     * dailyList is the same list object as manyWeather.getData(); curveList holds one element, the
     * whole merged bean, for the curve adapter.
     */
    private ArrayList<ManyWeatherDataBean> dailyList,curveList;
    private ZQWeather24HoursAdapter hoursAdapter;
    ZQLifeIndexAdapter lifeIndexAdapter;
    public CityManage cityManage;
    private ZQLifeServiceAdapter lifeServiceAdapter;
    private AlignTextView moonTipText;
    ZQManyDaysCurveWeaAdapter curveAdapter;
    /**
     * manyWeather is the merged forecast on screen and the bean the detail screen receives;
     * spotWeather is the spot response, and together with location type 1002 it turns on the spot
     * overlay through isSpotLocation.
     */
    private ManyWeatherDataBean manyWeather,spotWeather;

    LoadingDialog loadingDialog;
    public SmartRefreshLayout refreshLayout;
    private ScrollBottomScrollView scrollView;
    private List<LifeServiceBean> lifeServices;
    /**
     * Page position in the manager; only page 0 may request by coordinates, and only the current
     * page publishes its title.
     */
    private int viewIndex;
    private AnimationDrawable voiceAnimation;
    private TextView moonriseText;
    private TextView moonsetText;
    private TextView moonPhraseText;

    /**
     * A null cityManage leaves the field null: refreshData then builds an empty row for a located
     * page and does nothing for any other page.
     */
    public static ZQWeatherFragment newInstance(CityManage cityManage, boolean isLocated,int viewIndex) {
        ZQWeatherFragment fragment = new ZQWeatherFragment();
        if (cityManage != null) {
            fragment.cityManage = cityManage;
        }
        fragment.viewIndex = viewIndex;
        fragment.isLocated = isLocated;
        return fragment;
    }

    /**
     * Reloads the manager's city for the current page before publishing, so syncManagerFields
     * copies the new city's values. Before the view exists nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && managerFragment != null) {
            // onCityChanged requests weather only when the city name or province differs from the
            // current one; otherwise it just finishes any running refresh.
            onCityChanged(ZQWeatherManagerFragment.cityManages.get(managerFragment.getCurrentPage()));
            syncManagerFields();
        }
    }

    /**
     * Copies this page's city, coordinates and latest beans into the manager's static fields so
     * screens that read them see this page; whichever page calls it last wins. setUserVisibleHint,
     * updateCityTitle and onResume call it. Object fields are shared by reference, so later
     * changes to these beans show through.
     */
    public void syncManagerFields() {
        ZQWeatherManagerFragment.showCityName = this.showCityName;
        ZQWeatherManagerFragment.cityName = this.cityName;
        ZQWeatherManagerFragment.cityCode = this.cityCode;
        ZQWeatherManagerFragment.latitude = this.latitude;
        ZQWeatherManagerFragment.longitude = this.longitude;
        ZQWeatherManagerFragment.weatherData = weatherData;
        ZQWeatherManagerFragment.jiangYuBean =this.jiangYuData;
        ZQWeatherManagerFragment.provinces =provinces;
    }
    public void initState() {
    }
    /**
     * Runs after initViews and initListeners in onCreateView, so scrollView, sunView and
     * managerFragment are already bound when the listener below is registered.
     */
    public void initData() {
        initState();
        cityDataHelper = DataCacheHelper.obtain(getActivity());
        levelNames = getResources().getStringArray(R.array.level_names);
        directionNames = getResources().getStringArray(R.array.direction_names);
        loadAd();
        // Each scroll stores the offset and passes it to the manager to tint its top bar; reaching
        // the bottom starts the sun view animation.
        scrollView.registerOnScrollViewScrollToBottom(new ScrollBottomScrollView.ScrollListener() {
            @Override
            public void onScroll(int scrollY,int oldScrollY) {
                // Replaces the field's initial value with the offset that getScrollY returns.
                ZQWeatherFragment.this.scrollY = scrollY;
                managerFragment.setTopBarColor(scrollY);
            }

            @Override
            public void onScrollBottom() {
                sunView.startAnimation();
            }
        });
    }
    /**
     * Must follow initViews, since every adapter and view used here is bound there. refreshData
     * runs once here for the first load, and pull-to-refresh runs the same method later.
     */
    public void initListeners() {
        detailButton.setOnClickListener(this::onDetailClick);
        alarmLayout.setOnClickListener(this);
        airLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        lifeServiceAdapter.setOnItemClickListener(this::onLifeServiceClick);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull  RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshData();
        lifeIndexAdapter.setOnItemClickListener(this::onLifeIndexClick);
        manyDaysAdapter.setOnItemClickListener(this::onManyDaysClick);
        curveAdapter.setOnWeatherItemClickListener(this::onCurveItemClick);
        // Both buttons post a CurveWeaStyleEvent instead of changing this page directly; every
        // registered page, this one included, handles it in getCurveWeaStyleEvent, so all pages
        // switch together and the preference is saved.
        curveStyleButton.setOnClickListener(ZQWeatherFragment::onCurveStyleClick);
        listStyleButton.setOnClickListener(ZQWeatherFragment::onListStyleClick);
    }

    /**
     * Binds every view and builds the adapters; the other init methods and all network callbacks
     * read these fields, so it has to run first. The parent fragment must be a
     * ZQWeatherManagerFragment for the cast below.
     */
    public void initViews(View root) {

        // Created once, then cleared and refilled on each forecast load, so the curve adapter
        // keeps working on one list.
        curveList = new ArrayList<>();
        managerFragment = (ZQWeatherManagerFragment) getParentFragment();
        lifeServiceRecycler = root.findViewById(R.id.life_service_list);
        sunView = root.findViewById(R.id.miui_sun_view);
        hoursRecycler = root.findViewById(R.id.hours_recycler_view);
        scrollView = root.findViewById(R.id.root_scroll_view);
        manyDaysRecycler = root.findViewById(R.id.many_days_recycler);
        indexRecycler = root.findViewById(R.id.life_index_list);
        voiceAnimView = root.findViewById(R.id.voice_anim_view);
        curveRecycler = root.findViewById(R.id.many_days_curve_recycler);

        detailButton = root.findViewById(R.id.detail_button);
        curveStyleButton = root.findViewById(R.id.curve_style_button);
        listStyleButton = root.findViewById(R.id.list_style_button);
        tipLayout = root.findViewById(R.id.tip_list_layout);
        moreLayout = root.findViewById(R.id.more_service_layout);
        rankLayout = root.findViewById(R.id.rank_layout);
        moonTipText = root.findViewById(R.id.moon_tip_text);
        moonriseText = root.findViewById(R.id.moonrise_text);
        moonsetText = root.findViewById(R.id.moonset_text);
        moonPhraseText = root.findViewById(R.id.moon_phrase_text);
        moonIcon = root.findViewById(R.id.moon_icon);
        moonLayout = root.findViewById(R.id.moon_layout);
        yearText = root.findViewById(R.id.year_text);
        lunarText = root.findViewById(R.id.lunar_text);
        yiText = root.findViewById(R.id.yi_text);
        jiText = root.findViewById(R.id.ji_text);
        calendarLayout = root.findViewById(R.id.calendar_layout);

        lifeServiceAdapter = new ZQLifeServiceAdapter();
        lifeServiceRecycler.setLayoutManager( new GridLayoutManager(getActivity(),3));
        lifeServiceRecycler.setAdapter(lifeServiceAdapter);
        // The service list is kept so onLifeServiceClick maps an adapter position to the same
        // bean's URL.
        List<LifeServiceBean> items = new LifeServiceBean().getList();
        lifeServices = items;
        lifeServiceAdapter.setNewData(items);


        hoursAdapter = new ZQWeather24HoursAdapter(getActivity());
         // Horizontal hours row; updateRealTimeViews gives it a delayed one-pixel scroll after
         // each real-time update.
         hoursRecycler.setLayoutManager( new FullyLinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
        hoursRecycler.setAdapter(hoursAdapter);

         manyDaysAdapter = new ZQManyDaysWeatherAdapter();
        manyDaysRecycler.setLayoutManager( new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        manyDaysRecycler.setAdapter(manyDaysAdapter);


        curveAdapter = new ZQManyDaysCurveWeaAdapter();
        curveRecycler.setLayoutManager( new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        curveRecycler.setAdapter(curveAdapter);
        
        lifeIndexAdapter = new ZQLifeIndexAdapter();
        indexRecycler.setLayoutManager( new GridLayoutManager(getActivity(),3));
        indexRecycler.setAdapter(lifeIndexAdapter);


        dateText = root.findViewById(R.id.data_text);
        voiceIcon = root.findViewById(R.id.voice_icon);
        voiceLayout = root.findViewById(R.id.voice_play_layout);
        // On Android 6.0 (API 23) and below the voice button stays hidden; loadManyDaysWeather
        // applies the same test when it shows the button after data arrives.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            voiceLayout.setVisibility(View.GONE);
        }

        Calendar calendar = Calendar.getInstance();
        DateUtils dateUtils = new DateUtils(calendar);
        // Keeps only the text after the year character 年 of the date title; the title must contain
        // that character, or index 1 does not exist. The same text fills the header and the
        // almanac year line.
        String dateTitle = DateUtils.getDateTitle().split("年")[1];
        String lunar = dateUtils.toString();
        dateText.setText(dateTitle + " " + DateUtils.getWeekday() + " 农历" + lunar);
        yearText.setText(dateTitle);
        lunarText.setText(lunar);
        root.findViewById(R.id.weather_info_layout).setOnClickListener(this);

        adContainer = root.findViewById(R.id.banner_container);
        bottomAdContainer = root.findViewById(R.id.bottom_banner_container);
        updateTimeText = root.findViewById(R.id.update_time_text);
        temperatureText = root.findViewById(R.id.temperature_view);
        airText = root.findViewById(R.id.air_text);
        airIcon = root.findViewById(R.id.air_icon);
        airLayout = root.findViewById(R.id.air_layout);
        alarmLayout = root.findViewById(R.id.alarm_layout);
        alarmText = root.findViewById(R.id.alarm_text);
        alarmLevelText = root.findViewById(R.id.alarm_level_text);
        alarmIcon = root.findViewById(R.id.alarm_icon);
        humidityText = root.findViewById(R.id.humidity_text);
        windText = root.findViewById(R.id.wind_text);
        visibilityText = root.findViewById(R.id.visibility_text);
        pressureText = root.findViewById(R.id.pressure_text);


        dayIcon = root.findViewById(R.id.day_icon);
        nightIcon = root.findViewById(R.id.night_icon);
        dayTempText = root.findViewById(R.id.day_temp_text);
        nightTempText = root.findViewById(R.id.night_temp_text);
        dayWeatherText = root.findViewById(R.id.day_weather_text);
        nightWeatherText = root.findViewById(R.id.night_weather_text);
        backgroundImage = root.findViewById(R.id.background_image_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);

        dateText.setFocusable(true);
        dateText.requestFocus();

        //默认为曲线
        setCurveStyle( ConfigPrefs.getBoolean(getActivity(), "CURVE_WEA_STYLE", true));
        ((ClassicsHeader) root.findViewById(R.id.refresh_header)).setOnRefreshState(new ClassicsHeader.RefreshStateListener() {
            // When the pull header starts refreshing, the date and update-time lines are hidden.
            @Override
            public void onRefreshStart() {
                dateText.setVisibility(View.INVISIBLE);
                updateTimeText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                // The date and update time reappear 1.2 s after the refresh animation finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateText.setVisibility(View.VISIBLE);
                        updateTimeText.setVisibility(View.VISIBLE);
                    }
                }, 1200);

            }
        });

    }

    /**
     * Handles the layouts registered with this in initListeners; the detail button and the
     * adapters have their own handlers. The alarm case opens the warning list only when at least
     * one alarm is present, and the air case takes the host activity as a ZQMainActivity and
     * selects its tab index 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_layout:
                if (weatherData != null && weatherData.getAlarm() != null && weatherData.getAlarm().size() > 0) {
                    Intent intent = new Intent(getActivity(), ZQWarningActivity.class);
                    intent.putExtra("BEAN_DATA", weatherData.getAlarm());
                    startActivity(intent);
                }
                break;
            case R.id.air_layout:
                    ((ZQMainActivity)getActivity()).selectTab(2);
                break;
            case R.id.calendar_layout:
                    Intent intent = new Intent(getActivity(),ZQCalendarActivity.class);
                    startActivity(intent);
                break;
            case R.id.voice_play_layout:
                try {
                    // A tap while speech is running only stops it and returns, so one button both
                    // starts and stops the readout.
                    if (ServiceManager.isSpeaking()) {
                        ServiceManager.getInstance(getActivity()).stop();
                        return;
                    }
                    // The animated icon starts and the speaking flag is set before the text is
                    // built; any exception below is caught and resets both.
                    voiceIcon.setImageResource(R.drawable.voice_play_anim);
                     voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
                    ServiceManager serviceManager = ServiceManager.getInstance(getActivity());
                    voiceAnimation.start();
                    ServiceManager.setSpeaking(true);
                    // Finish, error and stop all end in stopVoice, which clears the flag and
                    // restores the static icon.
                    serviceManager.setCallback(new PlaybackListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {
                            stopVoice();
                        }

                        @Override
                        public void onError() {
                            stopVoice();
                        }

                        @Override
                        public void onStop() {
                            stopVoice();
                        }
                    });
                    // Reads today from the merged forecast; before any forecast has loaded,
                    // manyWeather is null and the catch below resets the button and shows the
                    // error dialog.
                    ManyWeatherDataBean weatherDataBean = manyWeather.getData().get(0);
                    String[] parts = AirUtils.splitParts(weatherDataBean.getWin().toString());
                    ArrayList<String> windList;
                    // Two or more parts give day and night wind, each ending in 风; for example the
                    // parts 东南 and 北风 become 东南风 and 北风. With fewer parts, the wind value itself
                    // must already be an ArrayList of strings.
                    if (parts != null && parts.length > 1) {
                        windList = new ArrayList<>();
                        if (parts[0].contains("风")) {
                            windList.add(parts[0]);
                        } else {
                            windList.add(parts[0] + "风");
                        }
                        if (parts[1].contains("风")) {
                            windList.add(parts[1]);
                        } else {
                            windList.add(parts[1] + "风");
                        }
                    } else {
                        windList = (ArrayList<String>) weatherDataBean.getWin();
                    }
                    LogUtil.log("Air",weatherDataBean.getAir());
                    // Day wind is the first list entry and night wind the last, so a one-entry
                    // list is read for both. When spot data is loaded, the row's spot name
                    // replaces the city name.
                    String text =  "最佳天气为您播报最新天气预报, "+(spotWeather!=null?cityManage.getSpot():cityName)+" ,今天白天, "+weatherDataBean.getWea_day()+",最高温度, "+weatherDataBean.getTem1()+"摄氏度 ,"+windList.get(0)+",今天夜间, "+weatherDataBean.getWea_night()+",最低温度, "+weatherDataBean.getTem2()+"摄氏度, "+windList.get(windList.size() - 1)+" ,空气质量, "+weatherDataBean.getAir_level();
                    serviceManager.speak(getActivity(), text);
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                    ServiceManager.setSpeaking(false);
                    voiceIcon.setImageResource(R.drawable.ic_voice_play);
                    new DialogBuilder(getActivity())
                            .setTitle("提示")
                            .setMessage("语音播放异常，请稍后再试")
                            .setConfirmText("确定")
                            .setCancelable(true)
                            .show();
                }
                break;
            case R.id.rank_layout:
                Intent rankIntent = new Intent(getActivity(), ZQRankingActivity.class);
                rankIntent.putExtra("city", cityName);
                rankIntent.putExtra("provinces", provinces);
                startActivity(rankIntent);
                break;
        }
    }

    /**
     * voiceAnimation is assigned in onClick before the callback that calls this method is
     * registered.
     */
    private void stopVoice() {
        ServiceManager.setSpeaking(false);
        voiceAnimation.stop();
        voiceIcon.setImageResource(R.drawable.ic_voice_play);
    }


    /**
     * Static because it only posts the event; setCurveStyle runs in each page's subscriber.
     */
    private static void onListStyleClick(View v) {
        EventBus.getDefault().post(new CurveWeaStyleEvent(false));
    }

    private static void onCurveStyleClick(View v) {
        EventBus.getDefault().post(new CurveWeaStyleEvent(true));
    }

    /**
     * Day 0 is today in the merged forecast.
     */
    private void onDetailClick(View v) {
                openWeatherDetail(0);
    }

    private void onLifeServiceClick(BaseQuickAdapter adapter, View view, int position) {
        // The item at position 2 opens the browser without a title bar; every other position shows
        // one.
        boolean showTitleBar = position != 2;
        ZQArticleBrowserActivity.start(getContext(), lifeServices.get(position).getUrl(), null, showTitleBar);
    }

    private void onLifeIndexClick(BaseQuickAdapter adapter, View view, int position) {
        showLifeIndexDialog(lifeIndexAdapter.getData().get(position));
    }

    /**
     * List and curve positions map straight to forecast day indices.
     */
    private void onManyDaysClick(BaseQuickAdapter adapter, View view, int position) {
        openWeatherDetail(position);
    }

    private void onCurveItemClick(WeatherItemView view, int position, WeatherItemBean item) {
        openWeatherDetail(position);
    }

    /**
     * Fills only the top banner container.
     */
    private void loadAd() {
                new AdManager().showFeedAd(getActivity(), "1", 0, new FrameLayout[]{adContainer}, "1");
    }



    /**
     * Both direction and force must be present; otherwise the fixed unknown-wind string is shown.
     * The direction is cast to String here, while the voice readout treats the daily wind value as
     * a list.
     */
    private void showWind(WeatherDataBean weatherData) {
        if (weatherData.getWin() != null && weatherData.getWin_speed() != null) {
            String windDir = AirUtils.cleanText((String) weatherData.getWin());
            String windForce = AirUtils.cleanText(weatherData.getWin_speed());
            windText.setText(windDir + " " + windForce);
        } else {
            windText.setText(R.string.wind_unknown);
        }
    }

    /**
     * Builds a new dialog on each call; dismissLoading closes only the most recent one.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
    }


    /**
     * The subtitle joins place, weather and range: with showCityName 杭州市, street 西湖区, weather 晴,
     * high 25 and low 18, it reads 杭州市 西湖区 晴 25/18 followed by the temperature symbol. It is
     * reached only from life-index items, which are filled only after a forecast has loaded, so
     * manyWeather and dailyList are set and point to the same day list.
     */
    private void showLifeIndexDialog(WeatherLifeIndex data) {
        if (lifeIndexDialog == null) {
            lifeIndexDialog = new LifeIndexDialog(getActivity());
        }
        String locationAddress = TextUtils.isEmpty(street) ? showCityName : showCityName + " " + street;
        String weatherInfo = weatherData == null ? "" : weatherData.getWea();
        String temperatureRange = manyWeather.getData().get(0).getTem1() + "/" +
                dailyList.get(0).getTem2() + WeatherDataBean.getTemSymbol();
        lifeIndexDialog.setData(data.getTitle(), data.getLevel(), data.getDesc(),
                locationAddress + " " + weatherInfo + " " + temperatureRange);
        lifeIndexDialog.show();
    }

    /**
     * Does nothing when no dialog was shown or it is already closed.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }







    /**
     * Asks for today's almanac; on success it fills the yi and ji lines. Parse failures and
     * request errors are ignored, leaving the previous text.
     */
    private void loadCalendar() {
        Map<String, Object> params = new HashMap();
        String nowStr = DateUtils.formatNow(DateUtils.DATE_PATTERN);
        params.put("date", nowStr);
        HttpClient.send(getActivity(), new HttpRequest.Builder().params(params).url(ApiConfig.calendarApi).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                        String jsonData = (String) data;
                        try {
                            CalendarBean calendarBean = new Gson().fromJson(jsonData, CalendarBean.class);
                            if (calendarBean != null) {
                                if (calendarBean.getYi() != null ){
                                    yiText.setText(""+calendarBean.getYi());
                                }
                                if (calendarBean.getJi() != null){
                                    jiText.setText(""+calendarBean.getJi());
                                }
                            }
                        } catch (Exception e) {
                        }

            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    /**
     * First of two forecast requests. It returns early when there is no city name. On success it
     * keeps the bean in manyDaysWeather and only then calls loadManyDaysWeather, so the second
     * request always has fallback data; on failure only a toast appears.
     */
    private void loadManyDaysBase() {
        if (TextUtils.isEmpty(cityName)) return;
        Map<String, Object> params = new HashMap();
        params.put("version", "v31");
        params.put("ext", "hours,life,aqi");
        // The same parameter choice appears in all three weather requests: coordinates with point
        // set to gaode when useCoordinates allows it, otherwise the city name plus the province
        // when one is known.
        if (useCoordinates()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinces))
                params.put("province", provinces);
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(params));
        HttpClient.send(getActivity(), new HttpRequest.Builder().params(params).url(ApiConfig.manyDaysApi).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                        String jsonData = (String) data;
                        manyDaysWeather = new Gson().fromJson(jsonData, ManyWeatherDataBean.class);
                        if (manyDaysWeather!=null)
                            loadManyDaysWeather();

            }

            @Override
            public void onError(String msg) {
                        ToastUtil.showSystemToast(getActivity(), msg);
            }
        });

    }
    /**
     * Second forecast request; its days are patched from manyDaysWeather, then from the spot data,
     * before they are shown.
     */
    private void loadManyDaysWeather() {
        if (TextUtils.isEmpty(cityName)) return;
        Map<String, Object> params = new HashMap();
        params.put("version", "v91");
        params.put("ext", "hours,life,aqi");
        if (useCoordinates()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinces))
                params.put("province", provinces);
        }

        Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(params));
        HttpClient.send(getActivity(), new HttpRequest.Builder().params(params).url(ApiConfig.manyDaysApi).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String jsonData = (String) data;
                Log.e("jsonM", jsonData);
                ManyWeatherDataBean bean = new Gson().fromJson(jsonData, ManyWeatherDataBean.class);
                if (bean != null) {
                    // For each of the first seven days, a non-empty wind from the first response
                    // replaces the second's, and if either temperature of the second does not
                    // parse as an integer, both are taken from the first. For example, an empty
                    // tem1 makes Integer.valueOf throw, so day i gets the first response's pair,
                    // say 25 and 18. The loop runs over the first response's day count and indexes
                    // the second by the same i.
                    for (int i=0;i<manyDaysWeather.getData().size();i++){
                        ManyWeatherDataBean dataBean = manyDaysWeather.getData().get(i);
                        if (i<7) {
                            if (!TextUtils.isEmpty(dataBean.getWin().toString())) {
                                bean.getData().get(i).setWin(dataBean.getWin());
                            }
                        }
                        if (i<7) {
                            try {
                                Integer.valueOf(bean.getData().get(i).getTem1());
                                Integer.valueOf(bean.getData().get(i).getTem2());
                            } catch (Exception e) {
                                bean.getData().get(i).setTem1(dataBean.getTem1());
                                bean.getData().get(i).setTem2(dataBean.getTem2());
                            }
                        }
                    }

					// The voice button becomes visible once forecast data is available, except on
					// Android 6.0 and below.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						voiceLayout.setVisibility(View.GONE);
					} else {
						voiceLayout.setVisibility(View.VISIBLE);
					}
                    // In spot mode, each spot day overwrites the matching forecast day's weather
                    // text, icons, day and night temperatures, wind speed, and sunrise and sunset.
                    // This runs only when the spot response has no more days than the forecast:
                    // with 5 spot days and 7 forecast days, days 0 to 4 change and days 5 and 6
                    // keep their forecast values.
                    if (isSpotLocation() && !CollectionUtil.isEmpty(bean.getData()) && !CollectionUtil.isEmpty(spotWeather.getData()) && spotWeather.getData().size() <= bean.getData().size()) {
                        for (int i=0;i<spotWeather.getData().size();i++){
                            ManyWeatherDataBean spot = spotWeather.getData().get(i);
                            ManyWeatherDataBean day = bean.getData().get(i);
                            LogUtil.log("datum",new Gson().toJson(spot));
                            day.setWea(spot.getWea());
                            day.setWea_img(spot.getWea_img());
                            day.setTem1(spot.getTem_day());
                            day.setTem2(spot.getTem_night());
                            day.setWea_night(spot.getWea_night());
                            day.setWea_day(spot.getWea_day());
                            day.setWea_day_img(spot.getWea_day_img());
                            day.setWea_night_img(spot.getWea_night_img());
                            day.setWin_speed(spot.getWin_speed());
                            day.setSunrise(spot.getSunrise());
                            day.setSunset(spot.getSunset());


                            // Hours are copied pairwise up to the shorter list: 24 spot hours
                            // against 48 forecast hours change only the first 24.
                            if (!CollectionUtil.isEmpty(spot.getHours())) {
                                int length = spot.getHours().size()<day.getHours().size()?spot.getHours().size():day.getHours().size();
                                for (int j=0;j<length;j++){
                                    Weather24HoursBean spotListHour = spot.getHours().get(j);
                                    Weather24HoursBean dayListHour = day.getHours().get(j);
                                    dayListHour.setHours(spotListHour.getHours());
                                    dayListHour.setWea(spotListHour.getWea());
                                    dayListHour.setWea_img(spotListHour.getWea_img());
                                    dayListHour.setTem(spotListHour.getTem());
                                    dayListHour.setWin(spotListHour.getWin());
                                    dayListHour.setWin_speed(spotListHour.getWin_speed());

                                }
                            }
                        }
                    }


                    // From here on, at least two days are needed, since day 1 is read. weatherData
                    // is set because this chain starts from a successful real-time response. The
                    // merged bean also goes into the manager's static manyWeatherData.
                    if (!CollectionUtil.isEmpty(bean.getData())) {
                        ZQWeatherManagerFragment.manyWeatherData = bean;
                        manyWeather = bean;

                        dailyList = manyWeather.getData();
                        manyDaysAdapter.setNewData( dailyList);
                        lifeIndexAdapter.setNewData(dailyList.get(0).getIndex());

                        // Night flags for the hourly row come from today, tomorrow and the
                        // real-time hours.
                        hoursAdapter.setNightFlags(dailyList.get(0), dailyList.get(1), weatherData.getHours(), true, hoursRecycler);

                         moonriseText.setText(""+dailyList.get(0).getMoonrise());
                        moonsetText.setText(""+dailyList.get(0).getMoonset());
                        moonPhraseText.setText(""+dailyList.get(0).getMoonPhrase());
                        // An empty moonrise hides the moon panel.
                        if (TextUtils.isEmpty(dailyList.get(0).getMoonrise())) {
                            moonLayout.setVisibility(View.GONE);
                        }
                        // The moon phrase text is the key into MoonBean's map; a phrase not found
                        // there keeps the previous tip and icon.
                        MoonBean moonBean = MoonBean.getMoonBeanMap().get(dailyList.get(0).getMoonPhrase());
                        if (moonBean != null){
                            moonTipText.setText(moonBean.getContent());
                            moonIcon.setImageResource(moonBean.getIcon());
                        }


                        curveList.clear();
                        curveList.add(manyWeather);
                        curveAdapter.setNewData(curveList);
                        // A zero-distance scroll now and a one-pixel scroll 100 ms later on each
                        // list; the curve list moves along x, the other two along y. setCurveStyle
                        // uses the same pattern.
                        indexRecycler.smoothScrollBy(0,0);
                        manyDaysRecycler.smoothScrollBy(0,0);
                        curveRecycler.smoothScrollBy(0,0);
                        manyDaysRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                indexRecycler.smoothScrollBy(0,1);
                                manyDaysRecycler.smoothScrollBy(0,1);
                                curveRecycler.smoothScrollBy(1,0);
                            }
                        },100);
                        // The first card gets today and the second gets tomorrow, whatever the
                        // parameter names day and night suggest.
                        updateDayViews(dailyList.get(0), dailyList.get(1));
                    }
                }

                // The refresh is marked successful even when the parsed bean or its day list is
                // empty.
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(String msg) {
                refreshLayout.finishRefresh(false);
                ToastUtil.showSystemToast(getActivity(), msg);
            }
        });

    }
    /**
     * Asks the spot endpoint using the row's code. On success it stores spotWeather, which may be
     * null, and always continues with the real-time request; on failure the chain stops and the
     * refresh ends as failed.
     */
    private void loadSpotWeather() {
        Map<String, Object> params = new HashMap();
        params.put("cityid", cityManage.getCode());
        Log.e("getSpotWeather","" + cityManage.getCode());
        HttpClient.send(getActivity(), new HttpRequest.Builder().params(params).url(ApiConfig.scenicSpotApi).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String jsonData = (String) data;
                Log.e("getSpotWeather", "getRealTimeWeather:" + jsonData);
                spotWeather = new Gson().fromJson(jsonData, ManyWeatherDataBean.class);
                Log.e("getSpotWeather", "getRealTimeWeather:" + jsonData);
                loadRealTimeWeather();
            }

            @Override
            public void onError(String msg) {
                refreshLayout.finishRefresh(false);
                dismissLoading();
                ToastUtil.showSystemToast(getActivity(), msg);
            }
        });


    }

    /**
     * With no city name, the refresh ends as failed. Otherwise the almanac request starts
     * alongside the real-time one. On success the header is drawn first, then the forecast chain
     * starts, and the refresh and loading dialog end.
     */
    private void loadRealTimeWeather() {
        if (TextUtils.isEmpty(cityName)) {
            refreshLayout.finishRefresh(false);
            return;
        }
        loadCalendar();
        Map<String, Object> params = new HashMap();
        params.put("version", "v63");
        if (useCoordinates()) {
            params.put("lng", longitude);
            params.put("lat", latitude);
            params.put("point", "gaode");
        } else {
            params.put("city", cityName);
            if (!TextUtils.isEmpty(provinces))
                params.put("province", provinces);
        }
        Log.e("Map", "getRealTimeWeather:" + new Gson().toJson(params));
        HttpClient.send(getActivity(), new HttpRequest.Builder().params(params).url(ApiConfig.realTimeApi).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                String jsonData = (String) data;
                Log.e("Map", "getRealTimeWeather:" + jsonData);
                weatherData = new Gson().fromJson(jsonData, WeatherDataBean.class);
                if (weatherData!=null) {
                    Log.e("mAirBeanM",""+weatherData.getCity());
                    updateRealTimeViews();
                    loadManyDaysBase();
                    refreshLayout.finishRefresh(true);
                    dismissLoading();
                }

            }

            @Override
            public void onError(String msg) {
                refreshLayout.finishRefresh(false);
                dismissLoading();
                ToastUtil.showSystemToast(getActivity(), msg);
            }
        });

    }


    /**
     * Copies the stored row into this page's fields and into the manager's static city type, spot
     * and district, and reloads the background from the row's cached image. The row stores
     * coordinates as latitude:longitude, so 30.27:120.15 gives latitude 30.27 and longitude
     * 120.15; a string without a colon throws inside the try and the old coordinates stay. Only
     * the location page publishes its title as locatedCityName.
     */
    private void applyCityManage() {
        ZQWeatherManagerFragment.cityType  =  cityManage.getType();
        ZQWeatherManagerFragment.spot = cityManage.getSpot();
        LogUtil.log("isLocation",""+ new Gson().toJson(cityManage));
        loadWeatherImage(cityManage.getWeatherImage());
        cityName = cityManage.getCityName();
        showCityName = cityManage.getShowCityName();
        cityCode = cityManage.getCityCode();
        provinces = cityManage.getProvinces();
        ZQWeatherManagerFragment.locationDistrict = cityManage.getStreet();
        street = cityManage.getStreet();
        try {
            if (!TextUtils.isEmpty(cityManage.getLocationLatLng())) {
                longitude = cityManage.getLocationLatLng().split(":")[1];
                latitude = cityManage.getLocationLatLng().split(":")[0];
            }
        }catch ( Exception e){}

         if(isLocated)
             ZQWeatherManagerFragment.locatedCityName = showCityName;

    }

    /**
     * Writes this page's latest weather back to the database. The location page finds its row by
     * the location flag, and other pages by display name. When no row matches, or none is held, a
     * new CityManage is filled and inserted; otherwise the held row is updated. Nothing is written
     * without a real-time result and a city name.
     */
    private void saveCityManage() {
        boolean existInDb = false;
        if (isLocated){
            existInDb =  CityManageDao.getInstance().countByLocation("isLocation")>0;
        }else
            existInDb =   CityManageDao.getInstance().countByShowCityName(showCityName)>0;

        if (!existInDb || cityManage == null) {
            cityManage = new CityManage();
        }
        if (weatherData ==null||TextUtils.isEmpty(cityName))return ;
        cityManage.setTempHigh(weatherData.getTem1());
        cityManage.setTempLow(weatherData.getTem2());
        cityManage.setWeatherType(weatherData.getWea());
        cityManage.setWeatherImage(weatherData.getWea_img());
        cityManage.setCityCode(cityCode);
        cityManage.setCityName(cityName);
        cityManage.setShowCityName(showCityName);
        cityManage.setLocation(isLocated?"isLocation":"noLocation");
        cityManage.setStreet(street);
        cityManage.setProvinces(provinces);

        if (isLocated){
            // Latitude is stored first, in the order applyCityManage splits.
            cityManage.setLocationLatLng(latitude+":"+longitude);
        }

        if (existInDb) {
            CityManageDao.getInstance().update(cityManage);
        } else {
            CityManageDao.getInstance().insert(cityManage);
        }
        // Reloads the shared static list so other pages see the row just written, location rows
        // first as reloadFragments orders the pages.
        List<CityManage> stored = CityManageDao.getInstance().getAll();
        // Boolean.compare puts false before true, so rows flagged isLocation come first;
        // Collections.sort is stable, so the other rows keep the DAO order. For example,
        // noLocation A, isLocation B, noLocation C becomes B, A, C.
        Collections.sort(stored, (a, b) -> Boolean.compare(!"isLocation".equals(a.getLocation()), !"isLocation".equals(b.getLocation())));
        ZQWeatherManagerFragment.cityManages = stored;

    }

    /**
     * Draws the real-time header. The airIcon check skips drawing before initViews has run; the
     * event and the save at the end run either way.
     */
    private void updateRealTimeViews() {
        if (weatherData != null&&airIcon!=null) {
            // In spot mode, today's sunrise and sunset come from spot day 0, and hourly entries
            // are overwritten pairwise up to the shorter list. The first spot hour also becomes
            // the current weather, icon and temperature.
            if (isSpotLocation() && !CollectionUtil.isEmpty(weatherData.getHours()) && !CollectionUtil.isEmpty(spotWeather.getData())) {
                ManyWeatherDataBean spot = spotWeather.getData().get(0);
                weatherData.setSunrise(spot.getSunrise());
                weatherData.setSunset(spot.getSunset());

                LogUtil.log("playText",""+spot.getWea_day()+"---"+spot.getWea_night());

                LogUtil.log("datumHours","我进来了"+(spot.getHours() == null ? 0 : spot.getHours().size())+"-----"+weatherData.getHours().size());
                if (!CollectionUtil.isEmpty(spot.getHours())) {
                    LogUtil.log("datumHours","我进来了");
                    int length = spot.getHours().size()<weatherData.getHours().size()?spot.getHours().size():weatherData.getHours().size();
                    for (int i=0;i<length;i++){
                        Weather24HoursBean spotListHour = spot.getHours().get(i);
                        Weather24HoursBean weatherListHour = weatherData.getHours().get(i);
                        if (i == 0){
                            weatherData.setWea_img(spotListHour.getWea_img());
                            weatherData.setWea(spotListHour.getWea());
                            weatherData.setTem(spotListHour.getTem());
                            LogUtil.log("datumHours","我进来了"+spotListHour.getWea());
                        }
                        weatherListHour.setHours(spotListHour.getHours());
                        weatherListHour.setWea(spotListHour.getWea());
                        weatherListHour.setWea_img(spotListHour.getWea_img());
                        weatherListHour.setTem(spotListHour.getTem());
                        weatherListHour.setWin(spotListHour.getWin());
                        weatherListHour.setWin_speed(spotListHour.getWin_speed());

                    }
                }
            }
            // The air value goes to the level helpers as text; the label is the level followed by
            // the raw value, so 45 gives the level name, a space and 45.
            airIcon.setImageResource(AirUtils.getLevelIconRes(weatherData.getAir()+""));
            if (!TextUtils.isEmpty(weatherData.getAir())) {
                airText.setText(AirUtils.getLevel(Float.valueOf(weatherData.getAir())) + " " + weatherData.getAir());
            }
            airLayout.setVisibility(View.VISIBLE);

            String weatherTypeText = weatherData.getWea();
            // The temperature and symbol keep the view's text size; only the weather text after
            // them is set to 60 px. With tem 25, a one-character symbol and weather 晴, tempLength
            // is 3 and combinedLength is 4, so the span covers index 3 to 4, the character 晴.
            SpannableString spannableString = new SpannableString(weatherData.getTem() + WeatherDataBean.getTemSymbol() + weatherTypeText);
            int tempLength = (weatherData.getTem() + WeatherDataBean.getTemSymbol()).length();
            int combinedLength = (weatherData.getTem() + WeatherDataBean.getTemSymbol() + weatherTypeText).length();
            spannableString.setSpan(new AbsoluteSizeSpan(60), tempLength, combinedLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temperatureText.setText(spannableString);

            // The update time is the local clock when drawing happens, not a value from the
            // response.
            updateTimeText.setText("更新时间：" + DateUtils.formatNow(DateUtils.TIME_PATTERN));
            // Publishes the title only when this is the manager's current page.
            updateCityTitle(showCityName);
            showWind(weatherData);
            humidityText.setText("湿度 "+ weatherData.getHumidity());
            visibilityText.setText("可见度 " + weatherData.getVisibility());
            pressureText.setText("气压 " + weatherData.getPressure() + "hPa");

            // Only the first alarm is shown, as its type, its level and 预警. Without alarms the
            // layout becomes INVISIBLE rather than GONE, so it keeps its space, and the icon and
            // text are reset.
            if (weatherData.getAlarm() != null && weatherData.getAlarm().size() > 0) {
                AirUtils.setColorBackground(alarmIcon, weatherData.getAlarm().get(0).getAlarm_level());
                alarmText.setText(weatherData.getAlarm().get(0).getAlarm_type() + weatherData.getAlarm().get(0).getAlarm_level() + "预警");
                alarmLayout.setVisibility(View.VISIBLE);
            } else {
                alarmLayout.setVisibility(View.INVISIBLE);
                AirUtils.setColorBackground(alarmIcon, "蓝色");
                alarmText.setText("暂无预警信息");
            }
            // The sun view gets sunrise, sunset and the current time in the same time pattern.
            sunView.setSunTimes(weatherData.getSunrise(), weatherData.getSunset(), DateUtils.formatNow(DateUtils.TIME_PATTERN));
            Log.e("weather24HoursAdapter", lastWeatherImage+"---"+weatherData.getWea_img());
            loadWeatherImage(weatherData.getWea_img());
            hoursRecycler.smoothScrollBy(0,0);
            hoursRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hoursRecycler.smoothScrollBy(1,0);
                }
            },100);
        }
        // The city-list event and the database save follow even when the header was not drawn.
        EventBus.getDefault().post(new CityManagerUpdateEvent());
        saveCityManage();

    }

    /**
     * Coordinates are used only on page 0, only when both values are set, and never when the
     * static location type is 1002. A located first page with coordinates sends lng, lat and
     * point; every other page sends its city name.
     */
    private boolean useCoordinates() {
        return latitude != null && longitude != null && viewIndex == 0 && 1002 != CityManage.getLocationType();
    }
    /**
     * Spot mode needs both a parsed spot response and the static location type 1002, which
     * requestWeather sets from the row.
     */
    private boolean isSpotLocation() {
        return spotWeather != null && 1002 == CityManage.getLocationType();
    }
    /**
     * The location page with a stored row shows that row's weather at once and also starts
     * locating, which may request again; without a row, a loading dialog covers the wait. Other
     * pages just load their row's weather, and do nothing when no row was given.
     */
    private void refreshData() {

        if (isLocated) {
            if (cityManage!=null){
                applyCityManage();
                requestWeather();
            }else {
                showLoading();
                // The location page with no stored row: the callbacks fill this one, and
                // saveCityManage finds it as the location row.
                cityManage = new CityManage();
                cityManage.setLocation("isLocation");
            }
            LocationHelper locationHelper = new LocationHelper();
            locationHelper.locate(getActivity(), new LocationHelper.LocationCallback() {
                // On a fix, the district, coordinates and row fields are updated and saved. A new
                // request runs only when the current title or province differs from the saved
                // defaults; it then requests by the located city name with the default code,
                // province and title. When both match, the request already made from the stored
                // row stands.
                @Override
                public void onLocationSuccess(String city, String district, String latlng, String extraInfo) {
                    ZQWeatherManagerFragment.locationDistrict = district;
                    street = district;
                    // latlng has latitude first, as in the stored rows.
                    longitude = latlng.split(":")[1];
                    latitude = latlng.split(":")[0];
                    cityManage.setType(1001);
                    cityManage.setSpot("");
                    cityManage.setCode(city);
                    cityManage.save();
                    String defaultProvince = ConfigPrefs.getString(getActivity(),"default_provinces","");
                    ZQWeatherManagerFragment.locatedCityName = showCityName;
                    String defaultCode = ConfigPrefs.getString(getActivity(),"default_city_code","");
                    String defaultCity = ConfigPrefs.getString(getActivity(),"default_city","");

                    if (!showCityName.equals(defaultCity) || !defaultProvince.equals(provinces)) {
                        Log.e("cityCode", city+"--"+defaultProvince);
                        cityName = city;
                        cityCode = defaultCode;
                        provinces = defaultProvince;
                        showCityName = defaultCity;
                        requestWeather();
                    }
                }
                // Without a fix, the saved defaults are used, with 北京 names when none are saved.
                // The coordinates string is split the same latitude:longitude way, and a split
                // failure keeps the earlier coordinates.
                @Override
                public void onLocationFailed() {
                    cityCode = ConfigPrefs.getString(getActivity(),"default_city_code","北京");
                    cityName = ConfigPrefs.getString(getActivity(),"default_city_name","北京");
                    showCityName = ConfigPrefs.getString(getActivity(),"default_city","北京市");
                    provinces = ConfigPrefs.getString(getActivity(),"default_provinces","北京");
                    try {
					       String lngLat = ConfigPrefs.getString(getActivity(), "longitude_latitude", "39.92:116.46");
                            longitude = lngLat.split(":")[1];
                            latitude = lngLat.split(":")[0];
                        }catch (Exception e){

                        }
                        requestWeather();

                }
            });

        } else {
            if (cityManage != null) {
                applyCityManage();
                // Background and title are drawn from the stored row before the network answers.
                loadWeatherImage(cityManage.getWeatherImage());
                updateCityTitle(showCityName);
                requestWeather();
            }

        }

    }

    /**
     * Days without a weather text, or not loaded yet, open nothing. The live hourly list is
     * copied into day 0 before the bean is passed on.
     */
    private void openWeatherDetail(int index) {
        if (index >= manyDaysAdapter.getData().size() || manyDaysAdapter.getData().get(index).getWea() == null) return;
        if (weatherData!=null&&!CollectionUtil.isEmpty(weatherData.getHours())) {
            manyWeather.getData().get(0).setHours(weatherData.getHours());
        }
        // These fields are set on the shared manyWeather bean itself, so they stay on it after the
        // screen opens.
        manyWeather.setCity(showCityName);
        manyWeather.setStreet(street);
        manyWeather.setSelectedPosition(index);
        Intent intent = new Intent(getActivity(), ZQWeatherDetManagerActivity.class);
        intent.putExtra("BEAN_DATA", manyWeather);
        startActivity(intent);
    }

    /**
     * Switches this page to another stored row. The comparison runs before applyCityManage copies
     * the new values, so it sees the old city; a null row keeps needFetchWeather true and
     * refetches the current city. Before the view exists, only the fields change.
     */
    public void onCityChanged(CityManage cityManage) {

        boolean needFetchWeather = true;
        if (cityManage != null) {
            needFetchWeather = !cityName.equals(cityManage.getCityName()) || !provinces.equals(cityManage.getProvinces());
            this.cityManage = cityManage;
            applyCityManage();
        }
        if (needFetchWeather &&  refreshLayout != null) {
            requestWeather();
        } else if ( refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }

    }
    /**
     * Publishes the row's type into CityManage's static location type, which useCoordinates and
     * isSpotLocation read, then chooses the path. Type 1002 starts with the spot request, which
     * leads on to the real-time one; other types start with the real-time request.
     */
    private void requestWeather(){
        LogUtil.log("sssssssssssssssssss",""+cityManage.getType());
            CityManage.setLocationType(cityManage.getType());
            if (1002 == cityManage.getType()){
                loadSpotWeather();
            }else
                loadRealTimeWeather();
    }

    /**
     * Saves the choice, highlights the active button and shows only the matching recycler, then
     * gives both recyclers the same delayed nudge as a forecast load.
     */
    public void setCurveStyle(boolean style) {
        ConfigPrefs.putBoolean(getActivity(), "CURVE_WEA_STYLE", style);
        if (style) {
            curveStyleButton.setTextColor(getResources().getColor(R.color.white));
            listStyleButton.setTextColor(getResources().getColor(R.color.weather_day_color));
            curveStyleButton.setBackgroundResource(R.drawable.button_bg2);
            listStyleButton.setBackgroundResource(0);
            manyDaysRecycler.setVisibility(View.GONE);
            curveRecycler.setVisibility(View.VISIBLE);
        } else {
            curveStyleButton.setTextColor(getResources().getColor(R.color.weather_day_color));
            listStyleButton.setTextColor(getResources().getColor(R.color.white));
            curveStyleButton.setBackgroundResource(0);
            listStyleButton.setBackgroundResource(R.drawable.button_bg2);
            manyDaysRecycler.setVisibility(View.VISIBLE);
            curveRecycler.setVisibility(View.GONE);
        }
        manyDaysRecycler.smoothScrollBy(0,0);
        curveRecycler.smoothScrollBy(0,0);
        manyDaysRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                manyDaysRecycler.smoothScrollBy(0,1);
                curveRecycler.smoothScrollBy(1,0);
            }
        },100);
    }

    /**
     * Only the page currently shown in the manager updates the city title, and publishes its data.
     */
    private void updateCityTitle(String cityName) {
        // A null title publishes nothing.
        if (cityName==null||viewIndex!=managerFragment.getCurrentPage())return;
            managerFragment.postCityChange(cityName, isLocated);
            syncManagerFields();
    }

    /**
     * Both icons use the same AirUtils.isNight() result, so they pick the same day or night
     * variant. Each temperature line reads 气温： then high/low with the symbol.
     */
    private void updateDayViews(ManyWeatherDataBean day, ManyWeatherDataBean night) {
        dayWeatherText.setText(day.getWea());
        nightWeatherText.setText(night.getWea());
        dayIcon.setImageResource(WeatherUtil.getWeatherIconRes(day.getWea_img(),AirUtils.isNight()));
        nightIcon.setImageResource(WeatherUtil.getWeatherIconRes(night.getWea_img(),AirUtils.isNight()));
        dayTempText.setText("气温：" + day.getTem1() + "/" + day.getTem2() + WeatherDataBean.getTemSymbol());
        nightTempText.setText("气温：" + night.getTem1() + "/" + night.getTem2() + WeatherDataBean.getTemSymbol());

    }

    /**
     * Sets AirUtils.dayNightFlag from the best sunrise and sunset at hand: the real-time result,
     * else the stored row, else none. loadWeatherImage compares that flag with lastDayNightFlag.
     */
    public void updateSunTimes() {
        if (weatherData != null) {
            AirUtils.computeDayNightFlag(weatherData.getSunrise(), weatherData.getSunset());
        } else if (cityManage != null) {
            AirUtils.computeDayNightFlag(cityManage.getSunrise(), cityManage.getSunset());
        } else {
            AirUtils.computeDayNightFlag(null, null);
        }
    }




    /**
     * Starts at -1, so the first image load after binding reloads unless AirUtils.dayNightFlag is
     * also -1.
     */
    public int lastDayNightFlag = -1;

    private void loadWeatherImage(String wea_img) {
        // The flag is recomputed first so the check below sees the current day or night state.
        updateSunTimes();
        // Reloads the background and animation when the image key changes, when none was loaded
        // yet, or when the day/night flag differs from the one last used; nothing before the view
        // exists.
        if (backgroundImage != null && ((wea_img != null && (!wea_img.equals(lastWeatherImage) || TextUtils.isEmpty(lastWeatherImage))) || AirUtils.dayNightFlag != lastDayNightFlag)) {
            lastWeatherImage = wea_img;
            lastDayNightFlag = AirUtils.dayNightFlag;
            // The background picture and the Lottie animation both come from the same weather
            // image key.
            WeatherImageLoader.loadImage(getActivity(), WeatherUtil.getWeatherBackgroundRes(lastWeatherImage), backgroundImage);
            WeatherImageLoader.loadLottie(voiceAnimView, WeatherUtil.getWeatherDataPath(lastWeatherImage),lastWeatherImage);
        }
    }
    /**
     * Holds the last scroll offset from the scroll listener; until the first scroll it holds the
     * packed colour int built here, 2201331 with alpha 0.
     */
    private int scrollY = Color.argb(0, 33, 150, 243);

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Runs on the main thread for every registered page, so a style button on any page restyles
     * all pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void getCurveWeaStyleEvent(CurveWeaStyleEvent event){
        setCurveStyle(event.isCurve);
    }

    /**
     * EventBus registration lasts while the view exists, and onDestroyView undoes it; registering
     * the same object twice without unregistering makes EventBus throw. The init order matters:
     * initViews binds the fields, initListeners starts the first load, and initData loads the ad
     * and the scroll listener.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_weather_new, container, false);
        EventBus.getDefault().register(this);
        initViews(root);
        initListeners();
        initData();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops style events from reaching a page whose views are gone, and
        // dismissing the dialog keeps it from outliving its window.
        EventBus.getDefault().unregister(this);
        if (lifeIndexDialog != null) lifeIndexDialog.dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isLocated){
                boolean loadOnStart = managerFragment.loadOnStart;
        }
        // ViewPager2 resumes only the page it shows and never calls setUserVisibleHint.
        syncManagerFields();
    }



}
