/*
 * Shows a club profile page: a header container for profile, stats, medals and relations above a
 * two-column staggered list of work rows. The viewed user is read from the intent, and that choice
 * picks the presenter, which reports back through the ClubMineView callbacks that fill the header
 * and the adapter. Paging state is shared: loadPage sets loading, showItems or showTabIndex clears
 * it, and scroll-driven onLoadMore and pull-to-refresh check it first. EventBus messages retry or
 * remove rows and adjust the ticket, fan and follow counts held in fields and shown in the header.
 * onDestroy clears the static holder references and the user data listener.
 */
package com.velreren.video.child.elrenia

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.ImageRecyclerBinding
import app.club2.ClubMineOwnPresenter
import app.club2.ClubMinePresenter
import app.credit.CreditStatusSummary
import app.pingback3.PingbackHelper
import app.dialog7.DialogFactory
import app.share6.ShareHelper
import app.share6.ShareUtils
import app.util6.DeviceUtils2
import app.util6.LimitDialogManager
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.TextHelper
import app.webbridge.WebBridge
import club.ClubMineView
import club.UserControlView
import club.showIntimacyDialogWithId
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolderPad
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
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
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import social.relation.FollowStatus

class ClubMineActivity : BaseNewActivity(), ClubMineView {
    private var workNum = 0
    private var ticketsNum = 0L
    private lateinit var userId: String
    private lateinit var presenter: UserControlView
    private lateinit var binding: ImageRecyclerBinding
    private lateinit var adapter: ClubListAdapter<ClubMineItemData>
    /**
     * Title row of the works section. initView switches it to OTHER_WORKS_TITLE on another user's
     * page, showItems puts it first on page 1, and showTabIndex re-inserts it at position 0 when
     * the list is nearly empty.
     */
    private val itemData3 = ClubMineItemData(1225, null, null, TYPE.MINE_WORKS_TITLE).apply {
        exposeOnce = true
    }
    /**
     * Single placeholder row whose titleType switches between empty-default and retry. Each
     * callback removes it before it may be added again.
     */
    private val itemData4 = ClubMineItemData(1229, null, null)
    /**
     * Shared end-of-list footer row; onLoadMore overwrites its title each time it is shown.
     */
    private val itemData5 = ClubMineItemData(1218, null, null)
    private val accountKey = "dhw_club_account"
    /**
     * Reused output buffer for findLastVisibleItemPositions; its size matches the two spans of
     * layoutManager.
     */
    private val lastPositions = IntArray(2)
    @Volatile
    private var prizeBatchCount = 1

    /**
     * Two spans; orientation 1 is the vertical constant of StaggeredGridLayoutManager.
     */
    private val layoutManager = StaggeredGridLayoutManager(2, 1)
    private var fansNum: Int = 0
    private var followNum: Int = 0
    private var medalNum: Int = 0
    private var backToClub: Boolean = false
    private var hasMore = false
    private var loading = false
    private var page = 1
    /**
     * Held in a field so onDestroy can remove the same instance that onCreate registers.
     */
    private val onUserDataChangeListener = UserControlDataOperator.UserDataChangeListener { usercontrolDataNew: UsercontrolDataNew? ->
        onUserDataChanged(usercontrolDataNew)
    }

    /**
     * Lazy, so every getHeaderContainer call returns one instance, created on first use.
     */
    private val mHeaderContainer by lazy { createHeaderContainer() }

    /**
     * loadPage() requests page 1 and sets loading, which blocks onLoadMore and onPullRefresh until
     * showItems or showTabIndex clears it. The remaining presenter calls follow in this order.
     */
    private fun refreshData() {
        loadPage()
        prepareRequest()
        presenter.showError(userId)
        presenter.onRefresh()
    }

