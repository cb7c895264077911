/*
 * Shows one home tab as a card list, loading it page by page through HomePadViewModel LiveData
 * keyed by page type, with pull-to-refresh, scroll-triggered load-more and synthetic footer cards.
 * Scrolling the first item turns into a header alpha from 0 to 255, which is reported to the
 * MovieFocusListener. For the knowledge page (type 88), the list is rebuilt around leading tag
 * header cards and an empty or error state card. A floating copy of the tag strip in binding.ad
 * appears when the in-list strip scrolls away, and the two strips share selection and horizontal
 * offset; tapping a tag loads that tag's list through loadKnowledgeTag and diffs it in. The flags
 * isLoading, pageNum, hasNoMoreData and isSwitchingTab coordinate requests with results, and
 * binding exists only between onCreateView and onDestroyView.
 */
package app.base2

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import com.velreren.video.child.R
import com.velreren.video.child.elrenia.ClubMedalManager
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.card.model.CardSub849ViewHolder
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.view.ObservableHorizontalScrollView
import com.velreren.video.child.view.RecyclerViewScrollListener
import java.util.Locale
import kotlin.math.min
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.dialog4.PositionCallback
import app.dialog4.RefreshListener
import npadcallback.MovieFocusListener
import app.home.viewmodel.HomePadViewModel
import app.home.viewmodel.PadRequestFactory
import logging.Logger2
import app.mode.PrefsStore
import app.ui.binding.RecyclerPageBinding
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.util6.appendLanguageSuffix

/**
 * 首页子页面Fragment，可灵活展示不同类型的内容
 * 支持电影、知识和故事等不同类型的页面
 */
class HomeChildPageFragment : BaseFragmentWithoutBinding(), PositionCallback, RefreshListener {

    /**
     * Picks which state card the knowledge list gets: NONE inserts none, while EMPTY and ERROR
     * each insert one card built by createStateCard after the leading header cards.
     */
    private enum class LoadState {
        NONE,
        EMPTY,
        ERROR
    }

