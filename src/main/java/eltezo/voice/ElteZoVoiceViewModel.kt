/*
 * Runs a voice-cloning flow in which a timed recording is uploaded, turned into a user voice and
 * then polled for a quality verdict before the voice can be named. Toggling starts a recorder and
 * a one-second countdown that publishes elapsed seconds into recordingState and stops on its own
 * at 15 s. A stopped recording of 5–15 s is uploaded as m4a, and the returned URL either creates a
 * new voice or rerecords the existing one, depending on userVoiceId. A polling loop then fetches
 * voice detail until a final status or a timeout, moving qualityState through Checking and
 * Processing to Passed. Ongoing state lives in the two StateFlows, while one-shot outcomes go
 * through the submitEvent channel.
 */
package eltezo.voice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velreren.video.child.elrenia.sytevo.model.AiResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceCreateResponse
import com.velreren.video.child.elrenia.sytevo.model.ClubAiUserVoiceDetailResponse
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status

import app.syrovel.SyteVoRepo
import app.club.parser.ClubFileHelper
import app.dubbing.AudioRecorderHelper
import logging.LogHolder
import app.program.AuthorizeUrlBuilder
import app.program.TokenParser
import app.util6.FileUtils2
import app.util6.Md5Utils
import lanmetra.RequestParams

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

import org.json.JSONObject

/**
 * AI 模式克隆音色 ViewModel，管理录音流程。
 *
 * - 上传录音重录逻辑：若已有 userVoiceId > 0，则提交重录；否则创建新音色。
 *
 */
class ElteZoVoiceViewModel : ViewModel() {

    /** 录音状态 */
    sealed class RecordingState {
        object Idle : RecordingState()
        /**
         * Re-emitted every countdown tick with the whole seconds counted so far, so a UI timer can
         * render directly from it.
         */
        data class Recording(val elapsedSeconds: Int) : RecordingState()
        /**
         * Held while the upload and create or rerecord calls are in flight; toggleRecording
         * ignores taps in this state.
         */
        object Stopped : RecordingState()
    }

    /**
     * Only Idle lets toggleRecording act, so a running or finished check blocks new recordings
     * until resetQualityCheck puts it back to Idle.
     */
    sealed class QualityState {
        object Idle : QualityState()
        object Checking : QualityState()
        object Processing : QualityState()
        object Passed : QualityState()
    }

    /**
     * One-shot outcomes for the UI; all are sent through the unlimited channel below rather than
     * kept as state.
     */
    sealed class SubmitEvent {
        object Cancelled : SubmitEvent()
        object Failed : SubmitEvent()
        object NotAllowed : SubmitEvent()
        object TooShort : SubmitEvent()
        object InvalidDuration : SubmitEvent()
        object NoVoice : SubmitEvent()
        object QualityRejected : SubmitEvent()
        object Interrupted : SubmitEvent()
        object NameSaved : SubmitEvent()
        data class NameCheckFailed(val message: String?) : SubmitEvent()
    }

    companion object {
        private const val TAG = "ElteZoVoiceViewModel"
        /**
         * Both bounds are inclusive in stopRecording's check, so 5 and 15 seconds are accepted.
         */
        private const val RECORDING_MIN_DURATION_SECONDS = 5
        private const val RECORDING_MAX_DURATION_SECONDS = 15
        private const val QUALITY_CHECK_DELAY_MS = 1000L
        /**
         * With a 1 s pause between polls, this allows at most about ten detail requests, fewer
         * when each request is slow.
         */
        private const val QUALITY_TIMEOUT_MS = 10000L
        /**
         * Time spent in Processing before the state is promoted to Passed.
         */
        private const val QUALITY_PROCESSING_DELAY_MS = 3000L
    }

    /** 录音缓存目录（延迟初始化） */
    private val recordingDir: String by lazy {
        // Evaluated on first access, which is the first startRecording, so the directory is
        // created only when a recording actually begins.
        val dir = "${ClubFileHelper.getBaseDir()}${File.separator}clone_voice"
        File(dir).mkdirs()
        dir
    }

    private val _recordingState = MutableStateFlow<RecordingState>(RecordingState.Idle)
    val recordingState: StateFlow<RecordingState> = _recordingState.asStateFlow()
    private val _qualityState = MutableStateFlow<QualityState>(QualityState.Idle)
    val qualityState: StateFlow<QualityState> = _qualityState.asStateFlow()

    private var countdownJob: Job? = null
    private var qualityCheckJob: Job? = null
    /**
     * Written only by the countdown loop and reset by discardRecording; stopRecording reads it to
     * validate duration, so it counts completed ticks and 5.9 s of audio counts as 5.
     */
    private var elapsedSeconds = 0
    private var recordingFilePath: String = ""

