package com.elvitro.zjtq.bean.Event;

import com.elvitro.zjtq.bean.MyAdBean;

/**
 * Event that carries one MyAdBean; getAdBean returns the bean given to the constructor.
 */
public class AdUpdateEvent {

    MyAdBean adBean;
    public AdUpdateEvent(MyAdBean adBean) {
        this.adBean = adBean;
    }

    public MyAdBean getAdBean() {
        return adBean;
    }

}
