/*
 * Shows comment picture groups as a vertical list in which each row has a title and its own grid
 * of pictures. The outer adapter keeps its own copy of the groups and one selected index. Each
 * holder builds a nested RecyclerView with a GridLayoutManager and a CommentPicAdapter once, in
 * its init block, and each bind only swaps that inner adapter's data. All the nested grids share
 * one RecycledViewPool, so picture views recycled in one group can be reused by another. Both
 * setters rebind every row with notifyDataSetChanged.
 */
package app.comment3

import android.annotation.SuppressLint
import com.velreren.video.child.R
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListHeaderBinding
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.CommentPic
import com.velreren.video.child.elrenia.comment.model.CommentPicGroup

class CommentPicAdapter2(
    private val spanCount: Int,
    private val spacing: Int,
    private val edgeSpacing: Int,
    private val viewPool: RecyclerView.RecycledViewPool,
    private val onEmojiClick: Function2<CommentPic, String, Unit>
) : RecyclerView.Adapter<CommentPicAdapter2.CommentPicGroupHolder>() {

    private var selectedIndex = 0
    /**
     * setGroups clears and refills this list, so later changes to the caller's list do not reach
     * the adapter.
     */
    private val groups: MutableList<CommentPicGroup> = ArrayList()

    override fun onBindViewHolder(holder: CommentPicGroupHolder, position: Int) {
        // Every row gets the same adapter-wide selectedIndex, so changing it means rebinding all
        // rows rather than one.
        holder.bind(groups.get(position), position, selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentPicGroupHolder {
        val binding = ListHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return CommentPicGroupHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setGroups(groups: List<CommentPicGroup>) {
        this.groups.clear()
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedIndex(selectedIndex: Int) {
        // Only positive values that differ from the current one are accepted. Once the index has
        // moved away from its initial 0, it can never be set back to 0.
        if (selectedIndex > 0 && selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    inner class CommentPicGroupHolder(private val binding: ListHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The holder creates one inner adapter and reuses it across binds. It can reach
         * onEmojiClick because the holder is an inner class.
         */
        private val picAdapter = CommentPicAdapter(onEmojiClick)

        init {
            // Init sizes.
            applyTitleTextSize()
            // Init grid layout manager & adapter.
            val listView = binding.headerList
            val layoutManager = GridLayoutManager(binding.root.context, spanCount)
            // Prefetches two rows of the grid: with a spanCount of 4, eight items are laid out
            // ahead when the nested list comes into view.
            layoutManager.setInitialPrefetchItemCount(2 * layoutManager.spanCount)
            listView.setLayoutManager(layoutManager)
            listView.setAdapter(picAdapter)
            listView.setRecycledViewPool(viewPool)
            listView.setHasFixedSize(true)
            listView.setItemViewCacheSize(spanCount)
            // With no item animator, the inner list's full data refreshes do not run change
            // animations.
            listView.setItemAnimator(null)
            // Init item decoration.
            if (listView.getItemDecorationCount() == 0) {
                listView.addItemDecoration(GridSpacingDecoration(spanCount, spacing, edgeSpacing))
            }
        }

        private fun applyTitleTextSize() {
            // Title text size depends on the type of device.
            val res = binding.root.resources
            val titleTextSizeDp =
                if (DeviceUtils2.isLargeScreen()) R.dimen.title_text_size_large else R.dimen.title_text_size
            // getDimensionPixelOffset already returns pixels, so the size is set in
            // COMPLEX_UNIT_PX so that it is not scaled a second time.
            val textSize = res.getDimensionPixelOffset(titleTextSizeDp)
            binding.headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        private fun applyMargins(position: Int) {
            val res = binding.root.resources
            val large = DeviceUtils2.isLargeScreen()
            // Large screens always use title_margin on top. Otherwise only the first row, at
            // position 0, gets title_margin, and later rows get title_top_margin.
            val topMarginDp =
                if (large) R.dimen.title_margin else (if (position == 0) R.dimen.title_margin else R.dimen.title_top_margin)
            val topMargin = res.getDimensionPixelOffset(topMarginDp)
            val bottomMarginDp = if (large) R.dimen.title_bottom_margin_large else R.dimen.title_margin
            val bottomMargin = res.getDimensionPixelOffset(bottomMarginDp)
            val lp = binding.headerTitle.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                // The layout params are reassigned only when a margin actually differs, so
                // rebinding an unchanged row does not request a new layout.
                if (lp.topMargin != topMargin || lp.bottomMargin != bottomMargin) {
                    lp.topMargin = topMargin
                    lp.bottomMargin = bottomMargin
                    binding.headerTitle.layoutParams = lp
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun bind(group: CommentPicGroup, position: Int, picWidth: Int) {
            binding.headerTitle.setText(group.group_name)
            applyMargins(position)
            // Refresh group data.
            picAdapter.code = group.group_code
            picAdapter.setPics(group.pics)
            picAdapter.setImageWidth(picWidth)
        }
    }
}
