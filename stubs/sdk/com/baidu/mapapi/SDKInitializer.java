// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context that the map SDK loads its resources with.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
