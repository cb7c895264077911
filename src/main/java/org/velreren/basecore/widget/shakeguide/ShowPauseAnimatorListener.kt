/*
 * Animator listener that, on start, logs, marks the impl active, pauses the Lottie view, rewinds
 * it to frame 0 and shows it. End rewinds and hides the view; cancel only rewinds. The nullable
 * view is asserted with !! in every callback.
 */
package org.velreren.basecore.widget.shakeguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class ShowPauseAnimatorListener(private val view: LottieAnimationView?, private val impl: ShakeGuideImpl) : AnimatorListenerAdapter() {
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
        // Pausing right after start leaves the view visible on its first frame until playback is
        // resumed.
        view!!.pauseAnimation()
        view!!.progress = 0f
        view!!.visibility = View.VISIBLE
    }

}
