/*
 * Measures how long audio playback runs in each player mode and reports the totals as a qos
 * pingback. Player events (video change, pause, resume, activity exit and audio mode exit) call
 * flushDurations, which adds the time since the last checkpoint to the current mode's counter and
 * to the total. They then call reportAudioDuration, which sends the counters and zeroes them. The
 * session start, the video ids and the counters are mirrored into shared preferences, so
 * startAudioMode in a later run can report a session that never finished. A pause longer than one
 * minute ends the session through a delayed main-thread task.
 */
package audio

import android.os.Handler
import android.os.Looper
import app.pingback5.PingbackFactory
import app.player11.BackgroundAudioUtils
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper
import logging.DebugLog
import org.velreren.context.QyContext

object AudioDurationTracker {
    private val mTag: String = "AUDIO_DURATION"
    /**
     * Session start in epoch ms: 0 means it has not yet been read from preferences, -1 means no
     * running session, and a positive value is the moment counting began.
     */
    private var mStartTime: Long = 0
    private var mBgDuration: Long = 0
    private var mBgDesktopDuration: Long = 0
    private var mFgDuration: Long = 0
    private var mTotalDuration: Long = 0
    private var mTotalPauseDuration: Long = 0
    /**
     * Checkpoint of the last flush; 0 makes the next flush count from mStartTime instead.
     */
    private var mLastCheckTime: Long = 0
    /**
     * Epoch ms when the current pause began, or -1 while playing; flushDurations, onPlayerResume
     * and finishAudioSession move the gap into mTotalPauseDuration.
     */
    private var mPauseStartTime: Long = -1
    /**
     * Selects which counter flushDurations feeds; it is reset to foreground after each report.
     */
    private var mCurrentFgMode: Int = 0
    /**
     * True between onPlayerPause and the next resume or report; it keeps repeated pause callbacks
     * from restarting the pause clock.
     */
    private var mPoint100Paused: Boolean = false
    private var mCurrentTvId: String = ""
    private var mCurrentAid: String = ""
    private var mCurrentCid: String = ""

    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    /**
     * Runs one minute after a pause that is not resumed: it reports the counters and marks the
     * session ended, so a later resume starts a fresh session.
     */
    private val mDelayRunnable = Runnable {
        reportAudioDuration()
        setStartTime(-1)
    }

    /**
     * Stores the values in SP.
     */
    private fun saveLong(key: String, value: Long) {
        PlayerSPHelper.set(QyContext.getAppContext(), key, value, AUDIO_SP_NAME)
    }

    private fun getStoredLong(key: String, defaultValue: Long): Long {
        return PlayerSPHelper.get(QyContext.getAppContext(), key, defaultValue, AUDIO_SP_NAME)
    }

    private fun saveString(key: String, value: String) {
        PlayerSPHelper.set(QyContext.getAppContext(), key, value, AUDIO_SP_NAME)
    }

    private fun getStoredString(key: String, defaultValue: String): String {
        return PlayerSPHelper.get(QyContext.getAppContext(), key, defaultValue, AUDIO_SP_NAME)
    }

    /**
     * Start of audio mode.
     */
    @JvmStatic
    fun startAudioMode() { // load legacy data and deliver
        // A 0 here means the value has not been read in this process; a -1 already set in memory
        // skips the read.
        if (mStartTime == 0L) {
            mStartTime = getStoredLong(KEY_START_TIME, 0)
        }
        // A positive stored start means an earlier run ended without exitAudioMode or
        // finishAudioSession, so its persisted ids are restored and the report carries that
        // session's video.
        if (mStartTime > 0) {
            DebugLog.log(mTag, "send data from SP")
            mCurrentTvId = getStoredString(KEY_PLAYING_TVID, "")
            mCurrentAid = getStoredString(KEY_PLAYING_AID, "")
            mCurrentCid = getStoredString(KEY_PLAYING_CID, "")
            reportAudioDuration()
        }

        // Whether or not anything was reported, ids and start time are cleared in memory and
        // storage; counting starts again only when onVideoChanged or a resume sets a start time.
        mCurrentTvId = ""
        mCurrentAid = ""
        mCurrentCid = ""
        saveLong(KEY_START_TIME, -1)
        saveString(KEY_PLAYING_TVID, mCurrentTvId)
        saveString(KEY_PLAYING_AID, mCurrentAid)
        saveString(KEY_PLAYING_CID, mCurrentCid)
        mStartTime = -1
    }

