/*
 * Shows air-quality details for one city: pollutant tiles, health advice, an hourly strip and a
 * multi-day strip, plus a ranking line and a feed ad. onCreateView binds views and adapters, reads
 * optional arguments, and then initListeners fires both weather requests. Later,
 * setUserVisibleHint repoints the page whenever the city selected in ZQWeatherManagerFragment
 * changes. The realtime response is stored in ZQWeatherManagerFragment.weatherData before
 * bindAirData and bindHourData read it, and the multi-day response goes to manyWeatherData before
 * bindDayData reads it. Each request goes either by coordinates or by city name, as useLocation
 * decides.
 */
package com.elvitro.zjtq.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQRankingActivity;
import com.elvitro.zjtq.activities.air.ZQAirHintActivity;
import com.elvitro.zjtq.adapter.ZQAir24HoursAdapter;
import com.elvitro.zjtq.adapter.ZQAir5DayAdapter;
import com.elvitro.zjtq.adapter.ZQAirAdapter;
import com.elvitro.zjtq.adapter.ZQHealthAdapter;
import com.elvitro.zjtq.bean.AirBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.RankingBean;
import com.elvitro.zjtq.bean.Weather24HoursBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.view.AirView;

import app.air2.AirUtils;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import ads.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import http.CollectionUtil;
import http.ApiConfig;
import http.HttpClient;
import http.HttpRequest;
import http.HttpCallback;

/**
 * 空气详情的页面
 */
public class ZQAirFragment extends Fragment {
    /**
     * Holds the feed ad; setUserVisibleHint asks for a new ad only while this container has no
     * child views.
     */
    private FrameLayout adContainer;
    private RecyclerView airRecycler;
    private FrameLayout bottomAdFrame;

    ///////////////////////////////////////////////////////////////////////////
    // 页面上的一些参数
    ///////////////////////////////////////////////////////////////////////////
    public String cityName = "";          // 城市名
    public String province = "";            // 省或自治区
    /**
     * Header label for the city, taken from the arguments (city plus street) or from the selected
     * CityManage; it is written to cityText only when non-null.
     */
    public String showCityName;
    /**
     * Sent only when useLocation() is true; replaced from the city's "lat:lng" string on a city
     * change. Null until a city has coordinates, so such a city is requested by name.
     */
    public String lng = null;
    public String lat = null;

    /**
     * 顶部城市名副标题、颜色，等跟随空气指数变动的布局和控件
     */
    private RelativeLayout headerLayout;
    private TextView cityText;
    private FrameLayout airBgFrame;
    private ImageView airIconView;   // 空气指数的图标

    /**
     * 刻度进度条
     */
    private AirView airView;

    /**
     * 当前空气指数的描述
     */
    private TextView airTipsView;

    private RecyclerView healthRecycler;

    /**
     * 头部背景色区域
     */
    private View airBgView;

    private RecyclerView hourRecycler;
    private RecyclerView dayRecycler;

    /**
     * Cached ranking list. Once it is non-null, loadRanking refilters it instead of requesting
     * again, and the click on the ranking row hands it to ZQRankingActivity.
     */
    RankingBean rankingBean;
    private LinearLayout rankingLayout;
    private View rootView;


    /**
     * 空气指标详情数据
     */
    private ArrayList<AirBean> airList;
    private ArrayList<AirBean> healthList;

    private ZQAirAdapter airAdapter;
    private ZQHealthAdapter healthAdapter;
    private ZQAir24HoursAdapter hoursAdapter;
    private ZQAir5DayAdapter dayAdapter;
    private TextView rankingText;

    ///////////////////////////////////////////////////////////////////////////
    // 主要的数据
    ///////////////////////////////////////////////////////////////////////////

    private ArrayList<Weather24HoursBean> hourList;
    private ArrayList<ManyWeatherDataBean> dayList;


    /**
     * Last AQI data that was bound; while it is null, setUserVisibleHint shows the gauge at zero
     * with a placeholder publish text.
     */
    AirBean airBean;
    /**
     * It is parsed with Integer.valueOf wherever it is used, so it must hold a plain integer such
     * as "75".
     */
    private String airLevel;   // 空气指数等级，和颜色都跟它有关

