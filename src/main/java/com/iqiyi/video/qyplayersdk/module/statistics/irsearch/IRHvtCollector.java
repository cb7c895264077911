/*
 * Sends HVT play statistics through one HVTAgentStatistics instance built for the given context. A
 * live play is reported with initVideo, then sendHvtStartData, then generateEndOptionsObject and
 * sendHvtEndData. End data can instead be cached with saveHvtEndData. processSavedHvtEndData later
 * reads a JSON array of end objects from the "qy_media_player_sp" shared-prefs file, deletes it,
 * and replays each entry whose upid is not in the static HVTAgentStatistics.sReportedUpids set. It
 * clears that set afterwards.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.irsearch;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.baselib.security.MD5Algorithm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.statistics.HVTAgentStatistics;
import app.utils.SharedPrefs;
import org.velreren.context.QyContext;

public class IRHvtCollector {


    private HVTAgentStatistics mHVTAgentStatistics;
    private Context mContext;


    public IRHvtCollector(Context context) {
        mContext = context;
        mHVTAgentStatistics = new HVTAgentStatistics(context);
    }

    /**
     * 初始化视频信息
     */
    public void initVideo(String tvId, long duration) {
        // A new upId is made on every call, so two inits of the same tvId get different ids.
        String upId = generateUpIdByTvId(tvId);
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.sendHvtInitVideo(tvId, upId, duration);
        }
    }

    /**
     * 发送hvt开始播放第一条
     */
    public void sendHvtStartData(String tvId, long duration) {
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.sendHvtStart(tvId, duration);
        }
    }

    /**
     * 生成end数据hvt的json object
     *
     * @param endTime 播放到的时间
     */
    public JSONObject generateEndOptionsObject(String tvId, long endTime, long realPlayDuration, long videoDuration) {
        if (null != mHVTAgentStatistics) {
            return mHVTAgentStatistics.buildEndOptions(tvId, endTime, realPlayDuration, videoDuration);
        }
        // Yields null when there is no agent; callers pass the result straight to sendHvtEndData
        // without checking it.
        return null;
    }

    /**
     * @param hvtEndData type:JSONObject
     *                   发送hvt结束播放end数据
     */
    public void sendHvtEndData(JSONObject hvtEndData) {
        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.sendHvtEnd(hvtEndData);
        }
    }


    /**
     * 发送上次保存的end数据
     */
    public void processSavedHvtEndData() {
        String strEndData = getHvtEndData();
        if (TextUtils.isEmpty(strEndData)) {
            return;
        }
        // The stored string is deleted before parsing, so a payload that fails to parse is dropped
        // rather than retried on the next call.
        clearHvtEndData();

        try {
            JSONArray jsonArray = new JSONArray(strEndData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonEndData = jsonArray.optJSONObject(i);
                String upId = jsonEndData.optString("upid", "");
                // Entries whose upid is already in the shared reported set are skipped; an entry
                // without an upid is checked as "".
                if (!HVTAgentStatistics.sReportedUpids.contains(upId)) {
                    // Each replayed entry is first registered with initVideo, using its stored
                    // tvid and a duration of 0, before its saved end object is sent.
                    initVideo(getEndDataTvId(jsonEndData), 0L);
                    sendHvtEndData(jsonEndData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not parsing threw, so the reported-upid set is always emptied after a
        // replay that had stored data.
        HVTAgentStatistics.sReportedUpids.clear();
    }

    /**
     * 保存 hvt_end 数据
     *
     * @param endTime 播放到的时间
     */
    public void saveHvtEndData(String tvId, long endTime, long realPlayDuration, long videoDuration) {

        if (null != mHVTAgentStatistics) {
            mHVTAgentStatistics.cacheEndData(tvId, endTime, realPlayDuration, videoDuration);
        }
    }

    //---------------  SharePreference 操作 --------------

    /**
     * 获取本地保存的end数据
     */
    private String getHvtEndData() {
        // A missing key gives "", which makes processSavedHvtEndData return at once.
        String strEndData = SharedPrefs.getFileString(mContext, "qy_media_player_ir_end_data", "", "qy_media_player_sp");
        return strEndData;
    }

    /**
     * 清除本地保存的end数据
     */
    private void clearHvtEndData() {
        SharedPrefs.remove(mContext, "qy_media_player_ir_end_data", "qy_media_player_sp", true);
    }


    //---------------  存储的end数据处理 --------------

    private String generateUpIdByTvId(String tvid) {
        // The MD5 input is tvid, the MAC address and the current time in milliseconds concatenated
        // as text.
        String upId = MD5Algorithm.md5(tvid + QyContext.getMacAddress(mContext) + System.currentTimeMillis());
        return upId;
    }

    /**
     * 获取存储的end数据中的tvid
     */
    private String getEndDataTvId(JSONObject endData) {
        if (endData == null) {
            return "";
        }
        String tvid = "";
        // The tvid comes from info.v_id; a missing "info" object or v_id gives "".
        JSONObject infoJson = endData.optJSONObject("info");
        if (infoJson != null) {
            tvid = infoJson.optString("v_id", "");
        }
        return tvid;
    }
}
