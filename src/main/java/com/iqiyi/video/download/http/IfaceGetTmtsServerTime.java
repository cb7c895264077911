/*
 * Fetches a server timestamp from a fixed host and hands it to the caller's callback in
 * milliseconds. requestServerTime sends the request through IfaceTask with one retry and no common
 * parameters, parses the reply with paras, and falls back to the device clock on a network error
 * or a non-positive value. The cache getter and setter read and write one long under a single
 * shared-preferences key, separately from the request.
 */
package com.iqiyi.video.download.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.exception.HttpException;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;

import logging.Logger2;

/**
 * 获取服务器的时间戳
 * 发起请求的URL不能使用netsec+ip做参数且域名是写死
 */
public class IfaceGetTmtsServerTime extends IfaceTask {

    private static final String DOWNLOAD_TAG = "IfaceGetTmtsServerTime";
    private static final String HOST_URL = "https://time.example/t";
    private static final String SP_KEY_TMTS_SERVER_TIME = "SP_KEY_TMTS_SERVER_TIME";


    public static void requestServerTime(final IRequestTimeCallback callback) {
        final IfaceGetTmtsServerTime mIfaceGetTmtsServerTime = new IfaceGetTmtsServerTime();
        // withoutAppendParam keeps the fixed URL free of common parameters, request serial and
        // trace id, and the 1 allows one retry.
        mIfaceGetTmtsServerTime.todoWithoutAppendParam(1, QyContext.getAppContext(), "time", new IfaceTask.AbsOnAnyTimeCallBack() {

            @Override
            public void onNetWorkException(HttpException e) {
                // A failed request reports 0, which onGetServerTime turns into the local time.
                onGetServerTime(0L);
            }

            @Override
            public void onPostExecuteCallBack(String json) {
                final Object obj = mIfaceGetTmtsServerTime.paras(QyContext.getAppContext(), json);
                onGetServerTime(obj == null ? 0L : ((Long) obj).longValue());
            }

            private void onGetServerTime(long time) {
                Logger2.i(DOWNLOAD_TAG, "onGetServerTime: ", Long.valueOf(time));
                // 服务器时间无效时使用本地时间，否则把秒转换为毫秒
                if (time <= 0L) {
                    time = System.currentTimeMillis();
                } else {
                    // For example, t=5 yields 5000, while a reply without t gives 0 and so the
                    // local time.
                    time *= 1000L;
                }
                callback.onGetServerTime(time);
            }
        });
    }

    @Override
    protected String getUrl(Context context, Object... objects) {
        return HOST_URL;
    }

    public Object paras(Context context, Object obj) {
        Long time = new Long(0L);
        if (obj != null) {
            String json = (String) obj;
            try {
                JSONObject jObj = new JSONObject(json);
                // optLong yields 0 when t is absent or not numeric, and malformed JSON also leaves
                // 0, so both cases end up as local time in the caller.
                time = jObj.optLong("t");
            } catch (JSONException e) {
                ExceptionLogger.printStackTrace(e);
            }
        }
        Logger2.logDetail(DOWNLOAD_TAG, "IfaceGetTmtsServerTime response:", time);
        return time;
    }

    public static long getCacheServerTime() {
        return SharedPrefs.getDefaultLong(QyContext.getAppContext(), SP_KEY_TMTS_SERVER_TIME, 0L);
    }

    public static void setCacheServerTime(long time) {
        SharedPrefs.putDefaultLong(QyContext.getAppContext(), SP_KEY_TMTS_SERVER_TIME, time);
    }

    public interface IRequestTimeCallback {
        void onGetServerTime(long time);
    }
}
