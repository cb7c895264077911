/*
 * Makes sure each card item's one-time action runs once. A view counts as sent when its tag is a
 * _B whose other-info hasSend equals "true". Each mark method runs its own action for its view
 * type and then sets that flag, so calling it again on the same item does nothing.
 */
package app.util6

import android.text.TextUtils
import android.view.View
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.widget.PadBItemView
import com.velreren.video.child.widget.VipCommingSoonItemView
import org.velreren.basecore.card.model.item._B

object SentStateMarker {

    /**
     * Returns false when the tag is missing or is not a _B.
     */
    private fun isSent(v: View): Boolean {
        return if (v.tag is _B) {
            val ci = v.tag as _B
            TextUtils.equals(ci.getStrOtherInfo("hasSend"), "true")
        } else false
    }

    fun markSentFrescoItem(bItemView: FrescoImageView) {
        if (!isSent(bItemView) && bItemView.tag is _B) {
            bItemView.sendPingbackIfVisible(0x04)
            val cardItem = bItemView.tag as _B
            cardItem.putStrOtherInfo("hasSend", "true")
        }
    }

    fun markSentPadItem(bItemView: PadBItemView) {
        if (!isSent(bItemView) && bItemView.tag is _B) {
            bItemView.hideImage()
            val cardItem = bItemView.tag as _B
            cardItem.putStrOtherInfo("hasSend", "true")
        }
    }

    fun markSentVipItem(bItemView: VipCommingSoonItemView) {
        if (!isSent(bItemView) && bItemView.tag is _B) {
            bItemView.hidePoster()
            val ci = bItemView.tag as _B
            ci.putStrOtherInfo("hasSend", "true")
        }
    }
}
