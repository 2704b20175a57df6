/*
 * Shows a swipeable set of weather detail pages, one per entry in the ManyWeatherDataBean passed
 * in the launching intent under BEAN_DATA. onCreate inflates the layout, then initViews reads the
 * bean and hands it to setWeatherData, which fills the city line and calls setupViewPager to build
 * one ZQWeatherDetailsFragment and one custom tab per entry. Tab, fragment and bean.data positions
 * match, so index i in any of them refers to the same day. setListeners runs last, so the first
 * tab's highlight is set by hand and later highlights come from the tab listener.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elvitro.zjtq.R
import com.elvitro.zjtq.adapter.ZQViewPageFragmentAdapter
import com.elvitro.zjtq.bean.ManyWeatherDataBean
import com.elvitro.zjtq.fragment.ZQWeatherDetailsFragment
import app.util.StatusBarUtil
import app.air2.AirUtils

class ZQWeatherDetManagerActivity : AppCompatActivity() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var backButton: ImageView
    private lateinit var cityText: TextView
    private lateinit var tabTitles: ArrayList<String>
    private lateinit var fragments: ArrayList<Fragment>
    private var weatherData: ManyWeatherDataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_detail_manager)
        initViews()
        setListeners()
    }

    protected fun initViews() {
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        backButton = findViewById(R.id.backButton)
        cityText = findViewById(R.id.cityText)
        tabTitles = ArrayList()
        fragments = ArrayList()
        StatusBarUtil.setStatusBarDarkFont(this, false)
        // The cast yields null when the extra is absent, and setWeatherData then throws at its
        // non-null assertion, so the caller must put BEAN_DATA.
        val bean = intent.getSerializableExtra("BEAN_DATA") as ManyWeatherDataBean?
        setWeatherData(bean)
    }

    fun setWeatherData(bean: ManyWeatherDataBean?) {
        weatherData = bean
        // The street is appended after a space only when present; otherwise only the city is
        // shown.
        if (bean!!.street != null) {
            cityText.text = bean.city + " " + bean.street
        } else {
            cityText.text = "" + bean.city
        }
        setupViewPager()
    }

    fun setupViewPager() {
        // Nothing is built when no bean has been set.
        val weatherInfo = weatherData ?: return
        for (i in weatherInfo.data.indices) {
            // Titles stay empty because each tab shows the custom view assigned further down
            // instead.
            tabTitles.add("")
            // Every entry gets the same header text, so all pages carry the city and street shown
            // at the top.
            weatherInfo.data[i].city = cityText.text.toString()
            val fragment = ZQWeatherDetailsFragment.newInstance(weatherInfo.data[i])
            if (i == 0 && weatherInfo.data.size > 1) {
                // The first page also receives the second entry, when there is one, as its
                // dailyBean.
                fragment.setDailyBean(weatherInfo.data[1])
            }
            fragments.add(fragment)
        }
        val adapter = ZQViewPageFragmentAdapter(
            supportFragmentManager,
            fragments,
            tabTitles
        )
        viewPager.adapter = adapter
        viewPager.setCurrentItem(weatherInfo.selectedPosition, false)
        tabLayout.setupWithViewPager(viewPager)
        // Each fragment receives its own entry again through bindData once the adapter is
        // attached; the cast holds because only ZQWeatherDetailsFragment instances are added
        // above.
        if (fragments.size > 0) {
            for (i in fragments.indices) {
                val itemData = weatherInfo.data[i]
                val fragment = fragments[i] as ZQWeatherDetailsFragment
                fragment.bindData(itemData)
            }
        }
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            if (tab != null) {
                // Each entry's selectedPosition is overwritten with its tab index, which
                // createTabView reads: tab 0 gets the today label, tab 1 tomorrow, and tab 2
                // onward the weekday name from data.week.
                weatherInfo.data[i].selectedPosition = i
                tab.customView = createTabView(weatherInfo.data[i])
            }
        }
        // Selection is set again once the tabs carry custom views, and the indicator is drawn
        // directly because the tab listener is not registered yet; this must follow the loop
        // above, since updateTabSelection asserts a non-null customView.
        viewPager.setCurrentItem(weatherInfo.selectedPosition, false)
        updateTabSelection(tabLayout.getTabAt(weatherInfo.selectedPosition), true)
    }

    private fun createTabView(data: ManyWeatherDataBean): View {
        val customView =
            View.inflate(this, R.layout.activity_weather_detail_manager_tab, null)
        val weekText = customView.findViewById<TextView>(R.id.wea_week)
        val dateText = customView.findViewById<TextView>(R.id.wea_date)
        if (data.selectedPosition == 0) {
            weekText.text = "今天"
        } else if (data.selectedPosition == 1) {
            weekText.text = "明天"
        } else {
            weekText.text = AirUtils.getWeekdayName(this@ZQWeatherDetManagerActivity, data.week)
        }
        dateText.text = data.weaDate
        return customView
    }


    private fun updateTabSelection(tab: TabLayout.Tab?, isSelected: Boolean) {
        if (tab == null) return
        val customView = tab.customView!!
        // A custom view without indicatorView is left unchanged.
        val indicator = customView.findViewById<View>(R.id.indicatorView) ?: return
        if (isSelected) {
            indicator.setBackgroundResource(R.drawable.bottom_line_blue)
        } else {
            // Resource 0 removes the indicator background.
            indicator.setBackgroundResource(0)
        }
    }

    fun setListeners() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabSelection(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        backButton.setOnClickListener { v: View? -> finish() }
    }
}
