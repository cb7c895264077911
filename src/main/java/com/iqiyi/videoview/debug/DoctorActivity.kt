/*
 * Shows a four-tab debug screen where a ViewPager of DoctorTabFragment pages is kept in step with
 * four TextView tabs. onCreate binds the views and builds the fragment list before the adapter is
 * attached, because the adapter reads that list directly. Tab clicks and page swipes both go
 * through selectTab, which highlights one tab and moves the pager, so the highlight and the page
 * stay consistent. Each fragment gets its tab type and the instanceId taken from the launching
 * intent.
 */
package com.iqiyi.videoview.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velreren.baselib.immersion.ImmersionBar
import app.res2.DrawableIdsSetA
import com.velreren.video.child.R

class DoctorActivity : FragmentActivity(), View.OnClickListener {

    private var instanceId: String? = null
    private var viewPager: ViewPager? = null
    private var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * The order of this list sets page positions 0 to 3 and must match the indices used in
     * selectTab and onClick.
     */
    private val fragments = mutableListOf<DoctorTabFragment>()

    private var tabVideo: TextView? = null
    private var tabStatic: TextView? = null
    private var tabLog: TextView? = null
    private var tabOthers: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityDoctor)

        ImmersionBar.with(this).init()

        bindViews()
        initTabFragments()
        setupViewPager()
        // The first tab is highlighted explicitly here, because attaching the adapter does not
        // report the first page as a selection.
        selectTab(0)
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.viewPager)
        tabVideo = findViewById(R.id.tabVideo)
        tabStatic = findViewById(R.id.tabStatic)
        tabLog = findViewById(R.id.tabLog)
        tabOthers = findViewById(R.id.tabOthers)

        tabVideo?.setOnClickListener(this)
        tabStatic?.setOnClickListener(this)
        tabLog?.setOnClickListener(this)
        tabOthers?.setOnClickListener(this)
    }

    private fun initTabFragments() {
        // A missing extra leaves instanceId null, and that null is still put into each fragment's
        // arguments.
        instanceId = intent?.getStringExtra("instanceId")

        // The four fragments differ only in their tabType argument.
        val frVideo = DoctorTabFragment().apply {
            setArguments(Bundle().apply {
                putString("tabType", "type_video")
                putString("instanceId", instanceId)
            })
        }
        val frStatic = DoctorTabFragment().apply {
            setArguments(Bundle().apply {
                putString("tabType", "type_static")
                putString("instanceId", instanceId)
            })
        }
        val frLog = DoctorTabFragment().apply {
            setArguments(Bundle().apply {
                putString("tabType", "type_log")
                putString("instanceId", instanceId)
            })
        }
        val frOthers = DoctorTabFragment().apply {
            setArguments(Bundle().apply {
                putString("tabType", "type_others")
                putString("instanceId", instanceId)
            })
        }

        fragments.add(frVideo)
        fragments.add(frStatic)
        fragments.add(frLog)
        fragments.add(frOthers)
    }

    private fun setupViewPager() {
        // Pages are served straight from the prebuilt list, so the adapter never creates fragments
        // itself.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        viewPager?.setAdapter(pagerAdapter)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // A swipe re-highlights through selectTab, and the pager is already on that page when
            // selectTab moves it.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    private fun selectTab(tabIndex: Int) {
        if (tabIndex > fragments.size) {
            return
        }
        // Clearing every background first means at most one tab shows the selected drawable, and
        // an index with no matching branch leaves none highlighted.
        tabVideo?.background = null
        tabStatic?.background = null
        tabLog?.background = null
        tabOthers?.background = null
        when (tabIndex) {
            0 -> {
                tabVideo?.background = getDrawable(R.drawable.bg_phone_tab_selected)
            }
            1 -> {
                tabStatic?.background = getDrawable(R.drawable.bg_phone_tab_selected)
            }
            2 -> {
                tabLog?.background = getDrawable(R.drawable.bg_phone_tab_selected)
            }
            3 -> {
                tabOthers?.background = getDrawable(R.drawable.bg_phone_tab_selected)
            }
        }
        // When the page actually changes, this triggers onPageSelected, which calls selectTab once
        // more with the same index.
        viewPager?.setCurrentItem(tabIndex)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with each tab field, and clicks from any other view are
        // ignored.
        when (v) {
            tabVideo -> {
                selectTab(0)
            }
            tabStatic -> {
                selectTab(1)
            }
            tabLog -> {
                selectTab(2)
            }
            tabOthers -> {
                selectTab(3)
            }
        }
    }

}
