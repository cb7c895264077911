/*
 * Caps the line count of a shared layout while a SpannableString with more than one max line is
 * measured. onMeasure first finds the Field objects and the StaticLayout instance through
 * reflection and caches them in the companion, so later instances reuse them. It then writes
 * maxLines into the layout, runs the normal measurement, and writes Int.MAX_VALUE back. The
 * reflective helpers catch failures and print the stack trace. setFieldInt does nothing when the
 * field or the layout is null, so measurement then runs without the cap.
 */
package com.velreren.qyui.component

import android.content.Context
import android.text.DynamicLayout
import android.text.SpannableString
import android.text.StaticLayout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import java.lang.reflect.Field

/**
 * 测量SpannableString且maxLines大于1时，临时把DynamicLayout.sStaticLayout的mMaximumVisibleLineCount设为maxLines，测量后恢复为Int.MAX_VALUE
 */
open class QYCBaseTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * These are shared by every instance; once set to non-null they are not looked up again.
     */
    companion object {
        private var dynamicLayoutField: Field? = null
        private var staticLayout: StaticLayout? = null

        private var maxLinesField: Field? = null
    }

    private fun initMaxLinesField() {
        try {
            if (maxLinesField == null) {
                maxLinesField = StaticLayout::class.java.getDeclaredField("mMaximumVisibleLineCount")
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    private fun initStaticLayoutField() {
        try {
            if (dynamicLayoutField == null) {
                dynamicLayoutField = DynamicLayout::class.java.getDeclaredField("sStaticLayout")//获取到静态反射变量
            }
            if (staticLayout == null) {
                dynamicLayoutField?.isAccessible = true
                // For a static field the object argument to get is ignored. The instance cached
                // here is the one both setFieldInt calls write to.
                staticLayout = dynamicLayoutField?.get(DynamicLayout::class.java) as StaticLayout? // 获取该变量的对象
            }
        }catch (e: Throwable){
            e.printStackTrace()
        }
    }

    private fun setFieldInt(field: Field?, layout: StaticLayout?, value: Int) {
        try {
            if (layout != null && field != null) {
                field.isAccessible = true
                field.setInt(layout, value)
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Plain strings and other CharSequence types, and views with maxLines of 1 or less, skip
        // the reflection entirely.
        if (text is SpannableString && maxLines > 1) {
            initStaticLayoutField()
            initMaxLinesField()
            setFieldInt(maxLinesField, staticLayout, maxLines)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Writing Int.MAX_VALUE back after measurement keeps the cap from staying on the
            // static instance, which is shared by the whole DynamicLayout class.
            setFieldInt(maxLinesField, staticLayout, Int.MAX_VALUE)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
