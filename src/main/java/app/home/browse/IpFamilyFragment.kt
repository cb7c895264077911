/*
 * Shows a three-column grid of items fetched from a character-page endpoint, with a full-width
 * image header and a title bar that reacts to scrolling. onViewCreated builds the layout, adapter,
 * span lookup and item decorations, then calls loadData; pull-to-refresh calls loadData again.
 * requestRoleData sends the request, and on success parses the response into a Page whose first
 * card's bItems become the adapter data. Success and failure both hide loading and stop the
 * refresh spinner. The scroll listener feeds updateTitleBar, which keeps scrolledPastTop so the
 * title area is restyled only when that state flips.
 */
package app.home.browse

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.drawable.ScalingUtils
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import app.card.parser.ParserHolder
import app.util6.ImmersionHelper
import app.util6.TextHelper
import app.util6.setLayoutSize
import app.ads.CartoonApi
import app.globals.AppContext
import logging.Logger
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * IP作品列表页Fragment
 */
class IpFamilyFragment : BaseFragmentWithoutBinding() {

    /**
     * Assigned in onViewCreated; both request callbacks reset its spinner, so it must be
     * initialised before loadData runs.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var titleArea: View
    private lateinit var recyclerView: BaseRecyclerView

    private var adapter: BaseNewRecyclerAdapter<_B>? = null
    /**
     * Last state applied by updateTitleBar; it starts false, so nothing is restyled until a scroll
     * first finds the first item's bottom below the toolbar.
     */
    private var scrolledPastTop = false

    private val logTag = "NPhoneIPFamilyFragment"
    private val pageTag = "dhw_IP"

    override fun getLayoutResId(): Int {
        return R.layout.fragment_ipfamily
    }

    /**
     * 加载页面数据
     */
    private fun loadData() {
        // The loading indicator shown here is hidden by either callback in requestRoleData.
        showLoading(true)
        requestRoleData()
    }

