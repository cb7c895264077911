/*
 * Hosts the points page: the user header, the score counter with its add animation, the category
 * tabs that drive the product list, task cards and a bottom activity card. onCreateView fills
 * binding, then onViewCreated creates the presenter and wires views; onResume and pull-to-refresh
 * call presenter load. The presenter answers through the ScoreListView show methods, which fill
 * the adapters and clear the loading state. The companion helpers take the fragment as a parameter
 * and run against its binding, presenter and babelStatics.
 */
package app.base2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.player.dialog.LoginChecker

import ad.click.AdClickHandler
import app.util6.AdPingbackSender

import com.google.android.material.appbar.AppBarLayout
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.score.ScoreDetailActivity
import com.velreren.video.child.score.ScoreRulesActivity
import com.velreren.video.child.score.ScoreTaskListView
import com.velreren.video.child.view.AddScoreAnimLayout
import com.velreren.video.child.view.FontTextView

import app.globals.AppContext

import media.util.DateUtils2

import logging.Logger2

import app.pingback3.PingbackHelper

import app.ui.ClickThrottle
import app.util6.PortraitUtil

import cartoon.score.ScoreManager

import card.tabs.TabInfo

import category.CategoryTabAdapter

import app.score.PadScoreListRequest
import app.score.ScoreListPresenter
import app.score.ScoreListView

import app.ui.binding.HomePageBinding

import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

import kotlin.math.abs

