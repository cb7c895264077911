/*
 * Records playback start and end statistics, sends them through SdkInitializer, and caches unsent
 * end records as a JSON array in a shared-preferences file so they can be uploaded later.
 * videoStart creates a new play id (curruntPid) from the tvid, the client id and the current time.
 * videoEndAndSendData sends the end event under that id, marks the id as sent in a static set
 * shared by all instances, drops its cached record and queues a deduplicated watch-time save.
 * videoEndSave caches an end record only for ids not yet in that set, and
 * processUpLoadSavedEndData sends every cached record and then clears the cache. The end methods
 * all read curruntPid, so videoStart should run first.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.Context;
import android.text.TextUtils;

import security.DigestUtil;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import functional.SdkInitializer;

import java.util.HashSet;

import app.player.capability.PassportHelper2;

import org.teldetix.video.jobmanager.PlayerJob;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

public class QiYIStatisticsImpl {
    private static final String TAG = "QiYIStatisticsImpl";

    /**
     * Snapshot of the pid and values last accepted by saveUserVideoTimeFilterDuplicateData;
     * checkIsDirtyData compares new calls against it.
     */
    private String lastCurruntPid = "";

    /**
     * Play id set by initNewCurruntPlayPid; null until the first videoStart.
     */
    private String curruntPid;

    private Context mContext;

    private String lastAid = "";

    private String lastTvid = "";

    private String lastCid = "";

    private long lastDuration = 0;

    /**
     * Static, so pids sent by any instance are seen by all; this class only ever adds to it.
     */
    private static HashSet<String> sPIdSet = new HashSet();

    public QiYIStatisticsImpl(Context context) {
        // Keeps the application context, which outlives any Activity context passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * 删除已发送的pid对应的结束数据
     *
     * @param pid
     */
    private void deleteSentEndData(String pid) {
        // Rebuilds the cached array without the entries whose pid matches; for example, cache
        // [{pid:a},{pid:b}] with pid "b" is rewritten as [{pid:a}].
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        String endDataStr = SharedPrefs.getFileString(mContext,
                "qy_media_player_statistic_sdk_end_data",
                "", "qy_media_player_statistic_sdk_sp_file");
        JSONArray sendArray = new JSONArray();
        // The file is rewritten only when something was stored. If the stored text is not valid
        // JSON, the constructor throws before any copy, so an empty array is written back.
        if (!TextUtils.isEmpty(endDataStr)) {
            JSONArray endDataArray;
            try {
                endDataArray = new JSONArray(endDataStr);
                for (int i = 0; i < endDataArray.length(); i++) {
                    JSONObject itemJson = endDataArray.optJSONObject(i);
                    if (!itemJson.optString("pid", "").equals(pid)) {
                        sendArray.put(itemJson);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SharedPrefs.putFileStringCommit(mContext, "qy_media_player_statistic_sdk_end_data",
                    sendArray.toString(),
                    "qy_media_player_statistic_sdk_sp_file", true);
        }
    }

    private String generateUpIdByTvId(String tvId, Context mContext) {
        // Mixing in the current milliseconds gives a different id each time the same tvid starts
        // at a different moment.
        return DigestUtil.md5(tvId + QyContext.getClientId(mContext) + System.currentTimeMillis());
    }

    /**
     * True only when the pid and all four values equal the last recorded ones. The last* fields
     * start empty or zero, so a null curruntPid or argument never matches them before a record.
     */
    public boolean checkIsDirtyData(String aid, String tvid, String cid, long duration) {
        if (TextUtils.equals(lastCurruntPid, curruntPid)
                && TextUtils.equals(lastAid, aid)
                && TextUtils.equals(lastTvid, tvid)
                && TextUtils.equals(lastCid, cid)
                && lastDuration == duration) {
            return true;
        }
        return false;
    }

    /**
     * Builds the record that saveVideoEndData caches; duration is stored as a string, and
     * processUpLoadSavedEndData reads it back with optLong.
     */
    public JSONObject generateEndInfoObject(String aid, String tvid, String cid, long duration, String pId) {
        JSONObject object = new JSONObject();
        try {
            object.put("aid", aid);
            object.put("tvid", tvid);
            object.put("cid", cid);
            object.put("duration", "" + duration);
            object.put("pid", pId);
            object.put("sid", SdkInitializer.getDeviceId(mContext));
            object.put("sidTime", SdkInitializer.getDeviceFingerprint(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void initNewCurruntPlayPid(String tvId) {
        // Overwrites the previous id, so checkIsDirtyData no longer matches the last snapshot
        // after a new start.
        curruntPid = generateUpIdByTvId(tvId, mContext);
    }

    /**
     * 上传并清除保存的结束数据
     */
    public void processUpLoadSavedEndData() {
        String endDataStr = SharedPrefs.getFileString(mContext,
                "qy_media_player_statistic_sdk_end_data",
                "", "qy_media_player_statistic_sdk_sp_file");
        // Nothing cached means nothing to send.
        if (TextUtils.isEmpty(endDataStr)) return;

        try {
            JSONArray endDataArray = new JSONArray(endDataStr);
            for (int i = 0; i < endDataArray.length(); i++) {
                JSONObject itemJson = endDataArray.optJSONObject(i);
                SdkInitializer.sendEventWithDuration(mContext, itemJson.optString("aid", ""),
                        itemJson.optString("tvid", ""), "" + itemJson.optString("cid", ""),
                        itemJson.optString("pid", ""), itemJson.optLong("duration"),
                        itemJson.optString("sid", ""), itemJson.optString("sidTime", ""));
                // Marking each uploaded pid as sent makes a later videoEndSave for that pid skip
                // caching it again.
                sPIdSet.add(itemJson.optString("pid"));
            }
            // The cache is removed only after the whole loop; if parsing throws, control jumps to
            // the catch and the stored records stay for the next attempt.
            SharedPrefs.remove(mContext,
                    "qy_media_player_statistic_sdk_end_data",
                    "qy_media_player_statistic_sdk_sp_file", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveUserVideoTime(String  aid,String tvid,String cid,long duration) {
        // Skips the save entirely when no application context is available.
        if (QyContext.getAppContext() != null) {
            try {

                // Fallback user id, replaced only when a user is logged in and has a non-empty id.
                String userId = UserVideoTimeDBManager.SP_KEY_DEAFUlT_USER_ID;
                if (PassportHelper2.isLogin() && !TextUtils.isEmpty(PassportHelper2.getUserId())) {
                    userId = PassportHelper2.getUserId();
                }
                //保存日志，记录用户看片信息（用户id，频道id，剧集tvid，时长）
                UserVideoTimeRecordInfo recordInfo = new UserVideoTimeRecordInfo();
                recordInfo.setAlbumid(aid);
                recordInfo.setTvId(tvid);
                recordInfo.setChannelId(cid);
                recordInfo.setUserId(userId);
                recordInfo.setVideoTime(duration);

                UserVideoTimeDBManager.getInstance(QyContext.getAppContext()).saveVideoTimeInfo(recordInfo);

                //删除无用记录，节省空间
                UserVideoTimeDBManager.getInstance(QyContext.getAppContext()).deleteUseLessRecordInfos();

            } catch (Exception e) {
                if (PlayerSdkLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The snapshot is updated before the job is queued, so an immediate repeat with the same pid,
     * aid, tvid, cid and duration is dropped. For example, ending the same play twice with 30000
     * queues only one save.
     */
    public void saveUserVideoTimeFilterDuplicateData(String aid,String tvid,String cid,long duration){

        //是脏数据则不添加任务，不是再添加新任务执行
        if (!checkIsDirtyData(aid, tvid, cid, duration)) {
           lastCurruntPid = curruntPid;
           lastAid = aid;
           lastTvid = tvid;
           lastCid = cid;
           lastDuration = duration;
           // The save is handed to JobManagerUtils as a PlayerJob rather than run inline in the
           // caller.
           JobManagerUtils.addJob(new PlayerJob(500) {
                @Override
                public Object onRun(Object... params) throws Throwable {
                    if(mContext!=null) {
                        saveUserVideoTime(aid,tvid,cid,duration);
                        PlayerSdkLog.d("JobStats", "save time= " + duration / 1000);
                    }
                    return null;
                }
            });
        }
    }

    public void saveVideoEndData(String aid, String tvid, String cid, long duration, String pid) {
        // Without a pid nothing is cached, because the pid is the key used to replace and delete
        // records.
        if(TextUtils.isEmpty(pid)){
            return;
        }
        JSONObject object = generateEndInfoObject(aid, tvid, cid, duration, pid);
        String endDataStr = SharedPrefs.getFileString(mContext,
                "qy_media_player_statistic_sdk_end_data",
                "", "qy_media_player_statistic_sdk_sp_file");
        JSONArray sendArray = new JSONArray();
        if (TextUtils.isEmpty(endDataStr)) {
            sendArray.put(object);
        } else {
            JSONArray endDataArray;
            try {
                endDataArray = new JSONArray(endDataStr);
                // Any older record with the same pid is dropped and the new one is appended; for
                // example, cached [{pid:a,duration:"10"}] saved again for pid a with 30 becomes
                // [{pid:a,duration:"30"}].
                for (int i = 0; i < endDataArray.length(); i++) {
                    JSONObject itemJson = endDataArray.optJSONObject(i);
                    if (!itemJson.optString("pid", "").equals(pid)) {
                        sendArray.put(itemJson);
                    }
                }
                sendArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPrefs.putFileStringCommit(mContext, "qy_media_player_statistic_sdk_end_data",
                sendArray.toString(), "qy_media_player_statistic_sdk_sp_file", true);
    }


    public void videoEndAndSendData(String aid, String tvid, String cid, long duration) {
        // Sends the end event under the id created at videoStart, so the start and end events
        // share a pid.
        SdkInitializer.sendEventWithDuration(mContext, aid,
                tvid, "" + cid, curruntPid,
                duration, SdkInitializer.getDeviceId(mContext),
                SdkInitializer.getDeviceFingerprint(mContext));
        // The id is marked as sent and its cached copy removed, so neither videoEndSave nor
        // processUpLoadSavedEndData sends it a second time.
        sPIdSet.add(curruntPid);
        // 删除掉pid相关的本地缓存数据
        deleteSentEndData(curruntPid);
        saveUserVideoTimeFilterDuplicateData(aid,tvid,cid,duration);
    }

    public void videoEndSave(String aid, String tvid, String cid, long duration) {
        // A pause after the end event was sent does not cache the play again.
        if (!sPIdSet.contains(curruntPid)) {
            saveVideoEndData(aid, tvid, cid, duration, curruntPid);
        }
    }

    public void videoStart(String aid, String tvid, String cid) {
        // The new pid is created before the start event is sent, so the event carries it.
        initNewCurruntPlayPid(tvid);
        SdkInitializer.sendEvent(mContext, aid,
                tvid, "" + cid, curruntPid,
                SdkInitializer.getDeviceId(mContext),
                SdkInitializer.getDeviceFingerprint(mContext));
    }
}
