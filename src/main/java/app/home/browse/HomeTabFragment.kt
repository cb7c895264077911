/*
 * Builds the home screen's tabbed top area: a pager of child pages built from a menu page, a tab
 * strip, a top action bar with rotating hot search words, and a banner behind them. When the
 * activity-scoped view model delivers a page, bindPage either creates a new pager adapter or
 * reloads the visible cached child pages. It then resets alpha, search and tab-strip state for the
 * selected page type. Child pages report scroll alpha, movie focus and top-tab visibility back
 * through the MovieFocusListener overrides, and a per-page-type alpha map lets each page get its
 * last value back when selected again. Requests to jump to a page type wait in pendingPageType
 * until the adapter exists and data has loaded.
 */
package app.home.browse

import com.velreren.video.child.R
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.base2.HomeChildPageFragment
import app.base2.UserEventBasePage
import app.home.HomePhoneViewModel
import npad.HomeNPadFragmentAdapter
import logging.Logger
import app.math.MathUtils2
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import npadcallback.MovieFocusListener
import app.ui.binding.HomeTopBinding
import app.util6.CartoonRouterUtils
import app.util6.EventBusUtils
import app.util6.ImmersionHelper
import app.util6.ParamBuilder
import app.util6.appendLanguageSuffix
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.nphone.view.NPhoneHomeTopTabLayout
import com.velreren.video.child.nphone.viewmodel.MainPhoneViewModel
import com.velreren.video.child.view.DynamicControlViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * 首页Tab Fragment
 */
class HomeTabFragment : UserEventBasePage(), MovieFocusListener {

    /**
     * Set in onCreateView; nearly every method reads it, so none of them may run before the view
     * is created.
     */
    private lateinit var binding: HomeTopBinding
    private lateinit var viewPager: DynamicControlViewPager
    private lateinit var tabLayout: NPhoneHomeTopTabLayout
    /**
     * Stays null until the first bindPage with menu items, so the helpers that look up tabs or
     * cached pages return early until then.
     */
    private var pagerAdapter: HomeNPadFragmentAdapter? = null
    private lateinit var viewModel: HomePhoneViewModel
    private lateinit var mainViewModel: MainPhoneViewModel
    /**
     * Read from the arguments in onCreate and only used for logging.
     */
    private var tabData: _B? = null

    // 状态管理 - 按pageType存储透明度
    private val pageTypeAlphaMap = LinkedHashMap<Int, Int>()
    /**
     * Holds a tab's click_event.type; 0 is what getTypeAt returns when there is no adapter, the
     * position is out of range or the tab has no type.
     */
    private var currentPageType = 0  // 使用pageType（clickEvent.type）而不是position
    /**
     * Written to and read back from the saved instance state; currentPageType is not saved and is
     * recomputed by bindPage.
     */
    private var currentPosition = 0
    /**
     * Set only by updateTabState for type 87 reports and cleared on each bindPage.
     */
    private var movieFocused = false
    /**
     * The logical state; it changes only once a visibility change has been applied, either
     * immediately or when the animation ends or is cancelled.
     */
    private var topTabVisible = true
    /**
     * Full height of rightLayout, filled lazily from its measured height, with dim115 as the
     * fallback when nothing has been measured.
     */
    private var topTabHeight = 0
    /**
     * Non-null only while a height animation runs; cancelled before a new one starts and in
     * onDestroy.
     */
    private var topTabAnimator: ValueAnimator? = null
    /**
     * Banner alpha on the 0 to 255 scale at or below this value hides the banner.
     */
    private val hideAlphaThreshold = 10
    private val maxAlpha = 255
    /**
     * home_bg with its alpha forced to 255; 0 means not loaded yet, which applyActionBarAlpha
     * checks before use.
     */
    private var actionBarColor = 0
    /**
     * The resource color's own alpha; it caps the alpha that applyActionBarAlpha can reach.
     */
    private var actionBarAlpha = 255
    private val animationDuration = 200L
    
    // 记录已经展示过的搜索词，用于避免总是展示同一个词
    private val displayedSearchWords = mutableSetOf<String>()
    
    // 数据是否已加载
    private var dataLoaded = false
    
    // 搜索词优化相关状态
    private var needRefreshSearch = false

    /**
     * Cleared only once the target type is found in the adapter, so a request made before the menu
     * arrives is retried by bindPage.
     */
    private var pendingPageType: Int? = null

