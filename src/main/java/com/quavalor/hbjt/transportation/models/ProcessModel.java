/*
 * A list of ProcessContent entries plus an int total. Nothing here sets them.
 */
package com.quavalor.hbjt.transportation.models;

import java.util.List;

/**
 * 进度查询、结果公示列表
 */
public class ProcessModel {
    private List<ProcessContent> content;
    private int total;

    public List<ProcessContent> getContent() {
        return content;
    }

    public int getTotal() {
        return total;
    }
}
