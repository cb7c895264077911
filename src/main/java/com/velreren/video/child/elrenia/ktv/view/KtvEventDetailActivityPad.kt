/*
 * Hosts a tablet-layout detail page for one event, identified by the "Aid" intent extra and backed
 * by a DubHomeViewModel that supplies header, prize, banner style, work count and a paged item
 * list. onCreate checks the extra, binds the view model to that id and sets up the two-column
 * staggered list and click handlers. It then registers LiveData observers and requests the first
 * refresh. The observers turn each state into view visibility, adapter updates and pingback
 * blocks, and the flags cleared in resetLoadState let the list exposure blocks fire at most once
 * per refresh. Clicks go through onClick, whose join path is gated by workCount and a publish
 * permission check.
 */
package com.velreren.video.child.elrenia.ktv.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.binding.EventPageBinding
import app.ktv.DubPageConfig
import app.ktv.KtvActivityRepo
import app.pingback3.PingbackHelper
import app.ktv.entry.ShareHelper
import app.ugc.publish2.toColorOrDefault
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.ToastUtils
import app.webbridge.WebBridge
import ad.click.AdClickHandler
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R
import logging.Logger2
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderPadV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader

import dubbing.home.DubHomeViewModel

import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.EVENT

class KtvEventDetailActivityPad : BaseNewActivity(), View.OnClickListener, EventRankItemViewHolderPadV2.OnMoreClickListener {

    private lateinit var binding: EventPageBinding

    /**
     * Mirrors the view model's loading LiveData, so a pull-to-refresh during a running load is
     * cancelled instead of starting another refresh.
     */
    private var isLoading = false
    /**
     * When true, leaving by back also opens ClubHomeActivityPad.
     */
    private var fromClub = false
    private var aid: String? = null
    /**
     * Built as "ktv_" plus the aid, for example "ktv_42", and passed both to setRpage and to the
     * list adapter.
     */
    private var pageRpage = ""
    private lateinit var adapter: ClubListAdapter<ClubListItemData>
    private lateinit var viewModel: DubHomeViewModel

    /**
     * Each flag stays false until its exposure block has been sent for the current refresh, and
     * resetLoadState clears both.
     */
    private var isLoadEventStatisSent = false
    private var isLoadDanceStatisSent = false

    /**
     * Last title seen from headInfo. An empty value lets the next non-empty title reach WebBridge
     * again.
     */
    private var shareTitle = ""

    /**
     * Starts at 3, which is non-zero, so the join button only shows a toast until the view model
     * emits a count of 0.
     */
    private var workCount = 3

    /**
     * Extra keys written into the intent that onMore sends to ClubDubRankActivity.
     */
    companion object {
        private const val TAG = "KtvEventDetailPad"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val EXTRA_CATEGORY = "extra_category"
    }

