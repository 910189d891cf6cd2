/*
 * Holds the version response that UpdateUtil parses with fastjson: three version strings and three
 * matching note strings, each with a plain getter and setter. Fastjson fills the fields through
 * the setters, so the property names must match the keys in the JSON body. UpdateUtil reads only
 * versionp and pversion_note.
 */
package com.belvodex.fengdream_parents.common.utils.update;

public class UpdateBean {
    /**
     * Kept as a String; UpdateUtil turns it into a number with Double.parseDouble, so it must hold
     * numeric text such as "13".
     */
    private String versionp;
    private String versiont;
    private String versions;
    /**
     * The text UpdateUtil shows in the update dialog when versionp is above the installed version
     * code.
     */
    private String pversion_note;
    private String tversion_note;
    private String sversion_note;

    public String getVersionp() {
        return versionp;
    }

    public void setVersionp(String versionp) {
        this.versionp = versionp;
    }

    public String getVersiont() {
        return versiont;
    }

    public void setVersiont(String versiont) {
        this.versiont = versiont;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getPversion_note() {
        return pversion_note;
    }

    public void setPversion_note(String pversion_note) {
        this.pversion_note = pversion_note;
    }

    public String getTversion_note() {
        return tversion_note;
    }

    public void setTversion_note(String tversion_note) {
        this.tversion_note = tversion_note;
    }

    public String getSversion_note() {
        return sversion_note;
    }

    public void setSversion_note(String sversion_note) {
        this.sversion_note = sversion_note;
    }
}