    companion object {
        private const val TAG = "HomeTabFragment"
        /**
         * Computed once when the companion object is initialized, unlike getPageKey, which builds
         * its key on each call.
         */
        private val HOME_PAGE_KEY = "dhw_home".appendLanguageSuffix()

        /**
         * 工厂方法，创建Fragment实例
         */
        fun newInstance(tabData: _B): HomeTabFragment {
            return HomeTabFragment().apply {
                arguments = Bundle().apply {
                    // 兼容：同时写入 tabData 与 tab_data，避免key不一致
                    putSerializable("tabData", tabData)
                    // onCreate reads "tab_data" first and falls back to "tabData"; both keys hold
                    // the same object here.
                    putSerializable("tab_data", tabData)
                }
            }
        }
    }

    /**
     * 根据位置获取pageType
     */
    private fun getTypeAt(position: Int): Int {
        // Returns 0 for a missing adapter, an out-of-range position or a tab without click_event.
        val adapter = pagerAdapter ?: return 0
        if (position !in 0 until adapter.count) return 0
        return adapter.getTabItem(position)?.click_event?.type ?: 0
    }

    /**
     * 根据PageType获取页面key
     */
    private fun getPageKey(pageType: Int): String {
        // In English mode only types 84, 85 and 87 get their own keys. For example, type 86 gives
        // "dhw_home" with the suffix in English mode and "dhw_story" otherwise.
        return if (PrefsStore.isEnglishModeOn()) {
            when (pageType) {
                84 -> "dhw_home".appendLanguageSuffix()
                85 -> "dhw_learning".appendLanguageSuffix()
                87 -> "dhw_movie".appendLanguageSuffix()
                else -> "dhw_home".appendLanguageSuffix()
            }
        } else {
            when (pageType) {
                84 -> "dhw_home"
                85 -> "dhw_song"
                86 -> "dhw_story"
                87 -> "dhw_movie"
                88 -> "dhw_knowledge"
                else -> "dhw_home"
            }
        }
    }

    /**
     * 绑定页面数据
     */
    private fun bindPage(page: Page) {
        // Called for each successful page result; the banner, adapter, tab state, alpha and
        // pending scroll are all updated from here, in that order.
        val cards = page.cards
        // The banner image changes only for a non-empty back_img; otherwise the banner keeps its
        // previous image and state.
        page.back_img?.let {
            if (it.isNotEmpty()) {
                binding.top_banner.setImageUrl(page.back_img)
                // 首次绑定数据时，设置初始状态
                binding.top_banner.alpha = 1f
                binding.top_banner.visibility = View.VISIBLE
            }
        }
        // With no cards, or a first card without items, the method returns before touching the
        // adapter, alpha state or pendingPageType.
        if (cards.isEmpty()) return
        val card = cards[0]

        if (card.bItems == null || card.bItems.isEmpty()) {
            return
        }

        var tabs = card.bItems
        // Sent each time a page with menu items is bound, including refreshes that keep the
        // adapter.
        PingbackHelper.sendBlock(babelStatics, "home_top_menu")
        
        var initialIndex = 0
        
        // 检查是否有新的tab
        val isMenuDataChange = viewModel.isMenuChanged(card.bItems)
        Logger.d(TAG, "isMenuDataChange: $isMenuDataChange")
        // A new adapter is built when the menu differs from the stored one or when the pager has
        // none yet; otherwise the current adapter and position are kept.
        if (viewModel.isMenuChanged(card.bItems) || viewPager.adapter == null) {
            // 获取initialIndex
            for ((index, tab) in tabs.withIndex()) {
                if (index == 0) {
                    initialIndex = index
                }
            }
            // On this path initialIndex ends as 0, so a rebuilt adapter always starts on the first
            // tab.
            Logger.d(TAG, "isMenuDataChange true: recreate adapter ")

            // Stored so that the next isMenuChanged call compares against these items.
            viewModel.setMenuData(card.bItems)
            pagerAdapter = HomeNPadFragmentAdapter(childFragmentManager, tabs, this)

            // 设置adapter
            viewPager.adapter = pagerAdapter
            // The limit equals the tab count, so every page the pager has created stays attached
            // instead of being destroyed when off-screen.
            viewPager.setOffscreenPageLimit(tabs.size)

            // 应用页面样式并设置tabs
            tabLayout.applyPageStyle(page)
            tabLayout.populateTabs(tabs, viewPager, initialIndex)
        } else {
            Logger.d(TAG, "isMenuDataChange false: refresh adapter ")
            // 刷新现有页面
            pagerAdapter?.let { adapter ->
                initialIndex = viewPager.currentItem
                for (i in 0 until adapter.count) {
                    val fragment = adapter.getCachedFragment(i)
                    if (fragment is HomeChildPageFragment) {
                        // Only cached child pages that are both visible and resumed reload; the
                        // others keep their content.
                        if (fragment.isVisible && fragment.isResumed) {
                            fragment.reloadPage()
                        }
                    }
                }
            }
        }
        
        // 更新状态 - 使用pageType进行判断
        currentPageType = getTypeAt(initialIndex)
        // Type and position are taken from initialIndex, not from any saved value.
        currentPosition = initialIndex
        // Focus is cleared here and is set again only when the movie page reports through
        // updateTabState.
        movieFocused = false // 重置（电影时特殊）
        
        // 应用页面状态
        applyPageState(currentPageType, false)

        // 确保 TopTab 显示
        showTopTab()

        // 先设置导航栏、Banner、指示器的状态
        val immediateAlpha = pageTypeAlphaMap[currentPageType] ?: 0
        // A page type with no recorded alpha uses 0: applyActionBarAlpha then gives a fully
        // transparent bar background, and the banner gets alpha (255 - 0) / 255 = 1.
        applyActionBarAlpha(immediateAlpha)
        applyBannerAlpha(immediateAlpha)
        // The search box stays disabled until a movie-page focus report or a page selection
        // enables it.
        binding.actionBar.setSearchEnabled(false) // 初始时搜索框不可用
        tabLayout.setHighlightSelected(false) // 初始时高亮选中状态为false
        
        // 设置 Indicator 透明度
        tabLayout.setScrollOffset(immediateAlpha)

        // 延迟设置当前页面的子页面透明度
        view?.postDelayed({
            // Runs 100 ms later only if the view exists; currentPosition is read when the block
            // runs, while immediateAlpha is the value captured now.
            setPageAlpha(currentPosition, immediateAlpha)
        }, 100)
        // 处理延迟的 pendingPageType
        scrollToPendingPage()
    }

