/*
 * Shows one entry of the tablet home history row: an inner item view, a title and a progress line.
 * bind pushes the item into the inner view, sets the title from its meta, and picks the progress
 * text either from watch history or from a rank. recycle hides the inner view's image.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.CardUtils
import org.velreren.basecore.card.model.unit.TEXT

class PadHomeHistoryItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {

    /**
     * Must stay above the findViewById initializers, which run after it in textual order.
     */
    init {
        inflate(context, R.layout.pad_home_history_item, this)
    }

    private val itemView: PadBItemView = findViewById(R.id.item_view)
    private val titleView: FontTextView = findViewById(R.id.tv_title)
    private val progressView: FontTextView = findViewById(R.id.tv_progress)


    fun bind(item: _B, statics: BabelStatics?, isHistoryback: Boolean, rank: Int) {
        itemView.updateLayoutSize()
        itemView.bindWithVisibility(item, false)
        itemView.tag = item
        itemView.setStatics(statics)
        val meta: List<TEXT>? = item.meta
        // Title is set only from non-empty first meta text; otherwise it is left empty.
        titleView.text = ""
        if (meta != null && !meta.isEmpty()) {
            val text: TEXT = item.meta.get(0)
            if (!TextUtils.isEmpty(text.text)) {
                titleView.text = text.text
            }
        }
        // In history mode, items for which CardUtils.isIvgEnabled is true show no progress. Series
        // items and videoType 2 show the stored videoProgress string, and all others show the
        // episode number from order. Outside history mode the rank is appended directly, so rank 3
        // ends the text in top3.
        if (isHistoryback) {
            if (CardUtils.isIvgEnabled(item)) {
                progressView.text = ""
            } else if ("1" == item.getStrOtherInfo("isSeries") || "2" == item.getStrOtherInfo("videoType")) {
                progressView.text = "播放至" + item.getStrOtherInfo("videoProgress")
            } else {
                progressView.text = "观看至第" + item.order + "集"
            }
        } else {
            progressView.text = "热度榜 top$rank"
        }
    }

    fun recycle() {
        itemView.hideImage()
    }

}
