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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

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

    /**
     * The weather server stand-in seen through edit(request, answer), which may change an answer
     * or drop it (null: HTTP 404); returns the address to give ApiConfig.setHost.
     */
    public static String edited(BiFunction<String, String, String> edit) throws IOException {
        String server = WeatherServer.start();
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            String request = exchange.getRequestURI().toString().substring(1);
            String answer;
            try (InputStream in = new URL(server + request).openStream()) {
                answer = edit.apply(request, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                answer = null;
            }
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "edited-weather-server");
            thread.setDaemon(true);
            return thread;
        }));
        proxy.start();
        return "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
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
