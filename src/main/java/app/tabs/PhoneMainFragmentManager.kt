/*
 * Keeps one fragment per bottom tab in a single container and switches tabs by hiding the old
 * fragment and showing or adding the new one in one transaction. Tab configs arrive through
 * setTabs, which may come after init or selectTab. Until then switchTab only shows fragments
 * already in the cache or in the FragmentManager, and setTabs retries the current tab once configs
 * exist. Lookups check fragmentCache first and then the FragmentManager by tag, so a fragment the
 * system restored is reused rather than created again. Home and VIP sub-page requests are stored
 * as pending indexes and retried until the target fragment accepts them.
 */
package app.tabs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.home.browse.HomeTabFragment
import app.home.browse.MineNPhoneFragment
import app.home.browse.ScoreNPhoneFragment
import app.home.browse.VipTabFragment
import com.velreren.video.child.elrenia.ClubHomeActivityPhone
import pagelifecycle.NPadLifecycleListener
import org.velreren.basecore.card.model.item._B
import logging.LogHolder

/**
 * 手机端 Fragment 管理器
 * 管理 Tab 级别的页面 Fragment（首页、VIP、积分、我的）
 */
class PhoneMainFragmentManager(private val activity: FragmentActivity, private val containerId: Int) {

    companion object {
        /**
         * Bundle key that saveState writes and init reads back to restore the selected tab.
         */
        private const val KEY_CURRENT_TAB = "CURRENT_TAB_ID"
        private const val TAG = "PhoneMainFragmentManager"
    }

    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Keyed by tab id, which is also the fragment tag used in transactions. The dispatch methods
     * iterate it, so only cached fragments get tab lifecycle callbacks, whether hidden or shown.
     */
    private val fragmentCache = mutableMapOf<String, Fragment>()
    private val addingTags = mutableSetOf<String>() // 追踪正在添加的 Fragment，防止重复添加
    /**
     * Changed only by init and by a switchTab that gets a target fragment. selectTab compares
     * against it to skip re-selecting the same tab.
     */
    private var currentTabId: String? = null
    private var pendingHomeIndex: Int? = null // 待应用的首页子页面 index
    private var pendingSecondPageIndex: Int? = null // 待应用的第二页 Tab 位置
    private var tabsById: Map<String, _B>? = null
    private var tabsLoaded = false
    private var onTabChangedListener: ((String) -> Unit)? = null

