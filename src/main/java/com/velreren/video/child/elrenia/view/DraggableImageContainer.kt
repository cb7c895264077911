/*
 * Hosts a preview image with a caption and lets a DragController drag the preview away to dismiss
 * it. bind fills the caption, sizes the preview from draggableInfo and loads the original image;
 * setupDragController runs only after that load succeeds or fails. Touches reach the controller
 * through onInterceptTouchEvent and onTouchEvent. The controller reports back through dragEvents,
 * which tints the background, hides or shows the caption and passes an exit on to exitListener. A
 * tap on the container or on the preview calls dismiss.
 */
package com.velreren.video.child.elrenia.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.globals.AppContext
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.elrenia.entities.DraggableImageInfo
import com.velreren.video.child.elrenia.view.DraggableImageBinding
import com.velreren.video.child.R.dimen as DimenRes
import com.velreren.video.child.R.string as StringRes
import app.util6.DateUtils2 as DateUtils
import utils.DeviceUtils
import app.util6.ScreenUtils

/**
 * 可拖动退出的图片预览容器
 *
 */
class DraggableImageContainer : RelativeLayout {

    private lateinit var binding: DraggableImageBinding
    var exitListener: DraggableImageContainer.ExitListener? = null
    private var dragController: DragController? = null
    /**
     * Each alpha report replaces the background with black at that alpha and hides the caption;
     * onRestore shows the caption again.
     */
    private val dragEvents: DragController.DragEventListener =
        object : DragController.DragEventListener {
            override fun onExit() {
                exitListener?.onExit()
            }

            override fun onRestore() {
                binding.caption.visibility = View.VISIBLE
            }

            override fun onAlphaChanged(alpha: Int) {
                background = ColorDrawable(Color.argb(alpha, 0, 0, 0))
                binding.caption.visibility = View.GONE
            }
        }

    private val emptyDragListener = EmptyDragListener()

    /**
     * 退出监听
     */
    interface ExitListener {
        fun onExit()
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initViews()
    }

    /**
     * The width-to-height ratio is stored in draggableInfo before the controller is built. In
     * landscape the screen height is passed where portrait passes the width, and the other way
     * round. Each call builds a new controller in place of any earlier one, and its position
     * reports move the caption by translation and show it.
     */
    private fun setupDragController(ratio: Float, info: DraggableImageInfo) {
        info.draggableInfo.setScaledViewWhRadio(ratio)
        dragController = if (DeviceUtils.isLandscape()) {
            DragController(
                info.draggableInfo, binding.fvPreview,
                ScreenUtils.getInstance().getScreenHeight(),
                ScreenUtils.getInstance().getScreenWidth(),
                dragEvents,
                emptyDragListener
            )
        } else {
            DragController(
                info.draggableInfo, binding.fvPreview,
                ScreenUtils.getInstance().getScreenWidth(),
                ScreenUtils.getInstance().getScreenHeight(),
                dragEvents,
                emptyDragListener
            )
        }
        dragController?.start()
        dragController?.setPositionListener(object : DragController.DragPositionListener {
            override fun onPositionChanged(x: Float, y: Float) {
                binding.caption?.apply {
                    translationX = x
                    translationY = y
                    visibility = View.VISIBLE
                }
            }

            override fun onPositionEnd() {}
        })
    }

    /**
     * Taps during a controller animation are ignored. Otherwise the caption is hidden, the exit is
     * started and dragging is turned off.
     */
    private fun dismiss() {
        if (dragController?.isAnimating() == true) {
            return
        }
        binding.caption.visibility = View.GONE
        dragController?.exit()
        dragController?.setDraggable(false)
    }

    private fun initViews() {
        binding = DraggableImageBinding.inflate(LayoutInflater.from(context), this)
        setOnClickListener {
            dismiss()
        }
        binding.fvPreview.setOnClickListener {
            dismiss()
        }
        setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    fun bind(draggableImageInfo: DraggableImageInfo) {
        try {
            // beginDate is treated as seconds and multiplied by 1000 for formatTimestamp. A
            // missing date or address leaves that side of the space empty. If toLong cannot parse
            // beginDate, it throws NumberFormatException and the caption keeps its earlier text.
            val beginDate = draggableImageInfo.beginDate?.toLong()
            binding.caption.text = "${
                beginDate?.let {
                    DateUtils.formatTimestamp(
                        it * 1000,
                        AppContext.get().getString(
                            StringRes.datePattern,
                            "yyyy", "MM", "dd"
                        )
                    )
                } ?: ""
            } ${
                draggableImageInfo.ip_address ?: ""
            }"
        } catch (e: NumberFormatException) {
            // 日期无法解析时不更新文案
        }
        // The preview takes its width and height from draggableInfo, but only if it already has
        // layout params.
        binding.fvPreview.layoutParams?.apply {
            width = draggableImageInfo.draggableInfo.viewWidth
            height = draggableImageInfo.draggableInfo.viewHeight
        }

        binding.fvPreview.setImageUrlWithListener(draggableImageInfo.originImg,
            object : BaseControllerListener<ImageInfo>() {
                // After a failure the preview shows the fallback image and background, and the
                // controller is still set up with ratio 1; without it, dismiss would have no
                // controller to act on.
                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    binding.fvPreview.setBackgroundColor(resources.getColor(R.color.loadFailedBackground))
                    binding.fvPreview.loadImageResource(R.drawable.loadFailed)
                    setupDragController(1f, draggableImageInfo)
                }

                override fun onFinalImageSet(
                    id: String,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    // Without ImageInfo no controller is built. The ratio is width over height,
                    // e.g. 1080x2400 gives 0.45; images below 0.5625 move the caption down by the
                    // captionTopMargin dimension.
                    imageInfo ?: return
                    val ratio = imageInfo.width * 1f / imageInfo.height
                    if (ratio < 0.5625f) {
                        (binding.caption.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                            topMargin =
                                resources.getDimensionPixelOffset(DimenRes.captionTopMargin)
                        }
                    }
                    setupDragController(ratio, draggableImageInfo)
                }
            })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // super runs first and its answer is handed to the controller. During a controller
        // animation the container never intercepts, and with no controller it does not intercept
        // either.
        val intercept = super.onInterceptTouchEvent(ev)
        if (dragController?.isAnimating() == true) {
            return false
        }
        return dragController?.onInterceptTouchEvent(intercept, ev) ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The controller sees every event the container handles, and super still runs so the
        // container's click listener fires.
        dragController?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * No-op exit listener handed to each DragController.
     */
    class EmptyDragListener internal constructor() : DragController.DragExitListener {
        override fun onExited() {
            // 空实现
        }
    }
}
