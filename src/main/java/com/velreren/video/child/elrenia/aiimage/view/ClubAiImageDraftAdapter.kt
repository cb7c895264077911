/*
 * Shows AI image draft cards in a staggered grid, with an optional footer row after the last card
 * for either a loading state or a no-more state. submitItems copies the old list, diffs it against
 * the new one with DiffCallback, which treats the footer as one extra last row, then swaps the
 * data and dispatches the changes. setEditMode sends an "edit_mode" payload, so a partial bind
 * only toggles each card's delete button. ItemViewHolder resets every state view on each bind,
 * then shows the cover, progress panel or failure panel chosen by the card state.
 */
package com.velreren.video.child.elrenia.aiimage.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R
import app.resources6.DrawableResourceIds
import app.util6.DeviceUtils2
import app.util6.setDebouncedClickListener
import holder.LoadingViewHolder
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftCardState
import com.velreren.video.child.elrenia.aiimage.model.ClubAiImageDraftItemEntity
import com.velreren.video.child.elrenia.aiimage.model.toDisplayModel
import org.teldetix.video.cartoon.view.VideoDownloadStripedProgressView
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import clubres.StringRes

class ClubAiImageDraftAdapter(
    private val onItemClick: (ClubAiImageDraftItemEntity, Int) -> Unit,
    private val onDeleteClick: (ClubAiImageDraftItemEntity, Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A footer adds at most one row, placed at position items.size; for example 3 items with
     * LOADING give a count of 4, and position 3 is the footer.
     */
    enum class FooterState {
        NONE,
        LOADING,
        NO_MORE;

        fun getItemCount(): Int = if (this == NONE) 0 else 1

        fun isFooterAt(position: Int, itemCount: Int): Boolean = this != NONE && position == itemCount
    }

    /**
     * The adapter's own copy of the list; only submitItems replaces its contents.
     */
    private val items = mutableListOf<ClubAiImageDraftItemEntity>()
    private var footerState = FooterState.NONE
    private var editMode = false

    fun submitItems(newItems: List<ClubAiImageDraftItemEntity>, newFooterState: FooterState) {
        // Uses List equality, element by element, so an unchanged list with an unchanged footer
        // skips the diff and any notifications.
        if (items == newItems && footerState == newFooterState) {
            return
        }
        // Snapshot taken before items is cleared below, because the callback must still read the
        // old contents.
        val oldItems = items.toList()
        val oldFooterState = footerState
        val callback = DiffCallback(
            oldList = oldItems,
            oldFooter = oldFooterState,
            newList = newItems,
            newFooter = newFooterState,
        )
        // The diff runs on the calling thread. Dispatch comes only after items and footerState are
        // replaced, so rebinds triggered by it read the new data.
        val diffResult = DiffUtil.calculateDiff(callback)
        items.clear()
        items.addAll(newItems)
        footerState = newFooterState
        diffResult.dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): ClubAiImageDraftItemEntity? = items.getOrNull(position)

    fun setEditMode(enabled: Boolean) {
        if (editMode == enabled) {
            return
        }
        editMode = enabled
        if (items.isNotEmpty()) {
            // The range stops at items.size, so the footer is never sent the edit-mode payload.
            notifyItemRangeChanged(0, items.size, "edit_mode")
        }
    }

    override fun getItemCount(): Int = items.size + footerState.getItemCount()

    //实现多viewtype,供onCreateViewHolder来根据type来绑定viewholder
    override fun getItemViewType(position: Int): Int {
        if (footerState.isFooterAt(position, items.size)) {
            return when (footerState) {
                FooterState.LOADING -> VIEW_TYPE_LOADING_FOOTER
                FooterState.NO_MORE -> VIEW_TYPE_NO_MORE_FOOTER
                FooterState.NONE -> VIEW_TYPE_ITEM
            }
        }
        return VIEW_TYPE_ITEM
    }

    //决定每个 ViewType 使用哪个 ViewHolder，以及如何创建它的 View 和控件实例
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NO_MORE_FOOTER -> {
                // The no-more footer is built in code. isFullSpan makes it stretch across every
                // column of the staggered grid instead of sitting in one column.
                val footer = FontTextView(parent.context).apply {
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        isFullSpan = true
                    }
                    gravity = Gravity.CENTER
                    // The same dimension resource sets the top and bottom padding and also the
                    // text size in pixels.
                    setPadding(
                        0,
                        resources.getDimensionPixelSize(DrawableResourceIds.drawableIdLowerO),
                        0,
                        resources.getDimensionPixelSize(DrawableResourceIds.drawableIdLowerO),
                    )
                    setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.footerTextColor))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(DrawableResourceIds.drawableIdLowerO),
                    )
                    text = resources.getString(StringRes.noMoreText)
                }
                FooterViewHolder(footer)
            }

            VIEW_TYPE_LOADING_FOOTER -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_footer_layout, parent, false)
                LoadingViewHolder(itemView)
            }

            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.draftItemLayout, parent, false)
                ItemViewHolder(itemView)
            }
        }
    }


    //绑定数据到 ViewHolder，由 Android 框架调用（内部会调用这个方法但不显式）
    //当 item 即将显示在屏幕上（通常是滚动时）这里还会给看数据的位置
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // FooterViewHolder gets no binding, since its text is fixed when it is created.
        when (holder) {
            is ItemViewHolder -> holder.bind(items[position], editMode, onItemClick, onDeleteClick)
            is LoadingViewHolder -> holder.bind()
        }
    }

    // 只带编辑态 payload 时仅刷新删除按钮，其余情况走上面的完整绑定
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is ItemViewHolder && payloads.isNotEmpty()) {
            // RecyclerView can merge several payloads into one list; any payload other than
            // "edit_mode" falls through to the full bind.
            if (payloads.all { it == "edit_mode" }) {
                holder.setEditMode(editMode)
                return
            }
        }
        onBindViewHolder(holder, position)
    }

    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ItemViewHolder(
        itemView: View,
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused across recycling. badgeView is accessed
         * with ?., so the layout may lack it.
         */
        private val coverView = itemView.findViewById<FrescoImageView>(R.id.coverImage)
        private val failedView = itemView.findViewById<View>(R.id.failedLayout)
        private val failedText = itemView.findViewById<TextView>(R.id.failedText)
        private val progressBackground = itemView.findViewById<View>(R.id.progressLayout)
        private val progressText = itemView.findViewById<TextView>(R.id.progressText)
        private val progressBar = itemView.findViewById<VideoDownloadStripedProgressView>(R.id.progressBar)
        private val badgeView = itemView.findViewById<View>(R.id.badge)
        private val createTimeText = itemView.findViewById<TextView>(R.id.createTimeText)
        private val deleteContainer = itemView.findViewById<FrameLayout>(R.id.deleteContainer)
        private var editMode = false

        fun bind(
            item: ClubAiImageDraftItemEntity,
            editMode: Boolean,
            onItemClick: (ClubAiImageDraftItemEntity, Int) -> Unit,
            onDeleteClick: (ClubAiImageDraftItemEntity, Int) -> Unit,
        ) {
            // Holders are recycled, so the badge, time text, failure panel, progress panel and
            // image controller are reset before the state-specific branch shows what it needs.
            val model = item.toDisplayModel()
            coverView.setAspectRatio(model.coverAspectRatio)
            badgeView?.visibility = View.GONE
            if (model.createTimeText.isNotEmpty()) {
                createTimeText.visibility = View.VISIBLE
                createTimeText.text = model.createTimeText
            } else {
                createTimeText.visibility = View.GONE
            }
            failedView.visibility = View.GONE
            progressBackground.visibility = View.GONE
            coverView.controller = null

            when (model.cardState) {
                // Generating cards show the placeholder cover under the progress panel built by
                // showGenerating.
                ClubAiImageDraftCardState.GENERATING -> {
                    coverView.setImageUrlWithPlaceholder("", R.drawable.coverPlaceholder)
                    showGenerating(model.statusText, model.progress)
                }

                ClubAiImageDraftCardState.SUCCESS -> {
                    coverView.setImageUrlWithPlaceholder(model.imageUrl, R.drawable.coverPlaceholder)
                }

                // Failed cards show the failure panel with the model's status text over the
                // placeholder cover.
                ClubAiImageDraftCardState.FAILED -> {
                    coverView.setImageUrlWithPlaceholder("", R.drawable.coverPlaceholder)
                    failedView.visibility = View.VISIBLE
                    failedText.text = model.statusText
                }
            }

            // Stores the flag that the click listener below reads at click time, so a later
            // payload-only toggle also blocks item clicks without a rebind.
            setEditMode(editMode)

            itemView.setDebouncedClickListener {
                // The position is read at click time, not bind time, because diffs can move the
                // card after it was bound. NO_POSITION means the card is no longer in the
                // adapter's data.
                val position = bindingAdapterPosition
                if (!this.editMode && position != RecyclerView.NO_POSITION && model.isClickable) {
                    onItemClick(item, position)
                }
            }

            // This listener does not check editMode; it only checks for a valid position before
            // calling onDeleteClick.
            deleteContainer.setDebouncedClickListener {
                val position: Int = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onDeleteClick(item, position)
            }
        }

        fun setEditMode(enabled: Boolean) {
            editMode = enabled
            // INVISIBLE, unlike GONE, keeps the container's space in the layout, so toggling edit
            // mode does not change the card's size.
            deleteContainer.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        }

        private fun showGenerating(statusText: String, progress: Int?) {
            progressBackground.visibility = View.VISIBLE
            // The stroke is about one dp, rounded: for a density of 2.75, (2.75 + 0.5).toInt()
            // gives 3 px.
            val density = itemView.resources.displayMetrics.density
            val corner = itemView.resources.getDimensionPixelSize(
                if (DeviceUtils2.isLargeScreen()) R.dimen.cornerRadiusLarge else R.dimen.cornerRadius
            ).toFloat()
            // A four-colour gradient from bottom-right to top-left, each colour at alpha 179 of
            // 255. The corner radius comes from a larger dimension on large screens.
            val panelDrawable = GradientDrawable(
                GradientDrawable.Orientation.BR_TL, intArrayOf(
                    Color.argb(179, 142, 255, 238),
                    Color.argb(179, 225, 255, 250),
                    Color.argb(179, 220, 255, 250),
                    Color.argb(179, 187, 255, 145),
                )
            ).apply {
                cornerRadius = corner
                setStroke((density + 0.5f).toInt(), Color.argb(26, 52, 144, 0))
            }
            progressBackground.background = panelDrawable

            // A null progress shows the status text alone and hides the bar. Zero or less appends
            // an ellipsis. Otherwise the format string gets the text and the number, e.g. 45, and
            // the bar is set to 0.45.
            val finalStatusText = if (progress == null) {
                statusText
            } else if (progress <= 0) {
                "$statusText…"
            } else {
                itemView.context.getString(
                    StringRes.progressStatusFormat,
                    statusText,
                    progress,
                )
            }

            progressText.text = finalStatusText
            progressBar.visibility = if (progress == null) View.GONE else View.VISIBLE
            // Progress is scaled to the 0..1 range; a null progress sets 0 while the bar is
            // hidden.
            progressBar.setProgress((progress ?: 0) / 100f)
        }
    }

    companion object {
        /**
         * VIEW_TYPE_ITEM is also the fallback for any unknown type in onCreateViewHolder.
         */
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_NO_MORE_FOOTER = 1
        private const val VIEW_TYPE_LOADING_FOOTER = 2
    }

    private class DiffCallback(
        private val oldList: List<ClubAiImageDraftItemEntity>,
        private val oldFooter: FooterState,
        private val newList: List<ClubAiImageDraftItemEntity>,
        private val newFooter: FooterState,
    ) : DiffUtil.Callback() {

        /**
         * Both sizes count the footer row, matching getItemCount for the old and new states.
         */
        override fun getOldListSize(): Int = oldList.size + oldFooter.getItemCount()

        override fun getNewListSize(): Int = newList.size + newFooter.getItemCount()

        /**
         * A footer row matches only another footer row with the same state, so LOADING turning
         * into NO_MORE is a removal plus an insertion. Item rows match by id.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsFooter = oldFooter.isFooterAt(oldItemPosition, oldList.size)
            val newIsFooter = newFooter.isFooterAt(newItemPosition, newList.size)
            return when {
                oldIsFooter || newIsFooter -> oldIsFooter && newIsFooter && oldFooter == newFooter
                else -> {
                    val oldItem = oldList[oldItemPosition]
                    val newItem = newList[newItemPosition]
                    oldItem.id == newItem.id
                }
            }
        }

        /**
         * Rows that match by id are compared with whole-entity equality; any difference triggers a
         * rebind of that card.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldIsFooter = oldFooter.isFooterAt(oldItemPosition, oldList.size)
            val newIsFooter = newFooter.isFooterAt(newItemPosition, newList.size)
            return when {
                oldIsFooter || newIsFooter -> oldIsFooter && newIsFooter && oldFooter == newFooter
                else -> oldList[oldItemPosition] == newList[newItemPosition]
            }
        }
    }
}
