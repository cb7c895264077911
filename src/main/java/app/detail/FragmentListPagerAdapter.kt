/*
 * Backs a pager with a fixed fragment list: each position returns the list entry at that index,
 * and the page count is the list size.
 */
package app.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListPagerAdapter(fm: FragmentManager, behavior: Int, fragmentList: List<Fragment>) :
    FragmentPagerAdapter(fm, behavior) {
    private val fragments: List<Fragment> = fragmentList

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
