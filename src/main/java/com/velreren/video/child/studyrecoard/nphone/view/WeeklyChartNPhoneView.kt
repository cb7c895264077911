/*
 * Draws a weekly bar chart of minutes per day: seven rounded bars over dashed grid lines, with
 * scale labels to the right, weekday labels under the bars, and a dashed daily-average line.
 * setWeekItem stores the data, recomputes the Y scale (maxMinutes, yStep, labelCount) and
 * invalidates. onSizeChanged derives chartRect from padding and text metrics. onDraw paints the
 * grid, then the bars, then the average line, and draws nothing while chartRect is empty. All
 * three draw steps centre the same seven-bar group inside chartRect, so they share one start X.
 */
package com.velreren.video.child.studyrecoard.nphone.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velreren.video.child.R
import com.velreren.video.child.model.WeekItem
import logging.Logger2
import kotlin.math.max

class WeeklyChartNPhoneView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val barGap by lazy { resources.getDimensionPixelSize(R.dimen.dp_34) }
    private val barWidth by lazy { resources.getDimensionPixelSize(R.dimen.dp_22) }
    private val labelTextSize by lazy { resources.getDimensionPixelSize(R.dimen.dp_15).toFloat() }
    private val labelPadding by lazy { resources.getDimensionPixelSize(R.dimen.dp_12) }
    private val smallTextSize by lazy { resources.getDimensionPixelSize(R.dimen.sp_12).toFloat() }
    private val bigTextSize by lazy { resources.getDimensionPixelSize(R.dimen.sp_15).toFloat() }
    private val cornerRadius by lazy { resources.getDimensionPixelSize(R.dimen.dp_5).toFloat() }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3FE968")
        style = Paint.Style.FILL
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#D0D0D0")
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(
                resources.getDimensionPixelSize(R.dimen.dp_5).toFloat(),
                resources.getDimensionPixelSize(R.dimen.dp_5).toFloat()
            ), 0f
        )
    }
    private val averageLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FFCE73")
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(
            floatArrayOf(
                resources.getDimensionPixelSize(R.dimen.dp_5).toFloat(),
                resources.getDimensionPixelSize(R.dimen.dp_5).toFloat()
            ), 0f
        )
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = labelTextSize
        textAlign = Paint.Align.CENTER
    }
    private val axisTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x1F000000
        textSize = smallTextSize
        textAlign = Paint.Align.LEFT
    }
    private val averageTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The literal is a Long because it exceeds Int range; toInt keeps the same ARGB bits.
        color = 0xFFFF7600.toInt()
        textSize = bigTextSize
        textAlign = Paint.Align.LEFT
    }
    private var weekItem: WeekItem? = null
    /**
     * Starts at 60 so that a draw before setWeekItem still divides by a non-zero value; yStep and
     * labelCount stay 0 until updateYAxis runs.
     */
    private var maxMinutes: Int = 60
    private var yStep: Int = 0
    private var labelCount: Int = 0
    private val chartRect = RectF()

    companion object {
        // Indexed by bar position 0..6, so the first array value is drawn over Monday and the last
        // over Sunday.
        private val weekLabels = arrayOf("一", "二", "三", "四", "五", "六", "日")
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun updateYAxis() {
        // A null or empty minute array counts as 0, which rounds to the 60-minute scale. Examples:
        // a peak of 95 becomes 120 with step 20, and a peak of 300 becomes 360 with step 60.
        val maxValue = roundMaxMinutes(weekItem?.weekMinuteArray?.maxOrNull() ?: 0)
        maxMinutes = maxValue
        yStep = if (maxValue <= 60) 10 else if (maxValue <= 120) 20 else if (maxValue <= 240) 40 else if (maxValue <= 360) 60 else maxOf(
            10, maxValue / 6
        )
        // For every value roundMaxMinutes returns (60, 120 or a multiple of 360), maxMinutes
        // divided by yStep is 6, so there are 7 grid lines.
        labelCount = (maxMinutes / yStep) + 1
        Logger2.log(
            "WeeklyChartNPhoneView", "Y轴计算: 最大值=$maxMinutes, 刻度步长=$yStep, 刻度数量=$labelCount"
        )
    }

    /**
     * Rounds the peak up to a scale ceiling. 61 to 120 minutes is 2 hours, which is already even,
     * so the result is 120. Above 120, whole hours are rounded up to a multiple of 6; for example
     * 121 minutes is 3 hours, which becomes 6 hours, or 360.
     */
    private fun roundMaxMinutes(minutes: Int): Int {
        if (minutes <= 60) return 60
        if (minutes <= 120) {
            val hours = (minutes + 59) / 60
            val even = if (hours % 2 == 0) hours else hours + 1
            return even * 60
        }
        val hours = (minutes + 59) / 60
        val roundedHours = (hours + 5) / 6 * 6
        return roundedHours * 60
    }

    /**
     * Passing null clears the bars and the average line and resets the scale to 60 minutes.
     */
    fun setWeekItem(w: WeekItem?) {
        weekItem = w
        updateYAxis()
        invalidate()
        Logger2.log("WeeklyChartNPhoneView", "设置周数据: ${weekItem?.weekMinuteArray}")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // chartRect stays empty until onSizeChanged gives it a positive area.
        if (chartRect.isEmpty) return
        drawGrid(canvas)
        drawBars(canvas)
        drawAverageLine(canvas)
    }

    private fun drawAverageLine(canvas: Canvas) {
        val item = weekItem ?: return
        val avg = item.averageMinutes
        if (avg <= 0) {
            Logger2.log("WeeklyChartNPhoneView", "平均线跳过绘制: averageMinutes=$avg")
            return
        }
        Logger2.log("WeeklyChartNPhoneView", "绘制平均线: averageMinutes=$avg")
        val chartHeight = chartRect.height()
        // The Y position is proportional to maxMinutes. An average of 30 on a 60 scale with a 200
        // px chart lands 100 px above the bottom.
        val y = chartRect.bottom - (avg.toFloat() / maxMinutes) * chartHeight

        val groupWidth = barWidth * 7 + barGap * 6
        val startX = chartRect.left + (chartRect.width() - groupWidth) / 2
        // Extends 8 × dp_8 past the bars, further than the grid's 2 × dp_8, so the average text
        // starts right of the grid labels.
        val endX = startX + groupWidth + resources.getDimensionPixelSize(R.dimen.dp_8) * 8
        canvas.drawLine(startX, y, endX, y, averageLinePaint)
        val describe = "$avg" + "分钟"
        val x = endX + labelPadding
        // The "日均" (daily average) line sits just above the dashed line and the minute value just
        // below it.
        canvas.drawText("  日均", x, y - bigTextSize / 4, averageTextPaint)
        canvas.drawText(describe, x, y + bigTextSize * 0.8f, averageTextPaint)
    }

    private fun drawBars(canvas: Canvas) {
        val item = weekItem ?: return
        val weekMinuteArray = item.weekMinuteArray ?: return
        if (weekMinuteArray.isEmpty()) return

        val chartHeight = chartRect.height()
        val groupWidth = barWidth * 7 + barGap * 6
        val startX = chartRect.left + (chartRect.width() - groupWidth) / 2

        // 绘制柱子
        for (i in 0 until 7) {
            val x = startX + i * (barWidth + barGap)
            // Arrays shorter than 7 are treated as 0 for the missing days, and values past index 6
            // are ignored. Zero or negative days draw no bar but still get a label.
            val minutes = if (i < weekMinuteArray.size) weekMinuteArray[i] else 0
            if (minutes <= 0) continue
            // Example: 90 minutes on a 120 scale with a 200 px chart gives a 150 px bar.
            val barHeight = (minutes.toFloat() / maxMinutes) * chartHeight
            val top = chartRect.bottom - barHeight
            val rect = RectF(x, top, x + barWidth, chartRect.bottom)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, barPaint)
        }

        // 绘制星期标签
        for (i in 0 until 7) {
            val x = startX + i * (barWidth + barGap) + barWidth / 2f
            val y = chartRect.bottom + labelPadding + labelTextSize
            canvas.drawText(weekLabels[i], x, y, labelPaint)
        }
    }

    private fun drawGrid(canvas: Canvas) {
        val chartHeight = chartRect.height()

        // 计算网格线总宽度
        val groupWidth = barWidth * 7 + barGap * 6
        val startX = chartRect.left + (chartRect.width() - groupWidth) / 2
        val endX = startX + groupWidth
        // 网格线向右延长的长度
        val horizontalExtension = resources.getDimensionPixelSize(R.dimen.dp_8) * 2

        for (i in 0 until max(1, labelCount)) {
            // i = 0 is the bottom edge and i = labelCount − 1 is the top edge. The max(1, …)
            // guards avoid dividing by zero; before any data is set, a single line is drawn at the
            // bottom.
            val y = chartRect.bottom - (chartHeight * i) / max(1, labelCount - 1)
            canvas.drawLine(
                startX, y,
                endX + horizontalExtension,  // 柱体总宽度 + 向右延长
                y, gridPaint
            )
            // 刻度文字绘制在网格线右端点之后
            val text = formatMinutes(yStep * i)
            val dx =
                endX + horizontalExtension + labelPadding  // 网格线右端点 + 间距
            // Shifting the baseline down by a third of the text size roughly centres the label on
            // its line.
            val dy = y + smallTextSize / 3
            canvas.drawText(text, dx, dy, axisTextPaint)
        }
    }

    /**
     * Whole hours at 60 or more show as hours (120 → "2小时"); every other value shows as minutes
     * (90 → "90分钟").
     */
    private fun formatMinutes(m: Int): String {
        return when {
            m == 0 -> "0分钟"
            m < 60 -> "$m" + "分钟"
            m % 60 == 0 -> "${m / 60}小时"
            else -> "$m" + "分钟"
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The bar group width plus fixed dp allowances for labels. resolveSize lets an exact or
        // at-most parent spec override these.
        val desiredWidth = barWidth * 7 + barGap * 6
        // 增加宽度以容纳标签
        val extraWidth = 80 * resources.displayMetrics.density // 增加 80dp 的宽度

        val yLabelHeight = axisTextPaint.fontMetrics.run { descent - ascent }
        val avgTextHeight = averageTextPaint.fontMetrics.run { descent - ascent }
        val maxTextHeight = max(yLabelHeight, avgTextHeight)
        val xLabelTextWidth = labelPaint.measureText("日") // 星期标签“日”的宽度
        // A 120 dp plot area, a weekday label row, a 24 dp margin, padding and two text heights.
        val h = (120 * resources.displayMetrics.density +
            (labelTextSize + labelPadding) +
            24 * resources.displayMetrics.density +
            (paddingTop + paddingBottom) +
            yLabelHeight +
            maxTextHeight).toInt()
        val w = (desiredWidth + extraWidth + 32 * resources.displayMetrics.density + (paddingStart + paddingEnd) + (xLabelTextWidth / 2 + labelPadding)).toInt() // 添加左右 padding 和左侧半个标签宽度
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val left = paddingStart.toFloat()
        val right = paddingEnd.toFloat()
        val top = paddingTop.toFloat()
        val bottom = paddingBottom.toFloat()

        // 在常规 padding 之外为各侧标签预留空间
        val rightPadding = 80 * resources.displayMetrics.density  // 预留 80dp 给右侧标签
        // Despite its name, this is subtracted at the bottom to leave room for the weekday label
        // row.
        val topPadding = labelTextSize + labelPadding // 预留星期标签空间
        val leftPaddingForLabel = labelPaint.measureText("日") / 2 + labelPadding // 为星期标签预留半个字宽

        // 计算底部需要预留空间
        val axisRoomY = axisTextPaint.fontMetrics.run { descent - ascent }
        val averageRoomY = averageTextPaint.fontMetrics.run { descent - ascent }
        val bottomPadding = max(axisRoomY, averageRoomY)

        // The top inset of one axis text height keeps the highest grid label from clipping. The
        // right edge keeps 80 dp free for the scale and average labels.
        chartRect.set(
            left + leftPaddingForLabel,
            top + axisRoomY,
            w - rightPadding - right,
            h - topPadding - bottom - bottomPadding
        )

        Logger2.log("WeeklyChartNPhoneView", "图表区域: $chartRect")
    }
}
