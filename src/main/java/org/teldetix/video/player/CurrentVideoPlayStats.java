/*
 * Holds per-playback state for a video player, one instance per integer key kept in a static map.
 * Callers get the instance for a key through getInstance, which creates it on first request and
 * records that key as the current one. The state is then read and written through getters, setters
 * and two public fields. The constructor sets each field's starting value, and reset returns a
 * subset of progress and flag fields to defaults, some of which differ from the constructor's.
 */
package org.teldetix.video.player;

import java.util.HashMap;

public class CurrentVideoPlayStats {
	/**
	 * Still in use: a new instance starts with playType set to UNKOWN.
	 */
	@Deprecated
	public static enum CurrentPlayType {
		UNKOWN, EPISODE, ALBUMSERIES, ARROUNDVIDEO, GUESSYOULIKE, FOCUS, EDUCATION_PLAN, PAOPAO_VIDEO_LIST, BASE_SHARE_VIDEO_IN_FEED, MULTI_CAMERA, BIG_PLAY_HOT;
	}

	public static enum CurrentPlayGradeMovieState {
		PRE_GRADE_PLAY_START, PRE_GRADE_PLAY_FINSH, PRE_GRADE_PLAY_UNKNOW;
	}

	public enum LoginStatus {
		DEFAULT, LOGIN, UNLOGIN;
	}

	/**
	 * Registry shared by all callers; getInstance fills it lazily, one instance per key.
	 */
	private static final HashMap<Integer, CurrentVideoPlayStats> playStatsByKey = new HashMap<Integer, CurrentVideoPlayStats>();

	/**
	 * The key most recently passed to getInstance; it is static, so it tracks the last lookup
	 * across all keys.
	 */
	private static int currentKey = 0;

	private boolean isAutoPlay;

	private boolean isDolby;

	private boolean isFirstFrameShown = false;
	
	private boolean isPlayingAd;
	private boolean isVoiceEnabled;
	private boolean isTriggered;

	/**
	 * Synchronized on the class, so two threads asking for the same new key get one shared
	 * instance. For example, getInstance(3) creates and stores an instance on the first call, and
	 * a second getInstance(3) returns that same object.
	 */
	public synchronized static CurrentVideoPlayStats getInstance(int key) {
		currentKey = key;
		if (playStatsByKey.get(currentKey) == null) {
			playStatsByKey.put(currentKey, new CurrentVideoPlayStats());
		}
		return playStatsByKey.get(currentKey);
	}

	public boolean isPlayingAd(){
		return isPlayingAd;
	}

	public boolean hasPlayed() {
		return hasPlayed;
	}

	public boolean isDolby() {
		return isDolby;
	}

	public boolean isTriggered() {
		return this.isTriggered;
	}

	public void setTriggered(boolean isTriggered) {
		this.isTriggered = isTriggered;
	}

	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * Returns -1000 on a fresh instance but 0 after reset, so callers comparing against either
	 * value must allow for both.
	 */
	public long getSeekPosition() {
		return seekPosition;
	}

	public void setSeekPosition(long seekPosition) {
		this.seekPosition = seekPosition;
	}

	public boolean isAdShown() {
		return isAdShown;
	}

	public void setAdShown(boolean isAdShow) {
		this.isAdShown = isAdShow;
	}

	public boolean isPreviewShown() {
		return isPreviewShown;
	}

	public void setPreviewShown(boolean isPreviewShown) {
		this.isPreviewShown = isPreviewShown;
	}

	public CurrentPlayType getPlayType() {
		return playType;
	}

	public void setPlayType(CurrentPlayType playType) {
		this.playType = playType;
	}

	public boolean isFullscreen() {
		return isFullscreen;
	}

	public void setFullscreen(boolean isFullscreen) {
		this.isFullscreen = isFullscreen;
	}

