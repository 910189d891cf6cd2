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
    private Context context;
    private IPermissionFinish permissionFinish;

    public PermissionUtils(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    public void askPermission(String[] permissions, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            if (permissionFinish != null) {
                permissionFinish.permissionSuccess();
            }
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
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
