/*
 * Plays a muted inline preview of the item held in videoContainer's tag, swapping the poster image
 * for the video and a mute button. Playback needs Wi-Fi or the mobile-data play preference to be
 * on. The player is created lazily the first time onPlayToggle runs, and its listeners drive
 * setPosterVisible. isMuted holds the current sound state, while lastMuteState keeps the last
 * recorded choice so focus changes can restore it. currentItem remembers the loaded tag, so a
 * changed tag restarts playback instead of resuming.
 */
package video.poster

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.mode.PrefsStore
import app.merch.PlayerError
import app.merch.PlayerErrorV2
import app.player.dialog.LoginChecker
import app.playback.PlayerStatisticsHelper
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.globals.AppContext
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.mode.PlayData
import org.velreren.basecore.card.model.item._B
import player.ContentBuyImpl
import player.QYVideoViewFactory

class PosterMuteController(
    private val mContext: Context,
    private val videoContainer: ViewGroup,
    private val videoPoster: FrescoImageView,
    private val muteView: View
) {
    private var player: QYVideoView? = null
    private var statistics: BabelStatics? = null
    private var currentItem: _B? = null
    private var muteListener: ((Boolean) -> Unit)? = null

    private var isMuted = true
    /**
     * -1 until setMuted records a choice; then 1 means muted and 0 unmuted, and onFocusChanged
     * reads it.
     */
    private var lastMuteState = -1

    private fun onMovieStart() {
        setPosterVisible(true)
        // 19: player command that takes the loop-play setting
        player?.invokeQYPlayerCommand(19, "{\"loopplay\":1}")
    }

    private fun hasTagChanged(): Boolean {
        // Also returns true on the first call when currentItem is still null; because it stores
        // the tag, a second call with the same tag returns false.
        val newTag = videoContainer.tag as _B?
        val changed = newTag != currentItem
        currentItem = newTag
        return changed
    }

    private fun attachPlayer() {
        // The factory returns a pair; only its second element is kept as the player.
        player = QYVideoViewFactory.create(
            AppContext.getContext()
        ).second

        player?.setParentAnchor(videoContainer)
    }

    private fun startPlayback() {
        // Nothing plays unless the item carries a non-empty tv_id.
        val tvId = currentItem?.getStrOtherInfo("tv_id")
        if (!TextHelper.isNullString(tvId)) {
            val controlConfig = QYPlayerControlConfig.Builder()
                .videoScaleType(3)
                .errorCodeVersion(2)
                .build()

            val config = QYPlayerConfig.Builder()
                .controlConfig(controlConfig)
                .build()

            val st = PlayerStatisticsHelper.createItemStatistics(currentItem, 0, 0, statistics)

            val playData = PlayData.PlayDataBuilder()
                .setAlbumId("")
                .setTvId(tvId)
                .setSaveRc(false)
                .setPlayerStatistics(st)
                .setBitRate(16)
                .build()

            player?.doPlay(playData, config)
        }
    }

    private fun setupPlayer() {
        // When offline, only LoginChecker runs and no player is set up, so a following
        // startPlayback has no player to act on.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(mContext, statistics)
            return
        }

        // On mobile data with the preference off, the poster stays visible.
        if (NetworkUtils2.getNetworkStatus(mContext) != NetworkStatus.WIFI &&
            !PrefsStore.isPlay3gSwitchOn(true)
        ) {
            setPosterVisible(false)
            return
        }

        // Stores the tag here so the startPlayback call right after in onPlayToggle uses the same
        // item.
        currentItem = videoContainer.tag as _B?
        val tvId = currentItem?.getStrOtherInfo("tv_id")

        if (!TextHelper.isNullString(tvId)) {
            if (player == null) {
                attachPlayer()
            }

            player?.setOnPreparedListener(object : IOnPreparedListener {
                override fun onPrepareMovie(time: Long) {}

                override fun onPrepareMovieSync(time: Long, s: String) {}

                // Mutes again once prepared, whatever mute state was set earlier.
                override fun onPrepared() {
                    player?.setMute(true)
                }
            })

            player?.setContentBuy(object : ContentBuyImpl() {
                // When the trial ends, the poster comes back over the video.
                override fun onTrialWatchingEnd() {
                    super.onTrialWatchingEnd()
                    setPosterVisible(false)
                }
            })

            player?.setOnMovieStartListener {
                onMovieStart()
            }

            player?.setOnErrorListener(object : IOnErrorListener {
                override fun onError(error: PlayerError) {
                    setPosterVisible(false)
                }

                override fun onErrorV2(error: PlayerErrorV2) {
                    setPosterVisible(false)
                }

                override fun onErrorV2WithoutIntercept(error: PlayerErrorV2) {}
            })

            player?.setPlayStateListener(object : IPlayStateListener {
                override fun onPlaying() {
                    setPosterVisible(true)
                }

                override fun onPaused() {
                    setPosterVisible(false)
                }

                override fun onStopped() {}

                override fun onMoviePlayingAfterAd() {}
            })
        }
    }

    /**
     * show=true means the video is showing: the poster is hidden, the mute button appears, and the
     * listener gets the same flag.
     */
    private fun setPosterVisible(show: Boolean) {
        videoPoster.visibility = if (show) View.GONE else View.VISIBLE
        muteView.visibility = if (show) View.VISIBLE else View.GONE
        muteListener?.invoke(show)
    }

    fun toggleMute() {
        isMuted = !isMuted
        setMuted(isMuted)
        // Only unmuting posts the event; muting posts nothing.
        if (!isMuted) {
            EventBusUtils.post(ParamBuilder<Any?>().setLimit(4298))
        }
    }

    /**
     * Gaining focus mutes without touching lastMuteState. Losing focus unmutes only if the last
     * recorded choice was 0: an unmuted user who gains and then loses focus gets sound back.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            setMuted(true, false)
        } else if (lastMuteState == 0) {
            setMuted(false, false)
        }
    }

    fun onPlayToggle(isPlaying: Boolean) {
        val currentPlayer = player
        if (currentPlayer != null) {
            // Assumes the player's state object is a BaseState.
            val state = currentPlayer.currentState as BaseState
            if (isPlaying && (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI ||
                        PrefsStore.isPlay3gSwitchOn(true))
            ) {
                // A new tag mutes and plays from the start; the same tag, if paused, resumes.
                if (hasTagChanged()) {
                    setMuted(true)
                    startPlayback()
                } else if (state.isOnPaused) {
                    player!!.start()
                    setPosterVisible(true)
                }
            } else if (state.isOnPlaying) {
                player!!.pause()
                setPosterVisible(false)
            }
        } else if (isPlaying && (NetworkUtils2.getNetworkStatus(mContext) == NetworkStatus.WIFI ||
                    PrefsStore.isPlay3gSwitchOn(true))
        ) {
            // First play: create and configure the player, then start the current tag.
            setMuted(true)
            setupPlayer()
            startPlayback()
        }
    }

    fun setMuted(muted: Boolean, updateLastState: Boolean = true) {
        isMuted = muted
        // The mute button shows as selected while sound is on.
        muteView.isSelected = !muted
        player?.setMute(muted)
        if (updateLastState) {
            lastMuteState = if (isMuted) 1 else 0
        }
    }

    fun setMuteListener(listener: ((Boolean) -> Unit)?) {
        this.muteListener = listener
    }

    fun onVolumeChanged(level: Int) {
        if (!isMuted) {
            // Skipped while muted. Level 0 sets volume 20 rather than silence, and any other level
            // sets 100.
            if (level == 0) {
                player?.setVolume(20, 20)
            } else {
                player?.setVolume(100, 100)
            }
        }

    }
}
