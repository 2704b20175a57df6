/*
 * Shows a national city ranking, either air quality (type 0) or temperature (any other type), in a
 * RecyclerView with best and worst city headers. Setup reads the intent extras, then either binds
 * a RankingBean handed over by the caller or fetches one from the rank API. Every result goes
 * through bindRanking, which fills the adapter. In air mode it also fills the headers and the
 * positions that the two marker icons scroll to. Toggling the sort flips sortOrder, repaints the
 * arrows and refetches, with the sort controls disabled until the request answers.
 */
package com.elvitro.zjtq.activities

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.air2.AirUtils
import app.util.StatusBarUtil
import com.bytedance.gromore.R
import com.google.gson.Gson
import com.elvitro.zjtq.adapter.ZQRankingAdapter
import com.elvitro.zjtq.base.ZQBaseActivity
import com.elvitro.zjtq.bean.RankingBean
import http.ApiConfig
import http.CollectionUtil
import http.HttpCallback
import http.HttpClient
import http.HttpRequest

class ZQRankingActivity : ZQBaseActivity() {

    /**
     * 0 selects the air ranking; any other value from the "type" extra selects temperature, which
     * changes the title, labels, marker tints and the adapter's display mode.
     */
    private var type: Int = 0
    private var province: String? = null
    /**
     * Together with province, matched against each item to find the row that the first air-mode
     * bind scrolls to.
     */
    private var city: String? = null

    var rankingBean: RankingBean? = null
    /**
     * List indexes that the top and bottom marker icons scroll to; only an air-mode bind sets
     * them, so in temperature mode both stay 0.
     */
    private var topPosition: Int = 0
    private var bottomPosition: Int = 0

    private var sortOrder = 0 // 0升序 1降序
    /**
     * Cleared by the first air-mode bind, so only that bind jumps to the intent's city and later
     * binds return to row 0.
     */
    private var firstLoad = true

    private lateinit var adapter: ZQRankingAdapter
    private lateinit var updateTimeView: TextView
    private lateinit var sortButton: TextView
    private lateinit var bottomValueView: TextView
    private lateinit var bottomCityView: TextView
    private lateinit var worstLabel: TextView
    private lateinit var topValueView: TextView
    private lateinit var topCityView: TextView
    private lateinit var bestLabel: TextView
    private lateinit var descIcon: ImageView
    private lateinit var ascIcon: ImageView
    private lateinit var bottomMarker: ImageView
    private lateinit var topMarker: ImageView
    private lateinit var sortLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutId(): Int = R.layout.activity_ranking

    override fun initContentView() {
        super.initContentView()

        sortButton = findViewById(R.id.tv_sort)
        bottomValueView = findViewById(R.id.tv_bottom_value)
        bottomCityView = findViewById(R.id.tv_bottom_city)
        worstLabel = findViewById(R.id.tv_worst_label)
        topValueView = findViewById(R.id.tv_top_value)
        topCityView = findViewById(R.id.tv_top_city)
        bestLabel = findViewById(R.id.tv_best_label)
        descIcon = findViewById(R.id.iv_desc)
        ascIcon = findViewById(R.id.iv_asc)
        bottomMarker = findViewById(R.id.iv_bottom_marker)
        topMarker = findViewById(R.id.iv_top_marker)
        sortLayout = findViewById(R.id.ll_sort_layout)
        recyclerView = findViewById(R.id.rv_ranking)
        updateTimeView = findViewById(R.id.tv_update_time)

        // Read before setTitleBar because the title, labels, tints and initial sort order all
        // depend on it.
        type = intent.getIntExtra("type", 0)
        setTitleBar(
            false, if (type == 0) "全国空气排行" else "全国气温排行",
            null, null, R.mipmap.icon_share, 0, null
        )
        setBackgroundRes(R.color.white)

        StatusBarUtil.setStatusBarDarkFont(this, true)

        city = intent.getStringExtra("city")
        province = intent.getStringExtra("provinces")
        // A ranking passed in the intent is bound directly and skips the first network request.
        rankingBean = intent.getSerializableExtra("rankingBean") as RankingBean?
        adapter = ZQRankingAdapter()
        adapter.setDisplayMode(type)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        if (type == 0) {
            bestLabel.text = "空气最优城市"
            worstLabel.text = "空气最差城市"
            sortButton.text = "AQI"
            // Air mode starts ascending (sortOrder 0), so its first fetch sends order=asc.
            updateSortIcons(0)
        } else {
            bestLabel.text = "温度最高城市"
            worstLabel.text = "温度最低城市"
            sortButton.text = "温度"
            topMarker.setColorFilter(Color.parseColor("#f5b937"))
            bottomMarker.setColorFilter(Color.parseColor("#64a7f6"))
            // Temperature mode starts at sortOrder 1, so its first fetch sends no order key.
            updateSortIcons(1)
        }

        if (rankingBean != null) {
            bindRanking(rankingBean!!)
        } else {
            loadRanking()
        }

        // 切换排序
        sortLayout.setOnClickListener {
            // Both the row and the button toggle the same way, 0 to 1 and anything else to 0, then
            // refetch the list in the new order.
            sortOrder = if (sortOrder == 1) 0 else 1
            updateSortIcons(sortOrder)
            loadRanking()
        }
        sortButton.setOnClickListener {
            sortOrder = if (sortOrder == 1) 0 else 1
            updateSortIcons(sortOrder)
            loadRanking()
        }

        // 置顶图标
        topMarker.setOnClickListener { view -> scrollToTopItem(view) }
        // 置底图标
        bottomMarker.setOnClickListener { view -> scrollToBottomItem(view) }
    }

