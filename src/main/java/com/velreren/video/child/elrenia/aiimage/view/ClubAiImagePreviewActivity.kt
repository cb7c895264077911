/*
 * Shows an AI-made image for one club session in three phases: while it is generated, after it
 * fails, and as a finished preview. From there the user can go back to edit, leave, or go on to
 * upload and publish. onCreate reads the launch extras and starts the view model in one of four
 * ways; after that the screen only renders the view model's state, whose phase drives the layout,
 * which view is visible, the button text and the failure dialog. Every exit runs through finish,
 * which packs the day limit, an edit request or a publish result into the activity result.
 * Publishing ends when a bus event carrying the work arrives after the upload screen was opened,
 * and that in turn closes this session's pages down to its draft box.
 */
package com.velreren.video.child.elrenia.aiimage.view

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.player.dialog.LoginChecker

import app.aiimage.event.AiImageTracker
import event.PublishRequestEvent
import app.aiimage.event.PublishedEvent

import app.binding.AiImageLayoutBinding

import app.dialog7.DialogFactory

import com.velreren.video.child.R
import commonres.DimensionResourceIds


import app.util6.ActivityStack
import app.util6.DeviceUtils2
import app.util6.ParamBuilder
import app.util6.ToastUtils

import aiimage.descviewmodel.ClubAiImagePreviewUiState
import aiimage.descviewmodel.ClubAiImagePreviewViewModel

import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImagePreviewPhase
import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImageQuotaState
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import clubres.StringRes

/**
 * Holds all screen-side flags itself; only uploadOpened survives recreation through the saved
 * bundle, while the view model keeps the generation state.
 */
class ClubAiImagePreviewActivity : BaseNewActivity() {
    private lateinit var binding: AiImageLayoutBinding
    private lateinit var viewModel: ClubAiImagePreviewViewModel
    private var activityId: String = ""
    private var subjectId: String = ""
    private var requestIndex: Int = 0
    /**
     * Read from the "clubAiImageSessionId" extra, the same key as Extras.SESSION_ID, so
     * finishToDraftBox can match this page with the session's other pages.
     */
    private var sessionId: String = ""
    /**
     * True from the moment the upload screen is launched until its result returns or a work event
     * is taken; handleEventMessage accepts a work only while it is true.
     */
    private var uploadOpened: Boolean = false
    /**
     * Makes sure only the first matching work event publishes, even if the bus delivers more.
     */
    private var workEventHandled: Boolean = false
    private var publishSucceeded: Boolean = false
    private var myWork: UgcClubEntity? = null
    /**
     * Filled only by returnForEdit and read by setActivityResult inside finish.
     */
    private var resultIntent: Intent? = null
    /**
     * Null until the first render, so the first applyPreviewLayout call always applies a layout.
     */
    private var lastPreviewState: Boolean? = null
    /**
     * Separates the first onStart from later returns to this screen.
     */
    private var wasStarted: Boolean = false
    private var failDialogShowing: Boolean = false
    /**
     * Set when the fail dialog could not be shown because fragment state was already saved;
     * onResume retries it.
     */
    private var pendingFailDialog: Boolean = false
    /**
     * The URL and ratio last handed to previewView, so the image is reloaded only when one of them
     * changes.
     */
    private var renderedImageUrl: String? = null
    private var renderedAspectRatio: String? = null

