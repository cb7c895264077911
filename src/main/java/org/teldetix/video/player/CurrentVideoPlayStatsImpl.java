/*
 * Holds the mutable state of the current playback: position, timing, player status, identifiers,
 * flags and the current MovieSource. Nearly all members are plain getters and setters.
 * setBrightness clamps its input, and the player-status accessors log each read and write. reset
 * returns many fields to defaults between videos and reloads the user rate type from shared
 * preferences. Several fields keep their values across reset.
 */
package org.teldetix.video.player;

import org.velreren.android.corejar.QYVideoLib;
import logging.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.MovieSource;

public class CurrentVideoPlayStatsImpl {
	/**
	 * Public, so callers can change it directly without going through setPosition. reset does not
	 * clear it.
	 */
	public long position;
	private long seekPosition;	
	private long loadDuration;
	private long bufferedBytes;
	/**
	 * Starts at GETADDR. reset does not change the status, so the last status set survives it.
	 */
	private PlayerStatusChangeListener.PlayerStatus playerStatus = PlayerStatusChangeListener.PlayerStatus.GETADDR;
	
	private boolean adShowing;
	private boolean autoPlay = false;
	private boolean buffering;
	private boolean error;
	private boolean inited;
	private boolean prepared = false;
	private boolean cached;
	private boolean fromCache;
	private boolean dirty;
	/**
	 * Not cleared by reset, so the retry count carries over to the next video unless it is set
	 * explicitly.
	 */
	private int retryTimes;
	private boolean locked;
	private boolean enabled;
	private boolean live;	
	/**
	 * reset leaves this flag as it is, along with prepared, cached, dirty and autoPlay.
	 */
	private boolean paused;
	
	private boolean seeking = false;
	/**
	 * selectedIndex starts at -1 and is not touched by reset. lastIndex is set to -1 in the
	 * constructor and again by reset.
	 */
	private int selectedIndex = -1, lastIndex;	
	private boolean requesting;	
	private boolean completed;
	private boolean vip;
	private boolean vipPlay;
	private boolean preview;
	private boolean offline;	// 离线播放
	private MovieSource videoInfo;
	private int quality;
	private int playCount, errorCode;
	/**
	 * Default of 4, the same value reset passes as the fallback when no preference is stored.
	 */
	private int userRateType = 4;
	private long duration;
	private long startTime;
	/**
	 * Starts at 1, but reset sets it to 0, so a fresh instance and a reset instance differ here.
	 */
	private int playMode = 1;
	/**
	 * Starts at -1000, while reset sets it to 0.
	 */
	private long lastTimestamp = -1000;
	private String tvId, albumId, pageUrl;
	private boolean adSkipped;
	private boolean resumable = true;
	private int switchCount;
	private String title = "";
	/**
	 * Starts as UNKOWN and survives reset, as do title and switchCount.
	 */
	private CurrentPlayType playType = CurrentPlayType.UNKOWN;	// 播放源类型
	
