/*
 * Shows one tab's card list, which a VipPadViewModel loads page by page under a page-type key
 * taken from the tab's click event, and for tabs with has_anchor equal to 1 a horizontal bar of
 * anchors built from the cards' top-banner names. onCreate parses the tab and restores paging
 * flags, onViewCreated wires the list and starts observing the page LiveData, and onResume either
 * reuses a cached successful page or starts the first request through loadPage. The LiveData
 * observer applies each result, updates the footer row and builds anchors from the first page.
 * isLoading, hasNextPage and pageNum are shared between the request path, onDismissed and the
 * observer. A scroll listener keeps the selected anchor in step with the first visible row, while
 * anchor taps scroll the list and pause that syncing for 300 ms.
 */
package app.base2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.PositionCallback
import app.home.viewmodel.VipPadViewModel
import npadcallback.MovieFocusListener
import logging.Logger2
import app.pingback3.PingbackComponents
import app.pingback3.PingbackHelper
import app.ui.binding.ScrollListBinding
import app.util6.EventBusUtils
import app.util6.appendLanguageSuffix
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.view.RecyclerViewScrollListener
import org.greenrobot.eventbus.EventBus
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

class VipChildPageNPadFragment : BaseFragmentWithoutBinding(), PositionCallback {

    companion object {
        /**
         * Puts the tab into the arguments under "tab_data" so it survives recreation; onCreate
         * reads it back under the same key.
         */
        fun newInstance(tabData: _B): VipChildPageNPadFragment {
            val fragment = VipChildPageNPadFragment()
            val args = Bundle()
            args.putSerializable("tab_data", tabData)
            fragment.arguments = args
            Logger2.debug("VipChildPageNPadFragment", "newInstance called with tabData id: ${tabData._id}")
            return fragment
        }

        fun newInstanceWithCallback(
            tabData: _B,
            callback: MovieFocusListener,
        ): VipChildPageNPadFragment {
            return newInstance(tabData)
        }
    }

    private var _binding: ScrollListBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    private var tabData: _B? = null
    private lateinit var viewModel: VipPadViewModel
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    /**
     * Keys both the page LiveData and the saved anchor position in the ViewModel; while it is
     * empty nothing is loaded or observed.
     */
    private var pageType: String = ""

    /**
     * Becomes true as soon as a request is issued in loadPage, not only on success, so
     * loadCachedPage does not start a second request while one is in flight.
     */
    private var isDataLoaded = false
    private var isResumed = false
    private var isDestroyed = false
    /**
     * Guards against overlapping requests; it is cleared only by the observer, by refreshData, or
     * when loadPage finds no tab data.
     */
    private var isLoading = false
    private var hasNextPage = true
    /**
     * Starts at 1. onDismissed increments it before requesting the next page, and a failed later
     * page decrements it again.
     */
    private var pageNum = 1

    /**
     * Index shared by anchorNames, anchorIds and anchorViews.
     */
    private var selectedAnchor = 0
    /**
     * Set to true right away for tabs without anchors, so every anchor-building path skips them.
     */
    private var hasInitializedAnchor = false
    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var isUserClicking = false

    /**
     * The three lists run in parallel by index. onDestroyView clears only anchorViews, so
     * rebuildAnchors can recreate the views from the names and ids that remain.
     */
    private val anchorNames = mutableListOf<String>()
    private val anchorIds = mutableListOf<String>()
    private val anchorViews = mutableListOf<View>()

    /**
     * These two values go into the pingback event sent on each anchor tap.
     */
    private var r_page: String = ""
    private var anchor_block: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.scroll_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDestroyed = false
        arguments?.let {
            tabData = it.getSerializable("tab_data") as? _B
            // The language suffix is appended first, and the result also becomes this fragment's
            // pingback page.
            r_page = PingbackComponents.getRpage(tabData).appendLanguageSuffix()
            anchor_block = PingbackComponents.getAnchorBlock(tabData)
            setPingbackPage(r_page)
            Logger2.debug(
                "VipChildPageNPadFragment",
                "onCreate - Tab data parsed with id: ${tabData?._id} and rPage: $r_page"
            )
        }

        // Must run after the arguments are parsed, because the page type is read from tabData.
        pageType = readPageType()

