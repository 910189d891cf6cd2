package com.belvodex.fengdream_parents.main.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place found by the address search: its name, its district and its position.
 */
public class SearchResultBean {
    private String name;
    private String address;
    private LatLonPoint latLonPoint;

    public SearchResultBean(String name, String address, LatLonPoint latLonPoint) {
        this.name = name;
        this.address = address;
        this.latLonPoint = latLonPoint;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
