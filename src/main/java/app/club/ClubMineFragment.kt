/*
 * Shows the signed-in user's own club page: a header held by ClubMineHeaderContainer sits above a
 * four-span staggered grid of work items, and one ConcatAdapter joins the two. Every load goes
 * through loadPage, which passes the page number to the presenter. The ClubMineView overrides take
 * the results and push them into the grid adapter or the header. The header counters are seeded by
 * showUserInfoUpdate, then raised or lowered by EventBus events and by deletions. A competition
 * tip bubble is laid over the list, follows scrolling through a pre-draw listener, and is
 * rate-limited per competition through a preferences map.
 */
package app.club

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.RefreshListBinding2
import app.club2.ClubMinePresenter
import app.globals.AppContext
import app.credit.CreditStatusSummary
import app.dialog7.DialogFactory
import app.ids.LayoutIds
import app.ids.ViewIds
import app.mode.PrefsStore
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.resources6.DimenResourceIds
import app.share6.ShareHelper
import app.share6.ShareUtils
import app.ui.ClickThrottle
import app.util6.DateUtils2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import club.ClubMineView
import club.UserControlView
import com.velreren.video.child.elrenia.ClubListAdapter as ClubCardAdapter
import com.velreren.video.child.elrenia.CompetitionDetailActivity
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem
import com.velreren.video.child.elrenia.entities.ClubMineItemData
import com.velreren.video.child.elrenia.entities.ClubMineUserInfoData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp
import com.velreren.video.child.elrenia.entities.IntimacyUpgradeReminderResp
import com.velreren.video.child.elrenia.entities.TYPE
import com.velreren.video.child.elrenia.view.ClubMineHeaderAdapter
import com.velreren.video.child.elrenia.view.ClubMineHeaderContainer
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.FontTextView
import kotlin.Pair
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import social.relation.FollowStatus

class ClubMineFragment : BaseCardView(), ClubMineView {
    private lateinit var binding: RefreshListBinding2
    private lateinit var presenter: UserControlView
    private lateinit var headerContainer: ClubMineHeaderContainer
    private lateinit var gridAdapter: ClubCardAdapter<ClubMineItemData>
    /**
     * Four spans; lastVisibleItems below must have at least this many slots, because
     * findLastVisibleItemPositions rejects a shorter array.
     */
    private val staggeredLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Reused buffer for findLastVisibleItemPositions, so a scroll callback does not allocate a new
     * array.
     */
    private val lastVisibleItems = IntArray(4)
    /**
     * Sum of vertical scroll deltas since positionTip last reset it to 0; the pre-draw listener
     * subtracts it so the tip moves with the list.
     */
    private var gridScrollOffset = 0
    /**
     * List top captured when the tip is placed; the pre-draw listener compares the current top
     * against it.
     */
    private var headerTop = 0
    /**
     * Header counters, first set by showUserInfoUpdate and then changed in place by events and
     * deletions before refreshHeader pushes them out.
     */
    private var workNum = 0
    private var ticketNum = 0L
    private var pageIndex = 1
    private var isLoading = false
    private var hasMoreData = false
    private val pingbackPage = "dhw_club_account"
    private var lightText: View? = null
    private var competitionBean: ClubMineCompetitionItem? = null
    private var awardCount: Int = 0
    private var fansNum: Int = 0
    private var followedNum: Int = 0

    /**
     * Count of grid items counted from the start of the grid adapter, title row included. It
     * starts at 1 for the title. After a first page of 10 items it is 1 + 10 = 11.
     */
    @Volatile
    private var listSize = 1
    /**
     * Fixed title row at the top of the grid. It is re-added at index 0 and has its exposure reset
     * on each first-page load.
     */
    private val titleBean = ClubMineItemData(itemType = 1226, data = null, pingback = null,
        titleType = TYPE.MINE_WORKS_TITLE).apply { exposeOnce = true }

    /**
     * Single placeholder row. Its titleType switches between the empty default and retry, and only
     * the retry kind reloads page 1 when tapped.
     */
    private val placeHolderBean = ClubMineItemData(itemType = 1229, data = null, pingback = null, titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT)

    /**
     * Footer row whose text switches between the loading message and the end-of-list message.
     */
    private val footBean = ClubMineItemData(itemType = 1218, data = null, pingback = null)

