/*
 * Runs muted inline autoplay of one card video at a time inside a page. Pages register anchors
 * under string keys, and a delayed AutoPlayRunnable scans those keys in order for the first
 * visible anchor. startPlay then moves a single shared QYVideoView into that anchor's container.
 * Player callbacks switch each key between showing its card view and showing the black player
 * container. onMovieStart repeats the lock, album-control and network checks, turns on looping and
 * may post pendingPlayRunnable to open the full player after 5 seconds. itemMap, registeredKeys,
 * currentKey, player and the main-looper handler are shared by all of these paths.
 */
package com.velreren.video.child.autoplay

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.babel.anchor.BItemAnchor
import app.merch.PlayerError
import app.merch.PlayerErrorV2
import app.mode.PrefsStore
import app.playback.PlayerStatisticsHelper
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import app.util6.NetworkUtils2
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener
import com.iqiyi.video.qyplayersdk.player.listener.IOnPreparedListener
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener
import com.iqiyi.video.qyplayersdk.player.state.BaseState
import com.iqiyi.video.qyplayersdk.view.QYVideoView
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.card.model.CardSub551ViewHolder
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.PlayerUIConfig
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.player.PlayerLauncher
import com.velreren.video.child.widget.BItemView
import nullsafe.ifBothNonNull
import app.globals.AppContext
import org.teldetix.video.mode.PlayData
import org.velreren.basecore.card.model.item._B
import player.ContentBuyImpl
import player.QYVideoViewFactory
import push.log.PushLogger

/**
 * 自动播放管理类
 *
 * 流程:
 * 1、根据当前被监听view是否可见决定是否自动播放
 * 2、复用一个QYVideoView实现自动播放
 * 3、根据播放返回的状态切换iconView与播放容器的显隐
 * 4、根据用户行为暂停或恢复播放
 */
object AutoPlayManager {
    /**
     * Holds the anchor for each key. register adds a key here and to registeredKeys together, and
     * unregister removes it from both. modifyPlayInfo only replaces the entry for a key that is
     * already known.
     */
    private val itemMap: HashMap<String, BItemAnchor> = HashMap()
    /**
     * The insertion order sets scan priority: AutoPlayRunnable gives the player to the first
     * visible key in this list.
     */
    private val registeredKeys: MutableList<String> = ArrayList()
    /**
     * The one player reused for every anchor. startPlay creates it lazily, and TrialEndListener
     * sets it back to null so the next start builds a new one.
     */
    private var player: QYVideoView? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The key whose anchor hosts the player, or null. The scan only calls startPlay when a key
     * differs from this value, so clearing it forces a restart.
     */
    private var currentKey: String? = null
    /**
     * Only disable changes this, and it never sets it back to true. It gates the 5-second jump to
     * the full player, not inline autoplay.
     */
    private var enabled = true
    // 自动播放一段时间后进入播放页
    private val pendingPlayRunnable = Runnable {
        // The block gets the current key and that anchor's context, so there is no jump when
        // nothing is playing.
        ifBothNonNull(
            currentKey,
            itemMap[currentKey]?.anchorParent?.context
        ) { key, mContext ->
            if (!enabled) return@ifBothNonNull
            val anchor = itemMap[key]
            // Requiring window focus skips the jump while another window, such as a dialog, covers
            // the page.
            if (anchor != null && anchor.anchorParent?.hasWindowFocus() == true) {
                PingbackHelper.sendEventWithRandom(itemMap[key]?.babelStatics)
                // Opens the full player for the current card item, tagged with the
                // "autoplay_player" rseat.
                AutoPlayManager.playCard(
                    mContext,
                    CardSub551ViewHolder.withRseat(
                        itemMap[key]?.curBItem,
                        "autoplay_player"
                    ),
                    itemMap[key]?.babelStatics
                )
            }
        }
    }
    /**
     * Keeps the last posted scan so the next scheduleCheck can cancel it.
     */
    private var scheduledRunnable: AutoPlayRunnable? = null

    /**
     * 延迟探测监听view是否可见(只允许一次可见的view自动播放)
     * 可见 且 鉴权通过 则自动播放
     */
    fun scheduleCheck(context: Context?) {
        PushLogger.debug("AutoPlayManager", "checkStartPlay")
        // Repeated calls debounce into one scan. For example, calls at 0 ms and 300 ms give a
        // single run at 800 ms.
        scheduledRunnable?.let { handler.removeCallbacks(it) }
        scheduledRunnable = AutoPlayRunnable(context)
        handler.postDelayed(scheduledRunnable!!, 500)
    }

