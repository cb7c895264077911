/*
 * Hosts a swipeable set of VIP sub-pages under a top banner and tab strip, driven by the top-menu
 * cards the view model loads. On a successful load, handleTopMenuData filters the tab items,
 * rebuilds the pager adapter and binds the tab layout. A queued selectTabPosition request is then
 * applied. Child pages report scroll alpha through the VipPageCallback methods, which is cached
 * per page key and fades the top bar and banner. Page switches reload the banner, restore that
 * page's cached alpha and decide whether the divider under the banner is shown. Account changes,
 * logout and the reload view all call loadTopMenu, and the result comes back through the same
 * observer.
 */
package app.home.browse

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base2.UserEventBasePage
import app.callback.VipPageCallback
import app.event.EventBus2
import app.event.PlayerEventListener
import app.home.VipPhoneViewModel
import app.home.adapter.VipNPhoneFragmentAdapter
import logging.LogHolder
import app.pingback3.PingbackHelper
import app.ui.binding.VipTabBinding
import app.util6.ActivityStack
import app.util6.EventBusUtils
import app.util6.appendLanguageSuffix
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.nphone.MainNPhoneActivity
import com.velreren.video.child.nphone.view.NPhoneVipTopTabLayout
import com.velreren.video.child.utils.VipPageAdPopupManager
import com.velreren.video.child.view.DynamicControlViewPager
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B

/**
 * @description VIP Tab页面 - 顶部是Banner和页签，下面是各页签对应的子页面
 * 
 * 支持跳转到指定的tab页：
 * 通过 [selectTabPosition] 传递tab数据的click_event.type来跳转到对应的tab页
 */
class VipTabFragment : UserEventBasePage(), VipPageCallback {


    // ========== View Binding ==========
    private lateinit var _binding: VipTabBinding
    private val binding: VipTabBinding
        get() = _binding

    // ========== Data & ViewModel ==========
    // 传入的 tab 数据
    private var tabData: _B? = null

    /**
     * Created in onCreate and scoped to this fragment; other code reads it only through
     * getSafeViewModel, which returns null before onCreate and when the fragment is detached.
     */
    private lateinit var vipViewModel: VipPhoneViewModel

    // ========== 页签与 ViewPager ==========
    private lateinit var mViewPager: DynamicControlViewPager
    /**
     * Both pager views are assigned in initViews, so scrollToPendingTab and getCurrentPage check
     * mViewPager's initialization before touching them.
     */
    private lateinit var mTabLayout: NPhoneVipTopTabLayout
    /**
     * Rebuilt on every successful menu load; null until the first one and again after onDestroy.
     */
    private var pagerAdapter: VipNPhoneFragmentAdapter? = null
    /**
     * Holds only the tabs that survive the filter in handleTopMenuData, so indexes here match
     * pager positions.
     */
    private val tabItems = ArrayList<_B>()

    // 各子 VIP Tab 页面的标识与导航栏透明度缓存
    private val pageAlphaMap = mutableMapOf<Int, Int>()

    // ========== 常量 ==========
    private val MAX_ALPHA = 255
    
    // ========== 页签相关 ==========
    private var currentPosition = 0
    /**
     * Holds a key from getPageKeyHash, not an index; incoming child callbacks are compared against
     * it to decide whether they affect the visible bar.
     */
    private var currentPageType = 0  // 当前页面类型
    
    // ========== Alpha控制相关 ==========
    private var currentAlpha = MAX_ALPHA
    
    // ========== Toolbar 背景色 ==========
    private var tabColor = 0
    
    // ========== image动画相关 ==========
    private val hideThreshold = 10  // 透明度阈值
    
    // ========== Banner 宽高比常量 ==========
    private val bannerAspectRatioSpecial = 0.968f  // 特殊宽高比（dhw_vip_subpagenew）
    /**
     * 0.968 is used only for type 90 with id dhw_vip_subpagenew; for example, any other tab id
     * with type 90 still gets 1.3333.
     */
    private val bannerAspectRatio = 1.3333f  // 默认宽高比 4:3
    
