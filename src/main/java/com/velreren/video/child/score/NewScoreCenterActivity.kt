/*
 * Drives a score center screen that shows the user's star balance, a task list and a horizontal
 * area. That area holds either category tabs with a goods list or a single activity card list.
 * ScoreCenterPresenter is created in onCreate and asked to load in onResume, and its results come
 * back through the ScoreListView callbacks below. Those callbacks set hasTabs, hasActivityCards
 * and dataLoaded, and updateTabs rebuilds the tab mode, list visibility and exposure pingbacks
 * from them. The app bar's collapse offset drives isStuck, which together with errorShowing
 * decides the left gap and whether the activity list keeps touch events from its parent.
 */
package com.velreren.video.child.score

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextSwitcher
import android.widget.ViewSwitcher

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.card.holder.TaskAdapter
import category.CategoryTabAdapter
import app.player.dialog.LoginChecker
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.AddScoreAnimLayout
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.VipHeadView
import com.velreren.video.child.view.horizontalscroll.HorizontalAppBarLayout
import com.velreren.video.child.view.horizontalscroll.HorizontalCoordinatorLayout
import com.velreren.video.child.view.horizontalscroll.ScoreHorizontalAppBarBehavior
import app.globals.AppContext
import media.util.DateUtils2
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import app.pingback3.PingbackHelper
import app.score.ScoreCenterPresenter
import app.score.ScoreListPresenter
import app.score.ScoreListView
import cartoon.score.ScoreManager
import card.tabs.TabInfo
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.PortraitUtil
import app.util6.ScreenUtils
import ad.click.AdClickHandler
import app.util6.AdPingbackSender

/**
 * 积分中心（新版）：
 * - 根据积分列表与活动列表，动态决定显示标签页、右侧列表或全屏空态。
 * - 当标签页与活动卡片同时可用时，通过标签在两个页面之间切换。
 * - 将请求失败与无数据场景统一交给共用错误控件，并在恢复后重新走上述判定逻辑。
 */
