/*
 * Hosts two swipeable pages, a role list and a popularity ranking, under a custom two-tab strip
 * and a top bar that fades from clear to white as a page scrolls. The ViewPager and the TabLayout
 * drive each other: a page change selects and restyles the matching tab, and a tab tap moves the
 * pager. Each page reports a scroll value through onPageAlphaChanged. That value is stored per
 * page in pageAlphas, so switching pages restores that page's header opacity. currentPosition is
 * shared by the listeners and decides which of the two colour sets the tabs use.
 */
package com.velreren.video.child.agent.nphone

import android.graphics.Color
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import agent.AgentRoleViewModel
import agent.role.AgentRoleListFragment
import app.agentrole.ui.AgentRoleRankFragment
import app.ui.binding.MinHeightTabPagerBinding
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentListBgInfo
import app.page.PageAlphaListener
import logging.Logger2
import app.math.MathUtils2
import app.belroria.IpPingbackHelper
import app.util6.FragmentListAdapter

class AgentRoleListRankNPhoneActivity : BaseNewActivity() ,PageAlphaListener {
    private lateinit var mBinding: MinHeightTabPagerBinding
    private lateinit var viewModel: AgentRoleViewModel
    /**
     * The scroll distance in pixels over which the header goes from fully clear to fully white.
     */
    private val headerHeight by lazy { resources.getDimensionPixelSize(R.dimen.dp_115) }
    /**
     * The index of the page currently shown: 0 is the list and 1 is the ranking.
     */
    private var currentPosition = 0
    /**
     * The last scroll value reported by each page, keyed by page index; a page that has never
     * reported reads as 0.
     */
    private val pageAlphas = SparseIntArray(2)

    private var bgInfo: AgentListBgInfo? = null
    private var pagerAdapter: FragmentListAdapter<Fragment>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.f(TAG, "onCreate: Phone竖版智能体角色列表页面")

