/*
 * Read-only holder for one area record of four strings. There are no setters, so this class never
 * assigns them itself.
 */
package com.quavalor.hbjt.transportation.models;

/**
 * 区划
 */
public class Area {
    private String areaCode;
    private String areaName;
    private String areaLevel;
    private String parentCode;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaLevel() {
        return areaLevel;
    }

    public String getParentCode() {
        return parentCode;
    }
}
