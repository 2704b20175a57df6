/*
 * Hosts a ViewPager2 with one ZQWeatherFragment page per saved city, reading the cities from
 * CityManageDao and putting those marked "isLocation" first. onCreateView registers with the
 * default EventBus, builds the pages through reloadFragments and then adds the page-change
 * callback, and onDestroyView unregisters. Page changes and rebuilds publish a CityBean through
 * postCityChange, which this fragment also receives to update its title and location icon. Other
 * events jump to a page, or rebuild the pages when the saved city count changes. The page list,
 * city list, current position and selected city names are public static fields, shared across
 * instances and readable by other classes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQSettingActivity;
import com.elvitro.zjtq.activities.city.ZQCityManagerActivity;
import com.elvitro.zjtq.adapter.ZQViewPage2FragmentAdapter;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.Event.UpdateLocationCity;
import com.elvitro.zjtq.bean.JiangYuBean;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.bean.WeatherManagerEvent;
import com.elvitro.zjtq.view.BezierRoundView;

import java.util.ArrayList;
import java.util.List;

import db.CityManageDao;

import http.CollectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DisplayUtils;
import app.util.StatusBarUtil;
import app.util.WeatherUtil;

public class ZQWeatherManagerFragment extends Fragment {
    private ViewPager2 viewPager;

    private ImageView settingButton;
    private ImageView cityManagerButton;

    private AppCompatTextView cityTitle;
    private AppCompatTextView subtitle;
    private ImageView locationIcon;
    private RelativeLayout topBar;

    private ZQViewPage2FragmentAdapter pagerAdapter;
    private BezierRoundView pageIndicator;

    private View rootView;
    /**
     * Holds the hashCode of each page fragment in page order. It is handed to the pager adapter
     * together with fragments and rebuilt along with it.
     */
    private List<Integer> fragmentHashes = new ArrayList<>();

    /**
     * Chooses which page reloadFragments lands on: true gives the first page, false the last. It
     * keeps its value between rebuilds, and getWeatherManagerEvent sets it before rebuilding.
     */
    private boolean locationFirst = true;
    public boolean loadOnStart = true;


    /**
     * Written by reloadFragments from the city it selects, together with showCityName.
     */
    public static String cityName = "";

    /**
     * Read by getCityBean, which appends it to the title of a location city when it is non-empty.
     */
    public static String locationDistrict = "";

    public static String showCityName = "";

    public static String provinces="";

    public static String locatedCityName = "";
    public static String cityCode = "";

    public static String spot;

    public static String longitude;
    public static String latitude;

    public static WeatherDataBean weatherData;
    public static ManyWeatherDataBean manyWeatherData;


    /**
     * Index of the page being shown, kept up to date by the page callback and by reloadFragments.
     */
    public static int currentPosition;
    /**
     * fragments and cityManages are replaced with new lists on each initViews. When saved cities
     * exist, reloadFragments fills both in the same order, so a page index also indexes that
     * page's city.
     */
    public static ArrayList<Fragment> fragments;
    public static List<CityManage> cityManages;
    public static int cityType;

    public static JiangYuBean jiangYuBean;
    /**
     * Stores the latest WeatherManagerEvent; reloadFragments clears it.
     */
    private WeatherManagerEvent lastEvent;

    private static void onLocationClick(View view) {

    }

    private void openSettings(View view) {
        getActivity().startActivity(new Intent(getActivity(), ZQSettingActivity.class));
    }

    private void openCityManager(View view) {
        // Ignores the tap when WeatherUtil reports a double click, so the city manager is not
        // started twice.
        if (WeatherUtil.isDoubleClick()) {
            return;
        }
        getActivity().startActivity(new Intent(getActivity(), ZQCityManagerActivity.class));
    }


    private static void onTopBarClick(View view) {
    }

    /**
     * Hides the indicator when there are zero or one pages. Otherwise it sizes the indicator at
     * 13dp per page and starts it half its width left of screen centre, then 33dp further left.
     * With 4 pages the width is 52dp, so it starts 26dp plus 33dp left of centre.
     */
    private void updatePageIndicator() {
        if (fragments.size() <= 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        pageIndicator.setViewWidth(fragments.size() * DisplayUtils.dp2px(getActivity(), 13));
        int centerX = DisplayUtils.getScreenWidth(getContext()) / 2;
        int viewWidth = pageIndicator.getViewWidth();
        int centeredStartX = centerX - (viewWidth / 2);
        pageIndicator.setStartX(centeredStartX - DisplayUtils.dp2px(getActivity(), 33));
        pageIndicator.setRoundCount(fragments.size());
        pageIndicator.invalidate();
        pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter over the current lists each time, so a rebuild replaces the pager's
     * content. The indicator is resized before it is bound to the pager.
     */
    private void setupPager() {
        pagerAdapter = new ZQViewPage2FragmentAdapter(this, fragments, fragmentHashes);
        viewPager.setAdapter(pagerAdapter);
        updatePageIndicator();
        pageIndicator.bindViewPager(viewPager);
    }

    protected void initPageListener() {
        // This listener replaces the top bar listener set in initViews; both handlers have empty
        // bodies.
        topBar.setOnClickListener(view -> onLocationClick(view));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every page is cast to ZQWeatherFragment, which holds because reloadFragments
                // creates only that type. The page refreshes its sun times, and its scroll value
                // is passed to setTopBarColor.
                ZQWeatherFragment currentFragment = (ZQWeatherFragment) fragments.get(position);
                currentFragment.updateSunTimes();
                setTopBarColor(currentFragment.getScrollY());
                // With saved cities, the city at the same index is passed to the page and its name
                // is posted, and only page 0 is posted as a location city. Without saved cities,
                // the single page's own showCityName is posted instead.
                if (!CollectionUtil.isEmpty(cityManages)) {
                    CityManage cityManager = cityManages.get(position);

                    currentFragment.onCityChanged(cityManager);

                    //更新头部数据
                    if (position == 0) {
                        postCityChange(cityManager.getShowCityName(), true);
                    } else {
                        postCityChange(cityManager.getShowCityName(), false);
                    }
                } else {
                    if (position == 0) {
                        postCityChange(currentFragment.showCityName, true);
                    } else {
                        postCityChange(currentFragment.showCityName, false);
                    }
                }
                currentPosition = position;

            }
        });
    }


    /**
     * Must run before initPageListener, which uses the pager and the fragments list set here.
     */
    protected void initViews(View view) {
        // Registered per created view and unregistered when the view is destroyed.
        EventBus.getDefault().register(this);
        viewPager = view.findViewById(R.id.vp);
        settingButton = view.findViewById(R.id.iv_setting);
        cityManagerButton = view.findViewById(R.id.iv_city_manage);
        cityTitle = view.findViewById(R.id.tv_title);
        locationIcon = view.findViewById(R.id.iv_location);
        topBar = view.findViewById(R.id.rl_top);
        pageIndicator = view.findViewById(R.id.pi);
        subtitle = view.findViewById(R.id.tv_subtitle);

        settingButton.setOnClickListener(view1 -> openSettings(view1));
        cityManagerButton.setOnClickListener(view1 -> openCityManager(view1));
        topBar.setOnClickListener(view1 -> onTopBarClick(view1));

        // 获取状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later the top bar grows by the status bar height. The height is added
            // to the layout height, so that height has to be a fixed pixel size rather than a
            // match or wrap constant.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());

            // 调整顶部栏高度，增加状态栏高度
            // 获取原始高度
            int originalHeight = topBar.getLayoutParams().height;

            int adjustedHeight = originalHeight + statusBarHeight;

            // 设置调整后的高度
            ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
            layoutParams.height = adjustedHeight;
            topBar.setLayoutParams(layoutParams);
        }

        fragments = new ArrayList();
        cityManages = new ArrayList();

        // Builds the pages immediately, so fragments holds at least one page once initViews
        // returns.
        reloadFragments();
    }


    /**
     * Receives each CityBean, including those from postCityChange, on the main thread. The
     * location icon follows isLocation. The title is the city name, with locationDistrict added
     * for a location city when it is set, and end ellipsizing is turned on once the district
     * exceeds six characters. An empty name leaves the title unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityBean(CityBean cityBean) {
        if (cityBean == null) {
            return;
        }
        if (!cityBean.isLocation()) {
            locationIcon.setVisibility(View.GONE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(cityBean.getCityZh())) {
            if (cityBean.isLocation()) {
                if (!TextUtils.isEmpty(locationDistrict)) {
                    if (locationDistrict.length() > 6) {
                        cityTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    cityTitle.setText(cityBean.getCityZh() + " " + locationDistrict);
                } else {
                    cityTitle.setText(cityBean.getCityZh());
                }
            } else {
                cityTitle.setText(cityBean.getCityZh());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdateLocationCity(UpdateLocationCity event) {
        Log.e("WeatherManagerEvent", "locationCity-" + event.getCityManager().getCity());
        // Moves to the first page with animation and hands it the new location city. Page 0 always
        // exists after initViews.
        viewPager.setCurrentItem(0, true);
        ZQWeatherFragment currentFragment = (ZQWeatherFragment) fragments.get(0);
        currentFragment.onCityChanged(event.getCityManager());
    }

    /** A city tapped in ZQCityManagerActivity: its page is shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManage(CityManage cityManage) {
        // Selects, without animation, the page whose city has the same base object id. If several
        // match the last one wins, and no match leaves the current page unchanged.
        for (int i = 0; i < cityManages.size(); i++) {
            if (cityManages.get(i).getBaseObjId() == cityManage.getBaseObjId()) viewPager.setCurrentItem(i, false);
        }
    }

    /**
     * Rebuilds the pages when the saved city count no longer matches the page count, or when
     * exactly one city is saved. More cities than pages means the rebuild lands on the last page,
     * and fewer means it returns to page 0. For example, 2 pages and 3 saved cities set
     * locationFirst to false and show page index 2. An empty list, or an equal count above one,
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeatherManagerEvent(WeatherManagerEvent event) {
        lastEvent = event;
        List<CityManage> cityManageList = CityManageDao.getInstance().getAll();
        Log.e("mCityManageList", "" + cityManageList.size());
        if (!CollectionUtil.isEmpty(cityManageList)&&cityManageList.size()>0) {
            if (cityManageList.size() != fragments.size()) {
                if (fragments.size() < cityManageList.size()) {
                    locationFirst = false;
                } else {
                    locationFirst = true;
                    currentPosition = 0;
                }
                reloadFragments();
            }else if (cityManageList.size()==1){
                locationFirst = true;
                currentPosition = 0;
                reloadFragments();
            }
        }
    }

    /**
     * Clears the three lists, then refills cityManages from the database with location-marked
     * cities first and the rest after, each group in database order. It creates one page per city,
     * and only index 0 gets the true flag. With no cities, a single page with a null city is
     * created instead.
     */
    public void reloadFragments() {
        fragments.clear();
        cityManages.clear();
        fragmentHashes.clear();

        List<CityManage> cityManageList = CityManageDao.getInstance().getAll();
        if (!CollectionUtil.isEmpty(cityManageList)) {
            for (int i = 0; i < cityManageList.size(); i++) {
                if ("isLocation".equals(cityManageList.get(i).getLocation())) {
                    CityManage cityManage = cityManageList.get(i);
                    cityManages.add(cityManage);
                }
            }
            for (int i = 0; i < cityManageList.size(); i++) {
                if (!"isLocation".equals(cityManageList.get(i).getLocation())) {
                    CityManage cityManage = cityManageList.get(i);
                    cityManages.add(cityManage);
                }
            }
        }

        //如果排完为空，增加一个空界面
        if (!CollectionUtil.isEmpty(cityManages)) {
            Fragment fragment;
            Fragment locationFragment;
            for (int i = 0; i < cityManages.size(); i++) {
                if (i == 0) {
                    locationFragment = ZQWeatherFragment.newInstance(cityManages.get(i), true, i);
                    fragmentHashes.add(locationFragment.hashCode());
                    fragments.add(locationFragment);
                } else {
                    fragment = ZQWeatherFragment.newInstance(cityManages.get(i), false, i);
                    fragmentHashes.add(fragment.hashCode());
                    fragments.add(fragment);
                }

            }
        }else{
            Fragment fragment = ZQWeatherFragment.newInstance(null, true, 0);
            fragmentHashes.add(fragment.hashCode());
            fragments.add(fragment);
        }

        lastEvent = null;

        // The pager is rebuilt before the names are posted and the current page is selected.
        setupPager();

        // Publishes the first city, or the last when locationFirst is false, and copies its names
        // into the static fields. Index fragments.size() - 1 is valid in cityManages because both
        // lists hold one entry per city here.
        if (!CollectionUtil.isEmpty(cityManages)) {
            if (locationFirst) {
                showCityName = cityManages.get(0).getShowCityName();
                postCityChange(cityManages.get(0).getShowCityName(), true);
                cityName = cityManages.get(0).getCityName();
            } else {
                showCityName = cityManages.get(fragments.size() - 1).getShowCityName();
                cityName = cityManages.get(fragments.size() - 1).getCityName();
                postCityChange(cityManages.get(fragments.size() - 1).getShowCityName(), false);
            }
        } else {
            // For the single page built without a city, syncManagerFields runs before its
            // showCityName is read and posted.
            ZQWeatherFragment fragment = (ZQWeatherFragment) fragments.get(0);
            fragment.syncManagerFields();
            if (locationFirst) {
                postCityChange(fragment.showCityName, true);
            } else {
                postCityChange(fragment.showCityName, false);
            }
        }


        // Selects the first or last page to match the posted city, records it in currentPosition,
        // and calls initState on that page.
        if (locationFirst) {
            viewPager.setCurrentItem(0, true);
            currentPosition = 0;
            viewPager.canScrollHorizontally(5);
        } else {
            viewPager.setCurrentItem(fragments.size() - 1, true);
            currentPosition = fragments.size() - 1;
        }
        ((ZQWeatherFragment) fragments.get(currentPosition)).initState();
    }

    /**
     * Posts a CityBean on the default EventBus. While registered, this fragment's own getCityBean
     * also receives it.
     */
    public void postCityChange(String cityName, boolean isLocation) {
        CityBean cityBean = new CityBean();
        cityBean.setCityZh(cityName);
        cityBean.setLocation(isLocation);
        EventBus.getDefault().post(cityBean);
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather_manager, container, false);
        initViews(rootView);
        initPageListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in initViews, so each created view is registered exactly
        // once.
        EventBus.getDefault().unregister(this);

    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setTopBarColor(int color) {
        // The value is applied directly as the top bar's background colour.
        topBar.setBackgroundColor(color);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
