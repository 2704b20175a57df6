/*
 * Binds one row per forecast day with the weather text and icon, date, weekday label, temperature
 * pair and air level label. The divider is hidden under the last row. The icon depends on
 * AirUtils.isNight, checked when the row is bound. Rows whose week text is null or empty get no
 * values set.
 */
package com.elvitro.zjtq.adapter;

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
 * 介绍：定位城市-近15天天气预报
 */
public class ZQManyDaysWeatherAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ZQManyDaysWeatherAdapter() {
        super(R.layout.item_zq_many_days_weather);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {

        TextView tvWeek = helper.getView( R.id.tv_time);
        ImageView ivIcon = helper.getView( R.id.iv_weather_icon);
        TextView tvWeather = helper.getView( R.id.tv_weather);
        TextView tvDate = helper.getView( R.id.tv_date);

        TextView tvTem = helper.getView( R.id.tv_tem);
        ImageView ivNightIcon = helper.getView( R.id.iv_night_icon);
        TextView tvNightWeather = helper.getView( R.id.tv_night_weather);
        TextView tvWind = helper.getView( R.id.tv_wind);
        TextView tvWindSpeed = helper.getView( R.id.tv_wind_speed);
        TextView tvAqi = helper.getView( R.id.tv_aqi);

        View  lineView = helper.getView(R.id.line_view);

        // TextUtils.isEmpty is true for both null and "", so either value skips all the binding
        // below.
        if (TextUtils.isEmpty(item.getWeek())) {
        } else {
            tvWeather.setText(item.getWea());
            ivIcon.setImageResource(WeatherUtil.getWeatherIconRes(item.getWea_img(), AirUtils.isNight()));
            tvDate.setText(item.getWeaDate());

            // Positions 0 and 1 get fixed "today" and "tomorrow" labels. From position 2 on, the
            // week value is mapped to a name through AirUtils.getWeekdayName using the context.
            if (helper.getLayoutPosition() == 0) {
                tvWeek.setText("今天");
            } else if (helper.getLayoutPosition() == 1) {
                tvWeek.setText("明天");
            } else {
                tvWeek.setText(AirUtils.getWeekdayName(mContext, item.getWeek()));
            }

            // Example: tem1 "28" and tem2 "19" give "28/19" followed by the unit symbol from
            // WeatherDataBean.getTemSymbol.
            tvTem.setText(item.getTem1() + "/" + item.getTem2() + WeatherDataBean.getTemSymbol());

            AirUtils.setLevelText(tvAqi, item.getAir());

            // Only the row at the last data index hides its divider. Both branches set visibility,
            // so a recycled row is always reset.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
