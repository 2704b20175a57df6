/*
 * Splash screen that may first ask for consent, then initializes the app's SDKs, shows a splash ad
 * and opens either the add-city screen or the main screen. Control runs from onCreate, through the
 * consent dialog when it is needed, to initAndLoad, which calls initSdks and then loadSplashAd. A
 * three-second timer and the ad callback can both reach goToNextScreen. canProceed decides whether
 * the timer may navigate, and firstStart makes sure the next screen is started and the splash
 * finished only once. onRestart starts the timer again when the user comes back to the screen.
 */
package com.elvitro.zjtq.activities

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.bytedance.gromore.R
import com.haibin.calendarview.LunarCalendar
import com.elvitro.zjtq.ZQApplication
import com.elvitro.zjtq.activities.city.ZQAddCityActivity
import com.elvitro.zjtq.view.ConsentDialog
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

import ads.AdCallback
import ads.AdManager

import java.net.Proxy
import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.OkHttpClient

import org.litepal.LitePal

import app.air2.AnalyticsHelper

import util.AppSettings
import util.Bootstrap
import app.util.ConfigPrefs
import app.util.LogUtil
import app.util.StatusBarUtil

import logging.LoggingInterceptor
import network.NetworkClient
import cache.CachePolicy
import speech.ServiceManager

class ZQSplashActivity : AppCompatActivity() {

    private var splashContainer: FrameLayout? = null
    /**
     * Guards loadSplashAd so this activity instance requests the ad and starts the timer only
     * once.
     */
    private var adRequested = false
    /**
     * Whether the timer's onFinish may navigate. goToNextScreen and a failed ad result clear it,
     * and onRestart sets it again.
     */
    private var canProceed = true
    /**
     * Lets goToNextScreen launch and finish only once, even if both the ad and the timer call it.
     */
    private var firstStart = true
    private var paused = false
    /**
     * Captured in onCreate. When true, onRestart does not start the timer again.
     */
    private var showWeatherGuide = false
    private var countDownTimer: CountDownTimer? = null
    private var countdownText: TextView? = null