    /**
     * 更新自动播放数据
     * 第一次进入 先从register初始化 后面进入 刷新itemMap数据
     *
     * @param key          索引key
     * @param bItem        自动播放的卡片item
     * @param enabled      开始播放5秒后是否进入播放页
     */
    fun modifyPlayInfo(
        key: String,
        anchorParent: ViewGroup,
        bItemView: BItemView,
        bItem: _B,
        enabled: Boolean,
        babelStatics: BabelStatics
    ) {
        // A new key goes through register, which ignores duplicates. Later calls overwrite the
        // anchor so the scan sees the current views and item.
        if (!registeredKeys.contains(key)) {
            register(key, anchorParent, bItemView, bItem, enabled, babelStatics)
        } else {
            itemMap[key] = BItemAnchor(enabled, bItem, anchorParent, bItemView, babelStatics)
        }
        PushLogger.debug("AutoPlayManager", "modifyPlayInfo curKey:$currentKey, key:$key")
        // A rescan happens only when the updated key is the one playing or nothing is playing.
        // Clearing currentKey first lets the scan restart even the same key. Updates to other keys
        // trigger no rescan.
        if (currentKey == key || currentKey == null) {
            currentKey = null
            //update UI & start
            scheduleCheck(anchorParent.context)
        }
    }

    /**
     * Returns true when the stored lock time is more than 3,600,000 ms away in either direction.
     * With no stored value the default is 0, so this counts as expired. A lock stored 30 minutes
     * ago gives false.
     */
    private fun isLockExpired(): Boolean {
        val lastLockTime = PrefsStore.getLong(
            AppContext.getContext(),
            "KEY_LAST_LOCK_TIME", 0
        )
        return Math.abs(System.currentTimeMillis() - lastLockTime) > 60 * 60 * 1000
    }

    /**
     * 用户事件触发暂停或恢复自动播放
     *
     * @param enabled 是否激活自动播放
     */
    fun togglePlayback(enabled: Boolean) {
        // There is nothing to toggle before the first startPlay or after TrialEndListener has
        // released the player.
        if (player == null) {
            return
        }
        val currentState = player!!.currentState as BaseState
        // 恢复自动播放
        if (enabled && (NetworkUtils2.getNetworkStatus(AppContext.getContext()) == NetworkStatus.WIFI || PrefsStore.isPlay3gSwitchOn(
                true
            )) && isLockExpired()
        ) {
            // Resuming needs all of these: enabled, Wi-Fi or the 3G switch on, an expired lock,
            // and an album that is not in the control list. Once they pass, the method returns
            // without pausing, whatever the current state.
            if (!UserControlDataOperator.getInstance()
                    .containsAlbum(itemMap[currentKey]?.curBItem?.click_event?.data?.album_id)
            ) {
                PushLogger.debug("AutoPlayManager", "from pause to start")
                // Only a paused player is restarted. A player that is already playing is left as
                // it is.
                if (currentState.isOnPaused && currentKey != null) {
                    player?.start()
                    currentKey?.let { updateUI(it, PLAYING) }
                    PushLogger.debug("AutoPlayManager", "start from pause")
                }
                return
            }
        }
        // This is reached when enabled is false or any resume condition fails. For example,
        // enabled=true on mobile data with the switch off still pauses.
        PushLogger.debug("AutoPlayManager", "from start to pause")
        if (currentState.isOnPlaying) {
            player?.pause()
            currentKey?.let { updateUI(it, PAUSED) }
            PushLogger.debug("AutoPlayManager", "pause from start")
        }
    }

    /**
     * 进入子页面注册各类自动播放所需数据、方法
     *
     * @param key          索引key
     * @param bItem        自动播放的卡片item
     * @param enabled      开始播放5秒后是否进入播放页
     */
    fun register(
        key: String,
        anchorParent: ViewGroup,
        bItemView: BItemView,
        bItem: _B?, enabled: Boolean, babelStatics: BabelStatics
    ) {
        PushLogger.debug("AutoPlayManager", "register key:$key")
        // A null item is skipped without recording the key, so a later modifyPlayInfo call will
        // try register again.
        if (bItem != null) {
            if (!registeredKeys.contains(key)) {
                registeredKeys.add(key)
                itemMap[key] = BItemAnchor(
                    enabled,
                    bItem,
                    anchorParent,
                    bItemView,
                    babelStatics
                )
            }
        }
    }