    // ========== 明确的位置数据请求 ==========
    private var pendingPosition: Int? = null  // 待执行的位置跳转请求
    /**
     * Set on the first SUCCESS and never cleared, so it gates pending jumps only until the first
     * menu load completes.
     */
    private var dataLoaded = false  // 数据是否已加载完成
    
    // ========== 事件监听 ==========
    private val listener =
        PlayerEventListener { _ ->
            // 当前处于会员页时，检测广告弹窗
            val activity = ActivityStack.getTopActivity()
            // Tries the popup only when the main activity is in front and its current tab id is
            // vip_second_page, so player events elsewhere do nothing.
            if (activity is MainNPhoneActivity && activity.getCurrentTabId()=="vip_second_page"){
                showVipAdPopup()
            }
        }

    /**
     * 明确请求切换到指定位置
     * @param position 目标tab的click_event.type
     * @return 是否已成功响应该请求（true表示已处理，false表示已排队等待）
     */
    fun selectTabPosition(position: Int): Boolean {
        // 保存请求位置（覆盖之前的请求）
        pendingPosition = position

        // 尝试立即执行
        return scrollToPendingTab()
    }

    /**
     * 更新子页面 Alpha
     */
    private fun updatePageAlpha(pageType: Int, alpha: Int) {
        // Callers pass a tab index here, the same key getCurrentPage uses with getCachedFragment,
        // so the fragment found is the one at that pager position.
        val cached = pagerAdapter?.getCachedFragment(pageType)
        if (cached is VipChildPageFragment) {
            cached.onAlphaChanged(alpha)
        }
    }


    /**
     * 执行待处理的位置跳转
     * @return 是否成功跳转
     */
    private fun scrollToPendingTab(): Boolean {
        // The pending value is a click_event.type, not an index; it is translated by
        // findTabIndexByType below.
        val position = pendingPosition ?: return false

        // 基础状态校验
        if (!isAdded || !this::mViewPager.isInitialized || pagerAdapter == null || !dataLoaded) {
            // While not ready, the request stays in pendingPosition and the SUCCESS branch of
            // observeViewModel calls this again after the menu data is bound.
            return false
        }

        // 查找目标tab索引
        val targetIndex = findTabIndexByType(position) ?: return false

        // 清除待处理请求
        pendingPosition = null

        // 执行跳转
        if (mViewPager.currentItem != targetIndex) {
            // Jumping without animation fires onPageSelected, which reloads the banner and alpha
            // for the target tab.
            mViewPager.setCurrentItem(targetIndex, false)
        } else {
            // 已经在目标位置，确保tab选中
            mTabLayout.getTabAt(targetIndex)?.select()
        }

        // 更新当前位置记录
        currentPageType = getPageKeyHash(targetIndex)
        // If the type matches no tab, the method returned false earlier and left pendingPosition
        // set, so a later successful load retries the same request.
        currentPosition = targetIndex

        return true
    }

    /**
     * 更新Banner透明度（配合分割线动画）
     * 首页显示完整Banner，滑动时逐渐透明消失
     */
    private fun updateBannerAlpha(alpha: Int) {
        // Banner opacity runs opposite to the bar: alpha 0 gives inverse 255 and a fully opaque
        // banner, while alpha 200 gives inverse 55, about 0.22.
        val inverseAlpha = MAX_ALPHA - alpha
        val alpher = inverseAlpha/MAX_ALPHA.toFloat()
        binding.bannerImage.alpha = alpher
        // Because the test is <= 10, alpha 245 (inverse 10) already hides both the banner and the
        // divider, and they come back once alpha drops to 244 or lower.
        if (inverseAlpha <= hideThreshold) {
            binding.bannerImage.visibility = View.INVISIBLE
            binding.dividerView.visibility = View.INVISIBLE//同时要把分割线隐藏
        } else {
           if (binding.bannerImage.visibility!=View.VISIBLE)
            binding.bannerImage.visibility = View.VISIBLE//如果透出部分就把image 显示出来
            // Banner 显示时，检查当前页面类型，只有推荐页显示分割线
            val currentItem = pagerAdapter?.getTabItem(currentPosition)
            if (currentItem != null) {
                val type = currentItem.click_event?.type ?: -1
                val id = currentItem._id ?: ""
                // The divider is re-measured here without posting, since the banner is already
                // laid out while the page scrolls.
                if (type == 90 && id == "dhw_vip_subpagenew") {
                    showDividerBelowCard()//显示圆角遮盖层
                }
            }
        }
    }

