/*
 * Replaces the normal rendering of its text run. It first draws a thick line along the bottom of
 * the line box in its own color, then draws the text over it with the paint's original settings.
 * The line width comes from measuring the run.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * 下划线 Span 实现
 *
 * 用于在文本下方绘制下划线效果。
 * 下划线高度由 [strokeFactor] 控制，相对于行高（bottom - top）的比例。
 *
 * @property color 下划线颜色
 * @property strokeFactor 下划线粗细因子，相对于行高的比例，默认 0.4
 */
class UnderlineSpan2(
    private val color: Int,
    private val strokeFactor: Float = 0.4f
) : ReplacementSpan() {
    
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 保存原始状态
        val originalColor = paint.color
        // The paint is shared with the rest of the layout, so its color and stroke width are saved
        // here and restored before the text is drawn.
        val originalStrokeWidth = paint.strokeWidth
        
        // 计算下划线粗细
        val fontHeight = bottom - top
        // Example: top -30 and bottom 10 give a 40 px box, so the stroke is 16 px; centered at
        // bottom minus 8, it fills the lowest 16 px.
        val strokeWidth = fontHeight * strokeFactor
        
        // 设置下划线样式
        paint.color = color
        paint.strokeWidth = strokeWidth
        
        // 绘制下划线（在文本底部）
        val lineY = bottom - strokeWidth / 2
        val textWidth = paint.measureText(text, start, end)
        canvas.drawLine(x, lineY, x + textWidth, lineY, paint)
        
        // 恢复原始状态
        paint.color = originalColor
        paint.strokeWidth = originalStrokeWidth
        
        // 绘制文本
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
    
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is left untouched, so the line height comes from the surrounding text, and the width
        // is truncated to whole pixels.
        return paint.measureText(text, start, end).toInt()
    }
}
