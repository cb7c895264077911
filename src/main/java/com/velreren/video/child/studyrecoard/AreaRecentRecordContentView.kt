/*
 * Shows a study-history section with a header image, a more button and a three-column grid of at
 * most six recent records. Callers push data through updateRecentWatch. Null or empty data hides
 * the view. Otherwise it sends a block pingback, picks the header's one-row or two-row look from
 * the full list length, and hands the first six items to the inner adapter. The adapter builds
 * RecentStudyAlbumView cells, attaches per-position pingback statics and routes clicks back
 * through onAlbumClicked to the optional item listener. The more button opens the knowledge trace
 * page and sends a click pingback.
 */
package com.velreren.video.child.studyrecoard

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log5.ListUtils
import logging.Logger
import app.pingback3.PingbackHelper
import app.util6.CartoonRouterUtils
import app.util6.setDebouncedClickListener
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.KnowledgeRecordItem
import com.velreren.video.child.model.RecentWatch
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AcgDrawableTextView
import com.velreren.video.child.view.FontTextView
import kotlin.math.min

class AreaRecentRecordContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    private lateinit var imgKnowledgeRecordRecent: FrescoImageView
    private lateinit var mask: FrescoImageView
    private lateinit var title: FontTextView
    private lateinit var btnRecentMore: AcgDrawableTextView
    private lateinit var rvRecentAlbums: RecyclerView
    
    // 网格适配器
    private val recentAdapter = RecentRecordAdapter()
    
    // 点击回调
    private var onItemClickListener: ((recordItem: KnowledgeRecordItem) -> Unit)? = null
    
    /**
     * Property initializers and init blocks run in declaration order, so recentAdapter is already
     * constructed when initViews attaches it to the grid.
     */
    init {
        initViews()
    }
    
    private fun initViews() {

        // Inflates with attachToRoot true, so the findViewById lookups below search the children
        // just added to this layout.
        LayoutInflater.from(context).inflate(R.layout.area_recent_record_content_view, this, true)
        
        // 初始化控件
        imgKnowledgeRecordRecent = findViewById(R.id.stub)
        mask = findViewById(R.id.mask)
        title = findViewById(R.id.title)
        btnRecentMore = findViewById(R.id.more)
        rvRecentAlbums = findViewById(R.id.album_grid)
        setupGridRecyclerView(rvRecentAlbums)
        btnRecentMore.setDebouncedClickListener {
            onMoreClicked(this@AreaRecentRecordContentView)
        }
        
        Logger.log(TAG, "AreaRecentRecordContentView初始化完成")
    }

    private var hasAddedItemDecoration = false

    /**
     * Sets up the grid with three columns and the shared adapter. Nested scrolling is off, so the
     * grid does not take part in a parent's nested scrolling. A spacing decoration is added at
     * most once, guarded by hasAddedItemDecoration.
     */
    private fun setupGridRecyclerView(rv: RecyclerView) {
        val layoutManager = GridLayoutManager(context, 3)
        rv.layoutManager = layoutManager

        rv.adapter = recentAdapter

        rv.setHasFixedSize(false)
        rv.isNestedScrollingEnabled = false

        // Without this flag, running the setup again would stack a second spacing decoration and
        // double the gaps.
        if (!hasAddedItemDecoration) {
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds spacing only between cells: outer columns get no outer margin and the
                    // first row gets no top margin. For position 4 (column 1, row 1), left and
                    // right are dp_24 and top is dp_32. For position 2 (column 2, row 0), left is
                    // dp_24, right is 0 and top is 0.
                    val position = parent.getChildAdapterPosition(view)
                    // Views without an adapter position, such as ones being removed, get no extra
                    // offset.
                    if (position == RecyclerView.NO_POSITION) return
                    // This must match the GridLayoutManager span count above, or the column and
                    // row math would misplace the gaps.
                    val spanCount = 3
                    val columnIndex = position % spanCount
                    val rowIndex = position / spanCount

                    val horizontal = resources.getDimensionPixelSize(R.dimen.dp_24)
                    val vertical = resources.getDimensionPixelSize(R.dimen.dp_32)

                    outRect.left = if (columnIndex == 0) 0 else horizontal
                    outRect.right = if (columnIndex == spanCount - 1) 0 else horizontal
                    outRect.top = if (rowIndex == 0) 0 else vertical
                }
            })
            hasAddedItemDecoration = true
        }
    }
    
    /**
     * 把最多6个条目填到网格上
     */
    private fun populateAlbums(items: List<KnowledgeRecordItem>) {
        // Caps the grid at six cells, two rows of three. With 8 records the first 6 are submitted,
        // and with 0 records an empty list is submitted.
        val max = min(items.size, 6)
        val subItems = if (max > 0) items.subList(0, max) else emptyList()

        recentAdapter.submitItems(subItems)

        Logger.log(TAG, "网格填充完成，展示数量=$max")
    }
    
    /**
     * 根据列表长度设置网格布局
     */
    private fun applyGridLayout(listSize: Int) {
        // 根据不同行数调整 imgKnowledgeRecordRecent 宽高比
        if (listSize > 3) {
            // 2行模式
            imgKnowledgeRecordRecent.setAspectRatio(2.49F)
            // More than three records needs a second grid row, so the header takes the taller
            // two-row ratio and background. Lists of 1 to 3 records take the single-row branch.
            imgKnowledgeRecordRecent.setBackgroundResource(R.drawable.bg_recent_study_item_double)
            Logger.log(TAG, "设置UI - 2行模式: aspectRatio=2.47, rowCount=2")
        } else {
            // 1行模式
            imgKnowledgeRecordRecent.setAspectRatio(4.35F)
            imgKnowledgeRecordRecent.setBackgroundResource(R.drawable.bg_recent_study_item_single)
            Logger.log(TAG, "设置UI - 1行模式: aspectRatio=4.35, rowCount=1")
        }
        
        Logger.log(TAG, "网格设置完成: 使用RecyclerView 3列, listSize=$listSize")
    }
    
    /**
     * 更新最近观看数据
     */
    fun updateRecentWatch(recentWatch: RecentWatch?) {
        // Null or empty data hides the section and returns before the adapter is touched, so
        // earlier items stay bound while the view is hidden.
        if (recentWatch == null || ListUtils.isEmpty(recentWatch.list)) {
            Logger.warn(TAG, "recentWatch为空，隐藏整个View")
            visibility = View.GONE

            return
        }

        // Restores visibility, since an earlier empty update may have set the view to GONE.
        visibility = View.VISIBLE

        // The block pingback is sent on every non-empty update, not only the first one.
        PingbackHelper.sendBlock(
            BabelStatics().setRseat("dhw_knowledge_record"),
            "study_history"
        )

        Logger.log(TAG, "开始更新最近观看数据")
        // The header shape is chosen from the untrimmed list size, while the grid shows at most
        // six items.
        applyGridLayout(recentWatch.list.size)
        populateAlbums(recentWatch.list)
        Logger.log(TAG, "最近观看数据更新完成")
    }
    
    /**
     * 专辑网格适配器
     */
    private inner class RecentRecordAdapter : RecyclerView.Adapter<RecentRecordAdapter.AlbumViewHolder>() {

        private var items: List<KnowledgeRecordItem> = emptyList()

        fun submitItems(newItems: List<KnowledgeRecordItem>) {
            items = newItems
            // Refreshes the whole list without diffing, so every visible cell rebinds.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
            // Each cell is a RecentStudyAlbumView that fills its column width and takes its height
            // from its content.
            val albumView = RecentStudyAlbumView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return AlbumViewHolder(albumView)
        }

        override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
            val itemData = items[position]
            // The adapter position is used as the block id, so cell 0 reports block "0"; the index
            // is always 1.
            holder.albumView.setStatics(BabelStatics().setRseat("dhw_knowledge_record")
                .setPageId("study_history")
                .setBlockId((position).toString())
                .setIndex(1))
            holder.albumView.bindItem(itemData)
            // The click listener is reassigned on each bind and captures this bind's position for
            // the click log.
            holder.albumView.setItemClickListener { item ->
                this@AreaRecentRecordContentView.onAlbumClicked(position, item)
            }
        }

        inner class AlbumViewHolder(val albumView: RecentStudyAlbumView) :
            RecyclerView.ViewHolder(albumView)
    }


    companion object {
        private const val TAG = "AreaRecentRecordContentView"
        /**
         * Opens the knowledge trace page with argument 3, then sends a click event cloned onto
         * page study_history and block more.
         */
        private fun onMoreClicked(view: AreaRecentRecordContentView) {
            CartoonRouterUtils.openKnowledgeTrace(view.context, 3)

            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    BabelStatics().setRseat("dhw_knowledge_record"),
                    "study_history",
                    "more"
                )
            )
        }
    }

    /**
     * 专辑点击：RecyclerView适配器内调用
     */
    private fun onAlbumClicked(destination: Int, clicked: KnowledgeRecordItem) {
        // When no item listener has been set, the click is only logged.
        onItemClickListener?.invoke(clicked)
        Logger.log(TAG, "专辑点击: ${clicked.title}, 位置: $destination")
    }
}
