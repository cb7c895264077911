/*
 * Shows a points centre page: a user header with an animated points total, a sign-in row, an
 * optional activity card, task groups switched by locally built tab chips, and a goods list
 * filtered by category tabs. A presenter created in onViewCreated receives load, attach and
 * refresh calls. It answers through the ScoreListView callbacks, each of which writes into the
 * view binding. onResume and pull-to-refresh both trigger a full load, and the AppBarLayout offset
 * listener lets refresh run only while the header is fully expanded. Task state lives in taskList,
 * taskViewMap and tabViews, which showCards rebuilds together, and selectedTabIndex links a chip
 * to the single task view left visible.
 */
package app.home.browse

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.nphone.score.ScoreDetailNPhoneActivity
import com.velreren.video.child.nphone.score.ScoreRulesNPhoneActivity
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.score.PhoneScoreTaskListView
import com.velreren.video.child.view.AddScoreAnimLayout
import com.velreren.video.child.view.FontTextView
import app.base2.UserEventBasePage
import app.player.dialog.LoginChecker
import app.score.PhoneScoreListRequest
import app.score.ScoreListPresenter
import app.score.ScoreListView
import app.ui.binding.DetailPageBinding
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.PortraitUtil
import app.pingback3.PingbackHelper
import ad.click.AdClickHandler
import app.util6.AdPingbackSender
import card.tabs.TabInfo
import category.CategoryTabAdapter
import cartoon.score.ScoreManager
import media.util.DateUtils2
import app.globals.AppContext
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import logging.Logger2
import kotlin.math.abs

/**
 * 积分中心页
 */