        savedInstanceState?.let {
            isDataLoaded = it.getBoolean("IS_DATA_LOADED", false)
            pageNum = it.getInt("PAGE_NUM", 1)
            // The bundle stores the inverse flag, so it is negated back here; onSaveInstanceState
            // writes it inverted to match.
            hasNextPage = !it.getBoolean("HAS_NO_MORE_DATA", false)
            selectedAnchor = it.getInt("SELECTED_ANCHOR_POSITION", 0)
            hasInitializedAnchor = it.getBoolean("HAS_INITIALIZED_ANCHOR", false)

            Logger2.debug(
                "VipChildPageNPadFragment",
                "恢复状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, " +
                        "hasNextPageData=$hasNextPage, selectedAnchorPosition=$selectedAnchor"
            )
        }

        // The ViewModel is scoped to this fragment, so its cached page and saved anchor positions
        // survive configuration changes.
        viewModel = ViewModelProvider(this)[VipPadViewModel::class.java]

        // A new ViewModel holds no cached page, so the restored load state starts over from page 1.
        if (isDataLoaded && viewModel.getPageLiveData(pageType).value == null) {
            isDataLoaded = false
            pageNum = 1
            hasNextPage = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger2.debug("VipChildPageNPadFragment", "页面[$pageType]初始化")

        // In this layout, footerLayout holds the anchor bar, and it is shown only when has_anchor
        // is 1.
        val isFourPage = tabData?.click_event?.has_anchor == 1
        binding.footerLayout.visibility = if (isFourPage) View.VISIBLE else View.GONE

        if (!isFourPage) {
            hasInitializedAnchor = true
        }

        // setupRecycler must come before observeData so the adapter exists for the first LiveData
        // value. attachScrollListener returns early while the list has no adapter, so it must come
        // after both.
        setupRecycler()
        observeData()

        attachScrollListener()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Each branch acts only when anchorViews already holds views. Once onDestroyView has
        // cleared the list, initAnchors and rebuildAnchors apply selectedAnchor themselves when
        // they create the views.
        savedInstanceState?.let {
            selectedAnchor = it.getInt("SELECTED_ANCHOR_POSITION", 0)
            hasInitializedAnchor = it.getBoolean("HAS_INITIALIZED_ANCHOR", false)

            if (hasInitializedAnchor && anchorViews.isNotEmpty() && selectedAnchor < anchorViews.size) {
                refreshAnchorStyles()
                attachScrollListener()
            }
        } ?: run {
            if (pageType.isNotEmpty() && hasInitializedAnchor) {
                val savedType = viewModel.getAnchorPosition(pageType)
                // A stored position outside 0 until the anchor count, or equal to the current one,
                // is ignored.
                if (savedType >= 0 && savedType < anchorViews.size && savedType != selectedAnchor) {
                    selectedAnchor = savedType
                    refreshAnchorStyles()
                    Logger2.debug(
                        "VipChildPageNPadFragment",
                        "从ViewModel恢复类型[$pageType]的锚点位置: $selectedAnchor"
                    )
                    attachScrollListener()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("VipChildPageNPadFragment", "onResume: 页面[$pageType]恢复 rpage $r_page")

        // Reuses a successful cached page, or starts the first request when nothing has been
        // loaded yet.
        loadCachedPage()

        // Builds anchors from the cached page when its data is already loaded but no anchor was
        // built. The childCount check keeps the bar from being built twice.
        if (tabData?.click_event?.has_anchor == 1 &&
            !hasInitializedAnchor && isDataLoaded) {
            Logger2.debug("VipChildPageNPadFragment", "onResume: 检测到锚点未初始化，尝试初始化")

            val pageData = viewModel.getPageLiveData(pageType).value?.data
            if (pageData != null && pageData.cards?.isNotEmpty() == true) {
                if (binding.footerLayout.childCount == 0) {
                    initAnchors(pageData)
                }
            }
        }

        // After the view is recreated, the names survive but the new footerLayout is empty, so the
        // views are made again from the stored names and ids.
        if (hasInitializedAnchor && binding.footerLayout.childCount == 0 && anchorNames.isNotEmpty()) {
            Logger2.debug("VipChildPageNPadFragment", "onResume: 锚点已初始化但视图为空，恢复锚点显示")
            rebuildAnchors()
        }

        // onPause removes the listener, so each resume installs a fresh one.
        attachScrollListener()
        // The scroll listener ignores events until this flag is true.
        isResumed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_DATA_LOADED", isDataLoaded)
        outState.putInt("PAGE_NUM", pageNum)
        outState.putBoolean("HAS_NO_MORE_DATA", !hasNextPage)

        // The anchor position is not written to the bundle; it goes to the ViewModel under
        // pageType instead.
        if (hasInitializedAnchor) {
            saveAnchorPosition()
        }

        Logger2.debug(
            "VipChildPageNPadFragment",
            "保存状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, " +
                    "hasNextPageData=$hasNextPage"
        )
    }

    override fun onPause() {
        super.onPause()
        Logger2.debug("VipChildPageNPadFragment", "onPause: 页面[$pageType]暂停")

        if (hasInitializedAnchor) {
            saveAnchorPosition()
        }

        // Only the anchor-sync listener is removed here; the RecyclerViewScrollListener added in
        // setupRecycler stays on the list.
        if (scrollListener != null) {
            binding.recyclerList.removeOnScrollListener(scrollListener!!)
            Logger2.debug("VipChildPageNPadFragment", "onPause: 移除滚动监听器")
            scrollListener = null
        }

        isResumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger2.debug("VipChildPageNPadFragment", "onDestroyView $pageType ")

        try {
            if (scrollListener != null) {
                binding.recyclerList.removeOnScrollListener(scrollListener!!)
                scrollListener = null
            }
        } catch (e: Exception) {
            Logger2.exception("VipChildPageNPadFragment", "移除滚动监听器异常", e)
        }

        // These views belonged to the destroyed hierarchy. anchorNames and anchorIds are kept so
        // rebuildAnchors can use them.
        anchorViews.clear()
        // The observer checks for this null to skip updates that arrive after the view is gone.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.debug("VipChildPageNPadFragment", "onDestroy")
        // The observer and the scroll listener both check this flag and ignore later callbacks.
        isDestroyed = true

        anchorNames.clear()
        anchorIds.clear()
        anchorViews.clear()

        isUserClicking = false
        pendingClickPosition = -1

        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtils.unregister(this)
        }

        scrollListener = null

        Logger2.info("VipChildPageNPadFragment", "VipChildPageNPadFragment资源已清理")
    }

    override fun onPositionSelected(position: Int) {
    }

    /**
     * Requests the next page when no request is running and more pages exist. For example, pageNum
     * goes from 1 to 2 and loadPage(false) runs, with the loading footer shown first.
     */
    override fun onDismissed() {
        if (!isLoading && hasNextPage) {
            Logger2.debug("VipChildPageNPadFragment", "滚动到底部，加载下一页数据")
            showLoadingMore()
            pageNum++
            loadPage(false)
        } else if (!hasNextPage) {
            Logger2.debug("VipChildPageNPadFragment", "已无更多数据，不再分页")
        }
    }

    private fun readPageType(): String {
        // Falls back to an empty string when any link in the chain is null.
        return tabData?.click_event?.data?.page_t ?: ""
    }

    private fun setupRecycler() {
        // Each new view gets a new adapter. Because of that, the observer reloads from page 1 when
        // a later page arrives while the adapter is empty.
        adapter = BaseNewRecyclerAdapter<Card>(requireContext()).apply {
            setLifecycleOwner(viewLifecycleOwner)
            setBabelStatics(babelStatics2)
        }

        binding.recyclerList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VipChildPageNPadFragment.adapter
            setItemViewCacheSize(10)
            setHasFixedSize(true)
            // The listener receives this fragment, which implements PositionCallback.
            addOnScrollListener(RecyclerViewScrollListener(this@VipChildPageNPadFragment))
        }

        // Pull-to-refresh goes through refreshData, which resets paging to page 1.
        binding.refreshLayout.setOnRefreshListener {
            Logger2.debug("VipChildPageNPadFragment", "触发下拉刷新")
            refreshData()
        }

        binding.refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )
    }

