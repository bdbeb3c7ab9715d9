/*
 * Base activity for screens that show the user's position on a Baidu map. A subclass assigns
 * mMapView and calls initMap, which prompts for GPS if it is off, sets zoom and the location
 * marker, and starts a LocationClient that asks for a fix every 5 seconds. SignLocationListener
 * takes each fix and drops failures. For accepted ones it updates the location layer, recentres
 * the map and calls the locSuccess hook. The lifecycle overrides forward to the MapView, and
 * onDestroy stops the client before tearing the map down.
 */
package com.dravotia.sign.mm.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.provider.Settings;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.dialog.DlgUtil;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.Utils;

/**
 * 百度地图的基类
 * <p>
 * 1.初始化地图
 * <p>
 * 2.定位
 */

public abstract class BDMapActivity extends BaseSignActivity {

	private static final String TAG = "BDMapActivity";

	/**
	 * 百度地图对象
	 */
	protected BaiduMap mBaiduMap = null;

	/**
	 * MapView 是地图主控件
	 */
	protected MapView mMapView = null;

	/**
	 * 定位SDK的核心类
	 */
	private LocationClient mLocationClient = null;

	/**
	 * 初始化地图
	 */
	protected void initMap() {
		// Subclasses must assign mMapView before calling initMap. When it is null nothing is set
		// up, including location tracking.
		if (mMapView != null) {
			boolean openGPS = Utils.isOpenGps(this);
			// A disabled GPS only triggers a prompt; map and location setup continue either way.
			if (!openGPS) {
				openGps();
			}
			// 获取百度地图对象
			mBaiduMap = mMapView.getMap();
			// 开启定位图层
			mBaiduMap.setMyLocationEnabled(true);
			mMapView.removeViewAt(1);
			// 地图初始化
			MapStatus mMapStatus = new MapStatus.Builder().zoom(17).build();
			// Sets the initial zoom level to 17, before any fix arrives.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

			// 初始化定位参数
			initParams();
			// 定位类型
			MyLocationConfiguration.LocationMode currentMode = MyLocationConfiguration.LocationMode.NORMAL;
			// 定位图标
			BitmapDescriptor currentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location);
			// In NORMAL mode the marker is drawn without moving the map, which is why the listener
			// recentres it on each fix.
			mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(currentMode,
					true, currentMarker));
		}
	}

	/**
	 * Hook called with the BDLocation after each accepted fix has been drawn and the map
	 * recentred. The default does nothing.
	 */
	protected void locSuccess(Parcelable location) {}

	protected void openGps() {
		DlgUtil.tipDlg(this, "", "请打开GPS定位！", new DlgUtil.OnConfirmListener() {
			@Override
			public void onConfirm() {
				// Confirming the dialog opens the system location settings screen.
				startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			// The null check covers subclasses without a map, and also the view cleared in
			// onDestroy.
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop first, so no fix reaches the listener once the map is torn down.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			// Clearing the field makes any later onResume or onPause skip the destroyed view.
			mMapView = null;
		}

		super.onDestroy();
	}

	/**
	 * 初始化定位参数
	 */
	private void initParams() {
		// 定位初始化
		mLocationClient = new LocationClient(this);

		// 设置定位参数
		LocationClientOption mOption = new LocationClientOption();
		// 打开GPS
		mOption.setOpenGps(true);
		// 返回的定位结果是百度经纬度，默认值gcj02
		mOption.setCoorType("bd09ll");
		// 网络请求高频定位
		mOption.setScanSpan(5000);
		// High-accuracy mode uses both GPS and network. Combined with the 5000 ms scan span above,
		// this requests a fix every 5 seconds.
		mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mOption.setLocationNotify(true);
		mOption.setIsNeedLocationDescribe(true);
		mOption.setIsNeedLocationPoiList(true);
		mOption.setIgnoreKillProcess(true);
		mOption.SetIgnoreCacheException(false);
		mOption.setEnableSimulateGps(false);
		mOption.setIsNeedAddress(true);

		// The options are applied before start, so the first request already uses them.
		mLocationClient.setLocOption(mOption);
		//启动定位
		mLocationClient.start();

		//注册定位监听器
		mLocationClient.registerLocationListener(new SignLocationListener());
	}

	private class SignLocationListener extends BDAbstractLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Only GPS, network and offline results reach the map update below. Server, network
			// and criteria errors are logged and dropped, and any other type is dropped silently.
			if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
				Log.e(TAG, "location result gps定位成功");
			} else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
				Log.e(TAG, "location result 网络定位成功");
			} else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
				Log.e(TAG, "location result 离线定位成功，离线定位结果也是有效的");
			} else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
				Log.e(TAG, "location result 服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
				return;
			} else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
				Log.e(TAG, "location result 网络不通导致定位失败，请检查网络是否通畅");
				return;
			} else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
				Log.e(TAG, "location result 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
				return;
			} else {
				// 其他定位结果不处理
				return;
			}

			// 设置定位数据, 构造定位数据对象
			MyLocationData mLocData = new MyLocationData.Builder()
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(mLocData);
			// 设置地图的中心点
			LatLng mGPSLatLng = new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude());

			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(mGPSLatLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			// Runs after the map has been updated, so subclasses see the marker already in place.
			// With the 5 s scan span it can fire repeatedly.
			locSuccess(bdLocation);
		}
	}
}
