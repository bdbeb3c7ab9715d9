// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi.map;

/**
 * How the location layer draws the user's position: its mode, whether it shows the direction, and
 * its marker.
 */
public class MyLocationConfiguration {

    public final LocationMode locationMode;

    public final boolean enableDirection;

    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection,
                                   BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL
    }
}