    private fun isWebPage(): Boolean {
        // When true, both loadCachedPage and loadPage return without requesting anything.
        return tabData?.click_event?.type == 100
    }

    private fun loadCachedPage() {
        if (isWebPage()) {
            Logger2.debug(
                "VipChildPageNPadFragment",
                "页面[$pageType]为Web类型，不加载VIP二级页数据"
            )
            return
        }

        val pageData = viewModel.getPageLiveData(pageType).value

        // A successful cached page with data is reused without a request; only the anchor bar may
        // still need building.
        if (pageData?.status == Status.SUCCESS && pageData.data != null) {
            Logger2.debug("VipChildPageNPadFragment", "页面[$pageType]已有数据，直接使用")
            isDataLoaded = true

            if (tabData?.click_event?.has_anchor == 1 && !hasInitializedAnchor) {
                // The adapter is null until setupRecycler has run, and anchors are not built
                // before then.
                if (adapter == null) {
                    return
                }

                val page = pageData.data ?: return
                if (page.cards?.isNotEmpty() == true) {
                    initAnchors(page)
                }
            }
            return
        }

        // Starts a request only when nothing has been loaded. If a request is already in flight,
        // isDataLoaded is true and nothing happens here.
        if (!isDataLoaded) {
            showLoading(true)
            CommonReloadView.removeReloadView(binding.root)
            loadPage(isRefresh = false)
        }
    }