    public ZQAirFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求多天的天气情况
     */
    private void loadManyDaysWeather() {
        // No request is sent without a city name; cityName starts empty and is set only by the
        // arguments or by setUserVisibleHint.
        if (TextUtils.isEmpty(cityName)) return;
        Map<String, Object> map = new HashMap<>();
        // No responseClass is set on this request, so onSuccess receives raw JSON text and parses
        // it itself.
        map.put("version", "v91");
        map.put("ext", "hours,life,aqi");

        // Coordinates take priority when useLocation holds, with "point" marking which coordinate
        // system they use; otherwise the name is sent, and the province is added only when it is
        // non-empty.
        if (useLocation()) {
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("point", "gaode");
        } else {
            map.put("city", cityName);
            if (!TextUtils.isEmpty(province))
                map.put("province", province);
        }
        Log.e("Map", "getManyDaysWeather:"+new Gson().toJson(map));
        HttpRequest request = new HttpRequest.Builder()
                .params(map)
                .url(ApiConfig.manyDaysApi)
                .build();


        HttpClient.send(getActivity(), request,new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                Log.e("jsonM",json);
                ManyWeatherDataBean manyWeatherDataBean = new Gson().fromJson(json, ManyWeatherDataBean.class);
                // A null body or an empty day list leaves both the shared data and the strip
                // untouched, so the previous city's days stay on screen.
                if (manyWeatherDataBean == null || CollectionUtil.isEmpty(manyWeatherDataBean.getData())) {
                    return;
                }
                // bindDayData reads this shared static field rather than the local variable, so it
                // has to be assigned first.
                ZQWeatherManagerFragment.manyWeatherData = manyWeatherDataBean;
                bindDayData();
            }

            @Override
            public void onError(String message) {
                ToastUtil.showSystemToast(getActivity(),message);
            }
        });
    }


    /**
     * 排名
     */
    private void loadRanking() {
        if (rankingBean != null) { // 如果已经不是空,证明请求数据是已经在成功了,直接替换显示即可
            updateRankText(); // 更新空气排名
            return; // 直接返回
        }

        Map<String, Object> map = new HashMap<>();
        // Ascending order; updateRankText then shows the matching entry's getPm value against the
        // size of the list.
        map.put("order", "asc");

        HttpRequest request = new HttpRequest.Builder()
                .params(map)
                .url(ApiConfig.rankApi)
                .build();

        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                // Cached even when its list is empty; later calls only refilter it for the current
                // city.
                rankingBean = new Gson().fromJson(json, RankingBean.class);
                updateRankText();

            }

            @Override
            public void onError(String message) {
            }
        });
    }

    /**
     * 请求实时的天气情况
     */
    private void loadRealTimeWeather() {
        if (TextUtils.isEmpty(cityName)) return;
Log.e("mAirBeanA",ZQWeatherManagerFragment.cityName+"---");

        Map<String, Object> map = new HashMap<>();
        map.put("version", "v63");
        if (useLocation()) {
            map.put("lng", lng);
            map.put("lat", lat);
            map.put("point", "gaode");
        } else {
            map.put("city", cityName);
            if (!TextUtils.isEmpty(province))
                map.put("province", province);
        }
        Log.e("Map", "getRealTimeWeather:"+new Gson().toJson(map));

        // Because responseClass is set, onSuccess casts the result straight to WeatherDataBean
        // instead of parsing JSON.
        HttpRequest request = new HttpRequest.Builder()
                .params(map)
                .responseClass(WeatherDataBean.class)
                .url(ApiConfig.realTimeApi)
                .build();


        HttpClient.send(getActivity(), request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                WeatherDataBean weatherDataBean = (WeatherDataBean) result;
                if (weatherDataBean != null) {
                    // Stored before bindAirData runs, because that method reads the air level and
                    // tips from this shared field rather than from its argument.
                    ZQWeatherManagerFragment.weatherData = weatherDataBean;
                    bindAirData(weatherDataBean.getAqi());
                    bindHourData();
                }
            }

            @Override
            public void onError(String message) {

            }
        });


    }

    /**
     * 各项绑定数据
     *
     * @param data 空气指数详情
     */
    private void bindAirData(AirBean data) {
        // A missing AQI block leaves the page as it was, including any earlier city's values.
        if (data == null) return;
        airBean = data;
        Log.e("mAirBeanA",new Gson().toJson(data));
        if (showCityName != null)
            cityText.setText(showCityName + "");
        // 绑定 六状污染指标数据
        airList.clear();
        // Builds one tile per entry of AirBean.airArray. Indices 0 to 5 take pm2.5, pm10, O3, NO2,
        // SO2 and CO in that order, and any further index gets a title only.
        for (int i = 0; i < AirBean.airArray.length; i++) {
            AirBean airBean = new AirBean();
            airBean.setTitle(AirBean.airArray[i]);
            switch (i) {
                case 0:
                    airBean.setContent(data.getPm25());
                    airBean.setState(data.getPm25_desc());
                    break;

                case 1:
                    airBean.setContent(data.getPm10());
                    airBean.setState(data.getPm10_desc());
                    break;

                case 2:
                    airBean.setContent(data.getO3());
                    airBean.setState(data.getO3_desc());
                    break;

                case 3:
                    airBean.setContent(data.getNo2());
                    airBean.setState(data.getNo2_desc());
                    break;

                case 4:
                    airBean.setContent(data.getSo2());
                    airBean.setState(data.getSo2_desc());
                    break;

                case 5:
                    airBean.setContent(data.getCo());
                    airBean.setState(data.getCo_desc());
                    break;
            }
            airList.add(airBean);
        }
        airAdapter.setNewData(airList);

        // 绑定  健康建议指标 数据
        healthList.clear();
        // Title and icon come from parallel arrays at the same index, so healthIconArray must be
        // at least as long as healthArray. Indices 0 to 4 take getKouzhao through getJinghuaqi in
        // the order shown.
        for (int i = 0; i < AirBean.healthArray.length; i++) {
            AirBean healthBean = new AirBean();
            healthBean.setTitle(AirBean.healthArray[i]);
            healthBean.setIcon(AirBean.healthIconArray[i]);
            switch (i) {
                case 0:
                    healthBean.setContent(data.getKouzhao());
                    break;

                case 1:
                    healthBean.setContent(data.getWaichu());
                    break;

                case 2:
                    healthBean.setContent(data.getYundong());
                    break;

                case 3:
                    healthBean.setContent(data.getKaichuang());
                    break;

                case 4:
                    healthBean.setContent(data.getJinghuaqi());
                    break;
            }
            healthList.add(healthBean);
        }
        healthAdapter.setNewData(healthList);
        // 显示发布时间
        airView.publishTime = data.getUpdate_time();
        // Read from the shared weatherData, not from data. For example, "120" sets the gauge and
        // the hourly adapter to 120 and picks the badge, colors and backdrop through AirUtils.
        airLevel = ZQWeatherManagerFragment.weatherData.getAir(); // 当前的 aqi 空气指数

        if (!TextUtils.isEmpty(ZQWeatherManagerFragment.weatherData.getAir_tips())) {
            airTipsView.setText(ZQWeatherManagerFragment.weatherData.getAir_tips());
        }

        // When the level is empty, the previous gauge value and colors stay as they were.
        if (!TextUtils.isEmpty(airLevel)) {
            hoursAdapter.setCurrentAqi(Integer.valueOf(airLevel));
            airView.setAqiValue(Integer.valueOf(airLevel));
            airIconView.setImageResource(AirUtils.getLevelBadgeRes(airLevel));
            headerLayout.setBackgroundColor(AirUtils.getLevelColor(airLevel));
            airBgView.setBackgroundColor(AirUtils.getLevelColor(airLevel));
            airBgFrame.setBackgroundResource(AirUtils.getLevelIconRes(airLevel));
        }

        // Scrolls each list by zero now. After 100 ms it lays out the tips text again and scrolls
        // the two grids one pixel vertically and the hourly strip one pixel horizontally.
        airRecycler.smoothScrollBy(0, 0);
        healthRecycler.smoothScrollBy(0, 0);
        hourRecycler.smoothScrollBy(0, 0);
        airRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                airTipsView.requestLayout();
                airTipsView.postInvalidate();
                airRecycler.smoothScrollBy(0, 1);
                healthRecycler.smoothScrollBy(0, 1);
                hourRecycler.smoothScrollBy(1, 0);
            }
        }, 100);

        headerLayout.setFocusable(true);
        headerLayout.requestFocus();
    }


    /**
     * 绑定24小时预報
     */
    private void bindHourData() {
        // Replaces the list instead of appending to it. weatherData must already be set, which the
        // realtime callback does just before calling this.
        hourList.clear();
        hourList.addAll(ZQWeatherManagerFragment.weatherData.getHours() );
        hoursAdapter.setNewData(hourList);
        // Re-applies the current AQI after the hourly data is rebound; on the first load airLevel
        // was set moments earlier by bindAirData.
        if (!TextUtils.isEmpty(airLevel)) hoursAdapter.setCurrentAqi(Integer.valueOf(airLevel));
        hourRecycler.smoothScrollBy(0, 0);
        hourRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hourRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    /**
     * 绑定多日预报
     */
    private void bindDayData() {
        // Replaces the list with the shared manyWeatherData, which the multi-day callback assigns
        // before calling this.
        dayList.clear();
        dayList.addAll(ZQWeatherManagerFragment.manyWeatherData.getData());
        dayAdapter.setNewData(dayList);
        dayRecycler.smoothScrollBy(0, 0);
        dayRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dayRecycler.smoothScrollBy(1, 0);
            }
        }, 100);
    }

    /**
     * Wires the ranking click and then starts the first weather load, so it must run after
     * initViews has built the adapters and useArguments has set the city.
     */
    private void initListeners() {
        rankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), ZQRankingActivity.class);
                mIntent.putExtra("city", cityName);
                mIntent.putExtra("provinces", province);
                // This may still be null if the ranking request has not returned yet.
                mIntent.putExtra("rankingBean", rankingBean);
                startActivity(mIntent);
            }
        });
        refreshWeather();
    }


    /**
     * Looks up the views and creates the four adapters and their backing lists; every bind method
     * assumes this has already run.
     */
    private void initViews() {
        headerLayout = rootView.findViewById(R.id.fragment_air_layout_header);
        cityText = rootView.findViewById(R.id.fragment_air_text_city);
        airBgFrame = rootView.findViewById(R.id.fragment_air_frame_bg);
        airIconView = rootView.findViewById(R.id.fragment_air_img_icon_air);
        airView = rootView.findViewById(R.id.fragment_air_view);
        airTipsView = rootView.findViewById(R.id.fragment_air_text_tips);
        airRecycler = rootView.findViewById(R.id.fragment_air_list_air);
        healthRecycler = rootView.findViewById(R.id.fragment_air_list_health);
        hourRecycler = rootView.findViewById(R.id.fragment_air_list_hours);
        dayRecycler = rootView.findViewById(R.id.fragment_air_list_day);
        bottomAdFrame = rootView.findViewById(R.id.fragment_air_frame_bottom);
        rankingLayout = rootView.findViewById(R.id.fragment_air_layout_ranking);
        airBgView = rootView.findViewById(R.id.fragment_air_bg_view);
        adContainer = rootView.findViewById(R.id.fragment_air_frame_ad);

        rankingText = rootView.findViewById(R.id.fragment_air_text_ranking);

        // From Android M up, the header height grows by the status bar height; for example, a 200
        // px header with a 72 px bar becomes 272 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            // 为toolbar增加一个内边距 , 以保证不会被statusBar覆盖
            ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
            layoutParams.height += statusBarHeight;
            headerLayout.setLayoutParams(layoutParams);
        }

        ///////////////////////////////////////////////////////////////////////////
        // 空气详情列表布局
        ///////////////////////////////////////////////////////////////////////////
        airList = new ArrayList<>();
        // Three-column grid for the pollutant tiles.
        airRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        airAdapter = new ZQAirAdapter();
        airRecycler.setAdapter(airAdapter);
        airAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the hint screen with the clicked tile's title and value.
                Intent itemintent = new Intent(getActivity(), ZQAirHintActivity.class);
                itemintent.putExtra("title", airAdapter.getData().get(position).getTitle());
                itemintent.putExtra("air", airAdapter.getData().get(position).getContent());
                startActivity(itemintent);
            }


        });
        // 因为在nsv里面 所以要强制让他不能滑动
        airRecycler.setNestedScrollingEnabled(false);


        ///////////////////////////////////////////////////////////////////////////
        // 健康建议，主要是防护措施文案
        ///////////////////////////////////////////////////////////////////////////
        healthRecycler.setNestedScrollingEnabled(false);
        healthList = new ArrayList<>();
        // Two-column grid for the health tiles.
        healthRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        healthAdapter = new ZQHealthAdapter();
        healthRecycler.setAdapter(healthAdapter);


        ///////////////////////////////////////////////////////////////////////////
        // 空气质量曲线预报
        ///////////////////////////////////////////////////////////////////////////
        hourList = new ArrayList<>();
        // Horizontal strip for the hourly AQI, bound by bindHourData.
        hourRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        hoursAdapter = new ZQAir24HoursAdapter(getActivity());
        hourRecycler.setAdapter(hoursAdapter);

        ///////////////////////////////////////////////////////////////////////////
        // 未来天气预报
        ///////////////////////////////////////////////////////////////////////////
        dayList = new ArrayList<>();
        dayRecycler.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new ZQAir5DayAdapter(getActivity());
        dayRecycler.setAdapter(dayAdapter);

    }


    /**
     * 判断是否使用经纬度请求，否则用城市名请求
     */
    private boolean useLocation() {
        // lat and lng stay null until a city with coordinates is shown; then the position and
        // location type decide the branch.
        return lat != null && lng != null &&
                ZQWeatherManagerFragment.currentPosition == 0
                && 1002 != CityManage.getLocationType();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_air, container, false);
        // The order matters: views and adapters come first, then the arguments may set the city,
        // then initListeners sends the requests that need both.
        initViews();
        useArguments();
        initListeners();

        return rootView;
    }

    /**
     * ZQAirDetailsActivity hosts this page outside a pager, where setUserVisibleHint never comes:
     * the city is taken from its arguments ("lat:lng" as cities store it), and the ranking and the
     * ad load here.
     */
    private void useArguments() {
        // Without arguments the city stays empty, so both weather requests skip until
        // setUserVisibleHint supplies a city.
        Bundle args = getArguments();
        if (args == null) return;
        cityName = args.getString("city_name", "");
        // The province is cleared, so requests go by name alone, and updateRankText matches only
        // entries whose province is empty.
        province = "";
        String street = args.getString("Street");
        // For example, city "A" with street "B" is shown as "A B".
        showCityName = TextUtils.isEmpty(street) ? cityName : cityName + " " + street;
        String latLng = args.getString("longitude_latitude");
        // For example, "30.5:114.3" gives lat "30.5" and lng "114.3"; a value without a colon
        // leaves both null.
        if (!TextUtils.isEmpty(latLng) && latLng.contains(":")) {
            lat = latLng.split(":")[0];
            lng = latLng.split(":")[1];
        }
        loadRanking();
        loadAd();
    }

    private void updateRankText() {
        if (rankingBean != null) {
            // The text is cleared first, so a city that is missing from the list shows no rank at
            // all.
            rankingText.setText("");
            if (CollectionUtil.isEmpty(rankingBean.getList())) {
                return;
            }
            for (int i = 0; i < rankingBean.getList().size(); i++) {
                RankingBean pm25Bean = rankingBean.getList().get(i);
                // Each match rewrites the text, so the last matching entry wins. It shows the
                // getPm value followed by the list size in gray, for example "35/300".
                if (pm25Bean.getCity().equals(cityName) && pm25Bean.getProvince().equals(province) ) {
                    rankingText.setText(Html.fromHtml(pm25Bean.getPm()
                            + "<font color='#999999'>/" + rankingBean.getList().size() + "</font>"));
                }
            }


        }
    }

    /**
     * Sends both requests; their callbacks return independently, so the day strip and the AQI
     * section may update in either order.
     */
    private void refreshWeather() {
        loadManyDaysWeather();
        loadRealTimeWeather();
    }


    /**
     * fragment 可见时检查当前城市，城市变化时刷新
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // dayRecycler is null until onCreateView runs, so a hint that arrives before the views
            // exist is ignored.
            if (dayRecycler == null) return;
            if (adContainer.getChildCount() < 1) {
                loadAd();
            }

            // Any exception, for example currentPosition being outside cityManages, silently ends
            // the rest of this block, including loadRanking.
            try {
                if (airBean == null) {
                    airView.publishTime = "暂无更新";
                    airView.setAqiValue(0);
                }

                // 要保证这个cityName 是正确的
                CityManage localCityManagerBean = ZQWeatherManagerFragment.cityManages
                        .get(ZQWeatherManagerFragment.currentPosition);

                // Refreshes only when the city or province differs from this page's values, so
                // revisiting the same city just re-filters the ranking.
                if (!cityName.equals(localCityManagerBean.getCityName())
                        || !province.equals(localCityManagerBean.getProvinces()))
                {
                    // "lat:lng" is split on the colon. A value with no colon throws before either
                    // field is assigned and is swallowed, and an empty value also keeps the
                    // previous coordinates.
                    try {
                        if(!TextUtils.isEmpty(localCityManagerBean.getLocationLatLng())){
                            lng = localCityManagerBean.getLocationLatLng().split(":")[1];
                            lat = localCityManagerBean.getLocationLatLng().split(":")[0];
                        }
                    } catch (Exception e) {

                    }
                    cityName = localCityManagerBean.getCityName();
                    province = localCityManagerBean.getProvinces();
                    showCityName = localCityManagerBean.getShowCityName();
                    refreshWeather();
                }
                // Runs on every visible hint, even when the city did not change; with a cached
                // ranking it only refilters the text.
                loadRanking();
            } catch (Exception e) {
            }
        }
    }


    private void loadAd() {
       // Creates a new AdManager on each call to fill adContainer; callers load an ad only when
       // the container is empty or once from the arguments.
       new AdManager().showFeedAd(getActivity(), "4", 35, new FrameLayout[]{adContainer}, "1");
    }
}
