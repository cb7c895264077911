/*
 * Shows a full-screen, undimmed dialog with a text label, a striped progress bar and an optional
 * close button, set up from the arguments that newInstance stores. The bar is driven two ways that
 * share one slot, the progress view's tag keyed by R.id.videoDownloadProgress: linear animators
 * (fake progress up to 0.9, or the 300 ms finish to 1) and direct setProgress calls, which cancel
 * any stored animator first. progressView is only assigned in onViewCreated, so every public
 * progress method does nothing until then. Dismissal cancels the animator and then runs the
 * optional dismiss action.
 */
package app.dialog7

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.velreren.video.child.view.FontTextView

import logging.LogHolder

import org.teldetix.video.cartoon.view.VideoDownloadStripedProgressView

import app.resources6.DrawableResourceIds
import com.velreren.video.child.R
import app.resources7.ResourceIds
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper

class VideoDownloadProgressDialog : DialogFragment() {
    /**
     * Null until onViewCreated finds the bar; all progress methods return early while it is null.
     */
    private var progressView: VideoDownloadStripedProgressView? = null
    /**
     * Run by the close button; while null, a click does nothing.
     */
    private var closeAction: Runnable? = null
    private var dismissAction: Runnable? = null

    /**
     * Returns this dialog so the call can be chained after newInstance.
     */
    fun setCloseAction(action: Runnable?): VideoDownloadProgressDialog = apply {
        closeAction = action
    }

    private fun onCloseClicked(v: View?) {
        closeAction?.run()
    }

    /**
     * Returns false without showing once the FragmentManager has saved its state, because show()
     * would then commit a transaction after state saving; returns true after show() is called.
     */
    fun showSafely(fragmentManager: FragmentManager, tag: String): Boolean {
        if (fragmentManager.isStateSaved) {
            LogHolder.log("VideoDownloadProgressDialog", "showSafely skipped: FragmentManager state already saved")
            return false
        }
        show(fragmentManager, tag)
        return true
    }

    fun setProgress(progress: Float) {
        val pv = progressView ?: return
        // 手动进度与假进度互斥：接收到真实进度时立即取消假进度动画
        (pv.getTag(R.id.videoDownloadProgress) as? ObjectAnimator)?.cancel()
        pv.setTag(R.id.videoDownloadProgress, null)

        // Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0.
        val raw = progress.coerceAtLeast(0f).coerceAtMost(1f)
        val clamped = raw
        // Progress only moves forward: if the bar is at 0.6 (for example, left there by the
        // cancelled fake animator), a report of 0.4 is ignored and 0.7 is applied.
        if (clamped >= pv.getProgress()) {
            pv.setProgress(clamped)
        }
    }

    /**
     * Starts fake progress only when no animator is stored in the tag, so a running fake or finish
     * animation is never restarted; non-positive durations and a missing view are ignored.
     */
    fun startFakeProgressIfIdle(durationMs: Long) {
        if (durationMs <= 0L) return
        val pv = progressView ?: return
        if (pv.getTag(R.id.videoDownloadProgress) is ObjectAnimator) return
        startFakeProgress(durationMs)
    }

