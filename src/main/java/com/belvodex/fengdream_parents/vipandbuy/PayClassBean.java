/*
 * Describes a class order as string properties: olid, title, level_id and two amounts, total_money
 * and vip_money, each with a plain getter and setter.
 */
package com.belvodex.fengdream_parents.vipandbuy;

public class PayClassBean {
    private String olid;
    private String title;
    private String level_id;
    private String total_money;
    /**
     * Nothing here relates vip_money to total_money or parses either one, so both stay exactly the
     * text they were set to.
     */
    private String vip_money;

    public String getOlid() {
        return olid;
    }

    public void setOlid(String olid) {
        this.olid = olid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getVip_money() {
        return vip_money;
    }

    public void setVip_money(String vip_money) {
        this.vip_money = vip_money;
    }
}
