/*
 * Holds one forecast answer and, reused, each of its days: the answer keeps its days in data, and
 * each day carries weather text and codes, temperatures, wind, sun and moon times, air, humidity,
 * rain, life indices and an hourly list. A second group of fields is only ever filled by the
 * screens through setters, and adds a city and street, calendar labels, flags and positions on top
 * of the received values. The class has no logic beyond getters and setters.
 */
package com.elvitro.zjtq.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Forecast answer (versions v31 and v91, and the scenic spot forecast): the answer holds the days in
 * data, and each day is one of these too.
 */
public class ManyWeatherDataBean implements Serializable {

    /**
     * Each element is itself a ManyWeatherDataBean, so the answer and its days share one class;
     * any field that is never filled stays null, false or 0.
     */
    private ArrayList<ManyWeatherDataBean> data;
    private String date;
    private String week;
    private String weaDate;
    private String wea;
    private String wea_img;
    private String wea_day;
    private String wea_day_img;
    private String wea_night;
    private String wea_night_img;
    /**
     * Temperatures are kept as strings, so any numeric use, such as DailyWeather's int high and
     * low, needs a parse first.
     */
    private String tem1;
    private String tem2;
    private String tem_day;
    private String tem_night;
    /**
     * Typed Object rather than String, so whatever shape arrives is kept as is and readers must
     * check its type before use; to serialize the bean, the value stored here must itself be
     * Serializable.
     */
    private Object win;
    private String win_speed;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;
    /**
     * Used as the key into MoonBean.getMoonBeanMap(); a phrase outside its eight names gets null
     * from the map.
     */
    private String moonPhrase;
    private String air;
    private String air_level;
    private String humidity;
    private String rain;
    private String uvDescription;
    /**
     * The life index grid takes icon and title by list position from WeatherLifeIndex's six-entry
     * tables, so the order of this list matters.
     */
    private List<WeatherLifeIndex> index;
    /**
     * Hourly entries; their night flag is not part of the answer and is set later from the sun
     * times.
     */
    private ArrayList<Weather24HoursBean> hours;

    // Set by the screens, not sent by the server.
    private String city;
    /**
     * Like city, street is only filled by a screen through its setter.
     */
    private String street;
    /**
     * Defaults to 0 until a screen sets it.
     */
    private int selectedPosition;
    private String lunar;
    private String weekText;
    private String year;
    private String month;
    private String day;
    /**
     * Both flags default to false until a screen sets them.
     */
    private boolean after;
    private boolean curDate;
    private int pos;

    public ArrayList<ManyWeatherDataBean> getData() {
        return data;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public String getWeaDate() {
        return weaDate;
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

    public String getWea_day() {
        return wea_day;
    }

    public void setWea_day(String wea_day) {
        this.wea_day = wea_day;
    }

    public String getWea_day_img() {
        return wea_day_img;
    }

    public void setWea_day_img(String wea_day_img) {
        this.wea_day_img = wea_day_img;
    }

    public String getWea_night() {
        return wea_night;
    }

    public void setWea_night(String wea_night) {
        this.wea_night = wea_night;
    }

    public String getWea_night_img() {
        return wea_night_img;
    }

    public void setWea_night_img(String wea_night_img) {
        this.wea_night_img = wea_night_img;
    }

    public String getTem1() {
        return tem1;
    }

    public void setTem1(String tem1) {
        this.tem1 = tem1;
    }

    public String getTem2() {
        return tem2;
    }

    public void setTem2(String tem2) {
        this.tem2 = tem2;
    }

    public String getTem_day() {
        return tem_day;
    }

    public String getTem_night() {
        return tem_night;
    }

    public Object getWin() {
        return win;
    }

    public void setWin(Object win) {
        this.win = win;
    }

    public String getWin_speed() {
        return win_speed;
    }

    public void setWin_speed(String win_speed) {
        this.win_speed = win_speed;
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

    public String getMoonrise() {
        return moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public String getMoonPhrase() {
        return moonPhrase;
    }

    public String getAir() {
        return air;
    }

    public String getAir_level() {
        return air_level;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getRain() {
        return rain;
    }

    public String getUvDescription() {
        return uvDescription;
    }

    public List<WeatherLifeIndex> getIndex() {
        return index;
    }

    public ArrayList<Weather24HoursBean> getHours() {
        return hours;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * bean.
     */
    public void setHours(ArrayList<Weather24HoursBean> hours) {
        this.hours = hours;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public String getWeekText() {
        return weekText;
    }

    public void setWeekText(String weekText) {
        this.weekText = weekText;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isAfter() {
        return after;
    }

    public void setAfter(boolean after) {
        this.after = after;
    }

    public boolean isCurDate() {
        return curDate;
    }

    public void setCurDate(boolean curDate) {
        this.curDate = curDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
