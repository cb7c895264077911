/*
 * Bottom sheet with a year wheel and a month wheel that returns a year and month, with the day
 * fixed to the 1st. onViewCreated runs setupViews, which limits the years to the last 15, fills
 * the month wheel, wires change listeners and preselects the current year and month. Whenever the
 * chosen year is the current one, updateMonthRange trims the month wheel so later months cannot be
 * picked. Months are 0-based inside, as Calendar.MONTH gives them, and become 1-12 only in
 * onConfirm and formatSelectedDate.
 */
package com.velreren.video.child.account

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import ui.binding.TimePickerBinding
import java.util.Calendar

/**
 * 年月选择弹窗,日默认为1号
 */
class YearMonthPickerDialog : DialogFragment() {

    private lateinit var binding: TimePickerBinding
    /**
     * Both stay 0 until setYearRange runs; applyYearRange treats 0 as no range set.
     */
    private var minYear: Int = 0
    private var maxYear: Int = 0
    private var listener: OnDateSelectedListener? = null
    /**
     * selectedYear and selectedMonth track the wheels through the listeners, since NumberPicker
     * does not call its listener when value is set in code.
     */
    private var selectedYear = Calendar.getInstance().get(Calendar.YEAR)
    private var selectedMonth = Calendar.getInstance().get(Calendar.MONTH)

    // 月份显示
    private val monthNames = arrayOf(
        "1", "2", "3", "4", "5", "6",
        "7", "8", "9", "10", "11", "12"
    )
    /**
     * Read once at construction, so the month cap stays fixed for the dialog's lifetime.
     */
    private val calendar =  Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    private val currentMonth = calendar.get(Calendar.MONTH)

