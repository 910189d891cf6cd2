// Stand-in for the push-notification service's client. No push service is reached from here, so the
// device never gets a registration: getRegistrationID answers "" (not registered), and stopPush has no
// connection to stop.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
    }
}
