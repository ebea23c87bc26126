/*
 * Holds one entry in a list of the user's applications: id, creation, acceptance and completion
 * times, tempno, item name and code, all as strings. WdbjModel wraps a list of these.
 */
package com.quavalor.hbjt.transportation.models;

public class WdbjInfo {
    private String id;
    private String createTime;
    private String tempno;
    private String extItemname;
    private String acceptTime;
    private String extCode;

    public String getExtCode() {
        return extCode;
    }

    public void setExtCode(String extCode) {
        this.extCode = extCode;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    /**
     * This is declared after its accessors, but field order does not change how the getters and
     * setters work. It starts null like every other field.
     */
    private String completeTime;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTempno() {
        return tempno;
    }

    public void setTempno(String tempno) {
        this.tempno = tempno;
    }

    public String getExtItemname() {
        return extItemname;
    }

    public void setExtItemname(String extItemname) {
        this.extItemname = extItemname;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