    /**
     * 离开子页面注销各类自动播放所需数据、方法
     *
     * @param key 索引key
     */
    fun unregister(key: String) {
        PushLogger.debug("AutoPlayManager", "unregister key:$key")
        val anchor = itemMap[key]
        // The UI is reset before removal because updateUI finds the views through itemMap.
        if (anchor != null) {
            updateUI(key, DETACHED)
            registeredKeys.remove(key)
            itemMap.remove(key)
        }
        // This only forgets the key. The player is neither stopped nor detached from that anchor's
        // container.
        if (currentKey == key) {
            currentKey = null
        }
    }

    /**
     * PLAYING and AttachedPlayingStatus are both 1, and PAUSED and AttachedPauseStatus are both 2,
     * so all four hit the first branch. DETACHED (3) hits the second, and any other value does
     * nothing. An unknown key is a no-op through the safe calls.
     */
    private fun updateUI(key: String, status: Int) {
        PushLogger.debug("AutoPlayManager", "updateUI key:$key status:$status")
        when (status) {
            AttachedPlayingStatus, AttachedPauseStatus -> {
                // INVISIBLE keeps the card's layout space while the player container takes its
                // place.
                itemMap[key]?.bItemView?.visibility = View.INVISIBLE
                itemMap[key]?.anchorParent?.visibility = View.VISIBLE
                itemMap[key]?.anchorParent?.background = ColorDrawable(Color.BLACK)
            }
            DETACHED -> {
                itemMap[key]?.bItemView?.visibility = View.VISIBLE
                itemMap[key]?.anchorParent?.visibility = View.INVISIBLE
            }
        }
    }

    fun disable() {
        enabled = false
    }

    /**
     * This and the private helpers down to getHandler only forward to the object's own members for
     * the nested classes.
     */
    private fun isLockExpiredFor(manager: AutoPlayManager): Boolean {
        return manager.isLockExpired()
    }

    private fun getItemMap(): HashMap<String, BItemAnchor> {
        return itemMap
    }

    private fun getPendingPlayRunnable(): Runnable {
        return pendingPlayRunnable
    }

    private fun updateStatusFor(
        manager: AutoPlayManager,
        key: String,
        status: Int
    ) {
        manager.updateUI(key, status)
    }

    private fun setPlayer(b: QYVideoView?) {
        player = b
    }

    private fun getCurrentKey(): String? {
        return currentKey
    }

    private fun getRegisteredKeys(): MutableList<String> {
        return registeredKeys
    }

    private fun startPlayFor(
        manager: AutoPlayManager,
        group: ViewGroup,
        s: String,
        anchorEnabled: Boolean
    ) {
        manager.startPlay(group, s, anchorEnabled)
    }

    private fun getHandler(): Handler {
        return handler
    }

    /**
     * Returns early without a click_event. Otherwise it builds PlayData from the album and tv ids
     * with rc check policy 1 and saveRc true, and launches the full player with all-zero UI config
     * modes.
     */
    private fun playCard(
        context: Context,
        b: _B?,
        babelStatics: BabelStatics?
    ) {
        if (b?.click_event == null) {
            return
        }
        val aid = b.click_event.data.album_id
        val vid = b.click_event.data.tv_id
        val statistics = PlayerStatisticsHelper.createItemStatistics(b, 0, 0,
            babelStatics)
        val playData = PlayData.PlayDataBuilder()
            .setAlbumId(aid)
            .setTvId(vid)
            .setPlayerStatistics(statistics)
            .setRcCheckPolicy(1)
            .setSaveRc(true)
            .build()
        val config = PlayerUIConfig.Builder()
            .setFromType(0)
            .setPlayMode(0)
            .setWindowMode(0).build()
        PlayerLauncher.startPlayer(context, playData, config, Bundle())
    }

    /**
     * When the trial ends, this cancels the pending jump and then releases the player on the main
     * looper.
     */
    internal class TrialEndListener(private val view: QYVideoView) : ContentBuyImpl() {
        override fun onTrialWatchingEnd() {
            super.onTrialWatchingEnd()
            // Cancelling first keeps the 5-second jump from firing after the player is gone.
            getHandler().removeCallbacks(getPendingPlayRunnable())
            getHandler().post { releasePlayer(view) }
        }

        private fun releasePlayer(view: QYVideoView) {
            // currentKey is left unchanged. Because player becomes null, the next startPlay
            // creates a fresh view.
            getCurrentKey()?.let { updateStatusFor(AutoPlayManager, it, DETACHED) }
            view.onActivityDestroyed()
            setPlayer(null)
        }
    }

