/*
 * Holder for an id and a name, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

/**
 * 大事项
 */
public class BigAffair {
    private String id;
    private String itemname;

    public String getId() {
        return id;
    }

    public String getItemname() {
        return itemname;
    }
}
