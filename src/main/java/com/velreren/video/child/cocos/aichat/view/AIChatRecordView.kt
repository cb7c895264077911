/*
 * Implements press-and-hold voice recording. Touch down checks login and the ASR handler state
 * before starting the RecordPresenter, and touch up or cancel stops it. The presenter calls back
 * through SuccessCallback to enlarge or shrink the button, show status hints, drive the volume
 * ring, and deliver recognized speech. That speech is wrapped as a TrackItem and handed to the
 * AudioPanelView listener. Two rings are drawn: the outer one is a fixed full circle, and the
 * inner one sweeps with volume while recording.
 */
package com.velreren.video.child.cocos.aichat.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import app.chat.ui.AudioPanelView
import app.chat.ui.SuccessCallback
import app.playback2.ProgressListener
import app.playback2.TrackItem
import app.pingback3.PingbackHelper
import app.ui.binding.RecordPanelBinding
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.ToastUtils
import app.voice2.AudioPathManager
import app.voice2.VoiceCallbackRegistry
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext
import recorder.RecordPresenter
import session.ChatSession

class AIChatRecordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : 
    RelativeLayout(context, attrs), SuccessCallback {
    private val binding = RecordPanelBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this
    )

    /**
     * Created lazily with this view as its callback target; isRecording() and release() create it
     * if no recording has happened yet.
     */
    private val presenterLazy = lazy { RecordPresenter(this) }
    private val presenter: RecordPresenter get() = presenterLazy.value

    /**
     * 统计数据对象
     */
    private var statistics: BabelStatics? = null
    /**
     * Receives cancelIntroTimeout on every press and sendUserMessage after each recognized
     * utterance.
     */
    private var listener: AudioPanelView? = null
    private var asrHandler: ProgressListener? = null

    init {
        // 录音按钮的触摸监听
        binding.iconImage.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startRecording()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopRecording()
            }
            // Consuming every event keeps this view receiving the up or cancel that matches each
            // down.
            true
        }
        binding.innerRing.setStrokeAndColor(resources.getDimension(R.dimen.ai_chat_ring_stroke_width), Color.parseColor("#00d059"))
        // 外环:透明灰色静止圈(满圈)
        binding.outerRing.apply {
            // 360 is a full sweep, the same scale setVolumeLevel uses.
            setProgress(360f)
            setStrokeAndColor(resources.getDimension(R.dimen.ai_chat_ring_stroke_width), Color.parseColor("#12000000"))
            setDrawMode(2)
        }

    }

    fun isRecording(): Boolean = presenter.isRecording()

    fun release() {
        presenter.release()
    }

    fun setStatistics(statistics: BabelStatics?) {
        this.statistics = statistics
    }

    fun setListener(listener: AudioPanelView?) {
        this.listener = listener
    }

    fun setAsrHandler(asrHandler: ProgressListener?) {
        this.asrHandler = asrHandler
    }

    private fun startRecording() {
        // The intro is cancelled on any press, even when the press then goes to login instead of
        // recording.
        listener?.cancelIntroTimeout()

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statistics,
                "chat",
                "chat_microphone"
            )
        )
        // Without login, the login flow is launched and no recording starts; the user has to press
        // again afterwards.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(
                context,
                PingbackHelper.cloneWithPageAndBlock(
                    statistics,
                    "chat",
                    "chat_microphone"
                )
            )
            return
        }

        // Recording needs a handler and API level M or higher; otherwise the press only cancels
        // the intro and logs the event.
        val asr = asrHandler ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        // Only value 1 starts the presenter. Values 2 and 0 are written back to the handler and no
        // recording starts, and any other value does nothing.
        when (asr.getProgress()) {
            2 -> {
                asr.setProgress(2)
                return
            }

            0 -> {
                asr.setProgress(0)
            }

            1 -> presenter.start()
        }
    }

    private fun stopRecording() {
        // stop() runs on every up or cancel, including presses where start() was never reached.
        presenter.stop()
    }

    override fun enlargeRecordButton() {
        binding.innerRing.apply {
            // Resetting to 0 makes the inner ring start empty before volume updates arrive.
            setProgress(0f) // 强制覆盖
            setDrawMode(2)

            visibility = VISIBLE
        }
        binding.outerRing.visibility = VISIBLE

        // 切换到麦克风图标
        binding.iconImage.loadImageResource(R.drawable.ai_chat_sound_ic)

        // Scales the whole panel by 1.4 around its pivot, which is the view centre unless set
        // otherwise; shrinkRecordButton restores 1.0.
        scaleX = 1.4f
        scaleY = 1.4f
    }

    override fun shrinkRecordButton() {
        // 重置状态
        binding.innerRing.apply {
            setProgress(0f)
            visibility = GONE
        }
        binding.outerRing.visibility = GONE

        // 切回语音气泡图标
        binding.iconImage.loadImageResource(R.drawable.ai_chat_record_ic)

        scaleX = 1.0f
        scaleY = 1.0f
    }

    override fun showStatusHint(status: Int) {
        // 获取刘海高度
        val cutoutHeight = ImmersionHelper.getNotchHeightValue().let { if (it == -1) 0 else it }

        when (status) {
            0 -> {
                ToastUtils.showLongOffset(
                    AppContext.get().resources.getString(R.string.ai_chat_hint_recording),
                    (ScreenUtils.getInstance().landWidth
                            - AppContext.get().resources.getDimensionPixelOffset(R.dimen.dp_84)
                            - cutoutHeight) / 2,
                    0,
                    AppContext.get().resources.getDimensionPixelSize(R.dimen.sp_13)
                )

                // The close flag selects which of two ids is registered for this status; the same
                // pattern repeats for status 1.
                if (CartoonConstants.HOME_AI_CHAT_CLOSE) {
                    VoiceCallbackRegistry.register(2131755021, null)
                } else {
                    VoiceCallbackRegistry.register(2131755020, null)
                }
            }
            1 -> {
                ToastUtils.showLongOffset(
                    AppContext.get().resources.getString(R.string.ai_chat_hint_speaking),
                    (ScreenUtils.getInstance().landWidth
                            - AppContext.get().resources.getDimensionPixelOffset(R.dimen.dp_84)
                            - cutoutHeight) / 2,
                    0,
                    AppContext.get().resources.getDimensionPixelSize(R.dimen.sp_13)
                )

                if (CartoonConstants.HOME_AI_CHAT_CLOSE) {
                    VoiceCallbackRegistry.register(2131755019, null)
                } else {
                    VoiceCallbackRegistry.register(2131755018, null)
                }
            }
            else -> {
                // Any status other than 0 or 1 shows the record hint and registers nothing.
                ToastUtils.showLongOffset(
                    AppContext.get().resources.getString(R.string.ai_chat_hint_record),
                    (ScreenUtils.getInstance().landWidth
                            - AppContext.get().resources.getDimensionPixelOffset(R.dimen.dp_84)
                            - cutoutHeight) / 2,
                    0,
                    AppContext.get().resources.getDimensionPixelSize(R.dimen.sp_13)
                )
            }
        }
    }

    override fun setVolumeLevel(volumePercent: Float) {
        // progress 范围 [0, 360]，表示能量环的扫过角度，不是百分比
        binding.innerRing.setProgress(volumePercent * 360f)
    }

    override fun onSpeechResult(txt: String, duration: Double) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statistics,
                "chat",
                "chat_asrsuccess"
            )
        )

        // The message carries the current temporary audio path, the recognized text and the
        // session id. Duration is truncated by toInt(), so 3.8 becomes 3.
        listener?.sendUserMessage(
            TrackItem(
                AudioPathManager.getInstance().currentTempPath(),
                txt,
                ChatSession.getInstance().getId().toString(),
                false,
                0,
                duration.toInt(),
                false,
                0
            )
        )
    }
}
