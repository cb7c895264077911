/*
 * Builds the bottom tab bar inside a LinearLayout from a list of tab items, tracks which tab id is
 * current, and reports every selection to one optional listener. Clicks and the open*Tab methods
 * end in selectTabInternal, and all writes of currentTabId go through setCurrentTab. Ids with no
 * view in the bar are sent to the TabFragmentManager instead. Clicking the current home or vip tab
 * again notifies the child page shown in that fragment. Two overlays sit outside the bar: an ad
 * image in the Activity content root placed above the vip tab, and a club navigation view in the
 * container's parent. The switcher and listener should be set before setTabs, because the initial
 * selection already calls the listener.
 */
package app.maintabs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.base2.HomeChildPageFragment
import app.base2.HomeNPadFragment
import app.base2.VipChildPageNPadFragment
import app.base2.VipTabFragment
import app.voice3.GuideTimer
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.npad.view.TabItemView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.CartoonNaviView
import app.globals.AppContext
import logging.Logger2
import org.velreren.basecore.card.model.item._B

/**
 * 负责管理底部Tab栏的创建、状态和交互
 */
class TabManager(private val container: LinearLayout) {
    /**
     * tabViews keeps bar order and also holds views whose item has a null _id, while tabViewMap
     * holds only non-null ids; with duplicate ids the map keeps the later view but both stay in
     * the list.
     */
    private val tabViews = mutableListOf<TabItemView>()
    private val tabViewMap = mutableMapOf<String, TabItemView>()

    // Fragment管理器实例
    private var fragmentSwitcher: TabFragmentManager? = null

    /**
     * oldTabId is null for the first selection after setTabs.
     */
    private var onTabChangeListener: ((oldTabId: String?, newTabId: String) -> Unit)? = null

    var currentTabId: String? = null
        private set
    private var adImageView: FrescoImageView?=null
    private var naviView: CartoonNaviView?=null
    private var adUrl: String?=null

    /**
     * GuideTimer is told only when the id really changes, so selecting the same tab twice reports
     * it once; setTabs passes null here when it rebuilds the bar.
     */
    private fun setCurrentTab(tabId: String?){
        if(currentTabId != tabId){
            GuideTimer.setCurrentPage(tabId)
        }
        currentTabId = tabId
    }

    /**
     * 设置Fragment管理器实例
     *
     * @param manager TabFragmentManager实例
     */
    fun setFragmentSwitcher(manager: TabFragmentManager) {
        this.fragmentSwitcher = manager
    }

    /**
     * 设置Tab变化监听器
     */
    fun setTabChangeListener(listener: (oldTabId: String?, newTabId: String) -> Unit) {
        onTabChangeListener = listener
    }

    /**
     * 切换到指定Tab，Tab视图不存在时交由Fragment管理器切换。
     */
    private fun selectTab(tabId: String) {
        // Ids in the bar go through selectTabInternal, which updates highlighting. Ids not in the
        // bar skip the highlight loop, so the previously highlighted view stays selected. That
        // branch does not compare with currentTabId, so repeating the same id calls the switcher
        // and the listener again.
        if (tabViewMap.containsKey(tabId)) {
            // 如果Tab视图已存在于当前栏，则调用内部方法处理选中和监听器
            if (currentTabId != tabId) {
                Logger2.info("TabManager", "切换到 Tab: $tabId")
                selectTabInternal(tabId)
            }
        } else if (fragmentSwitcher != null) {
            // 如果Tab视图不存在，直接调用Fragment管理器来执行切换
            val oldTabId = currentTabId
            setCurrentTab(tabId)
            Logger2.info("TabManager", "通过 FragmentManager 切换到 Tab: $tabId")
            fragmentSwitcher?.selectTab(tabId)
            onTabChangeListener?.invoke(oldTabId, tabId)
        } else {
            Logger2.error("TabManager", "无法切换到 Tab: FragmentManager 为空")
        }
    }

    /**
     * 设置Tab选中的具体操作。
     * @param tabId 要选中的Tab ID。
     * @param initial 是否为初始设置，即使是已选中的Tab也强制执行操作。
     * @param updateVisual 是否更新Tab的视觉选中状态。
     */
    fun selectTabInternal(tabId: String, initial: Boolean = false, updateVisual: Boolean = true) {
        // A repeat of the current tab (not initial, visual update on) only resets the home or vip
        // page and returns without calling the listener. For example, tapping "home" while home is
        // current calls resetHomePage.
        if (currentTabId == tabId && !initial && updateVisual) {
            Logger2.debug("TabManager", "Tab $tabId is already selected.")
            // 即使Tab相同，也要重置对应页面位置
            if (tabId == "home") {
                resetHomePage()
            } else if (tabId == "vip_second_page") {
                resetVipPage()
            }
            return
        }

        Logger2.debug("TabManager", "Selecting tab: $tabId, current: $currentTabId, initial: $initial, updateVisual: $updateVisual")
        val oldTabId = currentTabId

        // With updateVisual false, currentTabId and highlighting stay as they were, but the
        // listener still fires with the unchanged current id as oldTabId.
        if (updateVisual) {
            setCurrentTab(tabId)
            tabViews.forEach {
                // Views whose item has a null _id are never highlighted.
                it.isSelected = it.getItem()?._id == tabId
            }
        }
        onTabChangeListener?.invoke(oldTabId, tabId)
    }

