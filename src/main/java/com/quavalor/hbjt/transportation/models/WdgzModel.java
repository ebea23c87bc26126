/*
 * One list of Wdgz entries plus an int total, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

import java.util.List;

/**
 * 我的关注列表
 */
public class WdgzModel {
    private List<Wdgz> content;
    private int total;

    public List<Wdgz> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
