/*
 * Gives a description text and an icon resource for each of eight moon phase names, keyed by the
 * phrase a forecast day carries. The map is built on the first getMoonBeanMap() call and the same
 * instance is returned afterwards.
 */
package com.elvitro.zjtq.bean;

import com.elvitro.zjtq.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Text and icon for each moon phase, keyed by the phase name a forecast day carries (moonPhrase).
 */
public class MoonBean {

    /**
     * Null until the first request; from then on it holds the shared map.
     */
    private static Map<String, MoonBean> moonBeanMap;

    private final String content;
    private final int icon;

    private MoonBean(String content, int icon) {
        this.content = content;
        this.icon = icon;
    }

    public static Map<String, MoonBean> getMoonBeanMap() {
        // Filled into a local map and assigned to the field only once complete, so a caller on
        // this thread never gets a partly filled map.
        if (moonBeanMap == null) {
            Map<String, MoonBean> map = new HashMap<>();
            map.put("新月", new MoonBean("月亮运行到太阳与地球之间，夜空中看不到月亮。", R.drawable.icon_moon_xinyue));
            map.put("蛾眉月", new MoonBean("傍晚西方天空可见一弯细细的月牙，亮面朝西。", R.drawable.icon_moon_emeiyue));
            map.put("上弦月", new MoonBean("月亮西半边亮，上半夜出现在南方天空。", R.drawable.icon_moon_shangxianyue));
            map.put("盈凸月", new MoonBean("月亮亮面超过一半并逐日变圆，前半夜明亮。", R.drawable.icon_moon_yingtuyue));
            map.put("满月", new MoonBean("月亮整夜可见，日落时东升，日出时西落。", R.drawable.icon_moon_manyue));
            map.put("亏凸月", new MoonBean("满月过后亮面逐日变小，月亮升起越来越晚。", R.drawable.icon_moon_kuituyue));
            map.put("下弦月", new MoonBean("月亮东半边亮，后半夜升起，清晨在南方天空。", R.drawable.icon_moon_xiaxianyue));
            map.put("残月", new MoonBean("黎明前东方天空可见一弯月牙，亮面朝东。", R.drawable.icon_moon_canyue));
            moonBeanMap = map;
        }
        // Callers look up a phrase with get; a name that is not one of the eight keys returns
        // null.
        return moonBeanMap;
    }

    public String getContent() {
        return content;
    }

    public int getIcon() {
        return icon;
    }
}