    /**
     * Both reported error variants restore the card view and cancel the pending jump. The player
     * is not released and currentKey is kept.
     */
    internal class ErrorListener : IOnErrorListener {
        override fun onError(error: PlayerError) {
            getCurrentKey()?.let { updateStatusFor(AutoPlayManager, it, DETACHED) }
            getHandler().removeCallbacks(getPendingPlayRunnable())
        }

        override fun onErrorV2(errorV2: PlayerErrorV2) {
            getCurrentKey()?.let { updateStatusFor(AutoPlayManager, it, DETACHED) }
            getHandler().removeCallbacks(getPendingPlayRunnable())
        }

        override fun onErrorV2WithoutIntercept(errorV2: PlayerErrorV2) {

        }
    }

    /**
     * Because paused and playing both map to updateUI's first branch, either one shows the player
     * container over the card view.
     */
    internal class PlayStateListener : IPlayStateListener {
        override fun onStopped() {
        }

        override fun onPaused() {
            getCurrentKey()?.let { updateStatusFor(AutoPlayManager, it, AttachedPauseStatus) }
        }

        override fun onPlaying() {
            getCurrentKey()?.let { updateStatusFor(AutoPlayManager, it, AttachedPlayingStatus) }
        }

        override fun onMoviePlayingAfterAd() {
        }
    }

    /**
     * 检查被监听view的可见性 对第一个可见的view开始自动播放
     */
    class AutoPlayRunnable(private val context: Context?) : Runnable {
        override fun run() {
            // With no pages registered, any playback is paused and nothing is scanned.
            if (getRegisteredKeys().isEmpty()) {
                AutoPlayManager.togglePlayback(false)
                return
            }
            var hasShowingItem = false
            for (s in getRegisteredKeys()) {
                val group = getItemMap()[s]?.anchorParent
                val globalRect = Rect()
                // 不可见 或 已有可见的item 则显示iconView
                if (group == null || !group.getGlobalVisibleRect(globalRect) || hasShowingItem) {
                    updateStatusFor(AutoPlayManager, s, DETACHED)
                    continue
                }
                // When the network is off, the scan stops here. With a context it runs
                // LoginChecker and returns; without one it breaks. In both cases no anchor after
                // this point is reset, and playback is not started on this path.
                if (NetworkUtils2.isOffline()) {
                    if (context != null) {
                        LoginChecker.showNoNetworkIfNeeded(
                            context,
                            getItemMap()[s]?.babelStatics
                        )
                        return
                    }
                    break
                }
                // The claim is set before the checks. If this key then fails them, the method
                // returns or breaks below anyway.
                hasShowingItem = true
                // This passes when the 3G switch is on or isNetworkConnected reports false.
                // Otherwise it falls through to the reset below.
                if (PrefsStore.isPlay3gSwitchOn(true) || !NetworkUtils2.isNetworkConnected(AppContext.getContext())) {
                    if (isLockExpiredFor(AutoPlayManager)) {
                        if (!UserControlDataOperator.getInstance()
                                .containsAlbum(
                                    getItemMap()[s]?.curBItem?.click_event?.data?.album_id
                                )
                        ) {
                            PushLogger.debug(
                                "AutoPlayManager",
                                "autoStart key:$s curKey:" + getCurrentKey()
                            )
                            // A key that is already playing is not restarted. continue keeps
                            // scanning so later visible anchors get detached.
                            if (s != getCurrentKey()) {
                                startPlayFor(
                                    AutoPlayManager,
                                    group,
                                    s,
                                    getItemMap()[s]?.enabled ?: false
                                )
                            }
                            continue
                        }
                    }
                }
                // A blocked item is reset and the scan stops, leaving the remaining keys
                // untouched. If curBItem is null the loop just breaks.
                if (getItemMap()[s]?.curBItem != null) {
                    updateStatusFor(AutoPlayManager, s, DETACHED)
                    return
                }
                break
            }
        }
    }

    /**
     * Every prepared video starts muted.
     */
    internal class PreparedListener(private val view: QYVideoView) : IOnPreparedListener {
        override fun onPrepared() {
            view.setMute(true)
        }

        override fun onPrepareMovie(duration: Long) {
        }

        override fun onPrepareMovieSync(duration: Long, vtype: String) {
        }
    }

