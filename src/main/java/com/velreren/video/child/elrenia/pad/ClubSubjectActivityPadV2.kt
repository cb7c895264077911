/*
 * Runs a subject landing page with a header, prize and merchandise views, and a two-column
 * staggered list of works, all fed by LiveData from ClubSubjectViewModelPadV2. onCreate reads the
 * intent, creates the view model with the subject id, wires the views, then starts observing and
 * triggers the first refresh. onNewIntent repeats the intent, init and refresh steps. A list state
 * either replaces or appends adapter data, and an empty first page shows a single placeholder
 * item. Login, event-bus like and follow messages, and an upload result reload the list or patch
 * it in place; header info and layout mode are cached so whichever arrives later rebinds the
 * header.
 */
package com.velreren.video.child.elrenia.pad

import android.app.Activity
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.award.view.ClubSubjectAwardRankActivity
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.pad.view.SubjectHeaderViewPad
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderPadV2
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.passport.CartoonPassportUtils

import login.LoginListener
import app.passport.LoginListenerAdapter
import app.passport.LoginListenerRegistry

import app.publishentry.UploadChooseDialog

import app.binding.SubjectPageBinding

import support.BaseSmsFragment

import app.dialog7.ShareDialog2

import app.share6.ShareUtils

import app.pingback3.PingbackHelper

import app.util6.AppUtil
import app.util6.DeviceUtils2
import app.util6.LimitDialogManager
import app.util6.ParamBuilder
import app.util6.ResourceUtils
import com.velreren.video.child.utils.StringUtils
import app.util6.ToastUtils

import app.webbridge.WebBridge


import social.relation.FollowStatus
import social.relation.markItemDecorInsetsDirty

import app.ugc.publish2.updateClubLike
import app.ugc.publish2.updateRankLike

import ad.click.AdClickHandler

import logging.Logger

import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.model.unit.EVENT

/**
 * 活动着陆页 - V2 版本（ViewBinding + ViewModel）。
 */
class ClubSubjectActivityPadV2 : BaseNewActivity(), View.OnClickListener, EventRankItemViewHolderPadV2.OnMoreClickListener {

    /**
     * Read from the "subject_id" extra; when it is null or empty, channelId stays "topic_".
     */
    private var subjectId: String? = null
    /**
     * Only ever goes from false to true, because handleIntent reads the extra only while this is
     * false, so a later intent without it cannot clear it.
     */
    private var backToClub: Boolean = false
    /**
     * Set by the first saveJustUploaded call and cleared on every list state update; it decides
     * whether an upload is inserted or replaces the earlier one.
     */
    private var justUploaded = false
    private var subjectTitle: String? = null
    /**
     * Holds cardBgUrl, or bgUrl when cardBgUrl is null or empty; shareSubject hands it to the
     * share dialog.
     */
    private var subjectDesc: String? = null
    private var shareImage: String? = null
    /**
     * Cached so that onLayoutModeChanged can rebind the header when the mode arrives after the
     * info.
     */
    private var headerInfo: SubjectHeaderViewPad.SubjectInfo? = null
    /**
     * Last gradient index chosen in the header; it is reapplied in onPrizeModule because prize
     * data may arrive after the callback.
     */
    private var prizeIndex: Int? = null

    private lateinit var binding: SubjectPageBinding
    private lateinit var viewModel: ClubSubjectViewModelPadV2
    private lateinit var adapter: ClubListAdapter<ClubListItemData>

    /**
     * Passed to setRpage and to the adapter; the adapter receives the value it has when initView
     * runs.
     */
    private var channelId = "topic_"

    /** 当前头部布局模式，由 [ClubSubjectViewModelPadV2.layoutMode] 驱动 */
    private var headerLayoutMode: ClubSubjectViewModelPadV2.HeaderLayoutMode =
        ClubSubjectViewModelPadV2.HeaderLayoutMode.NO_LEFT_MODULE

    /**
     * Recomputed from headerLayoutMode on each read, so it reflects the latest observed mode.
     */
    private val isWithLeftModule: Boolean
        get() = headerLayoutMode == ClubSubjectViewModelPadV2.HeaderLayoutMode.WITH_LEFT_MODULE

    /** 空数据占位项，holderType=1221 */
    private val placeholderItem: ClubListItemData by lazy {
        // A single lazy instance, so saveJustUploaded can remove this exact object from a copied
        // list.
        ClubListItemData().apply { holderType = 1221 }
    }

