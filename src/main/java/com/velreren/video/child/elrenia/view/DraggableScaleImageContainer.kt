/*
 * Inflates the same preview-and-caption layout as the drag-to-exit container. A tap on the
 * container or on the preview calls dismiss, which hides the caption and, when a DragController is
 * set, starts its exit and stops dragging. scaleCallback handles background alpha and the caption
 * in the same way, with an empty onExit.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.velreren.video.child.elrenia.view.DraggableImageBinding

class DraggableScaleImageContainer @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null
) :
        RelativeLayout(context, attributeSet) {
    private lateinit var binding: DraggableImageBinding
    /**
     * The getter returns null on every read.
     */
    val exitListener: DismissListener?
        get() = null
    private lateinit var scaleCallback: DragController.DragEventListener
    private var dragController: DragController? = null
    private val emptyScaleListener = EmptyScaleListener()

    /**
     * initViews runs before scaleCallback is built, so binding is inflated before either callback
     * can touch the caption.
     */
    init {
        initViews()
        scaleCallback = object : DragController.DragEventListener {
            override fun onExit() {
            }

            override fun onRestore() {
                binding.caption.visibility = View.VISIBLE
            }

            override fun onAlphaChanged(alpha: Int) {
                background = ColorDrawable(Color.argb(alpha, 0, 0, 0))
                binding.caption.visibility = View.GONE
            }
        }
    }

    private fun dismiss() {
        // Taps during a controller animation are ignored; without a controller only the caption is
        // hidden.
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

    interface DismissListener

    class EmptyScaleListener internal constructor() : DragController.DragExitListener {
        override fun onExited() {
            // 留空
        }
    }
}
