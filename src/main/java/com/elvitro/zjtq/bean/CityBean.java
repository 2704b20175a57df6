package com.elvitro.zjtq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the bundled list (assets/city.json) or a scenic spot (assets/spot.json and the spot
 * server, whose answer holds its spots in list), with the flags the city screens show.
 */
public class CityBean extends BaseIndexPinyinBean implements Serializable {

    /** How many choose-city screens are open. */
    public static int step;

    /** Nine digits: province (0-5), prefecture (5-7), county (7-9; under 2 = the prefecture's seat). */
    private String id;
    private String cityEn;
    private String cityZh;
    private String provinceEn;
    private String provinceZh;
    /** The prefecture the city belongs to. */
    private String leaderEn;
    private String leaderZh;
    private String lat;
    private String lon;
    // Spot fields
    private String spot;
    private String city;
    private String province;
    private String lng;
    private String code;
    private List<CityBean> list;
    /** 1001 city, 1002 scenic spot. */
    private int type;
    private boolean add;
    /** True for a province entry. */
    private boolean provinceLevel;
    /** Choose-city depth at which a tap adds the city instead of opening its districts. */
    private int stepCount = 2;
    private boolean location;

    public String getId() {
        return id;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getCityZh() {
        return cityZh;
    }

    public void setCityZh(String cityZh) {
        this.cityZh = cityZh;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public String getProvinceZh() {
        return provinceZh;
    }

    public void setProvinceZh(String provinceZh) {
        this.provinceZh = provinceZh;
    }

    public String getLeaderEn() {
        return leaderEn;
    }

    public String getLeaderZh() {
        return leaderZh;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getSpot() {
        return spot;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getLng() {
        return lng;
    }

    public String getCode() {
        return code;
    }

    public List<CityBean> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isProvinceLevel() {
        return provinceLevel;
    }

    public void setProvinceLevel(boolean provinceLevel) {
        this.provinceLevel = provinceLevel;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    /** Row text of the A-Z list. */
    public String getCityText() {
        return cityZh;
    }

    /** Row text of a city found by a search. */
    public String getSearchText() {
        return cityZh + " - " + leaderZh + " - " + provinceZh;
    }

    /** Row text of a spot found by a search. */
    public String getSpotText() {
        return spot + " - " + city + " - " + province;
    }

    @Override
    public String getTarget() {
        return cityZh;
    }
}
