/*
 * Keeps the newest location fix in mLocation through locSuccess and gathers camera shots into
 * mPhotos through takePhoto and onActivityResult. sign sends the fix and the photos as one upload
 * through the shared HttpHelper. callBack handles the answer and, on success, empties mPhotos so
 * the next check-in starts with none. initData also sets up the check-in progress dialog, connects
 * HMS on Huawei devices, shows a dialog on first startup and starts the upgrade check, whose
 * listener runs the download and the install.
 */
package com.dravotia.sign.mm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.dravotia.sign.mm.activity.BDMapActivity;
import com.dravotia.sign.mm.activity.HistoryActivity;
import com.dravotia.sign.mm.data.GPSType;
import com.dravotia.sign.mm.data.SignData;
import com.dravotia.sign.mm.dialog.DlgUtil;
import com.dravotia.sign.mm.dialog.PushDlg;
import com.dravotia.sign.mm.entity.PositionInfo;
import com.dravotia.sign.mm.file.FilePath;
import com.dravotia.sign.mm.http.HttpConstant;
import com.dravotia.sign.mm.http.HttpHelper;
import com.dravotia.sign.mm.upgrade.AsyncDownloader;
import com.dravotia.sign.mm.upgrade.Program;
import com.dravotia.sign.mm.upgrade.UpgradeDlg;
import com.dravotia.sign.mm.upgrade.UpgradeInfoParser;
import com.dravotia.sign.mm.upgrade.UpgradeUtils;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.ToastUtils;
import com.dravotia.sign.mm.util.Utils;
import com.dravotia.sign.mm.xml.CommonProperties;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign screen: the map follows the person's location; they take photos and check in with the last
 * fix. The bar's function key opens the menu (history, log out). On Huawei phones it connects HMS
 * push; at each start it looks for a newer version of the app.
 */
