/*
 * Check box whose setChecked swaps its background between selected and unselected drawables, each
 * with a dark and a light variant passed to PBUtils. It also sends a pingback every time it is set
 * checked. The pingback carries statisticsTag when one is set and a fixed default tag otherwise.
 */
package psdk.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import org.velreren.android.video.ui.account.R
import passport.util.PBUtils
import passport.util.PingbackSender

class PCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : AppCompatCheckBox(context, attrs, defStyleAttr) {
    private var statisticsTag: String? = null

    fun setStatisticsTag(statisticsTag: String?) {
        this.statisticsTag = statisticsTag
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        if (checked) {
            PBUtils.setCheckBoxBackground(this, R.drawable.psdk_base_selected_36_icon_dark, R.drawable.psdk_base_selected_36_icon)
            if (!PBUtils.isNullOrEmpty(statisticsTag)) {
                // This runs on every call with true, including repeated calls while the box is
                // already checked.
                PingbackSender.sendPingbackSimple("pssdkhf-xy", "Passport", statisticsTag)
            } else {
                PingbackSender.sendPingbackSimple("pssdkhf-xy", "Passport", "pssdkhf-ph")
            }
        } else {
            PBUtils.setCheckBoxBackground(this, R.drawable.psdk_base_select_36_icon_dark, R.drawable.psdk_base_select_36_icon)
        }
    }
}
