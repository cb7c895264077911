/*
 * Animates a ViewGroup from one rectangle to another. The view is laid out at finalBounds, and
 * scale and translation then make it start looking like initialBounds and play back to identity,
 * followed by an overshoot past full size and back. One ValueAnimator runs from 0 to 1 +
 * 2·(elasticScale − 1). On each frame applyAnimationFrame picks the phase from the raw value, and
 * children fade in during a set slice of the expand phase. currentAnimator is shared, so a new
 * call cancels the running animation. Both end and cancel run resetGroupState, leaving the view
 * unscaled, untranslated, clickable and with children opaque.
 */
package app.util6

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import logging.LogHolder

/**
 * 清新的展开动画工具类
 * 支持从任意面板位置平滑地展开到全屏显示
 * 特点：不使用模糊效果，只使用缩放、位移和透明度变化，确保清新的视觉效果
 *
 * 使用示例：
 * ```
 * // 基本用法 - 使用默认配置
 * ExpandFromPositionAnimator.animateFromPosition(
 *     targetView = root,
 *     initialBounds = Bounds(0, 600, 1080, 1200),
 *     finalBounds = Bounds(0, 0, 1080, 1920),
 *     config = ExpandFromPositionAnimator.AnimationConfig(),
 *     listener = null
 * )
 *
 * // 自定义配置
 * val config = ExpandFromPositionAnimator.AnimationConfig(
 *     elasticScale = 1.15f,
 *     childFadeStartProgress = 0.75f,
 *     childFadeEndProgress = 0.95f,
 *     animationDuration = 500
 * )
 * ExpandFromPositionAnimator.animateFromPosition(
 *     targetView = root,
 *     initialBounds = Bounds(0, 600, 1080, 1200),
 *     finalBounds = Bounds(0, 0, 1080, 1920),
 *     config = config,
 *     listener = null
 * )
 * ```
 */
object ExpandFromPositionAnimator {

    // 当前动画状态
    private var currentAnimator: ValueAnimator? = null
    /**
     * Set in onAnimationStart and cleared on end or on cancel.
     */
    private var isAnimating = false

    /**
     * 表示屏幕坐标的矩形区域
     */
    data class Bounds(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    ) {
        /**
         * Both sizes are derived, so right ≤ left or bottom ≤ top gives a zero or negative size,
         * which animateExpand rejects.
         */
        val width: Int get() = right - left
        val height: Int get() = bottom - top
    }

    /**
     * 动画配置参数
     * @param elasticScale 弹性缩放比例，控制"过冲"效果的强度
     * @param childFadeStartProgress 子项开始淡入的进度，取值0.0-1.0
     * @param childFadeEndProgress 子项完全恢复透明度的进度，取值0.0-1.0
     * @param animationDuration 动画总时长（毫秒）
     */
    data class AnimationConfig(
        val elasticScale: Float = 1.1f,
        val childFadeStartProgress: Float = 0.7f,
        val childFadeEndProgress: Float = 0.9f,
        val animationDuration: Long = 500L
    )

    /**
     * 动画监听器接口
     */
    interface ExpandAnimationListener {
        /**
         * Called only after a normal end; a cancel resets the view without calling it.
         */
        fun onAnimationFinish()
        /**
         * Receives the value divided by the whole range, so it reaches 1 only after the overshoot,
         * not at the end of the expand phase.
         */
        fun onAnimationProgress(progress: Float)
        fun onAnimationStart()
    }

