/*
 * A call-status bar that inflates a status label, an animated icon, a mute button and a hang-up
 * button, and changes icon, label and mute-button look for each CallStatus. The label's text is
 * the only stored state: setStatus writes a displayName into it, and the mute click handler reads
 * it back to pick the next status. Callers set states through setStatus and receive mute toggles
 * and hang-up taps through the listener given to setListener.
 */
package com.velreren.video.child.nphone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.R
import com.velreren.video.child.view.WebPAnimImageView

class CallStatusViewNPhone @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val statusText: TextView
    private val animIcon: WebPAnimImageView
    private val muteButton: ImageView
    private val hangUpButton: ImageView
    /**
     * Null until setListener is called; clicks before that still change the shown status but
     * report nothing.
     */
    private var listener: CallStatusListener? = null

    /**
     * displayName is both shown and compared against the label text, so two entries must not share
     * one.
     */
    enum class CallStatus(val displayName: String) {
        ANSWERING("接听中"),
        TALKING("说话中"),
        LISTENING("倾听中"),
        MUTED("你已静音")
    }

    interface CallStatusListener {
        fun onMuteChanged(isMuted: Boolean)
        fun onHangUp()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_call_status, this, true)
        statusText = view.findViewById(R.id.status_text)
        animIcon = view.findViewById(R.id.anim_icon)
        muteButton = view.findViewById(R.id.btn_mute)
        hangUpButton = view.findViewById(R.id.btn_hangup)
        setListeners()
    }

    private fun setListeners() {
        // setStatus(ANSWERING) disables this button, so the ANSWERING branch below is reached only
        // while the button is enabled.
        muteButton.setOnClickListener {
            val currentStatus = statusText.text
            when (currentStatus) {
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
                    setStatus(CallStatus.TALKING)
                }
            }
        }
        hangUpButton.setOnClickListener {
            listener?.onHangUp()
        }
    }

    fun setListener(listener: CallStatusListener) {
        this.listener = listener
    }

    fun setStatus(status: CallStatus) {
        // Read before the label is overwritten, so the TALKING/LISTENING branch can tell whether
        // the audio animation is already running.
        val previousStatus = statusText.text.toString()
        statusText.text = status.displayName
        when (status) {
            CallStatus.ANSWERING -> {
                animIcon.loadResource(R.drawable.icon_call)
                animIcon.startAnimation()
                muteButton.setBackgroundResource(R.drawable.ic_mute_on)
                muteButton.isEnabled = false
            }
            CallStatus.TALKING, CallStatus.LISTENING -> {
                // Going from TALKING to LISTENING or back keeps the running animation; coming from
                // ANSWERING, MUTED or an empty label loads and starts the audio one.
                if (previousStatus != CallStatus.TALKING.displayName && previousStatus != CallStatus.LISTENING.displayName) {
                    animIcon.loadResource(R.drawable.icon_audio)
                    animIcon.startAnimation()
                }
                muteButton.setBackgroundResource(R.drawable.ic_mute_on)
                muteButton.isEnabled = true
            }
            CallStatus.MUTED -> {
                // Paused before the static mute image loads; the next TALKING status reloads and
                // restarts the audio animation.
                animIcon.pauseAnimation()
                animIcon.loadResource(R.drawable.ic_mute_off2)
                muteButton.setBackgroundResource(R.drawable.ic_mute_off)
                muteButton.isEnabled = true
            }
        }
    }
}
