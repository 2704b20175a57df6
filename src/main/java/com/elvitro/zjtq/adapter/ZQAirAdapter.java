/*
 * Binds title and content pairs from AirBean items and colors the content text by the item's state
 * through AirUtils.getPollutionColor.
 */
package com.elvitro.zjtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.AirBean;

import app.air2.AirUtils;

/**
 * 介绍：空气质量--空气
 */
public class ZQAirAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {

    public ZQAirAdapter() {
        super(R.layout.item_zq_air);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {

        helper.setText( R.id.tv_title, item.getTitle());
        helper.setText( R.id.tv_content, item.getContent());

        // The color comes from the state field, not from the content text, so whoever builds the
        // list must set both to match.
        helper.setTextColor( R.id.tv_content, AirUtils.getPollutionColor(item.getState()));
    }
}
