package com.elvitro.zjtq.bean;

import com.elvitro.zjtq.R;

import java.io.Serializable;

/**
 * One life index of a forecast day (index[]). The grid takes icon and title by position from the
 * tables below, so the server sends the indices in this order.
 */
public class WeatherLifeIndex implements Serializable {

    public static String[] indexTitle = {"紫外线指数", "穿衣指数", "感冒指数", "运动指数", "洗车指数", "空气污染扩散指数"};
    public static int[] indexIcon = {R.drawable.icon_index_ziwaixian, R.drawable.icon_index_chuanyi,
            R.drawable.icon_index_ganmao, R.drawable.icon_index_yundong, R.drawable.icon_index_xiche,
            R.drawable.icon_index_kongqi};

    private String title;
    private String level;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }
}
