/*
 * Chooses and drives the ad backend. A lazily created singleton sets up the shared HTTP client and
 * both backends in init. Each splash or feed request first passes AdPolicy.shouldShowAd, then goes
 * to a new NoOpAdProvider or CsjAdProvider, picked by comparing AdPolicy.providerType with
 * typeNone. fetchConfig fetches a JSON map from ApiConfig.CONFIG_URL for the caller.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.util.DisplayUtils;

import cache.CachePolicy;

import com.google.gson.Gson;

import http.ApiConfig;
import http.DataCallback;
import http.HttpClient;
import http.HttpCallback;
import http.HttpRequest;

import java.net.Proxy;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import logging.LoggingInterceptor;

import network.NetworkClient;

import okhttp3.OkHttpClient;

public class AdManager implements AdProvider {

    /**
     * Index into AdPolicy's feed code-id arrays; it keeps the last value passed to showFeedAd, so
     * a call with an empty index reuses the previous one.
     */
    int codeIndex = 0;

    static AdProvider instance;

    /**
     * Creates the instance once; the second null check inside the class lock stops two threads
     * that both saw null from each creating one.
     */
    public static AdProvider getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void showSplash(Context context, FrameLayout container, AdCallback callback) {
        try {
            // When the policy refuses, or a backend throws and the catch swallows it, the callback
            // is never called, so a waiting caller gets no signal.
            if (!AdPolicy.shouldShowAd(context)) return;
            if (AdPolicy.providerType == AdPolicy.typeNone) {
                NoOpAdProvider noOpProvider = new NoOpAdProvider();
                noOpProvider.setListener(new AdListener() {
                });
                noOpProvider.showSplash(context, container, callback);
            } else {
                CsjAdProvider csjProvider = new CsjAdProvider();
                csjProvider.showSplash(context, container, callback);
            }
        } catch (Exception e) { /* ignore */ }
    }

    @Override
    public void init(Context context) {
        try {
            int type = new Random().nextInt(2);
            AppLog.log("adType", type + "");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor("OkGo");
            httpLoggingInterceptor.setPrintLevel(LoggingInterceptor.PrintLevel.NONE);
            httpLoggingInterceptor.setLogLevel(Level.INFO);
            builder.addInterceptor(httpLoggingInterceptor);
            // One 20000 ms (20 s) limit is applied to the read, write and connect timeouts.
            long readTimeout = 20000L;
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(readTimeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(readTimeout, TimeUnit.MILLISECONDS);
            // Requests bypass any system proxy.
            builder.proxy(Proxy.NO_PROXY);
            // The cast needs an Application context; any other context throws ClassCastException,
            // which the catch swallows before either backend is initialized, because network setup
            // comes first.
            NetworkClient.getInstance().init((Application) context)
                    .setOkHttpClient(builder.build())
                    .setCachePolicy(CachePolicy.REQUEST_FAILED_READ_CACHE)
                    .setRetryCount(4);
            new NoOpAdProvider().init(context);
            new CsjAdProvider().init(context);
        } catch (Exception e) { /* ignore */ }
    }

    @Override
    public void fetchConfig(Context context, DataCallback callback) {
        HttpClient.send(context, new HttpRequest.Builder().url(ApiConfig.CONFIG_URL).build(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                AppLog.log("HttpAsyncTaskRequest result", result.toString());
                try {
                    if (result.toString() != null) {
                        // The callback fires only on a non-null parsed map; parse errors and
                        // request errors are dropped, so on failure the caller never hears back.
                        Map resultBean = new Gson().fromJson(result.toString(), Map.class);
                        if (resultBean != null) {
                            callback.onSuccess(resultBean);
                        }
                    }
                } catch (Exception e) { /* ignore */ }
            }

            @Override
            public void onError(String msg) { /* ignore */ }
        });
    }

    public void showFeedAd(Activity activity, String tag, int marginDp,
                           FrameLayout[] containers, String codeIndex) {
        if (!AdPolicy.shouldShowAd(activity)) return;
        // The tag doubles as a preferences key: a stored false turns the feed off for that tag,
        // and a missing key counts as on.
        if (!PrefsHelper.getBoolean(activity, tag, true)) return;

        if (!TextUtils.isEmpty(codeIndex)) {
            // A non-numeric index throws NumberFormatException, which is not caught here; both
            // code-id arrays hold two ids, so only "0" or "1" are in range, e.g. "1" selects the
            // second id.
            this.codeIndex = Integer.valueOf(codeIndex);
        }
        if (AdPolicy.providerType == AdPolicy.typeNone) {
            NoOpAdProvider noOpProvider = new NoOpAdProvider();
            noOpProvider.setListener(new AdListener() {
            });
            // This provider receives marginDp converted from dp to px. The other branch passes it
            // raw.
            noOpProvider.showFeedAd(activity, AdPolicy.feedCodeIds[this.codeIndex],
                    DisplayUtils.dp2px(activity, marginDp), containers, tag);
        } else {
            CsjAdProvider csjProvider = new CsjAdProvider();
            csjProvider.loadFeedAd(activity, AdPolicy.expressCodeIds[this.codeIndex],
                    marginDp, containers);
        }
    }
}
