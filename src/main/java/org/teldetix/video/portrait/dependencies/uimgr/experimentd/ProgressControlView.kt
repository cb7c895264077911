/*
 * Inflates a playback control bar into the given parent and turns its buttons and seek bar into
 * calls on a ProgressControlListener. Button clicks pass through one shared 400 ms throttle, and
 * each accepted click reports a user interaction before its action runs. Seek-bar drags report a
 * start, each user-made change with a direction, and an end. The owner pushes state in through
 * updateProgress, setPlaying, setVisible and setExtraButtonVisible, and calls release to clear the
 * seek listener and detach the view.
 */
package org.teldetix.video.portrait.dependencies.uimgr.experimentd

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.velreren.video.child.player.PipCapability
import app.resources7.ResourceIds
import com.velreren.video.child.R

/** Handles progress control and buttons. */
class ProgressControlView(
    activity: Activity,
    private val parent: ViewGroup,
    private val listener: ProgressControlListener
) {
    private val rootView: View = View.inflate(activity, R.layout.progress_control_layout, null)
    private val extraButton: View = rootView.findViewById(R.id.extra_button)
    private val pipButton: View = rootView.findViewById(R.id.pip_button)
    private val playPauseButton: ImageView = rootView.findViewById(R.id.play_pause_button)
    private val progressBar: SeekBar = rootView.findViewById(R.id.progress_seek_bar)
    private val timeText: TextView = rootView.findViewById(R.id.progress_time_text)

    /**
     * Time of the last accepted click, shared by all three buttons, so a click on one of them also
     * blocks the others for the throttle window.
     */
    private var lastClickTime = 0L
    /**
     * Seek-bar position captured when a drag starts; every later change in that drag is compared
     * against it, not against the previous change.
     */
    private var currentProgress = 0
    /**
     * Last duration passed to updateProgress, clamped to zero or more; used as the total in the
     * text shown while dragging.
     */
    private var durationMs = 0L

    interface ProgressControlListener {
        fun onPip()
        fun onPlayPause()
        fun onFullscreen()
        fun onSeekStart()
        fun onSeekProgress(progress: Int, direction: Int)
        fun onSeekEnd(progress: Int)
        fun onUserInteraction()
    }

    companion object {
        private const val CLICK_THROTTLE_MS = 400L
    }

    init {
        parent.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pipButton.setOnClickListener { dispatchThrottled { listener.onPip() } }
        playPauseButton.setOnClickListener { dispatchThrottled { listener.onPlayPause() } }
        rootView.findViewById<View>(R.id.fullscreen_button).setOnClickListener { dispatchThrottled { listener.onFullscreen() } }
        progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Updates made by updateProgress also arrive here and are ignored, so only drags
                // reach the listener.
                if (!fromUser) return
                // Equal positions count as -1. Example: a drag that started at 3000 gives 1 at
                // 5000 and -1 at 2000.
                val direction = if (currentProgress < progress) 1 else -1
                timeText.text = "${formatTime(progress.toLong())} / ${formatTime(durationMs)}"
                listener.onSeekProgress(progress, direction)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                currentProgress = seekBar.progress
                listener.onSeekStart()
                listener.onUserInteraction()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onSeekEnd(seekBar.progress)
                listener.onUserInteraction()
            }
        })
        updatePipVisibility()
    }

    fun release() {
        progressBar.setOnSeekBarChangeListener(null)
        parent.removeView(rootView)
    }

    fun setVisible(visible: Boolean) {
        // Showing also forces the parent visible, but hiding leaves the parent as it is and only
        // removes the bar from layout.
        if (visible) {
            parent.visibility = View.VISIBLE
        }
        rootView.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    fun setPlaying(isPlaying: Boolean) {
        // The button is selected while not playing, and its drawable state decides how each state
        // looks.
        playPauseButton.isSelected = !isPlaying
    }

    fun setExtraButtonVisible(visible: Boolean) {
        extraButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateProgress(progress: Long, duration: Long) {
        durationMs = duration.coerceAtLeast(0L)
        // SeekBar takes an Int, so durations past Int.MAX_VALUE ms are capped. Progress is then
        // clamped into 0..duration, so progress 5000 with duration 3000 becomes 3000.
        progressBar.max = durationMs.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        progressBar.progress = progress.coerceIn(0L, durationMs).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        // The text uses the raw values, and formatTime shows any negative value as 00:00.
        timeText.text = "${formatTime(progress)} / ${formatTime(duration)}"
    }

    /** Ignores clicks that follow the previous accepted one too closely. */
    private fun dispatchThrottled(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // A rejected click leaves lastClickTime alone, so the 400 ms window counts from the last
        // accepted click.
        if (now - lastClickTime < CLICK_THROTTLE_MS) {
            return
        }
        lastClickTime = now
        listener.onUserInteraction()
        action()
    }

    private fun formatTime(ms: Long): String {
        // Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05".
        // 65000 ms gives "01:05", because the hour part is dropped when it is zero.
        val totalSeconds = ms.coerceAtLeast(0L) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    fun updatePipVisibility() {
        // Checked at construction and again whenever the owner calls this; only UNSUPPORTED hides
        // the button.
        val capability = PipCapability.query()
        pipButton.visibility = if (capability == PipCapability.UNSUPPORTED) View.GONE else View.VISIBLE
    }
}
