/*
 * Shows a logged-in user's club page: a header bound with profile, stats, medals, intimacy and
 * credit data, above a two-column staggered grid of works, both inside one NestedScrollView.
 * reloadData asks the presenter for page 1 and the header data, and the presenter answers through
 * the ClubMineView callbacks such as showItems, showTabIndex and showUserInfoUpdate. Further pages
 * are requested when the scroll view reaches its bottom, and the loading flag blocks overlapping
 * requests until showItems or showTabIndex clears it. EventBus posts adjust the header counters
 * and remove works, while login changes reload or clear the page. createBinding must run before
 * onViewCreated, which creates the presenter before anything uses it.
 */
package app.club.fragment

import android.app.Activity
import com.velreren.video.child.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import club.ClubMineView
import club.UserControlView
import com.velreren.video.child.elrenia.ClubListAdapter as ClubCardAdapter
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolderPad
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem
import com.velreren.video.child.elrenia.entities.ClubMineItemData
import com.velreren.video.child.elrenia.entities.ClubMineUserInfoData
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.IntimacyTop3Resp
import com.velreren.video.child.elrenia.entities.IntimacyUpgradeReminderResp
import com.velreren.video.child.elrenia.entities.TYPE
import com.velreren.video.child.elrenia.view.ClubItemDecoration
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import app.credit.CreditStatusSummary
import app.binding.ClubMineBinding
import app.dialog7.DialogFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.cartoon.medal.ClubMedalInfo
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.club2.ClubMinePresenter
import social.relation.FollowStatus
import app.resources6.DrawableResourceIds
import app.share6.ShareHelper
import app.share6.ShareUtils
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.PortraitUtil

class ClubMineFragment : BaseCardView(), ClubMineView {
    /**
     * Used both as the adapter's key and as the pingback page name in setUserVisibleHint.
     */
    private val accountKey: String = "dhw_club_account"
    private lateinit var binding: ClubMineBinding
    private lateinit var mPresenter: UserControlView
    private lateinit var mAdapter: ClubCardAdapter<ClubMineItemData>
    private val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    /**
     * The title and placeholder items are kept as fields so later calls can find them again with
     * indexOfItem; placeholderItem's titleType is changed in place to switch between the empty and
     * retry states.
     */
    private val worksTitleItem: ClubMineItemData
    private val placeholderItem: ClubMineItemData

    @Volatile
    private var prizeUpdates = 1
    /**
     * loading is set by loadPage and cleared only in showItems or showTabIndex; page holds the
     * last page showItems delivered, so the next request is page + 1.
     */
    private var hasMore = false
    private var loading = false
    private var page = 1
    /**
     * Local copies of the header counts, set in showUserInfoUpdate and then adjusted by removeWork
     * and the bus handlers.
     */
    private var worksNum = 0
    private var ticketsNum = 0L
    private var fansNum = 0
    private var followedNum = 0
    private var medalCount = 0

    init {
        worksTitleItem = ClubMineItemData(1225, null, null, TYPE.MINE_WORKS_TITLE)
        this.placeholderItem = ClubMineItemData(1229, null, null)
    }

    private fun initPresenter() {
        this.mPresenter = ClubMinePresenter(this)
    }

