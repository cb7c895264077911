/*
 * Shows the VIP assets page: a ViewPager of fragment pages under a TabLayout of custom text tabs,
 * a back button and an order entry that opens the order list in a web page. onCreate binds views
 * before setupContent. That step fills the fragment list, then builds the pager adapter from it,
 * and only then links the tabs, because setupWithViewPager needs the pager's adapter. Tapping the
 * order entry sends a click pingback from a cloned statistics object before opening the page.
 */
package com.velreren.video.child.activity

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.view.FontTextView
import app.debug2.BenefitsTabFragment
import logging.Logger
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.ui.ClickThrottle
import app.util6.FragmentListAdapter

class PadVipAssetsActivity : BaseNewActivity() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var orderEntry: FontTextView
    private lateinit var viewPageAdapter: FragmentListAdapter<Fragment>

    /**
     * Passed to FragmentListAdapter in setupPager; setupFragments clears and refills it first so
     * repeated setup does not duplicate pages.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Controls how many custom tabs setupTabs adds; one entry gives one tab over the single
     * fragment.
     */
    private val tabTitles = listOf("福利券")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pad_vip_assets)
        setRpage("dhw_vip_myproperty")
        bindViews()
        setupContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.i(TAG, "Activity销毁")
    }

    private fun bindViews() {
        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        orderEntry = findViewById(R.id.tv_order_entry)
        val backBtn = findViewById<FrescoImageView>(R.id.btn_back)
        // The back view may be absent from the layout, so its click handler is bound only when it
        // is found.
        if (backBtn != null) {
            backBtn.setOnClickListener { view -> this@PadVipAssetsActivity.onBackClick(view) }
        }
        // Sent while binding, before any tap, as a block pingback for the order entry.
        PingbackHelper.sendBlock(getBabelStatics3(), "bt_myproperty_order")
        orderEntry.setOnClickListener { view -> this@PadVipAssetsActivity.onOrderClick(view) }
    }

    private fun setupContent() {
        setupFragments()
        setupPager()
        setupTabs()
    }

    private fun setupFragments() {
        fragments.clear()
        val fragment1 = BenefitsTabFragment.newInstance("tab_1", "这是第一个Tab的内容")
        fragments.add(fragment1)
        Logger.i(TAG, "创建Fragment数量: ${fragments.size}")
    }

    private fun setupPager() {
        viewPageAdapter = FragmentListAdapter(supportFragmentManager, fragments)
        viewPager.setAdapter(viewPageAdapter)
        viewPager.offscreenPageLimit = 1
        // 添加页面切换监听
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * Only logs page selection; the scroll callbacks are left empty.
     */
    private class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // 页面滚动时回调（可选实现）
        }

        override fun onPageSelected(position: Int) {
            // 页面选中时回调
            Logger.i(TAG, "切换到页面: $position")
        }

        override fun onPageScrollStateChanged(state: Int) {
            // 页面滚动状态改变时回调（可选实现）
        }
    }

    private fun setupTabs() {
        // 设置ViewPager和TabLayout的联动关系
        tabLayout.setupWithViewPager(viewPager)
        
        // 清除默认创建的Tab
        tabLayout.removeAllTabs()
        
        // 添加自定义Tab
        for (title in tabTitles) {
            // Each tab gets a bold white TextView as its custom view, with its size read in pixels
            // from a dimension resource.
            val tab = tabLayout.newTab()
            val tabView = TextView(this)
            tabView.text = "福利券"
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabView.resources.getDimension(2131165465))
            tabView.setTextColor(tabView.resources.getColor(R.color.white))
            tabView.typeface = Typeface.DEFAULT_BOLD
            tab.customView = tabView
            tabLayout.addTab(tab)
        }

        // 设置Tab选中监听
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val title = tab.text
                Logger.i(TAG, "Tab选中: $title, position: ${tab.position}")
                // Keeps the pager in step when a tab is tapped, alongside the link made by
                // setupWithViewPager.
                viewPager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                Logger.i(TAG, "Tab取消选中: ${tab.text}")
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                Logger.i(TAG, "Tab重新选中: ${tab.text}")
            }
        })

        // 默认选中第一个Tab
        if (tabTitles.isNotEmpty()) {
            // Forces the first page only when at least one tab exists, since page 0 needs an
            // entry.
            viewPager.setCurrentItem(0)
        }
    }

    private fun onBackClick(view: View) {
        // Repeated taps within the throttle window are dropped, so back is not pressed twice.
        if (ClickThrottle.isRapidClick()) {
            return
        }
        onBackPressed()
    }

    private fun onOrderClick(view: View) {
        // Uses a copy of the page statistics with its own block and seat values, so the click
        // event does not change the shared object.
        val baseStatics = PingbackHelper.cloneWithPageAndBlock(
            getBabelStatics3(),
            "bt_myproperty_order",
            "rt_myproperty_order"
        )
        PingbackHelper.sendEventWithRandom(baseStatics)
        // Web view options passed with the order page request.
        val params = mutableMapOf("webview_way" to "2", "webview_type" to "2")
        AdPingbackSender.openWebPage(
            this,
            "https://vip.example/html5VIP/activity/memberBuyOrder/index.html",
            "订单列表",
            params
        )
    }

    companion object {
        private const val TAG = "CustomTabActivity"
    }
}
