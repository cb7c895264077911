/*
 * Shows a template detail screen: ids from the intent drive a view-model load, and its two
 * observers fill the header, the creator count, a two-column list and a player preview. Each
 * delivered template releases and re-prepares the player and then tries a muted preview.
 * firstFramePending and three runnables posted on actionLayout (a 1500 ms timeout, a 100 ms poll
 * and an 80 ms hide) decide when that preview stops, and each stop path restores the config
 * captured in initPlayer. The start button checks SyteVoRepo.status, the loaded templateId and
 * login, in that order. onCreate must set rpage and build binding, adapter and player before
 * initViewModel registers the observers that use them.
 */
package com.velreren.video.child.elrenia.sytevo.view

import app.dubbing.DubbingConstants
import app.syrovel.SyteVoRepo
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R.layout as LayoutIds
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.dubbing.view.DubPlayerControlView
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.DubbingBinding
import app.dialog7.DialogFactory
import com.velreren.video.child.R
import app.ktv.entry.KtvRecordEntryHelper
import logging.Logger2 as LogUtils
import app.passport.LoginModuleCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.pingback3.PingbackHelper
import callbacks3.LitePlayerController
import app.mode.PrefsStore
import app.sytevo.text.ActivityShareHelper
import eltezo.voice.DubTemplateDetailViewModel
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils

/**
 * AI 创作歌曲模板详情页
 */
class SyteVoSongDetailActivity : BaseNewActivity() {
    private lateinit var binding: DubbingBinding
    private lateinit var viewModel: DubTemplateDetailViewModel
    private lateinit var adapter: ClubListAdapter<ClubListItemData>
    private lateinit var litePlayer: LitePlayerController
    private lateinit var playerControlView: DubPlayerControlView
    /**
     * True only from the moment tryAutoPlayPreview calls play until the first of
     * onFirstFrameVisible, onFirstFrameTimeout or onPause; each of those handlers returns early
     * when it is false, so whichever fires first wins and the later ones do nothing.
     */
    private var firstFramePending = false
    /**
     * Built as "recreation_<activityId>_<id>", e.g. activityId 12 and id 345 give
     * "recreation_12_345"; before a template arrives the id comes from the intent, and the
     * template observer later swaps in the loaded templateId.
     */
    private lateinit var rpage: String
    /**
     * Set when the event arrives while the screen is below STARTED, and consumed by
     * resumePendingPlay in onStart.
     */
    private var pendingPlayOnStart = false
    /**
     * Baseline captured once in initPlayer, before any muted config is applied;
     * applyDefaultPlayerConfig copies it back after every preview.
     */
    private lateinit var defaultPlayerConfig: QYPlayerConfig

    private fun getVideoIdFromIntent(): Long {
        // A missing extra and non-numeric text both give -1, e.g. "abc" gives -1 while "42" gives
        // 42.
        return intent.getStringExtra(DubbingConstants.KEY_TEMPLATE_ID)?.toLongOrNull() ?: -1L
    }

    private fun bindClickListeners() {
        binding.startButton.setOnClickListener {
            // 非进行中不允许跳转
            if (SyteVoRepo.status != 0) {
                ToastUtils.showShortText("活动${SyteVoRepo.getStatusText()}")
                return@setOnClickListener
            }
            // The template is null until loadDetail delivers one; an id of zero or below is
            // rejected too.
            val templateId = viewModel.template.value?.templateId
            if (templateId == null || templateId <= 0L) {
                ToastUtils.showShortText("模板信息加载中，请稍候")
                return@setOnClickListener
            }
            val ktvId = templateId.toString()
            setRpage(rpage)
            val startClickPingbackStatics = PingbackHelper.cloneWithPageAndBlock(
                babelStatics3,
                "start",
                "start"
            )
            PingbackHelper.sendEventWithRandom(startClickPingbackStatics)
            // When the user is not logged in, login is launched with the same pingback statics;
            // its success callback skips startDubbing if the screen is finishing or destroyed by
            // then, and it reuses the ktvId captured at click time.
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLoginWithCallback(
                    this,
                    startClickPingbackStatics,
                    object : LoginModuleCallback() {
                        override fun onSuccess(result: Any?) {
                            if (isFinishing || isDestroyed) {
                                return
                            }
                            startDubbing(ktvId)
                        }
                    })
                return@setOnClickListener
            }
            startDubbing(ktvId)
        }

        binding.backgroundImage.setOnClickListener {
            finish()
        }

