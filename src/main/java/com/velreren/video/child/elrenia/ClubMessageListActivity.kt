/*
 * Shows a three-page message list ("like", "follow", "comment") with a view pager and a tab strip,
 * where each tab has a title and a badge built from the counts in ClubMessageConfig. onCreate
 * inflates the binding, fixes the orientation by device type and sets the page keys, then initView
 * builds the layout, the fragments, the pager and the tabs in that order. The fragments list is
 * shared state: it must be filled before setupViewPager, because getBadgeCount and getTabTitle
 * return empty strings while it is empty. The page shown first is loaded once, after the first
 * global layout. Tab changes send click pingbacks and clear the badge and stored count of the tab
 * being left.
 */
package com.velreren.video.child.elrenia

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import app.ContextHolder
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.elrenia.fragment.ClubMessageListFragment
import com.velreren.video.child.elrenia.view.ClubMessageConfig
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.CartoonViewPageAdapter
import com.velreren.video.child.utils.DisplayUtils
import com.velreren.video.child.utils.PadUtils
import com.velreren.video.child.utils.StatusBarUtils
import com.velreren.video.child.view.FontTextView
import common.CollectionUtils
import databinding.ActivityClubMessageListBinding
import res.R

class ClubMessageListActivity : BaseNewActivity() {