    private fun startSplashTimer() {
        // onFinish fires after 3 seconds and ticks are ignored. Each call stores a newly started
        // timer in countDownTimer.
        countDownTimer = object : CountDownTimer(3000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                if (canProceed) goToNextScreen()
            }
        }.start()
    }

    private fun initSdks() {
        // Bugly
        Beta.canShowUpgradeActs.add(ZQMainActivity::class.java)
        Beta.canShowUpgradeActs.add(ZQSettingActivity::class.java)
        Bugly.init(applicationContext, "", false)

        // NetworkClient
        val okHttp = OkHttpClient.Builder()
        val logInterceptor = LoggingInterceptor("")
        logInterceptor.setPrintLevel(LoggingInterceptor.PrintLevel.NONE)
        logInterceptor.setLogLevel(Level.INFO)
        // Read, write and connect timeouts are 20 seconds each. Proxy.NO_PROXY sends requests
        // directly, whatever system proxy is set. The logging interceptor's print level is NONE.
        okHttp.addInterceptor(logInterceptor)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .writeTimeout(20000, TimeUnit.MILLISECONDS)
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .proxy(Proxy.NO_PROXY)
        // NetworkClient gets the built OkHttp client, a cache policy named for reading the cache
        // when a request fails, and a retry count of 4.
        NetworkClient.getInstance()
            .init(ZQApplication.getContext() as Application)
            .setOkHttpClient(okHttp.build())
            .setCachePolicy(CachePolicy.REQUEST_FAILED_READ_CACHE)
            .setRetryCount(4)

        // Calendar, channel, analytics, LitePal, Bootstrap, AppSettings
        LunarCalendar.init(applicationContext)
        getChannel(ZQApplication.getContext())
        AnalyticsHelper.init(ZQApplication.getContext() as Application, "")
        LitePal.initialize(ZQApplication.getContext())
        Bootstrap.run(ZQApplication.getContext())
        AppSettings.getInstance().init(ZQApplication.getContext())

        // AdManager
        AdManager.getInstance().init(ZQApplication.getContext())
        // ApiConfigCallback copies any endpoint URLs from the fetched config into ApiConfig.
        AdManager.getInstance().fetchConfig(this, ApiConfigCallback())

        // ServiceManager
        ServiceManager.init(ZQApplication.getContext())
    }

    /**
     * The fallback timer starts before the ad is requested. Unless the ad reports failure, the
     * splash therefore still moves on after three seconds.
     */
    private fun loadSplashAd() {
        if (adRequested) return
        adRequested = true
        startSplashTimer()
        AdManager.getInstance().showSplash(this, splashContainer, object : AdCallback {
            override fun onStart() {
                // When the ad starts, the app moves on at once. goToNextScreen then clears
                // canProceed, so a later timer finish does nothing.
                goToNextScreen()
            }

            override fun onResult(success: Boolean) {
                // A failed result clears canProceed and cancels the timer, so the timer will not
                // navigate. A successful result lets the timer navigate when it finishes.
                canProceed = success
                if (!success) countDownTimer?.cancel()
            }
        })
    }

    /**
     * initSdks runs first, so AdManager.init has been called before showSplash.
     */
    private fun initAndLoad() {
        initSdks()
        loadSplashAd()
    }

    /**
     * canProceed is cleared first so a pending timer cannot navigate again. For example, the ad
     * starts at 1s, this method launches the next screen and sets firstStart to false, and the
     * timer finishing at 3s then finds canProceed false.
     */
    private fun goToNextScreen() {
        canProceed = false
        if (firstStart) {
            firstStart = false
            ConfigPrefs.putBoolean(this, "one_start_weather", false)
            val defaultCity = ConfigPrefs.getString(this, "default_city_name", "")
            // With no stored default city name (empty or missing), the user is sent to the
            // add-city screen, otherwise to the main screen. finish removes the splash from the
            // back stack.
            if (TextUtils.isEmpty(defaultCity)) {
                startActivity(Intent(this, ZQAddCityActivity::class.java))
            } else {
                startActivity(Intent(this, ZQMainActivity::class.java))
            }
            finish()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        StatusBarUtil.setStatusBarLightMode(this, true, R.color.white)
        splashContainer = findViewById<View>(R.id.splash_container) as FrameLayout
        countdownText = findViewById<View>(R.id.countdown_text) as TextView
        // The flag defaults to true, and only onAgree writes false. The dialog therefore appears
        // on every launch until the user agrees.
        showWeatherGuide = ConfigPrefs.getBoolean(this, "one_show_weather", true)
        if (showWeatherGuide) {
            val articleUrls = ConsentDialog(this)
            articleUrls.setListener(object : ConsentDialog.Listener {
                override fun onAgree() {
                    // Accepted: initialize SDKs and load the splash ad
                    initAndLoad()
                    // The flag is written after initAndLoad, so the dialog is skipped only on
                    // later launches.
                    ConfigPrefs.putBoolean(this@ZQSplashActivity, "one_show_weather", false)
                }

                override fun onDisagree() {
                    // Declined: close the splash screen
                    finish()
                }
            })
            articleUrls.show()
        } else {
            initAndLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug("isReturnHome", "onDestroy")
        // Cancelling here stops the timer from calling goToNextScreen on a destroyed activity.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        LogUtil.debug("isReturnHome", "onPause")
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.debug("isReturnHome", "onRestart")
        // When the user returns after pausing, a fresh three-second timer lets the splash move on.
        // This is skipped if the consent dialog was shown in this instance. Navigation still
        // happens only while firstStart is true.
        if (paused && !showWeatherGuide) {
            canProceed = true
            startSplashTimer()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Hides the countdown label whenever its text contains a "0" character. Any exception
            // is swallowed.
            if (countdownText != null && countdownText!!.text.toString().contains("0")) {
                countdownText!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * Back presses are consumed without calling super, so the back button cannot close the splash.
     */
    override fun onBackPressed() {
        // Splash: ignore back press
    }

    companion object {
        /**
         * Reads the UMENG_CHANNEL meta-data entry from this app's manifest. It returns "appUpdate"
         * only when the package lookup throws NameNotFoundException.
         */
        fun getChannel(context: Context): String? {
            return try {
                val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                appInfo.metaData.getString("UMENG_CHANNEL")
            } catch (e: PackageManager.NameNotFoundException) {
                "appUpdate"
            }
        }
    }
}
