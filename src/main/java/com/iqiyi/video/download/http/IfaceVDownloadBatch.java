package com.iqiyi.video.download.http;

import android.content.Context;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.module.DownloadExternalHelper;
import com.iqiyi.video.download.module.DownloadModulePassport;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.velreren.baselib.utils.StringHelper;
import com.velreren.baselib.utils.device.DeviceUtil;

import text.StringUtils;
import org.velreren.android.corejar.utils.Utility;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.device5.AppPackages;
import app.device5.DeviceInfo;
import app.network4.NetworkTypeUtils;
import app.screen.ScreenUtil;
import app.settings4.DefaultValues;
import passport.util.ExceptionLogger;

import logging.Logger2;

/**
 * 批量下载
 */
public class IfaceVDownloadBatch extends IfaceTask {

    private static final String TAG = "IfaceVDownloadBatch";

    public interface ICallback {
        void onGetResult(List<DownloadObject> list);
    }

    public static void request(final ICallback mCallback, final List<DownloadObject> list) {
        String tvId = "";
        String syncCookie = "0";

        // An empty list returns at once without calling the callback, so the caller gets no result
        // at all.
        if (list.isEmpty()) {
            return;
        }
        // Ids are joined in list order, so for example a, b and c become "a,b,c".
        tvId = list.get(0).getTVId();
        for (int i = 1; i < list.size(); i++) {
            tvId = tvId + ","
                    + list.get(i).getTVId();
        }

        // syncCookie is passed as the second argument and ends up as the acp query value.
        if (DownloadCommon.isQiyiCom()) {
            syncCookie = "1";
        }
        IfaceTask mIfaceTask = new IfaceVDownloadBatch();
        // An empty table is set so that setRequestHeader can fill it with security headers when
        // the partner flag is on. Otherwise no headers are sent.
        mIfaceTask.setRequestHeader(new Hashtable<String, String>(2));

        mIfaceTask.todo(QyContext.getAppContext(), "v_download_batch", new AbsOnAnyTimeCallBack() {

            @Override
            public void onNetWorkException(HttpException e) {
                onGetResult(null);
            }

            @Override
            public void onPostExecuteCallBack(String json) {
                // A null or empty body gives null, the same as a network error, while a parsed
                // body always gives a list, which may be empty.
                if (json == null) {
                    Logger2.logMessage(TAG, "onGetResult(null)");
                    onGetResult(null);
                } else if (StringUtils.isEmpty(json)) {
                    Logger2.logMessage(TAG, "isEmpty(json)");
                    onGetResult(null);
                } else {
                    // 返回结果会包括Boss_type字段
                    List<DownloadObject> listVip = new ArrayList<>();
                    try {
                        JSONObject jobject = new JSONObject(json);
                        JSONArray videoArray = jobject.optJSONArray("video");

                        if (videoArray != null) {
                            for (int i = 0; i < videoArray.length(); i++) {
                                JSONObject videoObj = (JSONObject) videoArray.get(i);
                                String videoId = videoObj.optString("id");
                                // Each reply entry is compared against every object, so all
                                // duplicates of one TV id in the list are updated.
                                for (final DownloadObject downloadObject : list) {
                                    if (downloadObject.getTVId().equals(videoId)) {
                                        // A missing boss_type falls back to the object's current
                                        // value and so counts as no change. For example, vipVideo
                                        // 0 with boss_type 1 sets vipVideo to 1 and reports the
                                        // object.
                                        int boss_type = videoObj.optInt("boss_type", downloadObject.vipVideo);
                                        if (downloadObject.vipVideo != boss_type) {
                                            downloadObject.vipVideo = boss_type;
                                            listVip.add(downloadObject);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error midway still returns whatever objects were collected
                        // before it.
                        ExceptionLogger.printStackTrace(e);
                    }
                    onGetResult(listVip);
                }
            }

            private void onGetResult(List<DownloadObject> result) {
                Logger2.i(TAG, "[result=", result, "]");
                mCallback.onGetResult(result);
            }
        }, tvId, syncCookie);
    }

    @Override
    protected String getUrl(Context context, Object... objs) {
        String baseURL = "https://";
        String serviceParam = "video";
        String mVersionCode = "3.0";
        final String DEV_HW_VALUE = DeviceInfo.getDeviceSpecJson();
        String StringVal = null;

        // These defaults apply unless AppPackages.isNotMobileTvApp is true, which switches to
        // platform 10 and app type 0.
        String pid = "5"; //默认指pps
        String stype = "1";//pps app

        if (AppPackages.isNotMobileTvApp(context)) {
            pid = "10";
            stype = "0";
        }

        String tvIds = "";
        String acp = "0";

        // Missing arguments leave tv_id empty and acp at 0, and the ids pass through
        // StringHelper.encode before insertion.
        if (!StringHelper.isArrayShorterThan(objs, 1)) {
            Object obj = objs[0];
            tvIds = StringHelper.encode((String) obj);
        }
        if (!StringHelper.isArrayShorterThan(objs, 2)) {
            Object obj = objs[1];
            acp = StringHelper.encode(obj.toString());
        }

        // The path is the DefaultValues host followed by /video/3.0/v_download_batch.
        String ADDR = baseURL + DefaultValues.getDefaultName() +
                "/" + serviceParam + "/" + mVersionCode
                + "/" + "v_download_batch";
        StringBuilder sb = new StringBuilder(ADDR);
        sb
                .append(Q).append("tv_id").append(EQ).append(tvIds).append(AND)
                .append("ppid").append(EQ).append(DownloadModulePassport.getUserId()).append(AND)
                .append("app_t").append(EQ).append(stype).append(AND)
                .append("app_p").append(EQ).append(DownloadHelper.getAppP()).append(AND)
                .append("app_k").append(EQ).append(QyContext.getAppKey()).append(AND)
                .append("app_v").append(EQ).append(QyContext.getClientVersion(context)).append(AND)
                .append("dev_ua").append(EQ).append(StringHelper.encode(Utility.getUserAgent())).append(AND)
                .append("dev_os").append(EQ).append(DeviceUtil.getOsRelease()).append(AND)
                .append("dev_hw").append(EQ).append(DEV_HW_VALUE).append(AND)
                .append("platform_id").append(EQ).append(pid).append(AND)
                .append("req_times").append(EQ).append("1").append(AND)
                .append("play_core").append(EQ).append(DownloadExternalHelper.getPlayCore()).append(AND)
                .append("net_sts").append(EQ).append(NetworkTypeUtils.getNetworkTypeCode(context)).append(AND)
                .append("net_ip").append(EQ).append(DownloadExternalHelper.getPpsNetIp()).append(AND)
                .append("cookie").append(EQ).append(DownloadModulePassport.getAuthcookie()).append(AND)
                .append("scrn_sts").append(EQ).append("1").append(AND)
                .append("scrn_res").append(EQ).append(QyContext.getResolution(null)).append(AND)
                .append("scrn_dpi").append(EQ).append(ScreenUtil.getDensityDpi(context)).append(AND)
                .append("secure_v").append(EQ).append("1").append(AND)
                .append("secure_p").append(EQ).append(DownloadHelper.getSecureP()).append(AND)
                .append(QYID).append(EQ).append(DownloadExternalHelper.getQiyiId()).append(AND)
                .append("acp").append(EQ).append(acp).append(AND)
                .append("qdv=1");
        StringVal = sb.toString();

        return StringVal;
    }
}
