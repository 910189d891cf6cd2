/*
 * Holds one grade name, c_name, through its getter and setter.
 */
package com.belvodex.fengdream_parents.common.customview.fliter;

public class GradeBean {
    private String c_name;

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }
}
