/*
 * Phone version of the card header: a bold title, an optional icon and a more link with an arrow
 * drawable. bind delegates to bindCard with the default arrow. bindCard works out the title,
 * colors and more-text from the card's top_banner and hands them to render, while update renders
 * supplied values directly. The more link keeps its banner item in its tag, and handleClick reads
 * it back behind the 800 ms gate kept in lastClickTime.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.mode.PrefsStore
import ad.click.AdClickHandler
import app.log5.ListUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import kotlin.math.abs

class PhoneCardTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Must precede the findViewById initializers below, which Kotlin runs after it in textual
     * order.
     */
    init {
        View.inflate(context, R.layout.view_phone_card_title, this)
    }

    private val iconView: FrescoImageView = findViewById(R.id.icon_view)
    private val titleView: FontTextView = findViewById(R.id.title_view)
    private val moreView: FontTextView = findViewById(R.id.more_view)
    private var babelStatics: BabelStatics? = null

    private var lastClickTime = 0L

    /**
     * Only writes views, and sets isFakeBoldText on every call. An empty textColor uses a resource
     * color, while a malformed non-empty one makes Color.parseColor throw. A moreTextColor of -1
     * keeps the more link's current color.
     */
    private fun render(textColor: String?, cardName: String?, icon: String?, isShowMore: Boolean,
                       moreTextColor: Int, moreText: String?, isAlbumRight: Boolean) {
        titleView.text = cardName
        titleView.paint.isFakeBoldText = true
        if (TextUtils.isEmpty(textColor)) {
            titleView.setTextColor(resources.getColor(R.color.color_2A2A2A))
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


        // The arrow is set only when the link is shown, and isAlbumRight picks the right-pointing
        // drawable. When the link is hidden, any earlier drawable stays in place but the view is
        // GONE.
        if(isShowMore){
            var arrow=R.drawable.ic_more_arrow

            if(isAlbumRight){
                arrow=R.drawable.ic_more_arrow_right

            }
            val img= ContextCompat.getDrawable(context, arrow);

            moreView.setCompoundDrawablesWithIntrinsicBounds(null,null, img,null);
        }

    }

    fun bind(card: Card, babelStatics: BabelStatics) {
        bindCard(card, babelStatics,false)
    }

    fun bindCard(card: Card, babelStatics: BabelStatics, isAlbumRight: Boolean) {
        this.babelStatics = babelStatics
        if (card.top_banner != null) {
            visibility = View.VISIBLE
            var isShowMore = false
            var moreTextColor = -1
            var moreText = "更多"
            // Only the first banner item is used. Its font_color is applied at once, its first
            // non-empty meta text replaces the default label, and the item itself becomes the
            // link's tag.
            if (!ListUtils.isEmpty(card.top_banner.item_list)) {
                moreView.tag = card.top_banner.item_list[0]
                val color = card.top_banner.item_list[0].getStrOtherInfo("font_color")
                if (color.isNotEmpty()) {
                    moreView.setTextColor(Color.parseColor(color))
                }
                if (!ListUtils.isEmpty(card.top_banner.item_list[0].meta)) {
                    val text = card.top_banner.item_list[0].meta[0].text
                    moreText = if (!TextUtils.isEmpty(text)) text else "更多"
                }
                isShowMore = true
            }
            var cardName = card.top_banner.card_name
            // When the recommendation preference check returns false, this one card name is
            // replaced by a different fixed name.
            if (TextUtils.equals(cardName, "猜你喜欢") && !PrefsStore.isVideoRecommendOn(true)) {
                cardName = "热播动画"
            }
            val colorStr = card.getOtherStr("card_name_color", "")

            render(colorStr, cardName, card.top_banner.icon, isShowMore, moreTextColor,
                moreText,isAlbumRight)
        } else {
            visibility = View.GONE
        }
        // Attached even when top_banner is null and the view is hidden.
        moreView.setOnClickListener {
            handleClick(moreView)
        }
    }

    /**
     * Always uses the default arrow, and leaves the tag and click listener from the last bindCard.
     */
    fun update(textColor: String, cardName: String, icon: String?, isShowMore: Boolean,
               moreTextColor: Int, showMoreTxt: String) {
        render(textColor, cardName, icon, isShowMore, moreTextColor, showMoreTxt,false)
    }


    /**
     * Gate: after a click accepted at time t, a click at t+500 ms is rejected and one at t+900 ms
     * is accepted. abs also admits a click after the clock moves back by more than 800 ms.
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
        // canClick is evaluated first, so a tap on a view without a _B tag still updates
        // lastClickTime.
        if (canClick() && tag is _B) {
            if (tag.click_event != null) {
                AdClickHandler.getInstance().handleClick(v.context, tag, babelStatics)
            }
        }
    }
}
