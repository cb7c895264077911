package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.velreren.video.child.elrenia.view.DraggableScaleImageBinding

class DraggableScaleImageContainer @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null
) :
        RelativeLayout(context, attributeSet) {
    private lateinit var binding: DraggableScaleImageBinding
    /**
     * This getter always returns null.
     */
    val exitListener: DismissListener?
        get() = null
    private lateinit var scaleCallback: DragController.DragEventListener
    private var dragController: DragController? = null
    private val emptyScaleListener = EmptyScaleListener()

    init {
        initViews()
        // onExit is empty here, so finishing an exit notifies no one.
        scaleCallback = object : DragController.DragEventListener {
            override fun onExit() {
            }

            override fun onRestore() {
                binding.captionText.visibility = View.VISIBLE
            }

            override fun onAlphaChanged(alpha: Int) {
                background = ColorDrawable(Color.argb(alpha, 0, 0, 0))
                binding.captionText.visibility = View.GONE
            }
        }
    }

    /**
     * Ignored while animating, so exit cannot be started twice; dragController is never assigned
     * in this class, so the calls after the caption change do nothing.
     */
    private fun dismiss() {
        if (dragController?.isAnimating() == true) {
            return
        }
        binding.captionText.visibility = View.GONE
        dragController?.exit()
        dragController?.setDraggable(false)
    }

    private fun initViews() {
        binding = DraggableScaleImageBinding.inflate(LayoutInflater.from(context), this)
        setOnClickListener {
            dismiss()
        }
        binding.scalableImage.setOnClickListener {
            dismiss()
        }
        setBackgroundColor(resources.getColor(android.R.color.transparent))
    }

    interface DismissListener

    class EmptyScaleListener internal constructor() : DragController.DragExitListener {
        override fun onExited() {
            // 留空
        }
    }
}
