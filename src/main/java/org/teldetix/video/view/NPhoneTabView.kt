/*
 * Tab bar wrapping a TabLayout whose tabs use custom views. Each tab is a bold text view whose
 * rounded-rectangle background in selectedColor shows only while the tab is selected. setTabs
 * rebuilds every tab from a list of names, and the other methods pass a ViewPager, an index or a
 * listener on to the TabLayout. The colour is read when each tab view is built, so
 * setSelectedColor affects only tabs created by later setTabs calls.
 */
package org.teldetix.video.view


import com.velreren.video.child.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import ui.binding.SingleTextBinding
import ui.binding.TabBarBinding
import com.google.android.material.tabs.TabLayout
import app.resources6.DrawableResourceIds
import app.util2.UnitValue

class NPhoneTabView(ctx: Context, attrs: AttributeSet) :
        RelativeLayout(ctx, attrs) {

    private val binding: TabBarBinding = TabBarBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, this, true)
    /**
     * Parsed with Color.parseColor for each tab, so a string it cannot parse throws during
     * setTabs.
     */
    private var selectedColor = "#FF8922"

    private fun createTabView(s: String): View {
        val tab = SingleTextBinding.inflate(LayoutInflater.from(context))
        tab.titleText.text = s
        tab.titleText.paint.isFakeBoldText = true
        val drawable = StateListDrawable().apply {
            // Only the selected state has a drawable, so in any other state the tab background
            // draws nothing.
            addState(intArrayOf(android.R.attr.state_selected),
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = this@NPhoneTabView.resources.getDimension(R.dimen.cornerRadius)
                        setColor(Color.parseColor(selectedColor))
                        // 仅引用UnitValue，结果未使用
                        UnitValue.INSTANCE
                    })
        }
        tab.root.background = drawable
        return tab.root
    }

    fun setTabs(tabNameList: List<String>) {
        // Existing tabs are cleared first, so repeated calls replace the tabs instead of appending
        // to them.
        binding.tabLayout.removeAllTabs()
        tabNameList.forEach { s ->
            val tab = binding.tabLayout.newTab()
            tab.customView = createTabView(s)
            tab.text = s
            binding.tabLayout.addTab(tab)
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        binding.tabLayout.setupWithViewPager(viewPager)
    }

    fun selectTab(i: Int) {
        // An out-of-range index makes getTabAt return null, and then nothing is selected.
        binding.tabLayout.getTabAt(i)?.select()
    }

    fun setOnTabSelectedListener(listener: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>) {
        // Listeners are added, not replaced, so each call registers one more.
        binding.tabLayout.addOnTabSelectedListener(listener)
    }

    fun setSelectedColor(color: String) {
        selectedColor = color
    }

    companion object
}
