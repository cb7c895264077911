/*
 * Shows two pages, a character list and a popularity ranking, in a ViewPager kept in step with a
 * TabLayout whose tabs use inflated custom views. onCreate inflates the binding and gets
 * AgentRoleViewModel, then wires the back button, builds tabs and pages, and only then starts
 * observing background info. currentTab is shared state: the page and tab listeners and
 * updateTabStyles write it, while updateBackgroundImage and onTabUnselected read it to pick the
 * banner image and text colors. Background info from the ViewModel is cached in backgroundInfo so
 * that a later page change can reapply the matching banner without waiting for new data.
 */
package com.velreren.video.child.agent

import agent.AgentRoleViewModel
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.agentrole.ui.AgentRoleListFragment
import app.agentrole.ui.AgentRoleRankFragment
import app.belroria.IpPingbackHelper
import app.ui.binding.TabbedPagerBinding
import app.util6.FragmentListAdapter
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.model.AgentListBgInfo

class AgentRoleListRankActivity : BaseNewActivity() {
    
    // ViewBinding实例
    private lateinit var mBinding: TabbedPagerBinding
    
    private var pagerAdapter: FragmentListAdapter<Fragment>? = null
    /**
     * Assigned in onCreate before observeViewModel runs, which is the only method that reads it.
     */
    private lateinit var viewModel: AgentRoleViewModel
    
    // 当前选中的TAB索引
    private var currentTab = 0
    
    // 缓存背景信息
    private var backgroundInfo: AgentListBgInfo? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 使用ViewBinding设置布局
        mBinding = TabbedPagerBinding.inflate(LayoutInflater.from(this))
        // The content view must be set before initView and setupTabs, because both reach into
        // mBinding's views.
        setContentView(mBinding.root)
        
        // 获取ViewModel
        viewModel = ViewModelProvider(this).get(AgentRoleViewModel::class.java)
        
