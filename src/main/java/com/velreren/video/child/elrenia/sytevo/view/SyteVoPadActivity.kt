/*
 * Runs an AI creation screen: it loads a template's work through SyteVoViewModel, lets the user
 * pick line style or theme, voices and dialect in dialogs, asks SyteVoRepo to create lines or a
 * video, and polls each task with the view model's PollingHeartbeatManager until it succeeds,
 * fails or times out. Line work and video work each keep a canceled flag and a request sequence
 * number, and every async callback checks both, plus isFinishing and isDestroyed, so that a
 * cancel, a reset or a newer request drops stale results. A muted preview player autoplays each
 * new video id only until its first frame shows, then pauses, while a ticker mirrors playback
 * position into labels and a progress bar. A finished video goes to MivoViaPublisher, which
 * reports back through this activity's publish callback.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R.color as BaseColors
import com.velreren.video.child.R.dimen as BaseDimens
import com.velreren.video.child.R.id as BaseIds
import com.velreren.video.child.R.id as CartoonIds
import app.stub2.AiRoleLineAdapter
import app.binding.PlayerControlsBinding
import app.dialog7.DialogFactory
import app.ktv.entry.KtvRecordEntryHelper
import logging.Logger
import app.syrovel.SyteVoRepo
import app.syrovel.MivoViaPublisher
import app.syrovel.AudioPlayer
import app.pingback3.PingbackHelper
import app.mode.PrefsStore
import com.velreren.video.child.R.drawable as ClubDrawables
import com.velreren.video.child.R.layout as ClubLayouts
import com.velreren.video.child.R.string as ClubStrings
import app.sytevo.text.ActivityShareHelper
import app.dialog5.BottomDialogFragment
import app.dialog5.RightSheetDialog
import app.util6.ActivityStack
import app.util6.DateUtils2
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import app.util6.NetworkUtils2
import app.util6.ToastUtils
import app.sytevo.VoiceCloneProtocol
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.elrenia.sytevo.dialog.AiDialectSelectDialog
import com.velreren.video.child.elrenia.sytevo.dialog.AiLineStyleSelectDialog
import com.velreren.video.child.elrenia.sytevo.dialog.AiTimbreSelectDialog
import com.velreren.video.child.elrenia.sytevo.logic.SyteVoPublishBackNavigator
import com.velreren.video.child.elrenia.sytevo.logic.PollingHeartbeatManager
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoice
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceRefreshEvent
import com.velreren.video.child.elrenia.sytevo.viewmodel.SyteVoViewModel
import com.velreren.video.child.elrenia.dubbing.view.DubPlayerControlView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.view.AcgTagView
import callbacks3.LitePlayerController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.json.JSONObject
import kotlin.math.min

/**
 * Acts as the MivoViaPublisher callback for the submission started in showPublishDialog, so
 * publish start, error and finish land in onStarted, onError and onFinished.
 */
class SyteVoPadActivity : BaseNewActivity(), MivoViaPublisher.PublishCallback {

    companion object {
        /**
         * Intent extra keys read by handleIntentData; a blank template id makes the activity
         * finish at once.
         */
        private const val PARAM_TEMPLATE_ID = "template_id"
        private const val PARAM_WORK_ID = "work_id"
    }

    private lateinit var binding: PlayerControlsBinding
    /**
     * Built with the activity so that setupRecyclerView can register adapterDataObserver on it and
     * onDestroy can unregister the same observer.
     */
    private val previewAdapter = AiRoleLineAdapter()

    private lateinit var viewModel: SyteVoViewModel

    private lateinit var litePlayer: LitePlayerController
    /**
     * Baseline player config with VV upload enabled, built once in setupPlayer; resetPlayerConfig
     * restores a copy of it, which undoes the mute applied for autoplay.
     */
    private lateinit var defaultPlayerConfig: QYPlayerConfig
    /**
     * Audio player handed to the dialect and timbre dialogs; setupPlayer links it to litePlayer so
     * that the video and the audio can pause each other.
     */
    private lateinit var mediaManager: AudioPlayer
    private lateinit var playerControlView: DubPlayerControlView

    /**
     * Listener references are kept only so that onDestroy can remove the exact instances it added.
     */
    private var contentLayoutListener: View.OnLayoutChangeListener? = null
    private var linesLayoutListener: View.OnLayoutChangeListener? = null
    private var linesScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * True only between autoplay starting in startPreviewPlayback and the first frame, the timeout
     * or a stop; the three preview runnables return early once it is false.
     */
    private var awaitingFirstFrame = false
    /**
     * Set by showPublishDialog and cleared by onFinished or resetGenerationState, so a second
     * success callback cannot submit the same work twice.
     */
    private var lineGenerationStarted = false

    private var scriptLoadingDialog: DialogFragment? = null
    private var videoLoadingDialog: DialogFragment? = null
    private var timbreDialog: DialogFragment? = null
    /**
     * Raised by event 4306 and used up by showCloneSuccessDialog, which shows its popup only while
     * the timbre dialog is showing.
     */
    private var showSuccessPopup = false
    /**
     * Handle for the running submission; resetGenerationState cancels it, and onFinished only
     * drops the reference.
     */
    private var pendingPublish: MivoViaPublisher.Cancellable? = null
    /**
     * The id and type of the running line task, kept so that cancelLinePolling can stop exactly
     * that poll.
     */
    private var lineTaskId: String? = null
    private var lineTaskType: PollingHeartbeatManager.TaskType? = null
    private var videoTaskId: String? = null
    private var scriptCanceled = false
    private var videoCanceled = false
    /**
     * Set when closeToTemplatePageAndNotifySavedDraft finishes this page; onDestroy then posts
     * event 4307.
     */
    private var needsRelaunch = false
    /**
     * True from startVideoPolling until the video succeeds or is canceled; cancelVideoGeneration
     * reads it to tell whether a task was already submitted.
     */
    private var videoTaskActive = false
    /**
     * Each request captures ++seq; a cancel, a reset or a newer request raises the counter again.
     * For example, a request holds 3, the user cancels, the counter becomes 4, and the callback
     * for 3 sees 3 != 4 and returns.
     */
    private var scriptRequestSeq = 0
    private var videoRequestSeq = 0
    private var videoStartTime = 0L // [性能监控] 视频生成开始时间
    private var durationMs = 0L
    private var playbackPositionMs = 0L
    /**
     * Null until the first setDurationSeconds call, so updateDuration treats the first value it
     * sees as a change.
     */
    private var durationSeconds: Long? = null
    /**
     * Id of the video last prepared in litePlayer; 0 means none is loaded, which makes the next
     * work with a positive videoId reload.
     */
    private var lastVideoId: Long = 0L
    /**
     * Ensures that the rpage switch and page stat in handleLineStatusOnce run once per loaded
     * work; a reset that clears work data clears it again.
     */
    private var lineStatusHandled = false

    // 每 200ms 刷新一次播放进度
    private val progressTicker = object : Runnable {
        override fun run() {
            updateProgress()
            // Re-posting from inside run keeps the loop alive until removeProgressTicker drops the
            // pending post.
            binding.qyVideoHostView.postDelayed(this, 200L)
        }
    }

    /**
     * Each runnable is a single stored instance, so removeCallbacks can cancel the exact post made
     * earlier.
     */
    private val firstFrameTimeoutTask = Runnable { onFirstFrameTimeout() }
    private val pollPlayingTask = Runnable { pollPlayingState() }
    /**
     * Runs shortly after the first frame shows: it stops playback and restores the unmuted default
     * config, leaving the preview on a still frame.
     */
    private val pauseResetTask = Runnable {
        litePlayer.pause()
        resetPlayerConfig()
    }
    /**
     * Any insert, remove or reset of preview lines changes the scroll range, so the custom
     * scrollbar is moved again after the next layout.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = postScrollbarUpdate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = postScrollbarUpdate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = postScrollbarUpdate()
    }


    /**
     * Subscribes this activity to EventBus so that handleEventMessage receives events 4274 and
     * 4306.
     */
    override fun shouldRegisterBus(): Boolean = true


