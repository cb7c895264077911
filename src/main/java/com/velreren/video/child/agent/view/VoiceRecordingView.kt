/*
 * A recording overlay with a rounded gradient background, hint text and icon, and an animated
 * image. show and hide switch visibility and start or pause the animation. setCancelHint swaps the
 * hint between send and cancel wording, but only while the overlay is shown.
 */
package com.velreren.video.child.agent.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util6.DeviceUtils2
import com.velreren.video.child.view.SemiCircleView
import com.velreren.video.child.view.WebPAnimImageView

/**
 * 语音录制覆盖视图
 * 显示录制状态和取消提示
 */
class VoiceRecordingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val semiCircle: SemiCircleView
    private val hintText: TextView
    private val hintIcon: ImageView
    private val animView: WebPAnimImageView

    /**
     * Set only by show and hide; it gates setCancelHint.
     */
    private var isRecording = false
    private var cancelHint = false
    /**
     * Both colors start transparent, so there is no visible background until setGradientColors is
     * called.
     */
    private var startColor = Color.parseColor("#00000000")
    private var endColor = Color.parseColor("#00000000")

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_voice_recording, this, true)
        semiCircle = view.findViewById(R.id.semi_circle)
        hintText = view.findViewById(R.id.tv_hint)
        hintIcon = view.findViewById(R.id.iv_hint)
        animView = view.findViewById(R.id.iv_anim)

        // 初始化背景
        updateBackground()
        visibility = View.GONE
    }

    private fun updateBackground() {
        // BOTTOM_TOP puts startColor at the bottom edge and endColor at the top.
        val drawable = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(startColor, endColor)
        )
        // 应用圆角
        drawable.cornerRadius = if (DeviceUtils2.isLargeScreen()) {
            resources.getDimension(R.dimen.px_32)
        } else {
            resources.getDimension(R.dimen.px_96)
        }
        background = drawable
    }

    private fun updateHint() {
        hintText.text = if (cancelHint) "松手取消发送" else "松手发送，上滑取消"
        if (cancelHint) {
            hintIcon.setImageResource(R.drawable.voice_edit_icon)
        } else {
            hintIcon.setImageResource(R.drawable.voice_edit_icon_10)
        }
    }

    /**
     * 设置渐变背景色
     */
    fun setGradientColors(startColorStr: String, endColorStr: String) {
        // Color.parseColor throws IllegalArgumentException on bad input. If only endColorStr is
        // invalid, startColor is already changed but the background is not redrawn.
        try {
            startColor = Color.parseColor(startColorStr)
            endColor = Color.parseColor(endColorStr)
            updateBackground()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示录制界面
     */
    fun show() {
        isRecording = true
        cancelHint = false
        visibility = View.VISIBLE
        updateHint()
        // The resource is reloaded on every show, because hide only pauses the animation.
        animView.loadResource(R.drawable.agent_playing_state)
        animView.startAnimation()
    }

    /**
     * 隐藏录制界面
     */
    fun hide() {
        isRecording = false
        cancelHint = false
        visibility = View.GONE
        animView.pauseAnimation()
    }

    /**
     * 设置取消提示状态
     */
    fun setCancelHint(isCancel: Boolean) {
        // Calls made before show or after hide are ignored.
        if (isRecording) {
            cancelHint = isCancel
            updateHint()
        }
    }
}
