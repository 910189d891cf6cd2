/*
 * Holds one order's detail as fastjson parses it from the detail response, with one field per JSON
 * key spelled exactly like the key, which is why the names contain underscores. The activity reads
 * order_sn, t_img, subject, o_price, class_num, total_money and now_num; the other fields are
 * available but are not read there.
 */
package com.belvodex.fengdream_parents.evaluate.yuyue;

/**
 * Prices and counts are kept as strings, so the activity concatenates them into labels without
 * formatting; a missing key leaves null, which string concatenation prints as "null".
 */
public class EvaluateYuYueBean {

    private String start_time;
    private String status;
    private String order_sn;
    private String class_num;
    private String now_num;
    private String total_money;
    private String subject;
    private String o_price;
    private String t_img;
    private String teach_date;
    private String teach_time;
    private String address;
    private String tui_status;
    /**
     * The only non-string field; a missing key leaves it at 0.
     */
    private int check;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getNow_num() {
        return now_num;
    }

    public void setNow_num(String now_num) {
        this.now_num = now_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getO_price() {
        return o_price;
    }

    public void setO_price(String o_price) {
        this.o_price = o_price;
    }

    public String getT_img() {
        return t_img;
    }

    public void setT_img(String t_img) {
        this.t_img = t_img;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTui_status() {
        return tui_status;
    }

    public void setTui_status(String tui_status) {
        this.tui_status = tui_status;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