    /**
     * handleEventMessage is an EventBus subscriber and receives posts only while this activity is
     * registered with the bus.
     */
    override fun shouldRegisterBusOnStart() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRpage("club_AIimage_preview")
        putGameId("dhw_club")
        // Listeners and observers are set up before handleLaunchRequest, so the first state the
        // view model emits is rendered.
        binding = AiImageLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        activityId = intent.getStringExtra("activityId").orEmpty()
        subjectId = intent.getStringExtra("subjectId").orEmpty()
        requestIndex = intent.getIntExtra("requestIndex", 0)
        sessionId = intent.getStringExtra("clubAiImageSessionId").orEmpty()
        uploadOpened = savedInstanceState?.getBoolean(STATE_UPLOAD_OPENED) ?: false
        viewModel = ViewModelProvider(this).get(ClubAiImagePreviewViewModel::class.java)
        setupListeners()
        observeViewModel()
        // On false the activity is already finishing, so restoring state and the login check are
        // skipped.
        if (!handleLaunchRequest()) {
            return
        }
        viewModel.restoreState(savedInstanceState)
        checkLoginAndEnter()
    }

    override fun onStart() {
        super.onStart()
        // On a later start, if the view model reports no work started and the phase is still
        // GENERATING, the login check and entry run again.
        if (wasStarted && !viewModel.isWorkStarted() &&
            viewModel.getState().value?.phase == ClubAiImagePreviewPhase.GENERATING
        ) {
            checkLoginAndEnter()
        }
        wasStarted = true
        viewModel.resume()
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized guard keeps this from touching the view model if it is not yet
        // assigned; the retry happens only while the phase is still FAILED.
        if (::viewModel.isInitialized && pendingFailDialog &&
            viewModel.getState().value?.phase == ClubAiImagePreviewPhase.FAILED
        ) {
            showFailDialog()
        }
    }

    override fun onStop() {
        // Detaches before super.onStop; resume() in onStart is its counterpart.
        viewModel.detach()
        super.onStop()
    }

    /**
     * The system back key takes the same path as the back image.
     */
    override fun onBackPressed() {
        handleBackAction()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.saveState(outState)
        outState.putBoolean(STATE_UPLOAD_OPENED, uploadOpened)
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        // The result is set before super.finish, so every route out of this page, including
        // finishToDraftBox closing it, reports the same result.
        setActivityResult()
        super.finish()
    }

    private fun setupListeners() {
        observeLayoutChanges()
        binding.backImage.setOnClickListener { handleBackAction() }
        binding.previewView.setImageClickListener { _ -> onChangeClick() }
        binding.titleText.setOnClickListener { onTitleClick() }
    }

    private fun handleBackAction() {
        // While generating or previewing, leaving is tracked and a toast is shown. In FAILED or
        // with no state yet, the page just closes, going to the draft box where one exists.
        when (viewModel.getState().value?.phase) {
            ClubAiImagePreviewPhase.GENERATING,
            ClubAiImagePreviewPhase.PREVIEW -> {
                AiImageTracker.trackDhwBack(babelStatics3)
                showFinishMessageAndClose()
            }

            else -> if (!finishToDraftBox()) finish()
        }
    }

    private fun showFinishMessageAndClose() {
        // When the page can return to the draft box, it closes without the toast.
        if (finishToDraftBox()) return
        val text = if (viewModel.isDraftBacked()) StringRes.exitTipDraft else StringRes.exitTip
        ToastUtils.showShortText(getString(text))
        finish()
    }

    private fun onChangeClick() {
        AiImageTracker.trackChange(babelStatics3)
        // Editing needs loaded quota and a positive day limit. For example, READY with limit 0
        // shows dayLimitReached, with limit 3 it returns for edit, and with a null or negative
        // limit it shows quotaUnavailable.
        when (viewModel.getState().value?.quotaState) {
            ClubAiImageQuotaState.READY -> {
                val dayLimit = viewModel.getDayLimit()
                when {
                    dayLimit == 0 -> {
                        ToastUtils.showShortText(getString(StringRes.dayLimitReached))
                    }

                    dayLimit != null && dayLimit > 0 -> returnForEdit()
                    else -> ToastUtils.showShortText(getString(StringRes.quotaUnavailable))
                }
            }

            ClubAiImageQuotaState.LOADING -> {
                ToastUtils.showShortText(getString(StringRes.quotaLoading))
            }

            else -> ToastUtils.showShortText(getString(StringRes.quotaUnavailable))
        }
    }

    private fun onTitleClick() {
        // During GENERATING the title button acts as "leave and keep as draft". In every other
        // phase it starts the download and upload, though updateButton enables it only in PREVIEW
        // when no download is running.
        if (viewModel.getState().value?.phase == ClubAiImagePreviewPhase.GENERATING) {
            AiImageTracker.trackDraft(babelStatics3)
            showFinishMessageAndClose()
            return
        }
        AiImageTracker.trackNext(babelStatics3)
        uploadImage()
    }

    private fun observeViewModel() {
        viewModel.getState().observe(this) { state -> renderState(state) }
        viewModel.getMessage().observe(this) { message ->
            if (!message.isNullOrBlank()) {
                ToastUtils.showShortText(message)
                // The message is cleared after it is shown, so the same text is not shown again
                // when the observer gets the value once more.
                viewModel.clearMessage()
            }
        }
    }

    private fun handleLaunchRequest(): Boolean {
        // Int.MIN_VALUE marks a missing status, which matches neither the 0 nor the 1 case.
        val draftStatus = intent.getIntExtra(Extras.DRAFT_STATUS, Int.MIN_VALUE)
        val draftId = intent.getStringExtra(Extras.DRAFT_ID).orEmpty()
        val body = intent.getStringExtra(Extras.BODY_JSON).orEmpty()
        val restoreDraftId = intent.getStringExtra(Extras.RESTORE_DRAFT_ID).orEmpty()
        // Order sets the priority: a body with a restore id regenerates, a body alone generates,
        // status 1 previews a finished draft, and status 0 with an id polls a pending draft.
        // Anything else shows an error and finishes.
        when {
            body.isNotBlank() && restoreDraftId.isNotBlank() -> viewModel.startRegenerate(body, restoreDraftId)
            body.isNotBlank() -> viewModel.startGenerate(body)
            draftStatus == 1 -> {
                val imageUrl = intent.getStringExtra(Extras.DRAFT_IMAGE_URL).orEmpty()
                // A finished draft needs both its id and its image URL; if either is blank, the
                // launch is rejected.
                if (draftId.isBlank() || imageUrl.isBlank()) {
                    ToastUtils.showShortText(getString(StringRes.launchParamsInvalid))
                    finish()
                    return false
                }
                viewModel.startDraftPreview(
                    draftId = draftId,
                    imageUrl = imageUrl,
                    aspectRatio = intent.getStringExtra(Extras.DRAFT_IMAGE_RATIO)
                )
            }

            draftStatus == 0 && draftId.isNotBlank() -> viewModel.startDraftPolling(
                draftId = draftId,
                createTime = intent.getLongExtra(Extras.DRAFT_CREATE_TIME, 0L),
                aspectRatio = intent.getStringExtra(Extras.DRAFT_IMAGE_RATIO)
            )

            else -> {
                ToastUtils.showShortText(getString(StringRes.launchParamsInvalid))
                finish()
                return false
            }
        }
        return true
    }

    private fun returnForEdit() {
        // The draft id is needed so the edit screen can restore this draft; without it nothing is
        // returned.
        val draftId = viewModel.getDraftId()
        if (draftId.isNullOrBlank()) {
            ToastUtils.showShortText(getString(StringRes.draftIdMissing))
            return
        }
        // The intent is only stored here; finish passes it to setActivityResult, which adds the
        // day limit to it.
        resultIntent = Intent().apply {
            putExtra(Extras.EDIT_REQUESTED, true)
            putExtra(Extras.RESTORE_DRAFT_ID, draftId)
            putExtra(Extras.SNAPSHOT_BODY_JSON, viewModel.getBodyJson())
            putExtra(Extras.SCROLL_TO_DESCRIBE, true)
        }
        finish()
    }

    private fun renderState(state: ClubAiImagePreviewUiState) {
        // Every phase except PREVIEW uses the generating layout; applyPreviewLayout ignores
        // repeats of the same choice.
        applyPreviewLayout(state.phase != ClubAiImagePreviewPhase.PREVIEW)
        when (state.phase) {
            ClubAiImagePreviewPhase.GENERATING -> {
                // Both fail-dialog flags are cleared on leaving FAILED, so a later failure can
                // show the dialog again.
                failDialogShowing = false
                pendingFailDialog = false
                binding.generatingView.visibility = View.VISIBLE
                binding.previewView.visibility = View.GONE
                binding.generatingView.setProgress(state.progress)
            }

            ClubAiImagePreviewPhase.FAILED -> {
                // FAILED keeps the generating view and its last progress visible behind the
                // dialog.
                binding.generatingView.visibility = View.VISIBLE
                binding.previewView.visibility = View.GONE
                binding.generatingView.setProgress(state.progress)
                showFailDialog()
            }

            ClubAiImagePreviewPhase.PREVIEW -> {
                failDialogShowing = false
                pendingFailDialog = false
                binding.generatingView.visibility = View.GONE
                binding.previewView.visibility = View.VISIBLE
                // State is emitted again for changes such as download progress; comparing with the
                // last rendered URL and ratio avoids reloading the same image.
                if (renderedImageUrl != state.imageUrl || renderedAspectRatio != state.aspectRatio) {
                    binding.previewView.updatePreview(state.imageUrl, state.aspectRatio)
                    renderedImageUrl = state.imageUrl
                    renderedAspectRatio = state.aspectRatio
                }
            }
        }
        updateButton(state)
    }

    // Finishes this session's pages above its draft box; returns false when no such draft box lies below this page.
    private fun finishToDraftBox(): Boolean {
        if (sessionId.isBlank()) return false
        // The stack holds weak references; cleared references and pages that are finishing or
        // destroyed are dropped before the indexes are worked out.
        val activities = ActivityStack.getActivities()
            .mapNotNull { it.get() }
            .filter { !it.isFinishing && !it.isDestroyed }
        val previewIndex = activities.indexOf(this)
        val boxIndex = activities.indexOfFirst {
            it is ClubAiImageDraftBoxActivity &&
                it.intent.getStringExtra(Extras.SESSION_ID).orEmpty() == sessionId
        }
        // The draft box must lie strictly below this page. If this page is not in the list,
        // previewIndex is -1, the range is empty and the result is false.
        if (boxIndex !in 0 until previewIndex) return false
        // Example: with the stack [Main, DraftBox(s), Config(s), Preview(s)], boxIndex is 1 and
        // previewIndex is 3, so Config and Preview are finished and the box stays. The slice is
        // copied first because finish is called while iterating, and pages from other sessions are
        // left open.
        activities.subList(boxIndex + 1, previewIndex + 1).toList().forEach {
            val isPage = it is ClubAiImageConfigActivity ||
                it is ClubAiImageDraftBoxActivity ||
                it is ClubAiImagePreviewActivity
            if (isPage && it.intent.getStringExtra(Extras.SESSION_ID).orEmpty() == sessionId) it.finish()
        }
        return true
    }

    private fun applyPreviewLayout(generating: Boolean) {
        // Runs the view and layout-parameter changes only when the layout mode switches, not on
        // every state emission.
        if (lastPreviewState == generating) return
        lastPreviewState = generating
        val largeScreen = DeviceUtils2.isLargeScreen()
        // On small screens only, the generating background and the navigation bar follow the mode;
        // large screens keep both as they are.
        if (!largeScreen) {
            binding.root.findViewById<View>(R.id.generatingBackground)?.visibility =
                if (generating) View.VISIBLE else View.GONE
            setNavigationVisible(generating)
        }
        binding.historyImage.visibility = if (generating) View.GONE else View.VISIBLE
        binding.actionText.visibility = if (generating) View.GONE else View.VISIBLE
        if (!largeScreen) {
            // The title bar height changes only on small screens; on large screens its layout
            // params are left alone.
            val params = binding.titleBar.layoutParams as RelativeLayout.LayoutParams
            params.height = resources.getDimensionPixelSize(
                if (generating) DimensionResourceIds.headerHeightGenerating else DimensionResourceIds.headerHeightPreview
            )
            binding.titleBar.layoutParams = params
        }
        binding.backImage.setImageResource(
            when {
                generating && largeScreen -> R.drawable.backIconGeneratingLarge
                generating -> R.drawable.backIconGenerating
                largeScreen -> R.drawable.backIconLarge
                else -> R.drawable.backIcon
            }
        )
        // The back icon's size and start margin follow both the screen size and the mode; on large
        // screens the size ignores the mode.
        val backParams = binding.backImage.layoutParams as RelativeLayout.LayoutParams
        val backSize = resources.getDimensionPixelSize(
            when {
                largeScreen -> DimensionResourceIds.backSizeLarge
                generating -> DimensionResourceIds.backSizeGenerating
                else -> DimensionResourceIds.backSize
            }
        )
        backParams.width = backSize
        backParams.height = backSize
        backParams.setMarginStart(
            resources.getDimensionPixelSize(
                when {
                    largeScreen -> if (generating) DimensionResourceIds.backMarginStartLargeGenerating else DimensionResourceIds.backMarginStartLarge
                    else -> if (generating) DimensionResourceIds.backMarginStartGenerating else DimensionResourceIds.backMarginStart
                }
            )
        )
        binding.backImage.layoutParams = backParams
        binding.titleText.setBackgroundResource(
            if (generating) R.drawable.buttonBackgroundGenerating else R.drawable.buttonBackgroundPreview
        )
        binding.titleText.setTypeface(null, if (generating) Typeface.BOLD else Typeface.NORMAL)
        val buttonParams = binding.titleText.layoutParams as RelativeLayout.LayoutParams
        // On small screens the button spans the full width between side margins; on large screens
        // it gets a fixed width.
        buttonParams.width = if (largeScreen) {
            resources.getDimensionPixelSize(
                if (generating) DimensionResourceIds.buttonWidthLargeGenerating else DimensionResourceIds.buttonWidthLarge
            )
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        buttonParams.height = resources.getDimensionPixelSize(
            if (largeScreen) {
                if (generating) DimensionResourceIds.buttonHeightLargeGenerating else DimensionResourceIds.backMarginStartLarge
            } else {
                DimensionResourceIds.backSize
            }
        )
        if (largeScreen) {
            buttonParams.bottomMargin = resources.getDimensionPixelSize(
                if (generating) DimensionResourceIds.buttonBottomMarginLargeGenerating else DimensionResourceIds.backSizeLarge
            )
        } else {
            val side = resources.getDimensionPixelSize(
                if (generating) DimensionResourceIds.buttonSideMarginGenerating else DimensionResourceIds.backSizeLarge
            )
            buttonParams.setMarginStart(side)
            buttonParams.setMarginEnd(side)
            buttonParams.bottomMargin = resources.getDimensionPixelSize(
                if (generating) DimensionResourceIds.buttonBottomMarginGenerating else DimensionResourceIds.backSizeLarge
            )
        }
        binding.titleText.layoutParams = buttonParams
        binding.titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(
                when {
                    largeScreen -> if (generating) DimensionResourceIds.backMarginStartLargeGenerating else DimensionResourceIds.backMarginStartGenerating
                    else -> DimensionResourceIds.buttonTextSize
                }
            )
        )
    }

    private fun updateButton(state: ClubAiImagePreviewUiState) {
        // Example: GENERATING enables the button with the generating label; PREVIEW with a
        // download running disables it with the downloading label; FAILED disables it with the
        // next label.
        val enabled = state.phase == ClubAiImagePreviewPhase.GENERATING ||
            (state.phase == ClubAiImagePreviewPhase.PREVIEW && !state.isDownloading)
        binding.titleText.isEnabled = enabled
        binding.titleText.setTextColor(
            ContextCompat.getColor(this, if (enabled) R.color.buttonTextEnabled else R.color.buttonTextDisabled)
        )
        binding.titleText.text = getString(
            when {
                state.phase == ClubAiImagePreviewPhase.GENERATING -> StringRes.buttonGenerating
                state.isDownloading -> StringRes.buttonDownloading
                else -> StringRes.buttonNext
            }
        )
    }

    private fun showFailDialog() {
        // failDialogShowing keeps repeated FAILED renders from stacking dialogs; a finishing or
        // destroyed page shows none.
        if (failDialogShowing || isFinishing || isDestroyed) return
        // When supportFragmentManager.isStateSaved is true the dialog is not shown now; the pending flag
        // makes onResume try again while the phase is still FAILED.
        if (supportFragmentManager.isStateSaved) {
            pendingFailDialog = true
            return
        }
        // Either dialog button closes the page; closeIfAlive guards against a second finish.
        pendingFailDialog = false
        failDialogShowing = true
        DialogFactory.showGenerateFailDialog(
            supportFragmentManager,
            null,
            onClose = { closeIfAlive() },
            onConfirm = { closeIfAlive() }
        )
    }

    // Rounded integer value of value * targetFontHeight / baseFontHeight.
    private fun scaleDimension(value: Int, targetFontHeight: Int, baseFontHeight: Int): Int {
        // Adding baseFontHeight / 2 before the integer division rounds half up for non-negative
        // values; for example, 1000, 810, 1080 gives (810000 + 540) / 1080 = 750.
        return (value * targetFontHeight + baseFontHeight / 2) / baseFontHeight
    }

    private fun setActivityResult() {
        // The view model may not be assigned yet when finish runs, so the day limit is then
        // treated as missing.
        val dayLimit = if (::viewModel.isInitialized) viewModel.getDayLimit() else null
        // No result is set when there is nothing to report. With only a day limit of 2, an empty
        // intent with the limit is returned; with an edit request, the limit is added to that
        // intent.
        if (dayLimit == null && !publishSucceeded && resultIntent == null) return
        val result = resultIntent ?: Intent()
        dayLimit?.let { result.putExtra(INTENT_KEY_DAY_LIMIT, it) }
        if (publishSucceeded) {
            result.putExtra(RESULT_PUBLISH_SUCCESS, true)
            // The work is added only when the publish event supplied one.
            myWork?.let { result.putExtra("myWork", it) }
        }
        setResult(Activity.RESULT_OK, result)
    }

    private fun observeLayoutChanges() {
        // The post covers the first layout pass, and the listener follows later size changes such
        // as rotation.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> adjustImageHeight() }
        binding.root.post { adjustImageHeight() }
    }

    private fun adjustImageHeight() {
        val width = binding.root.width
        // Before layout the width is 0, so nothing is set yet.
        if (width <= 0) return
        // Height is 720/3072 of the width on large screens and 810/1080 on others; for example, a
        // 1080 px wide root gives (874800 + 540) / 1080 = 810.
        val targetHeight = if (DeviceUtils2.isLargeScreen()) {
            scaleDimension(width, 720, 3072)
        } else {
            scaleDimension(width, 810, 1080)
        }
        val params = binding.historyImage.layoutParams
        // Layout params are reassigned only on a change, since each assignment requests a new
        // layout and this runs from a layout change listener.
        if (params.height != targetHeight) {
            params.height = targetHeight
            binding.historyImage.layoutParams = params
        }
    }

    private fun uploadImage() {
        viewModel.downloadImage(this) { result ->
            if (isFinishing || isDestroyed) return@downloadImage
            val image = result ?: run {
                ToastUtils.showShortText(getString(StringRes.imageDownloadFailed))
                return@downloadImage
            }
            // Set before the upload screen opens, so handleEventMessage will take the work event
            // that comes back.
            uploadOpened = true
            PhotoManager.toClubAiImageUpload(
                this,
                image.localPath,
                activityId,
                subjectId,
                requestIndex,
                image.aigcMetadata
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<UgcClubEntity>) {
        // Only an event with id 4274 counts, only once, and only while the upload screen is open.
        if (eventMessage.eventId == 4274 && !workEventHandled && uploadOpened) {
            workEventHandled = true
            uploadOpened = false
            myWork = eventMessage.value
            // The published event carries the session and draft so other pages can update; the
            // view model is told next, and its callback posts the publish request for this
            // session.
            EventBus.getDefault().post(
                PublishedEvent(
                    sessionId = sessionId,
                    draftId = viewModel.getDraftId(),
                    work = myWork
                )
            )
            viewModel.markPublished {
                EventBus.getDefault().post(PublishRequestEvent(requestId = sessionId))
            }
            // publishSucceeded is set before closing, so setActivityResult adds the success flag
            // and the work.
            publishSucceeded = true
            if (!finishToDraftBox()) finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the upload screen returns under request code 10010, work events are no longer
        // accepted.
        if (requestCode == RESULT_UGC_UPLOAD) uploadOpened = false
    }

    private fun checkLoginAndEnter() {
        // If the login check fails, entry is skipped; onStart runs this again when the page comes
        // back while still GENERATING with no work started.
        if (!LoginChecker.check(this, babelStatics3)) return
        viewModel.onEnter()
    }

    private fun closeIfAlive() {
        // Both fail-dialog callbacks can fire around finishing, so finish runs only while the page
        // is still alive.
        if (!isFinishing && !isDestroyed) finish()
    }

    companion object {
        private const val RESULT_UGC_UPLOAD = 10010

        /**
         * Always sends a body and never a draft status, so the page starts by generating, or by
         * regenerating when restoreDraftId is non-blank; a blank id is left out so it does not
         * trigger regeneration.
         */
        fun launch(
            activity: Activity,
            bodyJson: String,
            activityId: String,
            subjectId: String,
            requestIndex: Int,
            isDraftChain: Boolean,
            sessionId: String,
            restoreDraftId: String? = null
        ) {
            val intent = Intent(activity, ClubAiImagePreviewActivity::class.java).apply {
                putExtra(Extras.BODY_JSON, bodyJson)
                putExtra("activityId", activityId)
                putExtra("subjectId", subjectId)
                putExtra("requestIndex", requestIndex)
                putExtra(Extras.IS_DRAFT_CHAIN, isDraftChain)
                putExtra(Extras.SESSION_ID, sessionId)
                restoreDraftId?.takeIf { it.isNotBlank() }?.let { putExtra(Extras.RESTORE_DRAFT_ID, it) }
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        private const val REQUEST_CODE = 1001
        /**
         * Result extras read by the caller: the day limit and whether publishing succeeded.
         */
        const val INTENT_KEY_DAY_LIMIT = "clubAiImageUserDayLimit"
        const val RESULT_PUBLISH_SUCCESS = "clubAiImagePublishSuccess"
        private const val STATE_UPLOAD_OPENED = "uploadOpened"
    }

    /**
     * Intent keys shared by the launch intent, the result intent and the other pages of the
     * session; finishToDraftBox reads SESSION_ID from those pages' intents.
     */
    private object Extras {
        const val BODY_JSON = "clubAiImageGenerateBody"
        const val RESTORE_DRAFT_ID = "clubAiImageRestoreDraftId"
        const val IS_DRAFT_CHAIN = "clubAiImageIsDraftChain"
        const val DRAFT_ID = "clubAiImageDraftId"
        const val DRAFT_STATUS = "clubAiImageDraftStatus"
        const val DRAFT_CREATE_TIME = "clubAiImageDraftCreateTime"
        const val DRAFT_IMAGE_URL = "clubAiImageDraftImageUrl"
        const val DRAFT_IMAGE_RATIO = "clubAiImageDraftImageRatio"
        const val SESSION_ID = "clubAiImageSessionId"
        const val SNAPSHOT_BODY_JSON = "clubAiImageSnapshotBodyJson"
        const val EDIT_REQUESTED = "clubAiImageEditRequested"
        const val SCROLL_TO_DESCRIBE = "clubAiImageScrollToDescribe"
    }
}
