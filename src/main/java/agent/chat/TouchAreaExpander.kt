/*
 * Enlarges a view's tappable area by installing a TouchDelegate on its direct parent.
 */
package agent.chat

import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View

/**
 * 扩展 View 的触摸区域
 * 用于扩展 View 的可点击区域，使其超出视觉边界。
 * @param dp 想要扩展的大小（单位 dp）
 */
fun View.expandTouchArea(dp: Int) {
    val parent = this.parent
    if (parent is View) {
        // The work is posted so the hit rect is read after layout, and it replaces the parent's
        // only touchDelegate.
        parent.post {
            val bounds = Rect()
            this.getHitRect(bounds)
            // For example, 10 dp at density 2.0 gives 20 px added on each side.
            val sizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                this.resources.displayMetrics
            ).toInt()

            // 向四个方向扩展 sizePx 像素
            bounds.left -= sizePx
            bounds.top -= sizePx
            bounds.right += sizePx
            bounds.bottom += sizePx

            // 设置 TouchDelegate
            parent.touchDelegate = TouchDelegate(bounds, this)
        }
    }
}
