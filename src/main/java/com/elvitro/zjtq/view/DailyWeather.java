package com.elvitro.zjtq.view;

/**
 * One column of LineChart: a day's high and low, date and weather. The day page stores the
 * weather code with setWeatherImg and the chart reads it as getWeatherType.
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

    public void setHighTem(int highTemp) {
        this.highTemp = highTemp;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public void setLowTem(int lowTemp) {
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

    public void setWeatherImg(String weatherType) {
        this.weatherType = weatherType;
    }
}