    /**
     * 请求人物数据
     */
    private fun requestRoleData() {
        val params = RequestParams<Any>()
        // The URL is the API base plus the page path, and the legacy query parameters are then
        // appended in place to the same buffer.
        val builder = StringBuffer(CartoonApi.baseUrl())
        builder.append("ct_page_phone/character_page")
        UrlParamBuilder.appendLegacyParams(
            builder,
            AppContext.getContext(),
            3
        )
        val requestUrl = builder.toString()
        params.setUrl(requestUrl)

        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<Any> {
            override fun onFail(msg: Int, ex: Any?) {
                Logger.log(logTag, "NPhoneIPFamilyFragment requestRoleData error")
                showLoading(false)
                this@IpFamilyFragment.refreshLayout.isRefreshing = false
            }

            override fun onSuccess(resMsg: Int, resData: Any?) {
                // The response body is cast to String; a null result from parsePage is routed into
                // onFail so loading and refresh state are still cleared.
                val page = ParserHolder.getInstance().parsePage(resData as String)
                if (page == null) {
                    onFail(resMsg, "数据解析失败")
                    return
                }

                Logger.log(logTag, page.toString())
                // Rendering runs before loading is hidden, and both run on every successful parse,
                // even when renderCards finds nothing to show.
                this@IpFamilyFragment.renderCards(page)
                showLoading(false)
                this@IpFamilyFragment.refreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * 渲染页面卡片
     */
    private fun renderCards(page: Page) {
        // Only the first card is used: its bItems replace the adapter data when the list is
        // non-empty, its first entry is non-null and bItems is non-empty; otherwise the adapter
        // keeps what it already showed.
        val cards = page.cards
        if (!TextHelper.isCollectionEmpty(cards) && cards[0] != null) {
            val card = cards[0]!!
            if (!TextHelper.isCollectionEmpty(card.bItems)) {
                adapter?.setData(card.bItems)
            }
        }
    }

    /**
     * 更新标题栏
     */
    private fun updateTitleBar(recyclerView: RecyclerView) {
        val activity = activity

        val toolbar = activity?.findViewById<FrameLayout>(R.id.header_toolbar)
        val titleText = activity?.findViewById<FontTextView>(R.id.header_title)

        if (toolbar == null || titleText == null) return

        // Bottom edge of the toolbar; for example, top 0 and height 150 gives 150.
        val headerHeight = toolbar.top + toolbar.height

        val layoutManager = recyclerView.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager

        // Returns early when adapter position 0, the header image once one is added, is not laid
        // out, so the last applied style stays.
        val firstItemView = gridLayoutManager?.findViewByPosition(0) ?: return
        val firstItemBottom = firstItemView.bottom
        // Adds the list's own top to the item's bottom to compare against headerHeight; for
        // example, top 100 and bottom 300 give 400, which is above 150, so isPastTop is true.
        val firstItemTop = recyclerView.top + firstItemBottom

        val isPastTop = firstItemTop > headerHeight
        // Comparing with the stored flag restyles only on a change, not on every scroll event.
        if (isPastTop != scrolledPastTop) {
            scrolledPastTop = isPastTop
            // While the first item still reaches below the toolbar, the title area is transparent
            // (colour 0) and the title is hidden; once it scrolls above, the search-box background
            // and the title return.
            val bgColor = if (isPastTop) 0 else AppContext.getContext().resources.getColor(R.color.searchbox_bg)
            titleArea.setBackgroundColor(bgColor)
            titleText.visibility = if (isPastTop) View.GONE else View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage(pageTag)

        refreshLayout = view.findViewById(R.id.swipe_layout)
        refreshLayout.setOnRefreshListener { loadData() }

        titleArea = view.findViewById(R.id.title_area)
        // The title area's height is the notch height plus a fixed dimension; only the height is
        // set, and the width is passed as null.
        val notchHeight = ImmersionHelper.getNotchHeight(requireActivity())
        val paddingTop = notchHeight + AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.qb_basic_size)
        titleArea.setLayoutSize(null, paddingTop)

        adapter = BaseNewRecyclerAdapter<_B>(context, 1158, pageTag)

        recyclerView = view.findViewById(R.id.recycler)
        // Span count 3 and orientation 1 (vertical), not reversed.
        recyclerView.layoutManager = GridLayoutManager(context, 3, 1, false)

        val headerImage = FrescoImageView(context)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and its
        // height follows the 1.33 aspect ratio.
        headerImage.layoutParams = RecyclerView.LayoutParams(-1, -2)
        headerImage.setAspectRatio(1.33f)
        headerImage.setImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        headerImage.setBackgroundResource(2131231050)
        adapter?.addHeaderView(headerImage, true)

        recyclerView.adapter = adapter

        // The existing lookup is saved before it is replaced, so non-header positions fall back to
        // it, or to span 1 if it is null.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        val spanSizeLookup = gridLayoutManager.spanSizeLookup
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The header at position 0 takes all three spans, giving a full-width image above
                // the grid.
                if (position == 0 && adapter != null && adapter!!.hasHeaders()) {
                    return gridLayoutManager.spanCount
                }
                return if (spanSizeLookup != null) spanSizeLookup.getSpanSize(position) else 1
            }
        }

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Positions 1 to 3 form the first grid row after the header, and each gets a 30dp
                // top gap.
                if (position in 1..3) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.dimens_30dp)
                }
            }
        })

        // Horizontal inset for the outer grid columns, applied by the decoration below.
        val leftMargin = resources.getDimensionPixelSize(R.dimen.item_personal_top_margin)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)

                if (position == 0 && adapter != null && adapter!!.hasHeaders()) {
                    return
                }

                // Subtracting the header gives each item its column. Position 4 becomes 3, and 3 %
                // 3 = 0, so it is the left column and gets a left inset. Position 6 gives 5 % 3 =
                // 2, the right column, with a right inset. The middle column gets none.
                val offset = if (adapter != null && adapter!!.hasHeaders()) 1 else 0
                when ((position - offset) % 3) {
                    0 -> outRect.left = leftMargin
                    1 -> {}
                    2 -> outRect.right = leftMargin
                }
            }
        })

        // Every scroll event re-evaluates the title bar, and updateTitleBar itself ignores calls
        // that do not change the state.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@IpFamilyFragment.updateTitleBar(recyclerView)
            }
        })

        // The first load runs only after the views, adapter and listeners exist, because the
        // callbacks touch refreshLayout and adapter.
        loadData()
    }
}
