/*
 * Keeps one fragment per tab id inside a single container of the activity, creating tab fragments
 * on demand from tab data and moving between them with fragment transactions. Fragments are looked
 * up first in the fragmentsByTag cache, then in the FragmentManager by tag, and only then built
 * from the tabs map that setTabs fills. currentTabId is the shared state that selectTab,
 * restoreTab, saveState and setTabs read or move, and switchTab changes it only after a switch has
 * been built. The remaining public methods forward calls to whichever cached fragment has a given
 * tab id.
 */
package app.maintabs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.base2.HomeNPadFragment
import app.base2.MineNPadFragment
import app.base2.ScoreNPadFragment
import app.base2.VipNPadFragment
import app.listener.NPadLifecycleListener
import logging.Logger2
import com.velreren.video.child.elrenia.pad.ClubHomeActivityPad
import org.velreren.basecore.card.model.item._B

/**
 * Tab片段管理器 - 管理Fragment分发、Tab切换和状态管理
 *
 */
class TabFragmentManager(
    private val activity: FragmentActivity,
    private val containerId: Int
) {
    private val fragmentManager: FragmentManager = activity.supportFragmentManager
    /**
     * Tab id last switched to; saveState writes it under CURRENT_TAB_ID and restoreTab reads it
     * back.
     */
    private var currentTabId: String? = null
    /**
     * Tab data keyed by _id; stays null until setTabs runs.
     */
    private var tabs: Map<String, _B>? = null
    /**
     * While false, resolveFragment never creates a fragment and switchTab can only reuse fragments
     * that already exist.
     */
    private var tabsLoaded = false
    private var tabListener: ((String) -> Unit)? = null

    /**
     * Cache of tab fragments by tag; entries are added on lookup, creation or restore and are
     * dropped only when switchTab replaces a conflicting fragment.
     */
    private val fragmentsByTag = mutableMapOf<String, Fragment>()
    /**
     * Tags that switchTab has passed to an add but that are not yet attached; the callbacks below
     * clear a tag on attach or destroy so the same tag is not added twice in between.
     */
    private val pendingTags = mutableSetOf<String>()

    /**
     * Registered with recursive set to false, so only fragments directly owned by this
     * FragmentManager clear pending tags.
     */
    init {
        // 注册FragmentLifecycleCallbacks监听Fragment生命周期
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                val tag = f.tag ?: return
                pendingTags.remove(tag)
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                val tag = f.tag ?: return
                pendingTags.remove(tag)
            }
        }, false)
    }

    /**
     * Looks in the cache, then in the FragmentManager, and only creates a new fragment once tab
     * data is loaded; every found or created fragment is cached.
     */
    private fun resolveFragment(tabId: String): Fragment? {
        val cached = fragmentsByTag[tabId]
        if (cached != null) {
            return cached
        }

        val existing = fragmentManager.findFragmentByTag(tabId)
        if (existing != null) {
            fragmentsByTag[tabId] = existing
            return existing
        }

        if (!tabsLoaded) {
            return null
        }

        // 精确匹配失败时按包含关系模糊匹配，仍失败则取第一个 tab
        val tabInfo = tabs?.get(tabId)
            ?: tabs?.entries?.firstOrNull { entry ->
                entry.key.contains(tabId, true) || tabId.contains(entry.key, true)
            }?.value
            ?: tabs?.takeIf { it.isNotEmpty() }?.values?.firstOrNull()
            ?: return null

        // The fragment type is chosen by the exact tabId, whichever tab entry matched above: with
        // tabs keyed HOME and VIP, tabId home finds no exact key, matches HOME ignoring case and
        // builds a HomeNPadFragment from it, while an id outside these four yields null and
        // nothing is cached.
        val fragment = when (tabId) {
            "home" -> {

                HomeNPadFragment.factory.newInstance(tabInfo)
            }

            "score" -> ScoreNPadFragment.FACTORY.newInstance(tabInfo)

            "vip_second_page" -> VipNPadFragment.FACTORY.newInstance(tabInfo)

            "user_center" -> {
                MineNPadFragment.instance(tabInfo)
            }

            else -> null
        }

        // Caching here means later lookups return this same instance, even before it has been
        // added.
        return fragment?.also { fragmentsByTag[tabId] = it }
    }

    fun notifyVipPageChanged(visible: Boolean) {
        // 通知VIP Fragment清理缓存
        val vipFragment = fragmentsByTag["vip_second_page"]
        (vipFragment as? VipNPadFragment)?.clearCache()
    }

    /**
     * Unlike resolveFragment, this never creates a fragment.
     */
    fun findFragment(tag: String): Fragment? {
        return fragmentsByTag[tag] ?: fragmentManager.findFragmentByTag(tag)?.also {
            fragmentsByTag[tag] = it
        }
    }

    /**
     * Only on recreation: every tagged fragment the FragmentManager already holds goes into the
     * cache.
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            fragmentManager.fragments.forEach { fragment ->
                fragment.tag?.let { tag ->
                    fragmentsByTag[tag] = fragment
                }
            }
        }
    }

    /**
     * Builds one transaction that takes the old tab's fragment out of view and brings the new one
     * in; any early return leaves currentTabId unchanged.
     */
    private fun switchTab(tabId: String?) {
        tabId?.let {
            if (fragmentManager.K0()) {
                return
            }
            // Before tab data arrives, only fragments already known to the cache or the
            // FragmentManager can be shown.
            if (!tabsLoaded && findFragment(it) == null) {
                return
            }

            val transaction = fragmentManager.beginTransaction()

            currentTabId?.let { oldId ->
                findFragment(oldId)?.let {
                    // The outgoing fragment is capped at STARTED, so only the shown tab reaches
                    // RESUMED.
                    if (it.isAdded && !it.isHidden) {
                        transaction.p(it)
                        transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                    }
                }
            }

            val fragment = resolveFragment(it)
            if (fragment == null) {
                // Only "home" gets a fallback instance from the first tab's data. Any other
                // unresolved tab drops the transaction uncommitted, so the old tab stays shown.
                if (it != "home" || tabs?.isNotEmpty() != true) {
                    return@let
                }
                val fallbackInfo = tabs?.values?.firstOrNull()
                    ?: return@let
                val homeFragment = HomeNPadFragment.factory.newInstance(fallbackInfo)
                fragmentsByTag[it] = homeFragment
                if (homeFragment.isAdded) {
                    transaction.x(homeFragment)
                } else {
                    transaction.c(containerId, homeFragment, it)
                }
                transaction.setMaxLifecycle(homeFragment, Lifecycle.State.RESUMED)
            } else {
                if (fragment.isAdded) {
                    transaction.x(fragment)
                } else {
                    val existingFragment = fragmentManager.findFragmentByTag(it)
                    // A different fragment under the same tag is passed to q and dropped from the
                    // cache and the pending set, so the resolved instance can be added under that
                    // tag.
                    if (existingFragment != null && existingFragment != fragment) {
                        transaction.q(existingFragment)
                        fragmentsByTag.remove(it)
                        pendingTags.remove(it)
                    }

                    // An add for this tag is still waiting for attach; j is called on the
                    // transaction without the add, and currentTabId keeps its old value.
                    if (pendingTags.contains(it)) {
                        Logger2.warn("NPadMainFragmentManager", "Fragment $it 正在添加中，跳过重复 add")
                        transaction.j()
                        return@let
                    }

                    // Marked before the add so a second switch to this tab before attach reaches
                    // the check above.
                    pendingTags.add(it)
                    transaction.c(containerId, fragment, it)
                }

                transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            }

            currentTabId = it
            transaction.j()
        }
    }

    /**
     * Leaves currentTabId unchanged, so selectTab ignores a later request for the same id.
     */
    fun hideCurrentTab() {
        currentTabId?.let { tabId ->
            val ft = fragmentManager.beginTransaction()
            findFragment(tabId)?.let { ft.p(it) }
            ft.j()
        }
    }

    fun restoreTab(saveInstanceState: Bundle?, currentTabId: String?) {
        // Precedence is the explicit id, then the saved bundle value, then home.
        this.currentTabId = currentTabId ?: saveInstanceState?.getString("CURRENT_TAB_ID")
        restoreFragments(saveInstanceState)

        if (this.currentTabId == null) {
            this.currentTabId = "home"
        }
        // On a fresh start the first switch happens later, in setTabs or selectTab.
        if (saveInstanceState != null && fragmentsByTag.isNotEmpty()) {
            switchTab(this.currentTabId)
        }
    }

    /**
     * Each dispatch method reaches only cached fragments that implement NPadLifecycleListener and
     * skips the rest.
     */
    fun dispatchPause() {
        fragmentsByTag.values.forEach { fragment ->
            if (fragment is NPadLifecycleListener) {
                fragment.onVipInfoChanged()
            }
        }
    }

    fun dispatchResume() {
        fragmentsByTag.values.forEach { fragment ->
            if (fragment is NPadLifecycleListener) {
                fragment.onUserInfoChanged()
            }
        }
    }

    fun dispatchStop() {
        fragmentsByTag.values.forEach { fragment ->
            if (fragment is NPadLifecycleListener) {
                fragment.onLogin()
            }
        }
    }

    fun dispatchDestroy() {
        fragmentsByTag.values.forEach { fragment ->
            if (fragment is NPadLifecycleListener) {
                fragment.onLogout()
            }
        }
    }

    fun resumeHomePage() {
        (findFragment("home") as? HomeNPadFragment)?.takeIf { it.isAdded }?.refreshTab()
    }

    fun showHomePage() {
        (findFragment("home") as? HomeNPadFragment)?.resetActionBar()
    }

    fun hideHomePage() {
        (findFragment("home") as? HomeNPadFragment)?.focusFirstMovie()
    }

    fun resetVipPage() {
        (findFragment("vip_second_page") as? VipNPadFragment)?.refreshPage()
    }

    /**
     * 请求首页切换到指定的 PageType
     * @param pageType 页面类型
     */
    fun requestHomeTopPage(pageType: Int) {
        Logger2.info("NPadMainFragmentManager", "requestHomeTopPage: pageType=$pageType")
        // A home fragment that was never created or restored is not built here; the request is
        // only logged.
        val homeFragment = findFragment("home")
        if (homeFragment is HomeNPadFragment) {
            homeFragment.requestPageType(pageType)
        } else {
            Logger2.warn(
                "NPadMainFragmentManager",
                "requestHomeTopPage: HomeNPadFragment not found or not initialized"
            )
        }
    }

    /**
     * 请求VIP页面切换到指定的 Tab
     * @param pageType 页面类型
     */
    fun requestVipTopPage(pageType: Int) {
        Logger2.info("NPadMainFragmentManager", "requestVipTopPage: pageType=$pageType")
        val vipFragment = findFragment("vip_second_page")
        if (vipFragment is VipNPadFragment) {
            vipFragment.selectTab(pageType)
        } else {
            Logger2.warn(
                "NPadMainFragmentManager",
                "requestVipTopPage: VipNPadFragment not found or not initialized"
            )
        }
    }

    fun saveState(outState: Bundle) {
        // Writes nothing when no tab is current, so restoreTab then falls back to home.
        currentTabId?.let { outState.putString("CURRENT_TAB_ID", it) }
    }

    fun setTabs(tabs: List<_B>) {
        // associateBy keeps the last item for a repeated id, and items with a null _id share one
        // key.
        this.tabs = tabs.associateBy { it._id ?: "" }

        tabsLoaded = true
        // Switches only when a current tab has no fragment yet, so tab data arriving after a
        // restore does not rebuild an existing fragment.
        if (!fragmentManager.D0() && !fragmentManager.K0()) {
            currentTabId?.let { tabId ->
                if (findFragment(tabId) == null) {
                    switchTab(tabId)
                }
            }
        }
    }

    fun setTabListener(listener: (String) -> Unit) {
        this.tabListener = listener
    }

    fun selectTab(newTabId: String) {
        // club opens ClubHomeActivityPad instead of a fragment and reports the unchanged current
        // tab id to the listener; this is the only place tabListener is invoked.
        if (newTabId == "club") {
            activity.startActivity(Intent(activity, ClubHomeActivityPad::class.java))
            currentTabId?.let { tabListener?.invoke(it) }
            return
        }
        // Reselecting the current tab does nothing.
        if (currentTabId != newTabId) {
            switchTab(newTabId)
        }
    }

    companion object {}
}