        binding.closeImage.setOnClickListener {
            ActivityShareHelper.shareHotActivityUrl(
                this,
                viewModel.template.value?.title,
                SyteVoRepo.shareCover?.takeIf { it.isNotEmpty() } ?: viewModel.template.value?.cover ?: "",
                SyteVoRepo.activityId.toString(),
                babelStatics3
            )
            val clickPingback =
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
            PingbackHelper.sendEventWithRandom(clickPingback)
        }
    }

    private fun initPlayer() {
        // Inflated without a parent and handed to LitePlayerController, which receives
        // actionLayout as its container.
        playerControlView =
            LayoutInflater.from(this).inflate(
                LayoutIds.dubPlayerControlLayout,
                null,
                false
            ) as DubPlayerControlView
        // 初始化播放器
        litePlayer = LitePlayerController(this, binding.actionLayout, playerControlView)
        // Copied right after construction, so it holds the player's own config rather than the
        // muted one tryAutoPlayPreview installs later.
        defaultPlayerConfig = QYPlayerConfig.Builder()
            .copyFrom(litePlayer.getConfig())
            .build()
    }

    private fun initRecyclerView() {
        // The adapter starts with the intent-based rpage; the template observer updates it through
        // setChannelId.
        adapter = ClubListAdapter(this, rpage)
        binding.recyclerView.adapter = adapter
        val layoutManager = StaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager
        // The guard keeps a second decoration from being added if this runs again on the same
        // RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                ClubItemDecoration(
                    this,
                    binding.recyclerView.resources.getDimensionPixelOffset(R.dimen.itemSpacing)
                )
            )
        }
    }

    private fun initBinding() {
        binding = DubbingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        // Called right after setContentView so the status-based header shows before any detail has
        // loaded.
        refreshHeader()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(
            DubTemplateDetailViewModel::class.java
        )
        // Loading starts before the observers are registered; because LiveData hands its latest
        // value to a newly active observer, a result set in between is not lost.
        viewModel.loadDetail(getVideoIdFromIntent())
        // 重设pingback参数
        setRpage(rpage)
        viewModel.template.observe(this, Observer {
            if (it == null) return@Observer
            // 重新设置pingback参数
            rpage = "recreation_" + SyteVoRepo.activityId + "_" + it.templateId
            adapter.setChannelId(rpage)
            if (rpage != babelStatics3.rseat) {
                onPageChange(rpage)
            }
            val ktvId = it.ktvId.toString()
            // The previous template's player is released before the new one is prepared, and
            // tryAutoPlayPreview then clears any leftover timers.
            litePlayer.release()
            litePlayer.prepare(buildPlayerParams(ktvId, it.cover))
            tryAutoPlayPreview()
            // The subtitle is hidden only for a null title; an empty title still leaves the view
            // visible.
            binding.subtitleText.visibility = if (it.title != null) {
                binding.subtitleText.text = it.title
                View.VISIBLE
            } else {
                View.GONE
            }
            updateUserCount(it)
            refreshHeader()
            setStatusBarEnabled(false)
        })
        // The header and user count refresh for every delivery, but an empty list returns before
        // setData, so the adapter keeps whatever it showed before.
        viewModel.items.observe(this, Observer {
            refreshHeader()
            setStatusBarEnabled(false)
            updateUserCount(viewModel.template.value)
            if (it.isEmpty()) return@Observer
            adapter.setData(it, false)
            if (it.isNotEmpty())
                binding.recyclerView.scrollToPosition(0)
            // The block pingback needs at least two items; the holderType of the second item
            // chooses "video" or "footage".
            if (it.size > 1) {
                val isVideo = it[1].holderType == 1286
                PingbackHelper.sendBlock(babelStatics3, if (isVideo) "video" else "footage")
            }
        })
    }

    /**
     * This runs 1500 ms after play when no first frame was seen: it cancels polling, resets the
     * control view, pauses and restores the default config.
     */
    private fun onFirstFrameTimeout() {
        if (!firstFramePending) return
        LogUtils.v("SyteVoSongDetailAct", "onFirstFrameTimeout")
        firstFramePending = false
        binding.actionLayout.removeCallbacks(pollPlayingTask)
        playerControlView.resetState()
        litePlayer.pause()
        applyDefaultPlayerConfig()
    }

    fun getCurrentTemplateId(): String {
        // When no template is loaded, the safe call yields null and toString gives "null".
        return viewModel.template.value?.templateId.toString()
    }

    /**
     * The movieStart callback and the poll race here; the first to arrive cancels the timeout and
     * poll, drops any earlier hide, and posts a hide 80 ms later that pauses and restores the
     * default config.
     */
    private fun onFirstFrameVisible(source: String) {
        if (!firstFramePending) return
        LogUtils.v("SyteVoSongDetailAct", "onFirstFrameVisible source=$source")
        firstFramePending = false
        binding.actionLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.actionLayout.removeCallbacks(pollPlayingTask)
        binding.actionLayout.removeCallbacks(delayedHideTask)
        playerControlView.onPlayStopped()
        binding.actionLayout.postDelayed(delayedHideTask, 80)
    }

    private fun startDubbing(ktvId: String) {
        KtvRecordEntryHelper.openKtvRecordPlaceholder(this, ktvId, viewModel.template.value, babelStatics3)
    }

    private val firstFrameTimeoutTask = Runnable { onFirstFrameTimeout() }
    private val pollPlayingTask = Runnable { pollPlayingState() }

    /**
     * The poll repeats every 100 ms until the player reports playing or firstFramePending is
     * cleared elsewhere.
     */
    private fun pollPlayingState() {
        if (!firstFramePending) return
        if (litePlayer.isPlaying()) {
            LogUtils.v("SyteVoSongDetailAct", "pollPlayingState detected playing")
            onFirstFrameVisible("statePolling")
        } else {
            binding.actionLayout.postDelayed(pollPlayingTask, 100)
        }
    }

    private val delayedHideTask = Runnable {
        litePlayer.pause()
        applyDefaultPlayerConfig()
    }

    override fun isTimingEnabled(): Boolean = true

    override fun shouldRegisterBusOnStart(): Boolean = true

    fun reloadDetail(videoId: Long) {
        // This call passes true before reloading, and both observers pass false when data arrives.
        setStatusBarEnabled(true)
        viewModel.loadDetail(videoId)
    }

    private fun readIntentParams() {
        val ap = intent.getStringExtra(DubbingConstants.KEY_ACTIVITY_ID)
        // activityId changes only when the extra is present; unparsable text sets it to 0, and a
        // missing extra keeps whatever SyteVoRepo already held.
        if (ap != null) {
            SyteVoRepo.activityId = ap.toLongOrNull() ?: 0L
        }
    }

    /**
     * Header colours, button background and shadow all follow SyteVoRepo.status; the shadow is
     * shown only when status is 0.
     */
    private fun refreshHeader() {
        binding.shadowContainer.visibility = View.VISIBLE
        binding.countText.text = SyteVoRepo.getStatusText()
        binding.startButton.background = ContextCompat.getDrawable(
            this,
            SyteVoRepo.getStatusTextRes()
        )
        // Color.parseColor throws IllegalArgumentException if getStatusBgColor returns text it
        // cannot parse.
        binding.countText.setTextColor(
            Color.parseColor(
                SyteVoRepo.getStatusBgColor()
            )
        )
        binding.shadowContainer.setShadow(
            if (SyteVoRepo.status == 0) Color.parseColor("#5500E160") else 0,
            if (SyteVoRepo.status == 0) resources.getDimension(
                R.dimen.shadowRadius
            ) else 0f,
            0f,
            if (SyteVoRepo.status == 0) resources.getDimension(
                R.dimen.shadowOffsetY
            ) else 0f,
        )
    }

    private fun applyDefaultPlayerConfig() {
        // A fresh copy is built each time, so later changes made through the player cannot alter
        // the stored baseline.
        litePlayer.setConfig(QYPlayerConfig.Builder().copyFrom(defaultPlayerConfig).build())
        litePlayer.onStateChanged(false)
    }

    private fun isAutoPlayAllowed(): Boolean {
        // Offline never autoplays; otherwise Wi-Fi or a true result from
        // PrefsStore.isPlay3gSwitchOn allows it.
        if (NetworkUtils2.isOffline()) return false
        val status = NetworkUtils2.getNetworkStatus(this)
        return status == NetworkStatus.WIFI || PrefsStore.isPlay3gSwitchOn(true)
    }

    private fun buildPlayerParams(ktvId: String, cover: String?): JSONObject {
        val params = JSONObject()
        params.put("tvId", ktvId)
        // With org.json, putting a null value removes the key, so a null cover leaves "cover" out
        // of the params.
        params.put("cover", cover)
        params.put("rpage", rpage)
        params.put("playIconRes", DrawableRes.playIcon)
        params.put("pauseIconRes", DrawableRes.pauseIcon)
        return params
    }

    /**
     * Both builders copy from the base config, so only muteType differs and baseConfig itself is
     * left unchanged.
     */
    private fun buildMutedConfig(baseConfig: QYPlayerConfig): QYPlayerConfig {
        val controlConfig = QYPlayerControlConfig.Builder()
            .copyFrom(baseConfig.controlConfig)
            .muteType(1)
            .build()
        return QYPlayerConfig.Builder()
            .copyFrom(baseConfig)
            .controlConfig(controlConfig)
            .build()
    }

    private fun showSaveDraftDialog() {
        // The dialog's confirm callback sends a save_draft/ok pingback and opens the draft box;
        // the block pingback below is sent as soon as the dialog is shown.
        DialogFactory.showSavedDraftDialog(supportFragmentManager) {
            val startClickPingbackStatics = PingbackHelper.cloneWithPageAndBlock(
                babelStatics3,
                "save_draft",
                "ok"
            )
            PingbackHelper.sendEventWithRandom(startClickPingbackStatics)
            KtvRecordEntryHelper.startAiDraftBoxPage(this)
        }
        PingbackHelper.sendBlock(babelStatics3, "save_draft")
    }

    private fun resumePendingPlay() {
        // The flag is cleared before the dialog opens, so one deferred event shows the dialog only
        // once.
        if (!pendingPlayOnStart || isFinishing || isDestroyed) return
        pendingPlayOnStart = false
        showSaveDraftDialog()
    }

    private fun tryAutoPlayPreview() {
        // Leftover runnables are cancelled and the default config restored before anything else,
        // so each template starts clean even when the network policy then skips playback.
        binding.actionLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.actionLayout.removeCallbacks(pollPlayingTask)
        binding.actionLayout.removeCallbacks(delayedHideTask)
        firstFramePending = false
        applyDefaultPlayerConfig()
        litePlayer.setMovieStartListener {
            LogUtils.v("SyteVoSongDetailAct", "onMovieStart callback")
            onFirstFrameVisible("movieStart")
        }
        if (!isAutoPlayAllowed()) {
            LogUtils.v("SyteVoSongDetailAct", "tryAutoPlayPreview skip by network policy")
            return
        }
        LogUtils.v("SyteVoSongDetailAct", "tryAutoPlayPreview start")
        // The muted config is built from the player's current config, and firstFramePending is set
        // before play so an early movieStart callback is not ignored.
        litePlayer.setConfig(buildMutedConfig(litePlayer.getConfig()))
        firstFramePending = true
        playerControlView.showEndState()
        litePlayer.play()
        // For example, if the player reports playing at 300 ms, the polls at 100 and 200 ms repost
        // and the one at 300 ms calls onFirstFrameVisible, which cancels the 1500 ms timeout.
        binding.actionLayout.postDelayed(firstFrameTimeoutTask, 1500)
        binding.actionLayout.postDelayed(pollPlayingTask, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<*>) {
        // Only this limit value is handled; below STARTED the dialog is deferred to onStart
        // instead of being shown.
        if (eventMessage.limit == 4307) {
            if (isFinishing || isDestroyed) return
            if (!lifecycle.currentState
                    .isAtLeast(Lifecycle.State.STARTED)
            ) {
                pendingPlayOnStart = true
                return
            }
            pendingPlayOnStart = false
            showSaveDraftDialog()
            return
        }
    }

    private fun updateUserCount(template: DubTemplateEntity?) {
        // A count above zero shows the abbreviated number plus "人创作"; a null or zero count shows
        // "等你来创作".
        binding.titleText.visibility = View.VISIBLE
        val creatorCount = template?.userNum
        if (creatorCount != null && creatorCount > 0) {
            binding.titleText.text =
                TextHelper.abbreviateWan(creatorCount.toString()) + "人创作"
            return
        }
        binding.titleText.text = "等你来创作"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntentParams()
        WelleVikPermission.preloadForPublish(this)
        putGameId("dhw_club")
        // rpage must be set here, before initRecyclerView passes it to the adapter and
        // initViewModel passes it to setRpage.
        rpage = "recreation_" + SyteVoRepo.activityId + "_" + getVideoIdFromIntent()
        initBinding()
        initRecyclerView()
        initPlayer()
        initViewModel()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The posted runnables are cancelled so that none of them touches the player after it has
        // been released.
        binding.actionLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.actionLayout.removeCallbacks(pollPlayingTask)
        binding.actionLayout.removeCallbacks(delayedHideTask)
        litePlayer.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent is replaced first so that readIntentParams and getVideoIdFromIntent read the
        // new extras before the reload.
        this.intent = intent
        readIntentParams()
        rpage = "recreation_" + SyteVoRepo.activityId + "_" + getVideoIdFromIntent()
        setRpage(rpage)
        refreshHeader()
        viewModel.loadDetail(getVideoIdFromIntent())
    }

    override fun onStart() {
        super.onStart()
        resumePendingPlay()
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels any preview still in progress and restores the default config, so a
        // later hide or timeout has nothing left to act on.
        firstFramePending = false
        binding.actionLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.actionLayout.removeCallbacks(pollPlayingTask)
        binding.actionLayout.removeCallbacks(delayedHideTask)

        litePlayer.pause()
        applyDefaultPlayerConfig()
    }

    companion object
}
