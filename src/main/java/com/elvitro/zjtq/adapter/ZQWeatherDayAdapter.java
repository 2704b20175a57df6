/*
 * Renders one cell per day in a date strip using BaseQuickAdapter, with a label, a weather icon
 * and minimum and maximum temperatures. Days whose isAfter is true use darker text and show the
 * icon and temperatures; other days are greyed and hide them. One selected position, held in
 * selectedPosition and changed through setSelectedPosition, gets a highlighted background, and
 * each change rebinds every row.
 */
package com.elvitro.zjtq.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.WeatherDataBean;

import app.air2.AirUtils;
import app.util.WeatherUtil;

public class ZQWeatherDayAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    /**
     * -1 means no row is selected, since layout positions start at 0.
     */
    private int selectedPosition = -1;

    public ZQWeatherDayAdapter() {
        super(R.layout.item_weather_day);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {

        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        TextView tv_day = helper.getView(R.id.tv_day);
        ImageView iv_weather = helper.getView(R.id.iv_weather);
        TextView min_tem = helper.getView(R.id.tv_tem);
        TextView max_tem = helper.getView(R.id.max_tem);

        if (selectedPosition == helper.getLayoutPosition()) {
            rl_content.setBackgroundResource(R.drawable.bg_day_selected);
        } else {
            // Resource 0 removes the background, so a recycled view that was highlighted loses it.
            rl_content.setBackgroundResource(0);
        }

        if (item.getWea_img() != null) {
            // The day or night choice comes from AirUtils.isNight() with no argument from the
            // item, so every row makes the same choice.
            iv_weather.setImageResource(WeatherUtil.getWeatherIconRes(item.getWea_img(), AirUtils.isNight()));
        }

        if (item.isAfter()) {
            tv_day.setTextColor(Color.parseColor("#333333"));
            min_tem.setTextColor(Color.parseColor("#666666"));
            max_tem.setTextColor(Color.parseColor("#666666"));
            min_tem.setVisibility(View.VISIBLE);
            max_tem.setVisibility(View.VISIBLE);
            iv_weather.setVisibility(View.VISIBLE);
        } else {
            tv_day.setTextColor(Color.parseColor("#999999"));
            min_tem.setTextColor(Color.parseColor("#999999"));
            max_tem.setTextColor(Color.parseColor("#999999"));
            min_tem.setVisibility(View.GONE);
            max_tem.setVisibility(View.GONE);
            iv_weather.setVisibility(View.GONE);
        }


        // Label priority: lunar text first, then the month on the 1st (month 5 gives "5月"), then
        // "今天" for the current date, else the day without leading zeros ("07" gives "7"). A
        // non-numeric day throws in Integer.valueOf.
        if (!TextUtils.isEmpty(item.getLunar())) {
            tv_day.setText(item.getLunar());
        } else {
            if (Integer.valueOf(item.getDay()) == 1) {
                tv_day.setText(item.getMonth() + "月");
            } else if (item.isCurDate()) {
                tv_day.setText("今天");
            } else {
                tv_day.setText("" + Integer.valueOf(item.getDay()));
            }
        }


        if (item.isAfter()) {
            // tem1 goes to the tv_tem view as the minimum and tem2 to max_tem; both are skipped
            // when tem1 is empty.
            if (!TextUtils.isEmpty(item.getTem1())) {
                min_tem.setText(item.getTem1() + WeatherDataBean.getTemSymbol());
                max_tem.setText(item.getTem2() + WeatherDataBean.getTemSymbol());
            }
        }

    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is used so that both the previously selected row and the new one rebind.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
