package com.elvitro.zjtq.activities.air

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.elvitro.zjtq.R
import com.elvitro.zjtq.bean.AirBean

import app.air.AirPollutant
import app.util.StatusBarUtil

/**
 * Explains one pollutant of the air page's grid: extras "title" (its AirBean title, e.g. "PM2.5")
 * and "air" (its value), with what AirPollutant holds for it and its level table.
 */
class ZQAirHintActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_hint)
        StatusBarUtil.setStatusBarColor(this, R.color.white, true)
        findViewById<View>(R.id.back).setOnClickListener { finish() }

        val title = intent.getStringExtra("title") ?: ""
        // The grid's titles and AirPollutant's names are in the same pollutant order.
        val index = AirBean.airArray.indexOf(title)
        val pollutant = AirPollutant.fromName(if (index >= 0) AirPollutant.pollutantNames[index] else title)

        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_value).text = intent.getStringExtra("air")
        findViewById<TextView>(R.id.tv_label).text = pollutant.label
        findViewById<TextView>(R.id.tv_unit).text = pollutant.unit
        findViewById<TextView>(R.id.tv_source).text = pollutant.source
        findViewById<TextView>(R.id.tv_health_effect).text = pollutant.healthEffect

        // Each level's unit holds its range and its color is a colour resource.
        val levelsLayout = findViewById<LinearLayout>(R.id.ll_levels)
        for (level in pollutant.levels) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_air_hint_level, levelsLayout, false)
            row.findViewById<ImageView>(R.id.iv_level_icon).setImageResource(level.iconRes)
            val name = row.findViewById<TextView>(R.id.tv_level_name)
            name.text = level.level
            name.setTextColor(ContextCompat.getColor(this, level.color))
            row.findViewById<TextView>(R.id.tv_level_range).text = level.unit
            levelsLayout.addView(row)
        }
    }
}
