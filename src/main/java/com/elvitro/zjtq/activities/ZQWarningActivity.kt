/*
 * Shows weather warnings from an AlarmBean list in the "BEAN_DATA" extra as swipeable pages with a
 * row of indicator dots, then requests a feed ad into adContainer. onCreate builds one dot and one
 * inflated page per alarm in the same loop, so dot i always belongs to page i. The page-change
 * listener and the first updateIndicator(0) call keep the highlighted dot in step with the pager.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bytedance.gromore.R
import com.elvitro.zjtq.adapter.ZQViewPageViewAdapter
import com.elvitro.zjtq.bean.AlarmBean
import com.elvitro.zjtq.view.WrapContentHeightViewPager

import ads.AdManager

import app.air2.AirUtils

import app.util.DisplayUtils
import app.util.StatusBarUtil

class ZQWarningActivity : AppCompatActivity() {

    private lateinit var viewPager: WrapContentHeightViewPager
    private lateinit var indicatorLayout: LinearLayout
    private var alarms: ArrayList<AlarmBean>? = null
    private var pageViews: ArrayList<View> = ArrayList()
    private lateinit var pagerAdapter: ZQViewPageViewAdapter
    private var adContainer: FrameLayout? = null

    /**
     * Resets every dot to the unselected drawable, then highlights the dot at position. The
     * position must be a valid child index, and that holds because dots and pages come from the
     * same list.
     */
    fun updateIndicator(position: Int) {
        val childCount = indicatorLayout.childCount
        for (i in 0 until childCount) {
            indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.dot_unselected)
        }
        indicatorLayout.getChildAt(position).setBackgroundResource(R.drawable.dot_selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warning)
        StatusBarUtil.setStatusBarColor(this, R.color.white, true)

        alarms = intent.getSerializableExtra("BEAN_DATA") as ArrayList<AlarmBean>?
        indicatorLayout = findViewById(R.id.ll_index)
        viewPager = findViewById(R.id.view_pager)
        adContainer = findViewById(R.id.ad_container)

        findViewById<View>(R.id.back).setOnClickListener { finish() }

        pageViews = ArrayList()
        for (i in alarms!!.indices) {
            // Page indicator dots
            val dot = View(this)
            // Each dot is a 5dp square with a 5dp right margin, converted to pixels by
            // DisplayUtils.dp2px.
            val dotParams = LinearLayout.LayoutParams(
                DisplayUtils.dp2px(this, 5.0f),
                DisplayUtils.dp2px(this, 5.0f)
            )
            dotParams.rightMargin = DisplayUtils.dp2px(this, 5.0f)
            dot.layoutParams = dotParams
            dot.setBackgroundResource(R.drawable.dot_unselected)
            indicatorLayout.addView(dot)

            // Warning page view
            val warningView = LayoutInflater.from(this)
                .inflate(R.layout.view_pager_activity_warning, null as ViewGroup?)
            // The page is inflated without a parent. It is collected in pageViews and later handed
            // to ZQViewPageViewAdapter, which owns its placement.
            val alarm = alarms!![i]

            val icon = warningView.findViewById<ImageView>(R.id.icon)
            val title = warningView.findViewById<TextView>(R.id.title)
            val content = warningView.findViewById<TextView>(R.id.content)
            val level = warningView.findViewById<TextView>(R.id.level)

            // The severity text from AirUtils is wrapped in brackets. The icon is chosen from both
            // the alarm type and the level by getWarningIconOrDefault.
            level.text = "[" + AirUtils.getSeverityText(alarm.alarm_level) + "]"
            icon.setImageResource(
                AirUtils.getWarningIconOrDefault(alarm.alarm_type, alarm.alarm_level)
            )
            // The title is the alarm type followed directly by the level. The concatenated strings
            // are empty, so there is no separator.
            title.text = alarm.alarm_type + "" +
                alarm.alarm_level + ""
            content.text = alarm.alarm_content + ""

            pageViews.add(warningView)
        }
        // With a single alarm the dots are hidden, because there is no other page to switch to.
        if (alarms!!.size == 1) {
            indicatorLayout.visibility = View.GONE
        }
        pagerAdapter = ZQViewPageViewAdapter(this, pageViews)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateIndicator(position)
            }
        })
        // The listener is added after the adapter is set, so it has not reported the first page.
        // The first dot is therefore highlighted by hand.
        updateIndicator(0)

        loadAd()
    }

    private fun loadAd() {
        // Builds a new AdManager instance, not the getInstance singleton used by the splash
        // screen, and shows a feed ad into adContainer with fixed arguments.
        val adManager = AdManager()
        adManager.showFeedAd(this, "2", 35, arrayOf(adContainer), "1")
    }
}
