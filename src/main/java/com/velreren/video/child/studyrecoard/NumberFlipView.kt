/*
 * Displays an integer in a TextView and animates changes as a vertical flip, with the old string
 * sliding up and fading out while the new one slides in from below and fades in. flipTo stores the
 * start in fromValue and hands the target to animateTo, whose ValueAnimator moves progress from 0
 * to 1 and invalidates on each frame. While progress is non-zero, onDraw draws both strings
 * itself; at 0 it falls back to normal TextView drawing. When the animator ends or is cancelled,
 * its end callback copies targetValue into fromValue, resets progress and writes the final padded
 * text, which onMeasure also uses to size the width.
 */
package com.velreren.video.child.studyrecoard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import logging.Logger2
import app.util6.DeviceUtils2
import com.velreren.video.child.common.CartoonConstants

/**
 * 数字翻牌动画View
 * 支持数字前补0的显示逻辑和流畅的翻牌动画
 */
class NumberFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Lower bound on the number of displayed digits; setMinDigits keeps it at 1 or more.
     */
    private var minDigits: Int = 1
    private var fromValue: Int = 0
    private var targetValue: Int = 0
    /**
     * A value of 0 means no flip is being drawn; between 0 and 1 it is the eased animation
     * fraction that drawFlip reads.
     */
    private var progress: Float = 0f
    private var animator: ValueAnimator? = null
    private var durationMs: Long = 800L

    init {
        setupTextStyle()
        // 设置View属性
        setPadding(0, 0, 0, 0)
        // 禁用字体边距
        setIncludeFontPadding(false)
        Logger2.d("NumberFlipView", "NumberFlipView初始化完成")
    }

    /**
     * 设置文本样式
     */
    private fun setupTextStyle() {
        val baseSizePx = context.resources.getDimensionPixelSize(R.dimen.study_num_textsize).toFloat()
        // On non-large screens scaleToDevice ignores this base size and returns a phone dimension
        // instead.
        val finalSizePx = scaleToDevice(baseSizePx)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSizePx)
        setTextColor(Color.parseColor("#FF7600"))
        setTypeface(null, Typeface.BOLD)
        text = "0"
    }

    /**
     * 设置最小数字位数，用于补0显示
     */
    fun setMinDigits(digits: Int) {
        // Values below 1 are clamped, so 0 or -3 become 1.
        val safe = if (digits < 1) 1 else digits
        if (safe != minDigits) {
            minDigits = safe
            text = formatNumber(fromValue, targetValue)
            // Padding can change the text width, so a layout pass is requested as well as a
            // redraw.
            requestLayout()
            invalidate()
        }
    }

    /**
     * 直接设置数字值，不执行动画效果
     */
    fun setValueImmediately(v: Int) {
        // 设置为静态值，不执行动画
        fromValue = v
        // targetValue is set before the cancel below, so the cancel's end callback copies v into
        // fromValue and writes the same text.
        targetValue = v
        progress = 0.0f
        // 取消任何正在进行的动画
        animator?.cancel()
        // 直接设置文本内容
        text = formatNumber(v, v)
        Logger2.d("NumberFlipView", "直接设置数字: $v")
    }

    /**
     * 设置文本样式属性
     */
    fun applyTextStyle(color: Int, sizePx: Float, bold: Boolean) {
        setTextColor(color)
        val finalSizePx = scaleToDevice(sizePx)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSizePx)
        setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
        Logger2.d("NumberFlipView", "设置文本样式: color=$color, sizePx=$sizePx, bold=$bold, finalSizePx=$finalSizePx")
    }

    /**
     * 执行翻牌动画到指定数值
     */
    fun flipTo(to: Int, durationMs: Long) {
        val effectiveFrom = resolveStart(to)
        // 检查起始位和最终位的显示结果是否一致
        val s = formatNumber(effectiveFrom, to)
        val e = formatNumber(to, to)
        // formatNumber pads to max(minDigits, digits of target). With minDigits 2 and to 7, the
        // start is "00" and the end is "07", so the flip runs. Because the start is 0, the two
        // strings match only when to is 0.
        if (s == e) {
            // 起始位和最终位的显示结果一致时：不做强制动画
            Logger2.d("NumberFlipView", "起止显示一致，跳过强制动画: $e")
            setValueImmediately(to)
            return
        } else {
            Logger2.d("NumberFlipView", "强制执行数字翻牌动画: 从${effectiveFrom} -> ${to}")
        }
        // fromValue is only read while drawing. Any running animator is cancelled before the
        // start is stored, so its end callback cannot replace the start value.
        animator?.cancel()
        this.fromValue = effectiveFrom
        animateTo(to, durationMs)
    }

    /**
     * 解析动画起始值
     */
    private fun resolveStart(to: Int): Int {
        // The flip start is fixed at 0, so every flip counts up from zero whatever is currently
        // shown.
        return 0
    }

    /**
     * 执行动画到目标值
     */
    private fun animateTo(to: Int, durationMs: Long) {
        animator?.cancel()
        // Set before start so the draw path and the end callback read the new target.
        targetValue = to
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame stores the eased fraction and triggers onDraw, which takes the drawFlip
            // branch while progress is non-zero.
            addUpdateListener { anim ->
                progress = anim.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Runs on a normal finish and on cancel. Resetting progress to 0 hands drawing
                    // back to TextView with the final padded text.
                    fromValue = targetValue
                    progress = 0f
                    text = formatNumber(targetValue, targetValue)
                    Logger2.d("NumberFlipView", "翻牌动画完成: $targetValue")
                }
            })
        }
        animator?.start()
    }

    /**
     * 绘制翻牌效果
     */
    private fun drawFlip(canvas: Canvas) {
        val paint = paint
        val fm = paint.fontMetrics
        val baseline = getBaseline().toFloat()
        // One full line height. At progress 0 the old string sits on the baseline and the new one
        // is a line below it; at 1 both have moved up one line.
        val step = (fm.bottom - fm.top)
        // 顶牌 - 向上移出并淡出
        val yTop = baseline - step * progress
        // Example at progress 0.25: the top alpha is 191 and the bottom alpha is 63, with the old
        // string a quarter line above the baseline.
        val alphaTop = ((1f - progress) * 255).toInt()
        // 底牌 - 自下方移入到基线位置并淡入
        val yBottom = baseline + step * (1f - progress)
        val alphaBottom = (progress * 255).toInt()
        // 使用补0逻辑：动画过程中固定使用目标值的位数
        val fromStr = formatNumber(fromValue, targetValue)
        // Both strings are padded to the target's width, so with target 12 and from 0, fromStr is
        // "00" and toStr is "12".
        val toStr = formatNumber(targetValue, targetValue)
        // 保存原始透明度
        val origA = paint.alpha
        // 绘制顶牌
        if (alphaTop > 0) {
            // Drawn at x 0 with the view's own paint. Its alpha is restored afterwards so later
            // TextView draws are not faded.
            paint.alpha = alphaTop
            canvas.drawText(fromStr, 0f, yTop, paint)
        }
        // 绘制底牌
        if (alphaBottom > 0) {
            paint.alpha = alphaBottom
            canvas.drawText(toStr, 0f, yBottom, paint)
        }
        // 恢复原始透明度
        paint.alpha = origA
    }

    /**
     * 获取基线位置
     */
    override fun getBaseline(): Int {
        val fm = paint.fontMetricsInt
        // fontMetricsInt.ascent is negative, so the baseline is the top padding plus the ascent
        // height, matching the height set in onMeasure.
        return paddingTop - fm.ascent
    }

    /**
     * 格式化数字，应用补0逻辑
     */
    private fun formatNumber(value: Int, target: Int): String {
        // 计算目标值的位数
        val targetDigits = target.toString().length

        // 计算当前值的位数
        val valueDigits = value.toString().length

        // 取最小位数与目标值位数中的较大者
        val effectiveDigits = maxOf(minDigits, targetDigits)

        // 位数不足时补0，否则原样显示
        return if (valueDigits < effectiveDigits) String.format("%0" + effectiveDigits + "d", value) else value.toString()
    }

    /**
     * 根据设备类型缩放尺寸
     */
    private fun scaleToDevice(sizePx: Float): Float {
        // Large screens keep the given size. Other devices ignore sizePx and take a dimension
        // resource chosen by CartoonConstants.phone_rebuild.
        return if (DeviceUtils2.isLargeScreen()) {
            sizePx
        } else {
            if (CartoonConstants.phone_rebuild) {
                val recommendedSizeRes = R.dimen.study_num_textsize_rec
                context.resources.getDimensionPixelSize(recommendedSizeRes).toFloat()
            } else {
                val deviceSizeRes = R.dimen.study_num_textsize_phone
                context.resources.getDimensionPixelSize(deviceSizeRes).toFloat()
            }
        }
    }

    /**
     * 测量尺寸
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val oldText: CharSequence = text
        // With targetValue 0 the width is measured from fromValue. Otherwise it uses the larger of
        // the two values padded to the target's width; for example, from 0 and target 345 gives
        // "345".
        val template: String = if (targetValue == 0) {
            formatNumber(fromValue, fromValue)
        } else {
            val target = maxOf(fromValue, targetValue)
            formatNumber(target, targetValue)
        }
        // The text is swapped only for measurement and restored right after, so the measured width
        // fits the template while the display keeps its current string.
        text = template
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        text = oldText
        val fm = paint.fontMetricsInt
        // The height is replaced by the font's ascent-to-descent span plus vertical padding,
        // overriding the height TextView measured.
        val desired = (fm.descent - fm.ascent) + (paddingTop + paddingBottom)
        setMeasuredDimension(measuredWidth, desired)
    }

    /**
     * 绘制
     */
    override fun onDraw(canvas: Canvas) {
        // Progress 0 means no flip is in progress, so plain TextView rendering of text is used.
        if (progress == 0f) {
            super.onDraw(canvas)
            return
        }
        drawFlip(canvas)
    }

    /**
     * 从窗口分离时的清理
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling fires the end callback, so the view is left showing the target value.
        animator?.cancel()
        Logger2.d("NumberFlipView", "NumberFlipView从窗口分离，取消动画")
    }

    companion object
}
