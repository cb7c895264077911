/*
 * Shows a tablet detail page for one dubbing template. It reads the template and activity ids from
 * the intent and builds a page key from them. It then loads the template and its works through the
 * view model, and renders a header, a two-column staggered list and a small player. When the
 * template arrives, the player starts a muted preview and watches for playback through a start
 * callback, 100 ms polling and a 1500 ms timeout. All three are gated by awaitingFirstFrame, and
 * the preview is paused shortly after it starts. onCreate must set rpage before building the list
 * and the player before the view model, because the adapter and the observers use them. An
 * event-bus message opens a save-draft dialog, which waits until onStart if the page is not yet
 * started.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R.layout as LayoutIds
import app.syrovel.SyteVoRepo
import app.dubbing.DubbingConstants as IntentKeys
import com.velreren.video.child.R.dimen as DimenIds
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
import app.binding.DubbingCardBinding
import app.dialog7.DialogFactory
import app.ktv.entry.KtvRecordEntryHelper
import callbacks3.LitePlayerController
import logging.Logger2 as LogUtils
import app.passport.LoginModuleCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.pingback3.PingbackHelper
import app.mode.PrefsStore
import app.sytevo.text.ActivityShareHelper
import app.util6.NetworkUtils2
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils
import eltezo.voice.DubTemplateDetailViewModel

/**
 * AI 配音模板详情页【Pad 版】。
 */
class SyteVoSongDetailPadActivity : BaseNewActivity() {
    private lateinit var binding: DubbingCardBinding

    private lateinit var viewModel: DubTemplateDetailViewModel
    private lateinit var adapter: ClubListAdapter<ClubListItemData>
    private lateinit var litePlayer: LitePlayerController
    private lateinit var playerControlView: DubPlayerControlView
    /**
     * Snapshot of the player's starting config, taken in initPlayer. Every preview stop or reset
     * builds a fresh config from it, so the muted preview config is never left on the player.
     */
    private lateinit var defaultPlayerConfig: QYPlayerConfig

    /**
     * Page key of the form recreation_<activityId>_<templateId>. It is first built from the intent
     * and rebuilt in onTemplateLoaded, so activity 12 with template 345 gives recreation_12_345.
     */
    private lateinit var rpage: String
    /**
     * Set when the save-draft event arrives before the page reaches STARTED. onStart consumes it
     * once.
     */
    private var pendingSaveDraft = false
    /**
     * True only from the moment tryAutoPlayPreview calls play until the first of the first-frame
     * signal or the timeout. Both handlers check it, so only one of them acts.
     */
    private var awaitingFirstFrame = false
    /**
     * Posted 1500 ms after preview playback starts.
     */
    private val firstFrameTimeoutTask = Runnable {
        onFirstFrameTimeout()
    }
    /**
     * Posts itself again every 100 ms while waiting for the first frame.
     */
    private val pollPlayingTask = Runnable {
        pollPlayingState()
    }
    /**
     * Posted 80 ms after playback is detected. It ends the preview by pausing and restoring the
     * default config.
     */
    private val stopPreviewTask = Runnable {
        litePlayer.pause()
        resetPlayerConfig()
    }

    /**
     * Read from the loaded template, not from the intent.
     */
    val templateIdString: String
        get() = viewModel.template.value?.templateId?.toString().toString()


    /**
     * A missing or non-numeric extra such as "abc" gives -1, and that -1 then appears in rpage.
     */
    private fun getTemplateIdExtra(): Long =
        intent.getStringExtra(IntentKeys.KEY_TEMPLATE_ID)?.toLongOrNull() ?: -1L

    override fun isTimingEnabled(): Boolean = true
    override fun shouldRegisterBusOnStart(): Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before rpage is built, so the key uses this intent's activity id.
        applySourceIdExtra()

        WelleVikPermission.preloadForPublish(this)

        putGameId("dhw_club")

        rpage = "recreation_${SyteVoRepo.activityId}_${getTemplateIdExtra()}"

        // The adapter reads rpage, and the view-model observers call litePlayer. The init calls
        // must therefore stay in this order.
        initBinding()
        initRecyclerView()
        initPlayer()
        initViewModel()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending tasks are removed before release so that none of them runs against a released
        // player.
        binding.roundLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.roundLayout.removeCallbacks(pollPlayingTask)
        binding.roundLayout.removeCallbacks(stopPreviewTask)
        litePlayer.release()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so getTemplateIdExtra and applySourceIdExtra read the new extras.
        setIntent(intent)
        applySourceIdExtra()

