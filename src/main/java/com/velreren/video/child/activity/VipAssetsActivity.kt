/*
 * Hosts a pager of benefit fragments under a tab strip with custom-styled tabs, plus a back button
 * and an order-list entry that opens a web page. onCreate inflates the layout, sets the page name,
 * binds views and then builds the fragments, pager and tabs in that order. The tabs are attached
 * only after the pager has its adapter. When the display cutout is known, onCutoutReady pushes the
 * tab strip and the pager right by the notch height. Tab, page and lifecycle changes are logged
 * under the tag "CustomTabActivity".
 */
package com.velreren.video.child.activity

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.debug2.MyBenefitsTabFragment
import com.google.android.material.tabs.TabLayout
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import logging.Logger2
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.ui.ClickThrottle
import app.util6.FragmentListAdapter
import app.util6.ImmersionHelper

class VipAssetsActivity() : BaseNewActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private val fragments: MutableList<Fragment> = ArrayList<Fragment>()
    /**
     * setupTabs uses only this list's size, making one custom tab per entry. Each label's text is
     * set inside the loop.
     */
    private val tabTitles: List<String> = listOf("福利券")
    private lateinit var viewPageAdapter: FragmentListAdapter<Fragment>
    private lateinit var orderEntry:FontTextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.velreren.video.child.R.layout.activity_vip_assets)
        setRpage("dhw_vip_myproperty")
        bindViews()
        initComponents()
    }

    /**
     * The fragments must exist before the adapter is built, and the adapter must be set before
     * setupWithViewPager links the tabs to it.
     */
    private fun initComponents() {
        createFragments()
        setupViewPager()
        setupTabs()
    }

    private fun bindViews() {
        tabLayout = findViewById(com.velreren.video.child.R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        orderEntry = findViewById(com.velreren.video.child.R.id.order_entry)
        // The back view is looked up as nullable, and a listener is attached only if the layout
        // has one. ClickThrottle drops rapid repeat taps.
        val backView = findViewById<FrescoImageView?>(R.id.btn_back)
        if (backView != null) {
            backView.setOnClickListener(View.OnClickListener {
                if (!ClickThrottle.isRapidClick()) {
                    onBackPressed()
                }
            })
        }
        // The block pingback is sent once when views are bound. Each click on the order entry
        // sends its own event with the block and seat added.
        PingbackHelper.sendBlock(babelStatics3, "bt_myproperty_order")
        orderEntry.setOnClickListener{
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics3, "bt_myproperty_order", "rt_myproperty_order"))
            // Opens the order list in a web page titled "订单列表", passing webview_way=2 as an extra
            // parameter.
            AdPingbackSender.openWebPage(
                this,  // Activity实例
                "https://vip.example/html5VIP/activity/memberBuyOrder/index.html",  // 目标URL
                "订单列表",  // 页面标题
                mapOf("webview_way" to "2")  // 自定义参数
            )
        }
    }

    /**
     * The list is cleared first so that calling this again does not stack duplicate fragments.
     */
    private fun createFragments() {
        fragments.clear()
        val fragment =  MyBenefitsTabFragment.newInstance("tab_1", "这是第一个Tab的内容")
        fragments.add(fragment)

        Logger2.log("CustomTabActivity", "创建Fragment数量: " + fragments.size)
    }


    private fun setupTabs(){
        // setupWithViewPager creates tabs from the adapter, and removeAllTabs then drops them so
        // the custom-view tabs below replace them.
        tabLayout.setupWithViewPager(viewPager)

        // 自定义Tab样式
        tabLayout.removeAllTabs()

        for (i in tabTitles.indices) {
            val tab = tabLayout.newTab()
            val titleView = TextView(this)
            titleView.setText("福利券")
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getResources().getDimension(com.velreren.video.child.R.dimen.tab_text_size))
            titleView.setTextColor(titleView.getResources().getColor(com.velreren.video.child.R.color.tab_text_color))
            titleView.setTypeface(Typeface.DEFAULT_BOLD)
            tab.setCustomView(titleView)
            tabLayout.addTab(tab)
        }




        // 设置TabLayout页面切换监听
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tabs are built with a custom view and no setText, so tab.text may not hold the
            // label.
            override fun onTabSelected(tab: TabLayout.Tab) 
            {
                val tabText = tab.text
                val position = tab.position
                Logger2.log("CustomTabActivity", "Tab选中: $tabText, position: $position")
                viewPager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                Logger2.log("CustomTabActivity", "Tab取消选中: " + tab.text)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                Logger2.log("CustomTabActivity", "Tab重新选中: " + tab.text)
            }
        })

        // With an empty title list there are no pages, so selecting page 0 is skipped.
        if (!tabTitles.isEmpty()) {
            viewPager.setCurrentItem(0)
        }
        // Posting defers the height reset to WRAP_CONTENT until after the current setup pass has
        // been queued on the tab strip.
        tabLayout.post{

            val layoutParams = tabLayout.getLayoutParams()

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tabLayout.setLayoutParams(layoutParams)
            tabLayout.requestLayout()

        }

    }

    private fun setupViewPager() {
        viewPageAdapter = FragmentListAdapter<Fragment>(getSupportFragmentManager(), fragments)
        viewPager.setAdapter(viewPageAdapter)

        // 设置ViewPager属性
        viewPager.setOffscreenPageLimit(1) // 预加载1个页面

        // 设置页面切换监听
        viewPager.addOnPageChangeListener(PageChangeListener())
    }
    
    /**
     * Only onPageSelected does anything, and it only logs the new position.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {
        public override fun onPageScrollStateChanged(state: Int) {
            // 页面滚动状态改变
        }

        public override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // 页面滚动中
        }

        public override fun onPageSelected(position: Int) {
            Logger2.log("CustomTabActivity", "切换到页面: " + position)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        Logger2.log("CustomTabActivity", "Activity销毁")
    }

    /**
     * Both parent layouts must be RelativeLayouts for these casts to succeed. With a notch of 80
     * px and dp_32_w resolving to 32 px, the tab strip gets a left margin of 112 and the pager 80.
     * With no notch, the existing margins are written back unchanged.
     */
    override fun onCutoutReady() {
        super.onCutoutReady()
        val layoutParams = tabLayout.getLayoutParams() as RelativeLayout.LayoutParams
        val vpLayoutParams = viewPager.getLayoutParams() as RelativeLayout.LayoutParams
        if (ImmersionHelper.getNotchHeight(this@VipAssetsActivity) > 0) {
            layoutParams.leftMargin = ImmersionHelper.getNotchHeight(this@VipAssetsActivity) + getResources().getDimensionPixelOffset(
                com.velreren.video.child.R.dimen.dp_32_w)
            vpLayoutParams.leftMargin = ImmersionHelper.getNotchHeight(this@VipAssetsActivity)
        }
        tabLayout.setLayoutParams(layoutParams)
        viewPager.setLayoutParams(vpLayoutParams)
    }

    companion object {
    }
}
