/*
 * Hides the progress panel's container when a Fresco animated drawable stops, by calling
 * setContainerVisible(false) on the ProgressVideoView it was built with; the frame, repeat, reset
 * and start callbacks only defer to BaseAnimationListener.
 */
package org.teldetix.video.cartoon.ui

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener

class AnimationEndListener(
    private val iv: ProgressVideoView
) : BaseAnimationListener() {

    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
        super.onAnimationFrame(drawable, frameNumber)
    }

    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
        super.onAnimationRepeat(drawable)
    }

    override fun onAnimationReset(drawable: AnimatedDrawable2) {
        super.onAnimationReset(drawable)
    }

    override fun onAnimationStart(drawable: AnimatedDrawable2) {
        super.onAnimationStart(drawable)
    }

    override fun onAnimationStop(drawable: AnimatedDrawable2) {
        super.onAnimationStop(drawable)
        // Passing false skips the branch in setContainerVisible that re-shows the progress bar, so
        // the container just disappears.
        iv.setContainerVisible(false)
    }
}
