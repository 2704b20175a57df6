/*
 * Lets the user pick a city or scenic spot and add it to the saved list of places. initView reads
 * saved CityManage records and the city and spot lists from CityManageDao, marks entries already
 * saved, and fills three grids: hot cities, spots and provinces. Typing runs search, which filters
 * cities locally and then appends spots fetched from ApiConfig.CITY_URL. Every pick goes through
 * addCity, which inserts a record, posts EventBus events and returns to ZQMainActivity. The
 * location row asks for permissions, then startLocation fills the single "isLocation" record. A
 * non-empty "location" extra blocks leaving until a place is chosen, and the chosen place also
 * becomes the default stored in ConfigPrefs.
 */
package com.elvitro.zjtq.activities.city;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.adapter.city.ZQCityListAdapter;
import com.elvitro.zjtq.adapter.city.ZQCommonAdapter;
import com.elvitro.zjtq.adapter.city.ZQViewHolder;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.Event.CityManagerEvent;
import com.elvitro.zjtq.bean.Event.UpdateLocationCity;
import com.elvitro.zjtq.bean.WeatherManagerEvent;
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment;
import http.ApiConfig;
import http.CollectionUtil;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;
import app.air2.PermissionHelper;
import app.util.ConfigPrefs;
import app.util.DisplayUtils;
import app.util.LogUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;
import app.util.WeatherUtil;
import com.elvitro.zjtq.view.LoadingDialog;
import com.elvitro.zjtq.view.LocationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import db.CityManageDao;
import listener.ItemEventListener;
import pub.devrel.easypermissions.EasyPermissions;
import util.LocationHelper;

/**
 * Implements EasyPermissions.PermissionCallbacks so that onRequestPermissionsResult can hand
 * system results to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied
 * here.
 */
