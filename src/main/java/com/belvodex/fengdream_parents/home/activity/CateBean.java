/*
 * Pairs a category id with its name. toString returns the bare name, or null if unset, so anything
 * that renders the object as text shows only the name.
 */
package com.belvodex.fengdream_parents.home.activity;

public class CateBean {
    private String cate_id;
    private String name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The tab text of VideoListActivity.
     */
    @Override
    public String toString() {
        return name;
    }
}
