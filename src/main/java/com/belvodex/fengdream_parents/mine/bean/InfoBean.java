/*
 * Holds one message row. InfoFragment fills it through JSON.parseArray(data, InfoBean.class),
 * which maps the keys mid, content and msg_time onto these setters.
 */
package com.belvodex.fengdream_parents.mine.bean;

public class InfoBean {
    private String mid;
    private String content;
    private String msg_time;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(String msg_time) {
        this.msg_time = msg_time;
    }
}
