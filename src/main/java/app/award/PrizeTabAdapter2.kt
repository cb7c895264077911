/*
 * Shows a row of prize tabs in a RecyclerView, with exactly one tab selected when the list is not
 * empty. The adapter keeps the selected position and the RecyclerView it is attached to. Tapping a
 * holder calls setSelectedIndex, which restyles the old and new tabs and then reports the choice
 * through onPrizeSelected. Each holder's updateState moves, scales, resizes and recolors its tab:
 * animated on a tap and applied at once on bind. setPrizes replaces the list and clamps the
 * selection but never calls the callback.
 */
package app.award

import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalberex.ClubSubjectAwardPrize
import logging.Logger
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView

class PrizeTabAdapter2(
    private var prizes: List<ClubSubjectAwardPrize> = emptyList(),
    private val onPrizeSelected: (position: Int, prize: ClubSubjectAwardPrize) -> Unit
) : RecyclerView.Adapter<PrizeTabAdapter2.TabViewHolder>() {

    /**
     * Position of the selected tab; setPrizes keeps it within 0 to size-1, and it stays 0 for an
     * empty list.
     */
    private var selectedIndex = 0

    /**
     * Set only while attached, so setSelectedIndex can reach visible holders directly; while null
     * it falls back to notifyItemChanged.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Zero saturation makes unselected prize images grayscale; the filter is built once and shared
     * by every holder.
     */
    private val grayFilter: ColorMatrixColorFilter by lazy {
        ColorMatrix().apply { setSaturation(0f) }.let { ColorMatrixColorFilter(it) }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
    }

    override fun onDetachedFromRecyclerView(rv: RecyclerView) {
        recyclerView = null
        super.onDetachedFromRecyclerView(rv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.prizeTabItem, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val prize = prizes.getOrNull(position) ?: return
        holder.bind(prize, position, position == selectedIndex)
    }

    override fun getItemCount(): Int = prizes.size

    fun setSelectedIndex(index: Int) {
        // Out-of-range or repeated indices return early, so tapping the current tab neither
        // animates nor calls onPrizeSelected.
        if (index < 0 || index >= prizes.size || index == selectedIndex) return
        val oldIndex = selectedIndex
        selectedIndex = index
        val oldVh = recyclerView?.findViewHolderForAdapterPosition(oldIndex) as? TabViewHolder
        val newVh = recyclerView?.findViewHolderForAdapterPosition(selectedIndex) as? TabViewHolder
        // Animate in place only when both holders are found; otherwise rebind both, which applies
        // the state without animation. Example: moving from 0 to 5 while tab 5 is off screen calls
        // notifyItemChanged for both.
        if (oldVh != null && newVh != null) {
            oldVh.updateState(selected = false, animate = true)
            newVh.updateState(selected = true, animate = true)
        } else {
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
        }
        // Runs after the visual change; the index was checked above, so getOrNull finds a prize
        // here.
        prizes.getOrNull(index)?.let { prize -> onPrizeSelected(index, prize) }
    }

    fun setPrizes(newPrizes: List<ClubSubjectAwardPrize>, selectedIndex: Int) {
        prizes = newPrizes
        // Example: a list of 3 with 7 requested gives 2, and an empty list gives 0.
        this.selectedIndex = selectedIndex.coerceIn(0, (prizes.size - 1).coerceAtLeast(0))
        notifyDataSetChanged()
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: FrameLayout = itemView.findViewById<FrameLayout>(R.id.prizeContainer)!!
        private val icon: ImageView = itemView.findViewById<ImageView>(R.id.prizeIcon)!!
        private val image: FrescoImageView = itemView.findViewById<FrescoImageView>(R.id.prizeImage)!!
        private val label: TextView = itemView.findViewById<TextView>(R.id.prizeLabel)!!

        /**
         * These lazy values read resources the first time updateState needs them and are then kept
         * per holder.
         */
        private val normalHeight: Int by lazy {
            itemView.resources.getDimensionPixelSize(R.dimen.prizeTabNormalHeight)
        }
        private val selectedHeight: Int by lazy {
            itemView.resources.getDimensionPixelSize(R.dimen.prizeTabSelectedHeight)
        }
        private val pivotSize: Float by lazy {
            itemView.resources.getDimension(R.dimen.prizeTabPivotSize)
        }
        private val hiddenOffset: Float by lazy {
            itemView.resources.getDimension(R.dimen.prizeTabHiddenOffset)
        }

        private val unselectedTextColor: Int by lazy {
            Color.parseColor("#99333333")
        }

        init {
            itemView.setOnClickListener {
                // NO_POSITION means the holder is not bound to a current item, so the tap is
                // dropped.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                Logger.d(
                    TAG,
                    "tab item clicked: pos=$pos, currentSelected=$selectedIndex"
                )
                setSelectedIndex(pos)
            }
        }

        fun bind(prize: ClubSubjectAwardPrize, position: Int, selected: Boolean) {
            image.setImageUrl(prize.logo)
            label.text = prize.name.orEmpty()

            // 最后一项 marginEnd=0，其余使用标签间距
            val isLast = position == itemCount - 1
            // Last is judged by itemCount at bind time, so the spacing of the previously last tab
            // changes only when that tab is rebound.
            val marginEnd = if (isLast) 0
            else itemView.resources.getDimensionPixelSize(R.dimen.prizeTabSpacing)
            val lp = itemView.layoutParams as? ViewGroup.MarginLayoutParams
            // Assigns layoutParams only when the margin differs, so a plain rebind triggers no
            // extra layout.
            if (lp != null && lp.marginEnd != marginEnd) {
                lp.marginEnd = marginEnd
                itemView.layoutParams = lp
            }

            updateState(selected, animate = false)
        }

        fun updateState(selected: Boolean, animate: Boolean) {
            // 普通态向下偏移，选中态上浮恢复；缩放：选中 1.0f，普通 0.9f
            container.pivotX = pivotSize / 2f
            // The pivot sits pivotSize down and half of pivotSize across, and the 0.9 scale
            // shrinks the container toward that point.
            container.pivotY = pivotSize
            val targetTransY = if (selected) 0f else hiddenOffset
            val targetScaleX = if (selected) 1.0f else 0.9f

            if (animate) {
                container.animate()
                    .translationY(targetTransY)
                    .scaleX(targetScaleX)
                    .scaleY(targetScaleX)
                    .setDuration(200)
                    .start()
            } else {
                // Stops any running tap animation so it cannot later overwrite the state set
                // below, for example on a recycled holder bound to another tab.
                container.animate().cancel()
                container.translationY = targetTransY
                container.scaleX = targetScaleX
                container.scaleY = targetScaleX
            }

            // 文字区域高度随选中态切换
            val targetHeight = if (selected) selectedHeight else normalHeight
            // The height is written and requestLayout called only when the height actually
            // changes.
            if (label.layoutParams.height != targetHeight) {
                label.layoutParams.height = targetHeight
                label.requestLayout()
            }

            if (selected) {
                icon.setImageResource(R.drawable.iconSelected)
                image.clearColorFilter()
                label.setBackgroundResource(R.drawable.labelSelectedBackground)
                label.setTextColor(Color.WHITE)
            } else {
                icon.setImageResource(R.drawable.iconUnselected)
                // Unselected tabs reuse the shared grayscale filter, and the selected branch above
                // removes it.
                image.colorFilter = grayFilter
                label.setBackgroundResource(R.drawable.labelUnselectedBackground)
                label.setTextColor(unselectedTextColor)
            }
        }
    }

    companion object {
        /**
         * Tag for the click log in TabViewHolder.
         */
        private const val TAG = "ClubSubjectAwardPrizeTabAdapter"
    }
}