    fun cancelAnimation() {
        val pv = progressView ?: return
        (pv.getTag(R.id.videoDownloadProgress) as? ObjectAnimator)?.cancel()
        // Clearing the tag lets startFakeProgressIfIdle start a new animator later.
        pv.setTag(R.id.videoDownloadProgress, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity, the fragment stops showing itself as a dialog and returns the
        // default dialog; otherwise it uses R.style.dialogTheme.
        val activity = activity ?: run {
            setShowsDialog(false)
            return super.onCreateDialog(savedInstanceState)
        }
        return Dialog(activity, R.style.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_video_download_progress, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set in onStart, when the dialog window exists: transparent
        // background, no dimming, centred and filling the screen, with the status bar hidden.
        dialog?.window?.let { window ->
            ImmersionHelper.hideStatusBar(window)
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setDimAmount(0f)
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
        // Outside touches never close the dialog; the close button, via closeAction, is the
        // in-dialog way out.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing is bound: progressView stays null and the inflated layout is
        // left as is.
        val args = arguments ?: return

        val textView = view.findViewById<FontTextView>(R.id.progressText)
        progressView = view.findViewById(R.id.videoDownloadProgress)
        val closeButton = view.findViewById<ImageView>(R.id.closeButton)
        val contentRoot = view.findViewById<FrameLayout>(R.id.contentRoot)
        val closeContainer = view.findViewById<RelativeLayout>(R.id.closeContainer)

        textView?.text = args.getString(ARG_TEXT).orEmpty()
        progressView?.setProgress(0f)
        // Defaults to showing the close button when the key is absent.
        val showClose = args.getBoolean(ARG_SHOW_CLOSE, true)
        closeButton?.visibility = if (showClose) View.VISIBLE else View.GONE
        closeButton?.setOnClickListener { onCloseClicked(it) }

        adjustLayoutForPad(textView, progressView, closeButton, contentRoot, closeContainer)

        // Zero, which is also the default, leaves the bar idle until setProgress or finishProgress
        // is called.
        val fakeDuration = args.getLong(ARG_FAKE_DURATION_MS, 0L)
        if (fakeDuration > 0L) {
            startFakeProgress(fakeDuration)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The animator is cancelled before the superclass handles dismissal, so it stops writing
        // to the view; dismissAction runs last and only if it is set.
        cancelAnimation()
        super.onDismiss(dialog)
        dismissAction?.run()
    }

    // Fake progress only runs up to 90%; finishProgress() animates the rest.
    private fun startFakeProgress(durationMs: Long) {
        val pv = progressView ?: return
        // Animates the view's "progress" property by name, always starting from 0 rather than the
        // current value; with 10000 ms the bar reads 0.45 after 5 s and stops at 0.9.
        val animator = ObjectAnimator.ofFloat(pv, "progress", 0f, 0.9f)
        animator.duration = durationMs
        animator.interpolator = LinearInterpolator()
        // Stored in the tag so that setProgress, cancelAnimation, startFakeProgressIfIdle and
        // finishProgress can find and cancel it.
        pv.setTag(R.id.videoDownloadProgress, animator)
        animator.start()
    }

    /**
     * Cancels any stored animator and animates from the current value to 1 over 300 ms, so from
     * 0.9 the last tenth fills in 300 ms; the new animator replaces the tag, so a later
     * setProgress cancels it too.
     */
    fun finishProgress() {
        val pv = progressView ?: return
        (pv.getTag(R.id.videoDownloadProgress) as? ObjectAnimator)?.cancel()
        val animator = ObjectAnimator.ofFloat(pv, "progress", pv.getProgress(), 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        pv.setTag(R.id.videoDownloadProgress, animator)
        animator.start()
    }

    /**
     * Only on large screens does this replace the phone layout sizes with the pad dimensions; each
     * view is skipped if it is missing or its layout params are not the expected parent type.
     */
    private fun adjustLayoutForPad(
        text: FontTextView?,
        progress: VideoDownloadStripedProgressView?,
        close: ImageView?,
        contentRoot: FrameLayout?,
        closeContainer: RelativeLayout?
    ) {
        if (!DeviceUtils2.isLargeScreen()) return
        val res = resources
        // The container gains top and end padding equal to the close offsets, and the button below
        // gets negative top and end margins of the same sizes.
        closeContainer?.setPadding(
            closeContainer.paddingLeft,
            res.getDimensionPixelSize(R.dimen.close_offset_top),
            res.getDimensionPixelSize(R.dimen.close_offset_end),
            closeContainer.paddingBottom
        )
        if (contentRoot != null) {
            val lp = contentRoot.layoutParams
            lp.width = res.getDimensionPixelSize(R.dimen.content_root_width)
            lp.height = res.getDimensionPixelSize(R.dimen.content_root_height)
            contentRoot.layoutParams = lp
        }
        (text?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            height = res.getDimensionPixelSize(R.dimen.progress_text_height)
            // The text's top margin reuses the progress_height dimension.
            topMargin = res.getDimensionPixelSize(R.dimen.progress_height)
            marginStart = res.getDimensionPixelSize(R.dimen.progress_text_horizontal_margin)
            marginEnd = res.getDimensionPixelSize(R.dimen.progress_text_horizontal_margin)
            text?.layoutParams = this
            // Uses pixel units because getDimension already returns pixels, so the size is not
            // scaled a second time.
            text?.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.progress_text_size))
        }
        (progress?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = res.getDimensionPixelSize(R.dimen.progress_width)
            height = res.getDimensionPixelSize(R.dimen.progress_height)
            topMargin = res.getDimensionPixelSize(R.dimen.progress_top_margin)
            progress?.layoutParams = this
        }
        (close?.layoutParams as? RelativeLayout.LayoutParams)?.apply {
            width = res.getDimensionPixelSize(R.dimen.close_button_size)
            height = res.getDimensionPixelSize(R.dimen.close_button_size)
            topMargin = -res.getDimensionPixelSize(R.dimen.close_offset_top)
            marginEnd = -res.getDimensionPixelSize(R.dimen.close_offset_end)
            close?.layoutParams = this
        }
    }

    companion object {
        /**
         * Argument keys are private, so only newInstance writes them and only onViewCreated reads
         * them.
         */
        private const val ARG_TEXT = "arg_text"
        private const val ARG_FAKE_DURATION_MS = "arg_fake_progress_duration_ms"
        private const val ARG_SHOW_CLOSE = "arg_show_close"

        fun newInstance(text: String, fakeDurationMs: Long, showClose: Boolean): VideoDownloadProgressDialog {
            // Values go into the arguments Bundle, which the framework restores when it recreates
            // the fragment.
            return VideoDownloadProgressDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TEXT, text)
                    putLong(ARG_FAKE_DURATION_MS, fakeDurationMs)
                    putBoolean(ARG_SHOW_CLOSE, showClose)
                }
            }
        }
    }
}
