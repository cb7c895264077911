/*
 * Renders a card's header row for the tablet layout: a title, an optional icon and an optional
 * "more" link that dispatches the first banner item's click event. bind reads the card's
 * top_banner, works out the title, colors and more-text, and passes them to render, which only
 * writes views. update calls render directly without a Card. The more link carries its banner item
 * in its tag, and handleClick reads that tag back, gated by canClick through the shared
 * lastClickTime.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.mode.PrefsStore
import ad.click.AdClickHandler
import app.log5.ListUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import kotlin.math.abs

class PadCardTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * This init block must stay above the property initializers below. Kotlin runs them in textual
     * order, and getChildAt(0) and the findViewById calls need the inflated layout to exist.
     */
    init {
        View.inflate(context, R.layout.view_pad_card_title, this)
    }

    // Looked up in the inflated content: the cards give this view itself the id title_view, and its
    // title is tv_title, the name ScoreTaskListView sizes it by.
    private val content: View = getChildAt(0)
    private val iconView: FrescoImageView = content.findViewById(R.id.icon_view)
    private val titleView: FontTextView = content.findViewById(R.id.tv_title)
    private val moreView: FontTextView = content.findViewById(R.id.more_view)
    private var babelStatics: BabelStatics? = null

    private var lastClickTime = 0L

    /**
     * Only writes views. An empty textColor falls back to a resource color, while a non-empty
     * malformed one makes Color.parseColor throw. A moreTextColor of -1 keeps the more link's
     * current color.
     */
    private fun render(textColor: String?, cardName: String?, icon: String?, isShowMore: Boolean,
                       moreTextColor: Int, moreText: String?) {
        titleView.text = cardName
        if (TextUtils.isEmpty(textColor)) {
            titleView.setTextColor(resources.getColor(R.color.phone_home_see_more_color_v2))
        } else {
            titleView.setTextColor(Color.parseColor(textColor))
        }
        if (!TextUtils.isEmpty(icon)) {
            iconView.visibility = VISIBLE
            iconView.setImageUrl(icon)
        } else {
            iconView.visibility = GONE
        }
        moreView.visibility = if (isShowMore) VISIBLE else GONE
        if (moreTextColor != -1) {
            moreView.setTextColor(moreTextColor)
        }
        moreView.text = moreText
    }

    fun bind(card: Card, babelStatics: BabelStatics) {
        this.babelStatics = babelStatics
        if (card.top_banner != null) {
            visibility = View.VISIBLE
            var isShowMore = false
            var moreTextColor = -1
            // Default more-label, replaced by the first banner item's first meta text when that
            // text is non-empty.
            var moreText = "更多>"
            if (!ListUtils.isEmpty(card.top_banner.item_list)) {
                // handleClick later casts this tag back to _B to dispatch the click.
                moreView.tag = card.top_banner.item_list[0]
                val color = card.top_banner.item_list[0].getStrOtherInfo("font_color")
                if (color.isNotEmpty()) {
                    moreView.setTextColor(Color.parseColor(color))
                }
                if (!ListUtils.isEmpty(card.top_banner.item_list[0].meta)) {
                    val text = card.top_banner.item_list[0].meta[0].text
                    moreText = if (!TextUtils.isEmpty(text)) text else "更多>"
                }
                isShowMore = true
            }
            var cardName = card.top_banner.card_name
            // When the recommendation preference check returns false, this one card name is
            // swapped for a different fixed name.
            if (TextUtils.equals(cardName, "猜你喜欢") && !PrefsStore.isVideoRecommendOn(true)) {
                cardName = "热播动画"
            }
            val colorStr = card.getOtherStr("card_name_color", "")

            render(colorStr, cardName, card.top_banner.icon, isShowMore, moreTextColor,
                moreText)
        } else {
            visibility = View.GONE
        }
        // The listener is attached even when the banner is missing and the view is hidden.
        moreView.setOnClickListener {
            handleClick(moreView)
        }
    }

    /**
     * Bypasses bind, so the more link's tag and click listener stay as the last bind left them.
     */
    fun update(textColor: String, cardName: String, icon: String?, isShowMore: Boolean,
               moreTextColor: Int, showMoreTxt: String) {
        render(textColor, cardName, icon, isShowMore, moreTextColor, showMoreTxt)
    }


    /**
     * Accepts a click only if more than 800 ms have passed since the last accepted one. After a
     * click accepted at time t, a click at t+500 is rejected and one at t+900 is accepted. abs
     * also lets a click through after the clock jumps back by more than 800 ms.
     */
    protected fun canClick(): Boolean {
        val now = System.currentTimeMillis()
        val variation = abs(now - lastClickTime).toDouble()
        return if (variation > 800) {
            lastClickTime = now
            true
        } else {
            false
        }
    }

    fun handleClick(v: View) {
        val tag = v.tag
        // canClick runs first, so a click whose tag is not a _B still resets lastClickTime and can
        // block a valid click for the next 800 ms.
        if (canClick() && tag is _B) {
            if (tag.click_event != null) {
                AdClickHandler.getInstance().handleClick(v.context, tag, babelStatics)
            }
        }
    }
}
