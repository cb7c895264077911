/*
 * Unlike its sibling listeners, start here only marks the impl active, with no logging, pausing or
 * showing. End rewinds to frame 0 and hides the view.
 */
package org.velreren.basecore.widget.shakeguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class FlagOnlyAnimatorListener(private val view: LottieAnimationView, private val impl: ShakeGuideImpl) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        // Cancel leaves visibility unchanged; only onAnimationEnd hides the view.
        view!!.progress = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
        view!!.progress = 0f
        view!!.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
        ShakeGuideImpl.setActive(impl, true)
    }
}
