/*
 * Shows one tab of club works in a four-column staggered grid and loads them from the server page
 * by page. On the first page of tab 0 it lays a banner view over two grid placeholder headers.
 * loadPage builds the request URL and parses the JSON into banners, tags and works, then hands the
 * works to renderWorks, which fills the adapter and decides whether the banner overlay and tag row
 * appear as headers. The overlay is placed from the first placeholder's window location and then
 * shifted by the scroll listener's running dy total, so anchorView, overlayTranslationX/Y,
 * overlayHeight and scrollOffset must change together. The isLoading and isNoMoreData flags keep
 * refresh, login reloads and paging from overlapping or from paging past the end.
 */
package com.velreren.video.child.elrenia.pad

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.binding.NotchPageBinding
import app.dialog4.PositionCallback
import app.dialog4.RefreshListener
import app.log5.ListUtils
import com.velreren.video.child.R.id as ViewIds
import logging.LogHolder
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.dimen as Dimens
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.DailyLoadCounter
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.ClubAnimUtil
import com.velreren.video.child.elrenia.TelneLiaApi
import com.velreren.video.child.elrenia.card.ClubUgcItemViewHolder
import com.velreren.video.child.elrenia.entities.ClubBannerEntity
import com.velreren.video.child.elrenia.entities.ClubSubjectData
import com.velreren.video.child.elrenia.entities.ClubTagEntity
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.BannerOverlayView
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.elrenia.view.RectItemDecoration
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.LinearLayoutManagerWrap
import com.velreren.video.child.view.RecyclerViewScrollListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.velreren.context.QyContext
import social.relation.FollowStatus
import social.relation.markItemDecorInsetsDirty
import java.lang.reflect.InvocationTargetException
import kotlin.math.min

class ClubWorksFragmentPad : BaseCardView(), PositionCallback, RefreshListener, android.view.View.OnClickListener {

    private lateinit var binding: NotchPageBinding

    /**
     * Both values go into the arguments bundle under the keys onCreate reads back, so they survive
     * fragment re-creation.
     */
    companion object Factory {
        fun create(tabType: Int, fromWhere: Boolean): ClubWorksFragmentPad {
            return ClubWorksFragmentPad().apply {
                val bundle = Bundle()
                bundle.putBoolean("arg_from_where", fromWhere)
                bundle.putInt("arg_tab_type", tabType)
                arguments = bundle
            }
        }
    }

    /**
     * Stores the inflated binding in the lateinit field; later callbacks check
     * this::binding.isInitialized before touching views that may not exist yet.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = NotchPageBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Set in onCreate from tabType and used as the pingback page and the adapters' page key; it
     * must be set before workAdapter is first read, because the lazy initializer captures it.
     */
    private var pageKey: String = ""
    private var tabType: Int = 0            // 0=推荐, 1=关注
    private var fromWhere: Boolean = false
    /**
     * Session token from the first page's response; later tab-0 pages send it back as the session
     * URL parameter.
     */
    private var session: String = ""

    /**
     * Filled only from the first page of tab 0 and handed to the overlay; an empty list means no
     * overlay is shown.
     */
    private val banners = mutableListOf<ClubBannerEntity>()
    /**
     * Rendered as a horizontal header row; a first-page response without tags leaves the previous
     * tags in place.
     */
    private val tags = mutableListOf<ClubTagEntity>()
    /**
     * Created on first access with the pageKey current at that moment, which is after onCreate
     * once the view is being set up.
     */
    @get:JvmName("workAdapterLazy")
    private val workAdapter: BaseNewRecyclerAdapter<UgcClubEntity> by lazy {
        BaseNewRecyclerAdapter(context, -1, pageKey)
    }
    private lateinit var staggeredLayoutManager:  StaggeredGridLayoutManager
    private var tagAdapter: BaseNewRecyclerAdapter<ClubTagEntity>? = null

    /**
     * Number of the last requested page; loadFirstPage resets it to 1 and onDismissed increments
     * it before each load-more request.
     */
    private var page = 1
    /**
     * True once addMyWork has inserted an item at index 0; every successful response resets it, so
     * the next addMyWork inserts again instead of overwriting the first fetched work.
     */
    private var hasMyWork = false
    /**
     * Set when a request starts and cleared by renderWorks, showLoadError or showEmptyState;
     * refresh, login and paging skip their work while it is true.
     */
    private var isLoading = false
    /**
     * Set from the response's hasNext and also by showLoadError; while it is true loadPage returns
     * at once, until loadFirstPage clears it.
     */
    private var isNoMoreData = false