    private fun initViews() {
        binding.topIcon.setOnClickListener(View.OnClickListener { view: View? ->
            val activity: ComponentActivity? = getActivity()
            if (activity != null) {
                activity.onBackPressed()
            }
        })
        // The spinner scales in and travels from 0 to 300 px below the top.
        binding.refreshLayout.setProgressViewOffset(true, 0, 300)
        // Pull-to-refresh is ignored while a load is running; the spinner is stopped in showItems
        // or showTabIndex.
        binding.refreshLayout.setOnRefreshListener {
            if (!this.loading) {
                this.reloadData()
            }
        }
        val babelBean = babelStatics
        binding.headerContainer.setBabelStatics(babelBean)
        binding.headerContainer.setOwnerState(false)

        val scrollView: NestedScrollView = binding.scrollView
        binding.headerContainer.setScrollTarget(scrollView)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mAdapter = ClubCardAdapter<ClubMineItemData>(
            context,
            this.accountKey
        )
        binding.recyclerView.layoutManager = this.layoutManager
        binding.recyclerView.adapter = mAdapter
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging is detected on the scroll view below and not on the list.
        binding.recyclerView.isNestedScrollingEnabled = false
        val spacing: Int = resources.getDimensionPixelOffset(R.dimen.club_item_spacing)
        binding.recyclerView.addItemDecoration(
            ClubItemDecoration(
                context!!,
                spacing
            )
        )
        // scrollDif is content height minus viewport height, the largest scrollY. Example: child
        // 3000 px, view 1800 px gives 1200, so scrollY 1200 triggers the next page. loadPage sets
        // loading at once, so later scroll events during that load do not request again.
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val scrollDif: Int = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()
            if (scrollDif <= scrollY && !loading && hasMore) {
                this.showLoadingTip("正在加载...")
                loadPage(page + 1)
            }
        })

        // This listener hides the active work layer on scroll and pauses image loading while the
        // list settles.
        val scrollListener = ScrollListener()
        binding.recyclerView.addOnScrollListener(scrollListener)

        val gestureDetector = GestureDetector(getActivity(), TapListener())
        // Every touch on the list also goes to the gesture detector, and returning false leaves
        // the list's own touch handling unchanged.
        binding.recyclerView.setOnTouchListener(View.OnTouchListener { view: View, event: MotionEvent ->
            if (view == binding.recyclerView) {
                gestureDetector.onTouchEvent(event)
            }
            false
        })
    }

    /**
     * Does nothing when logged out. loadPage(1) clears the list and requests the first page before
     * the presenter calls for the header data.
     */
    private fun reloadData() {
        if (!CartoonPassportUtils.isLoggedIn()) return
        loadPage(1)
        resetPresenter()
        mPresenter.showError(CartoonPassportUtils.getUserId())
        mPresenter.onRefresh()
    }

    /**
     * Clearing the adapter for page 1 makes the reply replace the old list instead of following
     * it; the spinner is shown only while the fragment is active.
     */
    private fun loadPage(targetPage: Int) {
        loading = true
        if (targetPage == 1) {
            mAdapter.setData(ArrayList<ClubMineItemData>(), false)
        }
        if (this.isActive) {
            this.showLoading(true)
        }
        mPresenter.setTab(targetPage)
    }

    private fun resetPresenter() {
        mPresenter.onLoadMore()
        mPresenter.hideLoading()
    }

    override fun showEntity(creditStatusSummary: CreditStatusSummary?) {
        // The current visibility hint is passed along with the status; logout passes null here.
        binding.headerContainer.bindCreditStatus(creditStatusSummary, this.userVisibleHint)
    }

    /**
     * Forwards every change of the shared user data to the presenter.
     */
    private val userDataListener: UserControlDataOperator.UserDataChangeListener =
        UserControlDataOperator.UserDataChangeListener { data: UsercontrolDataNew? ->
            mPresenter.showUserInfo(
                data
            )
        }

    /**
     * Logging in reloads the whole page; logging out only clears the credit status.
     */
    private val loginListener: LoginListener = object : LoginListener {
        override fun login() {
            this@ClubMineFragment.reloadData()
        }

        override fun onLoginUserInfoChanged() {
        }

        override fun logout() {
            this@ClubMineFragment.showEntity(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume and setUserVisibleHint run the same steps, so the header is reported whichever
        // of resume and becoming visible comes last.
        if (CartoonPassportUtils.isLoggedIn() && this.userVisibleHint) {
            binding.headerContainer.reportPingbacks()
            mPresenter.showLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist first, because initViews' listeners and reloadData call into
        // it.
        initPresenter()
        initViews()
        reloadData()
        UserControlDataOperator.getInstance().addListener(this.userDataListener)
        // The key is this fragment's hash code, and onDestroy unregisters with the same key.
        LoginListenerRegistry.getInstance().registerListener(hashCode().toString(), this.loginListener)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.releaseAttachedHolders()
        // Clears the static holder slots read by TapListener and ScrollListener, so they stop
        // pointing at this fragment's holders.
        ClubMineWorkItemViewHolder.ActiveHolderRef.holder = null
        ClubMineWorkItemViewHolderPad.CurrentHolder.current = null
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        UserControlDataOperator.getInstance().removeListener(this.userDataListener)
        EventBusUtils.unregister(this)
        binding.headerContainer.releaseListeners()
    }

    override fun showTop3Relations(
        top3: IntimacyTop3Resp?,
        resp: IntimacyRelationResp?
    ) {
        // A null top3 leaves the header as it is; resp is not used.
        if (top3 == null) return
        binding.headerContainer.bindIntimacyTop3(top3)
    }

    override fun showUserInfo(data: ClubMineUserInfoData) {
    }

    override fun showUserInfoUpdate(data: ClubMineUserInfoData) {
        // Counts are cached before binding, so later events adjust from the server values.
        worksNum = data.worksNum
        ticketsNum = data.ticketsNum
        fansNum = data.fans_num
        followedNum = data.followed_num
        medalCount = data.medalCount
        binding.headerContainer.bindUserStats(data)
    }

    /**
     * The profile read from the server: the same fields, in the same order, as the cached one
     * that showRelationUpdate gets, with no follow status.
     */
    override fun showUserProfile(
        type: Int, nick: String?, isVip: Boolean, content1: String?, content2: String?,
        nickname: String?, vipIcon: String?, avatarUrl: String?, backgroundUrl: String?
    ) {
        // A null content1 becomes an empty string, because the name parameter of
        // showRelationUpdate is non-null.
        showRelationUpdate(type, nick, isVip, content1 ?: "", content2, nickname, vipIcon, avatarUrl, backgroundUrl, null)
    }

    override fun showRelationUpdate(
        status: Int, icon: String?, like: Boolean, name: String, gender: String?,
        description: String?, uid: String?, bgUrl: String?, relationId: String?, followStatus: Long?
    ) {
        // Each call rebinds the header and replaces the share click listener, so sharing always
        // uses the latest name, status, icon and uid.
        binding.headerContainer.bindUserInfo(status, icon, like, name, gender, description, uid, bgUrl, relationId, followStatus)
        val shareIcon = binding.bottomIcon
        shareIcon.setVisibility(View.VISIBLE)

        shareIcon.setOnClickListener(View.OnClickListener { view: View? ->
            shareProfile(
                shareIcon,
                name,
                status,
                icon,
                uid,
                this,
                view
            )
        })
    }

    override fun showCompetitions(prizeList: List<ClubMineCompetitionItem>) {
        // Entries without data are dropped; the rest go into one item of type 1224 inserted at the
        // top, and the list scrolls back to it.
        val contents = prizeList.mapNotNull { it.data }

        val containerItem = ClubMineItemData(1224, contents, null)
        mAdapter.addItemsAt(listOf(containerItem), 0)
        binding.recyclerView.scrollToPosition(0)
        prizeUpdates++
    }

    override fun showItems(
        result: List<ClubMineItemData>,
        hasMore: Boolean,
        page: Int
    ) {
        binding.refreshLayout.setRefreshing(false)
        var finalItems: List<ClubMineItemData> = result
        // Only page 1 gets the title item in front. Example: 10 works on page 1 are set as 11
        // entries, with the title at index 0.
        if (page == 1) {
            val withTitle = mutableListOf(this.worksTitleItem)
            withTitle.addAll(result)
            finalItems = withTitle
        }
        mAdapter.setData(finalItems, true)
        // Any empty or retry placeholder from an earlier showTabIndex is removed once real items
        // arrive.
        removeItem(placeholderItem)
        this.hasMore = hasMore
        mAdapter.setFooter(false, null)
        this.page = page
        this.loading = false
        this.showLoading(false)
    }

    private fun removeItem(itemData: ClubMineItemData) {
        val loadingIndex = mAdapter.indexOfItem(itemData)
        // An index of -1 means the item is absent, and nothing is removed.
        if (loadingIndex == -1) return
        mAdapter.removeRange(loadingIndex, 1)
        mAdapter.notifyItemRemoved(loadingIndex)
    }

    /**
     * As in removeItem, a work that is not in the adapter is left alone.
     */
    private fun removeWork(itemData: ClubMineItemData) {
        val removedIndex = mAdapter.indexOfItem(itemData)
        if (removedIndex == -1) return
        mAdapter.removeRange(removedIndex, 1)
        mAdapter.notifyItemRemoved(removedIndex)
        // Items after the removed one are rebound too, from removedIndex to the end of the
        // adapter.
        mAdapter.notifyItemRangeChanged(removedIndex, mAdapter.itemCount - removedIndex)

        val lastIndex = mAdapter.indexOfItem(worksTitleItem)
        // If the title is now the last data item, no works remain. Example: title at 0 with a data
        // count of 1 matches, so the next page is loaded if there is one, otherwise the empty
        // placeholder is appended.
        if (lastIndex == mAdapter.getDataCount() - 1) {
            if (hasMore) {
                loadPage(page + 1)
            } else {
                placeholderItem.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
                mAdapter.addItemsAt(
                    listOf(placeholderItem),
                    mAdapter.getDataCount()
                )
            }
        }

        // The work's own ticket count, when present, is taken off the cached total.
        worksNum--
        itemData.ugcClubEntity?.ticket?.let { ticketsNum -= it }
    }

    private fun shareProfile(
        shareIcon: ImageView, userName: String, status: Int, icon: String?, uid: String?,
        fragment: ClubMineFragment, view: View?
    ) {
        val context: Context = shareIcon.getContext()
        // The title is "@" plus the name plus a fixed suffix; the portrait comes from status and
        // icon, and the link from uid.
        val title = "@$userName"+"的个人主页"
        val head = PortraitUtil.getPortraitUrl(status, icon)
        val desc = "发现一个有趣的小伙伴～快来看看吧>"
        val clubHomeUrl = ShareUtils.getClubHomeUrl(uid)
        ShareHelper.share(context, title, head, desc, clubHomeUrl, fragment.babelStatics)
    }

    private fun retryIfNeeded(itemData: ClubMineItemData) {
        // Only a placeholder in the retry state reloads page 1; any other item passed here is
        // ignored.
        if (itemData.titleType == TYPE.PLACE_HOLDER_RETRY) {
            loadPage(1)
        }
    }

    /**
     * Does nothing before the binding exists or while a load runs; reloadData itself still checks
     * login.
     */
    fun refreshIfLoggedIn() {
        if (this::binding.isInitialized && !this.loading) {
            reloadData()
        }
    }

    /**
     * Priority 1 places this ahead of lower-priority subscribers for the same post on the main
     * thread.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public fun handleEvent(eventMessage: ParamBuilder<*>) {
        // Codes other than these five are ignored. 4266 and 4267 act only when the value is a
        // ClubMineItemData; 4268 and 4269 move the ticket count up or down by one in both the
        // header and the cache.
        when (eventMessage.getLimit()) {
            4268 -> {
                binding.headerContainer.incrementTickets()
                ticketsNum += 1
            }

            4266 ->
                if (eventMessage.getValue() is ClubMineItemData) {
                    removeWork(eventMessage.getValue() as ClubMineItemData)
                }

            4267 ->
                if (eventMessage.getValue() is ClubMineItemData) {
                    retryIfNeeded(eventMessage.getValue() as ClubMineItemData)
                }

            4300 ->
                binding.headerContainer.setMedalImage(eventMessage.getValue() as String)

            4269 -> {
                binding.headerContainer.decrementTickets()
                ticketsNum -= 1
            }
        }
    }

    /**
     * EventBus matches on the erased ParamBuilder class, so this also receives the posts meant for
     * handleEvent; only code 4272 is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun handleMessage(eventMessage: ParamBuilder<Pair<String, FollowStatus>>) {
        if (eventMessage.getLimit() == 4272) {
            val status = eventMessage.getValue().second
            // Mutual or Following adds one to the follow count, and Followed or NotFollowed takes
            // one off; any other status leaves it unchanged.
            if (status == FollowStatus.Mutual || status == FollowStatus.Following) {
                followedNum++
                binding.headerContainer.changeFollowCount(true)
            }
            if (status == FollowStatus.Followed || status == FollowStatus.NotFollowed) {
                followedNum--
                binding.headerContainer.changeFollowCount(false)
            }
        }
    }

    // The footer shows a loading item with the given text.
    private fun showLoadingTip(text: String) {
        // The footer is shown by the scroll-to-bottom listener and hidden again by
        // setFooter(false, null) in showItems and showTabIndex.
        val throbberData = ClubMineItemData(1218, null, null)
        throbberData.title = text
        mAdapter.setFooter(true, throbberData)
    }

    override fun showMedals(list: List<ClubMedalInfo>) {
        binding.headerContainer.bindMedals(list)
    }

    /**
     * Ends a load just as showItems does, and then fills an empty list with the title and a
     * placeholder. Example: with no works, code 10002 gives [title, empty placeholder], and any
     * other code gives [title, retry placeholder].
     */
    override fun showTabIndex(code: Int) {
        loading = false
        binding.refreshLayout.setRefreshing(false)
        mAdapter.setFooter(false, null)
        this.showLoading(false)
        // The old placeholder is removed before counting, so it is neither counted nor added
        // twice.
        removeItem(placeholderItem)
        if (mAdapter.getDataCount() <= 1) {
            if (mAdapter.indexOfItem(worksTitleItem) < 0) {
                mAdapter.addItemsAt(
                    listOf(worksTitleItem),
                    0
                )
            }
            if (code == 10002) {
                placeholderItem.titleType = TYPE.PLACE_HOLDER_EMPTY_DEFAULT
            } else {
                placeholderItem.titleType = TYPE.PLACE_HOLDER_RETRY
            }
            mAdapter.addItemsAt(
                listOf(placeholderItem),
                mAdapter.getDataCount()
            )
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setPingbackPage(this.accountKey)
        setGameId("dhw_club")
        super.setUserVisibleHint(isVisibleToUser)
        // The isResumed check covers a hint that arrives before resume; onResume covers the
        // reverse order.
        if (isVisibleToUser && this.isResumed() && CartoonPassportUtils.isLoggedIn()) {
            binding.headerContainer.reportPingbacks()
            mPresenter.showLoading()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): ViewBinding {
        val binding = ClubMineBinding.inflate(inflater, container, false)
        // The binding is stored before returning, because refreshIfLoggedIn checks whether this
        // field is initialized.
        this.binding = binding
        return binding
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only request 10010 with RESULT_OK and non-null data reloads; the adapter check covers a
        // result that arrives before onViewCreated has created it.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK && data != null) {
            if (::mAdapter.isInitialized) {
                mAdapter.setData(ArrayList<ClubMineItemData>(), false)
                reloadData()
            }
        }
    }

    override fun shouldTrackVisibility(): Boolean {
        return true
    }

    /**
     * No load on resume: this fragment loads in onViewCreated, on login and on refresh.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun showUpgradeReminder(
        resp: IntimacyUpgradeReminderResp
    ) {
        // Nothing is shown unless a notice is requested and present; with no user data or no
        // current child, the avatar is an empty string.
        if (!resp.shouldNotice) return
        val notice = resp.notice ?: return
        val uDataNew = UserControlDataOperator.getInstance().getUserData()
        val child = uDataNew?.mCurrentChild
        val avatarUrl = child?.icon ?: ""
        PingbackHelper.sendBlock(babelStatics, "friendship_score_upgrade")
        DialogFactory.showIntimacyUpgradeDialog(
            childFragmentManager, requireContext(),
            resp.upgradeText, avatarUrl, notice.iconUrl
        )
    }

    /**
     * Any single tap on the list hides the layer of the active work holder; the tap itself still
     * passes through, because the touch listener returns false.
     */
    private class TapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val holder = ClubMineWorkItemViewHolder.ActiveHolderRef.holder
            holder?.hideLayer()
            return super.onSingleTapUp(e)
        }
    }

    private class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy != 0) {
                val holder = ClubMineWorkItemViewHolder.ActiveHolderRef.holder
                holder?.hideLayer()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Image requests resume when the list is idle or being dragged, and pause while it
            // settles after a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                ImageLoader.resumeRequests()
            } else {
                ImageLoader.pauseRequests()
            }
        }
    }

    companion object
}
