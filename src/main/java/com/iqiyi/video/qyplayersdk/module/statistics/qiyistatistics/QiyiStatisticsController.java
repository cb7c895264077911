/*
 * Receives player statistics events, dispatches them by type code to the begin, pause, end and
 * upload handlers, and forwards the tvid, album id and cid taken from PlayerInfo to a lazily
 * created QiYIStatisticsImpl. The upload flag is read from the config only when a play begins, and
 * the pause and end handlers reuse that value. The end and pause handlers do nothing until a begin
 * or upload event has created the implementation.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qiyistatistics;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.module.statistics.IStatisticsEventObserver;
import com.iqiyi.video.qyplayersdk.module.statistics.event.ActivityPauseStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.BeginPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.EndPlayVideoStatisticsEvent;
import com.iqiyi.video.qyplayersdk.module.statistics.event.IStatisticsEvent;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;

public class QiyiStatisticsController implements IStatisticsEventObserver {
    private static final String TAG = "{QiyiStatisticsController}";


    private Context mContext;
    private QiYIStatisticsImpl mQiyiStatistics;
    /**
     * Starts true and is refreshed from mConfig at each begin-play event.
     */
    private boolean mIsNeedUpload = true;
    /**
     * Replaced by updateConfig; a new config only takes effect at the next begin-play event.
     */
    private QYPlayerStatisticsConfig mConfig = QYPlayerStatisticsConfig.getDefault();

    public QiyiStatisticsController(Context context) {
        this.mContext = context;
    }

    public void onBeginPlayVideo(PlayerInfo curPlayerInfo) {
        mIsNeedUpload = mConfig.isNeedUploadQiyi();
        if (!mIsNeedUpload) {
            PlayerSdkLog.v("PLAY_SDK_ST", TAG, "doesn't need upload qiyiStatistics onBeginPlayVideo.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(curPlayerInfo);
        String aid = PlayerInfoUtils.getAlbumId(curPlayerInfo);
        // The cid is turned into a string by concatenation before it is passed on.
        String cid = "" + PlayerInfoUtils.getCid(curPlayerInfo);

        PlayerSdkLog.v("PLAY_SDK_ST", TAG, "notify qiyistatistics begin play video.");

        // Created once and reused across plays, so curruntPid and the duplicate-check snapshot
        // carry over between videos.
        if (mQiyiStatistics == null) {
            mQiyiStatistics = new QiYIStatisticsImpl(mContext);
        }
        mQiyiStatistics.videoStart(aid, tvId, cid);
    }

    public void onEndPlayVideo(PlayerInfo curPlayerInfo, long realPlayDuration) {
        if (!mIsNeedUpload) {
            PlayerSdkLog.v("PLAY_SDK_ST", TAG, "doesn't need upload qiyiStatistics onEndPlayVideo.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(curPlayerInfo);
        String aid = PlayerInfoUtils.getAlbumId(curPlayerInfo);
        String cid = "" + PlayerInfoUtils.getCid(curPlayerInfo);

        PlayerSdkLog.v("PLAY_SDK_ST", TAG, "notify qiyistatistics play video finish. realPlayDuration=", realPlayDuration);

        // An end event that arrives before any begin or upload event is ignored.
        if (mQiyiStatistics != null) {
            mQiyiStatistics.videoEndAndSendData(aid, tvId, cid, realPlayDuration);
        }
    }

    public void onActivityPause(PlayerInfo curPlayerInfo, long realPlayDuration) {
        if (!mIsNeedUpload) {
            PlayerSdkLog.v("PLAY_SDK_ST", TAG, "doesn't need save qiyiStatistics onActivityPause.");
            return;
        }

        String tvId = PlayerInfoUtils.getTvId(curPlayerInfo);
        String aid = PlayerInfoUtils.getAlbumId(curPlayerInfo);
        String cid = "" + PlayerInfoUtils.getCid(curPlayerInfo);
        if (mQiyiStatistics != null) {
            PlayerSdkLog.v("PLAY_SDK_ST", TAG, "save qiyistatistics data because of Activity Pause. realPlayDuration=", realPlayDuration);
            // Only caches the data; the actual send happens later through
            // processUpLoadSavedEndData.
            mQiyiStatistics.videoEndSave(aid, tvId, cid, realPlayDuration);
        }
    }

    public void updateConfig(QYPlayerStatisticsConfig config) {
        mConfig = config;
    }

    @Override
    public void notifyStatisticsEvent(IStatisticsEvent event) {
        // Codes handled are 200 begin, 1400 pause, 2300 end and 100 upload of saved data; any
        // other type is ignored. Each cast assumes the event class matches its code.
        switch (event.getStatisticsEventType()) {
            // 开始播放
            case 200:
                BeginPlayVideoStatisticsEvent beginPlayVideoStatisticsEvent = (BeginPlayVideoStatisticsEvent) event;
                onBeginPlayVideo(beginPlayVideoStatisticsEvent.getPlayerInfo());
                break;
            // Activity暂停
            case 1400:
                ActivityPauseStatisticsEvent activityPauseStatisticsEvent = (ActivityPauseStatisticsEvent) event;
                onActivityPause(activityPauseStatisticsEvent.getPlayerInfo(), activityPauseStatisticsEvent.getRealPlayDuration());
                break;
            // 结束播放
            case 2300:
                EndPlayVideoStatisticsEvent endPlayVideoStatisticsEvent = (EndPlayVideoStatisticsEvent) event;
                onEndPlayVideo(endPlayVideoStatisticsEvent.getPlayerInfo(), endPlayVideoStatisticsEvent.getRealPlayDuration());
                break;
            // 上传上次未发送的数据
            case 100:
                uploadLastStatisticsIfNecessary();
                break;
        }
    }

    /**
     * Runs whatever the value of mIsNeedUpload, and may create the implementation before any play
     * has begun.
     */
    public void uploadLastStatisticsIfNecessary() {
        if (mQiyiStatistics == null) {
            mQiyiStatistics = new QiYIStatisticsImpl(mContext);
        }
        PlayerSdkLog.v("PLAY_SDK_ST", TAG, "send not yet upload statistics.");
        mQiyiStatistics.processUpLoadSavedEndData();
    }
}
