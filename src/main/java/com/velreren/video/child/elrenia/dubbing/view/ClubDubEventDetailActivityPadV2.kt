/*
 * Shows the tablet detail page for a dubbing event and feeds its views from the LiveData streams
 * of ClubDubEventDetailViewModel2. onCreate runs in a fixed order: it reads the extras, creates
 * the view model, sets up views, attaches observers and then refreshes. Header, prize, style, list
 * and status values arrive through observers. List updates either replace the adapter data or add
 * to it, and the rightColumn panel shows only while no regular items are present. Joining is
 * blocked until status is 0, then passes through a publish permission callback that launches a
 * template page by class name, with a fallback page.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R.dimen as DimensionPixelOffset
import ad.click.AdClickHandler
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R.id as ViewIds
import app.ugc.publish2.toColorOrDefault
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderPadV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader
import app.binding.RelativeEventPadBinding
import app.dialog7.ShareDialog2
import app.dubbing.DubRepo
import app.dubbing.DubbingConstants
import logging.Logger
import org.velreren.basecore.card.model.unit.EVENT
import app.share6.ShareUtils
import app.pingback3.PingbackHelper
import app.ui.ClickThrottle
import app.util6.ToastUtils
import club.zenrelor.viewmodel.ClubDubEventDetailViewModel2

/**
 * Pad 版配音秀活动详情页（V2 — ViewModel + RecyclerView 统一列表）。
 */
class ClubDubEventDetailActivityPadV2 : BaseNewActivity(), View.OnClickListener, EventRankItemViewHolderPadV2.OnMoreClickListener {
    private lateinit var binding: RelativeEventPadBinding
    private lateinit var viewModel: ClubDubEventDetailViewModel2
    /**
     * Event id from the "Aid" extra; when it is null or empty the page finishes before any view
     * model work, and later `!!` uses depend on that.
     */
    private var aid: String? = null
    /**
     * Set to "voice_" plus the aid, for example "voice_42", before the lazy adapter is first
     * touched in initView, so the adapter receives the real key rather than the empty default.
     */
    private var pageKey: String = ""
    /**
     * Mirrors viewModel.loading and is used to ignore pull-to-refresh while a load is running.
     */
    private var isLoading = false
    /**
     * Page status from viewModel.page; only 0 lets onJoinClick proceed, so the starting value 3
     * blocks joining until the first value arrives.
     */
    private var status = 3
    private var isBackClub = false

    override fun isTimingEnabled() = true

