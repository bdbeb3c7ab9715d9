/*
 * Wraps Huawei Push calls (token request, push state, message switches, token deletion) around the
 * client field inherited from HuaweiPushActivity. Each method first checks the client. If it is
 * not connected, the method logs, calls connect() and returns without making the request, so the
 * caller must call again once connected. Blocking calls run on a fresh thread. Results such as the
 * token arrive later through broadcasts rather than as return values.
 */
package com.dravotia.sign.mm.activity;

import android.text.TextUtils;

import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;
import com.dravotia.sign.mm.util.Log;

public abstract class BaseSignActivity extends HuaweiPushActivity {

	private static final String TAG = "BaseSkyEyeActivity";

	/**
	 * 以同步方式获取Token
	 */
	protected void getTokenSync() {
		if (!client.isConnected()) {
			Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {

			new Thread() {
				@Override
				public void run() {
					Log.i(TAG, "同步接口获取push token");
					// 需要在子线程中调用同步方法
					PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi
							.getToken(client);

					// await() blocks until the request completes, which is why this runs on its
					// own thread.
					TokenResult result = tokenResult.await();
					// A return code of 0 only means the request was accepted; the token itself is
					// delivered by broadcast.
					if (result.getTokenRes().getRetCode() == 0) {
						Log.i(TAG, "获取push token 成功，等待广播");
					}
				}
			}.start();
		}
	}

	/**
	 * 以异步方式获取Token
	 */
	protected void getTokenAsyn() {
		if (!client.isConnected()) {
			Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {
			Log.i(TAG, "异步接口获取push token");
			PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);

			// The callback only logs the call status; no token is read here.
			tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
				@Override
				public void onResult(TokenResult result) {
					// 由于getToken只代表接口调用成功，获取token结果会在广播中返回
					// onResult只代表接口调用成功
					// 判断接口调用是否成功
					Log.e(TAG, "status == " + result.getStatus());
				}
			});
		}
	}

	/**
	 * 获取当前PUSH的连接状态
	 */
	protected void getPushStatus() {
		if (!client.isConnected()) {
			Log.i(TAG, "获取PUSH连接状态失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {
			new Thread() {
				public void run() {
					Log.i(TAG, "开始获取PUSH连接状态");
					// 需要在子线程中调用，结果返回onPushStateReceiver中的event参数
					HuaweiPush.HuaweiPushApi.getPushState(client);
				}
			}.start();
		}
	}

	/**
	 * 是否接收push透传消息
	 * @param flag
	 */
	protected void setReceiveNormalMsg(boolean flag) {
		if (!client.isConnected()) {
			Log.i(TAG, "设置是否接收push透传消息失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {
			// The flag only changes the log line. The same value is passed to
			// enableReceiveNormalMsg either way.
			if (flag) {
				Log.i(TAG, "允许应用接收push透传消息");
			} else {
				Log.i(TAG, "禁止应用接收push透传消息");
			}
			// 不管在主线程还是子线程中调用。结果返回onTokenResult中的rtnCode参数
			HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, flag);
		}
	}

	/**
	 * 是否接收push通知栏消息
	 * @param flag
	 */
	protected void setReceiveNotifyMsg(final boolean flag) {
		if (!client.isConnected()) {
			Log.i(TAG, "设置是否接收push通知栏消息失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {
			if (flag) {
				Log.i(TAG, "允许应用接收push通知栏消息");
			} else {
				Log.i(TAG, "禁止应用接收push通知栏消息");
			}
			// 需要在子线程中调用。结果返回onTokenResult中的rtnCode参数
			new Thread() {
				@Override
				public void run() {
					// flag is declared final so this worker thread can capture it.
					HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, flag);
				}
			}.start();
		}
	}

	/**
	 * 删除token
	 */
	protected void deleteToken() {
		if (!client.isConnected()) {
			Log.i(TAG, "注销token失败，原因：HuaweiApiClient未连接");
			client.connect();
		} else {
			// 该方法需要放在子线程执行
			new Thread() {
				@Override
				public void run() {
					String token = "";
					Log.i(TAG, "删除Token：" + token);

					if(!TextUtils.isEmpty(token)) {
						try {
							// 调用删除token接口
							HuaweiPush.HuaweiPushApi.deleteToken(client, token);
						} catch (PushException e) {
							Log.i(TAG, "删除Token失败:" + e.getMessage());
						}
					}
				}
			}.start();
		}
	}
}
