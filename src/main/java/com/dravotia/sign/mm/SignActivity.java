package com.dravotia.sign.mm;

import android.os.Bundle;
import android.os.Parcelable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.dravotia.sign.mm.activity.BDMapActivity;

/**
 * Sign screen: the map follows the person's location.
 */
public class SignActivity extends BDMapActivity {

	private static final String TAG = "SignActivity";

	/**
	 * The last fix that reached the map; null until the first one.
	 */
	private BDLocation mLocation = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_sign);
		mMapView = (MapView) findViewById(R.id.map_view);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitle("签到");
		initMap();
	}

	@Override
	protected void responseEventByView() {
	}

	@Override
	protected void locSuccess(Parcelable location) {
		mLocation = (BDLocation) location;
	}
}
