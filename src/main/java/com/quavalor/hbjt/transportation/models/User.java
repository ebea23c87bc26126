/*
 * Holds one account's profile as plain strings: id, login name and password, card number, real
 * name, address, mobile, creation time, and the isofficial and source fields. MyApplication keeps
 * one instance as the current user, shared across screens for the life of the process.
 */
package com.quavalor.hbjt.transportation.models;

public class User {

    private String id;
    private String username;
    /**
     * Holds whatever string is set on it, and remains in memory for as long as MyApplication holds
     * this instance.
     */
    private String password;

    private String cardnum;
    private String realName;

    private String contractaddress;

    private String mobilephone;
    private String createtime;
    /**
     * This is stored as text rather than as a boolean. Callers must compare string values, and
     * null means unset.
     */
    private String isofficial;
    private String applicantsource;
    private String sourcetype;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContractaddress() {
        return contractaddress;
    }

    public void setContractaddress(String contractaddress) {
        this.contractaddress = contractaddress;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    /**
     * The creation time stays the string that was supplied, since no date parsing happens here.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getIsofficial() {
        return isofficial;
    }

    public void setIsofficial(String isofficial) {
        this.isofficial = isofficial;
    }

    public String getApplicantsource() {
        return applicantsource;
    }

    public void setApplicantsource(String applicantsource) {
        this.applicantsource = applicantsource;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }
}
