/*
 * Shows the state of a voice call as a status label, an animated icon and mute and hang-up
 * buttons, and reports button taps to one listener. The current state is not kept in a field: the
 * label's text is the state, and the mute click handler reads it back to pick the next state.
 * setStatus rewrites the label first, then switches the icon animation and the mute button's look
 * and enabled flag. applyButtonSizes is a separate call that resizes the buttons and label from
 * dimension resources.
 */
package com.velreren.video.child.agent.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.view.WebPAnimImageView
import app.globals.AppContext

class CallStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    // 通话状态枚举
    enum class CallStatus(val displayName: String) {
        ANSWERING("接听中"),
        TALKING("说话中"),
        LISTENING("倾听中"),
        MUTED("你已静音")
    }

    // UI组件
    private val statusText: TextView
    private val animIcon: WebPAnimImageView
    private val muteButton: ImageView
    private val hangupButton: ImageView

    // 回调接口
    interface CallStatusListener {
        fun onMuteChanged(isMuted: Boolean)
        fun onEndCall()
    }
    /**
     * Only one listener is kept, and each setListener call replaces it. Until one is set, taps
     * still change the view but notify no one.
     */
    private var listener: CallStatusListener? = null

    init {
        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.view_call_status, this, true)

        // 初始化组件
        statusText = findViewById(R.id.call_status_text)
        animIcon = findViewById(R.id.call_anim_icon)
        muteButton = findViewById(R.id.call_mute_btn)
        hangupButton = findViewById(R.id.call_hangup_btn)

        // 绑定点击事件
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // 静音切换
        muteButton.setOnClickListener {
            // This compares the label text to each state's displayName. Changing a displayName or
            // setting the label text elsewhere changes which branch runs.
            when (statusText.text) {
                CallStatus.ANSWERING.displayName -> {
                    setStatus(CallStatus.MUTED)
                    listener?.onMuteChanged(true)
                }
                CallStatus.TALKING.displayName, CallStatus.LISTENING.displayName -> {
                    setStatus(CallStatus.MUTED)
                    listener?.onMuteChanged(true)
                }
                CallStatus.MUTED.displayName -> {
                    setStatus(CallStatus.TALKING)
                    listener?.onMuteChanged(false)
                }
                else -> {
                    // This runs when the label matches no state, for example the layout's initial
                    // text. It moves to TALKING without calling onMuteChanged.
                    setStatus(CallStatus.TALKING)
                }
            }
        }

        // 挂断通话
        hangupButton.setOnClickListener {
            listener?.onEndCall()
        }
    }

    // 尺寸适配
    fun applyButtonSizes() {
        // 麦克风按钮尺寸适配
        val muteParams = muteButton.layoutParams
        // Both buttons get the same width and height from call_button_size.
        muteParams.width = context.resources.getDimensionPixelSize(R.dimen.call_button_size)
        muteParams.height = context.resources.getDimensionPixelSize(R.dimen.call_button_size)
        muteButton.layoutParams = muteParams

        // 挂断按钮尺寸适配
        val hangupParams = hangupButton.layoutParams
        hangupParams.width = context.resources.getDimensionPixelSize(R.dimen.call_button_size)
        hangupParams.height = context.resources.getDimensionPixelSize(R.dimen.call_button_size)
        hangupButton.layoutParams = hangupParams

        // 边距适配
        (hangupButton.layoutParams as? MarginLayoutParams)?.apply {
            // The same dimension sets the hang-up button's end margin and the mute button's left
            // margin. This applies only when the parameters are MarginLayoutParams.
            marginEnd = context.resources.getDimensionPixelSize(R.dimen.call_mute_margin_end)
            hangupButton.layoutParams = this
        }
        (muteButton.layoutParams as? MarginLayoutParams)?.apply {
            leftMargin = context.resources.getDimensionPixelSize(R.dimen.call_mute_margin_end)
            muteButton.layoutParams = this
        }

        // 文字尺寸适配
        statusText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            AppContext.getContext().resources.getDimension(R.dimen.sp_15)
        )
    }

    // 设置事件监听
    fun setListener(listener: CallStatusListener) {
        this.listener = listener
    }

    // 设置当前状态
    fun setStatus(status: CallStatus) {
        // The old text is read before it is overwritten. Only this lets the TALKING/LISTENING
        // branch tell whether the state really changed.
        val currentText=statusText.text.toString()
        statusText.text = status.displayName

        when (status) {
            CallStatus.ANSWERING -> {
                // 接听中：显示动画，禁用静音
                animIcon.loadResource(R.drawable.ic_cxl_call_answer)
                animIcon.startAnimation()
                muteButton.setBackgroundResource(R.drawable.icon_call_mute)
                muteButton.isEnabled = false
            }
            CallStatus.TALKING, CallStatus.LISTENING -> {
                // 说话/倾听中：动画启用，静音按钮可用
                if (currentText!= CallStatus.TALKING.displayName&& currentText!= CallStatus.LISTENING.displayName){
                    animIcon.loadResource(R.drawable.ic_cxl_voice_input)
                    animIcon.startAnimation()
                }
                muteButton.setBackgroundResource(R.drawable.icon_call_mute)
                muteButton.isEnabled = true
            }
            CallStatus.MUTED -> {
                // 静音：动画暂停，麦克风按钮可用
                animIcon.pauseAnimation()
                animIcon.loadResource(R.drawable.ic_cxl_mute)
                muteButton.setBackgroundResource(R.drawable.icon_call_mute_s)
                muteButton.isEnabled = true
            }
        }
    }
}
