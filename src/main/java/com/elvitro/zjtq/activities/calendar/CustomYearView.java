package com.elvitro.zjtq.activities.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.YearView;
import com.haibin.calendarview.b_2;
import com.elvitro.zjtq.R;

/**
 * 年视图卡片
 */
public class CustomYearView extends YearView {
    private int offsetPx;
    private Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * dp转px
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 is 8.25,
        // plus 0.5 gives 8.75, which truncates to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取文本的宽度
     */
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Left empty, so this override draws nothing.
     */
    @Override
    protected void i(Canvas canvas, b_2 calendar, int x, int y) {
    }

    public CustomYearView(Context context) {
        super(context);
        offsetPx = dpToPx(context, 3);
        lunarPaint.setTextSize(dpToPx(context, 12));
        lunarPaint.setColor(0xFFD1D1D1);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setFakeBoldText(true);
    }

    /**
     * @param canvas  canvas
     * @param year    year
     * @param month   月份
     * @param x       月份位置x
     * @param y       月份绘制y
     * @param width   宽度
     * @param padding 边距
     */
    @Override
    protected void g(Canvas canvas, int year, int month, int x, int y, int width, int padding) {
        // The month value is treated as 1-based, so month 1 reads index 0 of the month names.
        String monthStr = getContext().getResources().getStringArray(R.array.month_string_array)[month - 1];
        canvas.drawText(monthStr, x + r / 2 - offsetPx, y + t, n);
        if (month == 2) {// 闰年的二月
            // Gregorian rule: 2024 and 2000 are leap years, but 1900 is not, because it is
            // divisible by 100 and not by 400.
            if (isLeapYear(year)) {
                float widthMonth = measureTextWidth(n, monthStr);
                // The label sits on the same baseline and starts after the measured month text
                // plus a 6dp gap.
                canvas.drawText("闰年", x + r / 2 - offsetPx + widthMonth + dpToPx(getContext(), 6), y + t, lunarPaint);
            }
        }
    }

    /**
     * 是否是闰年
     */
    private static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }


    /**
     * 选中日期的背景
     */
    @Override
    protected boolean j(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + r / 2, y + q / 2, (Math.min(r, q) / 8 * 5), i);
        return true;
    }

    /**
     * 月视图日字样式
     */

    @Override
    protected void k(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = s + y;
        int cx = x + r / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, hasScheme ? j : k);
        }else  if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, calendar.q() ? l : j);
        }else {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY,
                calendar.q() ? l : b);
        }
    }

    @Override
    protected void m(Canvas canvas, int weekIndex, int x, int y, int width, int
    height) {
        // The text is centred horizontally in the given width.
        int cx = x + width / 2;
        int cy = y + u;
        String text = getContext().getResources().getStringArray(R.array.year_week_string_array)[weekIndex];
        canvas.drawText(text, cx, cy, o);
    }
}