    override fun shouldTrackVisibility() = true

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        binding = RefreshListBinding2.inflate(inflater, container, false)
        return binding
    }

    /**
     * Priority 1 means EventBus delivers these events to this subscriber before lower-priority
     * ones. Each code in the when below picks a branch, and any other code is ignored.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ParamBuilder<*>) {
        // 4265 loads the next page when true and trims the list when false. 4266 removes a deleted
        // item, 4267 retries from the placeholder, 4268 and 4269 add or take away one ticket, and
        // 4300 sets the medal image.
        when (event.limit) {
            4265 -> {
                // Unchecked cast: this branch expects a Boolean value for this code.
                if (event.value as Boolean) {
                    loadPage(pageIndex + 1)
                } else {
                    resetList()
                }
            }
            4266 -> {
                if (event.value is ClubMineItemData) {
                    onItemDeleted(event.value as ClubMineItemData)
                }
            }
            4267 -> {
                if (event.value is ClubMineItemData) {
                    retryIfNeeded(event.value as ClubMineItemData)
                }
            }
            4268 -> {
                ticketNum++
                refreshHeader()
            }
            4300 -> headerContainer.setMedalImage(event.value as String)
            4269 -> {
                ticketNum--
                refreshHeader()
            }
        }
    }

    @Subscribe( threadMode = ThreadMode.MAIN)
    fun handleMessage(event: ParamBuilder<Pair<String, FollowStatus>>) {
        if (event.limit == 4272) {
            val pair = event.value
            val userId = pair.first
            val followStatus = pair.second
            // Mutual and Following add one to the count; Followed and NotFollowed take one away.
            // Any other status leaves it unchanged.
            if (followStatus == FollowStatus.Mutual || followStatus == FollowStatus.Following) {
                followedNum++
            }
            if (followStatus == FollowStatus.Followed || followStatus == FollowStatus.NotFollowed) {
                followedNum--
            }
            refreshHeader()
        }
    }

    /**
     * Pushes the four locally held counters into the header in one call, so every counter change
     * must be followed by this to become visible.
     */
    private fun refreshHeader() {
        headerContainer.setCounts(workNum, ticketNum, fansNum, followedNum)
    }

    /**
     * Removes one row and notifies the adapter, but does not change listSize; it is a no-op when
     * the item is not present.
     */
    private fun removeItem(itemBean: ClubMineItemData) {
        val index = gridAdapter.indexOfItem(itemBean)
        if (index == -1) return
        gridAdapter.removeRange(index, 1)
        gridAdapter.notifyItemRemoved(index)
    }

    /**
     * Removes a deleted work and keeps listSize and the header in step. For example, with listSize
     * 11 and the item at index 4, rows 4 to 9 are rebound and listSize becomes 10.
     */
    private fun onItemDeleted(bean: ClubMineItemData) {
        val index = gridAdapter.indexOfItem(bean)
        if (index == -1) return
        gridAdapter.removeRange(index, 1)
        gridAdapter.notifyItemRemoved(index)
        // Uses listSize before the decrement: the old size minus the removed index minus one gives
        // the count of rows that follow it.
        gridAdapter.notifyItemRangeChanged(index, listSize - index - 1)
        listSize--
        if (listSize - gridAdapter.indexOfItem(titleBean) == 1) {
            // only the title is left, show the empty placeholder
            if (listSize - gridAdapter.indexOfItem(titleBean) == 1) {
                // Appended at listSize, which is just after the title when the title is the only
                // row left.
                gridAdapter.addItemsAt(listOf(placeHolderBean), listSize)
            }
        } else if (listSize - gridAdapter.indexOfItem(titleBean) <= 6) {
            // When six or fewer works remain under the title, the next page is requested to refill
            // the grid.
            loadPage(pageIndex + 1)
        }
        // Header counts drop by one work and by that work's tickets, if it carried an entity.
        workNum--
        bean.ugcClubEntity?.let { ticketNum -= it.ticket }
        refreshHeader()
    }

    /**
     * Only a placeholder in retry mode starts a reload, and the reload restarts from page 1.
     */
    private fun retryIfNeeded(bean: ClubMineItemData) {
        if (bean.titleType == TYPE.PLACE_HOLDER_RETRY) {
            loadPage(1)
        }
    }

    /**
     * Trims the grid back to the title plus six rows and resets paging. With the title at 0 and
     * listSize 20, it removes 13 rows from position 7 and sets listSize to 7.
     */
    private fun resetList() {
        val index = gridAdapter.indexOfItem(titleBean)
        // Nothing to trim when seven or fewer rows exist from the title on.
        if (listSize - index - 7 <= 0) return
        gridAdapter.removeRange(index + 7, listSize - index - 7)
        gridAdapter.notifyItemRangeRemoved(index + 7, listSize - index - 7)
        pageIndex = 1
        listSize = index + 7
        gridAdapter.notifyItemChanged(listSize)
    }

    /**
     * 刷新
     */
    fun refreshIfReady() {
        // Guards calls that arrive before the view is created; refreshData touches views and the
        // presenter.
        if (!::binding.isInitialized) return
        refreshData()
    }

    /**
     * Full reload: drops any tip, requests page 1, calls the presenter's two stop-side methods,
     * then, only for a logged-in user, passes the user id and asks the presenter to refresh.
     */
    private fun refreshData() {
        dismissTip()
        loadPage()
        stopPresenter()
        if (::presenter.isInitialized && CartoonPassportUtils.isLoggedIn()) {
            val userId = CartoonPassportUtils.getUserId()
            presenter.showError(userId)
            presenter.onRefresh()
        }
    }

    /**
     * Calls presenter members directly, so presenter must already be initialized; onViewCreated
     * runs initPresenter before refreshData.
     */
    private fun stopPresenter() {
        presenter.onLoadMore()
        presenter.hideLoading()
    }

    /**
     * Settles the list after a load ends without items: it stops the spinner and loading flag,
     * resets the footer and clears any old placeholder.
     */
    override fun showTabIndex(index: Int) {
        binding.refreshLayout.setRefreshing(false)
        showLoading(false)
        isLoading = false
        gridAdapter.setFooter(isLoading, footBean.apply { setTitle("正在加载...") })
        removeItem(placeHolderBean)
        // A placeholder shows only when nothing sits below the title and the first page is
        // current. Code 10002 picks the empty placeholder; any other code picks the retry
        // placeholder.
        if (listSize <= gridAdapter.indexOfItem(titleBean) + 1 && pageIndex == 1) {
            if (index == 10002) placeHolderBean.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
            else placeHolderBean.titleType = TYPE.PLACE_HOLDER_RETRY
            gridAdapter.addItemsAt(listOf(placeHolderBean), gridAdapter.indexOfItem(titleBean) + 1)
        }
    }

    private fun initPresenter() {
        presenter = ClubMinePresenter(this)
    }

    /**
     * Needs headerContainer already built, since it is wrapped in the header adapter and given the
     * list as its scroll target.
     */
    private fun setupList() {
        gridAdapter = ClubCardAdapter(context, pingbackPage)
        binding.listView.layoutManager = staggeredLayoutManager
        // With isolateViewTypes false, ConcatAdapter treats equal view type ids from the header
        // and grid adapters as the same ViewHolder type, so both must keep their ids apart.
        binding.listView.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            ClubMineHeaderAdapter(headerContainer), gridAdapter,
        )

        binding.listView.addItemDecoration(GridSpacingDecoration(context!!, resources.getDimensionPixelOffset(DimenResourceIds.itemSpacing)))
        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    // Any vertical movement hides the overlay layer of the work card currently
                    // marked active.
                    ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
                }
                gridScrollOffset += dy
                // Only downward scrolls check for the end of the list, so scrolling up never
                // triggers paging.
                if (dy > 0 && isNearBottom()) tryLoadMore()
            }
        })
        val gestureDetector = GestureDetector(context, GestureTapListener())
        // Header touches are also fed to the tap detector so a single tap can hide the active card
        // layer; the lambda always returns false.
        headerContainer.setScrollTarget(binding.listView) { _, event -> gestureDetector.onTouchEvent(event); false }
    }

    /**
     * Order matters: headerContainer must exist before setupList, and the title can only be added
     * once the grid adapter has been created there.
     */
    private fun setupViews() {
        binding.backIcon.setOnClickListener { activity?.onBackPressed() }
        binding.refreshLayout.setProgressViewOffset(true, 0, 300)
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        headerContainer = ClubMineHeaderContainer(requireContext())
        headerContainer.setBabelStatics(getBabelStatics())
        headerContainer.setOwnerState(false)
        headerContainer.setTitleClickListener { onAwardClicked() }
        setupList()
        gridAdapter.addItemsAt(listOf(titleBean), 0)
    }

    /**
     * Opens the competition detail page only when there is at least one award and no other click
     * happened within 500 ms. It sends a pingback and dismisses the tip.
     */
    private fun onAwardClicked() {
        if (awardCount > 0) {
            if (!ClickThrottle.isRapidClickWithin(500)) {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics(),
                        "award_record_check",
                        "check"
                    )
                )
                activity?.startActivity(
                    Intent(
                        activity,
                        CompetitionDetailActivity::class.java
                    )
                )
                dismissTip()
            }
        }
    }

    /**
     * Counts all ConcatAdapter rows, header included. With 20 rows and last visible span positions
     * of up to 18, 18 >= 18 is true and paging is triggered.
     */
    private fun isNearBottom(): Boolean {
        val totalItemCount = staggeredLayoutManager.itemCount
        if (totalItemCount == 0) return false
        val lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(lastVisibleItems)
        val lastVisible = lastPositions.maxOrNull() ?: return false
        return lastVisible >= totalItemCount - 2
    }

    /**
     * isLoading blocks duplicate requests while a page is in flight. When no more data exists, the
     * end-of-list footer appears only after at least one extra page has loaded.
     */
    private fun tryLoadMore() {
        if (!isLoading && hasMoreData) {
            isLoading = true
            gridAdapter.setFooter(isLoading, footBean.apply { setTitle("正在加载...") })
            loadPage(pageIndex + 1)
        } else if (!isLoading && !hasMoreData) {
            if (pageIndex > 1) {
                gridAdapter.setFooter(true, footBean.apply { setTitle("啊哦～到底啦～") })
            }
        }
    }

    /**
     * Page 1 replaces the data, then re-inserts the title and resets listSize to 1 before adding
     * the new count. Later pages append. For example, page 2 with 8 items moves listSize from 11
     * to 19.
     */
    override fun showItems(items: List<ClubMineItemData>, hasMore: Boolean, page: Int) {
        if (page == 1) {
            gridAdapter.setData(items, false)
            titleBean.resetExposure()
            gridAdapter.addItemsAt(listOf(titleBean), 0)
            listSize = 1
        } else gridAdapter.setData(items, true)
        binding.refreshLayout.setRefreshing(false)
        removeItem(placeHolderBean)
        listSize += items.size
        if (!hasMore && page != 1) {
            if (listSize - gridAdapter.indexOfItem(titleBean) < 7)
                gridAdapter.notifyItemRemoved(listSize)
        }
        // Paging state is stored only here on success, so pageIndex always holds the last page
        // that actually arrived.
        hasMoreData = hasMore
        pageIndex = page
        showLoading(false)
        isLoading = false
        gridAdapter.setFooter(isLoading, footBean.apply { setTitle("正在加载...") })
    }

    override fun showUserInfo(data: ClubMineUserInfoData) {

    }

    override fun showEntity(creditStatus: CreditStatusSummary?) {
        // Receives null on logout from loginListener; userVisibleHint is forwarded together with
        // the status.
        headerContainer.bindCreditStatus(creditStatus, userVisibleHint)
    }

    override fun showTop3Relations(resp: IntimacyTop3Resp?, respOld: IntimacyRelationResp?) {
        if (resp == null) return
        headerContainer.bindIntimacyTop3(resp)
    }

    override fun showUpgradeReminder(resp: IntimacyUpgradeReminderResp) {
        // No dialog unless the response asks for a notice and carries the notice data; the current
        // child's icon is used as the avatar when present.
        if (!resp.shouldNotice) return
        val notice = resp.notice ?: return
        val currentUser = UserControlDataOperator.getInstance().userData
        val userAvatarUrl = currentUser?.mCurrentChild?.icon ?: ""
        PingbackHelper.sendBlock(getBabelStatics(), "friendship_score_upgrade")
        DialogFactory.showIntimacyUpgradeDialog(
            childFragmentManager,
            requireContext(),
            resp.upgradeText,
            userAvatarUrl,
            notice.iconUrl,
        )
    }

    /**
     * Overwrites all four counters with the server values, discarding any local adjustments made
     * by events.
     */
    override fun showUserInfoUpdate(data: ClubMineUserInfoData) {
        workNum = data.worksNum
        ticketNum = data.ticketsNum
        fansNum = data.fans_num
        followedNum = data.followed_num
        headerContainer.bindUserStats(data)
    }

    /**
     * Only the first competition entry is kept. Its count gates both onAwardClicked and the award
     * pingback, and an empty list leaves the previous values in place.
     */
    override fun showCompetitions(prizeList: List<ClubMineCompetitionItem>) {
        if (prizeList.isNotEmpty()) {
            competitionBean = prizeList[0]
            awardCount = competitionBean?.data?.count ?: 0
            headerContainer.setCompetitionCount(awardCount)
            if (awardCount > 0) {
                PingbackHelper.sendBlock(getBabelStatics(), "award_record_check")
            }
        }
    }

    override fun showMedals(medals: List<ClubMedalInfo>) {
        headerContainer.bindMedals(medals)
    }

    /**
     * Fills the header and shows the share button; the click listener is replaced on each call, so
     * it uses the latest name and icon.
     */
    override fun showRelationUpdate(uid: Int, userIcon: String?, isTeacher: Boolean, name: String, integralName: String?, desc: String?, creditLvIcon: String?, verifiedUrl: String?, icon: String?, createTime: Long?) {
        headerContainer.bindUserInfo(uid, userIcon, isTeacher, name, integralName, desc, creditLvIcon, verifiedUrl, icon, createTime)
        binding.shareIcon.visibility = View.VISIBLE
        binding.shareIcon.setOnClickListener {
            val context = binding.shareIcon.context
            ShareHelper.share(
                context,
                "@${name}的个人主页",
                PortraitUtil.filterUserIcon(uid, userIcon),
                "发现一个有趣的小伙伴～快来看看吧>", ShareUtils.getMineShareUrl(creditLvIcon),
                getBabelStatics()
            )
        }
    }

    /**
     * Per-competition rate limit stored as strings in one preferences map. It returns false if the
     * tip was shown today, and otherwise true while fewer than 3 showings are recorded. A stored
     * count of 2 from yesterday gives true, and a count of 3 gives false.
     */
    private fun shouldShowAwardTip(bean: ClubMineCompetitionItem): Boolean {
        val competitionKey = bean.data?.key ?: ""
        val acc = AppContext.getContext()
        val infoMap =
            PrefsStore.getTypedMap(acc, "CLUB_COMPETITION_TIP_INFO")
        val displayTimeKey = "last_display_time_$competitionKey"
        val displayCountKey = "display_count_$competitionKey"
        if (infoMap != null && infoMap.containsKey(displayTimeKey)) {
            val lastDisplayTimeStamp = infoMap[displayTimeKey]
            if (lastDisplayTimeStamp != null) {
                if (DateUtils2.isSameDay(lastDisplayTimeStamp.toLong())) return false
                else if (infoMap.containsKey(displayCountKey))
                    // When a time entry exists without a count entry, this is skipped and the
                    // method falls through to true.
                    return (infoMap[displayCountKey]?.toInt() ?: 0) < 3
            }
        }
        return true
    }

    /**
     * Shows the tip only while the fragment is active and the daily and total limits allow it,
     * then records the showing.
     */
    private fun maybeShowAwardTip(bean: ClubMineCompetitionItem) {
        if (!shouldShowAwardTip(bean) || !isActive) return
        // The status label becomes the block-name suffix; status 2, for example, sends
        // award_record_bubble_selecting.
        PingbackHelper.sendBlock(getBabelStatics(), "award_record_bubble_${getStatusLabel(bean.data)}")
        showTip(bean.data?.text ?: "")
        recordTipDisplay(bean)
    }

    private fun getStatusLabel(data: ClubMineCompetitionData?): String {
        return when (data?.status) {
            1 -> "participating"
            2 -> "selecting"
            3 -> "unawarded"
            4 -> "receive"
            5 -> "none"
            else -> ""
        }
    }

    /**
     * Stamps the current time and adds one to the stored count for this competition key, starting
     * from 0 if none is stored, then writes the whole map back.
     */
    private fun recordTipDisplay(bean: ClubMineCompetitionItem) {
        val competitionKey = bean.data?.key ?: ""
        val infoMap =
            PrefsStore.getTypedMap(
                AppContext.getContext(),
                "CLUB_COMPETITION_TIP_INFO"
            )?.toMutableMap() ?: mutableMapOf()
        val displayTimeKey = "last_display_time_$competitionKey"
        val displayCountKey = "display_count_$competitionKey"
        infoMap[displayTimeKey] = System.currentTimeMillis().toString()
        val displayCount = infoMap[displayCountKey]?.toInt() ?: 0
        infoMap[displayCountKey] = (displayCount + 1).toString()
        PrefsStore.putMap(AppContext.getContext(), "CLUB_COMPETITION_TIP_INFO", infoMap)
    }

    private fun showTip(text: String) {
        if (!::binding.isInitialized || text.isBlank()) return
        val anchor = headerContainer.findViewById<View>(ViewIds.competitionAnchor) ?: return
        // Posted so the anchor has been laid out before its position is measured.
        anchor.post { positionTip(anchor, text) }
    }

    /**
     * Places the tip under the anchor, centered on it horizontally. With the anchor left at 100
     * and width 40 the center is 120; a 200-wide tip then gets left 20, clamped to the range 0 to
     * root width minus 200.
     */
    private fun positionTip(anchor: View, text: String) {
        if (!isAdded || view == null || !anchor.isShown) return
        val root = binding.root
        if (root.width <= 0) return

        val tipView = obtainTipView(root, text)
        val anchorRect = Rect()
        anchor.getDrawingRect(anchorRect)
        // Converts the anchor bounds into root coordinates, because the tip's margins are measured
        // against the root.
        root.offsetDescendantRectToMyCoords(anchor, anchorRect)

        tipView.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val params = tipView.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val anchorCenter = anchorRect.left + anchor.width / 2
        val leftMargin = anchorCenter - tipView.measuredWidth / 2
        val targetLeft = leftMargin.coerceIn(0, (root.width - tipView.measuredWidth).coerceAtLeast(0))
        val verticalOffset = resources.getDimensionPixelOffset(DimenResourceIds.tipOffset)
        params.leftMargin = targetLeft
        // The tip's top sits at the anchor's bottom, pulled up by the tipOffset dimension.
        params.topMargin = anchorRect.bottom - verticalOffset
        tipView.layoutParams = params
        tipView.translationY = 0f

        // The scroll baseline is reset here, so the tip's translationY starts at 0 and then
        // follows list scrolling from this point.
        headerTop = binding.listView.top
        gridScrollOffset = 0
        // Removing before adding keeps the same listener from being registered twice when the tip
        // is repositioned.
        root.viewTreeObserver.takeIf { it.isAlive }?.also {
            it.removeOnPreDrawListener(preDrawListener)
            it.addOnPreDrawListener(preDrawListener)
        }
        // Fades in only when the tip was not already visible, so repositioning a shown tip does
        // not flash it.
        if (tipView.visibility != View.VISIBLE) {
            tipView.alpha = 0f
            tipView.visibility = View.VISIBLE
            tipView.animate().alpha(1f).setDuration(180L).start()
        }
    }

    /**
     * Before each frame, shifts the tip by how far the list moved since placement. After scrolling
     * down 150 px with the list top unchanged, translationY is -150. Returning true lets the draw
     * go ahead.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        lightText?.let { holder -> holder.translationY = (binding.listView.top - headerTop - gridScrollOffset).toFloat() }
        true
    }

    /**
     * Reuses the single tip view when one exists, and otherwise inflates it. Either way it is
     * inserted just after refreshLayout in the root's children, so it draws above the list.
     */
    private fun obtainTipView(root: RelativeLayout, text: String): View {
        val listIndex = root.indexOfChild(binding.refreshLayout) + 1
        lightText?.also { view ->
            view.findViewById<FontTextView>(ViewIds.tipText)?.text = text
            // Re-parents a tip that was detached or moved so that it sits in the root again.
            if (view.parent != root) {
                view.parent?.let { parent -> (parent as? ViewGroup)?.removeView(view) }
                root.addView(view, listIndex)
            }
            return view
        }
        val view = LayoutInflater.from(root.context).inflate(LayoutIds.competitionTip, root, false)
        view.isClickable = false
        view.findViewById<FontTextView>(ViewIds.tipText)?.text = text
        root.addView(view, listIndex)
        lightText = view
        return view
    }

    /**
     * Safe to call before the view exists; it then only drops the reference. Otherwise it stops
     * the scroll tracking and the fade, and removes the view on the next loop pass.
     */
    private fun dismissTip() {
        if (!::binding.isInitialized) {
            lightText = null
            return
        }
        val observer = binding.root.viewTreeObserver
        if (observer.isAlive)
            observer.removeOnPreDrawListener(preDrawListener)
        lightText?.also { view ->
            view.animate().cancel()
            view.post { removeViewFromParent(view) }
        }
        lightText = null
    }

    private fun removeViewFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) parent.removeView(view)
    }

    /**
     * Single taps hide the active card's layer and otherwise keep the default tap result.
     */
    class GestureTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
            return super.onSingleTapUp(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reports header pingbacks and calls the presenter's showLoading only when the page is
        // visible and the user is logged in.
        if (::presenter.isInitialized && CartoonPassportUtils.isLoggedIn() && userVisibleHint) {
            headerContainer.reportPingbacks()
            presenter.showLoading()
        }
    }

    /**
     * Page and game ids are set before super so that visibility tracking in the base class sees
     * them. The tip check runs on every hint change but is ignored when inactive.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setPingbackPage(pingbackPage)
        setGameId("dhw_club")
        super.setUserVisibleHint(isVisibleToUser)
        competitionBean?.let { maybeShowAwardTip(it) }
        if (isVisibleToUser && isResumed && ::presenter.isInitialized && CartoonPassportUtils.isLoggedIn()) {
            headerContainer.reportPingbacks()
            presenter.showLoading()
        }
    }

    /**
     * Loading is started from onViewCreated and from visibility changes instead of from the base
     * class's resume path.
     */
    override fun shouldLoadOnResume() = false

    /**
     * Initializes the presenter and views, loads data, then registers the listeners; onDestroy
     * unregisters each of them under the same keys.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupViews()
        refreshData()
        UserControlDataOperator.getInstance().addListener(userDataListener)
        // Keyed by this fragment's hashCode string; onDestroy unregisters with the same key.
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), loginListener)
        EventBusUtils.register(this)
    }

    /**
     * Shows the loading indicator only when active, and passes the page number to the presenter,
     * which must be initialized.
     */
    fun loadPage(page: Int = 1) {
        if (isActive) showLoading(true)
        if (::presenter.isInitialized) {
            presenter.setTab(page)
        }
    }

    private val loginListener = object : LoginListener {
        override fun login() = onLogin()
        override fun logout() = showEntity(null)
        override fun onLoginUserInfoChanged() {}
    }

    private fun onLogin() {
        refreshData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reloads page 1 only for request 10010 that returns OK with a result intent.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null)
            loadPage()
    }

    /**
     * Clears the shared active-holder reference so it no longer points at this fragment's views.
     * headerContainer is checked because it exists only once setupViews has run.
     */
    override fun onDestroy() {
        UserControlDataOperator.getInstance().removeListener(userDataListener)
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        gridAdapter.releaseAttachedHolders()
        ClubMineWorkItemViewHolder.ActiveHolderRef.holder = null
        EventBusUtils.unregister(this)
        if (::headerContainer.isInitialized)
            headerContainer.releaseListeners()
        super.onDestroy()
    }

    private val userDataListener = UserControlDataOperator.UserDataChangeListener { udn -> onUserDataChanged(udn) }
    /**
     * Forwards user-data changes to the presenter's showUserInfo.
     */
    private fun onUserDataChanged(udn: UsercontrolDataNew) {
        presenter.showUserInfo(udn)
    }
}
