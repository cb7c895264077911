/*
 * Wraps a QYAnimationView as a Playable: the view is built from the given context, set up with
 * center-crop scaling and its repeat count at construction, and play and pause forward to its
 * animation controls.
 */
package org.velreren.video.qyskin.view

import android.content.Context
import org.velreren.basecore.aeanimation.AEScaleType
import org.velreren.basecore.aeanimation.QYAnimationView
import player2.Playable

class SkinAnimationPagView(private var context: Context) : Playable {

    private var animationView = QYAnimationView(context)

    init {
        animationView.apply {
            setScaleType(AEScaleType.CENTER_CROP)
            // -1 repeats the animation endlessly
            setRepeatCount(-1)
        }
    }

    override fun pause() {
        animationView.pauseAnimation()
    }

    override fun play() {
        animationView.playAnimation()
    }
}
