/*
 * Draws one lyric item. In ACTIVE mode, given word timings, it colours each word by comparing the
 * playback position with that word's start and end times. Other modes draw the whole text wrapped
 * and centred in a single paint. A mode change animates the text size over 150 ms; animatedSize
 * feeds both onMeasure and onDraw, and layout is requested on every frame so the height follows.
 * Karaoke rows wrap on word boundaries, while plain text wraps per character. setText clears the
 * timings, so setLines must come after it, and neither setLines nor setPlaybackPositionMs redraws,
 * so callers must invalidate.
 */
package com.velreren.video.child.elrenia.ktv.record.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.velreren.video.child.R.styleable as KtvStyleableAttrs
import com.velreren.video.child.R.dimen as KtvDimens
import lyric.LyricWord

/**
 * 自定义 KTV 歌词 item View，一次 onDraw 绘制所有逐字歌词行。
 * 每个单词按绝对时间判断卡拉OK状态（已完成/唱中/未唱）。
 * 已完成 → #00D64D，唱中 → #00D64D 到 #333333 的渐变，未唱 → #333333。
 * 非当前行用 ARGB 合色表示透明度，不使用 Paint.setAlpha()
 */
class KaraokeLyricItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** 歌词行视觉状态 */
    enum class Mode {
        /** 当前唱中行：放大 + 亮色 */
        ACTIVE,
        /** 当前行上方一行：放大字号 + 透明度 */
        ABOVE_LINE,
        /** 非当前行：正常字号 + 透明度 */
        INACTIVE,
        /** 拖拽高亮态：正常字号 + 不透明深色 */
        DRAG_HIGHLIGHT
    }

    /** 当前缓动动画 */
    private var sizeAnimator: ValueAnimator? = null

    /** 当前字号（缓动中间帧） */
    private var animatedSize = 0f

    /** 当前歌词播放时间（毫秒，用于歌词高亮） */
    private var playbackPositionMs: Long = 0L

    /** 设置当前歌词时间 */
    fun setPlaybackPositionMs(positionMs: Long) {
        // This does not invalidate, so the highlight moves only when the caller triggers a redraw.
        this.playbackPositionMs = positionMs
    }

    var mode: Mode = Mode.INACTIVE
        private set

    var text: String = ""
        private set

    // 一次性注入的单词时间数据
    private var lines: List<LyricWord> = emptyList()

    /** 当前唱中行字号（px） */
    var activeTextSize: Float = 0f
    /** 非当前行字号（px） */
    var inactiveTextSize: Float = 0f

    /** 行间距（px），所有模式共用 */
    var lineSpacing: Float = 0f

    // Paint 对象复用
    // 已唱文字 #00D64D
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#00D64D")
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    // 渐变文字 shader，实时创建 LinearGradient
    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    // 拖拽高亮态及未唱文字 #333333
    private val dragPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    // 非当前行文字 #333333（alpha 77）
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(0x4D, 0x33, 0x33, 0x33)
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    // wrapText 临时数组，预分配避免 onDraw/onMeasure 中 GC 压力
    private val measureWidths = FloatArray(256)

    // 渐变色和分段数组，预分配避免每帧 new
    private val gradientColors = intArrayOf(
        Color.parseColor("#00D64D"),
        Color.parseColor("#00D64D"),
        Color.parseColor("#333333")
    )
    /**
     * Filled by setGradientProgress; with two green entries in the colour array, the text stays
     * solid green up to stop 1 and then fades to grey at stop 2.
     */
    private val gradientStops = FloatArray(3)

    init {
        // XML attributes win over the dimension-resource defaults, and the typed array is recycled
        // once it has been read.
        context.obtainStyledAttributes(attrs, KtvStyleableAttrs.KaraokeLyricItemView, defStyleAttr, 0).apply {
            activeTextSize = getDimension(KtvStyleableAttrs.KaraokeLyricItemView_ktv_activeTextSize, getDimensionPx(KtvDimens.ktv_lyric_active_text_size))
            inactiveTextSize = getDimension(KtvStyleableAttrs.KaraokeLyricItemView_ktv_inactiveTextSize, getDimensionPx(KtvDimens.ktv_lyric_inactive_text_size))
            lineSpacing = getDimension(KtvStyleableAttrs.KaraokeLyricItemView_ktv_lineSpacing, getDimensionPx(KtvDimens.ktv_lyric_line_spacing))
            recycle()
        }
    }

    /**
     * 设置模式（带 150ms 文字尺寸缓动动画）
     */
    fun setMode(value: Mode) {
        // Setting the same mode returns early, so a running animation is not restarted.
        if (mode == value) return
        // animatedSize is 0 when no animation runs; otherwise an interrupted animation continues
        // from its current size rather than jumping.
        val startSize = if (animatedSize > 0f) animatedSize else getTextSizeFor(mode)
        mode = value
        val endSize = getTextSizeFor(value)
        updateTextSizes()
        // ACTIVE and ABOVE_LINE share one size, so switching between them only redraws.
        if (startSize != endSize) {
            animateSize(startSize, endSize)
        } else {
            invalidate()
        }
    }

    /** 根据 mode 获取目标字号 */
    private fun getTextSizeFor(mode: Mode): Float = when (mode) {
        Mode.ACTIVE, Mode.ABOVE_LINE -> activeTextSize
        Mode.INACTIVE, Mode.DRAG_HIGHLIGHT -> inactiveTextSize
    }

    /** 150ms 缓动动画过渡字号 */
    private fun animateSize(from: Float, to: Float) {
        // Cancelling runs the old animator's end listener, which zeroes animatedSize; setMode has
        // already captured startSize before this point.
        sizeAnimator?.cancel()
        sizeAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = 150L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                animatedSize = it.animatedValue as Float
                // Height depends on text size, so layout is requested on every frame as well as a
                // redraw.
                requestLayout()
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Resetting to 0 makes getCurrentTextSize fall back to the target size of the
                    // current mode.
                    animatedSize = 0f
                }
            })
            start()
        }
    }

    /** 获取当前字号（缓动中间帧 or 目标值） */
    private fun getCurrentTextSize(): Float = if (animatedSize > 0f) animatedSize else getTextSizeFor(mode)

    fun setText(value: String) {
        if (text == value) return
        text = value
        // The old word timings belonged to the previous text, so setLines has to be called after
        // setText or the new timings are wiped.
        lines = emptyList()
        requestLayout()
        invalidate()
    }

    /** 一次性注入歌词行时间数据 */
    fun setLines(lyricLines: List<LyricWord>) {
        this.lines = lyricLines
    }

    /** 单行逐字歌词渲染 */
    private fun drawKaraokeLine(canvas: Canvas, maxWidth: Float, textSize: Float) {
        // Without timings the whole text is drawn in the solid green paint.
        if (lines.isEmpty()) {
            drawPlainText(canvas, maxWidth, textSize, activePaint)
            return
        }

        activePaint.textSize = textSize
        highlightPaint.textSize = textSize
        dragPaint.textSize = textSize

        // 预计算所有行实际像素宽度
        val allLineWidths = FloatArray(lines.size) { i ->
            activePaint.measureText(lines[i].text)
        }
        // 按像素宽度对 lines 切分自动换行
        val lineRanges = splitLineRanges(allLineWidths, maxWidth)

        val posMs = playbackPositionMs
        // drawText takes a baseline, so the first row's baseline is placed one text size down.
        var y = textSize
        for ((rangeIdx, range) in lineRanges.withIndex()) {
            // 实际像素总宽度用于居中
            var totalW = 0f
            // Ranges are inclusive at both ends.
            for (i in range.first..range.second) {
                totalW += allLineWidths[i]
            }
            // 居中起始 x
            var drawX = (maxWidth - totalW) / 2

            for (i in range.first..range.second) {
                val line = lines[i]
                val charWidth = allLineWidths[i]

                // A word counts as sung once the position reaches its endTime, which also means
                // startTime == endTime never reaches the division below.
                if (posMs >= line.endTime) {
                    canvas.drawText(line.text, drawX, y, activePaint)
                } else if (posMs >= line.startTime) {
                    // With start 1000, end 1500 and position 1200, progress is 0.4, and a 50 px
                    // word gets 20 px covered.
                    val progress = ((posMs - line.startTime).toFloat() / (line.endTime - line.startTime)).coerceIn(0f, 1f)
                    val covered = progress * charWidth
                    val charStart = drawX
                    val charEnd = drawX + covered
                    // The gradient starts at the word's left edge, stays green to the covered
                    // point, then fades to grey over the gradient padding.
                    setGradientProgress(charStart, charEnd, charEnd + getDimensionPx(KtvDimens.ktv_lyric_gradient_padding))
                    canvas.drawText(line.text, drawX, y, highlightPaint)
                } else {
                    canvas.drawText(line.text, drawX, y, dragPaint)
                }

                // Words are placed end to end by their measured widths, with no extra gap between
                // them.
                drawX += charWidth
            }

            // 换行推进
            if (rangeIdx < lineRanges.size - 1) {
                y += textSize + lineSpacing
            }
        }
    }

    /** 纯色文字渲染（非当前行/拖拽态/降级） */
    private fun drawPlainText(canvas: Canvas, maxWidth: Float, textSize: Float, paint: Paint) {
        paint.textSize = textSize
        val wrapped = wrapText(text, paint, maxWidth)
        var y = textSize
        for ((index, line) in wrapped.withIndex()) {
            // Each wrapped row is centred on its own measured width.
            val startX = (maxWidth - paint.measureText(line)) / 2
            canvas.drawText(line, startX, y, paint)
            if (index < wrapped.size - 1) {
                y += textSize + lineSpacing
            }
        }
    }

    /** 按宽度对歌词行切分自动换行 */
    private fun splitLineRanges(allLineWidths: FloatArray, maxWidth: Float): List<Pair<Int, Int>> {
        // The split is greedy: widths 60, 50, 40 with a max of 100 give rows (0,0) and (1,2). A
        // word wider than the max still gets a row of its own, because a break needs i > startIdx.
        val ranges = mutableListOf<Pair<Int, Int>>()
        var lineWidth = 0f
        var startIdx = 0
        for (i in allLineWidths.indices) {
            val charWidth = allLineWidths[i]
            lineWidth += charWidth
            if (lineWidth > maxWidth && i > startIdx) {
                ranges.add(startIdx to i - 1)
                startIdx = i
                lineWidth = charWidth
            }
        }
        // This adds the last row and is false only for empty input, which returns no ranges.
        if (startIdx <= allLineWidths.lastIndex) {
            ranges.add(startIdx to allLineWidths.lastIndex)
        }
        return ranges
    }

    private fun wrapText(source: String, paint: Paint, maxWidth: Float): List<String> {
        // Before a width is known (0), the text is returned as one unwrapped row.
        if (maxWidth <= 0 || paint.measureText(source) <= maxWidth) return listOf(source)
        val len = source.length
        // The preallocated 256-entry buffer is reused; only longer strings allocate a new array.
        val widths = if (len > measureWidths.size) FloatArray(len) else measureWidths
        paint.getTextWidths(source, widths)
        val result = mutableListOf<String>()
        var lineWidth = 0f
        var startIdx = 0
        for (i in 0 until len) {
            val charWidth = widths[i]
            lineWidth += charWidth
            // Breaks fall between UTF-16 chars, not at word or space boundaries.
            if (lineWidth > maxWidth && i > startIdx) {
                result.add(source.substring(startIdx, i))
                startIdx = i
                lineWidth = charWidth
            }
        }
        if (startIdx < len) {
            result.add(source.substring(startIdx))
        }
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Paint sizes are synced first so the wrap below measures at the current (possibly
        // animating) size.
        updateTextSizes()
        val currentPaint = getCurrentPaint()
        val currentSize = getCurrentTextSize()
        val height = if (text.isEmpty()) {
            0f
        } else {
            val lines = wrapText(text, currentPaint, width)
            (currentSize * lines.size) + (lineSpacing * (lines.size - 1).coerceAtLeast(0)) + getDimensionPx(KtvDimens.ktv_lyric_gradient_padding)
        }
        setMeasuredDimension(width.toInt(), height.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isEmpty()) return

        val maxWidth = width.toFloat()
        val textSize = getCurrentTextSize()

        // ABOVE_LINE uses the same paint as INACTIVE but the larger active size.
        when (mode) {
            Mode.ACTIVE -> drawKaraokeLine(canvas, maxWidth, textSize)
            Mode.ABOVE_LINE, Mode.INACTIVE -> drawPlainText(canvas, maxWidth, textSize, inactivePaint)
            Mode.DRAG_HIGHLIGHT -> drawPlainText(canvas, maxWidth, textSize, dragPaint)
        }
    }

    /** 同步四个 Paint 的字号到当前 mode 对应值 */
    private fun updateTextSizes() {
        // All four paints are set, because onMeasure wraps with whichever one the mode selects.
        val ts = getCurrentTextSize()
        activePaint.textSize = ts
        highlightPaint.textSize = ts
        dragPaint.textSize = ts
        inactivePaint.textSize = ts
    }

    /**
     * Used only by onMeasure to pick the paint whose widths decide the wrapping.
     */
    private fun getCurrentPaint(): Paint = when (mode) {
        Mode.ACTIVE -> activePaint
        Mode.DRAG_HIGHLIGHT -> dragPaint
        Mode.ABOVE_LINE -> inactivePaint
        Mode.INACTIVE -> inactivePaint
    }

    /** 设置渐变画笔进度：startX 到 endX 为已唱色，之后过渡到未唱色 */
    private fun setGradientProgress(startX: Float, endX: Float, viewWidth: Float) {
        gradientStops[0] = 0f
        // With start 100, end 120 and gradient end 130, the stop is 20/30 ≈ 0.67. The cap at 0.99
        // keeps it below the final stop of 1.
        gradientStops[1] = ((endX - startX) / (viewWidth - startX)).coerceIn(0f, 0.99f)
        gradientStops[2] = 1f

        // A new shader is built for each in-progress word on every draw.
        highlightPaint.shader = LinearGradient(
            startX, 0f, viewWidth, 0f,
            gradientColors, gradientStops, Shader.TileMode.CLAMP
        )
    }

    /**
     * The resource value is read as a whole pixel size and then converted to Float.
     */
    private fun getDimensionPx(resId: Int): Float = resources.getDimensionPixelSize(resId).toFloat()
}
