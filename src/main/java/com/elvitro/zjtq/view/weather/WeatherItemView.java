/*
 * Builds the column in code as a vertical stack, so the order of addView calls is the
 * top-to-bottom order on screen. The curve gap is an empty 120 dp view kept in curveSpace, which
 * ZzWeatherView reads to place its lines. The AQI badge is added last, and only when there is an
 * air value.
 */
package com.elvitro.zjtq.view.weather;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.air2.AirUtils;
import app.util.WeatherUtil;

import weather.WeatherItemBean;

/**
 * One day column of ZzWeatherView: weekday, date, day weather and icon, a gap where the
 * temperature curves pass, night icon and weather, wind and the AQI badge.
 */
public class WeatherItemView extends LinearLayout {

    /**
     * Package-private so that ZzWeatherView can read its top and height while drawing.
     */
    final View curveSpace;

    public WeatherItemView(Context context, WeatherItemBean bean) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        setPadding(0, pad, 0, pad);
        addText(bean.getWeek());
        addText(bean.getDate());
        addText(bean.getDayWeather());
        addIcon(WeatherUtil.getWeatherIconRes(bean.getDayImg(), false), density);
        curveSpace = new View(context);
        addView(curveSpace, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * density)));
        addIcon(WeatherUtil.getWeatherIconRes(bean.getNightImg(), true), density);
        addText(bean.getNightWeather());
        addText(bean.getWindDirection());
        addText(bean.getWindLevel());
        // Empty values and the literal text "null" add no badge.
        if (bean.getAir() != null && !bean.getAir().isEmpty() && !"null".equals(bean.getAir())) {
            TextView air = addText("");
            AirUtils.setLevelText(air, bean.getAir());
        }
    }

    /**
     * Every text row is 12 sp, white, centered, single-line and only as wide as its text. The view
     * is returned so a caller can restyle it.
     */
    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(12);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void addIcon(int resId, float density) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        // Icons are 24 dp square, e.g. 72 px at density 3.
        int size = (int) (24 * density);
        addView(icon, new LayoutParams(size, size));
    }
}