    // 社区首页链接
    private var clubHomePage: String? = null

    // ===== Banner 悬浮覆盖层 =====
    private var bannerOverlay: BannerOverlayView? = null
    /**
     * The first placeholder header; the overlay is aligned to its window location, and a null
     * value stops updateOverlayPosition from moving anything.
     */
    private var anchorView: View? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * X and Y hold the anchor's position relative to bottomFrame; Y is the anchor's bottom edge
     * plus the scroll offset at the time of measuring, so subtracting the current scrollOffset
     * gives its on-screen bottom.
     */
    private var overlayTranslationX: Float = 0f
    private var overlayTranslationY: Float = 0f
    private var overlayHeight: Int = 0
    /**
     * Running vertical scroll total, kept in step by the scroll listener's dy values.
     */
    private var scrollOffset: Int = 0

    // 记录当前可见position
    private var lastVisiblePosition: Int = -1

    // 占位 header 的递增序号
    private var insertedCount: Int = 0

    fun getTabType() = tabType

    fun setHasMyWork(hasMyWork: Boolean) {
        this.hasMyWork = hasMyWork
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun getWorkAdapter(): BaseNewRecyclerAdapter<UgcClubEntity> {
        return workAdapter
    }

    fun getBanners(): List<ClubBannerEntity> = banners

    fun getTags(): List<ClubTagEntity> = tags

    fun setClubHomePage(homePage: String?) {
        this.clubHomePage = homePage
    }

    // ===== Banner 悬浮覆盖层方法 =====

    private fun addBannerOverlay(bannerW: Int, bannerH: Int) {
        // Creates the overlay on first use or refreshes the existing one with the current banners,
        // then positions it; bottomFrame is the reference parent for all coordinates.
        val refView = binding.bottomFrame as ViewGroup
        val anchor = anchorView ?: return
        val existing = bannerOverlay
        // Only one overlay instance exists; later first-page renders reuse it rather than adding
        // another view.
        if (existing == null) {
            // 创建 BannerOverlayView 并添加到 banner 容器
            val banner = BannerOverlayView(
                requireContext(),
                null,
                0,
                babelStatics2!!
            )
            bannerOverlay = banner
            banner.setBannerData(banners)
            val lp = ViewGroup.MarginLayoutParams(bannerW, bannerH)
            binding.bottomFrame.addView(banner, lp)
            // Brings the frame to the front so the overlay draws above the list.
            binding.bottomFrame.bringToFront()

            banner.setRecyclerView(binding.recyclerView)
            banner.setSwipeRefreshLayout(binding.refreshLayout)
        } else {
            existing.setBannerData(banners)
            existing.setRecyclerView(binding.recyclerView)
            existing.setSwipeRefreshLayout(binding.refreshLayout)
        }
        // 将 overlay 放在 anchor 位置（父坐标系转换）
        val layoutBanner = {
            layoutBannerOverlay(anchor, refView, bannerW, bannerH)
        }
        // An anchor with no size has not been laid out yet, and its location and height would read
        // as zeros, so positioning is deferred to a one-shot global layout listener.
        if (anchor.width != 0 && anchor.height != 0) {
            layoutBanner()
        } else {
            anchor.viewTreeObserver.addOnGlobalLayoutListener(LayoutOnceListener(anchor, layoutBanner))
        }

    }

    /**
     * Measures the anchor relative to refView in window coordinates, sizes the overlay and aligns
     * its bottom with the anchor's bottom. Example: anchor at window y 400, refView at y 100,
     * anchor height 337, list offset 0 and banner height 337 give overlayTranslationY 637 and
     * translationY 637 - 0 - 337 = 300, the anchor's top.
     */
    private fun layoutBannerOverlay(anchor: View, refView: ViewGroup, bannerW: Int, bannerH: Int): BannerOverlayView? {
        val aLoc = IntArray(2)
        val rLoc = IntArray(2)
        anchor.getLocationInWindow(aLoc)
        refView.getLocationInWindow(rLoc)
        val offsetX = (aLoc[0] - rLoc[0]).toFloat()
        val offsetY = (aLoc[1] - rLoc[1]).toFloat()

        val overlay = bannerOverlay ?: return null
        overlay.layoutParams.width = bannerW
        overlay.layoutParams.height = bannerH
        overlayHeight = bannerH

        // Adding the current list offset stores the position in content terms; since scrollOffset
        // is set to the same value, the overlay lands on the anchor now and moves as scrollOffset
        // changes later.
        val rvOffset = binding.recyclerView.computeVerticalScrollOffset()
        overlayTranslationX = offsetX
        // 新位置：底部对齐 anchor 底部（含当前滚动偏移）
        overlayTranslationY = offsetY + anchor.height + rvOffset
        scrollOffset = rvOffset

        overlay.translationX = overlayTranslationX
        overlay.translationY = overlayTranslationY - scrollOffset - overlayHeight
        return overlay
    }

    private fun attachScrollListener() {
        // Only one listener is attached, however many first-page renders happen; onDestroy removes
        // it and clears the field.
        if (scrollListener != null) return
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Each scroll of dy pixels moves the overlay up by dy: scrolling down 50 px turns
                // translationY 300 into 250, keeping it on the placeholder.
                scrollOffset += dy
                updateOverlayPosition()
            }
        }
        binding.recyclerView.addOnScrollListener(scrollListener!!)
    }

    private fun updateOverlayPosition() {
        // Returns when the fragment is detached or its view does not exist yet, because the
        // overlay then has nothing valid to follow.
        if (!isAdded) return
        if (!this::binding.isInitialized) return
        if (binding.bottomFrame == null) return
        if (anchorView == null) return
        bannerOverlay?.let { overlay ->
            overlay.translationX = overlayTranslationX
            overlay.translationY = overlayTranslationY - scrollOffset - overlayHeight
        }
    }

    /**
     * Non-full-span cell of the banner's height; each one takes a single column of the four-span
     * grid, so the pair reserves the area the double-width overlay covers.
     */
    private fun createPlaceholderView(width: Int, height: Int, leftMargin: Int, topMargin: Int): View {
        val view = View(requireContext())
        val lp = StaggeredGridLayoutManager.LayoutParams(width, height)
        lp.leftMargin = leftMargin
        lp.topMargin = topMargin
        lp.setFullSpan(false)
        view.layoutParams = lp
        view.tag = "notFull"
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back what create stored; missing arguments fall back to false and tab 0.
        fromWhere = arguments?.getBoolean("arg_from_where") ?: false
        tabType = arguments?.getInt("arg_tab_type", 0) ?: 0
        // Only tabType 0 gets the works key; every other value gets the follow key.
        pageKey = if (tabType == 0) "dhw_club_works" else "dhw_club_follow"
    }

    // ===== 可见投稿上报 =====

    /**
     * 记录第一个可见 item 的数据位置
     */
    private fun saveLastVisiblePosition() {
        // The layout manager is created in onViewCreated, so a call before that leaves the saved
        // position unchanged.
        if (!this::staggeredLayoutManager.isInitialized) return
        // Returns one position per span; a span with nothing visible reports
        // RecyclerView.NO_POSITION (-1), so the minimum can be -1, and the dataIndex check then
        // rejects it.
        val positions = staggeredLayoutManager.findFirstVisibleItemPositions(null)
        val firstVisible = positions.minOrNull()
        if (firstVisible != null) {
            // Converts an adapter position to a data index by subtracting the headers. Example:
            // with two placeholders and the tag row as headers, adapter position 5 becomes data
            // index 2; positions inside the headers give a negative index and are ignored.
            val dataIndex = firstVisible - workAdapter.headerCount
            if (dataIndex >= 0) {
                lastVisiblePosition = dataIndex
            }
        }
    }

    /**
     * Reports exposure of the works from the start of the list up to the first visible one, using
     * the live layout position when there is one and otherwise the position saved when the tab was
     * hidden.
     */
    fun sendVisibleWorkPingbacks() {
        val dataList = workAdapter.dataList
        if (dataList.isNullOrEmpty()) return
        // 首选：从 StaggeredGridLayoutManager 读取第一个可见位置
        var startIndex = -1
        if (this::staggeredLayoutManager.isInitialized) {
            val positions = staggeredLayoutManager.findFirstVisibleItemPositions(null)
            val firstVisible = positions.minOrNull() ?: -1
            if (firstVisible >= 0) {
                // firstVisible 是 adapter 位置，减去 headers 数量
                startIndex = firstVisible - workAdapter.headerCount
            }
        }
        // 回退：使用隐藏时记录的位置
        if (startIndex < 0) {
            startIndex = lastVisiblePosition
        }
        // 仍无效则不发送
        if (startIndex < 0) return
        // Clamps the end to the last index. Example: startIndex 5 with 20 works reports items 0 to
        // 5; startIndex 30 with 20 works reports items 0 to 19.
        val endIndex = min(startIndex, dataList.size - 1)
        val visible = (0..endIndex).map { dataList[it] }
        if (visible.isEmpty()) return
        // The report is sent only if at least one of those items has a non-empty id.
        if (visible.any { !it.id.isNullOrEmpty() }) {
            TelneLiaApi.reportFeedExposure(visible)
        }
    }

    /**
     * Undoes what onViewCreated and renderWorks set up: it detaches the overlay from its parent,
     * removes the scroll listener, and unregisters the login listener under the same hashCode key
     * it was registered with.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerOverlay?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            bannerOverlay = null
        }
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        EventBusUtils.unregister(this)
        workAdapter.releaseHolders()
        tagAdapter?.releaseHolders()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroy; handleMessage receives follow-status
        // events only while registered.
        EventBusUtils.register(this)
        setPingbackPage(pageKey)
        setGameId("dhw_club")
        // Four spans; each banner placeholder takes one of these columns.
        staggeredLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = staggeredLayoutManager
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(activity!!, resources.getDimensionPixelOffset(Dimens.itemSpacing)))
        binding.recyclerView.adapter = workAdapter
        // With no item animator, the payload notifications in handleMessage rebind rows in place
        // without change animations.
        binding.recyclerView.itemAnimator = null
        binding.footerLayout.visibility = android.view.View.GONE
        val listener = RecyclerViewScrollListener(this)
        listener.setRefreshListener(this)
        binding.recyclerView.addOnScrollListener(listener)
        binding.refreshLayout.setProgressViewOffset(true, 0, 200)
        // Pull-to-refresh can start only when the list cannot scroll further up, that is, when it
        // is at its top.
        binding.refreshLayout.setOnChildScrollUpCallback { _, _ ->
            binding.recyclerView.canScrollVertically(-1)
        }
        binding.refreshLayout.setOnRefreshListener {
            // A pull during a running request is dropped; renderWorks or the error paths stop the
            // spinner later.
            if (isLoading) return@setOnRefreshListener
            loadFirstPage()
        }
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
        // This initial load is the only call that passes clearFirst false, which is the one case
        // where the fromWhere entry parameter can be added.
        loadPage(page, false)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Shows the overlay again when the tab becomes visible. When the tab is hidden it first
        // saves the first visible data position, which sendVisibleWorkPingbacks falls back to, and
        // then hides the overlay.
        setPingbackPage(pageKey)
        if (isVisibleToUser) {
            // Tab 可见时，显示 overlay 并更新位置
            if (this::binding.isInitialized) {
                bannerOverlay?.visibility = android.view.View.VISIBLE
                updateOverlayPosition()
            }
        } else {
            // Tab 隐藏时，保存当前可见位置并隐藏 overlay
            saveLastVisiblePosition()
            if (this::binding.isInitialized) {
                bannerOverlay?.visibility = android.view.View.GONE
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPositionSelected(position: Int) {}

    override fun onDismissed() {
        // Load-more trigger: it does nothing while the list is at its top or when ClickThrottle
        // reports a repeat within 200; otherwise it shows a loading footer and requests the next
        // page.
        if (binding.recyclerView.computeVerticalScrollOffset() <= 0) return
        if (ClickThrottle.isRapidClickWithin(200)) return
        // The isNoMoreData value left by the previous response decides whether a next page is
        // fetched.
        if (!isLoading && !isNoMoreData) {
            showLoadingItem()
            page ++
            loadPage(page, true)
            isLoading = true
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2, "works_feed", "next_page"))
        }
        // On the follow tab, reaching the end shows a footer entity with holderType 1 and an
        // end-of-feed title.
        if (isNoMoreData && tabType == 1) {
            val footerView = UgcClubEntity()
            footerView.holderType = 1
            footerView.title = "最近六个月的更新已看完"
            workAdapter.setFooterItem(true, footerView)
        }
    }

    override fun onRefresh() {}

    fun scrollToTopAndRefresh() {
        // Jumps to the top and hides the overlay until the next pre-draw repositions it. It then
        // posts a first-page reload to a later main-thread turn, checking isLoading again because
        // a request may have started in between.
        if (!isLoading) {
            if (this::staggeredLayoutManager.isInitialized) {
                if (this::binding.isInitialized) {
                    binding.recyclerView.stopScroll()
                }
                staggeredLayoutManager.scrollToPositionWithOffset(0, 0)
                if (this::binding.isInitialized) {
                    bannerOverlay?.visibility = View.INVISIBLE
                    attachOverlayPreDraw()
                }
            }
            if (this::binding.isInitialized) {
                binding.refreshLayout.post {
                    if (!isLoading) loadFirstPage()
                }
            }
        }
    }

    /**
     * Logging in reloads the first page unless a request is running; the other two callbacks do
     * nothing.
     */
    private val loginListener = object : LoginListener {
        override fun onLoginUserInfoChanged() { }

        override fun login() {
            if (isLoading) return
            loadFirstPage()
        }

        override fun logout() { }
    }

    override fun onClick(v: android.view.View?) {
        // Both tab buttons send a top_switch pingback. The follow button opens login first when
        // the user is not logged in and only switches tabs otherwise; the host activity is cast to
        // ClubHomeActivityPad.
        when (v?.id) {
            ViewIds.tabRecommend -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2.setRseat(pageKey), "top_switch", "reco"))
                activity?.let { (it as ClubHomeActivityPad).selectTab(0, true) }
            }
            ViewIds.tabFollow -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics2.setRseat(pageKey), "top_switch", "follow"))
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(babelStatics2.setRseat(pageKey), "top_switch", "follow"))
                } else {
                    activity?.let { (it as ClubHomeActivityPad).selectTab(1, true) }
                }
            }
        }
    }

    /**
     * Restarts paging from page 1 and clears the end-of-data flag, which also lets the feed
     * recover after showLoadError has set it.
     */
    private fun loadFirstPage() {
        page = 1
        isNoMoreData = false
        loadPage(page, true)
    }

    override fun shouldTrackVisibility(): Boolean = true

    override fun shouldLoadOnViewCreated(): Boolean = false

    override fun shouldLoadOnResume(): Boolean = false

    // ==================== Adapter 核心方法 ====================

    /**
     * 渲染作品数据
     */
    fun renderWorks(works: List<UgcClubEntity>, newSession: String?) {
        // 更新 session
        if (newSession != null) {
            // A null session, which later pages pass, keeps the first page's session.
            this.session = newSession
        }

        // Every render ends the loading state and the refresh spinner before it changes data.
        showLoading(false)
        binding.refreshLayout.isRefreshing = false
        isLoading = false

        // 隐藏 footer loading
        workAdapter.setFooterItem(false, null)

        // 首页数据处理
        if (page == 1) {
            workAdapter.setDataInternal(works, false)

            // Built from the tags parsed earlier; it is null when there is no context or no tags.
            val tagRecyclerView = createTagRecyclerView(tags)
            // 以第二个作品判断是否为视频
            val isFirstItemVideo = if (!works.isEmpty() && works.size > 1) works[1].isVideoType else false
            val shouldShowGuide = ClubUgcItemViewHolder.shouldShowGuide(context, isFirstItemVideo)

            // The overlay appears only when banners exist and the guide will not be shown;
            // otherwise any existing overlay is removed below.
            if (!ListUtils.isEmpty(banners) && !shouldShowGuide) {
                // 创建 overlay：宽 = 2*单列宽, 高 = 宽 * 9/16
                val halfWidth = ClubAnimUtil.getItemWidth()
                val bannerWidth = halfWidth * 2
                // Example: a column width of 300 gives a banner 600 wide and 600 * 9 / 16 = 337.5
                // high, truncated to 337.
                val bannerHeight = (bannerWidth * 9f / 16f).toInt()
                val marginLeft = resources.getDimensionPixelOffset(Dimens.bannerMarginLeft)
                val marginTop = resources.getDimensionPixelOffset(Dimens.bannerMarginTop)
                val placeholder1 = createPlaceholderView(halfWidth, bannerHeight, marginLeft, marginTop)
                val placeholder2 = createPlaceholderView(halfWidth, bannerHeight, marginLeft, marginTop)
                // Each placeholder gets a fresh value of 20000 plus the running count: the first
                // render uses 20000 and 20001, the next one 20002 and 20003.
                workAdapter.setHeaderView(placeholder1, true, insertedCount ++ + 20000)
                workAdapter.setHeaderView(placeholder2, false, insertedCount ++ + 20000)
                if (tagRecyclerView != null) {
                    workAdapter.setHeaderView(tagRecyclerView, false, 10000)
                }
                // 锁定 anchorView
                anchorView = placeholder1
                // 添加悬浮 banner
                addBannerOverlay(bannerWidth, bannerHeight)
                attachScrollListener()
                // Returns here so the no-banner path below does not add the tag row a second time.
                return
            }
            // Without banners, or with the guide showing, the overlay is detached and the anchor
            // is cleared, which stops updateOverlayPosition from moving anything.
            bannerOverlay?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                bannerOverlay = null
            }
            anchorView = null
            if (tagRecyclerView != null) {
                workAdapter.setHeaderView(tagRecyclerView, true, 10000)
            }
            return
        }
        // 加载更多
        if (ListUtils.isEmpty(works)) {
            val footerView = UgcClubEntity()
            footerView.holderType = 1
            footerView.title = "啊哦～到底啦～"
            workAdapter.setFooterItem(true, footerView)
            return
        }
        workAdapter.setDataInternal(works, true)
    }

    /**
     * 添加我的投稿
     */
    fun addMyWork(work: UgcClubEntity) {
        // Returns when the adapter has no data list yet.
        val currentWorks = workAdapter.dataList ?: return

        // The first call inserts at the front; later calls overwrite index 0, which holds the
        // previously inserted work while hasMyWork is true.
        if (!hasMyWork) {
            hasMyWork = true
            currentWorks.add(0, work)
        } else {
            currentWorks[0] = work
        }
        workAdapter.setDataInternal(currentWorks, false)

        binding.recyclerView.scrollToPosition(0)
    }

    // 关注状态变化后刷新对应作品
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun handleMessage(eventMessage: EventMessage<Pair<String, FollowStatus>>) {
        // Only event id 4272 is handled; its data carries a uid and that user's new follow status.
        if (eventMessage.eventId == 4272) {
            val uid = eventMessage.data.first
            val followStatus = eventMessage.data.second
            var changed = false
            val dataList = workAdapter.dataList
            if (dataList != null) {
                // Every work by that uid is updated, not just the first one, and each row is
                // notified with the FOLLOW_STATUS_REFRESH payload at its data index plus the
                // header count.
                for (entity in dataList) {
                    if (entity.uid == uid) {
                        entity.followStatus = followStatus
                        workAdapter.notifyItemChanged(workAdapter.dataList.indexOf(entity) + workAdapter.headerCount, "FOLLOW_STATUS_REFRESH")
                        changed = true
                    }
                }
            }
            if (changed) {
                // Runs markItemDecorInsetsDirty once after the loop rather than once per changed
                // row.
                binding.recyclerView.markItemDecorInsetsDirty()
            }
        }
    }

    // ==================== 数据加载方法 ====================

    fun loadPage(pageIndex: Int, clearFirst: Boolean) {
        // Returns at once after the end of data or a load error; loadFirstPage clears the flag
        // before it calls this.
        if (isNoMoreData) return
        showLoading(true)
        isLoading = true
        // Hides the empty-state header that showEmptyState may have shown on an earlier response.
        binding.headerLayout.visibility = android.view.View.GONE

        val requestParams = RequestParams<String>()
        val url = StringBuffer()
        url.append(CartoonApi.baseUrl())
        url.append(if (tabType == 0) CartoonApi.newHome else CartoonApi.followWorks)
        url.append("?page=")
        url.append(pageIndex)

        // Only tab 0 sends the session, and only after the first page, because the session arrives
        // with page 1.
        if (pageIndex > 1 && tabType == 0) {
            url.append("&session=")
            url.append(session)
        }
        if (tabType == 0) {
            // The entry parameter is added only on the initial load (clearFirst false), when the
            // fragment was created with fromWhere true and the daily counter check returns false.
            if (fromWhere && !DailyLoadCounter.checkFirstEnterFromXiaoqixing(QyContext.getAppContext()) && !clearFirst) {
                url.append("&fromWhere=")
                url.append("xiaoqixing_entry")
            }
            // Every tab-0 request adds loadTimes from DailyLoadCounter.nextLoadTimes.
            url.append("&loadTimes=").append(DailyLoadCounter.nextLoadTimes(QyContext.getAppContext()))
        }
        UrlParamBuilder.appendDefaultParams(url)

        requestParams.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, object : ResponseCallback<String> {
            override fun onSuccess(requestCode: Int, response: String) {
                // The response is dropped when the activity is gone, and the views are left
                // untouched.
                if (AppUtil.isActivityGone(activity)) return
                // A freshly fetched list does not contain the locally inserted work, so the flag
                // is reset.
                hasMyWork = false

                var jsonObject: JSONObject
                val success: String
                var newSession: String
                val code: String
                try {
                    jsonObject = JSONObject(response)
                    success = jsonObject.optString("success")
                    newSession = jsonObject.optString("session")
                    code = jsonObject.optString("code")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    showLoadError()
                    return
                }

                // 检查特殊状态码
                if (showEmptyState(code)) return

                // The request counts as successful when either success is "true" or code is
                // "A00000"; a response with success "false" but code A00000 still proceeds.
                if ("true" != success && code != "A00000") {
                    showLoadError()
                    return
                }

                val allWorks: MutableList<UgcClubEntity> = ArrayList()

                try {
                    val workType = WorkListToken().type
                    var recSubject: ClubSubjectData? = null

                    // 首页解析 banner、标签等配置
                    if (pageIndex == 1 && tabType == 0) {
                        // Banners and header views are rebuilt on each first tab-0 page;
                        // renderWorks adds the headers again.
                        banners.clear()

                        workAdapter.clearHeaderViews()

                        val bannerType = BannerListToken().type
                        // optString yields an empty string for a missing field, and Gson returns
                        // null for it, so missing activities leave banners empty.
                        Gson().fromJson<ArrayList<ClubBannerEntity>>(jsonObject.optString("activities"), bannerType)?.let { banners.addAll(it) }
                        val tagsType = TagListToken().type
                        val tags = Gson().fromJson<ArrayList<ClubTagEntity>>(jsonObject.optString("tags"), tagsType)
                        if (!tags.isNullOrEmpty()) {
                            this@ClubWorksFragmentPad.tags.clear()
                            this@ClubWorksFragmentPad.tags.addAll(tags)
                        }

                        // 更新投稿文案
                        val switchDesc = jsonObject.optString("switchDesc")
                        if (!TextUtils.isEmpty(switchDesc)) {
                            CartoonConstants.CLUB_UPLOAD_DESC = switchDesc
                        }

                        // 解析社区首页链接
                        setClubHomePage(jsonObject.optString("myClubHomePage"))

                        // recSubject stays null for later pages and for the follow tab, so the
                        // subject bubble is considered only on tab 0's first page.
                        recSubject = Gson().fromJson(jsonObject.optString("recSubject"), ClubSubjectData::class.java)
                    }

                    // A missing hasNext counts as true, so paging continues.
                    isNoMoreData = !jsonObject.optBoolean("hasNext", true)
                    val works = Gson().fromJson<ArrayList<UgcClubEntity>>(jsonObject.optString("works"), workType)
                    LogHolder.d("ClubWorksFragmentPad",  "[CLUB_PINBACK] new_home auto parsed, size=", works?.size, ", firstId=", works?.firstOrNull()?.id, ", firstPingback=", works?.firstOrNull()?.pingbackJson)
                    // A missing or null works field makes this assertion throw, and the catch
                    // below turns that into showLoadError.
                    allWorks.addAll(works!!)

                    // 以第二个作品判断是否为视频，并标记推荐
                    var isFirstItemVideo = false
                    if (!allWorks.isEmpty() && allWorks.size > 1) {
                        isFirstItemVideo = allWorks[1].isVideoType
                        // Marks the second work as recommended on tab 0 and explicitly not
                        // recommended on tab 1.
                        allWorks[1].isRecommend = tabType == 0
                    }

                    if (recSubject != null) {
                        // The bubble is shown only when the guide is not; the host is cast to
                        // ClubHomeActivityPad.
                        if (!ClubUgcItemViewHolder.shouldShowGuide(context, isFirstItemVideo)) {
                            (activity as ClubHomeActivityPad).showSubjectBubble(recSubject)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showLoadError()
                    return
                }

                // 仅首页更新 session
                if (pageIndex == 1) {
                    // Only the first page passes the new session; later pages pass null, so
                    // renderWorks keeps the existing one.
                    renderWorks(allWorks, newSession)
                } else {
                    renderWorks(allWorks, null)
                }
            }

            override fun onFail(requestCode: Int, errorMsg: Any?) {
                // A transport failure takes the same error path as unparseable JSON.
                showLoadError()
            }
        })
    }

    /**
     * Builds a fresh horizontal RecyclerView on every first-page render and replaces tagAdapter,
     * whose holders onDestroy releases.
     */
    private fun createTagRecyclerView(tags: List<ClubTagEntity>?): RecyclerView? {
        val context = getContext()
        if (context == null || tags.isNullOrEmpty()) return null

        val tagRecyclerView = RecyclerView(context)
        tagRecyclerView.setPadding(resources.getDimensionPixelSize(Dimens.itemSpacing), 0, 0, resources.getDimensionPixelSize(Dimens.itemSpacing))
        val layoutManager = LinearLayoutManagerWrap(context, LinearLayoutManager.HORIZONTAL, false).setTag("ClubHomeFragment")
        tagRecyclerView.layoutManager = layoutManager
        tagRecyclerView.addItemDecoration(RectItemDecoration(0, 0, resources.getDimensionPixelSize(Dimens.tagSpacing), 0))
        tagAdapter = BaseNewRecyclerAdapter<ClubTagEntity>(getContext(), 1231, pageKey)
        tagRecyclerView.adapter = tagAdapter
        tagAdapter?.setData(tags)
        return tagRecyclerView
    }

    /**
     * Ends loading and sets isNoMoreData, so paging stops until loadFirstPage runs; the end footer
     * is shown only when works are already listed, and an empty list gets no footer.
     */
    fun showLoadError() {
        showLoading(false)
        binding.refreshLayout.isRefreshing = false
        isLoading = false
        workAdapter.setFooterItem(false, null)
        isNoMoreData = true
        if (!ListUtils.isEmpty(workAdapter.dataList)) {
            val footerView = UgcClubEntity()
            footerView.holderType = 1
            footerView.title = "啊哦～到底啦～"
            workAdapter.setFooterItem(true, footerView)
        }
    }

    /**
     * Handles the follow tab's two empty-state codes by showing the header with different texts,
     * then clears the data and the loading state. Any other code or tab returns false, and the
     * caller carries on.
     */
    private fun showEmptyState(code: String): Boolean {
        var isEmptyState = false;
        if (tabType == 1 && (code == "A00002" || code == "A00001")) {
            if (code == "A00002") {
                binding.headerLayout.visibility = android.view.View.VISIBLE
                binding.titleText.visibility = android.view.View.GONE
                binding.subtitleText.text = "暂无更新，快去关注更多小伙伴吧"
                isEmptyState = true;
            }
            if (code == "A00001") {
                binding.headerLayout.visibility = android.view.View.VISIBLE
                binding.titleText.visibility = android.view.View.VISIBLE
                binding.subtitleText.text = "还没有关注的人呢"
                isEmptyState = true;
            }
            showLoading(false)
            binding.refreshLayout.isRefreshing = false
            isLoading = false
            workAdapter.setDataInternal(null, false)
            workAdapter.setFooterItem(false, null)
        }
        return isEmptyState;
    }

    /**
     * Footer entity of holderType 1 with a loading title; renderWorks and showLoadError replace or
     * remove it.
     */
    private fun showLoadingItem() {
        val loadingEntity = UgcClubEntity()
        loadingEntity.holderType = 1
        loadingEntity.title = "正在加载..."
        workAdapter.setFooterItem(true, loadingEntity)
    }

    /**
     * 重新计算 overlay 的位置并显示
     */
    private fun attachOverlayPreDraw() {
        // Does nothing unless an overlay, an anchor and bottomFrame all exist.
        val overlay = bannerOverlay ?: return
        val anchor = anchorView ?: return
        val refView: ViewGroup = binding.bottomFrame ?: return

        // Runs at the next pre-draw, which comes after the layout pass for the scroll to the top,
        // so the anchor's location reflects the top-of-list state.
        binding.recyclerView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (binding.recyclerView.viewTreeObserver.isAlive) {
                    // Removed first so it fires only once, even when the code below throws.
                    binding.recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                try {
                    val aLoc = IntArray(2)
                    val rLoc = IntArray(2)
                    anchor.getLocationInWindow(aLoc)
                    refView.getLocationInWindow(rLoc)
                    overlayTranslationX = (aLoc[0] - rLoc[0]).toFloat()
                    overlayTranslationY = (aLoc[1] - rLoc[1]).toFloat() + anchor.height
                    // The list is at its top here, so scrollOffset restarts at 0 and Y has no
                    // scroll term; later dy values then move the overlay as they do after
                    // layoutBannerOverlay.
                    scrollOffset = 0
                    overlay.visibility =  View.VISIBLE
                    overlay.translationX = overlayTranslationX
                    overlay.translationY = overlayTranslationY - overlayHeight
                    (overlay.parent as? ViewGroup)?.bringToFront()
                } catch (e: Exception) {
                }
                // Returning true lets the current frame draw.
                return true
            }
        })
    }
}
