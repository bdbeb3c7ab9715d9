/*
 * Tests the map on the sign screen and its GPS prompt. A simulated fix centres the map and sets
 * its location data, and a later fix recentres it at zoom 17. With both the GPS and network
 * providers off, the screen asks for GPS, and the prompt's positive button opens the location
 * settings. The fix helper is shared with the history and sign tests.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignMapTest extends AppTestBase {

    private LocationManager mLocationManager;

    @Before
    public void setUp() {
        mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Granted in setUp, so every test here opens the sign screen with location allowed.
        grantPermissions();
    }

    /**
     * Builds a GPS location stamped with the current time for the simulated location manager. It
     * is package-private so other tests in this package reuse it.
     */
    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void mapCentresOnEachFix() {
        // The fix is simulated before the screen opens, so the screen has a position as soon as it
        // starts.
        shadowOf(mLocationManager).simulateLocation(fix(39.9042, 116.4074));
        SignActivity activity = Robolectric.setupActivity(SignActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        assertEquals(39.9042, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4074, map.getLocationData().longitude, 1e-9);

        shadowOf(mLocationManager).simulateLocation(fix(31.2304, 121.4737));
        // Five seconds of looper time let the new fix reach the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(121.4737, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(17f, map.getMapStatus().zoom, 0f);
    }

    @Test
    public void gpsOffAsksToOpenIt() {
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(mLocationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SignActivity activity = Robolectric.setupActivity(SignActivity.class);
        AlertDialog prompt = null;
        // Other dialogs may also be shown, so the prompt is found by its message rather than taken
        // as the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && "请打开GPS定位！".equals(message.getText().toString())) {
                prompt = (AlertDialog) dialog;
            }
        }
        assertNotNull(prompt);
        // The positive button must open the system's location source settings.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
