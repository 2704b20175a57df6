package com.elvitro.zjtq.bean.articles;

import java.util.List;

/**
 * One article of the article list: title, source (seed), date, coins, views and cover pictures.
 */
public class ArticleBean {

    private String id;
    private String title;
    private String seed;
    private String published_at;
    private String article_coin;
    private String view;
    private List<String> cover;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSeed() {
        return seed;
    }

    public String getPublished_at() {
        return published_at;
    }

    public String getArticle_coin() {
        return article_coin;
    }

    public String getView() {
        return view;
    }

    public List<String> getCover() {
        return cover;
    }
}
