/*
 * Shows one event's detail page: a two-column staggered list whose first item is a cover view, fed
 * by DubHomeViewModel for the event id read from the launching Intent. onCreate must run
 * parseArguments before initViewModel, because the view model is keyed by that id; a missing id
 * finishes the screen before anything else is built. LiveData observers push loading, error, list,
 * header, count and style updates into the adapter, the title bar and the cover item at position
 * 0. Scrolling fades the bottom layout, toggles the floating icon and requests the next page at
 * the list end. Join taps pass a style check and a publish-permission check before a material
 * library opens, sized for the device.
 */
package com.velreren.video.child.elrenia.sytevo.view

import app.syrovel.SyteVoRepo
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.FrescoCoverBinding
import club.R
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.view.EventHeaderView
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderV2
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.R as CommonR
import logging.Logger2
import app.pingback3.PingbackHelper
import app.sytevo.text.ActivityShareHelper
import app.ugc.publish2.dpToPx
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.ToastUtils
import eltezo.voice.DubHomeViewModel
import app.webbridge.WebBridge

class SyteVoEventDetailActivity : BaseNewActivity(),
    View.OnClickListener,
    EventHeaderView.JoinListener,
    EventRankItemViewHolderV2.MoreClickListener {

    private lateinit var binding: FrescoCoverBinding
    private lateinit var viewModel: DubHomeViewModel
    private lateinit var mAdapter: ClubListAdapter<ClubListItemData>

    /**
     * Event id from the "Aid" extra, non-empty once parseArguments succeeds, which initViewModel
     * relies on with !!.
     */
    private var aid: String? = null
    /**
     * When true, leaving by back also opens the club home screen; once set, parseArguments never
     * clears it.
     */
    private var backToClub = false
    /**
     * Mirrors viewModel.loading so a pull-to-refresh can be ignored while a load is running.
     */
    private var loading = false
    /**
     * Built as club_recreation_ plus the aid, and used both as the statistics page name and as the
     * adapter's key.
     */
    private var recreationKey: String = ""
    /**
     * Last header title; it stays empty until the first non-empty title arrives, which is what
     * triggers the one-time WebBridge call.
     */
    private var eventTitle: String = ""

    /**
     * Latest value from viewModel.totalCount; only STYLE_JOINED (0) lets a join tap proceed, so
     * starting at 3 refuses joins until the first update.
     */
    private var coverStyle: Int = 3

    /**
     * Exposure flags that limit each block to one report per load; reloadData clears them.
     */
    private var characterFootageReported = false
    private var videoReported = false

    /**
     * Created once and reused for every first page that lacks a holder type 1286 item.
     */
    @get:JvmName("placeholderItemLazy")
    private val placeholderItem: ClubListItemData by lazy { createPlaceholderItem() }

    override fun isTimingEnabled(): Boolean = true

    /**
     * Opens the rank screen for this event in the "ai" category; a non-numeric aid is sent as 0.
     */
    override fun onMoreClick() {
        val activityId = aid?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java).apply {
            putExtra("extra_activity_id", activityId)
            putExtra("extra_category", "ai")
        }
        startActivity(intent)
    }

    /**
     * Uses the notch height, or the status bar height when the notch height is zero or less. The
     * overlay frame becomes the title bar height plus that amount, with that amount as top
     * padding: a 48 px bar with a 30 px notch gives a 78 px frame padded by 30 px.
     */
    override fun onCutoutReady() {
        super.onCutoutReady()
        var h = ImmersionHelper.getNotchHeight(this)
        if (h <= 0) h = ScreenUtils.getInstance().getStatusBarHeight(this)
        val lp = binding.overlayFrame.layoutParams
        lp.height = resources.getDimensionPixelOffset(CommonR.dimen.title_bar_height) + h
        binding.overlayFrame.layoutParams = lp
        binding.overlayFrame.setPadding(0, h, 0, 0)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs first, so this screen is removed and the club home screen enters with the
        // back animation only when backToClub is set.
        finish()
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPhone::class.java))
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit)
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickThrottle.isRapidClick()) return
        if (v?.id == R.id.back_button) {
            onBackPressed()
            return
        }
        if (v?.id == R.id.share_button) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
            )
            // Title and cover come from the current header value and are empty strings before the
            // first header arrives.
            val title = viewModel.header.value?.title ?: ""
            val coverUrl = viewModel.header.value?.coverUrl ?: ""
            ActivityShareHelper.shareHotActivity(
                this,
                title,
                coverUrl,
                aid,
                babelStatics3
            )
            return
        }
        if (v?.id == R.id.cover_icon_image) {
            // Takes the same path as the header view's join callback.
            onJoinClick2()
        }
    }

    override fun onJoinClick() {
        onJoinClick2()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrescoCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With no Aid extra the activity has already finished, so the view model, views and
        // observers are never set up.
        if (!parseArguments()) return
        WelleVikPermission.preloadForPublish(this)
        initViewModel()
        initView()
        // Observers are attached after initView because their callbacks use mAdapter and binding.
        observeViewModel()
        reloadData()
    }

    private fun parseArguments(): Boolean {
        aid = intent.getStringExtra("Aid")
        if (!backToClub) backToClub = intent?.getBooleanExtra("back_club", false) ?: false
        if (aid.isNullOrEmpty()) {
            Logger2.log(TAG, "Aid is empty")
            finish()
            return false
        }
        recreationKey = "club_recreation_${aid}"
        setRpage(recreationKey)
        putGameId("dhw_club")
        return true
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[DubHomeViewModel::class.java]
        // The !! holds because parseArguments returned true; this activity's hashCode is passed as
        // the second argument.
        viewModel.setAidAndSource(aid!!, hashCode())
    }

    private fun initView() {
        mAdapter = ClubListAdapter(this, recreationKey)
        val dlm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Two columns with gap handling off; item animations are also switched off below.
        dlm.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.setLayoutManager(dlm)
        binding.recyclerView.setAdapter(mAdapter)
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.addItemDecoration(
            StaggeredSpacingDecoration(this, resources.getDimensionPixelOffset(CommonR.dimen.item_spacing))
        )
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = binding.recyclerView.computeVerticalScrollOffset()
                // Alpha ramps linearly over the first 150 dp of scroll: at 75 dp the bottom layout
                // is half visible, and past 150 dp it stays at 1.
                val f = (offset.toFloat() / 150.dpToPx()).coerceIn(0f, 1f)
                binding.bottomLayout.setAlpha(f)
                refreshTopBar(recyclerView)
                // Fires on every scroll event once the list can no longer scroll down; this code
                // adds no guard of its own against repeated calls.
                if (!binding.recyclerView.canScrollVertically(1)) {
                    viewModel.loadNextPage()
                }
            }
        })
        binding.badgeImage.setOnClickListener(this)
        binding.playImage.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        // Tapping the empty-state layout retries the load.
        binding.topLayout.setOnClickListener { onEmptyViewClick(it) }
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { onLoadingChanged(it) }
        viewModel.errorMessage.observe(this) { onErrorMessage(it) }
        viewModel.list.observe(this) { onListStateChanged(it) }
        viewModel.header.observe(this) { onShareInfoChanged(it) }
        viewModel.totalCount.observe(this) { onCoverStyleChanged(it) }
        viewModel.styleConfig.observe(this) { updateCover(it) }
    }

    private fun onJoinClick2() {
        // Any style other than STYLE_JOINED shows a toast built from SyteVoRepo's status text and
        // stops here.
        if (coverStyle != STYLE_JOINED) {
            val statusText = SyteVoRepo.getStatusText(true)
            ToastUtils.showShortText("活动$statusText")
            return
        }
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics3, "join", "join")
        )
        val adapterData = mAdapter.getDataList()
        // Materials come from the first adapter item of holder type 1288; if there is no such item
        // or its aiHomeIpList is empty, the no-material toast is shown.
        val headerData = adapterData?.firstOrNull { it.holderType == 1288 /* HOLDER_TYPE_CHARACTER_FOOT */ }
        val list = headerData?.aiHomeIpList
        if (headerData == null || list.isNullOrEmpty()) {
            ToastUtils.showShortText(getString(R.string.no_material))
            return
        }
        // The library opens only from the callback passed to the permission check.
        WelleVikPermission.requirePublishPermission(this, babelStatics3) {
            openMaterialLibrary(headerData, this, list)
        }
    }

    private fun onLoadingChanged(it: Boolean) {
        loading = it
        // Only the end of a load stops the refresh spinner; the start of a load leaves it
        // untouched.
        if (!it) {
            binding.refreshLayout.setRefreshing(false)
        }
    }

    private fun onErrorMessage(it: String?) {
        // A null message is ignored. With an empty adapter the empty-state layout is shown as a
        // retry target, and the toast appears either way.
        if (it != null) {
            if (mAdapter.itemCount == 0) {
                binding.topLayout.setVisibility(View.VISIBLE)
            }
            ToastUtils.showShortText(it)
        }
    }

    private fun onListStateChanged(update: DubHomeViewModel.ListUpdate) {
        when (update) {
            is DubHomeViewModel.ListUpdate.FirstKey -> {
                val data = update.data
                // isNotEmpty is true when the page holds any holder type 1286 item. A non-empty
                // first page without one gets the shared placeholder appended, and an empty page
                // clears the adapter and shows the empty-state layout.
                val isNotEmpty = data.any { it.holderType == 1286 }
                if (data.isEmpty()) {
                    binding.topLayout.setVisibility(View.VISIBLE)
                    mAdapter.setData(emptyList(), false)
                } else {
                    binding.topLayout.setVisibility(View.GONE)
                    val list = if (!isNotEmpty) {
                        val list2 = data.toMutableList()
                        list2.add(getPlaceholderItem())
                        list2
                    } else data
                    mAdapter.setData(list, false)
                }
                // Exposure is checked against the page as received, so the placeholder never
                // counts.
                reportExposure(data)
            }
            is DubHomeViewModel.ListUpdate.LoadMore -> {
                binding.topLayout.setVisibility(View.GONE)
                // Load-more pages are passed to the adapter with the append flag set.
                mAdapter.setData(update.newData, true)
            }
        }
    }

    private fun onShareInfoChanged(it: ClubDetailRepository.HeaderData) {
        // Stored in SyteVoRepo, where openMaterialLibrary later reads them for the large-screen
        // library.
        SyteVoRepo.shareContent = it.title
        SyteVoRepo.shareUrl = it.coverUrl
        // Runs only when the title changes from empty to non-empty, and only while this activity
        // is on top.
        if (eventTitle.isEmpty() && it.title.isNotEmpty()) {
            if (AppUtil.isTopActivity(this, SyteVoEventDetailActivity::class.java.name)) WebBridge.evaluateJs(it.title)
        }
        eventTitle = it.title
        binding.titleText.text = it.title
        if (it.title.isEmpty() || it.coverUrl.isEmpty()) {
            binding.playImage.setVisibility(View.GONE)
        } else {
            // The share block is sent each time playImage goes from gone to visible, not on every
            // header update.
            if (binding.playImage.getVisibility() == View.GONE) {
                PingbackHelper.sendBlock(babelStatics3, "share")
            }
            binding.playImage.setVisibility(View.VISIBLE)
        }
    }

    private fun onCoverStyleChanged(it: Int) {
        // Each count update stores the style and rebinds the cover; refreshCover also sends the
        // join block on every call.
        coverStyle = it
        refreshCover()
    }

    private fun updateCover(config: ClubDetailRepository.EventStyleConfig) {
        // Config changes that arrive while the cover is not bound at position 0 are not applied
        // here; refreshCover later rebinds with the latest config value.
        getCoverView()?.let {
            it.bindConfig(config)
            it.bindItem(coverStyle, config)
        }
    }

    private fun refreshTopBar(recyclerView: RecyclerView) {
        // The floating icon is hidden while any part of the cover's join button lies below the top
        // of the screen, measured as its screen y plus its height: y = -40 with height 60 gives
        // 20, so the icon stays hidden. If position 0 is not bound, the icon shows.
        val top = recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.cover_join_button)
        if (top != null) {
            val location = IntArray(2)
            top.getLocationOnScreen(location)
            val bottom = location[1] + top.getHeight()
            binding.iconImage.setVisibility(if (bottom > 0) View.GONE else View.VISIBLE)
        } else {
            binding.iconImage.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Only the item at adapter position 0 that is currently bound and is an
     * SyteVoEventCoverViewPhone counts; when it is scrolled away this returns null and cover
     * updates are skipped.
     */
    private fun getCoverView(): SyteVoEventCoverViewPhone? {
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(0) ?: return null
        val view = holder.itemView
        return view as? SyteVoEventCoverViewPhone
    }

    private fun refreshCover() {
        getCoverView()?.let {
            // Passes the latest style config, which is null before the first config arrives.
            it.bindItem(coverStyle, viewModel.styleConfig.value)
        }
        refreshTopBar(binding.recyclerView)
        PingbackHelper.sendBlock(
            babelStatics3,
            "join"
        )
    }

    private fun onEmptyViewClick(v: View?) {
        reloadData()
    }

    private fun onRefresh() {
        // A pull during an active load only stops the spinner instead of starting another load.
        if (!loading) {
            reloadData()
        } else {
            binding.refreshLayout.setRefreshing(false)
        }
    }

    private fun reloadData() {
        // Clearing the flags lets the next first page report its blocks again.
        characterFootageReported = false
        videoReported = false
        viewModel.refresh()
    }

    private fun reportExposure(data: List<ClubListItemData>) {
        // Each block is sent once per load, as soon as a first page contains its holder type.
        if (!characterFootageReported && data.isNotEmpty()) {
            if (data.any { it.holderType == 1288 /* HOLDER_TYPE_CHARACTER_FOOT */ }) {
                PingbackHelper.sendBlock(babelStatics3, "character_footage")
                characterFootageReported = true
            }
        }
        if (!videoReported && data.isNotEmpty()) {
            if (data.any { it.holderType == 1286 }) {
                PingbackHelper.sendBlock(babelStatics3, "video")
                videoReported = true
            }
        }
    }

    private fun getPlaceholderItem(): ClubListItemData = placeholderItem

    companion object {
        private const val TAG = "SyteVoEventDetailAct"
        private const val STYLE_JOINED = 0
        /**
         * The font color comes from the item's own value, or from the view model's style config
         * when the item has none. Large screens open the pad library with the share text and URL
         * stored by onShareInfoChanged, using empty strings if they are unset. Other devices open
         * the phone library without them.
         */
        private fun openMaterialLibrary(
            data: ClubListItemData,
            activity: SyteVoEventDetailActivity,
            list: List<DubHomeIpEntity>
        ) {
            val headFontColor = data.headFontColor ?: activity.viewModel.styleConfig.value?.headFontColor
            val activityId = SyteVoRepo.activityId
            if (DeviceUtils2.isLargeScreen()) {
                val shareContent = SyteVoRepo.shareContent ?: ""
                val shareUrl = SyteVoRepo.shareUrl ?: ""
                SyteVoMaterialLibraryPadActivity.start(
                    activity,
                    list,
                    headFontColor,
                    null,
                    activityId,
                    shareContent,
                    shareUrl
                )
            } else {
                SyteVoMaterialLibraryActivity.launch(
                    activity,
                    list,
                    headFontColor,
                    null,
                    activityId
                )
            }
        }

        private fun createPlaceholderItem(): ClubListItemData {
            return ClubListItemData().apply {
                // Only the holder type is set; all other fields keep their defaults.
                holderType = 1221 // placeholder appended when the list has no video items
            }
        }
    }
}