    /**
     * Zero means no voice exists yet; set once createUserVoice succeeds, after which every later
     * upload goes through submitRerecord with this id.
     */
    private var userVoiceId: Long = 0
    /**
     * UNLIMITED means send never suspends, and receiveAsFlow hands each event to just one
     * collector, buffering events sent while nobody collects.
     */
    private val _submitEvent = Channel<SubmitEvent>(Channel.UNLIMITED)
    val submitEvent = _submitEvent.receiveAsFlow()

    private fun emitSubmitEvent(event: SubmitEvent) {
        // Launching lets plain non-suspending callers and callbacks emit without blocking.
        viewModelScope.launch { _submitEvent.send(event) }
    }

    /**
     * 通过 AuthorizeUrlBuilder 请求鉴权接口获取 token。
     */
    private suspend fun fetchAccessToken(): String = suspendCoroutine { cont ->
        CartoonRequestManager.getInstance().sendWithContextAndParser(
            null, AuthorizeUrlBuilder(),
            object : ResponseCallback<String> {
                // An empty token is treated as a failure, so uploadM4a never proceeds with a blank
                // access_token.
                override fun onSuccess(code: Int, data: String) {
                    if (data.isNotEmpty()) cont.resume(data)
                    else cont.resumeWithException(RuntimeException("获取 token 为空"))
                }
                override fun onFail(code: Int, error: Any?) {
                    cont.resumeWithException(RuntimeException("获取 token 失败，code=$code"))
                }
            },
            TokenParser(),
            "audio"
        )
    }

    /**
     * Runs on the IO dispatcher, fetches a fresh token, reads the whole file into memory and posts
     * it; any failure is thrown and caught by runCatching in stopRecording.
     */
    private suspend fun uploadM4a(filePath: String): String = withContext(Dispatchers.IO) {
        val token = fetchAccessToken()
        val fileBytes = FileUtils2.readFileBytes(filePath)
            ?: throw IllegalStateException("录音文件读取失败")

        val bodyMap = HashMap<String, Any>()
        bodyMap["access_token"] = token
        bodyMap["file_type"] = "m4a"
        bodyMap["share_type"] = "external"
        bodyMap["business_type"] = "all"
        bodyMap["wsm_switch"] = "open"
        // The file bytes are keyed by the local file path, alongside the plain text fields.
        bodyMap[filePath] = fileBytes
        // If the hash comes back null, an empty string is sent in its place.
        bodyMap["file_md5"] = Md5Utils.md5(fileBytes, fileBytes.size) ?: ""

        val params = RequestParams<Any>().apply {
            setMethod(2)
            disableAutoAddParams()
            setUrl("https://secupload.example/common_upload")
            contentType = "application/octet-stream"
            setBodyMap(bodyMap)
            // maxRetry of 3 applies to this upload request only; token fetching has its own
            // separate request.
            maxRetry = 3
        }

        suspendCoroutine { cont ->
            CartoonRequestManager.getInstance().send(
                0,
                params,
                object : ResponseCallback<String> {
                    override fun onSuccess(code: Int, data: String) {
                        try {
                            val json = JSONObject(data)
                            // Success depends on the body code, not the transport status; a
                            // missing data object or URL resolves to an empty string rather than
                            // an exception.
                            if (json.optString("code") == "A00000") {
                                cont.resume(json.optJSONObject("data")?.optString("httpInnerUrl").orEmpty())
                            } else {
                                cont.resumeWithException(
                                    RuntimeException("上传失败，code=${json.optString("code")}")
                                )
                            }
                        } catch (e: Exception) {
                            // A body that is not valid JSON resumes with the parse exception,
                            // which ends up as a Failed event.
                            cont.resumeWithException(e)
                        }
                    }

                    override fun onFail(code: Int, error: Any?) {
                        cont.resumeWithException(RuntimeException("上传请求失败，code=$code"))
                    }
                }
            )
        }
    }

    /**
     * 点击录音按钮：根据当前状态切换开始/停止。
     */
    fun toggleRecording() {
        // Taps are ignored while a quality check is running or has finished, and also while the
        // recording is Stopped.
        if (_qualityState.value is QualityState.Idle) {
            when (_recordingState.value) {
                is RecordingState.Idle -> startRecording()
                is RecordingState.Recording -> stopRecording()
                is RecordingState.Stopped -> {}
            }
        }
    }