    /**
     * 根据页面id和type判断并设置Banner的宽高比
     * @param tabItem 当前需要显示的tab item
     */
    private fun updateBannerAspectRatio(tabItem: _B) {
        // A missing click_event or id falls back to -1 and an empty id, which never match the
        // special case.
        val type = tabItem.click_event?.type ?: -1
        val id = tabItem._id ?: ""
        
        // 根据page type和page id判断宽高比
        // 推荐页（dhw_vip_subpagenew）使用 0.968，其余使用 4/3
        val aspectRatio = if (type == 90 && id == "dhw_vip_subpagenew") {
            bannerAspectRatioSpecial
        } else {
            bannerAspectRatio
        }
        
        binding.bannerImage.setAspectRatio(aspectRatio)
        logging.Logger2.info(getLogTag(), "更新Banner宽高比: type=$type, aspectRatio=$aspectRatio")
    }

    /**
     * 加载Banner图片
     */
    private fun loadBanner(tabItem: _B) {
        // Sets the image first and then the aspect ratio for the same tab, so each tab switch
        // updates both together.
        val bgImg = tabItem.click_event.bg_img
        binding.bannerImage.setImageUrl(bgImg)
        // 加载 banner 时更新宽高比
        updateBannerAspectRatio(tabItem)
    }

    /**
     * Derives the top-bar colour and its ceiling: the colour resource's own alpha becomes
     * currentAlpha, and tabColor keeps the RGB at full opacity so setTopBarAlpha can apply its own
     * alpha.
     */
    private fun initTabColor() {
        var colorEnd: Int = ContextCompat.getColor(requireContext(), R.color.white_100_2)
        // takeIf turns alpha 0 into null, so the next line falls back to MAX_ALPHA instead of
        // making the bar permanently invisible.
        val alpha = Color.alpha(colorEnd).run { takeIf { it > 0 } }// 透明度为0时使用 MAX_ALPHA (完全不透明)
        currentAlpha = alpha ?: MAX_ALPHA
        tabColor = ColorUtils.setAlphaComponent(colorEnd, MAX_ALPHA)
    }

    /**
     * 切换页签的时候判断并更新Banner分割线显示状态
     *
     * 逻辑：
     * - dhw_vip_subpagenew 时显示分割线
     * - 其他情况下隐藏分割线
     */
    private fun updateWhiteDivider(tabItem: _B) {
        val type = tabItem.click_event?.type ?: -1
        val id = tabItem._id ?: ""

        // 只有推荐页类型（type=90, id=dhw_vip_subpagenew）才显示白色圆角遮盖层
        if (type == 90 && id == "dhw_vip_subpagenew") {
            // 只有推荐页需要计算card位置并显示圆角遮盖层
            binding.root.post {
                // Posted to the root so the measurement runs after the new page's layout pass,
                // when the card and banner positions are valid.
                showDividerBelowCard()
            }
        } else {
            // 非推荐页：隐藏圆角遮盖层
            binding.dividerView.visibility = View.GONE
            // Other tabs get GONE rather than INVISIBLE, so the divider takes no space on them.
            logging.Logger2.info(getLogTag(), "updateWhiteRoundDivider: 非推荐页，隐藏圆角遮盖层")
        }
    }

    /**
     * 设置顶部栏背景透明度（根据滑动偏移）
     * @param alpha 透明度值 (0-255)
     */
    private fun setTopBarAlpha(alpha: Int) {
        // A zero tabColor means initTabColor has not run yet, so the colour is set up lazily on
        // first use.
        if (tabColor == 0) {
            initTabColor()
        }
        val overallAlpha = alpha.coerceIn(0, MAX_ALPHA)
        // Scales the requested alpha into the 0..currentAlpha range; for example, with
        // currentAlpha 128, an input of 100 gives 100*128/255 = 50 in integer math, and 255 gives
        // 128.
        val top = (overallAlpha * currentAlpha / MAX_ALPHA).coerceIn(0, currentAlpha)
        val color = ColorUtils.setAlphaComponent(tabColor, top)
        binding.notchLayout.setBackgroundColor(color)
    }

