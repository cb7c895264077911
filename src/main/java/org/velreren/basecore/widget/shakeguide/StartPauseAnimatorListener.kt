/*
 * Behaves like the show-and-pause listener but takes a non-null view, so no assertions are needed.
 * On start it logs, marks the impl active, pauses, rewinds and shows the view; end rewinds and
 * hides it.
 */
package org.velreren.basecore.widget.shakeguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class StartPauseAnimatorListener(private val view: LottieAnimationView, private val impl: ShakeGuideImpl) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        view.progress = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        view.progress = 0f
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        ShakeGuideLogger.logInfo("shake_guide_log", ShakeGuideImpl.getLogTag(impl) + " onAnimationStart " + ShakeGuideImpl.getAdType(impl))
        ShakeGuideImpl.setActive(impl, true)
        // Pausing here holds the animation on frame 0 while the view becomes visible.
        view.pauseAnimation()
        view.progress = 0f
        view.visibility = View.VISIBLE
    }
}