    /**
     * 中断录音：停止录音，不上传。
     */
    fun interruptRecording() {
        // Unlike discardRecording, this keeps the file and elapsed count, and it notifies the UI
        // with Interrupted.
        if (_recordingState.value !is RecordingState.Recording) return
        countdownJob?.cancel()
        AudioRecorderHelper.stop()
        AudioRecorderHelper.release()
        LogHolder.info(TAG, "stopRecordingOnly: interrupted")
        _recordingState.value = RecordingState.Idle
        emitSubmitEvent(SubmitEvent.Interrupted)
    }

    /**
     * 丢弃正在录音的内容，不上传。
     */
    fun discardRecording() {
        if (_recordingState.value !is RecordingState.Recording) return
        countdownJob?.cancel()
        AudioRecorderHelper.stop()
        AudioRecorderHelper.release()
        val audioFile = File(recordingFilePath)
        // A failed delete is only logged, and the path is cleared anyway.
        if (audioFile.exists() && !audioFile.delete()) {
            LogHolder.warn(TAG, "discard recording file failed: $recordingFilePath")
        }
        recordingFilePath = ""
        elapsedSeconds = 0
        _recordingState.value = RecordingState.Idle
    }

    private fun startRecording() {
        // A millisecond timestamp name gives each attempt its own file in the cache directory.
        val filePath = "$recordingDir${File.separator}${System.currentTimeMillis()}.m4a"
        recordingFilePath = filePath
        AudioRecorderHelper.start(filePath)
        startCountdown()
        LogHolder.info(TAG, "startRecording: $recordingFilePath")
    }

    private fun startCountdown() {
        // Any previous countdown is cancelled so two loops never advance the same counter.
        countdownJob?.cancel()
        elapsedSeconds = 0
        countdownJob = viewModelScope.launch {
            while (true) {
                // Publishes Recording(0) immediately, then one value per second; at the 15th tick
                // it publishes Recording(15) and stops.
                _recordingState.value = RecordingState.Recording(elapsedSeconds)
                if (elapsedSeconds >= RECORDING_MAX_DURATION_SECONDS) {
                    // stopRecording cancels this same job, but break follows with no suspension
                    // point, so the loop exits cleanly.
                    stopRecording()
                    break
                }
                delay(1000)
                elapsedSeconds++
            }
        }
    }

    private fun stopRecording() {
        countdownJob?.cancel()
        AudioRecorderHelper.stop()
        AudioRecorderHelper.release()
        LogHolder.info(TAG, "stopRecording, file=$recordingFilePath, elapsed=${elapsedSeconds}s")

        val minDuration = RECORDING_MIN_DURATION_SECONDS
        val maxDuration = RECORDING_MAX_DURATION_SECONDS
        // minDuration until maxDuration + 1 is 5..15; stopping at 4 s emits InvalidDuration and
        // returns to Idle without uploading.
        if (elapsedSeconds !in minDuration until maxDuration + 1) {
            LogHolder.warn(TAG, "duration invalid: ${elapsedSeconds}s")
            _recordingState.value = RecordingState.Idle
            emitSubmitEvent(SubmitEvent.InvalidDuration)
            return
        }

        _recordingState.value = RecordingState.Stopped
        viewModelScope.launch {
            // Token, file read and upload failures all land in onFailure below; the create or
            // rerecord step runs only on a successful upload.
            runCatching { uploadM4a(recordingFilePath) }
                .onSuccess { remoteUrl ->
                    // 记录已有 userVoiceId → 提交重录；否则 → 创建新音色
                    if (userVoiceId > 0) {
                        // 提交重录
                        submitRerecord(remoteUrl)
                    } else {
                        createUserVoice(remoteUrl)
                    }
                }
                .onFailure {
                    LogHolder.error(TAG, "clone failed: $it")
                    _recordingState.value = RecordingState.Idle
                    emitSubmitEvent(SubmitEvent.Failed)
                }
        }
    }

    /**
     * 创建新音色。
     * 成功后存储 userVoiceId，启动质检轮询。
     */
    private fun createUserVoice(remoteUrl: String) {
        // Success needs a SUCCESS status, the A00000 result code and a positive id; anything else
        // returns to Idle with Failed.
        SyteVoRepo.addUserVoice(remoteUrl) { resource ->
            val response = resource.data
            val newVoiceId = response?.userVoiceId ?: 0L
            if (resource.status == Status.SUCCESS && isCreateSuccess(response) && newVoiceId > 0) {
                userVoiceId = newVoiceId
                // The repository callback may arrive on any thread, and launching on
                // viewModelScope moves the state changes onto the main dispatcher.
                viewModelScope.launch {
                    _recordingState.value = RecordingState.Idle
                    startQualityCheck()
                }
            } else {
                viewModelScope.launch {
                    _recordingState.value = RecordingState.Idle
                    emitSubmitEvent(SubmitEvent.Failed)
                }
            }
        }
    }

