/*
 * Shows a horizontal, snapping strip of two text tabs from which the user picks a camera mode by
 * index. Init inflates the binding, reads the starting index from styled attributes, then builds
 * the list with an adapter, snap helper, spacing decoration and scroll listener. A tap
 * smooth-scrolls to its tab, and the snap helper centres it. Once scrolling goes idle, the
 * listener reads the snapped item, stores its index in selectedPosition, reports it to the change
 * callback and rebinds the tabs. The adapter reads selectedPosition to highlight a tab, and only
 * the scroll listener writes it.
 */
package org.teldetix.video.camera

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import app.globals.AppContext
import app.resources6.DrawableResourceIds
import app.resources6.StyleableResourceIds
import app.util6.TextHelper
import ui.binding.FontTextViewBinding
import ui.binding.RecyclerBinding

class CameraSelectRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ICameraSelector(context, attrs) {
    private val binding: RecyclerBinding
    private lateinit var cameraAdapter: CameraTabAdapter
    /**
     * Index of the highlighted tab. The attribute read in init replaces this starting value before
     * setupRecycler uses it.
     */
    private var selectedPosition = 1
    private var onChangeListener: ((Int) -> Unit)? = null

    override fun setOnCameraTypeChangedListener(onChange: (Int) -> Unit) {
        onChangeListener = onChange
    }

    init {
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RecyclerBinding.include(inflater, this)
        val ta =  context.obtainStyledAttributes(attrs, StyleableResourceIds.styleableIdsG)
        // Falls back to 1 when the attribute is absent. The value is not checked against the two
        // tabs.
        selectedPosition = ta.getInt(StyleableResourceIds.attrIndexH, 1)
        ta.recycle()
        // Must run after binding and selectedPosition are set, because setup scrolls to
        // selectedPosition.
        setupRecycler()
    }

    private fun setupRecycler() {
        val cameraTabs = listOf("视频", "照片")
        cameraAdapter = CameraTabAdapter(cameraTabs)
        binding.recyclerView.adapter = cameraAdapter

        // 设置 SnapHelper
        val snapHelper = LinearSnapHelper()
        // Centres the item nearest the middle after a scroll or fling. ScrollSnapListener later
        // asks it which item that is.
        snapHelper.attachToRecyclerView(binding.recyclerView)

        // 添加间隔
        binding.recyclerView.addItemDecoration(CenterSpacingDecoration())

        // 设置 RecyclerView 的布局管理器
        val layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        // The layout manager is the one handed to ScrollSnapListener, so position lookups match
        // what is on screen.
        binding.recyclerView.layoutManager = layoutManager

        // 为 RecyclerView 添加滚动监听器
        val scrollSnapListener = ScrollSnapListener(snapHelper, layoutManager, this)
        binding.recyclerView.addOnScrollListener(scrollSnapListener)

        // The initial scroll that follows does not go through onChangeListener. The callback only
        // reports changes that happen after setup.
        cameraAdapter.setOnItemClickListener { position ->
            smoothScrollToItem(position)
        }

        // 初始时选择默认位置
        binding.recyclerView.scrollToPosition(selectedPosition)
    }

    // 平滑滚动至指定位置（会触发 SnapHelper 对齐）
    private fun smoothScrollToItem(position: Int) {
        // Tapping the current tab does nothing. For another tab, selectedPosition is not set here
        // but only when the scroll reaches idle.
        if (position != selectedPosition) {
            // 如果选择的位置和当前位置不同，则进行滚动动画
            binding.recyclerView.smoothScrollToPosition(position)
        }
    }

    private class ScrollSnapListener(private val snapHelper: LinearSnapHelper,
                                     private val layoutManager: LinearLayoutManager,
                                     private val selector: CameraSelectRecyclerView) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // 监听滚动停止，使用 SnapHelper 来对齐
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Gives the child closest to the centre, or null when no children are laid out.
                val snapView = snapHelper.findSnapView(layoutManager)
                if (snapView != null) {
                    val position = layoutManager.getPosition(snapView)
                    // Skips repeated idle events that land on the same tab, so the callback fires
                    // once per real change.
                    if (position != selector.selectedPosition) {
                        selector.selectedPosition = position
                        selector.onChangeListener?.invoke(selector.selectedPosition)
                        // Rebinds every tab so the isSelected flag moves from the old tab to the
                        // new one.
                        selector.cameraAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    private inner class TabViewHolder(val binding: FontTextViewBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class CameraTabAdapter(private val items: List<String>) : RecyclerView.Adapter<TabViewHolder>() {

        private var onItemClickListener: ((Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val binding = FontTextViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TabViewHolder(binding)
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            // Leaves the text alone when it already matches, avoiding a needless text reset on
            // each rebind.
            if (!TextHelper.contentEquals(holder.binding.textView.text, items[position])) {
                holder.binding.textView.text = items[position]
            }
            holder.binding.textView.isSelected = selectedPosition == position
            // The handler captures the position from this bind. Rebinding replaces it, so it stays
            // current.
            holder.itemView.setOnClickListener{ onItemClick(position, it) }

        }

        private fun onItemClick(position: Int, view: View) {
            onItemClickListener?.invoke(position)
        }

        override fun getItemCount(): Int = items.size

        fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
            this.onItemClickListener = listener
        }

    }

    private class CenterSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            var leftMargin: Int
            var rightMargin: Int
            // Measuring with zero specs (UNSPECIFIED) gives the item's natural width. For example,
            // a 1080 px screen and a 200 px item give 440, which places the item's centre at 540,
            // the middle of the screen.
            view.measure(0, 0)
            leftMargin = view.resources.displayMetrics.widthPixels / 2 - view.measuredWidth / 2
            val position = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.getItemCount() ?: 0
            // Adjust margins based on item position (first item, last item, or others)
            if (position == 0) {
                // Center the first item by adjusting the left margin
                rightMargin = AppContext.getContext().getResources()
                    .getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerX)
            } else if (position == itemCount - 1) {
                // The last item takes the centring gap on its right so that it can scroll to the
                // middle. With two tabs, position 1 always lands here.
                rightMargin = leftMargin
                leftMargin = AppContext.getContext().getResources()
                    .getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerX)
            } else {
                // For other items, use the default spacing
                leftMargin = AppContext.getContext().getResources()
                    .getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerX)
                // Inner items get the fixed spacing on both sides. With the current two tabs, this
                // branch is never reached.
                rightMargin = AppContext.getContext().getResources()
                    .getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerX)
            }

            // Apply the calculated left and right margins
            val params = view.layoutParams as RecyclerView.LayoutParams
            // The top margin comes from a separate dimension and is the same for every item. The
            // bottom margin stays 0.
            val topMargin = AppContext.getContext().getResources()
                .getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerO)
            // Spacing is applied as layout margins on the view itself, not through outRect.
            params.setMargins(leftMargin, topMargin, rightMargin, 0)
            view.layoutParams = params

            // The base implementation sets outRect to zero, so all spacing comes from the margins
            // set above.
            super.getItemOffsets(outRect, view, parent, state)
        }

    }

}
