/*
 * Drives the audio-mode player panel: it inflates the view binding, wires clicks to
 * PlayerUiHandler messages and store intents, and keeps the views in step with the PlayerStore.
 * createView must run first, because every other method reaches its views through the lateinit
 * binding. observeBizReduxState2 then subscribes to state slices and one-off labels and returns
 * their disposables. Playback, progress, player-info, episode-list, poster and baby-lock changes
 * each update their own group of views, while error, mobile-data and buy-VIP labels swap a message
 * layer into seekContainer. Showing a layer dims the panel and disables secondary controls, and
 * hideMsgLayer restores them.
 */
package app.player.panel

import android.app.Activity
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.EpisodeUtils
import app.album.PlayerInfoUtils2
import app.album.ReduxBizLogger
import app.album.indexOfVideo
import app.album.runIfAlive
import app.child.growth.PlayDataHelper
import app.child.growth.RecordModule
import app.dialog5.AccountGuard
import app.merch.PlayDataCenter
import app.merch.PlayerErrorV2
import app.merch.PlayerSessionManager
import app.merch.PlaybackState2
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.resources6.DimenRes
import app.ui.ClickThrottle
import app.util6.TextHelper
import com.iqiyi.video.qyplayersdk.model.PlayerInfo
import com.iqiyi.video.qyplayersdk.util.BlurUtils
import com.iqiyi.video.qyplayersdk.util.PlayErrorJumpUtils
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.LinearLayoutManagerWrap
import dlna.PlayerDlnaController
import mvi.core.Disposable
import org.teldetix.video.cartoon.adapter.RecycleListAdapter
import org.teldetix.video.cartoon.message.BaseMessage2
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.cartoon.view.PlayerToastDialog
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator
import org.teldetix.video.portrait.dependencies.msgLayer.PortAudioBuyVipMsgLayer
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.PortraitEvent
import org.teldetix.video.portrait.redux.state.BabyLockState
import org.teldetix.video.portrait.redux.state.PlaybackState
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import org.velreren.android.corejar.model.AbsBuyInfo
import org.velreren.basecore.card.model.item._B
import player.message.ErrorMsgLayer
import player.message.MobileDataMsgLayer
import player.message.VipSuspendMsgLayer
import ui.binding.PortraitPlayerBinding

/**
 * The panel is shown only while the store's play mode is audio, as createVisibilityPredicate
 * decides.
 */
