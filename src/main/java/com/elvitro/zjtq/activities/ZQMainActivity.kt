/*
 * Hosts the app's three pages, weather, day and air, in a pager with swiping turned off, switched
 * only through a radio group. It starts an upgrade check on creation and stops ServiceManager on
 * destroy when it is enabled. A double back press ends the whole process. Fragment list order,
 * radio child order and pager positions must agree: 0 weather, 1 day, 2 air.
 */
package com.elvitro.zjtq.activities

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import app.util.DisplayUtils
import app.util.LogUtil
import app.util.StatusBarUtil
import app.util.ToastUtil
import com.elvitro.zjtq.R
import com.elvitro.zjtq.adapter.ZQViewPageFragmentAdapter
import com.elvitro.zjtq.fragment.ZQAirFragment
import com.elvitro.zjtq.fragment.ZQDayFragment
import com.elvitro.zjtq.fragment.ZQWeatherManagerFragment
import com.elvitro.zjtq.view.NoScrollViewPager
import com.tencent.bugly.beta.Beta
import ads.AdPolicy
import speech.ServiceManager
import java.util.ArrayList
import kotlin.system.exitProcess

/**
 * app 的主activity
 */
class ZQMainActivity : ZQBaseActivity() {

    private var pagerAdapter: ZQViewPageFragmentAdapter? = null
    private var fragments: ArrayList<Fragment>? = null
    private var pager: NoScrollViewPager? = null
    private var tabGroup: RadioGroup? = null
    private var focusListener: WindowFocusListener? = null
    private var weatherFragment: ZQWeatherManagerFragment? = null
    private var airFragment: ZQAirFragment? = null
    private var dayFragment: ZQDayFragment? = null

    private var lastBackPressTime: Long = 0

    /**
     * List order sets page positions, so airFragment is added last even though it is created
     * second. An offscreen limit of 3 keeps all three pages alive once built.
     */
    private fun initFragments() {
        fragments = ArrayList()
        weatherFragment = ZQWeatherManagerFragment()
        fragments!!.add(weatherFragment!!)
        airFragment = ZQAirFragment()
        dayFragment = ZQDayFragment()
        fragments!!.add(dayFragment!!)
        fragments!!.add(airFragment!!)
        pagerAdapter =
            ZQViewPageFragmentAdapter(supportFragmentManager, fragments, null)
        pager!!.setAdapter(pagerAdapter)
        pager!!.setOffscreenPageLimit(3)
    }

    /**
     * position indexes both the radio group's children and the pager, so the layout's button order
     * must match the fragment order. Checking the button also fires the listener, which sets the
     * same page.
     */
    fun selectTab(position: Int) {
        val radioButton = tabGroup!!.getChildAt(position) as RadioButton
        radioButton.isChecked = true
        pager!!.setCurrentItem(position, false)
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zq_main)
        initStatusBar()
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        pager = findViewById(R.id.vp_pager)
        tabGroup = findViewById(R.id.rg_tab_group)
        // With swiping off, the radio listener below is the only way to change pages.
        pager!!.setNoScroll(true)
        initFragments()
        tabGroup!!.setOnCheckedChangeListener{ _, id ->
            when (id) {
                R.id.rb_btn_air -> pager!!.setCurrentItem(2, false)
                R.id.rb_btn_day -> pager!!.setCurrentItem(1, false)
                R.id.rb_btn_weather -> pager!!.setCurrentItem(0, false)
            }
        }
        Beta.checkUpgrade(false,  false)
        LogUtil.debug("isOpen", "${AdPolicy.shouldShowAd(this)}---${AdPolicy.getOpenCount(this)}")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (ServiceManager.isServiceEnabled()) ServiceManager.getInstance(this).stop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            // Presses more than 2000 ms apart only show the hint: for a press at t=0 and another
            // at t=1500, the gap of 1500 exits, while a second press at t=2500 shows the hint
            // again and resets the timer.
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtil.showSystemToast(this, getString(R.string.exit_hint))
                lastBackPressTime = currentTime
            } else {
                // The open count held by AdPolicy is lowered before exiting, and exitProcess ends
                // the whole process, not just this activity.
                AdPolicy.decrementOpenCount(this)
                finish()
                exitProcess(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are forwarded only when focusListener is non-null.
        if (focusListener != null) {
            focusListener!!.onFocusChanged(hasFocus)
        }
    }

    interface WindowFocusListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    private fun initStatusBar() {
        setStatusBarMode(false)
    }

    fun setStatusBarMode(isDarkMode: Boolean) {
        StatusBarUtil.setStatusBarDarkFont(this, isDarkMode)
    }

    companion object {
        /**
         * Static so other classes can read it without a reference to this activity; it stays 0
         * until onCreate measures it.
         */
        @JvmField
        var statusBarHeight:Int=0
    }
}
