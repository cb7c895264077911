/*
 * Builds a card's bItems into a horizontal row of tag views inside a scroll view and keeps the tag
 * whose navigation_id matches selectedNavId marked as selected. bindView and bindCard rebuild the
 * whole row. The selection is the id from an earlier bind if the new items still hold it, else the
 * is_default item, else the first item. items holds the bound items in the same order as the
 * container's children, and updateSelection and setPlaceholders match views to items and drawables
 * by that index. A tap goes to the base class onClick and then to the listener from
 * setItemClickListener, with the item's index.
 */
package com.velreren.video.child.card.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.velreren.video.child.R
import com.velreren.video.child.annotation.ViewHolder
import com.velreren.video.child.baseview.BaseNewViewHolder
import com.velreren.video.child.view.KnowledgeTagView
import com.velreren.video.child.view.ObservableHorizontalScrollView
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

@ViewHolder(mType = [849], mLayoutId = R.layout.card_subtype_849_layout)
class CardSub849ViewHolder(context: Context, itemView: View) :
    BaseNewViewHolder<Card>(context, itemView) {

    private val scrollView: ObservableHorizontalScrollView = itemView.findViewById(R.id.scrollview)
    private val tagContainer: LinearLayout = itemView.findViewById(R.id.ll_container)
    private val items = mutableListOf<_B>()
    private var selectedNavId: String? = null
    private var autoScroll = true
    /**
     * Id that scrollToNavigation last acted on; turning autoScroll off clears it, so the next bind
     * with autoScroll on scrolls again.
     */
    private var lastScrolledNavId: String? = null
    private var itemClickListener: ((_B, Int) -> Unit)? = null

    fun setAutoScroll(enable: Boolean) {
        autoScroll = enable
        if (!enable) {
            lastScrolledNavId = null
        }
    }

    fun addScrollListener(listener: ObservableHorizontalScrollView.ScrollListener?) {
        scrollView.setScrollListener(listener)
    }

    fun getScrollOffset(): Int = scrollView.scrollX

    fun scrollToOffset(offset: Int) {
        // Deferred with post, so the scroll runs on a later turn of the UI thread's message queue
        // rather than inside the current call.
        scrollView.post { scrollView.scrollTo(offset, 0) }
    }

    fun setItemClickListener(listener: ((_B, Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Returns a copy, so callers can't change the list that the index matching relies on.
     */
    fun getItems(): List<_B> = items.toList()

    fun updateSelection(navigationId: String?, animate: Boolean) {
        selectedNavId = navigationId
        for (i in 0 until tagContainer.childCount) {
            val view = tagContainer.getChildAt(i) as? KnowledgeTagView ?: continue
            val item = items.getOrNull(i)
            // A child with no item at its index compares null, so with a null navigationId it is
            // marked selected, as is any item without a navigation_id.
            val selected = item?.getStrOtherInfo("navigation_id") == navigationId
            view.setSelectedState(selected, animate)
        }
    }

    fun bindCard(card: Card, placeholders: List<Drawable?>?) {
        bindTags(card, placeholders)
    }

    private fun bindTags(card: Card, placeholders: List<Drawable?>?) {
        // The old row is cleared before the empty check, so an empty or null bItems leaves an
        // empty row and keeps the previous selectedNavId.
        tagContainer.removeAllViews()
        items.clear()
        val bItems = card.bItems ?: emptyList()
        if (bItems.isEmpty()) return
        // A selection kept from an earlier bind wins over the default flag, as long as the new
        // items still contain that id.
        val defaultNavId = selectedNavId?.takeIf { id ->
            bItems.any { it.getStrOtherInfo("navigation_id") == id }
        } ?: findDefaultNavId(bItems)
        // Example: ids A, B (is_default 1), C with no earlier selection select B; if C was
        // selected before and C is still present, C stays selected.
        bItems.forEachIndexed { index, item ->
            items.add(item)
            val tagView = KnowledgeTagView(itemView.context)
            val navId = item.getStrOtherInfo("navigation_id")
            val selected = navId == defaultNavId
            tagView.bind(item, selected, placeholders?.getOrNull(index))
            tagView.tag = item
            tagView.setOnClickListener { view -> onTagClicked(view) }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin is added after every tag, the last one included.
            params.marginEnd = itemView.resources.getDimensionPixelOffset(R.dimen.card_sub_tag_margin)
            tagView.layoutParams = params
            tagContainer.addView(tagView)
        }
        // Stored so the next bind can keep this selection; scrollToNavigation then returns early
        // if it already acted on this id.
        selectedNavId = defaultNavId
        if (tagContainer.childCount > 0) {
            updateSelection(defaultNavId, animate = false)
            if (autoScroll) {
                scrollToNavigation(defaultNavId)
            }
        }
    }

    // Item flagged as default, otherwise the first one
    private fun findDefaultNavId(items: List<_B>): String? {
        // Returns null for an empty list or when the chosen item has no navigation_id.
        val target = items.firstOrNull { it.is_default == 1 } ?: items.firstOrNull()
        return target?.getStrOtherInfo("navigation_id")
    }

    private fun onTagClicked(view: View) {
        super.onClick(view)
        val item = view.tag as? _B ?: return
        // indexOf matches by equals, so when two items are equal the first one's index is
        // reported; -1 means the view's item is no longer bound, and no callback is made.
        val index = items.indexOf(item)
        if (index >= 0) {
            itemClickListener?.invoke(item, index)
        }
    }

    // Simulates a click on the matching tag once per navigation id
    private fun scrollToNavigation(navigationId: String?) {
        if (navigationId.isNullOrEmpty() || navigationId == lastScrolledNavId) return
        for (i in 0 until tagContainer.childCount) {
            val view = tagContainer.getChildAt(i) as? KnowledgeTagView ?: continue
            val item = view.tag as? _B ?: continue
            if (item.getStrOtherInfo("navigation_id") == navigationId) {
                // Only the base class onClick runs here, so itemClickListener isn't called for
                // this automatic selection.
                super.onClick(view)
                lastScrolledNavId = navigationId
                break
            }
        }
    }

    fun setPlaceholders(placeholders: List<Drawable?>) {
        for (i in 0 until tagContainer.childCount) {
            val view = tagContainer.getChildAt(i) as? KnowledgeTagView ?: continue
            // If placeholders is shorter than the row, the remaining tags get a null icon.
            view.setIconDrawable(placeholders.getOrNull(i))
        }
    }

    fun getTagDrawables(): List<Drawable?> {
        val list = mutableListOf<Drawable?>()
        for (i in 0 until tagContainer.childCount) {
            val view = tagContainer.getChildAt(i) as? KnowledgeTagView
            // A child that isn't a KnowledgeTagView adds null, so the list stays aligned by index
            // with the children.
            list.add(view?.getIconDrawable())
        }
        return list
    }

    override fun bindView(data: Card, position: Int) {
        super.bindView(data, position)
        // Always rebuilds without placeholder icons.
        bindTags(data, null)
    }

    companion object
}
