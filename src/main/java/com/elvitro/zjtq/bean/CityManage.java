/*
 * Persists the user's cities and spots through LitePal. Each saved object is one row holding the
 * place's names, coordinates, spot code and weather. The one static field, locationType, belongs
 * to the class, not to any saved object. All instances share it, and it lasts only as long as the
 * process.
 */
package com.elvitro.zjtq.bean;

import org.litepal.crud.LitePalSupport;

/**
 * One of the user's cities or scenic spots, stored by save() (or db.CityManageDao) with the
 * weather last shown for it.
 */
public class CityManage extends LitePalSupport {

    /** Type of the city on the current weather page: 1001 city, 1002 scenic spot. */
    private static int locationType;

    /**
     * showCityName and cityName are separate columns, so setting one leaves the other unchanged.
     */
    private String showCityName;
    /** "lat:lng" */
    private String locationLatLng;
    private String cityName;
    private String provinces;
    private String city;
    /** 1001 city, 1002 scenic spot. */
    private int type = 1001;
    private String lat;
    private String lng;
    private String spot;
    /** Spot id sent as "cityid" for a spot's weather. */
    private String code;
    /** "isLocation" for the located city, "noLocation" for one added by hand. */
    private String location;
    private String street;
    private String cityCode;
    /**
     * Temperatures, weather and sun times are all stored as strings, in whatever format the caller
     * passes in.
     */
    private String tempHigh;
    private String tempLow;
    private String weatherType;
    private String weatherImage;
    private String sunrise;
    private String sunset;

    /**
     * Returns 0, which is neither 1001 nor 1002, until setLocationType is called. It goes back to
     * 0 whenever the process restarts.
     */
    public static int getLocationType() {
        return locationType;
    }

    /**
     * Static, so one call changes the value seen by every instance and every screen.
     */
    public static void setLocationType(int locationType) {
        CityManage.locationType = locationType;
    }

    public String getShowCityName() {
        return showCityName;
    }

    public void setShowCityName(String showCityName) {
        this.showCityName = showCityName;
    }

    public String getLocationLatLng() {
        return locationLatLng;
    }

    public void setLocationLatLng(String locationLatLng) {
        this.locationLatLng = locationLatLng;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns 1001 (city) for an object whose type was never set, because the field starts at
     * 1001.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSpot() {
        return spot;
    }

    public void setSpot(String spot) {
        this.spot = spot;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Takes the marker strings "isLocation" or "noLocation"; nothing here checks the value.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherImage() {
        return weatherImage;
    }

    public void setWeatherImage(String weatherImage) {
        this.weatherImage = weatherImage;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