    fun enableFullScreen(): Boolean = true

    /**
     * Lets the progress animation complete, then waits 350 ms before dismissing so the end state
     * is visible; the check avoids touching fragments of a finished activity.
     */
    override fun onStarted() {
        DialogFactory.completeProgressAnimation(videoLoadingDialog)
        binding.root.postDelayed({
            if (!isFinishing && !isDestroyed) {
                dismissVideoLoading()
            }
        }, 350L)
    }

    /**
     * Drops the video loading dialog and hands the failure text to the view model.
     */
    override fun onError(message: String) {
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(message)
    }

    /**
     * Clears the publish guard and handle so that a later successful video can be submitted again.
     */
    override fun onFinished() {
        lineGenerationStarted = false
        pendingPublish = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: initViews creates binding, setupPlayer needs binding.qyVideoHostView,
        // and the view model observers call litePlayer and mediaManager, so the player exists
        // before bindViewModel runs; handleIntentData comes last because it writes into the view
        // model.
        super.onCreate(savedInstanceState)
        setRpage("dhw_club")
        initViews()
        setupPlayer()
        initViewModel()
        bindClickListeners()
        handleIntentData()
    }

    override fun onDestroy() {
        removeProgressTicker()
        // Runs before super.onDestroy while binding and the players still exist; it invalidates
        // pending callbacks, stops polling and dismisses dialogs without releasing the video card.
        resetGenerationState(keepVideoCard = false, clearWorkData = false)
        scriptLoadingDialog?.dismissAllowingStateLoss()
        videoLoadingDialog?.dismissAllowingStateLoss()
        timbreDialog?.dismissAllowingStateLoss()
        previewAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        contentLayoutListener?.let { binding.clContent.removeOnLayoutChangeListener(it) }
        linesLayoutListener?.let { binding.rvLinesPreview.removeOnLayoutChangeListener(it) }
        linesScrollListener?.let { binding.rvLinesPreview.removeOnScrollListener(it) }
        super.onDestroy()
        litePlayer.release()
        mediaManager.release()
        viewModel.pollingHeartbeatManager.stopAll()
        // Posting to the main looper delivers the event after this destroy has returned instead of
        // from inside it.
        if (needsRelaunch) {
            Handler(Looper.getMainLooper()).post {
                EventBusUtils.post(EventMessage<Any>().setEventId(4307))
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 刷新页面：停止一切任务，重置控件
        resetGenerationState(keepVideoCard = true, clearWorkData = true)
        setIntent(intent)
        handleIntentData()
    }

    override fun onResume() {
        super.onResume()
        // The ticker is stopped in onPause, so it restarts here.
        startProgressTicker()
        // voiceListDirty is set by event 4306, which can arrive while this page is in the
        // background.
        if (viewModel.voiceListDirty) {
            viewModel.loadVoiceList()
        }
        // A clone-success flag raised while paused is shown now if the timbre dialog is still
        // open.
        showCloneSuccessDialog()
    }

    override fun onPause() {
        super.onPause()
        removeProgressTicker()
        // Cancels any first-frame wait before pausing, then restores the default config so that a
        // later play is not muted.
        pausePlayerAndReset()
        litePlayer.pause()
        resetPlayerConfig()
        mediaManager.pause()
    }

    override fun onBackPressed() {
        // Back first cancels a running generation, then closes the topmost side or bottom sheet;
        // only when neither exists does it leave, asking for confirmation if the view model
        // reports unsaved changes.
        if (dismissLoadingDialogs() || dismissTopDialog()) return
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_back", "dhw_back"))
        if (!viewModel.isDirtyFlag()) {
            finish()
            return
        }
        showExitWarning()
    }

    private fun initViews() {
        binding = PlayerControlsBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupLayoutListeners()
        setupPreviewLayoutListener()
        binding.rvLinesPreview.layoutManager = LinearLayoutManager(this)
        binding.rvLinesPreview.adapter = previewAdapter
        // With no item animator, setItems redraws rows without change animations.
        binding.rvLinesPreview.itemAnimator = null
        setupRecyclerView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SyteVoViewModel::class.java)
        bindViewModel()
    }

    private fun bindClickListeners() {
        binding.titleBar.backButton.setOnClickListener { onBackPressed() }
        binding.titleBar.shareButton.setOnClickListener {
            val work = viewModel.workLiveData.value as? ClubAiLinesVideoWork
            val title = work?.title

            // The share cover is SyteVoRepo.shareCover if present, otherwise the work's img,
            // otherwise an empty string.
            val cover = SyteVoRepo.shareCover
                ?: ((viewModel.workLiveData.value as? ClubAiLinesVideoWork)?.img ?: "")
            val params = SyteVoRepo.activityId.toString()
            ActivityShareHelper.shareHotActivityUrl(
                this,
                title,
                cover,
                params,
                getBabelStatics3()
            )
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "share", "share"))
        }
        binding.btnAiScript.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "AIscript"))
            openLineStyleDialog()
        }
        binding.btnVoice.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "voice"))
            openTimbreDialog()
        }
        binding.btnDialect.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "dialect"))
            openDialectDialog()
        }
        binding.ivGenerateVideo.setOnClickListener { onGenerateVideo() }
    }

    private fun bindViewModel() {
        // Every non-null work runs the steps below; loadVideoIfChanged reloads the player only
        // when videoId changes, so repeated emissions of the same work do not restart the preview.
        viewModel.workLiveData.observe(this) { work ->
            if (work == null) return@observe
            // Runs before the rest so the rpage is switched before anything else reports stats for
            // this work.
            handleLineStatusOnce(work)
            updateDuration(work.duration)
            updateGenerateButton()
            showRecoveryDialog(work)
            viewModel.initDefaultVoices(work.extractRoleList(), work.timbre ?: emptyList())
            loadVideoIfChanged(work)
            binding.titleBar.shareButton.visibility = View.VISIBLE
        }

        with(viewModel) {
            selectedTagsLiveData.observe(this@SyteVoPadActivity) { tags ->
                renderSelectedTags(binding.hsSelectedTags, binding.rvSelectedTags, tags)
                updateGenerateButton()
            }
            linesLiveData.observe(this@SyteVoPadActivity) { items ->
                previewAdapter.setItems(items)
            }
            userVoicesLiveData.observe(this@SyteVoPadActivity) { items ->
                if (timbreDialog?.dialog?.isShowing == true) {
                    refreshTimbreDialog(items)
                }
                showCloneSuccessDialog()
            }
            generateVideoStateLiveData.observe(this@SyteVoPadActivity) { state ->
                when (state) {
                    // LOADING forces the button off regardless of canCreateVideo, so it cannot be
                    // pressed twice during a request.
                    SyteVoViewModel.GenerationState.LOADING -> updateGenerateButton(true)
                    else -> updateGenerateButton()
                }
            }
            errorMessageLiveData.observe(this@SyteVoPadActivity) { message ->
                if (!message.isNullOrBlank()) {
                    ToastUtils.show(message)
                }
            }
        }
    }

    private fun handleIntentData() {
        // workId may be null, which the rest of the flow treats as a work that does not exist yet.
        val templateId = intent.getStringExtra(PARAM_TEMPLATE_ID).orEmpty()
        val workId = intent.getStringExtra(PARAM_WORK_ID)
        if (templateId.isBlank()) {
            Logger.warn("SyteVoPadAct", "missing templateId, finish")
            finish()
            return
        }
        // Clears generation state in the view model before the new ids are set, so that loads from
        // a previous intent do not mix with this one.
        viewModel.resetGenerationState()
        viewModel.templateId = templateId
        viewModel.workId = workId
        setDurationSeconds(0L)
        viewModel.loadTemplateInfo()
        viewModel.loadVoiceList()
    }

    /**
     * 刷新音色选择弹窗中的音色列表（不重建弹窗，保留用户输入状态）
     */
    private fun refreshTimbreDialog(newVoices: List<ClubAiUserVoice>) {
        if (timbreDialog?.dialog?.isShowing == true) {
            // refreshUserVoices returns false when the dialog cannot take the new list in place.
            if (!AiTimbreSelectDialog.refreshUserVoices(timbreDialog, newVoices)) {
                // 刷新失败时才重建弹窗
                showTimbreSelectDialog(newVoices)
            }
        }
    }

    /**
     * Switches the rpage to a key built from the work's ids once per loaded work, then sends a
     * page stat.
     */
    private fun handleLineStatusOnce(work: ClubAiLinesVideoWork) {
        if (lineStatusHandled) return
        val key = buildLineCreatingKey(work)
        // "creating__" is the key when both ids are 0 or less; this emission is skipped and a
        // later one with ids tries again. For example, activityId 12 and templateId 0 give
        // "creating_12_", which is accepted.
        if (key == "creating__") return
        setRpage(key)
        lineStatusHandled = true
        sendPageStat()
    }

    /**
     * Any earlier video poll is stopped first, so only one CREATE_VIDEO task is tracked; seq ties
     * every callback to the request that started it.
     */
    private fun startVideoPolling(taskId: String, seq: Int) {
        cancelVideoPolling()
        videoTaskId = taskId
        videoTaskActive = true
        viewModel.pollingHeartbeatManager.startPolling(
            PollingHeartbeatManager.TaskType.CREATE_VIDEO,
            taskId,
            callback = object : PollingHeartbeatManager.PollingCallback {
                override fun onProgress(type: PollingHeartbeatManager.TaskType, count: Int) {
                    Logger.debug("SyteVoPadAct", "video polling #$count")
                }

                // On success the user data is refreshed before the result is used; the refresh is
                // async, so its callbacks check the cancel flag and seq again.
                override fun onSuccess(type: PollingHeartbeatManager.TaskType, work: ClubAiLinesVideoWork) {
                    if (isFinishing || isDestroyed) return
                    if (videoCanceled || seq != videoRequestSeq) return
                    videoTaskId = null
                    videoTaskActive = false
                    viewModel.refreshUserData(
                        { readyWork ->
                            if (!isFinishing && !isDestroyed && !videoCanceled && seq == videoRequestSeq) {
                                // Elapsed milliseconds divided by 1000f give seconds with a
                                // fraction, so 12345 ms logs as 12.345.
                                val duration = (System.currentTimeMillis() - videoStartTime) / 1000f
                                Logger.info("SyteVoPadAct", "[PERF] video generation SUCCESS, duration=${duration}s")
                                // The view model hands back the work to publish, which goes to
                                // showPublishDialog.
                                viewModel.onGenerateVideoSucceeded(readyWork) { data -> showPublishDialog(data) }
                            }
                        },
                        { message ->
                            if (!isFinishing && !isDestroyed && !videoCanceled && seq == videoRequestSeq) {
                                showVideoError(message ?: "作品信息刷新失败，请重试")
                            }
                        }
                    )
                }

                override fun onFailure(type: PollingHeartbeatManager.TaskType, message: String) {
                    if (isFinishing || isDestroyed) return
                    if (videoCanceled || seq != videoRequestSeq) return
                    val duration = (System.currentTimeMillis() - videoStartTime) / 1000f
                    Logger.info("SyteVoPadAct", "[PERF] video generation FAILED, duration=${duration}s")
                    showVideoError(message)
                }

                override fun onTimeout(type: PollingHeartbeatManager.TaskType) {
                    if (isFinishing || isDestroyed) return
                    if (videoCanceled || seq != videoRequestSeq) return
                    showVideoError("生成超时，请重试")
                }
            }
        )
    }

    /**
     * 启动台词轮询（生成新台词 / 再次生成）。
     */
    private fun pollLinesTask(
        taskId: String,
        taskType: PollingHeartbeatManager.TaskType,
        seq: Int,
        cloneText: String?,
        templateCover: String?
    ) {
        lineTaskId = taskId
        lineTaskType = taskType
        viewModel.pollingHeartbeatManager.startPolling(
            taskType,
            taskId,
            callback = object : PollingHeartbeatManager.PollingCallback {
                override fun onProgress(type: PollingHeartbeatManager.TaskType, count: Int) {
                    Logger.debug("SyteVoPadAct", "line polling #$count")
                }

                override fun onSuccess(type: PollingHeartbeatManager.TaskType, work: ClubAiLinesVideoWork) {
                    if (isFinishing || isDestroyed) return
                    if (scriptCanceled || seq != scriptRequestSeq) return
                    // The task fields are cleared before the refresh, so a cancel during the
                    // refresh does not try to stop a poll that has already ended.
                    clearLineTaskFields()
                    viewModel.refreshUserData(
                        { refreshedWork ->
                            if (!isFinishing && !isDestroyed && !scriptCanceled && seq == scriptRequestSeq) {
                                // The progress animation completes, then a 350 ms delay passes
                                // before dismissal; the state is checked again inside the delay
                                // because the user may cancel meanwhile.
                                DialogFactory.completeProgressAnimation(scriptLoadingDialog)
                                binding.root.postDelayed({
                                    if (!isFinishing && !isDestroyed && !scriptCanceled && seq == scriptRequestSeq) {
                                        dismissScriptLoading()
                                        // The caller passes the style tag as cloneText and the
                                        // custom theme as templateCover, and both are forwarded
                                        // unchanged.
                                        viewModel.onGenerateLinesSucceeded(refreshedWork, cloneText, templateCover)
                                    }
                                }, 350L)
                            }
                        },
                        { message ->
                            if (!isFinishing && !isDestroyed && !scriptCanceled && seq == scriptRequestSeq) {
                                showScriptError(message ?: "作品信息刷新失败，请重试")
                            }
                        }
                    )
                }

                override fun onFailure(type: PollingHeartbeatManager.TaskType, message: String) {
                    if (isFinishing || isDestroyed) return
                    if (scriptCanceled || seq != scriptRequestSeq) return
                    showScriptError(message)
                }

                override fun onTimeout(type: PollingHeartbeatManager.TaskType) {
                    if (isFinishing || isDestroyed) return
                    if (scriptCanceled || seq != scriptRequestSeq) return
                    showScriptError("台词生成超时，请重试")
                }
            }
        )
    }

    /**
     * Stops the poll only when both the id and the type are known, but clears the fields in every
     * case.
     */
    private fun cancelLinePolling() {
        val taskId = lineTaskId
        val taskType = lineTaskType
        if (!taskId.isNullOrBlank() && taskType != null) {
            viewModel.pollingHeartbeatManager.stopPolling(taskId, taskType)
        }
        clearLineTaskFields()
    }

    private fun clearLineTaskFields() {
        lineTaskId = null
        lineTaskType = null
    }

    /**
     * Also clears videoTaskActive, so cancelVideoGeneration must read that flag before calling
     * this.
     */
    private fun cancelVideoPolling() {
        val taskId = videoTaskId
        if (!taskId.isNullOrBlank()) {
            viewModel.pollingHeartbeatManager.stopPolling(taskId, PollingHeartbeatManager.TaskType.CREATE_VIDEO)
        }
        videoTaskId = null
        videoTaskActive = false
    }

    private fun buildLineCreatingKey(work: ClubAiLinesVideoWork): String {
        val activityId = if (work.activityId > 0L) work.activityId.toString() else ""
        val templateId = if (work.templateId > 0L) work.templateId.toString() else ""
        return "creating_${activityId}_${templateId}"
    }

    /**
     * Builds the player's play-info JSON; the rpage falls back to "ai_creation_pad" when getRseat
     * is null or empty.
     */
    private fun buildPlayInfo(videoId: String, coverUrl: String?): JSONObject {
        val rpage = getBabelStatics3()?.getRseat() ?: ""
        return JSONObject().apply {
            put("tvId", videoId) // 视频id
            put("cover", coverUrl ?: "") // 封面图
            put("rpage", if (rpage.isEmpty()) "ai_creation_pad" else rpage) // 所在页面标识
            put("playIconRes", ClubDrawables.ic_preview_play) // 播放按钮
            put("pauseIconRes", ClubDrawables.ic_preview_pause) // 暂停按钮
        }
    }

    private fun startPreviewPlayback() {
        // Old timers are removed first so that timers from a previous video cannot pause or time
        // out this one.
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(pauseResetTask)
        awaitingFirstFrame = false
        resetPlayerConfig()
        // The start listener is installed even when autoplay is skipped; awaitingFirstFrame is
        // then false, so a manual play does not trigger the auto-pause.
        litePlayer.setMovieStartListener {
            Logger.info("SyteVoPadAct", "onMovieStart callback")
            onFirstFrameVisible("movieStart")
        }
        if (!isAutoPlayAllowed()) {
            Logger.info("SyteVoPadAct", "tryAutoPlayPreview skip by network policy")
            return
        }
        Logger.info("SyteVoPadAct", "tryAutoPlayPreview start")
        // Autoplay runs muted; resetPlayerConfig later swaps the default config back in.
        litePlayer.setConfig(withMuteConfig(litePlayer.getConfig()))
        awaitingFirstFrame = true
        playerControlView.showCover()
        litePlayer.play()
        // Two detectors race, the movie-start callback and a 100 ms isPlaying poll, and the first
        // to fire wins; if neither fires within 1500 ms the attempt is abandoned.
        binding.qyVideoHostView.postDelayed(firstFrameTimeoutTask, 1500L)
        binding.qyVideoHostView.postDelayed(pollPlayingTask, 100L)
    }

    /**
     * Returns false when the network is off and true on Wi-Fi; on other networks it follows the
     * mobile-play preference, which defaults to true when unset.
     */
    private fun isAutoPlayAllowed(): Boolean {
        if (NetworkUtils2.isNetworkOff()) return false
        return NetworkUtils2.getNetworkStatus(this) == NetworkStatus.WIFI ||
            PrefsStore.isPlay3gSwitchOn(true)
    }

    /**
     * Gives up on autoplay: it stops the poll, returns the controls to their idle state, pauses
     * and unmutes.
     */
    private fun onFirstFrameTimeout() {
        if (!awaitingFirstFrame) return
        Logger.info("SyteVoPadAct", "onFirstFrameTimeout")
        awaitingFirstFrame = false
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        playerControlView.resetState()
        litePlayer.pause()
        resetPlayerConfig()
    }

    /**
     * The source string is only logged; the pause is delayed 80 ms through pauseResetTask so the
     * frame can draw before playback stops.
     */
    private fun onFirstFrameVisible(source: String) {
        if (!awaitingFirstFrame) return
        Logger.info("SyteVoPadAct", "onFirstFrameVisible source=$source")
        awaitingFirstFrame = false
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(pauseResetTask)
        playerControlView.onPlayStopped()
        binding.qyVideoHostView.postDelayed(pauseResetTask, 80L)
    }

    /**
     * Copies the config with only the control config's muteType set to 1; all other settings are
     * carried over.
     */
    private fun withMuteConfig(config: QYPlayerConfig): QYPlayerConfig {
        val controlConfig = QYPlayerControlConfig.Builder()
            .copyFrom(config.controlConfig)
            .muteType(1)
            .build()
        return QYPlayerConfig.Builder()
            .copyFrom(config)
            .controlConfig(controlConfig)
            .build()
    }

    /**
     * The statistics config is built new with only isNeedUploadVV set, not copied from config,
     * while the other parts of config are copied.
     */
    private fun withStatisticsConfig(config: QYPlayerConfig): QYPlayerConfig {
        val statisticsConfig = QYPlayerStatisticsConfig.Builder()
            .isNeedUploadVV(true)
            .build()
        return QYPlayerConfig.Builder()
            .copyFrom(config)
            .statisticsConfig(statisticsConfig)
            .build()
    }

    /**
     * Reposts itself every 100 ms until the player reports playing or the wait is cleared by a
     * timeout or stop.
     */
    private fun pollPlayingState() {
        if (!awaitingFirstFrame) return
        if (litePlayer.isPlaying()) {
            Logger.info("SyteVoPadAct", "pollPlayingState detected playing")
            onFirstFrameVisible("statePolling")
            return
        }
        binding.qyVideoHostView.postDelayed(pollPlayingTask, 100L)
    }

    /**
     * Called before any selection dialog opens, so the preview does not keep playing behind it.
     */
    private fun pausePreviewPlayback() {
        pausePlayerAndReset()
        if (litePlayer.isPlaying()) {
            litePlayer.pause()
        }
    }

    private fun renderSelectedTags(container: View, tagContainer: LinearLayout, tags: List<SyteVoViewModel.SelectedTag>) {
        // Tags are ordered line_style, line_theme, voice, dialect, then others; sortedWith is
        // stable, so tags of the same category keep their order.
        val sorted = tags.sortedWith { left, right ->
            compareValues(tagTypeOf(left.category), tagTypeOf(right.category))
        }
        container.visibility = if (sorted.isNotEmpty()) View.VISIBLE else View.GONE
        tagContainer.removeAllViews()
        // The container is hidden and emptied when there are no tags, so stale tag views never
        // remain.
        if (sorted.isEmpty()) return
        val res = resources
        val height = res.getDimensionPixelSize(BaseDimens.tag_height)
        // The corner radius reuses the tag_padding dimension as a float.
        val radius = res.getDimension(BaseDimens.tag_padding)
        val hPadding = res.getDimensionPixelSize(BaseDimens.tag_padding)
        val spacing = res.getDimensionPixelSize(BaseDimens.tag_spacing)
        val strokeWidth = res.getDimensionPixelSize(BaseDimens.tag_stroke)
        val textColor = ContextCompat.getColor(this, BaseColors.tag_text)
        val backgroundColor = ContextCompat.getColor(this, BaseColors.tag_background)
        val strokeColor = ContextCompat.getColor(this, BaseColors.tag_stroke)
        sorted.forEachIndexed { index, tag ->
            val tagView = AcgTagView(this).apply {
                text = tag.label
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                gravity = Gravity.CENTER
                includeFontPadding = false
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                setPadding(hPadding, 0, hPadding, 0)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = radius
                    setColor(backgroundColor)
                    setStroke(strokeWidth, strokeColor)
                }
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height
            ).apply {
                // Only gaps between tags get a margin; with three tags the first two get marginEnd
                // and the last gets none.
                if (index < sorted.lastIndex) {
                    marginEnd = spacing
                }
            }
            tagContainer.addView(tagView, lp)
        }
    }

    /**
     * Negative input becomes 0; the position resets, so labels show 0 of the new total. For
     * example, 45 gives 45000 ms and a zero fill.
     */
    private fun setDurationSeconds(seconds: Long) {
        val normalized = seconds.coerceAtLeast(0L)
        durationSeconds = normalized
        durationMs = normalized * 1000L
        playbackPositionMs = 0L
        updateProgressLabels()
    }

    private fun updateDuration(seconds: Long) {
        val normalized = seconds.coerceAtLeast(0L)
        // Skips equal values so a repeated emission does not reset the position; the first call
        // always applies because durationSeconds starts as null.
        if (durationSeconds == null || durationSeconds != normalized) {
            setDurationSeconds(normalized)
        }
    }

    private fun updateProgress() {
        // The player's own duration wins once it is known (above 0); until then the work's
        // duration from setDurationSeconds is used.
        val totalMs = litePlayer.getDuration().coerceAtLeast(0L)
        if (totalMs > 0L) {
            durationMs = totalMs
        }
        val total = durationMs
        if (playbackPositionMs > total) {
            playbackPositionMs = total
        }
        val currentMs = if (total > 0L) {
            // The position is clamped to the total, so a player reporting 31000 ms of a 30000 ms
            // video shows 30000.
            litePlayer.getCurrentPosition().coerceIn(0L, total)
        } else {
            0L
        }
        playbackPositionMs = currentMs
        updateProgressLabels()
    }

    private fun updateProgressLabels() {
        val total = if (durationMs > 0L) durationMs else 0L
        val current = if (total > 0L) playbackPositionMs.coerceIn(0L, total) else 0L
        binding.tvCurrentTime.text = formatDuration(current / 1000L)
        binding.tvTotalTime.text = formatDuration(total / 1000L)
        val progressWidth = binding.viewProgressTrack.width
        // The fill width is the track width times the played fraction: a 300 px track at 15000 of
        // 60000 ms gives 75 px. It stays 0 before the track is measured.
        val fillWidth = if (progressWidth > 0 && total > 0L) {
            (progressWidth.toFloat() * current / total).toInt()
        } else {
            0
        }
        val layoutParams = binding.viewProgressFill.layoutParams
        // layoutParams are reassigned only when the width changes, so the 200 ms ticker does not
        // request a layout on every tick.
        if (layoutParams.width != fillWidth) {
            layoutParams.width = fillWidth
            binding.viewProgressFill.layoutParams = layoutParams
        }
    }

    private fun formatDuration(seconds: Long): String {
        val safeSeconds = seconds.coerceAtLeast(0L)
        return DateUtils2.formatClock(safeSeconds)
    }

    private fun startProgressTicker() {
        // Removing first keeps a single loop even if onResume runs while a post is still pending.
        binding.qyVideoHostView.removeCallbacks(progressTicker)
        binding.qyVideoHostView.post(progressTicker)
    }

    private fun removeProgressTicker() {
        binding.qyVideoHostView.removeCallbacks(progressTicker)
    }

    private fun loadVideoIfChanged(work: ClubAiLinesVideoWork) {
        val videoId = work.videoId
        if (videoId <= 0L || lastVideoId == videoId) return
        // On the first load the duration already comes from updateDuration in the observer; only a
        // later video replacing an earlier one re-reads work.duration here.
        val shouldUpdateDuration = lastVideoId > 0L
        pausePlayerAndReset()
        // The previous video is released before the new play info is prepared.
        litePlayer.release()
        litePlayer.prepare(buildPlayInfo(videoId.toString(), work.img))
        lastVideoId = videoId
        if (shouldUpdateDuration) {
            setDurationSeconds(work.duration)
        }
        startPreviewPlayback()
    }

    private fun pausePlayerAndReset() {
        stopPreviewTasks(cancelFirstFrameTimeout = true)
    }

    /**
     * Cancels all preview timers; the controls are reset only when a first-frame wait was actually
     * in progress.
     */
    private fun stopPreviewTasks(cancelFirstFrameTimeout: Boolean) {
        val needReset = awaitingFirstFrame
        awaitingFirstFrame = false
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(pauseResetTask)
        if (cancelFirstFrameTimeout && needReset) {
            playerControlView.resetState()
        }
    }

    private fun setupLayoutListeners() {
        contentLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.flPreviewContainer.post { layoutPreview() }
        }
        binding.clContent.addOnLayoutChangeListener(contentLayoutListener)
        binding.flPreviewContainer.post { layoutPreview() }
    }

    private fun setupRecyclerView() {
        previewAdapter.registerAdapterDataObserver(adapterDataObserver)
        linesScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollbar()
            }
        }
        // The listener was assigned on the line above, so the non-null assertion cannot fail here.
        binding.rvLinesPreview.addOnScrollListener(linesScrollListener!!)
        linesLayoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            postScrollbarUpdate()
        }
        binding.rvLinesPreview.addOnLayoutChangeListener(linesLayoutListener)
        postScrollbarUpdate()
    }

    /**
     * Moves the thumb image in proportion to the scroll offset; for example a scroll range of 2000
     * and extent of 500 give a range of 1500, and a 500 px list with a 100 px thumb gives 400 px
     * travel, so offset 750 puts the thumb at 200 px.
     */
    private fun updateScrollbar() {
        val recyclerView = binding.rvLinesPreview
        val thumb = binding.ivLinesPreviewScrollbar
        val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
        // Before the thumb is measured its height is taken from layoutParams, and 0 if that is not
        // a positive size either.
        val thumbHeight = thumb.height.takeIf { it > 0 } ?: thumb.layoutParams?.height?.takeIf { it > 0 } ?: 0
        val travel = recyclerView.height - thumbHeight
        // Nothing to scroll or no room to move hides the thumb and resets its offset.
        if (range <= 0 || travel <= 0) {
            thumb.visibility = View.INVISIBLE
            thumb.translationY = 0f
            return
        }
        val fraction = recyclerView.computeVerticalScrollOffset().toFloat() / range.toFloat()
        thumb.visibility = View.VISIBLE
        thumb.translationY = travel * fraction.coerceIn(0f, 1f)
    }

    private fun postScrollbarUpdate() {
        binding.rvLinesPreview.post { updateScrollbar() }
    }

    /**
     * Fits the preview card to a 426:450 design ratio inside the container minus its margins. For
     * example, 800 by 600 available gives width min(800, 600*426/450 = 568) = 568 and height
     * 568*450/426 = 600.
     */
    private fun layoutPreview() {
        val containerHeight = binding.clContent.height
        val containerWidth = binding.flPreviewContainer.width
        if (containerHeight <= 0 || containerWidth <= 0) return
        val layoutParams = binding.layoutPreviewCard.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val availableWidth = containerWidth - layoutParams.leftMargin - layoutParams.rightMargin
        val availableHeight = containerHeight - layoutParams.topMargin - layoutParams.bottomMargin
        if (availableWidth <= 0 || availableHeight <= 0) return
        val baseWidth = 426
        val baseHeight = 450
        val previewWidth = min(availableWidth, availableHeight * baseWidth / baseHeight)
        val previewHeight = previewWidth * baseHeight / baseWidth
        var changed = false
        if (layoutParams.width != previewWidth || layoutParams.height != previewHeight) {
            layoutParams.width = previewWidth
            layoutParams.height = previewHeight
            binding.layoutPreviewCard.layoutParams = layoutParams
            changed = true
        }
        val marginChanged = updatePreviewMargins(previewWidth, previewHeight)
        val bottomMarginChanged = updatePreviewBottomMargin(previewHeight)
        // The scrollbar is recomputed only when a size or margin actually changed, because it
        // depends on the list's final height.
        if (changed || marginChanged || bottomMarginChanged) {
            postScrollbarUpdate()
        }
    }

    /**
     * Scales the player frame's margins from design values of 56, 42, 72 and 140 on a 426 by 450
     * card; it returns true only when something changed.
     */
    private fun updatePreviewMargins(previewWidth: Int, previewHeight: Int): Boolean {
        val playerParams = binding.layoutPlayerFrame.layoutParams as? ConstraintLayout.LayoutParams ?: return false
        val left = scaleDimension(previewWidth, 56, 426)
        val right = scaleDimension(previewWidth, 42, 426)
        val top = scaleDimension(previewHeight, 72, 450)
        val bottom = scaleDimension(previewHeight, 140, 450)
        if (playerParams.leftMargin == left &&
            playerParams.rightMargin == right &&
            playerParams.topMargin == top &&
            playerParams.bottomMargin == bottom
        ) {
            return false
        }
        playerParams.leftMargin = left
        playerParams.rightMargin = right
        playerParams.topMargin = top
        playerParams.bottomMargin = bottom
        binding.layoutPlayerFrame.layoutParams = playerParams
        return true
    }

    private fun updatePreviewBottomMargin(previewHeight: Int): Boolean {
        val seekParams = binding.layoutBottomBar.layoutParams as? ConstraintLayout.LayoutParams ?: return false
        // The bottom bar sits 58 of 450 design units above the card's bottom edge, scaled to the
        // real card height.
        val bottom = scaleDimension(previewHeight, 58, 450)
        if (seekParams.bottomMargin == bottom) return false
        seekParams.bottomMargin = bottom
        binding.layoutBottomBar.layoutParams = seekParams
        return true
    }

    /**
     * 按设计稿比例换算尺寸，四舍五入。
     */
    private fun scaleDimension(value: Int, base: Int, baseValue: Int): Int {
        // Adding half the divisor before integer division rounds to the nearest value: 568*56 =
        // 31808, plus 213 gives 32021, divided by 426 gives 75 where plain division gives 74.
        return (value * base + baseValue / 2) / baseValue
    }

    /**
     * The sort key for renderSelectedTags; unknown categories get 4 and sort last.
     */
    private fun tagTypeOf(label: String): Int {
        return when (label) {
            "line_theme" -> 1
            "line_style" -> 0
            "voice" -> 2
            "dialect" -> 3
            else -> 4
        }
    }

    private fun updateGenerateButton(loading: Boolean = false) {
        // The button is enabled only when not loading and the view model reports the setup is
        // complete; its image changes with the state.
        val enabled = !loading && viewModel.canCreateVideo()
        binding.ivGenerateVideo.isEnabled = enabled
        binding.ivGenerateVideo.setImageResource(
            if (enabled) ClubDrawables.btn_generate_enabled else ClubDrawables.btn_generate_disabled
        )
    }

    private fun openLineStyleDialog() {
        // Does nothing until a work has loaded, because the style and theme options come from it.
        val work = viewModel.workLiveData.value as? ClubAiLinesVideoWork ?: return
        val styleList = work.parseLineStyleTags()
        val themeList = work.parseLineThemeTags()
        pausePreviewPlayback()
        // The current selections are passed so the dialog can open with them marked; the result
        // goes to generateWithStyleAndTheme.
        AiLineStyleSelectDialog.create(
            this,
            supportFragmentManager,
            styleList,
            themeList,
            viewModel.lineStyleTagsLiveData.value as? String,
            viewModel.lineThemeTagsLiveData.value as? String,
            getBabelStatics3(),
            resultCallback = { style, theme -> generateWithStyleAndTheme(style, theme) }
        )
    }

    private fun openDialectDialog() {
        val work = viewModel.workLiveData.value as? ClubAiLinesVideoWork ?: return
        // A work with no dialect list opens no dialog; this is only logged.
        val dialectList = work.videoDialect ?: emptyList()
        if (dialectList.isEmpty()) {
            Logger.warn("SyteVoPadAct", "videoDialect is empty")
            return
        }
        pausePreviewPlayback()
        AiDialectSelectDialog.createDialog(
            this,
            supportFragmentManager,
            dialectList,
            viewModel.videoDialectSelectedLiveData.value as? String,
            mediaManager,
            getBabelStatics3(),
            onConfirm = { dialect -> viewModel.setDialect(dialect) }
        )
    }

    private fun openTimbreDialog() {
        // The dialog opens with an empty user voice list if none has loaded yet.
        val voices = viewModel.userVoicesLiveData.value as? List<ClubAiUserVoice> ?: emptyList()
        showTimbreSelectDialog(voices)
    }

    private fun showTimbreSelectDialog(userVoices: List<ClubAiUserVoice>) {
        val work = viewModel.workLiveData.value as? ClubAiLinesVideoWork ?: return
        val viewModelRoleList = viewModel.roleListLiveData.value as? List<String>
        // Roles from the view model take priority over the roles parsed from the work; with no
        // roles at all no dialog opens.
        val roleList = if (!viewModelRoleList.isNullOrEmpty()) viewModelRoleList else work.extractRoleList()
        if (roleList.isEmpty()) {
            Logger.warn("SyteVoPadAct", "roleList is empty")
            return
        }
        pausePreviewPlayback()
        // The previous dialog is removed from the dialog cache and dismissed before a new one is
        // created; state-loss dismissal is used once the activity is finishing.
        AiTimbreSelectDialog.removeFromCache(timbreDialog)
        if (isFinishing || isDestroyed) {
            timbreDialog?.dismissAllowingStateLoss()
        } else {
            timbreDialog?.dismiss()
        }

        // Captured before the dialog opens, so onConfirm reports whether voices were set before
        // this edit.
        val hasCurrentVoice = viewModel.hasVoiceConfigs()
        timbreDialog = AiTimbreSelectDialog.createTimbreSelectDialog(
            this,
            supportFragmentManager,
            roleList,
            work.timbre ?: emptyList(),
            userVoices,
            viewModel.buildVoiceConfigFor(roleList, work.timbre ?: emptyList()),
            work.voiceBaseOssUrl,
            mediaManager,
            getBabelStatics3(),
            onConfirm = { voiceMap -> viewModel.setVoiceConfig(voiceMap, hasCurrentVoice) },
            onCloneEntry = { VoiceCloneProtocol.verifyFenbeMexThen(this, getBabelStatics3(), work.cloneText) },
            onUserVoiceDeleted = { _ -> viewModel.loadVoiceList() },
            onDismiss = { dialog -> if (timbreDialog === dialog) timbreDialog = null }
        )
        // Posted so the clone popup check runs after the new dialog is showing.
        binding.root.post { showCloneSuccessDialog() }
    }

    private fun showCloneSuccessDialog() {
        // The flag is used up on the first successful show, so one refresh event gives at most one
        // popup.
        if (!showSuccessPopup || timbreDialog?.dialog?.isShowing != true || isFinishing || isDestroyed) return
        showSuccessPopup = false
        val expandStr = "克隆成功\n" + getString(ClubStrings.clone_success_tip)
        val span = SpannableString(expandStr).apply {
            // Title spans cover indices 0 to 4, the four characters before the newline at index 4;
            // body spans start at 5, just after it.
            setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(BaseDimens.tag_padding)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SyteVoPadActivity, BaseColors.span_title)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(BaseDimens.span_body_text_size)), 5, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SyteVoPadActivity, BaseColors.span_body)), 5, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val dialog = CartoonCommonDialog.Builder(this)
            .setStyle(CartoonCommonDialog.DialogStyle.happy_tips_style)
            .setMessage(span.toString())
            .setCancelableOnTouchOutside(true)
            .setPositiveButton(getString(ClubStrings.dialog_ok)) { _, _ ->
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "clone_success_pop", "ok"))
            }
            .build()
        // The message TextView receives the spanned text because the builder only took the plain
        // string.
        dialog.findViewById<TextView>(CartoonIds.dialog_message).apply {
            setTypeface(typeface, Typeface.NORMAL)
            text = span
            maxWidth = resources.getDimensionPixelSize(BaseDimens.dialog_message_max_width)
            setPadding(0, 0, 0, 0)
        }
        dialog.findViewById<View>(BaseIds.dialog_content)!!.minimumWidth = resources.getDimensionPixelSize(BaseDimens.dialog_min_width)
        dialog.show()
        PingbackHelper.sendBlock(getBabelStatics3(), "clone_success_pop")
    }

    /**
     * Asks the server for new lines with the trimmed style and custom theme; blank input counts as
     * absent, and at least one of the two is required.
     */
    private fun generateWithStyleAndTheme(
        lineStyle: String?,
        customTheme: String?
    ) {
        val styleTag = lineStyle?.trim()?.takeIf { it.isNotEmpty() }
        val customTag = customTheme?.trim()?.takeIf { it.isNotEmpty() }

        if (styleTag == null && customTag == null) {
            ToastUtils.show("请选择风格、主题或输入自定义主题")
            return
        }
        val work = viewModel.workLiveData.value as? ClubAiLinesVideoWork ?: return
        val workId = viewModel.workId
        // Any running line poll is stopped and seq is raised before the request, so only this
        // request's callbacks act.
        cancelLinePolling()
        scriptCanceled = false
        val seq = ++scriptRequestSeq
        viewModel.onGenerateLinesStarted()
        showScriptLoading()
        // A work with status 1 or higher already exists, so its lines are recreated under workId;
        // otherwise new lines are created from the template.
        if (work.status >= 1) {
            if (workId.isNullOrBlank()) {
                showScriptError("作品信息异常，请重试")
                return
            }
            SyteVoRepo.recreateLines(
                styleTag,
                customTag,
                workId,
                viewModel.templateId
            ) { result ->
                if (isFinishing || isDestroyed) return@recreateLines
                if (scriptCanceled || seq != scriptRequestSeq) return@recreateLines
                if (result.status == Status.SUCCESS) {
                    // The task id is the returned id when it is positive, otherwise the existing
                    // workId; for example a returned id of 0 polls with workId.
                    val taskId = result.data?.id?.takeIf { it > 0L }?.toString() ?: workId
                    // 保存任务轮询参数并启动轮询
                    viewModel.updateWorkId(taskId, work.status)
                    pollLinesTask(
                        taskId = taskId,
                        taskType = PollingHeartbeatManager.TaskType.RECREATE_LINES,
                        seq = seq,
                        cloneText = styleTag,
                        templateCover = customTag
                    )
                } else {
                    showScriptError(result.message)
                }
            }
        } else {
            SyteVoRepo.createLines(
                styleTag,
                customTag,
                viewModel.templateId
            ) { result ->
                if (isFinishing || isDestroyed) return@createLines
                if (scriptCanceled || seq != scriptRequestSeq) return@createLines
                if (result.status == Status.SUCCESS) {
                    // A new work has no fallback id, so a missing or non-positive returned id ends
                    // as an error.
                    val taskId = result.data?.id?.takeIf { it > 0L }?.toString()
                    if (!taskId.isNullOrBlank()) {
                        viewModel.updateWorkId(taskId, work.status)
                        pollLinesTask(
                            taskId = taskId,
                            taskType = PollingHeartbeatManager.TaskType.CREATE_LINES,
                            seq = seq,
                            cloneText = styleTag,
                            templateCover = customTag
                        )
                    } else {
                        showScriptError("作品信息异常，请重试")
                    }
                } else {
                    showScriptError(result.message)
                }
            }
        }
    }

    /**
     * Starts video generation after checking that the setup is complete and that at least a voice
     * configuration or a dialect exists.
     */
    private fun onGenerateVideo() {
        if (!viewModel.canCreateVideo()) {
            ToastUtils.show(getString(ClubStrings.config_incomplete))
            return
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_video", "generate_video"))
        val workId = viewModel.workId
        // 从 ViewModel 获取完整的音色配置来源
        val voiceSource = viewModel.buildVoiceConfig()

        // 检查无音色配置
        if (viewModel.hasNoVoiceConfig() && voiceSource.isNullOrBlank()) {
            ToastUtils.show("请先为全部角色选择音色")
            updateGenerateButton()
            return
        }

        // With neither a voice source nor a selected dialect the request is dropped without a
        // message.
        if (voiceSource.isNullOrBlank() && viewModel.videoDialectSelectedLiveData.value.isNullOrBlank()) {
            updateGenerateButton()
            return
        }

        videoCanceled = false
        // Stays false until polling starts, so a cancel during the create request is not treated
        // as a submitted task.
        videoTaskActive = false

        val seq = ++videoRequestSeq
        videoStartTime = System.currentTimeMillis() // [性能监控]
        Logger.info("SyteVoPadAct", "[PERF] video generation START, workId=$workId")
        viewModel.onGenerateVideoStarted()
        showVideoLoading()
        SyteVoRepo.createVideo(
            workId,
            viewModel.templateId,
            viewModel.videoDialectSelectedLiveData.value,
            voiceSource
        ) { result ->
            if (isFinishing || isDestroyed) return@createVideo
            if (videoCanceled || seq != videoRequestSeq) return@createVideo
            if (result.status == Status.SUCCESS) {
                // A non-positive or missing id becomes null, and startVideoForWork then falls back
                // to workId.
                val resolvedId = result.data?.id?.takeIf { it > 0L }?.toString()
                startVideoForWork(workId, resolvedId, seq)
            } else {
                showVideoError(result.message)
            }
        }
    }

    /**
     * Polls with the returned id, or else workId; if both are blank it refreshes user data and
     * onWorkRefreshed tries the view model's workId.
     */
    private fun startVideoForWork(
        workId: String?,
        resolvedId: String?,
        seq: Int
    ) {
        val taskId = resolvedId ?: workId
        if (!taskId.isNullOrBlank()) {
            // 更新 ViewModel 中的 workId
            viewModel.updateWorkId(taskId)
            startVideoPolling(taskId = taskId, seq = seq)
            return
        }
        viewModel.refreshUserData(
            { _ -> onWorkRefreshed(seq) },
            { message ->
                if (!isFinishing && !isDestroyed && !videoCanceled && seq == videoRequestSeq) {
                    showVideoError(message ?: "作品信息异常，请重试")
                }
            }
        )
    }

    /**
     * Runs on the main thread; other event ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: EventMessage<*>) {
        when (eventMessage.eventId) {
            4274 -> {
                // Posted so that navigation runs after the current event dispatch has finished.
                binding.root.post { logPublishBackResult() }
            }
            4306 -> {
                val refreshEvent = eventMessage.data as? ClubAiUserVoiceRefreshEvent
                // OR keeps a pending popup request raised by an earlier event that has not been
                // shown yet.
                showSuccessPopup = refreshEvent?.showSuccess == true || showSuccessPopup
                viewModel.voiceListDirty = true
                viewModel.loadVoiceList()
            }
        }
    }

    /**
     * Back during generation cancels it; the script dialog is checked before the video dialog, and
     * true means the back press was consumed.
     */
    private fun dismissLoadingDialogs(): Boolean {
        if (scriptLoadingDialog?.dialog?.isShowing == true) {
            cancelScriptGeneration()
            return true
        }
        if (videoLoadingDialog?.dialog?.isShowing == true) {
            cancelVideoGeneration()
            return true
        }
        return false
    }

    private fun dismissTopDialog(): Boolean {
        // asReversed checks the most recently added fragments first, so the top visible side or
        // bottom sheet is found.
        val top = supportFragmentManager.fragments.asReversed().firstOrNull {
            (it is RightSheetDialog || it is BottomDialogFragment) &&
                (it as? DialogFragment)?.dialog?.isShowing == true
        } as? DialogFragment
        if (top != null) {
            // Audio is released before closing, so a preview started in the sheet stops with it.
            mediaManager.release()
            top.dismiss()
            return true
        }
        return false
    }

    private fun dismissAllDialogFragments() {
        // The list is copied before iterating, since each dismissal changes the fragment list.
        supportFragmentManager.fragments.toList().reversed()
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }

    private fun dismissAllAiDialogs() {
        dismissScriptLoading()
        dismissVideoLoading()
        AiTimbreSelectDialog.removeFromCache(timbreDialog)
        timbreDialog?.dismissAllowingStateLoss()
        timbreDialog = null
    }

    /**
     * Invalidates both generation kinds, stops polls and publishing, closes dialogs and audio, and
     * resets duration; keepVideoCard chooses between releasing the video and just pausing it.
     */
    private fun resetGenerationState(keepVideoCard: Boolean, clearWorkData: Boolean) {
        scriptCanceled = true
        videoCanceled = true
        scriptRequestSeq++
        videoRequestSeq++
        pausePlayerAndReset()
        cancelLinePolling()
        cancelVideoPolling()
        pendingPublish?.cancel()
        pendingPublish = null
        lineGenerationStarted = false
        dismissAllAiDialogs()
        dismissAllDialogFragments()
        setDurationSeconds(0L)
        mediaManager.release()
        if (keepVideoCard) {
            litePlayer.release()
        } else {
            litePlayer.pause()
            resetPlayerConfig()
        }
        if (clearWorkData) {
            lineStatusHandled = false
            viewModel.resetAll()
        }
        // onDestroy passes false for both flags, so lastVideoId is left as it is there.
        if (keepVideoCard || clearWorkData) {
            lastVideoId = 0L
        }
    }

    /**
     * Installs a fresh copy of the default config, which also clears the autoplay mute.
     */
    private fun resetPlayerConfig() {
        litePlayer.setConfig(QYPlayerConfig.Builder().copyFrom(defaultPlayerConfig).build())
        litePlayer.onStateChanged(false)
    }

    private fun showScriptLoading() {
        // Only one script loading dialog is shown at a time.
        if (scriptLoadingDialog?.dialog?.isShowing == true) return
        scriptLoadingDialog = DialogFactory.showGeneratingDialog(
            supportFragmentManager, this, "台词生成中…", false, 6000L, true
        ) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_script_loading", "close"))
            // Closing this dialog cancels line generation and also leaves the page.
            cancelAndFinish()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_script_loading")
    }

    private fun dismissScriptLoading() {
        DialogFactory.stopProgressAnimation(scriptLoadingDialog)
        if (isFinishing || isDestroyed) {
            scriptLoadingDialog?.dismissAllowingStateLoss()
        } else {
            scriptLoadingDialog?.dismiss()
        }
        // The reference is dropped so isShowing checks later read false.
        scriptLoadingDialog = null
    }

    private fun cancelAndFinish() {
        cancelScriptGeneration()
        finish()
    }

    private fun cancelScriptGeneration() {
        scriptCanceled = true
        // Raising seq makes any callback already in flight return early.
        scriptRequestSeq++
        cancelLinePolling()
        dismissScriptLoading()
        // A null message means the view model gets no failure text to show.
        viewModel.onGenerateLinesFailed(null)
    }

    private fun showVideoLoading() {
        if (videoLoadingDialog?.dialog?.isShowing == true) return
        videoLoadingDialog = DialogFactory.showGeneratingDialog(
            supportFragmentManager, this, "视频生成中…", false, 60000L, true
        ) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_video_loading", "close"))
            // Unlike the script dialog, closing this one only cancels; the page stays unless the
            // draft flow closes it.
            cancelVideoGeneration()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_video_loading")
    }

    private fun dismissVideoLoading() {
        DialogFactory.stopProgressAnimation(videoLoadingDialog)
        if (isFinishing || isDestroyed) {
            videoLoadingDialog?.dismissAllowingStateLoss()
        } else {
            videoLoadingDialog?.dismiss()
        }
        videoLoadingDialog = null
    }

    private fun cancelVideoGeneration() {
        // Read before cancelVideoPolling clears it.
        val wasActive = videoTaskActive
        videoCanceled = true
        videoRequestSeq++
        cancelVideoPolling()
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(null)
        // 视频任务已提交时，提示作品已保存为草稿
        if (wasActive && !closeToTemplatePageAndNotifySavedDraft()) {
            showSaveDraftDialog()
        }
    }

    private fun showScriptError(message: String?) {
        cancelLinePolling()
        dismissScriptLoading()
        viewModel.onGenerateLinesFailed(null)
        // Cleanup still runs, but no dialog is shown once state is saved, since a fragment
        // transaction would fail then.
        if (supportFragmentManager.isStateSaved) {
            return
        }
        DialogFactory.showGenerateFailDialog(
            supportFragmentManager,
            message,
            {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3(),
                        "generate_script_failure",
                        "get"
                    )
                )
            }
        )
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_script_failure")
    }

    private fun showVideoError(message: String?) {
        cancelVideoPolling()
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(null)
        if (supportFragmentManager.isStateSaved) {
            return
        }
        DialogFactory.showGenerateFailDialog(
            supportFragmentManager,
            message
        )
    }

    private fun showRecoveryDialog(work: ClubAiLinesVideoWork) {
        // The view model decides whether a pending creation exists and whether the dialog has
        // already been shown.
        if (!viewModel.tryShowCreationDialog(work)) return
        DialogFactory.showHasCreationDialog(
            supportFragmentManager,
            {
                KtvRecordEntryHelper.startAiDraftBoxPage(this@SyteVoPadActivity)
            }
        )
    }

    private fun showSaveDraftDialog() {
        // Confirming opens the draft box and leaves this page.
        DialogFactory.showSavedDraftDialog(supportFragmentManager) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "save_draft", "ok"))
            KtvRecordEntryHelper.startAiDraftBoxPage(this)
            finish()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "save_draft")
    }

    private fun showExitWarning() {
        // The first callback exits and the second only reports a cancel.
        DialogFactory.showAiQuitConfirmDialog(supportFragmentManager, {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "exit_warning", "exit"))
            finish()
        }, {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "exit_warning", "cancel"))
        })
        PingbackHelper.sendBlock(getBabelStatics3(), "exit_warning")
    }

    private fun setupPlayer() {
        val controlView = LayoutInflater.from(this)
            .inflate(ClubLayouts.dub_player_control, null, false) as DubPlayerControlView
        playerControlView = controlView
        litePlayer = LitePlayerController(this, binding.qyVideoHostView, controlView)
        defaultPlayerConfig = withStatisticsConfig(litePlayer.getConfig())
        litePlayer.setConfig(defaultPlayerConfig)
        mediaManager = AudioPlayer()
        // The audio player can query and pause the video, and a tap on the video controls pauses
        // the audio, so the two do not play together.
        mediaManager.setVideoController(object : AudioPlayer.VideoPlaybackControl {
            override fun isVideoPlaying(): Boolean = litePlayer.isPlaying()
            override fun pauseVideo() = litePlayer.pause()
        })
        playerControlView.setOnClickCallback { mediaManager.pauseIfPlaying() }
    }

    private fun setupPreviewLayoutListener() {
        // Relabels when the progress area changes size, because the fill width depends on the
        // measured track width.
        binding.layoutProgress.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateProgressLabels()
        }
        setDurationSeconds(0L)
    }

    /**
     * 关闭当前创作页及其上方到模板详情页之间的创作页，并在销毁时通知草稿已保存。
     */
    private fun closeToTemplatePageAndNotifySavedDraft(): Boolean {
        val aliveActivities = ActivityStack.getActivities()
            .mapNotNull { it.get() }
            .filter { !it.isFinishing && !it.isDestroyed }
        val selfIndex = aliveActivities.indexOf(this)
        if (selfIndex < 0) return false
        val anchorIndex = (selfIndex - 1 downTo 0).firstOrNull {
            val activity = aliveActivities[it]
            activity is SyteVoSongDetailActivity || activity is SyteVoSongDetailPadActivity
        } ?: return false
        val finishTargets = aliveActivities.subList(anchorIndex + 1, selfIndex + 1)
            .filter { it is SyteVoActivity || it is SyteVoPadActivity }
        if (finishTargets.none { it === this }) return false
        // Set before finishing so onDestroy posts event 4307.
        needsRelaunch = true
        Logger.info(
            "SyteVoPadAct",
            "closeToTemplatePageAndNotifySavedDraft: anchor=" +
                aliveActivities[anchorIndex].javaClass.simpleName +
                ", finishTargets=" +
                finishTargets.joinToString(" -> ") { it.javaClass.simpleName }
        )
        finishTargets.reversed().forEach {
            if (!it.isFinishing && !it.isDestroyed) {
                it.finish()
            }
        }
        return true
    }

    private fun showPublishDialog(work: ClubAiLinesVideoWork) {
        // A second success while a submission is still open is ignored.
        if (lineGenerationStarted) return
        lineGenerationStarted = true
        pendingPublish = MivoViaPublisher.submitWork(this, work, this)
    }

    private fun onWorkRefreshed(seq: Int) {
        // Runs after the user data refresh, so it checks the cancel flag and seq again before
        // polling with the view model's workId.
        if (isFinishing || isDestroyed) return
        if (videoCanceled || seq != videoRequestSeq) return
        val workId = viewModel.workId
        if (workId.isNullOrBlank()) {
            showVideoError("作品信息异常，请重试")
            return
        }
        startVideoPolling(taskId = workId, seq = seq)
    }

    private fun logPublishBackResult() {
        if (isFinishing || isDestroyed) return
        // The navigator result is only logged here.
        val result = SyteVoPublishBackNavigator.navigateAfterPublishSuccess()
        Logger.info("SyteVoPadAct", "publishBackResult: anchorType=${result.anchorType}, anchor=${result.anchorActivityName}, finished=${result.finishedCount}")
    }

}
