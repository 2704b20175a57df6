/*
 * Binds daily air-quality forecast rows into cells that are a quarter of the screen width after a
 * 30dp margin. Positions 0 and 1 get fixed "today" and "tomorrow" labels. Later positions get a
 * weekday derived from the item's date through DateUtils.getWeek. The air value is turned into
 * text and parsed with CollectionUtil.parseNumber, and that parsed result drives both the shown
 * figure and the level label.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;

import http.CollectionUtil;

import app.air2.AirUtils;

import app.util.DateUtils;

import app.util.DisplayUtils;

/**
 * 介绍：空气质量--近5天预报
 */
public class ZQAir5DayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public int itemWidth = 0;

    public ZQAir5DayAdapter(Context context) {
        super(R.layout.item_zq_air_5_days);

        // Example: a 1080px screen at density 3 gives (1080 - 90) / 4 = 247px, with the remainder
        // dropped.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 30.0F)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {

        if (helper.getLayoutPosition() == 0) {
            helper.setText( R.id.tv_date, "今天");
        }else if (helper.getLayoutPosition() == 1) {
            helper.setText( R.id.tv_date, "明天");
        } else {
            helper.setText( R.id.tv_date, DateUtils.getWeek(item.getDate()));
        }

        helper.setText( R.id.tv_time, item.getWeaDate());
        // Concatenating with "" turns a null air value into the text "null", so parseNumber always
        // receives a string.
        helper.setText( R.id.tv_aqi, "" + CollectionUtil.parseNumber(item.getAir() + ""));

        TextView tvAqi = helper.getView( R.id.tv_aqinum);
        AirUtils.setLevelText(tvAqi,CollectionUtil.parseNumber(item.getAir() + ""));

        LinearLayout llItem = helper.getView( R.id.ll_base);
        llItem.getLayoutParams().width = itemWidth;
    }
}
