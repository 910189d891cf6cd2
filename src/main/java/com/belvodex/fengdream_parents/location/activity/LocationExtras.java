/*
 * Constants for passing map data between screens: intent-extra keys for zoom, address,
 * coordinates, callback and image URL, a default zoom level of 15, and two fragments of a
 * static-map request URL.
 */
package com.belvodex.fengdream_parents.location.activity;

public interface LocationExtras {
    public static final String ZOOM_LEVEL = "zoom_level";
    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CALLBACK = "callback";
    public final static int DEFAULT_ZOOM_LEVEL = 15;
    public static final String IMG_URL = "img_url";
    public static final String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    public static final String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
}
