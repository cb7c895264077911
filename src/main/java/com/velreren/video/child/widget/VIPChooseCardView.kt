/*
 * Shows one selectable VIP card: an icon, a value line, an expiry subtitle for VIP users, and an
 * action button whose label and style show whether the card is selected. bindCard stores the
 * pingback statics and tags the button with the card. onClick reads that tag back, sends users who
 * are not logged in to login, and otherwise sends a pingback and posts the card on the event bus
 * with limit 4241.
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
import app.ui.binding.ThreeTextImageBinding

class VIPChooseCardView @JvmOverloads public constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val binding: ThreeTextImageBinding = ThreeTextImageBinding.inflate(LayoutInflater.from(context), this)
    private var statics: BabelStatics? = null

    /**
     * A null card leaves every view as it was, but statics is still replaced.
     */
    fun bindCard(card: _B?, statics: BabelStatics) {
        this.statics = statics
        card?.also {
            binding.apply {
                iconImage.setImageUrlWithPlaceholder(it.img, 2131231764)
                valueText.text = it.meta?.getOrNull(0)?.text ?: ""
                if (PassportUtils.isVip()) {
                    subtitleText.text = "${PassportUtils.getVipDeadline()}到期"
                    subtitleText.visibility = View.VISIBLE
                } else {
                    subtitleText.visibility = View.INVISIBLE
                }
                // The tag is what onClick uses to recognise a bound card and to post it.
                titleText.tag = it
                // Only the exact string "true" marks the card as selected. Any other value,
                // including a missing one, gets the unselected style.
                if ("true" == it.getStrOtherInfo("isSelected")) {
                    titleText.setTextColor(resources.getColor(R.color.white))
                    titleText.text = "使用中"
                    titleText.background = resources.getDrawable(2131231159)
                } else {
                    titleText.setTextColor(resources.getColor(2131101404))
                    titleText.text = "立即使用"
                    titleText.background = resources.getDrawable(2131234548)
                }
                val padding = resources.getDimensionPixelOffset(2131165773)
                val verticalPadding = resources.getDimensionPixelOffset(2131165713)
                titleText.setPadding(padding, verticalPadding, padding, verticalPadding)
                iconImage.setCornersRadius2(resources.getDimensionPixelOffset(2131165773).toFloat())
            }
        }
    }

    /**
     * Acts only on taps on titleText that carry a _B tag. A user who is not logged in goes to
     * login with a pingback built from the card's code, and nothing is posted, so the tap has to
     * be repeated after login.
     */
    override fun onClick(v: View?) {
        if (v != null && (v.id == binding.titleText.id) && v.tag is _B) {
            if (!PassportUtils.isLogin()) {
                PassportUtils.toLogin(context, PingbackHelper.cloneWithPageAndBlock(statics, "list", ((v.tag as _B).getStrOtherInfo("code"))))
                return
            }
            // The pingback is skipped when bindCard has not been called, because statics is then
            // null.
            statics?.let { PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(it, "list", ((v.tag as _B).getStrOtherInfo("code")))
            ) }
            // Subscribers tell this event apart by limit 4241 and receive the tagged card as its
            // value.
            EventBusUtils.post(
                ParamBuilder<Any>()
                    .setLimit(4241)
                    .setValue(v.tag)
            )
        }
    }

    /**
     * The click listener is attached once. onClick does nothing until bindCard has tagged
     * titleText with a card.
     */
    init {
        binding.titleText.setOnClickListener(this)
    }
}