    /**
     * 从指定位置展开到全屏显示，使用详细的动画效果
     * 特点：避免使用模糊效果，使用缩放、位移、透明度和弹性过冲效果
     *
     * @param targetView 要执行动画的目标ViewGroup
     * @param initialBounds 起始显示位置
     * @param finalBounds 结束显示位置
     * @param config 动画配置参数
     * @param listener 动画监听器（可选）
     */
    private fun animateExpand(
        targetView: ViewGroup,
        initialBounds: Bounds,
        finalBounds: Bounds,
        config: AnimationConfig,
        listener: ExpandAnimationListener?
    ) {
        val finalWidth = finalBounds.width
        val finalHeight = finalBounds.height
        val initialWidth = initialBounds.width
        val initialHeight = initialBounds.height

        // Checked first, so a bad bound leaves the view and any running animation untouched; it
        // also rules out division by zero in the scale ratios below.
        if (finalWidth <= 0 || finalHeight <= 0 || initialWidth <= 0 || initialHeight <= 0) {
            LogHolder.j("ExpandFromPositionAnimator", "Invalid bounds: initial=$initialBounds, final=$finalBounds")
            return
        }

        // An earlier animator is cancelled before this view's start state is set.
        currentAnimator?.cancel()

        // 初始缩放比例（初始尺寸相对最终尺寸）
        val finalScaleX = initialWidth.toFloat() / finalWidth.toFloat()
        // Despite the name, these are the starting scales. For example, initial 1080×600 into
        // final 1080×1920 gives 1.0 and 0.3125.
        val finalScaleY = initialHeight.toFloat() / finalHeight.toFloat()

        // 计算初始中心点和最终中心点
        val initialCenterX = initialBounds.left + initialWidth.toFloat() / 2f
        val initialCenterY = initialBounds.top + initialHeight.toFloat() / 2f

        // 最终中心点：根据finalBounds的位置
        val finalCenterX = finalBounds.left.toFloat() + finalWidth.toFloat() / 2f
        val finalCenterY = finalBounds.top.toFloat() + finalHeight.toFloat() / 2f

        // 计算初始偏移量（从初始位置到最终位置需要的平移量）
        val initialTranslationX = initialCenterX - finalCenterX
        // The offset runs from the final centre to the initial one. With the example bounds
        // (0,600,1080,1200) and (0,0,1080,1920), the centres are at y 900 and 960, so the view
        // starts shifted by −60.
        val initialTranslationY = initialCenterY - finalCenterY

        // 视图在 finalBounds 位置，以中心点为缩放原点
        val parent = targetView.parent
        // The view gets its final size and position through layout params. Margins are set only
        // when the params support them; otherwise only the size is set, and placement is left to
        // the parent.
        if (parent is ViewGroup) {
            val layoutParams = targetView.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.width = finalWidth
                layoutParams.height = finalHeight
                layoutParams.leftMargin = finalBounds.left
                layoutParams.topMargin = finalBounds.top
                targetView.layoutParams = layoutParams
            } else if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.width = finalWidth
                layoutParams.height = finalHeight
                layoutParams.leftMargin = finalBounds.left
                layoutParams.topMargin = finalBounds.top
                targetView.layoutParams = layoutParams
            } else {
                targetView.layoutParams = ViewGroup.LayoutParams(finalWidth, finalHeight)
            }
        } else {
            targetView.layoutParams = ViewGroup.LayoutParams(finalWidth, finalHeight)
        }

        // 设置轴心点为视图中心，确保缩放从中心开始
        targetView.pivotX = finalWidth.toFloat() / 2f
        // With the pivot at the centre, scaling keeps the centre fixed, so translation alone
        // carries the view between the two centres.
        targetView.pivotY = finalHeight.toFloat() / 2f

        // 设置初始状态
        targetView.scaleX = initialWidth.toFloat() / finalWidth.toFloat()
        targetView.scaleY = initialHeight.toFloat() / finalHeight.toFloat()
        targetView.translationX = initialTranslationX
        targetView.translationY = initialTranslationY
        targetView.alpha = 1f
        // Clicks stay off until resetGroupState turns them back on at end or cancel.
        targetView.isClickable = false

        // 初始隐藏所有子项
        val childCount = targetView.childCount
        for (i in 0 until childCount) {
            // childCount is captured once here and reused in every frame and in the reset, so
            // children added mid-animation are not faded or restored.
            targetView.getChildAt(i).alpha = 0f
        }

        // 计算动画范围：从0到最终弹性过冲结束位置
        // 0.0-1.0: 展开阶段
        // 1.0-elasticScale: 第一次弹动（放大）
        // elasticScale-1.0: 第二次弹动（缩小）
        // 总范围 = 1 + 2 * (elasticScale - 1)
        val finalScale = 1f + 2f * (config.elasticScale - 1f)

        // With the default elasticScale of 1.1 the range is 0 to 1.2: 0–1 expands, 1–1.1 grows to
        // 110%, and 1.1–1.2 shrinks back to 100%. An elasticScale of 1 gives a range of 0 to 1, so
        // only the expand phase runs.
        val animator = ValueAnimator.ofFloat(0f, finalScale)
        animator.duration = config.animationDuration
        animator.addUpdateListener { valueAnim ->
            val value = valueAnim.animatedValue as Float
            // Progress is only for the listener; the phases are chosen from the raw value.
            val progress = value / finalScale
            applyAnimationFrame(
                targetView, progress, value, finalScaleX, finalScaleY,
                initialTranslationX, initialTranslationY, config, childCount
            )
            listener?.onAnimationProgress(progress)
        }

        // 动画状态监听
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
                listener?.onAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
                // 确保动画结束时所有值都正确
                resetGroupState(targetView, childCount)
                listener?.onAnimationFinish()
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
                // This runs synchronously inside cancel(). That is why animateExpand cancels the
                // old animator before writing the new start state: on a reused view, this reset
                // would otherwise overwrite it.
                resetGroupState(targetView, childCount)
            }
        })

        // Kept in currentAnimator so that the next call can cancel it.
        currentAnimator = animator
        animator.start()
    }

    /**
     * 重置ViewGroup到初始状态
     *
     * @param targetView 要操作的ViewGroup
     * @param childCount 子项数量
     */
    private fun resetGroupState(targetView: ViewGroup, childCount: Int) {
        // 重置缩放，因为动画最终状态为1.0
        targetView.scaleX = 1f
        targetView.scaleY = 1f
        targetView.translationX = 0f
        targetView.translationY = 0f
        // Clickable is set to true here whatever it was before the animation began.
        targetView.isClickable = true
        
        for (i in 0 until childCount) {
            targetView.getChildAt(i).alpha = 1f
        }
    }

    /**
     * 应用单帧动画
     */
    private fun applyAnimationFrame(
        targetView: ViewGroup,
        progress: Float,
        value: Float,
        finalScaleX: Float,
        finalScaleY: Float,
        initialTranslationX: Float,
        initialTranslationY: Float,
        config: AnimationConfig,
        childCount: Int
    ) {
        when {
            value <= 1.0f -> {
                // 第一阶段：展开到全屏
                val expandProgress = value
                // The interpolation is linear in the value, so any easing comes from the
                // animator's own interpolator. For example, a starting scaleY of 0.3125 at value
                // 0.5 gives 0.3125 + 0.6875·0.5 = 0.65625, and a translationY of −60 becomes −30.
                val easeFactor = expandProgress
                
                // 从初始缩放逐渐到1.0
                targetView.scaleX = 
                    finalScaleX + (1f - finalScaleX) * easeFactor
                targetView.scaleY = 
                    finalScaleY + (1f - finalScaleY) * easeFactor

                // 位移从偏移量逐渐到0
                targetView.translationX = (1f - easeFactor) * initialTranslationX
                targetView.translationY = (1f - easeFactor) * initialTranslationY

                // 子项的淡入动画
                if (expandProgress >= config.childFadeStartProgress && expandProgress <= config.childFadeEndProgress) {
                    // Alpha is linear across the slice; with a start of 0.7 and an end of 0.9,
                    // value 0.8 gives 0.5. Below the slice children stay at 0, and above it at 1.
                    val childAlpha = (expandProgress - config.childFadeStartProgress) / 
                            (config.childFadeEndProgress - config.childFadeStartProgress)
                    for (i in 0 until childCount) {
                        targetView.getChildAt(i).alpha = childAlpha
                    }
                } else if (expandProgress < config.childFadeStartProgress) {
                    for (i in 0 until childCount) {
                        targetView.getChildAt(i).alpha = 0f
                    }
                } else if (expandProgress > config.childFadeEndProgress) {
                    for (i in 0 until childCount) {
                        targetView.getChildAt(i).alpha = 1f
                    }
                }
            }
            // 第二阶段：放大弹动
            value <= config.elasticScale - 1f + 1f -> {
                // 第一次弹动：从1.0放大到elasticScale
                val elasticProgress = (value - 1f) / (config.elasticScale - 1f)
                // elasticProgress runs from 0 to 1 over this phase, so the scale simply equals the
                // value; for example, value 1.05 gives 1.05. Translation is pinned to 0, since the
                // expand phase already ended there.
                val scale = 1f + elasticProgress * (config.elasticScale - 1f)
                
                targetView.scaleX = scale
                targetView.scaleY = scale
                targetView.translationX = 0f
                targetView.translationY = 0f
                
                // 所有子项保持可见
                for (i in 0 until childCount) {
                    targetView.getChildAt(i).alpha = 1f
                }
            }
            else -> {
                // 第三阶段：缩小到final尺寸 (1.0)
                val finalProgress = (value - (config.elasticScale - 1f + 1f)) / 
                        (config.elasticScale - 1f)
                // This mirrors the grow phase. Value 1.15 with elasticScale 1.1 gives
                // finalProgress 0.5 and scale 1.05, and scale reaches 1.0 at the end of the range.
                val scale = config.elasticScale - finalProgress * (config.elasticScale - 1f)
                
                targetView.scaleX = scale
                targetView.scaleY = scale
                targetView.translationX = 0f
                targetView.translationY = 0f
                
                // 确保所有子项保持可见
                for (i in 0 until childCount) {
                    targetView.getChildAt(i).alpha = 1f
                }
            }
        }
    }

    /**
     * 从指定位置展开到全屏显示（不使用模糊效果）
     *
     * @param targetView 要显示的ViewGroup
     * @param initialBounds 初始位置
     * @param finalBounds 目标位置
     * @param config 动画配置参数
     * @param listener 动画监听器（可选）
     */
    fun animateFromPosition(
        targetView: ViewGroup,
        initialBounds: Bounds,
        finalBounds: Bounds,
        config: AnimationConfig,
        listener: ExpandAnimationListener?
    ) {
        // Any call that passes the bounds check cancels the running animation, even when that
        // animation targets a different view.
        animateExpand(targetView, initialBounds, finalBounds, config, listener)
    }
}
