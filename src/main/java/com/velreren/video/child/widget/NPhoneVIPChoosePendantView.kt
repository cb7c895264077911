/*
 * Shows a VIP pendant choice: a head view with the item's pendant and a fixed border color, a
 * title, and an image shown unless the item's "is_free" value is "0". bindItem stores the statics
 * and, when an item is given, fills the views and tags the head view with it. It then installs a
 * click handler. The handler sends logged-out users to login; otherwise it sends a click pingback
 * and posts event 4254 with the bound item.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.ui.binding.VipHeadBinding
import org.velreren.basecore.utils.ColorUtil
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B

class NPhoneVIPChoosePendantView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    private val binding = VipHeadBinding.inflate(LayoutInflater.from(context), this, true)
    private var statics: BabelStatics? = null

    fun bindItem(item: _B?, babelStatics: BabelStatics) {
        this.statics = babelStatics
        item?.let { it ->
            binding.headView.setBorderColor(ColorUtil.parseColor("#FFEDCF"))
            binding.headView.setPendantUrl(it.getStrOtherInfo("widget_icon"))
            if (!ListUtils.isEmpty(it.meta)) {
                binding.title.text = item.meta[0].text
            }
            // Any value other than "0" shows the image.
            if ("0" != it.getStrOtherInfo("is_free")) {
                binding.image.visibility = View.VISIBLE
            } else {
                binding.image.visibility = View.GONE
            }
            // The click handler reads the item back from this tag for its pingback, which is
            // skipped while no item is bound.
            binding.headView.tag = item
        }

        // The handler is replaced on each bind and is set even when the item is null, in which
        // case event 4254 carries null.
        this.setOnClickListener {
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(context, statics)
                return@setOnClickListener
            }
            // VIP页挂件点击
            val clickST = BabelStatics().also { it.setRseat("vipcard_new") }
            val tag = binding.headView.tag as? _B
            if (tag != null) PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    clickST, "widgetslist", tag.getStrOtherInfo("code")
                )
            )
            EventBusUtils.post(
                ParamBuilder<_B?>()
                    .setLimit(4254).setValue(item)
            )
        }
    }
}
