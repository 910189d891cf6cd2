/*
 * Holds an order's seven string properties (sn, title, peopletype, time, money, subject and
 * classnum), with plain getters and setters and a readable toString.
 */
package com.belvodex.fengdream_parents.vipandbuy;

/**
 * Built by JavaInterface, sent as JSON text to PayMechActvity and parsed back there.
 */
public class PayMechBean {
    private String sn;
    private String title;
    private String peopletype;
    private String time;
    /**
     * money is text like every other field, so no amount format or range is enforced here.
     */
    private String money;
    private String subject;
    private String classnum;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeopletype() {
        return peopletype;
    }

    public void setPeopletype(String peopletype) {
        this.peopletype = peopletype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getClassnum() {
        return classnum;
    }

    public void setClassnum(String classnum) {
        this.classnum = classnum;
    }

    @Override
    public String toString() {
        // Lists every field as name='value' inside PayMechBean{...}. String concatenation prints a
        // null field as null, and values are not escaped. The result is for logs and is not the
        // JSON form this class is sent in.
        return "PayMechBean{" +
                "sn='" + sn + '\'' +
                ", title='" + title + '\'' +
                ", peopletype='" + peopletype + '\'' +
                ", time='" + time + '\'' +
                ", money='" + money + '\'' +
                ", subject='" + subject + '\'' +
                ", classnum='" + classnum + '\'' +
                '}';
    }
}
