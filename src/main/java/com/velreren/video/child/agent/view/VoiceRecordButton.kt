/*
 * A push-to-talk image button that records voice while held and hands the resulting chat messages
 * to a RecordListener. The gesture handler from TouchHelper calls startRecording on engage,
 * updates willCancel on move and calls stopRecording on finish. A raw touch listener wrapped
 * around that handler shows a hint on short taps. Sending happens in two phases: stopRecording
 * first emits a placeholder message through onSend, then sendVoiceMessage emits the final text
 * through onReplace once speech recognition reports back through asrCallback. bindSkillCallback
 * must be called to register that callback, and release unregisters it and cancels the timeout.
 */
package com.velreren.video.child.agent.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.gesture.TouchGestureDetector
import app.gesture.TouchHelper
import logging.Logger2
import audio.LocalAudioPlayer
import app.belroria.ChatAudioUploader
import app.util6.NetworkUtils2
import app.util6.ToastUtils
import app.voice.VoiceEngineManager
import app.voice2.AudioPathManager
import app.voice2.VoiceCallbackRegistry
import voice.engine.VoiceRequest
import voice.engine.VoiceResult
import com.velreren.video.child.agent.model.AgentMessage
import com.velreren.video.child.agent.model.MsgType
import com.velreren.video.child.agent.model.NullMessageState
import com.velreren.video.child.agent.model.UserMessageState
import com.velreren.video.child.common.CartoonConstants
import voice.state.VoiceStateManager

class VoiceRecordButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // ==================== 常量 ====================
    private val logTag = "VoiceRecordButton"

    /**
     * This timeout is posted when recording starts. When it fires, timeoutTask stops the recording
     * with send set to true, so a recording that runs the full length lands in the
     * maximum-duration branch.
     */
    private val maxDuration = 60_000L      // 最大录音时长 60 s
    /**
     * A release earlier than this after start is discarded with a toast and onCancel.
     */
    private val minDuration = 1_000L       // 最小录音时长 1 s

    // ==================== 会话 & 录音状态 ====================
    private var sessionId: String = ""
    /**
     * Guards startRecording and stopRecording, so repeated engage or finish events are ignored.
     */
    private var recording = false
    private var willCancel = false         // true == 上滑取消
    private var releaseSend = false        // 最近一次松手时是否发送

    // ==================== 触摸 & 手势 ====================
    private var voiceSession: TouchGestureDetector? = null

    // ==================== 时间相关 ====================
    private var startTime = 0L
    private var durationMs = 0L
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Does nothing if recording already ended; stopRecording also removes it from the handler.
     */
    private val timeoutTask = Runnable { if (recording) stopRecording(true) }

    // ==================== ASR & 发送控制 ====================
    private var asrDone = false
    /**
     * Set when recording stops before a final ASR result has arrived. The ASR callback then
     * finalizes pendingMessage.
     */
    private var pendingSend = false
    private var asrText = ""

    // -------------------- 回调/门控 --------------------
    private var recordListener: RecordListener? = null
    private var stateGate: StateGate? = null
    private var permissionGate: PermissionGate? = null

    private var audioPath = ""       // 本地音频文件路径
    /**
     * The placeholder already given to onSend, kept so the final message can replace it.
     */
    private var pendingMessage: AgentMessage? = null

    init {
        // 基础样式
        setBackgroundResource(R.drawable.voice_btn_normal)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setupTouch()
    }

    // ==================== 触摸监听 ====================
    private fun setupTouch() {
        val (detector, ui) = TouchHelper.createGestureHandler(
            context,
            this,
            /* onEngage    */ {
                // The checks run in order, and only the last branch starts recording. No network,
                // a disabled feature, a missing permission or a denied state each leaves this
                // gesture without effect.
                when {
                    NetworkUtils2.isNetworkOff() -> {
                        ToastUtils.showShortText(resources.getString(R.string.network_error))
                    }
                    !CartoonConstants.ENABLE_AGENT_FUNCTION -> {
                        ToastUtils.showShortText("功能维护中")
                    }
                    // Comparing with false means a null gate counts as granted. The same holds for
                    // stateGate below.
                    permissionGate?.isGranted() == false -> {
                        // 先申请权限，本轮手势视为无效
                        permissionGate?.requestPermission()
                    }
                    stateGate?.isAllowed() == false -> {
                        stateGate?.onDenied()
                    }
                    else -> startRecording()
                }
            },
            /* onMove      */ { isIn ->
                if (recording) {
                    willCancel = !isIn
                    recordListener?.onCancelStateChanged(willCancel)
                }
            },
            /* onFinish    */ { isIn, engaged ->
                if (recording) {
                    // The message is sent only if the finger is lifted inside the button and the
                    // detector reports the gesture as engaged.
                    releaseSend = isIn && engaged
                    stopRecording(releaseSend)
                }
            }
        )
        voiceSession = detector

        // The press time is stored in the view tag on ACTION_DOWN. On ACTION_UP, a press shorter
        // than 300 ms while not recording counts as a tap. Every event is then forwarded to ui,
        // except when the permission branch returns early.
        super.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 记录本次按下的时间
                    view.tag = System.currentTimeMillis()
                }

                MotionEvent.ACTION_UP -> {
                    // 若本次按下被判定为点击（未进入录音）
                    val pressAt = (view.tag as? Long) ?: 0L
                    val now = System.currentTimeMillis()
                    val duration = now - pressAt

                    // For example, down at 1000 ms and up at 1200 ms gives 200 ms, which is below
                    // 300, so the tap hint or permission request runs.
                    if (duration < 300L && !recording) {
                        // 未授权时先申请权限，否则提醒用户要长按才能说话
                        permissionGate?.takeIf { !it.isGranted() }?.let {
                            it.requestPermission()
                            // Returning here skips ui.onTouch for this ACTION_UP.
                            return@setOnTouchListener true
                        }
                        ToastUtils.showShortText("小朋友，需要长按才能说话呦")
                    }
                }
            }
            // 其他逻辑仍交给 ui 统一处理
            ui.onTouch(view, event)
        }
    }

    // ==================== 录音流程 ====================
    private var partialASRText = ""

    /**
     * Resets all per-recording state, including the ASR fields, so results from an earlier
     * recording cannot leak into this one.
     */
    private fun startRecording() {
        if (recording) return

        recording = true
        willCancel = false
        asrDone = false
        pendingSend = false
        asrText = ""
        startTime = System.currentTimeMillis()
        partialASRText = ""

        // 释放旧状态并生成新的音频文件
        VoiceCallbackRegistry.release()
        LocalAudioPlayer.getInstance().stop()
        audioPath = AudioPathManager.getInstance().generateAudioFile().also {
            Logger2.log(logTag, "生成音频文件: $it")
        }

        // 重置识别引擎
        VoiceEngineManager.getInstance().resetEngine()

        // UI 态
        setBackgroundResource(R.drawable.voice_edit_hint)

        recordListener?.onStart()
        mainHandler.postDelayed(timeoutTask, maxDuration)
    }

    private fun stopRecording(send: Boolean) {
        if (!recording) return
        recording = false

        mainHandler.removeCallbacks(timeoutTask)
        durationMs = System.currentTimeMillis() - startTime

        // 还原按钮背景
        setBackgroundResource(R.drawable.voice_btn_normal)

        // willCancel overrides send, so sliding out cancels even a timeout-driven stop.
        if (!send || willCancel) {
            // 取消
            recordListener?.onCancel()
            VoiceEngineManager.getInstance().stopListening()
        } else {
            when {
                // ① 超短
                durationMs < minDuration -> {
                    ToastUtils.showShortText("时间太短了，什么也听不到")
                    recordListener?.onCancel()
                    VoiceEngineManager.getInstance().stopListening()
                }
                // ② 达到最大时长
                durationMs >= maxDuration -> {
                    // The placeholder carries NullMessageState. Its duration is truncated to whole
                    // seconds, for example 60 400 ms becomes 60. This branch does the same as the
                    // normal-length branch below.
                    val msg = AgentMessage(
                        content = "正在识别中...",
                        voice_url = "file://$audioPath",
                        session_id = sessionId,
                        duration = (durationMs / 1_000).toInt(),
                        msg_type = MsgType.USER,
                        msg_status = NullMessageState.INSTANCE
                    )
                    pendingMessage = msg
                    recordListener?.onSend(msg)

                    VoiceEngineManager.getInstance().stopSpeaking()
                    // If a final ASR result already arrived during recording, the message is
                    // finalized now; otherwise it is deferred to the callback.
                    if (asrDone) {
                        Logger2.log(logTag, "语音识别已完成，直接发送消息：$asrText")
                        sendVoiceMessage(msg)
                    } else {
                        Logger2.log(logTag, "等待语音识别完成...")
                        pendingSend = true
                    }
                }
                // ③ 时长合格
                else -> {
                    val msg = AgentMessage(
                        content = "正在识别中...",
                        voice_url = "file://$audioPath",
                        session_id = sessionId,
                        duration = (durationMs / 1_000).toInt(),
                        msg_type = MsgType.USER,
                        msg_status = NullMessageState.INSTANCE
                    )
                    pendingMessage = msg
                    recordListener?.onSend(msg)

                    VoiceEngineManager.getInstance().stopSpeaking()
                    if (asrDone) {
                        Logger2.log(logTag, "语音识别已完成，直接发送消息：$asrText")
                        sendVoiceMessage(msg)
                    } else {
                        Logger2.log(logTag, "等待语音识别完成...")
                        pendingSend = true
                    }
                }
            }
        }
        // 复位状态
        willCancel = false
        // Resetting startTime to 0 marks that no recording is in progress.
        startTime = 0L
    }

    /**
     * Builds the final message with UserMessageState from asrText, using fixed text when
     * recognition produced nothing. It replaces the placeholder when one is given, otherwise it
     * sends a new message. The method returns early when durationMs is 0, which happens after a
     * previous send or after the failure path in onStateNeedWakeup.
     */
    private fun sendVoiceMessage(pending: AgentMessage?) {
        if (durationMs <= 0) return

        val content = if (asrText.isEmpty()) "【啥也没说】" else asrText
        val finalMsg = AgentMessage(
            content = content,
            voice_url = "file://$audioPath",
            session_id = sessionId,
            duration = (durationMs / 1_000).toInt(),
            msg_type = MsgType.USER,
            msg_status = UserMessageState.INSTANCE
        )
        if (pending != null) {
            recordListener?.onReplace(pending, finalMsg)
        } else {
            recordListener?.onSend(finalMsg)
        }

        // 清理
        durationMs = 0L
        asrText = ""
        asrDone = false
    }

    // ==================== 公开方法 ====================
    fun bindSkillCallback() {
        // Registers asrCallback with VoiceStateManager. Without it no ASR results arrive, and a
        // deferred send never completes.
        VoiceEngineManager.getInstance().setEnvironment(1)
        VoiceStateManager.getInstance().setStateCallback(asrCallback)
    }

    /**
     * Cancels the timeout, detaches the gesture detector and unregisters the ASR callback. A
     * recording in progress is not stopped or reported.
     */
    fun release() {
        mainHandler.removeCallbacks(timeoutTask)
        voiceSession?.clearObservers()
        voiceSession = null
        VoiceStateManager.getInstance().setStateCallback(null)
    }

    fun setPermissionGate(listener: PermissionGate) {
        this.permissionGate = listener
    }

    fun setStateGate(listener: StateGate) {
        this.stateGate = listener
    }

    fun setRecordListener(listener: RecordListener) {
        recordListener = listener
    }

    fun setSessionId(id: String) {
        sessionId = id
        // Besides storing the id used on every message, this passes it to ChatAudioUploader.
        ChatAudioUploader.resumeWithSession(id)
    }

    fun isRecordingNow() = recording

    // ==================== ASR 回调 ====================
    private val asrCallback = object : VoiceStateManager.VoiceStateListener {
        override fun onStateWaitingInput() {
            Logger2.log(logTag, "onStateWaitingInput")
        }

        override fun onStateUserSpeaking() {
            Logger2.log(logTag, "onStateUserSpeaking")
        }

        override fun onASRResult(isFinal: Boolean, txt: String?) {
            Logger2.log(logTag, "onASRResult: isFinal=$isFinal, txt=$txt")
            // Every non-null result, partial or final, is kept as a fallback for
            // onStateNeedWakeup.
            txt?.let { partialASRText = it }
            if (isFinal && txt != null) {
                asrText = txt
                asrDone = true
                if (pendingSend) {
                    Logger2.log(logTag, "收到最终ASR结果，发送消息：$asrText")
                    pendingSend = false
                    // If no placeholder exists, this exits the whole callback without sending.
                    val confirmedMessage = pendingMessage ?: return
                    sendVoiceMessage(confirmedMessage)
                    pendingMessage = null
                }
            }
        }

        override fun onAnswerToUnknownIntent(s: String?): Boolean {
            Logger2.log(logTag, "onAnswerToUnknownIntent: s=$s")
            return false
        }

        override fun showSearchResult(
            searchResultBean: VoiceResult?,
            page: Int,
            type: Int
        ) {
            Logger2.log(logTag, "showSearchResult")
        }

        override fun handlePlayCommand(
            type: VoiceRequest?,
            title: String?,
            version: String?,
            areaTag: String?,
            names: List<String?>?
        ) {
            Logger2.log(logTag, "handlePlayCommand")
        }

        override fun onStateSpeakFinished() {
            Logger2.log(logTag, "onStateSpeakFinished")
        }

        override fun onStateNeedWakeup() {
            Logger2.log(logTag, "onStateNeedWakeup")
            // 检查识别结果是否为空
            if (TextUtils.isEmpty(partialASRText) && recording) {
                Logger2.log(logTag, "语音识别失败")
                recording = false
                durationMs = 0
                mainHandler.removeCallbacks(timeoutTask)
                setBackgroundResource(R.drawable.voice_btn_normal)
                recordListener?.onCancel()
            }

            // A waiting send takes the last partial text as final. Empty text becomes the fixed
            // placeholder in sendVoiceMessage.
            if (pendingSend) {
                Logger2.log(logTag, "等待ASR结果时收到onStateNeedWakeup，使用最后一次ASR结果：$partialASRText")
                asrText = partialASRText
                asrDone = true
                pendingSend = false
                val confirmedMessage = pendingMessage
                if (confirmedMessage != null) {
                    sendVoiceMessage(confirmedMessage)
                    pendingMessage = null
                }
            }
            // Cleared so the next recording starts with no leftover partial text.
            partialASRText = ""
        }

        override fun onMessageNotHandled(s: String?, i: Int) {
            Logger2.log(logTag, "onMessageNotHandled: word=$s, error=$i")
        }

        override fun onDuerSkill(
            name: String?,
            slots: String?,
            result: HashMap<String?, String?>?
        ) {
            Logger2.log(logTag, "onDuerSkill")
        }
    }

    // ==================== 录音事件接口 ====================
    interface RecordListener {
        fun onStart()
        /**
         * Receives the placeholder passed earlier to onSend together with its final version.
         */
        fun onReplace(original: AgentMessage, updated: AgentMessage)
        fun onCancel()
        fun onSend(msg: AgentMessage)
        /**
         * True while the finger is outside the button, meaning release will cancel.
         */
        fun onCancelStateChanged(isCanceling: Boolean)
    }

    // ==================== 权限 & 状态门控 ====================
    interface PermissionGate {
        /**
         * Checked on engage and on short taps; requestPermission is called instead of recording
         * when this returns false.
         */
        fun isGranted(): Boolean
        fun requestPermission()
    }

    interface StateGate {
        /**
         * When this returns false on engage, onDenied is called and recording does not start.
         */
        fun isAllowed(): Boolean
        fun onDenied()
    }
}
