package com.elvitro.zjtq;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It only keeps itself for the static getters: the SDKs start in
 * ZQSplashActivity once the privacy dialog is accepted.
 */
public class ZQApplication extends Application {

    private static ZQApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ZQApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
