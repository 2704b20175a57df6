/*
 * Shows life-index tiles whose icon and title come from the static arrays
 * WeatherLifeIndex.indexIcon and indexTitle, indexed by the row's layout position. The bound item
 * itself is not read.
 */
package com.elvitro.zjtq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.WeatherLifeIndex;

/**
 * 介绍：15天天气--生活指数
 */
public class ZQLifeIndexAdapter extends BaseQuickAdapter<WeatherLifeIndex, BaseViewHolder> {

    public ZQLifeIndexAdapter() {
        super(R.layout.item_zq_life_index);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherLifeIndex item) {

        ImageView ivIcon = helper.getView( R.id.iv_icon);
        TextView  tvTitle = helper.getView( R.id.tv_title);

        // Position indexes both arrays, so any row past the end of either array throws
        // ArrayIndexOutOfBoundsException.
        ivIcon.setImageResource(WeatherLifeIndex.indexIcon[helper.getLayoutPosition()]);
        tvTitle.setText(WeatherLifeIndex.indexTitle[helper.getLayoutPosition()]);
    }
}
