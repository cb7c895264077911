/*
 * Keeps mutable playback flags and counters, with a separate object per player id. getInstance
 * creates that object the first time an id is asked for, keeps it in a static map, and returns the
 * same object on every later call for that id. resetSome clears only position and play-state
 * fields; the VIP rate click, download rate and notify/ignore flags carry over to whatever plays
 * next.
 */
package org.teldetix.video.data;

import android.support.v4.util.ArrayMap;

/**
 * 当前播放状态。
 */
public class CurrentVideoPlayStats {

    /**
     * Cache from player id to stats. Each id maps to its own instance, so player ids do not share
     * state.
     */
    private static final ArrayMap<Integer, CurrentVideoPlayStats> instances = new ArrayMap<>();
    private int duration;
    private int currentDownloadRate;
    private int currentPosition;
    /**
     * Starts at -1 rather than 0, and resetSome does not restore it, so the value set for one
     * video stays until setVipRateClick is called again.
     */
    private int vipRateClick = -1;
    private boolean hasPlay;
    private boolean playing;
    /**
     * Per-player flag; resetSome leaves it unchanged.
     */
    private boolean ignoreNetStatus; // 播放时是否忽略网络状态
    private boolean noticeExternalAfterGetAlbum; // 获取专辑信息后是否通知外部
    private boolean userRequestPause;

    private CurrentVideoPlayStats() {
    }

    public int getVipRateClick() {
        return vipRateClick;
    }

    public void setVipRateClick(int vipRateClick) {
        this.vipRateClick = vipRateClick;
    }

    public boolean isUserRequestPause() {
        return userRequestPause;
    }

    public void setUserRequestPause(boolean userRequestPause) {
        this.userRequestPause = userRequestPause;
    }

    /**
     * 获取当前视频的播放位置，重置后为0
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 获取专辑信息后是否通知外部
     */
    public boolean isNoticeTheExternalAfterGetAlbum() {
        return noticeExternalAfterGetAlbum;
    }

    public void setNoticeTheExternalAfterGetAlbum(boolean noticeExternalAfterGetAlbum) {
        this.noticeExternalAfterGetAlbum = noticeExternalAfterGetAlbum;
    }

    public int getCurrentDownloadRate() {
        return currentDownloadRate;
    }

    /**
     * 设置当前视频的下载码率。
     */
    public void setCurrentDownloadRate(int currentDownloadRate) {
        this.currentDownloadRate = currentDownloadRate;
    }

    public boolean isNeedIgnorNetStatus() {
        return ignoreNetStatus;
    }

    public void setNeedIgnorNetStatus(boolean ignor) {
        this.ignoreNetStatus = ignor;
    }

    public boolean hasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Clears duration, position, hasPlay, playing and userRequestPause. vipRateClick,
     * currentDownloadRate, ignoreNetStatus and noticeExternalAfterGetAlbum are left as they were.
     */
    public void resetSome() {
        duration = 0;
        currentPosition = 0;
        hasPlay = false;
        playing = false;
        userRequestPause = false;
    }

    /**
     * Looks up the cache and, on a miss, creates and stores a new object. The map keeps it for the
     * id, and no method here removes an entry.
     */
    public static CurrentVideoPlayStats getInstance(int playerId) {
        CurrentVideoPlayStats stats = instances.get(playerId);
        if (null == stats) {
            stats = new CurrentVideoPlayStats();
            instances.put(playerId, stats);
        }

        return stats;
    }

    private static class StatsHolder {
        private static final CurrentVideoPlayStats instance = new CurrentVideoPlayStats();
    }
}
