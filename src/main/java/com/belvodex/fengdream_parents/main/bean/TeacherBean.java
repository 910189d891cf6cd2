/*
 * Holds one teacher's profile. Id, name, sex, age, image, grade, subject, price, score, distance,
 * view count, type and level are kept as strings, and the three badge flags are ints. Every member
 * is a plain getter or setter with no checks, so unset strings read null and unset flags read 0.
 */
package com.belvodex.fengdream_parents.main.bean;

/**
 * renzheng, zizhi and xueli: 1 shows the badge, 0 hides it.
 */
public class TeacherBean {
    private String t_id;
    private String name;
    private String sex;
    /**
     * Age, price and score are all text; sorting or comparing them numerically needs parsing by
     * the caller.
     */
    private String age;
    private String t_img;
    private String t_grade;
    private String subject;
    private String price;
    private String score;
    private String distance;
    private String view_num;
    private String t_type;
    /**
     * A String here, while LoginBean keeps its level_id as an Integer, so comparing the two needs
     * a conversion.
     */
    private String level_id;
    private String level_name;
    private String icon;
    /**
     * An unset flag reads 0 as an int default, which by the class's rule hides the badge. A value
     * other than 0 or 1 is not rejected here.
     */
    private int renzheng;
    private int zizhi;
    private int xueli;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getT_img() {
        return t_img;
    }

    public void setT_img(String t_img) {
        this.t_img = t_img;
    }

    public String getT_grade() {
        return t_grade;
    }

    public void setT_grade(String t_grade) {
        this.t_grade = t_grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRenzheng() {
        return renzheng;
    }

    public void setRenzheng(int renzheng) {
        this.renzheng = renzheng;
    }

    public int getZizhi() {
        return zizhi;
    }

    public void setZizhi(int zizhi) {
        this.zizhi = zizhi;
    }

    public int getXueli() {
        return xueli;
    }

    public void setXueli(int xueli) {
        this.xueli = xueli;
    }
}
