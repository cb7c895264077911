package com.velreren.video.child.newcomer

import android.animation.TypeEvaluator
import android.graphics.PointF

/**
 * Moves a bubble along a cubic Bezier curve from the animator's start point to its end point,
 * bent by the two control points. pos is the bubble's slot in the layout (BubbleView.getPos()).
 */
class BubblePathEvaluator(
    private val control1: PointF,
    private val control2: PointF,
    val pos: Int
) : TypeEvaluator<PointF> {

    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val t = fraction
        val u = 1f - t
        val a = u * u * u
        val b = 3f * u * u * t
        val c = 3f * u * t * t
        val d = t * t * t
        return PointF(
            a * startValue.x + b * control1.x + c * control2.x + d * endValue.x,
            a * startValue.y + b * control1.y + c * control2.y + d * endValue.y
        )
    }
}
