package com.elvitro.zjtq.view;

/**
 * One column of LineChart: a day's high and low, date and weather. The weather type is the day's
 * weather code (wea_img, e.g. "yu"), which the chart reads to mark rain.
 */
public class DailyWeather {

    private int highTemp;
    private int lowTemp;
    private String month;
    private String day;
    private String weather;
    private String weatherType;

    public int getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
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

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
