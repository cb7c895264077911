/*
 * Shows a paged list of cards for one tab set through newInstance, with pull-to-refresh, loading
 * more at the list bottom, and an empty placeholder. showContentAndLoad requests the first page
 * when the view is created and on each later resume. fetchData shows loading, requestPage builds
 * the URL and sends it with a PageLoadCallback, and renderPage writes the cards into the adapter.
 * lastPage holds the latest page that had cards; its next_url and has_next decide whether
 * onDismissed loads more or appends the tip footer. A failed or empty first page swaps the refresh
 * container for the empty view, which opens the benefits page when tapped.
 */
package app.home.browse

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.CartoonApi
import app.dialog4.PositionCallback
import app.log5.ListUtils
import app.url2.UrlParamBuilder
import app.util6.CartoonRouterUtils
import lanmetra.RequestParams
import com.norvabex.cupid.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.view.RecyclerViewScrollListener
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import logging.Logger2

class VipAssetsBenefitFragment : BaseFragmentWithoutBinding(), PositionCallback {

    private lateinit var contentList: RecyclerView // 页面主列表

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout // 下拉刷新容器

    private lateinit var emptyView: LinearLayout // 空态视图

    private var tabId: String? = null // 当前资产 tab 标识

    private var content: String? = null // 当前资产 tab 内容

    private lateinit var contentAdapter: BaseNewRecyclerAdapter<Card> // 列表适配器

    private lateinit var layoutManager: LinearLayoutManager // 线性布局管理器

    /**
     * Only pages with at least one card are stored here; an empty result leaves the previous page
     * in place.
     */
    private var lastPage: Page? = null // 最近一次请求成功的页面结果

    /**
     * Lets onResume skip the first resume, because onViewCreated has already started the
     * first-page request; every later resume reloads page one.
     */
    private var resumed = false // 是否已经经历过一次 onResume

