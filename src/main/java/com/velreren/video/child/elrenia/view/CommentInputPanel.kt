/*
 * Builds a comment input panel by inflating a layout into the given container, sizing it for the
 * screen class and parking the container off-screen at once. On large screens the panel is half
 * the screen width and slides along X; otherwise it is 60% of the screen height and slides along
 * Y. The same large-screen check picks both the layout and the slide axis, so animateSlide moves
 * the container along the axis applyLayout hid it on. Clicks are forwarded to listeners that may
 * be set later; until then they are ignored.
 */
package com.velreren.video.child.elrenia.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.globals.AppContext
import com.velreren.video.child.R.dimen as Dimens
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R.id as ViewIds
import app.util6.DeviceUtils2
import org.teldetix.video.utils.ScreenUtils
import app.util6.TextHelper

class CommentInputPanel(
    private val mActivity: Activity,
    private val container: ViewGroup?
) {

    private lateinit var rootView: View
    private lateinit var inputView: FrameLayout
    /**
     * Receives the constant 1 when the input area is clicked; a null listener makes that click a
     * no-op.
     */
    private var selectionListener: Function1<Int, Unit>? = null
    private var inputClickListener: OnInputClickListener? = null

    init {
        // Runs during construction, so the lateinit rootView and inputView are set before any
        // public method can read them.
        inflateView(container)
    }

    private fun applyLayout() {
        if (DeviceUtils2.isLargeScreen()) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }
    }

    private fun animateHorizontal(
        visible: Boolean,
        onEnd: Function0<Unit>?
    ) {
        // Hidden: slid fully out to the side by the panel width
        val targetValue = if (visible) 0f else ScreenSize.getLandscapeWidth().toFloat()
        // The container is animated, not the inflated layout, so the whole parent slides; on a
        // 1080-pixel-wide screen hiding targets translationX 540.
        val animator = ObjectAnimator.ofFloat(container, "translationX", targetValue)
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Android also calls onAnimationEnd after a cancel, so onEnd still runs if the
                // slide is interrupted.
                onEnd?.invoke()
            }
        })
        animator.start()
    }

    private fun animateVertical(
        visible: Boolean,
        onEnd: Function0<Unit>?
    ) {
        // Hidden: slid fully down by the panel height
        val targetValue = if (visible) 0f else ScreenSize.getPortraitHeight().toFloat()
        // On a 2000-pixel-tall screen the panel is 1200 tall and hiding targets translationY 1200,
        // just clearing its own height.
        val animator = ObjectAnimator.ofFloat(container, "translationY", targetValue)
        animator.duration = 300
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
            }
        })
        animator.start()
    }

    private fun applyLandscapeLayout() {
        val layoutParams = rootView.layoutParams
        layoutParams.width = ScreenSize.getLandscapeWidth()
        rootView.layoutParams = layoutParams

        // The cast requires the input container's parent to give it margin-capable layout params.
        val inputParams = inputView.layoutParams as ViewGroup.MarginLayoutParams
        inputParams.height = AppContext.getContext().getResources()
            .getDimensionPixelOffset(Dimens.inputHeight)
        inputParams.leftMargin = AppContext.getContext().getResources()
            .getDimensionPixelOffset(Dimens.inputLeftMargin)

        inputView.setPadding(
            0, AppContext.getContext().getResources().getDimensionPixelOffset(Dimens.inputPaddingTop), 0,
            AppContext.getContext().getResources().getDimensionPixelOffset(Dimens.inputPaddingBottom)
        )
        inputView.layoutParams = inputParams

        val countView = rootView.findViewById<TextView>(ViewIds.commentCount)!!
        val size = AppContext.getContext().getResources()
            .getDimension(Dimens.commentCountTextSize)
        // Pixel units are used because getDimension already returns pixels; a scaled unit would
        // enlarge the text twice.
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)

        // Start hidden
        val animator = ObjectAnimator.ofFloat(
            container, "translationX",
            ScreenSize.getLandscapeWidth().toFloat()
        )
        // Zero duration snaps the container to its hidden offset, so it stays off-screen until
        // animateSlide(true).
        animator.duration = 0
        animator.start()
    }

    private fun applyPortraitLayout() {
        val layoutParams = rootView.layoutParams
        layoutParams.height = ScreenSize.getPortraitHeight()
        rootView.layoutParams = layoutParams

        // Start hidden
        val animator = ObjectAnimator.ofFloat(
            container, "translationY",
            ScreenSize.getPortraitHeight().toFloat()
        )
        animator.duration = 0
        animator.start()
    }

    fun animateSlide(visible: Boolean, onEnd: Function0<Unit>?) {
        if (DeviceUtils2.isLargeScreen()) {
            animateHorizontal(visible, onEnd)
        } else {
            animateVertical(visible, onEnd)
        }
    }

    fun inflateView(group: ViewGroup?) {
        // With a non-null group, View.inflate attaches the layout and returns the group itself, so
        // rootView and its layoutParams then refer to the container.
        rootView = View.inflate(mActivity, LayoutIds.commentInputPanel, group)
        rootView.findViewById<View>(ViewIds.actionButton)!!.setOnClickListener {
            inputClickListener?.onClick()
        }

        if (DeviceUtils2.isLargeScreen()) {
            // -0x1 is ARGB 0xFFFFFFFF, opaque white.
            rootView.findViewById<View>(ViewIds.contentPanel)!!.setBackgroundColor(-0x1)
        }

        inputView = rootView.findViewById(ViewIds.inputContainer)!!
        inputView.setOnClickListener {
            selectionListener?.invoke(1)
        }

        // Must follow the inputView assignment, because the landscape layout reads and changes
        // inputView.
        applyLayout()
    }

    fun setSelectionListener(clickListener: Function1<Int, Unit>) {
        selectionListener = clickListener
    }

    fun setInputClickListener(listener: OnInputClickListener) {
        inputClickListener = listener
    }

    fun setCommentCount(count: Int) {
        val countView = rootView.findViewById<TextView>(ViewIds.commentCount)!!
        // Forced visible on each call, so the count shows from the first call onward.
        countView.visibility = View.VISIBLE
        countView.text = "共" + TextHelper.abbreviateInt(count) + "条评论"
    }

    /**
     * Sizes are recomputed on every call from the current screen size and truncated, e.g. width
     * 1081 gives 540.
     */
    companion object ScreenSize {

        fun getPortraitHeight(): Int {
            return (ScreenUtils.getScreenHeight() * 0.6).toInt()
        }

        fun getLandscapeWidth(): Int {
            return (ScreenUtils.getScreenWidth() * 0.5).toInt()
        }
    }

    interface OnInputClickListener {

        fun onClick()
    }
}
