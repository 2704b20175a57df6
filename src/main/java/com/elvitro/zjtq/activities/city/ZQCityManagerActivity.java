/*
 * Shows the saved cities. The row tagged isLocation fills the header with its name, temperature
 * range and weather icon, and all other rows go into a ZQCityManagerAdapter list. initContentView
 * finds the views, builds the adapter and registers for events; loadCities, run from initView,
 * feeds that adapter, so it depends on the adapter existing. The title button toggles the
 * adapter's edit mode. Leaving by back or by tapping a row reports any deletions as a
 * WeatherManagerEvent. A CityManagerEvent closes the screen, and a CityManagerUpdateEvent reloads
 * the rows from CityManageDao.
 */
package com.elvitro.zjtq.activities.city;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.gromore.R;
import com.google.gson.Gson;
import com.elvitro.zjtq.base.ZQBaseActivity;
import com.elvitro.zjtq.bean.CityManage;
import com.elvitro.zjtq.bean.CityManagerUpdateEvent;
import com.elvitro.zjtq.bean.Event.CityManagerEvent;
import com.elvitro.zjtq.bean.WeatherDataBean;
import com.elvitro.zjtq.bean.WeatherManagerEvent;

import java.util.ArrayList;

import db.CityManageDao;

import http.CollectionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.air2.AirUtils;

import app.util.WeatherUtil;
import app.util.StatusBarUtil;

public class ZQCityManagerActivity extends ZQBaseActivity {

    private RecyclerView recyclerView;
    private FrameLayout addCityLayout;
    private ZQCityManagerAdapter adapter;
    /**
     * Rebuilt on each loadCities call. It holds only rows whose location is not isLocation.
     */
    private ArrayList<CityManage> cityManageList;
    private FrameLayout adContainer;

    private TextView cityNameText, tempText;

    private ImageView weatherIcon;

    private LinearLayout bottomLayout;

    /**
     * Set from the header row's city name, and only when that row has a street.
     */
    private String currentCityName;

    /**
     * Both back paths and row taps pass through here, so deletions made in the list are reported
     * once before the screen closes. The event carries add=false and the adapter's SparseArray of
     * deleted city names.
     */
    private void sendUpdateAndFinish() {
        if (adapter.isDeleted()) {
            WeatherManagerEvent weatherManagerEvent = new WeatherManagerEvent();
            weatherManagerEvent.setAdd(false);
            weatherManagerEvent.setCityNameList(adapter.deletedCityNames);
            EventBus.getDefault().post(weatherManagerEvent);
        }

        finish();
    }

    /**
     * When several rows are tagged isLocation, the last one found fills the header and is removed
     * by index. The second loop drops any others.
     */
    private void loadCities() {
        cityManageList = new ArrayList<>();
        ArrayList<CityManage> manageArrayList
                = (ArrayList<CityManage>) CityManageDao.getInstance().getAll();

        Log.e("manageArrayList",new Gson().toJson(manageArrayList));

        if (!CollectionUtil.isEmpty(manageArrayList)) {
            CityManage locationCityManage = null;
            int position = 0;

            for (int i = 0; i < manageArrayList.size(); i++) {
                if ("isLocation".equals(manageArrayList.get(i).getLocation())) {
                    locationCityManage = manageArrayList.get(i);
                    position = i;
                }
            }

            if (locationCityManage != null) {
                showCityInfo(locationCityManage);
                // Removal happens after the scan, so position still points at the row that was
                // found.
                manageArrayList.remove(position);
            }

            for (int i = 0; i < manageArrayList.size(); i++) {
                if (!"isLocation".equals(manageArrayList.get(i).getLocation())) {
                    cityManageList.add(manageArrayList.get(i));
                }
            }

            // If no other rows remain, the adapter keeps the data it already had.
            if (!CollectionUtil.isEmpty(cityManageList)) {
                adapter.setNewData(cityManageList);
            }
        }
    }

    private void showCityInfo(CityManage cityManage) {
        // The street is appended only when present; otherwise a single space follows the name.
        if (cityManage.getStreet() != null) {
            currentCityName = cityManage.getCityName();
            cityNameText.setText(cityManage.getShowCityName() + " " + cityManage.getStreet());
        } else {
            cityNameText.setText(cityManage.getShowCityName() + " ");
        }

        // Shown as high/low followed by the unit symbol, for example 28/19, and only when a low
        // value exists.
        if (cityManage.getTempLow() != null) {
            tempText.setText(
                    cityManage.getTempHigh() + "/" + cityManage.getTempLow() + WeatherDataBean.getTemSymbol()
            );
        }
        // The icon depends on the stored weather code and on whether AirUtils reports night.
        weatherIcon.setImageResource(WeatherUtil.getWeatherIconRes(cityManage.getWeatherImage(), AirUtils.isNight()));
    }

    @Override
    public void initView() {
        super.initView();
        loadCities();
        initAdView();
    }

    @Override
    public void initListener() {
        super.initListener();
        addCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ZQAddCityActivity.class);
            }
        });

        // Setting a listener makes this layout clickable, so taps on it are consumed here rather
        // than reaching the views behind it.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendUpdateAndFinish();
            }
        });
    }

    @Override
    public void initContentView() {
        super.initContentView();
        this.setTitleBar(false, "", null, null,
                R.drawable.icon_back, 0, null);
        StatusBarUtil.setStatusBarDarkFont(this, true);

        this.setBackgroundRes(R.color.white);
        recyclerView = findViewById(R.id.rv_city_manager);
        addCityLayout = findViewById(R.id.fl_add_city);
        tempText = findViewById(R.id.tv_temp);
        weatherIcon = findViewById(R.id.iv_weather_manager);
        cityNameText = findViewById(R.id.tv_city);
        adContainer = findViewById(R.id.adFl);
        bottomLayout = findViewById(R.id.ll_city_manage);

        // Sets the title bar again, this time with a right-hand button that flips edit mode.
        // Entering edit mode shows a text label with no drawable; leaving it restores the bg_btn
        // drawable with empty text.
        this.setTitleBar(false, "城市管理", null, null,
                R.drawable.icon_back, R.drawable.bg_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                            showMessage("", R.drawable.bg_btn);
                        } else {
                            adapter.setEditMode(true);
                            showMessage("完成", 0);
                        }
                    }
                });
        setTitleColor("#1E80FF");

        adapter = new ZQCityManagerAdapter();
        adapter.setItemClickListener(new ZQCityManagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CityManage cityManage = adapter.getItem(position);
                // Deletions are reported before the chosen row is posted. The posted object is the
                // CityManage itself, not a separate event class.
                sendUpdateAndFinish();
                // ZQWeatherManagerFragment turns to this city's page.
                EventBus.getDefault().post(cityManage);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        cityManageList = new ArrayList<>();

        // Registration comes after the adapter is created. A CityManagerUpdateEvent handled
        // earlier would reach loadCities with no adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager_layout;
    }

    /**
     * Posted by ZQChooseCityActivity.addCity after it inserts a row, so this screen closes
     * together with the chooser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManagerEvent(CityManagerEvent cityManagerEventMessage) {
        finish();
    }

    /**
     * Reloads the header and the list from the database when rows change elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCityManagerUpdateEvent(CityManagerUpdateEvent cityManagerUpdateEventMessage) {
        loadCities();
    }

    @Override
    public void onBackPressed() {
        sendUpdateAndFinish();
    }
}
