/*
 * Pager adapter for home tabs. Each tab item becomes a HomeChildPageFragment built with the shared
 * focus callback; it is created on the first request for its position and then held in a map keyed
 * by position. getItem returns the held instance on later calls, clearCache empties the map, and
 * getTabItem gives bounds-checked access to the tab list.
 */
package npad

import logging.LogHolder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.base2.HomeChildPageFragment
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import java.util.HashMap
import npadcallback.MovieFocusListener
import org.velreren.basecore.card.model.item._B

class HomeNPadFragmentAdapter(
    fm: FragmentManager,
    private val tabItems: List<_B>,
    private val scrollCallback: MovieFocusListener,
) : FragmentStatePagerAdapter(fm, 1) { // 1：只让当前页的Fragment进入resumed状态
    
    // Fragment缓存，避免重复创建
    private val fragmentCache = HashMap<Int, BaseFragmentWithoutBinding?>()
    
    override fun getCount(): Int {
        return tabItems.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Throws for a position outside the tab list, unlike getTabItem.
        return tabItems[position].txt
    }

    override fun getItem(position: Int): Fragment {
        // 检查缓存中是否已有Fragment
        val cachedFragment = fragmentCache[position]
        // The map holds strong references, so the same instance comes back here until clearCache
        // runs; entries are keyed by position, not by tab id.
        if (cachedFragment != null) {
            logging.Logger2.info("HomeNPadFragmentAdapter", "从缓存获取Fragment，position=$position")
            return cachedFragment
        }

        // 创建新的Fragment
        val tabItem = tabItems[position]
        logging.Logger2.info("HomeNPadFragmentAdapter", "创建新Fragment，position=$position, tabId=${tabItem._id}")
        
        val fragment = HomeChildPageFragment.newInstanceWithCallback(tabItem, scrollCallback)
        
        // 添加到缓存
        fragmentCache[position] = fragment
        
        return fragment
    }

    /**
     * 清理适配器中的资源
     */
    fun clearCache() {
        // Only the map is emptied, so fragments already handed to the pager stay where they are,
        // and the next getItem for a position builds a new one.
        fragmentCache.clear()
        logging.Logger2.info("HomeNPadFragmentAdapter", "适配器资源已清理")
    }

    /**
     * 获取指定位置的Fragment（如果已缓存）
     * @param position 位置
     * @return 缓存的Fragment，如果不存在则返回null
     */
    fun getCachedFragment(position: Int): BaseFragmentWithoutBinding? {
        return fragmentCache[position]
    }

    /**
     * 获取指定位置的TabItem
     * @param position 位置
     * @return _B对象，如果位置无效则返回null
     */
    fun getTabItem(position: Int): _B? {
        // Returns null instead of throwing, so position 3 with three tabs gives null.
        return if (position in 0 until tabItems.size) {
            tabItems[position]
        } else null
    }

    companion object
}
