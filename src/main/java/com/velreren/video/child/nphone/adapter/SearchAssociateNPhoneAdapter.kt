/*
 * Shows suggestion strings in a RecyclerView, one inflated row each, with a divider under every
 * row but the last. Tapped strings are forwarded to a listener the owner sets. setItems replaces
 * the list from a SimpleArrayMap, and the owner must set the listener for taps to be delivered.
 */
package com.velreren.video.child.nphone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.video.adview.R
import androidx.collection.SimpleArrayMap

class SearchAssociateNPhoneAdapter(private val context: Context) :
    RecyclerView.Adapter<SearchAssociateNPhoneAdapter.SearchViewHolder>() {

    private val items = mutableListOf<String>()
    private var onItemClickListener: ((String) -> Unit)? = null

    /**
     * 设置联想词数据
     */
    fun setItems(associates: SimpleArrayMap<Int, String>?) {
        // The list is emptied first, so a null map leaves the adapter with zero rows.
        items.clear()
        if (associates != null) {
            for (i in 0 until associates.size()) {
                // Values are copied in the map's index order, and null values are skipped, so the
                // row count can be smaller than the map size.
                associates.valueAt(i)?.let { items.add(it) }
            }
        }
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_search_associate_nphone, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val text = items[position]
        holder.title.text = text
        // The last row hides its divider; with three items, rows 0 and 1 show one and row 2 does
        // not.
        holder.divider.visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE
        // The click captures the text bound here, so a recycled row always reports the string it
        // currently shows.
        holder.itemView.setOnClickListener { onItemClick(text, it) }
    }

    override fun getItemCount(): Int = items.size

    private fun onItemClick(text: String, view: View) {
        // With no listener set, taps do nothing.
        onItemClickListener?.invoke(text)
    }

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_title)
        val divider: View = view.findViewById(R.id.divider_line)
    }
}
