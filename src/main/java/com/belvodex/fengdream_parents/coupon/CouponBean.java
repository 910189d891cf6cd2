/*
 * Plain mutable holder for one coupon entry, with eight String fields whose getters return exactly
 * what was set, so a value never assigned comes back as null.
 */
package com.belvodex.fengdream_parents.coupon;

public class CouponBean {
    private String crid;
    private String pp_id;
    private String title;
    private String name;
    /**
     * money and min_consumption are text, not numbers; any sum or comparison with them needs
     * parsing first, which throws on null or non-numeric text.
     */
    private String money;
    private String min_consumption;
    private String expire_date;
    /**
     * Raw status text with no value check; unlike CouponUpBean.getStatus, this getter does not
     * turn null into "".
     */
    private String status;

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getPp_id() {
        return pp_id;
    }

    public void setPp_id(String pp_id) {
        this.pp_id = pp_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMin_consumption() {
        return min_consumption;
    }

    public void setMin_consumption(String min_consumption) {
        this.min_consumption = min_consumption;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
