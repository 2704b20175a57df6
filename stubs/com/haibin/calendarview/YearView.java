package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.GregorianCalendar;

/**
 * Stand-in for the year-view month card of com.haibin.calendarview (not served; short names from
 * the obfuscated copy the app was built against). CalendarView creates the subclass named in its
 * layout and has it draw each month of the year view through these hooks. Days carry no scheme.
 */
public abstract class YearView extends View {

    /** Width of a day cell. */
    protected int r;
    /** Height of a day cell. */
    protected int q;
    /** Baseline of the month title, from the card's top. */
    protected float t;
    /** Baseline of a day's text, from its cell's top. */
    protected float s;
    /** Baseline of the weekday names, from their row's top. */
    protected int u;

    /** Day text. */
    protected Paint b = textPaint(0xFF333333, 10);
    /** Background of the selected day. */
    protected Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text of a day with a scheme. */
    protected Paint j = textPaint(0xFF333333, 10);
    /** Text of the selected day. */
    protected Paint k = textPaint(0xFFFFFFFF, 10);
    /** Text of today. */
    protected Paint l = textPaint(0xFFE8443C, 10);
    /** Month title, drawn from its left end. */
    protected Paint n = textPaint(0xFF333333, 14);
    /** Weekday names. */
    protected Paint o = textPaint(0xFF999999, 9);

    public YearView(Context context) {
        super(context);
        i.setColor(0xFF3F8CFF);
        n.setTextAlign(Paint.Align.LEFT);
        n.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private Paint textPaint(int color, int dp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp * getResources().getDisplayMetrics().density);
        return paint;
    }

    /** Draws the month title. */
    protected abstract void g(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws one weekday name (0 is Sunday). */
    protected abstract void m(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the selected day's background; true draws its text as selected. */
    protected abstract boolean j(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme);

    /** Draws a day's scheme mark. */
    protected abstract void i(Canvas canvas, b_2 calendar, int x, int y);

    /** Draws a day's text. */
    protected abstract void k(Canvas canvas, b_2 calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws a month into width x height from the canvas origin: title row, weekday row, six rows of days. */
    void drawMonth(Canvas canvas, int year, int month, int width, int height, b_2 selected) {
        r = width / 7;
        q = height / 8;
        t = baseline(n, q);
        u = (int) baseline(o, q);
        s = baseline(b, q);
        g(canvas, year, month, 0, 0, width, q);
        for (int week = 0; week < 7; week++) {
            m(canvas, week, week * r, q, r, q);
        }
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        int firstWeek = b_2.of(year, month, 1).m();
        for (int day = 1; day <= days; day++) {
            b_2 calendar = b_2.of(year, month, day);
            int cell = firstWeek + day - 1;
            int x = cell % 7 * r;
            int y = (2 + cell / 7) * q;
            boolean isSelected = calendar.sameDay(selected) && j(canvas, calendar, x, y, false);
            k(canvas, calendar, x, y, false, isSelected);
        }
    }

    /** The baseline that centres the paint's text in a row of this height. */
    static float baseline(Paint paint, int rowHeight) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return rowHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }
}