    /**
     * 计算并显示Banner下方的白色圆角遮盖层
     * 用于填充Banner和Card916之间的空隙
     * 需要等待布局完成
     */
    private fun showDividerBelowCard() {
        // Called both directly and from posted runnables, so it can run after the fragment has
        // been removed.
        if (!isAdded) {
            logging.Logger2.warn(getLogTag(), "calculateAndShowWhiteRoundDivider: Fragment 未attached")
            return
        }

        val currentFragment = getCurrentPage()
        // The divider depends on that child's RecyclerView, so any other page type hides it.
        if (currentFragment !is VipChildPageFragment) {
            logging.Logger2.warn(getLogTag(), "calculateAndShowWhiteRoundDivider: 当前子Fragment不是VipChildPageNPhoneFragment")
            binding.dividerView.visibility = View.GONE
            return
        }

        // 查找第一个类型为916的card的位置
        val recyclerView = currentFragment.view?.findViewById<RecyclerView>(
            R.id.recycler_view
        )
        if (recyclerView == null) {
            logging.Logger2.warn(getLogTag(), "calculateAndShowWhiteRoundDivider: 未找到RecyclerView")
            binding.dividerView.visibility = View.GONE
            return
        }

        // 查找viewType为916的viewHolder
        var card916View: View? = null
        // Scans only the currently attached child views, so a 916 item scrolled off screen is not
        // found and the divider is hidden.
        val itemCount = recyclerView.childCount
        for (i in 0 until itemCount) {
            val child = recyclerView.getChildAt(i)
            val viewHolder = recyclerView.getChildViewHolder(child)
            val itemViewType = viewHolder.itemViewType
            // 916 card 的 viewType 为 916
            if (itemViewType == 916) {
                card916View = child
                logging.Logger2.info(getLogTag(), "calculateAndShowWhiteRoundDivider: 找到916 card at position ${viewHolder.adapterPosition}")
                break
            }
        }

        if (card916View == null) {
            logging.Logger2.warn(getLogTag(), "calculateAndShowWhiteRoundDivider: 未找到916 card，隐藏遮盖层")
            binding.dividerView.visibility = View.GONE
            return
        }

        // 获取card916的位置信息
        val location916 = IntArray(2)
        card916View.getLocationOnScreen(location916)
        // Screen coordinates are used for both views so the difference is valid even though they
        // sit in different parents.
        val card916Bottom = location916[1] + card916View.height

        // 获取Banner的位置信息
        val bannerLocation = IntArray(2)
        binding.bannerImage.getLocationOnScreen(bannerLocation)
        val bannerBottom = bannerLocation[1] + binding.bannerImage.height

        // 空隙 = Banner底部 - card916底部
        val gap = bannerBottom - card916Bottom
        logging.Logger2.info(getLogTag(), "calculateAndShowWhiteRoundDivider: card916Bottom=$card916Bottom, topBannerBottom=$bannerBottom, gap=$gap")

        // A card reaching to or below the banner bottom leaves nothing to cover.
        if (gap <= 0) {
            // 不需要遮盖层
            logging.Logger2.warn(getLogTag(), "calculateAndShowWhiteRoundDivider: gap<=0 隐藏遮盖层")
            binding.dividerView.visibility = View.GONE
            return
        }

        // 设置遮盖层高度
        val layoutParams = binding.dividerView.layoutParams
        // Height is reassigned through layoutParams so the view is re-laid out with the new gap.
        layoutParams.height = gap
        binding.dividerView.layoutParams = layoutParams

        binding.dividerView.visibility = View.VISIBLE
        logging.Logger2.info(getLogTag(), "calculateAndShowWhiteRoundDivider: 成功显示圆角遮盖层，高度=$gap px")
    }

    /**
     * 根据类型查找tab索引
     * @param type 需要查找的类型
     * @return 找到的索引，如果未找到则返回null
     */
    private fun findTabIndexByType(type: Int): Int? {
        // Returns the first tab with the given type, so duplicate types resolve to the lowest
        // index.
        for (i in tabItems.indices) {
            if (tabItems[i].click_event?.type == type) {
                return i
            }
        }

        return null
    }

