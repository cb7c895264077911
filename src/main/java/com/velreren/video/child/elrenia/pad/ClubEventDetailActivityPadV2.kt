/*
 * Shows one club event on a tablet layout: a header, a prize block, a join button and a two-column
 * staggered grid of submitted works. onCreate reads the event id, creates a ViewModel keyed by it,
 * wires the views, subscribes to the ViewModel's LiveData and then asks for the first page. The
 * observers cache title, cover, status, scrawl flag and resourceId in fields, and the join and
 * share handlers later read those fields. A work returned from the upload flow through
 * onActivityResult is spliced into the adapter's list locally rather than refetched.
 */
package com.velreren.video.child.elrenia.pad

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ad.click.AdClickHandler
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.dubbing.view.ClubDubRankActivity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.v2.view.EventHeaderViewPad
import com.velreren.video.child.elrenia.v2.viewholder.EventRankItemViewHolderPadV2
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils
import app.binding.RelativeEventPadBinding
import app.dialog7.ShareDialog2
import com.velreren.video.child.R.dimen as DimenIds
import logging.Logger
import org.velreren.basecore.card.model.unit.EVENT
import app.pingback3.PingbackHelper
import app.publishentry.UploadChooseDialog
import com.velreren.video.child.R.anim as AnimResources
import com.velreren.video.child.R
import app.share6.ShareUtils
import com.velreren.video.child.R.string as StringIds
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.util6.LimitDialogManager
import app.util6.ResourceUtils
import app.util6.ToastUtils
import app.webbridge.WebBridge
import java.util.HashMap

/**
 * Also acts as the rank block's OnMoreClickListener, so its "more" action opens
 * ClubDubRankActivity for this event.
 */
class ClubEventDetailActivityPadV2 : BaseNewActivity(), View.OnClickListener, EventRankItemViewHolderPadV2.OnMoreClickListener {

    private lateinit var binding: RelativeEventPadBinding
    private lateinit var viewModel: ClubEventDetailViewModelPadV2
    private lateinit var adapter: ClubListAdapter<ClubListItemData>

    /**
     * May be null; the ViewModel and the upload calls receive it as orEmpty(), and onMore parses
     * it as a number.
     */
    private var aid: String? = null
    /**
     * Built from aid in getIntentData and handed to the adapter, so it must be set before
     * initRecyclerView runs.
     */
    private var rpage: String = ""

    private var title: String = ""
    /**
     * Holds the cover URL from the header, which shareActivity passes as the share description.
     */
    private var description: String = ""
    private var resourceId: String? = null
    /**
     * Starts at "0", the only status handleJoinAction accepts, so joining is allowed until a
     * header arrives with another status.
     */
    private var activityStatus: String = "0"
    private var isScrawlActivity: Boolean = false
    /**
     * Mirrors viewModel.loading; it blocks pull-to-refresh and load-more while a request is in
     * flight.
     */
    private var isRefreshing = false
    /**
     * Cleared on every first-page result; insertJustUploadedWork uses it to choose between
     * inserting a new item and replacing the one it already placed.
     */
    private var hasInsertedJustUpload = false
    /**
     * Once true it stays true, even if getIntentData runs again with an intent lacking the extra.
     */
    private var isBackToClub = false
    /**
     * One shared instance, so the remove() call in insertJustUploadedWork can find the same object
     * the adapter was given.
     */
    private val placeholderItem: ClubListItemData by lazy { createPlaceholderItem() }

    companion object {
        /**
         * holderType 1221 is the value isListEmpty treats as "no real work".
         */
        private fun createPlaceholderItem() = ClubListItemData().also { it.holderType = 1221 }
    }

    override fun isTimingEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RelativeEventPadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run first, because initViewModel uses aid and initRecyclerView uses rpage.
        getIntentData()

        WelleVikPermission.preloadForPublish(this)