public class AddCityActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.et_search_city)
    EditText etSearchCity;
    @BindView(R.id.iv_search_delete)
    ImageView ivSearchDelete;
    @BindView(R.id.fl_city)
    FrameLayout flCity;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.rv_spot)
    RecyclerView rvSpot;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * These names are matched exactly against getCityZh. The hot grid follows the order of
     * allCities, not the order of this array, because cityMap is filled while walking allCities.
     */
    private String[] hotCity = {"北京", "上海", "西安", "长沙", "成都", "武汉", "广州", "深圳", "杭州"};

    private boolean isRequest;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    LoadingDialog loadDialog;
    LocationHelper locator;
    /**
     * Read from the "location" extra. When non-empty, onBack refuses to close the screen, and
     * addCity stores the pick as the default city and tags its record with this value.
     */
    private String locationType;
    /**
     * Defaults to true. Together with a non-empty locationType, it shows the location-failure
     * dialog as soon as the screen opens.
     */
    private boolean isShowError = true;

    LocationDialog locationDialog;


    /**
     * The dialog is built once and reused. Title and message are set only when it is created,
     * while the button text is replaced on each call. A call made while the dialog is already
     * showing does nothing.
     */
    private void showLocationDialog(String buttonText) {

        if (locationDialog == null) {
            locationDialog = new LocationDialog(this);
            locationDialog.setTitleAndMessage("定位提示", getString(R.string.auto_location_error_retry));
        }
        if (!locationDialog.isShowing()) {
            locationDialog.setButtonText(buttonText);
            locationDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        // Binding must come first because both init methods use the bound views. initView must run
        // before initEvent, since initEvent puts a click listener on mSearchAdapter, which
        // initView creates.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        StatusBarUtil.setStatusBarDarkFont(this, true);

        // Registered here and unregistered in onDestroy, so getCityManagerEvent can receive events
        // while the screen exists.
        EventBus.getDefault().register(this);
        mSearchCityList = new ArrayList<>();
        locationType = getIntent().getStringExtra("location");
        isShowError = getIntent().getBooleanExtra("isShowError", true);
        if (!TextUtils.isEmpty(locationType) && isShowError) {
            showLocationDialog("立即添加");
        }
        // The saved records are used below to rewrite city entries and to set the isAdd flag of
        // each grid entry.
        List<CityManage> mCityManageList = CityManageDao.getInstance().getAll();
        LogUtil.e("mCityManageList", new Gson().toJson(mCityManageList));
        allCities = CityManageDao.getInstance().getCities(this);
        spots = CityManageDao.getInstance().getSpots(this);

        //同步CityCode
        for (CityManage cityManage : mCityManageList) {
            // Type 1001 marks a city and 1002 marks a spot throughout this class. Each saved city
            // record gets its city name copied into cityCode and its spot cleared, then is saved
            // again, every time the screen opens.
            if (cityManage.getType() == 1001) {
                cityManage.setCityCode(cityManage.getCityName());
                cityManage.setSpot("");
                cityManage.save();
            }
        }

        // Both maps keep the order of first insertion. A repeated key replaces the value in place.
        // So provinceMap holds one bean per province: the last city of that province in allCities.
        // For example, if A and then B both belong to province P, B stands for P in the grid.
        LinkedHashMap<String, CityBean> cityMap = new LinkedHashMap<>();
        LinkedHashMap<String, CityBean> provinceMap = new LinkedHashMap<>();
        for (CityBean cityDb : allCities) {
            cityDb.setType(1001);
            boolean isContain = false;
            for (String hot : hotCity) {
                if (cityDb.getCityZh().equals(hot)) {
                    isContain = true;
                    break;
                }
            }
            if (isContain) {
                cityMap.put(cityDb.getCityZh(), cityDb);
            }
            provinceMap.put(cityDb.getProvinceZh(), cityDb);
        }
        cityList = new ArrayList<>(cityMap.values());
        provinceList = new ArrayList<>(provinceMap.values());
        // Only these six province names get a step count of 1. Every other province bean keeps the
        // value it already had.
        for (CityBean cityBean : provinceList) {
            switch (cityBean.getProvinceZh()) {
                case "北京":
                case "上海":
                case "天津":
                case "澳门":
                case "香港":
                case "重庆":
                    cityBean.setStepCount(1);
                    break;
            }
        }


        // isAdd ends true when any saved type-1001 record has the same Chinese city name, and
        // false otherwise. If there are no saved records, the inner loop never runs and the bean
        // keeps whatever isAdd value it came with.
        for (CityBean cityBean : cityList) {
            for (CityManage cityManage : mCityManageList) {
                if (cityManage.getType() == 1001 && cityBean.getType() == 1001 && cityBean.getCityZh().equals(cityManage.getCityName())) {
                    cityBean.setAdd(true);
                    break;
                } else {
                    cityBean.setAdd(false);
                }
            }
        }

        // Copying city, province and lng into the Zh and lon fields lets addCity read getCityZh,
        // getProvinceZh and getLon the same way for spots as for cities. Spots count as already
        // added when the spot name matches a saved type-1002 record.
        for (CityBean cityBean : spots) {
            cityBean.setType(1002);
            //调转显示会用到
            cityBean.setCityZh(cityBean.getCity());
            cityBean.setProvinceZh(cityBean.getProvince());
            cityBean.setLon(cityBean.getLng());
            for (CityManage cityManage : mCityManageList) {
                if (cityManage.getType() == 1002 && cityBean.getType() == 1002 && cityBean.getSpot().equals(cityManage.getSpot())) {
                    cityBean.setAdd(true);
                    break;
                } else {
                    cityBean.setAdd(false);
                }
            }
        }

        // The adapter is given mSearchCityList itself. search clears and refills that same list,
        // and the item click handler indexes into it by position.
        mSearchAdapter = new ZQCityListAdapter(this, R.layout.item_selected_city, mSearchCityList);
        mSearchAdapter.setSearchMode(true);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(mSearchAdapter);

        // Hot cities use the theme colour and the "add" background when already saved. A tap goes
        // to addCity, which shows a toast for an entry that is already added.
        rvCity.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_selected_city_header_item, cityList) {

            @Override
            public void convert(ZQViewHolder holder, CityBean cityBean) {
                TextView tvCity = holder.getView(R.id.tvName);
                tvCity.setText(cityBean.getCityZh());
                if (cityBean.isAdd()) {
                    tvCity.setTextColor(getResources().getColor(R.color.color_theme));
                    tvCity.setBackgroundResource(R.drawable.item_selected_city_add_bg);
                } else {
                    tvCity.setTextColor(getResources().getColor(R.color.c333333));
                    tvCity.setBackgroundResource(R.drawable.item_selected_city_header_bg);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCity(cityBean);
                    }
                });
            }
        });

        rvCity.setLayoutManager(new GridLayoutManager(this, 3));


        // The spot grid shows the spot name, not the city name, and uses the same colour rule and
        // tap handling as the hot city grid.
        rvSpot.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_selected_city_header_item, spots) {

            @Override
            public void convert(ZQViewHolder holder, CityBean cityBean) {
                TextView tvCity = holder.getView(R.id.tvName);
                tvCity.setText(cityBean.getSpot());
                if (cityBean.isAdd()) {
                    tvCity.setTextColor(getResources().getColor(R.color.color_theme));
                    tvCity.setBackgroundResource(R.drawable.item_selected_city_add_bg);
                } else {
                    tvCity.setTextColor(getResources().getColor(R.color.c333333));
                    tvCity.setBackgroundResource(R.drawable.item_selected_city_header_bg);
                }

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCity(cityBean);
                    }
                });
            }
        });

        rvSpot.setLayoutManager(new GridLayoutManager(this, 3));


        // A province tap marks its representative bean as province level and opens
        // ZQChooseCityActivity. locationType is passed along so that the next screen gets the same
        // "location" extra.
        rvProvince.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_selected_city_header_item, provinceList) {

            @Override
            public void convert(ZQViewHolder holder, CityBean cityBean) {
                holder.setText(R.id.tvName, cityBean.getProvinceZh());

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddCityActivity.this, ZQChooseCityActivity.class);
                        cityBean.setProvinceLevel(true);
                        intent.putExtra("BEAN_DATA", cityBean);
                        intent.putExtra("location", locationType);
                        startActivity(intent);
                    }
                });

            }
        });
        rvProvince.setLayoutManager(new GridLayoutManager(this, 3));

    }

    private void initEvent() {
        //权限
        permissionHelper = new PermissionHelper();

        // Location starts only through this callback. onPermissionsGranted below calls it once,
        // and only after every location permission has been granted.
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                startLocation();
            }

            @Override
            public void onRationaleAccepted() {
            }
        });
        // A tap on the location row asks for PermissionHelper.locationPermissions, showing the
        // given rationale text.
        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionHelper.requestPermissions(AddCityActivity.this,
                        "获取天气预报数据，需要授权定位权限、读写存储权限，是否同意授权？", PermissionHelper.locationPermissions);
            }
        });
        ivSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchCity.setText("");
            }
        });
        etSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs a full search, which includes a network request when the
                // text is not empty.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // search() returns early when allCities is empty and then never hides the empty
                // view. Clearing the field hides it here in every case.
                if (TextUtils.isEmpty(etSearchCity.getText().toString())) {
                    rlEmpty.setVisibility(View.GONE);
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // The position indexes mSearchCityList, which holds both the local city matches and the
        // appended spots.
        mSearchAdapter.setOnItemClickListener(new ItemEventListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, Object obj, int position) {
                // A second tap within 500 ms is ignored.
                if (WeatherUtil.isDoubleClick()) {
                    return;
                }
                addCity(mSearchCityList.get(position));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object obj, int position) {
                return false;
            }
        });

    }

    /**
     * A new dialog is created on every call, and the field keeps only the newest one for
     * dismissLoadDialog.
     */
    private void showLoadDialog() {
        loadDialog = new LoadingDialog(this);
        loadDialog.show();
    }

    private void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    private void startLocation() {
        showLoadDialog();
        // A new LocationHelper is created on each attempt. The callbacks use the field, so they
        // stop whichever helper was created last.
        locator = new LocationHelper();

        locator.locate(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationSuccess(String city, String street, String latLng, String province) {
                // Updates are stopped on the first fix, so this success path runs once for each
                // attempt.
                locator.stopLocation();

                dismissLoadDialog();

                //显示当前定位数据，不做为预览名称参考
                ZQWeatherManagerFragment.locationDistrict = street;

                // The record is filled from the stored default_* preferences, not from the
                // city argument. addCity writes these same keys when the screen is opened with
                // a location extra.
                String provinces = ConfigPrefs.getString(AddCityActivity.this, "default_provinces", "");
                String cityName = ConfigPrefs.getString(AddCityActivity.this, "default_city_name", "");
                String showCityName = ConfigPrefs.getString(AddCityActivity.this, "default_city", "");

                boolean isAddLocation = false;
                //定位数据
                ArrayList<CityManage> locationArray = CityManageDao.getInstance().findByLocation("isLocation");
                CityManage cityManage;
                if (!CollectionUtil.isEmpty(locationArray)) {
                    cityManage = locationArray.get(0);
                } else {
                    isAddLocation = true;
                    cityManage = new CityManage();
                }

                cityManage.setShowCityName(showCityName);
                cityManage.setLocationLatLng(latLng);
                cityManage.setCityName(cityName);
                cityManage.setProvinces(provinces);
                cityManage.setStreet(street);
                // The location record is always saved as a city (type 1001), whatever area was
                // found.
                cityManage.setType(1001);
                cityManage.setLocation("isLocation");
                if (isAddLocation) {
                    CityManageDao.getInstance().insert(cityManage);
                } else {
                    CityManageDao.getInstance().update(cityManage);
                }
                UpdateLocationCity updateLocationCity = new UpdateLocationCity(cityManage);
                // Other screens receive the updated record through UpdateLocationCity. Then this
                // screen goes to the main activity and closes itself.
                EventBus.getDefault().post(updateLocationCity);
                startActivity(new Intent(AddCityActivity.this, ZQMainActivity.class));
                finish();
            }

            @Override
            public void onLocationFailed() {
                dismissLoadDialog();
                locator.stopLocation();
                // On failure the shared dialog is shown with a different button text; its title
                // and message stay the same as before.
                showLocationDialog("确定");

            }
        });

    }

    private PermissionHelper permissionHelper;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.e("EasyPermissionsManger", "onPermissionsDenied" + perms.size());
        //如果全部权限通过回调成功方法
        if (perms != null && perms.size() == PermissionHelper.locationPermissions.length) {
            if (!permissionHelper.isGranted()) {
                permissionHelper.setGranted(true);
                permissionHelper.getCallback().onPermissionsGranted();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        LogUtil.e("EasyPermissionsManger", "onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // System permission results are handed to EasyPermissions, which sorts them into the two
        // callbacks above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private ArrayList<CityBean> mSearchCityList;
    private ZQCityListAdapter mSearchAdapter;
    /**
     * allCities is the local source for search; when it is empty, search does nothing. spots fills
     * the spot grid.
     */
    private List<CityBean> allCities;
    private List<CityBean> spots;

    private List<CityBean> cityList;
    private List<CityBean> provinceList;


    /**
     * An empty key goes back to the grids and clears the results. A non-empty key matches in both
     * directions. For example, "西安市" matches the city 西安 because the key contains the name, and
     * "西" matches it because the name contains the key.
     */
    private void search(String key) {
        if (CollectionUtil.isEmpty(allCities)) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            isRequest = false;
            flCity.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            mSearchCityList.clear();
            ivSearchDelete.setVisibility(View.INVISIBLE);
        } else {
            ivSearchDelete.setVisibility(View.VISIBLE);
            flCity.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
            mSearchCityList.clear();
            for (CityBean cityBean : allCities) {
                //判断key是否包含城市，防止输入太长，返回所有
                boolean keyContainsName = key.contains(cityBean.getCityZh()) || key.contains(cityBean.getLeaderZh()) || key.contains(cityBean.getProvinceZh()) || key.contains(cityBean.getCityEn()) || key.contains(cityBean.getLeaderEn()) || key.contains(cityBean.getProvinceEn());
                boolean nameContainsKey = cityBean.getCityZh().contains(key) || cityBean.getLeaderZh().contains(key) || cityBean.getProvinceZh().contains(key) ||
                        cityBean.getCityEn().contains(key) || cityBean.getLeaderEn().contains(key) || cityBean.getProvinceEn().contains(key);

                if (keyContainsName || nameContainsKey) {
                    mSearchCityList.add(cityBean);
                }
            }
            // Local matches are shown at once. Remote spots are appended to the same list when the
            // response arrives.
            mSearchAdapter.setData(mSearchCityList);

            if (CollectionUtil.isEmpty(mSearchCityList)) {
                rlEmpty.setVisibility(View.VISIBLE);
            } else {
                rlEmpty.setVisibility(View.GONE);
            }
            //同时进行景区数据查询，结果追加到搜索列表
            Map<String, Object> mapParameter = new HashMap<>();
            // The typed text is sent as the "spot" parameter together with action "city". Any
            // matching spots are added after the local city matches.
            mapParameter.put("action", "city");
            mapParameter.put("spot", key);
            HttpRequest request = new HttpRequest.Builder()
                    .params(mapParameter)
                    .url(ApiConfig.CITY_URL)
                    .build();
            HttpClient.send(this, request, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    // An answer to an earlier search text is dropped.
                    if (!key.equals(etSearchCity.getText().toString())) {
                        return;
                    }
                    // The response is cast to String and parsed as a CityBean, whose getList holds
                    // the matching spots. Each spot then goes through the same field copying as in
                    // initView.
                    CityBean cityHomeBean = new Gson().fromJson((String) response, CityBean.class);
                    if (cityHomeBean != null && cityHomeBean.getList() != null && cityHomeBean.getList().size() > 0) {
                        for (CityBean cityBean : cityHomeBean.getList()) {
                            LogUtil.e("cityBean", cityBean.getSpot());
                            cityBean.setType(1002);
                            //调转显示会用到
                            cityBean.setCityZh(cityBean.getCity());
                            cityBean.setProvinceZh(cityBean.getProvince());
                            cityBean.setLon(cityBean.getLng());
                            mSearchCityList.add(cityBean);
                        }
                        mSearchAdapter.setData(mSearchCityList);
                        // The empty view is checked again here because local matches may have been
                        // empty before the spots arrived.
                        if (CollectionUtil.isEmpty(mSearchCityList)) {
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            rlEmpty.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                }
            });

        }

    }

    /**
     * Checks run in this order: the entry's own isAdd flag, the limit of 6 entries, then a
     * database count by city name for type 1001 or by spot name for any other type. The limit and
     * the counts are checked only when ZQWeatherManagerFragment.cityManages is not empty. For
     * example, with 6 saved entries any new pick shows the limit toast and returns.
     */
    private void addCity(CityBean cityBean) {

        if (cityBean.isAdd()) {
            ToastUtil.showSystemToast(this, "您已经添加当前城市");
            return;
        }
        //列表有内容
        List<CityManage> cityList = ZQWeatherManagerFragment.cityManages;
        if (!CollectionUtil.isEmpty(cityList)) {
            if (cityList.size() >= 6) {
                ToastUtil.showSystemToast(this, "最多添加6个城市或景区");
                return;
            } else if (cityBean.getType() == 1001) {
                if (CityManageDao.getInstance().countByCityName(cityBean.getCityZh()) > 0) {
                    ToastUtil.showSystemToast(this, "您已经添加当前城市");
                    return;
                }
            } else if (CityManageDao.getInstance().countBySpot(cityBean.getSpot()) > 0) {
                ToastUtil.showSystemToast(this, "您已经添加当前景区");
                return;
            }
        }

        CityManage cityManage = new CityManage();
        // Spots are shown under their spot name; every other type is shown under its Chinese city
        // name.
        cityManage.setShowCityName(1002 == cityBean.getType() ? cityBean.getSpot() : cityBean.getCityZh());

        // Stored as latitude and longitude joined by a colon, for example "34.2:108.9".
        cityManage.setLocationLatLng(cityBean.getLat() + ":" + cityBean.getLon());

        cityManage.setCityName(cityBean.getCityZh());
        cityManage.setProvinces(cityBean.getProvinceZh());
        cityManage.setType(cityBean.getType());
        cityManage.setLng(cityBean.getLon());
        cityManage.setSpot(cityBean.getSpot());
        cityManage.setLat(cityBean.getLat());
        cityManage.setCode(cityBean.getCode());
        // startLocation reads the default_provinces, default_city_name and default_city keys
        // written here. default_city_code receives the city name, not a code.
        if (!TextUtils.isEmpty(locationType)) {
            cityManage.setLocation(locationType);
            ConfigPrefs.putString(this, "default_city_name", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_city", cityManage.getShowCityName());
            ConfigPrefs.putString(this, "default_city_code", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_provinces", cityManage.getProvinces());
            ConfigPrefs.putString(this, "longitude_latitude", cityManage.getLocationLatLng());
        } else {
            cityManage.setLocation("noLocation");
        }
        CityManageDao.getInstance().insert(cityManage);
        // This activity also receives CityManagerEvent through getCityManagerEvent, which calls
        // finish.
        EventBus.getDefault().post(new CityManagerEvent());
        EventBus.getDefault().post(new WeatherManagerEvent());
        DisplayUtils.hideKeyboard(this, etSearchCity);
        startActivity(new Intent(this, ZQMainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Both back and the cancel button end up here. While locationType is set, the screen cannot be
     * left until addCity or a location fix closes it.
     */
    private void onBack() {
        if (!TextUtils.isEmpty(locationType)) {
            ToastUtil.showSystemToast(this, "至少选择一个城市");
            return;
        }
        DisplayUtils.hideKeyboard(this, etSearchCity);
        finish();
    }

    /**
     * Any CityManagerEvent posted on the default bus while this screen is registered closes it.
     * This includes one posted when a place is added from another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManagerEvent(CityManagerEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static step counter is reset to 0 each time this screen returns to the foreground,
        // including after coming back from ZQChooseCityActivity.
        CityBean.step = 0;
    }
}
