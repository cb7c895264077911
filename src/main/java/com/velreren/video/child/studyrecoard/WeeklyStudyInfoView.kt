/*
 * Shows a weekly study summary as bulleted text rows inside an inflated layout. bindWeekItem is
 * the entry point: each bind* method builds one sentence from a WeekItem, collects the numbers or
 * names in it to highlight, passes both to buildHighlightedText, and then sets that row's text and
 * visibility. buildHighlightedText puts a green circle drawn by a custom Drawable in front of the
 * text through BulletImageSpan, which centres the circle on the font's ascent–descent band. It
 * then styles the body text and the keywords. Bullet size, font sizes and end padding depend on
 * isPhoneRebuild, and the padding also depends on the screen ratio; the padding is applied once,
 * at construction.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt

import app.ui.binding.TextLinearLayoutBinding
import logging.Logger2
import app.util6.DeviceUtils2
import app.util6.ScreenUtils

import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.model.WeekItem

import kotlin.math.abs

/**
 * 本周学习信息View
 * 显示本周学习时长、最努力的一天、日均学习、课程数量和最喜欢的主题
 */
class WeeklyStudyInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, before applyPadding reads binding.root, so the inflate call must stay
     * first in init.
     */
    private val binding: TextLinearLayoutBinding

    /**
     * 创建自定义圆点Drawable，尺寸和半径在首次使用时按Phone改版模式取值
     */
    private fun createCircleDrawable(): Drawable = object : Drawable() {
        private val paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#3FE968")
            style = Paint.Style.FILL
        }

        // Lazy, so isPhoneRebuild and the resource lookup run on the first draw rather than when
        // the drawable is created.
        private val radius by lazy {
            context.resources.getDimensionPixelSize(
                if (isPhoneRebuild()) 2131165693 else 2131165663
            ).toFloat()
        }

        // Read through getIntrinsicWidth/Height, which buildHighlightedText calls in setBounds, so
        // the bounds become a square of this size starting at 0,0.
        private val size by lazy {
            context.resources.getDimensionPixelSize(
                if (isPhoneRebuild()) 2131165744 else 2131165713
            )
        }

        // Centres the circle in the bounds; with bounds of 0..size, the centre is size/2 on both
        // axes.
        override fun draw(canvas: Canvas) {
            val centerX = bounds.width() / 2f
            val centerY = bounds.height() / 2f
            canvas.drawCircle(centerX, centerY, radius, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        // TRANSLUCENT because the circle leaves the corners of its square bounds unpainted.
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        override fun getIntrinsicWidth(): Int = size

        override fun getIntrinsicHeight(): Int = size
    }

    /**
     * 自定义ImageSpan，精确控制对齐方式
     */
    private class BulletImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int,
                         x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.save()
            // Centres the drawable on the middle of the ascent–descent band rather than on the
            // baseline. Example: y=100, ascent=-30, descent=8 gives fontHeight 38 and centerY 89;
            // a drawable 10 high is then drawn from 84.
            val fontMetrics = paint.fontMetricsInt
            val drawableHeight = drawable.bounds.height()
            val fontHeight = fontMetrics.descent - fontMetrics.ascent
            val centerY = y + fontMetrics.ascent + fontHeight / 2
            val transY = centerY - drawableHeight / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }

        /**
         * Reports the drawable width as the span's advance. It widens the line metrics only where
         * the centred drawable reaches past the font, so a small bullet never changes the line
         * height.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int,
                            fm: Paint.FontMetricsInt?): Int {
            val drawable = drawable
            val rect = drawable.bounds

            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val drHeight = rect.height()
                val centerY = fmPaint.ascent + fontHeight / 2
                // Example: ascent -30, descent 8 gives centerY -11; a drawable 10 high spans
                // -16..-6, which lies inside -30..8, so the font's own metrics are kept.
                var ascent = centerY - drHeight / 2
                var descent = centerY + drHeight / 2

                if (ascent < fmPaint.ascent) {
                    fm.ascent = ascent
                    fm.top = ascent
                } else {
                    fm.ascent = fmPaint.ascent
                    fm.top = fmPaint.top
                }

                if (descent > fmPaint.descent) {
                    fm.descent = descent
                    fm.bottom = descent
                } else {
                    fm.descent = fmPaint.descent
                    fm.bottom = fmPaint.bottom
                }
            }
            return rect.width()
        }
    }

    init {
        binding = TextLinearLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        
        // 根据屏幕比例动态调整padding
        applyPadding()
    }
    
    /**
     * 根据屏幕比例和phone_rebuild模式动态应用padding
     */
    private fun applyPadding() {
        // Phone改版 mode takes a single end padding; otherwise the padding is picked by screen
        // ratio. Either way, left, top and bottom padding keep their values from the layout.
        if (isPhoneRebuild()) {
            // Phone改版模式：右侧边间距改为10dp
            val paddingEnd = context.resources.getDimensionPixelSize(2131165440)
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                paddingEnd,
                binding.root.paddingBottom
            )
            Logger2.log("WeeklyStudyInfoView", "Phone改版模式，调整paddingEnd为10dp")
        } else {
            // 普通模式：根据屏幕比例动态调整
            val screenRatio = ScreenUtils.getInstance().getScreenRatio()
            // A ratio of 1.33 takes the first resource below; 1.78 takes the second.
            val isAboutFiveToFour = screenRatio < 1.5f
            
            val paddingEndRes = if (isAboutFiveToFour) {
                2131165696
            } else {
                2131165732
            }
            val paddingEnd = context.resources.getDimensionPixelSize(paddingEndRes)
            
            binding.root.setPadding(
                binding.root.paddingLeft,
                binding.root.paddingTop,
                paddingEnd,
                binding.root.paddingBottom
            )
            Logger2.log(
                "WeeklyStudyInfoView",
                "根据屏幕比例调整padding: screenRatio=$screenRatio, isSquarePad=$isAboutFiveToFour, paddingEndRes=$paddingEndRes"
            )
        }
    }

    companion object {}

    /**
     * 创建特殊样式的SpannableString
     * 样式：<●>关键数字突出显示，其他文本正常显示
     * @param fullText 完整文本内容
     * @param keywords 需要高亮显示的关键词列表
     * @return 样式化的SpannableString
     */
    private fun buildHighlightedText(fullText: String, vararg keywords: String): SpannableString {
        // 实心圆点前缀
        val prefixStr = "●  "
        // The prefix is three characters: the placeholder character plus two spaces. That is why
        // every body span below starts at offset 3 and ends at fullText.length + 3, which is the
        // end of text.
        val text = prefixStr + fullText
        val spannable = SpannableString(text)
        
        // In Phone改版 mode, keywordSize and normalSize come from the same dimension, so keywords
        // stand out only by colour and bold.
        val keywordSize = if (isPhoneRebuild()) {
            context.resources.getDimensionPixelSize(2131165465)
        } else {
            context.resources.getDimensionPixelSize(2131165773)
        }

        val normalSize = if (isPhoneRebuild()) {
            context.resources.getDimensionPixelSize(2131165465)
        } else {
            context.resources.getDimensionPixelSize(2131165744)
        }

        // 添加●实心圆点符号（使用自定义Drawable + ImageSpan确保居中）
        val circleDrawable = createCircleDrawable()
        // Setting bounds from the intrinsic size is needed because BulletImageSpan measures and
        // positions by drawable.bounds; with empty bounds, the span would have zero width and draw
        // nothing.
        circleDrawable.setBounds(0, 0, circleDrawable.intrinsicWidth, circleDrawable.intrinsicHeight)
        val imageSpan = BulletImageSpan(circleDrawable)
        // The image span covers only the placeholder character at index 0, replacing it with the
        // drawn circle; the two spaces stay as text.
        spannable.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // 设置正文颜色为#444444
        spannable.setSpan(
            ForegroundColorSpan("#444444".toColorInt()),
            3, fullText.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置正文字体大小
        spannable.setSpan(
            AbsoluteSizeSpan(normalSize),
            3, fullText.length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 查找并设置关键词的样式（颜色#FF7600，大号字体）
        for (keyword in keywords) {
            // Empty keywords are skipped because an empty match would give endIndex == index, so
            // startIndex would never advance.
            if (keyword.isNotEmpty()) {
                var startIndex = 3 // 从●  之后开始
                while (startIndex < fullText.length + 3) {
                    // The search runs on the prefixed text, so the returned index can be used
                    // directly as a span offset.
                    val index = text.indexOf(keyword, startIndex)
                    if (index != -1) {
                        val actualIndex = index
                        val endIndex = index + keyword.length
                        
                        // 设置关键词颜色
                        spannable.setSpan(
                            ForegroundColorSpan("#FF7600".toColorInt()),
                            actualIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        // 设置关键词大号字体
                        spannable.setSpan(
                            AbsoluteSizeSpan(keywordSize),
                            actualIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        // 设置粗体
                        spannable.setSpan(
                            StyleSpan(Typeface.BOLD),
                            actualIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        // Continuing after the match styles every occurrence of the keyword, not
                        // just the first; the loop stops when indexOf finds no more.
                        startIndex = endIndex
                    } else {
                        break
                    }
                }
            }
        }
        
        return spannable
    }

    /**
     * 检查是否为Phone改版模式
     */
    private fun isPhoneRebuild(): Boolean {
        // Evaluated on each call, so a flag change affects views built or rebound afterwards.
        return CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()
    }

    /**
     * 绑定日均学习信息
     */
    private fun bindAverageInfo(item: WeekItem) {
        val averageMinutes = item.averageMinutes
        val averageUp = item.averageUp
        val keywords = mutableListOf<String>()
        // The average is always shown and highlighted, even when it is 0.
        val text = StringBuilder("日均学习 ${averageMinutes} 分钟").also {
            keywords.add(averageMinutes.toString())
        }
        // A positive change appends an increase clause, a negative one appends a decrease clause
        // with the absolute value, and 0 adds nothing. Example: averageUp=-5 appends the decrease
        // clause with keyword "5".
        if (averageUp > 0) {
            text.append("，相比上周提升 ${averageUp} 分钟")
            keywords.add(averageUp.toString())
        } else if (averageUp < 0) {
            val down = abs(averageUp)
            text.append("，相比上周减少 ${down} 分钟")
            keywords.add(down.toString())
        }

        val displayText = text.toString()
        val styledText = buildHighlightedText(displayText, *keywords.toTypedArray())
        binding.firstText.text = styledText
        binding.firstText.visibility = View.VISIBLE
        Logger2.log("WeeklyStudyInfoView", "日均学习信息: $displayText")
    }

    /**
     * 绑定最努力的一天信息
     */
    private fun bindBestDayInfo(item: WeekItem) {
        val bestDay = item.bestDay
        val bestDayMinutes = item.bestDayMinutes
        
        // An empty bestDay sets the row to GONE, collapsing its space, unlike the topic row, which
        // uses INVISIBLE.
        if (bestDay.isEmpty()) {
            // 如果没有最努力的一天信息，隐藏secondText
            binding.secondText.visibility = View.GONE
            Logger2.log("WeeklyStudyInfoView", "最努力天信息为空，隐藏显示")
            return
        }

        val displayText = "$bestDay 你最努力了，这天学习了 $bestDayMinutes 分钟"
        val keywords = listOf(bestDay, bestDayMinutes.toString())
        val styledText = buildHighlightedText(displayText, *keywords.toTypedArray())
        binding.secondText.text = styledText
        binding.secondText.visibility = View.VISIBLE
        Logger2.log("WeeklyStudyInfoView", "最努力天信息: $displayText")
    }

    /**
     * 绑定课程数量信息
     */
    private fun bindCourseCountInfo(item: WeekItem) {
        val course = item.course
        val displayText = "本周共学习 $course 门课程"
        val keywords = listOf(course.toString())
        val styledText = buildHighlightedText(displayText, *keywords.toTypedArray())
        binding.thirdText.text = styledText
        binding.thirdText.visibility = View.VISIBLE
        Logger2.log("WeeklyStudyInfoView", "课程数量信息: $displayText")
    }

    /**
     * 绑定最喜欢主题信息
     */
    private fun bindTopicInfo(topic: String?) {
        // Null, empty or whitespace-only topics set the row to INVISIBLE, so it keeps its space in
        // the layout.
        if (topic.isNullOrBlank()) {
            // 如果没有主题信息，隐藏View
            binding.fourthText.visibility = View.INVISIBLE
            Logger2.log("WeeklyStudyInfoView", "最喜欢主题信息为空，隐藏该View")
            return
        }

        val displayText = "你最喜欢${topic}主题的内容"
        val keywords = listOf(topic)
        val styledText = buildHighlightedText(displayText, *keywords.toTypedArray())
        binding.fourthText.text = styledText
        binding.fourthText.visibility = View.VISIBLE
        Logger2.log("WeeklyStudyInfoView", "最喜欢主题信息: $displayText")
    }

    /**
     * 绑定本周学习时长信息
     */
    private fun bindStudyDurationInfo(item: WeekItem) {
        val totalMinutes = item.minutes
        val days = item.days
        
        // With days > 0, the sentence starts with the day count and adds only the non-zero hour
        // and minute parts. Example: days=3, minutes=135 gives 3 days, 2 hours 15 minutes, with
        // keywords 3, 2 and 15. With days=3 and 0 minutes, only the day count is shown.
        val durationInfo = when {
            days > 0 -> {
                // 有天数：显示天数+时分
                val hours = totalMinutes / 60
                val minutes = totalMinutes % 60

                when {
                    hours > 0 && minutes > 0 -> {
                        Pair("本周共学习 ${days} 天，共学习 ${hours} 小时 ${minutes} 分钟",
                            listOf(days.toString(), hours.toString(), minutes.toString()))
                    }

                    hours > 0 -> {
                        Pair("本周共学习 ${days} 天，共学习 ${hours} 小时",
                            listOf(days.toString(), hours.toString()))
                    }

                    minutes > 0 -> {
                        Pair("本周共学习 ${days} 天，共学习 ${minutes} 分钟",
                            listOf(days.toString(), minutes.toString()))
                    }

                    else -> {
                        Pair("本周共学习 ${days} 天",
                            listOf(days.toString()))
                    }
                }
            }

            // Without days, 60 or more minutes is shown as hours, plus minutes only when the
            // remainder is non-zero. Example: 60 gives "1 小时"; 45 falls through to the
            // minutes-only branch.
            totalMinutes >= 60 -> {
                // 没有天数，超过1小时：显示时分
                val hours = totalMinutes / 60
                val minutes = totalMinutes % 60

                if (minutes > 0) {
                    Pair("本周共学习 ${hours} 小时 ${minutes} 分钟",
                        listOf(hours.toString(), minutes.toString()))
                } else {
                    Pair("本周共学习 ${hours} 小时",
                        listOf(hours.toString()))
                }
            }

            else -> {
                // 不足1小时：显示分钟
                Pair("本周共学习 ${totalMinutes} 分钟",
                    listOf(totalMinutes.toString()))
            }
        }

        // The Pair keeps each sentence and its keyword list together, so the highlighted numbers
        // always match the text that was built.
        val (displayText, keywords) = durationInfo
        val styledText = buildHighlightedText(displayText, *keywords.toTypedArray())
        binding.fifthText.text = styledText
        binding.fifthText.visibility = View.VISIBLE
        Logger2.log("WeeklyStudyInfoView", "学习时长信息: $displayText")
    }

    /**
     * 统一绑定周数据
     */
    fun bindWeekItem(weekItem: WeekItem?) {
        // A null item hides the whole view, and the rows keep whatever they showed before.
        if (weekItem == null) {
            Logger2.warn("WeeklyStudyInfoView", "weekItem为空，隐藏整个View")
            visibility = View.GONE
            return
        }

        // Made visible again here because an earlier null bind may have hidden it.
        visibility = View.VISIBLE
        
        Logger2.log(
            "WeeklyStudyInfoView",
            "开始更新周学习数据"
        )

        // 绑定五项信息（每项内部有自己的判空和visibility逻辑）
        bindStudyDurationInfo(weekItem)
        // Each row sets its own visibility on every call, so rebinding with a complete item
        // restores rows that an earlier item hid.
        bindBestDayInfo(weekItem)
        bindAverageInfo(weekItem)
        bindCourseCountInfo(weekItem)
        bindTopicInfo(weekItem.topic)

        Logger2.log("WeeklyStudyInfoView", "周学习数据更新完成")
    }
}
