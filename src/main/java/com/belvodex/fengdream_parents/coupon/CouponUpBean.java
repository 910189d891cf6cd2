package com.belvodex.fengdream_parents.coupon;

/**
 * Coupon list request. status: 1 usable, 2 used, 3 expired. Never returns null.
 */
public class CouponUpBean {
    private String status;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
