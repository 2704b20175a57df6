package com.elvitro.zjtq.bean;

/**
 * Almanac answer for one date: what the day suits (yi) and what it avoids (ji).
 */
public class CalendarBean {

    private String yi;
    private String ji;

    public String getYi() {
        return yi;
    }

    public String getJi() {
        return ji;
    }
}
