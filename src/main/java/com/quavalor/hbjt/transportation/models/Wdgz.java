/*
 * Holder for an item info id and a name, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

/**
 * 我的关注
 */
public class Wdgz {
    private String iteminfoid;
    private String itemname;

    public String getIteminfoid() {
        return iteminfoid;
    }

    public String getItemname() {
        return itemname;
    }
}
