/*
 * Drives a home-screen microphone button that starts and stops voice search through a shared
 * recognizer, widening or collapsing a VoiceInputLayout strip as it goes. attachActivity wires
 * everything up: it registers for bus events, shows or hides the button from a global switch,
 * observes four LiveData flags of a VoiceViewModel, and registers this view as the recognizer's
 * callback. Clicks check the RECORD_AUDIO permission before expanding the strip and starting
 * recognition. Recognizer callbacks then swap the still and animated button images and push status
 * text into the strip. Collapsing stops recognition only once the width animation ends.
 */
package com.velreren.video.child.voice.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.velreren.video.child.MainActivity
import com.velreren.video.child.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.utils.EventBusHelper
import com.velreren.video.child.utils.EventMessage
import com.velreren.video.child.utils.PermissionUtils
import com.velreren.video.child.voice.VoiceLayoutHelper
import com.velreren.video.child.voice.VoiceManager
import com.velreren.video.child.voice.viewmodel.VoiceViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.common.PermissionDialogHelper
import org.teldetix.video.cartoon.voice.CartoonPlayerState
import org.teldetix.video.cartoon.voice.VoiceRecognizer
import org.teldetix.video.cartoon.ui.callback.VoiceCallback

/**
 * Acts as both the recognizer's VoiceCallback and the click listener for the button frame, so all
 * recognizer state changes end up in the overrides below.
 */
class HomeSearchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), VoiceCallback, View.OnClickListener {
    var model: VoiceViewModel? = null
    /**
     * Must be assigned before attachActivity, because applyVoiceSwitch sends a pingback with it at
     * once; reading it earlier throws an UninitializedPropertyAccessException.
     */
    lateinit var mBabelStatics: BabelStatics

