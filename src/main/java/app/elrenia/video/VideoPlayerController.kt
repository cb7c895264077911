/*
 * Plays a video by tvid in a QYVideoView taken from a ClubVideoView, and reports its state to a
 * PlayerListener as 1 (playing) or 2 (paused). attachView must come first: it clears released,
 * takes the video view and moves the ClubVideoView into the given parent. It then either plays, or
 * keeps the tvid pending while the user has paused. playVideo installs the player callbacks, and
 * the movie-start callback starts a main-thread poll that feeds progress and watch time.
 * pausedByUser, notifyOnPause and pendingTvid decide whether host pauses and resumes are reported
 * or acted on. release stops polling, clears the callbacks and drops the view.
 */
package app.elrenia.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import appcontext.AppContextHolder
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.elrenia.video.ClubVideoView
import com.velreren.video.child.pingback.BabelStatics
import app.player.dialog.LoginChecker
import app.merch.PlayerError
import app.merch.PlayerErrorV2
import app.talvadex.WatchTimeLockManager
import logging.Logger2
import org.teldetix.video.mode.PlayData
import app.playback.PlayerStatisticsHelper
import app.mode.PrefsStore
import com.velreren.video.child.R
import app.util6.DeviceUtils2
import app.util6.NetworkUtils2

class VideoPlayerController(private val mContext: Context, private val mBabelStatics: BabelStatics) {
    /**
     * Passed into the statistics built by each playVideo call; setDefinition falls back to "0" for
     * null or empty input.
     */
    private var definition = "0"
    // Polls the playback position every 200 ms and reports the progress in percent
    private val progressRunnable = object : Runnable {
        override fun run() {
            // Once release has run, a tick that is already running ends here and does not post
            // itself again.
            if (released) return
            val currentPosition = videoView?.currentPosition!!
            // Only a changed position records watch time and progress, so a stalled or paused
            // player adds nothing.
            if (currentPosition != lastPosition) {
                lastPosition = currentPosition
                updateProgressText(currentPosition)
                val duration = videoView?.duration!!
                if (duration > 0) {
                    // Percent of the duration as a float, e.g. position 30000 of duration 120000
                    // gives 25.0.
                    playerListener?.setProgress((currentPosition.toFloat() * 100.0f) / duration.toFloat())
                }
            }
            // The poll reposts itself on every tick, including paused ones, until release removes
            // it.
            mainHandler.postDelayed(this, 200)
        }
    }
    private var videoView: QYVideoView? = null
    /**
     * Last position seen by the poll, used to skip ticks where playback has not moved.
     */
    private var lastPosition: Long = 0
    private var playerListener: PlayerListener? = null
    private var watchTimeView: TextView? = null
    /**
     * Set only by togglePlayPause and kept across release unless resetPaused is true; attachView
     * and resumePlayback check it before starting anything.
     */
    private var pausedByUser: Boolean = false
    /**
     * pausePlayback clears this so its own pause is not reported as state 2. resumePlayback and
     * a user pause in togglePlayPause set it back.
     */
    private var notifyOnPause: Boolean = true
    /**
     * A tvid held back by a paused attach; empty means nothing is pending, and togglePlayPause
     * uses it up.
     */
    private var pendingTvid: String = ""
    /**
     * Starts true, so the poll does nothing until attachView runs.
     */
    private var released: Boolean = true
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Removing the callback before posting it keeps a single poll loop, even when movie start
     * fires more than once.
     */
    private fun startPlayback() {
        this.playerListener?.onMovieStart()
        this.mainHandler.removeCallbacks(this.progressRunnable)
        this.mainHandler.postDelayed(this.progressRunnable, 0L)
        // Player commands 19 (loop play) and 20, both switched on
        this.videoView?.invokeQYPlayerCommand(19, "{\"loopplay\":1}")
        this.videoView?.invokeQYPlayerCommand(20, "{\"enable\":1}")
    }

