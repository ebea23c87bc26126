/*
 * Holds the details of one item as plain strings: an id, the isGz flag, the departments involved,
 * the legal basis, the required materials, the scope, the contact phones and the address. Nothing
 * is validated or given a default, so any field the source never sets stays null.
 */
package com.quavalor.hbjt.transportation.models;

public class AffairDetail {
    /**
     * This flag is stored as text rather than as a boolean. Callers compare the string themselves,
     * and null means it was never set.
     */
    private String isGz;
    private String id;
    /*
    * 实施部门
    */
    private String setitemdept;
    /*
   * 经办部门
   */
    private String operatedept;
    /*
   * 主办部门
   */
    private String handledept;
    /*
   * 协办部门
   */
    private String assistdept;
    /**
     * The item's name. Like every field here it may be null, so check it before displaying or
     * comparing it.
     */
    private String itemname;
    /*
   * 法律依据
   */
    private String basislaw;
    /*
   * 申请材料
   */
    private String applymaterials;
    /*
   * 审批权限范围
   */
    private String approvalscope;
    /*
   * 咨询电话
   */
    private String consultingtel;
    /*
   * 投诉电话
   */
    private String complaintstel;
    /*
   * 办理地址
   */
    private String handleaddress;

    /**
     * Returns the raw text, possibly null. Nothing in this class converts it to a boolean.
     */
    public String getIsGz() {
        return isGz;
    }

    public void setIsGz(String isGz) {
        this.isGz = isGz;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSetitemdept() {
        return setitemdept;
    }

    public void setSetitemdept(String setitemdept) {
        this.setitemdept = setitemdept;
    }

    public String getOperatedept() {
        return operatedept;
    }

    public void setOperatedept(String operatedept) {
        this.operatedept = operatedept;
    }

    public String getHandledept() {
        return handledept;
    }

    public void setHandledept(String handledept) {
        this.handledept = handledept;
    }

    public String getAssistdept() {
        return assistdept;
    }

    public void setAssistdept(String assistdept) {
        this.assistdept = assistdept;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getBasislaw() {
        return basislaw;
    }

    public void setBasislaw(String basislaw) {
        this.basislaw = basislaw;
    }

    /**
     * Materials, like the other long fields, arrive as a single string. Any list structure inside
     * it is left for the caller to parse.
     */
    public String getApplymaterials() {
        return applymaterials;
    }

    public void setApplymaterials(String applymaterials) {
        this.applymaterials = applymaterials;
    }

    public String getApprovalscope() {
        return approvalscope;
    }

    public void setApprovalscope(String approvalscope) {
        this.approvalscope = approvalscope;
    }

    /**
     * Phone numbers are free text, so formatting or several numbers in one value pass through
     * unchanged.
     */
    public String getConsultingtel() {
        return consultingtel;
    }

    public void setConsultingtel(String consultingtel) {
        this.consultingtel = consultingtel;
    }

    public String getComplaintstel() {
        return complaintstel;
    }

    public void setComplaintstel(String complaintstel) {
        this.complaintstel = complaintstel;
    }

    public String getHandleaddress() {
        return handleaddress;
    }

    public void setHandleaddress(String handleaddress) {
        this.handleaddress = handleaddress;
    }
}
