/*
 * Carries a single category id; its getter returns an empty string in place of null.
 */
package com.belvodex.fengdream_parents.home.activity;

public class CateUpBean {
    String cate_id;

    public String getCate_id() {
        return cate_id==null?"":cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
}
