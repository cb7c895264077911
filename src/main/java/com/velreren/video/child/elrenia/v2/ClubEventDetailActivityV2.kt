/*
 * Shows one event's detail page as a two-column staggered list fed by ClubEventDetailViewModel.
 * onCreate reads the intent parameters first, then builds the view model, the views and the
 * observers, and finally starts the first refresh; this order matters because the view model and
 * the adapter need aid and rpage. LiveData observers copy header and style values (title, status,
 * isScrawl, resourceId) into activity fields, and the join, share and button-text paths read those
 * fields later. The first page replaces the adapter data and gets a placeholder when it holds no
 * work, while load-more pages are passed on with the append flag set. Joining passes a
 * publish-permission check and then opens either the camera or an upload dialog, and the work that
 * comes back is spliced into the list in onActivityResult.
 */
package com.velreren.video.child.elrenia.v2

import ad.click.AdClickHandler
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ListPageBinding3
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.v2.view.EventHeaderView
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderV2
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils
import app.dialog7.ShareDialog2
import logging.Logger2
import org.velreren.basecore.card.model.unit.EVENT
import app.pingback3.PingbackHelper
import app.publishentry.UploadChooseDialog
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R
import app.share6.ShareUtils
import com.velreren.video.child.R.string as StringIds
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import app.util6.ScreenUtils
import app.webbridge.WebBridge

/**
 * 热门活动详情页 v2
 *
 * - 直接持有 ClubListAdapter<ClubListItemData>
 * - 首页数据中没有作品（1216）时，手动插入占位 item（1221）
 * - 拍照/上传返回后，在列表中插入"刚刚上传"的作品
 */
