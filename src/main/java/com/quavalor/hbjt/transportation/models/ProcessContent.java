/*
 * Holds one progress-query record: codes, item name, status texts, times, the applicant name and
 * the days left, all as strings, plus the record's WorkItem list. Only tWorkitems contains nested
 * objects. No field is parsed or validated.
 */
package com.quavalor.hbjt.transportation.models;

import java.util.List;

public class ProcessContent {
    /*
    * 业务ID
    */
    private String id;
    /*
    * 预受理编号
    */
    private String extCode;
    /*
    * 事项名称
    */
    private String extItemname;
    /*
    * 当前进度
    */
    private String flowStatus;
    /*
    * 办理状态
    */
    private String completeStatus;
    /*
   * 预受理时间
   */
    private String createTime;
    /*
   * 申请人姓名
   */
    private String extUsername;
    /*
   * 办件提交途径
   */
    private String submitPathway;
    /*
   * 受理时间
   */
    private String acceptTime;
    /*
   * 剩余天数
   */
    private String leftDateNumber;
    /**
     * This list is null when never set, so check it before iterating. Each WorkItem carries only
     * an activity instance name.
     */
    private List<WorkItem> tWorkitems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public String getExtItemname() {
        return extItemname;
    }

    public void setExtItemname(String extItemname) {
        this.extItemname = extItemname;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * Times are kept as the raw strings supplied, so sorting them or doing date arithmetic needs
     * parsing by the caller.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExtUsername() {
        return extUsername;
    }

    public void setExtUsername(String extUsername) {
        this.extUsername = extUsername;
    }

    public String getSubmitPathway() {
        return submitPathway;
    }

    public void setSubmitPathway(String submitPathway) {
        this.submitPathway = submitPathway;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * Remaining days are held as text, not a number. Parse the value before comparing, and expect
     * Integer.parseInt to throw on null or non-numeric input.
     */
    public String getLeftDateNumber() {
        return leftDateNumber;
    }

    public void setLeftDateNumber(String leftDateNumber) {
        this.leftDateNumber = leftDateNumber;
    }

    /**
     * The accessor names keep the field's leading lowercase t, so bean-style name mapping sees the
     * property as tWorkitems.
     */
    public List<WorkItem> gettWorkitems() {
        return tWorkitems;
    }

    public void settWorkitems(List<WorkItem> tWorkitems) {
        this.tWorkitems = tWorkitems;
    }
}
