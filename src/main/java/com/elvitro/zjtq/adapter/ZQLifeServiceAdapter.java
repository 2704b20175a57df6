/*
 * Binds life-service tiles, each showing the bound item's icon resource and title text.
 */
package com.elvitro.zjtq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.LifeServiceBean;

/**
 * 介绍：15天天气--生活服务
 */
public class ZQLifeServiceAdapter extends BaseQuickAdapter<LifeServiceBean, BaseViewHolder> {

    public ZQLifeServiceAdapter() {
        super(R.layout.item_zq_life_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeServiceBean item) {

        ImageView ivIcon = helper.getView( R.id.iv_icon);
        TextView  tvTitle = helper.getView( R.id.tv_title);

        // getIcon is used directly as a drawable resource id, so it must name an existing
        // drawable.
        ivIcon.setImageResource(item.getIcon());
        tvTitle.setText(item.getTitle());
    }
}
