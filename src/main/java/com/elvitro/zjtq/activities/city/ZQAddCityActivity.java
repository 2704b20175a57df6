/*
 * Lets the user add a city or scenic spot to the stored list of managed locations, or set the
 * current location from a device fix. onCreate binds views, then initData loads cities and spots
 * from CityManageDao, marks those already added and fills three 3-column grids (hot cities, spots,
 * provinces) plus a search list; setListeners then wires the location button, the search box and
 * the cancel action. Typing runs filterCities, which matches local cities and appends remote spot
 * results. Choosing an entry goes through addCity, which inserts a CityManage record, posts
 * CityManagerEvent and WeatherManagerEvent, opens ZQMainActivity and finishes. A non-empty
 * "location" extra makes the added entry the default in ConfigPrefs and blocks leaving without a
 * choice.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.elvitro.zjtq.view.LoadingDialog;
import com.elvitro.zjtq.view.PermissionExplanationDialog;
import com.elvitro.zjtq.view.LocationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import http.CollectionUtil;
import http.ApiConfig;
import http.HttpClient;
import http.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.air2.PermissionCallbackRegistry;
import app.air2.PermissionHelper;

import pub.devrel.easypermissions.EasyPermissions;

import app.util.DisplayUtils;
import util.LocationHelper;
import app.util.LogUtil;
import app.util.ConfigPrefs;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

import db.CityManageDao;
import listener.ItemEventListener;
import http.HttpCallback;

/**
 * 描述：添加城市页面
 */
