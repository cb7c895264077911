/*
 * Shows a vertically paged list of club short videos in which one shared ClubVideoView is moved
 * into whichever holder the page layout manager selects. The fromWhere argument read in onCreate
 * chooses the source tab. The tab decides pull-down and pull-up support, which loads run at start,
 * and whether the presenter loads user works, followed videos or a general work list. Results come
 * back through the UgcClubView callbacks, which clear the refreshing and loadingMore flags that
 * loadData sets. EventBus messages, registered in onViewCreated and unregistered in onDestroyView,
 * update likes, shares, comment counts and follow state in the adapter, while reportPending keeps
 * playback paused during a report flow.
 */
package app.club.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.elrenia.video.UgcClubVideoAdapter
import app.binding.LottieListBinding
import app.telnelia.TelneLiaLauncher
import app.telnelia.TelneLiaTarget
import app.club2.ClubVideoWorksDetailPresenter
import app.pingback3.PingbackHelper
import app.util6.ClubVideoScrollGuide
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.ToastUtils
import app.util6.recycleAllChildViewHolders
import teldevio.cache.ShortVideoPreloader
import club.UgcClubView
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.video.ClubVideoVerticalViewHolder
import com.velreren.video.child.elrenia.video.ClubVideoView
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.pingback.BabelStatics
import java.util.HashMap
import kotlin.Pair
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.adapter.PageChangeListener
import org.teldetix.video.cartoon.adapter.PageLayoutManager
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout
import social.relation.FollowStatus
import androidx.viewbinding.ViewBinding

/**
 * 短视频详情页 Fragment
 *
 * 负责：
 * - 使用纵向分页列表实现上下滑动切换视频
 * - 支持不同来源（首页、关注、我的、消息、热榜、大赛）
 * - 集成评论举报、作品举报、分享数、点赞数等功能
 */
class ClubShortVideoFragment : BaseCardView(), UgcClubView {
    /**
     * Compared against "home", "follow", "mine", "message", "rank" and "competition"; it keeps the
     * "home" default when no arguments bundle is set.
     */
    private var fromWhere: String = "home"
    private var pageType: String = ""
    private var pageId: String = ""
    private var uid: String = ""

    // 配音相关数据
    private var dubTemplateId: String? = null

    // 搜索相关数据
    private var searchTags: String? = null
    private var searchKeyword: String? = null
    private var showMarket: Boolean = false

    /**
     * Set in createBinding; currentHolder checks isInitialized so that lifecycle calls arriving
     * earlier get null instead of an exception.
     */
    private lateinit var binding: LottieListBinding
    /**
     * The single player shared by all holders; it is created in setupVideoView and destroyed and
     * cleared in onDestroyView.
     */
    private var videoView: ClubVideoView? = null

    /**
     * Read from the arguments and shown as the first item only when the adapter is still empty.
     */
    private var initialEntity: UgcClubEntity? = null
    /**
     * Set on each page selection, or null when no holder is laid out at the selected position.
     */
    private var currentEntity: UgcClubEntity? = null
    /**
     * Set at the end of setupVideoView, including the competition early return; playback and
     * refreshIfReady wait for it.
     */
    private var viewReady = false
    /**
     * refreshing guards loadData(true) and loadingMore guards loadData(false); reloadAll runs only
     * when both are false.
     */
    private var refreshing = false
    private var loadingMore = false

    private val pageName: String = "dhw_club_video"
    /**
     * True while the report flow is open; it blocks playback in onResume, setUserVisibleHint,
     * onPageSelected and onReportPendingChanged, and moves the pause to onStop on large screens.
     */
    private var reportPending = false
    private var hideToolbar = false

    /**
     * These helpers are created lazily because they call requireContext or requireActivity, so
     * they can be used only once the fragment is attached.
     */
    private val reportHelper by lazy {
        createReportHelper()
    }

    private val commentAdapter by lazy {
        createCommentAdapter()
    }

    private val dataHelper by lazy {
        createDataHelper()
    }

    private val layoutManager by lazy {
        createLayoutManager()
    }

    private val feedAdapter by lazy {
        createFeedAdapter()
    }

