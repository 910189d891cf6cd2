/*
 * Opens route planning to a destination in whichever of three map apps is installed. It checks
 * package names one at a time in a fixed order, and the first match wins. Each branch builds that
 * app's own URI scheme with the raw address appended. isInstallMap gates every branch, and a toast
 * is shown when none of the three is present.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URISyntaxException;

public class ChooseMapUtils {
    /**
     * 根据包名检测某个APP是否存在
     */
    private static boolean isInstallMap(Context context, String packagename) {
        try {
            // Flag 0 asks for no extra package details, because only presence matters here; a
            // missing package surfaces as NameNotFoundException.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void chooseMap(Context context, String toAddress) {
        //调用高德地图
        if (isInstallMap(context, "com.autonavi.minimap")){
            try {
                // Intent.getIntent parses the whole URI string and may throw URISyntaxException.
                // That exception is only printed, so in that case no activity is started and the
                // user sees nothing.
                Intent intent = Intent.getIntent("androidamap://route?sourceApplication=" + "示例应用" + "&sname="
                        + "我的位置" + "&dname=" + toAddress + "&dev=0&m=0&t=1");
                // The new-task flag lets startActivity succeed even when the supplied Context is
                // not an Activity, for example an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            //调用百度地图
        } else if (isInstallMap(context, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("baidumap://map/direction?destination=" + toAddress));
            context.startActivity(intent);
            //调用腾讯地图
        }else if (isInstallMap(context, "com.tencent.map")) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + toAddress + "&policy=0&referer=" + "示例应用"));
            context.startActivity(intent);
        } else {
            // This branch is reached only when all three package checks fail.
            ToastUtils.showMessage("您手机中尚未安装地图应用");
        }
    }
}
