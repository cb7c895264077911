package org.teldetix.video.camera.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The crop frame drawn over the preview image. The image sits one handle size in from every edge
 * (see CropImageView), and cropRect, in this view's coordinates, never leaves that image area.
 * Dragging a corner resizes the frame, dragging inside it moves the frame.
 */
class CropEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The current crop area in view coordinates. */
    val cropRect = RectF()

    private var viewWidth = 0f
    private var viewHeight = 0f

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x99000000.toInt() }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val maskPath = Path()

    private var dragMode = DRAG_NONE
    private var lastX = 0f
    private var lastY = 0f

    /** Sizes the frame area; the image occupies it less one handle size on each side. */
    fun setViewSize(width: Float, height: Float) {
        viewWidth = width
        viewHeight = height
        layoutParams?.let {
            it.width = width.toInt()
            it.height = height.toInt()
            layoutParams = it
        }
        if (cropRect.isEmpty) {
            resetCropRect()
        } else {
            clampRect()
            invalidate()
        }
    }

    /** The frame covers the whole image again. */
    fun resetCropRect() {
        val handle = defaultHandleSize.toFloat()
        cropRect.set(handle, handle, viewWidth - handle, viewHeight - handle)
        invalidate()
    }

    /**
     * Follows CropImageView.rotateImage, which turns the image 90 degrees counter-clockwise and has
     * already resized the view: a point (x, y) of the old image goes to (y, oldWidth - x).
     */
    fun rotateCrop() {
        val handle = defaultHandleSize.toFloat()
        // After the resize viewHeight holds the old image's width plus the handles.
        val oldImageWidth = viewHeight - handle * 2
        val left = cropRect.left - handle
        val top = cropRect.top - handle
        val right = cropRect.right - handle
        val bottom = cropRect.bottom - handle
        cropRect.set(
            top + handle,
            oldImageWidth - right + handle,
            bottom + handle,
            oldImageWidth - left + handle
        )
        clampRect()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (cropRect.isEmpty) return
        val handle = defaultHandleSize.toFloat()
        maskPath.reset()
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(handle, handle, width - handle, height - handle, Path.Direction.CW)
        maskPath.addRect(cropRect, Path.Direction.CW)
        canvas.drawPath(maskPath, maskPaint)
        canvas.drawRect(cropRect, framePaint)
        val radius = handle / 2
        canvas.drawCircle(cropRect.left, cropRect.top, radius, handlePaint)
        canvas.drawCircle(cropRect.right, cropRect.top, radius, handlePaint)
        canvas.drawCircle(cropRect.left, cropRect.bottom, radius, handlePaint)
        canvas.drawCircle(cropRect.right, cropRect.bottom, radius, handlePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = hitTest(event.x, event.y)
                lastX = event.x
                lastY = event.y
                return dragMode != DRAG_NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == DRAG_NONE) return false
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                moveBy(dx, dy)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val handled = dragMode != DRAG_NONE
                dragMode = DRAG_NONE
                return handled
            }
        }
        return super.onTouchEvent(event)
    }

    private fun hitTest(x: Float, y: Float): Int {
        val reach = defaultHandleSize * 1.5f
        fun near(px: Float, py: Float) = Math.abs(x - px) <= reach && Math.abs(y - py) <= reach
        return when {
            near(cropRect.left, cropRect.top) -> DRAG_LEFT_TOP
            near(cropRect.right, cropRect.top) -> DRAG_RIGHT_TOP
            near(cropRect.left, cropRect.bottom) -> DRAG_LEFT_BOTTOM
            near(cropRect.right, cropRect.bottom) -> DRAG_RIGHT_BOTTOM
            cropRect.contains(x, y) -> DRAG_MOVE
            else -> DRAG_NONE
        }
    }

    private fun moveBy(dx: Float, dy: Float) {
        val handle = defaultHandleSize.toFloat()
        val minSize = handle * 3
        val maxRight = viewWidth - handle
        val maxBottom = viewHeight - handle
        when (dragMode) {
            DRAG_MOVE -> {
                val offsetX = dx.coerceIn(handle - cropRect.left, maxRight - cropRect.right)
                val offsetY = dy.coerceIn(handle - cropRect.top, maxBottom - cropRect.bottom)
                cropRect.offset(offsetX, offsetY)
            }
            DRAG_LEFT_TOP -> {
                cropRect.left = (cropRect.left + dx).coerceIn(handle, Math.max(handle, cropRect.right - minSize))
                cropRect.top = (cropRect.top + dy).coerceIn(handle, Math.max(handle, cropRect.bottom - minSize))
            }
            DRAG_RIGHT_TOP -> {
                cropRect.right = (cropRect.right + dx).coerceIn(Math.min(cropRect.left + minSize, maxRight), maxRight)
                cropRect.top = (cropRect.top + dy).coerceIn(handle, Math.max(handle, cropRect.bottom - minSize))
            }
            DRAG_LEFT_BOTTOM -> {
                cropRect.left = (cropRect.left + dx).coerceIn(handle, Math.max(handle, cropRect.right - minSize))
                cropRect.bottom = (cropRect.bottom + dy).coerceIn(Math.min(cropRect.top + minSize, maxBottom), maxBottom)
            }
            DRAG_RIGHT_BOTTOM -> {
                cropRect.right = (cropRect.right + dx).coerceIn(Math.min(cropRect.left + minSize, maxRight), maxRight)
                cropRect.bottom = (cropRect.bottom + dy).coerceIn(Math.min(cropRect.top + minSize, maxBottom), maxBottom)
            }
        }
    }

    private fun clampRect() {
        val handle = defaultHandleSize.toFloat()
        cropRect.left = cropRect.left.coerceIn(handle, Math.max(handle, viewWidth - handle))
        cropRect.top = cropRect.top.coerceIn(handle, Math.max(handle, viewHeight - handle))
        cropRect.right = cropRect.right.coerceIn(cropRect.left, Math.max(cropRect.left, viewWidth - handle))
        cropRect.bottom = cropRect.bottom.coerceIn(cropRect.top, Math.max(cropRect.top, viewHeight - handle))
    }

    companion object {
        /** Size in pixels of a corner handle, and the inset of the image on every side. */
        const val defaultHandleSize = 20

        private const val DRAG_NONE = 0
        private const val DRAG_MOVE = 1
        private const val DRAG_LEFT_TOP = 2
        private const val DRAG_RIGHT_TOP = 3
        private const val DRAG_LEFT_BOTTOM = 4
        private const val DRAG_RIGHT_BOTTOM = 5
    }
}
