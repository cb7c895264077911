/*
 * Shows a club profile page on large screens: a header from ClubMineHeaderContainer sits above a
 * four-column staggered grid of works, and one ClubListAdapter holds the works-title row, an
 * optional placeholder, the works and a footer. The activity is the ClubMineView for a presenter
 * chosen by whether userId names someone other than the signed-in user. loadPage asks that
 * presenter for a page, and the answer comes back through the show* callbacks, which fill the
 * header or add works. Paging state (currentPage, itemCount, isLoading, hasMore) is shared by the
 * scroll listener, showItems, showTabIndex and the event-bus handlers. Event-bus messages adjust
 * the header counters, remove works and restart paging while the page is open.
 */
package com.velreren.video.child.elrenia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolderPad
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem
import com.velreren.video.child.elrenia.entities.ClubMineItemData
import com.velreren.video.child.elrenia.entities.ClubMineUserInfoData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp
import com.velreren.video.child.elrenia.entities.IntimacyUpgradeReminderResp
import com.velreren.video.child.elrenia.entities.TYPE
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import com.velreren.video.child.elrenia.view.ClubMineHeaderAdapter
import com.velreren.video.child.elrenia.view.ClubMineHeaderContainer
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils

import app.club2.ClubMineOwnPresenter
import app.club2.ClubMinePresenter
import app.credit.CreditStatusSummary
import app.binding.RefreshRecyclerBinding
import app.dialog7.DialogFactory
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.anim as ClubAnims
import com.velreren.video.child.R.string as ClubStrings
import com.velreren.video.child.R.dimen as CommonDimens
import app.share6.ShareHelper
import app.share6.ShareUtils
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import com.velreren.video.child.utils.EventMessage
import app.util6.LimitDialogManager
import app.util6.PortraitUtil
import app.util6.TextHelper
import app.webbridge.WebBridge
import social.relation.FollowStatus

import club.ClubMineView
import club.showIntimacyDialogWithId
import club.UserControlView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalInfo

/**
 * Each ClubMineView override is a callback the presenter invokes with loaded data; each one only
 * binds that data to the header or the list and never requests more itself, except through
 * loadPage.
 */
class PadClubMineActivity : BaseNewActivity(), ClubMineView {
    /**
     * Set once in onCreate from the "userId" extra; an empty value makes isOtherUserProfile return
     * false, so the page shows the signed-in user.
     */
    private lateinit var userId: String
    /**
     * Used both as the page key given to setRpage and as the key passed to ClubListAdapter.
     */
    private val accountKey = "dhw_club_account"

    private lateinit var headerContainer: ClubMineHeaderContainer
    private lateinit var binding: RefreshRecyclerBinding
    private lateinit var adapter: ClubListAdapter<ClubMineItemData>
    /**
     * Four spans; lastVisiblePositions must have the same size because
     * findLastVisibleItemPositions fills one entry per span.
     */
    private val layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
    private lateinit var presenter: UserControlView

    private val lastVisiblePositions = IntArray(4)
    private var currentPage = 1
    /**
     * Adapter row count from the title row through the last loaded work, so itemCount minus the
     * title's index is one more than the number of works shown.
     */
    @Volatile
    private var itemCount = 1
    private var isLoading = false
    /**
     * Starts false, so scrolling before the first showItems never requests page 2.
     */
    private var hasMore = false

    private var backToClub = false
    /**
     * These counters mirror what the header shows, so removals and event-bus updates can adjust
     * them and push all four back through refreshHeaderStats.
     */
    private var worksCount = 0
    private var ticketsCount = 0L
    private var awardCount = 0
    private var fansCount = 0
    private var followedCount = 0

    /**
     * One shared instance is reused for the whole lifetime. Lookups by indexOfItem find this exact
     * object, and showItems puts it back at index 0 whenever page 1 replaces the list.
     */
    private val worksTitleItem = ClubMineItemData(1226, null, null, TYPE.MINE_WORKS_TITLE).apply {
        exposeOnce = true
    }
    /**
     * A single placeholder whose titleType is switched between the empty and retry variants before
     * each insertion; it is removed before any re-insertion, so at most one copy is in the list.
     */
    private val placeholderItem = ClubMineItemData(1229, null, null, TYPE.PLACE_HOLDER_EMPTY_DEFAULT)
    /**
     * Reused footer row; its title is overwritten with either the loading text or the end-of-list
     * text before each setFooter call.
     */
    private val footerItem = ClubMineItemData(1218, null, null)

