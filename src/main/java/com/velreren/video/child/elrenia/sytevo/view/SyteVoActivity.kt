/*
 * Runs a creation screen for one template: it reads the template and optional work id from the
 * intent, loads them through SyteVoViewModel, shows the generated lines in a scrolling list, plays
 * a short preview video through LitePlayerController, and opens dialogs for line style, dialect
 * and voice. Generating lines and generating video follow the same path: a SyteVoRepo request,
 * then polling through the view model's PollingHeartbeatManager, then a user-data refresh before
 * the view model is told the result. Each success, failure and timeout callback on that path
 * checks a cancel flag and an incremented token, so replies from a cancelled or replaced request
 * are dropped. A finished video is handed to MivoViaPublisher, which reports back through this
 * activity's PublishCallback methods. Preview playback relies on Runnables posted on the video
 * host view (first-frame polling, a timeout, a delayed pause, a 200 ms progress ticker), and these
 * are removed on pause, on a new intent and on destroy.
 */
package com.velreren.video.child.elrenia.sytevo.view

import app.stub2.AiRoleLineAdapter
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
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomePageBinding
import app.sytevo.VoiceCloneProtocol
import club.R
import com.velreren.video.child.R as BaseR
import com.velreren.video.child.R as CartoonR
import app.syrovel.SyteVoRepo
import app.syrovel.MivoViaPublisher
import app.syrovel.AudioPlayer
import app.dialog7.DialogFactory
import app.ktv.entry.KtvRecordEntryHelper
import logging.Logger
import app.pingback3.PingbackHelper
import callbacks3.LitePlayerController
import app.mode.PrefsStore
import app.dialog5.BottomDialogFragment
import app.dialog5.RightSheetDialog
import app.sytevo.text.ActivityShareHelper
import app.util6.ActivityStack
import app.util6.DateUtils2
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import com.velreren.video.child.utils.NetworkUtils
import app.util6.ToastUtils
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.json.JSONObject

/**
 * The activity is its own MivoViaPublisher.PublishCallback: startCompositionRequest passes this to
 * submitWork, so onStarted, onError and onFinished report on the composition run that follows a
 * ready video.
 */
class SyteVoActivity : BaseNewActivity(), MivoViaPublisher.PublishCallback {

