// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * A marker image; drawing it is the renderer's part, which the stand-in leaves out.
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