    /**
     * Stores the order as well as painting the arrows, so the setup code also uses it to set the
     * initial sortOrder; 0 highlights the ascending arrow, any other value the descending one.
     */
    fun updateSortIcons(order: Int) {
        sortOrder = order
        if (order == 0) {
            ascIcon.setColorFilter(Color.parseColor("#2196F3"))
            descIcon.setColorFilter(Color.parseColor("#666666"))
        } else {
            ascIcon.setColorFilter(Color.parseColor("#666666"))
            descIcon.setColorFilter(Color.parseColor("#2196F3"))
        }
    }

    /** * 加载排行 */
    private fun loadRanking() {
        // Both sort controls stay disabled until onError or onSuccess runs, so another toggle
        // cannot start an overlapping request.
        sortButton.isEnabled = false
        sortLayout.isEnabled = false
        val params = HashMap<String, Any?>()
        // Only ascending order is sent explicitly; for sortOrder 1 the parameter map stays empty.
        if (sortOrder == 0) {
            params["order"] = "asc"
        }
        val request = HttpRequest.Builder()
            .params(params)
            .url(ApiConfig.rankApi)
            .build()
        HttpClient.send(this, request, object : HttpCallback {
            override fun onError(message: String) {
                // After a failure sortOrder and the arrows keep their new value while the list
                // still shows the previous rows.
                sortButton.isEnabled = true
                sortLayout.isEnabled = true
            }

            override fun onSuccess(result: Any) {
                // The result is cast to a JSON string; Gson returns null for a null string, in
                // which case nothing is bound.
                rankingBean = Gson().fromJson(result as String?, RankingBean::class.java)
                if (rankingBean != null) {
                    bindRanking(rankingBean!!)
                }
                sortButton.isEnabled = true
                sortLayout.isEnabled = true
            }
        })
    }

    /** * 绑定排行 */
    fun bindRanking(bean: RankingBean?) {
        // The update time is written even when the list is empty; an empty list returns before
        // setNewData, so the previous rows stay on screen.
        if (bean == null) return
        updateTimeView.text = bean.update_time
        if (CollectionUtil.isEmpty(bean.list)) return

        adapter.setNewData(bean.list)
        // Only air mode fills the headers and scrolls; in temperature mode this method just
        // replaces the adapter data.
        if (type == 0) {
            // Ascending treats the first item as best and the last as worst; descending swaps the
            // ends. With 5 items, ascending gives topPosition 0 and bottomPosition 4, descending
            // gives 4 and 0.
            if (sortOrder == 0) {
                topCityView.text = bean.list[0].city
                bottomCityView.text = bean.list[bean.list.size - 1].city
                AirUtils.setLevelTextWithValue(
                    topValueView,
                    CollectionUtil.parseNumber(bean.list[0].aqi)
                )
                AirUtils.setLevelTextWithValue(
                    bottomValueView,
                    CollectionUtil.parseNumber(bean.list[bean.list.size - 1].aqi)
                )
                // Each marker is tinted with the level colour of the AQI of the city it points to.
                topMarker.setColorFilter(AirUtils.getLevelTint(bean.list[0].aqi))
                bottomMarker.setColorFilter(AirUtils.getLevelTint(bean.list[bean.list.size - 1].aqi))

                bottomPosition = bean.list.size - 1
                topPosition = 0
            } else {
                topCityView.text = bean.list[bean.list.size - 1].city
                bottomCityView.text = bean.list[0].city
                AirUtils.setLevelTextWithValue(
                    topValueView,
                    CollectionUtil.parseNumber(bean.list[bean.list.size - 1].aqi)
                )
                AirUtils.setLevelTextWithValue(
                    bottomValueView,
                    CollectionUtil.parseNumber(bean.list[0].aqi)
                )
                topMarker.setColorFilter(AirUtils.getLevelTint(bean.list[bean.list.size - 1].aqi))
                bottomMarker.setColorFilter(AirUtils.getLevelTint(bean.list[0].aqi))

                bottomPosition = 0
                topPosition = bean.list.size - 1
            }
            // On the first bind the list jumps to the intent's city; after a sort change it
            // returns to row 0.
            if (firstLoad && rankingBean != null) {
                firstLoad = false
                scrollToCurrentCity()
            } else {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * 置底
     */
    private fun scrollToBottomItem(view: View) {
        // Nothing to scroll while adapter.data is empty.
        if (CollectionUtil.isEmpty(adapter.data)) {
            return
        }
        // Jumps without animation to the index set by the last air-mode bind.
        recyclerView.scrollToPosition(bottomPosition)
    }

    /**
     * 置顶
     */
    private fun scrollToTopItem(view: View) {
        // Same empty guard as scrollToBottomItem, since there is no row to show.
        if (CollectionUtil.isEmpty(adapter.data)) {
            return
        }
        recyclerView.scrollToPosition(topPosition)
    }

    private fun scrollToCurrentCity() {
        if (rankingBean == null) return
        // Stays at row 0 when the list is empty or no item matches.
        var targetPosition: Int = 0
        if (!CollectionUtil.isEmpty(rankingBean!!.list)) {
            for (i in 0..<rankingBean!!.list.size) {
                val item = rankingBean!!.list[i]
                // Both city and province must match; the loop never stops early, so the last match
                // wins, e.g. matches at 3 and 7 give 7.
                if(item.city == city && item.province == province) targetPosition = i
            }
        }

        recyclerView.scrollToPosition(targetPosition)
    }
}
