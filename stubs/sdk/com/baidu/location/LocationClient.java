// Stand-in for the Baidu location SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * While started, hands its listeners one result per scan span on the main thread. The fix is the
 * newest last known location of Android's LocationManager (GPS, if the option allows it, and
 * network); with none, or without the permission, the result is a TypeCriteriaException. The
 * coordinates are passed on as Android gives them.
 */
public class LocationClient {

    private final Context mContext;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();

    private LocationClientOption mOption = new LocationClientOption();

    private boolean mStarted = false;

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mScan);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mScan);
    }

    private BDLocation locate() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                if (!(LocationManager.NETWORK_PROVIDER.equals(provider)
                        || (mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)))) {
                    continue;
                }
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null);
        }
        int type = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        return new BDLocation(type, best.getLatitude(), best.getLongitude(),
                mOption.isNeedAddress ? address(best) : null);
    }

    private String address(Location location) {
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // no address: the fix stands without one
        }
        return null;
    }
}
