/*
 * Event that wraps one CityManage, which can be read and replaced through its getter and setter.
 */
package com.elvitro.zjtq.bean.Event;

import com.elvitro.zjtq.bean.CityManage;

public class UpdateLocationCity {

    CityManage cityManager;

    public UpdateLocationCity(CityManage cityManager){
        this.cityManager = cityManager;
    }

    public CityManage getCityManager() {
        return cityManager;
    }

    public void setCityManager(CityManage cityManager) {
        this.cityManager = cityManager;
    }
}
