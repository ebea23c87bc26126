/*
 * Holds the single activityInsName string for one entry in ProcessContent's tWorkitems list.
 */
package com.quavalor.hbjt.transportation.models;

public class WorkItem {
    private String activityInsName;

    public String getActivityInsName() {
        return activityInsName;
    }

    public void setActivityInsName(String activityInsName) {
        this.activityInsName = activityInsName;
    }
}
