package com.belvodex.fengdream_parents.common.utils;

import android.app.Activity;

/**
 * Run-time permissions for the screens that pick pictures (camera and storage). When everything
 * asked is already granted the registered listener runs at once; otherwise the system is asked,
 * and the next tap finds the permissions granted.
 */
public class PermissionUtilsx {

    public static String CAMERA = android.Manifest.permission.CAMERA;
    public static String READ_EXTERNAL = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String WRITE_EXTERNAL = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static int REQUEST_CODE = 0x11;

    private Activity activity;
    private IPermissionFinish permissionFinish;

    public PermissionUtilsx(Activity activity) {
        this.activity = activity;
    }

    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    public void askActivityPermission(String[] permissions, int requestCode) {
        if (PermissionUtils.requestMissing(activity, permissions, requestCode) && permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