class ScoreNPadFragment : UserEventBasePage(), ScoreListView, AppBarLayout.OnOffsetChangedListener,
    View.OnClickListener {
    /**
     * Factory plus static helpers. Each helper receives the fragment explicitly so listeners set
     * in initViews can call them.
     */
    companion object FACTORY {
        /**
         * Stores tabData under "tab_data", the same key onCreate reads back.
         */
        fun newInstance(tabData: _B): ScoreNPadFragment {
            val fragment = ScoreNPadFragment()
            val b = Bundle()
            b.putSerializable("tab_data", tabData)
            fragment.arguments = b

            Logger2.log("ScoreNPadFragment", "newInstance called with tabData id: ${tabData._id}")

            return fragment
        }

        /**
         * Builds each child view the noticeSwitcher creates through its factory: centered text
         * sized from pad_vip_font_size.
         */
        private fun createSwitcherView(fragment: ScoreNPadFragment): View {
            return FontTextView(fragment.context).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT).apply { gravity = Gravity.CENTER }
                gravity = Gravity.CENTER
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelOffset(R.dimen.pad_vip_font_size).toFloat()
                )
                setTextColor(Color.parseColor("#FF8D11"))
            }
        }

        private fun refreshOnAnimEnd(fragment: ScoreNPadFragment) {
            fragment.refreshData()
        }

        /**
         * Sends a pingback cloned with the "categories" block and the tab code. Returns false
         * without loading when the user is logged out (login is launched) or when the no-network
         * message is shown. Otherwise it shows loading, attaches the tab to the presenter and
         * scrolls the product list back to the top.
         */
        private fun onTabSelected(fragment: ScoreNPadFragment, tab: TabInfo): Boolean {
            fragment.run {
                val staticsTab = PingbackHelper.cloneWithPageAndBlock(
                    babelStatics, "categories", tab.tabCode,
                )
                PingbackHelper.sendEventWithRandom(staticsTab)

                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(context, staticsTab)
                    return false
                }
                if (LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
                    return false
                }

                showLoading(true)
                presenter?.attach(tab)

                binding.recyclerView.scrollToPosition(0)
                return true
            }
        }

        /**
         * Runs when the add animation ends: shows the current logged-in score from ScoreManager
         * and removes the animation overlay.
         */
        private fun updateScoreText(fragment: ScoreNPadFragment, anim: AddScoreAnimLayout) {
            fragment.run {
                binding.noticeSwitcher.setText(ScoreManager.getInstance().loggedInScore.toString())
                binding.bottomLayout.removeView(anim)
            }
        }
    }

    /**
     * Used both as the pingback page and as the key for both card adapters.
     */
    private val pageKey = "point_center"
    private lateinit var binding: HomePageBinding
    /**
     * Stays null unless the "tab_data" argument deserializes as _B.
     */
    private var tabData: _B? = null
    /**
     * Null until onViewCreated. Calls go through ?. so anything triggered earlier does nothing.
     */
    private var presenter: ScoreListPresenter? = null
    private lateinit var merchAdapter: BaseNewRecyclerAdapter<Card>
    private lateinit var tabAdapter: CategoryTabAdapter
    private lateinit var activityAdapter: BaseNewRecyclerAdapter<Card>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            val data = bundle.getSerializable("tab_data")
            tabData = if (data is _B) data else null
            Logger2.log(getLogTag(), "onCreate - Tab data parsed with id: ${tabData?._id}")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.page_score_npad
    }

    /**
     * binding is lateinit, so any view access before this point throws instead of returning null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reloads every time the page resumes, including the first show right after onViewCreated has
     * created the presenter.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before initViews registers listeners that call it.
        presenter = PadScoreListRequest(this)
        setPingbackPage(pageKey)
        initViews()
    }

    private fun initViews() {
        binding.run {
            merchAdapter = BaseNewRecyclerAdapter(context, pageKey)
            activityAdapter = BaseNewRecyclerAdapter(context, pageKey)

            // Only recyclerView dispatches nested scrolling; the bottom activity list scrolls
            // without passing scroll to parents.
            bottomList.run {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this@ScoreNPadFragment.context, RecyclerView.VERTICAL, false)
                adapter = activityAdapter
            }

            recyclerView.run {
                isNestedScrollingEnabled = true
                layoutManager = LinearLayoutManager(this@ScoreNPadFragment.context, RecyclerView.VERTICAL, false)
                adapter = merchAdapter
            }

            tabAdapter = CategoryTabAdapter(1)
            // Tab clicks go to onTabSelected, whose Boolean result is returned to the adapter.
            tabAdapter.setOnTabClickListener {
                onTabSelected(this@ScoreNPadFragment, it)
            }
            topList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            topList.adapter = tabAdapter

            // The fragment listens to app bar offsets, and all four text views share onClick.
            appBar.addOnOffsetChangedListener(this@ScoreNPadFragment)
            headerText.setOnClickListener(this@ScoreNPadFragment)
            infoText.setOnClickListener(this@ScoreNPadFragment)
            labelText.setOnClickListener(this@ScoreNPadFragment)
            scoreText.setOnClickListener(this@ScoreNPadFragment)

            noticeSwitcher.run {
                setFactory {
                    createSwitcherView(this@ScoreNPadFragment)
                }
                setInAnimation(this@ScoreNPadFragment.context, R.anim.slide_out_down)
                setOutAnimation(this@ScoreNPadFragment.context, R.anim.slide_in_up)
            }

            scoreSignView.setBabelStatics(babelStatics)

            // Pull-to-refresh reloads through refreshData, which also shows the loading state.
            refreshLayout.setOnRefreshListener {
                refreshOnAnimEnd(this@ScoreNPadFragment)
            }
        }
    }

    /**
     * Both branches set the avatar and VIP badge. The guest branch hides the name and shows
     * headerText, a click target. For other users, names longer than four characters use
     * pad_vip_font_size and the rest use phone_recommend_two_tag_width. For example, "abcde" gets
     * the first size and "abcd" the second.
     */
    override fun showResult(userName: String, userIcon: String, gender: Int, isGuest: Boolean, isVip: Boolean) {
        if (isGuest) {
            PortraitUtil.setHeadImageForGender(binding.vipHeadView.avatar, gender, userIcon)
            binding.vipHeadView.refreshVip(isVip)
            binding.nameText.visibility = View.GONE
            binding.headerText.visibility = View.VISIBLE
        } else {
            binding.nameText.visibility = View.VISIBLE
            binding.headerText.visibility = View.GONE
            if (userName.length > 4) {
                binding.nameText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppContext.getAppContext().resources.getDimension(R.dimen.pad_vip_font_size),
                )
            } else {
                binding.nameText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppContext.getAppContext().resources.getDimension(R.dimen.phone_recommend_two_tag_width),
                )
            }
            binding.nameText.text = userName
            PortraitUtil.setHeadImageForGender(binding.vipHeadView.avatar, gender, userIcon)
            binding.vipHeadView.refreshVip(isVip)
        }
    }

    override fun showProgress(score: Int, invalidTime: Long, currentTime: Long) {
        // Only warn when the stars expire within the next seven days
        val txt = if (invalidTime >= currentTime && invalidTime - currentTime < 604800000L && score > 0) {
            val time = DateUtils2.formatTimestamp(invalidTime.toString(), "MM.dd")
            score.toString() + "星星" + time + "将过期"
        } else ""
        binding.marqueeText.text = txt
        // Sent on every call, whether or not a warning is shown.
        PingbackHelper.sendBlock(babelStatics, "expired")
    }

    /**
     * Only the first item is bound. An empty list leaves the sign view as it was.
     */
    override fun showItems(itemList: List<_B>) {
        if (itemList.isNotEmpty()) {
            val item = itemList[0]
            binding.scoreSignView.bindItem(item)
        }
    }

    /**
     * A positive increase animates and updates the text when the animation ends. Otherwise
     * setCurrentText replaces the score without the switcher's in/out animation.
     */
    override fun showPage(score: Int, increase: Int) {
        if (increase > 0) {
            showScoreAddAnim(increase)
        } else {
            binding.noticeSwitcher.setCurrentText(score.toString())
        }
    }

    /**
     * Stops both the loading view and the pull-to-refresh spinner.
     */
    override fun showEmpty() {
        showLoading(false)
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * Uses refresh rather than load, so no loading view is shown.
     */
    override fun onVipInfoChanged() {
        presenter?.refresh()
    }

    /**
     * Gates on login first, then network. header_text has no branch below, so for logged-in users
     * its clicks end after these checks.
     */
    private fun handleClick(view: View, staticsTab: BabelStatics) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(context, staticsTab)
            return
        }
        if (LoginChecker.showNoNetworkIfNeeded(context, babelStatics)) {
            return
        }
        when(view.id) {
            R.id.score_text -> startActivity(Intent(activity, ScoreDetailActivity::class.java))
            R.id.info_text -> openRules()
            R.id.label_text -> openMall()
        }
    }

    override fun showRecords(tabs: List<TabInfo>) {
        showLoading(false)
        tabAdapter.setCategories(tabs, babelStatics)
    }

    /**
     * The block name joins the title, e.g. title "toys" sends "goods_toys".
     */
    override fun showCardsWithTitle(cards: List<Card>, title: String) {
        PingbackHelper.sendBlock(babelStatics, "goods_$title")
        showLoading(false)
        merchAdapter.setData(cards)
    }

    /**
     * Rebuilds scoreLayout from scratch: one full-width ScoreTaskListView per card, in list order.
     */
    override fun showCards(cards: List<Card>) {
        showLoading(false)
        binding.scoreLayout.removeAllViews()
        cards.forEach {
            // Each view is added to the layout inside apply, before bindCard fills it.
            val taskListView = ScoreTaskListView(requireContext()).apply {
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                binding.scoreLayout.addView(this, lp)
            }
            taskListView.bindCard(it, babelStatics)
        }
        binding.refreshLayout.isRefreshing = false
    }

    override fun showCard(card: Card?) {
        // A null card or one without bItems hides the list and clears the adapter. The else branch
        // is reached only with a non-null card, so card!! holds there.
        if (card?.bItems.isNullOrEmpty()) {
            binding.bottomList.visibility = View.GONE
            activityAdapter.setData(emptyList())
        } else {
            binding.bottomList.visibility = View.VISIBLE
            activityAdapter.setData(listOf(card!!))
        }
    }

    /**
     * Null views and clicks within the 500 ms throttle are dropped. Each known view clones the
     * pingback with its own page, and other ids reuse babelStatics unchanged.
     */
    override fun onClick(v: View?) {
        if (v == null || ClickThrottle.isRapidClickWithin(500)) {
            return
        }
        val staticsTab = when(v.id) {
            R.id.header_text -> PingbackHelper.cloneWithPage(babelStatics, "login")
            R.id.score_text -> PingbackHelper.cloneWithPage(babelStatics, "details")
            R.id.label_text -> PingbackHelper.cloneWithPage(babelStatics, "exchange_record")
            R.id.info_text -> PingbackHelper.cloneWithPage(babelStatics, "rules")
            else -> babelStatics
        }
        PingbackHelper.sendEventWithRandom(staticsTab)
        handleClick(v, staticsTab)
    }

    private fun refreshData() {
        showLoading(true)
        presenter?.load()
    }

    private fun showScoreAddAnim(increase: Int) {
        val anim = AddScoreAnimLayout(context)
        // -1 for both dimensions is MATCH_PARENT, so the overlay covers bottomLayout.
        anim.layoutParams = ViewGroup.LayoutParams(-1, -1)
        binding.bottomLayout.addView(anim)
        // The callback removes this overlay and shows the final score.
        anim.play(increase, binding.noticeSwitcher) { updateScoreText(this@ScoreNPadFragment, anim) }
    }

    private fun openMall() {
        // Both query flags are passed as the string "1".
        val params: MutableMap<String, String> = mutableMapOf()
        params["cross"] = "1"
        params["webview_style"] = "1"
        AdPingbackSender.openWebPage(
            context,
            "https://static.shop.example/common/kids/cartoon_mall/list.html?isVertical=1",
            "",
            params,
        )
    }

    private fun openRules() {
        startActivity(Intent(activity, ScoreRulesActivity::class.java))
    }

    /**
     * Any collapse stops and disables pull-to-refresh, turns the header white and uses the pad
     * head height. Only a fully expanded bar restores the drawable, the phone head height and
     * refresh.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val lp = binding.headContainer.layoutParams
        if (abs(offset) > 0) {
            binding.refreshLayout.isRefreshing = false
            binding.refreshLayout.isEnabled = false
            binding.headContainer.setBackgroundColor(Color.WHITE)
            lp.height =
                AppContext.getAppContext().resources.getDimensionPixelSize(R.dimen.pad_score_page_head_height)
        } else {
            binding.headContainer.setBackgroundResource(R.drawable.shape_btn_score_bg)
            lp.height =
                AppContext.getAppContext().resources.getDimensionPixelSize(R.dimen.phone_score_page_head_height)
            binding.refreshLayout.isEnabled = true
        }
        // Tinted only when fully collapsed. With a scroll range of 300, offset -300 gives #FAFAFA,
        // while -150 stays transparent.
        if (abs(offset) == binding.appBar.totalScrollRange) {
            binding.topList.setBackgroundColor(Color.parseColor("#FAFAFA"))
        } else {
            binding.topList.setBackgroundColor(Color.TRANSPARENT)
        }
        // lp is reassigned so the height change is applied to the view.
        binding.headContainer.layoutParams = lp
    }
}
