/*
 * Runs the AI image generation progress screen. One of the four start* methods records the
 * parameters, the first call wins, and onEnter then starts the matching flow once. A successful
 * submit turns into draft-status polling on the main-thread Handler, which continues until the
 * draft succeeds or fails. UI state is one immutable snapshot in LiveData that each step replaces
 * or copies, and progress ticks every second from createTime. The counters pollToken, quotaToken
 * and downloadToken are bumped so that late callbacks drop themselves, and released blocks
 * callbacks after onCleared. In preview, the daily quota is fetched and the image can be
 * downloaded, with metadata parsed through JobScheduler2.
 */
package aiimage.descviewmodel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.aiimage.AiImageRepository
import app.aiimage.event.ProgressCalculator
import app.club.parser.StorageUtils2
import app.ugc.publish2.AigcImageMetadataParser
import app.util6.AppUtil
import app.util6.BitmapUtil2
import com.velreren.video.child.elrenia.aiimage.model.AiImgAsyncSubmitResponse
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftStatus
import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImagePreviewEntryMode
import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImagePreviewPhase
import com.velreren.video.child.elrenia.aiimage.viewmodel.ClubAiImageQuotaState
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import org.json.JSONObject
import org.velreren.basecore.jobquequ.JobScheduler2
import logging.LogHolder

/** AI 图片生成进度页的页面状态。 */
class ClubAiImagePreviewViewModel : ViewModel() {

    /**
     * The progress ticker, the poll runnable and download completion all post here, so their
     * setValue calls run on the main thread; onCleared removes everything still queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts from a default state, yet every read still goes through orEmptyState or a null-safe
     * call.
     */
    private val state = MutableLiveData(ClubAiImagePreviewUiState())
    private val message = MutableLiveData<String>()

    /**
     * Chooses what onEnter runs; handleSubmitResult switches it to DRAFT_POLLING after a good
     * submit, which resume, saveState and isDraftBacked all read.
     */
    private var entryMode = ClubAiImagePreviewEntryMode.GENERATE
    private var bodyJson = ""
    private var aspectRatio: String? = null
    private var draftId: String? = null
    private var createTime = 0L
    private var progressTicker: Runnable? = null
    private var draftPollRunnable: Runnable? = null
    /**
     * Set only by resume in DRAFT_POLLING mode and cleared by detach and cancelPolling;
     * pollDraftStatus checks it before sending and again in its callback.
     */
    private var pollingActive = false
    private var attached = false
    /**
     * The first start* call wins, and later calls are ignored; workStarted separately makes
     * onEnter run once.
     */
    private var initialized = false
    private var workStarted = false
    private var pollRetryCount = 0
    /**
     * pollInFlight keeps at most one status request outstanding; each request captures pollToken,
     * and any increment afterwards makes its response be ignored.
     */
    private var pollInFlight = false
    private var pollToken = 0
    private var quotaToken = 0
    private var released = false
    /**
     * Set before the request, so publishing is attempted at most once even if it fails.
     */
    private var marked = false
    private var downloadToken = 0

    // —— 页面状态查询 ——

    /** 当前预览状态。 */
    fun getState(): LiveData<ClubAiImagePreviewUiState> = state

    /** 当前的日配额。 */
    fun getDayLimit(): Int? = state.getValue()?.userDayLimit

    /** 提示消息通道。 */
    fun getMessage(): LiveData<String> = message

    /** 清空提示消息。 */
    fun clearMessage() {
        message.setValue(null)
    }

    /** 任务是否已经启动。 */
    fun isWorkStarted(): Boolean = workStarted

    /** 当前的生成参数。 */
    fun getBodyJson(): String = bodyJson

    /** 当前绑定的草稿 id。 */
    fun getDraftId(): String? = draftId

