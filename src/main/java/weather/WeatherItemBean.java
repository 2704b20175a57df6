/*
 * Plain bean filled through setters and read back through getters, with no checks: every String
 * stays null and both temperatures stay 0 until set.
 */
package weather;

/**
 * One day column of the forecast curve: labels, day and night weather, temperatures, wind and AQI.
 */
public class WeatherItemBean {

    /**
     * week and date are display labels kept as given; no format is enforced.
     */
    private String week;
    private String date;
    private String dayWeather;
    private String nightWeather;
    private String dayImg;
    private String nightImg;
    /**
     * The temperatures are ints, so a 0 read back cannot tell an unset value from a real 0
     * degrees.
     */
    private int dayTemp;
    private int nightTemp;
    private String windDirection;
    private String windLevel;
    /**
     * air holds the AQI as text. CollectionUtil.toInt turns "75.0" into 75 and "--" into 0.
     */
    private String air;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getDayImg() {
        return dayImg;
    }

    public void setDayImg(String dayImg) {
        this.dayImg = dayImg;
    }

    public String getNightImg() {
        return nightImg;
    }

    public void setNightImg(String nightImg) {
        this.nightImg = nightImg;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public String getAir() {
        return air;
    }

    public void setAir(String air) {
        this.air = air;
    }
}