    private var floatingView: View? = null

    /**
     * Returning true lets the base class register this activity on the event bus at start, which
     * handleEvent and handleMessage depend on.
     */
    override fun shouldRegisterBusOnStart(): Boolean {
        return true
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    /**
     * Order matters: userId must be read before the presenter is built, because isOtherUserProfile
     * reads the lateinit userId. initView must run before refresh, because refresh and the
     * presenter callbacks use the adapter and header.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RefreshRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        userId = intent.getStringExtra("userId") ?: ""
        backToClub = intent.getBooleanExtra("back_club", false)
        // The presenter type and the arguments it receives depend only on isOtherUserProfile at
        // creation time; userId never changes later.
        this.presenter = if (!isOtherUserProfile()) ClubMinePresenter(this) else ClubMineOwnPresenter(userId, this)
        setRpage(accountKey)
        putGameId("dhw_club")
        initView()
        refresh()
        // Registered here and removed again in onDestroy, so the listener never outlives the
        // activity.
        UserControlDataOperator.getInstance().addListener(userDataListener)
        if (!isOtherUserProfile()) {
            WebBridge.evaluateJs(getString(ClubStrings.ownClubPage))
        } else {
            WebBridge.evaluateJs(getString(ClubStrings.otherClubPage))
        }
    }

    /**
     * headerContainer has to exist before initRecyclerView, because that method wraps it in the
     * ConcatAdapter and attaches the touch target; the adapter created there is then needed to
     * insert the title row.
     */
    private fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        if (isOtherUserProfile()) worksTitleItem.titleType = TYPE.OTHER_WORKS_TITLE
        // Pull-to-refresh is only available on the signed-in user's own page.
        binding.refreshLayout.isEnabled = !isOtherUserProfile()
        binding.leftIcon.setOnClickListener {
            this.playFadeOutAndBack(it)
        }

        headerContainer = ClubMineHeaderContainer(this)
        headerContainer.setBabelStatics(babelStatics3)

        headerContainer.setOwnerState(isOtherUserProfile(), userId)
        headerContainer.setTitleClickListener {
            // Reads the latest count set by showCompetitions; the detail screen opens only when
            // that count is positive and the tap is not within 500 ms of the previous one.
            val awardCount = this.awardCount
            if (awardCount > 0 && !ClickThrottle.isRapidClickWithin(500)) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.babelStatics3, "award_record_check", "check"))
                context.startActivity(Intent(context, CompetitionDetailActivity::class.java))
                this.removeFloatingView()
            }
        }

        initRecyclerView()
        // Index 0 of the works adapter, which the ConcatAdapter places right after the header row.
        adapter.addItemsAt(listOf(worksTitleItem), 0)
    }

    /**
     * On the user's own page, changed user data is passed to the presenter's showUserInfo; on
     * another user's page the change triggers presenter.onLoadMore instead.
     */
    private val userDataListener = UserControlDataOperator.UserDataChangeListener { udn: UsercontrolDataNew? ->
        val z = isOtherUserProfile()
        if (!z) {
            presenter.showUserInfo(udn)
        } else {
            presenter.onLoadMore()
        }
    }

    /**
     * Any single tap on the scroll target hides the overlay layer of whichever work holder is
     * currently active.
     */
    private class SingleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
            return super.onSingleTapUp(e)
        }
    }

    /**
     * The static holder references are cleared so they stop pointing at views of this destroyed
     * activity. The header is checked first because onDestroy can run before initView assigned it.
     */
    override fun onDestroy() {
        UserControlDataOperator.getInstance().removeListener(userDataListener)
        adapter.releaseAttachedHolders()
        ClubMineWorkItemViewHolder.ActiveHolderRef.holder = null
        ClubMineWorkItemViewHolderPad.CurrentHolder.current = null
        if (::headerContainer.isInitialized) {
            headerContainer.releaseListeners()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        presenter.showLoading()
    }

    /**
     * Called by the presenter when a page attempt returns no works. It stops the refresh spinner
     * and footer, then shows a placeholder only while no works are loaded on page 1. With the
     * title at 0 and itemCount 1: 1 <= 1, so the placeholder goes in at index 1. Index 10002
     * selects the empty variant; any other index selects the retry variant, which sends event 4267
     * when tapped.
     */
    override fun showTabIndex(index: Int) {
        binding.refreshLayout.isRefreshing = false
        setStatusBarEnabled(false)
        setFooterLoading(false)
        removeItem(placeholderItem)
        if (itemCount <= adapter.indexOfItem(worksTitleItem) + 1 && currentPage == 1) {
            if (index == 10002) {
                placeholderItem.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
            } else {
                placeholderItem.titleType = TYPE.PLACE_HOLDER_RETRY
            }
            adapter.addItemsAt(listOf(placeholderItem), adapter.indexOfItem(worksTitleItem) + 1)
        }
    }

    override fun showUserInfo(data: ClubMineUserInfoData) {
        headerContainer.bindFansAndFollow(data)
    }

    /**
     * Page 1 goes through setData with false and then needs the title row put back at index 0,
     * with its exposure reset so it can be reported again. Later pages pass true.
     */
    override fun showItems(result: List<ClubMineItemData>, hasMore: Boolean, page: Int) {
        if (page == 1) {
            adapter.setData(result, false)
            worksTitleItem.resetExposure()
            adapter.addItemsAt(listOf(worksTitleItem), 0)
        } else {
            adapter.setData(result, true)
        }
        binding.refreshLayout.isRefreshing = false
        removeItem(placeholderItem)
        // itemCount is a running total across pages and starts at 1 for the title row. On a
        // refresh that replaces page 1 it restarts from the title row.
        itemCount = if (page == 1) 1 + result.size else itemCount + result.size
        if (!hasMore && page != 1) {
            //没了
            if (itemCount - adapter.indexOfItem(worksTitleItem) < 7) {
                adapter.notifyItemRemoved(itemCount)
            }
        }
        this.hasMore = hasMore
        // currentPage records the page that actually arrived, so the next scroll requests
        // currentPage + 1.
        currentPage = page
        setStatusBarEnabled(false)
        setFooterLoading(false)
    }

    override fun showEntity(entity: CreditStatusSummary?) {
        headerContainer.bindCreditStatus(entity)
    }

    /**
     * Another user's page shows the relation between the viewer and that user; the own page shows
     * the top-three list. A null response for the active case leaves the header unchanged.
     */
    override fun showTop3Relations(intimacyTop3Resp: IntimacyTop3Resp?, intimacyRelationResp: IntimacyRelationResp?) {
        val z = isOtherUserProfile()
        if (z) {
            if (intimacyRelationResp != null) {
                headerContainer.bindIntimacyRelation(intimacyRelationResp)
            }
        } else {
            if (intimacyTop3Resp != null) {
                headerContainer.bindIntimacyTop3(intimacyTop3Resp)
            }
        }
    }

    /**
     * Only the first element's count is used, and a missing count becomes 0. An empty list leaves
     * awardCount as it was, which keeps the header title click enabled or disabled as before.
     */
    override fun showCompetitions(data: List<ClubMineCompetitionItem>) {
        if (data.isNotEmpty()) {
            val count = data[0].data?.count ?: 0
            this.awardCount = count
            headerContainer.setCompetitionCount(count)
            if (count > 0) {
                PingbackHelper.sendBlock(babelStatics3, "award_record_check")
            }
        }
    }

    override fun showRelationUpdate(
        gender: Int,
        avatar: String?,
        showIdentity: Boolean,
        name: String?,
        desc: String?,
        userId: String?,
        tag: String?,
        tag1: String?,
        lastDescId: String?,
        relationId: Long?,
    ) {
        // A null name is passed on as an empty string; every other argument is forwarded
        // unchanged.
        showIntimacyDialogWithId(gender, avatar, showIdentity, name.orEmpty(), desc, userId, tag, tag1, lastDescId, relationId)
    }

    override fun showUserProfile(
        id: Int,
        qipu: String?,
        isSpecial: Boolean,
        userName: String,
        registerLabel: String?,
        introduction: String?,
        portraitUrl: String?,
        sex: String?,
        topRight: String?
    ) {
        headerContainer.bindUserInfo(
            id,
            qipu,
            isSpecial,
            userName,
            registerLabel,
            introduction,
            portraitUrl,
            sex,
            topRight
        )
        // The share button appears only once a profile has been bound. Its listener captures this
        // call's userName, id, qipu and portraitUrl, so a later showUserProfile call replaces it
        // with fresh values.
        val rightIv = binding.rightIcon
        rightIv.visibility = View.VISIBLE
        rightIv.setOnClickListener(View.OnClickListener { v: View? ->
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPage(
                    this.babelStatics3,
                    "share"
                )
            )
            val name = "@${userName}的个人主页"
            val icon = PortraitUtil.getPortraitUrl(
                id,
                qipu
            )
            // The share link is derived from portraitUrl, while the share icon comes from id and
            // qipu.
            val url = ShareUtils.getClubHomeUrl(portraitUrl)
            ShareHelper.share(
                this, name, icon,
                "发现一个有趣的小伙伴～快来看看吧>",
                url, this.babelStatics3
            )
        })
    }

    override fun showUserInfoUpdate(data: ClubMineUserInfoData) {
        // These stored counts are the baseline that onWorkRemoved and the event handlers later
        // increment or decrement.
        worksCount = data.worksNum
        ticketsCount = data.ticketsNum
        this.fansCount = data.fans_num
        this.followedCount = data.followed_num
        headerContainer.bindUserStats(data)
    }

    override fun showMedals(medalInfos: List<ClubMedalInfo>) {
        headerContainer.bindMedals(medalInfos)
    }

    private fun initRecyclerView() {
        adapter = ClubListAdapter(this, accountKey)
        binding.recyclerView.layoutManager = layoutManager

        // With isolateViewTypes false, the header adapter and the works adapter share one
        // view-type space, so the two must not use the same type number for different layouts.
        binding.recyclerView.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            ClubMineHeaderAdapter(headerContainer),
            adapter
        )
        val itemSpacing = resources.getDimensionPixelOffset(CommonDimens.itemSpacing)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(this, itemSpacing))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Any vertical movement hides the active work's overlay; only downward movement
                // near the end can trigger paging.
                if (dy != 0) {
                    ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
                }
                if (dy > 0 && this@PadClubMineActivity.isLastItemVisible()) {
                    this@PadClubMineActivity.loadMoreIfNeeded()
                }
            }
        })

        val detector = GestureDetector(this, SingleTapListener())
        // The listener feeds events to the detector and returns false, so taps are observed
        // without consuming the touch.
        headerContainer.setScrollTarget(binding.recyclerView) { view, event ->
            detector.onTouchEvent(event)
            false
        }
    }

    /**
     * Event ids: 4267 is a placeholder tap, 4266 a removed work, 4265 a load-more-or-reset flag,
     * 4268 and 4269 a ticket count change of one, and 4300 a medal image URL. Data of the wrong
     * type is skipped for 4266 and 4267 but cast directly for 4265 and 4300.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: EventMessage<*>) {
        when (event.getEventId()) {
            4267 -> {
                val data = event.getData()
                if (data is ClubMineItemData) {
                    onPlaceholderRetry(data)
                }
            }
            4266 -> {
                val data = event.getData()
                if (data is ClubMineItemData) {
                    onWorkRemoved(data)
                }
            }
            4265 -> {
                val shouldLoadMore = event.getData() as Boolean
                onLoadMoreEvent(shouldLoadMore)
            }
            4268 -> {
                ticketsCount += 1L
                headerContainer.incrementTickets()
            }
            4269 -> {
                ticketsCount -= 1L
                headerContainer.decrementTickets()
            }
            4300 -> {
                val url = event.getData() as String
                headerContainer.setMedalImage(url)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(event: EventMessage<Pair<String, FollowStatus>>) {
        when (event.getEventId()) {
            4272 -> {
                val second = event.getData().second
                val first = event.getData().first
                val isOtherUser = isOtherUserProfile()
                var shouldContinue = true
                // On another user's page only changes about that same user count. Mutual or
                // Following adds one fan, and Followed or NotFollowed removes one. A change about
                // some other user does nothing here, because the own-page branch below is also
                // skipped.
                if (isOtherUser) {
                    if (TextHelper.contentEquals(userId, first)) {
                        headerContainer.updateFansStatus(second)
                        if (second == FollowStatus.Mutual || second == FollowStatus.Following) {
                            fansCount++
                        }
                        if (second == FollowStatus.Followed || second == FollowStatus.NotFollowed) {
                            fansCount--
                        }
                        headerContainer.setFansCount(fansCount)
                        shouldContinue = false
                    }
                }
                // On the viewer's own page, follow changes change this page's following count
                // instead.
                if (shouldContinue && !isOtherUser) {
                    if (second == FollowStatus.Mutual || second == FollowStatus.Following) {
                        followedCount++
                        headerContainer.changeFollowCount(true)
                    }
                    if (second == FollowStatus.Followed || second == FollowStatus.NotFollowed) {
                        followedCount--
                        headerContainer.changeFollowCount(false)
                    }
                }
            }

        }
    }

    /**
     * Order: the floating view is removed, page 1 is requested, and then the presenter is reset
     * and told to refresh.
     */
    private fun refresh() {
        removeFloatingView()
        loadPage(1)

        resetPresenter()
        this.presenter!!.showError(userId)
        presenter!!.onRefresh()
    }

    /**
     * The page number is handed to the presenter's setTab. The status bar flag set here is turned
     * off again in showItems or showTabIndex when the result arrives.
     */
    private fun loadPage(index: Int) {
        setStatusBarEnabled(true)
        presenter!!.setTab(index)

    }

    /**
     * onLoadMore runs on both kinds of page; hideLoading only runs on the signed-in user's page.
     */
    private fun resetPresenter() {
        presenter!!.onLoadMore()
        if (!isOtherUserProfile()) {
            presenter.hideLoading()
        }
    }

    /**
     * 是否是他人的俱乐部主页
     *
     * @return true 是他人的俱乐部主页
     */
    private fun isOtherUserProfile(): Boolean {
        // Example: an empty userId, or a userId equal to the signed-in id, gives false; any other
        // non-empty id gives true.
        if (userId.length > 0) {
            val currentUserId = CartoonPassportUtils.getUserId()
            if (userId != currentUserId) {
                return true
            }
        }
        return false
    }

    private fun isLastItemVisible(): Boolean {
        // The count comes from the layout manager, so it includes the header row from the
        // ConcatAdapter as well as the works adapter's rows.
        var count = layoutManager.itemCount
        if (count == 0) return false

        val lastPositions = layoutManager.findLastVisibleItemPositions(lastVisiblePositions)
        lastPositions.maxOrNull()?.let {
            // Example: with 30 rows and last visible positions per span of 27, 28, 26 and 25, the
            // maximum is 28 >= 30 - 2, so the end counts as visible.
            if (it >= count - 2) {
                return true
            }
        }
        return false
    }

    private fun loadMoreIfNeeded() {
        // isLoading stays true until a result arrives, so repeated scroll callbacks cannot request
        // the same next page twice.
        if (!isLoading && hasMore) {
            setFooterLoading(true)
            loadPage(currentPage + 1)
        } else {
            // The end-of-list footer appears only after at least one extra page has loaded; a list
            // that fits on page 1 gets no footer.
            if (!isLoading && !hasMore && currentPage > 1) {
                footerItem.title = "啊哦～到底啦～"
                adapter.setFooter(true, footerItem)
            }
        }
    }

    /**
     * isLoading and the footer's visibility always change together; the loading title is written
     * even when the footer is being hidden.
     */
    private fun setFooterLoading(loading: Boolean) {
        isLoading = loading
        footerItem.title = "正在加载..."
        adapter.setFooter(loading, footerItem)
    }

    private fun onLoadMoreEvent(shouldLoadMore: Boolean) {
        if (shouldLoadMore) {
            // true requests the next page directly and skips the isLoading and hasMore checks that
            // loadMoreIfNeeded applies.
            loadPage(currentPage + 1)
        } else {
            resetWorksList()
        }
    }

    /**
     * A work that is not in the adapter is ignored. Rows after the removed one are notified as
     * changed so their positions refresh.
     */
    private fun onWorkRemoved(data: ClubMineItemData) {
        val itemIndex = adapter.indexOfItem(data)
        if (itemIndex == -1) return
        adapter.removeRange(itemIndex, 1)
        adapter.notifyItemRemoved(itemIndex)
        adapter.notifyItemRangeChanged(itemIndex, itemCount - itemIndex - 1)
        itemCount--
        if (itemCount - adapter.indexOfItem(worksTitleItem) <= 6) {
            if (itemCount - adapter.indexOfItem(worksTitleItem) == 1) {
                adapter.addItemsAt(listOf(placeholderItem), itemCount)
            } else {
                loadPage(currentPage + 1)
            }
        }
        worksCount--

        data.ugcClubEntity?.let {
            ticketsCount -= it.ticket
        }
        refreshHeaderStats()
    }

    private fun onPlaceholderRetry(data: ClubMineItemData) {
        // Only the retry placeholder reloads the page; taps on the empty-default placeholder are
        // ignored.
        if (data.titleType == TYPE.PLACE_HOLDER_RETRY) refresh()
    }

    private fun removeFloatingView() {
        // The view is only detached from its parent; the field still refers to it afterwards.
        floatingView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
    }

    private fun removeItem(item: ClubMineItemData) {
        val index = adapter.indexOfItem(item)
        // Does nothing when the item is absent, so callers can remove the placeholder without
        // checking first.
        if (index == -1) return
        adapter.removeRange(index, 1)
        adapter.notifyItemRemoved(index)
    }

    /**
     * Keeps the title and the six rows after it and drops everything beyond, then restarts paging
     * at page 1. Example: title 0, itemCount 41 removes 34 rows starting at index 7 and leaves
     * itemCount 7. This assumes at least six works are loaded.
     */
    private fun resetWorksList() {
        val start = adapter.indexOfItem(worksTitleItem)
        adapter.removeRange(start + 7, itemCount - start - 7)
        adapter.notifyItemRangeRemoved(start + 7, itemCount - start - 7)
        currentPage = 1
        itemCount = start + 7
        adapter.notifyItemChanged(itemCount)
    }

    private fun refreshHeaderStats() {
        // Counter events can arrive before initView, so the header is checked before it is used.
        if (::headerContainer.isInitialized) {
            headerContainer.setCounts(worksCount, ticketsCount, this.fansCount, this.followedCount)
        }
    }

    override fun showUpgradeReminder(resp: IntimacyUpgradeReminderResp) {
        if (resp.shouldNotice) {
            val data = UserControlDataOperator.getInstance().getUserData()
            // Falls back to an empty icon when there is no user data or no current child.
            val icon = data?.mCurrentChild?.icon ?: ""

            // Another user's page takes the second icon from resp.pair and logs the "_IA" block;
            // the own page uses resp.notice. Either one being null means no dialog and no
            // pingback.
            if (isOtherUserProfile()) {
                val member = resp.pair
                if (member != null) {
                    PingbackHelper.sendBlock(
                        babelStatics3,
                        "friendship_score_upgrade_IA"
                    )
                    DialogFactory.showIntimacyUpgradeDialog(
                        supportFragmentManager, this, resp.upgradeText, icon, member.iconUrl
                    )
                }
            } else {
                val notice = resp.notice
                if (notice != null) {
                    PingbackHelper.sendBlock(
                        babelStatics3,
                        "friendship_score_upgrade"
                    )
                    DialogFactory.showIntimacyUpgradeDialog(
                        supportFragmentManager, this,
                        resp.upgradeText, icon, notice.iconUrl
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LimitDialogManager gets the result first, and PhotoManager only sees results it did not
        // handle.
        if (!LimitDialogManager.forwardActivityResult(
                this,
                requestCode,
                resultCode,
                data
            )
        ) {
            PhotoManager.onActivityResult(this, requestCode, resultCode, data, babelStatics3)
        }
        // Checked whether or not the result was forwarded above; a successful 10010 result that
        // carries data reloads page 1.
        if (requestCode == 10010) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    loadPage(1)
                }
            }
        }
    }

    override fun onBackPressed() {
        // super runs first, so this activity is already finishing when the club home screen is
        // launched; the screen-size check chooses between the pad and phone home activities.
        super.onBackPressed()
        if (backToClub) {
            startActivity(
                if (DeviceUtils2.isLargeScreen()) Intent(
                    this,
                    ClubHomeActivityPad::class.java
                ) else Intent(
                    this,
                    ClubHomeActivityPhone::class.java
                )

            )
            overridePendingTransition(ClubAnims.enterAnim, ClubAnims.exitAnim)

        }
    }

    companion object Launcher {

        /**
         * Large screens open this activity and others open ClubMineActivity; both receive the
         * "userId" extra that onCreate reads.
         */
        fun open(context: Context, userId: String) {
            context.startActivity(Intent(context, if (DeviceUtils2.isLargeScreen()) PadClubMineActivity::class.java else ClubMineActivity::class.java).apply {
                putExtra("userId", userId)
            })
        }
    }
}
