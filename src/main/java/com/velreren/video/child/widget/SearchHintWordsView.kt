/*
 * Shows one group of search keywords, either search history or trending searches, as tappable
 * chips in the flow layout of TagGroupBinding, with a group title, an empty-state text and, for
 * history, a clear link. Callers fill it through setBlockData (card items) or setHistoryWords
 * (plain strings). Both of these set mBlock, which the click and clear pingbacks read, so one of
 * them must run before a chip or the clear link is tapped while statics is set. Chip views are
 * cached by position and reused on each refresh. Taps go out through SearchListenerHub. onMeasure
 * sizes the view from screen values instead of the parent's specs, and setExpanded widens it.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.search.SearchListenerHub
import com.velreren.video.child.view.FontTextView
import app.pingback3.PingbackHelper
import app.log5.ListUtils
import app.util6.ScreenUtils
import app.ui.binding.TagGroupBinding
import org.teldetix.video.cartoon.view.CartoonCommonDialog
import org.velreren.basecore.card.model.item._B
import app.globals.AppContext
import androidx.collection.ArrayMap

class SearchHintWordsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, private var statics: BabelStatics? = null) : RelativeLayout(context, attrs)
{

    /**
     * Late-initialised pingback block name. While statics is non-null, reading it before
     * setBlockData or setHistoryWords runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mBlock: String

    private val binding: TagGroupBinding = TagGroupBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Chip views keyed by item position and reused across refreshes. The click listener is only
     * attached in createHintView, so a reused view keeps the hisOrTrend flag and index it was
     * created with.
     */
    private val viewCache: ArrayMap<Int, FontTextView> = ArrayMap()
    private var maxWidth: Int = 0
    private var maxHeight: Int = 0
    private var expanded = false
    private var dialog: CartoonCommonDialog? = null

    private val itemPadding: Int = AppContext.getContext().resources
        .getDimensionPixelSize(2131165650)

    /**
     * Builds one single-line chip that is cut with an ellipsis at the end past its maximum width.
     * The lambda captures hisOrTrend and index, which onHintClick later uses as the search source
     * and the pingback position.
     */
    private fun createHintView(hisOrTrend: Boolean, index: Int): FontTextView {
        val view = FontTextView(AppContext.getContext())
        view.setTextColor(Color.parseColor("#432622"))
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131165465).toFloat())
        view.maxWidth = resources.getDimensionPixelOffset(2131165761)
        view.setSingleLine(true)
        view.ellipsize = TextUtils.TruncateAt.END
        view.setOnClickListener { onHintClick(hisOrTrend, index, it) }
        return view
    }

    /**
     * Sends the delete-click and popup-shown pingbacks only when statics is set, then opens the
     * confirm dialog. Only the button labelled 清空 notifies SearchListenerHub that history was
     * cleared. The close button and the 取消 button only send pingbacks.
     */
    private fun showClearDialog() {
        statics?.also {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    it, mBlock, "dhw_fig_history_del"
                )
            )
            PingbackHelper.sendBlock(
                it, "dhw_fig_history_pop"
            )
        }

        dialog = CartoonCommonDialog.Builder(context)
            .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
            .setMessage("确认清空所有搜索历史吗？")
            .setCloseButton(true) { dialog, _ ->
                statics?.also {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            it, "dhw_fig_history_pop", "close"
                        )
                    )
                }
            }
            .setPositiveButton("取消") { dialog, _ ->
                statics?.also {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            it, "dhw_fig_history_pop", "cancel"
                        )
                    )
                }
            }
            .setNegativeButton("清空") { dialog, _ ->
                SearchListenerHub.getInstance().notifyHistoryCleared()
                statics?.also {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            it, "dhw_fig_history_pop", "yes"
                        )
                    )
                }
            }.build()
        dialog!!.show()
    }

    /**
     * Used only for plain history strings, so every new chip is created as a history chip.
     * Visibility is left to the caller. Clearing tagFlow first detaches cached views, so adding
     * them again at index i does not fail because they already have a parent.
     */
    private fun showPlainWords(data: List<String>) {
        binding.tagFlow.removeAllViews()
        val size = data.size
        for (i in 0 until size) {
            var view = viewCache[i]
            if (view == null) {
                view = createHintView(true, i)
                viewCache.put(i, view)
            }
            view.text = data[i]
            binding.tagFlow.addView(view, i)
        }
    }

    /**
     * An empty list switches to the empty state. Otherwise the group is shown, with the clear link
     * only for history, and one chip per usable card.
     */
    private fun showBlocks(data: List<_B>?, hisOrTrend: Boolean) {
        if (ListUtils.isEmpty(data)) {
            showEmptyState(hisOrTrend)
            return
        }
        binding.tagFlow.visibility = View.VISIBLE
        binding.firstText.visibility = View.GONE
        if (hisOrTrend) { // 历史搜索,需要显示"清空"
            binding.labelText.visibility = View.VISIBLE
        } else {
            binding.labelText.visibility = View.GONE
        }
        // i stays the card's position in data even when cards are skipped. The cache key and the
        // pingback index therefore follow data, not the flow: with three cards where card 1 has no
        // text, chips 0 and 2 are shown and tapping the second one reports "2".
        var i = 0
        binding.tagFlow.removeAllViews()
        val size = data!!.size
        while (i < size) {
            val card = data[i]
            val text: String?
            if (!ListUtils.isEmpty(card.meta)) {
                text = card.meta[0].text
            } else {
                val clickEvent = card.click_event
                if (clickEvent == null) {
                    i++
                    continue
                }
                text = clickEvent.txt
            }
            var view = viewCache[i]
            if (view == null) {
                view = createHintView(hisOrTrend, i)
                viewCache.put(i, view)
            }
            view.text = text
            // A cached view may still be attached to another parent, and addView would throw
            // IllegalStateException for a view that already has one.
            if (view.parent != null) {
                val p = view.parent as ViewGroup
                p.removeView(view)
            }
            binding.tagFlow.addView(view)
            i++
        }
    }

    /**
     * Searches the chip's visible text, or an empty string if the text is null. The source code is
     * "1" for history and "3" for trending. The pingback uses mBlock with the chip's position as
     * its block suffix.
     */
    private fun onHintClick(hisOrTrend: Boolean, index: Int, v: View) {
        val clicked = v as FontTextView
        SearchListenerHub.getInstance().notifyKeywordSearched(
                clicked.text?.toString() ?: "",  if (hisOrTrend) "1" else "3"
            )
        statics?.also {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    it, mBlock, index.toString()
                )
            )
        }
    }

    /** Shows or hides the group title ("搜索历史" / "热门搜索"). */
    fun setTitleVisible(visible: Boolean) {
        binding.secondText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }

    /**
     * Chooses the pingback block and the title from hisOrTrend before rendering, so later taps
     * report under the matching group.
     */
    fun setBlockData(data: List<_B>?, hisOrTrend: Boolean) {
        mBlock = if (hisOrTrend) "dhw_fig_history" else "dhw_fig_trend"
        val rule = if (hisOrTrend) {
            "搜索历史"
        } else {
            "热门搜索"
        }
        binding.secondText.text = rule
        showBlocks(data, hisOrTrend)
    }

    /**
     * Always treated as history. The title comes from a string resource here, while the other
     * paths use literals.
     */
    fun setHistoryWords(dlList: List<String>) {
        mBlock = "dhw_fig_history"
        binding.secondText.setText(2131823598)
        if (ListUtils.isEmpty(dlList)) {
            showEmptyState(true)
        } else {
            showPlainWords(dlList)
            binding.apply {
                firstText.visibility = View.GONE
                labelText.visibility = View.VISIBLE
                tagFlow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ignores the parent's specs. With expanded set, the AT_MOST size becomes maxWidth plus
     * maxWidth plus an offset: for maxWidth 500 and an offset of 20, that is 500 + 520 = 1020.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(if (expanded) maxWidth + (maxWidth +
                    resources.getDimensionPixelOffset(2131165773)) else maxWidth,
                MeasureSpec.AT_MOST)
        )
    }

    /**
     * tagFlow is made INVISIBLE, not GONE, so it keeps its space in the layout while the empty
     * text shows.
     */
    fun showEmptyState(showHistoryGroup: Boolean) {
        binding.secondText.text = if (showHistoryGroup) {
            "搜索历史"
        } else {
            "热门搜索"
        }
        binding.firstText.visibility = View.VISIBLE
        binding.labelText.visibility = View.GONE
        binding.tagFlow.visibility = View.INVISIBLE
    }

    /**
     * Runs after binding is inflated, because it is declared after that property. It also fixes
     * the measure bounds from ScreenUtils once, so later screen changes do not update them.
     */
    init {
        maxWidth = ScreenUtils.getInstance().albumHeight - resources
            .getDimensionPixelOffset(2131165773)
        maxHeight = ScreenUtils.getInstance().albumWidth
        binding.labelText.setOnClickListener {
            showClearDialog()
        }
        background = resources.getDrawable(2131234472)
        binding.tagFlow.setHorizontalSpacing(
                resources.getDimensionPixelOffset(2131165440)
            )
        binding.tagFlow.setVerticalSpacing(
                resources.getDimensionPixelOffset(2131165465)
            )
        // The flow shows at most five rows of chips.
        binding.tagFlow.setMaxRows(5)
    }

    /**
     * requestLayout makes onMeasure run again with the new width bound.
     */
    fun setExpanded(value: Boolean) {
        expanded = value
        requestLayout()
    }
}
