/*
 * Shows a list of video works in a RecyclerView, each with cover, title, creation date and a
 * status badge. setItems replaces the whole list, and setSelectionMode turns the delete button on
 * or off. Both rebind every holder through notifyDataSetChanged. In selection mode, taps on an
 * item are ignored and only the delete button reports. GridSpacingDecoration sets horizontal
 * offsets per column when the list uses a GridLayoutManager.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.sytevo.model.ClubAiLinesVideoWork
import com.velreren.video.child.imageloader.FrescoImageView
import utils.DeviceUtils
import java.util.Calendar

class WorkListAdapter(
    private val onItemClick: (ClubAiLinesVideoWork, Int) -> Unit,
    private val onDeleteClick: (ClubAiLinesVideoWork, Int) -> Unit,
) : RecyclerView.Adapter<WorkListAdapter.WorkViewHolder>() {

    /**
     * The adapter keeps its own list; setItems copies into it instead of holding the caller's
     * list.
     */
    private val items = mutableListOf<ClubAiLinesVideoWork>()
    private var selectionMode = false

    class WorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! means every item layout, large or normal, must contain all five ids, or the
         * holder constructor throws.
         */
        private val cover: FrescoImageView = itemView.findViewById(R.id.workCover)!!
        private val title: TextView = itemView.findViewById(R.id.workTitle)!!
        private val timeText: TextView = itemView.findViewById(R.id.workCreateTime)!!
        private val statusView: View = itemView.findViewById(R.id.workStatus)!!
        private val deleteContainer: FrameLayout = itemView.findViewById(R.id.workDeleteContainer)!!
        fun bindItem(
            item: ClubAiLinesVideoWork,
            selectionMode: Boolean,
            onItemClick: (ClubAiLinesVideoWork, Int) -> Unit,
            onDeleteClick: (ClubAiLinesVideoWork, Int) -> Unit,
        ) {
            // With a blank image the cover is hidden, so a recycled holder shows no earlier cover.
            if (!item.img.isNullOrBlank()) {
                cover.visibility = View.VISIBLE
                cover.setImageUrl(item.img)
            } else {
                // INVISIBLE keeps the cover's space, so the row layout does not shift.
                cover.visibility = View.INVISIBLE
            }
            title.text = item.title ?: ""

            val timeStr = formatCreateTime(item.createTime)
            if (timeStr.isNotEmpty()) {
                timeText.visibility = View.VISIBLE
                timeText.text = timeStr
            } else {
                timeText.visibility = View.GONE
            }

            // The status view appears only when status equals 2.
            statusView.visibility = if (item.status == 2) View.VISIBLE else View.GONE
            // INVISIBLE keeps the delete container's space, so items do not move when selection
            // mode changes.
            deleteContainer.visibility = if (selectionMode) View.VISIBLE else View.INVISIBLE

            // The listener captures selectionMode at bind time. This stays current because
            // setSelectionMode rebinds every holder. The position is read at click time and can be
            // NO_POSITION (-1) while an item is being removed.
            itemView.setOnClickListener {
                if (!selectionMode) {
                    val pos = bindingAdapterPosition
                    onItemClick(item, pos)
                }
            }
            deleteContainer.setOnClickListener {
                val pos = bindingAdapterPosition
                onDeleteClick(item, pos)
            }
        }

        /**
         * A numeric string is read as epoch milliseconds in the device's default time zone and
         * formatted as year, month and day. One is added to the month because Calendar months
         * start at 0. Text that is not a number, such as "abc", is returned unchanged.
         */
        private fun formatCreateTime(timestamp: String?): String {
            if (timestamp.isNullOrBlank()) return ""
            return try {
                val ts = timestamp.trim().toLong()
                val cal = Calendar.getInstance()
                cal.timeInMillis = ts
                "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月${cal.get(Calendar.DAY_OF_MONTH)}日"
            } catch (e: Exception) {
                timestamp
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkViewHolder {
        // The layout is chosen when each holder is created, based on DeviceUtils.isLargeScreen.
        val layoutId = if (DeviceUtils.isLargeScreen()) R.layout.workItemLarge else R.layout.workItem
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return WorkViewHolder(view)
    }

    override fun onBindViewHolder(holder: WorkViewHolder, position: Int) {
        holder.bindItem(items[position], selectionMode, onItemClick, onDeleteClick)
    }

    override fun getItemCount(): Int = items.size

    fun setSelectionMode(enabled: Boolean) {
        // An unchanged value returns early, avoiding a full rebind.
        if (selectionMode == enabled) return
        selectionMode = enabled
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<ClubAiLinesVideoWork>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Example with 3 spans, edgeSpacing 16 and innerSpacing 8: span 0 gets left 16 and right 8,
     * span 1 gets 8 and 8, and span 2 gets 8 and 16. Neighbouring items therefore sit 16 apart.
     * Only left and right offsets are set, and nothing is applied without a GridLayoutManager.
     */
    class GridSpacingDecoration(
        private val edgeSpacing: Int,
        private val innerSpacing: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            if (pos < 0) return
            val lm = parent.layoutManager
            if (lm !is GridLayoutManager) return
            val spanCount = lm.spanCount
            val spanIndex = lm.spanSizeLookup.getSpanIndex(pos, spanCount)
            outRect.left = if (spanIndex == 0) edgeSpacing else innerSpacing
            outRect.right = if (spanIndex == spanCount - 1) edgeSpacing else innerSpacing
        }
    }
}
