/*
 * Shows one VIP sub-page as a card list, with pull-to-refresh, next-page loading, an optional
 * horizontal anchor bar that follows the scroll position, and a scroll-driven alpha value for the
 * parent's navigation bar. Requests go through requestPageData to VipPhoneViewModel, keyed by
 * pageType. The LiveData observed in observePageData delivers each result to handlePageResult,
 * which fills the adapter, sets the footer and builds anchors from the first page. pageNum,
 * hasNextPage and isLoading together decide whether a request may start. cardAnchorMap and
 * isUserClicking are shared between anchor taps and the scroll listener, which only acts between
 * onResume and onPause.
 */
package app.home.browse

import com.velreren.video.child.R
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ScrollListAltBinding
import app.dialog4.PositionCallback
import app.pingback3.PingbackHelper
import app.util6.EventBusUtils
import app.util6.appendLanguageSuffix
import app.pingback3.PingbackComponents
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.view.RecyclerViewScrollListener
import logging.Logger
import app.callback.VipPageCallback
import org.greenrobot.eventbus.EventBus
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.home.VipPhoneViewModel

/**
 * VIP二级页Fragment
 * 包含以下功能：
 * 1. 使用已有页面数据（通过ViewModel）
 * 2. 页面滚动时检测和管理锚点更新
 * 3. 支持分页加载和下拉刷新
 * 4. 透明度动态更新导航栏
 */
class VipChildPageFragment : BaseFragmentWithoutBinding(), PositionCallback {
    
    // 导航栏透明度回调接口
    private var callback: VipPageCallback? = null
    
    // 透明度计算相关变量
    private var scrollOffsetThreshold: Int = 0
    /**
     * Last alpha in 0..255 sent to the parent callback and applied to the anchor bar; it is saved
     * in the instance state bundle and restored from it.
     */
    private var currentAlpha: Int = 0
    /**
     * Opaque copy of the nav_drawable_color resource; 0 means the colours have not been read yet,
     * and updateBarBackground reloads them in that case.
     */
    private var currentBackgroundColor: Int = 0
    /**
     * Highest alpha the anchor bar background may reach, taken from the alpha of the colour
     * resource.
     */
    private var maxAlpha: Int = 255
    
    // ViewBinding
    private var binding: ScrollListAltBinding? = null
    
    // ViewModel
    private lateinit var viewModel: VipPhoneViewModel
    
    // Tab数据
    private var tabData: _B? = null
    
    // 页面类型（唯一标识）
    private var pageType: String = ""
    
    // Pingback相关参数
    private var rPage: String = ""
    /**
     * Sent as the pingback page id when an anchor is tapped.
     */
    private var anchorBlock: String = ""
    
    // 分页参数
    private var pageNum = 1
    /**
     * False once a page reports no next page or comes back empty; onDismissed then stops
     * requesting more pages.
     */
    private var hasNextPage = true
    
    // Adapter
    private var adapter: BaseNewRecyclerAdapter<Card>? = null
    
    // 锚点相关参数
    private var anchorNames = mutableListOf<String>()
    /**
     * Parallel to anchorNames: the entry at index i is the id, and the view tag, of anchor i.
     */
    private var anchorIds = mutableListOf<String>()
    /**
     * Views inside footerLayout, in anchor order; cleared in onDestroyView while names and ids are
     * kept so the bar can be rebuilt.
     */
    private var anchorViews = mutableListOf<View>()
    /**
     * Index of the highlighted anchor, always checked against the list sizes before use.
     */
    private var selectedAnchor = 0
    /**
     * True once anchors are built, or at once when the tab has no anchor bar, so that no attempt
     * is made to build one.
     */
    private var hasInitializedAnchor = false
    
    // 卡片与锚点的映射关系
    private var cardAnchorMap = mutableMapOf<Int, Int>()  // cardPosition -> anchorIndex
    
    // 用户点击状态
    private var isUserClicking = false
    /**
     * While isUserClicking is true, the scroll listener skips its updates so the scroll caused by
     * a tap does not move the highlight.
     */
    private var clickedAnchorPosition = -1
    private var lastClickTime = 0L
    /**
     * Time in ms after a tap before isUserClicking is cleared again.
     */
    private val clickResetDelay = 300L // 300ms后重置点击状态
    
    // 状态标记
    private var isDataLoaded = false
    /**
     * Set before a request and cleared when a result arrives; a second request is ignored while it
     * is true.
     */
    private var isLoading = false
    /**
     * Set only in onDestroy; handlePageResult drops results once it is true.
     */
    private var isDestroyed = false
    /**
     * True only between onResume and onPause; the scroll listener returns early outside that
     * window.
     */
    private var isResumed = false
    
