package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.GregorianCalendar;

/**
 * Stand-in for the year-view month card of com.haibin.calendarview (not served), with the
 * library's names for the members the app uses. CalendarView creates the subclass named in its
 * layout and has it draw each month of the year view through these hooks. Days carry no scheme.
 */
public abstract class YearView extends View {

    /** Width of a day cell. */
    protected int mItemWidth;
    /** Height of a day cell. */
    protected int mItemHeight;
    /** Baseline of the month title, from the card's top. */
    protected float mMonthTextBaseLine;
    /** Baseline of a day's text, from its cell's top. */
    protected float mTextBaseLine;
    /** Baseline of the weekday names, from their row's top. */
    protected int mWeekTextBaseLine;

    /** Day text. */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333, 10);
    /** Background of the selected day. */
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text of a day with a scheme. */
    protected Paint mSchemeTextPaint = textPaint(0xFF333333, 10);
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = textPaint(0xFFFFFFFF, 10);
    /** Text of today. */
    protected Paint mCurDayTextPaint = textPaint(0xFFE8443C, 10);
    /** Month title, drawn from its left end. */
    protected Paint mMonthTextPaint = textPaint(0xFF333333, 14);
    /** Weekday names. */
    protected Paint mWeekTextPaint = textPaint(0xFF999999, 9);

    public YearView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF3F8CFF);
        mMonthTextPaint.setTextAlign(Paint.Align.LEFT);
        mMonthTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private Paint textPaint(int color, int dp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp * getResources().getDisplayMetrics().density);
        return paint;
    }

    /** Draws the month title. */
    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws one weekday name (0 is Sunday). */
    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the selected day's background; true draws its text as selected. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a day's scheme mark. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws a day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws a month into width x height from the canvas origin: title row, weekday row, six rows of days. */
    void drawMonth(Canvas canvas, int year, int month, int width, int height, Calendar selected) {
        mItemWidth = width / 7;
        mItemHeight = height / 8;
        mMonthTextBaseLine = baseline(mMonthTextPaint, mItemHeight);
        mWeekTextBaseLine = (int) baseline(mWeekTextPaint, mItemHeight);
        mTextBaseLine = baseline(mCurMonthTextPaint, mItemHeight);
        onDrawMonth(canvas, year, month, 0, 0, width, mItemHeight);
        for (int week = 0; week < 7; week++) {
            onDrawWeek(canvas, week, week * mItemWidth, mItemHeight, mItemWidth, mItemHeight);
        }
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        int firstWeek = Calendar.of(year, month, 1).getWeek();
        for (int day = 1; day <= days; day++) {
            Calendar calendar = Calendar.of(year, month, day);
            int cell = firstWeek + day - 1;
            int x = cell % 7 * mItemWidth;
            int y = (2 + cell / 7) * mItemHeight;
            boolean isSelected = calendar.sameDay(selected) && onDrawSelected(canvas, calendar, x, y, false);
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    /** The baseline that centres the paint's text in a row of this height. */
    static float baseline(Paint paint, int rowHeight) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return rowHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }
}
