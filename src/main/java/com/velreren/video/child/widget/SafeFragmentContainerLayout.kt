/*
 * A FrameLayout whose removeView and removeViewInLayout ignore a null view and catch a
 * NullPointerException from the framework removal, logging it instead of crashing. Other removal
 * methods, such as removeViewAt or removeAllViews, keep the default behavior.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import logging.Logger

class SafeFragmentContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SafeFragmentContainer"
    }

    override fun removeView(view: View?) {
        if (view == null) {
            Logger.warn(TAG, "ignore removeView(null) to avoid NPE")
            return
        }
        // Once the exception is caught, removal may not have completed, so callers can't assume
        // the view was detached.
        try {
            super.removeView(view)
        } catch (e: NullPointerException) {
            Logger.error(TAG, "removeView NPE: " + e.message)
        }
    }

    override fun removeViewInLayout(view: View?) {
        if (view == null) {
            Logger.warn(TAG, "ignore removeViewInLayout(null) to avoid NPE")
            return
        }
        try {
            super.removeViewInLayout(view)
        } catch (e: NullPointerException) {
            Logger.error(TAG, "removeViewInLayout NPE: " + e.message)
        }
    }
}