        initView()
        setupTabs()
        // Observing comes last, so backgroundInfo is still null during setupTabs, and the first
        // banner is applied when the ViewModel delivers data.
        observeViewModel()
    }
    
    /**
     * 初始化视图
     */
    private fun initView() {
        // 设置返回按钮点击事件
        mBinding.btnBack.setOnClickListener {
            playFadeOutAndBack(it)
        }
        
        adjustIconSize(mBinding.btnBack)
    }
    
    /**
     * 设置TAB和ViewPager
     */
    private fun setupTabs() {
        // 设置标签页
        val tabTitles = listOf(
            "动画明星" to 0, 
            "人气榜单" to 1
        )
        
        // 创建Fragment列表
        val fragments = listOf(
            AgentRoleListFragment.newInstance(),
            AgentRoleRankFragment.newInstance()
        )
        
        // 设置ViewPager适配器
        pagerAdapter = FragmentListAdapter(supportFragmentManager, fragments)
        
        // 设置ViewPager
        mBinding.viewPager.apply {
            adapter = pagerAdapter
            // With two pages, a limit equal to the page count keeps the other fragment retained,
            // so switching tabs does not recreate either page.
            offscreenPageLimit = fragments.size
        }

        // 添加标签 - 使用自定义标签视图
        mBinding.tabLayout.removeAllTabs()
        // Only the title is used; the paired number is ignored and the list index decides which
        // tab gets the active style.
        tabTitles.forEachIndexed { index, (title, _) ->
            val tab = mBinding.tabLayout.newTab()
            
            // 创建自定义标签视图
            val customView = LayoutInflater.from(this).inflate(com.velreren.video.child.R.layout.agent_tab_item, null)
            customView.findViewById<TextView>(com.velreren.video.child.R.id.tabText).text = title
            
            // 初始状态设置
            if (index == 0) {
                // 第一个TAB选中状态
                customView.setBackgroundResource(com.velreren.video.child.R.drawable.bg_shape_ffcf74_ffffff_r10)
                customView.findViewById<TextView>(com.velreren.video.child.R.id.tabText).setTextColor(Color.WHITE)
            } else {
                // 其他TAB未选中状态
                customView.setBackgroundResource(com.velreren.video.child.R.drawable.knowledge_bg_r10_a30)
                customView.findViewById<TextView>(com.velreren.video.child.R.id.tabText).setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FF9226BC))
            }
            
            tab.customView = customView
            mBinding.tabLayout.addTab(tab)
        }
        
        // 设置初始样式状态并更新背景
        val initialTab = 0
        // Applies the page-0 theme and sets currentTab to 0; because backgroundInfo is still null
        // here, the banner part of updateTabStyles does nothing yet.
        updateTabStyles(initialTab)
        
        // 注册页面变化监听器
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Fires on a swipe and also when onTabSelected calls setCurrentItem with a new page,
            // so this is where every page change restyles tabs and the banner; selecting the tab
            // again from here reaches onTabReselected, which does nothing, so the two listeners do
            // not loop.
            override fun onPageSelected(position: Int) {
                currentTab = position
                // 同步更新TabLayout选中状态
                mBinding.tabLayout.getTabAt(position)?.select()
                
                // 更新TAB样式
                updateTabStyles(position)
                
                // 同步更新背景
                updateBackgroundImage()

                // Page 0 reports with the first set of labels, and any other page with the second.
                if (position == 0) {
                    IpPingbackHelper.sendPageWithReset("IP_toplist", "tab_list", "tab_list")
                } else {
                    IpPingbackHelper.sendPageWithReset("IP_list", "tab_toplist", "tab_toplist")
                }
            }
        })
        
        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only the selected tab's text is colored here; the full restyle happens in
                // onPageSelected once setCurrentItem changes the page.
                currentTab = tab.position
                // 同步更新ViewPager选中状态
                mBinding.viewPager.setCurrentItem(tab.position)
                // 设置选中标签的文字颜色为白色
                tab.customView?.findViewById<TextView>(com.velreren.video.child.R.id.tabText)?.setTextColor(Color.WHITE)
            }
            
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 根据当前选中的TAB设置未选中标签的文字颜色
                val tabText = tab.customView?.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
                // The color depends on currentTab rather than the tab itself: with 0 the text
                // becomes the purple color, otherwise the gray one; updateTabStyles later rewrites
                // every tab's colors anyway.
                when (currentTab) {
                    0 -> tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FF9226BC))
                    else -> tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FFC1C1C1))
                }
            }
            
            override fun onTabReselected(tab: TabLayout.Tab) {
                // 不需要处理
            }
        })
    }
    
    /**
     * 监听ViewModel数据变化
     */
    private fun observeViewModel() {
        // 监听背景信息变化
        viewModel.listBgInfo.observe(this) { info ->
            backgroundInfo = info
            // Each emission is cached and then shown for whichever page is current, so data that
            // arrives late still matches the visible tab.
            updateBackgroundImage()
        }
    }
    
    /**
     * 更新背景图片
     */
    private fun updateBackgroundImage() {
        // Nothing changes when no info has arrived, when the URL for the current page is empty
        // (the previous banner stays), or when currentTab is neither 0 nor 1.
        backgroundInfo?.let { info ->
            when (currentTab) {
                0 -> if (info.star_background_img.isNotEmpty()) mBinding.topBanner.setImageUrl(info.star_background_img)
                1 -> if (info.rank_background_img.isNotEmpty()) mBinding.topBanner.setImageUrl(info.rank_background_img)
            }
        }
    }
    
    /**
     * 根据选中的TAB索引更新样式
     */
    private fun updateTabStyles(position: Int) {
        // Writing currentTab here keeps it correct even when this is called directly, as in
        // setupTabs.
        currentTab = position
        
        // Position 0 gets the list theme; any other position gets the ranking theme.
        if (position == 0) {
            // 设置主题背景
            mBinding.topLayout.setBackgroundResource(com.velreren.video.child.R.drawable.knowledge_bg_shape_top_homepage)
            // 设置返回按钮图标
            mBinding.btnBack.setImageUrlWithPlaceholder("",com.velreren.video.child.R.drawable.ic_back)
            
            // 应用背景图片
            backgroundInfo?.let { info ->
                if (info.star_background_img.isNotEmpty()) {
                    mBinding.topBanner.setImageUrl(info.star_background_img)
                }
            }
            
            // 设置所有TAB标签颜色
            for (i in 0 until mBinding.tabLayout.tabCount) {
                val tab = mBinding.tabLayout.getTabAt(i)
                val tabText = tab?.customView?.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
                
                // The styled tab gets the active background; the other tab gets the inactive one.
                if (i == 0) {
                    // 第一个TAB
                    tab?.customView?.setBackgroundResource(com.velreren.video.child.R.drawable.bg_shape_ffcf74_ffffff_r10)
                    // After a swipe, onPageSelected selects the tab before calling this method, so
                    // isSelected is already true and tab 0 gets white text; otherwise it falls
                    // back to purple.
                    if (tab?.isSelected == true) {
                        tabText?.setTextColor(Color.WHITE)
                    } else {
                        tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FF9226BC))
                    }
                } else {
                    // 其他TAB
                    tab?.customView?.setBackgroundResource(com.velreren.video.child.R.drawable.knowledge_bg_r10_a30)
                    // In the list theme the inactive tab keeps purple text on the translucent
                    // background.
                    tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FF9226BC))
                }
            }
        } else {
            // 设置人气榜单主题背景
            mBinding.topLayout.setBackgroundResource(com.velreren.video.child.R.drawable.knowledge_bg_shape_top_homepage_1)
            // 设置返回按钮图标
            mBinding.btnBack.setImageUrl("https://static.cdn.example/images/back_btn.png")
            
            // 应用背景图片
            backgroundInfo?.let { info ->
                if (info.rank_background_img.isNotEmpty()) {
                    mBinding.topBanner.setImageUrl(info.rank_background_img)
                }
            }
            
            // 设置所有TAB标签颜色
            for (i in 0 until mBinding.tabLayout.tabCount) {
                val tab = mBinding.tabLayout.getTabAt(i)
                val tabText = tab?.customView?.findViewById<TextView>(com.velreren.video.child.R.id.tabText)
                
                // In the ranking theme only tab 1 gets the orange background; its text is white if
                // selected and gray otherwise, and every other tab gets gray text.
                if (i == 1) {
                    // 第二个TAB
                    tab?.customView?.setBackgroundResource(com.velreren.video.child.R.drawable.bg_shape_ffba00)
                    if (tab?.isSelected == true) {
                        tabText?.setTextColor(Color.WHITE)
                    } else {
                        tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FFC1C1C1))
                    }
                } else {
                    // 其他TAB - 浅灰色文字
                    tab?.customView?.setBackgroundResource(com.velreren.video.child.R.drawable.knowledge_bg_r10_a30)
                    tabText?.setTextColor(resources.getColor(com.velreren.video.child.R.color.common_color_FFC1C1C1))
                }
            }
        }
    }
}
