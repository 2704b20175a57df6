package com.haibin.calendarview;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Stand-in for the calendar day of com.haibin.calendarview (not served). The app was built against
 * an obfuscated copy, so the class and its members keep short names.
 */
public class b_2 {

    private int year;
    private int month;
    private int day;
    private int week;
    private boolean currentDay;
    String lunar = "";
    int festivals;

    /** A day with its weekday and today flag; the lunar fields are left to e_2.l. */
    static b_2 of(int year, int month, int day) {
        b_2 calendar = new b_2();
        calendar.M(year);
        calendar.E(month);
        calendar.x(day);
        Calendar date = new GregorianCalendar(year, month - 1, day);
        calendar.week = date.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar now = Calendar.getInstance();
        calendar.currentDay = year == now.get(Calendar.YEAR) && month == now.get(Calendar.MONTH) + 1
                && day == now.get(Calendar.DAY_OF_MONTH);
        return calendar;
    }

    /** Sets the year. */
    public void M(int year) {
        this.year = year;
    }

    /** Sets the month, 1 to 12. */
    public void E(int month) {
        this.month = month;
    }

    /** Sets the day of the month. */
    public void x(int day) {
        this.day = day;
    }

    /** The year. */
    public int n() {
        return year;
    }

    /** The month, 1 to 12. */
    public int g() {
        return month;
    }

    /** The day of the month. */
    public int d() {
        return day;
    }

    /** Lunar text: the day's festival or solar term if it has one, else its lunar day. */
    public String e() {
        return lunar;
    }

    /** How many festivals and solar terms fall on the day. */
    public int f() {
        return festivals;
    }

    /** The weekday, 0 for Sunday to 6 for Saturday. */
    public int m() {
        return week;
    }

    /** Whether the day is today. */
    public boolean q() {
        return currentDay;
    }

    boolean sameDay(b_2 other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
