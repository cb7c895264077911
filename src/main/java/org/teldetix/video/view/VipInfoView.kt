package org.teldetix.video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velreren.video.child.imageloader.FrescoImageView
import org.teldetix.video.bean.DataItem

/**
 * One row of the VIP info dialog: the icon and name of a VIP type the user holds, and its period
 * (start to expiry, or only the expiry when no start is given), marked while it is the one in use.
 */
class VipInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val icon = FrescoImageView(context)
    private val name = TextView(context)
    private val period = TextView(context)

    init {
        orientation = HORIZONTAL
        val size = (32 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(name)
        texts.addView(period)
        addView(texts, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindData(item: DataItem) {
        icon.setImageUrl(item.iconUrl)
        name.text = item.vipTypeName
        period.text = if (item.start.isNullOrEmpty()) item.expire else item.start + " - " + item.expire
        isSelected = item.isUsing
    }
}