    private fun loadPage(isRefresh: Boolean) {
        // The guards run in a fixed order: empty page type, web tab, a request already running,
        // then the end of paging.
        if (pageType.isEmpty()) {
            Logger2.error("VipChildPageNPadFragment", "无法加载数据，页面类型无效")
            return
        }

        if (isWebPage()) {
            Logger2.debug(
                "VipChildPageNPadFragment",
                "页面[$pageType]为Web类型，不加载VIP二级页数据"
            )
            return
        }

        if (isLoading) {
            Logger2.debug("VipChildPageNPadFragment", "正在加载中，忽略本次请求")
            return
        }

        // For example, when hasNextPage is false, pageNum is 3 and this is not a refresh, it
        // returns. Refreshes pass this check, and refreshData also resets hasNextPage first.
        if (!hasNextPage && !isRefresh && pageNum > 1) {
            Logger2.debug("VipChildPageNPadFragment", "已经没有更多数据了")
            return
        }

        // Set before the request so that re-entrant calls return early. It is cleared by the
        // observer or by the null-tab branch below.
        isLoading = true

        tabData?.let { tab ->
            Logger2.debug(
                "VipChildPageNPadFragment",
                "加载页面[$pageType]数据, isRefresh=$isRefresh, pageNum=$pageNum"
            )
            isDataLoaded = true
            // The ViewModel posts its result to getPageLiveData(pageType), which observeData
            // watches.
            viewModel.loadPage(pageType, tab, isRefresh, pageNum)
        } ?: run {
            Logger2.error("VipChildPageNPadFragment", "无法加载数据，页面数据为空")
            isLoading = false
        }
    }

    private fun observeData() {
        if (pageType.isEmpty()) {
            Logger2.error("VipChildPageNPadFragment", "无效的页面类型: $pageType")
            return
        }

        // Observed with viewLifecycleOwner, so the observer is dropped when the view is destroyed
        // and added again with the next view.
        val liveData = viewModel.getPageLiveData(pageType)

        liveData.observe(viewLifecycleOwner) { resource ->
            binding.refreshLayout.let {
                if (it.isRefreshing) it.isRefreshing = false
            }

            showLoading(false)

            if (isDestroyed || _binding == null) {
                Logger2.debug(
                    "VipChildPageNPadFragment",
                    "页面[$pageType]已销毁或视图已解绑，忽略数据更新"
                )
                return@observe
            }

            when (resource.status) {
                Status.SUCCESS -> {
                    Logger2.info("VipChildPageNPadFragment", "页面[$pageType]数据加载成功")

                    if (binding.refreshLayout.visibility == View.GONE) {
                        binding.refreshLayout.visibility = View.VISIBLE
                    }

                    CommonReloadView.removeReloadView(binding.root)
                    isDataLoaded = true
                    isLoading = false

                    val page = resource.data
                    // Paging continues only when has_next is set and the page has cards. For
                    // example, has_next true with an empty card list still ends paging.
                    hasNextPage =
                        page != null && page.has_next && !page.cards.isNullOrEmpty()

                    if (page != null && !page.cards.isNullOrEmpty()) {
                        // The first page replaces the list, then shows either no footer or the
                        // end-of-list footer.
                        if (pageNum == 1) {
                            adapter?.setData(page.cards)
                            if (hasNextPage) {
                                hideFooter()
                            } else {
                                showNoMoreData()
                            }
                        } else if (adapter?.itemCount == 0) {
                            // A recreated view has a new, empty adapter; reload from page 1 so earlier pages return.
                            refreshData()
                            return@observe
                        } else {
                            // Later pages go through setDataInternal with true, and the footer
                            // keeps a loading row while more pages remain.
                            adapter?.setDataInternal(page.cards, true)
                            if (hasNextPage) {
                                showLoadingMore()
                            } else {
                                hideFooter()
                                showNoMoreData()
                            }
                        }

                        // Anchors come only from the first page, and only once.
                        if (tabData?.click_event?.has_anchor == 1 &&
                            pageNum == 1 && !hasInitializedAnchor
                        ) {
                            initAnchors(page)
                        }
                    } else {
                        Logger2.warn("VipChildPageNPadFragment", "页面[$pageType]数据为空")

                        // An empty first page resets isDataLoaded so the next resume retries, and
                        // shows the reload view with its text. An empty later page just ends the
                        // list.
                        if (pageNum == 1) {
                            isDataLoaded = false
                            CommonReloadView.addReloadViewWithText(
                                binding.root,
                                babelStatics2,
                                "暂无数据",
                                true
                            )
                        } else {
                            hideFooter()
                            showNoMoreData()
                        }
                    }
                }

                Status.ERROR -> {
                    Logger2.error(
                        "VipChildPageNPadFragment",
                        "页面[$pageType]数据加载失败: ${resource.message}"
                    )
                    isLoading = false

                    // A failed first page hides the list and shows a reload view whose callback
                    // calls refreshData.
                    if (pageNum == 1) {
                        isDataLoaded = false
                        binding.refreshLayout.visibility = View.GONE
                        CommonReloadView.addReloadView(
                            binding.root,
                            babelStatics2,
                            ReloadCallback(this),
                            ListStatus.ErrorWithIllustrationState
                        )
                    } else {
                        // Rolls back the increment from onDismissed so the same page is requested
                        // again. For example, a failed page 3 sets pageNum back to 2, and the next
                        // onDismissed requests 3 again.
                        pageNum--
                        hideFooter()
                    }
                }

                else -> {
                    Logger2.warn(
                        "VipChildPageNPadFragment",
                        "页面[$pageType]未处理的状态: ${resource.status}"
                    )
                    // Any other status only releases the loading guard.
                    isLoading = false
                }
            }
        }
    }

