/*
 * Carries one price, kept as a string, through a getter and setter.
 */
package com.belvodex.fengdream_parents.vipandbuy;

public class NotifyClassBean {
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
