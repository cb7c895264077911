package com.velreren.video.child.elrenia.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Drag-to-close for a full-screen image preview. start() grows the image from where its thumbnail
 * sat (params) to its place on a screen of the given size; dragging moves and shrinks it while the
 * backdrop fades; letting go far enough down closes it back onto the thumbnail (exit), otherwise
 * it springs back (restore). The view is placed by its size and translation inside its parent.
 */
class DragController(
    private val params: DraggableParamsInfo,
    private val view: View,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val eventListener: DragEventListener?,
    private val exitListener: DragExitListener?
) {

    /** What the backdrop and the caption follow while the image moves. */
    interface DragEventListener {
        fun onExit()

        fun onRestore()

        /** Backdrop alpha, 0 (clear) to 255 (black). */
        fun onAlphaChanged(alpha: Int)
    }

    interface DragExitListener {
        fun onExited()
    }

    /** Where the image's lower-left corner rests, for things placed under it. */
    interface DragPositionListener {
        fun onPositionChanged(x: Float, y: Float)

        fun onPositionEnd()
    }

    private val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
    private var positionListener: DragPositionListener? = null
    private var draggable = true
    private var animating = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f

    // The image's place when shown in full: fitted into the screen by its width/height ratio.
    private val targetWidth: Float
    private val targetHeight: Float
    private val targetLeft: Float
    private val targetTop: Float

    // The image's current place.
    private var left = 0f
    private var top = 0f
    private var width = 0f
    private var height = 0f
    private var alpha = 0

    init {
        val ratio = if (params.scaledViewWhRadio > 0f) params.scaledViewWhRadio else 1f
        var w = screenWidth.toFloat()
        var h = w / ratio
        if (h > screenHeight) {
            h = screenHeight.toFloat()
            w = h * ratio
        }
        targetWidth = w
        targetHeight = h
        targetLeft = (screenWidth - w) / 2f
        targetTop = (screenHeight - h) / 2f
    }

    fun setPositionListener(listener: DragPositionListener?) {
        positionListener = listener
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    fun isAnimating(): Boolean = animating

    /** Grows the image from the thumbnail to its full place while the backdrop darkens. */
    fun start() {
        place(params.viewLeft.toFloat(), params.viewTop.toFloat(), params.viewWidth.toFloat(), params.viewHeight.toFloat(), 0)
        animateTo(targetLeft, targetTop, targetWidth, targetHeight, 255) {
            reportRestingPosition()
        }
    }

    /** Shrinks the image back onto the thumbnail while the backdrop clears, then reports the exit. */
    fun exit() {
        if (animating) return
        animateTo(params.viewLeft.toFloat(), params.viewTop.toFloat(), params.viewWidth.toFloat(), params.viewHeight.toFloat(), 0) {
            eventListener?.onExit()
            exitListener?.onExited()
        }
    }

    /**
     * Takes the gesture over once it moves down past the touch slop, more down than sideways;
     * otherwise the container's own answer stands.
     */
    fun onInterceptTouchEvent(intercept: Boolean, ev: MotionEvent): Boolean {
        if (!draggable || animating) return intercept
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - downX
                val dy = ev.rawY - downY
                if (dy > touchSlop && dy > abs(dx)) {
                    dragging = true
                    return true
                }
            }
        }
        return intercept
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (!draggable || animating) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (!dragging && (dy > touchSlop && dy > abs(dx))) {
                    dragging = true
                }
                if (dragging) {
                    drag(dx, dy)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    val dy = event.rawY - downY
                    if (dy > screenHeight * EXIT_FRACTION) {
                        exit()
                    } else {
                        restore()
                    }
                    return true
                }
            }
        }
        return false
    }

    /** Moves with the finger and shrinks down to half size as it nears the bottom. */
    private fun drag(dx: Float, dy: Float) {
        val progress = min(max(dy, 0f) / screenHeight, 1f)
        val scale = 1f - progress * 0.5f
        val w = targetWidth * scale
        val h = targetHeight * scale
        val l = targetLeft + dx + (targetWidth - w) / 2f
        val t = targetTop + dy + (targetHeight - h) / 2f
        val a = (255 * (1f - min(progress * 2f, 1f))).toInt()
        place(l, t, w, h, a)
    }

    private fun restore() {
        animateTo(targetLeft, targetTop, targetWidth, targetHeight, 255) {
            eventListener?.onRestore()
            reportRestingPosition()
        }
    }

    private fun animateTo(toLeft: Float, toTop: Float, toWidth: Float, toHeight: Float, toAlpha: Int, end: () -> Unit) {
        val fromLeft = left
        val fromTop = top
        val fromWidth = width
        val fromHeight = height
        val fromAlpha = alpha
        animating = true
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_MS
            addUpdateListener {
                val f = it.animatedValue as Float
                place(
                    fromLeft + (toLeft - fromLeft) * f,
                    fromTop + (toTop - fromTop) * f,
                    fromWidth + (toWidth - fromWidth) * f,
                    fromHeight + (toHeight - fromHeight) * f,
                    (fromAlpha + (toAlpha - fromAlpha) * f).toInt()
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    end()
                }
            })
            start()
        }
    }

    private fun place(l: Float, t: Float, w: Float, h: Float, a: Int) {
        left = l
        top = t
        width = w
        height = h
        view.layoutParams?.let {
            it.width = w.toInt()
            it.height = h.toInt()
            view.layoutParams = it
        }
        view.translationX = l
        view.translationY = t
        if (a != alpha) {
            alpha = a
            eventListener?.onAlphaChanged(a)
        }
    }

    /** Tells the position listener where the image's lower-left corner rests in its full place. */
    private fun reportRestingPosition() {
        positionListener?.onPositionChanged(targetLeft, targetTop + targetHeight)
        positionListener?.onPositionEnd()
    }

    companion object {
        private const val ANIMATION_MS = 250L

        /** Share of the screen height a release must be dragged down to close. */
        private const val EXIT_FRACTION = 0.15f
    }
}