	public long getDuration() {
		return duration;
	}

	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	public void setCacheSize(long zcSize) {
		this.cacheSize = zcSize;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * Only the listed fields change; hasPlayed, isPreviewShown, playType, isFullscreen, albumId,
	 * the error and retry counts, cacheSize, sourceType, sessionId, isDolby, isPlayingAd and the
	 * grade movie state keep their values. seekPosition becomes 0 and playMode 0, while the
	 * constructor uses -1000 and 1.
	 */
	public void reset() {
		playPosition = 0;
		playMode = 0;
		episodeIndex = 0;
		sequence = 0;
		playCount = 0;
		seekPosition = 0;
		startTime = 0;
		bufferCount = 0;
		duration = 0;
		tvId = null;
		isVipVideo = false;
		isFinished = false;
		isAdShown = false;
		isBuffering = false;
		isLive = false;
		hasPendingSeek = false;
		isTriggered = false;
		isSwitching = false;
		// Unlike the other flags here, auto play is restored to true, matching the constructor.
		isAutoPlay = true;
		isVoiceEnabled = false;
		isCompleted = false;
		isGradeSubmitted = false;
		isGradeShown = false;
		loginStatus = LoginStatus.DEFAULT;
		isLoginChecked = false;
		isRecording = false;
	}
	
	public boolean isGradeSubmittedFlag(){
		return this.isGradeSubmitted;
	}
	
	public boolean isPreGradeStarted(){
		return this.isPreGradeStarted;
	}
	private boolean hasPlayed;
	private boolean isAdShown;
	private boolean isPreviewShown;
	private CurrentPlayType playType;
	private boolean isFullscreen;
	private boolean isCompleted;
	private long startTime;
	private boolean isVipVideo;
	private boolean isFinished;
	private String albumId;
	private String tvId;
	private long duration;
	private long seekPosition;
	private boolean hasPendingSeek;
	private int lastErrorCode;
	private int retryCount;
	private int errorCount;
	private long playPosition;
	private int episodeIndex;
	private boolean isLive;
	private int playMode;
	private boolean isBuffering;
	private int bufferCount;
	private long bufferDuration;
	private boolean isDownloaded;
	private String sessionId;
	private long cacheSize;
	private int sourceType;
	private boolean isRecording;
	private boolean isSkipped;
	private boolean isMinimized;
	private boolean isSharing;
	private boolean isGradeSubmitted;
	private boolean isGradeShown;
	private CurrentPlayGradeMovieState gradeMovieState;
	private boolean isPreGradeStarted;
	private LoginStatus loginStatus;
	private boolean isLoginChecked;
	private int stateCode;

	/**
	 * Set only by this initializer; neither the constructor nor reset touches volumeLevel or
	 * currentSegment.
	 */
	private int volumeLevel = 100;
	private int currentSegment = -1;
	/**
	 * Public, so callers can write playCount and isSwitching directly without a setter; reset
	 * zeroes playCount and clears isSwitching.
	 */
	public int playCount;
	private int sequence;
	public boolean isSwitching;

	/**
	 * Counters, times and positions start at 0 except seekPosition at -1000, while lastErrorCode,
	 * retryCount, cacheSize and sourceType start at -1 and playMode at 1.
	 */
	public CurrentVideoPlayStats() {
		hasPlayed = false;
		isFinished = false;
		isAdShown = false;
		isPreviewShown = false;
		playType = CurrentPlayType.UNKOWN;
		isFullscreen = false;

		startTime = 0L;
		isVipVideo = false;
		isVoiceEnabled = false;
		tvId = null;
		albumId = null;
		duration = 0L;

		seekPosition = -1000L;
		hasPendingSeek = false;
		lastErrorCode = -1;
		retryCount = -1;
		errorCount = 0;
		isTriggered = false;
		playPosition = 0L;
		episodeIndex = 0;
		isLive = false;
		playCount = 0;
		sequence = 0;
		playMode = 1;
		isBuffering = false;
		bufferCount = 0;
		bufferDuration = 0L;

		isDownloaded = false;
		sessionId = "";
		cacheSize = -1L;
		sourceType = -1;

		isRecording = false;
		isAutoPlay = true;
		isSwitching = false;
		isSkipped = false;
		isMinimized = false;
		isSharing = false;
		isGradeSubmitted = false;
		isGradeShown = false;
		gradeMovieState = CurrentPlayGradeMovieState.PRE_GRADE_PLAY_UNKNOW;
		isPreGradeStarted = false;
		loginStatus = LoginStatus.DEFAULT;
		isLoginChecked = false;
		stateCode = 0;
		isDolby = false;
		isPlayingAd = false;
		isCompleted = false;
	}
}
