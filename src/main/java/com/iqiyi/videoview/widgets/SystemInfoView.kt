/*
 * Status strip layout holding a clock, a battery level view, an icon and a divider, each looked up
 * by id once inflation finishes. It then fixes the clock's width to fit any HH:MM value in the
 * current font. The lateinit views can only be read after onFinishInflate has run.
 */
package com.iqiyi.videoview.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velreren.video.child.R
import app.util9.ScreenUtils
import kotlin.math.ceil
import org.teldetix.video.view.BatteryLevelView

class SystemInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var timeTxt: TextView
    lateinit var batteryView: BatteryLevelView
    lateinit var iconView: ImageView
    private var divider: View? = null

    // sizes the time text for the widest digit so its width does not change while ticking
    private fun adjustTimeWidth() {
        val oneDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
        var maxWidth = 0f
        var maxWidthIndex = 0
        for (i in oneDigits.indices) {
            val width = timeTxt.paint.measureText(oneDigits[i])
            if (width > maxWidth) {
                maxWidthIndex = i
                maxWidth = width
            }
        }
        // For example, if "0" is the widest digit, "00:00" is measured, then rounded up with 1dp
        // of slack added.
        val format = "" + oneDigits[maxWidthIndex] + oneDigits[maxWidthIndex] + ":" + oneDigits[maxWidthIndex] + oneDigits[maxWidthIndex]
        val maxTimeWidth = ceil(0 + timeTxt.paint.measureText(format)).toInt()
        val width = maxTimeWidth + ScreenUtils.dipToPxInt(1)
        val params = timeTxt.layoutParams
        // Without layout params, the width is left as declared.
        if (params != null) {
            params.width = width
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        timeTxt = findViewById(R.id.ID_SYSTEM_TIME)
        batteryView = findViewById(R.id.ID_BATTERY_VIEW)
        divider = findViewById(R.id.ID_DIVIDER)
        iconView = findViewById(R.id.ID_BATTERY_ICON)
        // Must come after the lookups, since it reads timeTxt.
        adjustTimeWidth()
    }
}
