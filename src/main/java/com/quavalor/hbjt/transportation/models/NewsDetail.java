/*
 * Holder for one news item. It is Serializable, so an instance can be put into a Bundle or an
 * Intent extra. hits and laud are ints, so they read 0 until they are set.
 */
package com.quavalor.hbjt.transportation.models;

import java.io.Serializable;

/**
 * 新闻
 */
public class NewsDetail implements Serializable {
    private String infoId;
    private String title;
    private String thumbUrl;
    private String releasedDtime;
    private String isNew;
    private int hits;
    private int laud;
    private String infoContent;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getReleasedDtime() {
        return releasedDtime;
    }

    public String getIsNew() {
        return isNew;
    }

    public int getHits() {
        return hits;
    }

    public int getLaud() {
        return laud;
    }

    /**
     * The only setter, so the like count is the one field that can be changed after creation.
     */
    public void setLaud(int laud) {
        this.laud = laud;
    }

    public String getInfoContent() {
        return infoContent;
    }
}
