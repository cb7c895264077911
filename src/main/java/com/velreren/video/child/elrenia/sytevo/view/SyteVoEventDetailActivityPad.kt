/*
 * Shows the tablet detail screen for one event: a header, a character grid and a two-column feed
 * of entries, all driven by SyteVoEventDetailPadViewModel. onCreate reads the event id, then wires
 * the view model, the views and the LiveData observers, and finally triggers the first load.
 * Observers turn each LiveData emission into view changes and one-time pingbacks, while clicks and
 * scrolling call back into the view model. Header title and cover are copied into SyteVoRepo so
 * the share and library screens opened from here can read them. reloadData resets the per-load
 * report flags before each refresh.
 */
package com.velreren.video.child.elrenia.sytevo.view

import eltezo.voice.SyteVoEventDetailPadViewModel
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.sytevo.text.ActivityShareHelper
import app.syrovel.SyteVoRepo
import app.binding.SyteVoEventBinding
import logging.AppLogger
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R.string as StringRes
import com.velreren.video.child.R.id as ViewIds
import com.velreren.video.child.R.dimen as DimenResourceIds
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.ToastUtils
import app.webbridge.WebBridge
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderPadV2
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity

class SyteVoEventDetailActivityPad : BaseNewActivity(), View.OnClickListener,
    EventRankItemViewHolderPadV2.OnMoreClickListener {

    /**
     * Set in onCreate, before any early return, so setContentView always has a root even when the
     * activity finishes right away.
     */
    private lateinit var binding: SyteVoEventBinding
    private lateinit var viewModel: SyteVoEventDetailPadViewModel
    private lateinit var mAdapter: ClubListAdapter<ClubListItemData>
    private var eventId: String? = null
    private var recreationKey: String = ""
    private var shareTitle = ""
    private var isRefreshing = false
    /**
     * Holds the last totalCount value. Until the first emission it stays 3, so a join tap before
     * then takes the status-toast branch of onJoinClicked.
     */
    private var ipCount = 3
    private var backToClub = false
    /**
     * Each of these two flags limits its pingback to once per load; reloadData clears both.
     */
    private var videoReported = false
    private var footageReported = false

    // Trailing card shown when the first page contains no video item
    private val placeholder: ClubListItemData by lazy {
        ClubListItemData().apply {
            holderType = 1221
        }
    }

    override fun isTimingEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyteVoEventBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // When the event id is missing, the activity is already finishing, so the view model,
        // views and observers are never set up. This matters because later steps use eventId!!.
        if (!initEventArgs()) {
            return
        }
        // The order matters: listeners in initView read viewModel, and the observers are attached
        // before reloadData so the first results are not missed.
        initViewModel()
        initView()
        observeViewModel()
        reloadData()
    }

    private fun initEventArgs(): Boolean {
        eventId = intent.getStringExtra("Aid")
        if (intent?.getBooleanExtra("back_club", false) == true) {
            backToClub = true
        }
        if (eventId.isNullOrEmpty()) {
            AppLogger.log("SyteVoEventDetailPad", "Aid is empty")
            finish()
            return false
        }
        // For example, an id of "42" gives "club_recreation_42". The same key goes to setRpage and
        // to the adapter.
        recreationKey = "club_recreation_$eventId"
        setRpage(recreationKey)
        putGameId("dhw_club")
        return true
    }

    private fun initViewModel() {
        WelleVikPermission.preloadForPublish(this)
        viewModel = ViewModelProvider(this).get(SyteVoEventDetailPadViewModel::class.java)
        viewModel.initArgs(eventId!!, hashCode())
    }

    private fun initView() {
        mAdapter = ClubListAdapter(this, recreationKey)
        binding.recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so the manager does not shift
                // items to close column gaps.
                gapStrategy = 0
            }
            adapter = mAdapter
            // No item animator, so replacing data through setData redraws without change
            // animations.
            itemAnimator = null
            addItemDecoration(
                StaggeredSpacingDecoration(
                    this@SyteVoEventDetailActivityPad,
                    this@SyteVoEventDetailActivityPad.resources.getDimensionPixelOffset(DimenResourceIds.itemSpacing)
                )
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The check runs on every scroll callback, so loadMore can be called several
                    // times while the list stays at the bottom.
                    val canScrollDown = binding.recyclerView.canScrollVertically(1)
                    if (!canScrollDown) {
                        viewModel.loadMore()
                    }
                }
            })
        }
        binding.includedBinding.backButton.setOnClickListener(this)
        binding.includedBinding.shareButton.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        // Tapping the title works as a retry: it hides the error area that errorMessage reveals
        // and starts a fresh load.
        binding.titleText.setOnClickListener {
            binding.rightLayout.visibility = View.GONE
            reloadData()
        }
        binding.refreshLayout.setOnRefreshListener {
            // While a load is running, a pull only cancels the spinner and does not start a second
            // refresh.
            if (!isRefreshing) {
                reloadData()
            } else {
                binding.refreshLayout.isRefreshing = false
            }
        }
        binding.ipGridView.setListener { ip: DubHomeIpEntity, position: Int ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    CHARACTER_FOOTAGE_BLOCK,
                    position.toString()
                )
            )
            // Reads the latest grid payload, so the library opens with the full list and colour
            // and the tapped entity preselected. Nothing opens if no payload has arrived.
            val payload = viewModel.ipGrid.value
            if (payload != null) {
                openCharacterLibrary(payload.list, payload.headFontColor, ip)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { loading ->
            isRefreshing = loading!!
            // The spinner is switched off here rather than in the refresh listener, so it stays
            // visible until the view model reports that loading has finished.
            if (!isRefreshing) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        viewModel.errorMessage.observe(this) { message ->
            if (message != null) {
                ToastUtils.showShortText(message)
                // The error area is shown only when there is nothing in the list. If content is
                // already on screen, a failed page just shows the toast.
                if (mAdapter.itemCount == 0) {
                    binding.rightLayout.visibility = View.VISIBLE
                }
            }
        }
        viewModel.headInfo.observe(this) { headerData ->
            SyteVoRepo.shareContent = headerData.title
            SyteVoRepo.shareUrl = headerData.coverUrl
            binding.coverView.bindHeaderData(headerData!!)
            // The JS call happens only for the first non-empty title after the activity starts,
            // and only if this activity is on top.
            if (shareTitle.isEmpty() && headerData.title.isNotEmpty()) {
                if (AppUtil.isTopActivity(this, SyteVoEventDetailActivityPad::class.java.name)) {
                    WebBridge.evaluateJs(headerData.title)
                }
            }
            shareTitle = headerData.title
            binding.includedBinding.titleView.text = headerData.title
            if (headerData.title.isEmpty() || headerData.coverUrl.isEmpty()) {
                binding.includedBinding.shareButton.visibility = View.GONE
            } else {
                // The "share" block is reported only when the button goes from GONE to visible,
                // not on every header emission.
                if (binding.includedBinding.shareButton.visibility == View.GONE) {
                    PingbackHelper.sendBlock(getBabelStatics3(), "share")
                }
                binding.includedBinding.shareButton.visibility = View.VISIBLE
            }
        }
        viewModel.listUpdate.observe(this) { update ->
            when (update) {
                is SyteVoEventDetailPadViewModel.ListUpdate.FirstPage -> {
                    val rows = update.list
                    val hasVideo = rows.any { it.holderType == EVENT_VIDEO_TYPE }
                    // An empty first page shows only the placeholder card. A page with rows but no
                    // EVENT_VIDEO_TYPE item gets the placeholder added at the end. For example, 4
                    // such rows become 5 items, with the placeholder last.
                    if (rows.isEmpty()) {
                        binding.rightLayout.visibility = View.GONE
                        mAdapter.setData(listOf(placeholder), false)
                    } else {
                        binding.rightLayout.visibility = View.GONE
                        if (hasVideo) {
                            mAdapter.setData(rows, false)
                        } else {
                            val placeholderRows = rows.toMutableList().apply {
                                add(placeholder)
                            }
                            mAdapter.setData(placeholderRows, false)
                        }
                    }
                    // Called with the raw rows, so the placeholder never counts as a video.
                    markVideoLoaded(rows)
                }

                is SyteVoEventDetailPadViewModel.ListUpdate.LoadMore -> {
                    // The true flag is passed for pages after the first, unlike the false used for
                    // the first page.
                    mAdapter.setData(update.newData, true)
                    binding.rightLayout.visibility = View.GONE
                }
            }
        }
        viewModel.totalCount.observe(this) { count ->
            ipCount = count!!
            showJoinButton()
        }
        viewModel.headStyle.observe(this) { style ->
            binding.coverView.bindConfig(style!!)
            binding.ipGridView.applyConfigBackground(style)
        }
        viewModel.ipGrid.observe(this) { payload ->
            if (payload == null || payload.list.isEmpty()) {
                binding.ipGridView.visibility = View.GONE
                binding.ipGridView.clearRows()
                return@observe
            }
            binding.ipGridView.visibility = View.VISIBLE
            binding.ipGridView.showIpList(payload.list, payload.headFontColor)
            // The block pingback is sent on the first non-empty grid of each load, not on every
            // emission.
            if (!footageReported) {
                PingbackHelper.sendBlock(getBabelStatics3(), CHARACTER_FOOTAGE_BLOCK)
                footageReported = true
            }
        }
    }

    private fun markVideoLoaded(rows: List<ClubListItemData>) {
        // Sends VIDEO_BLOCK at most once per load, on the first page that contains an
        // EVENT_VIDEO_TYPE row.
        if (videoReported) {
            return
        }
        val hasVideo = rows.any { item ->
            item.holderType == EVENT_VIDEO_TYPE
        }
        if (hasVideo) {
            PingbackHelper.sendBlock(getBabelStatics3(), VIDEO_BLOCK)
            videoReported = true
        }
    }

    override fun onMore() {
        // A missing or non-numeric id such as "abc" becomes 0L in the extra.
        val activityId = eventId?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java).apply {
            putExtra("extra_activity_id", activityId)
            putExtra("extra_category", "ai")
        }
        startActivity(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // When the screen was opened with back_club set, leaving it also opens the club home
        // screen with a custom transition.
        if (backToClub) {
            startActivity(Intent(this, ClubHomeActivityPad::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }

    override fun onClick(view: View?) {
        // Taps that ClickThrottle treats as rapid are ignored for all three buttons.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        val id = view?.id
        if (id == ViewIds.backButton) {
            onBackPressed()
        } else if (id == ViewIds.shareButton) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "share",
                    "share"
                )
            )
            // Missing header fields are passed as empty strings, so sharing still works before the
            // header arrives.
            val headerData = viewModel.headInfo.value
            ActivityShareHelper.shareHotActivity(
                this,
                headerData?.title ?: "",
                headerData?.coverUrl ?: "",
                eventId,
                getBabelStatics3()
            )
        } else if (id == binding.iconImage.id) {
            onJoinClicked()
        }
    }

    private fun onJoinClicked() {
        // Joining goes ahead only when the last totalCount was 0. Any other count shows a toast
        // built from a fixed prefix and SyteVoRepo's status text.
        if (ipCount == 0) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    getBabelStatics3(),
                    "join",
                    "join"
                )
            )
            val ipPayload = viewModel.ipGrid.value
            // The publish permission is checked only when there are characters to pick from.
            // Otherwise the user just sees the no-material tip.
            if (ipPayload != null && ipPayload.list.isNotEmpty()) {
                WelleVikPermission.requirePublishPermission(this, getBabelStatics3()) {
                    openMaterialLibrary(ipPayload)
                }
            } else {
                ToastUtils.showShortText(getString(StringRes.noMaterialTip))
            }
        } else {
            ToastUtils.showShortText("活动" + SyteVoRepo.getStatusText(true))
        }
    }

    private fun openMaterialLibrary(payload: SyteVoEventDetailPadViewModel.IpGridPayload) {
        // Passes null in the slot where openCharacterLibrary passes the tapped entity's id, so no
        // character is preselected.
        SyteVoMaterialLibraryPadActivity.start(
            this,
            payload.list,
            payload.headFontColor,
            null,
            SyteVoRepo.activityId,
            SyteVoRepo.shareContent ?: "",
            SyteVoRepo.shareUrl ?: ""
        )
    }

    private fun openCharacterLibrary(
        ipList: List<DubHomeIpEntity>,
        headFontColor: String,
        entity: DubHomeIpEntity
    ) {
        // A null entity id is sent as 0L.
        SyteVoMaterialLibraryPadActivity.start(
            this,
            ipList,
            headFontColor,
            entity.id ?: 0L,
            SyteVoRepo.activityId,
            SyteVoRepo.shareContent ?: "",
            SyteVoRepo.shareUrl ?: ""
        )
    }

    private fun showJoinButton() {
        // Runs on every totalCount emission, so the "join" block can be reported more than once
        // per screen.
        binding.iconImage.visibility = View.VISIBLE
        PingbackHelper.sendBlock(getBabelStatics3(), "join")
    }

    private fun reloadData() {
        // Clearing the flags lets the video and character-footage blocks be reported again for the
        // new data.
        videoReported = false
        footageReported = false
        viewModel.refresh()
    }

    companion object {
        private const val VIDEO_BLOCK = "video"
        private const val CHARACTER_FOOTAGE_BLOCK = "character_footage"
        private const val EVENT_VIDEO_TYPE = 1286
    }
}
