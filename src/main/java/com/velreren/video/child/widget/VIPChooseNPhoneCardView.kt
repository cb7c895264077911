/*
 * Shows a VIP card item with an icon, a value line and a name button whose label and background
 * show whether the card is selected. It has no expiry subtitle. bindCard tags the button with the
 * card. onClick sends users who are not logged in to login. Logged-in users get a pingback under a
 * fixed page id, and the card is posted on the event bus with limit 4241.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.norvabex.cupid.R
import com.velreren.video.child.passport.PassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.pingback3.PingbackHelper
import app.ui.binding.TwoTextImageBinding

class VIPChooseNPhoneCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: TwoTextImageBinding = TwoTextImageBinding.inflate(LayoutInflater.from(context), this)
    private var statics: BabelStatics? = null

    /**
     * A null card leaves the views unchanged, but statics is still replaced.
     */
    fun bindCard(card: _B?, statics: BabelStatics) {
        this.statics = statics
        card?.also {
            binding.apply {
                iconImage.setImageUrlWithPlaceholder(it.img, 2131231764)
                valueText.text = it.meta?.getOrNull(0)?.text ?: ""
                nameText.tag = it
                // Only the exact string "true" counts as selected.
                if ("true" == it.getStrOtherInfo("isSelected")) {
                    nameText.setTextColor(resources.getColor(R.color.white))
                    nameText.text = "使用中"
                    nameText.background = resources.getDrawable(2131232786)
                } else {
                    nameText.setTextColor(resources.getColor(2131101404))
                    nameText.text = "立即使用"
                    nameText.background = resources.getDrawable(2131234548)
                }
                iconImage.setCornersRadius2(resources.getDimensionPixelOffset(2131165759).toFloat())
            }
        }
    }

    /**
     * Acts only on taps on nameText that carry a _B tag. Login uses the stored statics, and the
     * method returns before posting.
     */
    override fun onClick(v: View?) {
        if (v != null && (v.id == binding.nameText.id) && v.tag is _B) {
            if (!PassportUtils.isLogin()) {
                PassportUtils.toLogin(context, PingbackHelper.cloneWithPageAndBlock(statics, "list", ((v.tag as _B).getStrOtherInfo("code"))))
                return
            }
            // Unlike the login path, this pingback uses a new BabelStatics with page id
            // "vipcard_new", not the stored statics.
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(BabelStatics().apply { setPageId("vipcard_new") }, "list", ((v.tag as _B).getStrOtherInfo("code")))
            )
            // Same limit 4241 and card payload as VIPChooseCardView, so both views reach the same
            // subscribers.
            EventBusUtils.post(
                ParamBuilder<Any>()
                    .setLimit(4241)
                    .setValue(v.tag)
            )
        }
    }

    init {
        binding.nameText.setOnClickListener(this)
    }
}
