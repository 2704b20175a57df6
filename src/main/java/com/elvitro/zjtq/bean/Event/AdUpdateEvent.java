package com.elvitro.zjtq.bean.Event;

import com.elvitro.zjtq.bean.MyAdBean;

/**
 * Event that carries one MyAdBean; getZhishu returns the bean given to the constructor.
 */
public class AdUpdateEvent {

    MyAdBean list_FileBean;
    public AdUpdateEvent(MyAdBean list_FileBean) {
        this.list_FileBean = list_FileBean;
    }

    public MyAdBean getZhishu() {
        return list_FileBean;
    }

}
