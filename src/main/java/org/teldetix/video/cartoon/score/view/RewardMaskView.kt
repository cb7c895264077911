/*
 * A full-screen mask that spins an icon and shows a point count, then after three seconds adds
 * those points through ScoreManager and detaches itself. showReward starts the animation and posts
 * the delayed action, which calls dismiss to stop the animation and remove the view.
 */
package org.teldetix.video.cartoon.score.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ui.binding.IconTextBinding
import com.velreren.video.child.R
import cartoon.score.ScoreManager

class RewardMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {
    private val rootView: View

    private val binding: IconTextBinding

    init {
        binding = IconTextBinding.inflate(LayoutInflater.from(context), this)
        rootView = binding.root
        // -1 is MATCH_PARENT for both dimensions, so the mask covers its whole parent.
        rootView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        rootView.setBackgroundResource(R.color.maskBackground)
    }

    private fun dismiss() {
        binding.iconTextImage.clearAnimation()
        // If the view has no parent, the cast throws and the exception is ignored.
        try {
            (this.parent as ViewGroup).removeView(this)
        } catch (e: Exception) {
        }
    }

    fun showReward(point: Int) {
        // A clickable view consumes touches, so taps do not reach views under the mask.
        setClickable(true)
        val image: ImageView = binding.iconTextImage
        this.startRotation(image)
        val text: TextView = binding.iconTextLabel
        text.setText(point.toString())
        postDelayed(
            {
                ScoreManager.getInstance().addScore(point)
                this.dismiss()
            },
            3000L
        )
    }


    private fun startRotation(view: View) {
        // Type 1 is RELATIVE_TO_SELF, so the 0.5 pivots turn the view about its own centre. One
        // turn takes 4000 ms, and a repeat count of -1 repeats until dismiss clears the animation.
        var rotateAnimation: Animation = RotateAnimation(
            0.0f,
            360.0f,
            1,
            0.5f,
            1,
            0.5f
        )
        rotateAnimation.setInterpolator(LinearInterpolator())
        rotateAnimation.setDuration(4000L)
        rotateAnimation.setRepeatCount(-1)
        view.startAnimation(rotateAnimation)
    }
}