class ScoreNPhoneFragment : UserEventBasePage(),
    ScoreListView,
    AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener {

    /**
     * Assigned in onCreateView; every method that touches views assumes it is already set.
     */
    private lateinit var binding: DetailPageBinding
    /**
     * Read from the arguments in onCreate; in this class it is only logged.
     */
    private var tabData: _B? = null
    /**
     * Null until onViewCreated, and every call goes through ?., so a load requested before then
     * does nothing.
     */
    private var presenter: ScoreListPresenter? = null
    /**
     * Feeds listView with goods cards; activityAdapter feeds secondRecycler and tabAdapter feeds
     * firstRecycler.
     */
    private lateinit var merchAdapter: BaseNewRecyclerAdapter<Card>
    private lateinit var tabAdapter: CategoryTabAdapter
    private lateinit var activityAdapter: BaseNewRecyclerAdapter<Card>
    /**
     * Index into taskList, not into tabViews; showCards resets it to 0.
     */
    private var selectedTabIndex = 0
    private val rpage = "point_center"

    /**
     * Copy of the last showCards input, in the same order as the task views in bottomLayout.
     */
    private val taskList = ArrayList<Card>()
    /**
     * Keyed by Card equality, so cards that compare equal share one entry holding the last view
     * added.
     */
    private val taskViewMap = mutableMapOf<Card, PhoneScoreTaskListView>()
    /**
     * Holds chips only for cards with a non-empty banner name, so its positions can differ from
     * taskList positions; each chip's tag carries its taskList index.
     */
    private val tabViews = ArrayList<FontTextView>()

    /**
     * Reloads on every resume, so coming back from the login, detail or rules pages shows fresh
     * data.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        adjustTopPadding()
    }

    /**
     * 顶部区域和内容区的 top padding 加上刘海屏高度。
     */
    private fun adjustTopPadding() {
        // Clamped so a negative helper result cannot shrink the top padding.
        val notchHeight = ImmersionHelper.getNotchHeight(requireActivity()).coerceAtLeast(0)
        binding.topArea.setPadding(
            binding.topArea.paddingLeft,
            notchHeight,
            binding.topArea.paddingRight,
            binding.topArea.paddingBottom
        )
        // Content top padding is the notch plus a fixed offset, e.g. a notch of 80 px and an
        // offset of 120 px give 200 px.
        val contentOffset = AppContext.getContext().resources.getDimensionPixelOffset(2131165711)
        binding.contentLayout.setPadding(
            binding.contentLayout.paddingLeft,
            notchHeight + contentOffset,
            binding.contentLayout.paddingRight,
            binding.contentLayout.paddingBottom
        )
        val defaultHeight = resources.getDimensionPixelSize(2131165778)
        // The loading view's minimum height is the default height plus the notch height.
        binding.loadingView.minimumHeight = defaultHeight + notchHeight
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled by create(); the safe cast leaves tabData null if the stored value is not a _B.
        arguments?.let { bundle ->
            tabData = bundle.getSerializable(TAB_DATA) as? _B
            Logger2.debug(logTag, "onCreate - Tab data parsed with id: ${tabData?._id}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment framework adds the returned root.
        binding = DetailPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before onResume calls loadData, which this lifecycle order guarantees.
        presenter = PhoneScoreListRequest(this)
        setPingbackPage(rpage)
        initViews()
        adjustTopPadding()
    }

    /** 绑定各个列表、tab 和点击事件 */
    private fun initViews() {
        merchAdapter = BaseNewRecyclerAdapter(context, rpage)
        activityAdapter = BaseNewRecyclerAdapter(context, rpage)
        val activityRecycler = binding.secondRecycler
        // With nested scrolling off, the activity list is laid out in full inside its scrolling
        // parent, while listView passes its scroll on to the parent.
        activityRecycler.isNestedScrollingEnabled = false
        activityRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        activityRecycler.adapter = activityAdapter

        // 商品列表
        val merchRecycler = binding.listView
        merchRecycler.isNestedScrollingEnabled = true
        merchRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        merchRecycler.adapter = merchAdapter

        // tab 列表
        tabAdapter = CategoryTabAdapter(2).also { it.setOnTabClickListener { data -> onTabItemClick(data) } }
        val tabRecycler = binding.firstRecycler
        tabRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        tabRecycler.adapter = tabAdapter

        // AppBarLayout 偏移监听
        binding.appBar.addOnOffsetChangedListener(this)

        // 点击事件
        binding.titleText.setOnClickListener(this)
        // All four views route to onClick, which dispatches by view id.
        binding.scoreText.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.actionText.setOnClickListener(this)

        // 积分数字切换
        binding.textSwitcher.setFactory {
            // The factory builds each child view the TextSwitcher alternates between when its text
            // changes.
            FontTextView(context).apply {
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).gravity = Gravity.CENTER
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelOffset(2131165673).toFloat())
                setTextColor(Color.parseColor("#FF8500"))
                setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        }
        // These animations run on setText; showPage's setCurrentText skips them.
        binding.textSwitcher.setInAnimation(context, 2130772119)
        binding.textSwitcher.setOutAnimation(context, 2130772118)
        binding.vipHead.updateBorder(-1)
        binding.scoreSign.setBabelStatics(babelStatics)
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener { loadData() }
    }

    override fun getLayoutResId(): Int = 2131559427

    // ====== 数据加载 ======

    private fun loadData() {
        // Each list callback (showEmpty, showRecords, showCards, showCardsWithTitle) later calls
        // showLoading(false).
        showLoading(true)
        presenter?.load()
    }

    // ====== tab 点击 ======

    private fun onTabItemClick(tabData: TabInfo): Boolean {
        // The pingback goes out before the login check, so taps by logged-out users are still
        // reported.
        val statics = PingbackHelper.cloneWithPageAndBlock(babelStatics, "categories", tabData.tabCode)
        PingbackHelper.sendEventWithRandom(statics)
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(context, statics)
            // Returns false when the login screen opens or the no-network notice is shown, and
            // true once data for the tab has been requested.
            return false
        } else if (LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
            return false
        }
        showLoading(true)
        presenter?.attach(tabData)
        // Starts the goods list at its first item for the newly chosen tab.
        binding.listView.scrollToPosition(0)
        return true
    }

    // ====== ScoreListView 实现 ======

    override fun showEmpty() {
        // Stops the loading and refresh indicators but leaves any content already shown.
        showLoading(false)
        binding.refreshLayout.isRefreshing = false
    }

    override fun showRecords(tabList: List<TabInfo>) {
        showLoading(false)
        tabAdapter.setCategories(tabList, babelStatics)
    }

    /**
     * Rebuilds all task state. The parameter shadows the field, hence this.taskList. Example:
     * cards A named "Daily", B unnamed and C named "Weekly" give chips tagged 0 and 2 and three
     * task views. A is shown first, and tapping "Weekly" shows C.
     */
    override fun showCards(taskList: List<Card>) {
        showLoading(false)
        // 重置状态
        this.taskList.clear()
        taskViewMap.clear()
        tabViews.clear()
        binding.leftLayout.removeAllViews()
        binding.bottomLayout.removeAllViews()

        // 保存任务列表
        this.taskList.addAll(taskList)

        // 创建tab视图
        taskList.forEachIndexed { index, task ->
            val tabName = getBannerName(task)
            if (tabName.isNotEmpty()) {
                val tabView = createTabView(tabName, index)
                tabViews.add(tabView)
                binding.leftLayout.addView(tabView)
            }
        }

        // 创建任务列表视图
        taskList.forEach { task ->
            val taskView = PhoneScoreTaskListView(requireContext())
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.bottomLayout.addView(taskView, layoutParams)

            // 绑定数据
            taskView.bindTasks(task.bItems, babelStatics)

            taskViewMap[task] = taskView
        }

        // 设置初始选中状态
        if (tabViews.isNotEmpty()) {
            selectedTabIndex = 0
            updateTabHighlight()
            updateTaskVisibility()
        }

        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Cards with subshow_type 696 are rewritten to 698 in place, so the caller's cards change too.
     * The "end reached" footer is added only when no card had 696. For example, three cards
     * without 696 get the footer, while one 696 card removes it.
     */
    override fun showCardsWithTitle(merchItemList: List<Card>, tab: String) {
        // A block pingback named after the tab is sent on every call.
        PingbackHelper.sendBlock(babelStatics, "goods_$tab")
        showLoading(false)
        var hasSellOut = false
        val processedList = merchItemList.map { card ->
            if (card.subshow_type == 696) {
                card.subshow_type = 698
                hasSellOut = true
            }
            card
        }
        merchAdapter.setData(processedList)
        if (!hasSellOut) {
            // 没有 696 类型的 card 时，底部挂“到底”提示
            merchAdapter.setFooterItem(true, createPlaceholderCard("啊哦～到底啦～"))
        } else {
            merchAdapter.setFooterItem(false, null)
        }
    }

    /**
     * 底部提示用的 Card。
     */
    private fun createPlaceholderCard(name: String): Card {
        // The placeholder carries only a name, subshow_type -9 and a no_img entry of 1.
        return Card().apply {
            subshow_type = -9
            this.name = name
            this.mOthers = linkedMapOf<String, Any>("no_img" to 1)
        }
    }

    /**
     * A null card or one with no bItems hides the list and clears it; otherwise the card is shown
     * as a one-element list. The !! holds because a null card yields null bItems.
     */
    override fun showCard(card: Card?) {
        val bItems = card?.bItems
        if (bItems.isNullOrEmpty()) {
            binding.secondRecycler.visibility = View.GONE
            activityAdapter.setData(emptyList())
        } else {
            binding.secondRecycler.visibility = View.VISIBLE
            activityAdapter.setData(listOf(card!!))
        }
    }

    /**
     * Only the first item is bound; an empty list leaves the sign view as it was.
     */
    override fun showItems(taskList: List<_B>) {
        if (taskList.isNotEmpty()) {
            binding.scoreSign.bindItem(taskList[0])
        }
    }

    /**
     * Both branches set the avatar and VIP state. They differ in which name view is shown, and
     * that view becomes the anchor below which score_detail_entry is placed.
     */
    override fun showResult(
        userName: String,
        userIcon: String,
        gender: Int,
        hasAvatar: Boolean,
        vipFlag: Boolean
    ) {
        if (hasAvatar) {
            PortraitUtil.setHeadImageForGender(binding.vipHead.getAvatar(), gender, userIcon)
            binding.vipHead.refreshVip(vipFlag)
            binding.vipNameText.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
            updateDetailEntryConstraint(binding.titleText.id)
        } else {
            binding.vipNameText.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
            // 按名字长度选择字号
            if (userName.length > 4) {
                binding.vipNameText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppContext.getContext().resources.getDimension(2131165465)
                )
            } else {
                binding.vipNameText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppContext.getContext().resources.getDimension(2131165488)
                )
            }
            binding.vipNameText.text = userName
            PortraitUtil.setHeadImageForGender(binding.vipHead.getAvatar(), gender, userIcon)
            binding.vipHead.refreshVip(vipFlag)
            updateDetailEntryConstraint(binding.vipNameText.id)
        }
    }

    override fun showProgress(starCount: Int, expireTime: Long, nowTime: Long) {
        // True only when expiry is not in the past, is less than 7 days (604,800,000 ms) ahead,
        // and stars remain. With 5 stars expiring 3 days from now, the marquee reads
        // "5星星MM.dd将过期". The 7L makes the product a Long.
        val isItemExpired = (expireTime >= nowTime) && (expireTime - nowTime) < (1000 * 60 * 60 * 24 * 7L) && (starCount > 0)
        binding.marqueeText.text = if (isItemExpired) {
            "${starCount}星星${DateUtils2.formatTimestamp(expireTime.toString(), "MM.dd")}将过期"
        } else {
            ""
        }
        // Sent on every call, whether or not the warning text is shown.
        PingbackHelper.sendBlock(babelStatics, "expired")
    }

    /**
     * A positive justAdded plays the add animation; otherwise the total is set without animation.
     */
    override fun showPage(totalAvailable: Int, justAdded: Int) {
        if (justAdded > 0) {
            showAddScoreAnim(justAdded)
        } else {
            binding.textSwitcher.setCurrentText(totalAvailable.toString())
        }
    }

    /**
     * Each call adds its own full-size overlay to headerLayout. When play finishes, the callback
     * sets the text from ScoreManager's loggedInScore rather than from a passed total, then
     * removes the overlay.
     */
    private fun showAddScoreAnim(score: Int) {
        val animLayout =
            AddScoreAnimLayout(context)
        animLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.headerLayout.addView(animLayout)
        animLayout.play(score, binding.textSwitcher) {
            binding.textSwitcher.setText(ScoreManager.getInstance().loggedInScore.toString())
            binding.headerLayout.removeView(animLayout)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset is 0 only when fully expanded. Any collapse cancels a running refresh,
        // disables pull-to-refresh and gives the top area a white background; full expansion
        // reverses this.
        if (abs(verticalOffset) > 0) {
            binding.refreshLayout.isRefreshing = false
            binding.refreshLayout.isEnabled = false
            binding.topArea.setBackgroundColor(Color.WHITE)
        } else {
            binding.refreshLayout.isEnabled = true
            binding.topArea.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // Taps repeated within 500 ms are dropped, as is a null view.
        if (ClickThrottle.isRapidClickWithin(500)) return
        // Known ids get a cloned pingback with their page name; any other id reuses babelStatics
        // unchanged.
        val statics = when (view.id) {
            R.id.score_detail_hit -> PingbackHelper.cloneWithPage(babelStatics, "login")
            R.id.score_detail_entry -> PingbackHelper.cloneWithPage(babelStatics, "details")
            R.id.score_rule -> PingbackHelper.cloneWithPage(babelStatics, "rules")
            R.id.score_mall -> PingbackHelper.cloneWithPage(babelStatics, "exchange_record")
            else -> babelStatics
        }
        PingbackHelper.sendEventWithRandom(statics)
        handleActionClick(view, statics)

    }


    /**
     * A logged-out user gets the login screen. When logged in, showNoNetworkIfNeeded returning
     * true blocks navigation. Only the detail, rules and mall ids open anything.
     */
    private fun handleActionClick(view: View, statics: BabelStatics) {
        // 登录检测，未登录拉起登录
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(context, statics)
        } else if (!LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
            when (view.id) {
                R.id.score_detail_entry -> startActivity(
                    Intent(
                        activity,
                        ScoreDetailNPhoneActivity::class.java
                    )
                )

                R.id.score_rule -> openRules()
                R.id.score_mall -> openMall()
            }
        }
    }

    private fun openMall() {
        // These query parameters are passed to openWebPage together with the mall page address.
        val params = LinkedHashMap<String, String>()
        params["cross"] = "0"
        params["webview_style"] = "1"
        AdPingbackSender.openWebPage(
            context,
            "https://mall.example/common/kids/cartoon_mall/list_v2.html",
            "",
            params
        )
    }

    private fun openRules() {
        startActivity(Intent(activity, ScoreRulesNPhoneActivity::class.java))
    }

    override fun onVipInfoChanged() {
        // Uses refresh rather than loadData, so this page does not show its loading view.
        presenter?.refresh()
    }

    private fun getBannerName(card: Card): String {
        val cardName = card.top_banner?.card_name
        // A missing top_banner or empty name yields "", which makes showCards skip the chip.
        return if (!cardName.isNullOrEmpty()) cardName else ""
    }

    /**
     * The tag is the card's taskList index, which updateTabHighlight compares with
     * selectedTabIndex. Only chips after the first get a start margin.
     */
    private fun createTabView(tabName: String, index: Int): FontTextView {
        val tabView = FontTextView(context).apply {
            text = tabName
            tag = index
            setPadding(
                resources.getDimensionPixelSize(2131165465),
                resources.getDimensionPixelSize(2131165440),
                resources.getDimensionPixelSize(2131165465),
                resources.getDimensionPixelSize(2131165440),
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131165465).toFloat())
            gravity = Gravity.CENTER
            setBackgroundResource(2131233219)

            // 设置布局参数
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // 如果不是第一个，添加左边距
            if (index > 0) {
                layoutParams.marginStart = resources.getDimensionPixelSize(2131165773)
            }
            this.layoutParams = layoutParams

            // 设置点击事件
            setOnClickListener { selectTab(index, this) }
        }
        return tabView
    }

    private fun selectTab(index: Int, tabView: View) {
        // Tapping the already selected chip does nothing.
        if (selectedTabIndex == index) return

        selectedTabIndex = index
        updateTabHighlight()
        updateTaskVisibility()
    }

    private fun updateTabHighlight() {
        // The tag holds a boxed Int, and == on it uses equals against selectedTabIndex. The
        // selected chip gets orange text and the rest grey.
        tabViews.forEachIndexed { index, view ->
            val isSelected = view.tag == selectedTabIndex
            view.isSelected = isSelected
            if (isSelected) {
                view.setTextColor(Color.parseColor("#FF8922")) // 橙色
            } else {
                view.setTextColor(Color.parseColor("#666666")) // 灰色
            }
        }
    }

    /**
     * An empty list or an out-of-range index leaves the views unchanged; otherwise the selected
     * task's view is shown and the others are hidden.
     */
    private fun updateTaskVisibility() {
        if (taskList.isEmpty()) return

        val selectedTask = taskList.getOrNull(selectedTabIndex)
        if (selectedTask == null) return

        taskList.forEach { task ->
            val taskView = taskViewMap[task]
            taskView?.visibility = if (task == selectedTask) View.VISIBLE else View.GONE
        }
    }

    private fun updateDetailEntryConstraint(anchorViewId: Int) {
        // Returns early unless subtitleText sits in a ConstraintLayout. The current constraints
        // are cloned, so only score_detail_entry's top link changes when they are applied.
        val constraintLayout = binding.subtitleText.parent as? ConstraintLayout ?: return
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        // 将 score_detail_entry 的 Top 约束连接到指定的视图的 Bottom
        constraintSet.connect(
            R.id.score_detail_entry,
            ConstraintSet.TOP,
            anchorViewId,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(constraintLayout)
        Logger2.debug(logTag, "更新 score_detail_entry 约束，Top 约束到视图 ID: $anchorViewId")
    }

    companion object Factory {
        private const val TAB_DATA = "tab_data"

        /**
         * Stores tabData under TAB_DATA, where onCreate reads it back.
         */
        fun create(tabData: _B): ScoreNPhoneFragment {
            val fragment = ScoreNPhoneFragment()
            val bundle = Bundle()
            bundle.putSerializable(TAB_DATA, tabData)
            fragment.arguments = bundle
            Logger2.debug("ScoreNPhoneFragment", "newInstance called with tabData id: ${tabData._id}")
            return fragment
        }
    }
}
