/*
 * Shows a fixed-size popup with two image buttons, placed above an anchor view. Each button
 * reports its own event code to the ClickListener and then closes the popup. Every dismiss,
 * whether from a button or from elsewhere, also notifies the DismissListener.
 */
package app.talvadex

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.player.dialog.BasePopup
import app.resources6.DrawableResourceIds
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics

class TimerLimitPopup(
    activity: Activity?,
    staticsInfo: BabelStatics?,
    private val listener: ClickListener,
    private val dismissListener: DismissListener
) : BasePopup(activity, R.layout.timer_limit_popup, staticsInfo) {

    /**
     * The dismiss listener runs after the base dismiss, so it is called on every dismissal,
     * including those triggered by the two buttons.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener.onDismiss()
    }

    init {
        initView()
    }

    override fun initView() {
        super.initView()
        // The width and height set here are the values that showAboveAnchor uses to place the
        // popup.
        width =
            activity.resources.getDimensionPixelOffset(R.dimen.timer_popup_width)
        height =
            activity.resources.getDimensionPixelOffset(R.dimen.timer_popup_height)
        val ivDoNext = contentView.findViewById<ImageView>(R.id.ivDoNext)!!
        val ivNotYet = contentView.findViewById<ImageView>(R.id.ivNotYet)!!
        ivDoNext.setOnClickListener {
            // Event code 10001 is for ivDoNext and 10002 is for ivNotYet; the listener is told
            // before the popup closes.
            listener.onClickEvent(10001)
            dismiss()
        }
        ivNotYet.setOnClickListener {
            listener.onClickEvent(10002)
            dismiss()
        }
    }

    /**
     * The popup's bottom edge sits on the anchor's top edge and is centred horizontally over the
     * anchor. For example, an anchor at screen (100, 500) with width 60 and a popup of 200×150
     * gives xOffset 70, so the popup is shown at (30, 350).
     */
    fun showAboveAnchor(anchor: View,rootView: View?) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val x = location[0]
        val popViewY = location[1]
        val y = popViewY - height
        val xOffset = (width - anchor.width) / 2
        val finalx = x - xOffset
        showAtLocation(rootView, Gravity.TOP or Gravity.LEFT, finalx, y)
    }

    interface ClickListener {
        fun onClickEvent(type: Int)
    }

    interface DismissListener {
        fun onDismiss()
    }
}