    /** 当前生成结果是否和原草稿绑定。 */
    fun isDraftBacked(): Boolean {
        val currentDraftId = draftId
        val currentState = state.getValue()
        // Needs a non-blank id plus either a shown result or a draft entry mode; a RE_GENERATE
        // page still waiting on its submit has an id but is not draft-backed until the mode
        // switches to DRAFT_POLLING.
        return !currentDraftId.isNullOrBlank() && (
            currentState?.phase == ClubAiImagePreviewPhase.PREVIEW ||
                entryMode == ClubAiImagePreviewEntryMode.DRAFT_POLLING ||
                entryMode == ClubAiImagePreviewEntryMode.DRAFT_PREVIEW
            )
    }

    /** 将当前草稿标记为已发布，成功后回调 onMarked；只执行一次。 */
    fun markPublished(onMarked: () -> Unit) {
        val currentDraftId = draftId?.takeIf { it.isNotBlank() } ?: return
        if (marked) return
        // A failed publish is only logged, and because marked stays true it is never retried and
        // onMarked is not called.
        marked = true
        AiImageRepository.publishDraft(currentDraftId) { resource ->
            if (resource.status == Status.SUCCESS && resource.data?.resultCode == "A00000") {
                onMarked()
            } else {
                LogHolder.warn(
                    "ClubAiImagePreviewVM",
                    "publishDraft failed: ${resource.data?.message ?: resource.message}"
                )
            }
        }
    }

    /** 按入口模式启动任务，只执行一次。 */
    fun onEnter() {
        // A page already showing PREVIEW never submits; DRAFT_PREVIEW does nothing here because
        // startDraftPreview already set state and requested quota.
        if (workStarted || state.getValue()?.phase == ClubAiImagePreviewPhase.PREVIEW) return
        workStarted = true
        when (entryMode) {
            ClubAiImagePreviewEntryMode.GENERATE -> submitGeneration()
            ClubAiImagePreviewEntryMode.RE_GENERATE -> regenerate()
            ClubAiImagePreviewEntryMode.DRAFT_POLLING -> restoreDraftPolling()
            ClubAiImagePreviewEntryMode.DRAFT_PREVIEW -> Unit
        }
    }

    /** 标记页面已附着，并恢复草稿轮询和进度刷新，不会重复提交生成请求。 */
    fun resume() {
        attached = true
        // Only a running generation needs timers; in FAILED or PREVIEW this just records
        // attachment.
        if (!workStarted || state.getValue()?.phase != ClubAiImagePreviewPhase.GENERATING) return
        // Before the submit returns, the mode is still GENERATE or RE_GENERATE, so only the ticker
        // runs; restoreDraftPolling calls resume again once a draft id exists.
        if (entryMode == ClubAiImagePreviewEntryMode.DRAFT_POLLING) {
            pollingActive = true
            pollDraftStatus()
        }
        if (state.getValue()?.isGenerating == true) startProgressTicker()
    }

    /** 停止草稿轮询和进度刷新。 */
    fun detach() {
        attached = false
        pollingActive = false
        // Bumping the token and clearing pollInFlight discards a status response already on its
        // way and lets the next resume poll at once.
        pollToken++
        pollInFlight = false
        draftPollRunnable?.let(mainHandler::removeCallbacks)
        stopProgressTicker()
    }

    /** 保存页面恢复需要的关键状态。 */
    fun saveState(out: Bundle) {
        val current = state.getValue() ?: ClubAiImagePreviewUiState()
        out.putBoolean("imageWorkStarted", workStarted)
        out.putString("imagePhase", current.phase.name)
        out.putString("imageUrl", current.imageUrl)
        out.putString("imageDraftId", draftId)
        // restoreState resumes a GENERATING page only when this flag is true and a draft id was
        // saved.
        out.putBoolean("imagePollReady", entryMode == ClubAiImagePreviewEntryMode.DRAFT_POLLING)
        out.putLong("imageCreateTime", createTime)
        // The key is written only when a limit exists, which is why restoreState checks
        // containsKey instead of trusting getInt's 0 default.
        current.userDayLimit?.let { out.putInt("imageDayLimit", it) }
    }

