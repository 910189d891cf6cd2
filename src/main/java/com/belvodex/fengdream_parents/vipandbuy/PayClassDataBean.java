/*
 * Wraps one string, sn, behind a getter and setter.
 */
package com.belvodex.fengdream_parents.vipandbuy;

public class PayClassDataBean {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
