/*
 * refresh turns the list from setList into equal-width WeatherItemView columns. After the children
 * draw, dispatchDraw scales every day and night temperature between the list's extremes into each
 * column's curve gap and joins neighbouring columns with lines. setList alone changes nothing on
 * screen until refresh is called.
 */
package com.elvitro.zjtq.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import weather.WeatherItemBean;

/**
 * The multi-day forecast as columns (WeatherItemView), with the day (high) and night (low)
 * temperatures drawn as two lines across them. A tap on a column reports that day.
 */
public class ZzWeatherView extends LinearLayout {

    public interface OnWeatherItemClickListener {
        void onWeatherItemClick(WeatherItemView view, int position, WeatherItemBean data);
    }

    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WeatherItemBean> list = new ArrayList<>();
    private OnWeatherItemClickListener listener;

    public ZzWeatherView(Context context) {
        this(context, null);
    }

    public ZzWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        dayPaint.setColor(0xFFF5B937);
        dayPaint.setStrokeWidth(2 * density);
        nightPaint.setColor(0xFF64A7F6);
        nightPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setList(List<WeatherItemBean> list) {
        this.list = list;
    }

    public void setOnWeatherItemClickListener(OnWeatherItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds one column per day of the list set last.
     */
    public void refresh() {
        // Old columns are removed first, so calling refresh again does not duplicate them.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final WeatherItemView item = new WeatherItemView(getContext(), list.get(i));
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWeatherItemClick(item, position, list.get(position));
                }
            });
            // Width 0 with weight 1 gives every column an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Skips the curves while the columns and the list differ in count, e.g. after setList with
        // a new length but before refresh.
        if (getChildCount() == 0 || getChildCount() != list.size()) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (WeatherItemBean bean : list) {
            max = Math.max(max, Math.max(bean.getDayTemp(), bean.getNightTemp()));
            min = Math.min(min, Math.min(bean.getDayTemp(), bean.getNightTemp()));
        }
        float[] prev = null;
        for (int i = 0; i < getChildCount(); i++) {
            WeatherItemView item = (WeatherItemView) getChildAt(i);
            // The gap, 1.5 text sizes, is kept free at the top and bottom of the curve band for
            // the temperature labels.
            float gap = textPaint.getTextSize() * 1.5f;
            float top = item.getTop() + item.curveSpace.getTop() + gap;
            float range = item.curveSpace.getHeight() - 2 * gap;
            float x = item.getLeft() + item.getWidth() / 2f;
            // The highest temperature maps to the band's top and the lowest to its bottom: with
            // max 30, min 20 and a 200 px range, 25 lands 100 px down. Math.max(1, ...) avoids
            // dividing by zero when every temperature is equal, which puts every point at the top.
            float dayY = top + range * (max - list.get(i).getDayTemp()) / Math.max(1, max - min);
            float nightY = top + range * (max - list.get(i).getNightTemp()) / Math.max(1, max - min);
            // The first column only gets points; lines start at the second column, drawn from the
            // previous column's stored x and y values.
            if (prev != null) {
                canvas.drawLine(prev[0], prev[1], x, dayY, dayPaint);
                canvas.drawLine(prev[0], prev[2], x, nightY, nightPaint);
            }
            canvas.drawCircle(x, dayY, dayPaint.getStrokeWidth() * 2, dayPaint);
            canvas.drawCircle(x, nightY, nightPaint.getStrokeWidth() * 2, nightPaint);
            // Day labels go above their point and night labels below it, each inside the reserved
            // gap.
            canvas.drawText(list.get(i).getDayTemp() + "°", x, dayY - gap / 2, textPaint);
            canvas.drawText(list.get(i).getNightTemp() + "°", x, nightY + gap, textPaint);
            prev = new float[]{x, dayY, nightY};
        }
    }
}
