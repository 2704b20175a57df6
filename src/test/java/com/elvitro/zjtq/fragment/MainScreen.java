package com.elvitro.zjtq.fragment;

import android.app.Application;
import android.content.Intent;

import com.elvitro.zjtq.activities.ZQMainActivity;
import com.elvitro.zjtq.bean.CityManage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.util.ConfigPrefs;
import app.util.WeatherUtil;
import db.CityManageDao;
import http.ApiConfig;
import network.NetworkClient;
import okhttp3.Dispatcher;
import weatherapi.WeatherServer;

/**
 * The main screen as the splash opens it, with stored cities, the default city and the weather
 * server stand-in. The tests share one process, so each begins and ends as a new process would:
 * the last screens' requests done, no EventBus subscribers left, no tap remembered.
 */
public class MainScreen {

    @Before
    @After
    public void newProcess() throws InterruptedException {
        settle();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(WeatherUtil.class, "lastClickTime", 0L);
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /** Waits until the screens' requests, and those their answers make, are done. */
    public static void settle() throws InterruptedException {
        Dispatcher requests = NetworkClient.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return requests.runningCallsCount() == 0;
        });
    }

    /** Stores a city row as the city screens do; a located one is also the default city. */
    public static CityManage store(String city, String province, String latLng, String location) {
        Application app = RuntimeEnvironment.getApplication();
        CityManage row = new CityManage();
        row.setCityName(city);
        row.setProvinces(province);
        row.setShowCityName(city + "市");
        row.setLocationLatLng(latLng);
        row.setLocation(location);
        if ("isLocation".equals(location)) {
            ConfigPrefs.putString(app, "default_city_name", city);
            ConfigPrefs.putString(app, "default_city", city + "市");
            ConfigPrefs.putString(app, "default_provinces", province);
            ConfigPrefs.putString(app, "longitude_latitude", latLng);
        }
        CityManageDao.getInstance().insert(row);
        return row;
    }

    public static ZQMainActivity start() throws IOException {
        ApiConfig.setHost(WeatherServer.start());
        return Robolectric.buildActivity(ZQMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZQMainActivity.class)).setup().get();
    }

    /** Runs the main looper until done (the server answers on OkHttp's threads). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
