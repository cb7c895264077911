/*
 * Fills the view with a vertical gradient running from fully transparent at the top to opaque at
 * the bottom, with a middle stop at 17% of the height.
 */
package com.velreren.video.child.cocos.aichat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class ChatRecordGradientMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * The gradient and the rectangle are computed on first access in onDraw from the width and
     * height at that moment, and are reused for every later draw.
     */
    private val gradientLazy = lazy {
        LinearGradient(
            width / 2f, 0f, width / 2f, height * 1f,
            intArrayOf(
                Color.parseColor("#00FAFAF2"),
                Color.parseColor("#CCFAFAF2"),
                Color.parseColor("#FFFAFAF2")
            ),
            floatArrayOf(0f, 0.17f, 1f), Shader.TileMode.CLAMP
        )
    }

    private val gradient: LinearGradient get() = gradientLazy.value

    /**
     * One Paint is reused across draws, so none is allocated per frame.
     */
    private val paint = Paint()

    private val rectLazy = lazy { RectF(0f, 0f, width.toFloat(), height.toFloat()) }

    private val rect: RectF get() = rectLazy.value

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The lazily built shader is attached on each draw before the full-size rectangle is
        // filled.
        paint.shader = gradient
        canvas.drawRect(rect, paint)
    }
}
