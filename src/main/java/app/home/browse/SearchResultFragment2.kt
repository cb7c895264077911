/*
 * Shows paged search results for a keyword, with up to three filter tabs that each open a popup of
 * options, backed by an activity-scoped SearchNPhoneViewModel. Requests go out through the view
 * model, and results come back through four observed streams whose handlers replace or add cards
 * in one adapter and swap a synthetic footer card. Paging state (pageNumber, nextUrl, hasMoreData,
 * isLoading) is reset by each new keyword or filter choice and advanced by loadMore, and
 * handleSearchResult treats any pageNumber above PAGE_START as an added page. Filter choices are
 * kept as JSON in defaultFilterJson, which later pages reuse, and three flags record whether each
 * known filter is on its "all" option. Scrolling reports the vertical offset to the host and fades
 * the background of llFirst.
 */
package app.home.browse

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.callback.IntCallback
import app.dialog4.PositionCallback
import app.home.SearchNPhoneViewModel
import app.home.viewmodel.SearchViewModel
import app.log5.ListUtils
import app.pingback3.PingbackHelper
import app.ui.binding.AppBarBinding
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.baseview.ViewHolderUtils
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.nphone.search.SearchNPhoneActivity
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.RecyclerViewScrollListener

import logging.LogHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class SearchResultFragment2 : BaseFragmentWithoutBinding(), PositionCallback {
    private lateinit var binding: AppBarBinding
    private lateinit var viewModel: SearchNPhoneViewModel
    private var filterGroups: Map<String, List<SearchViewModel.TypeItem>>? = null
    /**
     * The open filter popup and the key of the group it belongs to; the popup's own dismiss
     * listener clears both, so a non-null popupKey means that group's popup is showing.
     */
    private var popupWindow: android.widget.PopupWindow? = null
    private var popupKey: String? = null
    private var recyclerView: BaseRecyclerView? = null
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    /**
     * Host activity when it implements IntCallback; it receives every change of the list's
     * vertical scroll offset, from onAttach until onDetach.
     */
    private var host: IntCallback? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Set while a load-more request is outstanding so that further loadMore calls are ignored;
     * SUCCESS, ERROR, EMPTY and other non-LOADING search statuses clear it.
     */
    private var isLoading = false
    private var keyword = ""
    private val pageId = "dhw_fig_result"
    /**
     * One entry per shown filter tab, rebuilt by bindFilterTags in tab order.
     */
    private val filterItems = ArrayList<FilterGroupState>()
    /**
     * Selected option index per group key; unlike filterItems it survives a rebuild of the tabs,
     * so bindFilterTags can restore each group's choice.
     */
    private val selectedIndexes = LinkedHashMap<String, Int>()
    /**
     * -1 makes the first call after view creation report even an offset of 0.
     */
    private var lastScrollOffset = -1
    /**
     * Lazy, so resources are first read by updateHeaderAlpha, after the fragment is attached.
     */
    private val headerHeight by lazy { measureHeaderHeight() }
    /**
     * -1 lies outside 0..255, so the first computed alpha is always applied.
     */
    private var headerAlpha = -1
    private var hasMoreData = true
    /**
     * Page of the last request; PAGE_START means the first page, and any greater value makes
     * search results go to the end of the list.
     */
    private var pageNumber = PAGE_START
    /**
     * Continuation link from the last page; empty means the last page had none, which ends paging.
     */
    private var nextUrl = ""
    /**
     * Each flag is true while its filter group is on its "all" option (any value other than
     * FILTER_VALUE_FIRST or FILTER_VALUE_SECOND); false marks that filter as narrowing the
     * results.
     */
    private var payFilterActive = true
    private var langFilterActive = true
    private var typeFilterActive = true
    /**
     * Combined filter JSON sent with the first search and with every loadMore request; "{}" while
     * no groups are known.
     */
    private var defaultFilterJson = "{}"
    /**
     * Adapter position that gets extra bottom spacing from itemDecoration; -1 when none.
     */
    private var bottomCardPosition = -1
    /**
     * Reports each scroll to updateScrollOffset; removed in onDestroyView so a destroyed view
     * stops reaching the host.
     */
    private val scrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateScrollOffset(recyclerView)
            }
        }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_search_nphone_list
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? yields null when the context does not implement IntCallback, and scroll offsets then
        // go unreported.
        host = context as? IntCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keyword comes from the bundle built by newInstance; without arguments it stays
        // empty, and updateKeyword ignores an empty keyword.
        arguments?.let { args ->
            keyword = args.getString(KEY_KEYWORD, "")
            LogHolder.i("SearchResultNPhoneF", "接收到搜索关键词: $keyword")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AppBarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        recyclerView?.removeOnScrollListener(scrollListener)
        // Reset so the first offset of a recreated view is reported again.
        lastScrollOffset = -1
        // Pairs with the register call in onViewCreated, so events only arrive while a view
        // exists.
        EventBusUtils.unregister(this)
        // A popup anchored to a tab of this view is closed together with it.
        dismissFilterPopup()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onPositionSelected(position: Int) {
        // No-op
    }

    /**
     * Asks for the next page; loadMore itself ignores the call while a request is running or once
     * no more pages exist.
     */
    override fun onDismissed() {
        LogHolder.i("SearchResultNPhoneF", "滚动到底部，触发加载更多")
        loadMore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        // Scoped to the activity, so the fragment shares this view model and its state with the
        // activity.
        viewModel = ViewModelProvider(requireActivity()).get(SearchNPhoneViewModel::class.java)
        setPingbackPage(pageId)
        // The list and adapter are built before observing, because every result handler writes
        // into the adapter.
        initRecyclerView()
        observeFilterTags()
        observeSearchResult()
        observeLoadMore()
        observeGuessLike()
        // On the first view filterItems is still empty, so the search started by updateKeyword
        // below carries "{}" as its tags.
        requestFilterTags()
        // Also covers a keyword set through updateKeyword before the view existed: that call
        // stored it, but its search was dropped because getViewModel returned null.
        updateKeyword(keyword)
    }

    /**
     * Starts a fresh search: paging is reset, every filter goes back to its first option, the
     * three flags return to "all", the list and bottom spacing are cleared, and the first page is
     * requested with the rebuilt filter JSON. An empty keyword leaves everything unchanged.
     */
    fun updateKeyword(newKeyword: String) {
        if (newKeyword.isEmpty()) return
        LogHolder.i("SearchResultNPhoneF", "更新搜索关键词: $newKeyword")
        keyword = newKeyword
        resetPagingState()
        resetFilters()
        // Must follow resetFilters, since it reads each group's selected option, which is now
        // index 0.
        setDefaultFilterParams()
        payFilterActive = true
        langFilterActive = true
        typeFilterActive = true
        adapter?.setData(ArrayList())
        clearBottomDecoration()
        showLoading(true)
        getViewModel()?.search(
            keyword,
            tags = defaultFilterJson
        )
    }

    /**
     * Clears the list and requests a page with the given tag JSON; paging is not touched here, and
     * submitCombinedFilters resets it before calling.
     */
    fun searchWithTags(tags: String) {
        LogHolder.i("SearchResultNPhoneF", "应用筛选标签执行搜索: tags=$tags, keyword=$keyword")
        adapter?.setData(ArrayList())
        clearBottomDecoration()
        showLoading(true)
        getViewModel()?.search(
            keyword,
            tags = tags
        )
    }

    /**
     * Runs on the main thread for events posted while registered; only type 4301 with non-null
     * data is acted on, and that data goes unchanged to the view model's loadMore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(event: EventMessage<String>) {
        val msg = event.data
        if (event.type == 4301 && msg != null) {
            showLoading(true)
            getViewModel()?.loadMore(msg)
        }
    }

    /**
     * Returns null until onViewCreated has set viewModel, and whenever the fragment is not added,
     * is detached or is below CREATED, so callers using ?. skip their request without notice.
     */
    private fun getViewModel(): SearchNPhoneViewModel? {
        if (!::viewModel.isInitialized) {
            return null
        }
        if (!isAdded || isDetached) {
            return null
        }
        if (lifecycle.currentState < Lifecycle.State.CREATED) {
            return null
        }
        return viewModel
    }

    private fun hideFooter() {
        updateFooter(false, "")
    }

    /**
     * Also clears isLoading, so a request still in flight no longer blocks loadMore.
     */
    private fun resetPagingState() {
        pageNumber = PAGE_START
        nextUrl = ""
        hasMoreData = true
        isLoading = false
        hideFooter()
    }

    private fun initRecyclerView() {
        recyclerView = binding.recycler
        recyclerView?.apply {
            isNestedScrollingEnabled = true
            setHasFixedSize(true)
        }
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.layoutManager = layoutManager
        adapter = BaseNewRecyclerAdapter<Card>(context, 1).also {
            it.setBabelStatics(babelStatics2)
        }
        recyclerView?.adapter = adapter

        val loadMoreListener = RecyclerViewScrollListener(this)
        recyclerView?.addOnScrollListener(loadMoreListener)
        recyclerView?.addOnScrollListener(scrollListener)
        // Reports the starting offset once so the host and the header background match the list
        // before any scroll.
        recyclerView?.let { updateScrollOffset(it) }
    }

    /**
     * Requests the next page with the same keyword and filters; pageNumber is raised first so the
     * result is added after the current cards. Example: after the first page (pageNumber 1) with a
     * non-empty nextUrl, this sends page 2 and handleSearchResult then sees 2 > PAGE_START.
     */
    private fun loadMore() {
        if (isLoading || !hasMoreData) {
            LogHolder.i("SearchResultNPhoneF", "不满足加载更多条件: isLoading=$isLoading, hasMoreData=$hasMoreData")
            return
        }
        isLoading = true
        pageNumber++
        LogHolder.i("SearchResultNPhoneF", "加载更多数据: page=$pageNumber, nextUrl=$nextUrl")
        showLoadingFooter()
        showLoading(true)
        // Without a continuation link no request is made; the raised pageNumber stays, and
        // showEndFooter marks paging as finished.
        if (nextUrl.isNotEmpty()) {
            getViewModel()?.search(
                keyword,
                tags = defaultFilterJson,
                pageNum = pageNumber,
                nextUrl = nextUrl
            )
        } else {
            LogHolder.w("SearchResultNPhoneF", "尝试加载更多，但nextUrl为空, page=$pageNumber")
            isLoading = false
            showLoading(false)
            hideFooter()
            showEndFooter()
        }
    }

    private fun observeFilterTags() {
        getViewModel()?.filterTagsLiveData?.observe(viewLifecycleOwner) { resource ->
            handleFilterTags(resource)
        }
    }

    private fun observeSearchResult() {
        getViewModel()?.searchResultsLiveData?.observe(viewLifecycleOwner) { resource ->
            handleSearchResult(resource)
        }
    }

    private fun observeLoadMore() {
        getViewModel()?.moreResultsLiveData?.observe(viewLifecycleOwner) { resource ->
            handleLoadMore(resource)
        }
    }

    private fun observeGuessLike() {
        getViewModel()?.guessLikeLiveData?.observe(viewLifecycleOwner) { resource ->
            handleGuessLike(resource)
        }
    }

    /**
     * Only SUCCESS with data acts, storing the groups and rebuilding the tabs; every other status
     * is only logged.
     */
    private fun handleFilterTags(resource: Resource<Map<String, List<SearchViewModel.TypeItem>>>) {
        when (resource.status) {
            Status.SUCCESS -> {
                val tags = resource.data
                if (tags != null) {
                    LogHolder.i("SearchResultNPhoneF", "筛选标签数据加载成功: ${tags.size} 组")
                    filterGroups = tags
                    bindFilterTags(tags)
                }
            }
            else -> {
                LogHolder.i("SearchResultNPhoneF", "筛选标签数据加载中: ${resource.status}")
            }
        }
    }

    /**
     * Sorts responses by pageNumber: values above PAGE_START mean the response belongs to loadMore
     * and is added, PAGE_START means it replaces the list.
     */
    private fun handleSearchResult(resource: Resource<Page>) {
        when (resource.status) {
            Status.SUCCESS -> {
                LogHolder.i("SearchResultNPhoneF", "搜索结果数据加载成功")
                isLoading = false
                resource.data?.let { page ->
                    val isLoadMore = pageNumber > PAGE_START
                    showSearchResults(page, isLoadMore)
                }
            }

            Status.ERROR -> {
                showLoading(false)
                LogHolder.e("SearchResultNPhoneF", "搜索结果数据加载失败: ${resource.message}")
                isLoading = false
                if (pageNumber > PAGE_START) {
                    showLoadFailedFooter()
                } else {
                    hideFooter()
                    binding.llSecond.visibility = View.GONE
                    // On a failed first page the list area gets a reload view; its reload starts
                    // over through updateKeyword, which resets paging and filters, then removes
                    // the view.
                    CommonReloadView.addReloadView(
                        binding.coordinator,
                        babelStatics2,
                        object : Reloadable {
                            override fun reload() {
                                showLoading(true)
                                updateKeyword(keyword)
                                CommonReloadView.removeReloadView(binding.coordinator)
                            }
                        },
                        ListStatus.ErrorState
                    )
                }
            }

            Status.LOADING -> {
                LogHolder.i("SearchResultNPhoneF", "搜索结果数据加载中")
                // A first-page load empties the list at once; a later page only shows the loading
                // footer below the existing cards.
                if (pageNumber == PAGE_START) {
                    adapter?.setData(ArrayList())
                    clearBottomDecoration()
                    showLoading(true)
                } else {
                    showLoadingFooter()
                }
            }

            Status.EMPTY -> {
                showLoading(false)
                LogHolder.i("SearchResultNPhoneF", "搜索结果数据为空")
                isLoading = false
                if (pageNumber == PAGE_START) {
                    adapter?.setData(ArrayList())
                    clearBottomDecoration()
                    hideFooter()
                } else {
                    showEndFooter()
                }
            }

            else -> {
                showLoading(false)
                LogHolder.i("SearchResultNPhoneF", "搜索结果数据状态: ${resource.status}")
                isLoading = false
                hideFooter()
            }
        }
    }

    /**
     * On SUCCESS with cards, the cards go into the list returned by dataList at the position of
     * the first card whose view type is 948, and the adapter is fully refreshed. With no such card
     * or no data list, the loaded cards are not shown. LOADING shows the spinner and other
     * statuses hide it.
     */
    private fun handleLoadMore(resource: Resource<Page>) {
        when (resource.status) {
            Status.SUCCESS -> {
                LogHolder.i("SearchResultNPhoneF", "长视频加载更多数据加载成功")
                showLoading(false)
                resource.data?.let { page ->
                    if (!ListUtils.isEmpty(page.cards)) {
                        adapter?.let { adapter ->
                            val cards = adapter.dataList
                            if (cards != null) {
                                // The placeholder card (type 948) is replaced by the loaded cards
                                val liveEntranceIndex =
                                    cards.indices.firstOrNull { index ->
                                        val card = cards[index]
                                        ViewHolderUtils.toViewType900(card) == 948
                                    }
                                        ?: -1
                                if (liveEntranceIndex != -1) {
                                    cards.removeAt(liveEntranceIndex)
                                    cards.addAll(liveEntranceIndex, page.cards)
                                    adapter.notifyDataSetChanged()
                                    updateBottomDecoration()
                                }
                            }
                        }
                        // The end footer is shown here only when paging had already finished;
                        // while pages remain, the footer is left as it is.
                        if (!hasMoreData) {
                            showEndFooter()
                        }
                    }
                }
            }

            Status.LOADING -> {
                LogHolder.i("SearchResultNPhoneF", "长视频加载更多数据加载中")
                showLoading(true)
            }

            else -> {
                LogHolder.i("SearchResultNPhoneF", "长视频加载更多数据加载失败")
                showLoading(false)
            }
        }
    }

    /**
     * On SUCCESS with cards, the cards go to the adapter through setDataInternal and the end
     * footer is shown. Empty data, ERROR and EMPTY clear the list only while llSecond, which
     * showSearchResults shows for an empty first page, is visible. Other statuses are ignored.
     */
    private fun handleGuessLike(resource: Resource<Page>) {
        when (resource.status) {
            Status.SUCCESS -> {
                showLoading(false)
                val page = resource.data
                val cards = page?.cards
                if (page != null && cards != null && cards.isNotEmpty()) {
                    LogHolder.i("SearchResultNPhoneF", "猜你喜欢数据加载成功: cardCount=${cards.size}")
                    showGuessLikeCards(page)
                } else {
                    LogHolder.i("SearchResultNPhoneF", "猜你喜欢数据为空")
                    if (binding.llSecond.visibility == View.VISIBLE) {
                        adapter?.setData(ArrayList())
                        clearBottomDecoration()
                    }
                }
            }

            Status.ERROR -> {
                LogHolder.e("SearchResultNPhoneF", "猜你喜欢数据加载失败: ${resource.message}")
                showLoading(false)
                if (binding.llSecond.visibility == View.VISIBLE) {
                    adapter?.setData(ArrayList())
                    clearBottomDecoration()
                }
            }

            Status.EMPTY -> {
                LogHolder.d("SearchResultNPhoneF", "猜你喜欢数据为空: ${resource.message}")
                showLoading(false)
                if (binding.llSecond.visibility == View.VISIBLE) {
                    adapter?.setData(ArrayList())
                    clearBottomDecoration()
                }
            }

            else -> Unit
        }
    }

    /**
     * Rebuilds up to three tabs from the map's first keys in its iteration order; tab i always
     * belongs to key i, so a group with no items leaves its tab hidden and the next group keeps
     * its own slot. An empty map leaves the existing tabs untouched.
     */
    private fun bindFilterTags(groups: Map<String, List<SearchViewModel.TypeItem>>) {
        if (groups.isEmpty()) {
            LogHolder.i("SearchResultNPhoneF", "筛选组为空，不更新UI")
            return
        }
        LogHolder.i("SearchResultNPhoneF", "更新筛选标签UI，共 ${groups.size} 组")
        filterItems.clear()
        val orderedKeys = groups.keys.toList()
        val tabViews = listOf(binding.tabFirst, binding.tabSecond, binding.tabThird)
        tabViews.forEach { tab ->
            tab.visibility = View.GONE
            tab.setOnClickListener(null)
        }
        val visibleCount = minOf(orderedKeys.size, tabViews.size)
        for (index in 0 until visibleCount) {
            val key = orderedKeys[index]
            val items = groups[key].orEmpty()
            if (items.isEmpty()) {
                LogHolder.i("SearchResultNPhoneF", "筛选项为空，不显示 $key")
                continue
            }
            val anchorView = tabViews[index]
            anchorView.visibility = View.VISIBLE
            // items is non-empty here, so lastIndex is at least 0 and coerceIn has a valid range;
            // a stored index from an earlier, longer list is cut to the last option. Example:
            // stored 4 with 3 items gives 2.
            val initialIndex =
                (selectedIndexes[key] ?: 0).coerceIn(0, items.lastIndex)
            val state = FilterGroupState(key, items, anchorView, initialIndex)
            filterItems.add(state)
            refreshFilterLabel(state)
            anchorView.setOnClickListener { onFilterTagClick(state, index) }
            // With dispatchSearch false this only records the choice and label; building the tabs
            // sends no search.
            applyFilterSelection(state, index, initialIndex, dispatchSearch = false)
        }
    }

    /**
     * Applies one search page. nextUrl and hasMoreData are taken from the page first, so an empty
     * or missing next_url ends paging even when cards arrived.
     */
    private fun showSearchResults(page: Page, isLoadMore: Boolean) {
        CommonReloadView.removeReloadView(binding.coordinator)
        showLoading(false)
        nextUrl = page.next_url ?: ""
        hasMoreData = nextUrl.isNotEmpty()
        val cards = page.cards ?: ArrayList<Card>()
        if (cards.isEmpty()) {
            LogHolder.i("SearchResultNPhoneF", "搜索结果卡片为空")
            if (!isLoadMore) {
                adapter?.setData(ArrayList())
                hideFooter()
                if (pageNumber == PAGE_START) {
                    LogHolder.i("SearchResultNPhoneF", "第一页搜索结果为空，显示空状态UI，请求猜你喜欢数据")
                    binding.llSecond.visibility = View.VISIBLE
                    // llFirst is shown only when at least one of the three filters is off its
                    // "all" option; with all three on "all" it stays hidden.
                    binding.llFirst.visibility = if (langFilterActive && payFilterActive && typeFilterActive) View.GONE else View.VISIBLE
                    requestGuessLike()
                }
            } else {
                showEndFooter()
            }
            return
        }
        if (!isLoadMore && pageNumber == PAGE_START) {
            binding.llSecond.visibility = View.GONE
            binding.llFirst.visibility = View.VISIBLE
            // A first card with show_type 900 and subshow_type 8 hides llFirst and also requests
            // the guess-like cards, which handleGuessLike passes to setDataInternal.
            if (cards[0].show_type == 900 &&
                cards[0].subshow_type == 8
            ) {
                binding.llFirst.visibility = View.GONE
                requestGuessLike()
            }
            if (activity is SearchNPhoneActivity) {
                (activity as SearchNPhoneActivity).setSuggestPanelVisible(false)
            }
        }
        LogHolder.i("SearchResultNPhoneF", "搜索结果卡片数量: ${cards.size}, 是否有更多: $hasMoreData")
        if (isLoadMore) {
            adapter?.setDataInternal(cards, true)
        } else {
            adapter?.setData(cards)
        }
        updateBottomDecoration()
        // When a filter is narrowed and this page's first card has show_type 900 and subshow_type
        // 11, the list scrolls to position 1, the item after it. This check also runs on added
        // pages, where cards[0] is the first card of the new page.
        if (!langFilterActive || !payFilterActive || !typeFilterActive) {
            val firstCard = cards[0]
            if (firstCard.show_type == 900 &&
                firstCard.subshow_type == 11
            ) {
                recyclerView?.scrollToPosition(1)
            }
        }
        if (!hasMoreData) {
            hideFooter()
            showEndFooter()
            return
        }
        hideFooter()
    }

    /**
     * Moves the spacing to position. The decoration is created once, and later moves only
     * invalidate it, because getItemOffsets reads bottomCardPosition each time it runs. Example:
     * with the matching card at index 3, only the view at adapter position 3 gets
     * phone_padding_size_10 below it.
     */
    private fun addBottomDecoration(position: Int) {
        bottomCardPosition = position
        if (itemDecoration == null) {
            val space = resources.getDimensionPixelSize(R.dimen.phone_padding_size_10)
            itemDecoration =
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val pos = parent.getChildAdapterPosition(view)
                        if (pos == bottomCardPosition) {
                            outRect.bottom = space
                        }
                    }
                }
            recyclerView?.addItemDecoration(itemDecoration!!)
        } else {
            recyclerView?.invalidateItemDecorations()
        }
    }

    /**
     * Removes and drops the decoration, so the next addBottomDecoration builds and adds a fresh
     * one.
     */
    private fun clearBottomDecoration() {
        bottomCardPosition = -1
        itemDecoration?.let { recyclerView?.removeItemDecoration(it) }
        itemDecoration = null
    }

    /**
     * Puts the bottom spacing under the first card with show_type 900 and subshow_type 8, or
     * removes it when the list has none; it runs after each change of the list because positions
     * shift.
     */
    private fun updateBottomDecoration() {
        val list = adapter?.dataList ?: return
        var liveListIndex = -1
        for (i in list.indices) {
            val card = list[i]
            if (card.show_type == 900 &&
                card.subshow_type == 8
            ) {
                liveListIndex = i
                break
            }
        }
        if (liveListIndex >= 0) {
            addBottomDecoration(liveListIndex)
        } else {
            clearBottomDecoration()
        }
    }

    private fun showGuessLikeCards(page: Page) {
        val cards = page.cards
        if (cards != null && cards.isNotEmpty()) {
            LogHolder.i("SearchResultNPhoneF", "更新猜你喜欢UI: cardCount=${cards.size}")
            adapter?.setDataInternal(cards, true)
            updateBottomDecoration()
            showEndFooter()
        }
    }

    private fun showLoadingFooter() {
        updateFooter(true, "")
    }

    /**
     * Marks paging as finished before anything else, so later loadMore calls stop even without a
     * data list. The end text is added only if no card with view type 948 remains in the list.
     */
    private fun showEndFooter() {
        hasMoreData = false
        val cards = adapter?.dataList ?: return
        val hasLiveList =
            cards.any { card ->
                ViewHolderUtils.toViewType900(card) == 948
            }
        if (!hasLiveList) {
            updateFooter(true, "啊哦～到底啦～")
        }
    }

    private fun showLoadFailedFooter() {
        updateFooter(true, "加载失败，请重试")
    }

    /**
     * The footer is a synthetic Card with subshow_type -9 whose name carries the text and whose
     * others map holds no_img = 1; show false passes null to remove it.
     */
    private fun updateFooter(show: Boolean, text: String) {
        val card = Card()
        card.subshow_type = -9
        card.name = text
        val others = LinkedHashMap<String, Any>()
        others["no_img"] = 1
        card.mOthers = others
        adapter?.setFooterItem(show, if (show) card else null)
    }

    private fun measureHeaderHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.height_main_tab_pad)
    }

    /**
     * Compares with the last reported offset, so host callbacks and header updates run only when
     * the offset changes.
     */
    private fun updateScrollOffset(recyclerView: RecyclerView) {
        val offset = recyclerView.computeVerticalScrollOffset()
        if (lastScrollOffset != offset) {
            lastScrollOffset = offset
            host?.onResult(offset)
            updateHeaderAlpha(offset)
        }
    }

    /**
     * Maps the offset over headerHeight to an alpha for a white llFirst background. Example: with
     * a header height of 200 px, offset 50 gives 0.25 and alpha 63, and offsets of 200 or more
     * give 255. A non-positive height turns the fade off.
     */
    private fun updateHeaderAlpha(scrollOffset: Int) {
        if (headerHeight <= 0) return
        val alphaFraction =
            (scrollOffset.toFloat() / headerHeight).coerceIn(0f, 1f)
        val alpha = (alphaFraction * 255).toInt()
        if (alpha != headerAlpha) {
            headerAlpha = alpha
            val color = Color.argb(alpha, 255, 255, 255)
            binding.llFirst.setBackgroundColor(color)
        }
    }

    private fun requestFilterTags() {
        LogHolder.i("SearchResultNPhoneF", "请求筛选标签数据")
        getViewModel()?.loadFilterTags("album", "search")
    }

    private fun requestGuessLike() {
        LogHolder.i("SearchResultNPhoneF", "开始请求猜你喜欢数据")
        showLoading(true)
        getViewModel()?.loadGuessYouLike()
    }

    /**
     * Tapping the tab whose popup is open closes it; tapping another tab closes any open popup and
     * opens this one.
     */
    private fun onFilterTagClick(group: FilterGroupState, index: Int) {
        if (popupKey == group.key) {
            dismissFilterPopup()
        } else {
            dismissFilterPopup()
            showFilterPopup(group, index)
        }
    }

    /**
     * Stores the option in both the group state and selectedIndexes, then refreshes the tab text;
     * indexes above the last option are capped to it. With dispatchSearch, the combined filters
     * are searched first, then this group's value updates its flag and sends a pingback.
     */
    private fun applyFilterSelection(
        group: FilterGroupState,
        index: Int,
        optionIndex: Int,
        dispatchSearch: Boolean
    ) {
        if (group.items.isEmpty()) return
        val safeIndex = optionIndex.coerceAtMost(group.items.lastIndex)
        group.selectedIndex = safeIndex
        selectedIndexes[group.key] = safeIndex
        refreshFilterLabel(group)
        if (dispatchSearch) {
            submitCombinedFilters()
            val filterJson = buildSingleFilterJson(group)
            if (filterJson.isNotEmpty()) {
                applyFilterWithParams(filterJson, group.key)
            }
        }
    }

    /**
     * Puts every group back to its first option without searching; an exception while refreshing a
     * label is logged, and the groups after it are not reset.
     */
    private fun resetFilters() {
        try {
            filterItems.forEach { group ->
                group.selectedIndex = 0
                selectedIndexes[group.key] = 0
                refreshFilterLabel(group)
            }
        } catch (e: Exception) {
            LogHolder.e("SearchResultNPhoneF", "重置筛选视图失败", e)
        }
    }

    /**
     * Only TextView tabs show the label; a missing item or a null typeName leaves the text
     * unchanged.
     */
    private fun refreshFilterLabel(group: FilterGroupState) {
        val item = group.selectedItem ?: return
        val label = item.typeName ?: return
        if (group.anchorView is TextView) {
            group.anchorView.text = label
        }
    }

    /**
     * Builds one centered option per item inside the inflated layout, whose root must be a
     * LinearLayout for the cast; the selected option is drawn in the highlight color. Choosing an
     * option applies it with a search, then closes the popup.
     */
    private fun showFilterPopup(group: FilterGroupState, index: Int) {
        val contentView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.phone_negative_feedback_list_item, null, false)
        val optionContainer = contentView as LinearLayout
        optionContainer.removeAllViews()
        group.items.forEachIndexed { optIndex, item ->
            val option = FontTextView(requireContext())
            val params = LinearLayout.LayoutParams(-1, -2)
            params.gravity = Gravity.CENTER
            option.layoutParams = params
            option.gravity = Gravity.CENTER
            option.setPadding(
                0,
                option.resources.getDimensionPixelSize(R.dimen.phone_padding_size_10),
                0,
                option.resources.getDimensionPixelSize(R.dimen
                    .phone_padding_size_10)
            )
            option.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                option.resources.getDimension(R.dimen.phone_text_size_16)
            )
            option.text = item.typeName
            option.setTextColor(
                if (optIndex == group.selectedIndex) Color.parseColor("#FF01D059") else Color.parseColor("#FF333333")
            )
            option.setOnClickListener {
                applyFilterSelection(group, index, optIndex, dispatchSearch = true)
                dismissFilterPopup()
            }
            optionContainer.addView(option)
        }
        // Width comes from a dimension and height -2 wraps the content; the popup is focusable,
        // and the background drawable lets outside touches close it.
        popupWindow = android.widget.PopupWindow(
            optionContainer,
            resources.getDimensionPixelSize(R.dimen.phone_theme_pop_size),
            -2,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            isFocusable = true
            animationStyle = R.style.SearchFilterPopupAnimation
            setOnDismissListener {
                // The identity check stops the dismiss callback of an older popup from clearing
                // the fields that a newer popup has already set.
                if (popupWindow == this) {
                    popupWindow = null
                    popupKey = null
                }
            }
        }
        popupKey = group.key
        popupWindow?.showAsDropDown(group.anchorView, 0, 0)
    }

    /**
     * Clearing popupWindow and popupKey is left to the dismiss listener.
     */
    private fun dismissFilterPopup() {
        popupWindow?.dismiss()
    }

    /**
     * Returns a one-key object for the group, e.g. {"lang":"2"} when that group's selected
     * typeValue is 2; without a selected item it returns "", and applyFilterSelection then skips
     * the flag and pingback.
     */
    private fun buildSingleFilterJson(group: FilterGroupState): String {
        val item = group.selectedItem ?: return ""
        val json = JSONObject()
        json.put(group.key, item.typeValue.toString())
        return json.toString()
    }

    /**
     * Collects each group's selected typeValue as a string into one JSON object, e.g.
     * {"pay":"0","lang":"2"}, and keeps it as defaultFilterJson so later pages reuse it. It then
     * resets paging and searches the first page. Groups without a selected item are left out.
     */
    private fun submitCombinedFilters() {
        try {
            val params = JSONObject()
            filterItems.forEach { group ->
                val item = group.selectedItem
                if (item != null) {
                    params.put(group.key, item.typeValue.toString())
                }
            }
            val filterJson = params.toString()
            defaultFilterJson = filterJson
            LogHolder.i("SearchResultNPhoneF", "组合筛选参数: $filterJson")
            resetPagingState()
            searchWithTags(filterJson)
        } catch (e: Exception) {
            LogHolder.e("SearchResultNPhoneF", "处理筛选选择出错", e)
        }
    }

    /**
     * Reads this group's value back from the single-key JSON; a missing key gives "" through
     * optString, which updateFilterState treats as the "all" option.
     */
    private fun applyFilterWithParams(params: String, filterType: String) {
        val json = JSONObject(params)
        val value = json.optString(filterType)
        updateFilterState(filterType, value) { isAllOption, pingbackRseat ->
            updateFilterFlag(filterType, isAllOption)
            val pingback = babelStatics2
                .setPageId("filter")
                .setRseat(pingbackRseat)
            PingbackHelper.sendEventWithRandom(pingback)
        }
    }

    /**
     * Picks the "all" decision and the pingback label from filterLabelMap. Example: type "lang"
     * with value "2" calls onFinish(false, "English"), while value "0" calls onFinish(true,
     * "all_language"). An unknown filterType gives an empty label.
     */
    private fun updateFilterState(
        filterType: String,
        filterValue: String,
        onFinish: (isAllOption: Boolean, pingbackRseat: String) -> Unit
    ) {
        val labels = filterLabelMap[filterType] ?: emptyMap()
        // Any value other than a specific option counts as the "all" option
        if (filterValue != FILTER_VALUE_FIRST && filterValue != FILTER_VALUE_SECOND) {
            onFinish(true, labels[FILTER_VALUE_DEFAULT] ?: "")
            return
        }
        onFinish(false, labels[filterValue] ?: labels[FILTER_VALUE_DEFAULT] ?: "")
    }

    /**
     * Only the keys pay, lang and type have flags; other group keys change nothing.
     */
    private fun updateFilterFlag(filterType: String, isAllOption: Boolean) {
        when (filterType) {
            FILTER_TYPE_STATUS -> payFilterActive = isAllOption
            FILTER_TYPE_LANGUAGE -> langFilterActive = isAllOption
            FILTER_TYPE_TYPE -> typeFilterActive = isAllOption
        }
    }

    /**
     * Builds the same JSON as submitCombinedFilters but sends no search; updateKeyword calls it
     * right after resetFilters, so each group adds its first option. On an exception the filters
     * fall back to "{}".
     */
    private fun setDefaultFilterParams() {
        try {
            val params = JSONObject()
            filterItems.forEach { group ->
                val item = group.selectedItem
                if (item != null) {
                    params.put(group.key, item.typeValue.toString())
                }
            }
            defaultFilterJson = params.toString()
            LogHolder.i("SearchResultNPhoneF", "设置默认筛选参数: $defaultFilterJson")
        } catch (e: Exception) {
            LogHolder.e("SearchResultNPhoneF", "设置默认筛选参数出错", e)
            defaultFilterJson = "{}"
        }
    }

    /**
     * Pingback rseat labels per filter key and value; the FILTER_VALUE_DEFAULT entry is the label
     * for the "all" option.
     */
    private val filterLabelMap: Map<String, Map<String, String>> =
        mapOf(
            FILTER_TYPE_STATUS to mapOf(
                FILTER_VALUE_FIRST to "free",
                FILTER_VALUE_SECOND to "vip",
                FILTER_VALUE_DEFAULT to "all_vip_free"
            ),
            FILTER_TYPE_LANGUAGE to mapOf(
                FILTER_VALUE_FIRST to "Chinese",
                FILTER_VALUE_SECOND to "English",
                FILTER_VALUE_DEFAULT to "all_language"
            ),
            FILTER_TYPE_TYPE to mapOf(
                FILTER_VALUE_FIRST to "album",
                FILTER_VALUE_SECOND to "video",
                FILTER_VALUE_DEFAULT to "all_album_video"
            )
        )

    /**
     * Tab state for one filter group; selectedIndex changes with each choice, while key, items and
     * anchor stay fixed until the tabs are rebuilt.
     */
    private data class FilterGroupState(
        val key: String,
        val items: List<SearchViewModel.TypeItem>,
        val anchorView: View,
        var selectedIndex: Int
    ) {
        // Null when selectedIndex is outside items, which makes label refresh and JSON building
        // skip the group.
        val selectedItem: SearchViewModel.TypeItem?
            get() = items.getOrNull(selectedIndex)
    }

    companion object {
        private const val KEY_KEYWORD = "key_keyword"
        /**
         * Number of the first page; loadMore raises pageNumber from here.
         */
        private const val PAGE_START = 1
        /**
         * Group keys known to updateFilterFlag and filterLabelMap; a group sets a flag only when
         * its key equals one of these.
         */
        private const val FILTER_TYPE_STATUS = "pay"
        private const val FILTER_TYPE_LANGUAGE = "lang"
        private const val FILTER_TYPE_TYPE = "type"
        /**
         * Values of the two specific options; any other value counts as "all".
         */
        private const val FILTER_VALUE_FIRST = "1"
        private const val FILTER_VALUE_SECOND = "2"
        private const val FILTER_VALUE_DEFAULT = "0"

        /**
         * Puts the keyword into arguments, where onCreate reads it back under KEY_KEYWORD.
         */
        fun newInstance(keyword: String): SearchResultFragment2 {
            return SearchResultFragment2().apply {
                val bundle = Bundle()
                bundle.putString(KEY_KEYWORD, keyword)
                arguments = bundle
            }
        }
    }
}
