/*
 * Renders a list of prizes as tappable tabs and tracks one selected index among them. A tap on a
 * tab, or an outside call to selectPosition, moves the selection, repaints the old and new tabs,
 * and reports the new position, its prize and its palette color through onPrizeSelected. setPrizes
 * replaces the list and index without calling back. The view holders are inner classes, so they
 * read the adapter's list, selectedIndex and item count directly, and each tab's color comes from
 * AxisColorPalette by position.
 */
package app.award

import com.velreren.video.child.R
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources6.DrawableResourceIds
import app.jalberex.ClubSubjectAwardPrize
import logging.Logger

class PrizeTabAdapter(
    prizes: List<ClubSubjectAwardPrize> = emptyList(),
    private val onPrizeSelected: (Int, ClubSubjectAwardPrize, ColorAxis) -> Unit
) : RecyclerView.Adapter<PrizeTabAdapter.PrizeTabViewHolder>() {

    /**
     * Replaced wholesale by setPrizes; the constructor argument only seeds it.
     */
    private var prizes: List<ClubSubjectAwardPrize> = prizes
    /**
     * Starts at 0 without firing onPrizeSelected, so the first tab looks selected before any
     * callback has run.
     */
    private var selectedIndex = 0
    /**
     * Held only between attach and detach; while null, selectPosition falls back to
     * notifyItemChanged and skips scrolling.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: PrizeTabViewHolder, position: Int) {
        // Guards against a bind arriving for a position that a shorter list from setPrizes no
        // longer has.
        val item = prizes.getOrNull(position) ?: return
        holder.bind(item, position, position == selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeTabViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.prizeTabItem, parent, false)
        return PrizeTabViewHolder(view)
    }

    fun selectPosition(position: Int, smoothScroll: Boolean) {
        // Out-of-range or already-selected positions change nothing and fire no callback, so
        // repeated taps on one tab report it once.
        if (position !in prizes.indices || position == selectedIndex) {
            return
        }
        val oldIndex = selectedIndex
        selectedIndex = position
        // Both lookups return null for a tab that is off screen or when no RecyclerView is
        // attached.
        val oldHolder = recyclerView?.findViewHolderForAdapterPosition(oldIndex) as? PrizeTabViewHolder
        val newHolder = recyclerView?.findViewHolderForAdapterPosition(selectedIndex) as? PrizeTabViewHolder
        // When both tabs are on screen they are repainted in place; otherwise the two rows are
        // rebound through onBindViewHolder, which reads the updated selectedIndex.
        if (oldHolder != null && newHolder != null) {
            oldHolder.setSelectedState(oldIndex, false)
            newHolder.setSelectedState(selectedIndex, true)
        } else {
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
        }
        if (smoothScroll) {
            recyclerView?.smoothScrollToPosition(position)
        }
        val prize = prizes.getOrNull(position) ?: return
        // The palette is cycled by position: with 4 colors, position 5 uses color 1, the same
        // color its tab shows.
        val color = AxisColorPalette.getPalette()[position % AxisColorPalette.getPalette().size]
        onPrizeSelected(position, prize, color)
    }

    fun setPrizes(newPrizes: List<ClubSubjectAwardPrize>, index: Int) {
        this.prizes = newPrizes
        // Clamps into the new range: index 7 with 3 prizes becomes 2, -1 becomes 0, and an empty
        // list gives 0.
        this.selectedIndex = index.coerceIn(0, (newPrizes.size - 1).coerceAtLeast(0))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = prizes.size

    inner class PrizeTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val background: View = itemView.findViewById<View>(R.id.tabBackground)!!
        private val icon: ImageView = itemView.findViewById<ImageView>(R.id.tabIcon)!!
        private val label: TextView = itemView.findViewById<TextView>(R.id.tabLabel)!!
        private val cornerRadius = lazy {
            itemView.resources.getDimension(R.dimen.tab_corner_radius)
        }

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or rebound, so
                // such clicks are dropped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    Logger.log(
                        "PadPrizeTabAdapter",
                        "tab item clicked: pos=$position, currentSelected=$selectedIndex"
                    )
                    selectPosition(position, smoothScroll = true)
                }
            }
        }

        fun bind(item: ClubSubjectAwardPrize, position: Int, selected: Boolean) {
            label.text = item.name ?: ""

            val layoutParams = itemView.layoutParams as? ViewGroup.MarginLayoutParams
            // The last tab gets no end margin, and every other tab gets tab_item_spacing.
            val itemSpacing = if (position == itemCount - 1) {
                0
            } else {
                itemView.resources.getDimensionPixelSize(R.dimen.tab_item_spacing)
            }
            // Layout params are reassigned only when the margin actually differs, which avoids a
            // layout request on every bind.
            if (layoutParams != null && layoutParams.marginEnd != itemSpacing) {
                layoutParams.marginEnd = itemSpacing
                itemView.layoutParams = layoutParams
            }

            setSelectedState(position, selected)
        }

        fun setSelectedState(position: Int, selected: Boolean) {
            // Uses the same modulo lookup as selectPosition, so the tab background matches the
            // color reported to the callback.
            val color = AxisColorPalette.getPalette()[position % AxisColorPalette.getPalette().size]
            // A selected tab gets the palette tab color, white text and a visible icon. An
            // unselected tab uses the companion's fixed colors and hides the icon.
            val backgroundColor = if (selected) color.tabColor else unselectedColor
            val textColor = if (selected) Color.WHITE else selectedColor

            // A fresh drawable is built on each call, and the corner radius dimension is read once
            // per holder through the lazy value.
            background.background = GradientDrawable().apply {
                cornerRadius = this@PrizeTabViewHolder.cornerRadius.value
                setColor(backgroundColor)
            }
            label.setTextColor(textColor)
            icon.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private val unselectedColor: Int = Color.parseColor("#1F000000")
        private val selectedColor: Int = Color.parseColor("#4D000000")
    }
}
