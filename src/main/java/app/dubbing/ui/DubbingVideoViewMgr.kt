/*
 * Manages the dubbing video player. It builds the player into its container, sizes the container
 * at 16:9, and plays only the window between the current sentence's startTime and endTime. The
 * presenter drives it through ControlListener: setCoverPath supplies the play address, and
 * setEntity either starts playback with that address or jumps to the new sentence's start. Pause
 * and resume are ignored until playback has been started. A mute flag, set while recording or
 * playing back, suspends the clip-end check, the progress display and taps on the control panel.
 */
package app.dubbing.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.merch.PlayerError
import app.merch.PlayerErrorV2
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.CommonAnimLoadingView
import com.velreren.video.child.view.FontTextView
import app.globals.AppContext
import org.teldetix.video.mode.PlayData
import com.velreren.video.child.R

/**
 * 视频播放相关管理，播放、暂停等
 */
class DubbingVideoViewMgr(
    private val mContext: Context,
    private val videoContainer: RelativeLayout,
    private val coverImg: FrescoImageView,
    private val playerLoadingView: CommonAnimLoadingView,
    private val controlPanel: RelativeLayout,
    private val mBabelStatics: BabelStatics,
) : ControlListener {

    /**
     * Created by bind and set to null by release, after which calls through it do nothing.
     */
    private var videoPlayer: QYVideoView? = null
    private var entity: AudioEntity? = null
    /**
     * Used as the play address when playback first starts in applyEntity.
     */
    private var coverPath: String? = null
    private var audioPath: String? = null //音频

    /**
     * Set once startPlayback has issued doPlay; until then resumePlayback and pausePlayback return
     * at once.
     */
    private var videoPrepared: Boolean = false
    private var mute: Boolean = false
    private var autoStart: Boolean = false

    private val pbProgress = controlPanel.findViewById<ProgressBar>(R.id.videoProgressBar)!!
    private val tvProgress = controlPanel.findViewById<FontTextView>(R.id.videoProgressText)!!
    private val tvDuration = controlPanel.findViewById<FontTextView>(R.id.videoDurationText)!!
    private val pauseDraw = controlPanel.findViewById<View>(R.id.pauseMask)!!
    private val playGuide = controlPanel.findViewById<LinearLayout>(R.id.playGuide)!!
    private val ivPlay = controlPanel.findViewById<ImageView>(R.id.playIcon)!!

    /**
     * seek2Start rewinds to the sentence start. start is skipped when stateType is 6, the state
     * the control panel click treats as playing. Controls are hidden even when no entity or
     * audioInfo is set.
     */
    fun resumePlayback(seek2Start: Boolean = true, auto2Start: Boolean = false) {
        if (!videoPrepared) {
            return
        }
        entity?.audioInfo?.let { audioInfo ->
            if (seek2Start) {
                videoPlayer?.seekTo(audioInfo.startTime.toLong())
            }
            autoStart = auto2Start
            val qyVideoView = videoPlayer
            // 状态类型 6 时不再调用 start
            if (qyVideoView?.currentState?.stateType != 6) {
                videoPlayer?.start()
            }
        }
        setControlsVisible(false)
    }

    private fun startPlayback(audioPath: String, audioEntity: AudioEntity) {
        entity = audioEntity
        val controlConfig = QYPlayerControlConfig.Builder()
            .videoScaleType(0)
            .errorCodeVersion(2)
            .surfaceType(2)
            .build()

        val statisticsConfig = QYPlayerStatisticsConfig.Builder()
            .isNeedUploadVV(false)
            .build()

        val playerConfig = QYPlayerConfig.Builder()
            .controlConfig(controlConfig)
            .statisticsConfig(statisticsConfig)
            .build()

        val playData = PlayData.PlayDataBuilder()
            .setPlayAddress(audioPath)
            .setPlayAddressType(6)
            .setUploadVV(false)
            .setSaveRc(false)
            .build()
        // videoPrepared becomes true only after this resumePlayback call, so that call takes its
        // early return. The seek to startTime comes from the movie start listener instead.
        videoPlayer?.doPlay(playData, playerConfig)
        resumePlayback(true)
        videoPrepared = true
    }

    private fun createPlayer() {
        videoPlayer = QYVideoView(mContext).apply {
            setParentAnchor(videoContainer)
            setOnErrorListener(object : IOnErrorListener {
                override fun onErrorV2WithoutIntercept(service: PlayerErrorV2?) {
                }

                override fun onErrorV2(service: PlayerErrorV2?) {
                    // On a V2 error the cover comes back and the control panel stops taking taps.
                    coverImg.visibility = View.VISIBLE
                    controlPanel.isEnabled = false
                }

                override fun onError(playerError: PlayerError?) {
                }
            })
            setOnMovieStartListener {
                // On movie start the cover is hidden and the panel enabled. The duration text and
                // the progress bar maximum come from the player, and playback jumps to the
                // sentence start, or to 0 if there is none.
                coverImg.visibility = View.GONE
                controlPanel.isEnabled = true
                videoPlayer?.let {
                    tvDuration.text = TextHelper.formatDuration(it.duration.toInt())
                    pbProgress.max = it.duration.toInt()
                    val startTime = entity?.audioInfo?.startTime ?: 0
                    it.seekTo(startTime.toLong())
                }
            }

            setPlayerListener(object : PlayerDefaultListener() {
                override fun onProgressChanged(position: Long) {
                entity?.let { entity ->
                    entity.audioInfo?.let { audioInfo ->
                        if (mute) {
                            // This returns from onProgressChanged, so progress updates are dropped
                            // while muted.
                            return
                        }
                        // Passing endTime rewinds and pauses. With startTime 5000 and endTime
                        // 9000, position 9100 seeks to 5000 and pauses, while 8000 only updates
                        // the text and bar.
                        if (audioInfo.endTime < position) {
                            videoPlayer?.seekTo(audioInfo.startTime.toLong())
                            pausePlayback()
                        } else {
                            tvProgress.text = TextHelper.formatDuration(position.toInt())
                            pbProgress.progress = position.toInt()
                        }
                    }
                }
                }
            })
        }
    }

    private fun updateVideoSize() {
        val lp = videoContainer.layoutParams
        // Large screens subtract panelOffset and four itemGaps from the screen width. The height
        // keeps 16:9, so a width of 1080 gives 607.5, truncated to 607.
        if (DeviceUtils2.isLargeScreen()) {
            lp.width = ScreenUtils.getInstance().getScreenWidth() - AppContext.get().resources.getDimensionPixelOffset(
                R.dimen.panelOffset
            ) - AppContext.get().resources.getDimensionPixelOffset(
                R.dimen.itemGap
            ) * 4
        } else {
            lp.width = ScreenUtils.getInstance().getScreenWidth()
        }
        lp.height = (lp.width * 9 / 16f).toInt()
        videoContainer.layoutParams = lp
    }

    fun bind(videoEntity: DubbingVideoEntity) {
        updateVideoSize()
        // Posting runs the cover load on a later UI-loop pass, after the layout params change
        // above.
        coverImg.post {
            coverImg.setImageUrl(videoEntity.imgCover)
        }
        // The panel stays disabled until the movie start listener enables it.
        controlPanel.isEnabled = false
        createPlayer()
        // Taps toggle playback: stateType 6 pauses, and anything else resumes from the current
        // position because seek2Start is false. Each tap sends a pingback first.
        controlPanel.setOnClickListener {
            if (mute) {
                return@setOnClickListener
            }
            videoPlayer?.let {
                if (it.currentState.stateType == 6) {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "video", "pause")
                    )
                    pausePlayback()
                } else {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "video", "play")
                    )
                    resumePlayback(false)
                }
            }
        }
    }

    private fun applyEntity(audioEntity: AudioEntity) {
        entity = audioEntity
        // Once playing, switching sentence only rewinds to the new startTime. Before that, nothing
        // starts until a cover path has been set.
        if (videoPrepared) {
            // 已经播放了，切换一下片段
            resumePlayback(true)
        } else {
            coverPath?.let {
                startPlayback(it, audioEntity)
            }
        }
    }

    private fun setControlsVisible(visible: Boolean) {
        // The guide, pause mask and play icon are shown together while paused and hidden while
        // playing.
        playGuide.visibility = if (visible) View.VISIBLE else View.GONE
        pauseDraw.visibility = if (visible) View.VISIBLE else View.GONE
        ivPlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        if (!videoPrepared) {
            return
        }
        videoPlayer?.pause()
        setControlsVisible(true)
    }

    /**
     * 静音
     */
    fun setMute(mute: Boolean) {
        // The flag is read by the progress listener and by the control panel click handler.
        this.mute = mute
        videoPlayer?.setMute(mute)
    }

    fun release() {
        if (null != videoPlayer) {
            videoPlayer?.stopPlayback(true)
        }
        videoPlayer = null
    }

    override fun setEntity(audioEntity: AudioEntity) {
        applyEntity(audioEntity)
    }

    override fun setAudioPath(filePath: String) {
        audioPath = filePath
    }

    override fun setCoverPath(filePath: String) {
        coverPath = filePath
        // A cover path arriving also ends the loading indicator.
        playerLoadingView.stopLoading()
        playerLoadingView.visibility = View.GONE
    }

    /**
     * An unset path reads as an empty string, and getAudioPath behaves the same way.
     */
    override fun getCoverPath() = coverPath ?: ""

    override fun showLoading() {
        playerLoadingView.visibility = View.VISIBLE
        playerLoadingView.startLoading()
    }

    override fun hideLoading() {
        playerLoadingView.stopLoading()
        playerLoadingView.visibility = View.GONE
    }

    override fun setPlayingState(paused: Boolean) {
        if (paused) {
            pausePlayback()
        } else {
            // Resume uses default arguments, so it rewinds to the sentence start.
            resumePlayback()
        }
    }

    override fun getAudioPath() = audioPath ?: ""
}
