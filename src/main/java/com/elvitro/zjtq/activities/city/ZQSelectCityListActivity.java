/*
 * Activity that lets the user add a city. initContentView builds a location header and a hot-city
 * grid, wraps the main list adapter and sets up sticky section titles and a letter index bar.
 * initView may start a location lookup and then fills the list from the city.json asset.
 * initListener wires the search field, which fills a second list. Since initContentView creates
 * the adapters and lists that the other two use, it has to run first. Every tap goes through
 * selectCity, which stores a CityManage row, posts refresh events and returns to the main
 * activity. A non-empty location extra makes the pick the default city and blocks leaving without
 * one.
 */
package com.elvitro.zjtq.activities.city;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.adapter.city.ZQCityListAdapter;
import com.elvitro.zjtq.adapter.city.ZQCommonAdapter;
import com.elvitro.zjtq.adapter.city.ZQHeaderRecyclerAndFooterWrapperAdapter;
import com.elvitro.zjtq.adapter.city.ZQViewHolder;
import com.elvitro.zjtq.base.ZQBaseActivity;
import com.elvitro.zjtq.bean.BaseIndexPinyinBean;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.Event.CityManagerEvent;
import com.elvitro.zjtq.bean.HeaderBean;
import com.elvitro.zjtq.bean.WeatherManagerEvent;
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment;
import com.elvitro.zjtq.view.city.SuspensionDecoration;
import com.elvitro.zjtq.view.city.widget.IndexBar;
import com.elvitro.zjtq.view.LocationDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import db.CityManageDao;

import http.CollectionUtil;

import org.greenrobot.eventbus.EventBus;

import app.util.DisplayUtils;
import util.LocationHelper;
import app.util.ConfigPrefs;
import app.util.AssetUtils;
import app.util.ToastUtil;

import listener.ItemEventListener;

/**
 * The fields are shared between setup and the click, text and location callbacks, so most of them
 * are filled in initContentView and read later.
 */
public class ZQSelectCityListActivity extends ZQBaseActivity {
    private LinearLayoutManager layoutManager;
    private ZQCityListAdapter cityAdapter, searchAdapter;
    private RecyclerView cityRecycler, searchResultRecycler;
    private SuspensionDecoration suspensionDecoration;
    /**
     * Holds the two header beans first and then every city, so the index bar and the sticky titles
     * can match their positions to the rows of the wrapped adapter.
     */
    private List<BaseIndexPinyinBean> indexItems;
    private List<HeaderBean> headerBeans;
    private TextView letterHint;
    private IndexBar indexBar;
    private EditText searchEdit;
    /**
     * parsedCities is the list parsed from the asset. allCities and displayCities are copies of
     * it. displayCities feeds the main list and the search, while header taps look names up in
     * allCities.
     */
    private List<CityBean> displayCities, parsedCities, allCities;
    private ZQHeaderRecyclerAndFooterWrapperAdapter headerWrapperAdapter;
    /**
     * Comes from the launching intent. When non-empty, the chosen city is saved as the default and
     * back navigation is refused until a city is picked.
     */
    private String location;
    /**
     * This is the same list instance given to searchAdapter when it is built, and it is cleared
     * and refilled in place on each query.
     */
    private ArrayList<CityBean> searchResults;
    private FrameLayout emptyLayout;


