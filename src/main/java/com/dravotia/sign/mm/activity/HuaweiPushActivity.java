/*
 * Base activity for the Huawei (HMS) client's connection callbacks, with `client` assigned by a
 * subclass before any callback uses it. When a connection fails with an error the user can
 * resolve, it opens the HMS resolution screen and raises the `isResolve` guard so that only one
 * screen is open at a time. The outcome of that screen is passed to `onActivityResultForResolve`,
 * which lowers the guard and reconnects on success. A suspended connection reconnects at once, and
 * `onDestroy` disconnects a client that is still connected.
 */
package com.dravotia.sign.mm.activity;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.dravotia.sign.mm.util.Log;

public abstract class HuaweiPushActivity extends PermissionActivity implements
        HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {


    private static final String TAG = "HuaweiPushActivity";
    protected static final int REQUEST_HMS_RESOLVE_ERROR=1000;
    protected static final String EXTRA_RESULT="intent.extra.RESULT";
    /**
     * Stays true from the moment `resolveError` is launched until `onActivityResultForResolve`
     * runs, so repeated failures in between do not open a second resolution screen.
     */
    protected boolean isResolve=false;
    protected HuaweiApiClient client;


    /**
     * HuaweiApiClient 连接失败时回调此方法。错误可由用户解决且尚未处理时，
     * 通过HuaweiApiAvailability的resolveError接口拉起系统页面解决错误。
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        if (!isResolve && HuaweiApiAvailability.getInstance().isUserResolvableError(
                connectionResult.getErrorCode())) {
            Log.e(TAG, "resolveError");
            HuaweiApiAvailability.getInstance().resolveError(this,
                    connectionResult.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
            isResolve = true;
        }
    }

    /**
     * HuaweiApiClient 连接成功之后调用此方法。
     */
    @Override
    public void onConnected() {
        Log.i(TAG, "HuaweiApiClient 连接成功");
    }

    /**
     * HuaweiApiClient 连接断开时调用connect方法恢复连接。
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "HuaweiApiClient 连接断开");
        // Assumes `client` is non-null here, unlike `onDestroy`, which checks for null.
        client.connect();
    }

    /**
     * Handles the result of the resolution screen started with `REQUEST_HMS_RESOLVE_ERROR`. It
     * clears the guard before anything else, so even a cancelled or failed resolution lets the
     * next connection failure try again.
     */
    protected void onActivityResultForResolve(int resultCode, Intent data) {
        isResolve=false;

        if (resultCode== Activity.RESULT_OK) {
            // `data` is only read when the result is `RESULT_OK`; a missing extra yields -1 and
            // ends in the unknown-code branch.
            int result = data.getIntExtra(EXTRA_RESULT, -1);
            // 0：成功，13：用户取消，8：内部错误
            if (result == 0) {
                Log.i(TAG, "错误成功解决");
                // Connects only when the client is neither connecting nor connected, so a
                // connection already under way is not started twice.
                if (!client.isConnecting() && !client.isConnected()) {
                    client.connect();
                }
            } else if (result == 13) {
                Log.i(TAG, "解决错误过程被用户取消");
            } else if (result == 8) {
                Log.i(TAG, "发生内部错误，建议重试");
            } else {
                Log.i(TAG, "未知返回码");
            }
        } else {
            Log.i(TAG, "调用解决方案发生错误");
        }
    }

    @Override
    protected void onDestroy() {
        // 断开华为推送 HuaweiApiClient 连接
        super.onDestroy();
        // `client` can still be null here if a subclass never created it, and a client that is
        // merely connecting is not disconnected.
        if (null != client && client.isConnected()) {
            client.disconnect();
        }
    }


}
