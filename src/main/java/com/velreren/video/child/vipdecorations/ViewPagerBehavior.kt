/*
 * Lays out a CoordinatorLayout child directly under the view with id so_top_fragment_container. It
 * also fades that view's background to white as a nested RecyclerView scrolls. layoutDependsOn
 * ties the child to that container, and onDependentViewChanged copies the container's bottom edge
 * into the child's top margin. onStartNestedScroll accepts vertical scrolls so that onNestedScroll
 * is called, and onNestedScroll passes the RecyclerView to updateHeaderAlpha. updateHeaderAlpha
 * turns the scroll offset into a white with an alpha from 0 to 255.
 */
package com.velreren.video.child.vipdecorations

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.norvabex.cupid.R
import logging.Logger2

class ViewPagerBehavior @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // 检查依赖的 View 是否是顶部容器
        return dependency.id == R.id.so_top_fragment_container
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // 当依赖的 View 的位置或大小改变时，更新当前 View 的位置
        val newTop = dependency.bottom

        // The cast requires the child's params to be CoordinatorLayout.LayoutParams. Example: when
        // the header's bottom moves from 0 to 180, topMargin becomes 180 and true is returned; an
        // unchanged bottom returns false and skips the layout request.
        val lp = child.layoutParams as CoordinatorLayout.LayoutParams

        if (lp.topMargin != newTop) {
            lp.topMargin = newTop
            child.layoutParams = lp
            return true // 返回 true 表示布局已改变
        }
        return false
    }

    /**
     * 监听嵌套滚动，动态设置 Header 透明度
     */
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)

        // 我们只关心子 RecyclerView 的滚动
        if (target is RecyclerView) {

            // 调用封装好的透明度更新函数
            updateHeaderAlpha(coordinatorLayout, target)
        }
    }

    /**
     * 接受垂直方向的滚动
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Without true here, onNestedScroll is not delivered for this scroll; a horizontal-only
        // scroll lacks the vertical bit and is refused.
        return (axes and ViewGroup.SCROLL_AXIS_VERTICAL) != 0
    }

    /**
     * 封装了动态更新 Header 透明度的逻辑
     * @param coordinatorLayout 父布局
     * @param scrolledView 滚动的 RecyclerView
     */
    private fun updateHeaderAlpha(coordinatorLayout: CoordinatorLayout, scrolledView: RecyclerView) {
        // The container is looked up by id on each scroll event; if it is absent, nothing changes.
        val parentHeader = coordinatorLayout.findViewById<View>(R.id.so_top_fragment_container) ?: return

        // 1. 获取 RecyclerView 的垂直滚动偏移量
        val scrollOffset = scrolledView.computeVerticalScrollOffset().toFloat()

        // 2. 定义透明度达到 0xff (完全变白) 的滚动距离阈值 (你可以调整这个值)
        val maxScrollDistanceForFullAlpha = 500f

        // 3. 计算进度，超过 1.0 则为 1.0
        val progress = minOf(scrollOffset / maxScrollDistanceForFullAlpha, 1f)

        // 4. 将进度映射到 Alpha 值 (0-255)
        val newAlpha = (progress * 255).toInt()

        // 5. 在透明度处于 1 到 254 之间时，设置背景色
        if (newAlpha in 1..254) {
            // 背景色为 0xff ffffff (白色)，我们需要动态设置 alpha 通道
            val colorWithAlpha = Color.argb(newAlpha, 255, 255, 255)
            // Example: offset 250 gives progress 0.5 and alpha 127, so the background becomes
            // argb(127, 255, 255, 255). Offset 0 gives alpha 0 and offset 600 caps at 255; both
            // skip this branch and leave the last color set.
            parentHeader.setBackgroundColor(colorWithAlpha)
            Logger2.log("ViewPagerBehavior", "Scroll offset: $scrollOffset, alpha: $newAlpha")
        }
        // 在其他透明度值下不改变背景色
    }
}
