package com.elvitro.zjtq.bean;

import android.util.SparseArray;

/**
 * Posted when the stored cities change, so the weather tab rebuilds its pages.
 */
public class WeatherManagerEvent {

    private boolean add;
    private SparseArray<String> cityNameList;

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setCityNameList(SparseArray<String> cityNameList) {
        this.cityNameList = cityNameList;
    }
}