    //选城市
    private void selectCity(CityBean city) {

        // 添加城市
        if ("定位中".equals(city.getCityZh())) {
            // The header placeholder shown while locating is not a real city, so tapping it does
            // nothing.
            return;
        }

        // The limit and duplicate checks run only when the fragment's static list has entries.
        // When that list is null or empty, the city is stored without either check.
        if (!CollectionUtil.isEmpty(ZQWeatherManagerFragment.cityManages)) {

            // With six cities already managed, a seventh is rejected with a toast and nothing is
            // stored.
            if (ZQWeatherManagerFragment.cityManages.size() >= 6) {
                ToastUtil.showSystemToast(context, "最多添加6个城市");
                return;
            }
            // Duplicates are judged by the Chinese display name against the database, not the
            // in-memory list.
            int count = CityManageDao.getInstance().countByShowCityName(city.getCityZh());
            if (count > 0) {
                ToastUtil.showSystemToast(context, "您已经添加当前城市");
                return;
            }
        }
        CityManage cityManage = new CityManage();
        cityManage.setShowCityName(city.getCityZh());
        // Latitude and longitude are joined with a colon, for example "lat:lon".
        cityManage.setLocationLatLng(city.getLat() + ":" + city.getLon());
        cityManage.setCityName(city.getCityZh());
        cityManage.setProvinces(city.getProvinceZh());
        // Only when the location extra is present does the chosen city also become the default in
        // preferences. Both default_city_name and default_city_code receive the city name.
        if (!TextUtils.isEmpty(location)) {
            cityManage.setLocation(location);
            ConfigPrefs.putString(this, "default_city_name", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_city", cityManage.getShowCityName());
            ConfigPrefs.putString(this, "default_city_code", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_provinces", cityManage.getProvinces());
            ConfigPrefs.putString(this, "longitude_latitude", cityManage.getLocationLatLng());
        } else {
            // Without the extra, the row is marked "noLocation" and preferences are left
            // untouched.
            cityManage.setLocation("noLocation");
        }
        // The two events are posted after the insert, so any subscriber that reloads from the
        // database sees the new row.
        CityManageDao.getInstance().insert(cityManage);
        //城市管理事件，需要刷新
        EventBus.getDefault().post(new CityManagerEvent());

        //天气管理事件，需要刷新
        EventBus.getDefault().post(new WeatherManagerEvent());

        // The keyboard is hidden before this activity finishes, because the search field may still
        // hold focus.
        DisplayUtils.hideKeyboard(this, searchEdit);

        // The main activity is started and this one finishes, so back from main does not return to
        // the picker.
        Intent intent = new Intent(context, ZQMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads and parses the asset on the calling thread. It needs indexBar, the adapters and
     * headerBeans from initContentView, and it appends the cities to indexItems after the two
     * headers already there.
     */
    private void loadCities() {
        allCities = new ArrayList<>();
        parsedCities = new ArrayList<>();

        Gson gson = new Gson();
        Type type = new TypeToken<List<CityBean>>() {
        }.getType();

        // 从assets读取城市数据
        List<CityBean> baseBeans = gson.fromJson(AssetUtils.readAsset(this, "city.json"), type);
        parsedCities = gson.fromJson(AssetUtils.readAsset(this, "city.json"), type);
        allCities.addAll(parsedCities);
        displayCities = new ArrayList<>();
        displayCities.addAll(allCities);

        indexBar.getDataHelper().setSourceData(displayCities);
        cityAdapter.setData(displayCities);
        headerWrapperAdapter.notifyDataSetChanged();

        // indexItems now holds 2 headers followed by N cities, matching the wrapper's header rows
        // followed by the list rows.
        indexItems.addAll(displayCities);

        // Index 1 is the hot-city bean created in initContentView. These fixed names only resolve
        // on tap when they equal a cityZh value in the asset, because header clicks match by exact
        // string.
        HeaderBean hotBean = headerBeans.get(1);
        List<String> commonCities = new ArrayList<>();
        commonCities.add("北京");
        commonCities.add("深圳");
        commonCities.add("上海");
        commonCities.add("西安");
        commonCities.add("广州");
        commonCities.add("长沙");
        commonCities.add("东莞");
        commonCities.add("成都");
        commonCities.add("武汉");
        hotBean.setCityList(commonCities);
        // Refreshes the wrapper rows starting at position 1, where updateHeader placed the two
        // header beans.
        headerWrapperAdapter.notifyItemRangeChanged(1, 2);

        indexBar.setDataList(indexItems).invalidate();

        // The sticky-title decoration receives the same combined list as the index bar, so their
        // section boundaries agree.
        suspensionDecoration.setData(indexItems);
    }

    @Override
    public void initView() {
        super.initView();
        // A lookup is started only when the header holds the 定位中 placeholder. On success, the
        // header shows the default_city preference value rather than the callback's city argument.
        // On failure, the placeholder stays.
        if (headerBeans.get(0).getCityList().get(0).equals("定位中")) {
            LocationHelper locationHelper = new LocationHelper();
            locationHelper.locate(this, new LocationHelper.LocationCallback() {
                @Override
                public void onLocationSuccess(String city, String street, String latLng, String province) {
                    HeaderBean locationBean = headerBeans.get(0);
                    locationBean.getCityList().clear();
                    locationBean.getCityList().add(ConfigPrefs.getString(ZQSelectCityListActivity.this, "default_city", ""));
                    headerBeans.set(0, locationBean);
                    headerWrapperAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLocationFailed() {
                }
            });
        }
        // The city list loads right away and does not wait for the location callback.
        loadCities();
    }

    @Override
    public void initListener() {
        super.initListener();

        searchAdapter.setSearchMode(true);

        // 配置适配器
        searchAdapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // The position indexes searchResults, which is the same list the search adapter
                // displays.
                selectCity(searchResults.get(position));
            }
        });
        cityAdapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Taps in the main list resolve against displayCities, the list handed to
                // cityAdapter in loadCities.
                selectCity(displayCities.get(position));
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Typing is ignored until loadCities has filled displayCities.
                if (!CollectionUtil.isEmpty(displayCities)) {
                    String query = charSequence.toString();
                    if (!TextUtils.isEmpty(query)) {
                        // 过滤城市列表
                        emptyLayout.setVisibility(View.GONE);
                        searchResultRecycler.setVisibility(View.VISIBLE);
                        searchResults.clear();
                        for (CityBean city : displayCities) {
                            // Matching works both ways across the six name fields. For example,
                            // query "广" matches because "广州" contains it, and query "广州市" matches
                            // because it contains "广州".
                            boolean zhContainsQuery = query.contains(city.getCityZh()) || query.contains(city.getLeaderZh()) || query.contains(city.getProvinceZh());
                            boolean enContainsQuery = query.contains(city.getCityEn()) || query.contains(city.getLeaderEn()) || query.contains(city.getProvinceEn());
                            boolean cityZhContainsQuery = city.getCityZh().contains(query) || city.getLeaderZh().contains(query) || city.getProvinceZh().contains(query);
                            boolean cityEnContainsQuery = city.getCityEn().contains(query) || city.getLeaderEn().contains(query) || city.getProvinceEn().contains(query);
                            if (zhContainsQuery || enContainsQuery || cityZhContainsQuery || cityEnContainsQuery) {
                                searchResults.add(city);
                            }
                        }
                    } else {
                        // An empty query shows the empty layout, hides the result list and clears
                        // the previous results.
                        emptyLayout.setVisibility(View.VISIBLE);
                        searchResultRecycler.setVisibility(View.GONE);
                        searchResults.clear();
                    }
                    // 更新适配器数据
                    searchAdapter.setData(searchResults);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The title-bar back button uses the same exit check as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    @Override
    public void initContentView() {
        // The order of steps matters below: the header beans, the adapters and the wrapper must
        // exist before the decoration and the index bar are given their header offsets.
        super.initContentView();
        setTitleBar(false, "添加城市", null, null, R.mipmap.back_icon_black, 0, null);
        setBackgroundRes(R.color.white);
        cityRecycler = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.et_search_city);
        layoutManager = new LinearLayoutManager(this);
        cityRecycler.setLayoutManager(layoutManager);
        searchResultRecycler = findViewById(R.id.search_result_recycler);
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(this));//默认垂直方向
        emptyLayout = findViewById(R.id.ll_no_data);
        // 获取用户从当前界面传递过来的值（位置：定位城市）
        location = getIntent().getStringExtra("location");
        indexItems = new ArrayList<>();
        headerBeans = new ArrayList<>();
        searchResults = new ArrayList<>();
        List<String> defaultCityTemp = new ArrayList<>();
        // The location header shows, in order of preference: the located city, the first stored
        // city flagged isLocation, then 定位中. When a location extra was passed, it shows a failure
        // hint together with a dialog instead.
        if (!TextUtils.isEmpty(ZQWeatherManagerFragment.locatedCityName)) {
            defaultCityTemp.add(ZQWeatherManagerFragment.locatedCityName);
        } else {
            // The location dialog is shown only when there is no located name and no stored
            // location city, and a location extra was passed.
            ArrayList<CityManage> cityManages = CityManageDao.getInstance().findByLocation("isLocation");
            if (CollectionUtil.isEmpty(cityManages)) {
                if (TextUtils.isEmpty(location)) {
                    defaultCityTemp.add("定位中");
                } else {
                    LocationDialog locationDialog = new LocationDialog(this);
                    locationDialog.setTitleAndMessage("定位提示", getString(R.string.are_you_ok_location_service));
                    locationDialog.setButtonText("立即添加");
                    locationDialog.show();
                    defaultCityTemp.add("定位失败 请手动选择城市");
                }
            } else {
                defaultCityTemp.add(cityManages.get(0).getShowCityName());
            }
        }
        // The location bean is kept at index 0 and the hot-city bean at index 1. initView,
        // loadCities and updateHeader all rely on these indexes.
        headerBeans.add(new HeaderBean(defaultCityTemp, "定位城市", "定"));

        ArrayList<String> hotCityTemp = new ArrayList<>();
        headerBeans.add(new HeaderBean(hotCityTemp, "热门城市", "热"));

        // The headers go into indexItems first so that the index bar and the decoration count them
        // before any city.
        indexItems.addAll(headerBeans);
        // displayCities does not exist yet at this point. loadCities supplies the adapter's data
        // later through setData.
        cityAdapter = new ZQCityListAdapter(this, R.layout.item_common, displayCities);//实际城市Adapter
        searchAdapter = new ZQCityListAdapter(this, R.layout.item_common, searchResults);//搜索结果Adapter
        searchResultRecycler.setAdapter(searchAdapter);//返回的查找列表
        // Each header row holds its own three-column grid of names. Tapping a name scans allCities
        // for an exact Chinese-name match and calls selectCity for each match.
        headerWrapperAdapter = new ZQHeaderRecyclerAndFooterWrapperAdapter(cityAdapter) {
            @Override
            protected void bindHeader(ZQViewHolder holder, int position, int layoutId, Object data) {
                // Only rows bound with the item_header layout get the grid. Any other header
                // layout is left unbound here.
                if (layoutId == R.layout.item_header) {
                    HeaderBean headerBean = (HeaderBean) data;

                    RecyclerView cityRecyclerView = holder.getView(R.id.recyclerViewHeader);
                    cityRecyclerView.setAdapter(new ZQCommonAdapter<String>(context, R.layout.item_city, headerBean.getCityList()) {
                        @Override
                        public void convert(ZQViewHolder holder, String cityName) {
                            holder.setText(R.id.tv_name, cityName);
                            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Gson gson = new Gson();
                                    Log.e("cityBeanList", gson.toJson(parsedCities));

                                    for (CityBean city : allCities) {
                                        if (city.getCityZh().equals(cityName)) {
                                            selectCity(city);
                                        }
                                    }

                                }
                            });
                        }
                    });
                    cityRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));//定位和热门
                }
            }
        };
        //要更新的那2个
        headerWrapperAdapter.updateHeader(1, R.layout.item_header, headerBeans.get(0));//1定位城市 0
        headerWrapperAdapter.updateHeader(2, R.layout.item_header, headerBeans.get(1));//2热门城市 1
        cityRecycler.setAdapter(headerWrapperAdapter);

        //最上头的定位城市和热门城市
        suspensionDecoration = new SuspensionDecoration(this, indexItems)
                .setHeaderCount(headerWrapperAdapter.getHeaderCount() - headerBeans.size())//不包含headerView的数量
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));

        // The 40dp title height and the 14sp font size are converted to pixels with the display
        // metrics, so they scale with screen density. 0xFFEFEFEF is an opaque ARGB colour.
        suspensionDecoration.setTitleBackgroundColor(0xFFEFEFEF)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()))
                .setTitleFontColor(context.getResources().getColor(R.color.home_01));
        cityRecycler.addItemDecoration(suspensionDecoration);

        //右边栏
        letterHint = findViewById(R.id.tvSideBarHint);
        indexBar = findViewById(R.id.indexBar);
        // The index bar scrolls the main list through the shared layoutManager and uses the same
        // header offset as the decoration, so a letter tap lands on the matching section.
        indexBar.setOverlayTextView(letterHint)
                .setNeedRealIndex(true)//自定义的索引数据是否需要与真实的索引对应上
                .setLayoutManager(layoutManager)
                .setHeaderCount(headerWrapperAdapter.getHeaderCount() - headerBeans.size());//当前RecyclerView添加了几个Header;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    /**
     * 物理返回键回调
     */
    @Override
    public void onBackPressed() {
        // 退出
        confirmExit();
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // While a location extra is present, leaving is refused with a toast, so the only way out
        // is through selectCity, which finishes the activity after storing a city.
        if (!TextUtils.isEmpty(location)) {
            ToastUtil.showSystemToast(this, "至少选择一个城市");
        } else {
            // 退出
            DisplayUtils.hideKeyboard(this, searchEdit);
            finish();
        }
    }
}