    private lateinit var binding: HomePageBinding
    private lateinit var viewModel: SyteVoViewModel
    private lateinit var litePlayer: LitePlayerController
    /**
     * Built with the activity rather than lateinit, so initBinding can attach it to the list and
     * register adapterDataObserver on it before any data arrives.
     */
    private val previewAdapter = AiRoleLineAdapter()
    private lateinit var playerControlView: DubPlayerControlView
    /**
     * A copy of the player's config taken right after the controller is built; resetPlayerConfig
     * restores from it to undo per-playback changes such as the one buildMutedConfig makes.
     */
    private lateinit var defaultPlayerConfig: QYPlayerConfig
    private var recyclerLayoutListener: View.OnLayoutChangeListener? = null
    private var recyclerScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * True only from the autoplay start in startPreviewPlayback until onFirstFrameVisible,
     * onFirstFrameTimeout or stopFirstFramePolling runs; the timeout and polling tasks do nothing
     * once it is false, so whichever finishes first wins.
     */
    private var firstFramePending = false
    private val firstFrameTimeoutTask = Runnable { onFirstFrameTimeout() }
    private val pollPlayingTask = Runnable { pollPlayingState() }
    /**
     * Posted 80 ms after the first frame is detected: pauses the preview and restores the default
     * config, so autoplay stops shortly after playback begins.
     */
    private val delayedHideTask = Runnable {
        litePlayer.pause()
        resetPlayerConfig()
    }
    /**
     * Any change, insert or removal in the lines list reposts the scrollbar update, because the
     * list's scroll range changes with its content.
     */
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            postScrollbarUpdate()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            postScrollbarUpdate()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            postScrollbarUpdate()
        }
    }
    /**
     * Guards startCompositionRequest so only one submitWork is outstanding; cleared again by
     * onFinished and by resetPlaybackState.
     */
    private var compositionRequesting = false
    private var scriptLoadingDialog: DialogFragment? = null
    private var videoLoadingDialog: DialogFragment? = null
    private var timbreDialog: DialogFragment? = null
    /**
     * Set from event 4306 and consumed only by showCloneSuccessDialog once the timbre dialog is
     * showing; until then it stays true, so onResume, a voice list update or opening the timbre
     * dialog can each retry.
     */
    private var showCloneSuccess = false
    private var compositionTask: MivoViaPublisher.Cancellable? = null
    /**
     * Identify the running lines poll so cancelPendingTask can stop it; both must be set for a
     * stop call to be made.
     */
    private var pendingTaskId: String? = null
    private var pendingTaskType: PollingHeartbeatManager.TaskType? = null
    /**
     * Id of the running video poll, kept separately from the lines poll so each flow can be
     * cancelled on its own.
     */
    private var pendingVideoId: String? = null
    /**
     * Each generation flow keeps a cancel flag and a token. Starting a flow clears its flag and
     * increments the token into a local copy captured by its callbacks; cancelling sets the flag
     * and increments the token again. A callback acts only when the flag is false and its captured
     * token still equals the field. Example: a start leaves scriptToken at 3, the user cancels
     * (scriptToken becomes 4), and a late success carrying 3 is ignored.
     */
    private var scriptCancelled = false
    private var videoCancelled = false
    /**
     * Set when cancelling a video closed this page back to a template page; onDestroy then posts
     * event 4307.
     */
    private var closedToTemplate = false
    /**
     * True only while a video poll runs; cancelVideoGeneration reads it to decide whether the user
     * is sent back or offered the saved-draft dialog.
     */
    private var videoPolling = false
    private var scriptToken = 0
    private var videoToken = 0
    /**
     * Used only to compute the elapsed seconds written in the success and failure log lines.
     */
    private var videoStartTime: Long = 0L
    /**
     * durationMs is the total shown in the progress bar, first from the work's duration in seconds
     * and later from the player once it reports a positive duration; playedMs is the clamped
     * playback position.
     */
    private var durationMs: Long = 0L
    private var playedMs: Long = 0L
    /**
     * Null until setDurationSeconds first runs; updateDuration compares against it to skip
     * reapplying an unchanged duration, which would otherwise reset playedMs.
     */
    private var durationSeconds: Long? = null
    /**
     * Video id currently prepared in the player, 0 meaning none; loadPreviewVideo skips a work
     * whose video id matches it.
     */
    private var previewVideoId: Long = 0L
    /**
     * Reposts itself every 200 ms on the video host view, so it runs from onResume until onPause
     * or onDestroy removes it.
     */
    private val progressTicker = object : Runnable {
        override fun run() {
            updateProgressFromPlayer()
            binding.qyVideoHostView.postDelayed(this, 200L)
        }
    }
    private lateinit var mediaManager: AudioPlayer
    /**
     * One-time guard for startCreatingOnce; set only after a usable page key was found.
     */
    private var creatingStarted = false

    override fun isTimingEnabled(): Boolean = true

    override fun shouldRegisterBusOnStart(): Boolean = true

    /**
     * initBinding must run first because every later step uses binding, and the player needs the
     * video host view it creates; the view model is created and observed before parseIntentAndLoad
     * writes the ids and triggers the loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        putGameId("dhw_club")
        initBinding()
        initPlayerAndControls()
        initViewModel()
        bindClickListeners()
        parseIntentAndLoad()
    }

    /**
     * The old state is torn down before setIntent so polls, dialogs and the player of the previous
     * template stop first; because previewVideoId is cleared, the new work's video is prepared
     * again even if it has the same id.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        resetPlaybackState(releasePlayer = true, refreshWork = true)
        setIntent(intent)
        parseIntentAndLoad()
    }

    /**
     * Stops the progress ticker and any first-frame wait, pauses both the video and the audio
     * player, and restores the default player config so the next start begins from it.
     */
    override fun onPause() {
        super.onPause()
        removeProgressTicker()
        stopFirstFramePolling(cleanupPlayer = true)
        litePlayer.pause()
        resetPlayerConfig()
        mediaManager.pause()
    }

    /**
     * The voice list is reloaded here only when the view model marked it dirty, then a pending
     * clone-success dialog gets another chance to appear.
     */
    override fun onResume() {
        super.onResume()
        postProgressTicker()
        if (viewModel.voiceListDirty) {
            viewModel.loadVoiceList()
        }
        showCloneSuccessDialog()
    }

    /**
     * Listeners and dialogs are cleared before super.onDestroy; resetPlaybackState is called
     * without releasing the player because the player is released explicitly further down.
     */
    override fun onDestroy() {
        removeProgressTicker()
        resetPlaybackState(releasePlayer = false, refreshWork = false)
        scriptLoadingDialog?.dismissAllowingStateLoss()
        videoLoadingDialog?.dismissAllowingStateLoss()
        timbreDialog?.dismissAllowingStateLoss()
        previewAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        hostLayoutListener?.let { binding.qyVideoHostView.removeOnLayoutChangeListener(it) }
        recyclerLayoutListener?.let { binding.rvLinesPreview.removeOnLayoutChangeListener(it) }
        recyclerScrollListener?.let { binding.rvLinesPreview.removeOnScrollListener(it) }
        super.onDestroy()
        litePlayer.release()
        mediaManager.reset()
        viewModel.pollingHeartbeatManager.stopAll()
        if (closedToTemplate) {
            // Event 4307 goes through the main looper instead of being sent inline, so subscribers
            // get it after this destroy call has returned.
            Handler(Looper.getMainLooper()).post {
                EventBusUtils.post(EventMessage<Any>().setEventId(4307))
            }
        }
    }

    override fun onBackPressed() {
        // Back first cancels a showing loading dialog, then closes the topmost showing sheet
        // dialog; only when neither applies does it log and either finish directly (nothing dirty)
        // or ask through the exit warning.
        if (handleDialogBackIfNeeded() || handleFragmentDialogBackIfNeeded()) {
            return
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_back", "dhw_back"))
        if (!viewModel.isDirtyFlag()) {
            finish()
            return
        }
        showExitWarning()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: EventMessage<*>) {
        val eventId = eventMessage.getEventId()
        if (eventId != 4274) {
            if (eventId != 4306) {
                return
            }
            val event = eventMessage.getData() as? ClubAiUserVoiceRefreshEvent
            // && binds tighter than ||, so an event with showSuccess sets the flag while an event
            // without it leaves an earlier true in place: true stays true, false becomes
            // showSuccess.
            showCloneSuccess = event != null && event.showSuccess || showCloneSuccess
            viewModel.voiceListDirty = true
            viewModel.loadVoiceList()
            return
        }
        // Posted to the root view and rechecked inside, so navigation runs after the current event
        // dispatch and never on a finishing or destroyed activity.
        binding.root.post {
            if (!isFinishing && !isDestroyed) {
                val result = SyteVoPublishBackNavigator.navigateAfterPublishSuccess()
                Logger.info(
                    "SyteVoAct",
                    "publishBackResult: anchorType=${result.anchorType}, anchor=${result.anchorActivityName}, finished=${result.finishedCount}"
                )
            }
        }
    }

    /**
     * Clears the composition guard so a later ready video can start another submitWork.
     */
    override fun onFinished() {
        compositionRequesting = false
        compositionTask = null
    }

    /**
     * The progress animation is completed first and the loading dialog dismissed 350 ms later,
     * giving the finished animation time on screen; the delayed dismissal is skipped once the
     * activity is finishing.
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
     * Only on this path is the publisher's message passed to the view model; the other failure
     * paths pass null.
     */
    override fun onError(message: String) {
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(message)
    }

    /**
     * bringToFront raises topLayout above its siblings in drawing order; the scrollbar listeners
     * and touch forwarding need the adapter attached first.
     */
    private fun initBinding() {
        binding = HomePageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.topLayout.bringToFront()
        bindHostLayoutListener()
        bindLayoutAndLoad()
        binding.rvLinesPreview.layoutManager = LinearLayoutManager(this)
        binding.rvLinesPreview.adapter = previewAdapter
        binding.rvLinesPreview.itemAnimator = null
        setupRecyclerAndListeners()
        bindTouchForwarding()
    }

    /**
     * The control view is inflated without a parent and handed to LitePlayerController with the
     * host view. AudioPlayer receives a VideoPlaybackControl so it can query and pause the preview
     * video, and a tap on the player controls pauses audio that is playing.
     */
    private fun initPlayerAndControls() {
        playerControlView = LayoutInflater.from(this)
            .inflate(R.layout.player_control_view, null, false) as DubPlayerControlView
        litePlayer = LitePlayerController(this, binding.qyVideoHostView, playerControlView)
        defaultPlayerConfig = QYPlayerConfig.Builder().copyFrom(litePlayer.getConfig()).build()
        mediaManager = AudioPlayer().apply {
            setVideoController(object : AudioPlayer.VideoPlaybackControl {
                override fun isVideoPlaying(): Boolean = litePlayer.isPlaying()

                override fun pauseVideo() {
                    litePlayer.pause()
                }
            })
        }
        playerControlView.setOnClickCallback {
            mediaManager.pauseIfPlaying()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SyteVoViewModel::class.java)
        observeViewModel()
    }

    /**
     * Icon names do not match their actions: menuIcon shares, shareIcon opens the line-style
     * dialog, searchIcon the voice dialog, favoriteIcon the dialect dialog, and moreIcon starts
     * video generation.
     */
    private fun bindClickListeners() {
        binding.backIcon.setOnClickListener { onBackPressed() }
        binding.menuIcon.setOnClickListener {
            val workName = viewModel.workLiveData.value?.title
            // The repository's share cover wins; the work's image is the fallback, and an empty
            // string when no work is loaded.
            val shareCover = SyteVoRepo.shareCover
                ?: viewModel.workLiveData.value?.img.orEmpty()
            val activityId = SyteVoRepo.activityId.toString()
            ActivityShareHelper.shareHotActivityUrl(this, workName, shareCover, activityId, getBabelStatics3())
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "share", "share"))
        }
        binding.shareIcon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "AIscript"))
            openLineStyleDialog()
        }
        binding.searchIcon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "voice"))
            showVoiceDialog()
        }
        binding.favoriteIcon.setOnClickListener {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "functions", "dialect"))
            openDialectDialog()
        }
        binding.moreIcon.setOnClickListener { onGenerateVideoClick() }
    }

    /**
     * A blank or missing template_id finishes the activity at once; work_id may be null.
     * Generation state is reset before the ids are set, and the progress labels go back to zero
     * before the template and voice list load.
     */
    private fun parseIntentAndLoad() {
        val templateId = intent.getStringExtra("template_id").orEmpty()
        val workId = intent.getStringExtra("work_id")
        if (templateId.isBlank()) {
            Logger.warn("SyteVoAct", "missing templateId, finish")
            finish()
            return
        }
        viewModel.resetGenerationState()
        viewModel.templateId = templateId
        viewModel.workId = workId
        setDurationSeconds(0L)
        viewModel.loadTemplateInfo()
        viewModel.loadVoiceList()
    }

    /**
     * Kept so onDestroy can remove the same listener instance from the video host view.
     */
    private var hostLayoutListener: View.OnLayoutChangeListener? = null

    private fun bindHostLayoutListener() {
        // Keeps the video host at a 16:9 aspect ratio
        val listener = View.OnLayoutChangeListener { view, left, _, right, _, _, _, _, _ ->
            val width = right - left
            if (width > 0) {
                // Integer math on the laid-out width, e.g. 1080 px gives 1080 * 9 / 16 = 607 px.
                // The height is compared first because assigning layoutParams requests another
                // layout, which would fire this listener again.
                val height = width * 9 / 16
                val layoutParams = view.layoutParams
                if (layoutParams.height != height) {
                    layoutParams.height = height
                    view.layoutParams = layoutParams
                }
            }
        }
        hostLayoutListener = listener
        binding.qyVideoHostView.addOnLayoutChangeListener(listener)
    }

    /**
     * The progress fill width depends on shadowView's width, which is 0 before layout, so the
     * labels are recomputed on each layout of the progress container.
     */
    private fun bindLayoutAndLoad() {
        binding.progressContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateProgressLabels()
        }
        setDurationSeconds(0L)
    }

    /**
     * Flags and tokens are bumped first so any in-flight callback is dropped, then polls, the
     * composition task and all dialogs are stopped. releasePlayer chooses a full player release or
     * only a pause plus config reset; previewVideoId is cleared when the player is released or the
     * work is reset, so the next work's video is prepared again.
     */
    private fun resetPlaybackState(releasePlayer: Boolean, refreshWork: Boolean) {
        scriptCancelled = true
        videoCancelled = true
        scriptToken++
        videoToken++
        stopFirstFramePolling(cleanupPlayer = true)
        cancelPendingTask()
        cancelVideoTask()
        compositionTask?.cancel()
        compositionTask = null
        compositionRequesting = false
        dismissTimbreDialogs()
        dismissAllFragmentDialogs()
        setDurationSeconds(0L)
        mediaManager.release()
        if (releasePlayer) {
            litePlayer.release()
        } else {
            litePlayer.pause()
            resetPlayerConfig()
        }
        if (refreshWork) {
            viewModel.resetAll()
        }
        if (releasePlayer || refreshWork) {
            previewVideoId = 0L
        }
    }

    /**
     * Each non-null work drives the page: the one-time page stat, duration labels, the generate
     * button, the existing-creation prompt, default voices built from its roles and timbres, and
     * the preview video, which loadPreviewVideo skips when the video id is unchanged.
     */
    private fun observeViewModel() {
        viewModel.workLiveData.observe(this) { work ->
            if (work != null) {
                startCreatingOnce(work)
                updateDuration(work.duration)
                refreshGenerateButton()
                showHasCreationDialogIfNeeded(work)
                viewModel.initDefaultVoices(work.extractRoleList(), work.timbre ?: emptyList())
                loadPreviewVideo(work)
            }
        }
        viewModel.selectedTagsLiveData.observe(this) { tags ->
            renderSelectedTags(binding.hsSelectedTags, binding.rvSelectedTags, tags)
            refreshGenerateButton()
        }
        viewModel.linesLiveData.observe(this) { items ->
            previewAdapter.setItems(items)
        }
        // The timbre dialog is refreshed only if it is showing; a new voice list may also be what
        // lets a pending clone-success dialog appear.
        viewModel.userVoicesLiveData.observe(this) { voices ->
            if (timbreDialog?.dialog?.isShowing == true) {
                refreshTimbreDialog(voices)
            }
            showCloneSuccessDialog()
        }
        // Only LOADING forces the button off; every other state re-evaluates canCreateVideo.
        viewModel.generateVideoStateLiveData.observe(this) { state ->
            when (state) {
                SyteVoViewModel.GenerationState.LOADING -> refreshGenerateButton(true)
                SyteVoViewModel.GenerationState.SUCCESS -> refreshGenerateButton(false)
                SyteVoViewModel.GenerationState.FAILED -> refreshGenerateButton(false)
                else -> refreshGenerateButton(false)
            }
        }
        viewModel.errorMessageLiveData.observe(this) { message ->
            if (!message.isNullOrBlank()) {
                ToastUtils.showShortText(message)
            }
        }
    }

    /**
     * Enabled only when not loading and the view model allows creation; the icon is swapped with
     * the enabled state so a disabled button also looks disabled.
     */
    private fun refreshGenerateButton(loading: Boolean = false) {
        val enabled = !loading && viewModel.canCreateVideo()
        binding.moreIcon.isEnabled = enabled
        binding.moreIcon.setImageResource(
            if (enabled) R.drawable.ic_generate_enabled else R.drawable.ic_generate_disabled
        )
    }

    /**
     * The view model decides whether this work triggers the prompt; its action opens the draft box
     * page.
     */
    private fun showHasCreationDialogIfNeeded(work: ClubAiLinesVideoWork) {
        if (!viewModel.tryShowCreationDialog(work)) {
            return
        }
        DialogFactory.showHasCreationDialog(supportFragmentManager, {
            KtvRecordEntryHelper.startAiDraftBoxPage(this)
        })
    }

    private fun renderSelectedTags(
        container: View,
        layout: LinearLayout,
        tags: List<SyteVoViewModel.SelectedTag>
    ) {
        // sortedWith is stable, so tags of the same category, and all unknown categories sharing
        // order 4, keep their incoming order. Example: voice, line_style, dialect renders as
        // line_style (0), voice (2), dialect (3).
        val sortedTags = tags.sortedWith(compareBy { tagOrder(it.category) })
        val isEmpty = sortedTags.isEmpty()
        // The container is hidden and old tag views cleared on every update, so an empty list
        // leaves nothing behind.
        container.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        layout.removeAllViews()
        if (isEmpty) {
            return
        }
        val tagHeight = resources.getDimensionPixelSize(BaseR.dimen.tag_height)
        val cornerRadius = resources.getDimension(BaseR.dimen.tag_corner_radius)
        val horizontalPadding = resources.getDimensionPixelSize(BaseR.dimen.tag_spacing)
        val spacing = resources.getDimensionPixelSize(BaseR.dimen.tag_spacing)
        val strokeWidth = resources.getDimensionPixelSize(BaseR.dimen.tag_stroke_width)
        val textColor = ContextCompat.getColor(this, BaseR.color.tag_text)
        val backgroundColor = ContextCompat.getColor(this, BaseR.color.tag_background)
        val strokeColor = ContextCompat.getColor(this, BaseR.color.tag_stroke)
        sortedTags.forEachIndexed { index, tag ->
            val tagView = AcgTagView(this)
            tagView.text = tag.label
            tagView.setTextColor(textColor)
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
            tagView.gravity = Gravity.CENTER
            tagView.includeFontPadding = false
            tagView.setSingleLine(true)
            tagView.ellipsize = TextUtils.TruncateAt.END
            tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            val background = GradientDrawable()
            background.shape = GradientDrawable.RECTANGLE
            background.cornerRadius = cornerRadius
            background.setColor(backgroundColor)
            background.setStroke(strokeWidth, strokeColor)
            tagView.background = background
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, tagHeight)
            // Every tag except the last gets the end margin: three tags get two gaps.
            if (index < sortedTags.lastIndex) {
                params.marginEnd = spacing
            }
            layout.addView(tagView, params)
        }
    }

    // Display order of selected tag groups
    private fun tagOrder(type: String): Int = when (type) {
        "voice" -> 2
        "line_style" -> 0
        "line_theme" -> 1
        "dialect" -> 3
        else -> 4
    }

    /**
     * With no loaded voices the dialog still opens, with an empty list.
     */
    private fun showVoiceDialog() {
        val voices = viewModel.userVoicesLiveData.value ?: emptyList()
        showTimbreDialog(voices)
    }

    /**
     * Needs a loaded work; the preview is paused, the dialog height is capped by the free space
     * under the top bar, and the chosen style and theme go straight to generateWithStyleAndTheme.
     */
    private fun openLineStyleDialog() {
        val work = viewModel.workLiveData.value ?: return
        val lineStyles = work.parseLineStyleTags()
        val lineThemes = work.parseLineThemeTags()
        pausePreview()
        val maxHeight = measureAvailableBottomSpace()
        AiLineStyleSelectDialog.create(
            this,
            supportFragmentManager,
            lineStyles,
            lineThemes,
            viewModel.lineStyleTagsLiveData.value,
            viewModel.lineThemeTagsLiveData.value,
            getBabelStatics3(),
            maxHeight
        ) { lineStyle, lineTheme ->
            generateWithStyleAndTheme(lineStyle, lineTheme)
        }
    }

    /**
     * No dialog opens when the work offers no dialects; the chosen dialect is stored through
     * setDialect.
     */
    private fun openDialectDialog() {
        val work = viewModel.workLiveData.value ?: return
        val dialects = work.videoDialect ?: emptyList()
        if (dialects.isEmpty()) {
            Logger.warn("SyteVoAct", "videoDialect is empty")
            return
        }
        pausePreview()
        val maxHeight = measureAvailableBottomSpace()
        AiDialectSelectDialog.createDialog(
            this,
            supportFragmentManager,
            dialects,
            viewModel.videoDialectSelectedLiveData.value,
            mediaManager,
            getBabelStatics3(),
            maxHeight
        ) { selected ->
            viewModel.setDialect(selected)
        }
    }

    private fun showTimbreDialog(baseVoices: List<ClubAiUserVoice>) {
        val work = viewModel.workLiveData.value ?: return
        val remoteRoles = viewModel.roleListLiveData.value
        // Roles from the view model are preferred and the work's own role list is the fallback;
        // with no roles at all the dialog is not shown.
        val roleList = if (!remoteRoles.isNullOrEmpty()) remoteRoles else work.extractRoleList()
        if (roleList.isEmpty()) {
            Logger.warn("SyteVoAct", "roleList is empty")
            return
        }
        pausePreview()
        // measureAvailableBottomSpace may return 0, so the height is raised to at least the
        // minimum dimension.
        val dialogHeight = measureAvailableBottomSpace()
            .coerceAtLeast(resources.getDimensionPixelOffset(BaseR.dimen.timbre_dialog_min_height))
        // Any earlier timbre dialog is removed from the dialog's cache and dismissed before a new
        // one is built, using dismissAllowingStateLoss once the activity is finishing or
        // destroyed.
        AiTimbreSelectDialog.removeFromCache(timbreDialog)
        if (!isFinishing && !isDestroyed) {
            timbreDialog?.dismiss()
        } else {
            timbreDialog?.dismissAllowingStateLoss()
        }
        // Read before the dialog opens, so the confirm callback passes the value from that moment,
        // not the one after the user has chosen voices.
        val hasNoVoiceSelection = viewModel.hasNoVoiceConfig()
        val timbres = work.timbre ?: emptyList()
        val voiceConfig = viewModel.buildVoiceConfigFor(roleList, work.timbre ?: emptyList())
        timbreDialog = AiTimbreSelectDialog.createTimbreSelectDialog(
            this,
            supportFragmentManager,
            roleList,
            timbres,
            baseVoices,
            voiceConfig,
            work.voiceBaseOssUrl,
            mediaManager,
            getBabelStatics3(),
            dialogHeight,
            { config -> viewModel.setVoiceConfig(config, hasNoVoiceSelection) },
            { VoiceCloneProtocol.verifyFenbeMexThen(this, getBabelStatics3(), work.cloneText) },
            { _ -> viewModel.loadVoiceList() },
            { dismissedDialog ->
                if (timbreDialog == dismissedDialog) {
                    // Cleared only if the dismissed dialog is still the current one, so a late
                    // dismissal of a replaced dialog does not drop the reference to its successor.
                    timbreDialog = null
                }
            }
        )
        // Posted to a later main-thread pass because showCloneSuccessDialog returns early unless
        // the timbre dialog is already showing.
        binding.root.post {
            showCloneSuccessDialog()
        }
    }

    private fun refreshTimbreDialog(voices: List<ClubAiUserVoice>) {
        val dialog = timbreDialog ?: return
        // Tries an in-place refresh first; when refreshUserVoices returns false the whole dialog
        // is rebuilt with the new voices.
        if (dialog.dialog?.isShowing == true && !AiTimbreSelectDialog.refreshUserVoices(timbreDialog, voices)) {
            showTimbreDialog(voices)
        }
    }

    private fun showCloneSuccessDialog() {
        // The flag is cleared only when the dialog is about to be shown, so any early return keeps
        // it for a later attempt.
        if (!showCloneSuccess) return
        val dialog = timbreDialog?.dialog ?: return
        if (!dialog.isShowing || isFinishing || isDestroyed) return
        showCloneSuccess = false
        val message = SpannableString("\u514b\u9686\u6210\u529f\n" + getString(R.string.clone_success_tip))
        // The first four characters form the title (bold, title size and color), index 4 is the
        // line break, and index 5 to the end is the body with its own size and color.
        message.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(BaseR.dimen.clone_title_text_size)),
            0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, BaseR.color.clone_title)),
            0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(BaseR.dimen.clone_body_text_size)),
            5, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        message.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, BaseR.color.clone_body)),
            5, message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val successDialog = CartoonCommonDialog.Builder(this)
            .setStyle(CartoonCommonDialog.DialogStyle.happy_tips_style)
            .setMessage(message.toString())
            .setCancelableOnTouchOutside(true)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "clone_success_pop", "ok"))
            }
            .build()
        val messageView = successDialog.findViewById<TextView>(CartoonR.id.dialog_message)
        messageView.setTypeface(messageView.typeface, Typeface.NORMAL)
        // The builder only receives plain text, so the spanned text is set on the message view
        // after build for the spans to show; the view's typeface is set back to normal first.
        messageView.text = message
        messageView.maxWidth = messageView.resources.getDimensionPixelSize(BaseR.dimen.clone_dialog_max_width)
        messageView.setPadding(0, 0, 0, 0)
        successDialog.findViewById<View>(BaseR.id.dialog_content).minimumWidth =
            resources.getDimensionPixelSize(BaseR.dimen.clone_dialog_min_width)
        successDialog.show()
        PingbackHelper.sendBlock(getBabelStatics3(), "clone_success_pop")
    }

    private fun onGenerateVideoClick() {
        // Checks canCreateVideo again even though the button is disabled in the same cases, and
        // shows a tip instead of starting.
        if (!viewModel.canCreateVideo()) {
            ToastUtils.showShortText(getString(R.string.cannot_generate_tip))
            return
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_video", "generate_video"))
        val workId = viewModel.resolveWorkId()
        val timbreParam = viewModel.buildVoiceConfig()
        // If the view model holds voice configs but cannot build a complete voice parameter, a
        // toast is shown and nothing is sent.
        if (viewModel.hasVoiceConfigs() && timbreParam.isNullOrBlank()) {
            ToastUtils.showShortText("\u8bf7\u5148\u4e3a\u5168\u90e8\u89d2\u8272\u9009\u62e9\u97f3\u8272")
            refreshGenerateButton()
            return
        }
        // With no voice parameter at all, a dialect must be selected; otherwise the click ends
        // without a message.
        if (timbreParam.isNullOrBlank()) {
            val dialect = viewModel.videoDialectSelectedLiveData.value
            if (dialect.isNullOrBlank()) {
                refreshGenerateButton()
                return
            }
        }
        videoCancelled = false
        videoPolling = false
        // The incremented token is captured by the request callback and everything it triggers,
        // and videoPolling is cleared because polling has not started yet.
        val token = ++videoToken
        videoStartTime = System.currentTimeMillis()
        Logger.info("SyteVoAct", "[PERF] video generation START, workId=$workId")
        viewModel.onGenerateVideoStarted()
        showVideoLoading()
        SyteVoRepo.createVideo(
            workId,
            viewModel.templateId,
            viewModel.videoDialectSelectedLiveData.value,
            timbreParam
        ) { resource ->
            if (isFinishing || isDestroyed) return@createVideo
            if (videoCancelled || token != videoToken) return@createVideo
            if (resource.status == Status.SUCCESS) {
                // Only a positive id counts as created: an id of 0 or none becomes null, and
                // onVideoCreated falls back to the known work id.
                val createdId = resource.data?.id?.takeIf { it > 0L }?.toString()
                onVideoCreated(workId, createdId, token)
            } else {
                showVideoFailure(resource.message)
            }
        }
    }

    /**
     * Polls on the created id, else the existing work id. When neither exists, user data is
     * refreshed and resolveWorkId is tried again; if it is still blank, the failure dialog is
     * shown. Each refresh callback rechecks the cancel flag and token first.
     */
    private fun onVideoCreated(workId: String?, createdId: String?, token: Int) {
        val targetId = createdId ?: workId
        if (!targetId.isNullOrBlank()) {
            viewModel.updateWorkId(targetId)
            startVideoPolling(targetId, token)
            return
        }
        viewModel.refreshUserData({ _ ->
            if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                val refreshedId = viewModel.resolveWorkId()
                if (!refreshedId.isNullOrBlank()) {
                    startVideoPolling(refreshedId, token)
                } else {
                    showVideoFailure("\u4f5c\u54c1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5")
                }
            }
        }, { message ->
            if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                showVideoFailure(message ?: "\u4f5c\u54c1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5")
            }
        })
    }

    private fun generateWithStyleAndTheme(lineStyle: String?, lineTheme: String?) {
        // Values are trimmed and blanks treated as absent, so "  " becomes null; at least one of
        // style and theme must remain.
        val style = lineStyle?.trim()?.takeIf { it.isNotEmpty() }
        val theme = lineTheme?.trim()?.takeIf { it.isNotEmpty() }
        if (style == null && theme == null) {
            ToastUtils.showShortText("\u8bf7\u9009\u62e9\u98ce\u683c\u3001\u4e3b\u9898\u6216\u8f93\u5165\u81ea\u5b9a\u4e49\u4e3b\u9898")
            return
        }
        val work = viewModel.workLiveData.value ?: return
        val workId = viewModel.resolveWorkId()
        // Stops any earlier lines poll and clears its ids before the new request, so only one
        // lines task is tracked.
        cancelPendingTask()
        scriptCancelled = false
        val token = ++scriptToken
        viewModel.onGenerateLinesStarted()
        showScriptLoading()
        // A work with status 1 or higher regenerates lines on its existing work id, which must be
        // known; a lower status creates lines from the template.
        if (work.status >= 1) {
            if (!workId.isNullOrBlank()) {
                SyteVoRepo.recreateLines(style, theme, workId, viewModel.templateId) { resource ->
                    if (isFinishing || isDestroyed) return@recreateLines
                    if (scriptCancelled || token != scriptToken) return@recreateLines
                    if (resource.status == Status.SUCCESS) {
                        // Recreation may return a new positive id; if not, polling continues on
                        // the existing work id. Creation below has no fallback and fails without a
                        // positive id.
                        val lineWorkId = resource.data?.id?.takeIf { it > 0L }?.toString() ?: workId
                        viewModel.updateWorkId(lineWorkId, work.status)
                        startLinesPolling(lineWorkId, PollingHeartbeatManager.TaskType.RECREATE_LINES, token, style, theme)
                    } else {
                        showGenerateFailure(resource.message)
                    }
                }
                return
            }
            showGenerateFailure("\u4f5c\u54c1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5")
            return
        }
        SyteVoRepo.createLines(style, theme, viewModel.templateId) { resource ->
            if (isFinishing || isDestroyed) return@createLines
            if (scriptCancelled || token != scriptToken) return@createLines
            if (resource.status == Status.SUCCESS) {
                val lineWorkId = resource.data?.id?.takeIf { it > 0L }?.toString()
                if (!lineWorkId.isNullOrBlank()) {
                    viewModel.updateWorkId(lineWorkId, work.status)
                    startLinesPolling(lineWorkId, PollingHeartbeatManager.TaskType.CREATE_LINES, token, style, theme)
                } else {
                    showGenerateFailure("\u4f5c\u54c1\u4fe1\u606f\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5")
                }
            } else {
                showGenerateFailure(resource.message)
            }
        }
    }

    /**
     * A second loading dialog is not opened while one is showing; closing this one cancels line
     * generation and also finishes the activity.
     */
    private fun showScriptLoading() {
        if (scriptLoadingDialog?.dialog?.isShowing == true) return
        scriptLoadingDialog = DialogFactory.showGeneratingDialog(
            supportFragmentManager,
            this,
            "\u53f0\u8bcd\u751f\u6210\u4e2d\u2026",
            false,
            6000L,
            true
        ) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_script_loading", "close"))
            cancelScriptAndFinish()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_script_loading")
    }

    /**
     * Closing this dialog cancels video generation but keeps the activity open, unlike the lines
     * loading dialog.
     */
    private fun showVideoLoading() {
        if (videoLoadingDialog?.dialog?.isShowing == true) return
        videoLoadingDialog = DialogFactory.showGeneratingDialog(
            supportFragmentManager,
            this,
            "\u89c6\u9891\u751f\u6210\u4e2d\u2026",
            false,
            60000L,
            true
        ) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_video_loading", "close"))
            cancelVideoGeneration()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_video_loading")
    }

    /**
     * Confirming finishes the activity; cancelling only logs.
     */
    private fun showExitWarning() {
        DialogFactory.showAiQuitConfirmDialog(supportFragmentManager, {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "exit_warning", "exit"))
            finish()
        }, {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "exit_warning", "cancel"))
        })
        PingbackHelper.sendBlock(getBabelStatics3(), "exit_warning")
    }

    /**
     * Confirming opens the draft box page and finishes this page.
     */
    private fun showSaveDraftDialog() {
        DialogFactory.showSavedDraftDialog(supportFragmentManager) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "save_draft", "ok"))
            KtvRecordEntryHelper.startAiDraftBoxPage(this)
            finish()
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "save_draft")
    }

    /**
     * A showing lines loading dialog takes priority over the video one; returning true tells
     * onBackPressed the back press is handled.
     */
    private fun handleDialogBackIfNeeded(): Boolean {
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

    private fun handleFragmentDialogBackIfNeeded(): Boolean {
        // Fragments are walked newest first, so the most recently added showing
        // BottomDialogFragment or RightSheetDialog is closed; audio is released whenever one is
        // found.
        val dialog = supportFragmentManager.fragments.asReversed().firstOrNull { fragment ->
            (fragment is BottomDialogFragment || fragment is RightSheetDialog) &&
                (fragment as? DialogFragment)?.dialog?.isShowing == true
        } as? DialogFragment
        if (dialog != null) {
            mediaManager.release()
        }
        dialog?.dismiss()
        return dialog != null
    }

    /**
     * The flag and token change before polling stops so any callback already queued is ignored;
     * the view model gets a failure with a null message.
     */
    private fun cancelScriptGeneration() {
        scriptCancelled = true
        scriptToken++
        cancelPendingTask()
        dismissScriptLoading()
        viewModel.onGenerateLinesFailed(null)
    }

    private fun cancelScriptAndFinish() {
        cancelScriptGeneration()
        finish()
    }

    private fun cancelVideoGeneration() {
        // Read before cancelVideoTask clears it. If cancelled while polling, the page tries to
        // close back to the template page and shows the saved-draft dialog only when that fails;
        // if cancelled before polling started, neither happens.
        val wasPolling = videoPolling
        videoCancelled = true
        videoToken++
        cancelVideoTask()
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(null)
        if (wasPolling && !closeToTemplatePageAndNotifySavedDraft()) {
            showSaveDraftDialog()
        }
    }

    // Finishes the creation pages stacked above the nearest template page
    private fun closeToTemplatePageAndNotifySavedDraft(): Boolean {
        // Stack entries that resolve to null, finishing or destroyed are left out, so indexes
        // refer to live activities only.
        val activities = ActivityStack.getActivities().mapNotNull { it.get() }
        val aliveActivities = activities.filter { !it.isFinishing && !it.isDestroyed }
        val selfIndex = aliveActivities.indexOf(this)
        if (selfIndex < 0) return false
        // Searches downward from just below this page for the nearest template detail page;
        // without one, nothing is finished and false is returned.
        val anchorIndex = (selfIndex - 1 downTo 0).firstOrNull { index ->
            val activity = aliveActivities[index]
            activity is SyteVoSongDetailActivity || activity is SyteVoSongDetailPadActivity
        } ?: return false
        // Only SyteVoActivity and SyteVoPadActivity pages between the anchor and this page are
        // finished; other types in that range stay. Example: [Home, SongDetail, SyteVo,
        // SyteVo(this)] gives anchor 1 and finishes indexes 2 and 3.
        val finishTargets = aliveActivities.subList(anchorIndex + 1, selfIndex + 1)
            .filter { it is SyteVoActivity || it is SyteVoPadActivity }
        if (finishTargets.none { it === this }) return false
        closedToTemplate = true
        Logger.info(
            "SyteVoAct",
            "closeToTemplatePageAndNotifySavedDraft: anchor=" +
                aliveActivities[anchorIndex].javaClass.simpleName + ", finishTargets=" +
                finishTargets.joinToString(" -> ") { it.javaClass.simpleName }
        )
        // Finished topmost first, so this page goes before the ones beneath it.
        for (activity in finishTargets.asReversed()) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
        return true
    }

    /**
     * Stops polling only when both id and type are known, then clears both in every case.
     */
    private fun cancelPendingTask() {
        val taskId = pendingTaskId
        val taskType = pendingTaskType
        if (!taskId.isNullOrBlank() && taskType != null) {
            viewModel.pollingHeartbeatManager.stopPolling(taskId, taskType)
        }
        clearPendingTask()
    }

    /**
     * Also clears videoPolling, so after any cancellation or failure a later cancel no longer
     * takes the saved-draft path.
     */
    private fun cancelVideoTask() {
        val taskId = pendingVideoId
        if (!taskId.isNullOrBlank()) {
            viewModel.pollingHeartbeatManager.stopPolling(taskId, PollingHeartbeatManager.TaskType.CREATE_VIDEO)
        }
        pendingVideoId = null
        videoPolling = false
    }

    /**
     * The progress animation stops before dismissal; once the activity is finishing or destroyed
     * the dialog is dismissed allowing state loss. The field is nulled so later isShowing checks
     * see no dialog.
     */
    private fun dismissScriptLoading() {
        DialogFactory.stopProgressAnimation(scriptLoadingDialog)
        if (!isFinishing && !isDestroyed) {
            scriptLoadingDialog?.dismiss()
        } else {
            scriptLoadingDialog?.dismissAllowingStateLoss()
        }
        scriptLoadingDialog = null
    }

    private fun dismissVideoLoading() {
        DialogFactory.stopProgressAnimation(videoLoadingDialog)
        if (!isFinishing && !isDestroyed) {
            videoLoadingDialog?.dismiss()
        } else {
            videoLoadingDialog?.dismissAllowingStateLoss()
        }
        videoLoadingDialog = null
    }

    /**
     * Closes both loading dialogs and the timbre dialog, removing the timbre dialog from its cache
     * first.
     */
    private fun dismissTimbreDialogs() {
        dismissScriptLoading()
        dismissVideoLoading()
        AiTimbreSelectDialog.removeFromCache(timbreDialog)
        timbreDialog?.dismissAllowingStateLoss()
        timbreDialog = null
    }

    private fun dismissAllFragmentDialogs() {
        // Iterates over a copy of the fragment list so dismissals cannot change the list being
        // walked.
        supportFragmentManager.fragments.toList().asReversed()
            .filterIsInstance<DialogFragment>()
            .forEach { it.dismissAllowingStateLoss() }
    }

    /**
     * Skips when a request is outstanding; the returned handle lets resetPlaybackState cancel it.
     */
    private fun startCompositionRequest(work: ClubAiLinesVideoWork) {
        if (compositionRequesting) return
        compositionRequesting = true
        compositionTask = MivoViaPublisher.submitWork(this, work, this)
    }

    private fun buildPlayerExtras(tvId: String, cover: String?): JSONObject {
        val extras = JSONObject()
        extras.put("tvId", tvId)
        extras.put("cover", cover ?: "")
        val rpage: CharSequence = getBabelStatics3()?.getRseat() ?: ""
        // When the statistics object or its rseat value is missing or empty, "ai_creation_phone"
        // is sent as rpage.
        extras.put("rpage", if (rpage.isEmpty()) "ai_creation_phone" else rpage)
        extras.put("playIconRes", R.drawable.ic_preview_play)
        extras.put("pauseIconRes", R.drawable.ic_preview_pause)
        return extras
    }

    /**
     * Returns a new config copied from the given one with only the control config's muteType set
     * to 1; the input is not changed.
     */
    private fun buildMutedConfig(config: QYPlayerConfig): QYPlayerConfig {
        val controlConfig = QYPlayerControlConfig.Builder()
            .copyFrom(config.controlConfig)
            .muteType(1)
            .build()
        return QYPlayerConfig.Builder().copyFrom(config).controlConfig(controlConfig).build()
    }

    /**
     * Never when the network is off; always on Wi-Fi; otherwise only when the stored
     * mobile-network play switch allows it.
     */
    private fun isAutoPlayAllowed(): Boolean {
        if (NetworkUtils.isNetworkOff()) {
            return false
        }
        return NetworkUtils.getNetworkStatus(this) == NetworkStatus.WIFI || PrefsStore.isPlay3gSwitchOn(true)
    }

    /**
     * Ends any first-frame wait before pausing, so the timeout and polling tasks cannot resume or
     * pause the player while a dialog is open.
     */
    private fun pausePreview() {
        stopFirstFramePolling(cleanupPlayer = true)
        if (litePlayer.isPlaying()) {
            litePlayer.pause()
        }
    }

    /**
     * Old tasks are cleared and the default config restored even when autoplay is skipped; the
     * movie-start listener is set in both cases, and onFirstFrameVisible ignores it unless a wait
     * is pending.
     */
    private fun startPreviewPlayback() {
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(delayedHideTask)
        firstFramePending = false
        resetPlayerConfig()
        litePlayer.setMovieStartListener {
            Logger.info("SyteVoAct", "onMovieStart callback")
            onFirstFrameVisible("movieStart")
        }
        if (!isAutoPlayAllowed()) {
            Logger.info("SyteVoAct", "tryAutoPlayPreview skip by network policy")
            return
        }
        Logger.info("SyteVoAct", "tryAutoPlayPreview start")
        litePlayer.setConfig(buildMutedConfig(litePlayer.getConfig()))
        firstFramePending = true
        playerControlView.showCover()
        litePlayer.play()
        // Two detectors race for the first frame: the movie-start callback and a 100 ms isPlaying
        // poll. If neither fires within 1.5 s, onFirstFrameTimeout pauses playback.
        binding.qyVideoHostView.postDelayed(firstFrameTimeoutTask, 1_500L)
        binding.qyVideoHostView.postDelayed(pollPlayingTask, 100L)
    }

    /**
     * The control view is reset only if a first-frame wait was pending and cleanup was requested,
     * so calling this with no wait leaves the controls alone.
     */
    private fun stopFirstFramePolling(cleanupPlayer: Boolean) {
        val hadPending = firstFramePending
        firstFramePending = false
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(delayedHideTask)
        if (cleanupPlayer && hadPending) {
            playerControlView.resetState()
        }
    }

    /**
     * Reposts itself every 100 ms while waiting, about 15 times before the 1.5 s timeout ends the
     * wait.
     */
    private fun pollPlayingState() {
        if (!firstFramePending) return
        if (litePlayer.isPlaying()) {
            Logger.info("SyteVoAct", "pollPlayingState detected playing")
            onFirstFrameVisible("statePolling")
            return
        }
        binding.qyVideoHostView.postDelayed(pollPlayingTask, 100L)
    }

    /**
     * Ends the wait without a frame: stops polling, resets the controls, pauses and restores the
     * default config.
     */
    private fun onFirstFrameTimeout() {
        if (!firstFramePending) return
        Logger.info("SyteVoAct", "onFirstFrameTimeout")
        firstFramePending = false
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        playerControlView.resetState()
        litePlayer.pause()
        resetPlayerConfig()
    }

    /**
     * Whichever detector arrives first clears the pending flag, so the second becomes a no-op; the
     * pause follows 80 ms later through delayedHideTask.
     */
    private fun onFirstFrameVisible(source: String) {
        if (!firstFramePending) return
        Logger.info("SyteVoAct", "onFirstFrameVisible source=$source")
        firstFramePending = false
        binding.qyVideoHostView.removeCallbacks(firstFrameTimeoutTask)
        binding.qyVideoHostView.removeCallbacks(pollPlayingTask)
        binding.qyVideoHostView.removeCallbacks(delayedHideTask)
        playerControlView.onPlayStopped()
        binding.qyVideoHostView.postDelayed(delayedHideTask, 80L)
    }

    /**
     * A fresh copy is built on each call so the stored default is never handed to the player
     * itself.
     */
    private fun resetPlayerConfig() {
        val config = QYPlayerConfig.Builder().copyFrom(defaultPlayerConfig).build()
        litePlayer.setConfig(config)
        litePlayer.onStateChanged(false)
    }

    /**
     * Returns 0 unless both sizes are positive and the top bar's bottom edge is less than
     * notchLayout's height. Example: height 1600, bottom 400, margin 40 gives 1160; a negative
     * result is clamped to 0.
     */
    private fun measureAvailableBottomSpace(): Int {
        val notchHeight = binding.notchLayout.height
        val topBottom = binding.topLayout.bottom
        if (notchHeight > 0 && topBottom > 0 && topBottom < notchHeight) {
            val margin = resources.getDimensionPixelOffset(BaseR.dimen.bottom_space_margin)
            return (notchHeight - topBottom - margin).coerceAtLeast(0)
        }
        return 0
    }

    /**
     * Observer, scroll and layout listeners all lead to the same thumb update; the listeners are
     * kept in fields so onDestroy can remove them.
     */
    private fun setupRecyclerAndListeners() {
        previewAdapter.registerAdapterDataObserver(adapterDataObserver)
        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateScrollbarThumb()
            }
        }
        recyclerScrollListener = scrollListener
        binding.rvLinesPreview.addOnScrollListener(scrollListener)
        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            postScrollbarUpdate()
        }
        recyclerLayoutListener = layoutListener
        binding.rvLinesPreview.addOnLayoutChangeListener(layoutListener)
        postScrollbarUpdate()
    }

    private fun updateScrollbarThumb() {
        val recycler = binding.rvLinesPreview
        val track = binding.ivLinesPreviewScrollbar
        // Example: range 3000 and extent 1000 give scrollRange 2000; a list 800 px high with a 100
        // px track gives maxTravel 700; offset 500 gives progress 0.25 and translationY 175.
        val scrollRange = recycler.computeVerticalScrollRange() - recycler.computeVerticalScrollExtent()
        // Before the track has been laid out its height is 0, so the height from its layout params
        // is used instead.
        val trackHeight = track.height.takeIf { it > 0 }
            ?: track.layoutParams?.height?.takeIf { it > 0 }
            ?: 0
        val maxTravel = recycler.height - trackHeight
        if (scrollRange > 0 && maxTravel > 0) {
            val progress = recycler.computeVerticalScrollOffset().toFloat() / scrollRange
            track.visibility = View.VISIBLE
            track.translationY = maxTravel * progress.coerceIn(0f, 1f)
            return
        }
        // Hidden, but keeping its space, when the content fits or the track is as tall as the
        // list.
        track.visibility = View.INVISIBLE
        track.translationY = 0f
    }

    private fun postScrollbarUpdate() {
        binding.rvLinesPreview.post { updateScrollbarThumb() }
    }

    private fun bindTouchForwarding() {
        var lastY = 0f
        // Lets the outer scroll view intercept only when the list cannot scroll further
        binding.rvLinesPreview.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastY = event.y
                    // On touch down the outer scroll view is kept from intercepting whenever the
                    // list can scroll either way.
                    val intercept = binding.rvLinesPreview.canScrollVertically(1) ||
                        binding.rvLinesPreview.canScrollVertically(-1)
                    binding.contentScroll.requestDisallowInterceptTouchEvent(intercept)
                }
                MotionEvent.ACTION_MOVE -> {
                    // A finger moving down shows earlier content, so the list must be able to
                    // scroll up (-1); moving up needs scrolling down (1); no movement accepts
                    // either direction.
                    val canScroll = if (event.y > lastY) {
                        binding.rvLinesPreview.canScrollVertically(-1)
                    } else if (event.y < lastY) {
                        binding.rvLinesPreview.canScrollVertically(1)
                    } else {
                        binding.rvLinesPreview.canScrollVertically(1) ||
                            binding.rvLinesPreview.canScrollVertically(-1)
                    }
                    binding.contentScroll.requestDisallowInterceptTouchEvent(canScroll)
                    lastY = event.y
                }
                // Interception is allowed again at gesture end so the next gesture starts fresh.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.contentScroll.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returns false so the list still receives and handles every touch itself.
            false
        }
    }

    /**
     * Removed before posting so repeated resumes never start a second ticker chain.
     */
    private fun postProgressTicker() {
        binding.qyVideoHostView.removeCallbacks(progressTicker)
        binding.qyVideoHostView.post(progressTicker)
    }

    private fun removeProgressTicker() {
        binding.qyVideoHostView.removeCallbacks(progressTicker)
    }

    private fun loadPreviewVideo(work: ClubAiLinesVideoWork) {
        val videoId = work.videoId
        // Skips works without a positive video id and the video already prepared.
        if (videoId <= 0L || previewVideoId == videoId) return
        // On the first load the work observer has already applied the duration; later loads reset
        // it to the new work's duration, which also clears the played position.
        val shouldUpdateDuration = previewVideoId > 0L
        stopFirstFramePolling(cleanupPlayer = true)
        litePlayer.release()
        litePlayer.prepare(buildPlayerExtras(videoId.toString(), work.img))
        previewVideoId = videoId
        if (shouldUpdateDuration) {
            setDurationSeconds(work.duration)
        }
        startPreviewPlayback()
    }

    private fun updateProgressFromPlayer() {
        val playerDuration = litePlayer.getDuration().coerceAtLeast(0L)
        if (playerDuration > 0L) {
            durationMs = playerDuration
        }
        val total = durationMs
        if (playedMs > total) {
            playedMs = total
        }
        // Example: durationMs 30000 and position 31000 gives playedMs 30000; with no known
        // duration playedMs stays 0.
        playedMs = if (total > 0L) {
            litePlayer.getCurrentPosition().coerceIn(0L, total)
        } else {
            0L
        }
        updateProgressLabels()
    }

    /**
     * Negative values become 0; an unchanged duration returns early so repeated work updates do
     * not reset the played position.
     */
    private fun updateDuration(duration: Long) {
        val seconds = duration.coerceAtLeast(0L)
        if (durationSeconds == seconds) return
        setDurationSeconds(seconds)
    }

    /**
     * Sets the total in both seconds and milliseconds and always resets the played position to 0
     * before redrawing the labels.
     */
    private fun setDurationSeconds(duration: Long) {
        val seconds = duration.coerceAtLeast(0L)
        durationSeconds = seconds
        durationMs = seconds * 1000L
        playedMs = 0L
        updateProgressLabels()
    }

    private fun updateProgressLabels() {
        val total = durationMs.coerceAtLeast(0L)
        val played = if (total > 0L) playedMs.coerceIn(0L, total) else 0L
        binding.titleText.text = formatDuration(played / 1000L)
        binding.subtitleText.text = formatDuration(total / 1000L)
        val trackWidth = binding.shadowView.width
        // The fill width is the played fraction of the track width: a 600 px track with 7500 of
        // 30000 ms played gives 150 px; the layout is only updated when the width changes.
        val dividerWidth = if (trackWidth > 0 && total > 0L) {
            (trackWidth.toFloat() * played / total).toInt()
        } else {
            0
        }
        val params = binding.dividerView.layoutParams
        if (params.width != dividerWidth) {
            params.width = dividerWidth
            binding.dividerView.layoutParams = params
        }
    }

    private fun formatDuration(seconds: Long): String {
        return DateUtils2.formatClock(seconds.coerceAtLeast(0L))
    }

    private fun startCreatingOnce(work: ClubAiLinesVideoWork) {
        if (creatingStarted) return
        val key = buildCreatingKey(work)
        // Both ids are left empty when not positive, so "creating__" means neither is known and
        // the stat waits for a later work; activity 12 with template 0 gives "creating_12_", which
        // is used.
        if (key == "creating__") return
        onPageChange(key)
        creatingStarted = true
        sendPageStat()
    }

    private fun buildCreatingKey(work: ClubAiLinesVideoWork): String {
        val activityId = work.activityId.takeIf { it > 0L }?.toString().orEmpty()
        val templateId = work.templateId.takeIf { it > 0L }?.toString().orEmpty()
        return "creating_${activityId}_${templateId}"
    }

    private fun startLinesPolling(
        lineId: String,
        taskType: PollingHeartbeatManager.TaskType,
        token: Int,
        lineStyle: String?,
        lineTheme: String?
    ) {
        // Recorded before polling starts so cancelPendingTask or showGenerateFailure can stop this
        // poll by id and type.
        pendingTaskId = lineId
        pendingTaskType = taskType
        viewModel.pollingHeartbeatManager.startPolling(
            taskType,
            lineId,
            callback = object : PollingHeartbeatManager.PollingCallback {
                override fun onProgress(taskType: PollingHeartbeatManager.TaskType, count: Int) {
                    Logger.debug("SyteVoAct", "line polling #$count")
                }

                override fun onTimeout(taskType: PollingHeartbeatManager.TaskType) {
                    if (!isFinishing && !isDestroyed && !scriptCancelled && token == scriptToken) {
                        showGenerateFailure("\u53f0\u8bcd\u751f\u6210\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5")
                    }
                }

                override fun onFailure(taskType: PollingHeartbeatManager.TaskType, message: String) {
                    if (!isFinishing && !isDestroyed && !scriptCancelled && token == scriptToken) {
                        showGenerateFailure(message)
                    }
                }

                override fun onSuccess(taskType: PollingHeartbeatManager.TaskType, work: ClubAiLinesVideoWork) {
                    if (isFinishing || isDestroyed || scriptCancelled || token != scriptToken) return
                    // The poll is finished, so its ids are cleared before the refresh; a cancel
                    // during the refresh then has no poll left to stop.
                    clearPendingTask()
                    viewModel.refreshUserData({ refreshedWork ->
                        if (!isFinishing && !isDestroyed && !scriptCancelled && token == scriptToken) {
                            DialogFactory.completeProgressAnimation(scriptLoadingDialog)
                            // After the animation completes, the dialog is dismissed and success
                            // reported 350 ms later, with the cancel flag and token checked again
                            // at that point.
                            binding.root.postDelayed({
                                if (!isFinishing && !isDestroyed && !scriptCancelled && token == scriptToken) {
                                    dismissScriptLoading()
                                    viewModel.onGenerateLinesSucceeded(refreshedWork, lineStyle, lineTheme)
                                }
                            }, 350L)
                        }
                    }, { message ->
                        if (!isFinishing && !isDestroyed && !scriptCancelled && token == scriptToken) {
                            showGenerateFailure(message ?: "\u4f5c\u54c1\u4fe1\u606f\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                        }
                    })
                }
            }
        )
    }

    private fun clearPendingTask() {
        pendingTaskId = null
        pendingTaskType = null
    }

    private fun showGenerateFailure(message: String?) {
        cancelPendingTask()
        dismissScriptLoading()
        viewModel.onGenerateLinesFailed(null)
        // Cleanup always runs, but no dialog is shown once the fragment manager has saved its
        // state, since fragment transactions are not allowed then.
        if (supportFragmentManager.isStateSaved) return
        DialogFactory.showGenerateFailDialog(
            supportFragmentManager,
            message,
            { PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "generate_script_failure", "get")) }
        )
        PingbackHelper.sendBlock(getBabelStatics3(), "generate_script_failure")
    }

    /**
     * Same order as showGenerateFailure: stop the video poll, dismiss the loading dialog, report
     * failure, and show a dialog only when state is not saved.
     */
    private fun showVideoFailure(message: String?) {
        cancelVideoTask()
        dismissVideoLoading()
        viewModel.onGenerateVideoFailed(null)
        if (supportFragmentManager.isStateSaved) return
        DialogFactory.showGenerateFailDialog(supportFragmentManager, message)
    }

    private fun startVideoPolling(videoId: String, token: Int) {
        // Any earlier video poll is stopped first; setting videoPolling from here on makes a
        // cancel take the saved-draft path.
        cancelVideoTask()
        pendingVideoId = videoId
        videoPolling = true
        viewModel.pollingHeartbeatManager.startPolling(
            PollingHeartbeatManager.TaskType.CREATE_VIDEO,
            videoId,
            callback = object : PollingHeartbeatManager.PollingCallback {
                override fun onProgress(taskType: PollingHeartbeatManager.TaskType, count: Int) {
                    Logger.debug("SyteVoAct", "video polling #$count")
                }

                override fun onTimeout(taskType: PollingHeartbeatManager.TaskType) {
                    if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                        showVideoFailure("\u751f\u6210\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5")
                    }
                }

                override fun onFailure(taskType: PollingHeartbeatManager.TaskType, message: String) {
                    if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                        Logger.info(
                            "SyteVoAct",
                            "[PERF] video generation FAILED, duration=${(System.currentTimeMillis() - videoStartTime) / 1000.0f}s"
                        )
                        showVideoFailure(message)
                    }
                }

                override fun onSuccess(taskType: PollingHeartbeatManager.TaskType, work: ClubAiLinesVideoWork) {
                    if (isFinishing || isDestroyed || videoCancelled || token != videoToken) return
                    // Cleared before the refresh, so a cancel during the refresh neither stops a
                    // finished poll nor offers the saved-draft path.
                    pendingVideoId = null
                    videoPolling = false
                    viewModel.refreshUserData({ readyWork ->
                        if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                            Logger.info(
                                "SyteVoAct",
                                "[PERF] video generation SUCCESS, duration=${(System.currentTimeMillis() - videoStartTime) / 1000.0f}s"
                            )
                            // The view model gets the refreshed work, and the work it hands back
                            // starts the composition request.
                            viewModel.onGenerateVideoSucceeded(readyWork) { readyVideoWork ->
                                startCompositionRequest(readyVideoWork)
                            }
                        }
                    }, { message ->
                        if (!isFinishing && !isDestroyed && !videoCancelled && token == videoToken) {
                            showVideoFailure(message ?: "\u4f5c\u54c1\u4fe1\u606f\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5")
                        }
                    })
                }
            }
        )
    }

    companion object
}
