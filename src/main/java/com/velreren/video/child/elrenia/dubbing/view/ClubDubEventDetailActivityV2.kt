/*
 * Shows a dubbing event's detail screen: a two-column staggered feed filled from
 * ClubDubEventDetailViewModel, with a fading title bar, a share icon and a floating join button.
 * onCreate reads the event id from the intent, builds the view model, wires the views, subscribes
 * to its LiveData and triggers the first refresh. The observers do the rest of the work. List
 * states are written into the adapter, and header data drives the title and share icon. The total
 * count becomes entryType, which decides whether joining is allowed, and the style config sets the
 * join button background and the header color. Scrolling drives the bar's alpha, the floating
 * button's visibility and paging.
 */
package com.velreren.video.child.elrenia.dubbing.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import ad.click.AdClickHandler

import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.view.EventHeaderView
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader

import app.binding.FrameRefreshBinding

import app.dialog7.ShareDialog2

import com.velreren.video.child.R.dimen as Dimens

import app.dubbing.DubRepo
import app.dubbing.DubbingConstants

import app.ugc.publish2.dpToPx
import app.ugc.publish2.toColorOrDefault

import logging.Logger2

import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.EVENT

import app.pingback3.PingbackHelper

import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R

import app.share6.ShareUtils

import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.ToastUtils

import club.zenrelor.viewmodel.ClubDubEventDetailViewModel

/**
 * Implements the header and rank view holder callbacks so that join, entry and rank "more" taps
 * from inside the feed come back to this activity.
 */
