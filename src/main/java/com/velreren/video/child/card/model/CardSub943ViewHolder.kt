/*
 * Builds a card's bItems into a horizontal row of tag views and keeps the tag whose navigation_id
 * matches selectedNavId selected. Unlike a plain rebuild, bindTags compares the new navigation ids
 * with lastNavIds. When the list is the same and the child count matches, it keeps the existing
 * views and only swaps in the new items, icons and selection. Otherwise it rebuilds every view,
 * picks the selection, and may scroll to it once per id. items stays in the same order as the
 * container's children, and updateSelection, setPlaceholders and onTagClicked all match by that
 * index.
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

@ViewHolder(mType = [943], mLayoutId = R.layout.card_subtype_943_layout)
class CardSub943ViewHolder(context: Context, itemView: View) :
    BaseNewViewHolder<Card>(context, itemView) {

    private val scrollView: ObservableHorizontalScrollView = itemView.findViewById(R.id.scrollview)
    private val tagContainer: LinearLayout = itemView.findViewById(R.id.ll_container)
    private val items = mutableListOf<_B>()
    private var selectedNavId: String? = null
    private var autoScroll = true
    private var lastScrolledNavId: String? = null
    private var itemClickListener: ((_B, Int) -> Unit)? = null
    /**
     * Navigation ids from the last full rebuild, in order; only used to decide whether the
     * existing views can be reused.
     */
    private var lastNavIds: List<String?> = emptyList()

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
            // marked selected.
            val selected = item?.getStrOtherInfo("navigation_id") == navigationId
            view.setSelectedState(selected, animate)
        }
    }

    fun bindCard(card: Card, placeholders: List<Drawable?>?) {
        bindTags(card, placeholders)
    }

    private fun bindTags(card: Card, placeholders: List<Drawable?>?) {
        val bItems = card.bItems ?: emptyList()
        // Empty data clears the old tags and lastNavIds, then returns early.
        if (bItems.isEmpty()) {
            tagContainer.removeAllViews()
            items.clear()
            // Reset so the next non-empty bind can't take the reuse path against a row that no
            // longer exists.
            lastNavIds = emptyList()
            return
        }
        val currentNavIds = bItems.map { it.getStrOtherInfo("navigation_id") }
        // Same navigation ids as last time: reuse the existing tag views
        if (currentNavIds == lastNavIds && tagContainer.childCount == bItems.size) {
            items.clear()
            items.addAll(bItems)
            for (i in 0 until tagContainer.childCount) {
                val view = tagContainer.getChildAt(i) as? KnowledgeTagView ?: continue
                val item = items.getOrNull(i)
                if (item != null) {
                    // The new item objects go onto the kept views, so clicks and
                    // scrollToNavigation read current data.
                    view.tag = item
                }
            }
            // An empty or null list leaves the current icons in place, so bindView's null keeps
            // whatever icons the tags already show.
            if (!placeholders.isNullOrEmpty()) {
                setPlaceholders(placeholders)
            }
            // Unlike the rebuild path, selectedNavId is used without checking that it is among the
            // ids, and scrollToNavigation isn't called, so the scroll position stays where it was.
            val defaultNavId = selectedNavId ?: findDefaultNavId(bItems)
            updateSelection(defaultNavId, animate = false)
            return
        }
        tagContainer.removeAllViews()
        items.clear()
        // A kept selection wins only if its id is still present; otherwise the is_default item,
        // else the first item, is chosen.
        val defaultNavId = selectedNavId?.takeIf { it in currentNavIds } ?: findDefaultNavId(bItems)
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
            params.marginEnd = itemView.resources.getDimensionPixelOffset(R.dimen.card_sub_tag_margin)
            tagView.layoutParams = params
            tagContainer.addView(tagView)
        }
        selectedNavId = defaultNavId
        // Recorded only here, after a full rebuild, so the next bind with the same ids can reuse
        // these views.
        lastNavIds = currentNavIds
        if (tagContainer.childCount > 0) {
            updateSelection(defaultNavId, animate = false)
            if (autoScroll) {
                scrollToNavigation(defaultNavId)
            }
        }
    }

    // Item flagged as default, otherwise the first one
    private fun findDefaultNavId(items: List<_B>): String? {
        val target = items.firstOrNull { it.is_default == 1 } ?: items.firstOrNull()
        // Returns null for an empty list or when the chosen item has no navigation_id.
        return target?.getStrOtherInfo("navigation_id")
    }

    private fun onTagClicked(view: View) {
        super.onClick(view)
        // The child's position, not the item's equality, gives the index; a view outside the
        // container gets -1 and no callback is made.
        val index = tagContainer.indexOfChild(view)
        val item = if (index >= 0) items.getOrNull(index) else view.tag as? _B
        if (item != null && index >= 0) {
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
        // Passing no placeholders means a reused row keeps its current icons, while a rebuilt row
        // starts without placeholder icons.
        bindTags(data, null)
    }

    companion object
}