    /**
     * End of an audio session.
     */
    @JvmStatic
    fun finishAudioSession() {
        val now = System.currentTimeMillis()
        // A pause still open at the end is closed here, since reportAudioDuration itself resets
        // the open pause without adding it.
        if (mPauseStartTime > 0) {
            // add the pause duration not yet counted
            mTotalPauseDuration += now - mPauseStartTime
            mPauseStartTime = -1
            saveLong(KEY_TOTAL_PAUSE_DURATION, mTotalPauseDuration)
        }
        reportAudioDuration()
        saveLong(KEY_START_TIME, -1)
        mStartTime = -1
    }

    private fun reportAudioDuration() { // read memory data, if 0 try SP data
        // Each counter uses its in-memory value and falls back to the stored one when memory holds
        // 0 or less, for example after a restart where only preferences survived.
        var bgDuration = mBgDuration
        if (bgDuration <= 0) {
            bgDuration = getStoredLong(KEY_BG_DURATION, 0)
        }
        var fgDuration = mFgDuration
        if (fgDuration <= 0) {
            fgDuration = getStoredLong(KEY_FG_DURATION, 0)
        }
        var bgDesktopDuration = mBgDesktopDuration
        if (bgDesktopDuration <= 0) {
            bgDesktopDuration = getStoredLong(KEY_BG_DESKTOP_DURATION, 0)
        }
        var totalDuration = mTotalDuration
        if (totalDuration <= 0) {
            totalDuration = getStoredLong(KEY_TOTAL_DURATION, 0)
        }
        var totalPauseDuration = mTotalPauseDuration
        if (totalPauseDuration <= 0) {
            totalPauseDuration = getStoredLong(KEY_TOTAL_PAUSE_DURATION, 0)
        }

        // All five must be at most SESSION_POINT_100 to skip, so total 800, foreground 800 and the
        // rest 0 sends nothing. This early return also skips the reset below, so those counters
        // carry over into the next report.
        if (bgDuration <= SESSION_POINT_100 && fgDuration <= SESSION_POINT_100 && bgDesktopDuration <= SESSION_POINT_100 && totalDuration <= SESSION_POINT_100 && totalPauseDuration <= SESSION_POINT_100) {
            DebugLog.log(mTag, "NOT delivering qos, ALL durations are invalid.")
            return
        } else {
            // deliver qos.
            DebugLog.logParts(
                mTag, "Delivering qos: "
                        + "total: ", totalDuration,
                ", foreground: ", fgDuration,
                ", background: ", bgDuration,
                ", desktop: ", bgDesktopDuration,
                ", paused: ", totalPauseDuration
            )
            // key5 reflects the background audio setting at send time, and key20 to key22 hold
            // whatever ids are current, which is why onVideoChanged reports before replacing them.
            PingbackFactory.createQos11(
                "plycomm", mapOf(
                    Pair("biztype", "111"),
                    Pair("key10", "audio_duration"),
                    Pair("key1", totalDuration.toString()), // 总时长
                    Pair("key2", fgDuration.toString()), // 前台时长
                    Pair("key3", bgDuration.toString()), // 后台时长
                    Pair("key4", bgDesktopDuration.toString()), // 桌面时长
                    Pair("key5", if (BackgroundAudioUtils.isBackgroundAudioEnabled()) "1" else "0"), // 0-未使用，1-已使用
                    Pair("key6", totalPauseDuration.toString()), // 总暂停时长
                    Pair("key20", mCurrentTvId), // tvid
                    Pair("key21", mCurrentAid), // albumId
                    Pair("key22", mCurrentCid)
                ), // channelId
                0
            )
                .setMaxRetry(5)
                .send()
        }

        // reset all durations
        mFgDuration = 0
        // After a send, memory and storage are zeroed, the mode returns to foreground, the
        // checkpoint is cleared so the next flush counts from mStartTime, and any open pause is
        // dropped without being added.
        mBgDuration = 0
        mBgDesktopDuration = 0
        mTotalDuration = 0
        mTotalPauseDuration = 0
        mCurrentFgMode = PLAYER_MODE_FOREGROUND
        mLastCheckTime = 0
        mPoint100Paused = false
        mPauseStartTime = -1
        saveLong(KEY_FG_DURATION, 0)
        saveLong(KEY_TOTAL_DURATION, 0)
        saveLong(KEY_BG_DURATION, 0)
        saveLong(KEY_BG_DESKTOP_DURATION, 0)
        saveLong(KEY_TOTAL_PAUSE_DURATION, 0)
    }