public class ZQAddCityActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.et_search_city)
    EditText etSearchCity;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.fl_city)
    FrameLayout flCity;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rv_spot)
    RecyclerView rvSpot;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.iv_search_delete)
    ImageView ivSearchDelete;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;

    /**
     * Every city from CityManageDao.getCities; initData tags each with type 1001, and it is the
     * only source that filterCities searches locally.
     */
    private List<CityBean> allCities;
    /**
     * Spots from CityManageDao.getSpots, tagged type 1002 and copied into the city-style fields so
     * addCity can treat them like cities.
     */
    private List<CityBean> spots;
    private List<CityBean> provinces;
    private boolean searchActive;

    /**
     * The same list instance is handed to searchAdapter, so item click positions index straight
     * into it; filterCities clears and refills it in place.
     */
    private ArrayList<CityBean> searchResults;
    /**
     * The "location" intent extra. When non-empty, addCity stores the chosen entry as the default
     * city in ConfigPrefs and handleCancel refuses to close the page.
     */
    private String location;
    private ZQCityListAdapter searchAdapter;
    /**
     * From the "isShowError" extra, defaulting to true; together with a non-empty location it
     * shows the location dialog on open.
     */
    private boolean showError = true;
    private LoadingDialog loadingDialog;
    LocationDialog locationDialog;
    private List<CityBean> hotCities;
    /**
     * Names picked out of allCities for the hot-city grid; the grid follows allCities order, not
     * this array's order.
     */
    private String[] presetCityNames = {"北京", "上海", "西安", "长沙", "成都", "武汉", "广州", "深圳", "杭州"};
    PermissionExplanationDialog permissionDialog;

    LocationHelper locator;

    /**
     * Rejects entries already flagged as added, then, only when
     * ZQWeatherManagerFragment.cityManages is non-empty, rejects when it already holds four or
     * more and rejects duplicates found in the database. Otherwise it copies the bean into a new
     * CityManage, saves it, notifies listeners and returns to the main screen.
     */
    private void addCity(CityBean cityBean) {
        if (cityBean.isAdd()) {
            ToastUtil.showSystemToast(this, "您已经添加当前城市");
            return;
        }
        // With an empty or null list the count and duplicate checks are skipped and the insert
        // goes ahead.
        if (!CollectionUtil.isEmpty(ZQWeatherManagerFragment.cityManages)) {
            if (ZQWeatherManagerFragment.cityManages.size() >= 4) {
                ToastUtil.showSystemToast(this, "最多添加3个城市或景区");
                return;
            }
            // Type 1001 entries are matched by city name, every other type by spot name, so two
            // spots in one city can both be added.
            if (cityBean.getType() == 1001) {
                int size = CityManageDao.getInstance().countByCityName(cityBean.getCityZh());
                if (size > 0) {
                    ToastUtil.showSystemToast(this, "您已经添加当前城市");
                    return;
                }
            } else {
                int size = CityManageDao.getInstance().countBySpot(cityBean.getSpot());
                if (size > 0) {
                    ToastUtil.showSystemToast(this, "您已经添加当前景区");
                    return;
                }
            }
        }
        CityManage cityManage = new CityManage();
        // Spots show their spot name; cities show their Chinese city name.
        cityManage.setShowCityName(1002 == cityBean.getType() ? cityBean.getSpot() : cityBean.getCityZh());
        // Stored as "lat:lon"; for example lat 34.2 and lon 108.9 give "34.2:108.9". startLocation
        // stores the fix's latLng string in this field instead.
        cityManage.setLocationLatLng(cityBean.getLat() + ":" + cityBean.getLon());
        cityManage.setCityName(cityBean.getCityZh());
        cityManage.setProvinces(cityBean.getProvinceZh());
        cityManage.setType(cityBean.getType());
        cityManage.setLng(cityBean.getLon());
        cityManage.setSpot(cityBean.getSpot());
        cityManage.setLat(cityBean.getLat());
        cityManage.setCode(cityBean.getCode());
        // These preference keys are what onLocationSuccess reads back for the name and province of
        // the location record, so a location fix reuses the names of the default chosen here.
        if (!TextUtils.isEmpty(location)) {
            cityManage.setLocation(location);
            ConfigPrefs.putString(this, "default_city_name", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_city", cityManage.getShowCityName());
            ConfigPrefs.putString(this, "default_city_code", cityManage.getCityName());
            ConfigPrefs.putString(this, "default_provinces",
                    cityManage.getProvinces());
            ConfigPrefs.putString(this, "longitude_latitude",
                    cityManage.getLocationLatLng());

        } else {
            cityManage.setLocation("noLocation");
        }

        // Both events are posted before finish; this activity is itself subscribed to
        // CityManagerEvent, whose handler also calls finish.
        CityManageDao.getInstance().insert(cityManage);
        EventBus.getDefault().post(new CityManagerEvent());
        EventBus.getDefault().post(new WeatherManagerEvent());
        DisplayUtils.hideKeyboard(ZQAddCityActivity.this, etSearchCity);
        Intent intent = new Intent(this, ZQMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only dismisses the dialog created by the most recent showLoading call.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    private PermissionHelper permissionHelper;

    /**
     * Must run after initData, because searchAdapter is created there and is used below to
     * register the item click listener.
     */
    private void setListeners() {
        // 初始化权限助手
        permissionHelper = new PermissionHelper();

        // 设置权限回调
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onRationaleAccepted() {
                PermissionCallbackRegistry.register(this);
            }

            @Override
            public void onPermissionsGranted() {
                startLocation();
            }
        });

        // 定位按钮点击监听
        llLocation.setOnClickListener(v -> permissionHelper.requestWithCallback(
                ZQAddCityActivity.this,
                "获取天气预报数据，需要授权定位权限，是否同意授权？",
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onRationaleAccepted() {
                        // 显示定位权限说明对话框
                        if (permissionDialog == null) {
                            // Created on first use and reused after that. Both permission results dismiss it.
                            permissionDialog = new PermissionExplanationDialog(ZQAddCityActivity.this,
                                    "定位权限说明，获取天气预报数据，需要授权定位权限，若您不进行授权，我们将无法提供精准定位下的天气服务。");
                        }
                        permissionDialog.show();
                    }

                    @Override
                    public void onPermissionsGranted() {
                        startLocation();
                    }
                },
                PermissionHelper.locationPermissions
        ));
        ivSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchCity.setText("");
            }
        });
        // onTextChanged filters on every edit, including when the delete button clears the text.
        etSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the empty view for blank text even when filterCities did nothing because
                // allCities was empty.
                if (TextUtils.isEmpty(etSearchCity.getText().toString()))
                    rlEmpty.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCities(s.toString());
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCancel();
            }
        });
        searchAdapter.setOnItemClickListener(new ItemEventListener() {


            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object data, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object data, int position) {
                // Taps are ignored while offline; position indexes searchResults, which is the
                // adapter's list.
                if (NetworkUtil.isConnected()) {
                    addCity(searchResults.get(position));
                }
            }
        });
    }

    /**
     * Reads the intent extras, loads and normalises the stored records, cities and spots, flags
     * already-added entries, and installs the adapters for the search list and the three grids.
     */
    private void initData() {
        StatusBarUtil.setStatusBarDarkFont(this, true);
        EventBus.getDefault().register(this);
        searchResults = new ArrayList<>();
        location = getIntent().getStringExtra("location");
        showError = getIntent().getBooleanExtra("isShowError", true);
        // Shown only when the page was opened with a location and isShowError was not set to
        // false.
        if (!TextUtils.isEmpty(location) && showError) {
            showLocationDialog("立即添加");
        }
        ArrayList<CityManage> mCityManageList = (ArrayList<CityManage>) CityManageDao.getInstance().getAll();
        LogUtil.log("mCityManageList", new Gson().toJson(mCityManageList));
        allCities = CityManageDao.getInstance().getCities(this);
        spots = CityManageDao.getInstance().getSpots(this);
        // Every stored city record is rewritten and saved on each visit: its city code becomes its
        // city name and its spot is emptied.
        for (CityManage cityManage : mCityManageList) {
            if (cityManage.getType() == 1001) {
                cityManage.setCityCode(cityManage.getCityName());
                cityManage.setSpot("");
                cityManage.save();
            }
        }

        // LinkedHashMap keeps first-insertion order of keys while put replaces values, so each
        // province keeps its first position but holds its last city; for example cities A then B
        // in one province leave one entry holding B.
        Map<String, CityBean> provinceMap = new LinkedHashMap<>();
        Map<String, CityBean> defaultMap = new LinkedHashMap<>();
        for (CityBean city : allCities) {
            city.setType(1001);
            // A city whose name matches a preset is kept; a repeated name keeps the later bean at
            // the earlier position.
            for (String p : presetCityNames) {
                if (city.getCityZh().equals(p)) {
                    defaultMap.put(city.getCityZh(), city);
                }
            }
            provinceMap.put(city.getProvinceZh(), city);
        }
        hotCities = new ArrayList<>(defaultMap.values());

        provinces = new ArrayList<>(provinceMap.values());
        // For the listed names the province entry gets stepCount 1 before it is sent to
        // ZQChooseCityActivity.
        for (CityBean provinceBean : provinces) {
            switch (provinceBean.getProvinceZh()) {
                case "上海":
                case "北京":
                case "天津":
                case "重庆":
                case "香港":
                case "澳门":
                    provinceBean.setStepCount(1);
                    break;
            }
        }
        // A hot city is drawn greyed out and rejected by addCity when a stored type-1001 record
        // has the same city name.
        for (CityBean city : hotCities) {
            city.setAdd(false);
            for (CityManage cityManage : mCityManageList) {
                if (cityManage.getType() == 1001) {
                    if (city.getCityZh().equals(cityManage.getCityName())) {
                        city.setAdd(true);
                    }
                }
            }
        }
        // Copies city, province and longitude into the fields the grids, search and addCity read;
        // the remote search response is mapped the same way.
        for (CityBean city : spots) {
            city.setType(1002);
            city.setCityZh(city.getCity());
            city.setProvinceZh(city.getProvince());
            city.setLon(city.getLng());
            city.setAdd(false);
            for (CityManage cityManage : mCityManageList) {
                if (cityManage.getType() == 1002) {
                    if (city.getSpot().equals(cityManage.getSpot())) {
                        city.setAdd(true);
                    }
                }
            }
        }
        searchAdapter = new ZQCityListAdapter(ZQAddCityActivity.this, R.layout.item_city_search,
                searchResults);
        searchAdapter.setSearchMode(true);
        rvSearch.setLayoutManager(new LinearLayoutManager(ZQAddCityActivity.this));
        rvSearch.setAdapter(searchAdapter);
        // Added entries use white_70 text on bg3, others black on bg2; a tap goes to addCity,
        // which rejects added ones.
        rvCity.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_city, hotCities) {
            @Override
            public void convert(ZQViewHolder holder, CityBean city) {
                TextView tvCityName = holder.getView(R.id.tv_city_name);

                tvCityName.setText(city.getCityZh());
                if (city.isAdd()) {
                    tvCityName.setTextColor(getResources().getColor(R.color.white_70));
                    tvCityName.setBackgroundResource(R.mipmap.icon_city_bg3);
                } else {
                    tvCityName.setTextColor(getResources().getColor(R.color.black));
                    tvCityName.setBackgroundResource(R.mipmap.icon_city_bg2);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCity(city);
                    }
                });
            }
        });
        rvCity.setLayoutManager(new GridLayoutManager(ZQAddCityActivity.this, 3));

        rvSpot.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_city, spots) {
            @Override
            public void convert(ZQViewHolder holder, CityBean city) {
                TextView tvCityName = holder.getView(R.id.tv_city_name);
                tvCityName.setText(city.getSpot());
                if (city.isAdd()) {
                    tvCityName.setTextColor(getResources().getColor(R.color.white_70));
                    tvCityName.setBackgroundResource(R.mipmap.icon_city_bg3);
                } else {
                    tvCityName.setTextColor(getResources().getColor(R.color.black));
                    tvCityName.setBackgroundResource(R.mipmap.icon_city_bg2);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addCity(city);
                    }
                });
            }
        });
        rvSpot.setLayoutManager(new GridLayoutManager(ZQAddCityActivity.this, 3));
        // Tapping a province opens ZQChooseCityActivity with that province bean and the location
        // extra, so the default-city rule carries over there.
        rvProvince.setAdapter(new ZQCommonAdapter<CityBean>(this, R.layout.item_city, provinces) {
            @Override
            public void convert(ZQViewHolder holder, CityBean province) {
                holder.setText(R.id.tv_city_name, province.getProvinceZh());
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ZQAddCityActivity.this,
                                ZQChooseCityActivity.class);
                        // Sets the flag on the shared bean itself before it is put into the
                        // intent.
                        province.setProvinceLevel(true);
                        intent.putExtra("BEAN_DATA", province);
                        intent.putExtra("location", location);
                        startActivity(intent);
                    }
                });
            }
        });
        rvProvince.setLayoutManager(new GridLayoutManager(ZQAddCityActivity.this, 3));
    }

    /**
     * Shows a loading dialog and starts a new LocationHelper fix; both outcomes stop the locator
     * and close the dialog.
     */
    private void startLocation() {
        showLoading();
        locator = new LocationHelper();
        locator.locate(this, new LocationHelper.LocationCallback() {


            @Override
            public void onLocationFailed() {
                dismissLoading();
                locator.stopLocation();
                // On failure the location dialog is shown with a different button text from the
                // one initData uses.
                showLocationDialog("确定");
            }

            @Override
            public void onLocationSuccess(String city, String street, String latLng, String province) {
                locator.stopLocation();
                dismissLoading();
                ZQWeatherManagerFragment.locationDistrict = street;
                String provinces = ConfigPrefs.getString(ZQAddCityActivity.this, "default_provinces","");
                String cityName = ConfigPrefs.getString(ZQAddCityActivity.this, "default_city_name","");
                String showCityName = ConfigPrefs.getString(ZQAddCityActivity.this, "default_city","");
                boolean isAdd = false;
                ArrayList<CityManage> mCityManageList = CityManageDao.getInstance().findByLocation("isLocation");
                CityManage cityManage = null;
                if (!CollectionUtil.isEmpty(mCityManageList)) {
                    cityManage = mCityManageList.get(0);
                } else {
                    isAdd = true;
                    cityManage = new CityManage();
                }
                cityManage.setShowCityName(showCityName);
                cityManage.setLocationLatLng(latLng);
                cityManage.setCityName(cityName);
                cityManage.setProvinces(provinces);
                cityManage.setStreet(street);
                cityManage.setType(1001);
                cityManage.setLocation("isLocation");
                if (isAdd) {
                    CityManageDao.getInstance().insert(cityManage);
                } else {
                    CityManageDao.getInstance().update(cityManage);
                }
                // Subscribers receive the saved record before the main screen opens and this page
                // finishes.
                EventBus.getDefault().post(new UpdateLocationCity(cityManage));
                Intent intent = new Intent(ZQAddCityActivity.this, ZQMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * While a location extra is present the user must choose an entry; otherwise the keyboard is
     * hidden and the page closes. The back button also ends up here.
     */
    private void handleCancel() {
        if (!TextUtils.isEmpty(location)) {
            ToastUtil.showSystemToast(this, "至少选择一个城市");
        } else {
            DisplayUtils.hideKeyboard(this, etSearchCity);
            finish();
        }
    }

    /**
     * Does nothing when allCities is empty. A blank query restores the grids. Otherwise a city
     * matches when the query contains any of its six name fields or any of them contains the
     * query: "西安市" matches city "西安" by the first rule and "西" matches it by the second.
     */
    private void filterCities(String query) {
        if (!CollectionUtil.isEmpty(allCities)) {
            if (TextUtils.isEmpty(query)) {
                searchActive = false;
                flCity.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.GONE);
                searchResults.clear();
                ivSearchDelete.setVisibility(View.INVISIBLE);
            } else {
                ivSearchDelete.setVisibility(View.VISIBLE);
                flCity.setVisibility(View.GONE);
                rvSearch.setVisibility(View.VISIBLE);
                searchResults.clear();

                for (CityBean city : allCities) {
                    boolean queryContainsName = query.contains(city.getCityZh())
                            || query.contains(city.getLeaderZh())
                            || query.contains(city.getProvinceZh())
                            || query.contains(city.getCityEn())
                            || query.contains(city.getLeaderEn())
                            || query.contains(city.getProvinceEn());
                    boolean nameContainsQuery = city.getCityZh().contains(query)
                            || city.getLeaderZh().contains(query)
                            || city.getProvinceZh().contains(query)
                            || city.getCityEn().contains(query)
                            || city.getLeaderEn().contains(query)
                            || city.getProvinceEn().contains(query);
                    if (queryContainsName || nameContainsQuery) {
                        searchResults.add(city);
                    }
                }
                // Local matches are shown at once, before the remote response arrives.
                searchAdapter.setData(searchResults);
                if (CollectionUtil.isEmpty(searchResults)) {
                    rlEmpty.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                }
                // A remote spot search is sent on every non-empty edit. A response is appended to
                // searchResults only while the field still holds its query. onError leaves the
                // list unchanged.
                Map<String, Object> params = new HashMap<>();
                params.put("action", "city");
                params.put("spot", query);

                HttpRequest request = new HttpRequest.Builder().params(params).url(ApiConfig.CITY_URL).build();
                HttpClient.send(this, request, new HttpCallback() {
                    @Override
                    public void onError(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Drops a response whose query no longer equals the field's text, so an
                        // older reply cannot add its spots to the results of a newer query.
                        if (!query.equals(etSearchCity.getText().toString())) {
                            return;
                        }
                        Gson gson = new Gson();

                        // The response body is taken as a JSON string whose list field holds the
                        // spots.
                        CityBean cityBean = gson.fromJson((String) result, CityBean.class);
                        if (cityBean != null && cityBean.getList() != null && cityBean.getList().size() > 0) {
                            // Spots are appended after the local matches and mapped to the city
                            // fields as in initData.
                            for (CityBean city : cityBean.getList()) {
                                LogUtil.log("cityBean", city.getSpot());
                                city.setType(1002);
                                city.setCityZh(city.getCity());
                                city.setProvinceZh(city.getProvince());
                                city.setLon(city.getLng());
                                searchResults.add(city);
                            }
                            searchAdapter.setData(searchResults);
                            if (CollectionUtil.isEmpty(searchResults)) {
                                rlEmpty.setVisibility(View.VISIBLE);
                            } else {
                                rlEmpty.setVisibility(View.GONE);
                            }
                        }

                    }
                });


            }
        }
    }

    /**
     * Creates a new dialog on every call and replaces the reference to the previous one.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * The dialog is created once; its button text changes only when it is not already showing.
     */
    private void showLocationDialog(String tips) {
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this);
            locationDialog.setTitleAndMessage("定位提示", getString(R.string.location_300m_error));
        }
        if (!locationDialog.isShowing()) {
            locationDialog.setButtonText(tips);
            locationDialog.show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        LogUtil.log("EasyPermissionsManger", "onPermissionsDenied");
        if (permissionDialog != null) permissionDialog.dismiss();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        LogUtil.log("EasyPermissionsManger", "onPermissionsDenied" + list.size());
        if (list.size() == PermissionHelper.locationPermissions.length) {
            if (!permissionHelper.isGranted()) {
                permissionHelper.setGranted(true);
                permissionHelper.getCallback().onPermissionsGranted();
            }
            if (permissionDialog != null) permissionDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcity);
        ButterKnife.bind(ZQAddCityActivity.this);
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this); //将请求结果传递EasyPermission库处理

        // Runs after EasyPermissions has already dispatched to the granted or denied callback.
        PermissionHelper.onPermissionDenied(this, requestCode, permissions, grantResults,
                "获取天气预报数据，需要在设置中打开定位权限，是否前往授权？");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CityBean.step = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManagerEvent(CityManagerEvent cityManagerEvent) {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleCancel();
    }
}
