package com.belvodex.fengdream_parents.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Run-time permissions for MainActivity, which hands its onRequestPermissionsResult on to this
 * class. The registered listener runs at once when everything asked is granted, or when the user
 * grants it in the system dialog.
 */
public class PermissionUtils {

    public static String call = android.Manifest.permission.CALL_PHONE;
    public static int REQUEST_CODE_PERMISSION = 0x10;

    private Activity activity;
    private IPermissionFinish permissionFinish;

    public PermissionUtils(Activity activity, Context context) {
        this.activity = activity;
    }

    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    public void askPermission(String[] permissions, int requestCode) {
        if (requestMissing(activity, permissions, requestCode) && permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }

    /**
     * True when every permission is granted; otherwise asks the system for them and answers false.
     */
    public static boolean requestMissing(Activity activity, String[] permissions, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
