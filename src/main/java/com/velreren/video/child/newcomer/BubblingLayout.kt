/*
 * Spawns seven BubbleView children that fly from the left edge, at the vertical middle of the
 * landscape screen, to fixed spots. While flying they grow from 0.2 to full scale and fade in.
 * showBubbles builds each bubble and starts a two-second AnimatorSet that runs scale and a curved
 * path together. It also schedules a vertical wobble 1.5 s later on a Handler. Clicking a bubble
 * toggles its selection and reports its tag to bubbleListener. onBubblesFinished fires once per
 * bubble, so seven times in total. setLeftPadding must be called before showBubbles for it to move
 * the start point.
 */
package com.velreren.video.child.newcomer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

import com.velreren.video.child.utils.CartoonScreenManager

import java.util.Random

class BubblingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val interpolator: Interpolator = LinearInterpolator()
    private val random = Random()
    private val bubbleCount = 7
    var bubbleListener: BubbleListener? = null
    /**
     * Both screen dimensions are read once, at construction, from CartoonScreenManager's landscape
     * values.
     */
    private var screenWidth: Int = CartoonScreenManager.getInstance().getLandWidth()
    private var screenHeight: Int = CartoonScreenManager.getInstance().getLandHeight()

    val sBubbleCount: Int
        get() = bubbleCount

    private var leftPadding: Float = 0f

    fun setLeftPadding(leftPadding: Float) {
        this.leftPadding = leftPadding
    }

    interface BubbleListener {
        fun onBubbleSelected(tag: String)

        fun onBubblesFinished()
    }

    fun showBubbles() {
        // Handler() binds to the calling thread's Looper, so showBubbles must be called on a
        // Looper thread, normally the main thread.
        val handler = Handler()
        for (i in 0 until bubbleCount) {
            val bubble = BubbleView(getContext())
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_VERTICAL
            addView(bubble, params)
            bubble.setPos(i)

            bubble.setOnClickListener { v ->
                v.setSelected(!v.isSelected)
                bubbleListener?.onBubbleSelected(bubble.tagName)
            }

            // end positions are laid out on an 800x450 grid scaled to the screen
            var point: PointF
            // Integer multiplication happens before the float division. For example, on a 1600x900
            // screen bubble 0 ends at (1600*211/800, 900*120/450) = (422, 240).
            when (i) {
                0 -> point = PointF(screenWidth * 211 / 800f, screenHeight * 120 / 450f)
                1 -> point = PointF(screenWidth * 282 / 800f, screenHeight * 240 / 450f)
                2 -> point = PointF(screenWidth * 322 / 800f, screenHeight * 130 / 450f)
                3 -> point = PointF(screenWidth * 395 / 800f, screenHeight * 220 / 450f)
                4 -> point = PointF(screenWidth * 442 / 800f, screenHeight * 113 / 450f)
                5 -> point = PointF(screenWidth * 505 / 800f, screenHeight * 254 / 450f)
                6 -> point = PointF(screenWidth * 567 / 800f, screenHeight * 150 / 450f)
                else -> point = PointF(screenWidth * 390 / 800f, screenHeight * 220 / 450f)
            }


            val animator = createBubbleAnimator(bubble, point)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // This listener is attached to each bubble's animator, so it runs once for
                    // every bubble that finishes.
                    bubbleListener?.onBubblesFinished()
                }
            })
            animator.start()
            // The wobble starts 500 ms before the 2000 ms fly-in ends, so the two briefly overlap.
            handler.postDelayed(BubbleWobbleRunnable(bubble), 1500)
        }
    }

    private fun createBubbleAnimator(target: BubbleView, endPoint: PointF): Animator {
        val scaleAnimator = createScaleAnimator(target)
        val pathAnimator = createPathAnimator(target, endPoint)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleAnimator, pathAnimator)
        // Setting the interpolator and duration on the set overrides them on both child animators,
        // so scale and path run in step for 2000 ms.
        animatorSet.setInterpolator(interpolator)
        animatorSet.setTarget(target)
        animatorSet.setDuration(2000)
        return animatorSet
    }

    private fun createScaleAnimator(target: View?): AnimatorSet {
        val objectAnimatorX = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1f)
        val objectAnimatorY = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY)
        animatorSet.setTarget(target)
        return animatorSet
    }

    private fun createPathAnimator(child: BubbleView, endPoint: PointF): ValueAnimator {
        // The start y is half the screen height, applied through setY to the bubble's top edge.
        val startPoint = PointF(leftPadding, screenHeight / 2f)
        // Both control points are random. The first x lies between 0 and the midpoint of
        // leftPadding and the end x, and the second x is 0 or 1. Each y is either 0 or a quarter
        // of the screen height.
        val evaluator = BubblePathEvaluator(randomPoint((endPoint.x + leftPadding) / 2f)
                , randomPoint(1f), child.getPos())
        val animator = ValueAnimator.ofObject(evaluator, startPoint, endPoint)
        animator.addUpdateListener(BubbleMotionListener(child))
        animator.setTarget(child)
        return animator
    }

    private fun randomPoint(startX: Float): PointF {
        val randomPoint = PointF()
        // nextInt(n + 1) returns 0..n inclusive, and the +1 keeps the bound positive when startX
        // is below 1. For example, 250.7 truncates to 250 and gives an x in 0..250.
        randomPoint.x = random.nextInt(startX.toInt() + 1).toFloat()
        // nextInt(2) is 0 or 1, so on a 900 px screen y is either 0 or 225.
        randomPoint.y = random.nextInt(2) * screenHeight / 4f
        return randomPoint
    }

    fun setBubbleChooseListener(bubbleListener: BubbleListener) {
        this.bubbleListener = bubbleListener
    }

    private inner class BubbleMotionListener(private val target: View) : ValueAnimator.AnimatorUpdateListener {

        /**
         * Each frame applies the evaluated point as the bubble's x and y. Alpha ramps linearly and
         * reaches full opacity at 60% progress; for example, a fraction of 0.3 gives alpha 0.5.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val newPoint = animation.animatedValue as PointF
            target.setX(newPoint.x)
            target.setY(newPoint.y)
            if (animation.animatedFraction >= 0.6) {
                target.alpha = 1f
            } else {
                target.alpha = animation.animatedFraction * 1.6666666f
            }
        }
    }

    /**
     * Makes a bubble bob vertically in three steps: it moves to -moveDis over 500 ms, swings
     * between -moveDis and +moveDis, then returns to 0 over 500 ms.
     */
    private class BubbleWobbleRunnable(private val bubble: BubbleView) : Runnable {

        override fun run() {
            var randomPercent = Random().nextFloat()
            val maxMoveDis = 20
            // The offset is a random value from 2 to 22 pixels.
            var moveDis = randomPercent * maxMoveDis + 2
            // Even positions flip the direction, so neighbouring bubbles bob in opposite
            // directions.
            val flag = if (bubble.getPos() % 2 == 0) -1 else 1
            moveDis = moveDis * flag

            val animation1 = TranslateAnimation(0f, 0f, 0f, -moveDis)
            animation1.duration = 500
            animation1.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    val animation2 = TranslateAnimation(0f, 0f, -moveDis, moveDis)
                    animation2.duration = 1000
                    // repeatCount 2 with REVERSE gives three passes (-d→d, d→-d, -d→d). The swing
                    // therefore ends at +moveDis, which is exactly where animation3 starts, so
                    // there is no jump.
                    animation2.repeatCount = 2
                    animation2.repeatMode = Animation.REVERSE
                    bubble.startAnimation(animation2)
                    animation2.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {

                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // This returns the bubble from the swing's end offset to its rest
                            // position.
                            val animation3 = TranslateAnimation(0f, 0f, moveDis, 0f)
                            animation3.duration = 500
                            bubble.startAnimation(animation3)
                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }
                    })
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            bubble.startAnimation(animation1)
        }
    }
}
