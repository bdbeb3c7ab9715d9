// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

/**
 * Result of a call: await() gives it at once, a callback gets it on the main thread.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(mResult);
            }
        });
    }
}