    companion object {

        /**
         * 简化版构造方法，只传递页面类型数据
         * @param tabData 页面类型数据
         * @return 新的HomeChildPageNPadFragment实例
         */
        fun newInstance(tabData: _B): HomeChildPageFragment {
            val fragment = HomeChildPageFragment()
            val args = Bundle()
            // The tab model is stored as a Serializable under "tab_data" and read back in
            // onCreate, so it survives recreation; pageType is derived from its click_event type.
            args.putSerializable("tab_data", tabData)
            fragment.arguments = args
            Logger2.d("HomeChildPageNPadFragment", "newInstance called with tabData id: ${tabData._id}")
            return fragment
        }

        /**
         * 创建带回调的实例
         * @param tabData 页面类型数据
         * @param tabCallback 标签回调接口
         * @return 配置好的Fragment实例
         */
        fun newInstanceWithCallback(
                tabData: _B,
                tabCallback: MovieFocusListener
        ): HomeChildPageFragment {
            val fragment = newInstance(tabData)
            // The callback is not put into the arguments Bundle, so an instance recreated from its
            // arguments has a null tabCallback and skips every alpha and tab-state report.
            fragment.tabCallback = tabCallback
            return fragment
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView; the many binding!! uses below must
     * therefore only run while the view exists.
     */
    private var binding: RecyclerPageBinding? = null
    private var tabData: _B? = null
    private lateinit var viewModel: HomePadViewModel

    // 状态标记
    private var isDataLoaded = false
    private var isResumed = false
    private var isDestroyed = false

    /**
     * Holds the click_event type of tabData, or 0 when it is absent; loadPage and observeData do
     * nothing when it is not positive.
     */
    private var pageType = 0  // 页面类型

    // RecyclerView相关
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    private var isLoading = false
    /**
     * Set from the page's has_next, so it is true while another page is available; onDismissed
     * loads more only when it is true, and loadPage refuses non-refresh requests past page one
     * when it is false.
     */
    private var hasNoMoreData = false
    /**
     * Starts at 1; observeData treats page 1 as a replacement of the whole list and any later page
     * as an append.
     */
    private var pageNum: Int = 1

    // 透明度回调接口
    private var tabCallback: MovieFocusListener? = null

    // 导航栏透明度相关
    private var alphaThreshold = 0
    /**
     * Last alpha (0–255) sent to tabCallback; alphaThreshold, taken once as half of the first
     * item's height, is the hidden height at which alpha reaches 255.
     */
    private var currentAlpha = 0

    private var recyclerScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Adapter index of the first show_type 800 / subshow 49 card in the knowledge list, or
     * NO_POSITION when there is none.
     */
    private var tagPosition = RecyclerView.NO_POSITION
    /**
     * True from a tag click until its response is applied; it blocks further tag clicks and routes
     * page-one results through mergeKnowledgeCards and updateAdapterDiff.
     */
    private var isSwitchingTab = false
    private var loadState = LoadState.NONE

    /**
     * knowledgeCard and tagViewHolder back the floating copy of the tag strip inside binding.ad;
     * tagBarShown tells whether that frame is currently visible.
     */
    private var knowledgeCard: Card? = null
    private var tagViewHolder: CardSub849ViewHolder? = null
    private var tagBarShown = false
    /**
     * currentNavigationId is the selected tag; lastSelectedNavigationId keeps it across view
     * recreation and saved state, and wins when a new tag card is bound.
     */
    private var currentNavigationId: String? = null
    private var lastSelectedNavigationId: String? = null
    /**
     * One horizontal offset shared by the in-list strip and the floating strip, so both show the
     * same part of the tag row.
     */
    private var knowledgeTagScrollX: Int = 0

    /**
     * firstPageNextUrl is the next_url of the initial knowledge page and the base for every tag
     * URL; currentNextUrl follows the latest response.
     */
    private var firstPageNextUrl: String? = null
    private var currentNextUrl: String? = null
    private var previousNavigationId: String? = null
    /**
     * Hold the id (or hashCode string) of the tag card last bound to the floating holder and last
     * image-prefetched, so the same card is neither rebound nor prefetched twice.
     */
    private var lastTagRenderId: String? = null
    private var prefetchedTagRenderId: String? = null

    override fun getLayoutResId() = R.layout.layout_fr_recycler_page

    override fun onPositionSelected(position: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and unregistered in onDestroyView, so EventBus events reach this page
        // only while its view exists.
        EventBusUtils.register(this)

        Logger2.d("HomeChildPageNPadFragment", "页面[$pageType](${getPageTypeName(pageType)})初始化")

        // 检查页面类型，根据类型调整UI
        updateTopPadding(getClickEventType() != 87)

        // 初始化RecyclerView
        setupRecyclerView()

        // 观察数据变化
        observeData()
    }

    fun getClickEventType(): Int {
        // Returns 0 when tabData, its click_event or the type is null.
        return tabData?.click_event?.type ?: 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDestroyed = false
        arguments?.let { args ->
            tabData = args.getSerializable("tab_data") as? _B
            Logger2.d("HomeChildPageNPadFragment", "onCreate - Tab data parsed with id: ${tabData?._id}")

            // 根据页面类型设置PingbackPage
            if (PrefsStore.isEnglishModeOn()){
                when (tabData?.click_event?.data?.menu_cid){
                    "popular"-> {
                        setPingbackPage("dhw_home".appendLanguageSuffix())
                    }

                    "cinema"-> {
                        setPingbackPage("dhw_movie".appendLanguageSuffix())
                    }

                    "learning"-> {
                        setPingbackPage("dhw_learning".appendLanguageSuffix())
                    }
                }

            }else {
                when (tabData?.click_event?.type) {
                    84 -> setPingbackPage("dhw_home")
                    85 -> setPingbackPage("dhw_song")
                    86 -> setPingbackPage("dhw_story")
                    87 -> setPingbackPage("dhw_movie")
                    88 -> setPingbackPage("dhw_knowledge")
                }
            }
        }

        // 解析页面类型
        pageType = getClickEventType()

        // 恢复状态
        if (savedInstanceState != null) {
            isDataLoaded = savedInstanceState.getBoolean("IS_DATA_LOADED", false)
            pageNum = savedInstanceState.getInt("PAGE_NUM", 1)
            hasNoMoreData = savedInstanceState.getBoolean("HAS_NO_MORE_DATA", false)
            currentAlpha = savedInstanceState.getInt("CURRENT_ALPHA", 0)
            lastSelectedNavigationId = savedInstanceState.getString("LAST_SELECTED_NAVIGATION_ID")
            knowledgeTagScrollX = savedInstanceState.getInt("KNOWLEDGE_TAG_SCROLL_X", 0)
            firstPageNextUrl = savedInstanceState.getString("FIRST_PAGE_NEXT_URL")
            currentNextUrl = savedInstanceState.getString("CURRENT_NEXT_URL")

            Logger2.d("HomeChildPageNPadFragment", "恢复状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, " +
                    "hasNoMoreData=$hasNoMoreData, currentAlpha=$currentAlpha, " +
                    "lastSelectedNavigationId=$lastSelectedNavigationId, knowledgeTagScrollX=$knowledgeTagScrollX")
        }

        // 初始化ViewModel
        viewModel = ViewModelProvider(this).get(HomePadViewModel::class.java)

        // 检查是否可以恢复之前的状态
        restoreState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerPageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBusUtils.unregister(this)

        // Only the alpha listener is held in a field and removed explicitly; the paging and attach
        // listeners are left on the RecyclerView of the destroyed view.
        if (recyclerScrollListener != null && binding != null) {
            binding!!.recyclerView.removeOnScrollListener(recyclerScrollListener!!)
            recyclerScrollListener = null
        }

        Logger2.d("HomeChildPageNPadFragment", "页面[$pageType](${getPageTypeName(pageType)})  onDestroyView")

        binding?.let {
            it.recyclerView.adapter = null
            adapter = null
            // Emptying the floating frame pairs with nulling tagViewHolder below, so
            // ensureTagViewHolder inflates a fresh holder into the next view.
            it.ad.removeAllViews()
            it.ad.visibility = View.INVISIBLE
        }

        tagViewHolder = null
        knowledgeCard = null
        tagBarShown = false
        prefetchedTagRenderId = null
        // Carries the selected tag into lastSelectedNavigationId, so the next updateKnowledgeCards
        // reselects it and buildNavigationParams sends it.
        lastSelectedNavigationId = currentNavigationId ?: lastSelectedNavigationId
        currentNavigationId = null
        binding = null
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onKnowledgeStateRetry(paramBuilder: ParamBuilder<String>) {
        // Only limit 4303 events whose value is "knowledge_home", arriving on the knowledge page
        // (type 88), trigger a retry; "knowledge_home" equals the state_scope that createStateCard
        // puts on state cards.
        if (paramBuilder.limit != 4303) {
            return
        }
        if (pageType != 88) {
            return
        }
        if ("knowledge_home" != paramBuilder.value) {
            return
        }
        retryKnowledgeState()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun handerClickMessage(paramBuilder: ParamBuilder<Int>) {
        val limit = paramBuilder.limit
        // Limit 4191 removes the first entry card (show_type 800, subshow 5); every other limit is
        // ignored.
        when (limit) {
            4191 -> removeEntryCard()
            else -> {}
        }
    }

    /**
     * 恢复状态
     */
    private fun restoreState() {
        // When the saved flags say data was loaded but the ViewModel holds nothing for this
        // pageType, paging resets to page one so onResume requests the first page again.
        if (isDataLoaded) {
            // 检查ViewModel是否已经保存了该页面的数据
            val isPageLoaded = viewModel.isPageLoaded(pageType)
            if (!isPageLoaded) {
                // ViewModel中没有数据，需要重新请求
                Logger2.w("HomeChildPageNPadFragment", "恢复首页子页状态时缺少数据，重新请求首屏: pageType=$pageType")
                isDataLoaded = false
                isLoading = false
                pageNum = 1
                hasNoMoreData = false
                firstPageNextUrl = null
                currentNextUrl = null
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The knowledge page reloads from page one on every resume and returns before the alpha
        // and tab-state reports below.
        if (getClickEventType() == 88) {
            reloadPage(true)
            return
        }

        // 仅在数据尚未加载时请求数据
        if (!isDataLoaded) {
            // 显示加载状态
            showLoading(true)

            // 加载数据
            loadPage(false)
        }

        isResumed = true
        tabCallback?.let { callback ->
            callback.updateTabAlpha(pageType, currentAlpha)

            // The movie page (87) re-reports whether its list holds the special card (show_type
            // 800, subshow 10) so the parent's tab styling matches on return.
            if (pageType == 87 && isDataLoaded) {
                val hasSpecial = hasSpecialCard()
                callback.updateTabState(pageType, hasSpecial, currentAlpha)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys must match the ones read in onCreate; the knowledge URLs are saved so tag
        // switches can still build URLs after recreation.
        outState.putBoolean("IS_DATA_LOADED", isDataLoaded)
        outState.putInt("PAGE_NUM", pageNum)
        outState.putBoolean("HAS_NO_MORE_DATA", hasNoMoreData)
        outState.putInt("CURRENT_ALPHA", currentAlpha)
        outState.putString("LAST_SELECTED_NAVIGATION_ID", lastSelectedNavigationId)
        outState.putInt("KNOWLEDGE_TAG_SCROLL_X", knowledgeTagScrollX)
        outState.putString("FIRST_PAGE_NEXT_URL", firstPageNextUrl)
        outState.putString("CURRENT_NEXT_URL", currentNextUrl)

        Logger2.d("HomeChildPageNPadFragment", "保存状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, " +
                "hasNoMoreData=$hasNoMoreData, currentAlpha=$currentAlpha, " +
                "lastSelectedNavigationId=$lastSelectedNavigationId, knowledgeTagScrollX=$knowledgeTagScrollX")
    }

    /**
     * 设置顶部padding
     * @param needPadding 是否需要顶部padding
     */
    private fun updateTopPadding(needPadding: Boolean) {
        // Only the top padding changes, and left, right and bottom keep their values; it uses
        // binding!!, so it may only be called while the view exists.
        val padding = if (needPadding) resources.getDimensionPixelSize(R.dimen.home_pad_dp_44) else 0
        val currentLeft = binding!!.contentLayout.paddingLeft
        val currentRight = binding!!.contentLayout.paddingRight
        val currentBottom = binding!!.contentLayout.paddingBottom
        binding!!.contentLayout.setPadding(currentLeft, padding, currentRight, currentBottom)
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        adapter = BaseNewRecyclerAdapter(requireContext())
        adapter!!.setLifecycleOwner(viewLifecycleOwner)
        adapter!!.setBabelStatics(babelStatics)

        binding!!.recyclerView.layoutManager = LinearLayoutManager(binding!!.recyclerView.context)
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setItemViewCacheSize(10)
        binding!!.recyclerView.setHasFixedSize(true)

        // 设置上拉加载更多监听器
        val scrollListener = RecyclerViewScrollListener(this)
        scrollListener.setRefreshListener(this)
        binding!!.recyclerView.addOnScrollListener(scrollListener)

        // 添加滚动监听，处理透明度变化
        recyclerScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateNavigationAlpha(recyclerView)
                if (pageType == 88) {
                    updateTagFramePosition()
                }
            }
        }
        binding!!.recyclerView.addOnScrollListener(recyclerScrollListener!!)
        binding!!.recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // When the in-list tag strip leaves the window its horizontal offset is saved, and
            // when it reattaches bindTagHolder restores listeners, selection and offset on the
            // possibly rebound holder.
            override fun onChildViewDetachedFromWindow(view: View) {
                if (pageType == 88) {
                    val holder = binding!!.recyclerView.getChildViewHolder(view)
                    if (holder is CardSub849ViewHolder) {
                        knowledgeTagScrollX = holder.getScrollOffset()
                    }
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
                if (pageType == 88) {
                    val holder = binding!!.recyclerView.getChildViewHolder(view)
                    if (holder is CardSub849ViewHolder) {
                        bindTagHolder(holder, false)
                    }
                }
            }
        })

        // 设置下拉刷新
        binding!!.refreshLayout.setOnRefreshListener {
            // Pull-to-refresh always restarts from page one through refreshPage.
            refreshPage()
        }
        binding!!.refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        )
    }

    /**
     * 设置刷新状态，供重新加载监听器调用
     */
    internal fun setRefreshingState(refreshing: Boolean) {
        // Entry point for ReloadListener; showLoading(true) shows the loading state until
        // observeData receives a result.
        showLoading(refreshing)
    }

    /**
     * 加载页面数据
     * @param isRefresh 是否是刷新操作
     */
    private fun loadPage(isRefresh: Boolean) {
        if (pageType <= 0) {
            Logger2.e("HomeChildPageNPadFragment", "无法加载数据，页面类型无效")
            return
        }

        // Prevents overlapping requests; observeData clears it on every result, and reloadPage
        // clears it before starting over.
        if (isLoading) {
            Logger2.d("HomeChildPageNPadFragment", "正在加载中，忽略本次请求")
            return
        }

        // 如果已经没有更多数据且不是刷新操作，直接返回
        if (!hasNoMoreData && !isRefresh && pageNum > 1) {
            Logger2.d("HomeChildPageNPadFragment", "已经没有更多数据了")
            return
        }

        isLoading = true

        val data = tabData
        if (data != null) {
            Logger2.d("HomeChildPageNPadFragment", "加载页面[$pageType]数据, isRefresh=$isRefresh, pageNum=$pageNum")
            // Set before the result arrives, so onResume does not re-request while the first
            // request is in flight.
            isDataLoaded = true

            // 获取导航参数（仅知识页首屏）
            val extraParams = if (pageType == 88 && pageNum == 1) buildNavigationParams() else null

            viewModel.loadPageData(pageType, data, isRefresh, pageNum, extraParams)

        } else {
            Logger2.e("HomeChildPageNPadFragment", "无法加载数据，页面数据为空")
            isLoading = false
        }
    }



    override fun onDismissed() {
        // 上拉加载更多
        if (!isLoading && hasNoMoreData) {
            // pageNum is raised before loadPage, which sends the new value as the page to fetch.
            pageNum++
            showLoadingFooter()
            loadPage(false)
        }
    }

    /**
     * 显示加载中状态
     */
    private fun showLoadingFooter() {
        setFooterState(true, "正在加载更多数据....")
    }

    private fun setFooterState(load: Boolean, text: String) {
        // The footer is a synthetic Card with subshow_type -9 whose name is the footer text;
        // setFooterItem gets null when load is false, which is how removeFooter drops it.
        val footer = Card()
        footer.subshow_type = -9

        footer.name = text
        val ext: MutableMap<String, Any> = LinkedHashMap()
        ext["no_img"] = 1
        footer.mOthers = ext
        adapter?.setFooterItem(load, if (load) footer else null)
    }

    private fun removeFooter() {
        setFooterState(false, "")
    }

    /**
     * 显示无更多数据状态
     */
    private fun showNoMoreFooter() {
        // Clears hasNoMoreData so no load-more follows; the knowledge page gets its own
        // end-of-list text.
        hasNoMoreData = false
        if (pageType == 88) {
            setFooterState(true, "更多精彩内容即将上线～")
        } else {
            setFooterState(true, "啊哦～到底啦～")
        }
    }

    /**
     * 下拉刷新页面数据
     */
    private fun refreshPage() {
        // While a request runs, the refresh is skipped, but the knowledge page still runs its
        // medal check.
        if (!isLoading) {
            pageNum = 1
            hasNoMoreData = false
            loadPage(true)
        }
        if (getClickEventType() == 88) {
            ClubMedalManager.checkAndShow(requireContext(), "knowledge_page", babelStatics)
        }
    }

    // 公开方法：用于从外部重载页面
    fun reloadPage(forceRefresh: Boolean = false) {
        // Clearing isLoading first lets refreshPage start a new page-one request even while
        // another is in flight.
        isLoading = false
        pageNum = 1
        hasNoMoreData = false
        isDataLoaded = false

        if (forceRefresh) {
            showLoading(true)
        }

        refreshPage()
    }

    /**
     * 不在顶部时滚动到顶部，否则强制重载页面
     */
    fun scrollToTopOrReload() {
        // Taps while scrolled smooth-scroll to the top; a tap already at the top reloads with the
        // loading indicator.
        if (isNotAtTop()) {
            binding!!.recyclerView.smoothScrollToPosition(0)
            return
        }
        reloadPage(true)
    }

    override fun onRefresh() {
        // Called when the list returns to the top; it resets alpha to 0 only when a tabCallback
        // exists.
        tabCallback?.let { callback ->
            currentAlpha = 0
            callback.updateTabAlpha(pageType, currentAlpha)
            Logger2.d("HomeChildPageNPadFragment", "滚动到顶部，重置导航栏透明度为0 for pageType $pageType")
        }
    }

    /**
     * 向外提供binding的方法，供外部控制UI状态
     * @return 当前Fragment的binding对象
     */
    internal fun getBinding(): RecyclerPageBinding = binding!!

    /**
     * 供重新加载监听器调用刷新页面
     */
    internal fun refreshFromReload() {
        refreshPage()
    }

    /**
     * 获取页面类型名称（用于日志）
     */
    private fun getPageTypeName(pageType: Int): String {
        return when (pageType) {
            84 -> "首页"
            85 -> "通用二级页"
            86 -> "故事"
            87 -> "电影"
            88 -> "知识"
            else -> "未知类型"
        }
    }

    /**
     * 更新导航栏透明度
     */
    private fun updateNavigationAlpha(recyclerView: RecyclerView) {
        // Maps the scroll position to alpha: no layout gives 0, any item past the first at the top
        // gives 255, and otherwise the hidden part of item 0 is scaled against alphaThreshold.
        tabCallback?.let { callback: MovieFocusListener ->
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()


            // A negative position means no item is laid out, for example an empty list, so the bar
            // goes fully transparent.
            if (firstVisibleItemPosition < 0) {
                if (currentAlpha != 0) {
                    currentAlpha = 0
                    callback.updateTabAlpha(pageType, currentAlpha)
                }
                return
            }

            // An item past the first at the top means item 0 is fully scrolled away, so the bar
            // goes fully opaque.
            if (firstVisibleItemPosition > 0) {
                // 第一个可见项不是第一项，说明已经滑动过第一项
                // 导航栏完全不透明
                if (currentAlpha != 255) {
                    currentAlpha = 255
                    callback.updateTabAlpha(pageType, currentAlpha)
                }
                return
            }

            // 第一个可见项是第一项，需要根据滚动位置计算透明度
            val firstView = layoutManager.findViewByPosition(0)
            if (firstView != null) {
                val firstViewHeight = firstView.height

                // The threshold is taken once from the first measured height and never updated,
                // even if item 0 later changes height.
                if (alphaThreshold == 0) {
                    // 第一次计算阈值
                    alphaThreshold = firstViewHeight / 2
                    Logger2.d("HomeChildPageNPadFragment", "设置透明度变化阈值为: $alphaThreshold")
                }

                // 利用firstView.top判断滚动偏移量
                val hiddenHeight = -firstView.top

                // 根据隐藏高度计算透明度
                var newAlpha = 0
                if (hiddenHeight > 0) {
                    if (hiddenHeight >= alphaThreshold) {
                        // 完全滚动后，导航栏完全不透明
                        newAlpha = 255
                    } else {
                        // 根据隐藏高度与阈值的比例计算透明度
                        val ratio = hiddenHeight.toFloat() / alphaThreshold.toFloat()
                        newAlpha = (255 * ratio).toInt()
                    }
                }

                // 更新透明度
                if (newAlpha != currentAlpha) {
                    currentAlpha = newAlpha
                    callback.updateTabAlpha(pageType, currentAlpha)
                    Logger2.v("HomeChildPageNPadFragment", "更新导航栏透明度: hiddenHeight=$hiddenHeight, threshold=$alphaThreshold, alpha=$currentAlpha")
                }
            }
        }
    }

    /**
     * 根据列表中标签卡片的位置显示或隐藏浮动标签Frame
     */
    private fun updateTagFramePosition() {
        // Leaving the knowledge page or having no tag card hides the floating strip; otherwise its
        // visibility follows the in-list strip's top edge.
        if (pageType != 88 || tagPosition == RecyclerView.NO_POSITION) {
            hideTagFrame()
            return
        }
        val layoutManager = binding?.recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val tagView = binding?.recyclerView?.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val tagTop = tagView?.itemView?.top ?: Int.MIN_VALUE
        // 列表内的标签卡片可见时不显示浮动标签帧
        val shouldShow = tagView != null && tagTop > 0 && firstVisible <= tagPosition
        val shouldHide = tagView != null && tagTop >= 0 && firstVisible <= tagPosition

        if (!shouldShow && !tagBarShown) {
            knowledgeTagScrollX = tagView?.getScrollOffset() ?: knowledgeTagScrollX
            showTagFrame()
        } else if (shouldHide && tagBarShown) {
            knowledgeTagScrollX = tagView?.getScrollOffset() ?: knowledgeTagScrollX
            hideTagFrame()
        }

        // While the floating strip is visible, its offset follows the in-list strip whenever that
        // strip is laid out, so the two stay aligned.
        if (tagBarShown) {
            knowledgeTagScrollX = tagView?.getScrollOffset() ?: knowledgeTagScrollX
            tagViewHolder?.scrollToOffset(knowledgeTagScrollX)
        } else {
            knowledgeTagScrollX = tagView?.getScrollOffset() ?: knowledgeTagScrollX
        }
        tagView?.let { bindTagHolder(it, false) }
    }

    private fun showTagFrame() {
        val card = knowledgeCard ?: return
        val holder = ensureTagViewHolder() ?: return
        // Without an id, the card's hashCode string identifies it for the rebind check below.
        val cardId = card.id ?: card.hashCode().toString()
        val existingHolder = binding?.recyclerView
                ?.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder

        val placeholders = existingHolder?.getTagDrawables()
        // If the same card was last rendered and the holder already has items, only the
        // placeholder drawables from the in-list holder are refreshed, not the whole card.
        if (lastTagRenderId == cardId && holder.getItems().isNotEmpty()) {
            if (!placeholders.isNullOrEmpty()) {
                holder.setPlaceholders(placeholders)
            }
        } else {
            lastTagRenderId = cardId
            holder.bindCard(card, placeholders)
        }
        holder.updateSelection(currentNavigationId, false)
        holder.scrollToOffset(knowledgeTagScrollX)
        if (binding?.ad?.visibility != View.VISIBLE) {
            binding?.ad?.visibility = View.VISIBLE
        }
        tagBarShown = true
    }

    private fun hideTagFrame() {
        // Uses INVISIBLE rather than GONE, so the frame keeps its place in the layout.
        if (!tagBarShown) return
        binding?.ad?.visibility = View.INVISIBLE
        tagBarShown = false
    }

    /**
     * 移除入口卡片，并立即刷新列表
     */
    private fun removeEntryCard() {
        // Removes the entry card from the adapter's dataList in place and notifies one removal; a
        // missing card or empty list changes nothing.
        val currentAdapter = adapter ?: return
        val list = currentAdapter.dataList
        if (list.isNullOrEmpty()) {
            return
        }
        val index = list.indexOfFirst { it.show_type == 800 && it.subshow_type == 5 }
        if (index >= 0) {
            list.removeAt(index)
            currentAdapter.notifyItemRemoved(index)
        }
    }

    private fun hasSpecialCard(): Boolean {
        // Only the movie page can report the special card; every other page returns false.
        if (getClickEventType() != 87) {
            return false
        }
        val dataList = adapter?.dataList

        if (dataList.isNullOrEmpty()) return false

        return dataList.any { it.show_type == 800 && it.subshow_type == 10 }
    }

    private fun observeData() {

        if (pageType <= 0) {
            Logger2.e("HomeChildPageNPadFragment", "无效的页面类型: $pageType")
            return
        }
        // One LiveData per pageType, observed with viewLifecycleOwner so updates stop once the
        // view is destroyed.
        viewModel.getPageLiveDataByType(pageType).observe(viewLifecycleOwner) { resource ->

            if (binding!!.refreshLayout.isRefreshing) {
                binding!!.refreshLayout.isRefreshing = false
            }
            showLoading(false)

            if (isDestroyed || binding == null) {
                Logger2.d("HomeChildPageNPadFragment", "页面[$pageType]已销毁或视图已解绑，忽略数据更新")
                return@observe
            }

            when (resource.status) {
                Status.SUCCESS -> {
                    Logger2.i("HomeChildPageNPadFragment", "页面[$pageType]数据加载成功")

                    CommonReloadView.removeReloadView(binding!!.root)
                    if (binding!!.refreshLayout.visibility != View.VISIBLE) {
                        binding!!.refreshLayout.visibility = View.VISIBLE
                    }

                    // 标记数据已加载
                    isDataLoaded = true
                    isLoading = false

                    val cardData: Page? = resource.data

                    if (cardData != null && !cardData.cards.isNullOrEmpty()) {

                        val hasMoreData = cardData.has_next
                        // Within this branch cards is non-empty, so this equals has_next.
                        hasNoMoreData = hasMoreData && !cardData.cards.isNullOrEmpty()

                        var cards: List<Card> = cardData.cards ?: emptyList()

                        if (pageNum == 1) {
                            // A tag switch keeps the header cards via mergeKnowledgeCards and
                            // updates only currentNextUrl, so firstPageNextUrl stays the base for
                            // later tag URLs.
                            if (pageType == 88 && isSwitchingTab) {
                                currentNextUrl = cardData.next_url
                                cards = mergeKnowledgeCards(cards)
                            } else if (pageType == 88) {
                                firstPageNextUrl = cardData.next_url
                                currentNextUrl = firstPageNextUrl
                            }
                            if (pageType == 88) {
                                // EMPTY when only header and state cards remain. Example: [41, 49]
                                // counts 0, so a state card is appended after the two headers.
                                val state = if (countKnowledgeContentCards(cards) == 0) {
                                    LoadState.EMPTY
                                } else {
                                    LoadState.NONE
                                }
                                loadState = state
                                cards = buildKnowledgeCardList(cards, state)
                            }
                            // Tag switches go through updateAdapterDiff so header rows are not
                            // rebound; every other page-one load replaces the whole list.
                            if (pageType == 88 && isSwitchingTab) {
                                updateAdapterDiff(cards)
                            } else {
                                adapter?.setData(cards)
                            }
                            // More pages: no footer until onDismissed shows the loading one; a
                            // state card present: no footer; otherwise the end-of-list footer.
                            val hasStateCard = pageType == 88 && loadState != LoadState.NONE
                            if (hasNoMoreData) {
                                removeFooter()
                            } else if (hasStateCard) {
                                removeFooter()
                            } else {
                                showNoMoreFooter()
                            }
                            // Runs after the list is set, because updateKnowledgeCards reads
                            // tagPosition from the new cards.
                            if (pageType == 88) {
                                updateKnowledgeCards(cards)
                                syncTagSelection(currentNavigationId, false)
                                previousNavigationId = currentNavigationId
                                isSwitchingTab = false
                            }
                        } else {
                            // Later pages are appended to the existing list rather than replacing
                            // it.
                            adapter?.setDataInternal(cards, true)

                            if (hasNoMoreData) {
                                // 还有更多数据，显示加载中底部
                                showLoadingFooter()
                            } else {
                                removeFooter()
                                showNoMoreFooter()
                            }
                            if (pageType == 88) {
                                currentNextUrl = cardData.next_url
                            }
                        }

                        // 更新导航栏透明度
                        if (binding != null) {
                            // Posted so alpha is recomputed after the new rows are laid out.
                            binding!!.recyclerView.post {
                                if (binding != null) {
                                    updateNavigationAlpha(binding!!.recyclerView)
                                }
                            }
                        }

                        // 更新Tab状态
                        tabCallback?.let { callback ->
                            if (pageNum == 1) {
                                // After a knowledge page-one load, a list that is scrolled is
                                // brought back to the top.
                                if (pageType == 88 && isNotAtTop()) {
                                    binding!!.recyclerView.smoothScrollToPosition(0)
                                }

                                if (pageType == 87) {
                                    val hasSpecial = hasSpecialCard()
                                    // 第一页数据加载完成时,更新电影页面Tab状态
                                    callback.updateTabState(pageType, hasSpecial, currentAlpha)
                                    // 根据特殊卡片状态更新顶部内边距
                                    updateTopPadding(!hasSpecial)
                                }
                            }
                        }
                    } else {
                        Logger2.w("HomeChildPageNPadFragment", "页面[$pageType](${getPageTypeName(pageType)})数据为空")

                        // Both branches give false, so an empty result stops load-more on every
                        // page type.
                        hasNoMoreData = if (pageType == 88) {
                            false
                        } else {
                            false
                        }

                        // The knowledge page keeps its list visible, with the header cards plus an
                        // EMPTY state card, instead of the full-page reload view.
                        if (pageType == 88) {
                            CommonReloadView.removeReloadView(binding!!.root)
                            if (binding!!.refreshLayout.visibility != View.VISIBLE) {
                                binding!!.refreshLayout.visibility = View.VISIBLE
                            }
                            if (pageNum == 1) {
                                applyCardList(mergeKnowledgeCards(emptyList()), LoadState.EMPTY, isSwitchingTab)
                            } else {
                                removeFooter()
                                showNoMoreFooter()
                            }
                        } else {
                            // 其他页面的原有逻辑
                            if (pageNum == 1) {
                                // Other pages hide the list on an empty first page and show a
                                // no-data view; isDataLoaded goes false so the next resume tries
                                // again.
                                isDataLoaded = false
                                binding!!.refreshLayout.visibility = View.GONE
                                CommonReloadView.addReloadViewWithText(
                                        binding!!.getRoot(),
                                        babelStatics,
                                        "暂无数据",
                                        true
                                )
                            } else {
                                removeFooter()
                                showNoMoreFooter()
                            }
                        }
                    }
                }

                Status.ERROR -> {
                    Logger2.e("HomeChildPageNPadFragment", "页面[$pageType](${getPageTypeName(pageType)})数据加载失败: ${resource.message}")
                    isLoading = false

                    if (pageType == 88) {
                        // Only a failed tag switch shows a toast; a failed first page still
                        // becomes an ERROR state card below the header cards.
                        if (isSwitchingTab) {
                            Toast.makeText(requireContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                        }
                        if (pageNum == 1) {
                            CommonReloadView.removeReloadView(binding!!.root)
                            if (binding!!.refreshLayout.visibility != View.VISIBLE) {
                                binding!!.refreshLayout.visibility = View.VISIBLE
                            }
                            applyCardList(mergeKnowledgeCards(emptyList()), LoadState.ERROR, isSwitchingTab)
                        } else {
                            removeFooter()
                            isSwitchingTab = false
                        }
                    } else {

                        // Other pages replace the list with a reload view bound to ReloadListener
                        // on a failed first page; a failed later page only drops the footer and
                        // keeps the loaded cards.
                        if (pageNum == 1) {
                            isDataLoaded = false
                            binding!!.refreshLayout.visibility = View.GONE
                            CommonReloadView.addReloadView(
                                    binding!!.getRoot(),
                                    babelStatics,
                                    ReloadListener(this),
                                    ListStatus.ErrorWithIllustrationState
                            )
                        } else {
                            removeFooter()
                        }
                    }
                }

                else -> {
                    // Any other status only clears isLoading, leaving the list as it is.
                    isLoading = false
                }
            }
        }
    }

    private fun isStateCard(card: Card?): Boolean {
        // Matches the type pair that createStateCard assigns, so only synthetic state cards are
        // matched.
        return card != null && card.show_type == 600 && card.subshow_type == 697
    }

    private fun mergeKnowledgeCards(cards: List<Card>): List<Card> {
        // Header cards (subshow 41, then 49) come from the new cards or else from the current
        // adapter list, and go first, followed by the other new cards. Example: new [a, b], old
        // [41, 49, x] gives [41, 49, a, b]; nothing at all returns the input.
        val originCards = adapter?.dataList ?: emptyList()
        val searchPlaceholder = findCardBySubshow(cards, 41)
                ?: findCardBySubshow(originCards, 41)
        val tagCard = findCardBySubshow(cards, 49)
                ?: findCardBySubshow(originCards, 49)
        val body = ArrayList<Card>()
        cards.forEach { card ->
            val isPlaceholder = card.show_type == 800 && (card.subshow_type == 41
                    || card.subshow_type == 49)
            if (!isPlaceholder) {
                body.add(card)
            }
        }
        val merged = ArrayList<Card>()
        searchPlaceholder?.let { merged.add(it) }
        tagCard?.let { merged.add(it) }
        merged.addAll(body)
        return if (merged.isEmpty()) cards else merged
    }

    /**
     * Strips old state cards and inserts one new card after the leading headers. Example: [41, 49,
     * a, b] with EMPTY gives [41, 49, state, a, b]; empty input gives [state].
     */
    private fun buildKnowledgeCardList(baseCards: List<Card>, state: LoadState): List<Card> {
        val body = ArrayList<Card>()
        baseCards.forEach { card ->
            if (!isStateCard(card)) {
                body.add(card)
            }
        }
        if (state == LoadState.NONE) {
            return body
        }
        val stateCard = createStateCard(state)
        if (body.isEmpty()) {
            return listOf(stateCard)
        }
        val result = ArrayList<Card>(body.size + 1)
        val headerCount = countHeaderTags(body)
        body.forEachIndexed { index, card ->
            if (index == headerCount) {
                result.add(stateCard)
            }
            result.add(card)
        }
        // When every card is a header, the loop never reaches index headerCount, so the state card
        // is appended after them.
        if (headerCount >= body.size) {
            result.add(stateCard)
        }
        return result
    }

    /**
     * Shared by the empty and error branches; it also clears isSwitchingTab and hasNoMoreData so
     * neither a tag click nor load-more stays blocked.
     */
    private fun applyCardList(baseCards: List<Card>, state: LoadState, isSwitchingPath: Boolean) {
        loadState = state
        val finalList = buildKnowledgeCardList(baseCards, state)
        if (isSwitchingPath) {
            updateAdapterDiff(finalList)
        } else {
            adapter?.setData(finalList)
        }
        removeFooter()
        if (finalList.isNotEmpty()) {
            updateKnowledgeCards(finalList)
            syncTagSelection(currentNavigationId, false)
        }
        previousNavigationId = currentNavigationId
        isSwitchingTab = false
        hasNoMoreData = false
    }

    private fun updateAdapterDiff(targetList: List<Card>) {
        val adapter = adapter ?: return
        // Example: old 5 rows, new 7, 2 headers: common 5, rows 2–4 changed (3), rows 5–6 inserted
        // (2); header rows get no change notification.
        val newList = ArrayList(targetList)
        val oldList = adapter.dataList ?: emptyList()
        val newHeader = countHeaderTags(newList)
        val oldSize = oldList.size
        val newSize = newList.size
        // The list is swapped before notifying, so the notified ranges describe the data now in
        // the adapter.
        adapter.setDataDirect(newList)
        val common = min(oldSize, newSize)
        val safeHeader = newHeader.coerceAtMost(common)
        if (common > safeHeader) {
            adapter.notifyItemRangeChanged(safeHeader, common - safeHeader)
        }
        if (newSize > oldSize) {
            adapter.notifyItemRangeInserted(oldSize, newSize - oldSize)
        } else if (oldSize > newSize) {
            adapter.notifyItemRangeRemoved(newSize, oldSize - newSize)
        }
    }

    /**
     * Counts cards that are neither header tags nor state cards; 0 selects the EMPTY state.
     */
    private fun countKnowledgeContentCards(cards: List<Card>): Int {
        var count = 0
        cards.forEach { card ->
            if (!isTagCard(card) && !isStateCard(card)) {
                count++
            }
        }
        return count
    }

    private fun countHeaderTags(cards: List<Card>): Int {
        // Counts only the leading run of header cards; a header later in the list is not counted.
        var index = 0
        while (index < cards.size) {
            val card = cards[index]
            if (card.show_type == 800 && (card.subshow_type == 41
                            || card.subshow_type == 49)) {
                index++
            } else {
                break
            }
        }
        return index
    }

    private fun isTagCard(card: Card?): Boolean {
        if (card == null) return false
        return card.show_type == 800 && (card.subshow_type == 41
                || card.subshow_type == 49)
    }

    private fun createStateCard(state: LoadState): Card {
        val card = Card()
        card.show_type = 600
        card.subshow_type = 697
        // The name comes from the state, for example "knowledge_state_error"; state_reload is 1
        // only for ERROR.
        card.internal_name = "knowledge_state_${state.name.lowercase(Locale.ROOT)}"
        val ext: MutableMap<String, Any> = LinkedHashMap()
        when (state) {
            LoadState.EMPTY -> {
                ext["state_message"] = "暂无数据"
                ext["state_with_deer"] = 1
                ext["state_reload"] = 0
                ext["state_type"] = "empty"
            }
            LoadState.ERROR -> {
                ext["state_message"] = "加载失败，请稍后重试"
                ext["state_with_deer"] = 1
                ext["state_reload"] = 1
                ext["state_type"] = "error"
            }
            LoadState.NONE -> {
                ext["state_message"] = ""
                ext["state_with_deer"] = 1
                ext["state_reload"] = 0
                ext["state_type"] = "empty"
            }
        }
        ext["state_scope"] = "knowledge_home"
        card.mOthers = ext
        // The card's name mirrors state_message so the row can show the text.
        card.name = ext["state_message"] as? String
        return card
    }

    private fun updateKnowledgeCards(baseCards: List<Card>) {
        tagPosition = baseCards.indexOfFirst { it.show_type == 800 && it.subshow_type == 49 }
        // Without a tag card, every piece of tag state is cleared and the floating strip is
        // hidden.
        if (tagPosition == RecyclerView.NO_POSITION) {
            knowledgeCard = null
            currentNavigationId = null
            lastSelectedNavigationId = null
            knowledgeTagScrollX = 0
            lastTagRenderId = null
            prefetchedTagRenderId = null
            hideTagFrame()
            return
        }
        val newCard = baseCards[tagPosition]
        knowledgeCard = newCard
        val capsuleItems = newCard.bItems ?: emptyList()
        if (capsuleItems.isNotEmpty()) {
            val navigationIds = capsuleItems.mapNotNull { it.getStrOtherInfo("navigation_id") }
            // Selection priority: the remembered tag, then the current tag, then the first one.
            // Example: ids [a, b, c] with remembered b gives b; remembered x and no current gives
            // a.
            currentNavigationId = when {
                !lastSelectedNavigationId.isNullOrEmpty() && navigationIds.contains(lastSelectedNavigationId) -> lastSelectedNavigationId
                !currentNavigationId.isNullOrEmpty() && navigationIds.contains(currentNavigationId) -> currentNavigationId
                else -> navigationIds.firstOrNull()
            }
            if (!currentNavigationId.isNullOrEmpty()) {
                lastSelectedNavigationId = currentNavigationId
            }
        }

        val cardRenderId = knowledgeCard?.let { it.id ?: it.hashCode().toString() }
        val tagViewHolder = binding?.recyclerView?.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder

        val placeholders = tagViewHolder?.getTagDrawables()

        if (knowledgeCard != null) {
            // Capsule images are prefetched once per rendered card id, not on every page-one
            // result.
            if (capsuleItems.isNotEmpty() && prefetchedTagRenderId != cardRenderId) {
                prefetchKnowledgeCapsuleImages(capsuleItems)
                prefetchedTagRenderId = cardRenderId
            }

            knowledgeCard?.let { card ->
                val holder = ensureTagViewHolder()
                if (holder != null) {
                    if (lastTagRenderId == cardRenderId && holder.getItems().isNotEmpty()) {
                        if (!placeholders.isNullOrEmpty()) {
                            holder.setPlaceholders(placeholders)
                        }
                    } else {
                        lastTagRenderId = cardRenderId
                        holder.bindCard(card, placeholders)
                    }
                    holder.updateSelection(currentNavigationId, false)
                    holder.scrollToOffset(knowledgeTagScrollX)
                }
            }

            // Posted so the in-list holder exists after layout before it is bound and the floating
            // strip is placed.
            binding?.recyclerView?.post {
                val viewHolder = binding?.recyclerView?.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder
                if (viewHolder != null) {
                    bindTagHolder(viewHolder, false)
                }
                updateTagFramePosition()
            }
        }
    }

    /**
     * Clicks on the in-list strip pass isFromFloat false; its scroll changes are mirrored to the
     * floating strip while that strip is shown.
     */
    private fun bindTagHolder(holder: CardSub849ViewHolder, animate: Boolean) {
        holder.setItemClickListener { clickedItem, _ ->
            handleNavigationClick(clickedItem, false)
        }
        holder.addScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollStateChanged(scrollState: Int) {
                knowledgeTagScrollX = holder.getScrollOffset()
                if (tagBarShown) {
                    tagViewHolder?.scrollToOffset(knowledgeTagScrollX)
                }
            }
        })
        holder.updateSelection(currentNavigationId, animate)
        holder.scrollToOffset(knowledgeTagScrollX)
    }

    private fun ensureTagViewHolder(): CardSub849ViewHolder? {
        // Without a view there is no frame, so callers get null and skip the floating strip.
        val frame = binding?.ad ?: return null
        if (tagViewHolder == null) {
            // Inflates the floating holder at most once per view; lastTagRenderId is reset so the
            // next bind renders the card in full.
            frame.removeAllViews()
            val inflater = LayoutInflater.from(frame.context)
            val view = inflater.inflate(R.layout.base_card_sub_849_layout, frame, false)
            val holder = CardSub849ViewHolder(frame.context, view)
            holder.setBabelStatics(babelStatics)
            // Auto-scroll is switched off so only the shared knowledgeTagScrollX positions the
            // floating strip.
            holder.setAutoScroll(false)
            holder.setItemClickListener { clickedItem, _ ->
                handleNavigationClick(clickedItem, true)
            }
            holder.addScrollListener(object : ObservableHorizontalScrollView.ScrollListener {
                override fun onScrollStateChanged(scrollState: Int) {
                    knowledgeTagScrollX = holder.getScrollOffset()
                }
            })
            tagViewHolder = holder
            frame.addView(view)
            lastTagRenderId = null
        }
        return tagViewHolder
    }

    private fun handleNavigationClick(item: _B, isFromFloat: Boolean) {
        // A click during a switch, a tab without navigation_id, or a tap on the selected tag is
        // ignored.
        if (isSwitchingTab) {
            Logger2.d("HomeChildPageNPadFragment", "知识标签切换仍在进行中，忽略本次点击")
            return
        }
        val navigationId = item.getStrOtherInfo("navigation_id") ?: return
        if (!currentNavigationId.isNullOrEmpty() && currentNavigationId == navigationId) {
            Logger2.d("HomeChildPageNPadFragment", "重复点击当前知识标签: $navigationId")
            return
        }
        val baseUrl = firstPageNextUrl
        previousNavigationId = currentNavigationId
        currentNavigationId = navigationId
        lastSelectedNavigationId = navigationId
        // The offset is taken from whichever strip was tapped, so both strips stay where the user
        // left them.
        knowledgeTagScrollX = if (isFromFloat) {
            tagViewHolder?.getScrollOffset() ?: knowledgeTagScrollX
        } else {
            (binding!!.recyclerView.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder)?.getScrollOffset()
                    ?: knowledgeTagScrollX
        }
        // Selection changes at once, before the request, and is rolled back below if no URL can be
        // built.
        syncTagSelection(navigationId, true)

        val repo = PadRequestFactory
        // Builds the URL from the first page's next_url, and falls back to a null base when that
        // gives nothing.
        var url = repo.buildKnowledgeTagUrl(baseUrl, navigationId)
        if (url.isNullOrEmpty()) {
            Logger2.w("HomeChildPageNPadFragment", "知识标签切换使用导航接口兜底 navigationId=$navigationId, baseNextUrl=$baseUrl")
            url = repo.buildKnowledgeTagUrl(null, navigationId)
        }
        if (url.isNullOrEmpty()) {
            Logger2.e("HomeChildPageNPadFragment", "知识标签切换构建URL失败 navigationId=$navigationId")
            currentNavigationId = previousNavigationId
            lastSelectedNavigationId = currentNavigationId
            syncTagSelection(currentNavigationId, true)
            return
        }

        // The previous tag request is cancelled, and the flags are set like a page-one refresh so
        // observeData treats the response as a tag switch.
        viewModel.cancelKnowledgeTagRequest()
        isSwitchingTab = true
        showLoading(true)
        pageNum = 1
        hasNoMoreData = false
        isLoading = true

        // The tag is unique per click: navigation id plus elapsedRealtimeNanos.
        val requestTag = "${navigationId}_${SystemClock.elapsedRealtimeNanos()}"
        viewModel.loadKnowledgeTag(requestTag, url)
    }

    /**
     * Updates both the in-list and floating strips; ensureTagViewHolder creates the floating
     * holder if there is none, and binding!! requires a live view.
     */
    private fun syncTagSelection(navigationId: String?, animate: Boolean) {
        (binding!!.recyclerView.findViewHolderForAdapterPosition(tagPosition) as? CardSub849ViewHolder)?.let { holder ->
            holder.updateSelection(navigationId, animate)
            holder.scrollToOffset(knowledgeTagScrollX)
        }
        ensureTagViewHolder()?.let { holder ->
            holder.updateSelection(navigationId, animate)
            holder.scrollToOffset(knowledgeTagScrollX)
        }
    }

    private fun prefetchKnowledgeCapsuleImages(items: List<_B>) {
        items.forEach { item ->
            val raw = item.getStrOtherInfo("navigation_url") ?: return@forEach
            val decoded = TextHelper.urlDecode(raw.trim())
            if (TextHelper.isNullString(decoded)) {
                return@forEach
            }
            try {
                val uri = Uri.parse(decoded)
                // Each image goes to both the shared ImageLoader and Fresco's bitmap cache.
                ImageLoader.prefetchImage(uri)
                val request = ImageRequest.fromUri(uri)
                Fresco.getImagePipeline().prefetchToBitmapCache(request, null)
            } catch (error: Throwable) {
                Logger2.e("HomeChildPageNPadFragment", "prefetchKnowledgeCapsuleImages url=$raw", error)
            }
        }
    }

    private fun retryKnowledgeState() {
        // Ignored while loading; otherwise it drops state cards so the old message is not shown
        // during the retry.
        if (isLoading) return
        loadState = LoadState.NONE
        val currentList = adapter?.dataList
        if (!currentList.isNullOrEmpty() && currentList.any { isStateCard(it) }) {
            adapter?.setData(currentList.filter { !isStateCard(it) })
        }
        showLoading(true)
        refreshPage()
    }

    private fun findCardBySubshow(cards: List<Card>, subshow: Int): Card? {
        // Returns the first show_type 800 card with the given subshow, or null.
        cards.forEach { card ->
            if (card.show_type == 800 && card.subshow_type == subshow) {
                return card
            }
        }
        return null
    }

    private fun buildNavigationParams(): Map<String, String>? {
        if (pageType != 88) return null
        // The remembered tag wins over the current one; with neither, no extra parameter is sent.
        val navigation = when {
            !lastSelectedNavigationId.isNullOrEmpty() -> lastSelectedNavigationId
            !currentNavigationId.isNullOrEmpty() -> currentNavigationId
            else -> null
        }
        if (navigation.isNullOrEmpty()) return null
        return mapOf("navigation_id" to navigation)
    }

    private fun isNotAtTop(): Boolean {
        val layoutManager = binding!!.recyclerView.layoutManager as? LinearLayoutManager ?: return false
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val firstView = layoutManager.findViewByPosition(firstVisible)
        // True past the first row, or when row 0 is partly scrolled up (top < 0); false when no
        // LinearLayoutManager is set.
        return firstVisible > 0 || (firstVisible == 0 && firstView != null && firstView.top < 0)
    }

    /**
     * 供父Fragment调用的方法，接收透明度变化
     * @param alpha 新的透明度值
     */
    fun onAlphaChanged(alpha: Int) {
        // Reverse of updateNavigationAlpha. Example: alpha 128 with threshold 200 gives about
        // 0.502, offset 100, so item 0 is scrolled to -100.
        if (tabCallback != null && alpha != currentAlpha) {
            Logger2.d("HomeChildPageNPadFragment", "从父Fragment接收到透明度更新: $alpha")
            // 更新当前透明度
            currentAlpha = alpha

            // 如果RecyclerView存在，调整滚动位置以匹配透明度
            if (binding != null && binding!!.recyclerView.adapter != null) {
                // 获取当前可见项
                val layoutManager = binding!!.recyclerView.layoutManager as? LinearLayoutManager
                // Needs alphaThreshold > 0, which exists only after updateNavigationAlpha has
                // measured item 0.
                if (layoutManager != null && alphaThreshold > 0) {

                    if (alpha > 0) {
                        // 计算应该显示的滚动位置
                        val firstView = layoutManager.findViewByPosition(0)
                        if (firstView != null) {
                            val firstViewHeight = firstView.height

                            if (firstViewHeight > 0) {
                                // 根据透明度计算应该滚动的偏移量
                                val percentage = alpha.toFloat() / 255.0f
                                val scrollOffset = (percentage * alphaThreshold).toInt()
                                val recyclerViewOffset = -scrollOffset

                                // 如果偏移量在合理范围内，调整RecyclerView的滚动位置
                                if (scrollOffset < firstViewHeight) {
                                    binding!!.recyclerView.post {
                                        try {
                                            layoutManager.scrollToPositionWithOffset(0, recyclerViewOffset)
                                            Logger2.d("HomeChildPageNPadFragment", "根据透明度 $alpha 调整滚动位置: offset=$recyclerViewOffset")
                                        } catch (e: Exception) {
                                            Logger2.e("HomeChildPageNPadFragment", "调整滚动位置失败", e)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // 如果透明度为0，滚动到顶部
                        binding!!.recyclerView.post {
                            try {
                                layoutManager.scrollToPositionWithOffset(0, 0)
                                Logger2.d("HomeChildPageNPadFragment", "透明度为0，滚动到顶部")
                            } catch (e: Exception) {
                                Logger2.e("HomeChildPageNPadFragment", "滚动到顶部失败", e)
                            }
                        }
                    }
                }
            }
        }
    }

    // Whether the holder's top tab strip is shown over this page
    private var topTabVisible = true

    /**
     * The holder tells the page whether its top tab strip is shown; a change is reported back
     * through the tab callback, so holder and page keep the same state.
     */
    fun setTopTabVisible(visible: Boolean) {
        // An unchanged value sends no callback, so the holder hears only real changes.
        if (topTabVisible == visible) return
        topTabVisible = visible
        tabCallback?.onTopTabVisibilityChanged(pageType, visible)
    }
}