    // 日期选择回调接口
    interface OnDateSelectedListener {
        /**
         * 日期选择完成回调
         * @param date 格式化后的日期
         * @param year 选择的年份
         * @param month 选择的月份 (1-12)
         * @param day 选择的日,默认选择1号
         */
        fun onDateSelected(date: String, year: Int, month: Int, day: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TimePickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 配置对话框窗口:
     * - 背景透明
     * - 底部显示
     * - 全宽显示
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 设置窗口背景为透明
            setBackgroundDrawableResource(android.R.color.transparent)
            // 配置窗口布局参数
            val params = attributes.apply {
                gravity = Gravity.BOTTOM // 显示在底部
                width = ViewGroup.LayoutParams.MATCH_PARENT // 占满屏幕宽度
                height = ViewGroup.LayoutParams.WRAP_CONTENT // 高度包裹内容
                x = 0 // 水平偏移量
                y = 0 // 垂直偏移量
                horizontalMargin = 0f // 水平边距
                verticalMargin = 0f // 垂直边距
            }

            attributes = params
            decorView.setPadding(0, 0, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * 初始化所有视图组件
     */
    private fun setupViews() {
        // 设置年份范围（最近15年）
        setYearRange(15)
        // Must follow setYearRange, or the zero bounds would skip the year setup.
        applyYearRange()
        setupMonthPicker()
        // 设置事件监听
        setupValueListeners()
        // Runs after the listeners are wired, and sets both selected fields itself because
        // assigning picker values in code fires no listener.
        setSelectedDate(currentYear, currentMonth)
        // 确定按钮点击事件
        binding.firstLabel.setOnClickListener {
            onConfirm()
        }

        // 取消按钮点击事件
        binding.secondLabel.setOnClickListener {
            dismiss()
        }

        // 设置两个滚轮的分隔线颜色
        tintPickerDivider(binding.firstPicker, Color.parseColor("#4DE5CDA0"))
        tintPickerDivider(binding.secondPicker, Color.parseColor("#4DE5CDA0"))
    }

    /**
     * 设置月份选择器
     */
    private fun setupMonthPicker() {
        binding.secondPicker.apply {
            minValue = 0
            // Wheel indexes 0-11 map to labels 1-12.
            maxValue = monthNames.size - 1
            value = selectedMonth
            wrapSelectorWheel = true // 允许循环滚动
            displayedValues = monthNames
        }
    }

    /**
     * 设置滚轮值变化监听
     */
    private fun setupValueListeners() {
        // 年份变化监听
        binding.firstPicker.setOnValueChangedListener { _, _, newVal ->
            selectedYear = newVal
            // Changing the year reapplies the month cap, so moving onto the current year can pull
            // the month back.
            updateMonthRange(newVal)
        }

        // 月份变化监听
        binding.secondPicker.setOnValueChangedListener { _, _, newVal ->
            selectedMonth = newVal
        }
    }

    /**
     * 应用年份范围设置
     */
    private fun applyYearRange() {
        // Without a range the year wheel keeps its default bounds.
        if (minYear != 0 && maxYear != 0) {
            binding.firstPicker.apply {
                minValue = minYear
                maxValue = maxYear
                value = selectedYear
                wrapSelectorWheel = false // 不允许循环滚动
            }
        }
    }

    // 根据选择的年份更新月份范围并刷新显示
    private fun updateMonthRange(year: Int) {
        // Example: with currentMonth 4, the current year allows indexes 0-4, shown as 1-5; any
        // other year allows all 12.
        val maxMonth = if (year == currentYear) currentMonth else monthNames.size - 1
        val availableMonths = monthNames.copyOfRange(0, maxMonth + 1)

        binding.secondPicker.apply {
            // Labels are cleared before the bounds change and set again afterwards, so the labels
            // never have fewer entries than the range being set.
            displayedValues = null
            minValue = 0
            maxValue = maxMonth

            // A month past the cap snaps to the cap, and selectedMonth is updated by hand because
            // the listener does not fire.
            if (value > maxMonth) {
                value = maxMonth
                selectedMonth = maxMonth
            }
            displayedValues = availableMonths
        }
    }

    /**
     * 确定按钮点击处理
     * 回调用户选择的日期
     */
    fun onConfirm() {
        val date = formatSelectedDate()
        // Index 2 is passed as month 3, and the day is always 1.
        listener?.onDateSelected(date,selectedYear, selectedMonth + 1,1)
        dismiss()
    }

    /**
     * 创建纯色分隔线
     * @param color 分隔线颜色
     * @param heightDp 分隔线高度
     */
    fun createDividerDrawable(color: Int, heightDp: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            setSize(0, heightDp)
        }
    }

    /**
     * 格式化选择的日期(日默认为1号)
     * @return 格式化后的日期字符串 (yyyy-MM-dd)
     */
    fun formatSelectedDate(): String {
        // Example: index 2 gives month field 03, and a year below 1000 is padded to four digits.
        return String.format("%04d-%02d-01", selectedYear, selectedMonth + 1)
    }

    /**
     * 设置显示日期
     * @param year 初始年份
     * @param month 初始月份 (0-11)
     */
    fun setSelectedDate(year: Int, month: Int) {
        this.selectedYear = year
        this.selectedMonth = month
        // A year wheel whose range was never applied still has its default maxValue of 0, so the
        // year is not pushed into it.
        if (binding.firstPicker.maxValue > 0) {
            binding.firstPicker.value = year
        }
        // The month cap for this year is set first, so the month value lands inside the new range.
        updateMonthRange(year) // 先更新月份范围
        binding.secondPicker.value = month
    }



    /**
     * 设置日期选择监听器
     * @param listener 日期选择回调
     */
    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        this.listener = listener
    }

    /**
     * 设置可选年份范围
     * @param range 最近多少年
     */
    fun setYearRange(range: Int) {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Example: range 15 gives minYear = currentYear - 14, so both ends are included and 15
        // years are shown.
        minYear = currentYear - range + 1
        maxYear = currentYear

    }

    /**
     * 设置滚轮分隔线颜色
     * @param picker 要设置的滚轮
     * @param color 分隔线颜色
     */
    fun tintPickerDivider(picker: NumberPicker, color: Int) {
        try {
            // Blocking descendant focus keeps the wheel's inner text field from taking focus and
            // allowing typed input.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // The divider is a private NumberPicker field reached by reflection.
            val selectionDividerField = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            selectionDividerField.isAccessible = true

            val dividerDrawable = createDividerDrawable(color, 2)
            selectionDividerField.set(picker, dividerDrawable)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    companion object {
        fun create() = YearMonthPickerDialog()
    }

}
