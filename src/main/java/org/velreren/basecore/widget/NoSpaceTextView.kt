/*
 * Text view that trims the blank space above its first line and below its last line by comparing
 * font metrics with the real glyph bounds. Each onMeasure lets the normal measure run first.
 * adjustHeight then rewrites the top padding and cuts the measured height. setText raises a flag
 * so that one more measure pass runs, and that pass uses the padding computed for the new text.
 */
package org.velreren.basecore.widget

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import passport.util.ExceptionLogger

class NoSpaceTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :
    AppCompatTextView(context, attrs) {
    /**
     * When false, onMeasure keeps the size from the normal text view measure.
     */
    private var adjustEnabled = true

    /**
     * 文字变化后需要重新视图的测量
     */
    private var pendingMeasure = false

    init {
        // With font padding included, the first and last lines are bounded by the metrics top and
        // bottom, which are the references the offsets in adjustHeight are measured against.
        setIncludeFontPadding(true)
    }

    /**
     * 将文本按行拆解
     */
    private fun splitLines(): Array<String?> {
        val lineCount: Int = this.lineCount
        // Each entry is the text between consecutive line ends, with trailing spaces and the
        // newline included, e.g. ab\ncd gives ab\n and cd.
        val lines: Array<String?> = arrayOfNulls<String>(lineCount)
        var start = 0
        val contentText: String = text.toString()
        val layout: Layout = getLayout()
        for (lineNo in 0 until lineCount) {
            val end = layout.getLineEnd(lineNo)
            val line: String = contentText.substring(start, end)
            lines[lineNo] = line
            start = end
        }
        return lines
    }

    private fun adjustHeight(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val lines = splitLines()
        val paint: Paint = getPaint()
        val targetRect = Rect()
        val firstLine: String? = lines[0]
        paint.getTextBounds(firstLine, 0, firstLine!!.length, targetRect)
        val metrics = Paint.FontMetricsInt()
        paint.getFontMetricsInt(metrics)

        // 计算text 内容和 paint metrics 的top 偏差
        val topDes = metrics.top - targetRect.top
        // Both tops are negative offsets from the baseline, e.g. a metrics top of -40 and a glyph
        // top of -30 give -10. The top padding is replaced by the padding offset plus this value,
        // discarding any top padding set earlier.
        setPadding(
            getPaddingLeft(),
            getTopPaddingOffset() + topDes,
            getPaddingRight(),
            getPaddingBottom()
        )
        val lastLine = lines[lines.size - 1]
        paint.getTextBounds(lastLine, 0, lastLine!!.length, targetRect)
        // 计算text 内容和 paint metrics 的bottom 偏差
        val bottomRatio = metrics.bottom - targetRect.bottom
        val measuredWidth = getMeasuredWidth()
        val measuredHeight = getMeasuredHeight() - bottomRatio
        setMeasuredDimension(measuredWidth, measuredHeight)
        // The new top padding only counts on a later measure, so one extra pass runs after a text
        // change. Clearing the flag first stops that nested pass from repeating.
        if (pendingMeasure) {
            // 需要重新进行measure
            pendingMeasure = false
            measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (adjustEnabled) {
            try {
                // With no layout yet or zero lines, adjustHeight throws. The error is logged and
                // the unadjusted size from super stays.
                adjustHeight(widthMeasureSpec, heightMeasureSpec)
            } catch (t: Throwable) {
                ExceptionLogger.log(t)
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        pendingMeasure = true
    }
}