        initViewModel()
        initView()
        observeViewModel()
        loadData()
    }

    private fun getIntentData() {
        aid = intent?.getStringExtra("Aid")
        if (!isBackToClub) {
            // If intent were null, the safe call yields null and the !! throws.
            isBackToClub = intent?.getBooleanExtra("back_club", false)!!
        }
        // For example, aid "123" gives "activity_123"; a null aid gives "activity_null" through
        // Kotlin string templating.
        rpage = "activity_$aid"
        setRpage(rpage)
        putGameId("dhw_club")
        Logger.log("ClubEventDetailPadV2", "getIntentData: aid=$aid, RPAGE=$rpage")
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ClubEventDetailViewModelPadV2::class.java)
        // The activity's hashCode is passed along with the event id as a second argument.
        viewModel.init(aid.orEmpty(), hashCode())
    }

    private fun initView() {
        binding.innerBinding.image.setOnClickListener(this)
        binding.innerBinding.secondImage.setOnClickListener(this)
        binding.dateText.setOnClickListener(this)
        binding.ruleText.setOnClickListener(this)
        // Pull-to-refresh goes through refreshData, which ignores the gesture while a load is
        // running.
        binding.refreshLayout.setOnRefreshListener { refreshData() }

        initRecyclerView()

        binding.headerView.babelStatics = getBabelStatics3()
        binding.headerView.clickListener = (object : EventHeaderViewPad.OnEventClickListener {
            override fun onEventClick(entryEvent: EVENT) {
                Logger.log("ClubEventDetailPadV2", "onEntryClick: type=${entryEvent.type}")
                val cardItem = BabelStatHelper.buildClickEvent(entryEvent)
                // The header's EVENT is turned into a card item and dispatched with the same
                // statistics object the header was given.
                AdClickHandler.getInstance().handleClick(this@ClubEventDetailActivityPadV2, cardItem, getBabelStatics3())
            }
        })

        // 设置奖品模块统计信息
        binding.prizeView.babelStatics = getBabelStatics3()
    }

    private fun initRecyclerView() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE, items stay in their span and are not shuffled to close gaps
        // between the two columns.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.layoutManager = layoutManager

        adapter = ClubListAdapter(this, rpage)
        binding.recyclerView.adapter = adapter

        // The guard keeps a second spacing decoration from being stacked if this setup runs again.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(ClubItemDecoration(this, resources.getDimensionPixelOffset(DimenIds.itemSpacing)))
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return
                    val lastVisible = manager.findLastVisibleItemPositions(null)
                    // There is one position per span, and the largest is the deepest visible item;
                    // an empty array falls back to 0.
                    val lastPosition = lastVisible.maxOrNull() ?: 0
                    // With 20 items and last positions [16, 17], 17 >= 20 - 3 triggers loadMore,
                    // but only when no load is running and the ViewModel reports more pages.
                    if (lastPosition >= manager.getItemCount() - 3 && !isRefreshing && viewModel.hasMore.value == true) {
                        viewModel.loadMore()
                    }
                }
            }
        })
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { l ->
            isRefreshing = l
            // Only the end of loading stops the spinner; the start of a load never turns it on
            // here.
            if (!l) binding.refreshLayout.isRefreshing = false
        }

        viewModel.detailInfo.observe(this) { headerData ->
            if (headerData == null) return@observe
            Logger.log("ClubEventDetailPadV2", "headerData: title=${headerData.title}, status=${headerData.status}, isScrawl=${headerData.isScrawl}")
            // JS is evaluated only the first time a non-empty title arrives, because title is
            // filled right after, and only while this activity is on top.
            if (title.isEmpty() && headerData.title.isNotEmpty()
                && AppUtil.isTopActivity(this, ClubEventDetailActivityPadV2::class.java.name)
            ) WebBridge.evaluateJs(headerData.title)
            binding.innerBinding.text.text = headerData.title
            title = headerData.title
            description = headerData.coverUrl
            activityStatus = headerData.status
            isScrawlActivity = headerData.isScrawl
            binding.headerView.bindData(headerData)
            updateJoinButton()

            // The share icon needs both a title and a cover. The share block pingback fires only
            // on a hidden-to-visible change, so repeated header updates do not resend it.
            if (headerData.title.isEmpty() || headerData.coverUrl.isEmpty()) binding.innerBinding.secondImage.visibility = View.GONE
            else {
                if (binding.innerBinding.secondImage.visibility == View.GONE) PingbackHelper.sendBlock(getBabelStatics3(), "share")
                binding.innerBinding.secondImage.visibility = View.VISIBLE
            }
        }

        viewModel.worksUpdate.observe(this) { style ->
            if (style == null) return@observe
            binding.headerView.applyStyleConfig(style)
            binding.prizeView.applyStyleConfig(style)
            // A non-empty resourceId makes the join button open the camera directly instead of the
            // upload chooser.
            resourceId = style.resourceId
            if (!style.joinButtonUrl.isNullOrEmpty()) ImageLoader.loadBackground(this, style.joinButtonUrl, binding.dateText)
        }

        viewModel.prize.observe(this) { prizeData ->
            binding.prizeView.bindData(prizeData)
        }

        viewModel.worksState.observe(this) { state ->
            when (state) {
                is ClubEventDetailViewModelPadV2.WorksState.FirstKey -> {
                    // 首页数据到达时隐藏空状态区域
                    binding.rightColumn.visibility = View.GONE
                    // Resetting the flag makes the first upload after a refresh insert a new item
                    // instead of replacing one.
                    hasInsertedJustUpload = false

                    if (state.data.isEmpty()) {
                        // An empty first page still shows one placeholder cell rather than an
                        // empty grid.
                        adapter.setData(listOf(placeholderItem), false)
                        Logger.log("ClubEventDetailPadV2", "worksData FirstKey: empty, show emptyItem")
                    } else {
                        adapter.setData(state.data, false)
                        Logger.log("ClubEventDetailPadV2", "worksData FirstKey: total=${state.data.size}")
                    }
                }
                is ClubEventDetailViewModelPadV2.WorksState.LoadMore -> {
                    // true appends the new page to the existing items; FirstKey passes false to
                    // replace the list.
                    adapter.setData(state.newData, true)
                    Logger.log("ClubEventDetailPadV2", "worksData LoadMore: append=${state.newData.size}")
                }
            }
        }

        viewModel.toast.observe(this) { msg ->
            if (!msg.isNullOrEmpty()) {
                ToastUtils.showShortText(msg)
                // 如果作品列表为空, 重新显示空状态
                if (isListEmpty()) {
                    binding.rightColumn.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateJoinButton() {
        binding.dateText.visibility = View.VISIBLE
        // Only the ended status "3" gets the fainter text color; every other status uses the
        // darker one.
        val contentColorStr = if (activityStatus == "3") "#27000000" else "#B3000000"
        binding.dateText.setTextColor(Color.parseColor(contentColorStr))

        // "1" and "2" share a label, and unknown statuses get the same label as "0", though
        // handleJoinAction still ignores them.
        val buttonText = when (activityStatus) {
            "-1" -> "未开始"
            "0" -> "立即参加"
            "1", "2" -> "颁奖中"
            "3" -> "活动已结束"
            else -> "立即参加"
        }
        binding.dateText.text = buttonText
    }

    private fun loadData() {
        viewModel.refresh()
    }

    /**
     * Clicks on views with other ids fall through and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image -> onBackPressed()
            R.id.notchImage -> shareActivity()
            R.id.label_text -> handleJoinAction()
            R.id.rule_text -> {
                // 重新加载时隐藏右侧我的作品区域
                binding.rightColumn.visibility = View.GONE
                // This refresh does not check isRefreshing, unlike pull-to-refresh.
                viewModel.refresh()
            }
        }
    }

    private fun handleJoinAction() {
        // Any status other than "0" is logged and ignored.
        if (activityStatus != "0") {
            Logger.log("ClubEventDetailPadV2", "handleJoinAction: 活动未在进行中, status=$activityStatus")
            return
        }
        val pingbackForCreditDialog = PingbackHelper.cloneWithPage(getBabelStatics3(), "join")
        PingbackHelper.sendEventWithRandom(pingbackForCreditDialog)
        // Scrawl events route to the game list with gameType "scrawl" and skip the publish
        // permission check.
        if (isScrawlActivity) {
            Logger.log("ClubEventDetailPadV2", "handleJoinAction: 小画家活动，跳转小画家页面")
            val intent = CartoonRouterUtils.buildIntent("gamelist")
            intent.withParams("gameType", "scrawl")
            CartoonRouterUtils.startIntent(this, intent)
        } else {
            // Falls back to 0 when the ViewModel has not yet set a media type.
            val requestIndex = viewModel.mediaType.value ?: 0
            if (!resourceId.isNullOrEmpty() && resourceId!!.isNotEmpty()) {
                Logger.log("ClubEventDetailPadV2", "handleJoinAction: resourceId=$resourceId, requestIndex=$requestIndex, 直接拉起拍照道具模式")
                // Both branches run only inside the permission callback, so nothing opens unless
                // requirePublishPermission invokes it.
                WelleVikPermission.requirePublishPermission(this, getBabelStatics3()) {
                    PhotoManager.openCamera(this, aid.orEmpty(), "", requestIndex, resourceId!!)
                }
            } else {
                Logger.log("ClubEventDetailPadV2", "handleJoinAction: 弹出 TakePhotoDialog, requestIndex=$requestIndex")
                WelleVikPermission.requirePublishPermission(this, getBabelStatics3()) {
                    UploadChooseDialog(this, getBabelStatics3(), aid.orEmpty(), "", requestIndex, 1).show()
                }
            }
        }
    }

    private fun shareActivity() {
        val pingbackForShareDialog = PingbackHelper.cloneWithPage(getBabelStatics3(), "share")
        PingbackHelper.sendEventWithRandom(pingbackForShareDialog)
        // The cached title is substituted into %s, so before the header arrives it is empty.
        val shareTitle = "童趣岛热门活动《%s》".format(title)
        val shareDescription = description
        val shareUrl = "https://kids.example/common/tongqudao/cartoon_club/activity_hare.html?aid=$aid"
        val shareTracker = ShareDialog2.ShareTracker(getBabelStatics3())
        val shareResultListener = ShareListener()
        val statics = getBabelStatics3()
        val extras = HashMap<String, String?>().apply {
            put("shareId", aid)
        }
        ShareUtils.showShareDialogWithExtras(this, shareTitle, "邀请你参加热门活动，有机会赢取精美奖品！立即参加>>", shareDescription, shareUrl, shareTracker, shareResultListener, statics, extras)
    }

    /**
     * A nested, not inner, class: it cannot reach the activity, and the hashCode() below is the
     * listener's own.
     */
    private class ShareListener : ShareDialog2.ShareResultListener {
        override fun onShareSucceed(shareChannel: Int) {
            // The login prompt runs both when logged out and when logged in but LimitDialogManager
            // declines the score dialog.
            if (CartoonPassportUtils.isLoggedIn() && LimitDialogManager.shouldShowClubShareDialogScore()) {
                ShareUtils.shareForScore(hashCode(), object: ShareUtils.ShareCallback {
                    override fun onSuccess() {
                    }

                    override fun onFail() {
                    }
                })
            } else ShareUtils.runWhenLoggedIn(ResourceUtils.getString(StringIds.loginTipRes))
        }

        override fun onShareFailed() {
        }
    }

    /**
     * 判断作品列表是否为空(仅包含placeholderItem)
     */
    private fun isListEmpty(): Boolean {
        val dataList = adapter.getDataList()
        // A null list, an empty list, or one holding only holderType 1221 items all count as
        // empty.
        return dataList == null || dataList.isEmpty() || dataList.all { it.holderType == 1221 }
    }
    
    // 刷新数据：通过ViewModel刷新
    private fun refreshData() {
        // Skipping while loading avoids a second refresh overlapping the first.
        if (isRefreshing) return
        viewModel.refresh()
    }

    override fun onMore() {
        Logger.log("ClubEventDetailPadV2", "onRankMoreClick: mAid=$aid")
        // A missing or non-numeric aid becomes 0L.
        val activityId = aid?.toLongOrNull() ?: 0L
        val intent = Intent(this, ClubDubRankActivity::class.java).apply {
            putExtra("extra_activity_id", activityId)
            putExtra("extra_category", "activity")
        }
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PhotoManager sees every result first; only request 10010 with RESULT_OK and a "myWork"
        // parcel adds a work to the list.
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, getBabelStatics3())
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
            val newWork = data.getParcelableExtra<UgcClubEntity>("myWork")
            if (newWork != null) {
                Logger.log("ClubEventDetailPadV2", "onActivityResult: received new work, inserting...")
                insertJustUploadedWork(newWork)
            }
        }
    }

    /**
     * 插入刚上传的作品到正确位置
     * 优先放在第一个 1217 类型项的位置，找不到则放在第一个 1274 类型项之后，都没有则追加到末尾
     */
    private fun insertJustUploadedWork(newWork: UgcClubEntity) {
        // 隐藏空状态提示
        binding.rightColumn.visibility = View.GONE

        // toMutableList makes a new list, so the adapter's own list changes only through setData
        // below.
        val currentList = adapter.getDataList().toMutableList()

        // 首先移除 placeholderItem
        currentList.remove(placeholderItem)

        // 找到第一个 1217 类型项的位置
        var insertPosition = -1
        // An existing 1217 item wins, and the new one goes at its index.
        for ((index, item) in currentList.withIndex()) {
            if (item.holderType == 1217) {
                insertPosition = index
                break
            }
        }

        // 如果没有，找第一个 1274 类型项的位置
        if (insertPosition < 0) {
            for ((index, item) in currentList.withIndex()) {
                if (item.holderType == 1274) {
                    // 插入到该项后面
                    insertPosition = index + 1
                    break
                }
            }
        }

        // 如果都没有找到，插入到列表末尾
        if (insertPosition < 0) {
            // Appending at size is a valid index for add().
            insertPosition = currentList.size
        }

        // 创建新的 justUploadItem
        val justUploadItem = ClubListItemData(1217, false, "", newWork, null, null, false)

        // 插入新数据
        if (!hasInsertedJustUpload) {
            hasInsertedJustUpload = true
            // insertPosition is always between 0 and size at this point, so this check always
            // passes.
            if (insertPosition <= currentList.size) {
                currentList.add(insertPosition, justUploadItem)
                Logger.log("ClubEventDetailPadV2", "addJustUploadData: inserted at $insertPosition")
            }
        } else {
            // 已插入过，替换该位置
            if (insertPosition >= 0 && insertPosition < currentList.size) {
                currentList[insertPosition] = justUploadItem
                Logger.log("ClubEventDetailPadV2", "addJustUploadData: replaced at $insertPosition")
            }
        }

        // 更新适配器
        adapter.setData(currentList, false)

        // 滚动到顶部
        binding.recyclerView.scrollToPosition(0)
    }

    override fun onBackPressed() {
        // If the activity was opened with back_club, leaving it also starts ClubHomeActivityPad
        // with custom transition animations.
        super.onBackPressed()
        finish()
        if (isBackToClub) {
            startActivity(Intent(this, ClubHomeActivityPad::class.java))
            overridePendingTransition(AnimResources.enterAnim, AnimResources.exitAnim)
        }
    }
}
