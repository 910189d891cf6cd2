/*
 * Holds one news or notice record: id, title and add_time, all strings. NewsAdapter shows the
 * title and time and does not read the id.
 */
package com.belvodex.fengdream_parents.search;

public class NewsBean {
    private String news_id;
    private String news_title;
    private String add_time;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
