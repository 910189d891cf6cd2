/*
 * Plain bean for one comment record, filled through the setters; no getter computes or checks
 * anything. Every field is a String except my.
 */
package com.belvodex.fengdream_parents.clazz;

/**
 * my: 1 for the user's own comment, else 0.
 */
public class DiaryMessageBean {
    private String comment_id;
    private String content;
    private String uid;
    private String u_type;
    private String uname;
    private String img;
    private String item_id;
    private String item_type;
    private String item_name;
    /**
     * An int rather than a String, so a record that lacks this field reads 0.
     */
    private int my;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getU_type() {
        return u_type;
    }

    public void setU_type(String u_type) {
        this.u_type = u_type;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getMy() {
        return my;
    }

    public void setMy(int my) {
        this.my = my;
    }
}
