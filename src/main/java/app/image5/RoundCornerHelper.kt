/*
 * Draws a shaped outline and an optional stroke over an attached View. updatePath lays the shape
 * from DrawableCallback into clipPath through PathBuilder, within either the padded or the full
 * view bounds, and builds outlinePath from that path plus the whole view rectangle. draw first
 * erases outlinePath with a shared DST_OUT paint and then strokes clipPath in the colour for the
 * view's current drawable state. attachView must come first, because updatePath and the stroke
 * colour both read the attached view.
 */
package app.image5

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import shapes.DrawableCallback
import shapes.PathBuilder

class RoundCornerHelper {
    private var view: View? = null
    private var context: Context? = null

    private val fillPaint: Paint

    /**
     * viewBounds is the area the shape fills; borderRect always spans the whole view from (0, 0)
     * to width and height.
     */
    private var viewBounds = RectF()
    private var borderRect = RectF()

    var cornerRadius = 0f
    var fullBounds = false
    var shape: DrawableCallback? = null
        set(value) {
            field = value
            view?.apply {
                updatePath(width, height)
            }
        }
    private var strokeWidth: Float = 0f
    private var strokeColor: ColorStateList? = null
    private var strokePaint: Paint = Paint()

    private val clipPath = Path()
    private var outlinePath: Path? = Path()
    private val pathBuilder = PathBuilder()

    private var drawBorder = false

    private fun drawRoundRectFill(canvas: Canvas, rectF: RectF) {
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, fillPaint)
    }

    private fun drawStroke(canvas: Canvas) {
        strokeColor?.run {
            strokePaint.strokeWidth = this@RoundCornerHelper.strokeWidth
            var strokeColor: Int? = null
            // The colour follows the view's drawable state, so pressed or selected states can
            // change the border.
            strokeColor = getColorForState(view?.drawableState, defaultColor)
            val strokeColorInt = strokeColor

            // No stroke is drawn when the width is zero or the colour is transparent.
            if (strokeColorInt != null && strokeWidth > 0 && strokeColorInt != Color.TRANSPARENT) {
                strokePaint.color = strokeColorInt
                canvas.drawPath(clipPath, strokePaint)
            }
        }
    }

    private fun updatePath(width: Int, height: Int) {
        view?.apply {
            viewBounds.apply {
                // Example: width 200 with 10 padding on each side gives left 10 and right 190;
                // with fullBounds it gives 0 and 200.
                this.left = if (fullBounds) 0f else paddingLeft.toFloat()
                this.top = if (fullBounds) 0f else paddingTop.toFloat()
                this.right = (if (fullBounds) width else width - paddingRight).toFloat()
                this.bottom = (if (fullBounds) height else height - paddingBottom).toFloat()
            }
            pathBuilder.buildPath(shape, 1f, viewBounds, clipPath)

            outlinePath?.apply {
                // Rewind clears the previous outline so the paths do not pile up over repeated
                // updates.
                rewind()
                addPath(clipPath)
                borderRect.set(0f, 0f, width.toFloat(), height.toFloat())
                // Counter-clockwise winding of the whole-view rectangle is combined with the shape
                // path under the path's fill rule.
                addRect(borderRect, Path.Direction.CCW)
            }
        }
    }

    init {
        fillPaint = Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }

    fun attachView(imageView: View) {
        view = imageView
        context = view?.context
        // Resetting the stroke stops a previously attached view's border from carrying over.
        strokeColor = null
        strokeWidth = 0f

        strokePaint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }

    /**
     * Gives the view its own layer, in which the DST_OUT erase clears pixels instead of drawing a
     * colour.
     */
    fun enableHardwareLayer(view: View) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    fun disableHardwareLayer(view: View) {
        view.setLayerType(View.LAYER_TYPE_NONE, null)
    }

    fun draw(canvas: Canvas) {
        // 裁剪抗锯齿
        outlinePath?.let { path ->
            clearPaint?.let { paint ->
                canvas.drawPath(path, paint)
            }
        }
        // 绘制边框
        drawStroke(canvas)
        // Erasing runs before the stroke so the border is drawn on top and is not itself erased.
        if (drawBorder) {
            drawRoundRectFill(canvas, borderRect)
        }
    }

    fun onLayout(l: Int, t: Int, r: Int, b: Int) {
        updatePath(l, t)
    }

    companion object {
        /**
         * DST_OUT removes destination pixels wherever the path covers, regardless of the paint
         * colour; the companion shares this one paint across all instances.
         */
        private val clearPaint: Paint? = Paint().apply {
            this.isAntiAlias = true
            this.color = Color.WHITE
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }
    }
}