    // 滚动监听器
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Factories that put the tab data into the arguments under "tab_data" as a Serializable;
     * onCreate reads it back from there.
     */
    companion object {
        /**
         * 创建新的实例（不带回调）
         */
        fun newInstance(tabData: _B): VipChildPageFragment {
            return VipChildPageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("tab_data", tabData)
                }
                // The Logger calls in this class use the tag "VipChildPageNPhoneFragment".
                Logger.d("VipChildPageNPhoneFragment", "newInstance called with tabData id: ${tabData._id}")
            }
        }
        
        /**
         * 创建带回调的实例
         */
        fun newInstanceWithCallback(tabData: _B, callback: VipPageCallback): VipChildPageFragment {
            // The callback is set on this field only, not in the arguments. An instance re-created
            // by the fragment manager starts with a null callback, and every alpha and loaded
            // notification is then skipped.
            return newInstance(tabData).apply {
                this.callback = callback
            }
        }
    }
    
    override fun getLayoutResId(): Int {
        return R.layout.fragment_vip_child_page
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared again in case a destroyed instance is created anew.
        isDestroyed = false
        
        arguments?.let { bundle ->
            tabData = bundle.getSerializable("tab_data") as? _B
            // The rpage and anchor block both come from the tab data through PingbackComponents;
            // the rpage gets the language suffix.
            rPage = PingbackComponents.getRpage(tabData).appendLanguageSuffix()
            anchorBlock = PingbackComponents.getAnchorBlock(tabData)
            setPingbackPage(rPage)
            // pageType is read right after this; an empty value stops both observing and
            // requesting, because every ViewModel call is keyed by it.
            Logger.d("VipChildPageNPhoneFragment", "onCreate - Tab data parsed with id: ${tabData?._id} and rPage: ${rPage}")
        }
        
        // 初始化页面类型
        pageType = getPageType()
        
        // 恢复状态
        savedInstanceState?.let { bundle ->
            isDataLoaded = bundle.getBoolean("IS_DATA_LOADED", false)
            // hasNextPage is stored inverted under HAS_NO_MORE_DATA, so a missing key gives the
            // default true.
            pageNum = bundle.getInt("PAGE_NUM", 1)
            hasNextPage = !bundle.getBoolean("HAS_NO_MORE_DATA", false)
            // The anchor index and flag restored here can be overwritten later by initAnchorView
            // or onViewStateRestored.
            selectedAnchor = bundle.getInt("SELECTED_ANCHOR_POSITION", 0)
            hasInitializedAnchor = bundle.getBoolean("HAS_INITIALIZED_ANCHOR", false)
            currentAlpha = bundle.getInt("CURRENT_ALPHA", 0)
            Logger.d("VipChildPageNPhoneFragment", "恢复状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, hasNextPageData=$hasNextPage, selectedAnchorPosition=$selectedAnchor, currentAlpha=$currentAlpha")
        }
        
        // ViewModel
        viewModel = ViewModelProvider(this).get(VipPhoneViewModel::class.java)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding lives until onDestroyView sets it to null; requireBinding throws if it is
        // used before inflation or after that point.
        binding = ScrollListAltBinding.inflate(inflater, container, false)
        return requireBinding().root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d("VipChildPageNPhoneFragment", "页面[$pageType]初始化")
        
        // 初始化透明度计算参数
        scrollOffsetThreshold = resources.getDimensionPixelSize(R.dimen.scroll_offset_threshold)
        // The threshold comes from a dimension first; updateNavAlpha only replaces it when it is 0
        // or less.
        initAnchorColors()
        
        // 设置锚点区域可见性
        val hasAnchor = tabData?.click_event?.has_anchor == 1
        // Only a has_anchor value of 1 shows the anchor bar.
        requireBinding().footerLayout.visibility = if (hasAnchor) View.VISIBLE else View.GONE
        
        // 如果不需要锚点区域，直接标记为已初始化
        if (!hasAnchor) {
            // Marking the anchors as initialized here means handlePageResult and onResume never
            // try to build them for this tab.
            hasInitializedAnchor = true
        }
        
        // 初始化RecyclerView和Adapter
        initRecyclerView()
        
        // 设置观察者，监听页面数据变化
        observePageData()
        
        // 初始化滚动监听器
        attachScrollListener()
        
        // 通知父Fragment初始化透明度
        if (callback != null && !isWebPage()) {
            // Sends the starting alpha, possibly restored from saved state, so the parent matches
            // this page before any scroll happens.
            callback?.onAlphaChanged(anchorKey(), currentAlpha)
        }
    }
    
    // 读取锚点栏背景色及其最大透明度
    private fun initAnchorColors() {
        // Example: a colour with alpha 0x80 gives maxAlpha 128 and a background with the same RGB
        // at alpha 255. A fully transparent colour falls back to maxAlpha 255.
        val navDrawableColor = ContextCompat.getColor(requireContext(), R.color.nav_drawable_color)
        maxAlpha = Color.alpha(navDrawableColor).takeIf { it > 0 } ?: 255
        currentBackgroundColor = ColorUtils.setAlphaComponent(navDrawableColor, 255)
    }
    
    /**
     * Throws a NullPointerException when binding is null.
     */
    private fun requireBinding() = binding!!

    /**
     * Key that identifies this sub-page to the parent: the hash of the page type, else the hash of
     * the tab id, else 0.
     */
    private fun anchorKey(): Int {
        return getPageType().takeIf { it.isNotEmpty() }?.hashCode()
            ?: tabData?._id?.hashCode()
            ?: 0
    }

    /**
     * Empty string when any link from click_event down to page_t is null.
     */
    private fun getPageType(): String {
        return tabData?.click_event?.data?.page_t ?: ""
    }
    
    /**
     * 判断当前页面是否为Web页面
     * Web页面类型为100，不需要加载VIP二级页数据
     */
    private fun isWebPage(): Boolean {
        // isWebPage returns true only for a click_event type of 100.
        return tabData?.click_event?.type == 100
    }
    
    /**
     * 通过ViewModel请求页面数据
     */
    private fun requestPageData(isRefresh: Boolean) {
        // The requests go out in order: valid page type, not a web page, no request in flight, and
        // pages still left.
        if (pageType.isEmpty()) {
            Logger.e("VipChildPageNPhoneFragment", "无法加载数据，页面类型无效")
            return
        }
        
        // Web页面不需要加载数据
        if (isWebPage()) {
            Logger.d("VipChildPageNPhoneFragment", "页面[$pageType]为Web类型，不加载VIP二级页数据")
            return
        }
        
        // 检查是否正在加载中
        if (isLoading) {
            Logger.d("VipChildPageNPhoneFragment", "正在加载中，忽略本次请求")
            return
        }
        
        // 检查是否还有更多数据可以加载
        if (!hasNextPage && !isRefresh && pageNum > 1) {
            Logger.d("VipChildPageNPhoneFragment", "已经没有更多数据了")
            return
        }
        
        // Cleared again by handlePageResult, or just below if there is no tab data.
        isLoading = true
        
        // 请求参数来自Tab数据
        val data = tabData
        if (data != null) {
            Logger.d("VipChildPageNPhoneFragment", "加载页面[$pageType]数据, isRefresh=$isRefresh, pageNum=$pageNum")
            // Set when the request starts, not when it succeeds, so loadCachedAnchorData does not
            // send a second request while one is pending.
            isDataLoaded = true
            viewModel.requestPage(pageType, data, isRefresh, pageNum)
        } else {
            Logger.e("VipChildPageNPhoneFragment", "无法加载数据，页面数据为空")
            isLoading = false
        }
    }
    
    /**
     * 观察ViewModel中的页面数据
     */
    private fun observePageData() {
        // The observer is bound to viewLifecycleOwner, so it is removed with the view and added
        // again on each onViewCreated.
        if (pageType.isEmpty()) {
            Logger.e("VipChildPageNPhoneFragment", "无效的页面类型: $pageType")
            return
        }
        
        viewModel.getPageData(pageType).observe(viewLifecycleOwner) { resource ->
            handlePageResult(resource)
        }
    }
    
    /**
     * 处理页面数据结果
     */
    private fun handlePageResult(result: Resource<*>) {
        // 隐藏下拉刷新动画
        if (requireBinding().refreshLayout.isRefreshing) {
            // The refresh spinner and loading state are cleared before the destroyed check, so
            // they are reset even when the result is dropped.
            requireBinding().refreshLayout.isRefreshing = false
        }
        showLoading(false)
        
        // 检查页面是否已销毁
        if (isDestroyed || binding == null) {
            // Drops results after onDestroy or after the view is gone.
            Logger.d("VipChildPageNPhoneFragment", "页面[$pageType]已销毁或视图已解绑，忽略数据更新")
            return
        }
        
        when (result.status) {
            Status.SUCCESS -> {
                Logger.i("VipChildPageNPhoneFragment", "页面[$pageType]数据加载成功")
                
                // 确保刷新布局可见（防止之前被隐藏）
                if (requireBinding().refreshLayout.visibility == View.GONE) {
                    // A failed first page sets the refresh layout to GONE, so a later success has
                    // to show it again.
                    requireBinding().refreshLayout.visibility = View.VISIBLE
                }
                
                CommonReloadView.removeReloadView(requireBinding().root)
                isDataLoaded = true
                isLoading = false
                
                // The result data is treated as a Page; a null Page is handled like an empty card
                // list.
                val pageData = result.data as Page?
                
                // 更新分页参数
                hasNextPage = pageData?.has_next == true && !pageData?.cards.isNullOrEmpty()
                
                // hasNextPage has just been set, and it needs both has_next true and a non-empty
                // card list. Example: has_next true with no cards gives false. On the first page
                // an empty result shows the "no data" reload view and clears isDataLoaded so that
                // onResume requests again. On a later page it shows the end footer.
                if (pageData?.cards.isNullOrEmpty()) {
                    Logger.w("VipChildPageNPhoneFragment", "页面[$pageType]数据为空")
                    if (pageNum == 1) {
                        // 首次加载就返回空数据，显示空布局
                        isDataLoaded = false  // 确保可以重新加载
                        CommonReloadView.addReloadViewWithText(
                            requireBinding().root,
                            babelStatics,
                            "暂无数据",
                            true
                        )
                    } else {
                        // 加载更多时没有数据
                        hideFooter()
                        // showEndFooter also sets hasNextPage to false.
                        showEndFooter()
                    }
                    return
                }
                
                // 页面数据加载成功，更新列表
                if (pageNum == 1) {
                    // 首次加载，替换数据
                    adapter?.setData(pageData?.cards)
                    
                    // 首次加载后立即设置Footer状态
                    if (hasNextPage) {
                        // The loading footer is not shown after the first page; onDismissed shows
                        // it when the next page is requested.
                        hideFooter()
                    } else {
                        // 虽然有数据但只有一页，显示到底
                        showEndFooter()
                    }
                } else {
                    // 加载更多，追加数据
                    adapter?.setDataInternal(pageData?.cards, true)
                    
                    // 根据是否有下一页更新Footer
                    if (hasNextPage) {
                        // More pages remain, so the loading footer stays at the bottom of the
                        // appended cards.
                        showLoadingFooter()
                    } else {
                        hideFooter()
                        // The footer is hidden first and then set to the end text that the scroll
                        // listener looks for.
                        showEndFooter()
                    }
                }
                
                // 如果配置了需要显示锚点，且是第一页，初始化锚点
                if (tabData?.click_event?.has_anchor == 1 && pageNum == 1 && !hasInitializedAnchor) {
                    // Anchors are built only from the first page's cards. Cards appended by later
                    // pages have no entry in cardAnchorMap, and the scroll listener falls back to
                    // selectedAnchor for them.
                    initAnchorView(pageData)
                }
                
                // 如果是第一页数据加载成功，通知父Fragment更新导航栏透明度
                if (pageNum == 1) {
                    // Sent for every successful non-empty first page, including after a refresh.
                    callback?.onSubPageLoaded(anchorKey())
                }
            }
            Status.ERROR -> {
                Logger.e("VipChildPageNPhoneFragment", "页面[$pageType]数据加载失败: ${result.message}")
                isLoading = false
                
                // A failed first page hides the list and shows an error view; its ReloadCallback
                // calls refreshData. A failed later page moves pageNum back by one, so the next
                // onDismissed asks for the same page again, and it hides the footer.
                if (pageNum == 1) {
                    isDataLoaded = false  // 确保可以重新加载
                    // 隐藏刷新布局避免白屏
                    requireBinding().refreshLayout.visibility = View.GONE
                    // 首次加载失败显示错误视图
                    CommonReloadView.addReloadView(
                        requireBinding().root,
                        babelStatics,
                        ReloadCallback(this),
                        ListStatus.ErrorWithIllustrationState
                    )
                } else {
                    // 加载更多失败
                    pageNum--
                    hideFooter()
                }
            }
            else -> {
                // Any other status only ends the loading state.
                Logger.w("VipChildPageNPhoneFragment", "页面[$pageType]未处理的状态: ${result.status}")
                isLoading = false
            }
        }
    }
    
    // 显示加载更多Footer
    private fun showLoadingFooter() {
        // Loading footer shown while a next page is requested.
        setFooter(true, "正在加载更多数据....")
    }
    
    // 显示到底（无更多数据）
    private fun showEndFooter() {
        // Setting hasNextPage here blocks any later onDismissed request until refreshData resets
        // it.
        hasNextPage = false
        // The scroll listener matches this exact text to detect the end footer, so a different
        // wording also changes how the last anchor is selected.
        setFooter(true, "啊哦～到底啦～")
    }
    
    // 隐藏Footer
    private fun hideFooter() {
        setFooter(false, "")
    }
    
    // 构造Footer卡片并交给Adapter显示或隐藏
    private fun setFooter(show: Boolean, name: String) {
        // Each call builds a new footer card marked with subshow_type -9 and the flag no_img = 1;
        // hiding passes null to the adapter instead of a card.
        val card = Card()
        card.subshow_type = -9
        card.name = name
        val others: MutableMap<String, Any> = LinkedHashMap()
        others["no_img"] = 1
        card.mOthers = others
        adapter?.setFooterItem(show, if (!show) null else card)
    }
    
    /**
     * 下拉刷新触发
     */
    private fun onRefreshTriggered() {
        // The pull-to-refresh gesture follows the same path as an external refreshData call.
        Logger.d("VipChildPageNPhoneFragment", "触发下拉刷新")
        refreshData()
    }
    
    /**
     * 初始化RecyclerView和Adapter
     */
    private fun initRecyclerView() {
        // 创建Adapter
        adapter = BaseNewRecyclerAdapter<Card>(requireContext()).also { adapter ->
            adapter.setLifecycleOwner(viewLifecycleOwner)
            // The adapter shares the fragment's statistics object and the view lifecycle.
            adapter.setBabelStatics(babelStatics)
        }
        
        // 配置RecyclerView
        with(requireBinding().recyclerList) {
            // 使用普通的LinearLayoutManager
            layoutManager = LinearLayoutManager(context)
            // The label is needed because inside with(recyclerList) the bare name adapter refers
            // to the RecyclerView's own property.
            adapter = this@VipChildPageFragment.adapter
            
            // The RecyclerViewScrollListener added below receives this fragment as its
            // PositionCallback; onDismissed is the method that loads the next page.
            setItemViewCacheSize(10)  // 缓存10个item
            
            // 设置为true以提升性能（当RecyclerView的大小不会改变时）
            setHasFixedSize(true)
            
            // 添加滚动监听器用于加载更多
            addOnScrollListener(RecyclerViewScrollListener(this@VipChildPageFragment))
        }
        
        // 配置下拉刷新
        with(requireBinding().refreshLayout) {
            // Runs refreshData, which resets paging to page 1.
            setOnRefreshListener {
                onRefreshTriggered()
            }
            setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
            )
        }
    }
    
    /**
     * 初始化锚点区域
     */
    private fun initAnchorView(pageData: Page?) {
        // 确保所有数据准备就绪
        if (pageData?.cards.isNullOrEmpty() || context == null) {
            // Anchors need at least one card and an attached context.
            Logger.w("VipChildPageNPhoneFragment", "initAnchorView: 页面数据为空或上下文为空，无法初始化锚点")
            return
        }
        
        // 如果已经初始化过，不要重复初始化
        if (hasInitializedAnchor && requireBinding().footerLayout.childCount > 0) {
            // Skips when the bar is built and still holds views; after the view is re-created the
            // child count is 0 and the build runs again.
            Logger.d("VipChildPageNPhoneFragment", "initAnchorView: 锚点已初始化，不重复初始化")
            return
        }
        
        Logger.d("VipChildPageNPhoneFragment", "初始化锚点区域，卡片数量: ${pageData?.cards?.size}")
        
        // 清理之前的数据
        requireBinding().footerLayout.removeAllViews()
        // All anchor lists and the map are cleared together so their indices stay parallel.
        anchorNames.clear()
        anchorIds.clear()
        anchorViews.clear()
        cardAnchorMap.clear()
        
        // 遍历所有卡片，提取锚点信息
        var currentAnchorIndex = -1
        // Example: cards A (name "X"), B (no name), C (name "Y"), D give anchors X and Y and the
        // map {0:0, 1:0, 2:1, 3:1}. Cards before the first named card get no map entry.
        pageData?.cards?.forEachIndexed { cardIndex, card ->
            val anchorName = card.top_banner?.card_name
            if (!anchorName.isNullOrEmpty()) {
                anchorNames.add(anchorName)
                // Without a card id, the 1-based anchor count is used as the id. Example: a second
                // anchor without an id gets "2".
                val anchorId = card.id ?: anchorNames.size.toString()
                anchorIds.add(anchorId)
                currentAnchorIndex = anchorNames.size - 1
                
                Logger.d("VipChildPageNPhoneFragment", "添加锚点: $anchorName, ID: $anchorId, cardIndex: $cardIndex -> anchorIndex: $currentAnchorIndex")
            }
            
            // 记录每个卡片对应的锚点索引
            if (currentAnchorIndex >= 0) {
                // Every card after an anchor inherits that anchor's index until the next named
                // card.
                cardAnchorMap[cardIndex] = currentAnchorIndex
            }
        }
        
        // 检查锚点数据是否为空
        if (anchorNames.isEmpty()) {
            // No card has a name, so the bar is hidden even though has_anchor was 1.
            Logger.w("VipChildPageNPhoneFragment", "锚点数据为空，隐藏锚点区域")
            requireBinding().footerLayout.visibility = View.GONE
            return
        }
        
        Logger.i("VipChildPageNPhoneFragment", "成功提取锚点数据，共${anchorNames.size}个锚点，映射关系: $cardAnchorMap")
        
        requireBinding().footerLayout.visibility = View.VISIBLE
        
        // 创建锚点视图
        for (i in anchorNames.indices) {
            // 创建锚点项
            val anchorView = LayoutInflater.from(getContext()).inflate(R.layout.nav_item_anchor, null)
            // The view is inflated without a parent; footerLayout assigns its layoutParams in
            // addView, and the margin below is set only after that.
            val textView = anchorView.findViewById<TextView>(R.id.anchor_text)
            textView.text = anchorNames[i]
            anchorView.tag = anchorIds[i]
            
            // 设置初始状态
            updateAnchorItem(anchorView, i == selectedAnchor)
            
            // 设置点击事件
            anchorView.setOnClickListener {
                // The check guards against the lists having been cleared after this listener was
                // set.
                if (i < anchorNames.size) {
                    // markUserClick会设置点击状态并延迟清除
                    markUserClick(i)
                    
                    // 立即更新UI状态
                    selectAnchor(i)
                    
                    // Pingback
                    val anchorIdStr = anchorIds[i]
                    val anchorName = anchorNames[i]
                    // Pingback with the rpage as rseat, the anchor block as page id and the anchor
                    // id as block id.
                    PingbackHelper.sendEventWithRandom(babelStatics.setRseat(rPage).setPageId(anchorBlock).setBlockId(anchorIdStr))
                    
                    // 滚动到对应位置
                    scrollToAnchorCard(i)
                    
                    // The logged position is the anchor index, not the card position.
                    Logger.d("VipChildPageNPhoneFragment", "点击锚点: $anchorName (ID: $anchorIdStr)，滚动到位置: $i")
                }
            }
            
            // 添加到Footer布局
            requireBinding().footerLayout.addView(anchorView)
            // The view is added to anchorViews at index i, matching anchorNames and anchorIds.
            anchorViews.add(anchorView)
            
            // 设置间距
            if (i < anchorNames.size - 1) {
                // Every anchor except the last gets anchor_spacing as its end margin.
                val params = anchorView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = resources.getDimensionPixelSize(R.dimen.anchor_spacing)
                anchorView.layoutParams = params
            }
        }
        
        // Setting the flag here lets onResume rebuild the views from the names alone.
        hasInitializedAnchor = true
        Logger.d("VipChildPageNPhoneFragment", "锚点区域初始化完成，共${anchorNames.size}个锚点")
        
        // 从ViewModel恢复锚点位置
        if (pageType.isNotEmpty()) {
            // Only a saved index above 0 and below the anchor count replaces selectedAnchor, since
            // 0 is already the default. The scroll listener is then attached again so it sees the
            // new anchor data.
            val savedPosition = viewModel.getAnchorPosition(pageType)
            if (savedPosition > 0 && savedPosition < anchorNames.size) {
                selectedAnchor = savedPosition
                refreshAnchorSelection()
                Logger.d("VipChildPageNPhoneFragment", "从ViewModel恢复锚点位置: $savedPosition")
            }
        }
        
        // 锚点初始化完成后立即设置滚动监听器
        attachScrollListener()
    }
    
    /**
     * 添加滚动监听器
     */
    private fun attachScrollListener() {
        // Nothing is attached before initRecyclerView has set the adapter.
        if (requireBinding().recyclerList.adapter == null) return
        
        // 移除旧的监听器
        if (scrollListener != null) {
            try {
                // The previous instance is removed before a new one is made, so at most one of
                // these listeners is attached at a time.
                requireBinding().recyclerList.removeOnScrollListener(scrollListener!!)
            } catch (e: Exception) {
                // 可能监听器已经被移除
            }
            scrollListener = null
        }
        
        try {
            scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Scroll events outside the resumed state, after destruction, on web pages,
                    // during a tap or while loading change neither the alpha nor the anchors.
                    if (!isResumed || isDestroyed) return
                    
                    // Web页面不做联动
                    if (isWebPage()) return
                    
                    // 用户点击锚点期间不联动
                    if (isUserClicking) {
                        // isUserClicking is cleared 300 ms after the tap by markUserClick's
                        // delayed runnable.
                        Logger.d("VipChildPageNPhoneFragment", "用户正在点击锚点，跳过滚动联动")
                        return
                    }
                    
                    // 正在加载数据时不联动
                    if (isLoading) {
                        // While a page is loading, the alpha is not updated either.
                        Logger.d("VipChildPageNPhoneFragment", "正在加载数据，跳过滚动联动")
                        return
                    }

                    // The alpha is updated even when the page has no anchors, because the anchor
                    // checks come after it.
                    updateNavAlpha(recyclerView)
                    onScrollPosition(dy)
                    
                    // 获取LinearLayoutManager
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager !is LinearLayoutManager) return
                    
                    // The last visible position is only used to detect the footer.
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    
                    if (firstVisiblePosition == RecyclerView.NO_POSITION) return
                    
                    // 检查Footer是否可见
                    val adapter = adapter
                    val footerData = adapter?.footerItem
                    // The footer counts as visible only when it is the end footer (type -9 with
                    // the exact end text) and the last visible position is the last adapter item.
                    val isFooterVisible = if (footerData is Card && 
                                             footerData.subshow_type == -9 && 
                                             footerData.name == "啊哦～到底啦～") {
                        // 检查最后一个可见项是否是Footer
                        adapter?.hasFooter() == true && lastVisiblePosition == adapter?.itemCount?.minus(1)
                    } else {
                        false
                    }
                    
                    // 如果没有锚点数据，直接返回
                    if (anchorViews.isEmpty() || cardAnchorMap.isEmpty()) return
                    
                    // 锚点联动逻辑
                    val targetAnchorIndex = when {
                        // 如果最后一个可见项是Footer，激活最后一个锚点
                        isFooterVisible && anchorNames.isNotEmpty() -> {
                            // At the bottom of the list the last anchor is selected, even when its
                            // cards are not at the top.
                            anchorNames.size - 1
                        }
                        else -> {
                            // 普通卡片联动逻辑
                            var targetIndex = cardAnchorMap[firstVisiblePosition] ?: selectedAnchor
                            
                            // 寻找下一个锚点对应的卡片位置
                            val nextAnchorIndex = targetIndex + 1
                            // Entries are in insertion order, which is ascending card index, so
                            // find returns the first card of the next anchor.
                            val nextCardPosition = cardAnchorMap.entries.find { it.value == nextAnchorIndex }?.key
                            
                            // Example with map {0:0, 1:0, 2:1, 3:1}: first visible 1 gives anchor
                            // 0; the next anchor starts at card 2 > 1, so anchor 0 stays. When the
                            // first visible position has no entry, for example 5 on an appended
                            // page, target falls back to selectedAnchor, and a next-anchor card at
                            // or above it is checked by offset.
                            if (nextCardPosition != null && nextCardPosition > firstVisiblePosition) {
                                // 下一个卡片还未到达，保持当前锚点
                                targetIndex = cardAnchorMap[firstVisiblePosition] ?: selectedAnchor
                            } else if (nextCardPosition != null && nextCardPosition <= firstVisiblePosition) {
                                // 下一个卡片已到达或超过，检查偏移量
                                val nextCardView = layoutManager.findViewByPosition(nextCardPosition)
                                // findViewByPosition returns null for a card that is no longer
                                // laid out, and then the anchor stays the same.
                                if (nextCardView != null) {
                                    val scrollOffset = -nextCardView.top
                                    val offsetThreshold = resources.getDimensionPixelSize(R.dimen.anchor_switch_offset)
                                    if (scrollOffset >= offsetThreshold) {
                                        // Switches only once the card's top has moved at least
                                        // anchor_switch_offset above the list top (scrollOffset is
                                        // -top).
                                        targetIndex = nextAnchorIndex
                                    }
                                }
                            }
                            
                            // 确保索引在有效范围内
                            targetIndex.coerceIn(0, anchorNames.size - 1)
                        }
                    }

                    // 更新锚点选中状态
                    if (targetAnchorIndex != selectedAnchor && targetAnchorIndex >= 0 && targetAnchorIndex < anchorNames.size) {
                        // selectAnchor also saves the index to the ViewModel; the bar is then
                        // scrolled so the new anchor is centred.
                        selectAnchor(targetAnchorIndex)
                        scrollAnchorBarToIndex(targetAnchorIndex)
                        
                        Logger.d("VipChildPageNPhoneFragment", "锚点联动更新: 第一可见项=$firstVisiblePosition, Footer可见=$isFooterVisible, 选中锚点=$targetAnchorIndex")
                    }
                }
            }
            
            // This listener runs alongside the RecyclerViewScrollListener added in
            // initRecyclerView.
            requireBinding().recyclerList.addOnScrollListener(scrollListener!!)
            Logger.d("VipChildPageNPhoneFragment", "设置滚动监听器(支持Footer锚点联动+渐变), 页面类型=$pageType")
        } catch (e: Exception) {
            // If setup fails, the error is logged and no listener is attached.
            Logger.e("VipChildPageNPhoneFragment", "设置滚动监听器异常", e)
        }
    }
    
    /**
     * 标记用户点击状态
     */
    private fun markUserClick(position: Int) {
        isUserClicking = true
        clickedAnchorPosition = position
        lastClickTime = System.currentTimeMillis()
        
        // Each tap posts its own clear. A second tap within 300 ms is cleared by the first tap's
        // runnable, so the window is measured from the first tap.
        Logger.d("VipChildPageNPhoneFragment", "设置用户点击状态: 位置=$position, 时间=$lastClickTime")
        
        // 延迟清除点击状态，避免与滚动监听冲突
        requireBinding().recyclerList.postDelayed({
            clearUserClick()
        }, clickResetDelay)
    }
    
    /**
     * 清除用户点击状态
     */
    private fun clearUserClick() {
        // Runs on the main thread through the post from markUserClick.
        isUserClicking = false
        clickedAnchorPosition = -1
        Logger.d("VipChildPageNPhoneFragment", "清除用户点击状态")
    }
    
    /**
     * 滚动到对应锚点的卡片位置
     */
    private fun scrollToAnchorCard(anchorIndex: Int) {
        // 在cardAnchorMap中查找对应的卡片位置
        val cardPosition = cardAnchorMap.entries.firstOrNull { it.value == anchorIndex }?.key ?: anchorIndex
        
        // 使用获取到的卡片位置进行滚动
        val finalPosition = cardPosition
        
        // 确保RecyclerView布局完成后执行滚动
        requireBinding().recyclerList.post {
            // Uses the first card mapped to the anchor, or the anchor index itself when the map
            // has no entry. Posting runs the scroll after the current UI work has finished.
            scrollToCard(finalPosition, anchorIndex)
        }
    }
    
    /**
     * 执行滚动操作
     */
    private fun scrollToCard(cardPosition: Int, anchorIndex: Int) {
        val layoutManager = requireBinding().recyclerList.layoutManager
        
        if (layoutManager is LinearLayoutManager) {
            // Puts the card's top at the list top at once; the onScrolled this causes is ignored
            // because isUserClicking is still set.
            layoutManager.scrollToPositionWithOffset(cardPosition, 0)
            Logger.d("VipChildPageNPhoneFragment", "滚动到锚点位置: anchorIndex=$anchorIndex, cardPosition=$cardPosition")
        } else {
            // 如果layoutManager为null或不是LinearLayoutManager，使用默认方式
            requireBinding().recyclerList.smoothScrollToPosition(cardPosition)
            Logger.d("VipChildPageNPhoneFragment", "滚动到锚点位置: anchorIndex=$anchorIndex, cardPosition=$cardPosition（默认方式）")
        }
    }
    
    /**
     * 滚动锚点栏到指定索引
     */
    private fun scrollAnchorBarToIndex(index: Int) {
        // An index outside anchorViews, or footerLayout not inside a HorizontalScrollView, leaves
        // the bar as it is.
        if (index < 0 || index >= anchorViews.size) return
        
        // 获取锚点所在的ScrollView
        val parent = requireBinding().footerLayout.parent as? HorizontalScrollView ?: return
        
        val targetView = anchorViews[index]
        val viewLeft = targetView.left
        val viewWidth = targetView.width
        // Example: left 400, width 100, bar width 360 gives 400 - 180 + 50 = 270. A negative
        // result is raised to 0.
        val parentWidth = parent.width
        
        // 计算将锚点居中所需的滚动位置
        // 滚动位置 = 锚点左边位置 - 父容器宽度 / 2 + 锚点宽度 / 2
        val scrollX = viewLeft - parentWidth / 2 + viewWidth / 2
        
        // 平滑滚动到目标位置，确保不小于0
        parent.smoothScrollTo(maxOf(scrollX, 0), 0)
        
        Logger.d("VipChildPageNPhoneFragment", "滚动锚点区域，确保锚点[$index]可见")
    }
    
    /**
     * 选择锚点（仅更新UI，不触发滚动）
     */
    private fun selectAnchor(position: Int) {
        // 更新选中状态
        if (position != selectedAnchor && position < anchorViews.size && position < anchorNames.size && context != null) {
            // Selecting the anchor that is already selected does nothing, so no ViewModel write
            // happens in that case.
            Logger.d("VipChildPageNPhoneFragment", "更新锚点：$position - ${anchorNames[position]}")
            
            // 这个方法只负责更新UI状态
            try {
                // 更新之前选中的锚点样式
                if (selectedAnchor < anchorViews.size) {
                    // The old highlight is removed only if its index is still within the view
                    // list.
                    val previousView = anchorViews[selectedAnchor]
                    updateAnchorItem(previousView, false)
                }
                
                // 更新新选中的锚点样式
                selectedAnchor = position
                // selectedAnchor is changed before the new view is styled, so saveSelectedAnchor
                // stores the new index.
                val currentView = anchorViews[position]
                updateAnchorItem(currentView, true)
                
                // 保存锚点位置到ViewModel
                saveSelectedAnchor()
            } catch (e: Exception) {
                Logger.e("VipChildPageNPhoneFragment", "更新锚点状态异常", e)
            }
        }
    }
    
    /**
     * 保存当前选中的锚点位置到ViewModel
     */
    private fun saveSelectedAnchor() {
        // Stored per page type, so each sub-page keeps its own anchor index in the shared
        // ViewModel.
        if (pageType.isNotEmpty()) {
            viewModel.setAnchorPosition(pageType, selectedAnchor)
            Logger.d("VipChildPageNPhoneFragment", "保存类型[$pageType]的锚点位置: $selectedAnchor 到ViewModel")
        }
    }
    
    /**
     * 同步透明度时滚动到顶部
     */
    private fun scrollToTop(layoutManager: LinearLayoutManager?) {
        // Puts item 0 flush with the top, which matches alpha 0.
        layoutManager?.let {
            try {
                it.scrollToPositionWithOffset(0, 0)
            } catch (e: Exception) {
                Logger.e("VipChildPageNPhoneFragment", "同步透明度滚动到顶部失败", e)
            }
        }
    }
    
    /**
     * 同步透明度时按偏移量滚动
     */
    private fun scrollToOffset(layoutManager: LinearLayoutManager?, offset: Int) {
        // The offset is negative, placing item 0's top above the list top by that many pixels.
        layoutManager?.let {
            try {
                it.scrollToPositionWithOffset(0, offset)
            } catch (e: Exception) {
                Logger.e("VipChildPageNPhoneFragment", "同步透明度调整偏移失败", e)
            }
        }
    }
    
    /**
     * Selecting a position needs no action on this page.
     */
    override fun onPositionSelected(position: Int) {
        // 无需处理
    }
    
    /**
     * Only this method advances pageNum; it needs no request in flight and hasNextPage still true.
     */
    override fun onDismissed() {
        // 如果没有正在加载数据，且还有下一页，加载下一页数据
        if (!isLoading && hasNextPage) {
            // The loading footer is shown before pageNum is increased and the next page is
            // requested.
            Logger.d("VipChildPageNPhoneFragment", "滚动到底部，加载下一页数据")
            
            // 先显示Footer视图
            showLoadingFooter()
            
            // 然后更新页码并加载数据
            pageNum++
            requestPageData(false)
        } else if (!hasNextPage) {
            // No more pages remain, so nothing is requested.
            Logger.d("VipChildPageNPhoneFragment", "已无更多数据，不再分页")
        }
    }
    
    // 滚动距离暂不处理
    private fun onScrollPosition(usedTile: Int) {
    }
    
    /**
     * 根据首项滚动距离更新导航栏透明度
     */
    private fun updateNavAlpha(recyclerView: RecyclerView) {
        // Without a parent callback the alpha is never computed, and the anchor bar background
        // stays as it is.
        if (callback == null) return
        
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        
        // A negative position means nothing is laid out, so alpha goes to 0.
        if (firstVisibleItemPosition < 0) {
            // 数据为空或异常情况
            if (currentAlpha != 0) {
                currentAlpha = 0
                callback?.onAlphaChanged(anchorKey(), currentAlpha)
                updateBarBackground(currentAlpha)
            }
            return
        } else if (firstVisibleItemPosition > 0) {
            // 滑过第一个view的高度了
            if (currentAlpha != 255) {
                // Once item 0 has scrolled fully out of view, alpha is 255.
                currentAlpha = 255
                callback?.onAlphaChanged(anchorKey(), currentAlpha)
                updateBarBackground(currentAlpha)
            }
            return
        } else {
            // 在第一个item可见范围内
            val view = layoutManager.findViewByPosition(firstVisibleItemPosition) ?: return
            
            // 阈值未设置时取首项高度的一半
            if (scrollOffsetThreshold == 0) {
                // Falls back to half of item 0's height only when the dimension gave 0.
                scrollOffsetThreshold = view.height / 2
            }
            
            val height = view.height
            // Works out to -view.top, the number of pixels of item 0 above the list top.
            val hidden = height - (view.top + height)

            // 阈值无效时使用默认尺寸
            if (scrollOffsetThreshold <= 0) {
                // Used if item 0 had no height yet, so the threshold is never 0 in the division
                // below.
                scrollOffsetThreshold = resources.getDimensionPixelSize(R.dimen.debug_height_100dp)
            }

            var alphaFrom0To255 = 0
            // Example: top -60 gives hidden 60; with a threshold of 120, alpha = 60 / 120 × 255 =
            // 127. From 120 up it is 255.
            if (hidden > 0) {
                alphaFrom0To255 = if (hidden >= scrollOffsetThreshold) {
                    255
                } else {
                    (hidden.toFloat() / scrollOffsetThreshold * 255).toInt()
                }
            }
            
            // The parent and the bar are updated only when the value changes.
            if (alphaFrom0To255 != currentAlpha) {
                currentAlpha = alphaFrom0To255
                callback?.onAlphaChanged(anchorKey(), currentAlpha)
                updateBarBackground(currentAlpha)
                Logger.v("VipChildPageNPhoneFragment", "更新VIP导航透明度: hidden=$hidden threshold=$scrollOffsetThreshold alpha=$currentAlpha")
            }
        }
    }
    
    /**
     * 按透明度更新锚点栏背景
     */
    private fun updateBarBackground(targetAlpha: Int) {
        // While the anchor scroll view is not visible, its background is not changed.
        if (requireBinding().scrollView.visibility != View.VISIBLE) {
            return
        }

        // Reads the colours again if initAnchorColors has not run yet.
        if (currentBackgroundColor == 0) {
            initAnchorColors()
        }

        val clampedAlpha = targetAlpha.coerceIn(0, 255)
        // Scales into 0..maxAlpha with integer division. Example: alpha 128 with maxAlpha 200
        // gives 25600 / 255 = 100.
        val alpha = (clampedAlpha * maxAlpha / 255).coerceIn(0, maxAlpha)
        val finalColor = ColorUtils.setAlphaComponent(currentBackgroundColor, alpha)

        requireBinding().scrollView.setBackgroundColor(finalColor)
    }
    
    /**
     * 更新锚点项的样式
     */
    private fun updateAnchorItem(anchorView: View, selected: Boolean) {
        // Without a context the view keeps its current style.
        val ctx = context ?: return
        val normalTextColor = ContextCompat.getColor(ctx, R.color.home_tag_normal_text)
        val selectedTextColor = ContextCompat.getColor(ctx, R.color.home_tag)
        
        anchorView.isSelected = selected
        
        // 更新文字样式 - 选中时加粗且使用home_tag颜色
        anchorView.findViewById<TextView>(R.id.anchor_text)?.let { textView ->
            textView.setTypeface(textView.typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
            // The selected anchor is bold and uses the home_tag colour; the others use
            // home_tag_normal_text.
            textView.setTextColor(if (selected) selectedTextColor else normalTextColor)
        }
    }
    
    // 刷新锚点选中状态
    private fun refreshAnchorSelection() {
        // Styles every anchor view, highlighting the one at selectedAnchor.
        if (context != null && anchorViews.isNotEmpty()) {
            anchorViews.forEachIndexed { index, view ->
                updateAnchorItem(view, index == selectedAnchor)
            }
        }
    }
    
    // ReloadView的回调类
    private inner class ReloadCallback(private val fragment: VipChildPageFragment) : Reloadable {
        /**
         * Restarts from page 1 and then removes the error or empty view that holds this callback.
         */
        override fun reload() {
            fragment.refreshData()
            CommonReloadView.removeReloadView(fragment.requireBinding().root)
        }
    }
    
    /**
     * 处理Tab点击事件（供父Fragment调用）
     * 如果不在第一个位置，先滚动到第一个位置
     * 如果在第一个位置，执行刷新
     */
    fun onVipTabClicked() {
        // Public entry point, called from outside this class.
        Logger.d("VipChildPageNPhoneFragment", "onVipTabClicked called")
        
        val layoutManager = requireBinding().recyclerList.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val firstTile = layoutManager.findViewByPosition(firstVisiblePosition)
            // With an empty list the position is -1 and the view is null, so the offset is 0 and
            // the tab click refreshes.
            val offset = firstTile?.top ?: 0
            
            // Example: position 0 with top -20 scrolls back up; position 0 with top 0 refreshes
            // instead.
            if (firstVisiblePosition > 0 || (firstVisiblePosition == 0 && offset < 0)) {
                // 不在第一个位置，滚动到第一个位置
                requireBinding().recyclerList.smoothScrollToPosition(0)
            } else {
                // 在第一个位置，执行刷新
                refreshData()
            }
        } else {
            // 如果无法获取layoutManager，默认执行刷新
            refreshData()
        }
    }
    
    /**
     * 刷新数据（供外部调用）
     */
    fun refreshData() {
        // Public entry point, also used by pull-to-refresh and ReloadCallback.
        Logger.e("VipChildPageNPhoneFragment", "触发 数据刷新 refresh")
        
        // 重置分页状态
        pageNum = 1
        hasNextPage = true
        isDataLoaded = false
        // isLoading is forced to false so an earlier request still in flight does not block this
        // refresh.
        isLoading = false
        
        // 显示加载状态
        showLoading(true)
        
        // isRefresh true skips the end-of-data check in requestPageData.
        requestPageData(true)
    }
    
    /**
     * 外部透明度变化时更新锚点栏背景，并同步列表的滚动位置
     */
    fun onAlphaChanged(alpha: Int) {
        // Public entry point for a new alpha value. It is ignored on web pages, without a
        // callback, or when the value equals the current one, which also stops updateNavAlpha's
        // own reports from looping back.
        if (isWebPage() || callback == null || alpha == currentAlpha) {
            return
        }
        
        // 更新透明度
        currentAlpha = alpha.coerceIn(0, 255)
        // The alpha is stored before the scroll below, so the onScrolled it causes finds no change
        // to report.
        updateBarBackground(currentAlpha)
        
        // 同步列表滚动位置
        if (binding != null && requireBinding().recyclerList.adapter != null) {
            val todayLayoutManager = requireBinding().recyclerList.layoutManager as? LinearLayoutManager ?: return
            // Nothing is scrolled unless item 0 is laid out and has a height.
            val toolbarHeight = todayLayoutManager.findViewByPosition(0)?.height ?: return
            
            if (scrollOffsetThreshold > 0 && toolbarHeight > 0) {
                if (currentAlpha == 0) {
                    // 回到第一个Item
                    requireBinding().recyclerList.post {
                        scrollToTop(todayLayoutManager)
                    }
                } else {
                    // 根据透明度计算偏移量
                    val needOffset = (scrollOffsetThreshold * (currentAlpha.toFloat() / 255.0f)).toInt()
                    // Offsets that would hide all of item 0 are skipped, which keeps item 0 at
                    // least partly in view.
                    if (needOffset < toolbarHeight) {
                        val offsetToSet = -needOffset
                        requireBinding().recyclerList.post {
                            scrollToOffset(todayLayoutManager, offsetToSet)
                        }
                    }
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // The first request normally starts here, through loadCachedAnchorData, after
        // observePageData has been set up in onViewCreated.
        Logger.d("VipChildPageNPhoneFragment", "onResume: 页面[$pageType]恢复 rpage $rPage")
        
        // 已有数据时直接使用，否则请求数据
        loadCachedAnchorData()
        
        // 检查锚点是否需要恢复或重新初始化
        val hasAnchor = tabData?.click_event?.has_anchor == 1
        // Covers data that arrived before the anchors could be built, taking the cards from the
        // ViewModel's current value.
        if (hasAnchor && !hasInitializedAnchor && isDataLoaded) {
            Logger.d("VipChildPageNPhoneFragment", "onResume: 检测到锚点未初始化，尝试初始化")
            // 尝试从ViewModel获取页面数据来初始化锚点
            val resource = viewModel.getPageData(pageType).value
            if (resource?.data != null) {
                val pageData = resource.data as? Page
                // Builds the anchors only if the ViewModel holds cards and the bar has no views
                // yet.
                if (!pageData?.cards.isNullOrEmpty() && requireBinding().footerLayout.childCount == 0) {
                    initAnchorView(pageData)
                }
            }
        }
        // After the view is re-created, names, ids and cardAnchorMap are still held while
        // anchorViews was cleared, so the bar is rebuilt from them.
        if (hasInitializedAnchor && requireBinding().footerLayout.childCount == 0 && anchorNames.isNotEmpty()) {
            // 如果锚点已初始化但视图为空，恢复锚点显示
            Logger.d("VipChildPageNPhoneFragment", "onResume: 锚点已初始化但视图为空，恢复锚点显示")
            buildAnchorViews()
        }
        
        // 重新附加滚动监听器（onPause时已移除）
        attachScrollListener()
        
        // Set last, so the listener attached just above ignores scrolls until onResume has
        // finished.
        isResumed = true
    }
    
    override fun onPause() {
        super.onPause()
        Logger.d("VipChildPageNPhoneFragment", "onPause: 页面[$pageType]暂停")
        
        // 通知回调当前透明度
        if (callback != null && !isWebPage()) {
            // Sends the current alpha so the parent keeps this page's value while another page is
            // shown.
            callback?.onAlphaChanged(anchorKey(), currentAlpha)
        }
        
        // 保存锚点位置到ViewModel
        if (hasInitializedAnchor) {
            // The anchor index goes to the ViewModel, which lives longer than this view.
            saveSelectedAnchor()
        }
        
        // 移除滚动监听器
        if (scrollListener != null) {
            // The listener is removed on pause and attached again in onResume.
            requireBinding().recyclerList.removeOnScrollListener(scrollListener!!)
            Logger.d("VipChildPageNPhoneFragment", "onPause: 移除滚动监听器")
            scrollListener = null  // 清空引用，确保内存回收
        }
        
        // 标记为不可见状态，防止滚动回调处理
        isResumed = false
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存状态
        outState.putBoolean("IS_DATA_LOADED", isDataLoaded)
        outState.putInt("PAGE_NUM", pageNum)
        // Stored inverted, to match the read in onCreate.
        outState.putBoolean("HAS_NO_MORE_DATA", !hasNextPage)
        outState.putInt("CURRENT_ALPHA", currentAlpha)
        
        // 保存锚点位置
        if (hasInitializedAnchor) {
            // The anchor index is written to the ViewModel rather than to the bundle.
            saveSelectedAnchor()
        }
        
        Logger.d("VipChildPageNPhoneFragment", "保存状态: isDataLoaded=$isDataLoaded, pageNum=$pageNum, hasNextPageData=$hasNextPage")
    }
    
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        
        // 恢复锚点选中状态
        savedInstanceState?.let { bundle ->
            selectedAnchor = bundle.getInt("SELECTED_ANCHOR_POSITION", 0)
            // Without these keys in the bundle, selectedAnchor goes back to 0 and the anchor flag
            // to false.
            hasInitializedAnchor = bundle.getBoolean("HAS_INITIALIZED_ANCHOR", false)
            
            // Restyles and re-attaches only when anchor views already exist for the restored
            // index.
            if (hasInitializedAnchor && anchorViews.isNotEmpty() && selectedAnchor < anchorViews.size) {
                refreshAnchorSelection()
                // 恢复滚动监听
                attachScrollListener()
            }
        } ?: run {
            // 如果没有savedInstanceState，尝试从ViewModel恢复
            if (pageType.isNotEmpty() && hasInitializedAnchor) {
                // With no bundle, the index saved in the ViewModel is used if it fits the current
                // views.
                val savedPosition = viewModel.getAnchorPosition(pageType)
                if (savedPosition >= 0 && savedPosition < anchorViews.size && savedPosition != selectedAnchor) {
                    selectedAnchor = savedPosition
                    refreshAnchorSelection()
                    Logger.d("VipChildPageNPhoneFragment", "从ViewModel恢复类型[$pageType]的锚点位置: $selectedAnchor")
                    // 恢复滚动监听
                    attachScrollListener()
                }
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Only view-bound state is released here; anchor names, ids and cardAnchorMap are kept for
        // buildAnchorViews.
        Logger.d("VipChildPageNPhoneFragment", "onDestroyView $pageType ")
        
        // 移除滚动监听器（安全处理）
        try {
            if (scrollListener != null) {
                // Removed here because the RecyclerView goes away with the binding.
                requireBinding().recyclerList.removeOnScrollListener(scrollListener!!)
                scrollListener = null
            }
        } catch (e: Exception) {
            // 可能已经被移除或视图已销毁
            Logger.e("VipChildPageNPhoneFragment", "移除滚动监听器异常", e)
        }
        
        // 清空锚点视图引用
        anchorViews.clear()
        // Any later requireBinding call throws until onCreateView runs again.
        binding = null
    }
    
    override fun onDestroy() {
        super.onDestroy()
        Logger.d("VipChildPageNPhoneFragment", "onDestroy")
        
        // 标记为已销毁，防止回调处理
        isDestroyed = true
        
        // 彻底清理所有数据，防止内存泄漏
        anchorNames.clear()
        // All anchor data is dropped here, so a later view has to rebuild anchors from page data.
        anchorIds.clear()
        anchorViews.clear()
        cardAnchorMap.clear()
        
        // 清空点击状态
        isUserClicking = false
        clickedAnchorPosition = -1
        
        // Unregisters only when EventBus reports this instance as registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
        
        // 强制清空滚动监听器
        scrollListener = null
        
        Logger.i("VipChildPageNPhoneFragment", "VipChildPageNPhoneFragment资源已清理")
    }

    /**
     * 构建锚点视图
     * 当锚点已初始化但视图需要重建时使用
     */
    private fun buildAnchorViews() {
        // Builds the bar from the stored names and ids without re-reading cards, so the existing
        // cardAnchorMap still applies.
        if (anchorNames.isEmpty() || context == null) return

        Logger.d("VipChildPageNPhoneFragment", "重新创建锚点视图，共${anchorNames.size}个锚点")
        
        val footerLayout = requireBinding().footerLayout
        // 确保锚点区域是可见的
        footerLayout.visibility = View.VISIBLE
        footerLayout.removeAllViews()
        anchorViews.clear()
        
        for (i in anchorNames.indices) {
            val anchorView = LayoutInflater.from(requireContext()).inflate(R.layout.nav_item_anchor, null)
            
            // 设置锚点文本
            val textView = anchorView.findViewById<TextView>(R.id.anchor_text)
            textView.text = anchorNames[i]
            
            // 设置锚点ID（如果有）
            if (i < anchorIds.size) {
                // The tag is set only when an id exists for the index.
                anchorView.tag = anchorIds[i]
            }
            
            // 设置初始状态
            updateAnchorItem(anchorView, i == selectedAnchor)
            
            // 设置点击事件
            anchorView.setOnClickListener {
                if (i < anchorNames.size) {
                    // markUserClick会设置点击状态并延迟清除
                    markUserClick(i)
                    
                    // 立即更新UI状态
                    selectAnchor(i)
                    
                    // Pingback
                    val anchorIdStr = if (i < anchorIds.size) anchorIds[i] else ""
                    // When the id list is shorter than the names, the pingback is sent with an
                    // empty block id.
                    val anchorName = anchorNames[i]
                    PingbackHelper.sendEventWithRandom(babelStatics.setRseat(rPage).setPageId(anchorBlock).setBlockId(anchorIdStr))
                    
                    // 滚动到对应位置
                    scrollToAnchorCard(i)
                    
                    Logger.d("VipChildPageNPhoneFragment", "点击锚点: $anchorName (ID: $anchorIdStr)，滚动到位置: $i")
                }
            }
            
            // 添加到Footer布局
            footerLayout.addView(anchorView)
            anchorViews.add(anchorView)
            
            // 设置间距
            if (i < anchorNames.size - 1) {
                // Same end margin as in initAnchorView, on every anchor but the last.
                val params = anchorView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = resources.getDimensionPixelSize(R.dimen.anchor_spacing)
                anchorView.layoutParams = params
            }
        }
        
        // 锚点构建完成后立即设置滚动监听器
        attachScrollListener()
    }
    
    /**
     * 加载已有的页面数据，没有时发起请求
     */
    private fun loadCachedAnchorData() {
        // 如果页面是Web类型，不需要加载VIP二级页数据
        if (isWebPage()) {
            // A web page sends alpha 0 to the parent and loads nothing.
            Logger.d("VipChildPageNPhoneFragment", "页面[$pageType]为Web类型，不加载VIP二级页数据")
            // 仍然通知父Fragment设置透明度
            callback?.onAlphaChanged(anchorKey(), 0)
            return
        }
        
        // 如果ViewModel中已有数据，直接使用
        val cachedResource = viewModel.getPageData(pageType).value
        // Cached success only sets the flag and builds missing anchors; this branch does not touch
        // the adapter.
        if (cachedResource?.status == Status.SUCCESS && cachedResource.data != null) {
            Logger.d("VipChildPageNPhoneFragment", "页面[$pageType]已有数据，直接使用")
            isDataLoaded = true
            // 如果需要锚点且还未初始化，使用已有数据初始化锚点
            val hasAnchor = tabData?.click_event?.has_anchor == 1
            // Anchors are built from the cache only after initRecyclerView has created the
            // adapter.
            if (hasAnchor && !hasInitializedAnchor && adapter != null) {
                val pageData = cachedResource.data as? Page
                if (!pageData?.cards.isNullOrEmpty()) {
                    initAnchorView(pageData)
                }
            }
            return
        }
        
        // 没有数据时请求数据
        if (!isDataLoaded) {
            // Any earlier empty or error view is removed, and the current pageNum is requested as
            // a normal, non-refresh request.
            showLoading(true)
            // 之前可能显示了CommonReloadView（空布局或错误布局），需要先移除再加载
            CommonReloadView.removeReloadView(requireBinding().root)
            requestPageData(false)
        }
    }
}