    /** 检查 RecyclerView 数据是否只剩占位项 */
    private fun isOnlyPlaceholder(): Boolean {
        val dataList = adapter.dataList
        // True for a null list, an empty list, or a list holding only 1221 items; showToast uses
        // it to decide whether to reveal the empty view.
        return dataList.isNullOrEmpty() || dataList.all { it.holderType == 1221 }
    }

    /** 登录后重新加载数据 */
    private val loginListener: LoginListener = object : LoginListenerAdapter() {
        // Registered in onCreate and unregistered in onDestroy under the same hashCode key.
        override fun login() {
            viewModel.refresh()
        }
    }

    // ==================== Intent ====================
    private fun handleIntent(intent: Intent?) {
        // Overwritten on every call, and becomes null when the extra is missing.
        subjectId = intent?.getStringExtra("subject_id")
        if (!backToClub) {
            backToClub = intent?.getBooleanExtra("back_club", false) ?: false
        }
        if (!TextUtils.isEmpty(subjectId)) {
            channelId = "topic_$subjectId"
        }
        // 设置页面 rpage
        setRpage(channelId)
    }

    // ==================== ViewModel ====================
    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[ClubSubjectViewModelPadV2::class.java]
        // A missing id is passed as an empty string; the activity hashCode is the second argument.
        viewModel.init(subjectId.orEmpty(), hashCode())
    }

    private fun observeViewModel() {
        // Every observer uses the activity as lifecycle owner, so callbacks stop after
        // destruction.
        viewModel.loading.observe(this) { loading -> onLoadingChanged(loading) }
        viewModel.toast.observe(this) { toast -> showToast(toast) }
        viewModel.headerInfo.observe(this) { info -> onHeaderInfo(info) }
        viewModel.prizeModule.observe(this) { prize -> onPrizeModule(prize) }
        viewModel.productList.observe(this) { products ->
            binding.merchView.setModels(products)
        }
        // A null mode falls back to NO_LEFT_MODULE.
        viewModel.layoutMode.observe(this) { mode -> 
            onLayoutModeChanged(mode ?: ClubSubjectViewModelPadV2.HeaderLayoutMode.NO_LEFT_MODULE)
        }
        viewModel.listState.observe(this) { state -> onListStateChanged(state) }
    }

    private fun onLayoutModeChanged(mode: ClubSubjectViewModelPadV2.HeaderLayoutMode) {
        // The field must be set first because isWithLeftModule, used on the next two lines, reads
        // it.
        headerLayoutMode = mode
        updateHeaderLayout(isWithLeftModule)
        // 如果 headerInfo 已经有了，重新绑定一次数据（比如布局模式变化但信息一样）
        headerInfo?.let { info -> binding.headerView.bindData(info, isWithLeftModule) }
    }

    private fun onListStateChanged(state: ClubEventDetailViewModelPadV2.WorksState) {
        // Any new list state resets the flag, so the next upload is inserted again rather than
        // replacing an item.
        justUploaded = false
        when (state) {
            is ClubEventDetailViewModelPadV2.WorksState.FirstKey -> {
                binding.emptyView.visibility = View.GONE
                // An empty first page leaves the list as just [placeholderItem], so
                // isOnlyPlaceholder then returns true.
                if (state.data.isEmpty()) {
                    adapter.setData(listOf(placeholderItem), false)
                    Logger.log("ClubSubjectActivityPadV2", "worksData FirstKey: empty, show emptyItem")
                } else {
                    adapter.setData(state.data, false)
                    Logger.log("ClubSubjectActivityPadV2", "worksData FirstKey: total=${state.data.size}")
                }
            }
            is ClubEventDetailViewModelPadV2.WorksState.LoadMore -> {
                // The true flag appends, and each loaded page sends one next_page pingback.
                adapter.setData(state.newData, true)
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "works_feed", "next_page")
                )
            }
        }
    }

    private fun onLoadingChanged(loading: Boolean) {
        // The status bar follows the loading flag; the refresh spinner is only cleared here and
        // never set.
        setStatusBarEnabled(loading)
        if (!loading) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun showToast(message: String?) {
        // Empty or null messages are ignored; the empty view appears only when a message arrives
        // while the list holds nothing but placeholders, for example after a failed first load.
        if (!message.isNullOrEmpty()) {
            ToastUtils.showShortText(message)
            if (isOnlyPlaceholder()) {
                binding.emptyView.visibility = View.VISIBLE
            }
        }
    }

    private fun onHeaderInfo(info: SubjectHeaderViewPad.SubjectInfo?) {
        // A null info keeps the previous header data.
        if (info == null) return
        headerInfo = info

        val newTitle = info.title ?: ""
        // The title is sent to the web bridge only the first time a non-empty title arrives and
        // only while this activity is on top.
        if (subjectTitle.isNullOrEmpty() && newTitle.isNotEmpty() &&
            AppUtil.isTopActivity(this, ClubSubjectActivityPadV2::class.java.name)
        ) {
            WebBridge.evaluateJs(newTitle)
        }

        subjectTitle = info.title
        shareImage = info.bgUrl
        // For example, cardBgUrl "" and bgUrl "b" gives "b".
        subjectDesc = if (!info.cardBgUrl.isNullOrEmpty()) info.cardBgUrl else info.bgUrl

        binding.footerBinding.text.text = subjectTitle
        updateShareVisibility()

        // 绑定数据（根据布局模式决定是否显示左侧模块）
        binding.headerView.bindData(info, isWithLeftModule)
    }

    private fun onPrizeModule(prize: ClubDetailRepository.PrizeModuleData?) {
        binding.prizeView.setPrizeData(prize)
        prizeIndex?.let { binding.prizeView.setTintColor(it) }
    }

    private fun selectPrize(index: Int) {
        prizeIndex = index
        binding.prizeView.setTintColor(index)
    }

    private fun updateShareVisibility() {
        // The share button stays hidden unless both title and id pass the StringUtils check.
        if (StringUtils.isNullString(subjectTitle) || StringUtils.isNullString(subjectId)) {
            binding.footerBinding.secondImage.visibility = View.GONE
        } else {
            // The share block pingback fires only on a change from GONE to VISIBLE, so repeated
            // header updates do not resend it.
            if (binding.footerBinding.secondImage.visibility == View.GONE) {
                PingbackHelper.sendBlock(getBabelStatics3(), "share")
            }
            binding.footerBinding.secondImage.visibility = View.VISIBLE
        }
    }

    /**
     * 根据布局模式调整 header 高度。
     * - 无左侧模块：按 header 宽度计算高度，不超过 listHeader 的剩余高度。
     * - 有左侧模块：header weight=1 填充剩余空间。
     * 使用 post 确保已完成布局后再取尺寸。
     */
    private fun updateHeaderLayout(isWithLeftModule: Boolean) {
        val header = binding.headerView
        // If the header is not inside a LinearLayout, the layout is left unchanged.
        val lp = header.layoutParams as? LinearLayout.LayoutParams ?: return
        if (isWithLeftModule) {
            // Height 0 with weight 1 makes the LinearLayout give the header all remaining space.
            lp.height = 0
            lp.weight = 1f
            header.layoutParams = lp
        } else {
            // Posted so that header.width is measured before it is used.
            header.post { adjustHeaderCover(header, lp) }
        }
    }

    private fun adjustHeaderCover(cover: SubjectHeaderViewPad, lp: LinearLayout.LayoutParams) {
        // The natural height is the header width plus the headerCoverExtra dimension.
        val coverNatural = cover.width + resources.getDimensionPixelSize(R.dimen.headerCoverExtra)
        val rightReserved = resources.getDimensionPixelSize(R.dimen.headerReserved)
        val maxHeight = binding.listHeader.height - rightReserved
        // Example: width 600 and extra 40 gives 640; listHeader height 700 minus reserved 100
        // gives 600, so the height becomes 600. If maxHeight is 0 or less, such as before
        // listHeader is laid out, 640 is used.
        lp.height = if (maxHeight > 0) minOf(coverNatural, maxHeight) else coverNatural
        // The weight is reset so the explicit height applies after switching from the left-module
        // mode.
        lp.weight = 0f
        cover.layoutParams = lp
    }

    // ==================== View init ====================
    private fun initView() {
        binding.footerBinding.image.setOnClickListener(this)
        binding.footerBinding.secondImage.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }

        // Two vertical columns; GAP_HANDLING_NONE keeps items from being reshuffled between spans.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        // The adapter must exist before observeViewModel runs, because list states and
        // isOnlyPlaceholder use it; onCreate calls initView first.
        adapter = ClubListAdapter(this, channelId)
        binding.recyclerView.layoutManager = staggeredGridLayoutManager
        binding.recyclerView.adapter = adapter
        // With no animator, setData and notifyItemChanged redraw without item animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(this, resources.getDimensionPixelOffset(R.dimen.itemSpacing))
        )
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is StaggeredGridLayoutManager) {
                        // One position is returned per span, and the maximum is the furthest
                        // visible item; an empty result counts as 0.
                        val lastVisible = layoutManager.findLastVisibleItemPositions(null)!!.maxOrNull() ?: 0
                        // Example: with 20 items, paging starts once position 17 is visible, is
                        // skipped while loading, and runs only when hasMore is true.
                        if (lastVisible >= layoutManager.itemCount - 3) {
                            if (viewModel.loading.value == true) return
                            if (viewModel.hasMore.value == true) viewModel.loadMore()
                        }
                    }
                }
            }
        })

        // 主事件入口点击监听，统一委托给 AdClickHandler
        binding.headerView.setStatics(getBabelStatics3())
        // Each header click is turned into a click item by BabelStatHelper and handled by
        // AdClickHandler with the page statistics.
        binding.headerView.setListener(object : SubjectHeaderViewPad.OnEventClickListener {
            override fun onEventClick(clickEvent: EVENT) {
                Logger.log("ClubSubjectActivityPadV2", "onEntryClick: type=${clickEvent.type}")
                val clickItem = BabelStatHelper.buildClickEvent(clickEvent)
                AdClickHandler.getInstance().handleClick(this@ClubSubjectActivityPadV2, clickItem, getBabelStatics3())
            }
        })

        // The gradient index tints the prize view and is remembered in prizeIndex.
        binding.headerView.setGradientCallback { index ->
            selectPrize(index)
        }

        binding.prizeView.setPingbackStatics(getBabelStatics3())

        binding.merchView.setStatics(getBabelStatics3())

        // Applies the share rule before any header info has arrived.
        updateShareVisibility()
    }

    // ==================== Just uploaded ====================
    private fun saveJustUploaded(entity: UgcClubEntity) {
        // Uploads that belong to a different subject are ignored.
        if (!TextUtils.equals(subjectId, entity.subjectId)) return
        binding.emptyView.visibility = View.GONE

        val dataList = adapter.dataList.toMutableList()
        // Drops the placeholder so the new work takes the place of the empty state.
        dataList.remove(placeholderItem)

        // 插入到 holderType=1275 的元素之后；没有则放到第一个 1217 元素的位置，再没有则放到开头
        var insertIndex = dataList.indexOfFirst { it.holderType == 1275 }
        if (insertIndex < 0) {
            insertIndex = dataList.indexOfFirst { it.holderType == 1217 }
            if (insertIndex < 0) insertIndex = 0
        } else {
            insertIndex += 1
        }

        // Example: [A(1275), B(1217)] inserts at 1; [C, B(1217)] without a 1275 inserts at 1, the
        // position of B; a list with neither inserts at 0.
        val newItem = ClubListItemData(1217, false, "", entity, null, null, false)

        // Only the first upload since the last list state is inserted; later ones overwrite the
        // item at the computed index, so one just-uploaded slot is kept until the list reloads.
        if (!justUploaded) {
            justUploaded = true
            if (insertIndex <= dataList.size) {
                dataList.add(insertIndex, newItem)
                Logger.log("ClubSubjectActivityPadV2", "addJustUploadData: inserted at $insertIndex")
            } else {
                dataList.add(newItem)
            }
        } else if (insertIndex in 0 until dataList.size) {
            // The replacement happens only when the index lies inside the list.
            dataList[insertIndex] = newItem
            Logger.log("ClubSubjectActivityPadV2", "addJustUploadData: replaced at $insertIndex")
        }
        adapter.setData(dataList, false)
        // Scrolls to the top so the new item is visible.
        binding.recyclerView.scrollToPosition(0)
    }

    // ==================== Click ====================
    private fun startUpload() {
        // When uploading is switched off, the message goes both to the web bridge and to a long
        // toast, and no pingback is sent.
        if (!CartoonConstants.CLUB_UPLOAD) {
            WebBridge.evaluateJs(CartoonConstants.CLUB_UPLOAD_DESC)
            ToastUtils.showLongText(CartoonConstants.CLUB_UPLOAD_DESC)
            return
        }
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "upload", "upload")
        )
        // The upload pingback is already sent; without an id or title the method returns silently.
        if (subjectId == null || subjectTitle == null) return
        WebBridge.evaluateJs(getString(R.string.uploadTip))
        // 上传前校验是否具备发帖能力
        WelleVikPermission.requirePublishPermission(this, getBabelStatics3()) {
            // The dialog opens only inside the permission callback.
            UploadChooseDialog(
                this,
                getBabelStatics3(),
                "",
                subjectId!!
            ).show()
        }
    }

    private fun shareSubject() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "interaction", "share")
        )
        // The share URL is built from the subject id, and the extras map carries it again as
        // shareId.
        ShareUtils.showShareDialogWithExtras(
            this@ClubSubjectActivityPadV2,
            String.format("童趣乐园热门活动《%s》", subjectTitle),
            "小朋友都在参加的热门活动！去看看>>",
            subjectDesc,
            ShareUtils.getClubShareUrl(subjectId),
            ShareDialog2.ShareTracker(getBabelStatics3()),
            object : ShareDialog2.ShareResultListener {
                override fun onShareSucceed(shareChannel: Int) {
                    // After a successful share, a logged-in user allowed by LimitDialogManager
                    // gets shareForScore with empty callbacks; everyone else goes to
                    // runWhenLoggedIn with the score tip.
                    if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                        ShareUtils.shareForScore(hashCode(), object : ShareUtils.ShareCallback {
                            override fun onSuccess() {}
                            override fun onFail() {}
                        })
                        return
                    }
                    ShareUtils.runWhenLoggedIn(ResourceUtils.getString(R.string.shareScoreTip))
                }

                override fun onShareFailed() {}
            },
            getBabelStatics3(),
            HashMap<String, String?>().apply { put("shareId", subjectId) }
        )
    }

    /**
     * Opens the award rank page for the current subject id.
     */
    override fun onMore() {
        val intent = Intent(this, ClubSubjectAwardRankActivity::class.java).apply {
            putExtra("subject_id", subjectId)
        }
        startActivity(intent)
    }

    override fun isTimingEnabled(): Boolean = true
    override fun shouldRegisterBusOnStart(): Boolean = true

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    fun handleLikeMessage(eventMessage: ParamBuilder<String>) {
        // A limit of 4270 means liked, 4271 means unliked, and any other limit or a null value is
        // ignored.
        val liked = when (eventMessage.limit) {
            4270 -> true
            4271 -> false
            else -> return
        }
        val id = eventMessage.value ?: return
        adapter.dataList?.forEachIndexed { index, itemData ->
            val clubChanged = itemData.ugcClubEntity?.let { it.updateClubLike(id, liked) } ?: false
            val rankChanged = itemData.rankList?.any { it.updateRankLike(id, liked) } ?: false
            if (clubChanged || rankChanged) adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
        // Only limit 4272 is handled; every item whose entity uid matches gets the new status and
        // a partial FOLLOW_STATUS_REFRESH update.
        if (eventMessage.limit == 4272) {
            val userId = eventMessage.value.first
            val followStatus = eventMessage.value.second
            var changed = false
            adapter.dataList?.forEachIndexed { index, itemData ->
                if (itemData.ugcClubEntity?.uid == userId) {
                    itemData.ugcClubEntity?.followStatus = followStatus
                    adapter.notifyItemChanged(index, "FOLLOW_STATUS_REFRESH")
                    changed = true
                }
            }
            if (changed) {
                // Item decoration insets are marked dirty once, after the loop, and only if some
                // item changed.
                binding.recyclerView.markItemDecorInsetsDirty()
            }
        }
    }

    // ==================== Lifecycle ====================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        binding = SubjectPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The intent must be read before initViewModel, which needs subjectId, and before
        // initView, which gives channelId to the adapter.
        handleIntent(intent)
        // 预热发帖权限状态
        WelleVikPermission.preloadForPublish(this)
        initViewModel()
        initView()
        observeViewModel()
        viewModel.refresh()
        putGameId("dhw_club")
        // The hashCode string key matches the one used in onDestroy.
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoManager sees every result before the upload check below.
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, getBabelStatics3())

        // Only request 10010 with RESULT_OK and a "myWork" parcelable adds the new work to the
        // list.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<UgcClubEntity>("myWork")?.let { saveJustUploaded(it) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // Re-initialises the view model with the new id and reloads; backToClub keeps any earlier
        // true value.
        viewModel.init(subjectId.orEmpty(), hashCode())
        viewModel.refresh()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // On return, a large screen opens the pad home and other devices open the phone home, with
        // custom transition animations; finish runs in either case.
        if (backToClub) {
            startActivity(
                if (DeviceUtils2.isLargeScreen()) Intent(this, ClubHomeActivityPad::class.java)
                else Intent(this, ClubHomeActivityPhone::class.java)
            )
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
        finish()
    }

    override fun onClick(v: View) {
        // Dispatches by view id; retry hides the empty view and reloads.
        when (v.id) {
            R.id.back_button -> {
                setStatusBarEnabled(false)
                playFadeOutAndBack(v)
            }
            R.id.retryButton -> {
                binding.emptyView.visibility = View.GONE
                viewModel.refresh()
            }
            R.id.subject_title -> startUpload()
            R.id.image, R.id.notchImage -> shareSubject()
        }
    }

    override fun onDestroy() {
        // Attached holders and the login listener are released before super.onDestroy.
        adapter.releaseAttachedHolders()
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        BaseSmsFragment.release()
        super.onDestroy()
    }

    companion object
}
