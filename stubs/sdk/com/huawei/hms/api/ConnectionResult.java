// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.api;

public class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
