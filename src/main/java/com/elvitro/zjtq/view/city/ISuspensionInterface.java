/*
 * Contract for list items that supply a sticky header label and visibility.
 */
package com.elvitro.zjtq.view.city;

public interface ISuspensionInterface {

    /**
     * 当前的Tag，用于悬停标题显示的文字
     */
    String getSuspensionTag();

    /**
     * 是否需要显示悬停Title，用于吸顶效果
     */
    boolean isShowSuspension();

}
