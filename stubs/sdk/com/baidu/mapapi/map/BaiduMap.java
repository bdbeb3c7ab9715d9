// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi.map;

import android.widget.TextView;

import java.util.Locale;

/**
 * Keeps the map status, the location layer's configuration and the location data it is given.
 * In place of drawing tiles it writes the centre, zoom and own position on the map's surface.
 */
public class BaiduMap {

    private final TextView mSurface;

    private MapStatus mMapStatus = new MapStatus(null, 12);

    private boolean mMyLocationEnabled = false;

    private MyLocationConfiguration mLocationConfiguration;

    private MyLocationData mLocationData;

    BaiduMap(TextView surface) {
        mSurface = surface;
        draw();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        draw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.applyTo(mMapStatus);
        draw();
    }

    /**
     * Moves at once: the stand-in has no animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    /**
     * Ignored while the location layer is off.
     */
    public void setMyLocationData(MyLocationData data) {
        if (mMyLocationEnabled) {
            mLocationData = data;
            draw();
        }
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    private void draw() {
        StringBuilder text = new StringBuilder();
        if (mMapStatus.target != null) {
            text.append(String.format(Locale.US, "地图中心 %.6f, %.6f", mMapStatus.target.latitude,
                    mMapStatus.target.longitude));
        }
        text.append(String.format(Locale.US, " 缩放 %.0f", mMapStatus.zoom));
        if (mMyLocationEnabled && mLocationData != null) {
            text.append(String.format(Locale.US, "\n我的位置 %.6f, %.6f", mLocationData.latitude,
                    mLocationData.longitude));
        }
        mSurface.setText(text.toString().trim());
    }
}