public class SignActivity extends BDMapActivity implements View.OnClickListener,
		HttpHelper.OnHttpListener {

	private static final String TAG = "SignActivity";

	/**
	 * Request code for the camera; onActivityResult tests REQUEST_HMS_RESOLVE_ERROR first and then
	 * this one.
	 */
	private static final int REQUEST_TAKE_PHOTO = 1;

	/**
	 * The helper shared through HttpHelper.getInstance; onResume makes this screen its listener.
	 */
	private HttpHelper mHttpHelper = null;

	/**
	 * One dialog reused for every check-in: sign shows it and callBack dismisses it, whether the
	 * check-in succeeded or failed.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * The last fix that reached the map; null until the first one.
	 */
	private BDLocation mLocation = null;

	/**
	 * Photos taken since the last check-in, sent with the next one.
	 */
	private List<File> mPhotos = new ArrayList<File>();

	/**
	 * The file the camera writes the photo being taken to.
	 */
	private File mPhotoFile = null;

	private Button btnPhoto = null;

	private Button btnSign = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_sign);
		mMapView = (MapView) findViewById(R.id.map_view);
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnSign = (Button) findViewById(R.id.btn_sign);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setTitle("签到");
		tvFunc.setText("菜单");
		mHttpHelper = HttpHelper.getInstance(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在签到...");
		initMap();

		// Build.MANUFACTURER is compared without case, so both "HUAWEI" and "huawei" match; on
		// other phones client is never built here.
		if (Utils.isHuaweiPhone()) {
			client = new HuaweiApiClient.Builder(this).addApi(HuaweiPush.PUSH_API)
					.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
			client.connect();
		}

		// 第一次启动时提示用户开启自启动
		CommonProperties commonProperties = CommonProperties.getInstance(this);
		// The flag is written false and committed right after the dialog is created, so later
		// starts skip the dialog.
		if (commonProperties.isFstStartup()) {
			new PushDlg(this);
			commonProperties.setFstStartup(false);
			commonProperties.commit();
		}

		// Runs each time this screen is created; the parser reports to mUpgradeListener.
		new UpgradeInfoParser(this, mUpgradeListener).execute();
	}

	@Override
	protected void responseEventByView() {
		btnPhoto.setOnClickListener(this);
		btnSign.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The listener is set again on every resume because HistoryActivity makes itself the same
		// shared helper's listener when it opens.
		super.onResume();
		// Check-in results come back through callBack while this screen is in front.
		mHttpHelper.setOnHttpListener(this);
	}

	@Override
	protected void locSuccess(Parcelable location) {
		// Each fix replaces the one before; sign only ever reads the latest.
		mLocation = (BDLocation) location;
	}

	@Override
	public void onClick(View v) {
		if (v == btnPhoto) {
			takePhoto();
		} else if (v == btnSign) {
			sign();
		}
	}

	@Override
	protected void onFunc() {
		// Index 0 opens the history; any other index logs out, clearing the login data and
		// finishing this screen so Back does not return to it.
		DlgUtil.selectDlg(this, "菜单", new String[]{"签到历史", "退出登录"},
				new DlgUtil.OnSelectedListener() {
					@Override
					public void onSelected(int which) {
						if (which == 0) {
							startActivity(new Intent(SignActivity.this, HistoryActivity.class));
						} else {
							SignData.clearLoginData(SignActivity.this);
							startActivity(new Intent(SignActivity.this, LoginActivity.class));
							finish();
						}
					}
				});
	}

	/**
	 * HMS is connected: the push token is asked for and arrives at the push receiver.
	 */
	@Override
	public void onConnected() {
		super.onConnected();
		// Called only after the connect started in initData has succeeded.
		getTokenAsyn();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HMS_RESOLVE_ERROR) {
			onActivityResultForResolve(resultCode, data);
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK
				&& mPhotoFile != null && mPhotoFile.exists()) {
			// A shot is kept only when the camera returns RESULT_OK and the file exists, so a
			// cancelled shot adds nothing. After two kept shots the toast reads 已拍摄2张照片.
			mPhotos.add(mPhotoFile);
			ToastUtils.showShortToast(this, "已拍摄" + mPhotos.size() + "张照片");
		}
	}

	private void takePhoto() {
		// Named by the current time in milliseconds; an empty path means there is nowhere to save,
		// and the camera is not opened.
		String path = FilePath.getImgPath(System.currentTimeMillis() + ".jpg");
		if (TextUtils.isEmpty(path)) {
			ToastUtils.showLongToast(this, "无法保存照片！");
			return;
		}
		// Kept in a field because onActivityResult finds the shot through it rather than through
		// the result intent.
		mPhotoFile = new File(path);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// FileProvider resolves this authority only if a provider with the same authority is
		// declared.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
				"com.dravotia.sign.mm.fileProvider", mPhotoFile));
		// Lets the camera app write to the content URI it was given.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * Sends the last fix, as bd09ll coordinates, with the photos taken since the last check-in.
	 */
	private void sign() {
		// Before the first fix there is nothing to send, so nothing is uploaded.
		if (mLocation == null) {
			ToastUtils.showLongToast(this, "正在定位，请稍后签到！");
			return;
		}
		PositionInfo info = new PositionInfo();
		info.setLatitude(mLocation.getLatitude());
		info.setLongitude(mLocation.getLongitude());
		info.setAddress(mLocation.getAddrStr());
		info.setGpsType(GPSType.BD);
		mProgressDialog.show();
		// An empty list is sent as null so the upload has no files. mPhotos is emptied only on
		// success, so after a failure the same photos go with the next try.
		mHttpHelper.uploadPosion(info, mPhotos.isEmpty() ? null : mPhotos.toArray(new File[0]));
	}

	@Override
	public void callBack(int type, String result) {
		// The helper reports other request types as well; only the check-in result is handled
		// here.
		if (type != HttpConstant.UPLOAD_POSITION) {
			return;
		}
		// Parsed on the calling thread; the dialog and toasts are then handled on the UI thread
		// through runOnUiThread.
		final JSONObject jsonObject = JSONObject.parseObject(result);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgressDialog.dismiss();
				// "1" marks success; an ErrorInfo body has "0" by default and so lands in the else
				// branch.
				if ("1".equals(jsonObject.getString("result"))) {
					mPhotos.clear();
					ToastUtils.showLongToast(SignActivity.this, "签到成功！");
				} else {
					Log.e(TAG, "http uploadPosition errorCode = " + jsonObject.getString("errorCode"));
					ToastUtils.showLongToast(SignActivity.this, jsonObject.getString("errorMsg"));
				}
			}
		});
	}

	/**
	 * A newer version: its size is asked first, then the notice offers the download, which shows
	 * its progress and ends in the install.
	 */
	private UpgradeInfoParser.OnUpgradeListener mUpgradeListener = new UpgradeInfoParser.OnUpgradeListener() {

		@Override
		public void onSuccess(final Program info) {
			// The download goes to this local path, and onFinished installs from the same path.
			final String path = FilePath.getAppPath(SignActivity.this, info.getDownloadFileName());
			final AsyncDownloader downloader = new AsyncDownloader(SignActivity.this, 0,
					info.getDownloadCatalog() + info.getDownloadFileName(), path, "0", 0);
			final ProgressDialog progress = new ProgressDialog(SignActivity.this);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setMessage("正在下载新版本...");
			progress.setMax(100);
			// Not cancelable, so the dialog stays until onFinished or onFailed dismisses it.
			progress.setCancelable(false);
			downloader.setOnProgressUpdateListener(new AsyncDownloader.OnProgressUpdateListener() {
				@Override
				public void onProgressUpdate(int percent, int finishSize, int rate) {
					// percent matches setMax(100): 50 fills half the bar.
					progress.setProgress(percent);
				}
			});
			downloader.setOnFinishedListener(new AsyncDownloader.OnFinishedListener() {
				@Override
				public void onFinished(int percent, int finishSize) {
					progress.dismiss();
					UpgradeUtils.installApp(SignActivity.this, path);
				}
			});
			downloader.setOnFailedListener(new AsyncDownloader.OnFailedListener() {
				@Override
				public void onFailed(int statu) {
					progress.dismiss();
					ToastUtils.showLongToast(SignActivity.this, "下载失败！");
				}
			});
			// The size is fetched before the notice appears so the dialog can show it; the answer
			// may arrive off the UI thread, hence runOnUiThread.
			downloader.getFileSize(new AsyncDownloader.OnGetFileSizeListener() {
				@Override
				public void onFinish(final int size) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new UpgradeDlg(SignActivity.this, info, size).showNoticeView(
									new UpgradeDlg.OnUpgradeListener() {
										@Override
										public void onUpgrade() {
											// Nothing is downloaded unless the person accepts in
											// the notice.
											progress.show();
											downloader.execute();
										}
									});
						}
					});
				}
			});
		}

		@Override
		public void onFailed() {
			// Only logged; the person sees nothing.
			Log.d(TAG, "没有新版本");
		}
	};
}
