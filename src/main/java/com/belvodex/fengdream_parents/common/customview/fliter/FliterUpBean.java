/*
 * Holds the filter values of a list request as sixteen optional strings, each with a plain setter
 * and getter. Each getter maps a null field to "", so even a fresh bean reads as a full set of
 * non-null values. Setting a field back to null makes its getter return "" again.
 */
package com.belvodex.fengdream_parents.common.customview.fliter;

/**
 * Request parameters of the filtered lists. Getters never return null: an unset value is sent as "".
 */
public class FliterUpBean {
    /**
     * Every field stays null until its setter runs; through the getters null and "" look the same,
     * so a caller cannot tell an unset value from an empty one.
     */
    private String keyword;
    private String order;
    private String distance;
    private String price;
    private String score;
    private String star;
    private String quality;
    private String subject;
    private String grade;
    private String province;
    private String city;
    private String area;
    private String identity;
    private String tid;
    /**
     * The underscored names are kept as written; renaming a field or its getter changes the
     * property name that a getter-based serializer produces.
     */
    private String u_type;
    private String st_id;

    public String getKeyword() {
        // Example: before setKeyword this returns "", and after setKeyword("math") it returns
        // "math".
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getOrder() {
        return order == null ? "" : order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getDistance() {
        return distance == null ? "" : distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score == null ? "" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStar() {
        return star == null ? "" : star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getQuality() {
        return quality == null ? "" : quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade == null ? "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIdentity() {
        return identity == null ? "" : identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTid() {
        return tid == null ? "" : tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getU_type() {
        return u_type == null ? "" : u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    /**
     * setSt_id(null) clears the value; this getter then returns "" again.
     */
    public String getSt_id() {
        return st_id == null ? "" : st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }
}
