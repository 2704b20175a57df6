package com.elvitro.zjtq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Air ranking answer ({update_time, list}) and one city of its list (city, province, pm = rank, aqi).
 */
public class RankingBean implements Serializable {

    private String update_time;
    private List<RankingBean> list;
    private String city;
    private String province;
    private String pm;
    private String aqi;

    public String getUpdate_time() {
        return update_time;
    }

    public List<RankingBean> getList() {
        return list;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getPm() {
        return pm;
    }

    public String getAqi() {
        return aqi;
    }
}
