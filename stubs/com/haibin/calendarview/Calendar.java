package com.haibin.calendarview;

import java.util.GregorianCalendar;

/**
 * Stand-in for the calendar day of com.haibin.calendarview (not served), with the library's names
 * for the members the app calls (getFestivalCount is the stand-in's own).
 */
public class Calendar {

    private int year;
    private int month;
    private int day;
    private int week;
    private boolean currentDay;
    String lunar = "";
    int festivals;

    /** A day with its weekday and today flag; the lunar fields are left to LunarCalendar.setupLunarCalendar. */
    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        java.util.Calendar date = new GregorianCalendar(year, month - 1, day);
        calendar.week = date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        java.util.Calendar now = java.util.Calendar.getInstance();
        calendar.currentDay = year == now.get(java.util.Calendar.YEAR) && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
        return calendar;
    }

    /** Sets the year. */
    public void setYear(int year) {
        this.year = year;
    }

    /** Sets the month, 1 to 12. */
    public void setMonth(int month) {
        this.month = month;
    }

    /** Sets the day of the month. */
    public void setDay(int day) {
        this.day = day;
    }

    /** The year. */
    public int getYear() {
        return year;
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** The day of the month. */
    public int getDay() {
        return day;
    }

    /** Lunar text: the day's festival or solar term if it has one, else its lunar day. */
    public String getLunar() {
        return lunar;
    }

    /** How many festivals and solar terms fall on the day. */
    public int getFestivalCount() {
        return festivals;
    }

    /** The weekday, 0 for Sunday to 6 for Saturday. */
    public int getWeek() {
        return week;
    }

    /** Whether the day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
