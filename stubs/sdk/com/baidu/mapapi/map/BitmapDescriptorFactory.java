// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public class BitmapDescriptorFactory {

    /**
     * Decodes an image resource of the app, which SDKInitializer.initialize must have given.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(BitmapFactory.decodeResource(
                SDKInitializer.getContext().getResources(), resId));
    }
}
