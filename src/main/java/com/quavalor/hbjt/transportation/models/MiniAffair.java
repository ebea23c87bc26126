/*
 * Holder for an id and a name, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

/**
 * 小事项
 */
public class MiniAffair {
    private String id;
    private String itemname;

    public String getId() {
        return id;
    }

    public String getItemname() {
        return itemname;
    }
}
