/*
 * Shows a loading header: it inflates a layout and loads a loading image into its image view, then
 * keeps its own layout height fixed. While the view is attached to a window, a global-layout
 * listener runs after every layout pass and writes the shared loadingHeight into the view's
 * current layout params. The listener is added on attach and removed on detach, so it is active
 * only while the view is in a window.
 */
package com.velreren.cartoon.obvetra.push.session.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.velreren.cartoon.obvetra.R
import app.globals.AppContext
import com.velreren.video.child.imageloader.FrescoImageView

class ChatHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Read once, from the app-wide context, when the companion is first used; every header
         * shares this pixel value.
         */
        val loadingHeight = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.dimen_30dp)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.im_chat_loading_header_view, this, true)
        findViewById<FrescoImageView>(R.id.loading_view).loadImageResource(R.drawable.im_msg_loading)
    }

    /**
     * Kept as a field so that the same instance given to addOnGlobalLayoutListener can later be
     * passed to removeOnGlobalLayoutListener.
     */
    private val loadingHeightListener = ViewTreeObserver.OnGlobalLayoutListener {
        applyLoadingHeight(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.viewTreeObserver?.addOnGlobalLayoutListener(loadingHeightListener)
    }

    override fun onDetachedFromWindow() {
        this.viewTreeObserver?.removeOnGlobalLayoutListener(loadingHeightListener)
        super.onDetachedFromWindow()
    }
}

// Keeps the header at the fixed loading height after each layout pass.
private fun applyLoadingHeight(header: ChatHeaderView) {
    val lp: ViewGroup.LayoutParams? = header.layoutParams
    // A header with no layout params yet, for example one not added to a parent, is left
    // unchanged.
    lp?.height = ChatHeaderView.loadingHeight
}