    /**
     * 再次点击首页Tab时，通知首页当前选中的子页面
     */
    private fun resetHomePage() {
        // 通过FragmentSwitcher获取首页Fragment
        fragmentSwitcher?.let { switcher ->
            val homeFragment = switcher.findFragment("home") as? HomeNPadFragment
            // Acts only when the fragment is attached and visible; the as? cast yields null for
            // any other type. An exception from getCurrentFragment is logged and not rethrown.
            if (homeFragment?.isAdded == true && !homeFragment.isHidden) {
                try {
                    val currentFragment = homeFragment.getCurrentFragment()
                    if(currentFragment is HomeChildPageFragment){
                        currentFragment.onHomeTabClicked()
                    }
                } catch (e: Exception) {
                    Logger2.errorWithException("TabManager", "获取首页当前选中页面失败", e)
                }
            }
        }
    }

    /**
     * 再次点击VIP Tab时，通知VIP页面当前选中的子页面
     */
    private fun resetVipPage() {
        // 通过FragmentSwitcher获取VIP Fragment
        fragmentSwitcher?.let { switcher ->
            val vipFragment = switcher.findFragment("vip_second_page") as? VipTabFragment
            if (vipFragment?.isAdded == true && !vipFragment.isHidden) {
                try {
                    val currentPageView = vipFragment.getCurrentPageView()
                    if(currentPageView is VipChildPageNPadFragment){
                        currentPageView.onVipTabClicked()
                    }
                } catch (e: Exception) {
                    Logger2.errorWithException("TabManager", "获取VIP页面当前选中页面失败", e)
                }
            }
        }
    }

    /**
     * 移除旧弹窗后加载并显示会员广告弹窗
     */
    private fun postShowAdPopup() {
        // 移除已存在的弹窗
        removeAdPopup()
        
        // Both the vip tab and a URL are needed; otherwise this leaves no popup, since the old one
        // was just removed. Because the view is removed and then recreated, its position is
        // recalculated on each call.
        val vipTabView = tabViewMap["vip_second_page"]
        if (vipTabView != null && adUrl != null) {
            showAdPopWindow(vipTabView, adUrl!!)
        }
    }

    /**
     * 设置Tab列表数据
     * @param textColor Tab未选中颜色
     * @param textSelecteColor Tab选中颜色
     * @param tabs Tab数据列表，未指定defaultTabId时首个为初始选中项。
     * @param defaultTabId 如果指定则按照该ID设置到对应位置
     */
    fun setTabs(textColor: String, textSelecteColor: String, tabs: List<_B>, defaultTabId:String?) {
        // All state is cleared before rebuilding, so ids from the previous list no longer resolve
        // and the initial selection below always counts as a change. Clearing adUrl keeps an ad
        // URL from the old list from being reused.
        container.removeAllViews()
        tabViews.clear()
        tabViewMap.clear()
        setCurrentTab(null)
        adUrl = null

        if (tabs.isEmpty()) {
            Logger2.warn("TabManager", "Tab data is empty.")
            return
        }

        // 添加新的Tab项
        tabs.forEach { item ->
            val tabItemView = TabItemView(container.context).apply {
                setTextColors(textColor, textSelecteColor)
                bindItem(item)
                // A width of 0 with weight 1 splits the bar width equally among the tabs.
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                // Clicks use the default flags, so tapping the current tab triggers the home or
                // vip reset; a view with a null _id does nothing when clicked.
                setOnClickListener { item._id?.let { selectTabInternal(it) } }
            }
            tabViews.add(tabItemView)
            item._id?.let { tabViewMap[it] = tabItemView }
            container.addView(tabItemView)
            Logger2.debug("TabManager", "Added tab: ${item._id}")

            // 提取广告URL
            if (item._id == "vip_second_page") {
                // A missing navi_ad_top becomes "" and is skipped; if several vip items carry one,
                // the last non-empty value wins.
                val vipAdUrl = item.other?.get("navi_ad_top") ?: ""
                if (vipAdUrl.isNotEmpty()) {
                    adUrl = vipAdUrl
                }
            }
        }

        // defaultTabId is used even when no tab has that id: currentTabId is set, no view is
        // highlighted and the listener still fires. Without a default, only the first item is
        // tried, so a first item with a null _id leaves nothing selected.
        defaultTabId?.let {
            // 默认选中的Tab，首次设置，标记为initial
            selectTabInternal(it, initial = true)
        } ?:tabs.firstOrNull()?._id?.let {
            // 默认选中的Tab，首次设置，标记为initial
            selectTabInternal(it, initial = true)
        }
        // Posted so the popup is placed after layout, when getLocationOnScreen and the tab's width
        // return laid-out values.
        container.post {
           postShowAdPopup()
        }
    }

