/*
 * Shows a KTV event detail page: a two-column staggered list fed by EventDetailViewModel, a title
 * bar with a share icon, and a join button whose text, color and background follow the view
 * model's header data. onCreate reads the Aid extra first and stops early if it is empty.
 * Otherwise it binds the view model, wires the views, attaches the LiveData observers and triggers
 * a refresh, in that order, because the listeners and observers read the lateinit viewModel and
 * adapter. Joining checks the status from the view model, then publish permission, and only then
 * opens KtvSongDetailActivity. Exposure pingbacks are deduplicated by two flags that loadData
 * resets.
 */
package com.velreren.video.child.elrenia.ktv.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.SwipeListBinding
import app.ktv.DubPageConfig
import app.ktv.KtvActivityRepo
import app.ktv.entry.ShareHelper
import app.pingback3.PingbackHelper
import app.ugc.publish2.dpToPx
import app.ugc.publish2.toColorOrDefault
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.ToastUtils
import app.webbridge.WebBridge
import ad.click.AdClickHandler
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.HeaderData
import com.velreren.video.child.elrenia.v2.view.EventHeaderView
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader
import dubbing.home.EventDetailViewModel
import org.velreren.basecore.card.model.unit.EVENT
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R
import logging.LogHolder

/**
 * KTV 活动详情页 Activity
 */