    companion object Factory {
        private const val TAG = "NphoneVipAssetsBenefitFragment" // 统一日志 tag

        private const val ARG_TAB_ID = "tab_id" // Fragment 参数中的 tabId

        private const val ARG_CONTENT = "content" // Fragment 参数中的 content

        private const val RPAGE = "dhw_vip_myproperty_phone" // 当前页面 rpage

        /**
         * Values travel in the arguments Bundle, which the framework restores when it re-creates
         * the fragment; onCreate reads them back from there.
         */
        fun newInstance(tabId: String, content: String): VipAssetsBenefitFragment =
            VipAssetsBenefitFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TAB_ID, tabId) // 写入当前资产 tab 标识
                    putString(ARG_CONTENT, content) // 写入当前资产 tab 内容
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            tabId = getString(ARG_TAB_ID) // 读取当前 tab 的标识
            content = getString(ARG_CONTENT) // 读取当前 tab 的内容
        }
        Logger2.log(TAG, "Fragment创建: tabId=$tabId, content=$content")
        setPingbackPage(getRpage()) // 设置当前页面的 rpage
    }

    override fun getLayoutResId(): Int = R.layout.vip_assets_benefit_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view) // 绑定 view 并初始化列表
        showContentAndLoad() // 进入页面后展示内容并加载数据
    }

    override fun onPositionSelected(position: Int) = Unit // 滚动位置选中这里暂不处理

    override fun onDismissed() {
        Logger2.log(TAG, "触底加载更多: $tabId") // 到底后按当前页判断是否继续加载
        // With no page stored yet (first request pending, failed or empty), there is no next_url
        // to follow, so only the tip footer is shown.
        val currentPage = lastPage ?: run {
            addTipCard("仅展示最近一年的领取记录")
            return
        }
        // has_next comes from the last page that had cards; for example, once page 2 returns
        // has_next=false, further bottom hits only set the footer again and send no request.
        if (currentPage.has_next) {
            fetchData(isLoadMore = true) // 还有更多时继续请求下一页
        } else {
            addTipCard("仅展示最近一年的领取记录") // 已到最后一页时显示提示文案
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumed) {
            showContentAndLoad() // 回到前台时刷新当前列表
        }
        resumed = true
    }

    private fun bindViews(view: View) {
        contentList = view.findViewById(R.id.content_list) // 绑定主列表
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout) // 绑定下拉刷新容器
        emptyView = view.findViewById(com.iqiyi.video.adview.R.id.empty_view) // 绑定空态视图
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) // 内容页统一使用线性列表
        contentAdapter = BaseNewRecyclerAdapter<Card>(context, 1, getRpage())
        contentList.layoutManager = layoutManager
        contentList.adapter = contentAdapter
        contentList.addOnScrollListener(RecyclerViewScrollListener(this)) // 触底时回调加载更多
        swipeRefreshLayout.setOnRefreshListener {
            Logger2.log(TAG, "下拉刷新: $tabId") // 手动下拉刷新时直接拉取第一页
            fetchData(isLoadMore = false)
        }
        emptyView.setOnClickListener {
            CartoonRouterUtils.openVipBenefitsPage(context) // 点击空态时跳转
        }
    }

    private fun fetchData(isLoadMore: Boolean) {
        Logger2.log(TAG, "请求数据: isLoadMore=$isLoadMore, tabId=$tabId") // 先记录这次请求的分页类型和 tab
        // Clearing the footer first stops an old tip card from sitting between old and new cards;
        // renderPage adds it back when the new page has no next.
        contentAdapter.setFooterItem(false, null) // 开始请求前先移除旧尾部卡片
        showLoading(true) // 显示请求 loading
        // Both callbacks arrive through PageLoadCallback, so a response that cannot be parsed into
        // a Page takes the failure branch. A failed load-more keeps the current list visible.
        requestPage(
            isLoadMore = isLoadMore,
            success = {
                showLoading(false) // 请求成功后隐藏 loading
                renderPage(page = it, isLoadMore = isLoadMore) // 把解析好的页面渲染到列表
            },
            failure = {
                showLoading(false) // 请求失败也要关掉 loading
                swipeRefreshLayout.isRefreshing = false // 失败时同样关闭刷新状态
                if (!isLoadMore) {
                    showEmptyState() // 首屏失败时展示空态
                }
            },
        )
    }

    private fun requestPage(
        isLoadMore: Boolean,
        success: (Page) -> Unit,
        failure: () -> Unit,
    ) {
        // appendDefaultParams receives the buffer itself and its return value is unused, so the
        // default parameters are expected to be added to this buffer in place before toString
        // reads it.
        val url = if (isLoadMore) {
            StringBuffer(lastPage?.next_url.orEmpty()) // 加载更多时使用上一页返回的 next_url
        } else {
            StringBuffer(CartoonApi.baseUrl()).append("ct_page_phone/my_benefits") // 首次请求当前资产 tab 的固定页面地址
        }
        // This only happens on load-more, when no page is stored or next_url is empty; neither
        // success nor failure runs in that case.
        if (TextUtils.isEmpty(url)) return // 没有可用 URL 时直接结束
        UrlParamBuilder.appendDefaultParams(url) // 补齐公共 URL 参数
        val params = RequestParams<String>().apply {
            setUrl(url.toString())
        }
        CartoonRequestManager.getInstance().send(
            hashCode(),
            params,
            PageLoadCallback(success, failure),
        )
    }

    /*
     * 把解析好的 Page 写进当前列表
     */
    private fun renderPage(
        page: Page,
        isLoadMore: Boolean,
    ) {
        Logger2.log(TAG, "数据请求成功: cards=${page.cards?.size}, hasNext=${page.has_next}") // 接口成功后打印基础结果
        swipeRefreshLayout.isRefreshing = false // 渲染前再兜底关一次刷新状态
        // A null or empty card list on load-more falls through without touching lastPage or the
        // adapter, so the tip footer still follows this page's has_next.
        if (page.cards == null || ListUtils.isEmpty(page.cards)) {
            if (isLoadMore) {
                // 加载更多空结果时保留当前列表，不主动中断整页状态
            } else {
                showEmptyState() // 首屏空结果直接走空态
                return
            }
        } else {
            lastPage = page // 保存当前页信息，供下一页和 has_next 判断继续使用
            contentAdapter.setDataInternal(page.cards, isLoadMore) // 按是否加载更多写入列表
        }
        // Reached for pages with cards and for empty load-more pages; an empty first page has
        // already returned, so the empty view never gets a tip footer.
        if (page.has_next.not()) {
            addTipCard("仅展示最近一年的领取记录")
        }
    }

    /*
     * 在列表最后追加提示卡
     */
    private fun addTipCard(tips: String) {
        // Paired with setFooterItem(false, null) in fetchData, which clears this footer before
        // each request.
        contentAdapter.setFooterItem(true, Card().apply {
            subshow_type = 0xFFFFFFF7.toInt()
            name = tips
            mOthers = hashMapOf<String, Any>("no_img" to 1)
        })
    }

    private fun showEmptyState() {
        swipeRefreshLayout.visibility = View.GONE // 记录失败或空态时展示占位视图
        emptyView.visibility = View.VISIBLE // 隐藏主列表，显示空态入口
    }

    /**
     * Restores the list container before requesting, so an earlier empty state is cleared; a first
     * page that fails or comes back empty hides it again.
     */
    private fun showContentAndLoad() {
        swipeRefreshLayout.visibility = View.VISIBLE // 记录正常态展示下拉刷新容器
        emptyView.visibility = View.GONE // 隐藏空态视图
        fetchData(isLoadMore = false) // 首次进入页面或返回前台时始终拉第一页
    }

    private fun getRpage(): String = RPAGE
}