    /** 从保存的状态恢复页面，只恢复轮询或结果展示，不自动提交生成。 */
    fun restoreState(bundle: Bundle?) {
        // Never overwrites an instance whose work already started; if the saved flag is false,
        // nothing is restored and onEnter starts fresh.
        if (bundle == null || workStarted) return
        workStarted = bundle.getBoolean("imageWorkStarted")
        if (!workStarted) return
        draftId = bundle.getString("imageDraftId")
        createTime = bundle.getLong("imageCreateTime")
        // A missing or unknown phase name falls back to FAILED.
        var phase = ClubAiImagePreviewPhase.values()
            .firstOrNull { it.name == bundle.getString("imagePhase") }
            ?: ClubAiImagePreviewPhase.FAILED
        // A generation whose submit never returned a draft id cannot be resumed, since the request
        // is not resent, so it shows FAILED and tells the user to check drafts.
        if (phase == ClubAiImagePreviewPhase.GENERATING) {
            if (!draftId.isNullOrBlank() && bundle.getBoolean("imagePollReady")) {
                entryMode = ClubAiImagePreviewEntryMode.DRAFT_POLLING
            } else {
                phase = ClubAiImagePreviewPhase.FAILED
                message.setValue("请返回草稿箱查看生成结果")
            }
        }
        val imageUrl = bundle.getString("imageUrl")
        val dayLimit = bundle.takeIf { it.containsKey("imageDayLimit") }?.getInt("imageDayLimit")
        // aspectRatio is not in the Bundle, so the field's current value is used; a restored
        // DRAFT_POLLING page starts polling only on the next resume.
        state.setValue(
            ClubAiImagePreviewUiState(
                phase = phase,
                progress = if (phase == ClubAiImagePreviewPhase.PREVIEW) {
                    100
                } else {
                    // Recomputed from the saved createTime, so time spent away counts toward
                    // progress.
                    ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis())
                },
                aspectRatio = aspectRatio,
                userDayLimit = dayLimit,
                quotaState = if (dayLimit == null) {
                    ClubAiImageQuotaState.LOADING
                } else {
                    ClubAiImageQuotaState.READY
                },
                isGenerating = phase == ClubAiImagePreviewPhase.GENERATING,
                imageUrl = imageUrl
            )
        )
        // A preview restored without a limit fetches the quota again; a saved limit is kept as
        // READY.
        if (phase == ClubAiImagePreviewPhase.PREVIEW && dayLimit == null) requestQuota()
    }

    /** 释放时作废未完成的回调并停止轮询。 */
    override fun onCleared() {
        released = true
        // Bumping downloadToken voids a pending download callback, while released stops submit,
        // poll and quota callbacks.
        downloadToken++
        cancelPolling()
        mainHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    // —— 入口初始化 ——

    /** 首次生成入口：保存 bodyJson 并记录创建时间。 */
    fun startGenerate(bodyJson: String) {
        if (initialized) return
        initialized = true
        entryMode = ClubAiImagePreviewEntryMode.GENERATE
        this.bodyJson = bodyJson
        // For example, a body of {"ratio":"3:4"} gives "3:4".
        aspectRatio = extractAspectRatio(bodyJson)
        createTime = System.currentTimeMillis()
        draftId = null
    }

    /** 重新生成入口：以原 draftId 提交。 */
    fun startRegenerate(bodyJson: String, draftId: String) {
        if (initialized) return
        initialized = true
        entryMode = ClubAiImagePreviewEntryMode.RE_GENERATE
        this.bodyJson = bodyJson
        // Kept so regenerate can send it and handleSubmitResult can require the response to name
        // the same draft.
        this.draftId = draftId
        aspectRatio = extractAspectRatio(bodyJson)
        createTime = System.currentTimeMillis()
    }

    /** 草稿轮询入口：只轮询已有草稿，不重新提交生成。 */
    fun startDraftPolling(draftId: String, createTime: Long, aspectRatio: String?) {
        if (initialized) return
        initialized = true
        entryMode = ClubAiImagePreviewEntryMode.DRAFT_POLLING
        this.draftId = draftId
        // Taken from the caller so progress reflects the draft's real age, not the time this page
        // opened.
        this.createTime = createTime
        this.aspectRatio = aspectRatio
        bodyJson = ""
    }

    /** 草稿预览入口：直接展示已生成的图片并查询日配额。 */
    fun startDraftPreview(draftId: String, imageUrl: String, aspectRatio: String?) {
        if (initialized) return
        initialized = true
        entryMode = ClubAiImagePreviewEntryMode.DRAFT_PREVIEW
        this.draftId = draftId
        this.aspectRatio = aspectRatio
        bodyJson = ""
        state.setValue(
            ClubAiImagePreviewUiState(
                phase = ClubAiImagePreviewPhase.PREVIEW,
                progress = 100,
                aspectRatio = aspectRatio,
                isGenerating = false,
                imageUrl = imageUrl
            )
        )
        // State is already PREVIEW, so requestQuota passes its phase check.
        requestQuota()
    }

    // —— 生成流程 ——

    /** 提交首次生成请求。 */
    private fun submitGeneration() {
        // Returns silently; since onEnter has already set workStarted, nothing retries this
        // submit.
        if (bodyJson.isBlank() || state.getValue()?.isGenerating == true) return
        // The whole state is replaced, carrying over only userDayLimit, so any old imageUrl is
        // dropped.
        state.setValue(
            ClubAiImagePreviewUiState(
                phase = ClubAiImagePreviewPhase.GENERATING,
                progress = ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis()),
                aspectRatio = aspectRatio,
                userDayLimit = state.getValue()?.userDayLimit,
                isGenerating = true
            )
        )
        // When detached, resume starts the ticker later.
        if (attached) startProgressTicker()
        AiImageRepository.generateAsync(bodyJson) { resource ->
            if (!released) handleSubmitResult(resource, expectedRegenerateDraftId = null)
        }
    }

    /** 携带原草稿 id 提交重新生成。 */
    private fun regenerate() {
        // Without an original id there is nothing to regenerate, so it fails at once.
        val originalDraftId = draftId?.takeIf { it.isNotBlank() } ?: run {
            state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
            return
        }
        if (bodyJson.isBlank() || state.getValue()?.isGenerating == true) return
        state.setValue(
            ClubAiImagePreviewUiState(
                phase = ClubAiImagePreviewPhase.GENERATING,
                progress = ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis()),
                aspectRatio = aspectRatio,
                userDayLimit = state.getValue()?.userDayLimit,
                isGenerating = true
            )
        )
        if (attached) startProgressTicker()
        AiImageRepository.reGenerate(originalDraftId, bodyJson) { resource ->
            if (!released) handleSubmitResult(resource, expectedRegenerateDraftId = originalDraftId)
        }
    }

    /** 处理生成和重新生成的提交结果，成功后转为草稿轮询，失败时展示失败状态。 */
    private fun handleSubmitResult(
        resource: Resource<AiImgAsyncSubmitResponse>,
        expectedRegenerateDraftId: String?
    ) {
        if (resource.status != Status.SUCCESS) {
            LogHolder.error("ClubAiImagePreviewVM", "submit failed: ${resource.message}")
            stopProgressTicker()
            state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
            return
        }
        val submitData = resource.data
        val submittedDraftId = submitData?.draftId?.takeIf { it.isNotBlank() }
        // For example, regenerating draft "d1" and getting back "d2" counts as failure even with
        // code A00000.
        val success = submitData?.resultCode == "A00000" &&
            submittedDraftId != null &&
            (expectedRegenerateDraftId == null || expectedRegenerateDraftId == submittedDraftId)
        if (!success) {
            LogHolder.warn(
                "ClubAiImagePreviewVM",
                "submit non-success: code=${submitData?.resultCode}, id=$submittedDraftId, msg=${submitData?.message}"
            )
            stopProgressTicker()
            state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
            return
        }
        // The returned id replaces the old one and the mode switch makes later resume and
        // saveState treat the page as polling.
        draftId = submittedDraftId
        entryMode = ClubAiImagePreviewEntryMode.DRAFT_POLLING
        restoreDraftPolling()
    }

    /** 进入草稿轮询状态；页面已附着时立即开始轮询。 */
    private fun restoreDraftPolling() {
        if (draftId.isNullOrBlank()) {
            state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
            return
        }
        // Earlier failures from another run must not start this run at the slow 20-second rate.
        pollRetryCount = 0
        state.setValue(
            ClubAiImagePreviewUiState(
                phase = ClubAiImagePreviewPhase.GENERATING,
                progress = ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis()),
                aspectRatio = aspectRatio,
                userDayLimit = state.getValue()?.userDayLimit,
                isGenerating = true
            )
        )
        // resume sets pollingActive, polls immediately and restarts the ticker; when detached, the
        // next resume does this.
        if (attached) resume()
    }

    /** 停止草稿轮询和进度计时器。 */
    private fun cancelPolling() {
        pollingActive = false
        pollToken++
        pollInFlight = false
        draftPollRunnable?.let(mainHandler::removeCallbacks)
        stopProgressTicker()
    }

    // —— 轮询 ——

    /** 每秒刷新生成进度。 */
    private fun startProgressTicker() {
        // Stopping first keeps a single ticker chain even when resume runs repeatedly.
        stopProgressTicker()
        progressTicker = object : Runnable {
            override fun run() {
                val current = state.getValue().orEmptyState()
                // The chain ends without reposting once the phase leaves GENERATING.
                if (current.phase != ClubAiImagePreviewPhase.GENERATING) return
                val next = ProgressCalculator.INSTANCE.computePercent(createTime, System.currentTimeMillis())
                state.setValue(current.copy(progress = next))
                mainHandler.postDelayed(this, 1_000L)
            }
        }
        // The first update comes after one second, because the caller already set the current
        // progress.
        mainHandler.postDelayed(progressTicker!!, 1_000L)
    }

    /** 查询一次草稿状态，并根据结果继续轮询或结束。 */
    private fun pollDraftStatus() {
        // A scheduled poll that fires while a request is outstanding is dropped.
        if (!pollingActive || pollInFlight) return
        val currentDraftId = draftId ?: return
        val token = pollToken
        pollInFlight = true
        AiImageRepository.getDraftStatus(currentDraftId) { resource ->
            if (released || token != pollToken) return@getDraftStatus
            pollInFlight = false
            if (!pollingActive) return@getDraftStatus
            val data = resource.data
            // Transport failures or empty data go to the retry path instead of ending polling.
            if (resource.status != Status.SUCCESS || data == null) {
                onPollError()
                return@getDraftStatus
            }
            // A wrong result code or a response for another draft ends polling as FAILED with no
            // retry.
            if (data.resultCode != "A00000" || data.draftId != currentDraftId) {
                cancelPolling()
                state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
                return@getDraftStatus
            }
            // Any valid response ends a slowed-down phase by resetting the error count.
            pollRetryCount = 0
            // A missing status falls into the null branch and ends as FAILED.
            when (data.status?.let { ClubAiImageDraftStatus.fromApi(it) }) {
                ClubAiImageDraftStatus.GENERATING -> schedulePoll(5_000L)
                ClubAiImageDraftStatus.SUCCESS -> {
                    cancelPolling()
                    // A SUCCESS without an image URL is shown as FAILED.
                    val hasImage = !data.imageUrl.isNullOrBlank()
                    // userDayLimit is not carried over; requestQuota reloads it.
                    state.setValue(
                        ClubAiImagePreviewUiState(
                            phase = if (hasImage) {
                                ClubAiImagePreviewPhase.PREVIEW
                            } else {
                                ClubAiImagePreviewPhase.FAILED
                            },
                            progress = 100,
                            aspectRatio = aspectRatio,
                            isGenerating = false,
                            imageUrl = data.imageUrl
                        )
                    )
                    if (hasImage) requestQuota()
                }
                ClubAiImageDraftStatus.FAILED, null -> {
                    cancelPolling()
                    state.setValue(state.getValue().orEmptyState().copy(phase = ClubAiImagePreviewPhase.FAILED, isGenerating = false))
                }
            }
        }
    }

    /** 查询失败时延后重试，连续失败三次后提示并放慢频率。 */
    private fun onPollError() {
        pollRetryCount++
        if (pollRetryCount == 3) {
            message.setValue("状态查询暂时失败，生成仍在进行，请稍后到草稿箱查看")
        }
        schedulePoll(if (pollRetryCount >= 3) 20_000L else 5_000L)
    }

    /** 调度下一轮草稿状态查询。 */
    private fun schedulePoll(delayMillis: Long) {
        // Removing the pending runnable keeps only one scheduled poll.
        draftPollRunnable?.let(mainHandler::removeCallbacks)
        draftPollRunnable = Runnable { pollDraftStatus() }
        mainHandler.postDelayed(draftPollRunnable!!, delayMillis)
    }

    /** 预览状态下查询日配额。 */
    private fun requestQuota() {
        if (state.getValue()?.phase != ClubAiImagePreviewPhase.PREVIEW || released) return
        // Pre-incremented and compared in the callback, so only the latest request's answer is
        // applied.
        val token = ++quotaToken
        val current = state.getValue().orEmptyState()
        // Resets to LOADING only when needed, avoiding an identical emission.
        if (current.userDayLimit != null || current.quotaState != ClubAiImageQuotaState.LOADING) {
            state.setValue(current.copy(userDayLimit = null, quotaState = ClubAiImageQuotaState.LOADING))
        }
        AiImageRepository.getQuota { resource ->
            if (released || token != quotaToken || state.getValue()?.phase != ClubAiImagePreviewPhase.PREVIEW) return@getQuota
            // Negative values count as missing.
            val userDayLimit = resource.data?.userDayLimit?.takeIf { it >= 0 }
            val userDayDescLimit = resource.data?.userDayDescLimit?.takeIf { it >= 0 }
            // Both limits must be present and non-negative, though only userDayLimit is stored.
            val success = resource.status == Status.SUCCESS &&
                resource.data?.resultCode == "A00000" &&
                userDayLimit != null &&
                userDayDescLimit != null
            state.setValue(
                state.getValue().orEmptyState().copy(
                    userDayLimit = if (success) userDayLimit else null,
                    quotaState = if (success) {
                        ClubAiImageQuotaState.READY
                    } else {
                        ClubAiImageQuotaState.FAILED
                    }
                )
            )
        }
    }

    /** 停止进度计时器。 */
    private fun stopProgressTicker() {
        progressTicker?.let(mainHandler::removeCallbacks)
        progressTicker = null
    }

    // —— 下载 ——

    /** 下载当前结果图片到本地目录。 */
    fun downloadImage(context: Context, callback: (ClubAiImageDownloadedImage?) -> Unit) {
        // With no URL the callback gets null right away.
        val imageUrl = state.getValue()?.imageUrl?.takeIf { it.isNotBlank() } ?: run {
            callback(null)
            return
        }
        // A second request during a download returns without invoking its callback at all.
        if (state.getValue()?.isDownloading == true) return
        val imageDir = StorageUtils2.getStorageFilesDir(
            context.applicationContext,
            "club_ai_image"
        ) ?: run {
            callback(null)
            return
        }
        // This token identifies the download; a newer download or onCleared makes its results be
        // ignored.
        val token = ++downloadToken
        state.setValue(state.getValue().orEmptyState().copy(isDownloading = true))
        BitmapUtil2.downloadTempPic(
            imageDir.absolutePath,
            buildFileName(imageUrl),
            imageUrl,
            ImageDownloadCallback(token, this, callback)
        )
    }

    /** 根据图片 URL 生成本地文件名，扩展名取自 URL，无法识别时使用 jpg。 */
    private fun buildFileName(url: String): String {
        val lastPathSegment = Uri.parse(url).lastPathSegment.orEmpty()
        // For example, "…/cat.png?x=1" gives segment "cat.png" and extension "png"; "photo" has no
        // dot and gets "jpg", as does an extension longer than five characters.
        val extension = lastPathSegment.substringAfterLast('.', "").takeIf { it.length in 2..5 } ?: "jpg"
        // Hashing the full URL maps the same URL to the same file name.
        return "${AppUtil.md5(url)}.$extension"
    }

    /** 从 bodyJson 提取生图比例字段（如 "3:4"），未识别到返回 null。 */
    fun extractAspectRatio(bodyJson: String): String? {
        if (bodyJson.isBlank()) return null
        return try {
            val json = JSONObject(bodyJson)
            // Only top-level string values are checked; numbers and nested objects are skipped,
            // and the first trimmed value matching the pattern wins, e.g. "16 : 9" is returned
            // with its inner spaces.
            json.keys().asSequence()
                .mapNotNull { key -> (json.opt(key) as? String)?.trim() }
                .firstOrNull { aspectRatioPattern.matches(it) }
        } catch (e: Exception) {
            LogHolder.warn("ClubAiImagePreviewVM", "extractAspectRatio failed: ${e.message}")
            null
        }
    }

    companion object {
        /**
         * Digits, a colon and digits, with spaces allowed only around the colon; callers trim
         * first.
         */
        private val aspectRatioPattern = Regex("""^\d+\s*:\s*\d+$""")
    }

    /**
     * Holds the token from the moment the download started and checks it against the ViewModel's
     * current token on every result, so superseded downloads never touch state.
     */
    private class ImageDownloadCallback(
        private val downloadToken: Int,
        private val viewModel: ClubAiImagePreviewViewModel,
        private val callback: (ClubAiImageDownloadedImage?) -> Unit
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, data: String?) {
            // 忽略已过期的下载结果。
            if (downloadToken != viewModel.downloadToken) return
            // A null or blank path clears the downloading flag and reports null.
            val localPath = data?.takeIf { it.isNotBlank() } ?: run {
                viewModel.state.setValue(
                    viewModel.state.getValue().orEmptyState().copy(isDownloading = false)
                )
                callback(null)
                return
            }
            // Metadata parsing is handed to JobScheduler2, and the result is posted back to the
            // main handler before state is touched.
            JobScheduler2.execute {
                val imageId = AigcImageMetadataParser.parseFile(localPath)
                viewModel.mainHandler.post {
                    // Checked again because a new download or onCleared may happen while parsing
                    // runs.
                    if (downloadToken != viewModel.downloadToken) return@post
                    viewModel.state.setValue(
                        viewModel.state.getValue().orEmptyState().copy(isDownloading = false)
                    )
                    callback(ClubAiImageDownloadedImage(localPath, imageId))
                }
            }
        }

        override fun onFail(code: Int, error: Any?) {
            if (downloadToken != viewModel.downloadToken) return
            LogHolder.error("ClubAiImagePreviewVM", "downloadImage failed code=$code, msg=$error")
            viewModel.state.setValue(
                viewModel.state.getValue().orEmptyState().copy(isDownloading = false)
            )
            callback(null)
        }
    }
}

/**
 * Lets every copy start from a default state if the LiveData value is null.
 */
private fun ClubAiImagePreviewUiState?.orEmptyState(): ClubAiImagePreviewUiState = this ?: ClubAiImagePreviewUiState()