    /**
     * 观察ViewModel数据
     */
    private fun observeViewModel() {
        // Scoped to the activity, so other fragments of the same activity get the same view model
        // instance.
        viewModel = ViewModelProvider(requireActivity()).get(HomePhoneViewModel::class.java)

        // Registered in onCreate with the fragment as owner; LiveData delivers only while the
        // fragment is at least started, by which point onViewCreated has set binding and the
        // pager.
        viewModel.getHomePageLiveData().observe(this) { res: ApiResource<Page> ->
            dataLoaded = true // 标记数据已加载
            // dataLoaded becomes true on any result, including failures, so loadData never shows
            // the loading state again after the first result.
            showLoading(false) // 隐藏加载状态
            
            // Results that are not SUCCESS only hide the loading state.
            if (res.status == Status.SUCCESS) {
                res.data?.let { page ->
                    bindPage(page)
                }
            }
        }

        // Keeps the action bar's hot word list current and settles a refresh that updateHotSearch
        // asked for.
        viewModel.getKnowledgeLiveData().observe(this) { res: ApiResource<List<String>> ->
            if (res.status == Status.SUCCESS) {
                res.data?.let { hotWords ->
                    // 清理已不存在的搜索词记录
                    if (hotWords.isNotEmpty()) {
                        // 移除已不在热搜词列表中的搜索词记录
                        val currentWords = hotWords.toSet()
                        // Drops records of words no longer offered, so the shown set stays a
                        // subset of the current list.
                        displayedSearchWords.retainAll(currentWords)
                        
                        // 设置热搜词列表到 ActionBar
                        binding.actionBar.setHotWords(hotWords)
                        
                        // 如果是从重新请求状态来的，选择新的搜索词
                        if (needRefreshSearch && hotWords.isNotEmpty()) {
                            // Set by updateHotSearch after every word was shown. For example, with
                            // hotWords [a, b] and an empty shown set, one word is picked at
                            // random, set as default and recorded.
                            needRefreshSearch = false
                            val newSearchWord = hotWords.random()
                            binding.actionBar.setDefaultSearchWord(newSearchWord)
                            displayedSearchWords.add(newSearchWord)
                            Logger.d(TAG, "重新请求后选择新的搜索词: $newSearchWord")
                        }
                        // 如果还没有记录任何搜索词，记录第一个
                        else if (displayedSearchWords.isEmpty() && hotWords.isNotEmpty()) {
                            // The first word is recorded as shown without being set as default
                            // here, so a later updateHotSearch skips it.
                            displayedSearchWords.add(hotWords[0])
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置View
     */
    private fun setupViews() {
        // These must be assigned before bindPage runs, since it uses both.
        viewPager = binding.viewpager
        tabLayout = binding.tabLayout

        // 初始化 ActionBar 背景色配置
        loadActionBarColor()

        // 设置右边操作
        updateSearchIcon()
        
        // 设置ActionBar高度（沉浸式）
        val actionBarHeight = ImmersionHelper.getNotchHeight(requireActivity())
        // The top padding equals the notch height, which keeps the left layout's content below the
        // cutout.
        binding.leftLayout.apply {
            setPadding(
                paddingLeft,
                actionBarHeight,
                paddingRight,
                paddingBottom
            )
        }

        // Posted so the height is read after layout; an existing value is never overwritten.
        binding.rightLayout.post { 
            if (topTabHeight == 0 && binding.rightLayout.height > 0) {
                topTabHeight = binding.rightLayout.height
            }
        }

        // Opens the category page and sends the click event with block id "category".
        binding.image.setOnClickListener {
            Logger.d(TAG, "点击了分类按钮")
            CartoonRouterUtils.openCategoryPage(requireContext());
            PingbackHelper.sendEventWithRandom(babelStatics.setRseat("dhw_home".appendLanguageSuffix()).setPageId("home_top_menu").setBlockId("category"))
        }

        // Fires for user swipes and for setCurrentItem calls, including the one in
        // scrollToPendingPage.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                Logger.d(TAG, "页面切换到: $position")
                
                // 记录当前页面位置
                currentPosition = position
                // Reported on every selection, before the adapter check below.
                reportMenuClick(currentPosition)
                
                // 获取当前页面的pageType
                val adapter = pagerAdapter ?: return
                val pageType = getTypeAt(position)
                currentPageType = pageType

                // 应用页面状态
                applyPageState(pageType, true)

                // 切换页面时，确保 TopTab 显示
                showTopTab()
                
                // 显式设置当前页面的 TopTab 可见性
                val fragment = adapter.getCachedFragment(position)
                (fragment as? HomeChildPageFragment)?.setTopTabVisible(true)

                // 更新高亮状态
                tabLayout.setHighlightSelected(movieFocused)

                // 恢复新页面的透明度（如果之前设置过）,如果没有设置过则为0
                val restoredAlpha = pageTypeAlphaMap[pageType] ?: 0
                // A page type with no recorded alpha gets 0, the same default bindPage uses.
                applyActionBarAlpha(restoredAlpha)
                applyBannerAlpha(restoredAlpha)
                // 只有电影页有焦点且透明度足够低时才启用搜索框
                if (isMovieTab() && movieFocused) {
                    // The search box needs both the movie page and its focus; for example, an
                    // alpha of 100 enables it and 200 disables it.
                    binding.actionBar.setSearchEnabled(restoredAlpha <= 127)
                } else {
                    binding.actionBar.setSearchEnabled(false)
                }
                tabLayout.setScrollOffset(restoredAlpha)
                
                // 恢复子页面的透明度（以同步 Indicator 文字颜色和子页标题栏透明度）
                setPageAlpha(position, restoredAlpha)

                Logger.d(TAG, "Page selected: $position, type: $pageType, restored alpha: $restoredAlpha, movieFocusReset: true")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun observeMainViewModel() {
        // Reuses an existing instance, since this runs on every onViewCreated.
        if (!this::mainViewModel.isInitialized) {
            mainViewModel = ViewModelProvider(requireActivity()).get(MainPhoneViewModel::class.java)
        }
        // Tied to the view's lifecycle, so an observer added for an earlier view goes inactive and
        // is removed with it; the emitted value itself is ignored.
        mainViewModel.switchHintData.observe(viewLifecycleOwner) {
            updateSearchIcon()
        }
    }

    private fun updateSearchIcon() {

        // The icon depends only on English mode.
        val icon = if (PrefsStore.isEnglishModeOn()) {
            R.drawable.app_img_en_search
        } else {
            R.drawable.app_bt_search_home
        }

        binding.image.setImageResource(icon)
    }

    /**
     * 上报顶部菜单点击
     */
    private fun reportMenuClick(position: Int) {
        // Uses the tab strip's item for the position and skips the report when there is none.
        val item = tabLayout.getTabItem(position) ?: return
        val statics = babelStatics.setRseat("dhw_home".appendLanguageSuffix()).setPageId("home_top_menu")
        // The block id is the tab's menu_cid, or an empty string when missing.
        PingbackHelper.sendEventWithRandom(statics.setBlockId(item.click_event?.data?.menu_cid ?: ""))
    }

    /**
     * 更新热搜词
     * 从后台获取的热门词列表中，随机选择一个未出现过的词
     */
    private fun updateHotSearch() {
        // Runs on each resume. For example, with words [a, b, c] and {a, b} already shown, c is
        // picked and recorded; on the next call every word has been shown, so the set is cleared
        // and new words are requested instead.
        val allHotWords = binding.actionBar.getHotWords()
        if (allHotWords.isEmpty()) {
            Logger.d(TAG, "热搜词列表为空，跳过更新默认搜索词")
            return
        }
        
        // 获取未出现过的搜索词
        val unusedWords = allHotWords.filter { !displayedSearchWords.contains(it) }
        
        if (unusedWords.isEmpty()) {
            // 如果所有词都用过了，清空记录并重新请求最新的热搜词
            Logger.d(TAG, "所有搜索词都已展示过，重新请求热搜词数据")
            displayedSearchWords.clear()
            // 标记需要刷新搜索词，等请求完成后选择新的词
            needRefreshSearch = true
            // The refresh flag is set either way, so the next hot-word result picks a new word
            // even if no request is made here.
            if (::viewModel.isInitialized) {
                viewModel.loadHotWords()
            }
            return
        }
        
        // 随机选择一个未用过的搜索词
        val selectedWord = unusedWords.random()
        binding.actionBar.setDefaultSearchWord(selectedWord)
        
        // 记录已展示的搜索词
        displayedSearchWords.add(selectedWord)
        Logger.d(TAG, "随机选择未展示过的搜索词: $selectedWord, 已展示数量: ${displayedSearchWords.size}")
    }

    /**
     * 更新Banner透明度，与ActionBar透明度值相反
     * banner.alpha = (255 - alpha) / 255f
     */
    private fun applyBannerAlpha(alpha: Int) {
        // 计算Banner透明度，与ActionBar透明度值相反
        val bannerAlpha = 255 - alpha
        // For example, an alpha of 200 gives banner alpha 55, about 0.22 opacity; an alpha of 250
        // gives 5, which is below the threshold and hides the banner.
        binding.top_banner.alpha = bannerAlpha / 255f
        // 根据透明度控制Banner可见性，避免透明区域拦截点击事件
        if (bannerAlpha <= hideAlphaThreshold) {
            // INVISIBLE keeps the banner's layout space but stops it from taking touches while
            // nearly transparent.
            binding.top_banner.visibility = View.INVISIBLE
        } else if (binding.top_banner.visibility != View.VISIBLE) {
            binding.top_banner.visibility = View.VISIBLE
        }
        Logger.w(TAG, "更新Banner透明度: $bannerAlpha (ActionBar透明度: $alpha)")
    }

    private fun loadActionBarColor() {
        // For example, a resource alpha of 128 gives a cap of 128 and an opaque base color; a
        // resource alpha of 0 makes the cap 255.
        val baseColor = ContextCompat.getColor(requireContext(), R.color.home_bg)
        val baseAlpha = Color.alpha(baseColor)
        actionBarAlpha = if (baseAlpha > 0) baseAlpha else maxAlpha
        actionBarColor = ColorUtils.setAlphaComponent(baseColor, maxAlpha)
    }

    private fun applyActionBarAlpha(alpha: Int) {
        // After loading, the color's alpha byte is 255, so the value is never 0 again and the
        // reload runs at most until it succeeds.
        if (actionBarColor == 0) {
            loadActionBarColor()
        }

        val clampedAlpha = MathUtils2.clamp(alpha, 0, maxAlpha)
        // The alpha is scaled by the cap with integer math. For example, with a cap of 128, an
        // input of 100 gives 100 * 128 / 255 = 50, and an input of 255 gives 128.
        val finalAlpha = MathUtils2.clamp(clampedAlpha * actionBarAlpha / maxAlpha, 0, actionBarAlpha)
        val finalColor = ColorUtils.setAlphaComponent(actionBarColor, finalAlpha)
        binding.leftLayout.setBackgroundColor(finalColor)
    }

    private fun applyTopTabVisibility(visible: Boolean, animate: Boolean) {
        val container = binding.rightLayout
        val isCurrentlyVisible = container.visibility == View.VISIBLE
        
        // 状态一致性检查，避免不必要的操作
        if (visible == topTabVisible && visible == isCurrentlyVisible && topTabAnimator == null) {
            return
        }

        // The measured height is preferred; dim115 is used only when nothing has been measured.
        if (topTabHeight == 0 && container.height > 0) {
            topTabHeight = container.height
        }
        if (topTabHeight == 0) {
            topTabHeight = resources.getDimensionPixelSize(R.dimen.dim115)
        }

        // Cancelling runs the old listener first, which snaps to the old target state and resets
        // topTabAnimator and topTabVisible before this call continues.
        topTabAnimator?.cancel()
        topTabAnimator = null

        val lp = container.layoutParams
        
        // 确定动画的起始和结束高度
        // 如果要显示：起始高度为0，结束高度为topTabHeight
        // 如果要隐藏：起始高度为topTabHeight，结束高度为0
        val startHeight = when {
            // When showing an already visible container, it starts from its current height; from a
            // hidden container it starts at 0. When hiding, it starts from the measured height, or
            // from topTabHeight when the height is 0.
            visible && container.visibility == View.VISIBLE && container.height > 0 -> container.height
            visible -> 0
            container.height > 0 -> container.height
            else -> topTabHeight
        }
        
        val endHeight = if (visible) topTabHeight else 0

        Logger.w(TAG, "applyTopTabVisibility visible=$visible startHeight=$startHeight endHeight=$endHeight animate=$animate")

        // The non-animated path and the end of an animation both use WRAP_CONTENT when showing, so
        // the content sets the final height rather than topTabHeight.
        if (!animate || startHeight == endHeight) {
            if (visible) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                container.layoutParams = lp
                container.visibility = View.VISIBLE
            } else {
                lp.height = 0
                container.layoutParams = lp
                container.visibility = View.GONE
            }
            container.requestLayout()
            topTabVisible = visible
            return
        }

        // 如果要显示，先设置可见性以便测量（但高度还是0）
        if (visible) {
            // The container must be VISIBLE at the start height before growing, or the animated
            // heights would not be drawn.
            lp.height = startHeight
            container.layoutParams = lp
            container.visibility = View.VISIBLE
        }

        // Each animation frame writes the height into the same layout params object and requests a
        // layout.
        topTabAnimator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = animationDuration
            addUpdateListener {
                lp.height = it.animatedValue as Int
                container.layoutParams = lp
                container.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // Android calls onAnimationEnd after onAnimationCancel, so a cancelled
                    // animation applies the same final state twice.
                    applyFinalState()
                }

                override fun onAnimationEnd(animation: Animator) {
                    applyFinalState()
                }

                private fun applyFinalState() {
                    if (visible) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        container.layoutParams = lp
                        container.visibility = View.VISIBLE
                    } else {
                        lp.height = 0
                        container.layoutParams = lp
                        container.visibility = View.GONE
                    }
                    topTabAnimator = null
                    topTabVisible = visible
                }
            })
            start()
        }
    }

    private fun showTopTab() {
        // Applied without animation, so the tab area is shown at once on bind and on page
        // selection.
        applyTopTabVisibility(true, false)
    }

    // 87 为电影页
    private fun isMovieTab(): Boolean {
        // Type 87 maps to the "dhw_movie" key in getPageKey.
        return currentPageType == 87
    }

    /**
     * Returns the first tab whose click_event.type matches, or null when there is no adapter or no
     * match.
     */
    private fun findPageIndex(pageType: Int): Int? {
        val adapter = pagerAdapter ?: return null
        for (i in 0 until adapter.count) {
            if (adapter.getTabItem(i)?.click_event?.type == pageType) {
                return i
            }
        }
        return null
    }

    private fun applyPageState(pageType: Int, isTransition: Boolean) {
        // The key becomes the mini video title; the mini video is paused only for page switches,
        // not for the initial bind.
        val pageKey = getPageKey(pageType)
        (activity as? BaseNewActivity)?.let {
            it.setMiniVideoTitle(pageKey)
            if (isTransition) {
                it.pauseMiniVideo()
            }
        }
    }

    /**
     * 设置指定页面的透明度
     * @param position 页面位置
     * @param alpha 透明度 (0-255)
     */
    private fun setPageAlpha(position: Int, alpha: Int) {
        // Only a cached page that is a HomeChildPageFragment is updated; any other page is skipped
        // silently.
        val adapter = pagerAdapter ?: return
        val fragment = adapter.getCachedFragment(position)
        (fragment as? HomeChildPageFragment)?.onAlphaChanged(alpha)
    }

    /**
     * Delivered on the main thread; only events whose limit is 4302 reload the top menu, and
     * bindPage then decides whether to rebuild the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handerMessage(eventMessage: ParamBuilder<Int>) {
        // 4302: 主题皮肤变更
        if (eventMessage.limit == 4302) {
            // 主题皮肤更变，重新刷新目录数据
            Logger.d(TAG, "[ThemeSkin] HomeNPhoneFragment Receive: EVENT_THEME_SKIN_CHNAGED --> getHomeTopMenu()")
            viewModel.loadTopMenu()
        }
    }

    override fun getLayoutResId(): Int = R.layout.home_top

    override fun shouldLoadOnResume(): Boolean = false

    /**
     * On login and on logout, the visible type-88 page reloads, and the first cached type-84 page
     * reloads whether visible or not.
     */
    override fun onLogin() {
        super.onLogin()
        
        this.selectKnowledgeTab()
        this.focusHomeTab(false)
    }

    override fun onLogout() {
        super.onLogout()

        this.selectKnowledgeTab()
        this.focusHomeTab(false)
    }

    override fun onPageChanged(pageType: Int) {
        super.onPageChanged(pageType)
    }

    /**
     * Focus is recorded from type 87 reports even when another page is current, but the search box
     * is enabled only on the movie page; a childAlpha of 127 enables it and 128 disables it.
     */
    override fun updateTabState(pageType: Int, hasFocus: Boolean, childAlpha: Int) {
        // 只有当焦点来自电影页时才处理
        if (pageType == 87) {
            movieFocused = hasFocus

            // 电影焦点变化时更新高亮状态
            tabLayout.setHighlightSelected(hasFocus)

            // 搜索框状态控制：当前为电影页且有焦点时，根据透明度决定是否可用
            if (movieFocused && currentPageType == 87) {
                binding.actionBar.setSearchEnabled(childAlpha <= 127)
            } else {
                // 电影失去焦点，或者当前不是电影页，禁用搜索框
                binding.actionBar.setSearchEnabled(false)
            }

            // 同步 Indicator 透明度，使文字颜色随滑动渐变
            tabLayout.setScrollOffset(childAlpha)

            Logger.d(TAG, "电影Tab报告焦点状态: hasFocus=$hasFocus, childAlpha=$childAlpha. UI Updated for current movie page.")
        }
    }

    override fun onTopTabVisibilityChanged(pageType: Int, visible: Boolean) {
        // Reports from page types other than the current one are dropped, so off-screen pages
        // cannot collapse the top tab.
        if (pageType != currentPageType) {
            Logger.w(TAG, "忽略顶部Tab可见性更新，pageType=$pageType, currentPageType=$currentPageType")
            return
        }
        applyTopTabVisibility(visible, true)
    }

    /**
     * The alpha is stored for every type, so selecting that page later restores it; the UI changes
     * only for the current type.
     */
    override fun updateTabAlpha(pageType: Int, alpha: Int) {
        // 记录指定pageType的透明度
        pageTypeAlphaMap[pageType] = alpha
        
        // 只有当更新的pageType是当前pageType时，才更新UI
        if (pageType == currentPageType) {
            applyActionBarAlpha(alpha)
            applyBannerAlpha(alpha)

            // 搜索框状态控制：只有电影有焦点且可见性足够时才显示
            // 但如果当前不是电影页，始终隐藏搜索框
            if (isMovieTab()) {
                // 当前是电影页，根据焦点状态和透明度控制搜索框
                binding.actionBar.setSearchEnabled(movieFocused && alpha <= 127)
            } else {
                // 当前不是电影页，始终隐藏搜索框
                binding.actionBar.setSearchEnabled(false)
            }

            // Sync Indicator / Code Scroll Offset
            tabLayout.setScrollOffset(alpha)
        }
        
        Logger.w(TAG, "更新导航栏背景透明度 for pageType $pageType: $alpha. CurrentPageType: $currentPageType, MovieFocus: $movieFocused")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从arguments获取Tab数据
        arguments?.let { args ->
            tabData = (args.getSerializable("tab_data") ?: args.getSerializable("tabData")) as? _B
            // Either key is accepted; a value that is not a _B leaves tabData null.
            Logger.d(TAG, "onCreate - Tab data parsed with id: ${tabData?._id}")
        }

        // 恢复状态
        savedInstanceState?.let {
            currentPosition = it.getInt("CURRENT_POSITION", 0)
            // The map is restored only if it comes back as a HashMap, which is what
            // onSaveInstanceState writes.
            val restoredMap = it.getSerializable("PAGE_TYPE_ALPHA_MAP") as? HashMap<Int, Int>
            restoredMap?.let { map -> pageTypeAlphaMap.putAll(map) }
            
            // 恢复搜索词记录
            val restoredWords = it.getStringArrayList("DISPLAYED_SEARCH_WORDS")
            restoredWords?.let { words -> displayedSearchWords.addAll(words) }
        }

        // Observers are registered before any view exists; the event bus registration here is
        // paired with the unregister in onDestroy.
        observeViewModel()
        EventBusUtils.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        binding = HomeTopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 现在可以安全地访问tabData
        tabData?.let { data ->
            Logger.i(TAG, "View initialized with tab data: ${data._id}")
        } ?: run {
            Logger.e(TAG, "Tab data is null in onViewCreated")
        }
        // setupViews must come before loadData so the pager and tab strip exist when a result is
        // bound.
        setupViews()
        observeMainViewModel()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter's cache is cleared here, and the animator is cancelled, which runs its
        // listener once more.
        pagerAdapter?.clearCache()
        EventBusUtils.unregister(this)
        topTabAnimator?.cancel()
        topTabAnimator = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the start in onResume, so the animation runs only while resumed.
        binding.actionBar.stopDeerAnimation()
    }

    override fun onResume() {
        super.onResume()
        updateSearchIcon()
        // Each resume may change the default search word.
        updateHotSearch()
        binding.actionBar.startDeerAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存状态
        outState.putSerializable("PAGE_TYPE_ALPHA_MAP", HashMap(pageTypeAlphaMap))
        outState.putInt("CURRENT_POSITION", currentPosition)
        outState.putStringArrayList("DISPLAYED_SEARCH_WORDS", ArrayList(displayedSearchWords))
        Logger.d(TAG, "保存状态: currentPosition=$currentPosition, map=$pageTypeAlphaMap, displayedWords=$displayedSearchWords")
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // The loading state is shown only before the first result; both the menu and the hot words
        // are requested on every call.
        if (!::viewModel.isInitialized) {
            observeViewModel()
        }
        
        if (!dataLoaded) {
            showLoading(true)
        }
        viewModel.loadTopMenu()
        viewModel.loadHotWords()
    }

    // 公共方法：获取当前选中的Fragment
    fun getCurrentFragment(): Fragment? {
        // Returns null before setupViews or before the first adapter exists.
        if (!::viewPager.isInitialized) return null
        return pagerAdapter?.getCachedFragment(viewPager.currentItem)
    }

    fun getCurrentPageKey(): String {
        return getPageKey(currentPageType)
    }

    // 重新加载可见的知识页（pageType 88）
    fun selectKnowledgeTab() {
        // No tab is selected here; only the first visible cached type-88 page is reloaded.
        val adapter = pagerAdapter ?: return
        for (i in 0 until adapter.count) {
            val fragment = adapter.getCachedFragment(i)
            if (fragment is HomeChildPageFragment) {
                if (fragment.isVisible && fragment.getClickEventType() == 88) {
                    fragment.reloadPage()
                    return
                }
            }
        }
    }

    // 刷新首页（pageType 84），autoScroll 为 true 时仅处理可见的首页
    fun focusHomeTab(autoScroll: Boolean) {
        // With autoScroll false, the first cached type-84 page reloads even when hidden; with
        // true, only a visible one does.
        val adapter = pagerAdapter ?: return
        for (i in 0 until adapter.count) {
            val fragment = adapter.getCachedFragment(i)
            if (fragment is HomeChildPageFragment) {
                if (fragment.getClickEventType() == 84 && (!autoScroll || fragment.isVisible)) {
                    fragment.reloadPage(true)
                    return
                }
            }
        }
    }

    fun onRefreshData() {
        // Does nothing unless the fragment is added; otherwise it reloads data and disables the
        // search box until the next alpha or focus update.
        if (!isAdded) return
        if (!::viewModel.isInitialized) {
            observeViewModel()
        }
        loadData()
        updateSearchIcon()
        babelStatics.setRseat(HOME_PAGE_KEY)
        binding.actionBar.setSearchEnabled(false)
    }

    fun requestScrollToPage(pageType: Int): Boolean {
        // Returns true only if the scroll happened now; otherwise the type stays pending for the
        // next bindPage.
        pendingPageType = pageType
        return scrollToPendingPage()
    }

    private fun scrollToPendingPage(): Boolean {
        val targetPageType = pendingPageType ?: return false
        // The adapter, the pager and at least one result must all exist before the target can be
        // looked up.
        if (!isAdded || !::viewPager.isInitialized || pagerAdapter == null || !dataLoaded) {
            return false
        }

        val targetPosition = findPageIndex(targetPageType) ?: return false

        // 找到了目标页面，清除待处理标记
        pendingPageType = null

        // 如果当前页面不是目标页面，执行切换
        if (viewPager.currentItem != targetPosition) {
            // Switches without animation; onPageSelected then updates the page state and reports
            // the menu click.
            viewPager.setCurrentItem(targetPosition, false)
        } else {
            // 已经在目标页面，重新选中对应的Tab
            tabLayout.getTabAt(targetPosition)?.select()
        }

        // 强制更新状态
        currentPageType = targetPageType
        // Set directly so the state is correct even when onPageSelected did not run because the
        // position was unchanged.
        currentPosition = targetPosition
        return true
    }
}
