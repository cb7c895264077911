package com.iqiyi.video.qyplayersdk.adapter;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.playrecord.exbean.RC;

/**
 * 播放记录适配器：读取一个视频的播放记录，判断是否应保存，并保存当
 * 前播放进度
 */
public interface IPlayerRecordAdapter {
    RC retrievePlayerRecord(PlayData playData);

    boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration);

    boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration, QYPlayerRecordConfig config, int syncRcCommand, boolean isHandUp);

    boolean isSaveRC(PlayerInfo playerInfo, long playTimeMs, String rpt, int totalDuration, QYPlayerRecordConfig config, int syncRcCommand, boolean isHandUp, boolean ignoreRpt);

    int getPlayTimeForSaveRC(PlayerInfo playerInfo);

    void savePlayerRecord(String iconUrl, PlayerInfo playerInfo, long playTimeMs, QYVideoInfo videoInfo, String nextTvid, int retryCount, String subId);

    void savePlayerRecord(boolean isOffline, String iconUrl, PlayerInfo playerInfo, long playTimeMs, QYVideoInfo videoInfo, String nextTvid, int retryCount, String subId, int vt);
}
