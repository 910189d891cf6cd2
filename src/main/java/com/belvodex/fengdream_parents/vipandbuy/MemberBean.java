/*
 * Holds one membership option as plain string properties (an id, a title, an icon reference, a
 * money amount and a time length), each set and read through its own getter and setter with no
 * parsing or checks.
 */
package com.belvodex.fengdream_parents.vipandbuy;

public class MemberBean {
    private String lid;
    private String title;
    private String icon;
    /**
     * Kept as text, so callers that need a number must parse it.
     */
    private String money;
    private String time_length;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }
}
