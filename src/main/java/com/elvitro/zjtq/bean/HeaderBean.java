package com.elvitro.zjtq.bean;

import java.util.List;

/**
 * A header block of the A-Z city list (located city, hot cities): a grid of city names under a
 * title, indexed by a short tag.
 */
public class HeaderBean extends BaseIndexPinyinBean {

    private List<String> cityList;
    private final String suspensionTitle;

    public HeaderBean(List<String> cityList, String suspensionTitle, String indexTag) {
        this.cityList = cityList;
        this.suspensionTitle = suspensionTitle;
        setBaseIndexTag(indexTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getTarget() {
        return suspensionTitle;
    }

    @Override
    public String getSuspensionTag() {
        return suspensionTitle;
    }
}
