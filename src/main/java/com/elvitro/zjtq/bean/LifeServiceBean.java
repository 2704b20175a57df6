package com.elvitro.zjtq.bean;

import com.elvitro.zjtq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the weather page's life service grid: icon, title and the page it opens.
 */
public class LifeServiceBean {

    private int icon;
    private String title;
    private String url;

    public LifeServiceBean() {
    }

    private LifeServiceBean(int icon, String title, String url) {
        this.icon = icon;
        this.title = title;
        this.url = url;
    }

    /** The fixed list of services the grid shows. */
    public List<LifeServiceBean> getList() {
        List<LifeServiceBean> list = new ArrayList<>();
        list.add(new LifeServiceBean(R.drawable.icon_life_news, "天气资讯", "https://services.example/news"));
        list.add(new LifeServiceBean(R.drawable.icon_life_travel, "出行指南", "https://services.example/travel"));
        list.add(new LifeServiceBean(R.drawable.icon_life_health, "健康生活", "https://services.example/health"));
        return list;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