class AudioPlayerUiMgr(
    activity: Activity, playerId: Int, parentView: ViewGroup?
) : app.player.panel.UiMgrBase(activity, playerId, parentView) {

    private lateinit var binding: PortraitPlayerBinding
    private var layoutManager: LinearLayoutManagerWrap? = null
    private lateinit var mAdapter: RecycleListAdapter<_B>
    private var toastDialog: PlayerToastDialog? = null
    override val uiMgrType2: UIMgrType = UIMgrType.AUDIO_PLAYER
    /**
     * Base statistics object passed to every pingback call in this class, with rseat dhw_audio.
     */
    private val pingbackStatics = BabelStatics().setRseat("dhw_audio")

    /**
     * Inflates the binding attached to parentView, then sets up the list, the listeners and the
     * thumbnail outline. Every other method reads binding, so this must run before any of them.
     * The timer view's label provider returns the same seat string that pingbackStatics uses.
     */
    override fun createView(parentView: ViewGroup) {
        ReduxBizLogger.log(logTag(), "addUiMgrSubView: start, parentView=$parentView")
        binding = PortraitPlayerBinding.inflate(LayoutInflater.from(activity), parentView, true)
        initRecyclerView()
        bindListeners()
        applyRoundOutline()
        binding.timerView.setLabelProvider { "dhw_audio" }
    }

    override fun observeBizReduxState2(): List<Disposable> {
        ReduxBizLogger.log(logTag(), "observeReduxBizState: ")
        // Entries are nullable because each observe call goes through a possibly null store
        // instance. filterNotNull drops the nulls on return, so a missing store yields an empty
        // list.
        val disposables = mutableListOf<Disposable?>()
        // Every non-null state sets the play button's selection. Reaching playing also clears any
        // message layer, which re-enables the controls. Stopped disables the secondary controls
        // without showing a layer. Any other state only updates the selection.
        disposables.add(PlayerStore.getInstance()?.observeState(PlayerState::curPlaybackState, observer = { curPlaybackState ->
            activity.runIfAlive {
                if (curPlaybackState != null) {
                    ReduxBizLogger.log(logTag(), "curPlaybackState changed: $curPlaybackState")
                    val playing = curPlaybackState is PlaybackState.OnPlaying
                    val stopped = curPlaybackState is PlaybackState.OnStopped
                    this@AudioPlayerUiMgr.setPlayingSelected(playing)
                    if (playing) {
                        this@AudioPlayerUiMgr.hideMsgLayer()
                    } else if (stopped) {
                        this@AudioPlayerUiMgr.disableControls()
                    }
                }
            }
        }))
        // A null progress state leaves the bar and the time texts untouched. The log line sits
        // outside runIfAlive.
        disposables.add(PlayerStore.getInstance()?.observeState(PlayerState::curPlayProgressState, observer = { curPlayProgressState ->
            ReduxBizLogger.log(
                logTag(),
                "curPlayProgressState changed: currentPosition: ${curPlayProgressState?.currentPosition} , duration: ${curPlayProgressState?.duration} , bufferPosition: ${curPlayProgressState?.bufferPosition}"
            )
            activity.runIfAlive {
                if (curPlayProgressState != null) {
                    this@AudioPlayerUiMgr.updateProgress(
                        curPlayProgressState.currentPosition,
                        curPlayProgressState.duration,
                        curPlayProgressState.bufferPosition
                    )
                }
            }
        }))
        // The episode list is read straight from the store here because it arrives through its own
        // observer. Reading it this way lets a player-info change still scroll to the matching
        // row.
        disposables.add(PlayerStore.getInstance()?.observeState(PlayerState::curPlayerInfo, observer = { playerInfo ->
            ReduxBizLogger.log(logTag(), "curPlayerInfo changed: playerInfo = $playerInfo")
            activity.runIfAlive {
                if (playerInfo != null) {
                    this@AudioPlayerUiMgr.updateAlbumTitle(playerInfo)
                    this@AudioPlayerUiMgr.updateVideoVisibility(playerInfo)
                    this@AudioPlayerUiMgr.updateBabyLockVisibility(playerInfo)
                    
                    val audioEpisodeList = PlayerStore.getInstance()?.state?.audioPlayerState?.curAudioEpisodeList
                    this@AudioPlayerUiMgr.scrollToCurrentEpisode(playerInfo, audioEpisodeList)
                }
                // This call sits outside the null check, so the favor view is also rebound when
                // playerInfo is null.
                this@AudioPlayerUiMgr.bindFavorInfo(playerInfo)
            }
        }))
        // A null flag leaves audioFavorView's visibility as it was.
        disposables.add(PlayerStore.getInstance()?.observeState({ it.featureConfigState.favorEnable }, observer = { favorEnable ->
            ReduxBizLogger.log(logTag(), "favorEnable changed: favorEnable = $favorEnable")
            activity.runIfAlive {
                if (favorEnable != null) {
                    this@AudioPlayerUiMgr.binding.audioFavorView.visibility = if (favorEnable) View.VISIBLE else View.GONE
                }
            }
        }))
        // This mirrors the player-info observer. Whichever of the two fires later finds the other
        // value already in the store, so the list scrolls to the current episode whatever the
        // arrival order.
        disposables.add(PlayerStore.getInstance()?.observeState({ it.audioPlayerState.curAudioEpisodeList }, observer = { audioEpisodeList ->
            ReduxBizLogger.log(logTag(), "curAudioEpisodeList changed: audioEpisodeList.size = ${audioEpisodeList?.size}")
            activity.runIfAlive {
                if (audioEpisodeList != null) {
                    this@AudioPlayerUiMgr.setAdapterItems(audioEpisodeList)
                    
                    val curPlayerInfo = PlayerStore.getInstance()?.state?.curPlayerInfo
                    this@AudioPlayerUiMgr.scrollToCurrentEpisode(curPlayerInfo, audioEpisodeList)
                }
            }
        }))
        // The URL is passed on even when null; updatePoster and loadBlurBackground deal with that
        // case.
        disposables.add(PlayerStore.getInstance()?.observeState({ it.audioPlayerState.albumPosterUrl }, observer = { audioPosterUrl ->
            ReduxBizLogger.log(logTag(), "albumPosterUrl changed: audioPosterUrl = $audioPosterUrl")
            activity.runIfAlive {
                this@AudioPlayerUiMgr.updatePoster(audioPosterUrl)
            }
        }))
        disposables.add(PlayerStore.getInstance()?.observeState({ it.babyLockState }, observer = { babyLockState ->
            ReduxBizLogger.log(logTag(), "babyLockState changed: babyLockState = $babyLockState")
            activity.runIfAlive {
                if (babyLockState != null) {
                    this@AudioPlayerUiMgr.applyBabyLockState(babyLockState)
                }
            }
        }))
        // There are four separate label subscriptions, and each one reacts to a single
        // PortraitEvent type and ignores the rest.
        disposables.add(PlayerStore.getInstance()?.observeLabel(observer = { label ->
            if (label is PortraitEvent.ShowBuyVipMsg) {
                activity.runIfAlive {
                    this@AudioPlayerUiMgr.handleBuyVipMsgLabel(label.buyInfo)
                }
            }
        }))
        // An ActionEventE label only removes the current message layer and restores the dimmed
        // views and controls.
        disposables.add(PlayerStore.getInstance()?.observeLabel(observer = { label ->
            if (label is PortraitEvent.ActionEventE) {
                activity.runIfAlive {
                    this@AudioPlayerUiMgr.hideMsgLayer()
                }
            }
        }))
        disposables.add(PlayerStore.getInstance()?.observeLabel(observer = { label ->
            if (label is PortraitEvent.ShowErrorMsg) {
                activity.runIfAlive {
                    this@AudioPlayerUiMgr.handleErrorMsgLabel(label.errorV2)
                }
            }
        }))
        disposables.add(PlayerStore.getInstance()?.observeLabel(observer = { label ->
            if (label is PortraitEvent.ShowMobileDataMsg) {
                activity.runIfAlive {
                    this@AudioPlayerUiMgr.handleMobileDataMsgLabel(label.trafficSize)
                }
            }
        }))
        // loopView is started at subscription time, and onBecomeInvisible2 stops it.
        binding.loopView.start()
        return disposables.filterNotNull()
    }

    /**
     * Stops both self-refreshing views and removes any message layer. It then stores the play
     * position through recordPlayProgress and sends the list block pingback.
     */
    override fun onBecomeInvisible2() {
        ReduxBizLogger.log(logTag(), "onBecomeInvisible, stop timer auto-refresh")
        binding.timerView.stop()
        binding.loopView.stop()
        hideMsgLayer()
        recordPlayProgress()
        PingbackHelper.sendBlock(pingbackStatics, "dhw_audio_mullist")
    }

    /**
     * Restarts the timer and asks the store for a fresh episode list. The result comes back
     * through the curAudioEpisodeList observer, which fills the adapter and scrolls.
     */
    override fun onBecomeVisible2() {
        ReduxBizLogger.log(logTag(), "onBecomeVisible, start timer auto-refresh")
        binding.timerView.start()
        dispatchUpdateEpisodeList()
        PingbackHelper.sendExposureEvent(pingbackStatics)
        PingbackHelper.sendBlock(pingbackStatics, "dhw_audio_play")
        PingbackHelper.sendBlock(pingbackStatics, "dhw_audio_mullist")
    }

    /**
     * The base class unmounts first. After that the login listener registered under this
     * instance's hashCode string is removed, the adapter is released and any toast dialog is
     * dismissed.
     */
    override fun unmount() {
        super.unmount()
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        // This guard lets unmount run even when createView never initialised the adapter.
        if (::mAdapter.isInitialized) {
            mAdapter.release()
        }
        if (toastDialog != null) {
            toastDialog?.dismiss()
        }
    }

    private fun dispatchUpdateEpisodeList() {
        PlayerStore.getInstance()?.dispatch(PlayerIntent.AudioPlayer.UpdateAudioEpisodeList)
    }

    /**
     * The predicate is re-evaluated against each PlayerState and is true only while
     * curPlayMode.isAudio.
     */
    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        return { playerState -> playerState.curPlayMode.isAudio }
    }

    /**
     * The layout manager is kept in a field so scrollToCurrentEpisode can query its visible range
     * later.
     */
    private fun initRecyclerView(): Unit {
        layoutManager = LinearLayoutManagerWrap(activity, LinearLayoutManager.VERTICAL, false).setTag(logTag())
        binding.episodeList.layoutManager = layoutManager
        mAdapter = RecycleListAdapter<_B>(activity, 1271, playerId)
        binding.episodeList.adapter = mAdapter
        binding.episodeList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The offset applies to every item, including the last, which gives a uniform
                // medium_gap below each row.
                outRect.bottom = activity.resources.getDimensionPixelSize(DimenRes.medium_gap)
            }
        })
        binding.tipText.paint.isFakeBoldText = true
    }

    private fun bindListeners(): Unit {
        // shareButton runs startBackAnimation, which ends in onBackClick, and then sends the
        // dhw_back click pingback.
        binding.shareButton.setOnClickListener { view ->
            startBackAnimation(view)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_back")
            )
        }
        // The pingback block is chosen from the favor flag that the view reports.
        binding.audioFavorView.setOnFavorChangeListener { favor ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    pingbackStatics, "dhw_audio_play", if (favor) "uncollect" else "collect"
                )
            )
        }
        binding.loopView.setOnLoopClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_audio_single")
            )
        }
        binding.timerView.setOnTimerClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_audio_timing")
            )
        }
        // The button is selected while not playing (see setPlayingSelected). In looping mode it
        // pauses nothing: it only passes needPause to PlayerDlnaController, and needPause stays
        // true only when currentState is 1. Otherwise needPause is the inverse of the selection.
        // For example, while playing the button is unselected, so needPause is true and
        // pausePlayback(true, 5, true) runs through LockScreenPlaybackCoordinator.runIfUnlocked.
        binding.playButton.setOnClickListener { v ->
            var needPause = true
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                if (PlayDataCenter.getInstance(playerId).currentState != 1) {
                    needPause = false
                }
                PlayerDlnaController.getInstance(playerId).setControlEnabled(needPause)
            } else {
                needPause = !v.isSelected
                // The value is copied into a val so the Runnable captures a fixed value instead of
                // the mutable var.
                val pause = needPause
                LockScreenPlaybackCoordinator.runIfUnlocked(playerId, Runnable {
                    PlayerUiHandler.getInstance(playerId).pausePlayback(pause, 5, true)
                })
            }
            // In both branches the pingback label follows needPause.
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    pingbackStatics, "dhw_audio_play", if (needPause) "dhw_Pla_Stop" else "dhw_Pla_Play"
                )
            )
        }
        // The previous button sends message 23 and the next button sends message 22 with obj true.
        // Each then sends its own click pingback.
        binding.prevButton.setOnClickListener {
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23)
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_p_pri")
            )
        }
        binding.nextButton.setOnClickListener {
            PlayerUiHandler.getInstance(playerId).obtainMessage(22, true).sendToTarget()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_p_next")
            )
        }
        // Shared by backButton and titleText: both turn the baby lock on and send a click pingback
        // plus a block pingback.
        val onClickListener = View.OnClickListener {
            enableBabyLock()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_audio_babylock")
            )
            PingbackHelper.sendBlock(pingbackStatics, "dhw_audio_babylock")
        }
        binding.backButton.setOnClickListener(onClickListener)
        binding.titleText.setOnClickListener(onClickListener)
        // Shared by closeButton and subtitleText. ClickThrottle drops a tap that falls within 500
        // of the previous one, before any switch or pingback happens.
        val onClickListener2 = View.OnClickListener {
            if (ClickThrottle.isRapidClickWithin(500)) {
                return@OnClickListener
            }
            this@AudioPlayerUiMgr.switchToVideo()
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(pingbackStatics, "dhw_audio_play", "dhw_audio_tovideo")
            )
        }
        binding.closeButton.setOnClickListener(onClickListener2)
        binding.subtitleText.setOnClickListener(onClickListener2)
        binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            private var startProgress = 0

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            // Remembers the starting progress for the direction pingback, sends message 19 and
            // cancels any pending message 1 while the user drags.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                this.startProgress = seekBar.progress
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget()
                PlayerUiHandler.getInstance(playerId).removeMessages(1)
            }

            // Sends message 20 with the final progress in arg1. Equal start and end values count
            // as backward: a drag from 1200 back to 1200 reports dhw_Progress_Backward.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20)
                msg.arg1 = seekBar.progress
                msg.sendToTarget()
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        pingbackStatics, "dhw_audio_play",
                        if (seekBar.progress > this.startProgress) "dhw_Progress_Forward" else "dhw_Progress_Backward"
                    )
                )
            }
        })
    }

    /**
     * onBackClick is posted after the animation's own duration, so it runs only once back_anim has
     * played. A null view skips the AccountGuard call, the animation and the back action.
     */
    private fun startBackAnimation(view: View?): Unit {
        if (view == null) {
            return
        }
        AccountGuard.getInstance().play(0)
        val animation = AnimationUtils.loadAnimation(activity, R.anim.back_anim)
        view.startAnimation(animation)
        view.postDelayed(
            { PlayerUiHandler.getInstance(playerId).onBackClick(0, activity) },
            animation.duration
        )
    }

    /**
     * Sends message 40 with arg1 0, arg2 1 and obj true.
     */
    private fun switchToVideo(): Unit {
        PlayerUiHandler.getInstance(playerId).obtainMessage(40, 0, 1, true).sendToTarget()
    }

    /**
     * Sends message 71, then dispatches ChangeBabyLock(true). The views change later, when the
     * babyLockState observer calls applyBabyLockState.
     */
    private fun enableBabyLock(): Unit {
        val uiHandler = PlayerUiHandler.getInstance(playerId)
        uiHandler.obtainMessage(71).sendToTarget()
        val store = PlayerStore.getInstance()
        store?.dispatch(PlayerIntent.BabyLock.ChangeBabyLock(true))
    }

    /**
     * The when covers both BabyLockState values, so each state change redraws the whole locked or
     * unlocked layout.
     */
    private fun applyBabyLockState(babyLockState: BabyLockState): Unit {
        when (babyLockState) {
            BabyLockState.LOCKED -> showLockedLayout()
            BabyLockState.UNLOCKED -> showUnlockedLayout()
        }
    }

    /**
     * Undoes showLockedLayout, except for prevButton. Its visibility is recomputed through
     * updateBabyLockVisibility, so it stays hidden when there is no previous episode. A touch
     * listener that returns false lets the seek bar handle drags again.
     */
    private fun showUnlockedLayout(): Unit {
        binding.speedPanel.visibility = View.VISIBLE
        binding.episodeList.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.VISIBLE
        binding.shareButton.visibility = View.VISIBLE
        binding.titleBar.visibility = View.VISIBLE
        binding.progressBar.setOnTouchListener { _, _ ->  false}
        binding.progressArea.setBackground(ContextCompat.getDrawable(activity, R.drawable.audio_panel_bg))
        binding.playButton.visibility = View.VISIBLE
        val store = PlayerStore.getInstance()
        updateBabyLockVisibility(store?.state?.curPlayerInfo)
        binding.nextButton.visibility = View.VISIBLE
        val motionLayout = binding.motionLayout
        // Both layouts edit audio_target in audio_constraint_set: unlocked uses
        // dimen_msg_top_margin and locked uses dimen_locked_top_margin. If no set is returned, the
        // edit is skipped.
        val constraintSet = motionLayout.l0(R.id.audio_constraint_set)
        constraintSet?.let {
            set ->
            set.R(R.id.audio_target, 3, activity.resources.getDimensionPixelSize(DimenRes.dimen_msg_top_margin))
            motionLayout.S0(R.id.audio_constraint_set, set)
        }
    }

    /**
     * Hides the list, the bars and the transport buttons. speedPanel becomes INVISIBLE, which
     * keeps its space, while the other views become GONE.
     */
    private fun showLockedLayout(): Unit {
        binding.speedPanel.visibility = View.INVISIBLE
        binding.episodeList.visibility = View.GONE
        binding.bottomBar.visibility = View.GONE
        binding.shareButton.visibility = View.GONE
        binding.titleBar.visibility = View.GONE
        // Returning true consumes every touch on progressBar, so it cannot be dragged while
        // locked.
        binding.progressBar.setOnTouchListener { _, _ ->  true }
        binding.progressArea.background = null
        binding.playButton.visibility = View.GONE
        binding.prevButton.visibility = View.GONE
        binding.nextButton.visibility = View.GONE
        val motionLayout = binding.motionLayout
        val constraintSet = motionLayout.l0(R.id.audio_constraint_set)
        constraintSet?.also {
            it.R(R.id.audio_target, 3, activity.resources.getDimensionPixelSize(DimenRes.dimen_locked_top_margin))
            motionLayout.S0(R.id.audio_constraint_set, it)
        }
        motionLayout.C0(0.0f)
    }

    /**
     * TextUtils.isEmpty treats both null and an empty URL as empty, so neither one starts a blur
     * load.
     */
    private fun loadBlurBackground(url: String?): Unit {
        if (TextUtils.isEmpty(url)) {
            return
        }
        BlurUtils.showUrlBlur(binding.coverImage, url, 3, 3)
    }

    /**
     * The selection is the inverse of playing, which is the rule the play button's click handler
     * relies on.
     */
    private fun setPlayingSelected(playing: Boolean): Unit {
        binding.playButton.setSelected(!playing)
    }

    /**
     * Returns early on an empty list, a null playerInfo, or a layout manager not yet created.
     * indexOfVideo gives -1 when the current video is not in the list, and then nothing happens.
     * Example: if rows 2 to 6 are visible, index 4 causes no scroll, while index 10 is scrolled to
     * the top with offset 0.
     */
    private fun scrollToCurrentEpisode(playerInfo: PlayerInfo?, audioEpisodeList: List<_B>?): Unit {
        if (audioEpisodeList.isNullOrEmpty()) {
            return
        }
        if (playerInfo == null) return
        val layoutManager = layoutManager ?: return
        val videoIndex = audioEpisodeList.indexOfVideo(playerInfo)
        if (videoIndex != -1) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            if (firstVisibleItemPosition <= videoIndex && videoIndex <= lastVisibleItemPosition) {
                return
            }
            layoutManager.scrollToPositionWithOffset(videoIndex, 0)
            binding.motionLayout.C0(1.0f)
        }
    }

    /**
     * The display mode is reset to 0 before every item update.
     */
    private fun setAdapterItems(cardItems: List<_B>?): Unit {
        mAdapter.setDisplayMode(0)
        mAdapter.setItems(cardItems, false)
    }

    /**
     * Handles prevButton only. A missing or empty album or video id returns early and leaves the
     * button as it is. The button is INVISIBLE when there is no previous episode or when the store
     * reports the lock engaged. For example, with a previous episode present but isLocked true, it
     * stays INVISIBLE and keeps its space.
     */
    private fun updateBabyLockVisibility(playerInfo: PlayerInfo?): Unit {
        val albumId = playerInfo?.albumInfo?.id
        val videoId = playerInfo?.videoInfo?.id
        if (albumId == null || albumId.length == 0 || videoId == null || videoId.length == 0) {
            return
        }
        val state = PlayerStore.getInstance()?.state
        val babyLocked = state?.babyLockState?.isLocked == true
        binding.prevButton.visibility = if (!EpisodeUtils.hasPreviousEpisode(albumId, videoId) || babyLocked) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Longs are narrowed to Int for the SeekBar. The buffered mark is drawn from the current
     * position onward: position 30000 with buffer 5000 gives a secondary progress of 35000.
     */
    private fun updateProgress(currentPosition: Long, duration: Long, bufferPosition: Long): Unit {
        val duration2 = duration.toInt()
        binding.progressBar.max = duration2
        val currentPosition2 = currentPosition.toInt()
        binding.progressBar.progress = currentPosition2
        binding.progressBar.secondaryProgress = (currentPosition + bufferPosition).toInt()
        binding.currentText.text = TextHelper.formatDuration(currentPosition2)
        binding.durationText.text = TextHelper.formatDuration(duration2)
    }

    private fun bindFavorInfo(playerInfo: PlayerInfo?): Unit {
        binding.audioFavorView.bindInfo(playerInfo)
    }

    /**
     * The thumbnail load runs even for a null URL. Only the blur background skips empty values.
     */
    private fun updatePoster(audioPosterUrl: String?): Unit {
        ReduxBizLogger.log(logTag(), "updatePosterFromUrl: $audioPosterUrl")
        binding.thumbnail.loadImage(audioPosterUrl)
        loadBlurBackground(audioPosterUrl)
    }

    /**
     * A null albumInfo returns before either text is set. Otherwise timeText gets the display
     * title and tipText gets the album title.
     */
    private fun updateAlbumTitle(playerInfo: PlayerInfo): Unit {
        val albumInfo = playerInfo.albumInfo ?: return
        val displayTitle = PlayerInfoUtils2.getDisplayTitle(playerInfo)
        ReduxBizLogger.log(logTag(), "curPlayerInfo changed: title = $displayTitle")
        binding.timeText.text = displayTitle
        binding.timeText.isSelected = true
        binding.tipText.text = albumInfo.title
    }

    /**
     * lockPanel is VISIBLE only when all three flags are false. For example, a non-preview id with
     * an unbanned album and fromType 3 shows it, while fromType 5 hides it. Missing video or album
     * info also hides it.
     */
    private fun updateVideoVisibility(playerInfo: PlayerInfo): Unit {
        val videoInfo = playerInfo.videoInfo
        val albumInfo = playerInfo.albumInfo
        if (videoInfo == null || albumInfo == null) {
            binding.lockPanel.visibility = View.GONE
            return
        }
        val videoId = videoInfo.id
        val albumId = albumInfo.id
        val pureAudio = PlayDataHelper.isPreviewTvId(videoId)
        val isBan = UserControlDataOperator.getInstance().containsAlbum(albumId)
        val fromXqq = PlayerSessionManager.sharedInstance().getUiConfig(playerId).fromType == 5
        val visible = pureAudio || isBan || fromXqq
        ReduxBizLogger.log(logTag(), "curPlayerInfo changed: showVideo = ${!visible}, isPureAudio=$pureAudio, isBan=$isBan, fromXqq=$fromXqq")
        binding.lockPanel.visibility = if (!visible) View.VISIBLE else View.GONE
    }

    /**
     * The corner radius reuses the medium_gap dimension. With clipping to the outline turned off,
     * the thumbnail's content is not cut to the rounded shape.
     */
    private fun applyRoundOutline(): Unit {
        val cornerRadius = activity.resources.getDimension(DimenRes.medium_gap)
        binding.thumbnail.setOutlineProvider(RoundOutlineProvider(cornerRadius))
        binding.thumbnail.setClipToOutline(false)
    }

    /**
     * Each label builds a new layer, and showMsgLayer replaces whatever layer was showing before.
     */
    private fun handleBuyVipMsgLabel(buyInfo: AbsBuyInfo?): Unit {
        ReduxBizLogger.log(logTag(), "handleBuyVipMsgLabel: $buyInfo")
        var layer = PortAudioBuyVipMsgLayer(activity, playerId)
        showMsgLayer(layer)
    }

    private fun handleMobileDataMsgLabel(trafficSize: String?): Unit {
        ReduxBizLogger.log(logTag(), "handleMobileDataMsgLabel: trafficSize=$trafficSize")
        // Falls back to 0 when the store or its state is unavailable.
        val hashCode = PlayerStore.getInstance()?.state?.hashCode ?: 0
        var layer = MobileDataMsgLayer(activity, hashCode, trafficSize)
        showMsgLayer(layer)
    }

    private fun handleErrorMsgLabel(errorV2: PlayerErrorV2?): Unit {
        ReduxBizLogger.log(logTag(), "handleErrorMsgLabel: errorV2=$errorV2")
        var layer = getErrorMsgLayer(errorV2)
        showMsgLayer(layer)
    }

    /**
     * A null error, or any jump type other than 3 or 4, gives a plain ErrorMsgLayer. Type 3 always
     * gives VipSuspendMsgLayer type 1. Type 4 gives type 2 only when details equal Q00312, and
     * type 1 for any other details.
     */
    private fun getErrorMsgLayer(errorV2: PlayerErrorV2?): BaseMessage2 {
        if (errorV2 == null) {
            ReduxBizLogger.log(logTag(), "getErrorMsgLayer: errorV2 is null, return default error layer")
            return ErrorMsgLayer(activity)
        }
        ReduxBizLogger.log(logTag(), "getErrorMsgLayer: errorV2.virtualErrorCode=${errorV2.codeString}, details=${errorV2.details}")
        return when (PlayErrorJumpUtils.getJumpType(errorV2.codeString)) {
            3 -> {
                ReduxBizLogger.log(logTag(), "getErrorMsgLayer: ERROR_JUMP_CONCURRENT, return VIP suspend layer (TRANSIENT)")
                VipSuspendMsgLayer(activity, playerId, 1)
            }
            4 -> {
                val type = if (TextUtils.equals(errorV2.details, "Q00312")) {
                    ReduxBizLogger.log(logTag(), "getErrorMsgLayer: ERROR_JUMP_BLOCK_VIP with Q00312, return FOREVER")
                    2
                } else {
                    ReduxBizLogger.log(logTag(), "getErrorMsgLayer: ERROR_JUMP_BLOCK_VIP, return TRANSIENT")
                    1
                }
                VipSuspendMsgLayer(activity, playerId, type)
            }
            else -> {
                ReduxBizLogger.log(logTag(), "getErrorMsgLayer: default error, return error layer")
                ErrorMsgLayer(activity)
            }
        }
    }

    /**
     * Dims the panel first, then calls d0 with false on audio_transition; hideMsgLayer later calls
     * it with true. prepare runs before getView. removeAllViews keeps at most one layer in
     * seekContainer, and the -1, -1 params make the layer fill the container.
     */
    private fun showMsgLayer(layer: BaseMessage2): Unit {
        ReduxBizLogger.log(logTag(), "showMsgLayer: ${layer.javaClass.simpleName}")
        dimMessageArea()
        val motionLayout = binding.motionLayout
        motionLayout.C0(0.0f)
        motionLayout.d0(R.id.audio_transition, false)
        layer.prepare()
        binding.seekContainer.removeAllViews()
        val layoutParams = ViewGroup.LayoutParams(-1, -1)
        binding.seekContainer.addView(layer.getView(), layoutParams)
        binding.seekContainer.visibility = View.VISIBLE
    }

    /**
     * Restores alpha and clickability, turns audio_transition back on and empties the container.
     * Because it is safe to call with no layer present, playback and visibility changes call it
     * unconditionally.
     */
    private fun hideMsgLayer(): Unit {
        restoreMessageArea()
        val motionLayout = binding.motionLayout
        motionLayout.d0(R.id.audio_transition, true)
        binding.seekContainer.removeAllViews()
        binding.seekContainer.visibility = View.GONE
    }

    /**
     * Alpha 0 hides these views without changing the layout, so the message layer appears over the
     * same space.
     */
    private fun dimMessageArea(): Unit {
        binding.thumbnail.alpha = 0.0f
        binding.qualityPanel.alpha = 0.0f
        binding.bottomBar.alpha = 0.0f
        disableControls()
    }

    private fun restoreMessageArea(): Unit {
        binding.thumbnail.alpha = 1.0f
        binding.qualityPanel.alpha = 1.0f
        binding.bottomBar.alpha = 1.0f
        enableControls()
    }

    /**
     * The play, previous and next buttons and the progress bar are left untouched, so they stay
     * usable while a layer is up or after playback stops.
     */
    private fun disableControls(): Unit {
        binding.speedPanel.alpha = 0.5f
        binding.loopView.setClickable(false)
        binding.timerView.setClickable(false)
        binding.backButton.setClickable(false)
        binding.titleText.setClickable(false)
        binding.closeButton.setClickable(false)
        binding.subtitleText.setClickable(false)
    }

    /**
     * Called only from restoreMessageArea, so controls disabled by a stopped state stay disabled
     * until hideMsgLayer runs, for example when playback resumes.
     */
    private fun enableControls(): Unit {
        binding.speedPanel.alpha = 1.0f
        binding.loopView.setClickable(true)
        binding.timerView.setClickable(true)
        binding.backButton.setClickable(true)
        binding.titleText.setClickable(true)
        binding.closeButton.setClickable(true)
        binding.subtitleText.setClickable(true)
    }

    // Positions within the first 5 seconds are skipped; positions within the last 5 seconds are recorded as 0
    private fun recordPlayProgress() {
        // Worked example: retryCount 3000 returns without recording. With duration 60000 and
        // retryCount 57000 the gap is 3000, so 0 is recorded. retryCount 20000 in the same
        // duration records 20000.
        val retryCount = PlaybackState2.getOrCreate(playerId).retryCount
        val duration = PlaybackState2.getOrCreate(playerId).duration
        if (retryCount <= 5000) {
            return
        }
        val startPosition = if (duration - retryCount <= 5000) 0 else retryCount
        RecordModule.getInstance(playerId).addRecord(startPosition)
    }
}
