/*
 * Bottom sheet with two text options that reports a tap to its callback as 1 or 2 and then
 * dismisses. The binding is inflated in onCreateView and used in onViewCreated to wire the taps,
 * while onStart stretches the window across the bottom of the screen. The callback is kept only in
 * the instance, so with a null callback a tap just dismisses the sheet.
 */
package com.velreren.video.child.account

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import ui.binding.TwoTextBinding

/**
 * The callback's return value is ignored; only the chosen number matters.
 */
class SelectionDialogFragment(private var callback: ((Int) -> Any)? = null) : DialogFragment() {

    /**
     * Set in onCreateView; setupClickListeners relies on it already being inflated.
     */
    private lateinit var binding: TwoTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TwoTextBinding.inflate(inflater, container, false)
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
        setupClickListeners()
    }

    /**
     * 设置两个选项的点击事件,回调所选项后关闭弹窗
     */
    private fun setupClickListeners() {

        // The second text reports 1 and the first reports 2, so callers must map by number, not by
        // on-screen order.
        binding.secondText.setOnClickListener {
            callback?.invoke(1)
            dismiss()
        }
        binding.firstText.setOnClickListener {
            callback?.invoke(2)
            dismiss()
        }
    }



    companion object {
        /**
         * Same as the constructor; the callback may be null.
         */
        fun create(callback: ((Int) -> Any)?): SelectionDialogFragment {
            return SelectionDialogFragment(callback)
        }
    }
}
