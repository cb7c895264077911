/*
 * Limits how far a collapsing app bar can be offset inside a CoordinatorLayout, and stops its
 * flings when new input arrives. Each layout pass recomputes maxScrollRange from the measured
 * heights, and setTopAndBottomOffset clamps every offset the base behavior applies against that
 * limit. A touch-down or the start of a nested scroll calls stopFling, which cancels the base
 * behavior's fling through reflection. While touchScrolling is raised by a type 1 nested
 * pre-scroll, onTouchEvent swallows the bar's own touch events.
 */
package com.velreren.video.child.elrenia.comment.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import push.log.PushLogger
import java.lang.reflect.Field
import kotlin.math.abs

class CommentsScrollBehavior : AppBarLayout.Behavior {
    /**
     * Upper bound in pixels on the bar's upward offset; it is 0 until the first layout and never
     * negative after updateMaxScrollRange runs.
     */
    private var maxScrollRange = 0;

    constructor() : super()

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * Raised by a nested pre-scroll of type 1 and cleared by onStopNestedScroll; only onTouchEvent
     * reads it.
     */
    private var touchScrolling = false


    /**
     * Sums the measured heights of every child except the bar, so measurement must already have
     * run, which is why onLayoutChild calls it.
     */
    private fun updateMaxScrollRange(parent: CoordinatorLayout, abl: AppBarLayout) {
        var height = 0
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            if (parent.getChildAt(i) != abl) {
                height += parent.getChildAt(i).measuredHeight
                PushLogger.debug("dev", "child index:$i"," height = ${parent.getChildAt(i).measuredHeight}")
            }
        }
        // The offset limit is the app bar's total scroll range plus all sibling heights minus the parent height.
        // For example, 300 + 1500 - 1600 gives 200, so the bar can scroll up by at most 200 px
        // even if the total range allows more.
        maxScrollRange = abl.totalScrollRange + height - parent.measuredHeight
        PushLogger.debug("dev", "height = $height", " totol range = ${abl.totalScrollRange}", " parent height = ${parent.measuredHeight}");
        // If the siblings already fit, for example 300 + 1000 - 1600 = -300, the limit becomes 0
        // and the bar stays at offset 0.
        if (maxScrollRange < 0) {
            maxScrollRange = 0;
        }
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        abl: AppBarLayout,
        layoutDirection: Int
    ): Boolean {
        updateMaxScrollRange(parent, abl)
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, the scroll a nested child sends during its own
        // fling; touch pre-scrolls leave the flag as it is.
        if (type == 1) {
            touchScrolling = true
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // A running fling is cancelled before a new nested scroll begins, so the fling stops
        // moving the bar once the new scroll starts.
        stopFling(child)
        return super.onStartNestedScroll(
            parent,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type
        )
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        type: Int
    ) {
        touchScrolling = false
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            stopFling(child)
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Returning true marks the event handled and skips the base drag handling while the flag
        // is up.
        if (touchScrolling) {
            return true
        }
        return super.onTouchEvent(parent, child, ev)
    }


    /**
     * 通过反射查找 fling 回调字段，先找 mFlingRunnable，找不到时改找 flingRunnable
     */
    private fun findFlingRunnableField(): Field? {
        return try {
            // getDeclaredField sees only fields declared on that exact class; if the fallback
            // lookup three levels up also fails, its NoSuchFieldException reaches stopFling, which
            // catches it.
            this::class.java.superclass?.superclass?.getDeclaredField("mFlingRunnable")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            this::class.java.superclass!!.superclass.superclass?.getDeclaredField("flingRunnable")
        }
    }

    /**
     * 通过反射查找滚动器字段，先找 mScroller，找不到时改找 scroller
     */
    private fun findScrollerField(): Field? {
        return try {
            this::class.java.superclass?.superclass?.getDeclaredField("mScroller")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            this::class.java.superclass!!.superclass.superclass?.getDeclaredField("scroller")
        }
    }

    /**
     * 1.通过反射找到 Behavior 身上的 fling 回调和滚动器两个字段，并将可访问性设为true，后续读取他们的值
     * 2.如果存在 fling 回调则从 AppBarLayout 上移除并清空，滚动器未结束时中止滚动
     */
    private fun stopFling(child: AppBarLayout) {
        try {
            val flingRunnableField = findFlingRunnableField()
            val scrollerField = findScrollerField()

            flingRunnableField?.isAccessible = true
            scrollerField?.isAccessible = true

            val flingRunnable =
                if (flingRunnableField != null) flingRunnableField[this] as Runnable? else null
            val scroller =
                if (scrollerField != null) scrollerField[this] as OverScroller? else null

            if (flingRunnable != null) {
                child.removeCallbacks(flingRunnable)
                if (flingRunnableField != null) {
                    // The field is nulled after the callback is removed, so the base behavior no
                    // longer sees a pending fling.
                    flingRunnableField[this] = null
                }
            }

            if (scroller != null) {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun setTopAndBottomOffset(offset: Int): Boolean {
        PushLogger.debug("dev", "scroll offset$offset", " max scroll = $maxScrollRange")
        // An offset whose magnitude reaches the limit becomes -maxScrollRange: with a limit of
        // 200, -250 becomes -200 while -150 passes through.
        return super.setTopAndBottomOffset(if (maxScrollRange <= abs(offset)) -maxScrollRange else offset)
    }
}