    var mActivity: Activity? = null
    val mContext: Context = context
    private val voiceRecognizer: VoiceRecognizer
    private var guideAnimator: AnimatorSet? = null
    private var widthAnimator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_search_voice, this, true)
        // The recognizer is fetched once at construction and kept for the view's life, so every
        // start, stop and reset below acts on that one instance.
        voiceRecognizer = CartoonPlayerState.getRecognizer(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: EventMessage<*>) {
        when (eventMessage.eventId()) {
            // On this event the switch is applied again, which re-positions the view, reloads both
            // images, re-sets the click listener and sends another block-show pingback.
            4226 -> {
                applyVoiceSwitch()
            }
        }
    }

    /**
     * Call once per activity; each call registers with the bus again and adds this view as a
     * recognizer callback again.
     */
    fun attachActivity(activity: Activity) {
        mActivity = activity
        EventBusHelper.register(this)
        applyVoiceSwitch()
        observeModel()
        voiceRecognizer.addCallback(this)
    }

    /**
     * The model is created only when the context is a MainActivity; otherwise it stays null, and
     * onClick's guide update is skipped through the safe call.
     */
    private fun observeModel() {
        if (mContext is MainActivity) {
            model = ViewModelProvider(mContext as ViewModelStoreOwner, ViewModelProvider.NewInstanceFactory())[VoiceViewModel::class.java]
            // The observers are tied to the activity's lifecycle, so they stop receiving values
            // when it is destroyed.
            model?.run {
                /* 语音识别空闲时关闭 */
                recognitionEnabled().observe(mContext as LifecycleOwner) { if (!it) stopRecognition() }
                /* 是否正在听 */
                listeningActive().observe(mContext as LifecycleOwner) { if (it) startListening() else stopListening() }
                /* 是否展示手动引导动画 */
                guideVisible().observe(mContext as LifecycleOwner) { guidance ->
                    if (guidance) {
                        // Each true value restarts the flicker and schedules its own 15-second
                        // auto-stop.
                        startGuideAnimation()
                    } else {
                        stopGuideAnimation()
                    }
                }
                /* 语音识别Ban点弹窗授权 */
                openRequest().observe(mContext as LifecycleOwner) { if (it) startVoiceInput() else PermissionDialogHelper.showPermissionDialog(mContext as Activity, mContext.getString(R.string.permission_record_audio_message), mBabelStatics, Manifest.permission.RECORD_AUDIO).also { _ -> VoiceManager.closeVoice(getContext() as MainActivity) } }
            }
        }
    }

    /**
     * With the switch off, the view is only hidden; listeners and images set earlier are left as
     * they are.
     */
    private fun applyVoiceSwitch() {
        if (CartoonConstants.home_voice_switch) {
            updateLayoutPosition()
            visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.voice_deer_img_layout).setOnClickListener(this)
            findViewById<FrescoImageView>(R.id.iv_big_still).loadLocalImage(R.drawable.android_deer_big_still)
            findViewById<FrescoImageView>(R.id.iv_big_anim).loadLocalImage(R.drawable.android_deer_big_anim)
            showStillImage()
            PingbackSender.sendBlockShow(mBabelStatics, "dhw_home_microphone")
        } else {
            visibility = View.GONE
        }
    }

    fun unregisterEvents() {
        EventBusHelper.unregister(this)
    }

    /**
     * Both coordinates come from VoiceLayoutHelper; the cast requires the view's context to be a
     * MainActivity.
     */
    private fun updateLayoutPosition() {
        y = VoiceLayoutHelper.layoutY().toFloat()
        x = VoiceLayoutHelper.layoutX(mContext as MainActivity).toFloat()
    }

    override fun onClick(v: View?) {
        // Clicks are ignored while the strip is still widening or narrowing, so an expand and a
        // collapse never run over each other.
        if (widthAnimator?.isRunning == true) return
        model?.guideVisible()?.o(false) // 开始语音点击后关闭手动引导
        PingbackSender.sendClick(PingbackSender.buildClick(mBabelStatics, "dhw_home_microphone", "dhw_home_microphone"))
        // The toggle follows the recognizer's own running state, not this view's visibility.
        if (!voiceRecognizer.isRunning()) {
            startVoiceInput()
        } else {
            closeVoiceInput()
        }
    }

    /**
     * Idle returns the button to the still image and hides the strip; hiding also ends the strip's
     * dot loop.
     */
    override fun onVoiceIdle() {
        showStillImage()
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).hideInput()
    }

    override fun onVoiceActive() {
        showAnimImage()
    }

    override fun onVoiceStart() {
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).showListening()
    }

    /**
     * The result goes to MainActivity first, for the search; the strip then only starts its icon
     * animation, because showRecognizing ignores the text.
     */
    override fun onVoiceResult(result: String?) {
        if (context is MainActivity)
            (context as MainActivity).onVoiceSearchResult(result)
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).showRecognizing(result)
    }

    override fun showPartialText(tts: String) {
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).setSearchText(tts)
    }

    override fun showTtsSpeech(tts: String) {
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).setTtsText(tts)
    }

    override fun onVoiceEnd() {}

    override fun showVoiceError(tts: String?) {
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).setRecognizedText(tts)
    }

    /**
     * The animator is inflated once and reused. Every call posts its own delayed stop, and none
     * are removed, so a stop posted by an earlier call still fires after a later restart.
     */
    private fun startGuideAnimation() {
        if (guideAnimator == null) {
            val animator = AnimatorInflater.loadAnimator(context, R.animator.guide_flicker_animator)
            guideAnimator = animator as AnimatorSet
        }
        guideAnimator?.apply {
            setTarget(findViewById<ImageView>(R.id.home_voice_search_guide))
            start()
            findViewById<ImageView>(R.id.home_voice_search_guide).visibility = View.VISIBLE
            postDelayed({
                stopGuideAnimation()
            }, 15_000)
        }
    }

    private fun stopGuideAnimation() {
        guideAnimator?.cancel()
        findViewById<ImageView>(R.id.home_voice_search_guide).visibility = View.GONE
    }

    fun stopRecognition() {
        voiceRecognizer.stopRecognize()
    }

    fun startListening() {
        voiceRecognizer.startListen()
    }

    fun stopListening() {
        stopRecognition()
        voiceRecognizer.reset()
    }

    /**
     * prepareVoice runs before the permission check, even when mActivity is null. A check result
     * of 0 shows the permission dialog and closes voice, 2 requests the permission with request
     * code 512, and any other value expands the strip and starts recognition.
     */
    private fun startVoiceInput() {
        VoiceManager.prepareVoice()
        mActivity?.run {
            when (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                0 -> {
                    if (getContext() is MainActivity) {
                        PermissionDialogHelper.showPermissionDialog(mContext as Activity, mContext.getString(R.string.permission_record_audio_message), mBabelStatics, Manifest.permission.RECORD_AUDIO)
                        VoiceManager.closeVoice(getContext() as MainActivity)
                    }
                }
                2 -> {
                    PermissionUtils.requestPermission(this, Manifest.permission.RECORD_AUDIO, 512)
                }
                else -> {
                    PingbackSender.sendBlockShow(mBabelStatics, "dhw_home_microphone_input")
                    animateWidth(true)
                    startRecognition()
                }
            }
        }
    }

    private fun startRecognition() {
        findViewById<VoiceInputLayout>(R.id.voice_input_layout).showInput()
        voiceRecognizer.startRecognize(this)
    }

    /**
     * Recognition is not stopped here; WidthAnimListener stops it when the collapse finishes.
     */
    private fun closeVoiceInput() {
        if (context is MainActivity)
            VoiceManager.closeVoice(getContext() as MainActivity)
        animateWidth(false)
    }

    /**
     * Expanding animates from 0 to the dimension's pixel size; collapsing animates from the
     * strip's current width to 0, over 500 ms. For example, a 660 px dimension gives widths from 0
     * up to 660, after which the listener sets WRAP_CONTENT.
     */
    private fun animateWidth(expand: Boolean) {
        widthAnimator =
            if (expand) ValueAnimator.ofInt(
                0,
                context.resources.getDimensionPixelOffset(com.iqiyi.video.upload.R.dimen.dimen_220dp)
            ) else ValueAnimator.ofInt(
                findViewById<VoiceInputLayout>(R.id.voice_input_layout).width, 0
            )
        widthAnimator?.addListener(WidthAnimListener(expand, this))
        widthAnimator?.addUpdateListener {
            findViewById<VoiceInputLayout>(R.id.voice_input_layout)
                .layoutParams.width = it.animatedValue as Int
            // Reassigning the same params object through the setter requests a new layout, so each
            // width step is drawn.
            findViewById<VoiceInputLayout>(R.id.voice_input_layout)
                .layoutParams = findViewById<VoiceInputLayout>(R.id.voice_input_layout)
                .layoutParams
        }
        widthAnimator?.duration = 500
        widthAnimator?.start()
    }

    private fun showStillImage() {
        findViewById<FrescoImageView>(R.id.iv_big_anim).visibility = View.GONE
        findViewById<FrescoImageView>(R.id.iv_big_still).visibility = View.VISIBLE
    }

    private fun showAnimImage() {
        findViewById<FrescoImageView>(R.id.iv_big_anim).visibility = View.VISIBLE
        findViewById<FrescoImageView>(R.id.iv_big_still).visibility = View.GONE
    }

    /**
     * The layoutParams parameter is the owning HomeSearchLayout, used to reach the strip and to
     * stop recognition.
     */
    class WidthAnimListener(private val expand: Boolean, private val layoutParams: HomeSearchLayout) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        /**
         * The end handler does not run on cancel, because onAnimationCancel is empty, so a
         * cancelled collapse leaves recognition running.
         */
        override fun onAnimationEnd(animation: Animator) {
            if (expand)
                layoutParams.findViewById<VoiceInputLayout>(R.id.voice_input_layout)
                    .layoutParams.width = LayoutParams.WRAP_CONTENT
            else layoutParams.stopRecognition()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }
}
