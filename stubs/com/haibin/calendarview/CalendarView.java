/*
 * Draws the whole calendar itself on one View with fixed paints and colours and turns pages by
 * fling. The library instead pages month views in a ViewPager and draws them with a configurable
 * month view class.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Stand-in for the CalendarView of com.haibin.calendarview (not served), with the library's names
 * for the members the app calls. It shows a month of selectable days with their
 * lunar text, or a year view whose twelve months are drawn by the YearView subclass named in the
 * layout (app:year_view). A tap selects a day, or opens a month of the year view; a sideways
 * fling turns the month, or the year.
 */
public class CalendarView extends View {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /** Day selection. */
    public interface OnCalendarSelectListener {
        /** A day outside the calendar's range was picked. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected, by a tap (isClick) or by a scroll call. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** The year view turned to another year. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** The month view turned to another month. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final YearView yearView;
    private final GestureDetector gestures;
    private final Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar today;
    /** The days of the month shown, with their lunar text. */
    private final List<Calendar> monthDays = new ArrayList<>();
    private Calendar selected;
    private int shownYear;
    private boolean yearMode;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String yearViewClass = attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "year_view");
        try {
            yearView = yearViewClass == null ? null : (YearView) Class.forName(yearViewClass)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("year_view " + yearViewClass, e);
        }
        float density = getResources().getDisplayMetrics().density;
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(16 * density);
        lunarPaint.setTextAlign(Paint.Align.CENTER);
        lunarPaint.setTextSize(10 * density);
        selectedPaint.setColor(0xFF3F8CFF);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        select(today.getYear(), today.getMonth(), today.getDay(), false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                turn(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Shows the year view of this year (only where the layout names a year_view). */
    public void showYearSelectLayout(int year) {
        // Without a year_view this returns and stays on the month, while the library falls back to
        // its default year view.
        if (yearView == null) {
            return;
        }
        shownYear = year;
        yearMode = true;
        invalidate();
    }

    /** Shows and selects today. */
    public void scrollToCurrent() {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay());
    }

    /** Shows and selects this day (month 1 to 12). */
    public void scrollToCalendar(int year, int month, int day) {
        select(year, month, day, false);
    }

    /**
     * No year range is enforced and onCalendarOutOfRange is never called here. The library bounds
     * selection by its min and max years and sends out-of-range picks to that callback.
     */
    private void select(int year, int month, int day, boolean isClick) {
        boolean otherMonth = monthDays.isEmpty() || monthDays.get(0).getYear() != year || monthDays.get(0).getMonth() != month;
        if (otherMonth) {
            monthDays.clear();
            for (int d = 1; d <= daysIn(year, month); d++) {
                Calendar calendar = Calendar.of(year, month, d);
                LunarCalendar.setupLunarCalendar(calendar);
                monthDays.add(calendar);
            }
        }
        selected = monthDays.get(day - 1);
        shownYear = year;
        yearMode = false;
        invalidate();
        if (otherMonth && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private static int daysIn(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Turns the year view by a year, or the month view by a month keeping the day where it can. */
    private void turn(int step) {
        if (yearMode) {
            shownYear += step;
            invalidate();
            if (yearChangeListener != null) {
                yearChangeListener.onYearChange(shownYear);
            }
            return;
        }
        int months = selected.getYear() * 12 + selected.getMonth() - 1 + step;
        int year = months / 12;
        int month = months % 12 + 1;
        select(year, month, Math.min(selected.getDay(), daysIn(year, month)), false);
    }

    private void tap(float x, float y) {
        if (yearMode) {
            int month = (int) (y * 4 / getHeight()) * 3 + (int) (x * 3 / getWidth()) + 1;
            if (month >= 1 && month <= 12) {
                select(shownYear, month, Math.min(selected.getDay(), daysIn(shownYear, month)), false);
            }
            return;
        }
        int row = (int) (y * 7 / getHeight()) - 1;
        int index = row * 7 + (int) (x * 7 / getWidth()) - monthDays.get(0).getWeek();
        if (row >= 0 && index >= 0 && index < monthDays.size()) {
            select(shownYear, selected.getMonth(), index + 1, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (yearMode) {
            for (int month = 1; month <= 12; month++) {
                canvas.save();
                canvas.translate((month - 1) % 3 * width / 3f, (month - 1) / 3 * height / 4f);
                yearView.drawMonth(canvas, shownYear, month, width / 3, height / 4, selected);
                canvas.restore();
            }
            return;
        }
        // A weekday row, then up to six rows of days.
        float cellWidth = width / 7f;
        int rowHeight = height / 7;
        dayPaint.setColor(0xFF999999);
        for (int week = 0; week < 7; week++) {
            canvas.drawText(WEEK_NAMES[week], (week + 0.5f) * cellWidth, YearView.baseline(dayPaint, rowHeight), dayPaint);
        }
        int firstWeek = monthDays.get(0).getWeek();
        for (Calendar day : monthDays) {
            int cell = firstWeek + day.getDay() - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float top = (1 + cell / 7) * rowHeight;
            boolean isSelected = day == selected;
            if (isSelected) {
                canvas.drawCircle(cx, top + rowHeight / 2f, Math.min(cellWidth, rowHeight) * 0.45f, selectedPaint);
            }
            int color = isSelected ? 0xFFFFFFFF : day.isCurrentDay() ? 0xFFE8443C : 0xFF333333;
            dayPaint.setColor(color);
            lunarPaint.setColor(isSelected ? color : day.getFestivalCount() > 0 ? 0xFFE8443C : 0xFF999999);
            canvas.drawText(String.valueOf(day.getDay()), cx, top + rowHeight * 0.45f, dayPaint);
            canvas.drawText(day.getLunar(), cx, top + rowHeight * 0.8f, lunarPaint);
        }
    }
}
