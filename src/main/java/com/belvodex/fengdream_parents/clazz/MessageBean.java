/*
 * Plain holder of four strings for one message. create_time is kept as the source text and is
 * never parsed into a date.
 */
package com.belvodex.fengdream_parents.clazz;

public class MessageBean {
    private String content;
    private String create_time;
    private String p_img;
    private String parent_name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
}
