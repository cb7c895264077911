/*
 * Shows three ranking lists (daily, weekly, monthly) in a vertical pager that cannot be swiped,
 * with a radio tab bar above it and the current child's name and avatar in a header. A tab check
 * goes through onCheckedChanged to selectPage, and a page change comes back through onPageSelected
 * to check the matching tab, so both stay on the index held in currentRank. updateRankTabs labels
 * or hides the tabs from data supplied by its caller. Tapping the header opens the child center
 * and sends a click pingback.
 */
package com.velreren.video.child.user_traces

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.velreren.video.child.R
import com.velreren.video.child.adapter.FragmentAdapter
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.children_mall.VerticalViewPager
import com.velreren.video.child.data.DataCenter
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.PassportUtils
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.user_traces.fragment.RankingListFragment
import com.velreren.video.child.utils.IntentRouter
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.utils.ImageUtils
import com.velreren.video.child.view.FontTextView

class SocialRankingListActivity : BaseNewActivity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * 当前排行榜下标，每隐藏一个排行榜会累加一次
     */
    private var currentRank = 0

    /**
     * Created once in setupFragments and left null if that method returns early; selectPage does
     * nothing while it is null.
     */
    private var pagerAdapter: FragmentAdapter<RankingListFragment>? = null
    /**
     * Shared by reference with pagerAdapter, so setupFragments refills this list in place rather
     * than replacing it.
     */
    private var fragments: ArrayList<RankingListFragment> = ArrayList()

    /**
     * A null or empty label hides its tab and adds one to currentRank, while a present label is
     * shown through an HTML-formatted string resource. For example, with currentRank at 0, an
     * empty daily label and non-empty weekly and monthly labels leave it at 1. Each increment adds
     * to whatever currentRank already holds, because nothing here resets it.
     */
    fun updateRankTabs(daily: String?, weekly: String?, monthly: String?, selfAge: String?) {
        findViewById<RadioButton>(R.id.rb_daily)?.let {
            currentRank = if (StringUtils.isEmpty(daily)) {
                it.visibility = View.GONE
                currentRank + 1
            } else {
                it.visibility = View.VISIBLE
                it.text = Html.fromHtml(this.getString(R.string.social_unlock_daily, daily))
                currentRank
            }
        }
        findViewById<RadioButton>(R.id.rb_weekly)?.let {
            currentRank = if (StringUtils.isEmpty(weekly)) {
                it.visibility = View.GONE
                currentRank + 1
            } else {
                it.visibility = View.VISIBLE
                it.text = Html.fromHtml(this.getString(R.string.social_unlock_weekly, weekly))
                currentRank
            }
        }
        findViewById<RadioButton>(R.id.rb_monthly)?.let {
            currentRank = if (StringUtils.isEmpty(monthly)) {
                it.visibility = View.GONE
                currentRank + 1
            } else {
                it.visibility = View.VISIBLE
                it.text = Html.fromHtml(this.getString(R.string.social_unlock_monthly, monthly))
                currentRank
            }
        }
        val userTraceAge = findViewById<FontTextView>(R.id.ft_user_trace_age)
        // The age is shown after StringUtils.formatAge whatever happened to the tabs.
        userTraceAge.text = StringUtils.formatAge(selfAge)
    }

    /**
     * Maps the checked tab to page 0, 1 or 2; any other id is ignored.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_daily -> {
                currentRank = 0
                selectPage(currentRank)
            }
            R.id.rb_weekly -> {
                currentRank = 1
                selectPage(currentRank)
            }
            R.id.rb_monthly -> {
                currentRank = 2
                selectPage(currentRank)
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_ranking_list)
        // The page name is set before initView, which sends a block-show pingback built from
        // getPingbackInfo().
        initPageName("dhw_like_top")
        initView()
    }


    /**
     * 初始化界面
     */
    private fun initView() {
        findViewById<RadioGroup>(R.id.rg_ranking_list).setOnCheckedChangeListener(this)
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { view: View-> onBackClick(view) }
        findViewById<VerticalViewPager>(R.id.rank_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageScrollStateChanged(p0: Int) {}

            // Keeps the tab bar in step with the pager. The check() call re-enters
            // onCheckedChanged, which asks the pager for the page it already shows.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        findViewById<RadioGroup>(R.id.rg_ranking_list).check(R.id.rb_daily)
                        currentRank = 0
                    }
                    1 -> {
                        findViewById<RadioGroup>(R.id.rg_ranking_list).check(R.id.rb_weekly)
                        currentRank = 1
                    }
                    2 -> {
                        findViewById<RadioGroup>(R.id.rg_ranking_list).check(R.id.rb_monthly)
                        currentRank = 2
                    }
                    else -> {}
                }
            }
        })
        // The header and pager are filled before the block-show pingback is sent and before the
        // header click listeners are attached.
        bindUserInfo()
        initPager()
        PingbackSender.sendBlockShow(getPingbackInfo(), "dhw_like_top_my")
        // Both the info strip and the head area route to onClick, which treats them alike.
        findViewById<LinearLayout>(R.id.ll_info_show).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_head).setOnClickListener(this)
    }


    /**
     * 绑定或展示用户信息
     */
    private fun bindUserInfo() {
        // When no one is logged in, the header keeps what the layout defines.
        if (PassportUtils.isLogin()) {
            // These defaults are used when there is no current child. A child always replaces
            // gender and icon, but replaces the nickname only when it is not empty.
            var gender = 1
            var nickname = "宝贝"
            var userHead = ""
            val child: UsercontrolDataNew.ChildData? = DataCenter.getInstance().getUserControlData().mCurrentChild
            if (child != null) {
                if (!TextUtils.isEmpty(child.nickname)) {
                    nickname = child.nickname
                }
                gender = child.gender
                userHead = child.icon
            }
            val tvUserName = findViewById<FontTextView>(R.id.tv_user_name)
            tvUserName.text = nickname
            val ivUserHead = findViewById<FrescoImageView>(R.id.iv_user_head)
            ImageUtils.loadUserHead(ivUserHead, gender, userHead)
        }
    }


    private fun initPager() {
        setupFragments()
    }
    /**
     * 初始化adapter
     */
    private fun setupFragments() {
        // With three or more counted hidden tabs, setup stops here. That leaves pagerAdapter null,
        // so later tab changes have no pager to move.
        if (currentRank >= 3) {
            return
        }
        if (pagerAdapter == null) {
            pagerAdapter = FragmentAdapter(supportFragmentManager, fragments)
        }
        // The list is cleared and rebuilt in place so the adapter, which holds this same list,
        // sees the new fragments.
        if (fragments.size > 0) {
            fragments.clear()
        }
        for (index in 0 until 3) {
            // Each fragment gets its page index as "type": 0 for daily, 1 for weekly and 2 for
            // monthly, matching the tab order.
            val rankingListFragment = RankingListFragment()
            val bundle = Bundle()
            bundle.putInt("type", index)
            rankingListFragment.arguments = bundle
            fragments.add(rankingListFragment)
        }
        // A limit of 3 keeps all three ranking pages alive once they are loaded.
        findViewById<VerticalViewPager>(R.id.rank_view_pager).offscreenPageLimit = 3
        findViewById<VerticalViewPager>(R.id.rank_view_pager).setScanScroll(false) //页面禁止滑动
        findViewById<VerticalViewPager>(R.id.rank_view_pager).adapter = pagerAdapter
        // Starts on currentRank, which is page 0 unless hidden tabs raised it before this ran.
        findViewById<VerticalViewPager>(R.id.rank_view_pager).currentItem = currentRank
    }


    /**
     * 选择当前排行
     * @param currentTab 从0开始，i=0日榜,i=1周榜，i=2月榜
     */
    private fun selectPage(currentTab: Int) {
        if (pagerAdapter == null) {
            return
        }
        // Jumps to the page without animation.
        findViewById<VerticalViewPager>(R.id.rank_view_pager).setCurrentItem(currentTab, false)
    }

    /**
     * 点击用户信息区域进入宝贝个人中心
     */
    override fun onClick(view: View?) {
        // Any non-null view opens the child center, then the click pingback is sent.
        if (view != null) {
            openChildCenter()
            PingbackSender.sendClick(PingbackSender.buildClickPingback(getPingbackInfo(), "dhw_like_top_my", "dhw_like_top_my"))
        }
    }


    /**
     * 打开宝贝个人中心
     */
    private fun openChildCenter() {
        val intent = IntentRouter.createIntent("child_center_detail")
        // Opens on the logged-in user's own id with tab index 3 preselected.
        intent.withParams("target_id", PassportUtils.getUserId())
        intent.withParams("page_tab_index", 3)
        IntentRouter.start(mContext, intent)
    }

}