class NewScoreCenterActivity : BaseNewActivity(), ScoreListView,
        HorizontalAppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Set in onCreate, released and set to null in onDestroy; every later use goes through ?. so
     * callbacks arriving after destruction do nothing.
     */
    private var presenter: ScoreListPresenter? = null

    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the
     * hand-written getReloadListener() below. The lazy delegate creates a single ReloadListener
     * bound to this activity.
     */
    @get:JvmName("reloadListenerLazy")
    private val reloadListener: ReloadListener by lazy { ReloadListener(this) }
    /**
     * Written only by showErrorState. While true, updateTabs, updateListVisibility and
     * reportVisibleTabs return early, and updateStickyGap hides the left gap.
     */
    private var errorShowing: Boolean = false

    companion object {
        /**
         * 屏幕尺寸扣除各固定间距后的内容高度。
         */
        val contentHeight: Int by lazy {
            computeContentHeight()
        }

        /**
         * 卡片宽度：内容高度扣除间距后取一半。
         */
        val itemWidth: Int by lazy {
            computeItemWidth()
        }

        /**
         * Screen height minus four fixed dimension resources; each resource is read through the
         * application context, not this activity.
         */
        private fun computeContentHeight(): Int {
            return ScreenUtils.getInstance().getScreenHeight() - AppContext.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.margin_115) - AppContext.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.margin_555) - AppContext.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.margin_16) - AppContext.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.margin_174)
        }

        private fun computeItemWidth(): Int {
            return (contentHeight - AppContext.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.margin_42)) / 2
        }

        /**
         * Mode values returned by getTabMode; 0 is the implicit "not loaded or no data" mode
         * handled by the else branch of updateTabs.
         */
        private const val tabModeList = 1
        private const val tabModeEntryOnly = 2
        private const val tabModeActivityOnly = 3

        /**
         * Passed to ClickThrottle for the header entries, the back button and both tab buttons.
         */
        private const val touchDebounceInterval = 500L
    }

    /**
     * 页面标识。
     */
    private val pageName = "point_center"

    /**
     * 页面数据是否已就位。
     */
    private var dataLoaded = false
    /**
     * 首次进入后的标签页曝光标记。
     */
    private var exchangeTabReported = false
    /**
     * Paired with exchangeTabReported; both are cleared in resetAndRefresh, so each tab's exposure
     * is sent once per load cycle.
     */
    private var cardTabReported = false
    private lateinit var merchTabBackGround: FrameLayout
    private lateinit var scoreStickyLeftGap: View
    private lateinit var scorePrimaryTabBg: ImageView
    private lateinit var scoreTabGoods: View
    private lateinit var scoreTabActivity: View

    private lateinit var taskListView: RecyclerView

    private lateinit var merchListView: BaseRecyclerView

    /**
     * Horizontal list whose adapter holds at most the one Card given to showCard.
     */
    private lateinit var activityCardListView: RecyclerView
    private lateinit var appBarScrollContent: RelativeLayout
    /**
     * Vertical list of category tabs; it is shown only while the exchange tab is the effective
     * tab.
     */
    private lateinit var tabListView: RecyclerView
    private lateinit var scoreCoordinator: HorizontalCoordinatorLayout
    private lateinit var appBarLayout: HorizontalAppBarLayout
    private lateinit var scoreMerchActivityModule: RelativeLayout
    private lateinit var activityAdapter: BaseNewRecyclerAdapter<Card>

    private lateinit var merchAdapter: BaseNewRecyclerAdapter<Card>

    private lateinit var tabAdapter: CategoryTabAdapter

    /**
     * 当前选中的标签：0 为兑换，1 为活动卡片。
     */
    private var selectedTab = 0

    private lateinit var taskAdapter: TaskAdapter

    private lateinit var userImg: VipHeadView

    private lateinit var errorView: FrameLayout

    private lateinit var backButton: ImageView

    private lateinit var titleText: FontTextView

    private lateinit var userScoreTitle: FontTextView

    private lateinit var userNameTxt: FontTextView

    private lateinit var loginBtn: FontTextView

    private lateinit var expireTips: FontTextView

    private lateinit var scoreDetailsEntry: FontTextView

    private lateinit var scoreRulesEntry: FontTextView

    private lateinit var exchangeRecordEntry: FontTextView

    /**
     * 顶栏是否已完全收起（吸顶）。
     */
    private var isStuck: Boolean = false

    /**
     * 是否存在标签页配置。
     */
    private var hasTabs: Boolean = false

    /**
     * 是否存在活动卡片。
     */
    private var hasActivityCards: Boolean = false

    /**
     * 兑换模块所需的最小内容宽度。
     */
    private var merchWidth: Int = 0

    /**
     * Its two child views come from createScoreTextView; setCurrentText swaps without animation,
     * setText runs the in/out animations.
     */
    private lateinit var userScoreTxt: TextSwitcher

    /**
     * 用户数据变化时刷新积分。
     */
    private val userChangeListener = UserControlDataOperator.UserDataChangeListener { _ ->
        presenter?.refresh()
    }

    private fun getReloadListener(): ReloadListener {
        return this.reloadListener
    }

    /**
     * Builds each child view for the TextSwitcher; the text size is given in raw pixels taken from
     * a dimension resource.
     */
    private fun createScoreTextView(): View {
        val textView = FontTextView(this)
        val layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        textView.setGravity(Gravity.CENTER)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textView.getResources().getDimensionPixelOffset(R.dimen.margin_16).toFloat())
        textView.setTextColor(Color.parseColor("#FF8D11"))
        return textView
    }

    /**
     * setContentView must run before initView, which looks up every view by id; the presenter
     * exists before initView so the tab click handler can reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val theBundle = savedInstanceState
        super.onCreate(theBundle)
        setContentView(R.layout.f2qicon_layout_new)
        presenter = ScoreCenterPresenter(this)
        this.setRpage(this.pageName)
        initView()
        UserControlDataOperator.getInstance().addListener(this.userChangeListener)
    }

    /**
     * The listener is removed before the presenter is released, so a user data change cannot call
     * refresh on a released presenter.
     */
    override fun onDestroy() {
        UserControlDataOperator.getInstance().removeListener(this.userChangeListener)
        val scoreListPresenter = this.presenter
        if (scoreListPresenter != null) {
            scoreListPresenter.release()
        }
        this.presenter = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start as well as on each return, so the initial load happens here
        // rather than in onCreate.
        resetAndRefresh()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on to LimitDialogManager after the base class has handled it.
        LimitDialogManager.forwardActivityResult(this, requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Null views are ignored, and the click goes ahead only when
            // ClickThrottle.isRapidClickWithin(500) returns false.
            if (!ClickThrottle.isRapidClickWithin(touchDebounceInterval)) {
                val vv = v
                if (vv.getId() == R.id.back_btn) {
                    playFadeOutAndBack(v)
                } else {
                    val
                            stat: BabelStatics
                    // Each header entry gets a copy of the page statistics with its own sub-page
                    // name; any other id uses the page statistics unchanged.
                    when (vv.getId()) {
                        R.id.exchange_record_entry -> stat =
                                PingbackHelper.cloneWithPage(this.getBabelStatics3(), "exchange_record")
                        R.id.login_btn -> stat = PingbackHelper.cloneWithPage(this.getBabelStatics3(), "login")
                        R.id.score_details_entry -> stat = PingbackHelper.cloneWithPage(this.getBabelStatics3(), "details")
                        R.id.score_rules_entry -> stat = PingbackHelper.cloneWithPage(this.getBabelStatics3(), "rules")
                        else -> stat = this.getBabelStatics3()
                    }
                    PingbackHelper.sendEventWithRandom(stat)
                    // The same statistics object is handed on so a login launched from the entry
                    // carries the entry's pingback.
                    handleActionClick(v, stat)
                }
            }
        }
    }

    /**
     * 已登录时处理各入口的点击，未登录则先去登录。
     */
    private fun handleActionClick(
        v: View,
        stat: BabelStatics
    ) {
        // Login comes first; when showNoNetworkIfNeeded returns true, nothing is opened.
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(this, stat)
            return
        }
        if (!LoginChecker.showNoNetworkIfNeeded(this, this.getBabelStatics3())) {
            val vv = v
            // login_btn also reaches this point when already logged in and matches no branch, so
            // nothing opens for it.
            if (vv.getId() == R.id.score_details_entry) {
                startActivity(Intent(this, ScoreDetailActivity::class.java))
            } else if (vv.getId() == R.id.score_rules_entry) {
                startActivity(Intent(this, ScoreRulesActivity::class.java))
            } else if (vv.getId() == R.id.exchange_record_entry) {
                // Both flags go to openWebPage as string values in insertion order.
                val params = LinkedHashMap<String, String>()
                params["cross"] = "1"
                params["webview_style"] = "1"
                AdPingbackSender.openWebPage(this, "https://static.example/common/cartoon_mall/list.html",
                        "", params)
            }
        }
    }

    override fun showItems(taskList: List<_B>) {
        val usernameData = taskList
        // Pairs with setStatusBarEnabled(true) in resetAndRefresh and the tab click handler; each
        // data callback turns it back off.
        setStatusBarEnabled(false)
        // Replaces the whole task list and redraws every row.
        this.taskAdapter.setItems(usernameData)
        this.taskAdapter.notifyDataSetChanged()
    }

    override fun showRecords(tabList: List<TabInfo>) {
        val usernameData = tabList
        setStatusBarEnabled(false)
        // Clears the error view first; showErrorState(false) already runs updateTabs once with the
        // old hasTabs, and markLoadedAndUpdateTabs below runs it again with the new value.
        showErrorState(false)
        // An empty list leaves the page in mode 3 when activity cards exist, otherwise mode 0.
        this.hasTabs = !usernameData.isEmpty()
        this.tabAdapter.setCategories(usernameData, this.getBabelStatics3())
        postMerchWidthUpdate()
        markLoadedAndUpdateTabs()
    }

    override fun showCardsWithTitle(merchItemList: List<Card>, title: String) {
        val usernameData = merchItemList
        // The block name joins the title to a prefix, e.g. title "toys" sends "goods_toys".
        PingbackHelper.sendBlock(this.getBabelStatics3(), "goods_" + title)
        setStatusBarEnabled(false)
        this.merchAdapter.setData(usernameData)
    }

    /**
     * Left empty; goods arrive through showCardsWithTitle instead.
     */
    override fun showCards(taskList: List<Card>) {
    }

    override fun showCard(card: Card?) {
        // A null card and a card with no bItems both count as empty, because isNullOrEmpty on a
        // null receiver yields true.
        val empty = card?.bItems.isNullOrEmpty()
        this.hasActivityCards = !empty
        if (!empty) {
            // card is non-null here because empty is false only when card is non-null.
            this.activityAdapter.setData(listOf(card!!))
        } else {
            this.activityAdapter.setData(emptyList())
            // Falls back to the exchange tab so a tab with no content does not stay selected.
            if (this.selectedTab == 1) {
                this.selectedTab = 0
            }
        }
        // This does not set dataLoaded, so a card arriving before showRecords or showEmpty leaves
        // the mode at 0 until one of them marks the page loaded.
        updateTabs()
    }

    override fun showResult(
        userName: String,
        userIcon: String,
        sex: Int,
        isVip: Boolean,
        isExpired: Boolean
    ) {
        // When the flag is true, the name and avatar are hidden and only the login button shows.
        if (isVip) {
            this.userNameTxt.setVisibility(View.GONE)
            this.userImg.setVisibility(View.GONE)
            this.loginBtn.setVisibility(View.VISIBLE)
            return
        }
        this.userNameTxt.setVisibility(View.VISIBLE)
        this.userImg.setVisibility(View.VISIBLE)
        this.loginBtn.setVisibility(View.GONE)
        // Text size unit 0 is TypedValue.COMPLEX_UNIT_PX; a 5-character name gets the margin_42
        // size, a 4-character name the margin_52 size.
        if (userName.length > 4) {
            this.userNameTxt.setTextSize(0,
                    AppContext.getContext().getResources().getDimension(R.dimen.margin_42))
        } else {
            this.userNameTxt.setTextSize(0,
                    AppContext.getContext().getResources().getDimension(R.dimen.margin_52))
        }
        this.userNameTxt.setText(userName)
        PortraitUtil.setHeadImageForGender(this.userImg.getAvatar(), sex, userIcon)
        this.userImg.refreshVip(isExpired)
    }

    /**
     * 七天内将过期的星星给出提示。
     */
    override fun showProgress(
        expiredScore: Int,
        expiredDate: Long,
        currentDate: Long
    ) {
        val i = expiredScore
        // 7 × 24 × 3600 × 1000 = 604800000 ms.
        val sevenDays = 604800000L
        // The tip shows only for a positive amount whose expiry is not already past and is less
        // than seven days away. Expiry 3 days ahead gives 259200000 < 604800000, so the tip shows.
        // Expiry exactly 7 days ahead fails the strict < and clears the tip. The margins are
        // switched inside each branch before the text is set.
        val tips = if (i > 0 && expiredDate >= currentDate && expiredDate - currentDate < sevenDays) {
            applyCompactMargins(true)
            i.toString() + "星星" + DateUtils2.formatTimestamp(expiredDate.toString(),
                    "MM.dd") + "将过期"
        } else {
            applyCompactMargins(false)
            ""
        }
        this.expireTips.setText(tips)

        // Sent on every call, whether or not a tip is shown.
        PingbackHelper.sendBlock(this.getBabelStatics3(), "expired")
    }

    override fun showPage(i: Int, isShow: Int) {
        // A positive second argument is passed to the animation as the amount; otherwise the first
        // argument replaces the balance with no animation.
        if (isShow > 0) {
            showAddScoreAnimation(isShow)
        } else {
            userScoreTxt.setCurrentText("$i")
        }
    }

    /**
     * Activity cards already received keep the page usable in mode 3. Otherwise the error view
     * covers it, and while it is up a later showCard only records hasActivityCards, because
     * updateTabs returns early.
     */
    override fun showEmpty() {
        setStatusBarEnabled(false)
        this.hasTabs = false
        if (this.hasActivityCards) {
            markLoadedAndUpdateTabs()
        } else {
            showErrorState(true)
        }
    }

    /**
     * 根据是否显示过期提示调整头部各控件的间距。
     */
    private fun applyCompactMargins(isExpireTips: Boolean) {
        // Each of the four views switches between a compact dimension pair (tip shown) and a
        // roomier pair. Its layout params are set back on it so the new margin takes effect.
        val scoreParams2 = userScoreTitle.getLayoutParams() as ViewGroup.MarginLayoutParams
        scoreParams2.topMargin = if (isExpireTips) AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_86) else AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_106)
        userScoreTitle.setLayoutParams(scoreParams2)
        val scoreRulesEntryParams = scoreRulesEntry.getLayoutParams() as ViewGroup.MarginLayoutParams
        scoreRulesEntryParams.bottomMargin = if (isExpireTips) AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_62) else AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_120)
        scoreRulesEntry.setLayoutParams(scoreRulesEntryParams)
        val img = userImg.getLayoutParams() as ViewGroup.MarginLayoutParams
        img.topMargin = if (isExpireTips) AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_88) else AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_42)
        userImg.setLayoutParams(img)
        val loginBtnParams = loginBtn.getLayoutParams() as ViewGroup.MarginLayoutParams
        loginBtnParams.topMargin = if (isExpireTips) AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_32) else AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.margin_54)
        loginBtn.setLayoutParams(loginBtnParams)
    }

    /**
     * Returns null when the app bar is not inside a HorizontalCoordinatorLayout or its behavior is
     * another type; callers then use offset 0 or skip scrolling.
     */
    private fun getAppBarBehavior(): ScoreHorizontalAppBarBehavior? {
        val coordinatorLayoutParams =
                this.appBarLayout.getLayoutParams()
        if (coordinatorLayoutParams is HorizontalCoordinatorLayout.LayoutParams) {
            val behavior = coordinatorLayoutParams.getBehavior()
            if (behavior is ScoreHorizontalAppBarBehavior) {
                return behavior
            }
        }
        return null
    }

    /**
     * 重置曝光状态并重新加载数据。
     */
    private fun resetAndRefresh() {
        // Until the next showRecords or showEmpty, getTabMode returns 0. hasTabs, hasActivityCards
        // and selectedTab are not cleared here and keep their last values.
        this.dataLoaded = false
        this.exchangeTabReported = false
        this.cardTabReported = false
        setStatusBarEnabled(true)
        this.presenter?.load()
    }

    private fun markLoadedAndUpdateTabs() {
        this.dataLoaded = true
        updateTabs()
    }

    /**
     * 根据当前数据状态返回标签页的展示模式：
     * 0 未就绪或无数据，1 标签与活动卡片都有，2 仅标签，3 仅活动卡片。
     */
    private fun getTabMode(): Int {
        // Example: loaded, hasTabs false and hasActivityCards true give mode 3.
        if (!this.dataLoaded) {
            return 0
        }
        return when {
            this.hasTabs && this.hasActivityCards -> 1
            this.hasTabs -> 2
            this.hasActivityCards -> 3
            else -> 0
        }
    }

    /**
     * 按展示模式刷新标签样式、列表显示与曝光。
     */
    private fun updateTabs() {
        // Skipped while the error view is shown; showErrorState(false) calls it again once
        // errorShowing is cleared.
        if (errorShowing) {
            return
        }
        val mode = getTabMode()
        when (mode) {
            // Only this mode keeps both tab buttons clickable, and the background image follows
            // selectedTab.
            tabModeList -> {
                scoreTabGoods.visibility = View.VISIBLE
                scoreTabActivity.visibility = View.VISIBLE
                scoreTabGoods.isClickable = true
                scoreTabGoods.isFocusable = true
                scoreTabActivity.isClickable = true
                scoreTabActivity.isFocusable = true
                val bg = if (selectedTab == 0) R.drawable.f2qicon_score_tab_bg_exchange else R.drawable.f2qicon_score_tab_bg_card
                scorePrimaryTabBg.setImageResource(bg)
            }
            // The single visible tab is made non-clickable, since selectTab acts only in mode 1
            // anyway.
            tabModeEntryOnly -> {
                scoreTabGoods.visibility = View.VISIBLE
                scoreTabActivity.visibility = View.GONE
                scoreTabGoods.isClickable = false
                scoreTabGoods.isFocusable = false
                scorePrimaryTabBg.setImageResource(R.drawable.f2qicon_score_tab_bg_enter)
            }
            tabModeActivityOnly -> {
                scoreTabGoods.visibility = View.GONE
                scoreTabActivity.visibility = View.VISIBLE
                scoreTabActivity.isClickable = false
                scoreTabActivity.isFocusable = false
                scorePrimaryTabBg.setImageResource(R.drawable.f2qicon_score_tab_bg_card_only)
            }
            else -> {
                // Not loaded yet or no data
                scoreTabGoods.visibility = View.VISIBLE
                scoreTabActivity.visibility = View.GONE
                scorePrimaryTabBg.setImageResource(R.drawable.f2qicon_score_tab_bg_exchange)
            }
        }
        // Visibility is updated before exposure is reported, so the reported tabs match what is
        // now shown.
        updateListVisibility()
        reportVisibleTabs()
    }

    /**
     * 布局完成后将对应列表滚回开头。
     */
    private fun scrollListToTop(index: Int) {
        // Posted so the scroll happens after the visibility change has been laid out; an empty or
        // missing adapter is left alone.
        val target = if (index == 0) merchListView else activityCardListView
        target.post {
            val list = target
            val adapter = list.adapter
            if ((adapter?.itemCount ?: 0) > 0) {
                list.scrollToPosition(0)
            }
        }
    }

    /**
     * 将 AppBar 调整为指定偏移量，若行为尚未就绪则忽略。
     */
    private fun scrollAppBarTo(offset: Int) {
        // Posted because totalScrollRange can change after the relayout that a tab switch
        // requests. Example: with a range of 300, an offset of -450 becomes -300 and an offset of
        // 20 becomes 0.
        appBarLayout.post {
            val behavior = getAppBarBehavior() ?: return@post
            val safeOffset = offset.coerceIn(-appBarLayout.totalScrollRange, 0)
            behavior.scrollToOffset(safeOffset)
        }
    }

    /**
     * 上报标签曝光，每个标签只上报一次。
     */
    private fun reportTabShown(index: Int) {
        // Indexes other than 0 and 1 are ignored; the flags stop repeat sends until
        // resetAndRefresh clears them.
        if (index == 0) {
            if (!this.exchangeTabReported) {
                this.exchangeTabReported = true
                PingbackHelper.sendBlock(this.getBabelStatics3(), "score_exchange")
            }
        } else if (index == 1 && !this.cardTabReported) {
            this.cardTabReported = true
            PingbackHelper.sendBlock(this.getBabelStatics3(), "score_card")
        }
    }
    /**
     * 上报标签点击。
     */
    private fun reportTabClick(index: Int) {
        // Sent on every actual tab switch, unlike the one-time exposure blocks.
        if (index == 0) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "score_exchange", "score_exchange"))
        } else if (index == 1) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "score_card", "score_card"))
        }
    }

    /**
     * 上报当前可见标签的曝光。
     */
    private fun reportVisibleTabs() {
        // Mode 1 reports both tabs, mode 2 only exchange, mode 3 only the card tab, and mode 0
        // nothing.
        if (!this.dataLoaded || errorShowing) {
            return
        }
        val mode = getTabMode()
        if (mode == tabModeList) {
            reportTabShown(0)
            reportTabShown(1)
        } else if (mode == tabModeEntryOnly) {
            reportTabShown(0)
        } else if (mode == tabModeActivityOnly) {
            reportTabShown(1)
        }
    }

    /**
     * 吸顶时阻止父容器拦截活动列表的触摸事件。
     */
    private fun setupTouchListener() {
        this.activityCardListView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(
                v: View,
                event: MotionEvent
            ): Boolean {
                // Acts only on the activity tab with the header fully collapsed. DOWN and MOVE
                // stop the parent from intercepting, UP and CANCEL release it. Returning false
                // always leaves the list's own scrolling intact.
                if (getEffectiveTab() != 1) {
                    return false
                }
                if (!isStuck) {
                    return false
                }
                val parent = activityCardListView.parent
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                return false
            }
        })
    }

    /**
     * 初始化所有子视图并应用默认状态。
     */
    private fun initView() {
        // Every lateinit view and adapter must be assigned before the updateTabs, updateStickyGap
        // and postMerchWidthUpdate calls at the end, or those calls would read uninitialised
        // properties.
        this.activityAdapter = BaseNewRecyclerAdapter(this, this.pageName)
        this.activityCardListView = findViewById(R.id.score_activity_card_list) as RecyclerView
        this.activityCardListView.setLayoutManager(
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        this.activityCardListView.setAdapter(this.activityAdapter)
        this.merchAdapter = BaseNewRecyclerAdapter(this, this.pageName)
        this.merchListView = findViewById(R.id.score_merch_list) as BaseRecyclerView
        this.merchListView.setNestedScrollingEnabled(true)
        this.merchListView.setLayoutManager(
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        this.merchListView.setAdapter(this.merchAdapter)
        this.tabAdapter = CategoryTabAdapter()
        // Returns true only on the path that attaches the tab to the presenter; the login and
        // no-network paths return false.
        this.tabAdapter.setOnTabClickListener { data: TabInfo ->
            val usernameData = data
            val stat = PingbackHelper.cloneWithPageAndBlock(this@NewScoreCenterActivity.getBabelStatics3(),
                    "categories", usernameData.tabCode)
            PingbackHelper.sendEventWithRandom(stat)
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.launchLogin(this@NewScoreCenterActivity, stat)
                false
            } else if (LoginChecker.showNoNetworkIfNeeded(
                    this@NewScoreCenterActivity, this@NewScoreCenterActivity.getBabelStatics3())
            ) {
                false
            } else {
                this@NewScoreCenterActivity.setStatusBarEnabled(true)
                this@NewScoreCenterActivity.presenter?.attach(usernameData)
                // The goods list is moved back to its start for the newly attached category.
                this@NewScoreCenterActivity.merchListView.scrollToPosition(0)
                true
            }
        }
        this.tabListView = findViewById(R.id.score_tabs_list) as RecyclerView
        this.tabListView.setLayoutManager(
                LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        this.tabListView.setAdapter(this.tabAdapter)
        this.taskAdapter = TaskAdapter(this, this.getBabelStatics3())
        this.taskListView = findViewById(R.id.task_list) as RecyclerView
        this.taskListView.setLayoutManager(LinearLayoutManager(this))
        this.taskListView.setAdapter(this.taskAdapter)
        this.scoreRulesEntry = findViewById(R.id.score_rules_entry) as FontTextView
        this.backButton = findViewById(R.id.back_btn) as ImageView
        this.backButton.setOnClickListener(this)
        this.titleText = findViewById(com.iqiyi.video.adview.R.id.page_title) as FontTextView
        this.titleText.setText("小熊星星")
        this.merchTabBackGround = findViewById(R.id.score_merch_tab) as FrameLayout
        this.scoreCoordinator = findViewById(R.id.score_coordinator) as HorizontalCoordinatorLayout
        this.appBarScrollContent = findViewById(R.id.scroll_content) as RelativeLayout
        this.scoreMerchActivityModule = findViewById(R.id.score_merch_activity_module) as RelativeLayout
        this.scoreStickyLeftGap = findViewById(R.id.score_sticky_left_gap) as View
        this.scorePrimaryTabBg = findViewById(R.id.score_tab_bg) as ImageView
        this.scoreTabGoods = findViewById(R.id.score_tab_exchange)
        this.scoreTabActivity = findViewById(R.id.score_tab_card)
        // Both tab buttons share the 500 ms throttle and go through selectTab, which ignores them
        // outside mode 1.
        this.scoreTabGoods.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickThrottle.isRapidClickWithin(touchDebounceInterval)) {
                    selectTab(0)
                }
            }
        })
        this.scoreTabActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!ClickThrottle.isRapidClickWithin(touchDebounceInterval)) {
                    selectTab(1)
                }
            }
        })
        this.appBarLayout = findViewById(R.id.header_app_bar) as HorizontalAppBarLayout
        this.appBarLayout.addOnOffsetChangedListener(this)
        this.userNameTxt = findViewById(R.id.user_name_txt) as FontTextView
        this.userImg = findViewById(R.id.user_img) as VipHeadView
        this.loginBtn = findViewById(R.id.login_btn) as FontTextView
        this.loginBtn.setOnClickListener(this)
        this.userScoreTitle = findViewById(R.id.user_score_title_txt) as FontTextView
        this.expireTips = findViewById(R.id.expire_tips_txt) as FontTextView
        this.scoreDetailsEntry = findViewById(R.id.score_details_entry) as FontTextView
        this.scoreDetailsEntry.setOnClickListener(this)
        this.scoreRulesEntry.setOnClickListener(this)
        this.exchangeRecordEntry = findViewById(R.id.exchange_record_entry) as FontTextView
        this.exchangeRecordEntry.setOnClickListener(this)
        this.errorView = findViewById(com.iqiyi.video.adview.R.id.error_view) as FrameLayout
        this.userScoreTxt = findViewById(R.id.user_score_txt) as TextSwitcher
        this.userScoreTxt.setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                return createScoreTextView()
            }
        })
        this.userScoreTxt.setInAnimation(this, R.anim.score_animation_show)
        this.userScoreTxt.setOutAnimation(this, R.anim.score_animation_hide)
        // dataLoaded is still false here, so this applies mode 0: goods tab visible, card tab
        // gone.
        updateTabs()
        setupTouchListener()
        postMerchWidthUpdate()
        updateStickyGap()
        // List widths depend on the coordinator's measured width, which is only known after the
        // first layout pass.
        this.scoreCoordinator.post(object : Runnable {
            override fun run() {
                updateLayoutSizes()
            }
        })
    }

    /**
     * 布局完成后更新列表宽度。
     */
    private fun updateLayoutSizes() {
        updateActivityListWidth()
        updateMerchWidth()
    }

    /**
     * 向用户显示积分动画
     */
    private fun showAddScoreAnimation(score: Int) {
        // Each call adds a new full-size overlay. When it finishes, the balance is set from
        // ScoreManager's total and the overlay removes itself, so overlapping calls stack
        // overlays.
        val animLayout = AddScoreAnimLayout(this)
        animLayout.setLayoutParams(
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
        (findViewById(R.id.score_anim_layout) as RelativeLayout).addView(animLayout)
        animLayout.play(score, this.userScoreTxt) {
            userScoreTxt.setText(ScoreManager.getInstance().getTotalScore().toString())
            (findViewById(R.id.score_anim_layout) as RelativeLayout).removeView(animLayout)
        }
    }

    private fun showErrorState(
            show: Boolean) {
        // Set before the else branch runs updateTabs, so that call is not cut short by the early
        // return.
        this.errorShowing = show
        if (show) {
            this.merchTabBackGround.visibility = View.GONE
            this.tabListView.visibility = View.GONE
            this.activityCardListView.visibility = View.GONE
            this.merchListView.visibility = View.GONE
            // The reload view is given the ReloadListener, so its retry calls resetAndRefresh.
            CommonReloadView.addReloadView(this.errorView, this.getBabelStatics3(),
                    this.getReloadListener(), ListStatus.ErrorWithIllustrationState)
            this.errorView.visibility = View.VISIBLE
        } else {
            if (!show) {
                this.merchTabBackGround.visibility = View.VISIBLE
            }

            updateTabs()
            CommonReloadView.removeReloadView(this.errorView)
            this.errorView.visibility = View.GONE
        }
        // Runs on both paths, since errorShowing also decides whether the sticky gap is shown.
        updateStickyGap()
    }

    private fun getLeftGapWidth(): Int {
        // Uses the larger of the notch height and margin_16; with a notch of 80 px and margin_16
        // at 48 px it returns 80, and with no notch it returns 48.
        return Math.max(ImmersionHelper.getNotchHeight(this),
                this.resources.getDimensionPixelSize(R.dimen.margin_16))
    }

    private fun getMerchWidth(): Int {
        // The exchange tab uses the measured module width; the activity tab uses the whole
        // coordinator width.
        if (getEffectiveTab() == 0) {
            return this.merchWidth
        }
        return this.scoreCoordinator.width
    }

    /**
     * 切换标签，并保持切换前的顶栏偏移。
     */
    private fun selectTab(index: Int) {
        // Acts only in mode 1; the card tab is refused when there are no cards, and a click on the
        // current tab does nothing.
        if (getTabMode() == tabModeList) {
            if (index == 1 && !this.hasActivityCards) {
                return
            }
            if (this.selectedTab != index) {
                reportTabClick(index)
                val behavior = getAppBarBehavior()
                // Read before updateTabs, whose layout request can move the app bar; the saved
                // value is restored after the layout pass, e.g. -120 before the switch is scrolled
                // back to -120.
                val previousOffset = behavior?.getCurrentOffset() ?: 0
                this.selectedTab = index
                updateTabs()
                scrollListToTop(index)
                scoreMerchActivityModule.post {
                    scrollAppBarTo(previousOffset)
                }
            }
        }
    }

    /**
     * 按当前标签切换各列表的显示。
     */
    private fun updateListVisibility() {
        if (errorShowing) {
            return
        }
        val currentTab = getEffectiveTab()
        val showPrimary = currentTab == 0
        // 0 and 8 are View.VISIBLE and View.GONE.
        tabListView.setVisibility(if (showPrimary) 0 else 8)
        activityCardListView.setVisibility(if (showPrimary) 8 else 0)
        // On the activity tab the goods list keeps its space as INVISIBLE rather than GONE, is
        // disabled, and is moved to the front of the coordinator's children.
        merchListView.visibility = if (showPrimary) View.VISIBLE else View.INVISIBLE
        merchListView.setEnabled(showPrimary)
        scoreCoordinator.bringChildToFront(merchListView)
        updateMerchWidth()
        appBarLayout.requestLayout()
    }

    /**
     * 仅有活动卡片时固定为活动标签。
     */
    private fun getEffectiveTab(): Int {
        // With only activity cards it returns tabModeList, whose value 1 matches the activity tab
        // index, whatever selectedTab holds.
        if (getTabMode() == tabModeActivityOnly) {
            return tabModeList
        }
        return selectedTab
    }

    private fun updateMerchWidth() {
        val width = getMerchWidth()
        // Zero widths and unchanged widths are skipped, so no layout pass is requested for them.
        if (width > 0 && this.appBarScrollContent.minimumWidth != width) {
            this.appBarScrollContent.minimumWidth = width
            this.appBarLayout.requestLayout()
        }
    }

    /**
     * 活动列表宽度占满左侧留白之外的剩余空间。
     */
    private fun updateActivityListWidth() {
        // Coordinator width minus the left gap and margin_555; e.g. 2000 - 80 - 500 = 1420 px.
        // Zero or less means not yet measured and is skipped.
        val width = this.scoreCoordinator.width - getLeftGapWidth() - this.resources.getDimensionPixelSize(R.dimen.margin_555)
        if (width <= 0) {
            return
        }
        val layoutParams = this.activityCardListView.layoutParams
        if (layoutParams.width != width) {
            layoutParams.width = width
            this.activityCardListView.layoutParams = layoutParams
        }
    }

    /**
     * 吸顶时显示左侧留白，否则改用左边距。
     */
    private fun updateStickyGap() {
        val gapParams = this.scoreStickyLeftGap.layoutParams as RelativeLayout.LayoutParams
        val contentParams = this.scoreMerchActivityModule.layoutParams as RelativeLayout.LayoutParams
        // When stuck, an explicit gap view takes the left space and the module's margin is 0;
        // otherwise the gap is hidden and the module gets a margin_16 left margin.
        if (this.isStuck && !errorShowing) {
            gapParams.width = getLeftGapWidth()
            this.scoreStickyLeftGap.visibility = View.VISIBLE
            contentParams.leftMargin = 0
        } else {
            gapParams.width = 0
            this.scoreStickyLeftGap.visibility = View.GONE
            contentParams.leftMargin = this.resources.getDimensionPixelSize(R.dimen.margin_16)
        }
        this.scoreStickyLeftGap.layoutParams = gapParams
        this.scoreMerchActivityModule.layoutParams = contentParams
    }

    /**
     * 布局完成后记录兑换模块所需宽度。
     */
    private fun postMerchWidthUpdate() {
        // Measures only on the exchange tab. Posted so the module has a width, and the value never
        // shrinks: module 1200 plus gap 80 gives 1280, and a later 1100 keeps 1280.
        if (getEffectiveTab() != 0) {
            return
        }
        this.scoreMerchActivityModule.post(object : Runnable {
            override fun run() {
                val scoreMerchActivityModuleWidth = scoreMerchActivityModule.width
                if (scoreMerchActivityModuleWidth <= 0) {
                    return
                }
                merchWidth = Math.max(merchWidth, scoreMerchActivityModuleWidth + getLeftGapWidth())
                updateMerchWidth()
            }
        })
    }

    /**
     * 比较偏移量与收起范围，更新吸顶标志。
     */
    override fun onOffsetChanged(
        appBarLayout: HorizontalAppBarLayout,
        verticalOffset: Int
    ) {
        // Stuck means fully collapsed, e.g. offset -300 with a range of 300, or the error view is
        // shown. The merch tab background is re-shown on every offset change while no error is
        // shown.
        val stuck = Math.abs(verticalOffset) == appBarLayout.totalScrollRange || errorShowing
        if (!errorShowing) {
            this.merchTabBackGround.visibility = View.VISIBLE
        }
        // The gap is recomputed only when the stuck state actually flips.
        if (stuck != this.isStuck) {
            this.isStuck = stuck
            updateStickyGap()
        }
    }

    /**
     * 错误页点击重试时重新加载。
     */
    class ReloadListener internal constructor(
        activity: NewScoreCenterActivity
    ) : Reloadable {
        /**
         * Holds a strong reference to the activity for as long as the reload view keeps this
         * listener.
         */
        private val activity: NewScoreCenterActivity = activity

        /**
         * Clears the load flags and asks the presenter to load again; the error view is hidden
         * only when showRecords later calls showErrorState(false).
         */
        override fun reload() {
            this.activity.resetAndRefresh()
        }
    }
}
