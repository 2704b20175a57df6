/*
 * Turns each item's nested day list into WeatherItemBean objects and hands them to a
 * ZzWeatherView, which draws the multi-day curve. Each row's chart is sized at a fifth of the
 * screen per day, so a longer list makes a wider row. Wind direction and level come from splitting
 * the win value. When that split gives fewer than two parts, they come from picking an entry of
 * the win list by time of day. Chart item clicks are forwarded to the listener stored by
 * setOnWeatherItemClickListener.
 */
package com.elvitro.zjtq.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.view.weather.WeatherItemView;
import com.elvitro.zjtq.view.weather.ZzWeatherView;

import java.util.ArrayList;
import java.util.List;

import app.air2.AirUtils;
import app.util.DisplayUtils;

import weather.WeatherItemBean;

/**
 * 介绍：15天天气--近15天曲线
 */

public class ZQManyDaysCurveWeaAdapter extends BaseQuickAdapter<ManyWeatherDataBean, BaseViewHolder> {

    public ZQManyDaysCurveWeaAdapter() {
        super(R.layout.item_zq_many_days_curve_wea);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManyWeatherDataBean item) {

        ZzWeatherView zzWeatherView = helper.getView( R.id.weather_view);

        // One fifth of the screen width per day, so five days show and the row scrolls to the rest.
        zzWeatherView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(mContext) / 5 * item.getData().size(), LinearLayout.LayoutParams.WRAP_CONTENT));

        List<WeatherItemBean> mList = new ArrayList<>();

        // Each pass copies one day; the outer item serves only as the holder of getData().
        for (int i = 0; i < item.getData().size(); i++) {
            ManyWeatherDataBean manyWeatherDataBean = item.getData().get(i);
            WeatherItemBean weatherItemBean = new WeatherItemBean();
            // The first two days get fixed "today" and "tomorrow" labels by index, whatever their
            // dates. Later days use their own week text.
            if (i == 0) {
                weatherItemBean.setWeek("今天");
            } else if (i == 1) {
                weatherItemBean.setWeek("明天");
            } else {
                weatherItemBean.setWeek(manyWeatherDataBean.getWeek());
            }
            weatherItemBean.setDayImg(manyWeatherDataBean.getWea_day_img());
            weatherItemBean.setNightImg(manyWeatherDataBean.getWea_night_img());
            weatherItemBean.setDate(manyWeatherDataBean.getWeaDate());
            weatherItemBean.setDayWeather(manyWeatherDataBean.getWea_day());
            // tem1 and tem2 must be integer strings such as "25", because Integer.valueOf throws
            // NumberFormatException otherwise.
            weatherItemBean.setDayTemp(Integer.valueOf(manyWeatherDataBean.getTem1()));
            weatherItemBean.setNightTemp(Integer.valueOf(manyWeatherDataBean.getTem2()));
            weatherItemBean.setNightWeather(manyWeatherDataBean.getWea_night());

            // The win value is turned into text and split. With at least two parts, the first
            // becomes the direction with "风" appended, and the second becomes the level after
            // passing twice through cleanText.
            String[] wins = AirUtils.splitParts(manyWeatherDataBean.getWin().toString());
            if (wins != null && wins.length > 1) {
                weatherItemBean.setWindDirection(wins[0] + "风");
                weatherItemBean.setWindLevel(AirUtils.cleanText(AirUtils.cleanText(wins[1])));
            } else {
                // Otherwise win is used as a list: entry 1 at night and entry 0 by day. At night
                // the list needs at least two entries, and the level then comes from win_speed.
                ArrayList<String> wins2 = (ArrayList) manyWeatherDataBean.getWin();
                weatherItemBean.setWindDirection(AirUtils.isNight() ? wins2.get(1) : wins2.get(0));
                weatherItemBean.setWindLevel(AirUtils.cleanText(manyWeatherDataBean.getWin_speed()));
            }

            weatherItemBean.setAir(manyWeatherDataBean.getAir());
            mList.add(weatherItemBean);
        }

        // setList must come before refresh so the redraw uses the list just supplied.
        zzWeatherView.setList(mList);
        zzWeatherView.refresh();
        // A new forwarding listener is attached on each bind. It reads clickListener at click
        // time, so a listener set later still receives clicks.
        zzWeatherView.setOnWeatherItemClickListener(new ZzWeatherView.OnWeatherItemClickListener() {
            @Override
            public void onWeatherItemClick(WeatherItemView view, int position, WeatherItemBean data) {
                if (clickListener != null) {
                    clickListener.onWeatherItemClick(view, position, data);
                }
            }
        });
    }

    /**
     * Null until setOnWeatherItemClickListener is called, and clicks are dropped while it is null.
     */
    ZzWeatherView.OnWeatherItemClickListener clickListener;

    public void setOnWeatherItemClickListener(ZzWeatherView.OnWeatherItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
