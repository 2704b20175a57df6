/*
 * Shows ManyWeatherDataBean entries passed in the "BEAN_DATA" extra as a vertical list through
 * ZQTrendAdapter. The "TYPE" extra picks the empty-state message. onCreate reads both extras, sets
 * the message when the list is empty, then attaches the adapter and fills it only when there are
 * items.
 */
package com.elvitro.zjtq.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.gromore.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elvitro.zjtq.adapter.ZQTrendAdapter
import com.elvitro.zjtq.bean.ManyWeatherDataBean

import http.CollectionUtil

import app.util.StatusBarUtil

class ZQTrendActivity : AppCompatActivity() {

    private var manyWeatherData: ArrayList<ManyWeatherDataBean>? = null
    private lateinit var recyclerView: RecyclerView
    private var contentText: TextView? = null
    private var emptyView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trend)
        StatusBarUtil.setStatusBarColor(this, R.color.white, true)

        findViewById<View>(R.id.back).setOnClickListener { finish() }

        // The extra may be absent, which gives null. Every later check goes through
        // CollectionUtil.isEmpty and does not touch the list directly.
        manyWeatherData = intent.getSerializableExtra("BEAN_DATA") as ArrayList<ManyWeatherDataBean>?
        val type = intent.getIntExtra("TYPE", 0)

        recyclerView = findViewById(R.id.list)
        contentText = findViewById(R.id.content)
        emptyView = findViewById(R.id.empty_date)

        // Types 0 to 3 each clear the content text. For an empty list they show the empty view
        // with a message for high-temperature, low-temperature, rain or snow dates. Any other
        // type, including a missing extra only if it is not 0, leaves both views as the layout
        // defines them. A missing TYPE reads as 0.
        when (type) {
            0 -> {
                contentText!!.text = ""
                if (CollectionUtil.isEmpty(manyWeatherData)) {
                    emptyView!!.visibility = View.VISIBLE
                    emptyView!!.text = "暂无高温日期"
                }
            }
            1 -> {
                contentText!!.text = ""
                if (CollectionUtil.isEmpty(manyWeatherData)) {
                    emptyView!!.visibility = View.VISIBLE
                    emptyView!!.text = "暂无低温日期"
                }
            }
            2 -> {
                contentText!!.text = ""
                if (CollectionUtil.isEmpty(manyWeatherData)) {
                    emptyView!!.visibility = View.VISIBLE
                    emptyView!!.text = "暂无降雨日期"
                }
            }
            3 -> {
                contentText!!.text = ""
                if (CollectionUtil.isEmpty(manyWeatherData)) {
                    emptyView!!.visibility = View.VISIBLE
                    emptyView!!.text = "暂无降雪日期"
                }
            }
        }

        // The adapter and layout manager are attached even without data, so the list is simply
        // empty. setNewData runs only when there are items.
        val trendAdapter: BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> = ZQTrendAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = trendAdapter

        if (!CollectionUtil.isEmpty(manyWeatherData)) {
            trendAdapter.setNewData(manyWeatherData!!)
        }
    }
}
