/*
 * Shows a list of card items passed in through the intent as a two-column grid, ending in a
 * full-width footer line. The header background turns from transparent to opaque white as the list
 * scrolls. Tapping a card sends a pingback and hands the item to AdClickHandler. onCreate must
 * call parseIntent after the binding exists, and loadData must run after initRecyclerView has
 * created the adapter.
 */
package com.velreren.video.child.nphone.knowledge

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListPageBinding
import app.pingback3.PingbackHelper
import ad.click.AdClickHandler
import com.iqiyi.video.adview.R
import com.velreren.video.child.dlan.QimoBaseActivity
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.widget.PhoneBItemView
import logging.Logger
import org.velreren.basecore.card.model.item._B

/**
 * 知识专题二级页面
 *
 * 功能：
 * - 展示知识专题详情内容
 * - 滑动时头部背景渐变显示
 * - 到底显示"啊哦～到底啦～"
 *
 */
class KnowledgeSecondPageActivity : QimoBaseActivity() {

    companion object {
        private const val TAG = "KnowledgeSecondPage"

        // Intent 参数 key
        const val EXTRA_B_ITEMS = "extra_b_items"
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_BG_IMAGE = "extra_bg_image"
        const val EXTRA_CARD_ID = "extra_card_id"
        const val EXTRA_RPAGE = "extra_rpage"

        /**
         * The footer row uses this view type; card rows use 0.
         */
        private const val FOOTER_VIEW_TYPE = 1
    }

    private lateinit var binding: ListPageBinding

    /**
     * Null when the extra is missing or is not an ArrayList.
     */
    private var bItems: ArrayList<_B>? = null
    /**
     * Scroll distance in pixels at which the header becomes fully opaque; it is set before the
     * scroll listener is added.
     */
    private var maxScrollOffset = 0
    /**
     * The resolved page name, later used by each card's statistics.
     */
    private var pageName: String? = null

    private lateinit var adapter: CardAdapter

    override fun getMiniVideoState(): Int = 3
    override fun shouldSendPageStat(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListPageBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        parseIntent()
        initRecyclerView()
        loadData()
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecyclerView() {
        binding.backButton.setOnClickListener(::onBackClick)

        val layoutManager = GridLayoutManager(this, 2)

        adapter = CardAdapter()
        // The footer takes both spans, so it fills the row; every card takes one.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.isFooterPosition(position)) 2 else 1
        })

