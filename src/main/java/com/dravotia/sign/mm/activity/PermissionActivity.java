/*
 * Base activity that requests runtime permissions when it is created and reacts when the user
 * denies them. On Android 6.0 and above, if any of the four permissions is missing, all four are
 * requested together under request code 7. The result handler checks only the first grant result.
 * On a denial it shows a confirmation dialog: confirming calls
 * `PermissionUtil.selfPermissionGranted` with the same permission and code, while backing out
 * finishes the activity. Request code 8 follows the same flow for the location permission.
 */
package com.dravotia.sign.mm.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.dravotia.sign.mm.base.BaseBarActivity;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.PermissionUtil;

/**
 * 启动时申请权限，并且判断权限获取状态、权限被拒处理
 */
public abstract class PermissionActivity extends BaseBarActivity {

    private static final String TAG = "PermissionLauncherActivity";
    /**
     * Set to true whenever either branch sees a denial and shows its dialog; nothing in this class
     * sets it back to false.
     */
    private boolean isBanedForOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every `onCreate`, including recreation after a configuration change, but does
        // nothing when all four permissions are already granted.
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        // Below API 23, permissions are granted at install time, so no request is made.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            int hasCameraPermisson = checkSelfPermission(Manifest.permission.CAMERA);
            // One missing permission is enough to request all four. The array order fixes
            // `grantResults[0]` as `WRITE_EXTERNAL_STORAGE` for code 7.
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadhoneStatePermission != PackageManager.PERMISSION_GRANTED ||
                    hasLocationPermission != PackageManager.PERMISSION_GRANTED ||
                    hasCameraPermisson != PackageManager.PERMISSION_GRANTED) {
                // 请求程序所需要的权限
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA
                        },
                        7);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult==>requestCode:" + requestCode);
        String message = "";
        // 如果请求被取消，则结果数组为空。
        if (grantResults.length != 0) {
            switch (requestCode) {
                case 7:
                    // Only index 0 is inspected. For code 7, a denial of phone state, location or
                    // camera alone produces no dialog. Example: storage granted and camera denied
                    // means nothing is shown.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (isBanedForOnce) {
                        }
                    } else {
                        isBanedForOnce = true;
                        message = "不允许该权限将导致APP运行出错！\n您确定禁止获取外部存储权限么？";
                        // The positive button (`禁止`) accepts the denial and keeps the activity
                        // open. The negative button (`我再想想`) does not re-ask; it closes the
                        // activity.
                        new AlertDialog.Builder(this).setMessage(message)
                                .setPositiveButton("禁止", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes the denied permission and the matching request
                                        // code on to `PermissionUtil`.
                                        PermissionUtil.getInstance(PermissionActivity.this).selfPermissionGranted(
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE, 7);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                    break;
                // Same flow as code 7, but for location; `grantResults[0]` refers to whatever
                // permission the code-8 request listed first.
                case 8:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (isBanedForOnce) {
                        }
                    } else {
                        isBanedForOnce = true;
                        message = "不允许该权限将导致APP运行出错！\n您确定禁止获取位置权限么？";
                        new AlertDialog.Builder(PermissionActivity.this).setMessage(message)
                                .setPositiveButton("禁止", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionUtil.getInstance(PermissionActivity.this).selfPermissionGranted(
                                                Manifest.permission.ACCESS_FINE_LOCATION, 8);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                    break;

            }
        } else {
            // Also reached for an unknown request code only when results are empty; a non-empty
            // result with an unhandled code is silently ignored.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
