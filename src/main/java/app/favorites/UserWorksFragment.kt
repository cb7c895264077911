/*
 * Shows one user's works in a horizontal RecyclerView, loaded page by page from the cartoon_sns
 * user home page endpoint. Loading starts in setUserVisibleHint, which calls loadVideoCards, which
 * calls requestPageData. A video response chains into an "img" (drawings) request, and each
 * response ends in bindCards or addPlaceholderCard. The fields pageNum, hasNext, active,
 * needsRefresh and pendingFirstLoad are shared state: login changes, EventBus messages and
 * scroll-end callbacks either reload at once or set needsRefresh for onResume or the next
 * visibility change. Listeners registered in onViewCreated are removed in onDestroy.
 */
package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.cartoon.R
import app.cartoon.support.BaseSmsFragment
import app.globals.AppContext
import app.dialog4.PageScrollListener
import app.dialog4.PositionCallback
import app.log5.ListUtils
import login.LoginListener
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.ui.binding.EmptyViewBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.ui.ClickThrottle
import app.util6.CommonTools
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import com.velreren.video.child.utils.EventMessage
import app.util6.MarkUtil
import app.util6.NetworkUtils2
import app.util6.PortraitUtil
import app.util6.ScreenUtils
import app.util6.TextHelper
import lanmetra.RequestParams
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.widget.ViewPagerDetectBottom
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.model.BaseCard
import org.velreren.basecore.card.model.Card

/**
 * Also acts as a pager swipe listener, so a left swipe can be reported as consumed once the list
 * has no further pages.
 */
class UserWorksFragment : BaseFragmentWithoutBinding(), View.OnClickListener, ViewPagerDetectBottom.SwipeListener {
    private lateinit var binding: EmptyViewBinding
    private val cards = mutableListOf<Card>()
    /**
     * Stays -1 until initAdapter receives tab 2 or 3. Any other tab keeps it at -1, so onResume
     * runs initAdapter again and builds a new adapter.
     */
    private var tabType = -1
    /**
     * Set at the end of onViewCreated and cleared by the first visible setUserVisibleHint, so the
     * first load happens only once.
     */
    private var pendingFirstLoad = false
    /**
     * Marks a reload that was deferred because the fragment was hidden; refreshCards clears it.
     */
    private var needsRefresh = false
    private var userId: String? = ""
    private var pageTag = ""
    /**
     * One-based page index. loadMore raises it before the request, and an "img" failure on a later
     * page lowers it again.
     */
    private var pageNum = 1
    /**
     * Together with !hasNext, this is what onSwipeLeft reports. It is set when paging ends and
     * cleared on a right swipe.
     */
    private var active = false
    /**
     * Taken from has_next on "img" pages only; addPlaceholderCard resets it to false.
     */
    private var hasNext = false
    private var videoCard: Card? = null
    private var adapter: BaseNewRecyclerAdapter<Any>? = null

