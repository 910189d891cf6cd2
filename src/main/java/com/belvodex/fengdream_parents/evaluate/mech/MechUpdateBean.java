/*
 * Gathers one submission's fields (order_sn, content, star, status and three image slots) as
 * Strings that setters store unchanged, null included; each getter does the null-to-"" swap on
 * read.
 */
package com.belvodex.fengdream_parents.evaluate.mech;

/**
 * Evaluation form. status 1 named, 2 anonymous. Getters never return null: an unset value is sent as "".
 */
public class MechUpdateBean {
    private String order_sn;
    private String content;
    /**
     * No range or digit check here: star and status accept any text, so values outside the
     * expected ones are passed through.
     */
    private String star;
    private String status;
    /**
     * Three fixed slots, not a list: at most three images fit, and an unused slot reads as "".
     */
    private String img1;
    private String img2;
    private String img3;

    public String getOrder_sn() {
        return order_sn == null ? "" : order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStar() {
        return star == null ? "" : star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg1() {
        return img1 == null ? "" : img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2 == null ? "" : img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3 == null ? "" : img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