    private fun showLoadingMore() {
        showFooter(true, "正在加载更多数据....")
    }

    private fun showNoMoreData() {
        // Also stops paging, so loadPage and onDismissed make no further requests.
        hasNextPage = false
        showFooter(true, "啊哦～到底啦～")
    }

    private fun hideFooter() {
        showFooter(false, "")
    }

    /**
     * The footer is a synthetic Card with subshow_type -9 and the message as its name. The scroll
     * listener recognises the end footer by these two values, so changing the end text changes
     * that check too.
     */
    private fun showFooter(show: Boolean, message: String) {
        val footer = Card().apply {
            subshow_type = -9
            name = message
            val others = mutableMapOf<String, Any>()
            others["no_img"] = 1
            mOthers = others
        }
        // Hiding passes null instead of the card.
        adapter?.setFooterItem(show, if (show) footer else null)
    }

    private class ReloadCallback(
        private val fragment: VipChildPageNPadFragment,
    ) : Reloadable {
        /**
         * The refresh starts first, then the overlay is removed from the root.
         */
        override fun reload() {
            fragment.refreshData()
            CommonReloadView.removeReloadView(fragment.binding.root)
        }
    }

    // Suppresses scroll-driven anchor syncing for a short while after an anchor tap.
    private fun markUserClick(position: Int) {
        isUserClicking = true
        pendingClickPosition = position
        clickTimeMillis = System.currentTimeMillis()
        Logger2.debug("VipChildPageNPadFragment", "设置用户点击状态: 位置=$position, 时间=$clickTimeMillis")

        // Each tap posts its own clearing runnable on the list, so the flag clears 300 ms after
        // the earliest tap that is still pending.
        binding.recyclerList.postDelayed({
            isUserClicking = false
            pendingClickPosition = -1
            Logger2.debug("VipChildPageNPadFragment", "清除用户点击状态")
        }, delayMillis)
    }

    private var pendingClickPosition = -1
    private var clickTimeMillis = 0L
    /**
     * Length of the window after an anchor tap during which scroll syncing is skipped.
     */
    private val delayMillis = 300L

