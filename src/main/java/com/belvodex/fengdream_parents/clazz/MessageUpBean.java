/*
 * Request parameters for a class comment list, holding only the class olid.
 */
package com.belvodex.fengdream_parents.clazz;

/**
 * 直播课评论列表
 */

public class MessageUpBean {
    String olid;

    public String getOlid() {
        return olid == null ? "" : olid;
    }

    public void setOlid(String olid) {
        this.olid = olid;
    }
}
