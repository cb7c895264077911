/*
 * Builds a debug panel where a tab strip sits over a ViewPager2, inflating its layout and wiring
 * both views once at construction. The pager's page count follows the tab title array, which holds
 * one entry, so position 0 is the only page. Each tab gets a TextView whose color switches on
 * selected state. The adapter must be set before the tab mediator is attached.
 */
package org.teldetix.video.debug.debugview.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.globals.AppContext
import net.common.debug.app.fragment.MessageFragment
import org.teldetix.video.R

class DebugContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * The size of this array sets getItemCount, so each added title adds a page and a tab.
     */
    private val tabStringList: Array<String> by lazy {
        arrayOf("h5日志")
    }

    /**
     * Created on first access in initViews, after inflate, so both findViewById calls find the
     * inflated views.
     */
    private val mMediator: TabLayoutMediator by lazy {
        TabLayoutMediator(findViewById<TabLayout>(R.id.top_area),
            findViewById<ViewPager2>(R.id.debug_viewpager)) { tab, position ->
            // Selected tab text is black, the others gray.
            val colorStateList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()),
                intArrayOf(Color.BLACK, Color.GRAY))

            val customLayout = TextView(context)
            customLayout.setTextColor(colorStateList)
            // Size is in pixels, read from a dimension through AppContext resources rather than
            // this view's context.
            customLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().resources.getDimension(R.dimen.dimen_12dp))
            customLayout.text = tabStringList[position]

            tab.customView = customLayout
        }
    }

    private val debugWebViewFragment: DebugWebViewFragment by lazy { DebugWebViewFragment() }

    init {
        inflate(context, R.layout.debug_container_layout, this)
        initViews()
    }

    private fun initViews() {
        // Runs before attach because TabLayoutMediator.attach throws when the ViewPager2 has no
        // adapter.
        context.setupPager()
        mMediator.attach()
    }

    private fun Context.setupPager() {
        val adapter = DebugPagerAdapter(this, this@DebugContainerLayout)
        val pager = findViewById<ViewPager2>(R.id.debug_viewpager)
        pager.adapter = adapter
    }

    class DebugPagerAdapter(context: Context, private val layout: DebugContainerLayout) :
        FragmentStateAdapter(context as FragmentActivity) {

        override fun getItemCount(): Int = layout.tabStringList.size

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Page 0 returns the one lazily created fragment held by the layout.
                0 -> layout.debugWebViewFragment
                else -> MessageFragment()
            }
        }
    }
}
