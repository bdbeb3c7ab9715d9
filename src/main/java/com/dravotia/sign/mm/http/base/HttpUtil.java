/*
 * getInstance builds the client once per process, with a 10 s connect timeout and a 30 s read
 * timeout. The two public methods differ only in the body they build, url-encoded form or
 * multipart, and both pass it to post, which adds any headers and enqueues the call. No result is
 * returned to the caller; the outcome reaches only the Callback.
 */
package com.dravotia.sign.mm.http.base;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous form and multipart POSTs over one shared OkHttpClient. Results come back on
 * OkHttp's threads through the Callback.
 */
public class HttpUtil {

    /**
     * Every file part gets this content type, whatever the file holds.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * volatile so that another thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private volatile static HttpUtil mHttpUtil = null;

    private OkHttpClient mClient;

    private HttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static HttpUtil getInstance(Context context) {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both passed the outer check from each building a client.
        if (mHttpUtil == null) {
            synchronized (HttpUtil.class) {
                if (mHttpUtil == null) {
                    mHttpUtil = new HttpUtil();
                }
            }
        }
        return mHttpUtil;
    }

    /**
     * Posts params as an url-encoded form; headers may be null.
     */
    public void postKeyValuePairAsync(String url, Map<String, String> params,
                                      Map<String, String> headers, Callback callback) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // params must not be null; the fields go out in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        post(url, body.build(), headers, callback);
    }

    /**
     * Posts params and files as multipart form data, files[i] under the field names[i]; files and
     * headers may be null.
     */
    public void postMultipartDataAsync(String url, Map<String, String> params, File[] files,
                                       String[] names, Map<String, String> headers,
                                       Callback callback) throws IOException {
        // MultipartBody.FORM makes the body multipart/form-data.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        if (files != null) {
            // names must have at least files.length entries; each part's filename is the file's
            // own name, and the file is read only when OkHttp writes the request.
            for (int i = 0; i < files.length; i++) {
                body.addFormDataPart(names[i], files[i].getName(),
                        RequestBody.create(OCTET_STREAM, files[i]));
            }
        }
        post(url, body.build(), headers, callback);
    }

    private void post(String url, RequestBody body, Map<String, String> headers, Callback callback) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            // Headers.of builds the whole header set from the map and replaces any headers set
            // before.
            request.headers(Headers.of(headers));
        }
        // enqueue returns at once; onResponse or onFailure runs later.
        mClient.newCall(request.build()).enqueue(callback);
    }

    /**
     * OkHttp's callback: onResponse and onFailure.
     */
    public interface Callback extends okhttp3.Callback {
    }
}
