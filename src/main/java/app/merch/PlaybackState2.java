/*
 * Holds mutable playback flags and counters for one player, shared per integer id through a static
 * cache. getOrCreate returns the same instance for the same id, and because the constructor is
 * private it is the only way to get one. Nothing here removes an entry from the cache, so state
 * set by one caller is seen by every later caller with that id until it is changed. reset clears
 * only part of the state. advanceAndCheckTimeout combines the tick counter with duration to decide
 * when a threshold is reached.
 */
package app.merch;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放状态数据类
 */
public class PlaybackState2 {
    /**
     * Keyed by the id passed to getOrCreate; each id maps to one instance for as long as the class
     * is loaded.
     */
    private static final Map<Integer, PlaybackState2> cache = new HashMap<>();

    /**
     * Despite its name, this works as a tick counter: advanceAndCheckTimeout adds one per call and
     * setElapsedMillis overwrites it. reset leaves it unchanged.
     */
    private long currentTimeMillis = 0;    // 当前播放时间

    private int duration;          // 视频总时长
    /**
     * Stays -1 until setPlaybackPosition is called. It is separate from position, which holds the
     * saved bit rate.
     */
    private int playbackPosition = -1;   // 当前播放位置

    private boolean isPaused;          // 是否暂停
    private boolean isMuted;           // 是否静音
    private boolean isLocked;          // 是否锁定
    private boolean isPrepared;        // 是否准备好
    private boolean isCompleted;       // 是否播放完成
    private boolean isStarted;         // 是否已开始播放
    private boolean isBuffering;       // 是否缓冲中
    private boolean isFullscreen;      // 是否全屏
    private boolean isLive;           // 是否为直播
    private boolean isSeeking;         // 是否为拖动
    private boolean isReady;           // 播放是否准备就绪
    private boolean isEnded;           // 是否结束
    private int errorCode;
    private int retryCount;
    private int position = -1;         // 保存的码率，-1 表示没有
    private boolean isPreloaded;       // 是否已预加载
    private boolean isHeld;            // 是否被挂起（锁屏时由锁屏播放接管）
    private boolean isLocalPlay;       // 是否播放本地视频
    private boolean isStartChecked;    // 起播检查是否已做
    private boolean isPlayRequested;   // 是否已请求播放
    private boolean isPauseRequested;  // 是否已请求暂停
    private boolean needsInfoRefresh;  // 是否需要刷新播放信息
    private boolean isMovieStarted;    // 正片是否已开始
    private boolean isFirstStart;      // 是否已首次起播
    private boolean needsResume;       // 回到前台时是否需要续播
    private boolean isNetworkTipIgnored; // 是否已忽略流量提示

    public static PlaybackState2 getOrCreate(int id) {
        Map<Integer, PlaybackState2> map = cache;
        // The first call for an id creates and stores a fresh state. For example, two calls to
        // getOrCreate(7) return the same object, so a change made through the first result shows
        // through the second.
        PlaybackState2 state = map.get(id);
        if(state==null) {
            state=new PlaybackState2();
            map.put(id,state);
        }
        return state;
    }


    private PlaybackState2() {
        // After construction, duration is 0, playbackPosition and position are -1, and every flag
        // is false; the explicit assignments match the field defaults.
        reset();
        isStarted=false;
        isCompleted=false;
        playbackPosition = -1;
        duration = 0;
    }


    /**
     * 重置状态
     */
    public void reset() {
        // Clears only duration, lock, mute, pause, prepared and retry count. isStarted,
        // isCompleted, both positions, the tick counter and the other flags keep their values, so
        // a caller wanting a full clear must set those itself.
        duration = 0;
        isLocked = false;
        isMuted = false;
        isPaused = false;
        isPrepared = false;
        retryCount = 0;
    }


    public void setEnded(boolean ended) {
        isEnded = ended;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public void setSeeking(boolean seeking) {
        isSeeking = seeking;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    public void setStarted(boolean started) {
        isStarted = started;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

        public void setPlaybackPosition(int position) {
        playbackPosition = position;
    }

    /**
     * 计数加一，并判断是否达到 duration * 2 / 3000
     */
    public boolean advanceAndCheckTimeout() {
        // With duration 0 the call returns false without advancing the counter, so ticks only
        // count once a duration is set.
        if (duration == 0) return false;
        currentTimeMillis += 1;
        // The threshold is duration*2/3000 as a float. For example, duration 6000 gives 4.0, so
        // starting from a counter of 0 the fourth call is the first to return true. Later calls
        // stay true until setElapsedMillis lowers the counter. A negative duration returns true on
        // the first call.
        return currentTimeMillis >= duration *2/ 3000.f;
    }


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * A new duration moves the threshold at once for the existing counter, and 0 stops
     * advanceAndCheckTimeout from counting.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setBuffering(boolean buffering) {
        isBuffering = buffering;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }


    public void setElapsedMillis(long elapsedMillis) {
        this.currentTimeMillis = elapsedMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getDuration() {
        return duration;
    }

    public long getElapsedMillis() {
        return currentTimeMillis;
    }

    public int getPlaybackPosition() {
        return playbackPosition;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isEnded() {
        return isEnded;
    }

    public boolean isBuffering() {
        return isBuffering;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isSeeking() {
        return isSeeking;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isPreloaded() {
        return isPreloaded;
    }

    public boolean isHeld() {
        return isHeld;
    }

    public void setLocalPlay(boolean localPlay) {
        isLocalPlay = localPlay;
    }

    public void setStartChecked(boolean startChecked) {
        isStartChecked = startChecked;
    }

    public boolean isStartChecked() {
        return isStartChecked;
    }

    public void setPlayRequested(boolean playRequested) {
        isPlayRequested = playRequested;
    }

    public void setPauseRequested(boolean pauseRequested) {
        isPauseRequested = pauseRequested;
    }

    public void setNeedsInfoRefresh(boolean needsInfoRefresh) {
        this.needsInfoRefresh = needsInfoRefresh;
    }

    public boolean needsInfoRefresh() {
        return needsInfoRefresh;
    }

    public void setMovieStarted(boolean movieStarted) {
        isMovieStarted = movieStarted;
    }

    public void setFirstStart(boolean firstStart) {
        isFirstStart = firstStart;
    }

    public boolean isFirstStart() {
        return isFirstStart;
    }

    public boolean needsResume() {
        return needsResume;
    }

    public boolean isNetworkTipIgnored() {
        return isNetworkTipIgnored;
    }

    public void setNetworkTipIgnored(boolean networkTipIgnored) {
        this.isNetworkTipIgnored = networkTipIgnored;
    }

    /**
     * Playing: started, and neither paused nor completed.
     */
    public boolean isPlaying() {
        // Buffering and seeking are not checked, so a player that is buffering still counts as
        // playing.
        return isStarted && !isPaused && !isCompleted;
    }

    /**
     * The bit rate saved for the next play, -1 when none is saved.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