    /**
     * 提交重录。
     */
    private suspend fun submitRerecord(remoteUrl: String) {
        // Reuses the stored id; a non-success status comes back as null and so fails
        // isCreateSuccess.
        val response = requestUserVoiceCreate(userVoiceId, remoteUrl)
        if (isCreateSuccess(response)) {
            _recordingState.value = RecordingState.Idle
            startQualityCheck()
        } else {
            _recordingState.value = RecordingState.Idle
            emitSubmitEvent(SubmitEvent.Failed)
        }
    }

    /**
     * 开始质检轮询，获取音色详情。
     */
    private fun startQualityCheck() {
        // The id is captured once, so the poll keeps querying the same voice even if userVoiceId
        // changes later.
        val voiceId = userVoiceId
        if (voiceId <= 0) return
        // Cancelling the previous poll keeps a single loop writing qualityState.
        qualityCheckJob?.cancel()
        _qualityState.value = QualityState.Checking
        qualityCheckJob = viewModelScope.launch {
            val result = withTimeoutOrNull(QUALITY_TIMEOUT_MS) {
                while (isActive) {
                    val response = getUserVoiceDetail(voiceId)
                    if (response != null && handleQualityDetail(response)) {
                        return@withTimeoutOrNull true
                    }
                    delay(QUALITY_CHECK_DELAY_MS)
                }
                false
            }
            // Only a timeout yields null; when the loop ends with true, handleQualityDetail has
            // already emitted an event or set the state.
            if (result == null) {
                emitSubmitEvent(SubmitEvent.Failed)
            }
        }
    }

    private suspend fun getUserVoiceDetail(voiceId: Long): ClubAiUserVoiceDetailResponse? =
        suspendCancellableCoroutine { cont ->
            SyteVoRepo.fetchUserVoiceDetail(voiceId.toString()) { resource ->
                if (!cont.isActive) return@fetchUserVoiceDetail
                if (resource.status == Status.SUCCESS) {
                    cont.resume(resource.data)
                } else {
                    LogHolder.warn(TAG, "getUserVoice retry later, status=${resource.status}")
                    // A failed request resolves to null, so the loop retries after the delay
                    // instead of ending.
                    cont.resume(null)
                }
            }
        }

