/*
 * Runs the login screen: the user enters a name and an ID card number, login() validates both, and
 * onClick sends a LoginInfo built by SignData through the shared HttpHelper while a progress
 * dialog shows. The reply comes back through callBack, which parses the JSON body. On result "1"
 * it stores the token, name and ID number in CommonProperties and opens SignActivity; otherwise it
 * toasts errorMsg. initView must run before responseEventByView, which attaches listeners to the
 * views it finds. initData must run before any click, since onClick uses the helper and dialog it
 * creates.
 */
package com.dravotia.sign.mm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dravotia.sign.mm.activity.PermissionActivity;
import com.dravotia.sign.mm.data.SignData;
import com.dravotia.sign.mm.entity.LoginInfo;
import com.dravotia.sign.mm.http.HttpConstant;
import com.dravotia.sign.mm.http.HttpHelper;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.ToastUtils;
import com.dravotia.sign.mm.util.Utils;
import com.dravotia.sign.mm.xml.CommonProperties;

public class LoginActivity extends PermissionActivity implements
		View.OnClickListener, HttpHelper.OnHttpListener {

	private static final String TAG = "LoginActivity";

	private HttpHelper mHttpHelper = null;

	private ProgressDialog mProgressDialog = null;

	/**
	 * Bound to the main looper, so runnables posted on it from callBack run on the UI thread
	 * whatever thread delivers the reply.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	private EditText edtUserName = null;
	
	private EditText edtIdNum = null;
	
	private Button btnLogin = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		edtUserName = (EditText)findViewById(R.id.edt_user_name);
		edtIdNum = (EditText)findViewById(R.id.edt_id_num);
		btnLogin = (Button)findViewById(R.id.btn_login);
	}

	@Override
	protected void responseEventByView() {
		edtIdNum.addTextChangedListener(mIdWatcher);
		btnLogin.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mHttpHelper = HttpHelper.getInstance(this);
		// Makes this activity the helper's listener, so its replies arrive in callBack, which then
		// filters them by type.
		mHttpHelper.setOnHttpListener(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在验证登录...");
	}

	@Override
	public void onClick(View v) {
		// Nothing is sent when validation fails, because login() has already shown the reason.
		if (login()) {
			LoginInfo loginInfo = SignData.getLoginInfo(this, 
					edtUserName.getText().toString() , edtIdNum.getText().toString());
			Utils.hideIM(edtIdNum);
			mProgressDialog.show();
			mHttpHelper.login(loginInfo);
		}
	}

	@Override
	public void callBack(int type, String result) {
		// The dialog closes 200 ms later for every reply, whatever its type or body.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mProgressDialog.dismiss();
			}
		}, 200);

		// Only a LOGIN result with a non-null body is parsed. Any other outcome just closes the
		// dialog and shows no message.
		if (type == HttpConstant.LOGIN && result != null) {
			final JSONObject jsonObject = JSONObject.parseObject(result);
			// UI work goes through runOnUiThread because callBack may be invoked off the main
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (jsonObject.getString("result").equals("1")) {
						String token = jsonObject.getString("token");
						CommonProperties commonProperties = CommonProperties
								.getInstance(LoginActivity.this);
						commonProperties.setHttpToken(token);
						commonProperties.setUserName(edtUserName.getText().toString());
						commonProperties.setIdNum(edtIdNum.getText().toString());
						// All three values are committed before the delayed switch to
						// SignActivity.
						commonProperties.commit();
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(LoginActivity.this,
										SignActivity.class);
								startActivity(intent);
								// finish() removes the login screen from the back stack, so Back
								// from SignActivity does not return here.
								finish();
							}
						}, 200);
					} else {
						String errorCode = jsonObject.getString("errorCode");
						String errorMsg = jsonObject.getString("errorMsg");
						Log.e(TAG, "http login errorCode = " + errorCode
								+ " :: errorMsg = " + errorMsg);
						ToastUtils.showLongToast(LoginActivity.this,
								errorMsg);
					}
				}
			});
		}
	}
	
	/**
	 * Checks run in order: empty name, then empty ID number, then ID format, where any negative
	 * result from checkIsIDCard fails. The first failure shows its toast and returns false. True
	 * comes back only when all three pass.
	 */
	private boolean login() {
		boolean result = false;
		String userName = edtUserName.getText().toString();
		String idNum = edtIdNum.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showLongToast(this, "姓名不能为空！");
		} else if (TextUtils.isEmpty(idNum)) {
			ToastUtils.showLongToast(this, "身份证不能为空！");
		} else if (Utils.checkIsIDCard(idNum) < 0) {
			ToastUtils.showLongToast(this, "身份证格式错误！");
		} else {
			result = true;
		}
		return result;
	}

	private TextWatcher mIdWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Colours the ID field red while its text fails checkIsIDCard and white once it
			// passes.
			if (Utils.checkIsIDCard(s.toString()) < 0) {
				edtIdNum.setTextColor(Color.parseColor("#ff0000"));
			} else {
				edtIdNum.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	};
}