    override fun getLayoutResId(): Int = R.layout.fragment_user_works

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        binding = EmptyViewBinding.inflate(inflater, parent, false)
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_works")
        this.setupRecyclerLayout()
        if (this.tabType == -1) {
            // Bundle.getInt returns 0 when "CurrentTab" is absent, so initAdapter gets 0 and
            // tabType stays -1.
            this.initAdapter(this.arguments?.getInt("CurrentTab"))
        }
        // On login or logout, reload now if the page is visible; otherwise defer the reload
        // through needsRefresh.
        LoginListenerRegistry.getInstance().registerListener("UserWorks", object : LoginListener {
            override fun login() {
                if (this@UserWorksFragment.userVisibleHint) {
                    this@UserWorksFragment.refreshCards()
                } else {
                    this@UserWorksFragment.needsRefresh = true
                }
            }

            override fun logout() {
                if (this@UserWorksFragment.userVisibleHint) {
                    this@UserWorksFragment.refreshCards()
                } else {
                    this@UserWorksFragment.needsRefresh = true
                }
            }

            override fun onLoginUserInfoChanged() {}
        })
        // Reaching the end of the horizontal list fetches the next page. Calls that ClickThrottle
        // reports as rapid are dropped, so that one scroll end does not send several page
        // requests.
        this.binding.listView.addOnScrollListener(PageScrollListener(object : PositionCallback {
            override fun onPositionSelected(position: Int) {
            }

            override fun onDismissed() {
                if (ClickThrottle.isRapidClickWithin(200)) {
                    return
                }
                this@UserWorksFragment.loadMore()
            }
        }))
        // Re-applying the current hint consumes pendingFirstLoad at once if the fragment is
        // already visible; otherwise the pager's later visibility call does it.
        this.pendingFirstLoad = true
        this.setUserVisibleHint(this.userVisibleHint)
        EventBusUtils.register(this)
    }

    override fun onResume() {
        super.onResume()
        // The empty view depends on tabType and network state, so it is rebuilt on every resume.
        this.setupEmptyView()
        if (this.tabType == -1) {
            this.initAdapter(this.arguments?.getInt("CurrentTab"))
        }
        if (this.needsRefresh) {
            this.refreshCards()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this.adapter != null) {
            // Releasing the adapter's holders before dropping it lets any late callbacks see a
            // null adapter.
            this.adapter!!.releaseHolders()
            this.adapter = null
        }
        LoginListenerRegistry.getInstance().unregisterListener("UserWorks")
        EventBusUtils.unregister(this)
    }

    override fun onClick(v: View?) {
        // Jumping to position 2 first keeps the smooth scroll back to 0 short, however far the
        // list was scrolled.
        if (v!!.id == R.id.tv_top_topic_title) {
            this.binding.listView.scrollToPosition(2)
            this.binding.listView.smoothScrollToPosition(0)
        }
    }

    /**
     * Not a reset (isReset false), and the loading indicator is shown for the video request.
     */
    fun loadVideoCards() {
        this.requestPageData(false, true, "video")
    }

    override fun onSwipeLeft(): Boolean {
        return !hasNext && this.active
    }

    override fun onSwipeRight() {
        this.active = false
    }

    /**
     * Without a next page, only the end-of-list flag is set. Otherwise a loading footer card
     * (subshow_type 699) is shown, and the next "img" page is requested as a reset, which skips
     * the canLoadMore gate.
     */
    fun loadMore() {
        if (!this.hasNext) {
            this.active = true
        } else {
            if (this.adapter != null) {
                val loadingCard: BaseCard = Card()
                loadingCard.subshow_type = 699
                this.adapter!!.setFooterItem(true, loadingCard)
            }
            ++this.pageNum
            requestPageData(true, false, "img")
        }
    }

    /**
     * Returns to page 1 with an empty adapter, then starts again from the video request.
     */
    fun refreshCards() {
        this.cards.clear()
        this.pageNum = 1
        this.videoCard = null
        if (this.adapter != null) {
            this.adapter!!.setDataInternal(null, false)
        }
        this.loadVideoCards()
        this.needsRefresh = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: EventMessage<Any?>) {
        // Ignored once the activity is gone. Type 4142 reloads at once. Type 4211 defers a reload
        // only when this page shows the current user, or has no user id.
        if (!AppUtil.isActivityGone(activity)) {
            val type = eventMessage.getType()
            if (type == 4142) {
                this.refreshCards()
            } else if (type == 4211 && (TextHelper.isNullString(this.userId) || PortraitUtil.isCurrentUser(
                    this.userId
                ))) {
                this.needsRefresh = true
            }
        }
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    fun handleStickyEvent(eventMessage: EventMessage<Any?>) {
        val type = eventMessage.getType()
        // This sticky message reloads only on tab 2. The sticky EventMessage is removed after
        // handling, so it does not fire again on a later registration.
        if (type == 4210) {
            if (this.tabType == 2) {
                this.refreshCards()
            }

            EventBusUtils.removeStickyEvent(EventMessage::class.java)
        }
    }

    /**
     * Fallback for failed, empty or orphaned responses: it marks paging as finished. For "video",
     * a single video card (subshow_type 1174 is for drawings, 1175 here) replaces all data, and
     * the drawings are then requested as a reset. For "img" on page 1, a drawing card is shown as
     * the footer.
     */
    private fun addPlaceholderCard(type: String?) {
        this.hasNext = false
        this.active = true
        if (type == "img") {
            showLoading(false)
        }
        if (this.adapter == null) {
            this.initAdapter(this.tabType)
        }
        val card = Card()
        if (TextHelper.contentEquals(type, "video")) {
            val cc = ArrayList<Any>()
            card.id = this.userId
            card.subshow_type = 1175
            card.internal_name = "video"
            this.videoCard = card
            cc.add(card)
            this.adapter!!.setDataInternal(cc, true)
        } else if (TextHelper.contentEquals(type, "img") && this.pageNum <= 1) {
            card.id = this.userId
            card.internal_name = "img"
            card.subshow_type = 1174
            this.adapter?.setFooterItem(true, card)
        }

        if (TextHelper.contentEquals(type, "video")) {
            this.requestPageData(true, true, "img")
        }
    }

    /**
     * Reads the user id from the arguments. It accepts only tabs 2 and 3, and always creates a new
     * adapter on a horizontal LinearLayoutManager.
     */
    private fun initAdapter(type: Int?) {
        this.userId = this.arguments?.getString("CurrUserId")
        if (type != null && type == 3) {
            this.tabType = 3
        } else if (type != null && type == 2) {
            this.tabType = 2
        }

        this.adapter = BaseNewRecyclerAdapter(this.activity, 1, this.pageTag)
        this.adapter!!.setLifecycleEnabled(true).setLifecycleOwner(this)
        this.adapter!!.setBabelStatics(babelStatics2)
        this.binding.listView.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        this.binding.listView.adapter = this.adapter
    }

    /**
     * Tab 2 shows a follow hint only when both guide and follow checks pass. Tab 3 uses the create
     * images. When offline, the list is hidden and the error image replaces the empty state.
     */
    private fun setupEmptyView() {
        var typeDescText = 0
        var imageRes = R.mipmap.bg_work_default
        var buttonRes = R.mipmap.btn_work_default
        when (tabType) {
            2 -> {
                typeDescText = if (MarkUtil.shouldShowGuide() && BaseSmsFragment.isFollowEnabled()) {
                    R.string.mine_works_browsing_should_follow_creator
                } else {
                    0
                }
            }

            3 -> {
                typeDescText = R.string.mine_works_create_empty
                imageRes = R.mipmap.bg_work_create
                buttonRes = R.mipmap.btn_work_create
            }
        }
        this.binding.emptyView.showEmpty(getEmptyTextRes(tabType), imageRes, typeDescText) { onEmptyViewClick() }
        this.binding.emptyView.setActionIcon(buttonRes)
        this.binding.emptyView.applyMargins(2)
        if (NetworkUtils2.isOffline()) {
            this.binding.listView.visibility = View.GONE
            this.binding.emptyView.visibility = View.VISIBLE
            this.binding.emptyView.showError(R.mipmap.bg_work_createver)
        }

    }

    private fun setupRecyclerLayout() {
        // On large screens the list row height and margins are overridden; the activity check
        // guards requireActivity from throwing.
        if (activity != null && !this.requireActivity().isFinishing && DeviceUtils2.isLargeScreen()) {
            val rp = this.binding.listView.layoutParams as RelativeLayout.LayoutParams
            rp.bottomMargin = AppContext.getContext().resources.getDimensionPixelOffset(app.cartoon.R.dimen.dp29)
            rp.topMargin = 0
            rp.height = ScreenUtils.getInstance().getLargeScreenRowHeight()
            this.binding.listView.layoutParams = rp
        }
        this.binding.topBackground.setImageUrl("https://cdn.example/assets/works_top_background.png")
    }

    /**
     * Any single true condition allows the request. Example: tab 2, cards non-empty, guide off,
     * not forced and pageNum 2 gives false, so nothing is sent.
     */
    private fun canLoadMore(force: Boolean): Boolean {
        return ListUtils.isEmpty(this.cards)
                || force || this.tabType != 2
                || MarkUtil.shouldShowGuide() || this.pageNum <= 1
    }

    /**
     * Both tabs send a click pingback, but only tab 3 opens the "scrawl" game list.
     */
    private fun onEmptyViewClick() {
        if (!AppUtil.isActivityGone(this.activity)) {
            if (this.tabType == 2) {
                PingbackHelper.sendEventWithRandom(
                    this.babelStatics2.setBlockId("dhw_portfolio_video").setRseat("dhw_portfolio_empty_video")
                )
            } else if (this.tabType == 3) {
                PingbackHelper.sendEventWithRandom(
                    this.babelStatics2.setBlockId("dhw_portfolio_draw").setRseat("dhw_portfolio_empty_draw")
                )
                CartoonRouterUtils.openGameList(this.context, "scrawl")
            }
        }
    }

    // Video works are requested first; a successful video page then requests the drawings.
    private fun requestPageData(isReset: Boolean, isSetListener: Boolean, business: String?) {
        // isReset doubles as the force flag for canLoadMore.
        if (this.canLoadMore(isReset)) {
            if (NetworkUtils2.isOffline()) {
                this.binding.listView.visibility = View.GONE
                this.binding.emptyView.visibility = View.VISIBLE
                this.binding.emptyView.showError(R.mipmap.bg_work_createver)
            } else if (!MarkUtil.shouldShowGuide() && TextHelper.contentEquals(business, "video")) {
                this.requestPageData(isReset, isSetListener, "img")
            } else {
                if (isSetListener && business == "video") {
                    showLoading(true)
                }
                val requestParams = RequestParams<Any>()
                val url = StringBuffer(
                    CartoonApi.getBaseUrl()
                ).append("cartoon_sns/sns/user_home_page")
                UrlParamBuilder.appendDefaultParams(url)
                // A video request asks for 3 items, a drawing request for 20.
                val pgSize = if (TextHelper.contentEquals(business, "video")) "3" else "20"
                url.append("&dataType=").append(business).append("&target_id=").append(getUserId()).append("&pg_size=")
                    .append(pgSize).append("&pg_num=").append(this.pageNum).append("&target_id_qd_sf=")
                    .append(if (TextHelper.isNullString(getUserId())) "" else CommonTools.encodeText(getUserId()))
                requestParams.setUrl(url.toString())
                CartoonRequestManager.getInstance()
                    .send(this.requestTag, requestParams, object : ResponseCallback<Any> {
                        override fun onFail(code: Int, data: Any?) {
                            // A failed later "img" page removes the loading footer and rolls
                            // pageNum back, so the next scroll end retries the same page. Any
                            // other failure falls back to a placeholder.
                            if (TextHelper.contentEquals(business, "img") && pageNum > 1) {
                                adapter?.setFooterItem(false, null)
                                --pageNum
                                showLoading(false)
                            } else {
                                addPlaceholderCard(business)
                            }
                        }

                        override fun onSuccess(code: Int, data: Any?) {
                            // If the activity is gone, the response is not parsed and the
                            // placeholder path runs instead.
                            if (AppUtil.isActivityGone(activity)) {
                                addPlaceholderCard(business)
                            } else {
                                if (isReset && adapter != null) {
                                    adapter!!.setFooterItem(false, null)
                                }
                                val responsePage =
                                    ParserHolder.getInstance().parsePage(data as String)
                                val card = responsePage?.cards
                                if (card != null && card.size > 0) {
                                    // Non-empty video results trigger the drawing request as a
                                    // reset, and the video cards are still bound below.
                                    if (TextHelper.contentEquals(business, "video")) {
                                        requestPageData(
                                            true,
                                            isSetListener,
                                            "img"
                                        )
                                    } else {
                                        // Only drawing pages update hasNext, and that decides
                                        // whether loadMore fetches again.
                                        hasNext = responsePage!!.has_next
                                    }
                                    bindCards(card, isReset, business)
                                } else {
                                    addPlaceholderCard(business)
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Tab 3 has its own empty text; every other tab, including -1, gets the free-game text.
     */
    private fun getEmptyTextRes(tab: Int): Int {
        return when (tab) {
            3 -> R.string.mine_works_create_empty_two
            else -> R.string.mine_works_draw_free_game
        }
    }

    /**
     * bindType is passed to setDataInternal. It is forced to false when the adapter has to be
     * created here. Empty input falls back to addPlaceholderCard.
     */
    private fun bindCards(currCards: List<Card>, bindType: Boolean, business: String?) {
        var bindType = bindType
        if (ListUtils.isEmpty(currCards)) {
            this.addPlaceholderCard(business)
        } else {
            if (business == "img") {
                showLoading(false)
            }
            if (this.adapter == null) {
                this.initAdapter(this.tabType)
                bindType = false
            }
            // Block pingbacks are sent once per list, on the first page only.
            if (this.pageNum == 1) {
                if (business == "video") {
                    PingbackHelper.sendBlock(this.babelStatics2, "dhw_works_video")
                } else if (business == "img") {
                    PingbackHelper.sendBlock(this.babelStatics2, "dhw_works_draw")
                }
            }

            if (this.pageNum == 1) {
                // The first card of page 1 carries the data type and the user id in mOthers,
                // creating the map if needed.
                if (currCards[0].mOthers == null) {
                    currCards[0].mOthers = HashMap()
                }
                val mOthers = currCards[0].mOthers
                mOthers["dataType"] = business
                val mOthers1 = currCards[0].mOthers
                mOthers1["mCurrUserId"] = this.userId
            }
            this.adapter!!.setDataInternal(currCards, bindType)
            // After a drawing page is bound, the loading footer from loadMore is removed.
            if (TextHelper.contentEquals(business, "img")) {
                this.adapter!!.setFooterItem(false, null)
            }
        }
    }

    fun getUserId(): String? {
        // An empty or null argument id falls back to the logged-in user's id, which then goes into
        // the request.
        return if (TextHelper.isNullString(this.userId)) CartoonPassportUtils.getUserId() else this.userId
    }

    companion object {
    }

    /**
     * Loading is driven by setUserVisibleHint, not by resume.
     */
    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The first visible call performs the initial load; later visible calls run only a
        // deferred refresh.
        if (this.userVisibleHint) {
            if (this.pendingFirstLoad) {
                this.pendingFirstLoad = false
                this.loadVideoCards()
            } else if (this.needsRefresh) {
                this.refreshCards()
            }
        }
    }
}
