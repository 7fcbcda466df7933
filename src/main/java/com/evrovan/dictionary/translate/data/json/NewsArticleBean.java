/*
 * Holds one news article's text fields, filled by parse from a JSON object passed to the
 * BaseJsonBean constructor. optString never returns null, so every field is a string after
 * parsing.
 */
package com.evrovan.dictionary.translate.data.json;

import org.json.JSONObject;

/**
 * Every field defaults to "" when its key is missing.
 */
public class NewsArticleBean extends BaseJsonBean {

    /**
     * 新闻的摘要
     */
    public String summary;
    /**
     * 来源
     */
    public String site;
    /**
     * 原文地址
     */
    public String link;
    /**
     * 原文标题
     */
    public String title;
    /**
     * 发布日期
     */
    public String pubDate;
    /**
     * 中文标题
     */
    public String zhTitle;

    /**
     * All field values come from parse; the constructor only hands the object to the superclass.
     */
    public NewsArticleBean(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    void parse(JSONObject jsonObject) {
        summary = jsonObject.optString("summary");
        site = jsonObject.optString("site");
        link = jsonObject.optString("link");
        title = jsonObject.optString("title");
        pubDate = jsonObject.optString("pubDate");
        // The Chinese title is the only key not spelled like its field: it is read from
        // "zh_title".
        zhTitle = jsonObject.optString("zh_title");
    }

    /**
     * zhTitle is left out of this output.
     */
    @Override
    public String toString() {
        // The printed label is NewsItemBean and pubDate appears as publishDate, so log searches
        // must use those names.
        return "NewsItemBean{" +
                "summary='" + summary + '\'' +
                ", site='" + site + '\'' +
                ", link='" + link + '\'' +
                ", title='" + title + '\'' +
                ", publishDate='" + pubDate + '\'' +
                '}';
    }
}
