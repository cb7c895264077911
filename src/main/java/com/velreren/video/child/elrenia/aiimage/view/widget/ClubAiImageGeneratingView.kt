/*
 * Shows a generation progress subtitle and bar, and runs a looping up-and-down float on the inner
 * animation view only while this view is attached and visible. The attach, detach, view-visibility
 * and window-visibility callbacks all lead into startAnimation or stopAnimation, which share the
 * single animator field. Because startAnimation returns early while that animator runs, repeated
 * visible callbacks never stack a second animator.
 */
package com.velreren.video.child.elrenia.aiimage.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import databinding.ImageDetailStripedProgressBinding
import dimenres.DimenIds
import stringres.StringIds

class ClubAiImageGeneratingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ImageDetailStripedProgressBinding.inflate(LayoutInflater.from(context), this, true)
    private var animator: ObjectAnimator? = null

    /**
     * Clamps to 0..100 so the subtitle and bar always agree: 150 shows as 100 with a bar fraction
     * of 1.0, and -5 shows as 0.
     */
    fun setProgress(progress: Int) {
        val safeProgress = progress.coerceIn(0, 100)
        binding.subtitleView.text = context.getString(StringIds.generatingProgressText, safeProgress)
        binding.progressView.setProgress(safeProgress / 100f)
    }

    /**
     * Checks only this view's own visibility here; window visibility changes arrive separately
     * through onWindowVisibilityChanged.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            startAnimation()
        }
    }

    /**
     * Cancels the infinite animator on detach so it does not keep running for a view that is off
     * screen.
     */
    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // All conditions are needed because this fires for ancestors too, even before attach, and
        // the changed ancestor may be visible while this view itself is not.
        if (isAttachedToWindow && visibility == VISIBLE && this.visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    /**
     * Unlike onVisibilityChanged, this does not check isAttachedToWindow or the visibility of
     * ancestors.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE && this.visibility == VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    private fun startAnimation() {
        // Several callbacks can report "visible" in a row, so a running animator is left alone.
        if (animator?.isRunning == true) {
            return
        }
        binding.animView.startAnimation()
        // Moves animView from rest up by the dimension, since negative translationY is upward,
        // then back down because of REVERSE. Each leg takes 900 ms and the cycle repeats forever.
        animator = ObjectAnimator.ofFloat(
            binding.animView,
            TRANSLATION_Y,
            0f,
            -resources.getDimension(DimenIds.generatingFloatOffset)
        ).apply {
            duration = 900
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    /**
     * Clearing the field lets the next startAnimation build a fresh animator, and resetting
     * translationY makes it start from rest.
     */
    private fun stopAnimation() {
        animator?.cancel()
        animator = null
        binding.animView.translationY = 0f
        binding.animView.pauseAnimation()
    }
}
