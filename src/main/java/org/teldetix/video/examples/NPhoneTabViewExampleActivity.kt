/*
 * Shows a tab strip linked to a pager of three fragments, each displaying one text string.
 * onCreate configures the pager and gives it its adapter before setupTabs links the tab view to it
 * and selects a tab. Each TextFragment reports its create, pause and resume events to
 * PageTraceHooks around the framework calls. A nested listener logs the selected tab's name when
 * the tab carries a String tag.
 */
package org.teldetix.video.examples

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ui.binding.ViewPagerTabBinding
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.baseview.BaseNewActivity
import logging.Logger2
import app.monitor.PageTraceHooks
import app.util6.FragmentListAdapter

class NPhoneTabViewExampleActivity : BaseNewActivity() {

    private lateinit var binding: ViewPagerTabBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewPager()
        setupTabs()
    }

    /**
     * The three labels line up by position with the three fragments built in setupViewPager.
     * selectTab(1) chooses the entry at index 1 of that list.
     */
    private fun setupTabs() {
        val contentPager = binding.viewPager
        binding.tabView.setViewPager(contentPager)
        binding.tabView.setSelectedColor("#01D059")
        binding.tabView.setOnTabSelectedListener(TabSelectedListener())
        binding.tabView.setTabs(listOf(
            "个性装扮","会员卡面","主题皮肤"
        ))
        binding.tabView.selectTab(1)
    }

    private fun setupViewPager() {
        // Turns off swiping, so pages change only through the tab view, and sets an offscreen
        // limit of 1 page.
        binding.viewPager.setSwipeEnabled(false)
        binding.viewPager.setOffscreenPageLimit(1)
        val fragments = listOf<Fragment>(
            TextFragment.newInstance(text = "text1"),
            TextFragment.newInstance(text = "text2"),
            TextFragment.newInstance(text = "text3")
        )
        // The adapter receives the fragments in list order, and that order decides which page each
        // tab shows.
        binding.viewPager.adapter = FragmentListAdapter(supportFragmentManager, fragments)
    }


    /**
     * Gets its text only through arguments, so the value survives when the framework re-creates
     * the fragment from its saved state.
     */
    class TextFragment : Fragment() {
        companion object {
            /**
             * Stores the text under the key "text", which onCreateView reads back.
             */
            fun newInstance(text: String) : TextFragment {
                val f = TextFragment()
                val data = Bundle()
                data.putString("text", text)
                f.arguments = data
                return f
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The hook runs before super.onCreate; afterPause runs after super.onPause, and resume
            // is wrapped with hooks on both sides.
            PageTraceHooks.beforeCreate(this)
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val textView = TextView(context)
            // If the arguments or the key are missing, the view shows an empty string.
            val text = arguments?.getString("text") ?: ""
            textView.text = text
            textView.textSize = 24F
            textView.gravity = Gravity.CENTER
            textView.background = ColorDrawable(Color.WHITE)
            // MATCH_PARENT makes the text fill the whole page, centred on a white background.
            textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return textView
        }

        override fun onPause() {
            super.onPause()
            PageTraceHooks.afterPause(this)
        }

        override fun onResume() {
            PageTraceHooks.beforeResume(this)
            super.onResume()
            PageTraceHooks.afterResume(this)
        }
    }

    private class TabSelectedListener : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // A tab with no tag, or with a tag that is not a String, returns without logging. The
            // log tag is a fixed literal, not a class constant.
            val tabName = tab.tag as? String ?: return
            Logger2.log("NPhoneComponentTestActivity", "onTabSelected: tab: ${tabName}")
        }

        /**
         * Unselect and reselect events are ignored.
         */
        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }
}
