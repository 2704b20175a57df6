/*
 * Binds health-advice rows from AirBean items, copying the icon resource id, the title and the
 * content into their views unchanged.
 */
package com.elvitro.zjtq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.AirBean;

/**
 * 介绍：空气质量--健康
 */
public class ZQHealthAdapter extends BaseQuickAdapter<AirBean, BaseViewHolder> {


    public ZQHealthAdapter() {
        super(R.layout.item_zq_health);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirBean item) {

        // getIcon must return a valid drawable resource id, because setImageResource takes the
        // value as one.
        helper.setImageResource( R.id.iv_icon, item.getIcon());
        helper.setText( R.id.tv_content, item.getContent());
        helper.setText( R.id.tv_title, item.getTitle());

    }
}