    private fun attachScrollListener() {
        // With no adapter yet, no listener is installed. onResume, initAnchors and rebuildAnchors
        // call this again later.
        if (binding.recyclerList.adapter == null) {
            return
        }

        // Removes any existing listener first, so at most one anchor-sync listener is attached.
        if (scrollListener != null) {
            try {
                binding.recyclerList.removeOnScrollListener(scrollListener!!)
            } catch (e: Exception) {
            }
            scrollListener = null
        }

        try {
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Syncing is skipped while paused or destroyed, during the tap window, and
                    // while a page is loading.
                    if (!isResumed || isDestroyed) return
                    if (isUserClicking) {
                        Logger2.debug("VipChildPageNPadFragment", "用户正在点击锚点，跳过滚动联动")
                        return
                    }
                    if (isLoading) {
                        Logger2.debug("VipChildPageNPadFragment", "正在加载数据，跳过滚动联动")
                        return
                    }

                    val layoutManager =
                        recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition =
                        layoutManager.findLastVisibleItemPosition()
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return

                    // The "no more data" footer being the last visible row selects the last anchor.
                    var isFooterVisible = false
                    val footer = adapter?.getFooterItem() as Card?
                    if (footer?.subshow_type == -9 && footer.name == "啊哦～到底啦～") {
                        if (adapter?.hasFooter() == true) {
                            // The last adapter position is itemCount minus 1. For example, with
                            // itemCount 13 the footer is visible when the last visible position is
                            // 12.
                            val footerPosition = adapter?.itemCount ?: 0
                            val totalItemCount = footerPosition - 1
                            isFooterVisible = lastVisibleItemPosition == totalItemCount
                        }
                    }

                    if (anchorViews.isNotEmpty()) {
                        // Anchor i maps to list position i. For example, with 5 anchors, a first
                        // visible position of 2 selects anchor 2, while position 7 keeps the
                        // current anchor. A visible end footer selects the last anchor.
                        val anchorIndex = when {
                            isFooterVisible && anchorNames.isNotEmpty() -> anchorNames.size - 1
                            firstVisibleItemPosition < 0 -> selectedAnchor
                            firstVisibleItemPosition >= anchorNames.size -> selectedAnchor
                            else -> firstVisibleItemPosition
                        }

                        if (anchorIndex != selectedAnchor) {
                            // selectAnchor also saves the new index to the ViewModel.
                            selectAnchor(anchorIndex)
                            scrollAnchorIntoView(anchorIndex)
                            Logger2.debug(
                                "VipChildPageNPadFragment",
                                "锚点联动更新: 第一可见项=$firstVisibleItemPosition, Footer可见=$isFooterVisible, 选中锚点=$anchorIndex"
                            )
                        }
                    }
                }
            }