	/**
	 * Reassigns the defaults most fields already get from their declarations. It leaves playMode
	 * at 1, lastTimestamp at -1000 and userRateType at 4, unlike reset.
	 */
	public CurrentVideoPlayStatsImpl() {
		requesting = false; 
		completed = false;
		inited = false;
		error = false;
		enabled = true;
		dirty = false;
		cached = false;
		fromCache = false;
		locked = false;
		live = false;
		lastIndex = -1;
		seeking = false;
		retryTimes = 0;
		prepared = false;
		paused = false;
		adShowing = false;
		videoInfo = null;
		quality = 0;
		vipPlay = false;
		preview = false;
		offline = false;
		resumable = true;
		switchCount = 0;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public boolean isPaused() {
		return paused;
	}
	
	public long getBufferedBytes() {
		return bufferedBytes;
	}
	public void setBufferedBytes(long bufferedBytes) {
		this.bufferedBytes = bufferedBytes;
	}
	public boolean isFromCache() {
		return fromCache;
	}
	public boolean isCompleted() {
		return completed;
	}
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}
	public boolean isRequesting() {
		return requesting;
	}
	public void setRequesting(boolean requesting) {
		this.requesting = requesting;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public int getPlayCount() {
		return playCount;
	}
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	public int getLastIndex() {
		return lastIndex;
	}
	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}
	public boolean isSeeking() {
		return seeking;
	}
	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
	}
	public PlayerStatusChangeListener.PlayerStatus getPlayerStatus() {
		// Every read writes a debug log line, so calling this in a tight loop floods the log.
		DebugLog.d("qiyippsplay", "获取当前播放状态 ：mCurrentPlayerStatus = " + playerStatus);
		return playerStatus;
	}
	public void setPlayerStatus(PlayerStatusChangeListener.PlayerStatus playerStatus) {
		DebugLog.d("qiyippsplay", "设置当前播放状态 ：mPlayerStatus = " + playerStatus);
		this.playerStatus = playerStatus;
	}	
	public int getPlayMode() {
		return playMode;
	}
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getSeekPosition() {
		return seekPosition;
	}
	public void setSeekPosition(long seekPosition) {
		this.seekPosition = seekPosition;
	}
	public boolean isInited() {
		return inited;
	}
	public void setInited(boolean inited) {
		this.inited = inited;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	public int getRetryTimes() {
		return retryTimes;
	}
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	public boolean isError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}
	public boolean isPrepared() {
		return prepared;
	}
	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
	}
	public int getUserRateType() {
		return userRateType;
	}
	public void setUserRateType(int userRateType) {
		this.userRateType = userRateType;
	}
	public long getPosition() {
		return position;
	}
	public void setPosition(long position) {
		this.position = position;
	}
	public long getLastTimestamp() {
		return lastTimestamp;
	}
	public void setLastTimestamp(long lastTimestamp) {
		this.lastTimestamp = lastTimestamp;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public String getTvId() {
		return tvId;
	}
	public void setTvId(String tvId) {
		this.tvId = tvId;
	}
	public boolean isAdShowing() {
		return adShowing;
	}
	public void setAdShowing(boolean adShowing) {
		this.adShowing = adShowing;
	}
	public boolean isBuffering() {
		return buffering;
	}
	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}
	public long getLoadDuration() {
		return loadDuration;
	}	
	public MovieSource getVideoInfo() {
		return videoInfo;
	}
	public void setVideoInfo(MovieSource videoInfo) {
		this.videoInfo = videoInfo;
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	public boolean isLive() {
		return live;
	}
	public void setLive(boolean live) {
		this.live = live;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}	
	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setAdSkipped(boolean adSkipped) {
		this.adSkipped = adSkipped;
	}
	public boolean isVip() {
		return vip;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	public CurrentPlayType getPlayType() {
		return playType;
	}
	public void setPlayType(CurrentPlayType playType) {
		this.playType = playType;
	}	
	
	/**
	 * Starts at 1 and is not touched by reset.
	 */
	private int brightness = 1;
	public int getBrightness() {
		return brightness;
	}
	
	public void setBrightness(int brightness) {
		// Negative input is clamped to 0, for example -5 is stored as 0. There is no upper bound,
		// so 300 is stored as given.
		this.brightness = brightness < 0 ? 0 : brightness;
	}
	
	public boolean isVipPlay() {
		return vipPlay;
	}
	public void setVipPlay(boolean vipPlay) {
		this.vipPlay = vipPlay;
	}
	public boolean isPreview() {
		return preview;
	}
	public void setPreview(boolean preview) {
		this.preview = preview;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getSwitchCount() {
		return switchCount;
	}
	public void setSwitchCount(int switchCount) {
		this.switchCount = switchCount;
	}
	public void setResumable(boolean resumable) {
		this.resumable = resumable;		
	}
	public boolean isResumable() {
		return resumable;
	}
	public boolean isOffline() {
		return offline;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Clears identifiers, timing and most flags for the next video. Position, buffered bytes,
	 * selected index, retry count, play type, title, brightness and the paused and prepared flags
	 * are left unchanged.
	 */
	public void reset() {
		startTime = 0;
		playMode = 0;
		playCount = 0;
		errorCode = 0;
		lastTimestamp = 0;
		seekPosition = 0;
		
		lastIndex = -1;
		quality = 0;	
		duration = 0;
		
		pageUrl = null;
		albumId = null;
		tvId = null;
		videoInfo = null;
		adShowing = false;
		
		buffering = false;
		live = false;
		error = false;
		adSkipped = false;
		
		inited = false;
		locked = false;
		seeking = false;
		enabled = true;
		vip = false;
		vipPlay = false;
		preview = false;
		requesting = false;
		completed = false;
		resumable = true;
		
		// Reads the stored rate type through the global context and uses 4 when nothing is stored,
		// so the value after reset can differ from the constructor's 4.
		userRateType = SharedPreferencesFactory.getUserCurrentRateType(QYVideoLib.s_globalContext, 4);
	}

	/**
	 *  当前播放类型
	 */
	public enum CurrentPlayType {
		UNKOWN,	// 未知
		EPISODE,	// 单片
		ALBUMSERIES,	// 专辑剧集
		ARROUNDVIDEO,	// 周边视频
		GUESSYOULIKE,	// 猜你喜欢
		FOCUS,
		EDUCATION_PLAN	// 教育学程
	}
}
