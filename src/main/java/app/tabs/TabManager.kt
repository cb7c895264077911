/*
 * Builds the bottom tab bar inside the given LinearLayout from a list of tab cards, tracks which
 * tab id is selected, and places two floating overlays: an ad image above the VIP tab and a
 * navigation view above the club tab. Tab ids that are in the bar switch by updating each item's
 * selected state, while ids not in the bar are handed to PhoneMainFragmentManager. The tab lists,
 * currentTabId and pendingAdUrl are shared by every method, and setTabs rebuilds all of them, so
 * it must run before anything else. currentTabId changes only through setCurrentTab, which keeps
 * GuideTimer in step. The overlays live outside the bar (in the activity content view or the bar's
 * parent), so they are positioned from screen coordinates after layout and must be removed
 * explicitly.
 */
package app.tabs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.base2.HomeChildPageFragment
import app.home.browse.HomeTabFragment
import app.home.browse.VipChildPageFragment
import app.home.browse.VipTabFragment
import app.voice3.GuideTimer
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.R
import com.velreren.video.child.nphone.view.PhoneTabItemView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.CartoonNaviView
import com.velreren.video.child.view.WebPAnimImageView
import logging.Logger2
import app.globals.AppContext
import org.velreren.basecore.card.model.item._B

/**
 * Tab 管理类，负责底部导航栏 Tab 的加载和切换。
 *
 * 未在底部导航栏中的 Tab 通过 FragmentManager 切换页面。
 */
class TabManager(private val container: LinearLayout) {

    /**
     * Items in the order they were added, including cards with a null id; used to set isSelected
     * on every item.
     */
    private val tabItems = mutableListOf<PhoneTabItemView>()
    /**
     * Lookup by card id; cards with a null id are left out, and a duplicate id keeps only the last
     * view while tabItems keeps both.
     */
    private val tabViews = mutableMapOf<String, PhoneTabItemView>()
    /**
     * Attached to the activity's content view rather than to the bar, so it stays on screen until
     * removeAdImageView detaches it.
     */
    private var adImageView: WebPAnimImageView? = null
    /**
     * Added to the bar's parent, not to the bar itself.
     */
    private var naviView: CartoonNaviView? = null
    /**
     * Filled by setTabs from the VIP card or by setPendingAdUrl; showPendingAd reads it without
     * clearing it, so each later call shows the same ad again.
     */
    private var pendingAdUrl: String? = null

    private var currentTabId: String? = null

    /** Fragment 管理器，用于切换 Fragment 页面 */
    private var fragmentManager: PhoneMainFragmentManager? = null

    /**
     * Tab 切换监听器
     *
     * @param fromTabId 切换前的 Tab ID
     * @param toTabId 切换后的 Tab ID
     */
    private var onTabChangeListener: ((fromTabId: String?, toTabId: String) -> Unit)? = null

    /**
     * Tab 重复点击监听器（点击已选中的 Tab）
     */
    private var onTabReselectListener: ((tabId: String) -> Unit)? = null

    /**
     * Without a manager, selecting an id that is not in the bar only logs an error, and
     * re-clicking home or VIP refreshes nothing.
     */
    fun setFragmentManager(manager: PhoneMainFragmentManager) {
        fragmentManager = manager
    }

    fun setOnTabReselectListener(listener: (tabId: String) -> Unit) {
        onTabReselectListener = listener
    }

    fun setOnTabChangeListener(listener: (fromTabId: String?, toTabId: String) -> Unit) {
        onTabChangeListener = listener
    }

