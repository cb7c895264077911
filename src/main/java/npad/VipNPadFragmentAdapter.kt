/*
 * Pager adapter for VIP tabs that picks a fragment for each tab by its click event type: type 100
 * gets a WebNPadFragment, and any other type gets a VipChildPageNPadFragment with the shared focus
 * callback. Created fragments are remembered through weak references keyed by position, so a
 * fragment the garbage collector has reclaimed is simply created again on the next getItem.
 * setPrimaryItem records the shown fragment weakly, clearCache drops all references, and
 * refreshWebFragments reaches every web fragment that is still alive.
 */
package npad

import logging.LogHolder

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import app.base2.VipChildPageNPadFragment
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.npad.fragment.WebNPadFragment
import java.lang.ref.WeakReference
import java.util.HashMap
import npadcallback.MovieFocusListener
import org.velreren.basecore.card.model.item._B

/**
 * VIP页面Fragment适配器
 */
class VipNPadFragmentAdapter(
    fragmentManager: FragmentManager,
    private var tabItems: List<_B>,
    private val callback: MovieFocusListener
) : FragmentStatePagerAdapter(fragmentManager, 1) { // 1：只让当前页的Fragment进入resumed状态

    // Fragment缓存Map，使用WeakReference
    private val fragmentCache = HashMap<Int, WeakReference<BaseFragmentWithoutBinding>>()
    
    // 当前显示的Fragment，使用WeakReference
    private var currentFragmentRef: WeakReference<Fragment>? = null

    // 日志TAG
    private val logTag = "VipNPadFragmentAdapter"

    /**
     * 获取Fragment数量
     */
    override fun getCount(): Int {
        return tabItems.size
    }

    /**
     * 获取Fragment标题
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabItems[position].txt
    }

    /**
     * 记录当前显示的Fragment
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        if (obj is Fragment) {
            // Only the latest fragment the pager reports as shown is kept, weakly, and clearCache
            // is the only place that resets it.
            currentFragmentRef = WeakReference(obj)
        }
    }

    /**
     * 获取指定位置的Fragment
     *
     * 实现Fragment的缓存机制：
     * - 首先检查缓存中是否存在对应Fragment
     * - 如果存在则直接返回，避免重复创建
     * - 如果不存在则创建新Fragment并加入缓存
     */
    override fun getItem(position: Int): Fragment {
        // 1. 检查缓存中是否有已创建的Fragment
        val cachedFragment = fragmentCache[position]?.get()
        // A missing entry and a reclaimed fragment both read as null here, and either one leads to
        // a new fragment.
        if (cachedFragment != null) {
            logging.Logger2.info(logTag, "从缓存获取Fragment，position=$position")
            return cachedFragment
        }

        // 2. 缓存中没有，创建新的Fragment
        val tabItem = tabItems[position]
        logging.Logger2.info(logTag, "创建新Fragment，position=$position, tabId=${tabItem._id}")

        // A tab whose click_event.type is 100 opens as a web fragment; type 0 or any other value
        // opens the VIP child page.
        val fragment = when (tabItem.click_event.type) {
            100 -> WebNPadFragment.Factory.newInstance(tabItem)
            else -> VipChildPageNPadFragment.newInstanceWithCallback(tabItem, callback)
        }
        
        // 3. 创建后加入缓存
        fragmentCache[position] = WeakReference(fragment)
        // Only a weak reference goes into the cache, so this fragment can be reclaimed once the
        // pager lets go of it.
        return fragment
    }
    
    /**
     * 清理适配器中的资源
     */
    fun clearCache() {
        // 清理Fragment缓存
        for ((_, ref) in fragmentCache) {
            // References are cleared before the map is emptied, so later lookups through them give
            // null.
            ref.clear()
        }
        fragmentCache.clear()
        
        // 清理当前Fragment引用
        currentFragmentRef?.clear()
        currentFragmentRef = null
        
        logging.Logger2.info(logTag, "适配器资源已清理")
    }
    
    /**
     * 获取指定位置的Fragment（如果已缓存）
     * @param position 位置
     * @return 缓存的Fragment，如果不存在则返回null
     */
    fun getCachedFragment(position: Int): BaseFragmentWithoutBinding? {
        // Returns null both when the position was never created and when its fragment was
        // reclaimed.
        return fragmentCache[position]?.get()
    }

    /**
     * 获取指定位置的TabItem
     * @param position 位置
     * @return _B对象，如果位置无效则返回null
     */
    fun getTabItem(position: Int): _B? {
        return if (position in 0 until tabItems.size) {
            tabItems[position]
        } else null
    }

    
    /**
     * 刷新所有Web Fragment
     */
    fun refreshWebFragments() {
        // 遍历缓存中的所有Web Fragment，收起键盘
        fragmentCache.values.forEach { weakRef ->
            val fragment = weakRef.get()
            // A reclaimed reference gives null, which fails the type check and is skipped, and
            // fragments that are not web fragments are skipped too.
            when (fragment) {
                is WebNPadFragment -> {
                    fragment.hideSoftInput()
                }
            }
        }
    }
}
