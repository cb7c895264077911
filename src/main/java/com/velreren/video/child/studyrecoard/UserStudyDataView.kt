/*
 * Shows six study figures with NumberFlipView: today's time as hours and minutes (flipOne,
 * flipTwo), total time as hours and minutes (flipFive, flipSix), total days (flipThree) and total
 * albums (flipFour). The constructor inflates a large-screen or phone layout through
 * StudyRecordBinding2, styles the six views, pads the four time views to two digits, and sets all
 * of them to 0 without animation. updateStudyData splits minute counts into hours and minutes and
 * calls flipTo on each view. A null WatchInfo calls resetAll instead, which zeros everything and
 * hides the two hour slots and their labels.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import logging.Logger2
import app.ui.binding.StudyRecordBinding2
import app.util6.DeviceUtils2
import com.velreren.video.child.model.WatchInfo

/**
 * 用户学习数据复合View
 * 整合六个数字翻牌View，实现学习数据的展示和动画
 */
class UserStudyDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: StudyRecordBinding2

    init {
        // The binding must exist before setupLayout and initNumberViews run, since initNumberViews
        // reads its views.
        binding = inflateBinding()
        setupLayout()
        initNumberViews()
    }

    /**
     * 实例化布局
     */
    private fun inflateBinding(): StudyRecordBinding2 {
        val layoutId = if (DeviceUtils2.isLargeScreen()) {
            R.layout.layout_user_study_data_real
        } else {
            R.layout.layout_user_study_data_phone_real
        }
        // Inflating with this as parent and attachToRoot true returns this view, and the binding
        // is built from it.
        return StudyRecordBinding2.bind(
            LayoutInflater.from(context).inflate(layoutId, this, true)
        )
    }

    /**
     * 初始化数字View
     */
    private fun initNumberViews() {
        // 应用样式
        applyNumberStyle(binding.flipOne)
        // Every view gets the same base size; NumberFlipView swaps in a phone dimension on
        // non-large screens.
        applyNumberStyle(binding.flipTwo)
        applyNumberStyle(binding.flipFive)
        applyNumberStyle(binding.flipSix)
        applyNumberStyle(binding.flipThree)
        applyNumberStyle(binding.flipFour)

        // 设置最小位数，确保显示两位数（如18显示为18，8显示为08）
        binding.flipOne.setMinDigits(2)
        // Only the hour and minute views are padded. flipThree and flipFour keep a one-digit
        // minimum, so 7 days shows as "7".
        binding.flipTwo.setMinDigits(2)
        binding.flipFive.setMinDigits(2)
        binding.flipSix.setMinDigits(2)

        // 初始化为0，使用直接设置方式避免初始化动画
        binding.flipOne.setValueImmediately(0)
        // Setting the value directly avoids a flip from 0 to 0 at startup and leaves no animation
        // running.
        binding.flipTwo.setValueImmediately(0)
        binding.flipFive.setValueImmediately(0)
        binding.flipSix.setValueImmediately(0)
        binding.flipThree.setValueImmediately(0)
        binding.flipFour.setValueImmediately(0)

        Logger2.d("UserStudyDataView", "数字翻牌View初始化完成")
    }

    /**
     * 设置数字View的样式
     */
    private fun applyNumberStyle(view: NumberFlipView) {
        view.applyTextStyle(
            color = Color.parseColor("#FF7600"),
            sizePx = context.resources.getDimensionPixelSize(R.dimen.study_num_textsize).toFloat(),
            bold = true
        )
    }

    /**
     * 设置布局参数
     */
    private fun setupLayout() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        Logger2.d("UserStudyDataView", "UserStudyDataView初始化完成")
    }

    /**
     * 更新今日学习数据
     */
    private fun showTodayMinutes(m: Int) {
        Logger2.d("UserStudyDataView", "更新今日学习: ${m}分钟")
        // Example: 135 minutes gives hours 2 and mins 15, shown as "02" and "15"; 45 minutes gives
        // hours 0 and mins 45.
        val hours = if (m >= 60) (m / 60) else 0
        val mins = if (m >= 60) (m % 60) else m
        // 显示第1,2位数字和文本
        binding.flipOne.visibility = View.VISIBLE
        // The hour views are shown again here because resetAll hides them with GONE.
        binding.labelOne.visibility = View.VISIBLE
        binding.flipTwo.visibility = View.VISIBLE
        binding.labelTwo.visibility = View.VISIBLE
        // 执行动画
        binding.flipOne.flipTo(hours, 800)
        // Each flipTo starts from 0, so repeating an update replays the flip. A target of 0 is set
        // without animation.
        binding.flipTwo.flipTo(mins, 800)
        // 确保label文本正确显示
        binding.labelTwo.text = "分钟"
    }

    /**
     * 更新累计学习总天数
     */
    private fun showTotalDays(days: Int) {
        Logger2.d("UserStudyDataView", "更新累计学习天数: ${days}天")
        // Days use the same 800 ms flip from 0 as the other figures.
        binding.flipThree.flipTo(days, 800)
    }

    /**
     * 更新累计学习时间
     */
    private fun showTotalMinutes(totalMinutes: Int) {
        Logger2.d("UserStudyDataView", "更新累计学习时间: ${totalMinutes}分钟")
        val hours = if (totalMinutes >= 60) (totalMinutes / 60) else 0
        // Same split as showTodayMinutes: 1500 minutes gives 25 hours and 0 minutes, shown as "25"
        // and "00".
        val mins = if (totalMinutes >= 60) (totalMinutes % 60) else totalMinutes
        // 显示第5,6位数字和文本
        binding.flipFive.visibility = View.VISIBLE
        binding.labelFive.visibility = View.VISIBLE
        binding.flipSix.visibility = View.VISIBLE
        binding.labelSix.visibility = View.VISIBLE
        // 执行动画
        binding.flipFive.flipTo(hours, 800)
        binding.flipSix.flipTo(mins, 800)
        // 确保label文本正确显示
        binding.labelSix.text = "分钟"
    }

    /**
     * 更新累计观看专辑数
     */
    private fun showTotalAlbums(total: Int) {
        Logger2.d("UserStudyDataView", "更新累计观看专辑: ${total}专辑")
        binding.flipFour.flipTo(total, 800)
    }

    /**
     * 更新所有学习数据
     */
    fun updateStudyData(watchInfo: WatchInfo?) {
        Logger2.d("UserStudyDataView", "更新学习数据: $watchInfo")
        // A null WatchInfo resets the display instead of animating.
        if (watchInfo == null) {
            Logger2.w("UserStudyDataView", "WatchInfo为空，重置显示")
            resetAll()
            return
        }
        // The four calls are independent: each view runs its own animation, and the order affects
        // only the log order.
        showTodayMinutes(watchInfo.todayMinutes)
        showTotalMinutes(watchInfo.totalMinutes)
        showTotalDays(watchInfo.totalDays)
        showTotalAlbums(watchInfo.totalAlbums)
        Logger2.d("UserStudyDataView", "学习数据更新完成")
    }

    /**
     * 重置所有View到初始状态
     */
    private fun resetAll() {
        Logger2.d("UserStudyDataView", "重置所有数字View")
        // 使用直接设置方式，不执行动画
        binding.flipOne.setValueImmediately(0)
        // setValueImmediately also cancels any flip still running on each view.
        binding.flipTwo.setValueImmediately(0)
        binding.flipFive.setValueImmediately(0)
        binding.flipSix.setValueImmediately(0)
        binding.flipThree.setValueImmediately(0)
        binding.flipFour.setValueImmediately(0)

        // 隐藏小时位，显示分钟位
        binding.flipOne.visibility = View.GONE
        // The hour views and labels are GONE here and are shown again by the next non-null update.
        binding.labelOne.visibility = View.GONE
        binding.flipTwo.visibility = View.VISIBLE
        binding.labelTwo.visibility = View.VISIBLE
        binding.flipFive.visibility = View.GONE
        binding.labelFive.visibility = View.GONE
        binding.flipSix.visibility = View.VISIBLE
        binding.labelSix.visibility = View.VISIBLE
    }

    companion object
}