    private fun updateProgressText(progress: Long) {
        // Each changed poll position records watching time; watchTimeView exists only in debug
        // builds, so otherwise the text is not set.
        WatchTimeLockManager.recordWatching(this.mContext)
        this.watchTimeView?.text = WatchTimeLockManager.getWatchTime().toString()
    }

    fun changeVideoSize(width: Int, height: Int) {
        this.videoView?.doChangeVideoSize(width, height, 1, 0)
    }

    fun attachView(parentView: FrameLayout, tvid: String, clubVideoView: ClubVideoView) {
        this.released = false
        this.videoView = clubVideoView.getVideoView()
        // Debug builds show the watch time on top of the video
        if (Logger2.isDebug()) {
            val parentView1 = this.videoView?.parentView
            if (parentView1 != null) {
                val textView = TextView(parentView1.context)
                textView.setTextColor(-1)
                textView.setTypeface(null, 1)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.getContext().resources.getDimension(R.dimen.debug_text_size))
                val dimensionPixelOffset = AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.debug_text_padding)
                textView.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset)
                this.watchTimeView = textView
                parentView1.addView(textView)
            }
        }
        // The view is detached from its old parent first, because Android's addView throws when
        // the child already has a parent.
        val parent = clubVideoView.parent
        if (parent is ViewGroup) {
            parent.removeView(clubVideoView)
        }
        parentView.addView(clubVideoView)
        // A user pause outlasts reattaching: the state is reported as paused and the tvid is kept
        // for the next togglePlayPause.
        if (this.pausedByUser) {
            this.pendingTvid = tvid
            this.playerListener?.onPlayStateChanged(2)
            return
        }
        this.pendingTvid = ""
        playVideo(tvid)
    }

    /**
     * Returns 0 when no view is attached.
     */
    fun getDuration(): Long = this.videoView?.duration ?: 0L

    fun getListener(): PlayerListener? = this.playerListener

    fun playVideo(tvid: String) {
        if (tvid.isEmpty()) return
        // When LoginChecker returns true, nothing plays.
        if (LoginChecker.showNoNetworkIfNeeded(this.mContext, this.mBabelStatics)) {
            return
        }
        // With the prefs switch off (its default argument is true), a 4G or 5G network reports
        // paused and does not start playback.
        if (!PrefsStore.isPlay3gSwitchOn(true) && (NetworkUtils2.getNetworkStatus(this.mContext) == NetworkStatus.MOBILE_4G || NetworkUtils2.getNetworkStatus(this.mContext) == NetworkStatus.MOBILE_5G)) {
            this.playerListener?.onPlayStateChanged(2)
            return
        }
        // Large screens use surface type 1 and others use 2.
        val surfaceType = if (DeviceUtils2.isLargeScreen()) 1 else 2
        val buildControlConfig = QYPlayerControlConfig.Builder()
            .videoScaleType(0)
            .errorCodeVersion(2)
            .surfaceType(surfaceType)
            .build()
        val qyPlayerConfig = QYPlayerConfig.Builder()
            .controlConfig(buildControlConfig)
            .build()
        val playerStatistics = PlayerStatisticsHelper.createStatisticsFull(0, 0, "", this.definition)
        val buildPlayData = PlayData.PlayDataBuilder()
            .setAlbumId("")
            .setTvId(tvid)
            .setSaveRc(false)
            .setPlayerStatistics(playerStatistics)
            .build()
        
        // Each call replaces the previous listeners on the same view; release clears them again.
        this.videoView?.setOnPreparedListener(object : IOnPreparedListener {
            override fun onPrepareMovie(time: Long) {}
            override fun onPrepareMovieSync(time: Long, info: String?) {}
            override fun onPrepared() {
                videoView?.setMute(false)
                playerListener?.setProgressVisible(true)
            }
        })
        this.videoView?.setOnMovieStartListener {
            startPlayback()
        }
        
        this.videoView?.setOnErrorListener(object : IOnErrorListener {
            override fun onError(error: PlayerError) {}
            override fun onErrorV2(error: PlayerErrorV2) {
                playerListener?.showError()
            }
            override fun onErrorV2WithoutIntercept(error: PlayerErrorV2?) {}
        })
        
        this.videoView?.setPlayStateListener(object : IPlayStateListener {
            override fun onStopped() {}
            override fun onPlaying() {
                playerListener?.onPlayStateChanged(1)
                playerListener?.setProgressVisible(true)
            }
            override fun onMoviePlayingAfterAd() {}
            // Reported only while notifyOnPause is set, so pauses made by pausePlayback stay
            // silent.
            override fun onPaused() {
                if (notifyOnPause) {
                    playerListener?.onPlayStateChanged(2)
                }
            }
        })
        
        this.videoView?.doPlay(buildPlayData, qyPlayerConfig)
        // Playing is reported right after doPlay, before onPlaying fires.
        this.playerListener?.onPlayStateChanged(1)
    }

    fun pausePlayback() {
        // Cleared before pausing, so the onPaused callback caused by this pause is not reported.
        this.notifyOnPause = false
        this.videoView?.onActivityPaused()
        this.videoView?.pause()
    }

    fun resumePlayback() {
        this.videoView?.onActivityResumed(false)
        this.notifyOnPause = true
        // A user pause wins over resuming: the state is reported as paused and the view is not
        // started.
        if (this.pausedByUser) {
            this.playerListener?.onPlayStateChanged(2)
        } else {
            this.videoView?.start()
        }
    }

    fun onHostStart() {
        this.videoView?.onActivityStart()
    }

    fun onHostStop() {
        this.videoView?.onActivityStop()
    }

    fun togglePlayPause() {
        // A pending tvid takes priority: the tap clears the user pause and starts that video,
        // rather than toggling.
        if (this.pendingTvid.length > 0) {
            this.pausedByUser = false
            val tvid = this.pendingTvid
            this.pendingTvid = ""
            playVideo(tvid)
            return
        }
        val view: QYVideoView? = this.videoView
        if (view != null) {
            val currentState = view.getCurrentState()
            if (currentState != null) {
                // Only the paused and playing states act; any other state leaves the tap without
                // effect.
                val baseState = currentState as BaseState
                if (baseState.isOnPaused()) {
                    this.pausedByUser = false
                    this.videoView?.start()
                    this.playerListener?.onPlayStateChanged(1)
                } else if (baseState.isOnPlaying()) {
                    this.pausedByUser = true
                    // Set again so this pause is also reported by onPaused, even after a host
                    // pause has cleared the flag.
                    this.notifyOnPause = true
                    this.videoView?.pause()
                    this.playerListener?.onPlayStateChanged(2)
                }
            }
        }
    }

    /**
     * With resetPaused false, the user pause survives, and the next attachView holds the video as
     * pending.
     */
    fun release(resetPaused: Boolean = false) {
        this.released = true
        if (resetPaused) {
            this.pausedByUser = false
        }
        this.mainHandler.removeCallbacks(this.progressRunnable)
        this.videoView?.let {
            it.setOnErrorListener(null)
            it.setPlayStateListener(null)
            it.setOnMovieStartListener(null)
            it.setOnPreparedListener(null)
            // Clears every child of the video view's parent, including the debug watch-time text.
            it.parentView?.removeAllViews()
            it.stopPlayback(true)
            this.videoView = null
        }
    }

    fun seekToPercent(percent: Int) {
        // Multiplies before dividing in Long, e.g. duration 200000 and percent 25 seek to 50000.
        val duration = getDuration() * percent / 100
        this.videoView?.seekTo(duration)
        this.videoView?.start()
    }

    fun setListener(listener: PlayerListener?) {
        this.playerListener = listener
    }

    fun setDefinition(value: String?) {
        this.definition = if (value.isNullOrEmpty()) "0" else value
    }
}
