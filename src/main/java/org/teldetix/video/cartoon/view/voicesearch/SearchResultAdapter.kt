/*
 * Shows up to twenty voice search results in a horizontal list, with a trailing "more" cell when
 * there are more than twenty. setItems keeps the stype 1 entries in voiceItems and copies at most
 * twenty of them into items. onBindViewHolder hands each position to SearchResultViewHolder with a
 * click callback that updates the selection, reports to the listener and sends a pingback.
 * setBabelStatics must be called before any binding, because every bind reads mBabelStatics.
 */
package org.teldetix.video.cartoon.view.voicesearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.child.growth.SearchItem
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.BabelStatics
import ui.binding.PosterBinding

class SearchResultAdapter(
    private val listener: SearchResultView.ResultActionListener, private val searchTxt: String,
    private var selectedIndex: Int
) : RecyclerView.Adapter<SearchResultViewHolder>() {

    /**
     * What the list shows; when hasMore is true, its last entry is the placeholder for the more
     * cell.
     */
    private val items = ArrayList<SearchItem>()
    private val voiceItems = ArrayList<SearchItem>()
    private var hasMore = false
    private lateinit var mBabelStatics: BabelStatics

    interface ItemClickListener {
        fun onItemClick(action: Int = 0)
    }

    /**
     * Rebinds every row so that both the old and the new selected cell redraw.
     */
    private fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun setBabelStatics(mBabelStatics: BabelStatics) {
        this.mBabelStatics = mBabelStatics
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val binding = PosterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        holder.setBabelStatics(mBabelStatics)
        // With 25 voice items, items holds 20 results plus the placeholder, so its size is 21 and
        // position 20 becomes the more cell; no SearchItem is read for it.
        if (hasMore && position == items.size - 1) {
            holder.bindMore(searchTxt, object : ItemClickListener {
                override fun onItemClick(action: Int) {
                    // Action 1 asks the listener to close the results; the action passed in by the
                    // holder is ignored here.
                    listener.onResultAction(1)
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            mBabelStatics,
                            "deer_search",
                            "more"
                        ).setIndex(1)
                    )
                }
            })
            return
        }
        val item = items[position]
        holder.bind(item, selectedIndex == position, searchTxt, position == items.size - 1,
            object : ItemClickListener {
                override fun onItemClick(action: Int) {
                    // Action 1 comes from an album that UserControlDataOperator already contains,
                    // so the selection stays where it was while the listener still gets 0.
                    if (action != 1) setSelectedIndex(position)
                    listener.onResultAction(0)
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            mBabelStatics,
                            "deer_search",
                            position.toString()
                        ).setIndex(1)
                    )
                }
            })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(itemList: List<SearchItem>?) {
        // A null list keeps the current contents and triggers no refresh.
        if (itemList != null) {
            items.clear()
            for (item in itemList) {
                // Only stype 1 items are kept; voiceItems is appended to here and is not cleared
                // by this method, unlike items.
                if (item.stype == 1) voiceItems.add(item)
            }
            hasMore = voiceItems.size > 20
            if (hasMore) {
                items.addAll(voiceItems.subList(0, 20))
            } else {
                items.addAll(voiceItems)
            }
            if (hasMore) {
                items.add(SearchItem("", "", "", 0, 0)) //专门用来显示查看更多的item
            }
            notifyDataSetChanged()
        }
    }
}
