/*
 * A grid of square number buttons. setup stores the listener, sets the width and column count, and
 * builds one Button per entry of keys in array order, filling the grid row by row. Key size and
 * spacing come from the width and column count. A click passes that key's text to the listener.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import androidx.core.widget.TextViewCompat
import com.velreren.cartoon.obvetra.R
import com.velreren.video.child.utils.StringUtils

class KeyboardNumberView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : GridLayout(context, attrs, defStyleAttr) {
    interface KeyPressListener {
        fun onKeyPressed(key: String)
    }

    /**
     * With 3 columns, these eleven entries form the rows 1-3, 4-6, then 7, 8 and the hidden cell,
     * then 9 and 0.
     */
    private val keys = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "placeholder", "9", "0")
    private lateinit var listener: KeyPressListener
    private var totalWidth: Int = 0

    fun setup(columnCount: Int, width: Int, listener: KeyPressListener) {
        this.listener = listener
        this.totalWidth = (width * 0.9).toInt()//按钮整体占容器的宽度，按钮之间还有间距
        this.columnCount = columnCount
        // layoutParams must already exist before setup, for example from inflation or a parent.
        val params = layoutParams
        params.width = width
        layoutParams = params
        createKeypad(context)
    }

    private fun createKeypad(context: Context) {
        // Clearing first lets a repeated setup rebuild the keypad instead of appending a second
        // set of buttons.
        removeAllViews()
        val size = getKeySize()
        // Worked example with width 1000 and 3 columns: totalWidth is 900 and 900 / 3 = 300. That
        // gives a key size of 210, a horizontal margin of 45 and a vertical margin of 30. Each
        // cell is then 210 + 2 * 45 = 300 wide, and a row fills exactly 900.
        val marginH = getKeyMargin(0.15)
        val marginV = getKeyMargin(0.10)

        for (i in keys) {
            GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(marginH, marginV, marginH, marginV)
            }.also { layoutParams ->
                Button(context).apply {
                    text = i
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                    gravity = Gravity.CENTER
                    setLayoutParams(layoutParams)
                    setTextColor(Color.BLACK)
                    setBackgroundResource(R.drawable.btn_number_keyboard)
                    setOnClickListener { listener.onKeyPressed(i) }
                    // the placeholder key only keeps its grid cell
                    if (StringUtils.isEqual(i, "placeholder")) {
                        visibility = View.INVISIBLE
                    }
                }.also(::addView)
            }
        }
    }

    private fun getKeySize(): Int = (totalWidth / getColumnCount() * 0.7).toInt()

    private fun getKeyMargin(rate: Double): Int = (totalWidth / getColumnCount() * rate).toInt()
}