    /**
     * 设置底部 Tabs。
     *
     * @param textColor Tab 文字颜色
     * @param textSelecteColor 选中的 Tab 文字颜色
     * @param tabs Tab 数据列表
     * @param initialTabId 初始选中的 Tab ID，null 则默认选中第一个
     */
    fun setTabs(
        textColor: String,
        textSelecteColor: String,
        tabs: List<_B>,
        initialTabId: String?
    ) {
        // Resetting currentTabId to null means the initial switch below is never treated as a
        // repeated click on the same tab.
        container.removeAllViews()
        tabItems.clear()
        tabViews.clear()
        setCurrentTab(null)
        pendingAdUrl = null

        // With no tabs the bar stays empty, nothing is selected and no ad is posted.
        if (tabs.isEmpty()) {
            Logger2.warn(TAG, "Tab data is empty.")
            return
        }

        for (tabCard in tabs) {
            val tabItem = PhoneTabItemView(container.context)
            tabItem.setTextColors(textColor, textSelecteColor)
            tabItem.bindItem(tabCard)
            // Width 0 with weight 1 splits the bar evenly, for example four tabs each get a
            // quarter of the width.
            val layoutParams =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            tabItem.layoutParams = layoutParams
            // Cards without an id still get a click listener, but onTabClicked ignores them.
            tabItem.setOnClickListener { v -> onTabClicked(tabCard, v) }
            tabItems.add(tabItem)

            val tabId = tabCard._id
            if (tabId != null) {
                tabViews[tabId] = tabItem
            }
            container.addView(tabItem)
            Logger2.debug(TAG, "Added tab: " + tabCard._id)

            // 处理 VIP 页面的广告弹窗
            if (tabCard._id == TAB_ID_VIP) {
                val navi: Map<String, String>? = tabCard.other
                val adUrl = navi?.get("navi_ad_top") ?: ""
                if (adUrl.isNotEmpty()) {
                    pendingAdUrl = adUrl
                }
            }
        }

        // 设置初始选中 Tab
        if (initialTabId != null) {
            // initialTabId is not checked against the cards; an unknown id still becomes
            // currentTabId but leaves every item unselected.
            switchTab(initialTabId, initial = true)
        } else if (tabs.firstOrNull()?._id != null) {
            // If the first card has no id, no tab is selected at start.
            switchTab(tabs.first()._id!!, initial = true)
        }

        // 延迟显示广告，确保视图已完成布局
        container.post { showPendingAd() }
    }

    /**
     * 选中首页 Tab
     */
    fun selectHome() {
        selectTab(TAB_ID_HOME)
    }

    /**
     * 选中 score Tab
     */
    fun selectScore() {
        selectTab(TAB_ID_SCORE)
    }

    /**
     * 选中我的 Tab
     */
    fun selectUserCenter() {
        selectTab(TAB_ID_USER_CENTER)
    }

    /**
     * 选中VIP会员页面Tab
     */
    fun selectVipSecondPage() {
        selectTab(TAB_ID_VIP)
    }

    /**
     * 选中 Tab
     *
     * @param tabId Tab ID
     */
    private fun selectTab(tabId: String) {
        // An id missing from the bar is routed to the fragment manager. currentTabId and the
        // listener are updated even when the id is already current, and the bar items keep their
        // old selected states.
        if (!tabViews.containsKey(tabId)) {
            if (fragmentManager == null) {
                Logger2.error(
                    TAG,
                    "无法切换到 Tab: FragmentManager 为空"
                )
                return
            }

            val previousTabId = currentTabId
            setCurrentTab(tabId)
            Logger2.info(
                TAG,
                "通过 FragmentManager 切换到 Tab: $tabId"
            )
            fragmentManager?.selectTab(tabId)

            onTabChangeListener?.invoke(previousTabId, tabId)
        } else if (currentTabId != tabId) {
            Logger2.info(TAG, "切换到 Tab: $tabId")
            switchTab(tabId)
        }
    }

    /**
     * 显示待显示的广告
     */
    private fun showPendingAd() {
        // The old overlay is always removed first, so at most one ad view exists; a new one is
        // shown only if a VIP tab exists and a URL is pending.
        removeAdImageView()

        val vipTab = tabViews[TAB_ID_VIP]
        val adUrl = pendingAdUrl

        if (vipTab != null && adUrl != null) {
            showAdPopWindow(vipTab, adUrl)
        }
    }

