/*
 * One hourly forecast entry with its values kept as strings, plus a night flag that the hourly
 * list sets from the sun times. It is Serializable because it travels inside ManyWeatherDataBean's
 * hour lists.
 */
package com.elvitro.zjtq.bean;

import java.io.Serializable;

/**
 * One hour of a forecast (hours[]): label, weather, temperature, wind and AQI.
 */
public class Weather24HoursBean implements Serializable {

    /**
     * A time label string, not a count of hours.
     */
    private String hours;
    private String wea;
    private String wea_img;
    /**
     * A temperature string; it has to be parsed before any arithmetic.
     */
    private String tem;
    private String win;
    private String win_speed;
    /**
     * Readable only: there is no setter, so only the received answer fills it.
     */
    private String aqinum;
    /** Set by the hourly list from the sun times, not sent by the server. */
    private boolean night;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getWea() {
        return wea;
    }

    public void setWea(String wea) {
        this.wea = wea;
    }

    public String getWea_img() {
        return wea_img;
    }

    public void setWea_img(String wea_img) {
        this.wea_img = wea_img;
    }

    public String getTem() {
        return tem;
    }

    public void setTem(String tem) {
        this.tem = tem;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
    }

    public String getAqinum() {
        return aqinum;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }
}