    /**
     * 更新底部"我的"Tab的消息红点数字
     * @param count 消息红点数字
     * @param countText 显示的文本
     */
    fun updateMineTabBadge(count: Int, countText: String) {
        Logger2.debug("TabManager", "[MessageBadge] updateMineTabMessageBadge: count=$count, countText=$countText")
        Logger2.debug("TabManager", "[MessageBadge] tabViewsMap keys: ${tabViewMap.keys}, 目标 key: user_center")

        // Looks up the tab whose _id is "user_center"; if it is missing, only a warning is logged.
        val mineTabView = tabViewMap["user_center"]
        if (mineTabView != null) {
            Logger2.debug("TabManager", "[MessageBadge] 找到\"我的\" Tab，准备更新红点")
            mineTabView.showMessageBadge(count, countText)
        } else {
            Logger2.warn("TabManager", "[MessageBadge] 找不到\"我的\" Tab: user_center, 当前所有 tab: ${tabViewMap.keys}")
        }
    }

    /**
     * 隐藏底部"我的"Tab的消息红点
     */
    fun hideMineTabMessageBadge() {
        Logger2.debug("TabManager", "[MessageBadge] hideMineTabMessageBadge")
        val mineTabView = tabViewMap["user_center"]
        mineTabView?.hideMessageBadge()
    }

    /**
     * 检查底部"我的"Tab角标是否已经显示
     * @return 是否显示角标
     */
    fun isMineBadgeShown(): Boolean {
        val mineTabView = tabViewMap["user_center"]
        // Returns false when there is no "user_center" tab.
        return mineTabView?.isMessageBadgeVisible() ?: false
    }

    /**
     * 重置Tab选中状态到指定Tab，不触发onTabChangeListener
     */
    fun resetTabSelection(tabId: String) {
        // Same highlighting as selectTabInternal but without the listener; an unknown id leaves
        // all state unchanged.
        if (tabViewMap.containsKey(tabId)) {
            setCurrentTab(tabId)
            tabViews.forEach {
                it.isSelected = it.getItem()?._id == tabId
            }
            Logger2.debug("TabManager", "Reset tab selection to: $tabId")
        } else {
            Logger2.warn("TabManager", "Cannot reset to tab $tabId: tab not found")
        }
    }

    /**
     * 切换到 home Tab
     */
    fun openHomeTab() {
        selectTab("home")
    }

    /**
     * 切换到 vip Tab
     */
    fun openVipTab() {
        selectTab("vip_second_page")
    }

    /**
     * 切换到 score Tab
     */
    fun openScoreTab() {
        selectTab("score")
    }

    /**
     * 切换到 mine Tab
     */
    fun openMineTab() {
        selectTab("user_center")
    }

    /**
     * 展示俱乐部浮层
     */
    fun showClubNavi(babelStatics: BabelStatics){
        // 先移除旧浮层，不会出现多个浮层的情况
        removeNaviView()
        // The old overlay is removed before this check, so without a "club" tab no overlay
        // remains.
        val tabItemView = tabViewMap["club"] ?: return
        val item = tabItemView.getItem()
        val label = tabItemView.findViewById<LinearLayout>(R.id.ll_bottom_tab_item) ?: return
        // 获取label区域的宽高
        val width = label.width
        val height = label.height
        // A zero size means the label has not been laid out yet, so this must run after layout to
        // show anything.
        if(width<=0 || height<=0){
            Logger2.warn("TabManager", "ll_bottom_tab_item宽高获取失败，可能视图尚未完成测量")
            return
        }
        // 获取初始位置
        val initialLocation = IntArray(2)
        label.getLocationOnScreen(initialLocation)
        val x = initialLocation[0]
        val y = initialLocation[1]
        Logger2.debug("TabManager", "俱乐部Tab项目位置 - X: $x, Y: $y, 宽度: $width, 高度: $height")

        // 创建 naviView
        val context = container.context
        val cartoonNaviView = CartoonNaviView(context)
        naviView = cartoonNaviView
        cartoonNaviView.bindCard(item,babelStatics)
        cartoonNaviView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 获取naviView的高度
        cartoonNaviView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val naviViewHeight = cartoonNaviView.measuredHeight

        // The container must already have a ViewGroup parent; the cast throws otherwise.
        // removeNaviView relies on the same parent.
        val parentView = container.parent as ViewGroup
        
        // 设置布局参数
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // 设置位置偏移
//        左右微调
        val xOffset = context.resources.getDimensionPixelOffset(R.dimen.pad_129px)
//        上下微调
        val yOffset = context.resources.getDimensionPixelOffset(R.dimen.pad_95px)
        // The overlay's left edge is xOffset left of the label's right edge, and its top is
        // yOffset above the label's top. For example, label x=800 and width=120 with xOffset=100
        // gives finalX=820.
        val finalX = x + width - xOffset
        val finalY = y - yOffset
        // 设置naviView的位置
        cartoonNaviView.x = finalX.toFloat()
        cartoonNaviView.y = finalY.toFloat()
        
        // 添加到父容器
        parentView.addView(cartoonNaviView, layoutParams)
        
        // 显示角标
        cartoonNaviView.refreshBadge()
    }
    