    /**
     * 设置待显示的广告 URL
     *
     * @param adUrl 广告图片 URL
     */
    fun setPendingAdUrl(adUrl: String?) {
        // A null or empty URL only logs a warning and keeps any earlier pending URL.
        if (!adUrl.isNullOrEmpty()) {
            pendingAdUrl = adUrl
            showPendingAd()
            return
        }
        Logger2.warn(TAG, "广告弹窗 URL 为空")
    }

    /**
     * 切换到指定 Tab
     *
     * @param tabId Tab ID
     * @param initial 是否为初始化切换
     * @param updateVisual 是否更新视图
     */
    fun switchTab(tabId: String, initial: Boolean = false, updateVisual: Boolean = true) {
        // With the defaults (initial false, updateVisual true), clicking the current tab counts as
        // a reselect.
        switchTabInternal(tabId, initial, updateVisual)
    }

    /**
     * 获取当前选中的 Tab ID
     *
     * @return 当前 Tab ID，可能为 null
     */
    fun getCurrentTabId(): String? = currentTabId

    /**
     * 切换 Tab 的内部实现
     */
    private fun switchTabInternal(tabId: String, initial: Boolean, updateVisual: Boolean) {
        // Reselect handling only runs for a visual, non-initial switch. Only home and VIP react;
        // any other tab returns without calling the change listener.
        if (currentTabId == tabId && !initial && updateVisual) {
            Logger2.debug(
                TAG,
                "Tab $tabId is already selected."
            )
            if (tabId == TAB_ID_HOME) {
                refreshHomeCurrentPage()
                onTabReselectListener?.invoke(tabId)
            } else if (tabId == TAB_ID_VIP) {
                // VIP Tab被重新选中时，调用其当前选中页面的onVipTabClicked方法
                refreshVipCurrentPage()
                onTabReselectListener?.invoke(tabId)
            }
            return
        }

        Logger2.debug(
            TAG,
            "Selecting tab: $tabId, current: $currentTabId, initial: $initial, updateVisual: $updateVisual"
        )
        val previousTabId = currentTabId

        // With updateVisual false, neither currentTabId nor the item states change, yet the
        // listener still fires.
        if (updateVisual) {
            setCurrentTab(tabId)
            for (tabItem in tabItems) {
                val tabCard = tabItem.getItem()
                tabItem.isSelected = (tabCard != null && tabCard._id == tabId)
            }
        }

        // Fires for every non-reselect switch, including the initial one, where previousTabId is
        // null after setTabs.
        onTabChangeListener?.invoke(previousTabId, tabId)
    }

    /**
     * 刷新首页当前选中的页面（点击已选中的首页Tab时触发）。
     *
     */
    private fun refreshHomeCurrentPage() {
        if (fragmentManager == null) return

        val homeTabFragment =
            fragmentManager!!.findFragment(TAB_ID_HOME) as? HomeTabFragment
        // Only refreshes when the home fragment is attached and visible; otherwise the reselect
        // does nothing to the page.
        if (homeTabFragment == null || !homeTabFragment.isAdded || homeTabFragment.isHidden) return

        // Failures while reaching the child page are logged, not rethrown, so a reselect never
        // crashes the click handler.
        try {
            val currentFragment: Fragment? = homeTabFragment.getCurrentFragment()
            if (currentFragment is HomeChildPageFragment) {
                currentFragment.scrollToTopOrReload()
            }
        } catch (e: Exception) {
            Logger2.logException(TAG, "获取首页当前选中页面失败", e)
        }
    }

    /**
     * 刷新VIP当前选中的页面（点击已选中的VIP Tab时触发）。
     *
     */
    private fun refreshVipCurrentPage() {
        if (fragmentManager == null) return

        val vipTabFragment =
            fragmentManager!!.findFragment(TAB_ID_VIP) as? VipTabFragment
        // Same visibility gate as the home refresh.
        if (vipTabFragment == null || !vipTabFragment.isAdded || vipTabFragment.isHidden) return

        try {
            val currentFragment = vipTabFragment.getCurrentPage()
            if (currentFragment is VipChildPageFragment) {
                currentFragment.onVipTabClicked()
            }
        } catch (e: Exception) {
            Logger2.logException(
                TAG,
                "获取VIP页面当前选中页面失败",
                e
            )
        }
    }

