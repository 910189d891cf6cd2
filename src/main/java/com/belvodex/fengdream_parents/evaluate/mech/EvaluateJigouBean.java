/*
 * Plain holder of seven String fields for one order entry. Getters return exactly what was set, so
 * an unset value reads as null, unlike the getters of MechUpdateBean in the same package.
 */
package com.belvodex.fengdream_parents.evaluate.mech;

public class EvaluateJigouBean {
    private String order_sn;
    private String img;
    private String title;
    private String subject;
    /**
     * class_num, total_money and tui_price are kept as text; any arithmetic on them needs parsing
     * first, which throws on null or non-numeric text.
     */
    private String class_num;
    private String total_money;
    private String tui_price;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getClass_num() {
        return class_num;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTui_price() {
        return tui_price;
    }

    public void setTui_price(String tui_price) {
        this.tui_price = tui_price;
    }
}