class ClubDubEventDetailActivityV2 : BaseNewActivity(), View.OnClickListener,
    EventHeaderView.JoinListener, EventHeaderView.ClickListener,
    EventRankItemViewHolderV2.MoreClickListener {

    /**
     * A join tap from the header goes to the same handler as the floating join button in onClick.
     */
    override fun onJoinClick() = onJoinClicked()

    companion object {
        private const val TAG = "ClubDubEventDetailV2"
        // Given in dp and converted with dpToPx in the scroll listener, so the title bar becomes
        // fully opaque after 150dp of scrolling.
        private const val FEED_HEAD_HEIGHT = 150
    }

    private lateinit var binding: FrameRefreshBinding
    private lateinit var viewModel: ClubDubEventDetailViewModel
    private lateinit var mAdapter: ClubListAdapter<ClubListItemData>

    private var aid: String? = null
    /**
     * Mirrors viewModel.loading so the swipe-refresh listener can ignore pulls while a load is
     * running.
     */
    private var loading = false
    /**
     * Once true, it is never reset from the intent; onBackPressed then opens the club home screen.
     */
    private var backToClub = false
    private var rpage = ""
    // 0 means the event is open for joining
    private var entryType = 3

    override fun isTimingEnabled() = true

    /**
     * Must run first. If the "Aid" extra is null or empty it logs and finishes, and onCreate then
     * stops because isFinishing is true.
     */
    private fun readIntent() {
        aid = intent.getStringExtra("Aid")
        if (!backToClub) {
            backToClub = intent?.getBooleanExtra("back_club", false) ?: false
        }
        if (aid.isNullOrEmpty()) {
            Logger2.error(TAG, "Aid is empty")
            finish(); return
        }
        // For example, aid "42" gives rpage "voice_42", which is registered with setRpage and
        // later passed to the adapter.
        rpage = "voice_$aid".also { setRpage(it) }
        putGameId("dhw_club")
    }

    private fun onJoinClicked() {
        // entryType is copied from totalCount, so joining proceeds only when that value is 0.
        // Before the first emission it is 3, so a tap only shows the status toast.
        if (entryType == 0) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join")
            )
            // The template is fetched before the permission check, and the lambda opens whatever
            // was fetched at that moment.
            val template = DubRepo.getTemplate()
            WelleVikPermission.requirePublishPermission(this, babelStatics3) {
                openTemplateDetail(template)
            }
        } else {
            ToastUtils.showShortText("活动${DubRepo.getStatusText(showTemplate = true)}")
        }
    }

    private fun openTemplateDetail(template: DubTemplateEntity?) {
        Intent(this, DubTemplateDetailActivity::class.java).apply {
            // Without a template, only this event's aid is sent as the activity id, and no
            // template id is passed.
            if (template != null) {
                putExtra(DubbingConstants.KEY_TEMPLATE_ID, template.templateId.toString())
                putExtra(DubbingConstants.KEY_ACTIVITY_ID, template.activityId.toString())
            } else {
                putExtra(DubbingConstants.KEY_ACTIVITY_ID, aid)
            }
            startActivity(this)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[ClubDubEventDetailViewModel::class.java]
        // aid is non-null here because onCreate returns before this call when readIntent has
        // finished the activity.
        viewModel.bindActivity(aid!!, hashCode())
    }

    /**
     * Runs on every totalCount emission: it refreshes the label and text color (Color.BLACK is the
     * fallback given to toColorOrDefault), rechecks the floating button's visibility and sends the
     * join block pingback again.
     */
    private fun updateJoinButton() {
        val repo = DubRepo
        val text = repo.getStatusText(showTemplate = true)
        val bgColor = repo.getBackgroundColor()
        binding.text.text = text
        binding.text.setTextColor(bgColor.toColorOrDefault(Color.BLACK))
        updateTitleVisibility(binding.recyclerView)
        // 曝光加入按钮
        PingbackHelper.sendBlock(babelStatics3, "join")
    }

    private fun refreshData() = viewModel.refresh()

    private fun showShareDialog() {
        // Both fall back to empty strings when the first page has not been delivered yet.
        val title = viewModel.firstPage.value?.title ?: ""
        val coverUrl = viewModel.firstPage.value?.coverUrl ?: ""
        val deepLinkUrl = ShareUtils.getDubShareUrl(aid)

        val shareTitle = String.format("星乐园热门活动《%s》", title)
        ShareDialog2.Builder(this, title, "")
            .setTitle(shareTitle)
            .setDescription("邀请你参加热门活动，有机会赢取精美奖品！立即参加>>")
            .setImagePath(coverUrl)
            .setShareUrl(deepLinkUrl)
            .setShareType("1")
            .build()
            .show()
    }

    /**
     * The floating button is hidden while the header's own join button still shows on screen. Its
     * bottom edge is its top y plus its height. For example, y=-40 with height 30 gives -10, so
     * the floating button shows. If position 0 is not bound, because it was scrolled away or is
     * still loading, the floating button shows.
     */
    private fun updateTitleVisibility(recyclerView: RecyclerView) {
        val holder = recyclerView.findViewHolderForAdapterPosition(0)
        val headerView = holder?.itemView?.findViewById<View>(R.id.headerJoinButton)
        if (headerView != null) {
            val rect = IntArray(2)
            headerView.getLocationOnScreen(rect)
            binding.text.visibility =
                if (rect[1] + headerView.height > 0) View.GONE else View.VISIBLE
        } else {
            binding.text.visibility = View.VISIBLE
        }
    }

    /**
     * Each observer is tied to this activity's lifecycle, so callbacks stop after it is destroyed.
     */
    private fun observeViewModel() {
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.errorMessage.observe(this) { onErrorMessage(it) }
        viewModel.list.observe(this) { onListChanged(it) }
        viewModel.firstPage.observe(this) { onHeaderChanged(it) }
        viewModel.totalCount.observe(this) { onTotalCountChanged(it) }
        viewModel.header.observe(this) { onStyleConfigChanged(it) }
    }

    private fun onStyleConfigChanged(config: ClubDetailRepository.EventStyleConfig) {
        // An empty URL or color string means "keep the current look", and that step is skipped.
        if (config.joinButtonUrl.isNotEmpty()) {
            ImageLoader.loadBackground(this, config.joinButtonUrl, binding.text)
        }
        if (config.headBgColor.isNotEmpty()) {
            // Color.parseColor throws IllegalArgumentException on a malformed string. The error is
            // caught and logged, and the background stays unchanged.
            try {
                val color = Color.parseColor(config.headBgColor)
                binding.secondLinearLayout.setBackgroundColor(color)
                Logger2.debug(TAG, "styleConfig: applied headBgColor=${config.headBgColor} to clLayout")
            } catch (e: Exception) {
                Logger2.warn(TAG, "styleConfig: invalid headBgColor=${config.headBgColor}")
            }
        }
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        loading = isLoading
        // Only the end of a load stops the pull indicator; the start of a load never shows it.
        if (!isLoading) binding.swipeRefreshLayout.setRefreshing(false)
    }

    private fun onErrorMessage(message: String?) {
        if (message != null) {
            // The retry view appears only when nothing is shown. If data is already listed, it
            // stays visible and only the toast appears.
            if (mAdapter.getDataCount() == 0) {
                binding.linearLayout.visibility = View.VISIBLE
            }
            ToastUtils.showShortText(message)
        }
    }

    private fun onListChanged(state: ClubDubEventDetailViewModel.ListState) {
        when (state) {
            is ClubDubEventDetailViewModel.ListState.FirstKey -> {
                val data = state.data
                if (data.isEmpty()) {
                    binding.linearLayout.visibility = View.VISIBLE
                    mAdapter.setData(emptyList(), false)
                } else {
                    binding.linearLayout.visibility = View.GONE
                    // When no item has holderType 1216, a copy of the list gets the single shared
                    // item of holderType 1221 appended at its end.
                    val hasRankItem = data.any { it.holderType == 1216 }
                    if (!hasRankItem) {
                        val list = data.toMutableList()
                        list.add(placeholderItem)
                        mAdapter.setData(list, false)
                    } else {
                        mAdapter.setData(data, false)
                    }
                }
            }
            is ClubDubEventDetailViewModel.ListState.LoadMore -> {
                binding.linearLayout.visibility = View.GONE
                mAdapter.setData(state.newData, true)
            }
        }
    }

    private fun onHeaderChanged(header: ClubDetailRepository.HeaderData) {
        binding.secondText.text = header.title
        if (header.title.isEmpty() || header.coverUrl.isEmpty()) {
            binding.image.visibility = View.GONE
        } else {
            // The share pingback is sent only when the icon goes from GONE to VISIBLE, so repeated
            // header emissions do not resend it.
            if (binding.image.visibility == View.GONE) {
                PingbackHelper.sendBlock(babelStatics3, "share")
            }
            binding.image.visibility = View.VISIBLE
        }
    }

    private fun onTotalCountChanged(totalCount: Int) {
        entryType = totalCount
        updateJoinButton()
    }

    /**
     * Created once and reused, so every refresh appends the same instance.
     */
    private val placeholderItem: ClubListItemData by lazy {
        ClubListItemData().apply {
            holderType = 1221
        }
    }

    override fun onMoreClick() {
        Logger2.debug(TAG, "onRankMoreClick: mAid=$aid")
        // A non-numeric or missing aid is sent as 0L.
        val activityId = aid?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java)
        intent.putExtra("extra_activity_id", activityId)
        intent.putExtra("extra_category", "dubbing")
        startActivity(intent)
    }

    /**
     * Maps each view-model template to a holderType 1240 item that shares one head font color. The
     * batch is inserted after the holderType 1243 item. It does nothing when the list is empty.
     */
    fun populateTemplates() {
        val templates = viewModel.templates
        if (templates.isNotEmpty()) {
            val personalHeadFontColor = viewModel.getHeadFontColor()
            val templateItems = templates.map {
                ClubListItemData().apply {
                    holderType = 1240
                    dubTemplateEntity = it
                    headFontColor = personalHeadFontColor
                }
            }
            mAdapter.insertAfterHolderType(1243, templateItems)
        }
    }

    fun removeHeaderItem(holderType: Int) {
        mAdapter.removeFirstByHolderType(holderType)
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // Uses the notch height when it is positive and otherwise the status bar height.
        val topHeight = ImmersionHelper.getNotchHeight(this).let {
            if (it > 0) it else ScreenUtils.getInstance().getStatusBarHeight(this)
        }
        val layoutParams = binding.relativeLayout.layoutParams
        // The bar grows by the inset, and the top padding pushes its content below the notch or
        // status bar.
        layoutParams.height = resources.getDimensionPixelOffset(Dimens.titleBarHeight) + topHeight
        binding.relativeLayout.layoutParams = layoutParams
        binding.relativeLayout.setPadding(0, topHeight, 0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // The club home screen is started after finish() and given the custom enter and exit
        // animations.
        if (backToClub) {
            startActivity(Intent(this@ClubDubEventDetailActivityV2, ClubHomeActivityPhone::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    override fun onClick(view: View?) {
        // Taps that ClickThrottle counts as too fast are dropped entirely.
        if (!ClickThrottle.isFastClick()) {
            when (view?.id) {
                R.id.icon -> onBackPressed()
                R.id.frameRefreshImage -> {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
                    )
                    showShareDialog()
                }
                R.id.frameRefreshText -> onJoinClicked()
            }
        }
    }

    /**
     * Order matters: readIntent must run before initViewModel, because bindActivity dereferences
     * aid with !!. If aid is missing, readIntent calls finish(), and onCreate returns before
     * initViewModel is reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameRefreshBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntent()
        if (isFinishing) return
        WelleVikPermission.preloadForPublish(this)
        initViewModel()
        initView()
        observeViewModel()
        refreshData()
    }

    /**
     * Turns a header entry's EVENT into a _B click item and hands it to AdClickHandler along with
     * this page's stats object.
     */
    override fun onEventClick(clickEvent: EVENT) {
        Logger2.debug(TAG, "onEntryClick: type=${clickEvent.type}")
        val item: _B = BabelStatHelper.buildClickEvent(clickEvent)
        AdClickHandler.getInstance().handleClick(this, item, babelStatics3)
    }

    private fun initView() {
        mAdapter = ClubListAdapter(this@ClubDubEventDetailActivityV2, rpage)
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mAdapter
        // Without an animator, setData and insertions redraw at once with no change animations.
        binding.recyclerView.itemAnimator = null

        binding.recyclerView.addItemDecoration(ClubItemDecoration(
            this, resources.getDimensionPixelOffset(Dimens.itemSpacing)))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The alpha is the scroll offset over 150dp in pixels, clamped to 0..1. For
                // example, half of that distance gives 0.5.
                val alpha = (binding.recyclerView.computeVerticalScrollOffset().toFloat()
                    / FEED_HEAD_HEIGHT.dpToPx()).coerceIn(0f, 1f)
                binding.frameLayout.alpha = alpha
                updateTitleVisibility(recyclerView)
                // Fires on every scroll callback while the list cannot scroll further down, so
                // paging requests repeat at the bottom.
                if (!binding.recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextPage()
                }
            }
        })

        binding.icon.setOnClickListener(this)
        binding.image.setOnClickListener(this)
        binding.text.setOnClickListener(this)
        // Tapping the empty or error view retries the first page.
        binding.linearLayout.setOnClickListener { refreshData() }

        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull during a load starts no second refresh; it only clears the indicator.
            if (!loading) {
                refreshData()
            } else {
                binding.swipeRefreshLayout.setRefreshing(false)
            }
        }
    }
}