    private fun setupRecyclerView() {
        adapter = ClubListAdapter(this, accountKey)
        binding.recyclerView.layoutManager = layoutManager
        // The header adapter comes first, so the header sits at position 0 and scrolls with the
        // list. With isolated view types off, both adapters share view type ids as they are, so
        // their ids must not collide.
        binding.recyclerView.adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            *arrayOf(ClubMineHeaderAdapter(getHeaderContainer()), adapter)
        )
        val dimensionPixelOffset =
            resources.getDimensionPixelOffset(R.dimen.club_mine_item_space)
        binding.recyclerView.addItemDecoration(StaggeredSpacingDecoration(this, dimensionPixelOffset))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                // Idle (0) and dragging (1) resume image loading; settling after a fling (2)
                // pauses it.
                if (i == 0 || i == 1) {
                    ImageLoader.resumeRequests()
                } else {
                    ImageLoader.pauseRequests()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                // Any vertical movement hides the active work holder's layer.
                if (i2 != 0) {
                    ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
                }
                // Only downward scrolling near the end asks for the next page.
                if (i2 > 0 && isNearBottom()) {
                    onLoadMore()
                }
            }
        })
        val tapListener = ClubMineTapListener()
        val detector = GestureDetector(this, tapListener)
        // The header passes touches on to the tap detector, so taps on the header also hide the
        // active holder's layer.
        getHeaderContainer().setScrollTarget(binding.recyclerView) { view: View, event: MotionEvent ->
            dispatchTouch(detector, view, event)
        }
    }

    /**
     * Always returns false, so the event is reported as not consumed; the detector only observes
     * it.
     */
    private fun dispatchTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }

    private fun prepareRequest() {
        presenter.onLoadMore()
        if (!isOtherUser) {
            presenter.hideLoading()
        }
    }

    private fun onPullRefresh() {
        // A pull during a load is dropped. Otherwise the list is emptied before page 1 is
        // requested again.
        if (loading) return
        adapter.setData(ArrayList(), false)
        refreshData()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

    private fun shareProfile(name: String, gender: Int, avatar: String?, id: String?, btn: View) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3, "share"))
        val title = "@${name}的个人主页"
        val iconUrl = PortraitUtil.getPortraitUrl(gender, avatar)
        val url = ShareUtils.getClubHomeUrl(id)
        val str2 = "发现一个有趣的小伙伴～快来看看吧>"
        val statics = babelStatics3
        ShareHelper.share(
            this,
            title,
            iconUrl,
            str2,
            url,
            statics
        )
    }

    private fun initPresenter() {
        // Another user's page gets ClubMineOwnPresenter bound to userId; the owner's page gets
        // ClubMinePresenter.
        presenter = if (isOtherUser) {
            ClubMineOwnPresenter(userId, this)
        } else {
            ClubMinePresenter(this)
        }
    }

    private fun loadPage(pageIndex: Int = 1) {
        // The loading flag and the status bar flag set here are cleared together in showItems and
        // showTabIndex.
        loading = true
        setStatusBarEnabled(true)
        presenter.setTab(pageIndex)
    }

    /**
     * itemCount includes header and footer rows. Example: 20 items with last visible positions
     * [17, 18] gives 18 >= 18, so true. An empty list returns false.
     */
    private fun isNearBottom(): Boolean {
        val count = layoutManager.itemCount
        if (count == 0) return false
        val positions = layoutManager.findLastVisibleItemPositions(lastPositions)
        val coerceIn = positions.maxOrNull() ?: return false
        return coerceIn >= count - 2
    }

    /**
     * An empty userId, which is the default when the extra is missing, counts as the owner's page.
     */
    private val isOtherUser: Boolean
        get() = userId.isNotEmpty() && userId != CartoonPassportUtils.getUserId()

    /**
     * With more pages, it shows a loading footer and asks for page + 1. With none left and past
     * page 1, it shows the end footer. On page 1 with nothing more, no footer is shown.
     */
    private fun onLoadMore() {
        if (!loading && hasMore) {
            showLoadingFooter("正在加载...")
            loadPage(page + 1)
        } else if (!loading && !hasMore && page > 1){
            itemData5.title = "啊哦～到底啦～"
            adapter.setFooter(true, itemData5)
        }
    }

    private fun showLoadingFooter(text: String) {
        // A fresh row shadows the itemData5 field, so the shared end-of-list row is left
        // untouched.
        val itemData5 = ClubMineItemData(1218, null, null)
        itemData5.title = text
        adapter.setFooter(true, itemData5)
    }

    private fun onUserDataChanged(data: UsercontrolDataNew?) {
        // On the owner's page the new user data goes to the presenter; on another user's page the
        // presenter is asked again instead.
        if (!isOtherUser) {
            presenter.showUserInfo(data)
            return
        }
        presenter.onLoadMore()
    }

    private fun initView() {
        binding.refreshLayout.setOnRefreshListener {
            onPullRefresh()
        }
        if (isOtherUser) {
            itemData3.titleType = TYPE.OTHER_WORKS_TITLE
        }
        // Pull-to-refresh is available only on the owner's page.
        binding.refreshLayout.isEnabled = !isOtherUser
        binding.imageLeft.setOnClickListener {
            onBackClick(it)
        }
        getHeaderContainer().setBabelStatics(babelStatics3)
        getHeaderContainer().setOwnerState(isOtherUser, userId)
        setupRecyclerView()
    }

    /**
     * Does nothing when the row is absent; only the removed position is notified.
     */
    private fun removeItem(item: ClubMineItemData) {
        val pos = adapter.indexOfItem(item)
        if (pos == -1) return
        adapter.removeRange(pos, 1)
        adapter.notifyItemRemoved(pos)
    }

    /**
     * For MINE_WORKS rows, the shifted rows are rebound too. If the title row is now last, no
     * works are left: it loads the next page when hasMore, else it appends the empty placeholder.
     * Example: [title, work] minus work gives count 1 and posT 0, so the placeholder is added.
     */
    private fun removeWorkItem(item: ClubMineItemData) {
        val pos = adapter.indexOfItem(item)
        if (pos == -1) return
        adapter.removeRange(pos, 1)
        adapter.notifyItemRemoved(pos)
        if (item.titleType == TYPE.MINE_WORKS) {
            // Rebinds from pos to the end. Example: count 5 after removal and pos 2 rebinds rows 2
            // to 4.
            adapter.notifyItemRangeChanged(pos, adapter.getDataCount() - pos)
            val posT = adapter.indexOfItem(itemData3)
            if (posT == adapter.getDataCount() - 1) {
                if (hasMore) loadPage(page + 1)
                else {
                    itemData4.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
                    adapter.addItemsAt(listOf(itemData4), adapter.getDataCount())
                }
            }
        }
        // Counts drop for every removed row, not only MINE_WORKS. The ticket is subtracted only
        // when the entity carries one.
        workNum--
        item.ugcClubEntity?.ticket?.let {
            ticketsNum -= it
        }
    }

    private fun onRetryItem(item: ClubMineItemData) {
        // Only retry placeholders trigger a full reload.
        if (item.titleType != TYPE.PLACE_HOLDER_RETRY) return
        refreshData()
    }

    private fun readIntentExtras() {
        userId = intent.getStringExtra("userId") ?: ""
        backToClub = intent.getBooleanExtra("back_club", false)
    }

    override fun isTimingEnabled(): Boolean = true

    private fun getHeaderContainer(): ClubMineHeaderContainer {
        return mHeaderContainer
    }

    private fun createHeaderContainer(): ClubMineHeaderContainer {
        return ClubMineHeaderContainer(this)
    }

    override fun shouldRegisterBusOnStart(): Boolean = true

    override fun showUserInfo(userData: ClubMineUserInfoData) {
        getHeaderContainer().bindFansAndFollow(userData)
    }

    override fun showItems(
        items: List<ClubMineItemData>, hasMore: Boolean, page: Int,
    ) {
        binding.refreshLayout.isRefreshing = false
        // Page 1 puts the title row first, with its exposure reset so it can be reported again.
        // Later pages pass only their own items.
        val finalList = if (page == 1) {
            itemData3.resetExposure()
            val list = mutableListOf(itemData3)
            list.addAll(items)
            list
        } else {
            items
        }
        adapter.setData(finalList, true)
        // Drops any placeholder left from an earlier empty or error state.
        removeItem(itemData4)
        this.hasMore = hasMore
        adapter.setFooter(false, null)
        // Stored so the next onLoadMore requests page + 1.
        this.page = page
        this.loading = false
        setStatusBarEnabled(false)
    }

    override fun showTop3Relations(top: IntimacyTop3Resp?, relation: IntimacyRelationResp?) {
        // Another user's page shows only the relation and the owner's page only the top three; a
        // null for the mode in use is ignored.
        if (isOtherUser) {
            if (relation != null) {
                getHeaderContainer().bindIntimacyRelation(relation)
            }
        } else {
            if (top != null) {
                getHeaderContainer().bindIntimacyTop3(top)
            }
        }
    }

    override fun showUpgradeReminder(top3: IntimacyUpgradeReminderResp) {
        // The current child's icon falls back to an empty string. Another user's page needs pair
        // and the owner's page needs notice; if that part is missing, it returns without a dialog.
        // Each branch sends its own block pingback first.
        if (!top3.shouldNotice) {
            return
        }
        val icon = UserControlDataOperator.getInstance().userData?.mCurrentChild?.icon ?: ""
        if (isOtherUser) {
            val icon2 = top3.pair ?: return
            PingbackHelper.sendBlock(babelStatics3, "friendship_score_upgrade_TA")
            DialogFactory.showIntimacyUpgradeDialog(
                supportFragmentManager, this@ClubMineActivity,
                top3.upgradeText, icon, icon2.iconUrl
            )
        } else {
            val notice = top3.notice ?: return
            PingbackHelper.sendBlock(babelStatics3, "friendship_score_upgrade")
            DialogFactory.showIntimacyUpgradeDialog(
                supportFragmentManager, this@ClubMineActivity,
                top3.upgradeText, icon, notice.iconUrl
            )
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

        // A null name is passed on as an empty string.
        showIntimacyDialogWithId(
            gender,
            avatar,
            showIdentity,
            name.orEmpty(),
            desc,
            userId,
            tag,
            tag1,
            lastDescId,
            relationId
        )
    }

    override fun showUserProfile(
        gender: Int,
        avatar: String?,
        isVerified: Boolean,
        name: String,
        age: String?,
        location: String?,
        userId: String?,
        certificateState: String?,
        certificateTitle: String?,
    ) {
        getHeaderContainer().bindUserInfo(
            gender,
            avatar,
            isVerified,
            name,
            age,
            location,
            userId,
            certificateState,
            certificateTitle
        )
        // The share button appears only once a profile arrives, because its click captures that
        // profile's name, gender, avatar and id.
        binding.imageRight.visibility = View.VISIBLE
        binding.imageRight.setOnClickListener {
            shareProfile(name, gender, avatar, userId, it)
        }
    }

    override fun showUserInfoUpdate(userData: ClubMineUserInfoData) {
        // Local copies of the counts, which EventBus handlers later adjust by one.
        workNum = userData.worksNum
        ticketsNum = userData.ticketsNum
        fansNum = userData.fans_num
        followNum = userData.followed_num
        medalNum = userData.medalCount
        getHeaderContainer().bindUserStats(userData)
    }

    override fun showEntity(entity: CreditStatusSummary?) {
        getHeaderContainer().bindCreditStatus(entity)
    }

    /**
     * If at most one row remains, it ensures the title is at position 0 and appends the
     * placeholder: code 10002 gives the empty default, any other code gives retry. Example: a
     * failed first page gives [title, retry], and a 4267 event for that row reloads. Longer lists
     * are left as they are.
     */
    override fun showTabIndex(code: Int) {
        loading = false
        binding.refreshLayout.isRefreshing = false
        adapter.setFooter(false, null)
        setStatusBarEnabled(false)
        removeItem(itemData4)
        val itemCount = adapter.getDataCount()
        if (itemCount <= 1) {
            if (adapter.indexOfItem(itemData3) < 0) {
                itemData3.resetExposure()
                adapter.addItemsAt(listOf(itemData3), 0)
            }
            if (code == 10002) {
                itemData4.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
            } else {
                itemData4.titleType = TYPE.PLACE_HOLDER_RETRY
            }
            adapter.addItemsAt(listOf(itemData4), adapter.getDataCount())
        }
    }

    /**
     * Entries with null data are dropped. The row goes in at position 0, above the works title,
     * and prizeBatchCount counts the calls.
     */
    override fun showCompetitions(prizeList: List<ClubMineCompetitionItem>) {
        val items = mutableListOf<ClubMineCompetitionData>()
        prizeList.forEach { item ->
            item.data?.let { items.add(it) }
        }
        val tag = ClubMineItemData(1224, items, null)
        tag.exposeOnce = true
        adapter.addItemsAt(listOf(tag), 0)
        prizeBatchCount++

    }

    override fun showMedals(medals: List<ClubMedalInfo>) {
        getHeaderContainer().bindMedals(medals)
    }

    /**
     * Dispatches on limit. 4267 retries and 4266 removes; their values are safe-cast, so other
     * types are ignored. 4268 and 4269 move the ticket count by one, and 4300 expects a String
     * medal image.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(request: ParamBuilder<*>) {
        when (request.limit) {
            4267 -> {
                (request.value as? ClubMineItemData)?.let {
                    onRetryItem(it)
                }
            }

            4266 -> {
                (request.value as? ClubMineItemData)?.let {
                    removeWorkItem(it)
                }
            }

            4268 -> {
                ticketsNum++
                getHeaderContainer().incrementTickets()

            }

            4269 -> {
                ticketsNum--
                getHeaderContainer().decrementTickets()

            }

            4300 -> {
                getHeaderContainer().setMedalImage(request.value as String)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(request: ParamBuilder<Pair<String, FollowStatus>>) {
        // Only limit 4272 is handled.
        if (request.limit == 4272) {
            val userid = request.value.first
            val status = request.value.second
            // A follow change for the profile being viewed adjusts its fan count. On the owner's
            // page, any other change adjusts the follow count. Mutual and Following add one; Followed and
            // NotFollowed subtract one.
            if (isOtherUser && TextHelper.contentEquals(userId, userid)) {
                getHeaderContainer().updateFansStatus(status)
                if (status == FollowStatus.Mutual || status == FollowStatus.Following) {
                    fansNum += 1
                }
                if (status == FollowStatus.Followed || status == FollowStatus.NotFollowed) {
                    fansNum -= 1
                }
                // The header gets the recomputed total, while on the owner's page
                // changeFollowCount receives only the direction.
                getHeaderContainer().setFansCount(fansNum)
            } else if (!isOtherUser) {
                if (status == FollowStatus.Mutual || status == FollowStatus.Following) {
                    followNum += 1
                    getHeaderContainer().changeFollowCount(true)
                }
                if (status == FollowStatus.Followed || status == FollowStatus.NotFollowed) {
                    followNum -= 1
                    getHeaderContainer().changeFollowCount(false)
                }
            }
        }
    }

    private val mBgColor: Int = Color.parseColor("#CCF1CE")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // LimitDialogManager gets the result first, and PhotoManager sees it only when that
        // returns false. Apart from that, a successful 10010 result with data clears the list and
        // reloads it.
        if (!LimitDialogManager.forwardActivityResult(this, requestCode, resultCode, data)) {
            PhotoManager.onActivityResult(this, requestCode, resultCode, data, babelStatics3)
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 10010 && data != null) {
                adapter.setData(ArrayList(), false)
                refreshData()
            }
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first. Only when the back_club extra was true is the club
        // home opened, in its pad or phone form, with custom transitions; launch never sets that
        // extra.
        super.onBackPressed()
        if (backToClub) {
            if (DeviceUtils2.isLargeScreen()) {
                startActivity(Intent(this, ClubHomeActivityPad::class.java))
            } else {
                startActivity(Intent(this, ClubHomeActivityPhone::class.java))
            }
            overridePendingTransition(R.anim.enterAnim, R.anim.exitAnim)
        }
    }

    companion object Launcher {
        /**
         * Large screens open PadClubMineActivity instead; only userId is passed.
         */
        fun launch(context: Context, userId: String) {
            val intent = Intent(
                context,
                if (DeviceUtils2.isLargeScreen()) PadClubMineActivity::class.java else ClubMineActivity::class.java
            )
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }
    }

    /**
     * readIntentExtras must run before initPresenter and initView because userId is lateinit and
     * isOtherUser reads it. initView must run before refreshData because the adapter is created in
     * setupRecyclerView and the presenter callbacks use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        initPresenter()
        setRpage(accountKey)
        putGameId("dhw_club")
        initView()
        refreshData()
        UserControlDataOperator.getInstance().addListener(onUserDataChangeListener)

        if (isOtherUser) {
            WebBridge.evaluateJs(getString(R.string.otherHint))
        } else {
            WebBridge.evaluateJs(getString(R.string.ownerHint))
        }
    }

    override fun onResume() {
        super.onResume()
        // The presenter's showLoading runs on every resume, not only the first.
        presenter.showLoading()
    }

    override fun onDestroy() {
        // Static holder references are cleared so they do not outlive this activity. The listener
        // removal matches the addListener call in onCreate.
        adapter.releaseAttachedHolders()
        getHeaderContainer().releaseListeners()
        ClubMineWorkItemViewHolder.ActiveHolderRef.holder = null
        ClubMineWorkItemViewHolderPad.CurrentHolder.current = null
        UserControlDataOperator.getInstance().removeListener(onUserDataChangeListener)
        super.onDestroy()
    }
}
