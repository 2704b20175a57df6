/*
 * Lets the user pick a city or a scenic spot to save, showing one region level per screen. Each
 * open raises the static CityBean.step, and goBack lowers it. A tapped city is either saved
 * through addCity or opens another instance of this screen one level down; the choice depends on
 * how many entries share its prefecture and on its getStepCount compared with step. The city grid
 * comes from filterCities over the full list loaded from CityManageDao, while loadSpots fetches
 * spots for the same region over HTTP. addCity writes a CityManage row, posts CityManagerEvent so
 * that each registered instance finishes, and opens ZQMainActivity.
 */
package com.elvitro.zjtq.activities.city;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.gromore.R;
import com.google.gson.Gson;
import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.adapter.city.ZQCommonAdapter;
import com.elvitro.zjtq.adapter.city.ZQViewHolder;
import com.elvitro.zjtq.base.ZQBaseActivity;
import com.elvitro.zjtq.bean.CityBean;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.Event.CityManagerEvent;
import com.elvitro.zjtq.bean.WeatherManagerEvent;
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.CityManageDao;

import http.ApiConfig;
import http.CollectionUtil;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ConfigPrefs;
import app.util.LogUtil;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.ToastUtil;

public class ZQChooseCityActivity extends ZQBaseActivity {

    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_spot)
    TextView tvSpot;
    @BindView(R.id.rv_spot)
    RecyclerView rvSpot;
    /**
     * Full city table from CityManageDao. filterCities scans it, so it must be loaded before the
     * first filterCities call.
     */
    private List<CityBean> allCities;
    /**
     * Entries shown in the city grid. Each is flagged by setAdd according to whether a saved row
     * already uses its city name.
     */
    private List<CityBean> cityList;
    //选择的省份或城市
    private CityBean selectedCity;
    /**
     * Passed from the intent to each deeper instance. When non-empty, addCity stores it on the new
     * row and also writes the chosen city into ConfigPrefs as the default.
     */
    private String location;

    @Override
    public void initContentView() {
        super.initContentView();
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarDarkFont(this,true);
        this.setBackgroundRes(R.color.white);
        EventBus.getDefault().register(this);
        // BEAN_DATA is read without a null check and dereferenced below, so every caller must
        // supply it.
        selectedCity = (CityBean) getIntent().getSerializableExtra("BEAN_DATA");
        location = getIntent().getStringExtra("location");
        LogUtil.debug("step", CityBean.step + "");
        // Raised on each open and lowered in goBack. The grid's click handler compares it with a
        // city's getStepCount to decide whether to drill further down.
        CityBean.step++;
        LogUtil.debug("step", CityBean.step + "");
        this.setTitleBar(false, "添加城市/景点", null, null,
                R.drawable.icon_back, 0, null);
        // The title-bar back button and onBackPressed both go through goBack, so step is lowered
        // on either path.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        //查询所有城市
        allCities = CityManageDao.getInstance().getCities(this);

        String cityName;
        // isProvinceLevel() true means a province-level entry, so the province name is shown.
        // Otherwise the prefecture name from getLeaderZh() is shown.
        if (selectedCity.isProvinceLevel()) {
            cityName = selectedCity.getProvinceZh();//省/直辖市
        } else {
            cityName = selectedCity.getLeaderZh();//地级市
        }
        tvCity.setText(cityName);

        //获取数据
        cityList = new ArrayList<>(filterCities(selectedCity.getId(), selectedCity.isProvinceLevel()).values());

        LogUtil.debug("cityName", cityName);
        //根据获得到的城市名称请求景点接口
        loadSpots(cityName);

        // The added flag decides both the grey styling in convert and the early return in addCity.
        for (CityBean city : cityList) {
            //判断当前City是否在数据库中存在
            if (CityManageDao.getInstance().countByCityName(city.getCityZh()) > 0) {
                city.setAdd(true);
            } else {
                city.setAdd(false);
            }
        }

        //look-注意CityBean-step的作用在此
        rvCity.setAdapter(new ZQCommonAdapter<CityBean>(this,
                R.layout.item_choose_city, cityList) {
            @Override
            public void convert(ZQViewHolder holder, final CityBean city) {
                TextView tvName = holder.getView(R.id.tv_city_name);
                tvName.setText(city.getCityZh());
                if (city.isAdd()) {
                    tvName.setTextColor(ZQChooseCityActivity.this.getResources().getColor(R.color.primary_text_default_material_dark));
                    tvName.setBackgroundResource(R.drawable.item_gray_bg);
                } else {
                    tvName.setTextColor(ZQChooseCityActivity.this.getResources().getColor(R.color.black_54));
                    tvName.setBackgroundResource(R.drawable.ripple_btn);
                }
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A city is added directly when its prefecture holds at most one entry,
                        // leaving nothing to drill into, or when its getStepCount is not above the
                        // current step. Otherwise a nested screen opens. Example: a prefecture
                        // with five entries whose getStepCount exceeds step opens a new instance
                        // listing those five.
                        if (filterCities(city.getId(), false).size() <= 1 || city.getStepCount() <= CityBean.step) {
                            // When offline, the tap is ignored without any message.
                            if (NetworkUtil.isConnected()) {
                                ZQChooseCityActivity.this.addCity(city);
                            }
                        } else {
                            LogUtil.debug("getCityHashMap", "我进来了");
                            Intent nextLevel = new Intent(ZQChooseCityActivity.this, ZQChooseCityActivity.class);
                            // Marking the child as non-province makes the next screen show
                            // getLeaderZh and filter by prefecture code.
                            city.setProvinceLevel(false);
                            nextLevel.putExtra("BEAN_DATA", city);
                            nextLevel.putExtra("location", location);
                            ZQChooseCityActivity.this.startActivity(nextLevel);
                        }
                    }
                });
            }
        });
        rvCity.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 筛选cityList
     *
     * @param id         城市ID
     * @param isProvCity 从第7位开始看是否为0，来作为筛选省还是市的依据
     */
    private LinkedHashMap<String, CityBean> filterCities(String id, boolean isProvCity) {

        // id must be at least nine characters with digits at positions 7 and 8, or substring and
        // Integer.valueOf throw. Characters 0 to 4 are the province prefix, 5 to 6 the prefecture
        // code, and 7 to 8 the county code. Example: for id 101010100 the prefix is 10101, the
        // prefecture 01 and the county 00.
        String provincePrefix = id.substring(0, 5);
        String countyCode = id.substring(7, 9);
        String prefectureCode = "";

        // At province level the prefecture code stays empty and is not compared.
        if (!isProvCity) prefectureCode = id.substring(5, 7);

        LogUtil.debug("getCityHashMap", prefectureCode + "--" + provincePrefix + "---" + Integer.valueOf(countyCode) + "--");
        LinkedHashMap<String, CityBean> stringCityBeanLinkedHashMap = new LinkedHashMap<>();
        for (CityBean cityBean : allCities) {

            // At province level, every entry with the same prefix and a county code of 00 or 01 is
            // kept. Otherwise, entries must match both prefix and prefecture code. Example: with
            // prefix 10101, an id ending in 0100 matches at province level, while one ending in
            // 0102 does not.
            if (isProvCity) {
                //第7位开始看是否为0，来作为筛选省还是市的依据
                if (cityBean.getId().substring(0, 5).equals(provincePrefix)
                        && Integer.valueOf(cityBean.getId().substring(7, 9)) < 2) {
                    // Entries are keyed by Chinese name. A later entry with the same name replaces
                    // the earlier value but keeps its position.
                    stringCityBeanLinkedHashMap.put(cityBean.getCityZh(), cityBean);
                }
            } else {
                if (cityBean.getId().substring(0, 5).equals(provincePrefix)
                        && cityBean.getId().substring(5, 7).equals(prefectureCode))
                    stringCityBeanLinkedHashMap.put(cityBean.getCityZh(), cityBean);
            }
        }
        return stringCityBeanLinkedHashMap;
    }

    private void loadSpots(final String city) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "city");
        // Province-level requests send only the province; lower levels send both the city and the
        // province.
        if (selectedCity.isProvinceLevel()) {
            map.put("province", selectedCity.getProvinceZh());
        } else {
            map.put("city", city);
            map.put("province", selectedCity.getProvinceZh());
        }

        HttpRequest request = new HttpRequest.Builder()
                .params(map)
                .url(ApiConfig.CITY_URL)
                .build();

        HttpClient.send(this, request, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // 请求成功
                CityBean cityBean = new Gson().fromJson((String) data, CityBean.class);
                if (cityBean == null) {
                    return;
                } else if (cityBean.getList() == null || cityBean.getList().size() <= 0) {
                    return;
                }

                // Each spot is reshaped into city form so addCity can handle it. Type 1002 selects
                // the spot branches in addCity, and lng is copied to lon because addCity reads
                // getLon.
                for (CityBean bean : cityBean.getList()) {
                    LogUtil.debug("CityBean", bean.getSpot() + "");
                    bean.setType(1002);
                    bean.setCityZh(bean.getCity());
                    bean.setProvinceZh(bean.getProvince());
                    bean.setLon(bean.getLng());
                    // Spots are matched against saved rows by spot name, not by city name.
                    if (CityManageDao.getInstance().countBySpot(bean.getSpot()) > 0) {
                        bean.setAdd(true);
                    } else {
                        bean.setAdd(false);
                    }
                }
                tvSpot.setVisibility(View.VISIBLE);
                rvSpot.setVisibility(View.VISIBLE);
                //设置景点Adapter
                rvSpot.setAdapter(new ZQCommonAdapter<CityBean>(ZQChooseCityActivity.this,
                        R.layout.item_choose_city, cityBean.getList()) {
                    @Override
                    public void convert(ZQViewHolder holder, final CityBean spot) {
                        TextView tvName = holder.getView(R.id.tv_city_name);
                        tvName.setText(spot.getSpot());
                        if (spot.isAdd()) {
                            tvName.setTextColor(ZQChooseCityActivity.this.getResources().getColor(R.color.primary_text_default_material_dark));
                            tvName.setBackgroundResource(R.drawable.item_gray_bg);
                        } else {
                            tvName.setTextColor(ZQChooseCityActivity.this.getResources().getColor(R.color.black_54));
                            tvName.setBackgroundResource(R.drawable.ripple_btn);
                        }
                        holder.getRootView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Spot taps call addCity without the network check used for city
                                // taps.
                                ZQChooseCityActivity.this.addCity(spot);
                            }
                        });
                    }
                });

                rvSpot.setLayoutManager(new GridLayoutManager(ZQChooseCityActivity.this, 3));

            }

            @Override
            public void onError(String errorMsg) {
                // 请求失败
            }
        });
    }

    /**
     * 添加城市至数据库
     */
    private void addCity(CityBean city) {
        // 添加城市
        if (city.isAdd()) {
            ToastUtil.showSystemToast(this, "您已经添加当前城市");
            return;
        }

        // The limit and duplicate checks run only when the shared
        // ZQWeatherManagerFragment.cityManages list is non-empty. When that list holds four or
        // more entries, any new addition is refused.
        if (!CollectionUtil.isEmpty(ZQWeatherManagerFragment.cityManages)) {

            if (ZQWeatherManagerFragment.cityManages.size() >= 4) {
                ToastUtil.showSystemToast(this, "最多添加3个城市");
                return;
            } else if (1002 == city.getType() ? CityManageDao.getInstance().countBySpot(city.getSpot()) > 0
                    : CityManageDao.getInstance().countByCityName(city.getCityZh()) > 0) {
                ToastUtil.showSystemToast(this, "您已经添加当前城市");
                return;
            }
        }

        CityManage cityWeather = new CityManage();
        // Spots display their spot name; cities display their Chinese city name.
        cityWeather.setShowCityName(1002 == city.getType() ? city.getSpot() : city.getCityZh());
        // Latitude and longitude are joined by a colon, for example 30.5:114.3.
        cityWeather.setLocationLatLng(city.getLat() + ":" + city.getLon());
        cityWeather.setCityName(city.getCityZh());
        cityWeather.setProvinces(city.getProvinceZh());
        cityWeather.setType(city.getType());
        cityWeather.setLng(city.getLon());
        cityWeather.setSpot(city.getSpot());
        cityWeather.setLat(city.getLat());
        cityWeather.setCode(city.getCode());
        // A non-empty location also makes this entry the default: its names, province and
        // coordinates are written to ConfigPrefs.
        if (!TextUtils.isEmpty(location)) {
            cityWeather.setLocation(location);
            //保存默认信息
            ConfigPrefs.putString(this, "default_city_name", cityWeather.getCityName());
            ConfigPrefs.putString(this, "default_city", cityWeather.getShowCityName());
            ConfigPrefs.putString(this, "default_city_code", cityWeather.getCityName());
            ConfigPrefs.putString(this, "default_provinces", cityWeather.getProvinces());
            ConfigPrefs.putString(this, "longitude_latitude", cityWeather.getLocationLatLng());
        } else {
            // Rows added without a location are tagged noLocation, so ZQCityManagerActivity lists
            // them rather than showing them in its header.
            cityWeather.setLocation("noLocation");
        }
        CityManageDao.getInstance().insert(cityWeather);
        // CityManagerEvent makes every registered ZQChooseCityActivity and ZQCityManagerActivity
        // finish, which closes the whole chain of nested chooser screens.
        EventBus.getDefault().post(new CityManagerEvent());
        EventBus.getDefault().post(new WeatherManagerEvent());
        startActivity(new Intent(this, ZQMainActivity.class));
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zc_choose_city;
    }

    /**
     * Each nested instance registers in initContentView, so one add closes all of them, this one
     * included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManagerEvent(CityManagerEvent cityManagerEventMessage) {
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The only place step is lowered. Instances closed by addCity or by CityManagerEvent finish
     * without passing through here.
     */
    private void goBack() {
        //look-注意CityBean-step的作用在此
        CityBean.step--;
        finish();
    }
}