        binding.contentList.layoutManager = layoutManager
        val spacing = resources.getDimensionPixelSize(R.dimen.dp_30)
        binding.contentList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A view that is being removed or has no adapter position gets no offsets.
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION) {
                    return
                }

                if (adapter.isFooterPosition(position)) {
                    // The footer gets vertical spacing above and below, with no side insets.
                    outRect.set(0, spacing, 0, spacing)
                    return
                }

                // Column follows position parity because every card spans one cell. With spacing
                // 30, column 0 gets left 0 and right 15, and column 1 gets left 15 and right 0.
                // That makes a 30px gap between columns and no gap at the outer edges.
                val column = position % 2
                outRect.left = spacing * column / 2
                outRect.right = spacing - spacing * (column + 1) / 2
            }
        })
        binding.contentList.adapter = adapter

        // Set before setupScrollListener, because the first alpha update divides by this value.
        maxScrollOffset = resources.getDimensionPixelSize(R.dimen.dp_230)
        setupScrollListener()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    /**
     * 解析 Intent 参数
     */
    private fun parseIntent() {
        // 获取 B 样式卡片数据
        bItems = intent.getSerializableExtra(EXTRA_B_ITEMS) as? ArrayList<_B>
        val title = intent.getStringExtra(EXTRA_TITLE)
        intent.getStringExtra(EXTRA_BG_IMAGE)
        val cardId = intent.getStringExtra(EXTRA_CARD_ID)
        var rpage = intent.getStringExtra(EXTRA_RPAGE)

        // 设置标题（无背景图）
        binding.titleText.text = title ?: "知识专题"

        // 设置页面统计信息
        if (rpage.isNullOrBlank()) {
            // A blank rpage becomes "dhw_knowledge_42" for card id 42, or "dhw_knowledge" when the
            // card id is also blank.
            rpage = if (cardId.isNullOrBlank()) "dhw_knowledge" else "dhw_knowledge_$cardId"
        }
        pageName = rpage
        setRpage(rpage)

    }

    /**
     * 设置滚动监听
     */
    private fun setupScrollListener() {
        // Applies the current offset once, so the header starts transparent before any scroll
        // event arrives.
        updateTitleAlpha(binding.contentList.computeVerticalScrollOffset())
        binding.contentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Uses the absolute scroll offset rather than summing dy, so the alpha follows the
                // list's true position.
                updateTitleAlpha(recyclerView.computeVerticalScrollOffset())
            }
        })
    }

    /**
     * 根据滚动距离更新顶部背景透明度
     */
    private fun updateTitleAlpha(scrollY: Int) {
        // Falls back to 1 so that a zero dimension cannot cause division by zero.
        val scrollRange = if (maxScrollOffset > 0) maxScrollOffset else 1
        val clamped = scrollY.coerceIn(0, scrollRange)
        // With a range of 460 and scrollY 230, alpha is 127; at 460 or more it is 255.
        val alpha = (clamped * 255f / scrollRange).toInt()
        val safeAlpha = alpha.coerceIn(0, 255)
        binding.notchLayout.setBackgroundColor(Color.argb(safeAlpha, 255, 255, 255))
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        val items = bItems
        // Items are shown with the footer enabled; a null or empty list leaves the grid empty and
        // only logs a warning.
        if (!items.isNullOrEmpty()) {
            adapter.setItems(items, true)
            return
        }
        Logger.warn(TAG, "loadData: bItems is null or empty")
    }

    /**
     * 列表适配器
     */
    inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = mutableListOf<_B>()
        /**
         * The footer text; null means no footer, which drives both getItemCount and
         * isFooterPosition.
         */
        private var subtitle: String? = null

        override fun getItemViewType(position: Int): Int {
            return if (isFooterPosition(position)) FOOTER_VIEW_TYPE else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == FOOTER_VIEW_TYPE) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_view_list_subtitle, parent, false)
                FooterViewHolder(view)
            } else {
                // Built in code with match-parent width, so each card fills its grid cell.
                val cardView = PhoneBItemView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
                ItemViewHolder(cardView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder -> holder.bind(items[position], position)
                is FooterViewHolder -> subtitle?.let { holder.bindSubtitle(it) }
            }
        }

        /**
         * Five items plus a footer gives six rows, and the footer sits at position 5.
         */
        override fun getItemCount(): Int = items.size + if (subtitle.isNullOrEmpty()) 0 else 1

        fun setItems(newItems: List<_B>, showFooter: Boolean) {
            items.clear()
            items.addAll(newItems)
            subtitle = if (showFooter) "啊哦～到底啦～" else null
            // A full refresh, because both the items and the footer presence can change.
            notifyDataSetChanged()
        }

        inner class ItemViewHolder(private val cardView: PhoneBItemView) :
            RecyclerView.ViewHolder(cardView) {

            fun bind(item: _B, position: Int) {
                val currentPageName = pageName ?: "dhw_knowledge"
                // Statistics are built per position, so each card reports its own index.
                val baseStatics = PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), currentPageName, position.toString())
                    .setFlag(true)
                item.setNeedSendCustomClick()
                cardView.refreshLayout()

                // The tag carries the bound item, which the click handler reads back from the
                // view.
                cardView.tag = item
                cardView.setStatics(baseStatics)
                cardView.bindAll(item, true, true)
                // The listener is replaced on each bind, so it carries the statistics for this
                // position.
                cardView.setOnClickListener { onCardClick(baseStatics, it) }
            }

            private fun onCardClick(baseStatics: BabelStatics, view: View) {
                // A tag that is not a _B ends the click without sending anything.
                val item = view.tag as? _B ?: return
                PingbackHelper.sendEventWithRandom(baseStatics)
                AdClickHandler.getInstance().handleClick(view.context, item, baseStatics)
            }
        }

        inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindSubtitle(text: String) {
                titleView.text = text
                // The footer reuses a subtitle layout, so its icon and divider are hidden.
                iconView.visibility = View.GONE
                dividerView.visibility = View.GONE
            }

            /**
             * Property initializers run at construction, before bindSubtitle can be called, even
             * though they are declared after it.
             */
            private val titleView: FontTextView = itemView.findViewById(R.id.vitle_text)
            private val iconView: ImageView = itemView.findViewById(R.id.icon)
            private val dividerView: View = itemView.findViewById(R.id.divider_line)
        }

        /**
         * The span lookup and the item decoration also use this. It is true only for the last
         * position, and only while a footer text is set.
         */
        fun isFooterPosition(position: Int): Boolean {
            val subtitleText = subtitle
            return !subtitleText.isNullOrEmpty() && position == itemCount - 1
        }
    }
}
