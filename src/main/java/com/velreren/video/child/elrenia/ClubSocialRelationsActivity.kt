/*
 * Hosts three pages in a ViewPager behind a TabLayout with custom tab views: a follow list, a fans
 * list and an intimacy page. onCreate inflates the binding, then init reads the intent extras,
 * gives the two list fragments their tab index and user id, wires the two icons and builds the
 * pager. Selecting a tab drives three things together: bold text and selected state on its custom
 * view, the menu icon shown only for the intimacy tab, and a show report from that tab's fragment
 * through selectPage. The report for the opening page waits for the pager's first layout pass.
 */
package com.velreren.video.child.elrenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseNewActivity
import app.util6.FragmentListAdapter as CartoonViewPageAdapter
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import com.velreren.video.child.view.FontTextView
import app.binding.ViewPagerTabBinding
import app.dialog7.DialogFactory
import app.pingback3.PingbackHelper
import app.club.fragment.ClubFollowListFragment
import app.club.fragment.IntimacyFriendFragment

/**
 * 社交关系页 空间内点关注、粉丝、亲密度负责
 */
class ClubSocialRelationsActivity : BaseNewActivity() {
    companion object {}

    private var currUserId: String? = ""
    private var fansCount = 0
    private var followersCount = 0
    /**
     * Tab index 0 to 2 to open with; it sets the first pager page, the tab drawn bold at start and
     * the menu icon's starting visibility, and a value outside 0..2 marks no tab bold.
     */
    private var initialTab = 0
    private lateinit var binding: ViewPagerTabBinding
    /**
     * These instances serve both the adapter list and direct calls such as getIntimacyDesc, so
     * replacing one after setup breaks that link.
     */
    private var followFragment = ClubFollowListFragment()
    private var fansFragment = ClubFollowListFragment()
    private var intimacyFragment = IntimacyFriendFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    private fun init() {
        // A missing CurrUserId gives null, which goes unchanged into both list fragments'
        // arguments.
        currUserId = intent?.getStringExtra("CurrUserId")
        fansCount = intent?.getIntExtra("fansCount", 0) ?: 0
        followersCount = intent?.getIntExtra("followersCount", 0) ?: 0
        initialTab = intent?.getIntExtra("initialTab", 0) ?: 0

        val fragments = listOf(followFragment, fansFragment)
        // Only the follow and fans fragments get arguments; CurrentTab 0 or 1 is what tells the
        // two ClubFollowListFragment instances apart, and the intimacy fragment gets none.
        repeat(2) { index ->
            fragments[index].arguments = Bundle().apply {
                putInt("CurrentTab", index)
                putString("CurrUserId", currUserId)
            }
        }

        // The arguments are set above before setupViewPager hands the fragments to the adapter.
        setupViewPager()
        binding.moreIcon.setOnClickListener {
            playFadeOutAndBack(binding.moreIcon)
        }
        binding.menuIcon.setOnClickListener {
            // A second click inside the 500 window given to isRapidClick is dropped before any
            // pingback is sent.
            if (ClickThrottle.isRapidClick(500)) return@setOnClickListener
            val explainStatics = PingbackHelper.cloneWithPage(getBabelStatics3(), "explanation")
                .setRseat("dhw_club_friendship_score")
            PingbackHelper.sendEventWithRandom(explainStatics)
            // A null description from the intimacy fragment becomes an empty string for the
            // dialog.
            val explain = intimacyFragment.getIntimacyDesc().orEmpty()
            DialogFactory.showRankExplanationDialog(supportFragmentManager, this, explain)
            PingbackHelper.sendBlock(explainStatics, "explanation")
        }
    }

    private fun getTabFragments() = listOf(followFragment, fansFragment, intimacyFragment)

    /**
     * Indexes follow the order of getTabFragments; any other index gives an empty title.
     */
    private fun getTabTitle(index: Int): CharSequence = when (index) {
        0 -> "关注"
        1 -> "粉丝"
        2 -> "亲密度"
        else -> ""
    }

    private fun setupViewPager() {
        // With three pages a limit of 2 keeps every page alive, so switching tabs never recreates
        // a fragment.
        binding.pager.offscreenPageLimit = 2
        binding.pager.setAdapter(CartoonViewPageAdapter(supportFragmentManager, getTabFragments()))

        setupTabs()

        binding.pager.setCurrentItem(initialTab)
        // The listener removes itself on its first call, so the opening page reports exactly once
        // after layout; later reports come from onTabSelected.
        binding.pager.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                selectPage(binding.pager.currentItem)
            }
        })
    }

    private fun selectPage(index: Int) {
        // The cast assumes the adapter set in setupViewPager; fragments of other types match no
        // branch and report nothing.
        val adapter = binding.pager.adapter as CartoonViewPageAdapter<*>
        val fragment = adapter.getItem(index)
        when (fragment) {
            is ClubFollowListFragment -> fragment.reportPingback()
            is IntimacyFriendFragment -> fragment.reportShow()
        }
    }

    private fun setupTabs() {
        // setupWithViewPager creates tabs from the adapter, and removeAllTabs discards them so the
        // loop can add custom-view tabs in their place.
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.tabLayout.removeAllTabs()

        // 初始化标签
        repeat(3) { index ->
            val tab = binding.tabLayout.newTab()
            val tabView =
                LayoutInflater.from(this).inflate(R.layout.layout_tab_bold, null).apply {
                    findViewById<FontTextView>(R.id.tv_tab).apply {
                        text = getTabTitle(index)
                        tag = index // 存储索引用于判断选中
                    }
                }
            tab.setCustomView(tabView)
            binding.tabLayout.addTab(tab)

            // 初始状态处理
            if (index == initialTab) {
                tabView.isSelected = true
                // The starting tab is made bold by hand because the selection listener is added
                // only after this loop, so tab.select() here does not reach it.
                tabView.findViewById<FontTextView>(R.id.tv_tab).paint.isFakeBoldText = true
                tab.select()
            }
        }

        updateBottomVisibility(initialTab)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Lookup by tag works because each text view's tag is the index it was added at, which
            // equals the tab position.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 更新选中状态
                tab.getCustomView()?.let { view ->
                    (view.findViewWithTag<View>(tab.getPosition()) as? TextView)?.paint?.isFakeBoldText = true
                    view.isSelected = true
                }
                // Each user tab change also updates the menu icon and sends the new page's report.
                updateBottomVisibility(tab.getPosition())
                selectPage(tab.getPosition())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 更新未选中状态
                tab.getCustomView()?.let { view ->
                    (view.findViewWithTag<View>(tab.getPosition()) as? TextView)?.paint?.isFakeBoldText = false
                    view.isSelected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // 可选实现重复选中逻辑
            }
        })
    }

    private fun updateBottomVisibility(index: Int) {
        // 仅亲密度页显示说明入口
        val show = index == 2
        binding.menuIcon.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // If this runs before onCreate has inflated the binding, the toolbar is left untouched.
        if (!this::binding.isInitialized) return
        val statusBar = ImmersionHelper.getNotchHeight(this)
        binding.toolbar.layoutParams = binding.toolbar.layoutParams.apply {
            // Example: a notch height of 80 px makes the toolbar 80 px plus ds45 tall, and the 80
            // px top padding keeps its content below the notch.
            height = statusBar + resources.getDimensionPixelOffset(R.dimen.ds45)
        }
        binding.toolbar.setPadding(0, statusBar, 0, 0)

    }
}
