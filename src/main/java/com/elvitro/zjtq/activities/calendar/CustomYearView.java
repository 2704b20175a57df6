/*
 * Draws each month card of the calendar library's year grid: the month name from a string
 * resource, a grey bold 闰年 tag after February in leap years, weekday headers, day numbers and a
 * circle behind the selected day. The constructor sets up the tag paint and a left offset from
 * screen density once. The draw callbacks reuse them with the paints and cell sizes inherited from
 * YearView.
 */
package com.elvitro.zjtq.activities.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.YearView;
import com.haibin.calendarview.Calendar;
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
        // Adds 0.5 before truncating, which rounds to the nearest pixel, e.g. 3 dp at density 2.75
        // gives 8.25 + 0.5 = 8.75, truncated to 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取文本的宽度
     */
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Left empty, so days with a scheme differ only through the text paint picked in onDrawText.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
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
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int padding) {
        // month is 1-based, so month 12 reads index 11 of the array.
        String monthStr = getContext().getResources().getStringArray(R.array.month_string_array)[month - 1];
        canvas.drawText(monthStr, x + mItemWidth / 2 - offsetPx, y + mMonthTextBaseLine, mMonthTextPaint);
        if (month == 2) {// 闰年的二月
            if (isLeapYear(year)) {
                float widthMonth = measureTextWidth(mMonthTextPaint, monthStr);
                // The tag starts at the same shifted x as the title, plus the title's measured
                // width and a 6 dp gap, so it follows a month name of any length.
                canvas.drawText("闰年", x + mItemWidth / 2 - offsetPx + widthMonth + dpToPx(getContext(), 6), y + mMonthTextBaseLine, lunarPaint);
            }
        }
    }

    /**
     * 是否是闰年
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not leap; 2000 passes
        // the 400 test.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }


    /**
     * 选中日期的背景
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Radius is five eighths of the smaller cell side, with the integer division done first,
        // e.g. a 44 by 60 cell gives 44 / 8 * 5 = 25, not 27.5.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, (Math.min(mItemWidth, mItemHeight) / 8 * 5), mSelectedPaint);
        return true;
    }

    /**
     * 月视图日字样式
     */

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, hasScheme ? mSchemeTextPaint : mSelectTextPaint);
        }else  if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        }else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    @Override
    protected void onDrawWeek(Canvas canvas, int weekIndex, int x, int y, int width, int
    height) {
        int cx = x + width / 2;
        int cy = y + mWeekTextBaseLine;
        String text = getContext().getResources().getStringArray(R.array.year_week_string_array)[weekIndex];
        canvas.drawText(text, cx, cy, mWeekTextPaint);
    }
}