    /**
     * Returns true to stop polling and false to poll again: a bad result code or error message
     * ends with Failed, -3 with TooShort, -2 with QualityRejected, 1 or 2 with Processing, and a
     * missing voice or any other status keeps polling.
     */
    private fun handleQualityDetail(response: ClubAiUserVoiceDetailResponse): Boolean {
        if (response.resultCode != "A00000") {
            emitSubmitEvent(SubmitEvent.Failed)
            return true
        }
        val userVoice = response.userVoice ?: return false
        // Stored before the failure checks, so getQualityMessage reflects the latest poll even
        // when it ended in failure.
        qualityMessage = userVoice.qualityMessage
        if (userVoice.errorMessage?.isNotBlank() == true) {
            emitSubmitEvent(SubmitEvent.Failed)
            return true
        }
        when (userVoice.status) {
            -3 -> {
                emitSubmitEvent(SubmitEvent.TooShort)
                return true
            }
            -2 -> {
                emitSubmitEvent(SubmitEvent.QualityRejected)
                return true
            }
            1, 2 -> {
                _qualityState.value = QualityState.Processing
                viewModelScope.launch {
                    delay(QUALITY_PROCESSING_DELAY_MS)
                    // If resetQualityCheck ran during the 3 s wait, the state is Idle and is not
                    // overwritten with Passed.
                    if (_qualityState.value is QualityState.Processing) {
                        _qualityState.value = QualityState.Passed
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * 重置质检与录音状态。
     */
    fun resetQualityCheck() {
        // Leaves userVoiceId untouched, so the next recording after a reset is sent as a rerecord
        // of the same voice.
        qualityCheckJob?.cancel()
        _qualityState.value = QualityState.Idle
        _recordingState.value = RecordingState.Idle
    }

    private var qualityMessage: String? = null

    /**
     * 获取质检反馈信息。
     */
    fun getQualityMessage(): String? = qualityMessage

    /** 用户填写的音色名称 */
    private var voiceName: String = ""

    /**
     * Holds the name set through setVoiceName; saveVoiceName works from its own argument.
     */
    fun getVoiceName(): String = voiceName

    fun setVoiceName(voiceName: String) {
        this.voiceName = voiceName
    }

    /**
     * 确认当前音色，返回接口结果。
     */
    private suspend fun requestConfirmUserVoice(voiceId: Long): Resource<AiResponse<*>> = suspendCoroutine { cont ->
        SyteVoRepo.continueCloneUserVoice(voiceId.toString(), cont::resume)
    }

    /**
     * 保存音色名称（调用更新名称接口）。
     */
    private suspend fun updateVoiceName(voiceId: Long, name: String): Resource<AiResponse<*>> = suspendCoroutine { cont ->
        SyteVoRepo.updateUserVoiceName(voiceId.toString(), name) { response ->
            cont.resume(response)
        }
    }

    /**
     * 继续克隆：确认当前音色，成功后标记质检通过。
     */
    fun continueClone() {
        // Confirmation can set Passed directly, without the Processing delay; a missing id or any
        // failed response both report NoVoice.
        val voiceId = userVoiceId
        if (voiceId <= 0) {
            emitSubmitEvent(SubmitEvent.NoVoice)
            return
        }
        viewModelScope.launch {
            val resource = requestConfirmUserVoice(voiceId)
            if (isNameCheckSuccess(resource)) {
                _qualityState.value = QualityState.Passed
            } else {
                emitSubmitEvent(SubmitEvent.NoVoice)
            }
        }
    }

    /**
     * 用户点击“取消”：停止倒计时与质检，释放录音资源。
     */
    fun cancelRecording() {
        // Stops both jobs and releases the recorder, but leaves the file and both state flows as
        // they are.
        countdownJob?.cancel()
        qualityCheckJob?.cancel()
        AudioRecorderHelper.release()
        emitSubmitEvent(SubmitEvent.Cancelled)
    }

    /**
     * 保存音色名称：先校验，校验通过后保存。
     * @param voiceName 用户输入的原始音色名称（未截取）
     * 未生成音色或质检未通过时不允许保存。
     */
    fun saveVoiceName(voiceName: String) {
        val voiceId = userVoiceId
        // Saving needs an existing voice and a Passed check; both are rechecked here because the
        // UI may call this at any time.
        if (voiceId <= 0 || _qualityState.value !is QualityState.Passed) {
            // 非法状态：不允许保存
            emitSubmitEvent(SubmitEvent.NotAllowed)
            return
        }

        // 校验 → 保存
        val nameToSave = voiceName.take(10)
        viewModelScope.launch {
            // 前置校验音色名称
            val validationResource = suspendCancellableCoroutine<Resource<AiResponse<*>>> { cont ->
                SyteVoRepo.checkKeywords(nameToSave) { response ->
                    if (cont.isActive) cont.resume(response)
                }
            }
            // The keyword check must pass before the name is saved, and the server message from
            // that check is passed on with NameCheckFailed.
            if (!isNameCheckSuccess(validationResource)) {
                emitSubmitEvent(SubmitEvent.NameCheckFailed(validationResource.data?.message))
                return@launch
            }
            // 校验通过，保存音色名称
            val saveResource = updateVoiceName(voiceId, nameToSave)
            // A failed save is reported as NotAllowed, the same event used for the state check
            // above.
            if (isNameCheckSuccess(saveResource)) {
                emitSubmitEvent(SubmitEvent.NameSaved)
            } else {
                emitSubmitEvent(SubmitEvent.NotAllowed)
            }
        }
    }

    private fun isNameCheckSuccess(resource: Resource<AiResponse<*>>): Boolean {
        // Needs both a SUCCESS status and the A00000 result code; null data fails.
        return resource.status == Status.SUCCESS && resource.data?.resultCode == "A00000"
    }

    private fun isCreateSuccess(response: ClubAiUserVoiceCreateResponse?): Boolean {
        // A null response counts as failure.
        return response?.resultCode == "A00000"
    }

    /**
     * Non-SUCCESS results become null, which isCreateSuccess treats as failure.
     */
    private suspend fun requestUserVoiceCreate(userVoiceId: Long, uploadAudio: String): ClubAiUserVoiceCreateResponse? =
        suspendCoroutine<ClubAiUserVoiceCreateResponse?> { cont ->
            SyteVoRepo.rerecordUserVoice(userVoiceId.toString(), uploadAudio) { resource ->
                cont.resume(if (resource.status == Status.SUCCESS) resource.data else null)
            }
        }

    /**
     * Closing the channel completes any flow collecting submitEvent after the jobs are cancelled
     * and the recorder is released.
     */
    override fun onCleared() {
        super.onCleared()
        countdownJob?.cancel()
        qualityCheckJob?.cancel()
        AudioRecorderHelper.release()
        _submitEvent.close()
    }
}