    /**
     * 移除俱乐部浮层
     */
    fun removeNaviView(){
        // Does nothing when no overlay is shown; clearing naviView afterwards also makes
        // stopNaviView a no-op.
        val view = naviView ?: return
        val parentView = container.parent as ViewGroup
        parentView.removeView(view)
        naviView = null
    }
    
    /**
     * 隐藏角标并保存最近俱乐部记录
     */
    fun stopNaviView(){
        // Leaves the overlay in place; only its badge and stored club ids are affected.
        val view = naviView?:return
        // 隐藏角标
        view.hideBadge()
        // 保存最近俱乐部记录
        view.saveRecentClubIds()
    }
    
    /**
     * 显示广告弹窗
     */
    private fun showAdPopWindow(targetView: TabItemView, url: String) {
        // 获取VIP Tab的位置
        val location = IntArray(2)
        // Screen coordinates are used below as margins inside the content root.
        targetView.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val width = targetView.width
        val height = targetView.height
        
        Logger2.debug("TabManager", "VIP Tab position - X: $x, Y: $y, Width: $width, Height: $height")
        
        // 获取Activity的root view
        val context = container.context
        if (context is Activity) {
            // The popup size comes from dimension resources of the application context.
            val w = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.pad_373px)
            val h = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.pad_247px)
            
            // 确保adImageView存在
            if (adImageView == null) {
                adImageView = FrescoImageView(context)
                adImageView?.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                // 创建布局参数
                val initialLayoutParams = ViewGroup.MarginLayoutParams(w, h)
                // Centers the popup over the tab. With x=600, width=200 and w=300, the left margin
                // is 550. topMargin puts the bottom third of the popup over the tab: y=1000 and
                // h=240 give 840, so the popup ends at 1080.
                initialLayoutParams.leftMargin = x + (width - w) / 2
                initialLayoutParams.topMargin = y - h + h / 3
                // 添加到activity的根布局
                val rootView = context.findViewById<ViewGroup>(android.R.id.content)
                // If the content root is not found, the view is created but never attached.
                rootView?.addView(adImageView, initialLayoutParams)
            }

            // 设置图片URL
            adImageView?.setImageUrl(url)
            Logger2.debug("TabManager", "Showing ad pop window above VIP tab at X: $x, Y: $y with URL: $url")
        }else {
            Logger2.error("TabManager", "Context is not Activity, cannot show WebpAnimationPopWindow")
        }
    }
    
    /**
     * 移除广告弹窗
     */
    fun removeAdPopup() {
        // 移除adImageView
        val activity = container.context
        if (activity is Activity) {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            if (rootView != null && adImageView != null) {
                rootView.removeView(adImageView)
            }
        }
        // The reference is cleared even when the context is not an Activity, so the next show
        // builds a new view.
        adImageView = null
    }

    /**
     * 释放广告弹窗资源
     */
    fun releaseAdPopup() {
        Logger2.debug("TabManager", "释放广告弹窗资源")
        // Only drops the reference, without removing the view from the content root; the next show
        // creates a new view.
        adImageView = null
    }

    /**
     * 设置广告弹窗的URL
     *
     * @param url 广告弹窗的图片URL
     */
    fun setAdUrl(url: String?) {
        // A non-empty URL replaces the stored one and re-shows the popup at once (not posted),
        // using positions read at that moment. Null or empty keeps the previous URL and any popup
        // already shown.
        if (url != null && url.isNotEmpty()) {
            adUrl = url
            postShowAdPopup()
        } else {
            Logger2.warn("TabManager", "广告弹窗 URL 为空")
        }
    }

    companion object
}
