/*
 * Holds one warning's type, level and text, readable only through getters. It is Serializable, so
 * the whole object can be written out as one value.
 */
package com.elvitro.zjtq.bean;

import java.io.Serializable;

/**
 * One weather warning of the realtime answer (alarm[]).
 */
public class AlarmBean implements Serializable {

    private String alarm_type;
    private String alarm_level;
    private String alarm_content;

    public String getAlarm_type() {
        return alarm_type;
    }

    public String getAlarm_level() {
        return alarm_level;
    }

    public String getAlarm_content() {
        return alarm_content;
    }
}