    /**
     * Page key passed to setRpage for statistics; the parent page is "dhw_club".
     */
    private val pageKey = "dhw_club_message"
    private lateinit var binding: ActivityClubMessageListBinding
    /**
     * Order is like, follow, comment, which matches the tab order in setupTabLayout, so pager
     * position and tab index line up.
     */
    private val fragments: ArrayList<ClubMessageListFragment> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClubMessageListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Tablets are held in sensor landscape and phones in sensor portrait; createTab picks the
        // matching screen width on the same test.
        setRequestedOrientation(if (PadUtils.isPad()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        val page = pageKey
        setRpage(page)
        setParentRpage("dhw_club")

        initView()

        // Runs after initView, so the tabs are built before this counter is cleared.
        ClubMessageConfig.setUnreadCount(0)
    }

    private fun initView() {

        if (PadUtils.isPad()) {
            binding.padTitleLayout.visibility = View.VISIBLE
            binding.phoneTitleLayout.visibility = View.GONE
        } else {
            binding.padTitleLayout.visibility = View.GONE
            binding.phoneTitleLayout.visibility = View.VISIBLE
        }

        // The cast requires the tab layout's parent to be a RelativeLayout.
        val tabLayoutParams = binding.tabLayout.layoutParams as RelativeLayout.LayoutParams
        tabLayoutParams.leftMargin =
            resources.getDimensionPixelOffset(R.dimen.dimen_12dp)
        tabLayoutParams.rightMargin =
            resources.getDimensionPixelOffset(R.dimen.dimen_12dp)
        // On a tablet, each side margin is the landscape width divided by 3.5. For example, a 2000
        // px width gives 571 px per side and leaves about 858 px for the tabs. The BELOW rule is
        // also dropped.
        if (PadUtils.isPad()) {
            //特殊处理平板 高度 位置 宽度
            tabLayoutParams.height =
                resources.getDimensionPixelOffset(R.dimen.dimen_50dp)
            tabLayoutParams.leftMargin =
                (DisplayUtils.getInstance().getLandscapeWidth() / 3.5).toInt()
            tabLayoutParams.rightMargin =
                (DisplayUtils.getInstance().getLandscapeWidth() / 3.5).toInt()
            tabLayoutParams.removeRule(RelativeLayout.BELOW)
        }
        // Reassigning the params makes the margin and height changes take effect.
        binding.tabLayout.layoutParams = tabLayoutParams


        // Each fragment receives its type through createFragment.
        fragments.add(createFragment("like"))
        fragments.add(createFragment("follow"))
        fragments.add(createFragment("comment"))

        setupViewPager()

        binding.backButton.setOnClickListener {
            onBackClick(it)
        }
        binding.titleBackButton.setOnClickListener {
            onActionClick(it)
        }
    }

    private fun onActionClick(it: View?) {
        onBackButtonClick(it)
    }

    private fun onBackClick(it: View?) {
        onBackButtonClick(it)
    }

    /**
     * The bar height is the base dimension plus the status bar height, and the same amount is used
     * as top padding so the content sits under the status bar. For example, a 168 px base and a 63
     * px status bar give a 231 px height with 63 px of padding.
     */
    override fun adjustTopBar() {
        super.adjustTopBar()

        val statusHeight = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams = binding.topBar.layoutParams as RelativeLayout.LayoutParams
        val height =
            if (PadUtils.isPad()) R.dimen.dimen_55dp else R.dimen.dimen_64dp
        layoutParams.height =
            ContextHolder.getContext().resources.getDimensionPixelOffset(height) + statusHeight
        binding.topBar.layoutParams = layoutParams
        binding.topBar.setPadding(0, statusHeight, 0, 0)
        binding.topBar.setBackgroundColor(
            if (PadUtils.isPad()) resources.getColor(R.color.white) else Color.parseColor("#F2F5FA")
        )
    }


    private fun setupViewPager() {
        // Keeps one page on each side of the current page alive.
        binding.viewPager.offscreenPageLimit = 1
        val adapter = CartoonViewPageAdapter<ClubMessageListFragment>(supportFragmentManager, fragments)
        binding.viewPager.adapter = adapter
        // Must run after the adapter is set, because setupWithViewPager works from the pager's
        // adapter.
        setupTabLayout()

        // The listener removes itself first, so the current page's loadData runs only once, after
        // the first layout.
        binding.viewPager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewPageAdapter = binding.viewPager
                    .adapter as CartoonViewPageAdapter<*>
                // The cast holds because the adapter was built only from ClubMessageListFragment
                // instances.
                val fragment = viewPageAdapter.getFragment(binding.viewPager.currentItem) as ClubMessageListFragment
                fragment.loadData()
            }

        })
    }

    private fun setupTabLayout() {
        binding.tabLayout.apply {
            setupWithViewPager(binding.viewPager)
            // Drops the tabs that setupWithViewPager made so the custom tabs replace them. The
            // second addTab argument selects the tab whose type equals ClubMessageConfig's current
            // type.
            removeAllTabs()
            addTab(createTab("like"), TextUtils.equals(ClubMessageConfig.getCurrentType(), "like"))
            addTab(createTab("follow"), TextUtils.equals(ClubMessageConfig.getCurrentType(), "follow"))
            addTab(createTab("comment"), TextUtils.equals(ClubMessageConfig.getCurrentType(), "comment"))
            b(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The tag is the type string set in createTab, so this cast relies on every
                    // tab coming from createTab.
                    reportTabPingback(tab.tag as String)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.let {
                        // Because let is inline, this return exits onTabUnselected, so a tab with
                        // no badge view also keeps its stored count.
                        val redDotView = it.findViewById<View>(R.id.message_notification) ?: return
                        redDotView.visibility = View.GONE
                        setTabSelected(tab.tag as String)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
    }

    /**
     * "comment" is reported as "cmt"; any other unknown type sends nothing.
     */
    private fun reportTabPingback(tabType: String) {
        when (tabType) {
            "follow" -> {
                PingbackSender.sendPingback(PingbackSender.createClickPingback(getPageStatistics(), "follow", "follow"))
            }
            "like" -> {
                PingbackSender.sendPingback(PingbackSender.createClickPingback(getPageStatistics(), "like", "like"))
            }
            "comment" -> {
                PingbackSender.sendPingback(PingbackSender.createClickPingback(getPageStatistics(), "cmt", "cmt"))
            }
        }
    }

    /**
     * Zeroes the stored count for the given type. It is called when a tab is unselected, so the
     * tab being left loses its count.
     */
    private fun setTabSelected(tabType: String) {
        ClubMessageConfig.apply {
            when (tabType) {
                "follow" -> {
                    setFollowCount(0)
                }
                "like" -> {
                    setLikeCount(0)
                }
                "comment" -> {
                    setCommentCount(0)
                }
            }
        }
    }

    private fun createTab(type: String): TabLayout.Tab {
        val tab = binding.tabLayout.newTab()
        val root =
            LayoutInflater.from(this).inflate(
                if (PadUtils.isPad()) R.layout.club_message_list_tab_item_pad else R.layout.club_message_list_tab_item
                , null)
        // The width is the screen width minus both tab layout margins, split across three tabs.
        // For example, 1080 px with 36 px margins gives 336 px per tab. initView must have set the
        // margins first.
        val lp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        //减去总左右边距后,除以分配权重
        lp.width = ((if (PadUtils.isPad()) DisplayUtils.getInstance()
            .getLandscapeWidth() else DisplayUtils.getInstance()
            .getPortraitWidth()) - (binding.tabLayout
            .layoutParams as ViewGroup.MarginLayoutParams).leftMargin - ((binding.tabLayout
            .layoutParams) as ViewGroup.MarginLayoutParams).rightMargin) / 3
        root.layoutParams = lp
        val title: FontTextView = root.findViewById(R.id.tab_item_txt)
        title.text = getTabTitle(type)
        val badge: TextView = root.findViewById<FontTextView>(R.id.message_notification)
        val count = getBadgeCount(type)
        // A count of "0" hides the badge, and counts above 99 show "99+". For example, 150 shows
        // "99+" and 42 shows "42".
        if (TextUtils.equals(count, "0")) {
            badge.visibility = View.GONE
        } else {
            badge.text = if (count.toInt() > 99) "99+" else count
        }
        tab.customView = root
        // The tag carries the type for the selection listener.
        tab.tag = type
        return tab
    }

    /**
     * Returns the count as a string, or "" when fragments is empty or the type is unknown.
     */
    private fun getBadgeCount(type: String): String {
        if (CollectionUtils.isEmpty(fragments)) {
            return ""
        }
        return when (type) {
            "follow" -> ClubMessageConfig.getFollowCount().toString()
            "like" -> ClubMessageConfig.getLikeCount().toString()
            "comment" -> ClubMessageConfig.getCommentCount().toString()
            else -> ""
        }

    }

    /**
     * Returns the display label for each of the three types, or "" when fragments is empty or the
     * type is unknown.
     */
    private fun getTabTitle(type: String): CharSequence {
        if (CollectionUtils.isEmpty(fragments)) {
            return ""
        }
        return when (type) {
            "follow" -> "关注"
            "like" -> "点赞"
            "comment" -> "评论"
            else -> ""
        }

    }

    /**
     * The type is stored under the "CurrentType" argument key.
     */
    private fun createFragment(currentType: String): ClubMessageListFragment {
        val fragment = ClubMessageListFragment()
        val args = Bundle()
        args.putString("CurrentType", currentType)
        fragment.arguments = args
        return fragment
    }

    /**
     * Reports this activity as translucent to the base class.
     */
    override fun isTranslucent(): Boolean {
        return true
    }

}
