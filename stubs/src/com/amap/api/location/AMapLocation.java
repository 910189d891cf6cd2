// Stand-in for the map service's location fix: a position with its place names, or an error
// (errorCode not 0, with errorInfo).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final double longitude;
    private final double latitude;
    private final String poiName;
    private final String district;
    private final String city;

    AMapLocation(int errorCode, String errorInfo, double longitude, double latitude, String poiName, String district, String city) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.longitude = longitude;
        this.latitude = latitude;
        this.poiName = poiName;
        this.district = district;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /** The place at the position. */
    public String getPoiName() {
        return poiName;
    }

    /** The area around the position: not known to the stand-in, so always "". */
    public String getAoiName() {
        return "";
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return city + district + poiName;
    }
}