    /**
     * Computes time duration according exit mode at the point it's called while the previous stage
     * should be mLastCheckTime.
     */
    private fun flushDurations(update: Boolean) {
        // Worked example: start at 10_000 with no checkpoint, pause at 40_000 and a call at 70_000
        // gives a delta of 30_000 for the mode and the total, 30_000 for pause time, and a
        // checkpoint of 70_000.
        val from = if (mLastCheckTime <= 0) mStartTime else mLastCheckTime
        val now = System.currentTimeMillis()
        // With mStartTime at -1 and no check time there is no session, so nothing is counted.
        if (from <= 0) return
        // While paused, mode time is counted only up to the pause start.
        val delta = (if (mPauseStartTime > 0) mPauseStartTime else now) - from
        // The initial mode 0, or any value other than these three, matches no branch, so the delta
        // then counts only toward the total.
        when (mCurrentFgMode) {
            PLAYER_MODE_FOREGROUND -> {
                mFgDuration += delta
                if (update) saveLong(KEY_FG_DURATION, mFgDuration)
            }

            PLAYER_MODE_BACKGROUND -> {
                mBgDuration += delta
                if (update) saveLong(KEY_BG_DURATION, mBgDuration)
            }

            PLAYER_MODE_BG_DESKTOP -> {
                mBgDesktopDuration += delta
                if (update) saveLong(KEY_BG_DESKTOP_DURATION, mBgDesktopDuration)
            }
        }
        // Pause time is kept apart from the mode time, which stops at the pause start.
        if (mPauseStartTime > 0) {
            // Pause time is always written to storage here, even when update is false.
            mTotalPauseDuration += now - mPauseStartTime
            mPauseStartTime = -1
            saveLong(KEY_TOTAL_PAUSE_DURATION, mTotalPauseDuration)
        }
        mTotalDuration += delta
        mLastCheckTime = now
        // With update false, only the in-memory values change; the callers that pass false report
        // right after.
        if (update) {
            saveLong(KEY_TOTAL_DURATION, mTotalDuration)
        }

        DebugLog.logParts(
            mTag, "calculate: "
                    + "total: ", mTotalDuration,
            ", foreground: ", mFgDuration,
            ", background: ", mBgDuration,
            ", desktop: ", mBgDesktopDuration,
            ", paused: ", mTotalPauseDuration
        )
    }

    /**
     * Audio Mode exit.
     */
    @JvmStatic
    fun exitAudioMode() {
        // The pending pause timeout is cancelled first so it cannot report again after this exit.
        mHandler?.removeCallbacks(mDelayRunnable)
        // No positive start time means no running session (never started, already reported, or
        // ended by the pause timeout), so there is nothing to flush.
        if (mStartTime <= 0) {
            DebugLog.log(mTag, "exitAudioMode: startTime is not set!")
            return
        }
        DebugLog.log(mTag, "exitAudioMode")

        // compute last stage
        flushDurations(false)

        // deliver data on complete
        reportAudioDuration()

        // invalidate start time
        setStartTime(-1)
    }

    /**
     * Player on pause
     */
    @JvmStatic
    fun onPlayerPause() {
        // calculate durations
        if (!mPoint100Paused) {
            DebugLog.log(mTag, "onPlayerPause")
            // Mode time is flushed and stored before the pause clock starts, so the pause itself
            // is not counted as mode time.
            flushDurations(true)
            mPoint100Paused = true
            mPauseStartTime = System.currentTimeMillis()
            DebugLog.logParts(
                mTag, "Paused: "
                        + "total: ", mTotalDuration,
                ", foreground: ", mFgDuration,
                ", background: ", mBgDuration,
                ", desktop: ", mBgDesktopDuration,
                ", paused: ", mTotalPauseDuration
            )
            // removeCallbacks(Runnable) remove all duplicate runnables.
            mHandler?.removeCallbacks(mDelayRunnable)
            // Unless a resume, video change or exit cancels it within SESSION_PERIOD_POINT100 (60
            // s), mDelayRunnable reports and ends the session.
            mHandler?.postDelayed(mDelayRunnable, SESSION_PERIOD_POINT100)
        }
    }


