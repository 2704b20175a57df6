/*
 * Holds two unrelated sets of fields. The pollutant readings, their descriptions and the advice
 * texts have only getters. The tile fields title, content, state and icon are set one by one for
 * the grid. The static arrays fix the tile order: ZQAirHintActivity finds a tapped title's index
 * in airArray and reads AirPollutant.pollutantNames at that same index, so both arrays must list
 * the pollutants in the same order.
 */
package com.elvitro.zjtq.bean;

import com.elvitro.zjtq.R;

/**
 * The aqi object of the realtime answer (pollutants with their levels, health advice), and one
 * tile of the air page's pollutant and advice grids (title, content, state, icon).
 */
public class AirBean {

    /** Pollutant titles, in the order pm25, pm10, o3, no2, so2, co. */
    public static String[] airArray = {"PM2.5", "PM10", "O3", "NO2", "SO2", "CO"};
    /** Advice titles, in the order kouzhao, waichu, yundong, kaichuang, jinghuaqi. */
    public static String[] healthArray = {"口罩", "外出", "运动", "开窗", "净化器"};
    /**
     * Five icons, one per healthArray entry at the same index, so the two arrays must keep the
     * same length and order.
     */
    public static int[] healthIconArray = {R.drawable.icon_air_kouzhao, R.drawable.icon_air_waichu,
            R.drawable.icon_air_yundong, R.drawable.icon_air_kaichuang, R.drawable.icon_air_jinghuaqi};

    /**
     * Each pollutant has a value field and a matching _desc text.
     */
    private String pm25;
    private String pm25_desc;
    private String pm10;
    private String pm10_desc;
    private String o3;
    private String o3_desc;
    private String no2;
    private String no2_desc;
    private String so2;
    private String so2_desc;
    private String co;
    private String co_desc;
    /**
     * Advice texts, one for each healthArray title and in the same order.
     */
    private String kouzhao;
    private String waichu;
    private String yundong;
    private String kaichuang;
    private String jinghuaqi;
    private String update_time;

    /**
     * Tile fields, which unlike the answer fields above have setters.
     */
    private String title;
    private String content;
    private String state;
    /**
     * An int, the same type as the resource ids in healthIconArray.
     */
    private int icon;

    public String getPm25() {
        return pm25;
    }

    public String getPm25_desc() {
        return pm25_desc;
    }

    public String getPm10() {
        return pm10;
    }

    public String getPm10_desc() {
        return pm10_desc;
    }

    public String getO3() {
        return o3;
    }

    public String getO3_desc() {
        return o3_desc;
    }

    public String getNo2() {
        return no2;
    }

    public String getNo2_desc() {
        return no2_desc;
    }

    public String getSo2() {
        return so2;
    }

    public String getSo2_desc() {
        return so2_desc;
    }

    public String getCo() {
        return co;
    }

    public String getCo_desc() {
        return co_desc;
    }

    public String getKouzhao() {
        return kouzhao;
    }

    public String getWaichu() {
        return waichu;
    }

    public String getYundong() {
        return yundong;
    }

    public String getKaichuang() {
        return kaichuang;
    }

    public String getJinghuaqi() {
        return jinghuaqi;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
