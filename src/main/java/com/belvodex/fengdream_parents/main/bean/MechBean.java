/*
 * Holds one listing's id, name, image, description, phone, address, c_name and distance as
 * strings, and star and view_num as ints. Every member is a plain getter or setter, so unset
 * strings read null and unset ints read 0.
 */
package com.belvodex.fengdream_parents.main.bean;

public class MechBean {
    private String st_id;
    private String s_name;
    private String s_img;
    private String s_content;
    private String s_phone;
    private String address;
    private String c_name;
    /**
     * Distance is text, so any ordering by it needs parsing; star just below is a number.
     */
    private String distance;
    private int star;
    /**
     * An int here, while TeacherBean and VideoDetailBean keep their view_num as a String.
     */
    private int view_num;

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_img() {
        return s_img;
    }

    public void setS_img(String s_img) {
        this.s_img = s_img;
    }

    public String getS_content() {
        return s_content;
    }

    public void setS_content(String s_content) {
        this.s_content = s_content;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }
}
