/*
 * Holds one order's payment summary: order_sn, start time, address, subject, teach date and time,
 * class_num, o_price and total_money. All of them are strings with plain getters and setters, so
 * unset fields read null. Nothing here computes or checks any amount.
 */
package com.belvodex.fengdream_parents.mine.bean;

public class OrderPayBean {
    private String order_sn;
    private String start_time;
    private String address;
    private String subject;
    private String teach_date;
    private String teach_time;
    private String class_num;
    private String o_price;
    /**
     * Like o_price and class_num, total_money is text; any arithmetic on these values needs
     * parsing first.
     */
    private String total_money;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeach_date() {
        return teach_date;
    }

    public void setTeach_date(String teach_date) {
        this.teach_date = teach_date;
    }

    public String getTeach_time() {
        return teach_time;
    }

    public void setTeach_time(String teach_time) {
        this.teach_time = teach_time;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getO_price() {
        return o_price;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }
}
