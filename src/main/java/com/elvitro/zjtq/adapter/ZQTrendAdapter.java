/*
 * Binds one calendar-style cell per day of a trend view. Each cell has a weather icon, weekday
 * text colored differently on weekends, a date shown as "today" or month/day, an optional lunar
 * line, and a temperature range with weather text. Each field is checked for null or emptiness
 * before use, so partly filled days still bind.
 */
package com.elvitro.zjtq.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.WeatherDataBean;

import app.air2.AirUtils;

import app.util.WeatherUtil;

/**
 * 介绍：30天天气--趋势
 */
public class ZQTrendAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ZQTrendAdapter() {
        super(R.layout.item_zq_trend);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {

        TextView tvDate = helper.getView( R.id.tv_date);
        ImageView ivIcon = helper.getView( R.id.iv_weather_icon);
        TextView tvTem = helper.getView( R.id.tv_tem);
        TextView tvWeather = helper.getView( R.id.tv_weather);
        TextView tvLunar = helper.getView( R.id.tv_lunar);
        TextView tvWeek = helper.getView( R.id.tv_week);

        // A null wea_img leaves the icon unchanged. Otherwise the icon depends on the day or night
        // state from AirUtils.isNight.
        if (item.getWea_img() != null){
            ivIcon.setImageResource(WeatherUtil.getWeatherIconRes(item.getWea_img(), AirUtils.isNight()));
        }
        // The weekend check compares against the literals "周六" and "周日" (Saturday and Sunday). Any
        // other text, including null, gets the second color.
        if ("周六".equals(item.getWeekText()) || "周日".equals(item.getWeekText())) {
            tvWeek.setTextColor(Color.parseColor("#2196F3"));
        } else {
            tvWeek.setTextColor(Color.parseColor("#999999"));
        }

        tvWeek.setText(item.getWeekText());

        // Example: month 5 and day 3 show as "5/3", unless isCurDate replaces that with "今天".
        if (item.isCurDate()) {
            tvDate.setText("今天");
        } else {
            tvDate.setText(item.getMonth() + "/" + item.getDay());
        }

        // An empty or null lunar value sets the line to GONE, so it takes no space in the cell.
        if (!TextUtils.isEmpty(item.getLunar())) {
            tvLunar.setText(item.getLunar());
            tvLunar.setVisibility(View.VISIBLE);
        } else {
            tvLunar.setVisibility(View.GONE);
        }

        // Example: tem1 "12" and tem2 "20" give "12~20" plus the unit symbol. When tem1 is empty,
        // neither the temperature nor the weather text is set.
        if (!TextUtils.isEmpty(item.getTem1())) {
            tvTem.setText(item.getTem1() + "~" + item.getTem2()  + WeatherDataBean.getTemSymbol());
            tvWeather.setText(item.getWea());
        }
    }
}
