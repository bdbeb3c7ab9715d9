/*
 * Shows one pushed message: the starting intent's title extra becomes the bar's title, and its
 * content extra is rendered as HTML in the layout's WebView.
 */
package com.dravotia.sign.mm.webView;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.base.BaseBarActivity;

/**
 * 推送消息详情: the bar shows the message's title, the WebView its content.
 */
public class MessageActivity extends BaseBarActivity {

	public static final String EXTRA_TITLE = "title";

	public static final String EXTRA_CONTENT = "content";

	private WebView mWebView = null;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_message);
		mWebView = (WebView) findViewById(R.id.web_view);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(EXTRA_TITLE));
		// No base URL is given, so the content string itself is shown as UTF-8 HTML and nothing is
		// fetched.
		mWebView.loadDataWithBaseURL(null, intent.getStringExtra(EXTRA_CONTENT), "text/html",
				"utf-8", null);
	}

	@Override
	protected void responseEventByView() {
	}
}