            binding.recyclerList.addOnScrollListener(scrollListener!!)
            Logger2.debug(
                "VipChildPageNPadFragment",
                "设置滚动监听器(支持Footer锚点联动), 页面类型=$pageType"
            )
        } catch (e: Exception) {
            Logger2.exception("VipChildPageNPadFragment", "设置滚动监听器异常", e)
        }
    }

    private fun scrollAnchorIntoView(anchorIndex: Int) {
        if (anchorIndex >= 0 && anchorIndex < anchorViews.size) {
            // Does nothing unless footerLayout sits directly inside a HorizontalScrollView.
            val container = binding.footerLayout.parent as? HorizontalScrollView ?: return

            val anchorView = anchorViews[anchorIndex]
            // Centres the anchor in the container. For example, left 400, container width 600 and
            // anchor width 120 give 400 − 300 + 60 = 160. A result below 0, such as −190, is
            // clamped to 0.
            val scrollTo = anchorView.left - container.width / 2 + anchorView.width / 2

            container.smoothScrollTo(
                scrollTo.coerceAtLeast(0),
                0
            )

            Logger2.debug(
                "VipChildPageNPadFragment",
                "滚动锚点区域，确保锚点[$anchorIndex]可见"
            )
        }
    }

    private fun saveAnchorPosition() {
        if (pageType.isNotEmpty()) {
            // initAnchors and onViewStateRestored read this value back for the same pageType.
            viewModel.saveAnchorPosition(pageType, selectedAnchor)
            Logger2.debug(
                "VipChildPageNPadFragment",
                "保存类型[$pageType]的锚点位置: $selectedAnchor 到ViewModel"
            )
        }
    }

    private fun selectAnchor(position: Int) {
        // Ignores the current index, indexes past either list, and calls made without a context.
        if (position == selectedAnchor) return
        if (position >= anchorViews.size || position >= anchorNames.size) return
        if (context == null) return

        Logger2.debug(
            "VipChildPageNPadFragment",
            "更新锚点：$position - ${anchorNames[position]}"
        )

        try {
            // The old index is checked separately because it may be stale after the lists were
            // rebuilt.
            if (selectedAnchor < anchorViews.size) {
                anchorViews[selectedAnchor].apply {
                    background = null
                    findViewById<TextView>(R.id.anchor_tv).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.color_88FFFFFF)
                    )
                }
            }

            selectedAnchor = position

            anchorViews[position].apply {
                background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.corner_bg)
                findViewById<TextView>(R.id.anchor_tv).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
            }

            saveAnchorPosition()
        } catch (e: Exception) {
            Logger2.exception("VipChildPageNPadFragment", "更新锚点状态异常", e)
        }
    }

    fun onVipTabClicked() {
        Logger2.debug("VipChildPageNPadFragment", "onVipTabClicked called")

        // Scrolls to the top when the list is scrolled; if it is already at the top, or has no
        // LinearLayoutManager, it refreshes. For example, position 0 with top −20 scrolls, while
        // position 0 with top 0 refreshes.
        val layoutManager = binding.recyclerList.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val firstView = layoutManager.findViewByPosition(firstVisiblePosition)

            if (firstVisiblePosition > 0 || (firstVisiblePosition == 0 && firstView != null && firstView.top < 0)) {
                binding.recyclerList.smoothScrollToPosition(0)
                return
            }
        }

        refreshData()
    }

    /**
     * Needs a page with cards and an attached context; otherwise it only logs.
     */
    private fun initAnchors(page: Page?) {
        if (page?.cards?.isNotEmpty() == true && context != null) {

            // Skips the work when the bar is already built and its views are present.
            if (hasInitializedAnchor && binding.footerLayout.childCount > 0) {
                Logger2.debug("VipChildPageNPadFragment", "initAnchorView: 锚点已初始化，不重复初始化")
                return
            }

            Logger2.debug(
                "VipChildPageNPadFragment",
                "初始化锚点区域，卡片数量: ${page?.cards?.size}"
            )
            binding.footerLayout.removeAllViews()

            anchorNames.clear()
            anchorIds.clear()
            anchorViews.clear()

            // Only cards whose top banner has a non-empty card_name become anchors. A missing id
            // falls back to the anchor's 1-based count, so a third anchor with no id gets "3".
            page?.cards?.forEach { card ->
                val topBanner = card.top_banner
                if (topBanner != null && !topBanner.card_name.isNullOrEmpty()) {
                    val cardName = topBanner.card_name
                    anchorNames.add(cardName)
                    val cardId = card.id ?: anchorNames.size.toString()
                    anchorIds.add(cardId)
                    Logger2.debug(
                        "VipChildPageNPadFragment",
                        "添加锚点: ${cardName}, ID: $cardId (来自top_banner.card_name)"
                    )
                }
            }

            // With no named banners the bar is hidden, and hasInitializedAnchor stays false.
            if (anchorNames.isEmpty()) {
                Logger2.warn(
                    "VipChildPageNPadFragment",
                    "锚点数据为空，隐藏锚点区域"
                )
                binding.footerLayout.visibility = View.GONE
                return
            }

            Logger2.info(
                "VipChildPageNPadFragment",
                "成功提取锚点数据，共${anchorNames.size}个锚点"
            )

            binding.footerLayout.visibility = View.VISIBLE

            for (i in anchorNames.indices) {
                // The item is inflated with no parent, so it has no layout params until
                // footerLayout gives it some in addView. The margin cast below depends on that
                // ordering.
                val anchorItem =
                    LayoutInflater.from(context).inflate(R.layout.anchor_item, null)
                val tvAnchor =
                    anchorItem.findViewById<TextView>(R.id.anchor_tv)
                tvAnchor.text = anchorNames[i]
                anchorItem.tag = anchorIds[i]

                // Initial styling follows selectedAnchor, which may have been restored in
                // onCreate.
                if (i == selectedAnchor) {
                    anchorItem.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.corner_bg)
                    tvAnchor.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.white)
                    )
                } else {
                    anchorItem.background = null
                    tvAnchor.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.color_88FFFFFF)
                    )
                }

                anchorItem.setOnClickListener {
                    if (i >= anchorNames.size) return@setOnClickListener

                    // Marking the tap first stops the scroll caused by scrollToAnchor from moving
                    // the selection back.
                    markUserClick(i)

                    selectAnchor(i)

                    val value = anchorIds[i]
                    val name = anchorNames[i]

                    // The pingback event carries r_page, anchor_block and the tapped card's id.
                    PingbackHelper.sendEventWithRandom(
                        babelStatics2.setRseat(r_page).setPageId(anchor_block).setBlockId(value)
                    )

                    scrollToAnchor(i)

                    Logger2.debug(
                        "VipChildPageNPadFragment",
                        "点击锚点: $name (ID: $value)，滚动到位置: $i"
                    )
                }

                binding.footerLayout.addView(anchorItem)
                anchorViews.add(anchorItem)

                // Every anchor except the last gets the end margin.
                if (i < anchorNames.size - 1) {
                    val params =
                        anchorItem.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginEnd =
                        resources.getDimensionPixelSize(R.dimen.anchor_margin)
                    anchorItem.layoutParams = params
                }
            }

            // Set only after all views are added; the early returns above leave it false.
            hasInitializedAnchor = true
            Logger2.debug(
                "VipChildPageNPadFragment",
                "锚点区域初始化完成，共${anchorNames.size}个锚点"
            )

            if (pageType.isNotEmpty()) {
                val savedType = viewModel.getAnchorPosition(pageType)
                // Only positions from 1 up to the anchor count are applied. Otherwise
                // selectedAnchor keeps its current value.
                if (savedType > 0 && savedType < anchorNames.size) {
                    selectedAnchor = savedType
                    refreshAnchorStyles()
                    Logger2.debug(
                        "VipChildPageNPadFragment",
                        "从ViewModel恢复锚点位置: $savedType"
                    )
                }
            }

            // Re-attached because the anchor list has changed.
            attachScrollListener()
        } else {
            Logger2.warn(
                "VipChildPageNPadFragment",
                "initAnchorView: 页面数据为空或上下文为空，无法初始化锚点"
            )
        }
    }

    /**
     * Restyles every anchor view from selectedAnchor; used after selectedAnchor changes without
     * going through selectAnchor.
     */
    private fun refreshAnchorStyles() {
        if (context == null || anchorViews.isEmpty()) return

        for (i in anchorViews.indices) {
            val view = anchorViews[i]
            val tvAnchor = view.findViewById<TextView>(R.id.anchor_tv)

            if (i == selectedAnchor) {
                view.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.corner_bg)
                tvAnchor.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
            } else {
                view.background = null
                tvAnchor.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_88FFFFFF)
                )
            }
        }
    }

    private fun scrollToAnchor(position: Int) {
        // Posted so the jump runs after pending layout. scrollToPositionWithOffset puts the item's
        // top at the list's top without animation, and the anchor index is used directly as the
        // list position.
        binding.recyclerList.post {
            val targetLayoutManager =
                binding.recyclerList.layoutManager as? LinearLayoutManager
            if (targetLayoutManager != null) {
                targetLayoutManager.scrollToPositionWithOffset(position, 0)
                Logger2.debug("VipChildPageNPadFragment", "滚动到锚点位置: $position")
            } else {
                binding.recyclerList.smoothScrollToPosition(position)
                Logger2.debug(
                    "VipChildPageNPadFragment",
                    "滚动到锚点位置: $position（默认方式）"
                )
            }
        }
    }

    /**
     * Recreates only the views, from the stored names and ids. It does not re-read page data or
     * change hasInitializedAnchor.
     */
    private fun rebuildAnchors() {
        if (anchorNames.isEmpty() || context == null) return

        Logger2.debug("VipChildPageNPadFragment", "重新创建锚点视图，共${anchorNames.size}个锚点")

        binding.footerLayout.visibility = View.VISIBLE

        binding.footerLayout.removeAllViews()
        anchorViews.clear()

        for (i in anchorNames.indices) {
            val anchorItem = LayoutInflater.from(requireContext())
                .inflate(R.layout.anchor_item, null)
            val tvAnchor =
                anchorItem.findViewById<TextView>(R.id.anchor_tv)

            tvAnchor.text = anchorNames[i]

            // Ids are guarded by size here; a missing id leaves the tag unset and sends an empty
            // block id on tap.
            if (i < anchorIds.size) {
                anchorItem.tag = anchorIds[i]
            }

            if (i == selectedAnchor) {
                anchorItem.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.corner_bg)
                tvAnchor.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
            } else {
                anchorItem.background = null
                tvAnchor.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.color_88FFFFFF)
                )
            }

            anchorItem.setOnClickListener {
                if (i >= anchorNames.size) return@setOnClickListener

                markUserClick(i)

                selectAnchor(i)

                val value = if (i < anchorIds.size) anchorIds[i] else ""
                val name = anchorNames[i]

                PingbackHelper.sendEventWithRandom(
                    babelStatics2.setRseat(r_page).setPageId(anchor_block).setBlockId(value)
                )

                scrollToAnchor(i)

                Logger2.debug(
                    "VipChildPageNPadFragment",
                    "点击锚点: $name (ID: $value)，滚动到位置: $i"
                )
            }

            binding.footerLayout.addView(anchorItem)
            anchorViews.add(anchorItem)

            if (i < anchorNames.size - 1) {
                val params = anchorItem.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = resources.getDimensionPixelSize(R.dimen.anchor_margin)
                anchorItem.layoutParams = params
            }
        }

        attachScrollListener()
    }

    /**
     * Resets paging to page 1 and clears isLoading so the request below is not blocked by an
     * earlier in-flight one. It is called by pull-to-refresh, ReloadCallback, onVipTabClicked and
     * the observer's empty-adapter case.
     */
    fun refreshData() {
        Logger2.error("VipChildPageNPadFragment", "触发 数据刷新 refresh")
        pageNum = 1
        hasNextPage = true
        isDataLoaded = false
        isLoading = false

        showLoading(true)

        loadPage(isRefresh = true)
    }
}
