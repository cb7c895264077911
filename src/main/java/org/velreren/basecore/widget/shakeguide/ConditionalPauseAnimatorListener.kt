/*
 * Drives a shake-guide Lottie view through its animator events. On start it logs, marks the impl
 * active, rewinds to frame 0 and shows the view. On end it rewinds and hides the view, and on
 * cancel it only rewinds. The view is nullable but is asserted with !! in every callback, so it
 * must be set before any event fires.
 */
package org.velreren.basecore.widget.shakeguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class ConditionalPauseAnimatorListener(private val view: LottieAnimationView?,
                                       private val impl: ShakeGuideImpl) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        view!!.progress = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        view!!.progress = 0f
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        ShakeGuideLogger.logInfo("shake_guide_log", ShakeGuideImpl.getLogTag(impl) + " onAnimationStart " + ShakeGuideImpl.getAdType(impl))
        ShakeGuideImpl.setActive(impl, true)
        // The animation is held at its start unless the guide type is 2, in which case it keeps
        // playing.
        if (ShakeGuideImpl.getGuideType(impl) != 2) view!!.pauseAnimation()
        view!!.progress = 0f
        view.visibility = View.VISIBLE
    }
}
