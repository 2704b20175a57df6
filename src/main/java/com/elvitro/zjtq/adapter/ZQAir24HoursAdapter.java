/*
 * Binds hourly air-quality forecast items into fixed-width cells, five per screen width after a
 * 30dp margin. The first row shows a fixed "now" label. It uses the live AQI passed to
 * setCurrentAqi when one has been given, and the item's own value otherwise. Later rows show their
 * hour and forecast value. AirUtils.setLevelText styles the level label from the same value shown
 * as the number.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.Weather24HoursBean;

import app.air2.AirUtils;

import app.util.DisplayUtils;

/**
 * 介绍：空气质量--24小时预报
 */
public class ZQAir24HoursAdapter extends BaseQuickAdapter<Weather24HoursBean, BaseViewHolder> {

    public int itemWidth = 0;

    public ZQAir24HoursAdapter(Context context) {
        super(R.layout.item_zq_air_24_hours);

        // Example: a 1080px screen at density 3 gives (1080 - 90) / 5 = 198px per cell, and
        // integer division drops any remainder.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 30.0F)) / 5;
    }

    @Override
    protected void convert(BaseViewHolder helper, Weather24HoursBean item) {

        TextView tvAqinum = helper.getView( R.id.tv_aqinum);
        if (helper.getLayoutPosition() == 0) {
            helper.setText( R.id.tv_time, "现在");

            // -1 is the "not set" marker taken from the field's initial value, so a reading of -1
            // is treated the same as no reading.
            if (currentAqi != -1) {
                helper.setText( R.id.tv_aqi, currentAqi + "");

                AirUtils.setLevelText(tvAqinum, currentAqi + "");
            } else {
                helper.setText( R.id.tv_aqi, item.getAqinum());

                AirUtils.setLevelText(tvAqinum, item.getAqinum());
            }
        } else {
            helper.setText( R.id.tv_time, item.getHours());
            helper.setText( R.id.tv_aqi, item.getAqinum());

            AirUtils.setLevelText(tvAqinum, item.getAqinum());

        }

        LinearLayout llBase = helper.getView( R.id.ll_base);
        // The width is applied on every bind, so every cell, new or recycled, gets the computed
        // fifth.
        llBase.getLayoutParams().width = itemWidth;
    }

    /**
     * Starts at -1, meaning no live reading, so row 0 uses the item's value until setCurrentAqi
     * replaces it.
     */
    private int currentAqi = -1;

    public void setCurrentAqi(int aqi) {
        this.currentAqi = aqi;

        // Rebinds every visible row, although only position 0 reads currentAqi.
        notifyDataSetChanged();
    }
}
