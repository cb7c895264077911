/*
 * Shows one avatar-pendant choice as a vertical, centred item: the pendant on a bordered head
 * view, a title, and avatarImage, which is shown unless the item is marked free. bindPendant fills
 * the views and sets a click handler that sends users who are not logged in to login and otherwise
 * posts the card on the event bus with limit 4254. onMeasure forces a fixed width from a dimension
 * and keeps the parent's height spec.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.velreren.video.child.passport.PassportUtils
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.baselib.utils.calc.ColorUtil
import app.log5.ListUtils
import app.ui.binding.VipHeadItemBinding

class VIPChoosePendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: VipHeadItemBinding = VipHeadItemBinding.inflate(LayoutInflater.from(context), this)
    private var statics: BabelStatics? = null

    /**
     * A null card leaves the views unchanged, but the click handler is still set and would post a
     * null value.
     */
    fun bindPendant(card: _B?, statics: BabelStatics) {
        this.statics = statics
         card?.also {
            binding.apply {
                vipHeadView.setBorderColor(ColorUtil.parseColor("#E5E5DD", 0))
                vipHeadView.setPendantUrl(it.getStrOtherInfo("widget_icon"))
                // The title is only set when meta is non-empty, so a reused view keeps its
                // previous title otherwise.
                if (!ListUtils.isEmpty(it.meta)) {
                    titleText.text = it.meta[0].text
                }
                // Any value other than the string "0" shows avatarImage.
                if ("0" != it.getStrOtherInfo("is_free")) {
                    avatarImage.visibility = View.VISIBLE
                } else {
                    avatarImage.visibility = View.GONE
                }
                vipHeadView.tag = it
            }
        }
        // Replaces any earlier handler. A logged-in tap posts the card captured by this bind call.
        setOnClickListener {
            if (!PassportUtils.isLogin()) {
                PassportUtils.toLogin(context, this.statics)
                return@setOnClickListener
            }
            EventBusUtils.post(
                ParamBuilder<Any>()
                    .setLimit(4254)
                    .setValue(card)
            )
        }
    }

    /**
     * The width is fixed by a dimension whatever the parent allows. The height follows the
     * parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelOffset(2131165429),
                MeasureSpec.EXACTLY
            ),
            heightMeasureSpec
        )
    }

    /**
     * The padding adds space above the content only.
     */
    init {
        setPadding(0, resources.getDimensionPixelOffset(2131165465), 0, 0)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
    }
}
