/*
 * Plain data holder for a set of configuration values, all stored as strings, with one getter and
 * setter per field and no other logic. Nothing is checked or converted, so each field stays null
 * until its setter is called, and callers must parse any value they need as a number. Getters
 * return the stored reference unchanged, and setters accept any value, null included.
 */
package com.belvodex.fengdream_parents.home.bean;

public class ConfigBean {

    private String id;
    private String certification;
    private String teaching;
    private String guarantee;
    private String about;
    private String problem;
    private String legal;
    private String registered;
    private String radio;
    private String quota;
    private String kefu_tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getTeaching() {
        return teaching;
    }

    public void setTeaching(String teaching) {
        this.teaching = teaching;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getLegal() {
        return legal;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getRadio() {
        return radio;
    }

    public void setRadio(String radio) {
        this.radio = radio;
    }

    public String getQuota() {
        return quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getKefu_tel() {
        return kefu_tel;
    }

    public void setKefu_tel(String kefu_tel) {
        this.kefu_tel = kefu_tel;
    }
}
