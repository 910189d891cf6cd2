/*
 * Holds one report reason with an id and a title. The no-arg constructor and setters let fastjson
 * fill it from the server array, and the two-arg constructor builds the local entry.
 */
package com.belvodex.fengdream_parents.common.dialog.report;

public class ReportResonBean {
    private String rrid;
    private String title;

    public String getRrid() {
        return rrid;
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ReportResonBean(String rrid, String title) {
        this.rrid = rrid;
        this.title = title;
    }

    public ReportResonBean() {
    }
}