    /**
     * 设置当前 Tab ID
     *
     * @param tabId Tab ID
     */
    private fun setCurrentTab(tabId: String?) {
        // GuideTimer is told only on a real change; the field is assigned either way.
        if (currentTabId != tabId) {
            GuideTimer.setCurrentPage(tabId)
        }
        currentTabId = tabId
    }

    /**
     * Tab 点击事件
     */
    private fun onTabClicked(cardItem: _B, itemView: View?) {
        val tabId = cardItem._id
        // Cards without an id cannot be selected by clicking.
        if (tabId != null) {
            switchTab(tabId)
        }
    }

    /**
     * 显示广告弹窗
     *
     * @param vipTabView VIP Tab 视图
     * @param adUrl 广告图片 URL
     */
    private fun showAdPopWindow(vipTabView: PhoneTabItemView, adUrl: String) {
        val location = IntArray(2)
        vipTabView.getLocationOnScreen(location)
        // These coordinates are only logged; the real placement happens later in alignAdToTab.
        val x = location[0]
        val y = location[1] // 使用视图顶部Y坐标

        val width = vipTabView.getWidth()
        val height = vipTabView.getHeight()
        Logger2.debug(
            TAG,
            "VIP Tab position - X: $x, Y: $y, Width: $width, Height: $height"
        )

        val context = container.context
        // The content view can only be reached through an Activity; with any other context no ad
        // is shown.
        if (context is Activity) {
            val iconWidth =
                AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.home_navi_icon_width)
            val iconHeight =
                AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.home_navi_icon_height)
            val xIcon = vipTabView.findViewById<View?>(R.id.ll_bottom_tab_item)
            // The icon row inside the tab is preferred, falling back to the whole tab view.
            val targetView = xIcon ?: vipTabView