class ClubEventDetailActivityV2 :
    BaseNewActivity(),
    View.OnClickListener,
    EventHeaderView.JoinListener,
    EventHeaderView.ClickListener,
    EventRankItemViewHolderV2.MoreClickListener {

    /**
     * Inflated in onCreate before any other step, and every view access in the class goes through
     * it, so nothing may touch it before setContentView.
     */
    private lateinit var binding: ListPageBinding3
    /**
     * Obtained through ViewModelProvider in initViewModel, so it is scoped to this activity; its
     * LiveData drive all list, header and style updates.
     */
    private lateinit var viewModel: ClubEventDetailViewModel
    /**
     * Built in initRecyclerView with rpage, so readIntentData must run first; handleWorksData and
     * insertJustUploadedWork replace its whole list through setData rather than editing single
     * items.
     */
    private lateinit var adapter: ClubListAdapter<ClubListItemData>

    /**
     * Mirrors viewModel.loading through its observer, and blocks pull-to-refresh and
     * scroll-triggered load-more while true.
     */
    private var isLoading = false

    /** 是否已经作品（刚刚上传）插入过（避免重复插入） */
    private var hasJustUploaded = false

    /** 占位 item（type=1221），首次使用时创建 */
    private val placeholderItem: ClubListItemData by lazy { createPlaceholderItem() }

    // ---- 页面参数 ----
    private var aid: String? = null
    /**
     * Stays empty until a header with a title arrives; that empty state is the condition for the
     * evaluateJs call, and the value also fills the share title.
     */
    private var title: String = ""
    /**
     * Cover URL taken from the header and used as the share image.
     */
    private var shareImage: String = ""
    /**
     * Style resource id; a non-empty value sends joining straight to PhotoManager.openCamera,
     * otherwise the upload chooser dialog is shown.
     */
    private var resourceId: String? = null
    /**
     * Header status code, compared with the STATUS_* constants; only STATUS_OPEN lets
     * handleJoinAction go on.
     */
    private var status: String = ""
    /**
     * When true, joining opens the game list with gameType scrawl instead of the camera or the
     * upload dialog.
     */
    private var isScrawl: Boolean = false
    /**
     * Set from the back_club extra; when true, leaving by back also starts ClubHomeActivityPhone.
     */
    private var backToClub: Boolean = false
    /**
     * Page id built from aid, handed to setRpage and to the adapter.
     */
    private var rpage: String = ""

    /**
     * 插入"刚刚上传"当前作品到列表
     *
     * 插入位置（优先级从高到低）：
     * 1. 第一个作品(1216) 所在位置
     * 2. 紧接在 UgcContentEntrance(1273) 之后
     * 3. 紧接在 UgcFunctionEntrance(1275) 之后
     * 4. 兜底：放到列表末尾
     *
     * 第一次插入，之后替换该位置上的条目，实现"刚刚上传"效果。
     */
    private fun insertJustUploadedWork(entity: UgcClubEntity) {
        // The new work makes the list non-empty, so the empty view is hidden first.
        showEmptyView(false)
        // Works on a copy, so the adapter's list changes only through the setData call below.
        val currentData = adapter.dataList.toMutableList()
        // The placeholder only fills the gap left by missing works, so it is dropped before a real
        // work goes in.
        currentData.removeAll { isPlaceholderItem(it) }

        // 优先放在已有作品 (1216) 的位置
        var insertIndex = currentData.indexOfFirst { it.holderType == ITEM_TYPE_ACTIVITY }
        // Example: [x, 1273, 1275] holds no 1216, so the index becomes 2, right after the content
        // entrance.
        if (insertIndex < 0) {
            val firstCardIndex = currentData.indexOfFirst { it.holderType == ITEM_TYPE_UGC_CONTENT_ENTRANCE }
            if (firstCardIndex >= 0) insertIndex = firstCardIndex + 1
        }
        if (insertIndex < 0) {
            val phIndex = currentData.indexOfFirst { it.holderType == ITEM_TYPE_UGC_FUNCTION_ENTRANCE }
            if (phIndex >= 0) insertIndex = phIndex + 1
        }
        // With none of the three types present the work goes last; for an empty list that is index
        // 0.
        if (insertIndex < 0) insertIndex = currentData.size

        // Typed 1216 so that the next call finds it as the first work and takes the replace
        // branch.
        val justUploadedItem = ClubListItemData(
            ITEM_TYPE_ACTIVITY,
            false,
            "",
            entity,
            null,
            null,
            false
        )

        // 第一次插入，之后替换
        if (!hasJustUploaded || currentData.getOrNull(insertIndex)?.holderType != ITEM_TYPE_ACTIVITY) {
            // Example: [x, 1273, a(1216), b(1216)] gives index 2; the first call inserts and
            // yields [x, 1273, new, a, b], and a second call again finds index 2 holding the
            // earlier upload, so it replaces it instead of adding another.
            hasJustUploaded = true
            if (insertIndex <= currentData.size) {
                // add shifts the item that was at this index, and all after it, one slot down.
                currentData.add(insertIndex, justUploadedItem)
                Logger2.d("ClubEventDetailV2", "addJustUploadData: inserted at $insertIndex")
            }
        } else {
            // 已插入过，替换该位置上的条目
            if (insertIndex >= 0 && insertIndex < currentData.size) {
                // After the first upload, the item at the first 1216 position is overwritten
                // instead of a new one being added, so later uploads do not stack.
                currentData[insertIndex] = justUploadedItem
                Logger2.d("ClubEventDetailV2", "addJustUploadData: replaced at $insertIndex")
            }
        }

        // Passes false, the same flag the first-page path uses, while load-more passes true.
        adapter.setData(currentData, false)
        // Jumps to the top so the inserted item near the header is in view.
        binding.recyclerView.scrollToPosition(0)
    }

    // ==================== 生命周期 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListPageBinding3.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initViewModel and initView, which read aid and rpage.
        readIntentData()

        WelleVikPermission.preloadForPublish(this)
        initViewModel()
        initView()
        // Observers are attached before requestData so the loading and page states of the first
        // refresh reach the views.
        setupObservers()
        requestData()
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // Falls back to the status-bar height when no positive notch height is reported.
        var notchHeight = ImmersionHelper.getNotchHeight(this)
        if (notchHeight <= 0) {
            notchHeight = ScreenUtils.getInstance().getStatusBarHeight(this)
        }
        val layoutParams = binding.emptyContainer.layoutParams
        // Example: a 48 px title bar and a 30 px notch give a 78 px container with 30 px of top
        // padding, so the title-bar area sits below the notch.
        layoutParams.height = resources.getDimensionPixelOffset(R.dimen.titleBarHeight) + notchHeight
        binding.emptyContainer.layoutParams = layoutParams
        binding.emptyContainer.setPadding(0, notchHeight, 0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoManager sees every result first; the list is changed only for request 10010 with
        // RESULT_OK and a myWork extra.
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, babelStatics3)
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
            // A result without the myWork parcelable leaves the list unchanged.
            val myWork = data.getParcelableExtra<UgcClubEntity>("myWork")
            if (myWork != null) {
                Logger2.d("ClubEventDetailV2", "onActivityResult: received new work, inserting...")
                insertJustUploadedWork(myWork)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // After the default back handling and finish, a back_club launch opens the club home with
        // the custom enter and exit animations.
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPhone::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    override fun onClick(view: View?) {
        // Clicks that ClickThrottle reports as rapid within 500 ms are dropped, so a double tap
        // cannot open two share dialogs.
        if (ClickThrottle.isRapidClickWithin(500)) return
        val viewId = view?.id
        // A null view gives a null id, which matches no branch.
        when (viewId) {
            R.id.left_image -> {
                Logger2.d("ClubEventDetailV2", "onClick: back")
                playFadeOutAndBack(view)
            }
            R.id.right_image -> {
                Logger2.d("ClubEventDetailV2", "onClick: share")
                shareActivity()
            }
            R.id.title_text -> {
                Logger2.d("ClubEventDetailV2", "onClick: join (floating button)")
                handleJoinAction()
            }
            R.id.footer_text -> {
                Logger2.d("ClubEventDetailV2", "onClick: refreshEmpty")
                // Reloads the first page from the empty view.
                viewModel.refresh()
            }
        }
    }

    private fun handleJoinAction() {
        // Only STATUS_OPEN passes; the ended, award, not-started and unknown statuses return here
        // before any pingback is sent.
        if (status != "0") {
            Logger2.d("ClubEventDetailV2", "handleJoinAction: 活动未在进行中, status=$status")
            return
        }
        // Sent before the scrawl branch, so both the scrawl path and the camera/dialog path count
        // as joins.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "join"))
        if (isScrawl) {
            Logger2.d("ClubEventDetailV2", "handleJoinAction: 小画家活动，跳转小画家页面")
            val intent = CartoonRouterUtils.buildIntent("gamelist")
            intent.withParams("gameType", "scrawl")
            CartoonRouterUtils.startIntent(this, intent)
            return
        }
        // mediaType falls back to 0 when unset and is passed as the request index to both the
        // camera and the dialog.
        val requestIndex = viewModel.mediaType.value ?: 0
        if (!resourceId.isNullOrEmpty()) {
            Logger2.d(
                "ClubEventDetailV2",
                "handleJoinAction: resourceId=$resourceId, requestIndex=$requestIndex, 直接拉起拍照道具模式"
            )
            // openCameraForJoin runs only if requirePublishPermission calls back; resourceId was
            // non-empty at the check above, and the non-null assertion in openCameraForJoin relies
            // on that.
            WelleVikPermission.requirePublishPermission(this, babelStatics3) {
                openCameraForJoin(this, requestIndex)
            }
        } else {
            Logger2.d(
                "ClubEventDetailV2",
                "handleJoinAction: 弹出 TakePhotoDialog, requestIndex=$requestIndex"
            )
            WelleVikPermission.requirePublishPermission(this, babelStatics3) {
                showTakePhotoDialog(this, requestIndex)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending view-model requests and releases the adapter's attached holders after
        // the base teardown.
        viewModel.cancelRequests()
        adapter.releaseAttachedHolders()
        Logger2.d("ClubEventDetailV2", "onDestroy")
    }

    // ==================== EventHeaderView 回调 ====================

    override fun onJoinClick() {
        Logger2.d("ClubEventDetailV2", "onJoinClick: from EventHeaderView")
        // The header's join button and the floating button share handleJoinAction, so the same
        // status and permission rules apply to both.
        handleJoinAction()
    }

    /**
     * 查看更多排行榜回调
     * 跳转到排行榜页面（ClubDubRankActivity）
     */
    override fun onMoreClick() {
        Logger2.d("ClubEventDetailV2", "onRankMoreClick: mAid=$aid")
        // Example: aid "123" gives 123L; a null or non-numeric aid such as "abc" gives 0L.
        val aidLong = aid?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java)
        intent.putExtra("extra_activity_id", aidLong)
        intent.putExtra("extra_category", "activity")
        startActivity(intent)
    }

    // ==================== 点击事件上报回调 ====================

    /**
     * EventHeaderView 入口点击回调
     * 将 EVENT 转换为卡片 item 后交给 AdClickHandler 处理
     */
    override fun onEventClick(clickEvent: EVENT) {
        Logger2.d("ClubEventDetailV2", "onEntryClick: type=${clickEvent.type}")
        // BabelStatHelper turns the EVENT into a card item, and AdClickHandler then acts on it
        // with this page's statistics object.
        val cardItem = BabelStatHelper.buildClickEvent(clickEvent)
        AdClickHandler.getInstance().handleClick(this, cardItem, babelStatics3)
    }

    // ==================== 数据解析 ====================

    /**
     * 从 Intent 中读取页面参数
     */
    private fun readIntentData() {
        // aid may be null here; later uses fall back to "" or 0L.
        aid = getIntent()?.getStringExtra("Aid")
        // 仅在 backToClub 尚未置位时才从 Intent 读取
        if (!backToClub) {
            // Read only while the flag is still false; getBooleanExtra gives false when the extra
            // is absent.
            backToClub = getIntent()?.getBooleanExtra("back_club", false)!!
        }
        // Example: aid "88" gives "activity_88", which setRpage registers and the adapter later
        // receives.
        rpage = "activity_$aid"
        setRpage(rpage)
        putGameId("dhw_club")
        Logger2.d("ClubEventDetailV2", "getIntentData: aid=$aid, RPAGE=$rpage")
    }

    // ==================== 初始化 ====================

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ClubEventDetailViewModel::class.java)
        // An absent aid is passed as "", together with this activity's hashCode.
        viewModel.init(aid ?: "", hashCode())
        Logger2.d("ClubEventDetailV2", "initViewModel: aid=$aid")
    }

    private fun initView() {
        Logger2.d("ClubEventDetailV2", "initView")
        // These four views send their clicks to onClick, which picks the action by view id.
        binding.iconImage.setOnClickListener(this)
        binding.badgeImage.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.footerText.setOnClickListener(this)

        // Ignored while isLoading is true; the spinner state itself is then set by the loading
        // observer.
        binding.refreshLayout.setOnRefreshListener {
            if (!isLoading) {
                Logger2.d("ClubEventDetailV2", "onRefresh")
                viewModel.refresh()
            }
        }

        initRecyclerView()
        setupScrollListener()
    }

    private fun initRecyclerView() {
        // Two vertical columns; a gapStrategy of 0 is GAP_HANDLING_NONE, so items are not moved
        // between spans to close gaps.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = 0

        binding.recyclerView.layoutManager = layoutManager
        adapter = ClubListAdapter(this, rpage)
        binding.recyclerView.adapter = adapter

        // The guard keeps a single spacing decoration on the RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                StaggeredSpacingDecoration(
                    this,
                    resources.getDimensionPixelOffset(R.dimen.itemSpacing)
                )
            )
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return
                    // With null the manager allocates one entry per span; the largest entry is the
                    // furthest visible item.
                    val lastPositions = lm.findLastVisibleItemPositions(null)
                    val lastPosition = lastPositions.maxOrNull() ?: 0
                    // Example: with 20 items and a last visible position of 17, 17 >= 20 - 3
                    // holds, so the next page loads if hasMore is true and nothing is loading; a
                    // null hasMore never loads.
                    if (lastPosition >= lm.itemCount - 3 && !isLoading) {
                        if (viewModel.hasMore.value == true) {
                            Logger2.d("ClubEventDetailV2", "onScrollStateChanged: loadMore")
                            viewModel.loadMore()
                        }
                    }
                }
            }
        })

        Logger2.d("ClubEventDetailV2", "initRecyclerView")
    }

    private fun setupScrollListener() {
        // The floating join button starts hidden and is then shown or hidden on every scroll by
        // updateJoinButtonVisibility.
        binding.titleText.visibility = View.GONE
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateJoinButtonVisibility(recyclerView)
            }
        })
    }

    private fun updateJoinButtonVisibility(recyclerView: RecyclerView) {
        // Position 0 is looked up for the header's headerJoinArea view.
        val headerHolder = recyclerView.findViewHolderForAdapterPosition(0)
        if (headerHolder != null) {
            val headerView = headerHolder.itemView.findViewById<View>(R.id.headerJoinArea)
            if (headerView != null) {
                val rvLoc = IntArray(2)
                headerView.getLocationOnScreen(rvLoc)
                val headerTop = rvLoc[1]
                val headerBottom = headerTop + headerView.height
                // 头部的参加按钮仍可见时隐藏悬浮按钮
                binding.titleText.visibility = if (headerBottom > 0) View.GONE else View.VISIBLE
                return
            }
        }
        // When position 0 is not attached or has no join area, the floating button is shown.
        binding.titleText.visibility = View.VISIBLE
    }

    // ==================== ViewModel 观察 ====================

    private fun setupObservers() {
        Logger2.d("ClubEventDetailV2", "setupObservers")

        viewModel.loading.observe(this) { loading ->
            isLoading = loading
            // The same value drives the refresh spinner and setStatusBarEnabled, and through
            // isLoading it gates refresh and load-more.
            binding.refreshLayout.setRefreshing(loading)
            setStatusBarEnabled(loading)
            Logger2.d("ClubEventDetailV2", "loading: $loading")
        }

        // Messages are only logged, and null values are skipped.
        viewModel.message.observe(this) { error ->
            if (error == null) return@observe
            Logger2.e("ClubEventDetailV2", "error: $error")
        }

        // 头部数据 → 更新标题
        viewModel.header.observe(this) { headerData ->
            Logger2.d("ClubEventDetailV2", "headerData: title=${headerData.title}, status=${headerData.status}, isScrawl=${headerData.isScrawl}")
            // Runs only while no title is stored yet, so at most the first non-empty title is
            // sent, and only when this activity is on top.
            if (title.isEmpty() && headerData.title.isNotEmpty() && AppUtil.isTopActivity(this, ClubEventDetailActivityV2::class.java.getName())) {
                WebBridge.evaluateJs(headerData.title)
            }
            // Join, share and the button label read these fields, so they are set before
            // updateJoinButtonText.
            title = headerData.title
            shareImage = headerData.coverUrl
            status = headerData.status
            isScrawl = headerData.isScrawl
            binding.subtitleText.text = title
            updateJoinButtonText()
        }

        // 样式配置 → 更新 UI 样式
        viewModel.styles.observe(this) { config ->
            Logger2.d("ClubEventDetailV2", "styleConfig: resourceId=${config.resourceId}")
            // Stored on every config, so a later config with an empty resourceId switches joining
            // back to the dialog.
            resourceId = config.resourceId
            if (config.joinButtonUrl.isNotEmpty()) {
                ImageLoader.loadBackground(
                    this,
                    config.joinButtonUrl,
                    binding.titleText
                )
            }

            if (config.headBgColor.isNotEmpty()) {
                try {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the catch logs a warning and leaves the background unchanged.
                    val color = Color.parseColor(config.headBgColor)
                    binding.frameContainer.setBackgroundColor(color)
                    Logger2.d("ClubEventDetailV2", "styleConfig: applied headBgColor=${config.headBgColor} to clLayout")
                } catch (e: Exception) {
                    Logger2.w("ClubEventDetailV2", "styleConfig: invalid headBgColor=${config.headBgColor}")
                }
            }
        }

        // 作品列表数据 → 直接 setData
        viewModel.state.observe(this) { pageState ->
            when (pageState) {
                is ClubEventDetailViewModel.PageState.FirstKey -> {
                    // The first page replaces the whole list, so any inserted upload disappears on
                    // refresh.
                    handleWorksData(pageState.data)
                }

                is ClubEventDetailViewModel.PageState.LoadMore -> {
                    val worksData = pageState.newData
                    Logger2.d("ClubEventDetailV2", "worksData: LoadMore, count=${worksData.size}")
                    // Passes true here, where the first-page and upload paths pass false.
                    adapter.setData(worksData, true)
                }

                // A null state changes nothing.
                null -> {}
            }
        }

        viewModel.hasMore.observe(this) { hasMore ->
            Logger2.d("ClubEventDetailV2", "hasMoreData: $hasMore")
        }
    }

    /**
     * 处理作品数据
     *
     * 如果首页数据中没有作品（1216），手动插入占位 item（1221）
     */
    private fun handleWorksData(firstPageData: List<ClubListItemData>) {
        val hasWorks = firstPageData.any { it.holderType == ITEM_TYPE_ACTIVITY }
        Logger2.d("ClubEventDetailV2", "worksData: FirstKey, count=${firstPageData.size}, hasWorks=$hasWorks")

        // An empty first page shows the empty view and clears the adapter, with no placeholder.
        if (firstPageData.isEmpty()) {
            showEmptyView(true)
            adapter.setData(emptyList(), false)
        } else {
            showEmptyView(false)
            if (!hasWorks) {
                // 占位 item 插在 UgcContentEntrance 之后，其次 UgcFunctionEntrance 之后，否则放到末尾
                val mutableList = firstPageData.toMutableList()
                // Example: [x, 1275, y] has no 1273, so the placeholder goes to index 2, after the
                // function entrance; with neither entrance present it goes last.
                val position = run {
                    val idx = mutableList.indexOfFirst { it.holderType == ITEM_TYPE_UGC_CONTENT_ENTRANCE }
                    if (idx >= 0) idx + 1
                    else {
                        val fp = mutableList.indexOfFirst { it.holderType == ITEM_TYPE_UGC_FUNCTION_ENTRANCE }
                        if (fp >= 0) fp + 1 else mutableList.size
                    }
                }
                // The same lazily created instance is reused on every refresh that lacks works.
                mutableList.add(position, placeholderItem)
                adapter.setData(mutableList, false)
            } else {
                adapter.setData(firstPageData, false)
            }
        }
    }

    // ==================== UI 更新 ====================

    private fun updateJoinButtonText() {
        // Rechecks the floating button here, since otherwise it is only updated from onScrolled.
        updateJoinButtonVisibility(binding.recyclerView)
        // Ended events get the fainter text color and every other status the darker one.
        val color = if (status == STATUS_ENDED) Color.parseColor("#27000000") else Color.parseColor("#B3000000")
        binding.titleText.setTextColor(color)
        // Unknown statuses show the same label as STATUS_OPEN, although handleJoinAction still
        // rejects them.
        when (status) {
            STATUS_OPEN -> binding.titleText.text = "立即参加"
            STATUS_IN_PROGRESS_1, STATUS_IN_PROGRESS_2 -> binding.titleText.text = "颁奖中"
            STATUS_ENDED -> binding.titleText.text = "活动已结束"
            STATUS_NOT_STARTED -> binding.titleText.text = "未开始"
            else -> binding.titleText.text = "立即参加"
        }
    }

    private fun showEmptyView(show: Boolean) {
        // leftPanel serves as the empty view.
        binding.leftPanel.visibility = if (show) View.VISIBLE else View.GONE
        Logger2.d("ClubEventDetailV2", "showOrHideEmptyView: $show")
    }

    // ==================== 数据请求 ====================

    private fun requestData() {
        Logger2.d("ClubEventDetailV2", "requestData")
        viewModel.refresh()
    }

    // ==================== 分享 ====================

    private fun shareActivity() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(babelStatics3, "share")
        )
        // Before any header arrives, title is "", so the book-title marks are empty.
        val shareTitle = String.format("童乐热门活动《%s》", title)
        val shareSubtitle = "邀请你参加热门活动，有机会赢取精美奖品！立即参加>>"
        val actImageUrl = shareImage
        val actUrl = "https://kids.example/common/kidsapp/cartoon_club/activity_hare.html?aid=" + aid
        val shareTracker = ShareDialog2.ShareTracker(babelStatics3)
        val shareListener = ShareListener()
        val babelStatistics = babelStatics3
        // shareId carries aid, which may be null, to the share dialog.
        val extras = HashMap<String, String?>()
        extras["shareId"] = aid
        ShareUtils.showShareDialogWithExtras(
            this,
            shareTitle,
            shareSubtitle,
            actImageUrl,
            actUrl,
            shareTracker,
            shareListener,
            babelStatistics,
            extras
        )
    }

    // ==================== Adapter 数据快捷方式 ====================

    /**
     * 创建占位 item（type=1221）
     */
    private fun createPlaceholderItem(): ClubListItemData {
        // Only holderType is set; all other fields keep the no-argument constructor's defaults.
        val item = ClubListItemData()
        item.holderType = ITEM_TYPE_ACTIVITY_UPLOAD_PLACEHOLDER
        return item
    }

    companion object {
        // ---- Item 类型常量 ----
        private const val ITEM_TYPE_ACTIVITY = 1216
        /**
         * Added locally by handleWorksData and stripped again by isPlaceholderItem before an
         * upload is inserted.
         */
        private const val ITEM_TYPE_ACTIVITY_UPLOAD_PLACEHOLDER = 1221
        private const val ITEM_TYPE_UGC_CONTENT_ENTRANCE = 1273
        private const val ITEM_TYPE_UGC_FUNCTION_ENTRANCE = 1275

        // ---- 活动状态 ----
        private const val STATUS_OPEN = "0"
        /**
         * STATUS_IN_PROGRESS_1 and STATUS_IN_PROGRESS_2 both show the award label.
         */
        private const val STATUS_IN_PROGRESS_1 = "1"
        private const val STATUS_IN_PROGRESS_2 = "2"
        private const val STATUS_ENDED = "3"
        private const val STATUS_NOT_STARTED = "-1"

        /**
         * 判断是否为占位 item
         */
        private fun isPlaceholderItem(item: ClubListItemData): Boolean {
            // Matches on holderType alone, so any item carrying 1221 counts.
            return item.holderType == ITEM_TYPE_ACTIVITY_UPLOAD_PLACEHOLDER
        }

        // ---- 拍照/道具模式 ----

        /**
         * 直接拉起拍照道具模式（resourceId 不为空时调用）
         */
        private fun openCameraForJoin(v: ClubEventDetailActivityV2, requestIndex: Int) {
            // A null aid becomes "", and resourceId must already be non-null, which
            // handleJoinAction checks first.
            PhotoManager.openCamera(
                v,
                v.aid ?: "",
                "",
                requestIndex,
                v.resourceId!!
            )
        }

        /**
         * 弹出 TakePhotoDialog（resourceId 为空时调用）
         */
        private fun showTakePhotoDialog(v: ClubEventDetailActivityV2, requestIndex: Int) {
            // Uses the same aid fallback and request index as the camera path.
            UploadChooseDialog(
                v,
                v.babelStatics3,
                v.aid ?: "",
                "",
                requestIndex,
                1
            ).show()
        }

        /**
         * Declared in the companion, so it holds no reference to the activity, and the hashCode it
         * passes to shareForScore is the listener's own.
         */
        class ShareListener : ShareDialog2.ShareResultListener {
            /**
             * Both result callbacks have empty bodies, so the score-share outcome changes nothing
             * here.
             */
            class ShareResultCallback : ShareUtils.ShareCallback {
                override fun onFail() {
                }

                override fun onSuccess() {
                }
            }

            override fun onShareFailed() {
            }

            /**
             * count is not read; a logged-in user whom LimitDialogManager allows goes to
             * shareForScore, and every other case passes the share-success tip string to
             * runWhenLoggedIn.
             */
            override fun onShareSucceed(count: Int) {
                if (CartoonPassportUtils.isLoggedIn()
                    && LimitDialogManager.shouldShowClubShareDialogScore()
                ) {
                    ShareUtils.shareForScore(hashCode(), ShareResultCallback())
                } else {
                    ShareUtils.runWhenLoggedIn(ResourceUtils.getString(StringIds.shareSucceedTip))
                }
            }
        }
    }
}