    /**
     * Registered with recursive = false, so only fragments added directly to this manager clear
     * their tag. Once attached, isAdded is true and later switches show the fragment instead of
     * adding it again.
     */
    init {
        // 注册 FragmentLifecycleCallbacks 来追踪 Fragment 添加/移除
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                // Fragment attached 到 FragmentManager，说明添加事务已经提交
                f.tag?.let { addingTags.remove(it) }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // Fragment 销毁时清理
                f.tag?.let { addingTags.remove(it) }
            }
        }, false)
    }

    fun setTabs(tabs: List<_B>) {
        // If two configs share an _id, only the last one is kept, because associateBy keeps the
        // last element for each key.
        tabsById = tabs.associateBy { it._id ?: "" }
        tabsLoaded = true
        // Skips the switch while the manager is destroyed or its state saved; it retries only when the current tab
        // has no fragment yet, which happens when an earlier switchTab returned early because tabs
        // weren't loaded.
        if (!fragmentManager.isDestroyed && !fragmentManager.isStateSaved) {
            currentTabId?.let { tabId ->
                if (findFragment(tabId) == null) {
                    switchTab(tabId)
                }
            }
        }
        // Only the home index is retried here. A pending VIP index waits for
        // setPendingSecondPageIndex or a switch to vip_second_page.
        applyPendingHomeIndex() // 应用待处理的子页面切换
    }

    /**
     * 恢复 Fragment 缓存
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        // 扫描 FragmentManager 中已存在的 Fragment
        savedInstanceState?.run {
            // Runs only when restoring. Fragments the FragmentManager re-created are cached by
            // tag, so findOrCreateFragment reuses them and does not add duplicates.
            fragmentManager.fragments.forEach { fragment ->
                fragment.tag?.let { fragmentCache[it] = fragment }
            }
        }
    }

    /**
     * 创建 Fragment
     * 使用 Tab ID（_id）匹配对应的 Tab 配置
     */
    private fun findOrCreateFragment(tabId: String): Fragment? {
        fragmentCache[tabId]?.let { return it }
        fragmentManager.findFragmentByTag(tabId)?.let {
            fragmentCache[tabId] = it
            return it
        }
        if (!tabsLoaded) {
            // 等待配置加载完成
            return null
        }
        // The config is resolved in three steps: an exact id, then a case-insensitive substring
        // match in either direction, then the first config. For example, tabId "vip_second_page"
        // matches a key "VIP" because the id contains it.
        val tab = tabsById?.get(tabId) ?: tabsById?.entries?.firstOrNull { (key, _) ->
            key.contains(tabId, ignoreCase = true) || tabId.contains(key, ignoreCase = true)
        }?.value ?: tabsById?.values?.firstOrNull()
        ?: return null

        // Only these four ids produce a fragment. Any other id yields null even when a config was
        // found, and nothing is cached for it.
        val fragment = when (tabId) {
            "home" -> HomeTabFragment.newInstance(tab)
            "vip_second_page" -> VipTabFragment.newInstance(tab)
            "score" -> ScoreNPhoneFragment.create(tab)
            "user_center" -> MineNPhoneFragment.create(tab)
            else -> null
        }
        fragment?.let { fragmentCache[tabId] = it }
        return fragment
    }

    private fun applyPendingVipTab() {
        val targetIndex = pendingSecondPageIndex ?: return
        val vipFragment = findFragment("vip_second_page") as? VipTabFragment ?: return

        // The index is cleared only when the fragment reports success. Otherwise it stays for the
        // next switch to VIP or the next set call.
        if (vipFragment.selectTabPosition(targetIndex)) {
            pendingSecondPageIndex = null
        }
    }

    /**
     * 应用待处理的首页子页面索引
     */
    private fun applyPendingHomeIndex() {
        pendingHomeIndex?.let { targetIndex ->
            val homeFragment = findFragment("home") as? HomeTabFragment
            // 调用 HomeTabFragment 的 requestScrollToPage 方法
            homeFragment?.let {
                // A false result leaves pendingHomeIndex set, so setTabs, a later switch to home
                // or another set call can try again.
                if (it.requestScrollToPage(targetIndex)) {
                    pendingHomeIndex = null
                }
            }
        }
    }

    /**
     * 切换到指定 Tab
     */
    private fun switchTab(tabId: String?) {
        // Every early return below leaves currentTabId unchanged. It is only updated once a target
        // fragment is shown or added.
        tabId ?: return

        // FragmentManager 当前不能提交事务时不切换
        if (fragmentManager.isStateSaved) {
            return
        }

        // 配置未加载时，只有已缓存的 Fragment 才能切换，其余等 setTabs 后再处理
        if (!tabsLoaded) {
            // 检查是否已有缓存的 Fragment
            if (findFragment(tabId) == null) {
                return
            }
        }

        // Hiding the old tab and showing the new one go into one transaction, so both apply
        // together on commit.
        val transaction = fragmentManager.beginTransaction()

        // 隐藏当前 Fragment
        currentTabId?.let { oldId ->
            findFragment(oldId)?.takeIf { it.isAdded && !it.isHidden }?.let {
                transaction.hide(it)
                // Caps the hidden tab at STARTED, so only the visible tab reaches RESUMED.
                transaction.setMaxLifecycle(it, androidx.lifecycle.Lifecycle.State.STARTED)
            }
        }

        // 显示或创建目标 Fragment
        val target = findOrCreateFragment(tabId)
        // When findOrCreateFragment returns nothing for home, HomeTabFragment is built from the
        // first config. For any other id, or when there is no config, only the hide is committed
        // and currentTabId keeps the old id.
        if (target == null) {
            if (tabId == "home") {
                val homeTab = tabsById?.values?.firstOrNull()
                if (homeTab != null) {
                    val homeFragment = HomeTabFragment.newInstance(homeTab)
                    fragmentCache[tabId] = homeFragment
                    if (homeFragment.isAdded) {
                        // 理论上不应该出现
                        transaction.show(homeFragment)
                    } else {
                        transaction.add(containerId, homeFragment, tabId)
                    }
                    transaction.setMaxLifecycle(
                        homeFragment,
                        androidx.lifecycle.Lifecycle.State.RESUMED
                    )
                } else {
                    transaction.commit()
                    return
                }
            } else {
                transaction.commit()
                return
            }
        } else {
            if (target.isAdded) {
                transaction.show(target)
            } else {
                // 防御性检查：确认 FragmentManager 中不存在相同 tag 的 Fragment
                val existingFragment = fragmentManager.findFragmentByTag(tabId)
                // Uses an identity check. A different fragment registered under the same tag is
                // removed in this transaction before target is added, and its cache and adding
                // entries are dropped.
                if (existingFragment != null && existingFragment !== target) {
                    // FragmentManager 中存在不同的 Fragment，先移除
                    transaction.remove(existingFragment)
                    fragmentCache.remove(tabId)
                    addingTags.remove(tabId)
                }

                // 检查是否正在添加中
                if (addingTags.contains(tabId)) {
                    // 正在添加中，跳过
                    LogHolder.log(TAG, "Fragment $tabId 正在添加中，跳过重复 add")
                    // An earlier add for this tag has not attached yet. Adding again would put two
                    // fragments under one tag, so only the hide is committed.
                    transaction.commit()
                    return
                }

                // 标记为正在添加
                addingTags.add(tabId)
                transaction.add(containerId, target, tabId)
            }
            // The shown tab may resume, which pairs with the STARTED cap on the hidden one.
            transaction.setMaxLifecycle(
                target,
                androidx.lifecycle.Lifecycle.State.RESUMED
            )
        }
        // Set before commit, so a call made while the transaction is still pending already sees
        // the new tab.
        currentTabId = tabId
        transaction.commit()
        // Home or VIP may have just been created, so a pending sub-page index is retried here.
        if (tabId == "home") {
            applyPendingHomeIndex()
        } else if (tabId == "vip_second_page") {
            applyPendingVipTab()
        }
    }

    /**
     * 隐藏当前 Tab
     */
    fun hideCurrentTab() {
        // currentTabId is kept. A later selectTab with the same id therefore returns without a
        // switch.
        currentTabId?.let { tabId ->
            val transaction = fragmentManager.beginTransaction()
            findFragment(tabId)?.let { transaction.hide(it) }
            transaction.commit()
        }
    }

    /**
     * 当 VIP 首页可见性改变时
     */
    fun onVipPageVisibilityChanged(visible: Boolean) {
        (fragmentCache["vip_second_page"] as? VipTabFragment)?.clearCache()
    }

    /**
     * 初始化
     */
    fun init(
        savedInstanceState: Bundle?, defaultTabId: String?
    ) {
        // An explicit default wins over the saved tab. For example, defaultTabId "score" with a
        // saved "home" selects "score". With neither, the check below falls back to "home".
        currentTabId = defaultTabId ?: savedInstanceState?.getString(KEY_CURRENT_TAB)
        restoreFragments(savedInstanceState)

        if (currentTabId == null) {
            currentTabId = "home"
        }

        // 恢复状态
        if (savedInstanceState != null && fragmentCache.isNotEmpty()) {
            // Runs only on restore with fragments found. On a fresh start, the first switch comes
            // from setTabs, because the current tab has no fragment yet.
            switchTab(currentTabId)
        }
    }

    /**
     * 选择 Tab
     * 注意：不在这里更新 currentTabId，等待 switchTab 成功执行后再更新
     */
    fun selectTab(newTabId: String) {
        // "club" opens a separate activity and never becomes a tab. The listener receives the
        // still-current id, not "club".
        if (newTabId == "club") {
            activity.startActivity(Intent(activity, ClubHomeActivityPhone::class.java))
            currentTabId?.let {
                onTabChangedListener?.invoke(it)
            }
            return
        }

        // Re-selecting the current tab does nothing.
        if (currentTabId != newTabId) {
            switchTab(newTabId)
        }
    }

    /**
     * 保存状态
     */
    fun saveState(outState: Bundle) {
        // Nothing is written when no tab was ever set, so init then falls back to the default or
        // "home".
        currentTabId?.let { outState.putString(KEY_CURRENT_TAB, it) }
    }

    /**
     * 刷新首页
     */
    fun refreshHome() {
        (findFragment("home") as? HomeTabFragment)?.takeIf { it.isAdded }?.onRefreshData()
    }

    /**
     * 清除首页焦点状态
     */
    fun clearHomeState() {
        (findFragment("home") as? HomeTabFragment)?.focusHomeTab(false)
    }

    /**
     * 刷新 VIP 第二页数据
     */
    fun refreshVipSecondPage() {
        (findFragment("vip_second_page") as? VipTabFragment)?.refreshVipData()
    }

    /**
     * 获取当前首页子页面的类型
     * @return 子页面类型字符串，如果当前不在首页则返回 null
     */
    fun getHomeSubTab(): String? {
        // Returns null whenever another tab is current, even if the home fragment exists but is
        // hidden.
        if (currentTabId != "home") return null
        return (findFragment("home") as? HomeTabFragment)?.getCurrentPageKey()
    }

    /**
     * 设置待打开的首页子页面
     * @param subTabIndex 子页面的 index
     * 调用后会立即尝试应用，未成功时保留待下次应用
     */
    fun setPendingHomeIndex(subTabIndex: Int) {
        // Overwrites any earlier pending index. Only the latest request is kept.
        pendingHomeIndex = subTabIndex
        applyPendingHomeIndex() // 尝试立即应用
    }

    /**
     * 设置待打开的 VIP 第二页 Tab（通过位置索引）
     */
    fun setPendingSecondPageIndex(tabIndex: Int) {
        pendingSecondPageIndex = tabIndex
        applyPendingVipTab() // 尝试立即应用
    }

    /**
     * 查找 Fragment
     */
    fun findFragment(tag: String): Fragment? {
        // A hit in the FragmentManager is cached as well, so later dispatch calls reach it.
        return fragmentCache[tag] ?: fragmentManager.findFragmentByTag(tag)?.also {
            fragmentCache[tag] = it
        }
    }

    /**
     * 分发生命周期事件
     */
    fun dispatchResume() {
        // Sends the call to every cached fragment that implements NPadLifecycleListener, not only
        // the visible one. The same applies to the three methods below.
        fragmentCache.values.forEach {
            if (it is NPadLifecycleListener) {
                it.onTabResume()
            }
        }
    }

    fun dispatchPause() {
        fragmentCache.values.forEach {
            if (it is NPadLifecycleListener) {
                it.onTabPause()
            }
        }
    }

    fun dispatchStart() {
        fragmentCache.values.forEach {
            if (it is NPadLifecycleListener) {
                it.onTabStart()
            }
        }
    }

    fun dispatchStop() {
        fragmentCache.values.forEach {
            if (it is NPadLifecycleListener) {
                it.onTabStop()
            }
        }
    }

    /**
     * 设置 Tab 切换监听器
     */
    fun setOnTabChangedListener(listener: (String) -> Unit) {
        onTabChangedListener = listener
    }
}