    /**
     * A non-numeric or missing aid becomes 0L, for example "123" gives 123L but "abc" gives 0L,
     * before the rank page is opened for the "dubbing" category.
     */
    override fun onMore() {
        Logger.debug("ClubDubEventDetailPadV2", "onRankMoreClick: mAid=$aid")
        val aidLong = aid?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java)
        intent.putExtra("extra_activity_id", aidLong)
        intent.putExtra("extra_category", "dubbing")
        startActivity(intent)
    }

    /**
     * Unsynchronized lazy is enough because the adapter is only reached from main-thread
     * callbacks.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { ClubListAdapter<ClubListItemData>(this, pageKey) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RelativeEventPadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        // readIntentExtras has already called finish here, so the rest of the setup is skipped and
        // no view model is created.
        if (aid.isNullOrEmpty()) return
        WelleVikPermission.preloadForPublish(this)

        initViewModel()
        initView()
        observeViewModel()
        loadData()
    }

    // ── Init ──

    private fun readIntentExtras() {
        aid = intent.getStringExtra("Aid")
        if (!isBackClub) {
            // The extra defaults to false when absent.
            isBackClub = intent?.getBooleanExtra("back_club", false) ?: false
        }
        if (aid.isNullOrEmpty()) {
            Logger.error("ClubDubEventDetailPadV2", "Aid is empty")
            finish()
            return
        }
        pageKey = "voice_$aid"
        setRpage(pageKey)
        putGameId("dhw_club")
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ClubDubEventDetailViewModel2::class.java)
        // The `!!` holds because onCreate returns before this call when aid is null or empty.
        viewModel.setAid(aid!!, hashCode())
    }

    private fun initView() {
        // RecyclerView
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, items are not moved between the two columns to fill holes left by
        // uneven heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Removing the animator means data replaced through setData is shown without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            ClubItemDecoration(this, resources.getDimensionPixelOffset(DimensionPixelOffset.itemSpacing))
        )
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // canScrollVertically(1) is false once the bottom is reached, and every scroll
                // event there calls loadNextPage again.
                if (binding.recyclerView.canScrollVertically(1).not()) {
                    viewModel.loadNextPage()
                }
            }
        })

        // Buttons
        binding.innerBinding.image.setOnClickListener(this)
        binding.innerBinding.secondImage.setOnClickListener(this)
        binding.dateText.setOnClickListener(this)
        // Acts as a retry control: it hides the empty-state panel and reruns the first-page
        // refresh.
        binding.ruleText.setOnClickListener {
            binding.rightColumn.visibility = View.GONE
            loadData()
        }

        // Pull-to-refresh
        binding.refreshLayout.setOnRefreshListener {
            // While a load is running, a pull only stops the spinner and does not start a second
            // refresh.
            if (isLoading.not()) loadData() else binding.refreshLayout.isRefreshing = false
        }

        // Header entry click
        binding.headerView.clickListener = (object : EventHeaderViewPad.OnEventClickListener {
            override fun onEventClick(event: EVENT) {
                Logger.debug("ClubDubEventDetailPadV2", "onEntryClick: type=${event.type}")
                val clickEvent = BabelStatHelper.buildClickEvent(event)
                // Header entries are turned into a click event and passed to AdClickHandler with
                // the page's statistics object.
                AdClickHandler.getInstance().handleClick(this@ClubDubEventDetailActivityPadV2, clickEvent, babelStatics3)
            }
        })
    }

    // ── LiveData Observers ──

    private fun isAllSpecialHolders(list: List<ClubListItemData>): Boolean {
        // An empty list counts as all special, so an empty first page shows rightColumn.
        if (list.isEmpty()) return true
        return list.all { it.holderType == 1219 || it.holderType == 1275 }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, Observer { loading: Boolean? ->
            isLoading = loading!!
            if (!isLoading) {
                // Only a false value stops the refresh spinner; true leaves it in whatever state
                // the pull set.
                binding.refreshLayout.isRefreshing = false
            }
        })

        viewModel.error.observe(this, Observer { error: String? ->
            if (error != null) {
                // The toast is shown for every error, but the panel is revealed only when the
                // adapter holds nothing except holder types 1219 and 1275.
                ToastUtils.showShortText(error)
                // 只有当列表为空或只含 1219/1275 类型的 item 时才显示 rightColumn
                if (isAdapterAllSpecial()) {
                    binding.rightColumn.visibility = View.VISIBLE
                }
            }
        })

        viewModel.header.observe(this, Observer { data: ClubDetailRepository.HeaderData? ->
            binding.headerView.bindData(data!!)
            binding.innerBinding.text.text = data.title
            // The share button needs both a title and a cover URL, because showShareDialog builds
            // its message from them.
            if (data.title.isEmpty() || data.coverUrl.isEmpty()) {
                binding.innerBinding.secondImage.visibility = View.GONE
            } else {
                // 仅在首次从 GONE → VISIBLE 时上报分享按钮 block
                if (binding.innerBinding.secondImage.visibility == View.GONE) {
                    PingbackHelper.sendBlock(babelStatics3, "share")
                }
                binding.innerBinding.secondImage.visibility = View.VISIBLE
            }
            }
        )

        viewModel.prize.observe(this, Observer { data: ClubDetailRepository.PrizeModuleData? ->
            if (data != null && (data.prizeList.isNotEmpty() || data.ruleDescList.isNotEmpty())) {
                binding.prizeView.visibility = View.VISIBLE
                binding.prizeView.bindData(data)
            } else {
                binding.prizeView.visibility = View.GONE
            }
        })

        viewModel.list.observe(this, Observer { update ->
            when (update) {
                is ClubDubEventDetailViewModel2.ListUpdate.FirstKey -> {
                    // FirstKey passes false to setData and recomputes the panel from the new list;
                    // LoadMore passes true and always hides the panel.
                    adapter.setData(update.data, false)
                    // 列表为空或只含 1219/1275 类型的 item 时显示 rightColumn
                    binding.rightColumn.visibility = if (isAllSpecialHolders(update.data)) View.VISIBLE else View.GONE
                }
                is ClubDubEventDetailViewModel2.ListUpdate.LoadMore -> {
                    adapter.setData(update.newData, true)
                    binding.rightColumn.visibility = View.GONE
                }
            }
        })

        viewModel.page.observe(this, Observer { iBizResult: Int? ->
            status = iBizResult!!
            updateJoinButton()
        })

        viewModel.banner.observe(this, Observer { config: ClubDetailRepository.EventStyleConfig? ->
            binding.headerView.applyStyleConfig(config!!)
            binding.prizeView.applyStyleConfig(config)
            // The join button background image is loaded only when a URL is given; otherwise the
            // current background stays.
            if (!config.joinButtonUrl.isNullOrEmpty()) {
                ImageLoader.loadBackground(this, config.joinButtonUrl!!, binding.dateText)
            }
        })
    }

    /** 把配音模板作为列表项插到 1243 类型的 item 之后 */
    fun loadTemplates() {
        // Each template becomes a holder type 1240 item, and the batch is inserted after the 1243
        // item; nothing happens when there are no templates.
        val templates = viewModel.templates
        if (templates.isNotEmpty()) {
            val items = templates.map { ClubListItemData(1240, dubTemplateEntity = it) }
            adapter.insertAfterHolderType(1243, items)
        }
    }

    /** 按 holderType 移除列表项 */
    fun refreshItem(holderType: Int) {
        adapter.removeFirstByHolderType(holderType)
    }

    // ── Actions ──

    private fun isAdapterAllSpecial(): Boolean {
        // A null adapter list is treated the same as an empty one.
        val list = adapter.dataList ?: return true
        if (list.isEmpty()) return true
        return list.all { it.holderType == 1219 || it.holderType == 1275 }
    }

    private fun loadData() {
        viewModel.refresh()
    }

    private fun updateJoinButton() {
        // The button text and colour come from DubRepo, with Color.BLACK as the fallback colour,
        // while status itself only gates onJoinClick.
        val statusText = DubRepo.getStatusText(true)
        val bgColor = DubRepo.getBackgroundColor()
        binding.dateText.text = statusText
        binding.dateText.setTextColor(bgColor.toColorOrDefault(Color.BLACK))
        binding.dateText.visibility = View.VISIBLE
        PingbackHelper.sendBlock(babelStatics3, "join")
    }

    override fun onBackPressed() {
        // After the normal back handling the page finishes, and when back_club was set it also
        // opens ClubHomeActivityPad with custom transition animations.
        super.onBackPressed()
        finish()
        if (isBackClub) {
            val intent = Intent(this@ClubDubEventDetailActivityPadV2, ClubHomeActivityPad::class.java)
            startActivity(intent)
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    // ── Click handling ──

    override fun onClick(v: View?) {
        // Clicks arriving too quickly after the previous one are dropped before any view id is
        // checked.
        if (ClickThrottle.isRapidClick()) return
        when (v?.id) {
            ViewIds.image -> onBackPressed()
            ViewIds.notchImage -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
                )
                showShareDialog()
            }
            ViewIds.label_text -> onJoinClick()
        }
    }

    private fun onJoinClick() {
        // Any status other than 0 shows the DubRepo status text in a toast and stops here.
        if (status != 0) {
            ToastUtils.showShortText("活动${DubRepo.getStatusText(true)}")
            return
        }

        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join")
        )

        // When DubRepo has a template, its template id and activity id are passed as strings;
        // otherwise only the page aid is passed as the activity id.
        val template = DubRepo.getTemplate()
        Intent(this, DubTemplateDetailActivity::class.java)
        // Pad 版 Intent 路由到 Pad 版 DubTemplateDetailPadActivity
        val intent = Intent().apply {
            // The target is named by class string, so a missing class fails only at startActivity.
            setClassName(this@ClubDubEventDetailActivityPadV2, "com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailPadActivity")
            if (template != null) {
                putExtra(DubbingConstants.KEY_TEMPLATE_ID, template.templateId.toString())
                putExtra(DubbingConstants.KEY_ACTIVITY_ID, template.activityId.toString())
            } else {
                putExtra(DubbingConstants.KEY_ACTIVITY_ID, aid)
            }
        }
        // Launching happens only inside the permission callback; if starting the tablet page
        // throws, the standard template page is opened with just the activity id.
        WelleVikPermission.requirePublishPermission(this, babelStatics3) {
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Logger.error("ClubDubEventDetailPadV2", "Start DubTemplateDetailPadActivity failed: $e")
                val fallbackIntent = Intent()
                fallbackIntent.setClassName(this@ClubDubEventDetailActivityPadV2, "com.velreren.video.child.elrenia.dubbing.view.DubTemplateDetailActivity")
                fallbackIntent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, aid)
                startActivity(fallbackIntent)
            }
        }
    }

    private fun showShareDialog() {
        // Title and cover fall back to empty strings when no header has arrived yet.
        val title = viewModel.header.value?.title ?: ""
        val cover = viewModel.header.value?.coverUrl ?: ""
        val shareUrl = ShareUtils.getDubShareUrl(aid)
        val builder = ShareDialog2.Builder(this, title, "")
        // The event title is placed into a fixed share headline through %s.
        val sharedTitle = String.format("星星乐热门活动《%s》", title)
        val content = "邀请你参加热门活动，有机会赢取精美奖品！立即参加>>"

        val shareDialog = builder
            .setTitle(sharedTitle)
            .setDescription(content)
            .setImagePath(cover)
            .setShareUrl(shareUrl)
            .setShareType("1")
            .build()
        shareDialog.show()
    }

    // ── Companion ──

    companion object
}
