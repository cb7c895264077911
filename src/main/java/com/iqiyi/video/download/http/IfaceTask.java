package com.iqiyi.video.download.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.pribeno.PribeNoManager;
import com.iqiyi.video.download.pribeno.PribeNoModel;
import com.iqiyi.video.download.module.DownloadModulePlayer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.device5.UrlParams;

import player3.RequestCallback;

/**
 * task 负责拼写页面请求需要的参数并发送http请求
 */
public abstract class IfaceTask {

    protected static final String TAG = "IfaceTask";
    public static final String Q = "?";
    public static final String QYID = "qyid";
    public static final String API = "api";
    public static final String EQ = "=";
    public static final String AND = "&";
    private Hashtable<String, String> header = null;

    protected abstract String getUrl(Context context, Object... objs);

    protected Hashtable<String, String> getRequestHeader() {
        return header;
    }

    /**
     * When the player module reports a Boolean true partner flag, the given table is emptied and
     * refilled with the security headers, so the caller's own table object changes. Any other flag
     * value keeps the table as passed.
     */
    public void setRequestHeader(Hashtable<String, String> header) {
        this.header = header;
        Object isThirdPartner = DownloadModulePlayer.getIsThirdPartner();
        boolean isSecurityPartner = false;
        if (isThirdPartner instanceof Boolean) {
            isSecurityPartner = (Boolean) (isThirdPartner);
        }
        if (isSecurityPartner) {
            this.header.clear();
            Map<String, String> headerInfo = (Map<String, String>)DownloadModulePlayer.getSecurityHeaderInfo();
            this.header.putAll(headerInfo);
        }
    }

    /**
     * 请求网络，结果通过callback返回
     */
    public void todo(Context context, String step, AbsOnAnyTimeCallBack callback, Object... objs) {
        todo(0, false, context, step, callback, objs);
    }

    public void todoWithoutAppendParam(int maxRetry, Context context, String step, AbsOnAnyTimeCallBack callback, Object... objs) {
        todo(maxRetry, true, context, step, callback, objs);
    }

    public void todo(int maxRetry, boolean withoutAppendParam, Context context, String step, final AbsOnAnyTimeCallBack callback, Object... objs) {
        String url = getUrl(context, objs);
        // Common parameters are appended only in the default mode, and the builder's automatic
        // parameters are disabled, so nothing else is added to the URL.
        if (!withoutAppendParam) {
            url = UrlParams.appendCommonParams(url, context, 3);
        }
        final Request.Builder<String> builder = new Request.Builder<String>().url(url).disableAutoAddParams().method(Request.Method.GET);
        // Zero or a negative maxRetry leaves the builder's default retry setting.
        if (maxRetry > 0) {
            builder.maxRetry(maxRetry);
        }
        // The modes differ: with parameters skipped there is no request serial or trace id, and
        // otherwise the netsec ip and port are added.
        if (withoutAppendParam) {
            builder.reqSn(false).addTraceId(false);
        } else {
            builder.addNetSecIpPort(true);
        }
        Hashtable<String, String> headers = getRequestHeader();
        if (headers != null) {
            for (Map.Entry<String, String> header: headers.entrySet()) {
                // Entries with an empty key or value are dropped rather than sent.
                if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }

        final AbsOnAnyTimeCallBack mCallback = callback;
        // onBegin runs before the request is sent, so the trace model exists when onEnd or onErr
        // report on it.
        callback.onBegin(url, step);
        builder.setRequestPerformanceDataCallback(new RequestCallback() {
             @Override
             public void onRequestEnd(List<HashMap<String, Object>> metricsInfoMap) {
                 mCallback.onEnd(metricsInfoMap);
             }
        });
        builder.build(String.class).sendRequest(new IHttpCallback<String>() {
            @Override
            public void onErrorResponse(HttpException e) {
                callback.onNetWorkException(e);
            }

            @Override
            public void onResponse(String json) {
                callback.onPostExecuteCallBack(json);
            }
        });

    }

    public static abstract class AbsOnAnyTimeCallBack {

        public boolean netErrRecord;
        public boolean dataErrRecord;
        public String url;
        private PribeNoModel pribeNoModel;

        public void onNetWorkException(HttpException e) {

        }

        public void onBegin(String url, String step) {
            this.url = url;
            pribeNoModel = new PribeNoModel();
            PribeNoManager.getInstance().onTraceBegin(pribeNoModel, step);
        }

        /**
         * Both onEnd and onErr use the model made in onBegin, so they must come after it.
         */
        public void onEnd(List<HashMap<String, Object>> metricsInfoMap) {
            PribeNoManager.getInstance().onRequestEnd(pribeNoModel, metricsInfoMap);
        }

        public void onErr(long ex, String info) {
            PribeNoManager.getInstance().onErrorHappen(pribeNoModel, ex, info);
        }

        public abstract void onPostExecuteCallBack(String result);

        public String getStep() {
            return "";
        }

    }


}