        // 更新rpage并重新加载数据
        rpage = "recreation_${SyteVoRepo.activityId}_${getTemplateIdExtra()}"
        setRpage(rpage)
        // 刷新 UI
        updateHeaderUi()
        // 重新加载数据
        viewModel.loadDetail(getTemplateIdExtra())
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag turns any later start callback or leftover poll into a no-op.
        awaitingFirstFrame = false
        // 页面退后台时停止预览播放
        binding.roundLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.roundLayout.removeCallbacks(pollPlayingTask)
        binding.roundLayout.removeCallbacks(stopPreviewTask)
        litePlayer.pause()
        resetPlayerConfig()
    }

    private fun applySourceIdExtra() {
        // A missing extra keeps the previous shared activityId. A non-numeric one sets it to 0.
        intent.getStringExtra(IntentKeys.KEY_ACTIVITY_ID)?.let {
            SyteVoRepo.activityId = it.toLongOrNull() ?: 0L
        }
    }

    override fun onStart() {
        super.onStart()
        // The finishing and destroyed checks stop the deferred dialog from being shown on a page
        // that is closing.
        if (pendingSaveDraft && !isFinishing && !isDestroyed) {
            pendingSaveDraft = false
            showSaveDraftDialog()
        }
    }

    private fun initBinding() {
        binding = DubbingCardBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        updateHeaderUi()
    }

    private fun initRecyclerView() {
        adapter = ClubListAdapter(this, rpage)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }

        // Spacing is added only when the list has no decoration yet, so it is not doubled.
        if (binding.recyclerView.itemDecorationCount == 0) {
            val spacing = binding.recyclerView.resources
                .getDimensionPixelOffset(DimenIds.clubListSpacing)
            binding.recyclerView.addItemDecoration(ClubItemDecoration(this, spacing))
        }
    }

    private fun initPlayer() {
        // Inflated without a parent and handed to LitePlayerController, which places it over
        // roundLayout.
        playerControlView = LayoutInflater.from(this)
            .inflate(LayoutIds.dubPlayerControl, null, false) as DubPlayerControlView
        litePlayer = LitePlayerController(
            this,
            binding.roundLayout,
            playerControlView
        )
        // 缓存播放器默认配置，预览结束时恢复
        defaultPlayerConfig = QYPlayerConfig.Builder().copyFrom(litePlayer.getConfig()).build()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[DubTemplateDetailViewModel::class.java]
        viewModel.loadDetail(getTemplateIdExtra())
        setRpage(rpage)

        viewModel.template.observe(this) {
            onTemplateLoaded(it)
        }

        viewModel.items.observe(this) {
            // The adapter's setData is given a mutable list.
            onWorksLoaded(it.toMutableList())
        }
    }

    private fun bindClickListeners() {
        binding.startButton.setOnClickListener {
            // Status 0 counts as online, the same rule updateHeaderUi uses for the shadow. Any
            // other status shows a toast and blocks entry.
            if (SyteVoRepo.status != 0) {
                ToastUtils.showShortText("活动${SyteVoRepo.getStatusText()}")
                return@setOnClickListener
            }
            val templateId = viewModel.template.value?.templateId
            // A null or non-positive id means the template has not loaded yet, or the intent
            // fallback of -1 is still in use.
            if (templateId == null || templateId <= 0L) {
                ToastUtils.showShortText("模板信息加载中，请稍候")
                return@setOnClickListener
            }
            // The id is captured now so the login callback opens the template that was clicked.
            val tid = templateId.toString()
            val page = rpage
            setRpage(page)
            val pb = PingbackHelper.cloneWithPageAndBlock(babelStatics3, "start", "start")
            PingbackHelper.sendEventWithRandom(pb)
            if (!com.velreren.video.child.passport.CartoonPassportUtils.isLoggedIn()) {
                // 未登录：拉起登录框
                com.velreren.video.child.passport.CartoonPassportUtils.launchLoginWithCallback(
                    this,
                    pb,
                    object : LoginModuleCallback() {
                        override fun onSuccess(bean: Any?) {
                            // The login result can arrive after the page has closed, so navigation
                            // is skipped in that case.
                            if (!isFinishing && !isDestroyed) {
                                startDubbingPage(tid)
                            }
                        }
                    }
                )
                return@setOnClickListener
            }
            startDubbingPage(tid)
        }

        binding.includedBinding.backButton.setOnClickListener {
            finish()
        }

        binding.includedBinding.shareButton.setOnClickListener {
            ActivityShareHelper.shareHotActivity(
                this,
                viewModel.template.value?.title.orEmpty(),
                SyteVoRepo.shareCover?.takeIf { it.isNotEmpty() } ?: viewModel.template.value?.cover ?: "",
                SyteVoRepo.activityId.toString(),
                babelStatics3
            )
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
            )
        }

    }

    private fun onTemplateLoaded(template: DubTemplateEntity?) {
        // A null template leaves the current UI as it is.
        if (template == null) return
        // Rebuilt from the loaded template id, which replaces the intent id, including the -1
        // fallback.
        rpage = "recreation_${SyteVoRepo.activityId}_${template.templateId}"
        adapter.setChannelId(rpage)
        // onPageChange runs only when the key differs from the current rseat, so the same page is
        // not reported twice.
        if (rpage != babelStatics3.rseat) {
            onPageChange(rpage)
        }

        val tvId = template.ktvId.toString()
        // The previous session is released before the new template is prepared.
        litePlayer.release()
        litePlayer.prepare(buildPlayerParams(tvId, template.cover))
        tryAutoPlayPreview()
        binding.subtitleText.apply {
            template.title?.let { setText(it) }
            // A null title hides the subtitle, so no stale text remains visible.
            visibility = if (template.title != null) android.view.View.VISIBLE else android.view.View.GONE
        }

        updateUserCount(template)

        // Uses the same cover rule as the share click handler. An empty result hides the share
        // button.
        val cover = SyteVoRepo.shareCover?.takeIf { it.isNotEmpty() } ?: template.cover.orEmpty()
        if (cover.isNotEmpty()) {
            // The block pingback is sent only when the button goes from hidden to visible, not on
            // every reload.
            if (binding.includedBinding.shareButton.visibility == android.view.View.GONE) {
                PingbackHelper.sendBlock(babelStatics3, "share")
            }
        }
        binding.includedBinding.shareButton.visibility = if ((cover.isNotEmpty())) android.view.View.VISIBLE else android.view.View.GONE

        updateHeaderUi()

        setStatusBarEnabled(false)
    }

    private fun tryAutoPlayPreview() {
        // Clears timers, the flag and the config from any earlier attempt, so repeated template
        // loads never stack tasks.
        binding.roundLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.roundLayout.removeCallbacks(pollPlayingTask)
        binding.roundLayout.removeCallbacks(stopPreviewTask)
        awaitingFirstFrame = false
        resetPlayerConfig()
        // The listener is set even when autoplay is skipped, because the cleared flag makes it a
        // no-op.
        litePlayer.setMovieStartListener {
            LogUtils.log("SyteVoSongDetailPad", "onMovieStart callback")
            onFirstFrameVisible("movieStart")
        }

        if (!shouldAutoPlay()) {
            LogUtils.log("SyteVoSongDetailPad", "tryAutoPlayPreview skip by network policy")
            return
        }

        LogUtils.log("SyteVoSongDetailPad", "tryAutoPlayPreview start")
        litePlayer.setConfig(buildMutedConfig(litePlayer.getConfig()))
        awaitingFirstFrame = true
        playerControlView.showEndState()
        litePlayer.play()
        // Playback is detected in one of two ways: by the start callback or by polling every 100
        // ms. If neither fires first, the timeout ends the attempt at 1500 ms, after about 14
        // polls.
        binding.roundLayout.postDelayed(firstFrameTimeoutTask, 1500L)
        binding.roundLayout.postDelayed(pollPlayingTask, 100L)
    }

    private fun shouldAutoPlay(): Boolean {
        // With no network there is no preview. Wi-Fi always plays. Any other network follows the
        // stored 3G switch, which defaults to on.
        if (NetworkUtils2.isNetworkOff()) {
            return false
        }
        val status = NetworkUtils2.getNetworkStatus(this)
        if (status == NetworkStatus.WIFI) {
            return true
        }
        return PrefsStore.isPlay3gSwitchOn(true)
    }

    private fun buildMutedConfig(baseConfig: QYPlayerConfig): QYPlayerConfig {
        // Copies the base control config and changes only the mute type, then puts it into a copy
        // of the full config.
        val mutedControlConfig = QYPlayerControlConfig.Builder()
            .copyFrom(baseConfig.controlConfig)
            .muteType(1)
            .build()
        return QYPlayerConfig.Builder()
            .copyFrom(baseConfig)
            .controlConfig(mutedControlConfig)
            .build()
    }

    private fun resetPlayerConfig() {
        val restoredConfig = QYPlayerConfig.Builder().copyFrom(defaultPlayerConfig).build()
        litePlayer.setConfig(restoredConfig)
        litePlayer.onStateChanged(false)
    }

    private fun onFirstFrameVisible(source: String) {
        // Only the first signal passes this check. A later callback or poll returns here.
        if (!awaitingFirstFrame) return
        LogUtils.log("SyteVoSongDetailPad", "onFirstFrameVisible source=$source")
        awaitingFirstFrame = false
        binding.roundLayout.removeCallbacks(firstFrameTimeoutTask)
        binding.roundLayout.removeCallbacks(pollPlayingTask)
        binding.roundLayout.removeCallbacks(stopPreviewTask)
        // Once the control view is updated, the preview runs for another 80 ms before
        // stopPreviewTask pauses it.
        playerControlView.onPlayStopped()
        binding.roundLayout.postDelayed(
            stopPreviewTask,
            80L
        )
    }

    private fun onFirstFrameTimeout() {
        // Playback was not seen within 1500 ms. Polling stops, the controls reset, and the player
        // is paused and restored.
        if (!awaitingFirstFrame) return
        LogUtils.log("SyteVoSongDetailPad", "onFirstFrameTimeout")
        awaitingFirstFrame = false
        binding.roundLayout.removeCallbacks(pollPlayingTask)
        playerControlView.resetState()
        litePlayer.pause()
        resetPlayerConfig()
    }

    private fun pollPlayingState() {
        if (!awaitingFirstFrame) return
        // Reschedules itself until playback is seen or the flag is cleared by a signal, the
        // timeout or onPause.
        if (litePlayer.isPlaying()) {
            LogUtils.log("SyteVoSongDetailPad", "pollPlayingState detected playing")
            onFirstFrameVisible("statePolling")
            return
        }
        binding.roundLayout.postDelayed(pollPlayingTask, 100L)
    }

    private fun updateUserCount(template: DubTemplateEntity?) {
        binding.titleText.visibility = android.view.View.VISIBLE
        val count = template?.userNum
        // A positive count is shown in abbreviated form. Null or 0 shows the invitation text.
        if (count != null && count > 0) {
            binding.titleText.text =
                "${TextHelper.abbreviateWan(count.toString())}人创作"
        }else {
            binding.titleText.text = "等你来创作"
        }
    }

    private fun onWorksLoaded(items: MutableList<ClubListItemData>) {
        updateHeaderUi()

        setStatusBarEnabled(false)

        updateUserCount(viewModel.template.value)

        // An empty list leaves the adapter's earlier data in place.
        if (items.isEmpty()) {
            return
        }
        adapter.setData(items, false)
        if(items.isNotEmpty()){
            binding.recyclerView.scrollToPosition(0)
        }
        if(items.size > 1) {
            // The second item's holderType decides which block name the pingback uses.
            val isVideo = items[1].holderType == 1286
            PingbackHelper.sendBlock(babelStatics3, if (isVideo) "video" else "footage")
        }
    }

    private fun startDubbingPage(templateId: String) {
        KtvRecordEntryHelper.openKtvRecordPlaceholder(this, templateId, viewModel.template.value, babelStatics3)
    }

    private fun buildPlayerParams(tvId: String, cover: String?): JSONObject {
        val params = JSONObject()
        params.put("tvId", tvId)
        // With org.json, putting a null cover leaves no cover key in the params.
        params.put("cover", cover)
        params.put("rpage", rpage)
        params.put("playIconRes", DrawableRes.playIcon)
        params.put("pauseIconRes", DrawableRes.pauseIcon)
        return params
    }

    private fun updateHeaderUi() {
        binding.shadowContainer.visibility = android.view.View.VISIBLE
        binding.countText.text = SyteVoRepo.getStatusText()
        binding.startButton.background = ContextCompat.getDrawable(this, SyteVoRepo.getStatusTextRes())
        binding.countText.setTextColor(Color.parseColor(SyteVoRepo.getStatusBgColor()))
        // The shadow color and size are applied only when the status is 0. Otherwise everything is
        // set to zero.
        val isOnline = SyteVoRepo.status == 0
        binding.shadowContainer.setShadow(
            if (isOnline) Color.parseColor("#5500E160") else 0,
            if (isOnline) resources.getDimension(DimenIds.headerShadowRadius) else 0f,
            0f,
            if (isOnline) resources.getDimension(DimenIds.headerShadowOffsetY) else 0f,
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<*>) {
        // Only the limit value 4307 is handled. Every other message is ignored.
        when (eventMessage.limit) {
            4307 -> {
                if (!isFinishing && !isDestroyed) {
                    // Before STARTED the dialog is deferred to onStart. Otherwise it is shown now
                    // and any earlier deferral is cleared.
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        pendingSaveDraft = true
                    } else {
                        pendingSaveDraft = false
                        showSaveDraftDialog()
                    }
                }
            }
        }
    }

    private fun showSaveDraftDialog() {
        // Confirming sends the ok pingback and opens the draft box page.
        DialogFactory.showSavedDraftDialog(supportFragmentManager, Runnable {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics3,
                    "save_draft",
                    "ok"
                )
            )
            KtvRecordEntryHelper.startAiDraftBoxPage(
                this
            )
        })
        // The block pingback is sent each time the dialog is shown.
        PingbackHelper.sendBlock(babelStatics3, "save_draft")
    }

    fun loadTemplate(templateId: Long) {
        // Turns the status bar on while loading. onTemplateLoaded and onWorksLoaded turn it off
        // again.
        setStatusBarEnabled(true)
        viewModel.loadDetail(templateId)
    }

    companion object
}