        mBinding = MinHeightTabPagerBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)

        initView()
        initTabsAndPager()
        observeBgInfo()
    }

    private fun observeBgInfo() {
        viewModel.listBgInfo.observe(this) { info ->
            onBgInfoChanged(info)
        }
    }

    private fun onBgInfoChanged(info: AgentListBgInfo?) {
        bgInfo = info
        refreshBackground()
    }

    private fun refreshBackground() {
    }


    /**
     * Each page has its own styling. On page 0 the first tab gets bg_tab_active and the unselected
     * text colour is color_list_un_select. On page 1 the second tab gets bg_tab_active1 and the
     * text colour is color_list_rank_select. All other tabs get the inactive background. The
     * active tab's text turns white only if the TabLayout reports it as selected.
     */
    private fun updateTabStyles(index: Int) {
        currentPosition = index

        if (index == 0) {
            mBinding.icon.setBackgroundResource(R.drawable.icon_agent_partner_role_list)
            for (i in 0 until mBinding.tabLayout.tabCount) {
                val tab: TabLayout.Tab? = mBinding.tabLayout.getTabAt(i)
                val customView = tab?.customView
                val tvTab: TextView? = customView?.findViewById<TextView>(R.id.tv_tab)
                if (i == 0) {
                    customView?.setBackgroundResource(R.drawable.bg_tab_active)
                    if (tab?.isSelected == true) {
                        tvTab?.setTextColor(Color.WHITE)
                    } else {
                        tvTab?.setTextColor(resources.getColor(R.color.color_list_un_select))
                    }
                } else {
                    customView?.setBackgroundResource(R.drawable.bg_tab_inactive)
                    tvTab?.setTextColor(resources.getColor(R.color.color_list_un_select))
                }
            }
        } else {
            mBinding.icon.setBackgroundResource(R.drawable.icon_agent_partner_role_rank)
            for (i in 0 until mBinding.tabLayout.tabCount) {
                val tab: TabLayout.Tab? = mBinding.tabLayout.getTabAt(i)
                val customView = tab?.customView
                val tvTab: TextView? = customView?.findViewById<TextView>(R.id.tv_tab)
                if (i == 1) {
                    customView?.setBackgroundResource(R.drawable.bg_tab_active1)
                    if (tab?.isSelected == true) {
                        tvTab?.setTextColor(Color.WHITE)
                    } else {
                        tvTab?.setTextColor(resources.getColor(R.color.color_list_rank_select))
                    }
                } else {
                    customView?.setBackgroundResource(R.drawable.bg_tab_inactive)
                    tvTab?.setTextColor(resources.getColor(R.color.color_list_rank_select))
                }
            }
        }
    }

    private fun initView() {
        mBinding.btnBack.setOnClickListener { v ->
            playFadeOutAndBack(v)
        }
        // The top bar starts fully transparent; only updateHeaderAlpha gives it colour later.
        mBinding.topLayout.setBackgroundColor(0)
    }

    /**
     * 更新头部透明度
     */
    private fun updateHeaderAlpha(alpha: Int) {
        // The scroll value is turned into a fraction of headerHeight and clamped to 0..1, then
        // scaled to 0..255. With a header height of 300 px, a value of 150 gives 0.5 and an alpha
        // of 127. Any value of 300 or more gives 255. A zero header height falls back to fully
        // opaque.
        val fraction =
            if (headerHeight != 0) MathUtils2.clamp(alpha.toFloat() / headerHeight,0f,1f) else 1f
        val alphaInt = (fraction * 255).toInt()
        val color = ColorUtils.setAlphaComponent(Color.WHITE, alphaInt)
        mBinding.topLayout.setBackgroundColor(color)
    }

    private fun initTabsAndPager() {
        // The titles must stay in the same order as the fragments below, because tab index and
        // page index are treated as the same thing.
        val data = listOf("动画明星" to 0, "人气榜单" to 1)
        val fragments = listOf<Fragment>(
            AgentRoleListFragment.newInstance(),
            AgentRoleRankFragment.newInstance()
        )
        pagerAdapter = FragmentListAdapter(supportFragmentManager, fragments)
        with(mBinding.viewPager) {
            adapter = pagerAdapter
            // Keeping every page off-screen alive means both fragments stay created and keep their
            // scroll state when the user switches between them.
            this.offscreenPageLimit = fragments.size
        }
        // Tabs are rebuilt from scratch, each with the custom tab_item view that updateTabStyles
        // and the listeners look up by tv_tab.
        mBinding.tabLayout.removeAllTabs()
        data.forEachIndexed { index, pair ->
            val (title) = pair
            val tab = mBinding.tabLayout.newTab()
            val customView = LayoutInflater.from(this).inflate(R.layout.agent_role_tab_item, null)
            val tvTab = customView.findViewById<TextView>(R.id.tv_tab)

            tvTab.text = title
            if (index == 0) {
                customView.setBackgroundResource(R.drawable.bg_tab_active)
                tvTab.setTextColor(Color.WHITE)
            } else {
                customView.setBackgroundResource(R.drawable.bg_tab_inactive)
                tvTab.setTextColor(resources.getColor(R.color.color_list_un_select))
            }
            tab.customView = customView

            tab.let { mBinding.tabLayout.addTab(it) }
        }
        // Applies the page-0 styling once the tabs exist, so the icon and colours match the first
        // page before any swipe.
        updateTabStyles(0)
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                currentPosition = position
                val tab = mBinding.tabLayout.getTabAt(position)
                tab?.select()
                updateTabStyles(position)
                refreshBackground()
                // Restores the header opacity saved for the newly shown page instead of keeping
                // the previous page's value.
                updateHeaderAlpha(pageAlphas.get(position, 0))
                if (position == 0){
                    IpPingbackHelper.sendPageWithReset("IP_toplist", "tab_list", "tab_list")
                }else{
                    IpPingbackHelper.sendPageWithReset("IP_list", "tab_toplist", "tab_toplist")

                }
            }
        })

        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentPosition = tab.position
                // Moving the pager here fires onPageSelected, which performs the full restyle,
                // header restore and page event.
                mBinding.viewPager.currentItem = tab.position
                val customView = tab.customView
                val tv: TextView? = customView?.findViewById(R.id.tv_tab)
                tv?.setTextColor(Color.WHITE)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                val tv: TextView? = customView?.findViewById(R.id.tv_tab)
                // The text colour for the tab losing selection depends on currentPosition when
                // this callback runs, so it follows the colour set of whichever page that value
                // points to.
                if (currentPosition == 0) {
                    tv?.setTextColor(resources.getColor(R.color.color_list_un_select))
                } else {
                    tv?.setTextColor(resources.getColor(R.color.color_list_rank_select))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onPageAlphaChanged(position: Int, alpha: Int) {
        pageAlphas.put(position, alpha)
        // Values from the page that is not showing are only stored; they take effect when that
        // page is selected.
        if (position == currentPosition) {
            updateHeaderAlpha(alpha)
        }
    }

    companion object {
        private const val TAG = "AgentRoleListRankNPhoneActivity"
    }
}