class KtvEventDetailActivity : BaseNewActivity(),
    View.OnClickListener, EventHeaderView.JoinListener, EventHeaderView.ClickListener,
    EventHeaderView.ConditionCheck, EventRankItemViewHolderV2.MoreClickListener {

    companion object {}

    /**
     * Inflated in onCreate before the Aid check, so onCutoutReady and onBackPressed can use it
     * even when setup stops early.
     */
    private lateinit var binding: SwipeListBinding
    /**
     * Assigned only after the Aid check passes; every listener and observer that reads it is
     * registered afterwards.
     */
    private lateinit var viewModel: EventDetailViewModel
    private lateinit var adapter: ClubListAdapter<ClubListItemData>

    /**
     * Read from the Aid extra. It goes as a string to the song page and is parsed to Long for the
     * rank page, where a non-numeric value becomes 0.
     */
    private var activityId: String? = null
    /**
     * Built from the id, e.g. Aid "42" gives "ktv_42"; it is used as the rpage and as the
     * adapter's tag.
     */
    private var pageTag: String = ""
    /**
     * Empty until the first header update stores a title, which limits the JS call to the first
     * non-empty title.
     */
    private var title: String = ""
    /**
     * Overwritten by each totalCount value; only 0 lets the join flow go on, so with the starting
     * 3 joining is refused until an update arrives.
     */
    private var status: Int = 3

    /**
     * Mirrors the view model's loading flag; while it is true, a pull-to-refresh is cancelled
     * instead of starting another load.
     */
    private var canRefresh = false

    /** 返回时是否回到 club 首页 */
    private var backToClub = false

    /** 曝光埋点去重：已上报 ktv_episode */
    private var episodeReported = false
    /** 曝光埋点去重：已上报 video */
    private var videoReported = false

    /** 列表中没有视频项时追加到末尾的占位项 */
    private val placeholderItem: ClubListItemData by lazy {
        // Built once and reused, so every first page without a 1281 item gets this same instance
        // appended.
        ClubListItemData().apply {
            holderType = 1221
        }
    }

    // ========================================================================
    // Lifecycle
    // ========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwipeListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initIntentArgs()
        if (activityId.isNullOrEmpty()) return
        // Runs only for a valid Aid. initViewModel must come before initView and observeViewModel,
        // which both read viewModel, and loadData comes last so the observers are attached before
        // the first result.
        WelleVikPermission.preloadForPublish(this)
        initViewModel()
        initView()
        observeViewModel()
        loadData()
    }

    override fun isTimingEnabled(): Boolean = true

    override fun onCutoutReady() {
        super.onCutoutReady()
        // A positive notch height wins; otherwise the status bar height is used, e.g. a notch of 0
        // and a status bar of 72 px gives 72.
        val notchHeight = ImmersionHelper.getNotchHeight(this).let {
            if (it > 0) it else ScreenUtils.getInstance().getStatusBarHeight(this)
        }
        val lp = binding.loadingFrame.layoutParams
        // The frame grows by the inset and is padded on top by the same amount, so its content
        // keeps the full titleBarHeight below the cutout.
        lp.height = resources.getDimensionPixelOffset(R.dimen.titleBarHeight) + notchHeight
        binding.loadingFrame.layoutParams = lp
        binding.loadingFrame.setPadding(0, notchHeight, 0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // When the page was opened with back_club set, the club home page is started after this
        // one finishes, with the custom enter and exit animations.
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPhone::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    // ========================================================================
    // Click
    // ========================================================================

    override fun onClick(v: View?) {
        // Rapid repeat clicks are dropped before the view id is dispatched.
        if (ClickThrottle.isRapidClick()) return
        val id = v?.id
        when (id) {
            R.id.back -> onBackPressed()
            R.id.share -> {
                // Sends a share pingback before opening the share sheet; if no header data has
                // arrived, title and cover are empty strings.
                val shareBabel = PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
                PingbackHelper.sendEventWithRandom(shareBabel)
                val shareTitle = viewModel.headerState.value?.title.orEmpty()
                val shareCover = viewModel.headerState.value?.coverUrl.orEmpty()
                ShareHelper.shareActivityEvent(this, shareTitle, shareCover, activityId, babelStatics3)
            }
            R.id.header_text -> checkCreditAndJoin()
        }
    }

    override fun onEventClick(clickEvent: EVENT) {
        // Turns the card event into a click item and hands it, with this page's stats, to
        // AdClickHandler.
        val cardItem = BabelStatHelper.buildClickEvent(clickEvent)
        AdClickHandler.getInstance().handleClick(this, cardItem, babelStatics3)
    }

    // ========================================================================
    // EventHeaderView callbacks
    // ========================================================================

    /** 参与按钮点击 */
    override fun onJoinClick() {
        checkCreditAndJoin()
    }

    /** EventRankItemViewHolderV2.MoreClickListener 回调，查看完整排行榜 */
    override fun onMoreClick() {
        // A missing or non-numeric id is sent as 0L, with the category "ktv".
        val actId = activityId?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java)
        intent.putExtra("extra_activity_id", actId)
        intent.putExtra("extra_category", "ktv")
        startActivity(intent)
    }

    /** EventHeaderView.ConditionCheck：KTV 无资格准入门禁 */
    override fun isConditionMet(): Boolean = true

    // ========================================================================
    // Private
    // ========================================================================

    private fun initIntentArgs() {
        activityId = intent.getStringExtra("Aid")
        // The flag only ever goes from false to true here; if there is no intent, the safe call
        // compares null with true and yields false.
        if (!backToClub) {
            backToClub = intent?.getBooleanExtra("back_club", false) == true
        }
        // A missing Aid closes the page. finish only requests the close, so onCreate checks the
        // id again and skips the steps after initIntentArgs.
        if (activityId.isNullOrEmpty()) {
            LogHolder.warn("KtvEventDetailAct", "Aid is empty")
            finish()
            return
        }
        pageTag = "ktv_$activityId"
        setRpage(pageTag)
        putGameId("dhw_club")
    }

    /**
     * 活动状态为 0 时校验发布权限，通过后跳转 [KtvSongDetailActivity]；
     * 其他状态只 Toast 提示，不跳转
     */
    private fun checkCreditAndJoin() {
        if (status != 0) {
            ToastUtils.showShortText("活动${KtvActivityRepo.getActionText(true)}")
            return
        }

        // In the callback, templateId falls back to an empty string and the cover to null when
        // KtvActivityRepo returns no template; the join pingback is sent after startActivity.
        val creditBabel = babelStatics3
        WelleVikPermission.requirePublishPermission(this, creditBabel) {
            val template = KtvActivityRepo.getTemplate()
            val intent = Intent(this, KtvSongDetailActivity::class.java)
            intent.putExtra(DubPageConfig.activityId, activityId)
            intent.putExtra(DubPageConfig.templateId, template?.templateId?.toString() ?: "")
            intent.putExtra(DubPageConfig.templateCover, template?.cover)
            startActivity(intent)

            val babel = PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join")
            PingbackHelper.sendEventWithRandom(babel)
        }
    }

    private fun initViewModel() {
        // The provider scopes the view model to this activity. bindActivity gets the id, which
        // onCreate has already checked for null or empty, plus this instance's hash code.
        viewModel = ViewModelProvider(this)[EventDetailViewModel::class.java]
        viewModel.bindActivity(activityId!!, this.hashCode())
    }

    private fun initView() {
        adapter = ClubListAdapter<ClubListItemData>(this, pageTag)
        // Two columns with gap handling off, so items are not moved around to fill gaps during
        // scrolling.
        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.listView.layoutManager = layoutManager

        binding.listView.adapter = adapter
        // With no item animator, setData swaps take effect without animation.
        binding.listView.itemAnimator = null

        val spacing = resources.getDimensionPixelOffset(R.dimen.itemSpacing)
        binding.listView.addItemDecoration(ClubItemDecoration(this, spacing))

        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val offset = binding.listView.computeVerticalScrollOffset()
                // Alpha rises linearly over the first 150 dp of scroll: at 75 dp of offset it is
                // 0.5, and from 150 dp on it stays at 1.
                binding.bottomLayout.alpha = (offset.toFloat() / 150.dpToPx()).coerceIn(0f, 1f)
                updateBackToTopVisibility(recyclerView)

                // At the bottom of the list, each further onScrolled call asks for the next page
                // again, so several requests can follow in a row.
                if (!binding.listView.canScrollVertically(1)) {
                    viewModel.loadNextPage()
                }
            }
        })

        binding.backIcon.setOnClickListener(this)
        binding.shareIcon.setOnClickListener(this)
        binding.headerText.setOnClickListener(this)

        // Tapping the empty or error layout reloads from the first page and resets the exposure
        // flags.
        binding.topLayout.setOnClickListener {
            loadData()
        }

        binding.refreshLayout.setOnRefreshListener {
            // Starts a load only when none is running; otherwise it just stops the spinner.
            if (!canRefresh) loadData() else binding.refreshLayout.setRefreshing(false)
        }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, Observer<Boolean> { loading ->
            canRefresh = loading
            if (!canRefresh) binding.refreshLayout.setRefreshing(false)
        })

        viewModel.errorMessage.observe(this, Observer<String?> { msg ->
            if (msg != null) {
                // The error layout appears only when the list is still empty; when items are
                // shown, the toast alone reports the error.
                if (adapter.itemCount == 0) binding.topLayout.visibility = View.VISIBLE
                ToastUtils.showShortText(msg)
            }
        })

        // Null updates are ignored. FirstKey replaces the whole list (setData with false), and
        // LoadMore appends to it (true).
        viewModel.listState.observe(this, Observer<EventDetailViewModel.ListUpdate?> { update -> update ?: return@Observer
            when (update) {
                is EventDetailViewModel.ListUpdate.FirstKey -> {
                    val data = update.data
                    if (data.isEmpty()) {
                        binding.topLayout.visibility = View.VISIBLE
                        adapter.setData(emptyList(), false)
                    } else {
                        binding.topLayout.visibility = View.GONE

                        // 没有视频项时在末尾追加占位项
                        val hasShortVideos = data.any { item ->
                            item.holderType == 1281
                        }
                        if (!hasShortVideos) {
                            val withPlaceholder = data.toMutableList()
                            withPlaceholder.add(placeholderItem)
                            adapter.setData(withPlaceholder, false)
                        } else {
                            adapter.setData(data, false)
                        }
                    }

                    // Exposure is checked only on first pages and on the data without the
                    // placeholder; LoadMore pages are never checked.
                    reportExposure(data)
                }
                is EventDetailViewModel.ListUpdate.LoadMore -> {
                    binding.topLayout.visibility = View.GONE
                    adapter.setData(update.newData, true)
                }
            }
        })

        viewModel.headerState.observe(this, Observer<HeaderData?> { state -> state ?: return@Observer
            // The title reaches the web bridge only while no title is stored yet, and only when
            // this activity is the top one.
            if (title.isEmpty() && state.title.isNotEmpty() && AppUtil.isTopActivity(this, KtvEventDetailActivity::class.java.name)) {
                WebBridge.evaluateJs(state.title)
            }

            title = state.title
            binding.titleText.text = state.title
            // Sharing needs both a title and a cover, so the icon is hidden when either is
            // missing.
            if (state.title.isEmpty() || state.coverUrl.isEmpty()) {
                binding.shareIcon.visibility = View.GONE
            } else {
                // The share block pingback fires on each change from hidden to visible, not on
                // every header update.
                if (binding.shareIcon.visibility == View.GONE) {
                    PingbackHelper.sendBlock(babelStatics3, "share")
                }
                binding.shareIcon.visibility = View.VISIBLE
            }
        })

        viewModel.totalCount.observe(this, Observer<Int?> { totalStatus -> totalStatus ?: return@Observer
            // Every status value refreshes the join button's text, color and visibility.
            status = totalStatus
            updateHeader()
        })

        viewModel.headerStyle.observe(this, Observer<EventStyleConfig?> { config -> config ?: return@Observer
            // A button image URL overrides the default background. The header color is applied
            // only if it parses; otherwise the current background stays.
            if (config.joinButtonUrl.isNotEmpty()) {
                ImageLoader.loadBackground(this, config.joinButtonUrl, binding.headerText)
            } else {
                binding.headerText.background = ContextCompat.getDrawable(this, KtvActivityRepo.getActionIconRes(true))
            }
            if (config.headBgColor.isNotEmpty()) {
                try {
                    binding.contentFrame.setBackgroundColor(android.graphics.Color.parseColor(config.headBgColor))
                } catch (_: Exception) { }
            }
        })
    }

    private fun updateHeader() {
        // Reads the current style snapshot. Before headerStyle arrives, it uses the default text
        // and background, and the status color falls back to opaque white if it cannot be
        // converted.
        val style = viewModel.headerStyle.value
        val joinText = style?.joinButtonText
        binding.headerText.text = if (joinText.isNullOrEmpty()) {
            KtvActivityRepo.getActionText(true)
        } else {
            joinText
        }
        val color = KtvActivityRepo.getStatusColor(status)
        binding.headerText.setTextColor(
            color.toColorOrDefault(0xFFFFFFFF.toInt())
        )

        // 没有按钮图片地址时使用默认背景
        if (style?.joinButtonUrl.isNullOrEmpty()) {
            binding.headerText.background = ContextCompat.getDrawable(this, KtvActivityRepo.getActionIconRes(true))
        }

        // Rechecks the join button against the header's current position, then reports the join
        // block exposure on every status update.
        updateBackToTopVisibility(binding.listView)

        // 报参与按钮曝光
        PingbackHelper.sendBlock(babelStatics3, "join")
    }

    /** 刷新列表数据 */
    private fun loadData() {
        // Clearing both flags before the refresh lets the next first page report its exposures
        // again.
        episodeReported = false
        videoReported = false
        viewModel.refresh()
    }

    /** 曝光埋点：合集 / 视频 */
    private fun reportExposure(data: List<ClubListItemData>) {
        // Each block is sent at most once per load, and only if at least one item of that holder
        // type is present.
        if (!episodeReported && data.any { it.holderType == 1277 }) {
            PingbackHelper.sendBlock(babelStatics3, "ktv_episode")
            episodeReported = true
        }
        if (!videoReported && data.any { it.holderType == 1281 }) {
            PingbackHelper.sendBlock(babelStatics3, "video")
            videoReported = true
        }
    }

    /**
     * 把模板列表转成卡片项（类型 1277），插入到类型 1278 的项之后。
     */
    fun addTemplateItems() {
        // Does nothing when there are no templates. Each template becomes its own card carrying
        // the header font color, and the adapter inserts all of them as one group.
        val templates = viewModel.getTemplates()
        if (templates.isEmpty()) return
        val headColor = viewModel.getHeaderFontColor()
        val templateItems = templates.map { template ->
            ClubListItemData().apply {
                holderType = 1277
                headFontColor = headColor
                dubTemplateEntity = template
            }
        }
        adapter.insertAfterHolderType(1278, templateItems)
    }

    /** 移除该类型的第一条 */
    fun scrollTo(holderType: Int) {
        adapter.removeFirstByHolderType(holderType)
    }

    /** 头部视图滑出屏幕后显示参与按钮，否则隐藏 */
    private fun updateBackToTopVisibility(recyclerView: RecyclerView) {
        // When no holder is bound at position 0, for example after scrolling far down, the header
        // counts as off screen and the join button is shown.
        val firstHolder = recyclerView.findViewHolderForAdapterPosition(0) ?: run {
            binding.headerText.visibility = View.VISIBLE
            return
        }
        val headerView = firstHolder.itemView.findViewById<View>(R.id.eventHeader)
        if (headerView == null) {
            binding.headerText.visibility = View.VISIBLE
            return
        }
        val location = IntArray(2)
        headerView.getLocationOnScreen(location)
        // Example: a header whose top is at -300 px and whose height is 250 gives a bottom of -50,
        // so the button shows; any bottom of 1 px or more hides it.
        val bottom = location[1] + headerView.height
        binding.headerText.visibility = if (bottom > 0) View.GONE else View.VISIBLE
    }
}
