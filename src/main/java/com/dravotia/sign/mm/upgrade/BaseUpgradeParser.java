/*
 * Base for background tasks that fetch upgrade information and produce a Program; subclasses
 * supply doInBackground and can call getData to read the server response.
 */
package com.dravotia.sign.mm.upgrade;

import android.os.AsyncTask;

import com.dravotia.sign.mm.data.Config;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class BaseUpgradeParser extends AsyncTask<Void, Integer, Program> {

	protected String mUrl;

	public BaseUpgradeParser() {
		mUrl = Config.APP_UPGRADE_VER;
	}

	/**
	 * POSTs to mUrl with a 2000 ms connection timeout and returns the body stream, which the
	 * caller must close, or null when the request throws.
	 */
	public InputStream getData() {
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 2000);

		try {
			HttpPost request = new HttpPost(mUrl);

			HttpResponse response = httpClient.execute(request);

			return response.getEntity().getContent();
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Program result) {
		super.onPostExecute(result);
	}
}
