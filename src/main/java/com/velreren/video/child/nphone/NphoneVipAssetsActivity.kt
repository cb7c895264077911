/*
 * Builds a tabbed screen from a ViewPager of fragments, a TabLayout linked to it, a back button
 * and an order-list entry that opens a web page. onCreate binds the views first, then
 * addFragments, setupViewPager and setupTabs run in that order. The adapter is built over the
 * fragments list, and setupWithViewPager needs that adapter in place before the tabs are linked.
 * Pingback statistics go out once when the order entry is bound and again each time it is clicked.
 */
package com.velreren.video.child.nphone

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.home.browse.VipAssetsBenefitFragment
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.ui.ClickThrottle
import app.util6.FragmentListAdapter
import com.google.android.material.tabs.TabLayout
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import logging.Logger

class NphoneVipAssetsActivity : BaseNewActivity() {

    companion object {
        private const val TAG = "NphoneVipAssetsActivity"
    }

    /**
     * The three lateinit views are assigned in bindViews; reading them before onCreate reaches
     * that call throws.
     */
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var orderEntry: FontTextView

    /**
     * Filled by addFragments and handed to the pager adapter in setupViewPager, so it must be
     * populated before the adapter is created.
     */
    private val fragments = mutableListOf<Fragment>()
    private lateinit var viewPageAdapter: FragmentListAdapter<Fragment>

    /**
     * Its size decides how many tabs setupTabs builds and whether page 0 is selected; with one
     * entry, one tab is built.
     */
    private val tabTitles = listOf("福利券")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nphone_vip_assets)
        setRpage("dhw_vip_myproperty_phone")
        bindViews()
        setupAll()
    }

    private fun setupAll() {
        addFragments()
        setupViewPager()
        setupTabs()
    }

    private fun bindViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        orderEntry = findViewById(R.id.tv_order_entry)

        // The safe call skips wiring the back button when the layout has no view with this id.
        findViewById<FrescoImageView>(R.id.btn_back)?.setOnClickListener(::onBackClick)

        // Sent on every onCreate, so each time the screen is created the order entry's block is
        // reported once.
        PingbackHelper.sendBlock(getBabelStatics3(), "bt_myproperty_order")
        orderEntry.setOnClickListener(::onOrderClick)
    }

    private fun onBackClick(view: View) {
        // A tap is ignored whenever ClickThrottle reports a rapid click, so quick repeated taps
        // produce at most one back press.
        if (!ClickThrottle.isRapidClick()) {
            onBackPressed()
        }
    }

    private fun onOrderClick(view: View) {
        // The page statistics and the two order-entry strings are combined by
        // cloneWithPageAndBlock, and the result is sent as a click event before the web page
        // opens.
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getBabelStatics3(),
                "bt_myproperty_order",
                "rt_myproperty_order"
            )
        )
        AdPingbackSender.startWebRouter(
            this,
            "https://vip.example/html5VIP/activity/memberBuyOrder/index.html",
            "订单列表",
            mapOf(
                "webview_way" to "2",
                "webview_type" to "2"
            )
        )
    }

    /**
     * Clearing first means a second call rebuilds the list instead of appending a duplicate
     * fragment.
     */
    private fun addFragments() {
        // 清空现有fragment列表
        fragments.clear()

        // 创建VipAssetsBenefitFragment
        val benefitFragment = VipAssetsBenefitFragment.Factory.newInstance("tab_1", "这是第一个Tab的内容")
        fragments.add(benefitFragment)

        Logger.log(TAG, "创建Fragment数量: ${fragments.size}")
    }

    private fun setupTabs() {
        // 建立 TabLayout 和 ViewPager 的关联
        tabLayout.setupWithViewPager(viewPager)

        // 清空现有的Tab
        tabLayout.removeAllTabs()

        val tabCount = tabTitles.size

        // setupWithViewPager has already filled tabs from the adapter, and removeAllTabs dropped
        // them. This loop adds one custom-view tab per tabTitles entry.
        for (i in 0 until tabCount) {
            val tab = tabLayout.newTab()

            // 创建自定义TextView来控制Tab字体样式
            val tabTextView = TextView(this)
            // The size set next uses COMPLEX_UNIT_PX because getDimension already returns pixels;
            // a scaled unit would scale the value a second time.
            tabTextView.text = "福利券"
            // 设置Tab字体大小
            tabTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tabTextView.resources.getDimension(R.dimen.textsize_16px)
            )
            tabTextView.setTextColor(tabTextView.resources.getColor(R.color.vip_assets_tab_text_color))
            tabTextView.setTypeface(Typeface.DEFAULT_BOLD)

            // 将自定义布局设置给Tab
            tab.setCustomView(tabTextView)

            tabLayout.addTab(tab)
        }

        // Runs alongside the listener that setupWithViewPager installs. Selecting a tab moves the
        // pager to the tab's index, for example tab 0 to page 0.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab.text
                val index = tab.position
                Logger.log(TAG, "Tab选中: $position, position: $index")
                // Tab选中
                viewPager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tab取消选中
                Logger.log(TAG, "Tab取消选中: ${tab.text}")
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tab重新选中
                Logger.log(TAG, "Tab重新选中: ${tab.text}")
            }
        })

        // 如果有Tab，默认选中第一个
        if (tabTitles.isNotEmpty()) {
            // Page 0 is selected explicitly once the tabs exist, so the first fragment is shown on
            // open.
            viewPager.setCurrentItem(0)
        }
    }

    private fun setupViewPager() {
        // Get the FragmentManager from the Activity.
        viewPageAdapter = FragmentListAdapter(supportFragmentManager, fragments)
        viewPager.adapter = viewPageAdapter
        // 设置OffscreenPageLimit，这里设置为1表示预加载相邻的1个页面
        viewPager.setOffscreenPageLimit(1)
        // Added after the adapter is set; it only logs page changes.
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "Activity销毁")
    }

    /**
     * A nested class with no reference to the activity; only onPageSelected does anything, logging
     * the new index.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            Logger.log(TAG, "切换到页面: $position")
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