    /**
     * 开始播放
     *
     * @param group   显示视频的容器
     * @param key     被监听view的唯一索引值
     * @param preCond 开始播放5秒后是否进入播放页
     */
    private fun startPlay(
        group: ViewGroup,
        key: String,
        preCond: Boolean
    ) {
        PushLogger.debug("AutoPlayManager", "startPlay key:$key")
        if (player == null) {
            // The factory returns a pair, and only its second element is kept as the player.
            player = QYVideoViewFactory.create(AppContext.getContext()).second
        }
        // Works on a local copy and gives up if the factory produced no player.
        val player = this.player ?: return
        // Cancels a jump still scheduled for the previous key.
        handler.removeCallbacks(pendingPlayRunnable)
        // On first use the player is attached to the group directly. Later starts move its
        // existing view over.
        if (player.parentView == null) {
            player.setParentAnchor(group)
        } else {
            reparentView(player, group)
        }
        // Set before the listeners are attached, so their callbacks update this key. It stays set
        // even if no play starts below.
        currentKey = key
        val rseat = itemMap[key]?.babelStatics?.rseat ?: ""
        val block = itemMap[key]?.curBItem?.card?.id ?: ""
        // Missing rseat or card id is cached as an empty string.
        PingbackHelper.cachePageInfo(rseat, block, "autoplay")
        val playerControlConfig = QYPlayerControlConfig.Builder()
            .videoScaleType(200)
            .errorCodeVersion(2)
            .surfaceType(2).build()
        val statisticsConfig = QYPlayerStatisticsConfig.Builder()
            .isNeedUploadVV(!DeviceUtils2.isLargeScreen())
            .build()
        val playerConfig = QYPlayerConfig.Builder()
            .controlConfig(playerControlConfig)
            .statisticsConfig(statisticsConfig)
            .build()
        val statistics = PlayerStatisticsHelper.createStatistics(
            0,
            0,
            "4"
        )
        val playData = PlayData.PlayDataBuilder()
            .setAlbumId(
                itemMap[key]?.curBItem?.click_event?.data?.album_id
            )
            .setTvId(
                itemMap[key]?.curBItem?.click_event?.data?.tv_id
            )
            .setSaveRc(false)
            .setPlayTime(
                itemMap[key]?.curBItem?.click_event?.data?.ai_point_time ?: 0
            )
            .setPlayerStatistics(statistics)
            .build()
        // Play starts only when at least one id is non-empty. Otherwise the player sits in the new
        // container and the old listeners stay.
        if (!TextUtils.isEmpty(playData.albumId) || !TextUtils.isEmpty(playData.tvId)) {
            player.doPlay(playData, playerConfig)
            // Each start installs new listener instances, replacing those from the previous key.
            player.setOnPreparedListener(PreparedListener(player))
            player.setOnMovieStartListener { onMovieStart(player, preCond) }
            player.setOnErrorListener(ErrorListener())
            player.setPlayStateListener(PlayStateListener())
            player.setContentBuy(TrialEndListener(player))
        }
    }

    private fun reparentView(view: QYVideoView, group: ViewGroup) {
        // Moves the parent container's first child into the new group. When the container has no
        // children, nothing moves and the player stays where it was.
        if (view.parentView.childCount != 0) {
            val child = view.parentView.getChildAt(0)
            view.parentView.removeViewAt(0)
            view.setParentAnchor(group)
            // After setParentAnchor, parentView refers to the new group, so the child is added
            // there.
            view.parentView.addView(child, 0)
        }
    }

    private fun onMovieStart(view: QYVideoView, preCond: Boolean) {
        // Repeats the scan's checks at movie start, because lock time, control list or network may
        // have changed since startPlay.
        val isLockExpired = isLockExpired()
        if (isLockExpired && !UserControlDataOperator.getInstance()
                .containsAlbum(itemMap[currentKey]?.curBItem?.click_event?.data?.album_id)
        ) {
            if (PrefsStore.isPlay3gSwitchOn(true) || !NetworkUtils2.isNetworkConnected(
                    AppContext.getContext()
                )
            ) {
                currentKey?.let { updateStatusFor(AutoPlayManager, it, PLAYING) }
                // Sends command 19 with loopplay set to 1.
                view.invokeQYPlayerCommand(19, "{\"loopplay\":1}")
                if (preCond) {
                    handler.removeCallbacks(pendingPlayRunnable)
                    // Removing before posting keeps at most one jump pending. The 5000 ms delay is
                    // how long the preview plays before the full player opens.
                    handler.postDelayed(pendingPlayRunnable, 5000)
                }
                return
            }
        }
        // When any check fails, the video is paused as soon as it starts. The UI then follows
        // through PlayStateListener.onPaused.
        view.pause()
    }

    /**
     * These are the status codes for updateUI. The two naming sets share the values 1 and 2.
     */
    private const val DETACHED = 3
    private const val PLAYING = 1
    private const val PAUSED = 2
    private const val AttachedPlayingStatus = 1
    private const val AttachedPauseStatus = 2
}
