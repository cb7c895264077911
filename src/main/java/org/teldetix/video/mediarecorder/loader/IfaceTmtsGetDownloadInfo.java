/*
 * Builds a signed tmts request URL for one album and sub-video, sends it as a JSON request and
 * passes the answer back as text. getMp4VideoUrl calls buildUrlParams first and reports a network
 * exception at once when that yields an empty string. Otherwise the request manager delivers the
 * result to DownloadInfoCallback, which forwards it to the caller's callback. The URL carries the
 * signed-in user and auth cookie when there is one, the device identifiers and the timestamp, and
 * ends with a vf value computed over everything appended before it.
 */
package org.teldetix.video.mediarecorder.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.Protect;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.IRequestCallBack;
import com.velreren.video.child.httpmanager.impl.CartoonRequestImpl;
import com.velreren.video.child.net.BaseInfaceTask;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * 请求 tmts 获取 mp4 下载地址
 */
public class IfaceTmtsGetDownloadInfo extends BaseInfaceTask {

    @Override
    protected String getUrl() {
        return null;
    }

    public void getMp4VideoUrl(Context context, String albumId, String subTvId, String timeStamp, IDataTask.AbsOnAnyTimeCallBack callback) {
        String requestUrl = buildUrlParams(albumId, subTvId, timeStamp, context);
        // An empty URL means albumId or subTvId was null or empty, so no request is sent and the
        // callback, if any, gets a network exception instead.
        if (TextUtils.isEmpty(requestUrl)) {
            DebugLog.w("IfaceTmtsGetDownloadInfo", "getDlnaVideoUrl # buildUrlParams null");
            if (callback != null) {
                callback.onNetWorkException();
            }
            return;
        }
        CartoonRequestImpl<JSONObject> request = new CartoonRequestImpl<JSONObject>();
        request.setRequestUrl(requestUrl);
        request.setGenericType(JSONObject.class);
        // The query, including vf, is complete as buildUrlParams built it.
        request.disableAutoAddParams();
        CartoonRequestManager.getInstance().sendRequest(null, request,
                new DownloadInfoCallback(callback), new Object[0]);
    }

    public String buildUrlParams(String aid, String tvid, String tm, Context context) {
        // Returns "" when aid or tvid is null or empty; tm is not checked here and must hold at
        // least two characters, because substring(2) below drops its first two.
        if (null == aid || null == tvid || tvid.equals("") || aid.equals("")) {
            return "";
        }
        // 主机部分固定为 25 个字符，签名时从其后截取
        StringBuffer sbuBuffer = new StringBuffer("https://media.vod.example/tmts");
        sbuBuffer.append("/").append(aid).append("/");
        String authCookie = "";
        String uid = "";

        // When no user is signed in, uid and p go out as empty values.
        if (CartoonPassportUtils.isLoggedIn()) {
            authCookie = CartoonPassportUtils.getAuthCookie();
            uid = CartoonPassportUtils.getUserId();
        }

        String CUP_ID = SharedPreferencesFactory.get(context, "CUP_ID", "");
        String imei = QyContext.getIMEI(context);
        String qiyiId = QyContext.getQiyiId(context);
        String shortTm = tm.substring(2);
        // Computed from the timestamp without its first two characters and from the album id; the
        // result becomes the path segment after the album id.
        String dt = Protect.getQdtm(CartoonGlobalContext.getAppContext(), shortTm, aid, "paopao");
        sbuBuffer.append(dt).append("/").append("?").append("uid").append("=").append(uid).append("&")
                .append("p").append("=").append(authCookie).append("&")
                .append("cupid").append("=").append(CUP_ID).append("&")
                .append("deviceid").append("=").append(imei).append("&")
                .append("agenttype").append("=").append("163").append("&")
                .append("asCommonUser").append("=").append("2")
                .append("&").append("qyid").append("=").append(qiyiId)
                .append("&").append("src").append("=").append("02022001010000000000")
                .append("&").append("rate").append("=").append("1")
                .append("&").append("tm").append("=").append(tm)
                .append("&").append("type").append("=").append("mp4")
                .append("&").append("nolimit").append("=").append("1")
                .append("&").append("qd_v").append("=").append(1);
        // Signs the URL from index 25 on, which skips the scheme and host of the base string so
        // the signed text starts at the path. vf must stay the last parameter, since nothing
        // appended after this call is covered by the value.
        String qdvfValue = Protect.getQdvf(context,
                sbuBuffer.toString().substring(25), "02022001010000000000");
        sbuBuffer.append("&").append("vf").append("=").append(qdvfValue);
        return sbuBuffer.toString();
    }

    /**
     * Hands the tmts answer to the caller as text; a failed request or an empty answer is a
     * network exception.
     */
    private static class DownloadInfoCallback implements IRequestCallBack<JSONObject> {
        private final IDataTask.AbsOnAnyTimeCallBack callback;

        DownloadInfoCallback(IDataTask.AbsOnAnyTimeCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(int key, JSONObject result) {
            // With no caller callback the answer is dropped silently.
            if (callback == null) {
                return;
            }
            if (result == null) {
                callback.onNetWorkException();
                return;
            }
            callback.onPostExecuteCallBack(result.toString());
        }

        @Override
        public void onFail(int key, Object error) {
            DebugLog.w("IfaceTmtsGetDownloadInfo", "getMp4VideoUrl # request failed: ", error);
            if (callback != null) {
                callback.onNetWorkException(error);
            }
        }
    }
}
