/*
 * Builds a portrait-mode player control overlay, attaches it to the given parent during
 * construction, and forwards taps and seek-bar drags to a ControlListener. All button taps go
 * through one shared throttle, which reports user interaction before running the action. Seek-bar
 * callbacks skip the throttle. Window insets are applied through EdgePadding so the bars never
 * lose their layout padding. Callers push state in through the setter and update methods, and call
 * release to detach the listeners and remove the view.
 */
package org.teldetix.video.portrait.dependencies.uimgr.experimentd

import android.app.Activity
import android.os.Build
import android.os.SystemClock
import android.view.DisplayCutout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.player.util.PlayerSettingsUtils
import com.velreren.video.child.R
import app.resources7.ResourceIdTable
import app.resources7.ResourceIds

class PortraitControlPanel(
    private val activity: Activity,
    private val parent: ViewGroup,
    private val listener: ControlListener
) {
    /**
     * Inflated without a parent, so the view is not attached yet; init adds it to parent.
     */
    private val rootView = View.inflate(activity, R.layout.portrait_control_panel, null as ViewGroup?)
    private val backButton: View = rootView.findViewById(R.id.backButton)
    private val lockButton: ImageView = rootView.findViewById(R.id.lockButton)
    private val playPauseButton: ImageView = rootView.findViewById(R.id.playPauseButton)
    private val nextButton: View = rootView.findViewById(R.id.nextButton)
    private val titleText: TextView = rootView.findViewById(R.id.titleText)
    private val mainInfoText: TextView = rootView.findViewById(R.id.rateText)
    private val infoIcon: ImageView = rootView.findViewById(R.id.rateIcon)
    private val episodeButton: View = rootView.findViewById(R.id.episodeButton)
    private val seekProgressBar: SeekBar = rootView.findViewById(R.id.seekBar)
    private val playedTimeText: TextView = rootView.findViewById(R.id.playedTimeText)
    private val durationText: TextView = rootView.findViewById(R.id.durationText)

    /**
     * Elapsed-realtime timestamp of the last accepted tap, shared by every button. Starting at
     * zero lets the first tap through once the device has been up longer than the throttle window.
     */
    private var lastActionTime = 0L
    /**
     * Progress captured when a drag starts. Every change during that drag is compared against this
     * value, not against the previous change.
     */
    private var seekProgress = 0

    init {
        // The two -1 values are MATCH_PARENT for width and height.
        parent.addView(rootView, -1, -1)

        backButton.setOnClickListener { throttledInvoke { listener.onBack() } }
        lockButton.setOnClickListener { throttledInvoke { listener.onLock() } }
        playPauseButton.setOnClickListener { throttledInvoke { listener.onPlayPause() } }
        nextButton.setOnClickListener { throttledInvoke { listener.onNext() } }
        // Inside throttledInvoke, it still refers to the clicked view from the outer click lambda,
        // so the tapped view is what reaches onViewTap.
        mainInfoText.setOnClickListener {
            throttledInvoke {
                listener.onViewTap(it)
            }
        }
        infoIcon.setOnClickListener {
            throttledInvoke {
                listener.onViewTap(it)
            }
        }
        episodeButton.setOnClickListener { throttledInvoke { listener.onEpisode() } }

        seekProgressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made in code, such as by updateProgress, are ignored here so they do not
                // reach the listener as seeks.
                if (!fromUser) return
                playedTimeText.text = formatTime(progress.toLong())
                // For example, a drag that started at 5000 and is now at 4000 gives -1. An
                // unchanged value also gives -1.
                val direction = if (seekProgress < progress) 1 else -1
                listener.onSeekProgress(progress, direction)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                seekProgress = seekBar.progress
                listener.onSeekStart()
                listener.onUserInteraction()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onSeekStop(seekBar.progress)
                listener.onUserInteraction()
            }
        })

        setupInsets()
    }

    // Keeps the top and bottom bars and the lock button clear of system bars and display cutouts.
    private fun setupInsets() {
        val topView = rootView.findViewById<View>(R.id.topBar)
        val bottomView = rootView.findViewById<View>(R.id.bottomBar)
        // Layout padding is captured once, before any insets are applied, so repeated inset passes
        // use the same minimum instead of growing.
        val topConfig = EdgePadding.fromView(topView)
        val bottomConfig = EdgePadding.fromView(bottomView)
        val lockButtonParams = lockButton.layoutParams
        val lockMarginLp = lockButtonParams as? ViewGroup.MarginLayoutParams
        // The lock button's start margin is captured the same way. It is zero when its params
        // carry no margins.
        val originalLockMargin = lockMarginLp?.marginStart ?: 0
        rootView.setOnApplyWindowInsetsListener { view, insets ->
            var left = insets.systemWindowInsetLeft
            // Top padding comes only from a display cutout. The system window's top inset is left
            // out.
            var top = 0
            var right = insets.systemWindowInsetRight
            var bottom = insets.systemWindowInsetBottom
            // Cutout safe insets exist from API 28. On each side, the larger of the system bar
            // inset and the cutout inset wins.
            if (Build.VERSION.SDK_INT >= 28) {
                val cutout: DisplayCutout? = insets.displayCutout
                if (cutout != null) {
                    left = Math.max(left, cutout.safeInsetLeft)
                    top = cutout.safeInsetTop
                    right = Math.max(right, cutout.safeInsetRight)
                    bottom = Math.max(bottom, cutout.safeInsetBottom)
                }
            }
            // Root padding is cleared so that insets are applied only to the bars and the lock
            // button.
            view.setPadding(0, 0, 0, 0)
            // Left and right insets are passed as start and end, which setPaddingRelative maps by
            // layout direction.
            topConfig.setPadding(topView, left, top, right)
            // The bottom bar takes start, end and bottom insets, and its top keeps its layout
            // value.
            bottomConfig.setPadding(bottomView, left, inEnd = right, inBottom = bottom)
            val lp = lockButton.layoutParams as? ViewGroup.MarginLayoutParams
            if (lp != null) {
                lp.marginStart = Math.max(originalLockMargin, left)
                lockButton.layoutParams = lp
            }
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Forces a first inset pass instead of waiting for the next window change.
        rootView.requestApplyInsets()
    }

    interface ControlListener {
        fun onUserInteraction()
        fun onBack()
        fun onLock()
        fun onPlayPause()
        fun onNext()
        fun onEpisode()
        fun onSeekStart()
        fun onSeekStop(progress: Int)
        fun onSeekProgress(progress: Int, direction: Int)
        fun onViewTap(view: View)
    }

    fun release() {
        seekProgressBar.setOnSeekBarChangeListener(null)
        rootView.setOnApplyWindowInsetsListener(null)
        parent.removeView(rootView)
    }

    fun setVisible(visible: Boolean) {
        rootView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPlayIcon(isPlaying: Boolean) {
        lockButton.setImageResource(if (isPlaying) R.drawable.lockButtonActive else R.drawable.lockButtonInactive)
    }

    fun setNextVisible(visible: Boolean) {
        nextButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLocked(locked: Boolean) {
        playPauseButton.isSelected = !locked
    }

    fun updateProgress(current: Long, total: Long) {
        val totalValue = total.coerceAtLeast(0L)
        // SeekBar holds Int, so Long values are clamped. A negative total becomes 0, and current
        // is forced into 0..total. A current past total fills the bar, while playedTimeText still
        // shows the raw current.
        seekProgressBar.max = totalValue.coerceAtMost(2147483647L).toInt()
        seekProgressBar.progress = current.coerceIn(0L, totalValue).coerceAtMost(2147483647L).toInt()
        playedTimeText.text = formatTime(current)
        durationText.text = formatTime(total)
    }

    fun updateStatus(rate: Int?, is4K: Boolean, isSubinfoshowing: Boolean) {
        // Icons are checked in order. With rate 2048, is4K false and sub-info true, the result is
        // the plain 2048 badge. Any case that matches none falls back to text.
        val iconId = when {
            rate == 2048 && is4K -> R.drawable.rate2048AltBadge
            rate == 2048 -> R.drawable.rate2048Badge
            isSubinfoshowing -> R.drawable.subInfoBadge
            else -> null
        }
        val showText = iconId == null
        mainInfoText.visibility = if (showText) View.VISIBLE else View.GONE
        infoIcon.visibility = if (showText) View.GONE else View.VISIBLE

        if (iconId != null) {
            infoIcon.setImageResource(iconId)
        } else {
            // A null rate uses the default label. Any other rate asks PlayerSettingsUtils for its
            // string resource.
            val textId = if (rate == null) {
                ResourceIdTable.rateLabelDefault
            } else {
                PlayerSettingsUtils.getRateIconResId(rate)
            }
            mainInfoText.setText(textId)
        }
    }

    fun setTitle(title: String?) {
        titleText.text = title ?: ""
    }

    // Drops taps that arrive too soon after the previous accepted one.
    private fun throttledInvoke(action: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        // For example, taps at 1000 and 1300 ms drop the second, since 300 is under 400. A tap at
        // 1450 passes, because rejected taps do not update lastActionTime.
        if (now - lastActionTime < CLICK_THROTTLE_MS) return
        lastActionTime = now
        listener.onUserInteraction()
        action()
    }

    private fun formatTime(value: Long): String {
        // Input is in milliseconds, and negative values count as zero. For example, 3725000 gives
        // 01:02:05, and 65000 gives 01:05 with the hours dropped.
        val seconds = value.coerceAtLeast(0L) / 1000L
        val hours = seconds / 3600L
        val minutes = (seconds % 3600L) / 60L
        val remaining = seconds % 60L
        return if (hours > 0L) {
            String.format("%02d:%02d:%02d", hours, minutes, remaining)
        } else {
            String.format("%02d:%02d", minutes, remaining)
        }
    }

    private companion object {
        private const val CLICK_THROTTLE_MS = 400L
    }

    // A view's own padding; applied insets never shrink it below these values.
    private data class EdgePadding(
        private val start: Int,
        private val top: Int,
        private val end: Int,
        private val bottom: Int
    ) {
        /**
         * Each side gets the larger of the stored padding and the given inset. Sides left at their
         * default of zero keep their stored value.
         */
        fun setPadding(view: View, inStart: Int = 0, inTop: Int = 0, inEnd: Int = 0, inBottom: Int = 0) {
            view.setPaddingRelative(
                Math.max(start, inStart),
                Math.max(top, inTop),
                Math.max(end, inEnd),
                Math.max(bottom, inBottom)
            )
        }

        companion object {
            fun fromView(view: View): EdgePadding {
                return EdgePadding(
                    view.paddingStart,
                    view.paddingTop,
                    view.paddingEnd,
                    view.paddingBottom
                )
            }
        }
    }
}
