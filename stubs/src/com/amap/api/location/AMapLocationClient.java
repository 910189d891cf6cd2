// Stand-in for the map service's location client: the device's position. It is taken from the Java
// system property stub.location = "longitude,latitude[,place[,district[,city]]]" (e.g.
// "116.397,39.909,某某广场,东城区,北京市"); startLocation() then posts a successful fix (errorCode 0)
// to the listener on the main thread. With no setting (or a bad one) there is no position: after the
// locating timeout (30 s) the listener gets an error fix (errorCode 12, with errorInfo). One request
// is answered at a time: startLocation() while one is pending changes nothing.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final long TIMEOUT_MILLIS = 30000;
    private static final int ERROR_NO_POSITION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        if (pending) {
            return;
        }
        pending = true;
        final AMapLocation fix = readFix();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pending = false;
                if (listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        }, fix.getErrorCode() == 0 ? 0 : TIMEOUT_MILLIS);
    }

    private static AMapLocation readFix() {
        String setting = System.getProperty("stub.location");
        if (setting != null) {
            String[] parts = setting.split(",", 5);
            try {
                if (parts.length >= 2) {
                    double lon = Double.parseDouble(parts[0].trim());
                    double lat = Double.parseDouble(parts[1].trim());
                    String place = parts.length > 2 ? parts[2].trim() : "";
                    String district = parts.length > 3 ? parts[3].trim() : "";
                    String city = parts.length > 4 ? parts[4].trim() : "";
                    return new AMapLocation(0, "success", lon, lat, place, district, city);
                }
            } catch (NumberFormatException ignored) {
                // falls through to the error fix
            }
        }
        return new AMapLocation(ERROR_NO_POSITION, "no position: stub.location is not set as longitude,latitude", 0, 0, "", "", "");
    }
}
