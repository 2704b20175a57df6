/*
 * Realtime weather for one city: the current weather and temperatures, wind, humidity, visibility,
 * pressure, air text and tips, sun times, an air-quality object, alarms and an hourly list. A few
 * setters let screens overwrite the weather, temperature and sun times; every other field is
 * read-only. Unlike ManyWeatherDataBean it does not implement Serializable.
 */
package com.elvitro.zjtq.bean;

import java.util.ArrayList;

/**
 * Realtime weather answer (version v63).
 */
public class WeatherDataBean {

    private String city;
    private String wea;
    private String wea_img;
    /**
     * The current temperature, kept as a string, as are tem1 and tem2, which have no setters.
     */
    private String tem;
    private String tem1;
    private String tem2;
    /** Wind direction text. */
    private Object win;
    private String win_speed;
    private String humidity;
    private String visibility;
    private String pressure;
    private String air;
    private String air_tips;
    private String sunrise;
    private String sunset;
    /**
     * A structured air-quality object, held apart from the plain air text above.
     */
    private AirBean aqi;
    /**
     * Null when the answer carries no alarms, so readers check for null before they iterate.
     */
    private ArrayList<AlarmBean> alarm;
    private ArrayList<Weather24HoursBean> hours;

    /** Shown after every temperature. */
    public static String getTemSymbol() {
        // A static helper, so any screen can append it; for example, tem "25" plus this symbol
        // shows as "25°".
        return "°";
    }

    public String getCity() {
        return city;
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

    public String getTem1() {
        return tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public Object getWin() {
        return win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getPressure() {
        return pressure;
    }

    public String getAir() {
        return air;
    }

    public String getAir_tips() {
        return air_tips;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public AirBean getAqi() {
        return aqi;
    }

    public ArrayList<AlarmBean> getAlarm() {
        return alarm;
    }

    public ArrayList<Weather24HoursBean> getHours() {
        return hours;
    }
}
