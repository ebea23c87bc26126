/*
 * One list of NewsDetail items plus an int total, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

import java.util.List;

/**
 * 新闻列表
 */
public class NewsModel {
    private List<NewsDetail> content;
    private int total;

    public List<NewsDetail> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