    /**
     * Player on resuming
     */
    @JvmStatic
    fun onPlayerResume() {
        if (mPoint100Paused) {
            DebugLog.log(mTag, "onPlayerResume")
            // resume calculating
            mPoint100Paused = false
            val now = System.currentTimeMillis()
            if (mPauseStartTime > 0) {
                mTotalPauseDuration += now - mPauseStartTime
                mPauseStartTime = -1
                saveLong(KEY_TOTAL_PAUSE_DURATION, mTotalPauseDuration)
            }
            // Moving the checkpoint to now keeps the paused gap out of the next mode delta.
            mLastCheckTime = now
            DebugLog.logParts(
                mTag, "Resumed: "
                        + "total: ", mTotalDuration,
                ", foreground: ", mFgDuration,
                ", background: ", mBgDuration,
                ", desktop: ", mBgDesktopDuration,
                ", paused: ", mTotalPauseDuration
            )
        } else {
            // Not flagged as paused: either the timeout already reported and cleared the session,
            // or no session exists yet; a non-positive start restarts counting from now.
            if (mStartTime <= 0) {
                // player was paused before delivering then resumed.
                DebugLog.log(mTag, "Resumed(delivered during pause) reset start time.")
                setStartTime(System.currentTimeMillis())
            }
        }
        // remove timeout task
        mHandler?.removeCallbacks(mDelayRunnable)
    }

    /**
     * Player on video changed.
     */
    @JvmStatic
    fun onVideoChanged(playerInfo: PlayerInfo?) {
        mHandler?.removeCallbacks(mDelayRunnable)
        // The timeout is cancelled and the old video's time is flushed and reported before the ids
        // are replaced, so the pingback carries the previous tvid, aid and cid.
        DebugLog.log(mTag, "onVideoChanged!")
        // new video assigned. complete current audio session.
        // compute last stage
        flushDurations(false)
        // deliver data
        reportAudioDuration()
        // update data
        mCurrentTvId = PlayerInfoUtils.getTvId(playerInfo) ?: ""
        mCurrentAid = PlayerInfoUtils.getAlbumId(playerInfo) ?: ""
        mCurrentCid = PlayerInfoUtils.getCid(playerInfo).toString()
        saveString(KEY_PLAYING_TVID, mCurrentTvId)
        saveString(KEY_PLAYING_AID, mCurrentAid)
        saveString(KEY_PLAYING_CID, mCurrentCid)
        // The new session starts now and is persisted, so startAudioMode can recover it after a
        // restart.
        setStartTime(System.currentTimeMillis())
    }

    /**
     * Player activity exit.
     */
    @JvmStatic
    fun onPlayerActivityExit() {
        DebugLog.log(mTag, "exitPlayerActivity!")
        // A paused session was already flushed at pause time, and one with no start has nothing to
        // count.
        if (!mPoint100Paused && mStartTime > 0) {
            // compute last stage
            flushDurations(true)
        }
        // The mode switches even without a flush, so all later time until the next report counts
        // as desktop time.
        mCurrentFgMode = PLAYER_MODE_BG_DESKTOP
    }

    /**
     * Updates internal start time and Stores to SP.
     */
    private fun setStartTime(startTime: Long) {
        // Kept in storage as well as memory so a later startAudioMode can tell whether a session
        // was left open; -1 marks none.
        mStartTime = startTime
        saveLong(KEY_START_TIME, startTime)
    }

    private const val AUDIO_SP_NAME: String = "qy_media_player_sp"
    private const val KEY_START_TIME: String = "audio.mode.start_time" // Audio Mode start
    private const val KEY_PLAYING_TVID: String = "audio.mode.playing_tvid" // playing vid
    private const val KEY_PLAYING_AID: String = "audio.mode.playing_aid" // playing aid
    private const val KEY_PLAYING_CID: String = "audio.mode.playing_cid" // playing cid
    private const val KEY_FG_DURATION: String = "audio.mode.fg_duration" // foreground duration
    private const val KEY_TOTAL_DURATION: String = "audio.mode.total_duration" // total duration
    private const val KEY_BG_DURATION: String = "audio.mode.bg_duration" // background duration
    private const val KEY_BG_DESKTOP_DURATION: String =
        "audio.mode.bg_desktop_duration" // desktop background duration
    private const val KEY_TOTAL_PAUSE_DURATION: String = "audio.mode.total_pause_duration"
    /**
     * How long a pause may last before mDelayRunnable ends the session.
     */
    private const val SESSION_PERIOD_POINT100: Long = 60 * 1000L
    private const val SESSION_POINT_100: Long = 1 * 1000L // report only while duration > 1 second

    /**
     * Values matched against mCurrentFgMode in flushDurations; reportAudioDuration resets the mode
     * to FOREGROUND and onPlayerActivityExit sets BG_DESKTOP.
     */
    private const val PLAYER_MODE_FOREGROUND: Int = 2
    private const val PLAYER_MODE_BACKGROUND: Int = 1
    private const val PLAYER_MODE_BG_DESKTOP: Int = 3
}
