/*
 * Lists cities in ranking order, numbering each row from its position plus one and striping
 * backgrounds by odd or even rank. The layout, ids and stripe color come from the app's own R,
 * while white comes from the imported R. When displayMode is 0, the AQI cell gets white text and
 * AirUtils.setLevelTextWithValue fills it from the parsed aqi.
 */
package com.elvitro.zjtq.adapter;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.bean.RankingBean;

import http.CollectionUtil;

import app.air2.AirUtils;

/**
 * 介绍：空气质量--城市排名
 */
public class ZQRankingAdapter extends BaseQuickAdapter<RankingBean, BaseViewHolder> {

    /**
     * Defaults to 0, so the AQI cell is filled unless setDisplayMode sets another value.
     */
    private int displayMode;

    public ZQRankingAdapter() {
        super(com.elvitro.zjtq.R.layout.item_zq_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingBean item) {

        TextView tvNum = helper.getView( com.elvitro.zjtq.R.id.tv_num);
        TextView tvCity = helper.getView( com.elvitro.zjtq.R.id.tv_city);
        TextView tvProvince = helper.getView( com.elvitro.zjtq.R.id.tv_province);
        TextView tvAqi = helper.getView( com.elvitro.zjtq.R.id.tv_rank_aqi);

        RelativeLayout rlBase = helper.getView(com.elvitro.zjtq.R.id.ll_base);

        // A null city or province skips setText, so that view keeps its current text.
        if (item.getCity() != null) {
            tvCity.setText(item.getCity());
        }
        if (item.getProvince() != null) {
            tvProvince.setText(item.getProvince());
        }

        // Example: position 0 gives rank "1", which is odd, so it gets the stripe color; position
        // 1 gives "2", which is even, so it gets white.
        int mNum = helper.getLayoutPosition() + 1;

        if (mNum % 2 != 0) {
            rlBase.setBackgroundResource(com.elvitro.zjtq.R.color.color_F0F7FF);
        } else {
            rlBase.setBackgroundResource(R.color.white);
        }

        tvNum.setText(mNum + "");

        if (displayMode == 0) {
            tvAqi.setTextColor(Color.parseColor("#ffffff"));

            AirUtils.setLevelTextWithValue(tvAqi, CollectionUtil.parseNumber(item.getAqi()));
        }
    }


    /**
     * Does not rebind on its own, so visible rows show the new mode only after the adapter is
     * notified.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
