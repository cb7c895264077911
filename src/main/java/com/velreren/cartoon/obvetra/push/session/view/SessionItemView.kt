/*
 * Implements a row that slides sideways to reveal a menu. After a layout change it scrolls back to
 * the start and records the width of the R.id.slide child as the open distance. Down and move
 * touches report the row to the listener through onItemSwiped. On up or cancel, settleScroll snaps
 * the row fully open or fully closed and reports this through onMenuChanged, passing the row when
 * it opens and null when it closes. closeMenu closes the row from code without calling the
 * listener.
 */
package com.velreren.cartoon.obvetra.push.session.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.velreren.cartoon.obvetra.R

class SessionItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Looked up on every measure, so it is set before onLayout reads its width; the cast fails if
     * R.id.slide is not a LinearLayout.
     */
    private var slideLayout: LinearLayout? = null

    private var contentWidth = 0
    private var menuOpen = false

    private var slidingButtonListener: SlidingButtonListener? = null

    init {
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        slideLayout = findViewById<View>(R.id.slide) as LinearLayout
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            scrollTo(0, 0)
            // This width is the scroll offset the row snaps to when the menu opens.
            contentWidth = slideLayout!!.width
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                slidingButtonListener?.onItemSwiped(this)
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                settleScroll()
                // Up and cancel are consumed and never passed to super, so settleScroll alone
                // decides where the row comes to rest.
                return true
            }
            else -> {
                return super.onTouchEvent(ev)
            }
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    private fun settleScroll() {
        // With contentWidth 200, scrollX 100 opens the menu to 200, while scrollX 99 closes it to
        // 0.
        if (scrollX >= contentWidth / 2) {
            smoothScrollTo(contentWidth, 0)
            menuOpen = true
            slidingButtonListener?.onMenuChanged(this)
        } else {
            smoothScrollTo(0, 0)
            menuOpen = false
            slidingButtonListener?.onMenuChanged(null)
        }
    }

    fun closeMenu() {
        // Closing a row that is already closed does nothing; this path never calls the listener.
        if (!menuOpen) {
            return
        }
        smoothScrollTo(0, 0)
        menuOpen = false
    }

    fun setSlidingButtonListener(listener: SlidingButtonListener?) {
        slidingButtonListener = listener
    }

    interface SlidingButtonListener {
        fun onItemSwiped(view: SessionItemView)
        fun onMenuChanged(view: View?)
    }
}
