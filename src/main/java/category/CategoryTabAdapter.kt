/*
 * Shows a list of TabInfo entries in one of three layouts chosen by mode: 0 spaces titles
 * vertically against NewScoreCenterActivity.contentHeight, 1 spaces five fixed-width titles across
 * the screen width, and any other value uses the simple layout, with mode 2 adding a circle style.
 * setCategories replaces the list and sends the categories pingback once per adapter.
 * setOnTabClickListener wraps the caller's callback so that, when it returns true, only the
 * clicked tab stays checked and every row redraws. Holders copy the wrapped listener when they are
 * created, and modes 1 and 2 copy it again on bind. setOnTabClickListener should therefore run
 * before rows appear.
 */
package category

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.pingback3.PingbackHelper
import app.util6.ScreenUtils
import card.tabs.TabInfo
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.score.NewScoreCenterActivity
import com.velreren.video.child.view.FontTextView
import app.globals.AppContext

class CategoryTabAdapter(val mode: Int = 0) :
    RecyclerView.Adapter<CategoryTabAdapter.TabViewHolder>() {

    /**
     * The adapter owns this list, but the TabInfo objects in it are shared with the caller, so
     * checked changes made on click are visible outside.
     */
    private val tabs = mutableListOf<TabInfo>()
    /**
     * Keeps the categories pingback to at most one send per adapter instance, however often
     * setCategories is called.
     */
    private var categoriesReported = false
    /**
     * Maps a clicked position to a tab; while it is null, clicks do nothing.
     */
    private var tabClickListener: ((Int) -> Unit)? = null

    fun setCategories(list: List<TabInfo>, babelStatics: BabelStatics) {
        if (!categoriesReported) {
            categoriesReported = true
            PingbackHelper.sendBlock(babelStatics, "categories")
        }
        // The list is cleared and refilled, then fully refreshed with no diffing, so every visible
        // row rebinds.
        tabs.clear()
        tabs.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnTabClickListener(onTabClick: (TabInfo) -> Boolean) {
        // 点击一个tab，则要将其他的tab全部置为 unselect
        tabClickListener = { position ->
            if (onTabClick(tabs[position])) {
                // Runs only when the callback returns true. Clicking position 2 of four tabs sets
                // checked to false, false, true, false; returning false leaves the selection
                // unchanged.
                tabs.forEachIndexed { index, tabInfo ->
                    if (position == index) {
                        tabs[index].checked = true
                    } else {
                        tabs[index].checked = false
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount() = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view: View
        if (mode == 0) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_categories, parent, false)
            val vh = TabViewHolder(view)
            val lp = vh.getTitleView().layoutParams as ViewGroup.MarginLayoutParams
            // Fits four rows, or four and a half when there are more than four tabs, with five
            // equal gaps. With contentHeight 1000, a row height of 100 and 6 tabs, the margin is
            // (1000 - 450) / 5 = 110; with 3 tabs it is (1000 - 400) / 5 = 120. tabs.size is read
            // when the holder is created, so a later change in count does not update the margins
            // of existing holders.
            lp.topMargin = (if (tabs.size > 4) (NewScoreCenterActivity.contentHeight - lp.height * 4.5) / 5.0f
                else (NewScoreCenterActivity.contentHeight - lp.height * 4) / 5.0f).toInt()
            // Mode 0 holders get the listener only here, so a listener set after creation does not
            // reach them.
            vh.setListener(tabClickListener)
            return vh
        } else if (mode == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_tabs, parent, false)
            // Mode 1 holders receive their listener in onBindViewHolder instead.
            return TabViewHolder(view)
        }
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_simple_categories, parent, false)
        val vh = TabViewHolder(view)
        vh.setListener(tabClickListener)
        return vh
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        if (mode == 1) {
            // Position 0 restores the margin captured when the holder was created, because a
            // recycled holder may still carry the gap set for another position.
            if (position != 0) {
                // Spreads five titles over the screen width minus the padding on both sides, with
                // four equal gaps. With a screen width of 1080, a padding of 36 and a title width
                // of 150, the gap is (1080 - 72 - 750) / 4 = 64 px.
                val itemWidth = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().resources.getDimensionPixelSize(R.dimen.public_padding_24) * 2 - holder.getTitleView().layoutParams.width * 5) / 4
                val lp = holder.getTitleView().layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = itemWidth
            } else {
                (holder.getTitleView().layoutParams as ViewGroup.MarginLayoutParams).leftMargin = holder.initialLeftMargin
            }
            // Assigned on every bind, so a listener set after the holder was created still reaches
            // mode 1 and mode 2 rows.
            holder.setListener(tabClickListener)
        } else if (mode == 2) {
            holder.setListener(tabClickListener)
        }
        holder.bind(tabs[position])
    }

    inner class TabViewHolder(
        itemView: View,
        private var listener: ((Int) -> Unit)? = null
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every layout that can be inflated above is expected to contain tv_title, since the
         * holder reads it for sizing, text and styling.
         */
        private val titleView = itemView.findViewById<FontTextView>(R.id.tv_title)

        /**
         * Read once from the freshly inflated layout, before any bind changes leftMargin, so that
         * mode 1 can reset position 0. It is 0 when the params are not margin params.
         */
        val initialLeftMargin = (titleView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

        fun bind(tabInfo: TabInfo) {
            titleView.text = tabInfo.tabTitle

            // Mode 2 marks selection through the circle background, the selected state and orange
            // or grey text; the other modes only switch the background colour.
            if (mode == 2) {
                titleView.background = ContextCompat.getDrawable(itemView.context, R.drawable.drawable_simple_circle_bg)
                titleView.isSelected = tabInfo.checked
                titleView.setTextColor(if (tabInfo.checked) Color.parseColor("#FF8922") else Color.parseColor("#666666"))
            } else {
                titleView.setBackgroundColor(if (tabInfo.checked) AppContext.getContext().resources.getColor(R.color.category_checked_tab) else Color.WHITE)
            }
            // The listener is read when the click happens, so a later setListener takes effect.
            // layoutPosition gives the row's current position rather than the one passed at bind.
            itemView.setOnClickListener { listener?.invoke(layoutPosition) }
        }

        fun getTitleView() = titleView

        fun setListener(listener: ((Int) -> Unit)?) {
            this.listener = listener
        }
    }

}