    /**
     * 从 tab 数据中提取 pageKey，用于缓存命中与查找
     */
    private fun getPageKeyHash(position: Int): Int {
        // Prefers page_t, then the item id, then 0; the resulting hash is the key used for
        // pageAlphaMap and compared with the pageType that child callbacks send.
        val item = pagerAdapter?.getTabItem(position)
        val key = item?.click_event?.data?.page_t
        return when {
            !key.isNullOrEmpty() -> key.hashCode()
            item?._id != null -> item._id.hashCode()
            else -> 0
        }
    }

    /**
     * 获取安全的 ViewModel 引用
     * 
     * @return ViewModel 引用，如果不可用则返回 null
     */
    private fun getSafeViewModel(): VipPhoneViewModel? {
        // Each null branch makes callers such as loadTopMenu and clearCache silently do nothing
        // instead of touching a view model the fragment cannot use.
        return if (!this::vipViewModel.isInitialized){
            null
        } else if(!isAdded || isDetached){
            null
        } else if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED).not()){
            null
        } else {
             vipViewModel
        }

    }



    /**
     * 处理置顶菜单数据
     * 将顶部 tab 列表转换为 Fragment 展示数据
     */
    private fun handleTopMenuData(cards: List<Card>) {
        // Empty input leaves the current tabs, adapter and banner as they were.
        if (cards.isEmpty()) return

        // 1. 获取第一张卡片 (通常是指顶部菜单)
        val card = cards[0]
        // Only the first card is read; any later cards in the list are ignored.
        val rawItems = card.bItems
        if (rawItems.isNullOrEmpty()) return

        // 2. 应用下划线颜色
        mTabLayout.applyUnderlineColor(card.page)

        // 3. 更新本地缓存并填充 item 列表
        tabItems.clear()

        // Drops tabs whose click_event position is tr or whose type is 18 or 122, and keeps items
        // that have no click_event.
        for (item in card.bItems) {
            val clickEvent = item.click_event
            val isCacheStateTab = clickEvent?.position == "tr"
            val isCustomTab = clickEvent?.type == 18 || clickEvent?.type == 122

            if (!isCacheStateTab && !isCustomTab) {
                tabItems.add(item)
            }
        }

        // If everything was filtered out, tabItems is already cleared but the old adapter stays
        // attached.
        if (tabItems.isEmpty()) {
            logging.Logger2.info(getLogTag(), "handleTopMenuData - tab items empty after filter")
            return
        }

        // 默认选中 type=90 的页签，没有则选中第一个
        val searchTabIndex = tabItems.indexOfFirst { it.click_event?.type == 90 }
        // Falls back to index 0 when no tab has type 90.
        val targetIndex = if (searchTabIndex >= 0) searchTabIndex else 0
        // The banner is loaded before the adapter swap so it matches the tab that populateTabs
        // selects below.
        loadBanner(tabItems[targetIndex])
        // 4. 更新 adapter
        pagerAdapter?.let {
            // The old child fragments are cleared and detached before the new adapter is set, so
            // stale pages are not reused for the new tab list.
            it.clearCache()
            mViewPager.adapter = null
            logging.Logger2.info(getLogTag(), "已清理旧的adapter")
        }

        // 直接将卡片数据更新到 ViewModel 缓存
        getSafeViewModel()?.items = tabItems
        logging.Logger2.info(getLogTag(), "更新缓存数据，新的缓存大小: ${getSafeViewModel()?.items?.size}")
        pagerAdapter = VipNPhoneFragmentAdapter(
            this.childFragmentManager,
            tabItems,
            this
        )
        mViewPager.adapter = pagerAdapter
        // A limit equal to the tab count keeps every page alive, so getCachedFragment can find any
        // of them.
        mViewPager.offscreenPageLimit = tabItems.size
        pagerAdapter?.notifyDataSetChanged()

        PingbackHelper.sendBlock(
            babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix()),
            "dhw_vipmenu"
        )
        // 5. 初始化并绑定 TabLayout
        val statics = babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix())
        // The tab strip is bound to the pager with the same default index used for the banner,
        // keeping both on the same tab.
        mTabLayout.populateTabs(
            tabItems,
            mViewPager,
            targetIndex,
            statics
        )
        logging.Logger2.debug(getLogTag(), "VipTabLayout 初始化完成，共${tabItems.size}个标签页")

        // 6. 同步初始状态
        currentPosition = targetIndex
        // Replaces any currentPosition restored in onCreate with the default tab, then applies
        // that page's cached alpha, or 0 if none was reported yet.
        currentPageType = getPageKeyHash(targetIndex)
        val alpha = pageAlphaMap[currentPageType] ?: 0
        setTopBarAlpha(alpha)
        updateBannerAlpha(alpha)
        updatePageAlpha(currentPosition, alpha)
    }

    /**
     * 隐藏键盘并重置Adapter中的WebView
     * 调用Adapter中所有WebBrowserPageFragment的resetWebView方法
     */
    private fun hideInputAndResetAdapter() {
        // Hides the keyboard using the focused view's window token, falling back to the decor
        // view's token when nothing has focus.
        activity?.let { act ->
            val imm = act.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val currentFocus = act.currentFocus
            // 优先使用焦点 View 的 windowToken，否则使用 decorView 的
            if (currentFocus == null || imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0) == null) {
                val decorView = act.window?.decorView
                if (decorView != null && imm != null) {
                    imm.hideSoftInputFromWindow(decorView.windowToken, 0)
                }
            }
        }
        // 调用Adapter中所有WebBrowserPageFragment的resetWebView方法
        pagerAdapter?.refreshWebFragments()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Must run before observeViewModel, because the menu-data handler and scrollToPendingTab
        // use these two views.
        mViewPager = binding.viewPager
        mTabLayout = binding.tabLayout

        // 预加载颜色
        initTabColor()


        
        // 设置ViewPager的页面切换监听器
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)           {

            }

            override fun onPageScrollStateChanged(state: Int) {
                // 页面状态改变时的处理
            }

            override fun onPageSelected(position: Int) {
                // 页面选中时的处理
                logging.Logger2.info(getLogTag(), "页面切换到: $position")
                // Updated first so that updateBannerAlpha and onSubPageLoaded read the newly
                // selected tab.
                currentPosition = position
                hideInputAndResetAdapter()


                val item = pagerAdapter?.getTabItem(position)
                // Type 100 tabs skip the cached alpha: the bar is made transparent, the banner
                // fully opaque and the divider hidden, and the method returns after the pingback.
                val isSpecialTab = item?.click_event?.type == 100

                item?.let { mtabItem->
                    loadBanner(mtabItem)
                    val pageKey = getPageKeyHash(position)
                    // 记录切换后的当前页面标识
                    currentPageType = pageKey
                    if (isSpecialTab) {
                        setTopBarAlpha(0)
                        updateBannerAlpha(0)
                        binding.dividerView.visibility = View.GONE
                        PingbackHelper.sendEventWithRandom(
                            babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix())
                                .setPageId("dhw_vipmenu")
                                .setBlockId(mtabItem._id)
                        )
                        return
                    }

                    // Restores the alpha last reported for this page key, or 0 for a page that has
                    // not scrolled yet.
                    val alpha = pageAlphaMap[pageKey] ?: 0
                    setTopBarAlpha(alpha)
                    updateBannerAlpha(alpha)
                    mTabLayout.alpha = 1f
                    updatePageAlpha(position, alpha)

                    // 根据page id切换banner的白色分割线显示状态
                    updateWhiteDivider(mtabItem)

                    PingbackHelper.sendEventWithRandom(
                        babelStatics.setRseat("dhw_vip_subpagenew".appendLanguageSuffix())
                            .setPageId("dhw_vipmenu")
                            .setBlockId(mtabItem._id)
                    )
                }

            }
        })


    }



    /**
     * 观察ViewModel数据
     * 根据数据结果，分别处理数据设置、重试按钮的隐藏和显示
     */
    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so emissions stop when the view is destroyed;
        // showLoading(false) runs for every status, including ones not handled below.
        getSafeViewModel()?.cardsLiveData?.observe(viewLifecycleOwner) { resource ->
            // 隐藏加载状态
            showLoading(false)
            when (resource?.status) {
                Status.SUCCESS -> {
                    // Removes any reload view left by an earlier error before the new tabs are
                    // bound.
                    CommonReloadView.removeReloadView(binding.root)
                    // 标记数据已加载完成
                    dataLoaded = true

                    // 处理卡片数据
                    (resource.data as List<Card>?)?.let { handleTopMenuData(it) }

                    // 数据加载完成后，执行待处理的位置跳转
                    scrollToPendingTab()
                }

                // Both failure and empty results show the reload view, whose reload shows loading
                // and calls loadTopMenu, so the next result comes back through this same observer.
                Status.ERROR, Status.EMPTY -> {
                    CommonReloadView.addReloadView(
                        binding.root,
                        babelStatics,
                        object : Reloadable {
                            override fun reload() {
                                showLoading(true)
                                val current = getSafeViewModel()
                                current?.loadTopMenu()
                            }
                        },
                        ListStatus.ErrorWithIllustrationState
                    )
                }

                else -> {
                    // 其他状态不处理
                }
            }
        }
    }




    /**
     * 尝试展示会员页面广告弹窗（内部自行校验显示条件和时间限制）
     */
    private fun showVipAdPopup() {
        // Silently skipped unless the host is a BaseNewActivity; the manager's result is only
        // logged.
        val activity = activity as? BaseNewActivity ?: return
        logging.Logger2.debug(getLogTag(), VipPageAdPopupManager.tryShowPopup(activity).toString())
    }



    override fun getLayoutResId(): Int = R.layout.view_holder_tabs

    /**
     * 不在 onResume 时加载数据。
     * 用户信息/登录态变化的重新拉取由 [onUserInfoChanged] / [onLogout] 承担。
     */
    override fun shouldLoadOnResume(): Boolean = false

    /**
     * Login-state changes reload the top menu instead of waiting for onResume.
     */
    override fun onUserInfoChanged() {
        super.onUserInfoChanged()
        refreshVipData()
    }

    override fun onLogout() {
        super.onLogout()
        refreshVipData()
    }

    /**
     * 实现 VipPageCallback 接口的回调方法
     * 当子页面数据加载完成时调用，更新当前页面的 Banner 分割线显示状态
     * 
     * @param pageType 子页面的pageType
     */
    override fun onSubPageLoaded(pageType: Int) {
        // Only the page whose key matches currentPageType re-evaluates the divider, since its
        // RecyclerView is the one measured.
        logging.Logger2.info(getLogTag(), "子页面数据加载完成回调: pageType=$pageType, currentPageKey=$currentPageType")

        // 更新当前页面的 Banner 分割线显示状态
        if (pageType == currentPageType) {
            val currentItem = pagerAdapter?.getTabItem(currentPosition)
            if (currentItem != null) {
                updateWhiteDivider(currentItem)
            }
        }
    }
    /**
     * 实现 VipPageCallback 接口的回调方法
     */
    override fun onPageStateChanged(pageType: Int, requiresSibling: Boolean, tabPosition: Int) {
        // Delegates to the interface's default implementations; this class adds no handling of its
        // own.
        super<VipPageCallback>.onPageStateChanged(pageType, requiresSibling, tabPosition)

    }

    /**
     * 实现 VipPageCallback 接口的回调方法
     */
    override fun onPageVisibilityChanged(pageType: Int, visible: Boolean) {
        super<VipPageCallback>.onPageVisibilityChanged(pageType, visible)

    }

    override fun onAlphaChanged(pageType: Int, alpha: Int) {
        // Every report is cached, even from hidden pages, so switching to them later restores
        // their last alpha in onPageSelected.
        pageAlphaMap[pageType] = alpha
        // Only the visible page's report changes the bar and banner right away.
        if (pageType == currentPageType) {
            setTopBarAlpha(alpha)
            updateBannerAlpha(alpha)
        }
        logging.Logger2.verbose(
            getLogTag(),
            "VIP更新导航栏透明度: pageType=$pageType alpha=$alpha current=$currentPageType"
        )
    }

    /**
     * Uses the same top-menu reload as the login and logout handlers.
     */
    override fun onVipInfoChanged() {
        logging.Logger2.info(getLogTag(), "奇巴布账号信息变更事件 - 执行轻量级页面刷新")
        refreshVipData()
    }

    /**
     * 创建Fragment实例
     * @param tabData tab数据，必须
     */

    companion object {
        /**
         * Stores the tab under tab_data, the key parseArguments reads first.
         */
        fun newInstance(tabData: _B): VipTabFragment {
            return VipTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("tab_data", tabData)
                }
                logging.Logger2.info("VipNPhoneFragment", "newInstance called with tabData id: ${tabData._id}")
            }
        }
    }
    
    /**
     * 清除缓存数据（用于登录时重新加载）
     */
    fun clearCache() {
        logging.Logger2.debug(getLogTag(), "清除VIP Fragment内部缓存数据")
        // Clears only the view model's cache and does nothing if it is unavailable; it does not
        // reload anything by itself.
        getSafeViewModel()?.clearCache()
        logging.Logger2.info(getLogTag(), "VIP Fragment内部缓存数据已清除")
    }

    /**
     * 获取当前位置的子页面（adapter缓存）
     */
    fun getCurrentPage(): BaseFragmentWithoutBinding? {
        // Returns null before views exist or before the first successful load; the lookup uses the
        // pager's current index.
        if (!this::mViewPager.isInitialized) return null
        val adapter = pagerAdapter ?: return null
        return adapter.getCachedFragment(mViewPager.currentItem)
    }
    // ============ Fragment 生命周期方法 ============
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are parsed before the view model is created, so tabData is set before any view
        // work starts.
        parseArguments()
        // 获取 ViewModel
        
        vipViewModel = ViewModelProvider(this).get(VipPhoneViewModel::class.java)

        // 从状态保存和恢复
        if (savedInstanceState != null) {
            // The restored position is provisional, because handleTopMenuData sets currentPosition
            // again when menu data arrives.
            currentPosition = savedInstanceState.getInt("CURRENT_POSITION", 0)
            // 恢复 pageAlphaMap 状态（如果存在）
            @Suppress("UNCHECKED_CAST")
            val savedMap = savedInstanceState.getSerializable("PAGE_TYPE_ALPHA_MAP") as? HashMap<Int, Int>
            if (savedMap != null) {
                pageAlphaMap.putAll(savedMap)
            }
        }
        


        // Paired with the unregister in onDestroy, so the listener lives for the whole fragment
        // lifetime, not just the view.
        EventBus2.getInstance().register(listener)
    }
    
    /**
     * 解析Fragment参数
     */
    private fun parseArguments() {
        arguments?.let {
            // 兼容新旧键名：优先使用 tab_data，如果没有则使用 tabData
            val serializable: Serializable? = it.getSerializable("tab_data")
                ?: it.getSerializable("tabData")
            // A value of another type becomes null through the safe cast instead of throwing.
            tabData = serializable as? _B

            logging.Logger2.info(getLogTag(), "onCreate - Tab data parsed with id: ${tabData?._id}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Layout inflated through the binding; getLayoutResId above is not what inflates this
        // view.
        _binding = VipTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消 EventBus 注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
        // 清理 adapter
        pagerAdapter?.clearCache()
        pagerAdapter = null

        // 清理 ViewPager
        mViewPager.adapter = null
        
        EventBus2.getInstance().unregister(listener)
        logging.Logger2.info(getLogTag(), "onDestroy called, all resources cleared")
    }

    override fun onResume() {
        super.onResume()
        // Each resume retries the popup; the manager itself decides whether it may show.
        showVipAdPopup()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("CURRENT_POSITION", currentPosition)
        // 同步保存 pageAlphaMap 状态
        outState.putSerializable("PAGE_TYPE_ALPHA_MAP", HashMap(pageAlphaMap))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews comes before observeViewModel so the pager and tab layout exist before any
        // cached LiveData value is delivered.
        initViews()
        observeViewModel()
        showLoading(true)
        
        // 加载顶部菜单数据
        getSafeViewModel()?.loadTopMenu()
    }

    /**
     * 刷新业务线数据（轻量级刷新，用于账号信息变更后）
     */
    fun refreshVipData() {
        // The loading state is cleared by the observer when the reload result arrives.
        showLoading(true)
        // 重新加载数据
        getSafeViewModel()?.loadTopMenu()
    }

}