    override fun isTimingEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EventPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // If the aid is missing the page is already finishing, so nothing else is set up and the
        // lateinit adapter and view model stay unassigned.
        if (!readIntentArguments()) return
        WelleVikPermission.preloadForPublish(this)
        // The view model is created before initView because the scroll listener calls it, and
        // observers are registered before resetLoadState asks for the first refresh.
        initViewModel()
        initView()
        observeViewModel()
        resetLoadState()
    }

    /** 读取并校验启动参数，aid 非法时输出日志并直接结束页面。 */
    private fun readIntentArguments(): Boolean {
        aid = intent.getStringExtra("Aid")
        if (!fromClub) {
            fromClub = intent?.getBooleanExtra("back_club", false) ?: false
        }
        if (aid.isNullOrEmpty()) {
            Logger2.log(TAG, "Aid is empty")
            // 参数非法直接关闭页面。
            finish()
            return false
        }

        pageRpage = "ktv_$aid"
        setRpage(pageRpage)
        putGameId("dhw_club")
        return true
    }

    /** 创建 ViewModel，并把页面 aid 传入。 */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[DubHomeViewModel::class.java]
        // The aid is non-null here because onCreate stops earlier when readIntentArguments fails.
        viewModel.bindActivity(aid!!, hashCode())
    }

    /** 初始化 RecyclerView、分页监听和页面内交互入口。 */
    private fun initView() {
        adapter = ClubListAdapter(this, pageRpage)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With no gap handling, the staggered layout does not move items between spans to fill
        // gaps while scrolling.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            ClubItemDecoration(this, this.resources.getDimensionPixelOffset(R.dimen.itemSpacing)))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot move further down, so every
                // scroll callback at the bottom asks the view model for the next page.
                if (!binding.recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextPage()
                }
            }
        })
        binding.includedBinding.image.setOnClickListener(this)
        binding.includedBinding.secondImage.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        // Tapping the footer hides the placeholder area and requests a fresh refresh through
        // resetLoadState.
        binding.footerText.setOnClickListener {
            binding.bottomLayout.visibility = View.GONE
            resetLoadState()
        }
        binding.refreshLayout.setOnRefreshListener {
            // A refresh gesture during a running load only stops the spinner. Otherwise the
            // loading observer clears the spinner once loading turns false.
            if (!isLoading) {
                resetLoadState()
            } else {
                binding.refreshLayout.isRefreshing = false
            }
        }
        binding.headerView.babelStatics = babelStatics3
        binding.headerView.useDetailPage = true
        binding.prizeView.babelStatics = babelStatics3

        binding.headerView.clickListener = (object : EventHeaderViewPad.OnEventClickListener {
            override fun onEventClick(clickEvent: EVENT) {
                // Header clicks are turned into a card item and handed to AdClickHandler with the
                // page statistics.
                val cardItem: _B = BabelStatHelper.buildClickEvent(clickEvent)
                AdClickHandler.getInstance().handleClick(this@KtvEventDetailActivityPad, cardItem, babelStatics3)
            }
        })
    }

    /** 监听 ViewModel 的各类 LiveData，并将状态映射到布局上。 */
    private fun observeViewModel() {
        viewModel.loading.observe(this) {
            isLoading = it
            if (!it) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        viewModel.error.observe(this) {
            if (it != null) {
                ToastUtils.showShortText(it)
                // After an error, the placeholder area appears only when the adapter has no data
                // or only placeholder holder types. A failure after real items have loaded shows
                // just the toast.
                if (isAdapterPlaceholder()) {
                    showPlaceholder()
                }
            }
        }
        viewModel.headInfo.observe(this) {
            binding.headerView.bindData(it)
            // The title goes to WebBridge only on the change from an empty stored title to a
            // non-empty one, and only while this activity is on top. For the titles "", "A", "B"
            // it fires once, at "A".
            if (shareTitle.isEmpty() && it.title.isNotEmpty()) {
                if (AppUtil.isTopActivity(this, javaClass.name)) {
                    WebBridge.evaluateJs(it.title)
                }
            }
            shareTitle = it.title
            binding.includedBinding.text.text = it.title
            // The share image needs both a title and a cover URL. The "share" block is sent only
            // when the image turns from GONE to VISIBLE, not on every emission.
            if (it.title.isEmpty() || it.coverUrl.isEmpty()) {
                binding.includedBinding.secondImage.visibility = View.GONE
            } else {
                if (binding.includedBinding.secondImage.visibility == View.GONE) {
                    PingbackHelper.sendBlock(babelStatics3, "share")
                }
                binding.includedBinding.secondImage.visibility = View.VISIBLE
            }
        }
        viewModel.prizeInfo.observe(this) {
            // The prize view is shown when at least one of its two lists has entries. A null value
            // hides it.
            if (it != null && (it.prizeList.isNotEmpty() || it.ruleDescList.isNotEmpty())) {
                binding.prizeView.visibility = View.VISIBLE
                binding.prizeView.bindData(it)
            } else {
                binding.prizeView.visibility = View.GONE
            }
        }
        viewModel.listState.observe(this) { listState ->
            when (listState) {
                is DubHomeViewModel.ListState.FirstKey -> {
                    // A first page calls setData with false and a later page with true. The
                    // placeholder area follows whether the first page is empty or holds only
                    // holder types 1219 or 1275, and exposure blocks are checked only on first
                    // pages.
                    adapter.setData(listState.data, false)
                    binding.bottomLayout.visibility = if (isDataPlaceHolder(listState.data)) View.VISIBLE else View.GONE
                    reportLoadEventStatisSent(listState.data)
                }
                is DubHomeViewModel.ListState.LoadMore -> {
                    adapter.setData(listState.newData, true)
                    binding.bottomLayout.visibility = View.GONE
                }
            }
        }
        viewModel.workCount.observe(this) {
            this.workCount = it
            updateHeaderState()
        }
        viewModel.bannerInfo.observe(this) {
            binding.headerView.applyStyleConfig(it)
            binding.prizeView.applyStyleConfig(it)
            // Without a join button URL the button falls back to the repository's drawable.
            // Otherwise the image at that URL is loaded as its background.
            if (it.joinButtonUrl.isNullOrEmpty()) {
                binding.titleText.background = ContextCompat.getDrawable(
                    this,
                    KtvActivityRepo.getActionIconRes())
            } else {
                ImageLoader.loadBackground(this, it.joinButtonUrl, binding.titleText)
            }
        }
    }

    /** 根据当前 workCount 更新按钮的文字、颜色与背景，并上报展示。 */
    private fun updateHeaderState() {
        val eventStyleConfig = viewModel.bannerInfo.value
        var headerText = eventStyleConfig?.joinButtonText
        // Missing or empty banner text falls back to KtvActivityRepo.getActionText(true).
        if ((headerText == null || headerText.isEmpty())) {
            headerText = KtvActivityRepo.getActionText(true)
        }
        binding.titleText.text = headerText
        // The text color comes from the status color for the current workCount, with white given
        // as the default.
        binding.titleText.setTextColor(KtvActivityRepo.getStatusColor(workCount).toColorOrDefault(
            Color.WHITE))
        // The fallback drawable is applied only when there is no button URL, so a background
        // loaded by the banner observer is not replaced.
        if ((eventStyleConfig?.joinButtonUrl.isNullOrEmpty())) {
            binding.titleText.background = ContextCompat.getDrawable(
                this,
                KtvActivityRepo.getActionIconRes())
        }
        binding.titleText.visibility = View.VISIBLE
        // The "join" block is sent on every workCount emission, not once per page.
        PingbackHelper.sendBlock(babelStatics3, "join")
    }

    /** 判断当前适配器是否处于仅占位状态，决定底部提示是否显示。 */
    private fun isAdapterPlaceholder(): Boolean {
        // A null list counts as placeholder-only, and so does an empty one.
        val dataList = adapter.getDataList() ?: return true
        if (dataList.isEmpty()) {
            return true
        }
        return isDataPlaceHolder(dataList)
    }

    /** 判断数据列表是否为空或仅包含 1219/1275 类型的条目。 */
    private fun isDataPlaceHolder(data: List<ClubListItemData>): Boolean {
        if (data.isEmpty()) {
            return true
        }
        // For holder types [1219, 1275] this returns true. For [1219, 1277] it returns false,
        // because one item is neither type.
        return data.all { it.holderType == 1219 || it.holderType == 1275 }
    }

    /** 展示底部占位容器。 */
    private fun showPlaceholder() {
        binding.bottomLayout.visibility = View.VISIBLE
    }

    /** 重置曝光标记并触发 ViewModel 刷新。 */
    private fun resetLoadState() {
        isLoadEventStatisSent = false
        isLoadDanceStatisSent = false
        // The flags are cleared before the refresh so the exposure blocks can be sent again for
        // the new first page.
        viewModel.refresh()
    }

    /** 上报活动详情页关键模块的曝光事件。 */
    private fun reportLoadEventStatisSent(clubBaseDatas: List<ClubListItemData>) {
        if (!isLoadEventStatisSent) {
            // Each block is sent only when a first page contains an item of its holder type. A
            // page without that type leaves the flag false, so a later first-page emission can
            // still send it.
            if (clubBaseDatas.any { it.holderType == 1277 }) {
                PingbackHelper.sendBlock(babelStatics3, "ktv_episode")
                isLoadEventStatisSent = true
            }
        }

        if (!isLoadDanceStatisSent) {
            if (clubBaseDatas.any { it.holderType == 1281 }) {
                PingbackHelper.sendBlock(babelStatics3, "video")
                isLoadDanceStatisSent = true
            }
        }
    }

    /**
     * Turns the view model's templates into holder type 1277 items and inserts them after the
     * holder type 1278 item. An empty template list changes nothing.
     */
    fun showDubTemplates() {
        val templates = viewModel.templates
        if (templates.isNotEmpty()) {
            val mappedData = templates.map {
                ClubListItemData(holderType = 1277, dubTemplateEntity = it)
            }
            adapter.insertAfterHolderType(1278, mappedData)
        }
    }

    /**
     * Removes the first adapter item whose holder type equals holdType.
     */
    fun refreshItem(holdType: Int) {
        adapter.removeFirstByHolderType(holdType)
    }

    override fun onMore() {
        // A missing or non-numeric aid becomes 0. For example, "12a" gives 0 and "120" gives 120.
        val seasonId = aid?.toLongOrNull() ?: 0L
        startActivity(Intent(this, ClubDubRankActivity::class.java).apply {
            putExtra(EXTRA_ACTIVITY_ID, seasonId)
            putExtra(EXTRA_CATEGORY, "ktv")
        })
    }

    /**
     * After the default back handling the page finishes. When it was opened with back_club, it
     * also opens ClubHomeActivityPad with custom enter and exit animations.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        if (fromClub) {
            startActivity(Intent(this, ClubHomeActivityPad::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    /** 统一处理返回、分享和报名按钮的点击逻辑。 */
    override fun onClick(view: View?) {
        // Fast repeated clicks are dropped before any branch runs.
        if (ClickThrottle.isFastClick()) return

        when (view?.id) {
            R.id.image -> {
                onBackPressed()
            }
            R.id.notchImage -> {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share"))
                // Sharing uses the current header title and cover, or empty strings if no header
                // has arrived yet.
                ShareHelper.shareActivityEvent(
                    this,
                    viewModel.headInfo.value?.title ?: "",
                    viewModel.headInfo.value?.coverUrl ?: "",
                    aid,
                    babelStatics3
                )
            }
            R.id.event_title_text -> {
                checkCreditAndLaunch()
            }
        }
    }

    /** 活动进行中时检查权限后进入歌曲详情页，并上报 join 点击。 */
    private fun checkCreditAndLaunch() {
        // Any non-zero workCount, including the initial 3, only shows a toast built from the
        // action text.
        if (this.workCount != 0) {
            ToastUtils.showShortText("活动${KtvActivityRepo.getActionText(true)}")
        } else {
            val statics = babelStatics3
            // The launch and the "join" click event run inside the permission callback, so they
            // happen only when requirePublishPermission invokes it.
            WelleVikPermission.requirePublishPermission(this, statics) {
                val template = KtvActivityRepo.getTemplate()
                val intent = Intent(this, KtvSongDetailPadActivity::class.java)
                intent.putExtra(DubPageConfig.activityId, aid)
                // A missing template sends an empty template id, and its cover extra becomes null.
                intent.putExtra(DubPageConfig.templateId, template?.templateId?.toString() ?: "")
                intent.putExtra(DubPageConfig.templateCover, template?.cover)
                this.startActivity(intent)
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join"))
            }
        }
    }
}
