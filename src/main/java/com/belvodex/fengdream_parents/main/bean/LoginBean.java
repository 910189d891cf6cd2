/*
 * Holds a signed-in parent's account data: id and token, the parent's name, image and
 * relationship, the child's name, sex, school and grade, level name, icon and id, two money values
 * and a numeric code. Every member is a plain getter or setter with no logic or copying. An unset
 * String or Integer field reads null, and code reads 0.
 */
package com.belvodex.fengdream_parents.main.bean;

/**
 * level_id is an Integer: FifthFragment compares getLevel_id().equals(1).
 */
public class LoginBean {
    private String id;
    private String token;
    private String phone;
    private String p_img;
    private String parent_name;
    private String relationship;
    private String child_name;
    private String child_sex;
    private String child_school;
    private String child_grade;
    private String level_name;
    private String level_icon;
    /**
     * Both money values are text; any sum or comparison needs the caller to parse them.
     */
    private String money;
    private String week_money;
    /**
     * Boxed, so it stays null when no value was set, and a caller's getLevel_id().equals(1) needs
     * it set. equals(1) matches only an Integer holding 1, not a String or Long. TeacherBean
     * stores its level_id as a String.
     */
    private Integer level_id;
    /**
     * Primitive, so it reads 0 until setCode runs and can never be null.
     */
    private int code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getP_img() {
        return p_img;
    }

    public void setP_img(String p_img) {
        this.p_img = p_img;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getChild_sex() {
        return child_sex;
    }

    public void setChild_sex(String child_sex) {
        this.child_sex = child_sex;
    }

    public String getChild_school() {
        return child_school;
    }

    public void setChild_school(String child_school) {
        this.child_school = child_school;
    }

    public String getChild_grade() {
        return child_grade;
    }

    public void setChild_grade(String child_grade) {
        this.child_grade = child_grade;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWeek_money() {
        return week_money;
    }

    public void setWeek_money(String week_money) {
        this.week_money = week_money;
    }

    public Integer getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Integer level_id) {
        this.level_id = level_id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
