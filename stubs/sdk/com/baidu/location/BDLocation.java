// Stand-in for the Baidu location SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location result: its type says whether it is a fix (GPS, network, offline) or a failure.
 */
public class BDLocation implements Parcelable {

    public static final int TypeGpsLocation = 61;

    public static final int TypeCriteriaException = 62;

    public static final int TypeNetWorkException = 63;

    public static final int TypeOffLineLocation = 66;

    public static final int TypeNetWorkLocation = 161;

    public static final int TypeServerError = 167;

    private final int mLocType;

    private final double mLatitude;

    private final double mLongitude;

    private final String mAddrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * The address of the fix, or null when none is known.
     */
    public String getAddrStr() {
        return mAddrStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLocType);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mAddrStr);
    }
}