            // Created and attached at icon size only once and reused on later calls. If the
            // content view is missing, the view has no parent and alignAdToTab leaves it unplaced.
            if (adImageView == null) {
                val params = ViewGroup.MarginLayoutParams(iconWidth, iconHeight)
                adImageView = WebPAnimImageView(context)
                adImageView!!.getHierarchy()
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                val contentView: ViewGroup? =
                    context.findViewById<ViewGroup?>(android.R.id.content)
                if (contentView != null) {
                    contentView.addView(adImageView, params)
                }
            }
            adImageView?.loadUrl(adUrl, 0, 0)
            adImageView?.startAnimation()
            // Aligning after the target's next layout makes sure the freshly added view has layout
            // params and a parent.
            targetView.post(Runnable {
                alignAdToTab(
                    vipTabView,
                    iconWidth,
                    iconHeight
                )
            })
            Logger2.debug(
                TAG,
                "Showing ad pop window above VIP tab at X: $x, Y: $y with URL: $adUrl"
            )
        } else {
            Logger2.error(
                TAG,
                "Context is not Activity, cannot show WebpAnimationPopWindow"
            )
        }
    }

    /**
     * 对齐广告图标到 Tab
     *
     * @param vipTabView VIP Tab 视图
     * @param iconWidth 图标宽度
     * @param iconHeight 图标高度
     */
    private fun alignAdToTab(vipTabView: PhoneTabItemView, iconWidth: Int, iconHeight: Int) {
        val adView = adImageView
        if (adView == null) return
        val parent = adView.getParent() as? ViewGroup
        // Margins are relative to the parent, so without a parent or with a non-positive icon size
        // there is nothing to compute.
        if (parent == null || iconWidth <= 0 || iconHeight <= 0) return

        val bottomTabView = vipTabView.findViewById<View?>(R.id.ll_bottom_tab_item) ?: vipTabView

        val bottomTabItemLocation = IntArray(2)
        bottomTabView.getLocationOnScreen(bottomTabItemLocation)

        val contentLocation = IntArray(2)
        parent.getLocationOnScreen(contentLocation)

        val params = adView.getLayoutParams() as? ViewGroup.MarginLayoutParams
        if (params != null) {
            val distanceArray = AppContext.getContext().resources.getDimensionPixelOffset(
                R.dimen.home_navi_icon_top_magin
            )
            // Centers the icon over the tab item. For example, a tab at screen x 300 with width
            // 200, a 120 px icon and the parent at x 0 give 300 + 40 = 340.
            params.leftMargin =
                bottomTabItemLocation[0] + (bottomTabView.getWidth() - iconWidth) / 2 - contentLocation[0]
            // Puts the icon above the item, overlapping its top by a third of the icon height,
            // then raises it by the dimension. For example, a tab top of 1800, icon height 90,
            // parent top 0 and a dimension of 10 give 1800 - 90 + 30 - 10 = 1730.
            params.topMargin =
                bottomTabItemLocation[1] - iconHeight + iconHeight / 3 - contentLocation[1] - distanceArray
            adView.setLayoutParams(params)
        }
    }

    /**
     * 移除广告弹窗并释放资源
     */
    fun removeAdImageView() {
        // With a non-Activity context or no ad view, only the reference is cleared.
        val context = container.context
        if (context is Activity) {
            val contentViewGroup: ViewGroup? =
                context.findViewById<ViewGroup?>(android.R.id.content)
            if (contentViewGroup != null && adImageView != null) {
                contentViewGroup.removeView(adImageView)
            }
        }
        adImageView = null
    }

    /**
     * 释放 AdImageView 资源
     */
    fun releaseAdImageView() {
        Logger2.debug(TAG, "释放广告弹窗资源")
        // Only drops the reference; any attached view stays in the content view, and a later
        // removeAdImageView can no longer find it.
        adImageView = null
    }

    /**
     * 显示导航视图（在俱乐部Tab上方）
     *
     * @param babelStatics Babel 统计
     */
    fun showClubNaviView(babelStatics: BabelStatics) {
        // Removing first keeps at most one navigation view on screen.
        removeNaviView()

        val animeTabItem = tabViews[TAB_ID_CLUB]
        if (animeTabItem == null) return

        val xConstData = animeTabItem.getItem()
        val xBottomTabItem = animeTabItem.findViewById<LinearLayout?>(R.id.ll_bottom_tab_item)
        if (xBottomTabItem == null) return

        val width = xBottomTabItem.getWidth()
        val height = xBottomTabItem.getHeight()
        // Zero size means the item has not been measured yet, so the caller must call this after
        // layout for a view to appear.
        if (width <= 0 || height <= 0) {
            Logger2.warn(
                TAG,
                "ll_bottom_tab_item宽高获取失败，可能视图尚未完成测量"
            )
            return
        }

        val location = IntArray(2)
        xBottomTabItem.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]

        Logger2.debug(
            TAG,
            "俱乐部Tab项目位置 - X: $x, Y: $y, 宽度: $width, 高度: $height"
        )

        val context = container.context
        naviView = CartoonNaviView(context)
        naviView!!.bindCard(xConstData, babelStatics)

        val naviLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        naviView!!.setLayoutParams(naviLayoutParams)
        naviView!!.refreshBadge()

        // Measuring with unspecified specs gives the view's natural width before it is added,
        // which the horizontal placement needs.
        naviView!!.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val cartoonNaviViewWidth = naviView!!.getMeasuredWidth()

        // The local name hides the property; the bar's parent must be a ViewGroup or this cast
        // throws.
        val container = this.container.getParent() as ViewGroup
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val containerLocation = IntArray(2)
        container.getLocationOnScreen(containerLocation)
        val containerX = containerLocation[0]
        val containerY = containerLocation[1]

        val rightMargin =
            context.resources.getDimensionPixelOffset(R.dimen.home_bottom_tab_rightMargin)

        val deviation =
            context.resources.getDimensionPixelOffset(R.dimen.home_navi_bottom_magin)

        val topOffset =
            context.resources.getDimensionPixelOffset(2131165773)

        // Aligns the navigation view's right edge with the item's right edge, minus rightMargin
        // and deviation, in parent coordinates. For example, x 600, width 150, rightMargin 10,
        // view width 200, parent x 0 and deviation 5 give 535.
        val targetX = (x + width - rightMargin - cartoonNaviViewWidth -
                containerX - deviation)
        // The view's top sits topOffset pixels above the item's top, relative to the parent.
        val targetY = (y - topOffset - containerY).toFloat()

        naviView!!.setX(targetX.toFloat())
        naviView!!.setY(targetY)
        container.addView(naviView, params)
        // Bringing it to the front and raising its elevation keep it drawn above the bar and its
        // siblings.
        naviView!!.bringToFront()
        naviView!!.setElevation(100f)
    }

    /**
     * 移除导航视图
     */
    fun removeNaviView() {
        if (naviView != null) {
            // Removal assumes the bar still has the same parent it had when the view was added.
            val container = this.container.getParent() as ViewGroup
            container.removeView(naviView)
            naviView = null
        }
    }

    /**
     * 清除导航视图状态
     */
    fun clearNaviView() {
        // The view stays attached; only its badge is hidden and its recent club ids are saved.
        if (naviView != null) {
            naviView!!.hideBadge()
            naviView!!.saveRecentClubIds()
        }
    }

    /**
     * "我的"Tab上的消息红点是否显示
     *
     * @return 是否显示
     */
    fun isMineTabBadgeVisible(): Boolean {
        // False when no user center tab exists.
        val userTabView = tabViews[TAB_ID_USER_CENTER] ?: return false
        return userTabView.isMessageBadgeVisible()
    }

    /**
     * 更新"我的"Tab上的消息红点
     *
     * @param messageCount 消息数量
     * @param countText 数量文本
     */
    fun updateMineTabBadge(messageCount: Int, countText: String) {
        Logger2.debug(
            TAG,
            "[MessageBadge] PhoneTabManager.updateMineTabMessageBadge: count=" + messageCount + ", text=" + countText + ", tabViewsMapSize=" + tabViews.size
        )
        val userTabView = tabViews[TAB_ID_USER_CENTER]
        if (userTabView != null) {
            Logger2.debug(
                TAG,
                "[MessageBadge] 找到我的Tab，调用 showMessageBadge"
            )
            userTabView.showMessageBadge(messageCount, countText)
        } else {
            Logger2.error(
                TAG,
                "[MessageBadge] 未找到我的Tab！tabViewsMap keys: " + tabViews.keys
            )
        }
    }

    /**
     * 隐藏"我的"Tab上的消息红点
     */
    fun hideMineTabBadge() {
        Logger2.debug(TAG, "[MessageBadge] PhoneTabManager.hideMineTabMessageBadge")
        val userTabView = tabViews[TAB_ID_USER_CENTER]
        if (userTabView != null) {
            userTabView.hideMessageBadge()
        } else {
            Logger2.warn(
                TAG,
                "[MessageBadge] 隐藏红点时未找到我的Tab"
            )
        }
    }

    /**
     * 重置当前选中的 Tab 状态
     *
     * @param tabId 要选中的 Tab ID
     */
    fun resetTabSelection(tabId: String) {
        // Accepts only ids in the bar and changes only the visual selection; no fragment switch
        // and no listener call happen.
        if (!tabViews.containsKey(tabId)) {
            Logger2.warn(
                TAG,
                "Cannot reset to tab $tabId: tab not found"
            )
            return
        }

        setCurrentTab(tabId)

        for (tabItem in tabItems) {
            val tabCard = tabItem.getItem()
            tabItem.isSelected = (tabCard != null && tabCard._id == tabId)
        }
        Logger2.debug(TAG, "Reset tab selection to: $tabId")
    }

    /**
     * These ids are compared with each card's _id value.
     */
    companion object {
        private const val TAG = "TabManager"
        private const val TAB_ID_HOME = "home"
        private const val TAB_ID_SCORE = "score"
        private const val TAB_ID_USER_CENTER = "user_center"
        private const val TAB_ID_VIP = "vip_second_page"
        private const val TAB_ID_CLUB = "club"
    }
}