    /**
     * Gives the report launcher the request built by the holder at the current page; it is null
     * before binding exists or when no holder is laid out.
     */
    private fun currentReportTarget(): TelneLiaTarget? = currentHolder()?.buildRequest()

    /**
     * Tab 类型判断
     */
    private fun isFollowTab(): Boolean = fromWhere == "follow"
    private fun isHomeTab(): Boolean = fromWhere == "home"
    private fun isMineTab(): Boolean = fromWhere == "mine"
    private fun isMessageTab(): Boolean = fromWhere == "message"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = LottieListBinding.inflate(inflater, container, false)
        return binding
    }

    override fun shouldTrackVisibility(): Boolean {
        return true
    }

    /**
     * Stops the list indicator and shows content now, then posts applyData so the items are added
     * on a later pass of the view's message queue.
     */
    override fun showUgcList(list: List<UgcClubEntity>, append: Boolean) {
        binding.recyclerView.stopImmediately("", true)
        showContent()
        binding.recyclerView.post {
            applyData(list, append)
        }
    }

    /**
     * When enabled is true only refreshing is cleared, otherwise only loadingMore; the
     * no-more-data toast is shown in both cases.
     */
    override fun setLoadMoreEnabled(enabled: Boolean) {
        if (enabled) {
            refreshing = false
        } else {
            loadingMore = false
        }
        ToastUtils.showShortText("没有更多数据啦")
        binding.recyclerView.stopImmediately("", true)
    }

    /**
     * The flag cleared depends on the argument; the placeholder replaces the list when the adapter
     * holds no items.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            this.refreshing = false
        } else {
            this.loadingMore = false
        }
        binding.recyclerView.stopImmediately("", true)
        if (commentAdapter.itemCount == 0) {
            showPlaceholder()
        }
    }

    /**
     * The defaults here match those in newInstance; with no bundle, the field initializers stay in
     * place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fromWhere = it.getString(ARG_FROM_WHERE, "home")
            pageType = it.getString(ARG_PAGE_TYPE, "")
            pageId = it.getString(ARG_PAGE_ID, "")
            uid = it.getString(ARG_UID, "")
            dubTemplateId = it.getString(ARG_DUB_TEMPLATE_ID)
            searchTags = it.getString(ARG_SEARCH_TAGS)
            searchKeyword = it.getString(ARG_SEARCH_KEYWORD)
            showMarket = it.getBoolean(ARG_SHOW_MARKET, false)
            initialEntity = it.getParcelable(ARG_INITIAL_DATA)
            hideToolbar = it.getBoolean(ARG_HIDE_TOOLBAR, false)
        }
    }

    /**
     * setupRecyclerView runs before setupVideoView because setupVideoView adds the initial entity
     * to the adapter that the list uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        setPingbackPage(pageName)
        setGameId("dhw_club")
        setupRecyclerView()
        setupVideoView()
    }

    /**
     * 设置 RecyclerView
     */
    private fun setupRecyclerView() {
        // 仅在首页且首次使用时显示上下滑动指引
        if (!isHomeTab()) {
            // The scroll guide is offered only on the home tab.
            binding.relativeLayout.visibility = View.GONE
        } else {
            val guide = ClubVideoScrollGuide
            // The guide is marked as shown as soon as it is displayed, so it appears once, even if
            // the user never dismisses it.
            if (guide.shouldShowClubVideoScrollGuide()) {
                binding.relativeLayout.visibility = View.VISIBLE
                guide.markClubVideoScrollGuideShown()
            }
        }

        // onTouchDismiss returns true for every event, so the overlay consumes all touches and
        // hides only on ACTION_UP.
        binding.relativeLayout.setOnTouchListener(::onTouchDismiss)

        binding.recyclerView.setAdapter3(commentAdapter)
        binding.recyclerView.setLayoutManager2(layoutManager)
        // Pull-down is allowed only for the home, mine and follow tabs.
        binding.recyclerView.setPullDownEnabled(isHomeTab() || isMineTab() || isFollowTab())

        // 消息和热榜Tab不显示底部加载更多 footer
        if (isMessageTab() || fromWhere == "rank") {
            // Only message and rank turn pull-up off here; all other tabs keep the list's default.
            binding.recyclerView.setPullUpEnabled(false)
        }

        binding.recyclerView.setRefreshListener(object : PtrAbstractLayout.RefreshListener {
            override fun onRefresh() {
                // Home clears the list and reloads it through refreshIfReady; the other tabs
                // request through the loadingMore path.
                if (isHomeTab()) {
                    refreshIfReady()
                } else {
                    loadData(false)
                }
            }

            // Goes through the refreshing guard, so it is ignored while a loadData(true) call is
            // still pending.
            override fun onLoadMore() {
                loadData(true)
            }
        })
        binding.text.setOnClickListener(::onRetryClick)
    }

    /**
     * 设置视频播放视图
     */
    private fun setupVideoView() {
        // The visibility lambda is evaluated each time the player asks, so it reflects the current
        // resume and report state.
        videoView = ClubVideoView(requireContext()).apply {
            this.setup(babelStatics) { isVisibleToUser() }
        }

        // The initial entity is shown before any network data, and the presenter is given it as
        // its current data.
        initialEntity?.let {
            if (commentAdapter.itemCount == 0) {
                commentAdapter.addItems(listOf(it), true)
            }
            feedAdapter.updateCurrentData(it)
        }
        // Competition shows only the initial entity and starts no load, yet it still marks the
        // view ready.
        if (fromWhere == "competition") {
            viewReady = true
            return
        }

        // mine 和 follow 类型需要同时加载上拉和下拉数据
        if (isMineTab() || isFollowTab()) {
            // Each direction has its own flag, so both requests can be in flight at once.
            loadData(true)
            loadData(false)
        } else if (!isMessageTab() && fromWhere != "rank") {
            // 消息和 rank（热榜）类型不在此处加载数据
            loadData(true)
        }
        viewReady = true
    }

    private fun createLayoutManager(): PageLayoutManager {
        return PageLayoutManager(requireContext(), RecyclerView.VERTICAL, false).apply {
            setPageListener(object : PageChangeListener {
                // Releases the video of the holder at the given position and sends a pingback
                // whose page is "next" or "previous", with index 1.
                override fun onPageRequested(forward: Boolean, position: Int) {
                    binding.recyclerView.getContentView().findViewHolderForLayoutPosition(position)
                        .let { it as ClubVideoVerticalViewHolder? }
                        ?.releaseVideo(true)
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(
                            babelStatics,
                            if (forward) "next" else "previous"
                        ).setIndex(1)
                    )
                }

                override fun onPageSelected(position: Int, reload: Boolean) {
                    // A page change while hidden, paused or reporting attaches nothing and
                    // triggers no loads.
                    if (!isVisibleToUser() || reportPending) {
                        return
                    }

                    val currentHolder = binding.recyclerView.getContentView()
                        .findViewHolderForLayoutPosition(position)
                        .let { it as ClubVideoVerticalViewHolder? }
                    // Moves the shared player into the newly selected holder.
                    currentHolder?.attachVideo(videoView)
                    currentEntity = if (currentHolder != null) commentAdapter.getItem(position) else null

                    currentEntity?.let { entity ->
                        val staticsClone = BabelStatics()
                        // The seat is "work_" plus the entity id, so id 42 gives "work_42".
                        staticsClone.rseat = "work_" + entity.id
                        PingbackHelper.sendExposureEvent(staticsClone)
                    }

                    // Hands the adapter's ids and the current position to the preloader with a
                    // count of 4.
                    dataHelper.preloadIds(commentAdapter.getTvIds(), position, 4)
                    val shouldLoadUp = isMineTab() || isFollowTab()
                    val shouldLoadMore = !isMessageTab() && fromWhere != "rank" && fromWhere != "competition"
                    // With 10 items at position 7, 10 − 7 = 3 ≤ 3 starts the next page; at
                    // position 6 the gap is 4 and nothing loads.
                    if (!refreshing && shouldLoadMore && commentAdapter.itemCount - position <= 3) {
                        Logger2.debug("ClubShortVideoFragment", "preload next page, position=", position)
                        loadData(true)
                    }
                    // Only mine and follow load upward, and only at position 0 or 1 when the
                    // presenter reports that earlier data exists.
                    if (!loadingMore && shouldLoadUp && position <= 1 && feedAdapter.canLoadPrevious()) {
                        loadData(false)
                    }
                }
            })
        }
    }

    /**
     * The presenter receives this fragment as its UgcClubView, so its results return through
     * showUgcList, setRefreshing and setLoadMoreEnabled.
     */
    private fun createFeedAdapter(): ClubVideoWorksDetailPresenter {
        return ClubVideoWorksDetailPresenter(this, requireContext())
    }

    /**
     * 创建视频列表适配器
     */
    private fun createCommentAdapter(): UgcClubVideoAdapter {
        // A null comment is ignored, and a missing owner uid is sent as an empty string; the
        // second callback reports the whole work.
        return UgcClubVideoAdapter(
            requireContext(),
            babelStatics,
            hideToolbar,
            { comment ->
                comment?.let {
                    reportHelper.reportComment(
                        commentId = it.id,
                        commentOwnerUid = it.userInfo?.uid?.toString() ?: "",
                        sourcePingback = babelStatics
                    )
                }
            },
            { reportHelper.reportWork(babelStatics) }
        )
    }

    /**
     * 触摸隐藏引导
     */
    private fun onTouchDismiss(view: View, event: MotionEvent): Boolean {
        // The overlay hides only when the finger is lifted, not on the first touch.
        if (event.action == MotionEvent.ACTION_UP) {
            binding.relativeLayout.visibility = View.GONE
        }
        return true
    }

    /**
     * Shows the list again before requesting, so the placeholder disappears even if the request
     * returns nothing.
     */
    private fun onRetryClick(view: View) {
        showContent()
        loadData(true)
    }

    /**
     * 创建预加载辅助类
     */
    private fun createDataHelper(): ShortVideoPreloader {
        return ShortVideoPreloader()
    }

    /**
     * 创建举报辅助类
     */
    private fun createReportHelper(): TelneLiaLauncher {
        // Reports are launched with startActivityForResult so the result reaches onActivityResult;
        // state changes come back through onReportPendingChanged.
        return TelneLiaLauncher(
            activity = requireActivity(),
            fragmentManager = parentFragmentManager,
            currentTarget = ::currentReportTarget,
            launchReportPage = { intent, reqCode -> startActivityForResult(intent, reqCode) },
            resultCallback = ::onReportPendingChanged
        )
    }

    /**
     * 应用数据到 RecyclerView
     */
    private fun applyData(list: List<UgcClubEntity>, isTop: Boolean) {
        // When isTop is false, the position moves ahead by the number of items added: current
        // position 2 plus 5 items gives 7.
        commentAdapter.addItems(list, isTop)
        if (!isTop) {
            layoutManager.scrollToPosition(layoutManager.currentPosition + list.size)
        }
        // Clears only the flag that loadData set for this direction.
        if (isTop) {
            refreshing = false
        } else {
            loadingMore = false
        }
    }

    /**
     * 加载视频数据
     */
    private fun loadData(top: Boolean) {
        // A repeated call for a direction that is already pending returns before any request is
        // made.
        if (top) {
            if (refreshing) return
            refreshing = true
        } else {
            if (loadingMore) return
            loadingMore = true
        }
        if (isMineTab()) {
            // Passes "lt" when top is true and "gt" otherwise, together with the uid argument.
            feedAdapter.loadUserWorks(if (top) "lt" else "gt", uid)
            return
        }

        if (isFollowTab()) {
            feedAdapter.loadFollowVideos(if (top) "lt" else "gt")
            return
        }

        // Every other tab sends the same request in both directions; top changes only which flag
        // is set.
        feedAdapter.loadWorkList(fromWhere, pageType, pageId, dubTemplateId, searchTags, searchKeyword, showMarket)
    }

    /**
     * 视图就绪后清空列表并重新加载
     */
    fun refreshIfReady() {
        // Does nothing until setupVideoView has finished.
        if (viewReady) {
            reloadAll()
        }
    }

    private fun reloadAll() {
        // Skipped while either direction is loading; otherwise it empties the adapter, resets the
        // presenter and requests again.
        if (!refreshing && !loadingMore) {
            commentAdapter.clearItems()
            feedAdapter.reset()
            loadData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback only when the page is visible, the view is ready and no report is
        // pending.
        if (userVisibleHint && viewReady && !reportPending) {
            playCurrentVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        // On a large screen with a report pending, playback continues through onPause and is
        // paused in onStop instead.
        if (DeviceUtils2.isLargeScreen() && reportPending) {
            return
        }
        pauseCurrentVideo()
    }

    override fun onStop() {
        super.onStop()
        if (DeviceUtils2.isLargeScreen() && reportPending) {
            pauseCurrentVideo()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // In every other case playback is paused, including when the fragment becomes visible
        // before it is resumed or ready.
        if (isVisibleToUser && isResumed && viewReady && !reportPending) {
            playCurrentVideo()
            if (!viewReady && view != null) {
                setupVideoView()
            }
        } else {
            pauseCurrentVideo()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result to the report launcher, which calls onReportPendingChanged when the
        // pending state changes.
        reportHelper.handleReportResult(requestCode, resultCode)
    }

    /**
     * 释放视频播放器
     */
    override fun onDestroyView() {
        // Releases the current holder's video before the player is destroyed, then recycles the
        // holders and detaches the layout manager.
        val pos = layoutManager.currentPosition
        (binding.recyclerView.getContentView().findViewHolderForLayoutPosition(pos) as ClubVideoVerticalViewHolder?)
            ?.releaseVideo()
        videoView?.onDestroy()
        videoView = null
        binding.recyclerView.getContentView()?.recycleAllChildViewHolders()
        binding.recyclerView.getContentView()?.layoutManager = null
        // Unregisters the subscriber that onViewCreated registered, so no events reach a destroyed
        // view.
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    /**
     * 暂停当前视频
     */
    private fun pauseCurrentVideo() {
        // Pausing releases the video from the current holder rather than keeping it attached.
        currentHolder()?.releaseVideo()
    }

    /**
     * 播放当前视频
     */
    private fun playCurrentVideo() {
        // Playing means attaching the shared player to the holder at the current position.
        currentHolder()?.attachVideo(videoView)
    }

    /**
     * 处理 EventBus 消息 - 返回按钮点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBackBtnClick(eventMessage: ParamBuilder<Any>) {
        // Acts only for the matching event code, and only in the fragment that is both visible and
        // resumed.
        if (eventMessage.limit == 4290 && userVisibleHint && isResumed) {
            activity?.onBackPressed()
        }
    }

    /**
     * 处理 EventBus 消息 - 显示/隐藏分享按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleShowShareBtn(eventMessage: ParamBuilder<Boolean>) {
        if (eventMessage.limit == 4291) {
            // The event data decides whether paging is allowed, while nested scrolling is always
            // set to enabled.
            layoutManager.setCanScroll(eventMessage.data)
            binding.recyclerView.setNestedScrollEnabled(true)
        }
    }

    /**
     * 处理 EventBus 消息 - 作品互动（点赞、取消点赞、分享）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWorkInteraction(eventMessage: ParamBuilder<String>) {
        // Each event code applies a different change to the work whose id is in the data; other
        // codes are ignored.
        when (eventMessage.limit) {
            4270 -> {
                // 点赞
                commentAdapter.updateWorksById(eventMessage.data) {
                    it.apply {
                        // Raises the ticket count by one and marks the work as liked.
                        this.ticket++
                        likeStatus = true
                    }
                }
            }

            4271 -> {
                // 取消点赞
                commentAdapter.updateWorksById(eventMessage.data) {
                    it.apply {
                        // Lowers the ticket count by one and clears the liked state.
                        this.ticket--
                        likeStatus = false
                    }
                }
            }

            4289 -> {
                // 分享
                commentAdapter.updateWorksById(eventMessage.data) {
                    // Raises the share count by one.
                    it.apply { this.shareCount++ }
                }
            }
        }
    }

    /**
     * 处理 EventBus 消息 - 作品评论数更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWorkCommentCount(eventMessage: ParamBuilder<HashMap<String, String>>) {
        if (eventMessage.limit == 4273) {
            // A message without workId is ignored; a missing commentNum sets the count to 0.
            eventMessage.data["workId"]?.let { workId ->
                commentAdapter.updateWorksById(workId) {
                    it.apply {
                        commentReplyCount = eventMessage.data["commentNum"]?.toInt() ?: 0
                    }
                }
            }
        }
    }

    /**
     * 处理 EventBus 消息 - 更新作者关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateAuthorFollow(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
        if (eventMessage.limit == 4272) {
            // The pair carries an id in first and the new follow status in second.
            commentAdapter.updateFollowStatus(eventMessage.data.first, eventMessage.data.second)
        }
    }

    /**
     * 显示内容视图
     */
    private fun showContent() {
        // Content and placeholder views are switched together, so exactly one of them is visible.
        binding.linearLayout.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * 显示空数据视图
     */
    private fun showPlaceholder() {
        binding.linearLayout.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * 获取当前位置的 ViewHolder
     */
    private fun currentHolder(): ClubVideoVerticalViewHolder? {
        if (!this::binding.isInitialized) return null
        // Uses the layout manager's current position; the safe cast yields null for a missing
        // holder or one of another type.
        val pos = layoutManager.currentPosition

        val recyclerView = binding.recyclerView.getContentView()
        return recyclerView?.findViewHolderForLayoutPosition(pos).let { it as? ClubVideoVerticalViewHolder }
    }

    private fun isVisibleToUser(): Boolean {
        // This combined check is the one the player lambda and onPageSelected use.
        return userVisibleHint && isResumed && !reportPending
    }

    private fun onReportPendingChanged(pending: Boolean) {
        reportPending = pending
        // Clearing the pending state restarts playback if the page is visible, resumed and ready.
        if (!pending && userVisibleHint && isResumed && viewReady) {
            playCurrentVideo()
        }
    }


    /**
     * These keys are shared between newInstance, which writes the arguments, and onCreate, which
     * reads them.
     */
    companion object FACTORY {
        private const val ARG_FROM_WHERE = "arg_from_where"
        private const val ARG_PAGE_TYPE = "arg_page_type"
        private const val ARG_PAGE_ID = "arg_page_id"
        private const val ARG_UID = "arg_uid"
        private const val ARG_DUB_TEMPLATE_ID = "arg_dub_template_id"
        private const val ARG_SEARCH_TAGS = "arg_search_tags"
        private const val ARG_SEARCH_KEYWORD = "arg_search_keyword"
        private const val ARG_SHOW_MARKET = "arg_show_market"
        private const val ARG_INITIAL_DATA = "arg_initial_data"
        private const val ARG_HIDE_TOOLBAR = "arg_hide_toolbar"

        /**
         * The defaults match those used in onCreate, so an omitted value has the same effect as a
         * missing key.
         */
        fun newInstance(
            fromWhere: String = "home",
            pageType: String = "",
            pageId: String = "",
            uid: String = "",
            dubTemplateId: String? = null,
            searchTags: String? = null,
            searchKeyword: String? = null,
            showMarket: Boolean = false,
            initialData: UgcClubEntity? = null,
            hideToolbar: Boolean = false
        ): ClubShortVideoFragment {
            return ClubShortVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FROM_WHERE, fromWhere)
                    putString(ARG_PAGE_TYPE, pageType)
                    putString(ARG_PAGE_ID, pageId)
                    putString(ARG_UID, uid)
                    putString(ARG_DUB_TEMPLATE_ID, dubTemplateId)
                    putString(ARG_SEARCH_TAGS, searchTags)
                    putString(ARG_SEARCH_KEYWORD, searchKeyword)
                    putBoolean(ARG_SHOW_MARKET, showMarket)
                    // initialData may be null, in which case setupVideoView adds no initial item.
                    putParcelable(ARG_INITIAL_DATA, initialData)
                    putBoolean(ARG_HIDE_TOOLBAR, hideToolbar)
                }
            }
        }
    }
}
