/*
 * Shows the row of sticker group tabs and keeps one selected index that is drawn highlighted.
 * setGroups replaces the data and resets the selection to 0. setSelectedPosition moves it and
 * rebinds only the two affected rows. A tab click does not change the selection here. It only
 * reports the group and its position to onTabClick, leaving selection to the caller. Holders size
 * themselves once at creation from large or normal dimensions. On large screens the selected tab
 * uses a rounded drawable built lazily and shared by all holders. Other screens use a drawable
 * resource.
 */
package app.comment3

import com.velreren.video.child.R
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FrameImageBinding
import app.resources6.DrawableResourceIds
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.comment.model.CommentPicGroup

/**
 * 评论表情包分组 Adapter
 */
class CommentPicGroupAdapter(private val onTabClick: (CommentPicGroup, Int) -> Unit) :
    RecyclerView.Adapter<CommentPicGroupAdapter.GroupViewHolder>() {

    private val groups = mutableListOf<CommentPicGroup>()
    /**
     * Index of the highlighted tab; it is reset to 0 by setGroups even when the new list is empty.
     */
    private var selectedPosition = 0
    /**
     * Built on first use and then shared by every selected holder on large screens.
     */
    private var highlightDrawable: GradientDrawable? = null

    /**
     * 设置分组列表
     */
    fun setGroups(groups: List<CommentPicGroup>) {
        this.groups.clear()
        this.groups.addAll(groups)
        // A new list always starts with its first tab selected.
        selectedPosition = 0
        notifyDataSetChanged()
    }

    /**
     * 设置选中项
     */
    fun setSelectedPosition(position: Int) {
        // Selecting the current tab is a no-op. Otherwise only the old and new rows are rebound:
        // moving from 0 to 3 rebinds rows 0 and 3.
        if (position == selectedPosition) return
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(
            FrameImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(groups[position], position == selectedPosition)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * 创建高亮 Drawable
     */
    private fun createHighlightDrawable(view: View): GradientDrawable {
        // Built from the resources of the first view that needs it. Later calls return the same
        // instance, so its colour and radius are fixed from then on.
        if (highlightDrawable == null) {
            val resources = view.resources
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#F8F8F8"))
            drawable.cornerRadius = resources.getDimensionPixelOffset(
                R.dimen.group_tab_corner_radius
            ).toFloat()
            highlightDrawable = drawable
        }
        return highlightDrawable!!
    }

    /**
     * 分组 ViewHolder
     */
    inner class GroupViewHolder(private val binding: FrameImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Run once per holder because the size depends only on the screen class, not on the
            // bound group.
            applySize()
        }

        fun bind(group: CommentPicGroup, isSelected: Boolean) {
            binding.foucsLayout.setImageUrlWithPlaceholder(
                group.group_icon,
                R.drawable.imagePlaceholder
            )

            // Every bind either sets or clears the background, so a recycled holder never keeps a
            // highlight from a previous row.
            if (isSelected) {
                if (DeviceUtils2.isLargeScreen()) {
                    binding.root.background = createHighlightDrawable(binding.root)
                } else {
                    binding.root.setBackgroundResource(R.drawable.selectedGroupBackground)
                }
            } else {
                binding.root.background = null
            }

            binding.root.setOnClickListener { view ->
                handleGroupClick(group, view)
            }
        }

        private fun applySize() {
            val resources = binding.root.resources
            // The outer tab size and the inner icon size each come from the large or normal
            // dimension, depending on the screen class.
            val outerSize = resources.getDimensionPixelOffset(
                if (DeviceUtils2.isLargeScreen())
                    R.dimen.group_tab_size_large
                else
                    R.dimen.group_tab_size
            )
            val innerSize = resources.getDimensionPixelOffset(
                if (DeviceUtils2.isLargeScreen())
                    R.dimen.group_icon_size_large
                else
                    R.dimen.group_icon_size
            )
            binding.root.apply {
                layoutParams = layoutParams.apply {
                    width = outerSize
                    height = outerSize
                }
            }
            binding.foucsLayout.apply {
                layoutParams = layoutParams.apply {
                    width = innerSize
                    height = innerSize
                }
            }
        }

        private fun handleGroupClick(group: CommentPicGroup, view: View?) {
            if (ClickThrottle.isRapidClickWithin(300)) {
                return
            }
            // The position is read at click time. NO_POSITION, such as for an item just removed,
            // causes the click to be ignored.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            onTabClick(group, position)
        }
    }
}
