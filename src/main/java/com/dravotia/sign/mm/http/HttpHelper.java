/*
 * Wraps four server requests (login, position upload, position query, device update) in one
 * process-wide helper. The helper builds form parameters, posts them asynchronously through
 * HttpUtil, and reports every outcome to a single registered listener. Each request except login
 * sends the stored HTTP token plus the request object serialized to JSON under the content key.
 * Success passes the raw response body to the listener, while transport failures and synchronous
 * IOExceptions become a JSON-serialized ErrorInfo. Each callback carries an HttpConstant code so
 * one listener can tell the replies apart. Register the listener before issuing requests, because
 * replies that arrive while it is null are dropped.
 */
package com.dravotia.sign.mm.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dravotia.sign.mm.entity.LoginInfo;
import com.dravotia.sign.mm.entity.PageInfo;
import com.dravotia.sign.mm.entity.PositionInfo;
import com.dravotia.sign.mm.entity.PushInfo;
import com.dravotia.sign.mm.http.base.HttpUtil;
import com.dravotia.sign.mm.xml.CommonProperties;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class HttpHelper {
    private static final String TAG = HttpHelper.class.getSimpleName();
    
    /**
     * Form field names for the auth token and the JSON payload, shared by every request except
     * login.
     */
    private static final String TOKEN = "token";

    private static final String CONTENT = "content";

    /**
     * Lazily created single instance; it is volatile so the double-checked locking in getInstance
     * hands other threads a fully constructed object.
     */
    private volatile static HttpHelper mHttpHelper = null;

    /**
     * Held weakly so the helper, which stays in a static field for the life of the process, does
     * not keep the context from being collected; mContext.get() may return null once the context
     * is gone.
     */
    private WeakReference<Context> mContext = null;

    private HttpUtil mHttpUtil = null;

    /**
     * One listener shared by all requests; setting a new one replaces the old, so requests already
     * in flight report to the newest listener because callbacks read this field when the reply
     * arrives.
     */
    private OnHttpListener mListener = null;

    private HttpHelper(Context context) {
        mContext = new WeakReference<Context>(context);
        // HttpUtil is fetched once here with the same context, so later getInstance calls with a
        // different context change neither field.
        mHttpUtil = HttpUtil.getInstance(mContext.get());
    }

    /**
     * Only the context passed on the very first call is kept; later arguments are ignored once the
     * instance exists.
     */
    public static HttpHelper getInstance(Context context) {
        if (mHttpHelper == null) {
            synchronized (HttpHelper.class) {
                if (mHttpHelper == null) {
                    mHttpHelper = new HttpHelper(context);
                }
            }
        }
        return mHttpHelper;
    }

    /**
     * Sends the login fields as plain form pairs, with no token, and reports the reply under the
     * LOGIN code.
     */
    public void login(LoginInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", info.getName());
        params.put("cardNo", info.getCardNo());
        params.put("telnum", info.getTelnum());
        params.put("imsi", info.getImsi());
        params.put("imei", info.getImei());
        params.put("deviceType", info.getDeviceType());
        params.put("deviceModel", info.getDeviceModel());
        params.put("deviceNo", info.getDeviceNo());
        params.put("appVersion", info.getAppVersion());
        params.put("deviceVersion", info.getDeviceVersion());
        params.put("androidType", info.getAndroidType());
        try {
            mHttpUtil.postKeyValuePairAsync(HttpUrl.login(), params, null,
                    new HttpUtil.Callback() {

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read to a string before the listener check, so it is
                            // consumed even when nobody listens.
                            String result = response.body().string();
                            if (mListener != null) {
                                if (result == null) {
                                    // A null body becomes a default ErrorInfo in JSON, so the
                                    // listener never receives a null message.
                                    mListener.callBack(HttpConstant.LOGIN,
                                            JSON.toJSONString(new ErrorInfo()));
                                } else {
                                    mListener.callBack(HttpConstant.LOGIN, result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (mListener != null) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                String error = e.getMessage();
                                // Messages that are null or start with "Failed to connect to" are
                                // replaced by a fixed connection-failure message; any other
                                // message passes through unchanged.
                                if (error == null || error.matches("Failed to connect to.*")) {
                                    error = "网络异常，连接服务器失败！";
                                }
                                errorInfo.setErrorMsg(error);
                                mListener.callBack(HttpConstant.LOGIN,
                                        JSON.toJSONString(errorInfo));
                            }
                        }
                    });
        } catch (IOException e) {
            // Reached when HttpUtil throws while starting the call; here the exception message is
            // used as is, without the connect-failure rewrite.
            if (mListener != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(e.getMessage());
                mListener.callBack(HttpConstant.LOGIN, JSON.toJSONString(errorInfo));
            }
        }
    }

    /**
     * Uploads a position with no attachments, the same as passing null files.
     */
    public void uploadPosion(PositionInfo info) {
        uploadPosion(info, null);
    }

    /**
     * Posts the position as multipart data: the token and the JSON-serialized info as text fields,
     * plus each file as its own part.
     */
    public void uploadPosion(PositionInfo info, File[] files) {
        String content = JSON.toJSONString(info);
        Map<String, String> params = new HashMap<String, String>();
        // The token is read from stored properties on every call, so a newly saved token is picked
        // up by the next request.
        params.put(TOKEN, CommonProperties.getInstance(mContext.get()).getHttpToken());
        params.put(CONTENT, content);
        // names stays null when files is null; otherwise it has one entry per file, all named
        // filephotos, e.g. three photos give three parts under that same field name.
        String[] names = null;
        if (files != null) {
            names = new String[files.length];
            for (int i = 0; i < files.length; ++i) {
                names[i] = "filephotos";
            }
        }
        try {
            mHttpUtil.postMultipartDataAsync(HttpUrl.uploadPosition(), params, files, names, null,
                    new HttpUtil.Callback() {

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            if (mListener != null) {
                                if (result == null) {
                                    mListener.callBack(HttpConstant.UPLOAD_POSITION,
                                            JSON.toJSONString(new ErrorInfo()));
                                } else {
                                    mListener.callBack(HttpConstant.UPLOAD_POSITION, result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (mListener != null) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                String error = e.getMessage();
                                if (error == null || error.matches("Failed to connect to.*")) {
                                    error = "网络异常，连接服务器失败！";
                                }
                                errorInfo.setErrorMsg(error);
                                mListener.callBack(HttpConstant.UPLOAD_POSITION,
                                        JSON.toJSONString(errorInfo));
                            }
                        }
                    });
        } catch (IOException e) {
            if (mListener != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(e.getMessage());
                mListener.callBack(HttpConstant.UPLOAD_POSITION, JSON.toJSONString(errorInfo));
            }
        }
    }

    /**
     * Sends the page request as JSON under content together with the token, and reports under
     * QUERY_POSITION.
     */
    public void queryPosition(PageInfo info) {
        String content = JSON.toJSONString(info);
        Map<String, String> params = new HashMap<String, String>();
        params.put(TOKEN, CommonProperties.getInstance(mContext.get()).getHttpToken());
        params.put(CONTENT, content);
        try {
            mHttpUtil.postKeyValuePairAsync(HttpUrl.queryPosition(), params, null,
                    new HttpUtil.Callback() {

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();
                            if (mListener != null) {
                                if (result == null) {
                                    mListener.callBack(HttpConstant.QUERY_POSITION,
                                            JSON.toJSONString(new ErrorInfo()));
                                } else {
                                    mListener.callBack(HttpConstant.QUERY_POSITION, result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (mListener != null) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                String error = e.getMessage();
                                if (error == null || error.matches("Failed to connect to.*")) {
                                    error = "网络异常，连接服务器失败！";
                                }
                                errorInfo.setErrorMsg(error);
                                mListener.callBack(HttpConstant.QUERY_POSITION,
                                        JSON.toJSONString(errorInfo));
                            }
                        }
                    });
        } catch (IOException e) {
            if (mListener != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(e.getMessage());
                mListener.callBack(HttpConstant.QUERY_POSITION, JSON.toJSONString(errorInfo));
            }
        }
    }

    /**
     * Same request form as queryPosition but for device info, reported under UPDATE_DEVICE.
     */
    public void updateDevice(PushInfo info) {
        String content = JSON.toJSONString(info);
        Map<String, String> params = new HashMap<String, String>();
        params.put(TOKEN, CommonProperties.getInstance(mContext.get()).getHttpToken());
        params.put(CONTENT, content);
        try {
            mHttpUtil.postKeyValuePairAsync(HttpUrl.updateDevice(), params, null, new HttpUtil.Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    if (mListener != null) {
                        if (result == null) {
                            mListener.callBack(HttpConstant.UPDATE_DEVICE,
                                    JSON.toJSONString(new ErrorInfo()));
                        } else {
                            mListener.callBack(HttpConstant.UPDATE_DEVICE, result);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (mListener != null) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        String error = e.getMessage();
                        if (error == null || error.matches("Failed to connect to.*")) {
                            error = "网络异常，连接服务器失败！";
                        }
                        errorInfo.setErrorMsg(error);
                        mListener.callBack(HttpConstant.UPDATE_DEVICE, JSON.toJSONString(errorInfo));
                    }
                }
            });
        } catch (IOException e) {
            if (mListener != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMsg(e.getMessage());
                mListener.callBack(HttpConstant.UPDATE_DEVICE, JSON.toJSONString(errorInfo));
            }
        }
    }

    /**
     * Replaces the single shared listener; passing null stops all callbacks.
     */
    public void setOnHttpListener(OnHttpListener listener) {
        mListener = listener;
    }

    /**
     * Receives every reply: what is an HttpConstant code, and msg is either the raw server body or
     * ErrorInfo as JSON.
     */
    public interface OnHttpListener {
        void callBack(int what, String msg);
    }
}
