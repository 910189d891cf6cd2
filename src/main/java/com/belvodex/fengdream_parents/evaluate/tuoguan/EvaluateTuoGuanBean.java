/*
 * Holds the order-detail response that fastjson parses in EvaluateTuoGuanActivity, with fields
 * that match the response keys through their getters and setters. The activity reads only
 * order_sn, img, hc_title, total_money, time_length and tui_price. The other fields are filled
 * when the response contains them but are not used by the activity.
 */
package com.belvodex.fengdream_parents.evaluate.tuoguan;

public class EvaluateTuoGuanBean{

    private String oid;
    private String order_sn;
    private String status;
    private String total_money;
    private String img;
    private String hc_title;
    /**
     * Compared as text, so "1" selects the day unit in the activity and any other value selects
     * the month unit.
     */
    private String time_length;
    private String tui_price;
    private String no_days;
    /**
     * The only numeric field; the activity never reads it.
     */
    private int tui_status;
    private String date_period;
    private String type;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHc_title() {
        return hc_title;
    }

    public void setHc_title(String hc_title) {
        this.hc_title = hc_title;
    }

    public String getTime_length() {
        return time_length;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public String getTui_price() {
        return tui_price;
    }

    public void setTui_price(String tui_price) {
        this.tui_price = tui_price;
    }

    public String getNo_days() {
        return no_days;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public int getTui_status() {
        return tui_status;
    }

    public void setTui_status(int tui_status) {
        this.tui_status = tui_status;
    }

    public String getDate_period() {
        return date_period;
    }

    public void setDate_period(String date_period) {
        this.date_period = date_period;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
