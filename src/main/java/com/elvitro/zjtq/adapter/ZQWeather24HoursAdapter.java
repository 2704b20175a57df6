/*
 * Binds hourly forecast rows into a RecyclerView through ZQRvCommonAdapter, showing the hour,
 * condition text and icon, temperature with its unit symbol, wind direction and cleaned wind
 * speed. setNightFlags rewrites each bean's hour label into "H:00" form and stores a day or night
 * flag on it, then passes the list to setItems. convert later reads that flag to pick the day or
 * night icon, so the beans carry the only state the two methods share.
 */
package com.elvitro.zjtq.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elvitro.zjtq.R;
import com.elvitro.zjtq.base.ZQBaseViewHolder;
import com.elvitro.zjtq.base.ZQRvCommonAdapter;
import com.elvitro.zjtq.bean.ManyWeatherDataBean;
import com.elvitro.zjtq.bean.Weather24HoursBean;
import com.elvitro.zjtq.bean.WeatherDataBean;

import java.util.ArrayList;

import app.air2.AirUtils;
import app.util.WeatherUtil;

public class ZQWeather24HoursAdapter extends ZQRvCommonAdapter<Weather24HoursBean, ZQBaseViewHolder> {

    public ZQWeather24HoursAdapter(Context context) {
        super(context, R.layout.item_weather_24hours);

    }

    @Override
    public void convert(ZQBaseViewHolder holder, Weather24HoursBean item, int position) {

        TextView tv_hours = holder.findView(R.id.tv_hours);
        ImageView iv_wea = holder.findView(R.id.iv_weather);
        TextView tv_wea = holder.findView(R.id.tv_wea);
        TextView tv_tem = holder.findView(R.id.tv_tem);
        TextView tv_win = holder.findView(R.id.tv_win);
        TextView tv_win_speed = holder.findView(R.id.tv_win_speed);

        tv_hours.setText(item.getHours());
        tv_wea.setText(item.getWea());
        tv_win.setText(item.getWin());
        tv_win_speed.setText(AirUtils.cleanText(item.getWin_speed()));


        // The unit symbol is only appended when a temperature is present.
        if (item.getTem() != null){
            tv_tem.setText(item.getTem() + WeatherDataBean.getTemSymbol());
        }

        // The icon depends on wea_img and on the night flag stored by setNightFlags, not on the
        // current time.
        iv_wea.setImageResource(WeatherUtil.getWeatherIconRes(item.getWea_img(), item.isNight()));
    }

    /**
     * Marks each hour as day or night against the sunrise and sunset hours, then hands the list to
     * setItems. Only the part before ":" counts, so "06:45" is hour 6. Any exception stops the
     * loop, and setItems still runs with the flags set so far.
     */
    public void setNightFlags(ManyWeatherDataBean day, ManyWeatherDataBean nextDay,ArrayList<Weather24HoursBean> hours24Bean, boolean isHome, RecyclerView recyclerView) {


        try {
            // Stays true until the first date entry or midnight. Hours after that are judged
            // against nextSunrise and nextSunset.
            boolean sameDay = true;
            // A null or non-numeric sunrise or sunset ends the method in the catch before any bean
            // is flagged.
            int sunrise = Integer.parseInt(day.getSunrise().split(":")[0]);
            int sunset = Integer.parseInt(day.getSunset().split(":")[0]);

            // These stay 0 without a next day, which is harmless because only the nextDay branch
            // below reads them.
            int nextSunrise = 0;
            int nextSunset = 0;
            if (nextDay != null) {
                nextSunrise = Integer.parseInt(nextDay.getSunrise().split(":")[0]);
                nextSunset = Integer.parseInt(nextDay.getSunset().split(":")[0]);
            }

            // Declared outside the loop, so an entry containing "/" is not parsed and keeps the
            // previous row's hour.
            int hour = 0;

            Log.e("Map", "getManyDaysWeather:" + new Gson().toJson(hours24Bean));
            for (int i = 0; i < hours24Bean.size(); i++) {
                Weather24HoursBean bean = hours24Bean.get(i);
                if (bean.getHours().contains("时")) {
                    // A label such as "14时" becomes "14:00", so the parse below sees a colon form,
                    // and convert displays the rewritten label.
                    bean.setHours(bean.getHours().split("时")[0] + ":00");
                }

                if (bean.getHours().contains("/") == false) {
                    hour = Integer.parseInt(bean.getHours().split(":")[0]);
                }

                // With no next day, or for a first row at hour 0, the row is judged against
                // today's sunrise and sunset. For example, a first row "00:00" with sunrise 6
                // gives 0 > 6 false, so it is night.
                if (nextDay != null && (hour != 0 || i != 0)) {
                    // a date entry or midnight starts the next day
                    if (bean.getHours().contains("/") || hour == 0) {
                        bean.setNight(true);
                        sameDay = false;
                    } else {
                        if (sameDay) {
                            // Both comparisons are strict: with sunrise 6 and sunset 18, hours 7
                            // to 17 are day, and hours 6 and 18 are night.
                            if (hour > sunrise && hour < sunset) {
                                bean.setNight(false);
                            } else {
                                bean.setNight(true);
                            }
                        } else {
                            if (hour > nextSunrise && hour < nextSunset) {
                                bean.setNight(false);
                            } else {
                                bean.setNight(true);
                            }
                        }
                    }
                } else {
                    if (hour > sunrise && hour < sunset) {
                        bean.setNight(false);
                    } else {
                        bean.setNight(true);
                    }
                }
            }

        } catch (Exception e) {

        }


        setItems(hours24Bean);

    }

}
