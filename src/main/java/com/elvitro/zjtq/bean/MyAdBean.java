package com.elvitro.zjtq.bean;

/**
 * Ad data carried by AdUpdateEvent.
 */
public class MyAdBean {
}
