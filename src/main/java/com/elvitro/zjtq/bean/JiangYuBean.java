package com.elvitro.zjtq.bean;

/**
 * Precipitation data; the screens only hold a reference to it.
 */
public class JiangYuBean {
}
