/*
 * A TabLayout subclass that turns each item into a custom tab view (text, text plus icon, or image
 * only), restyles the selected and unselected tabs, and overlays badge images on top of the tabs.
 * The badge image views are added to the parent ViewGroup, not to the tab, and are placed with
 * converted screen coordinates. Badge URLs are stored in SharedPreferences under the item's _id,
 * and selecting a tab deletes that entry. applyPageStyle stores colors, populateTabs binds the
 * ViewPager, builds the views and posts the first badge and selection pass, and later the
 * selection listener, setAlphaValue and setHighlightEnabled repaint through updateTabViews. That
 * flow shares tabItems, badgeViews, movieTabSelected and selectedPosition.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.drawable.ScalingUtils
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.imageloader.FrescoImageView

import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

import logging.Logger2
import app.util6.setTabLayoutFields

/**
 * 首页顶部 Tab 布局
 * 
 * 此类封装了整个 Tab 层级配置流程：
 * 1. 将 Tab 项填充为自定义 Tab 视图
 * 2. 根据电影 Tab 状态管理高亮/徽章
 * 3. 通过页面数据应用页面级样式
 * 
 * 徽章视图添加到父容器中，并相对于 Tab 定位
 */
class NPadHomeTopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    /** 默认的未选中文字颜色 */
    private var normalColor = ContextCompat.getColor(context, R.color.green_107256)

    /** 默认的选中文字颜色 */
    private var selectedColor = ContextCompat.getColor(context, R.color.text_586CD8)

    /** 电影 Tab 状态的变暗颜色 */
    private var dimColor = ContextCompat.getColor(context, R.color.pad_alternative_text_dim)

    /** 电影 Tab 状态的白色 */
    private val whiteColor = ContextCompat.getColor(context, com.norvabex.cupid.R.color.white)

    /**
     * Page-supplied colors from parseColorSafe, where 0 means "not configured" and the default
     * colors are used instead. underlineColor is only read in populateTabs.
     */
    private var underlineColor = 0
    private var textColor = 0
    private var selectedTextColor = 0
    /**
     * Background alpha fed in by setAlphaValue, compared against 127 in updateTabView. It starts
     * at 0, so until it is set, a highlighted movie tab uses the white and dim colors.
     */
    private var alphaValue = 0
    /**
     * Kept as a field so setAlphaValue and setHighlightEnabled know whether a repaint is needed
     * without asking for the selected item again.
     */
    private var movieTabSelected = false
    private var selectedPosition = 0
    /**
     * Only when true does the alpha threshold switch the movie tab's text to the white and dim
     * colors.
     */
    private var highlightEnabled = false

    /** Tab ID 到徽章视图的映射 */
    private val badgeViews = mutableMapOf<String, FrescoImageView>()

    private var page: Page? = null

    /** 当前 Tab 项列表 */
    private var tabItems: List<_B> = emptyList()

    /**
     * Registered in init, so it also sees selections made through the ViewPager that
     * setupWithViewPager binds later.
     */
    private val tabListener = TabSelectionListener()

    /**
     * Clears any tabs created from XML, so the tab list only ever comes from populateTabs.
     */
    init {
        removeAllTabs()

        addOnTabSelectedListener(tabListener)

        // 通过 LayoutAdjustHelper 调整 Tab 布局
        val keyline = context.resources.getDimensionPixelSize(R.dimen.px_40)
        setTabLayoutFields(context, this, keyline)
    }

    /**
     * Tab 选中监听器实现
     */
    private inner class TabSelectionListener : OnTabSelectedListener {
        /**
         * Selecting a tab consumes its badge. The badge view is removed, and its stored URL is
         * deleted so updateTabView will not recreate it. If the next populateTabs call gets data
         * that still carries badge_icon_url, it is stored again.
         */
        override fun onTabSelected(tab: Tab) {
            // 输出日志：Tab选中
            Logger2.info("HomeTabLayout", "Tab选中: position=${tab.position}, text=${tab.text}")
            
            val position = tab.position
            // The tab count comes from the ViewPager adapter and can differ from tabItems, so
            // positions outside tabItems are ignored.
            if (position >= 0 && position < tabItems.size) {
                val tabItem = tabItems[position]
                // Only the item whose _id equals "movie" gets the alpha-dependent text colors.
                val isMovieTab = tabItem._id == "movie"
                
                // 在更新视图之前设置 movieTabSelected
                movieTabSelected = isMovieTab
                
                // 从缓存和视图中移除徽章
                removeCachedBadge(tabItem._id)
                removeBadge(tabItem._id)
                Logger2.info("HomeTabLayout", "Tab点击清除角标: tabId=${tabItem._id}")
                
                // Repaints every tab and records position as selectedPosition. The stored
                // alphaValue is reused here, so the colors match the latest setAlphaValue call.
                updateTabViews(movieTabSelected, position, alphaValue)
            }
        }

        /**
         * Only logged. The unselected tab is restyled by the updateTabViews pass triggered from
         * onTabSelected.
         */
        override fun onTabUnselected(tab: Tab) {
            // 输出日志：Tab取消选中
            Logger2.info("HomeTabLayout", "Tab取消选中: position=${tab.position}, text=${tab.text}")
        }

        override fun onTabReselected(tab: Tab) {
            // 不需要操作
        }
    }


    /**
     * 创建指示器背景 Drawable
     */
    private fun createBadgeDrawable(context: Context, color: Int): GradientDrawable {
        // Builds the background for each tab's indicator view: a rounded rectangle whose setSize
        // gives it an intrinsic width and height.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)

            // 固定尺寸
            val width = context.resources.getDimensionPixelSize(R.dimen.px_25)
            val height = context.resources.getDimensionPixelSize(R.dimen.px_40)
            val radius = context.resources.getDimension(R.dimen.px_6)

            setSize(width, height)
            cornerRadius = radius
        }
    }

    /**
     * 显示 Tab 的角标
     * 
     * 辅助函数，封装了所有必需的步骤：
     * 1. 移除该 Tab 已有的角标
     * 2. 创建/显示徽章视图
     * 3. 相对于 Tab 视图定位徽章
     *
     * @param tabId Tab 的 ID（例如 "movie"）
     * @param badgeUrl 角标图标的 URL
     */
    private fun showBadgeForTab(tabId: String, badgeUrl: String) {
        // 通过 tabId 查找 tab 位置
        val tabIndex = tabItems.indexOfFirst { it._id == tabId }
        // An id not present in tabItems returns without touching any existing badge.
        if (tabIndex < 0) {
            Logger2.warn("HomeTabLayout", "showBadgeForTab: 找不到tabId=${tabId}")
            return
        }
        
        val tab = getTabAt(tabIndex)
        val tabView = tab?.customView
        // A tab without a custom view has nothing to anchor to, so no badge is created.
        if (tabView == null) {
            return
        }
        
        // 如果角标列表中已存在此 Tab 的角标，先移除旧的（避免重复）
        removeBadge(tabId)
        
        // Badges are drawn in the parent so they can extend past the tab's bounds. Without a
        // ViewGroup parent nothing is shown, but the old badge has already been removed.
        val container = parent as? ViewGroup
        if (container == null) {
            return
        }
        
        // 创建徽章 FrescoImageView
        val itemW = context.resources.getDimensionPixelSize(R.dimen.px_30)
        // The badge box is six units wide and one unit tall. For example, if the dimension
        // resolves to 30 px, the box is 180 × 30 px.
        val badgeWidth = itemW * 6
        val badgeHeight = itemW
        
        // 创建 FrescoImageView 显示角标
        val badgeImageView = FrescoImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                badgeWidth,
                badgeHeight
            )
            // FIT_END pushes the image to the box's right edge, which lines up with the right-edge
            // alignment in positionBadge.
            setImageScaleType(ScalingUtils.ScaleType.FIT_END)
            setImageUrl(badgeUrl)
        }
        
        // 添加角标到容器
        container.addView(badgeImageView)
        
        // 保存徽章引用
        badgeViews[tabId] = badgeImageView
        
        tabView.apply {
            // Positioning waits until the tab view has been laid out, because positionBadge needs
            // non-zero sizes and real screen locations.
            post {
                positionBadge(badgeImageView, this)
            }
        }
        
        Logger2.info("HomeTabLayout", "显示角标: tabId=$tabId, position=$tabIndex, badgeUrl=$badgeUrl")
    }

    /**
     * 相对于 Tab 定位徽章视图
     * 
     * 使用屏幕坐标来定位。
     * 将徽章右边缘与标题文字（或 Tab 视图）的右边缘对齐。
     * 
     * @param badge 徽章视图（图片视图）
     * @param tabView 相对于它来定位徽章的 Tab 视图
     */
    private fun positionBadge(badge: FrescoImageView, tabView: View) {
        // Width and height come from the tab view's measured size, while the badge size comes from
        // its layout params, because the badge may not be measured yet.
        var tabWidth = tabView.width
        val tabHeight = tabView.height
        var badgeWidth = badge.layoutParams.width
        var badgeHeight = badge.layoutParams.height
        
        // Before layout the tab reports a size of 0, and the badge is left where it is. A later
        // scroll change runs refreshBadges and positions it then.
        if (tabWidth <= 0 || tabHeight <= 0) {
            Logger2.warn("HomeTabLayout", "positionBadge: Tab尺寸无效，稍后重试")
            return
        }
        
        // Tab 视图的屏幕坐标
        val tabLocation = IntArray(2)
        tabView.getLocationOnScreen(tabLocation)
        // The vertical reference is the whole tab's top, even when the horizontal anchor is the
        // title.
        val containerTop = tabLocation[1]
        
        // 优先使用标题文字作为锚定视图
        val titleView = tabView.findViewById<TextView>(R.id.title)
        // The title is used only when it is shown and measured. Image-only tabs hide it, so their
        // badge aligns with the whole tab view.
        val anchorView = if (titleView != null && titleView.visibility == View.VISIBLE && titleView.width > 0) {
            titleView
        } else {
            // 如果没有可见的标题文字，使用 tabView 本身
            tabView
        }
        
        // 获取锚定视图的屏幕坐标
        val anchorLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        
        // 锚定视图的右边缘
        val anchorRight = anchorLocation[0] + anchorView.width
        
        // 使用锚定视图宽度，如果无效则使用 tab 宽度
        tabWidth = if (anchorView.width > 0) {
            // This reassigned tabWidth is only used in the log line below.
            anchorView.width
        } else {
            tabWidth
        }
        
        
        // 垂直偏移量
        val itemH = context.resources.getDimensionPixelSize(R.dimen.px_40)
        
        // 容器的屏幕坐标，用于把屏幕坐标换算为容器内坐标
        val containerLocation = IntArray(2)
        (badge.parent as? View)?.getLocationOnScreen(containerLocation)
        
        // 定位参数：角标右边缘与锚定视图右边缘对齐，垂直方向位于 Tab 顶部上方并加上偏移量
        val badgeX = (anchorRight - badgeWidth - containerLocation[0]).toFloat()
        // The badge is placed so its bottom edge sits itemH below the tab's top edge. For example,
        // with a tab top of 100, badgeHeight 30 and itemH 40, badgeY is 100 − 30 + 40 = 110 when
        // the container sits at screen origin. The screen coordinates are converted into the
        // parent container's coordinates by subtracting the container's screen position.
        val badgeY = (containerTop - badgeHeight + itemH - containerLocation[1]).toFloat()

        // 设置绝对定位
        badge.x = badgeX
        // Setting x and y moves the badge by translation within its parent. Using the converted
        // coordinates makes it land over the tab wherever the parent laid it out.
        badge.y = badgeY
        
        Logger2.info("HomeTabLayout", "角标定位: badgeX=$badgeX, badgeY=$badgeY, anchorX=${anchorLocation[0]}, anchorWidth=$tabWidth")
    }

    /**
     * 移除 Tab 的角标
     * 
     * 从容器中移除角标视图
     * 
     * @param tabId Tab 的 ID
     */
    private fun removeBadge(tabId: String) {
        // The map entry goes first, so calling this for a tab that has no badge does nothing.
        val badge = badgeViews.remove(tabId) ?: return
        
        // 从容器中移除
        val container = parent as? ViewGroup
        // If the layout has no parent by now, the view stays in whatever container holds it, and
        // only the map entry is dropped.
        container?.removeView(badge)
        
        Logger2.info("HomeTabLayout", "移除角标: tabId=$tabId")
    }

    /**
     * 重新定位所有角标视图
     * 
     * 在滚动变化时被调用以更新所有角标位置
     */
    private fun refreshBadges() {
        // Each badge is looked up by id in the current tabItems. Badges whose id has disappeared
        // are left where they are.
        badgeViews.forEach { (tabId, badge) ->
            // 通过 tabId 查找 tab 位置
            val tabIndex = tabItems.indexOfFirst { it._id == tabId }
            if (tabIndex >= 0) {
                val tab = getTabAt(tabIndex)
                tab?.customView?.let { tabView ->
                    positionBadge(badge, tabView)
                }
            }
        }
    }

    /**
     * 滚动监听器，滚动变化时刷新角标位置
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        // Scroll changes anywhere in the window (including this TabLayout's own horizontal scroll)
        // move the tabs on screen, so every badge is recomputed from the screen coordinates.
        refreshBadges()
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so the listener is only registered
        // while the layout is attached.
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Badges live in the parent, so they are removed once the parent's detach pass has finished
        // so they do not outlast this layout.
        // Their stored URLs remain, so populateTabs or updateTabViews recreate them.
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        
        // 清理所有角标
        val container = parent as? ViewGroup
        // Both the container and the view list are captured before the map is cleared, because the
        // posted lambda runs later. Clearing now means updateTabView will recreate the badges
        // rather than see stale entries.
        val detachedBadges = badgeViews.values.toList()
        badgeViews.clear()
        Handler(Looper.getMainLooper()).post { detachedBadges.forEach { container?.removeView(it) } }
    }

    /**
     * 获取指定位置的 Tab 项
     */
    fun getTabItem(position: Int): _B? {
        // Returns null for any position outside tabItems, including when populateTabs has not run
        // yet.
        return if (position >= 0 && position < tabItems.size) {
            tabItems[position]
        } else {
            null
        }
    }

    /**
     * 更新透明度
     */
    fun setAlphaValue(alpha: Int) {
        // Storing an unchanged value does nothing. When the movie tab is not selected the value is
        // only stored, and the next updateTabViews call uses it.
        if (alphaValue != alpha) {
            alphaValue = alpha
            // 如果电影 Tab 处于选中状态，确保文字颜色立即更新
            if (movieTabSelected) {
                // 用当前 Tab 选择更新 Tab 视图
                updateTabViews(movieTabSelected, selectedPosition, alpha)
            }
        }
    }
    
    /**
     * 清除所有角标
     * 
     * 移除所有角标并清除映射
     */
    fun clearAllBadges() {
        // A snapshot of the keys is taken because removeBadge changes badgeViews while it is being
        // iterated.
        val badgeList = badgeViews.keys.toList()
        badgeList.forEach { tabId ->
            removeBadge(tabId)
        }
        badgeViews.clear()
        
        Logger2.info("HomeTabLayout", "清理所有角标资源")
    }

    /**
     * 绑定 ViewPager 并填充 Tab 视图
     */
    fun populateTabs(items: List<_B>, viewPager: androidx.viewpager.widget.ViewPager, initialPosition: Int) {
        // 绑定 viewPager
        setupWithViewPager(viewPager)
        
        // 保存 Tab 项的引用（对于 getTabItem 方法是必需的）
        this.tabItems = items
        
        // 在更新 Tab 之前清理现有的角标
        val copy = badgeViews.keys.toList()
        copy.forEach { tabId ->
            removeBadge(tabId)
        }
        
        // 更新 Tab 视图
        for (i in items.indices) {
            // After setupWithViewPager, tabs come from the adapter's pages. An item beyond the
            // adapter's count has no tab and is skipped.
            val tab = getTabAt(i)
            if (tab == null) {
                Logger2.error("HomeTabLayout", "populateTabs: 找不到 Tab: position=$i")
                continue
            }

            // Inflates the same layout for every tab. The three views looked up next must exist in
            // it, or the tab is left unstyled.
            tab.setCustomView(R.layout.pad_home_top_tab_layout)

            val tabView = tab.customView
            val textView = tabView?.findViewById<TextView>(R.id.title)
            val imageView = tabView?.findViewById<FrescoImageView>(R.id.iv_icon)
            val tabImageView = tabView?.findViewById<FrescoImageView>(R.id.iv_tab_icon)
            
            if (textView == null || imageView == null || tabImageView == null) {
                Logger2.error("HomeTabLayout", "populateTabs: 找不到 Tab 的 TextView、ImageView 或 TabImageView: position=$i")
                continue
            }
            
            val cardItem = items[i]
            
            // 从 click_event 提取信息
            val clickEvent = cardItem.click_event
            val contentType = clickEvent?.content_type
            val iconUrl = clickEvent?.icon
            
            // 从 other 提取角标 URL
            val indicatorView = tabView!!.findViewById<View>(R.id.p_w_piclist)
            val other = cardItem.other
            val cachedBadgeUrl = other?.get("badge_icon_url")
            // A badge URL in the item data overwrites the stored one. A missing or empty value
            // keeps whatever was stored before.
            if (!cachedBadgeUrl.isNullOrEmpty()) {
                cacheBadgeUrl(cardItem._id, cachedBadgeUrl)
            }
            
            val tabId = cardItem._id
            // Reads the stored URL back, which also covers badges stored by earlier populateTabs
            // calls. SharedPreferences apply updates its in-memory copy at once, so the value
            // written just above is visible here.
            val badgeUrl = getCachedBadgeUrl(tabId)
            if (!badgeUrl.isNullOrEmpty()) {
                // 通过 tabId 显示角标
                post {
                    // Deferred until after layout. showBadgeForTab removes any existing badge for
                    // the id first, so this call and updateTabView's do not stack duplicates.
                    showBadgeForTab(cardItem._id, badgeUrl)
                }
            }
            
            // 设置文本
            textView.text = cardItem.txt
            
            // 根据 content_type 设置显示
            when (contentType) {
                "image" -> {
                    // 图片模式：只显示图片 tab
                    tabImageView.visibility = View.VISIBLE
                    // In image mode the title is GONE. updateTabView only restyles visible text,
                    // so these tabs change only their indicator.
                    textView.visibility = View.GONE
                    imageView.visibility = View.GONE
                    // 加载 tab icon
                    if (!iconUrl.isNullOrEmpty()) {
                        tabImageView.setImageUrl(iconUrl)
                    }
                }
                "text" -> {
                    // 文字模式：只显示文字 tab
                    textView.visibility = View.VISIBLE
                    imageView.visibility = View.GONE
                    tabImageView.visibility = View.GONE
                }
                else -> {
                    // 文字+图标模式（默认）
                    textView.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                    tabImageView.visibility = View.GONE
                    // 加载 icon
                    if (!iconUrl.isNullOrEmpty()) {
                        imageView.setImageUrl(iconUrl)
                    }
                }
            }
            
            // 指示器初始隐藏（INVISIBLE）
            indicatorView.visibility = View.INVISIBLE
            
            // 为指示器设置配置的下划线颜色背景
            if (underlineColor != 0) {
                // Without a configured underline color, the indicator keeps the layout's own
                // background. applyPageStyle must run before this call for the color to take
                // effect.
                indicatorView.background = createBadgeDrawable(
                    context,
                    underlineColor
                )
            }
        }
        
        // 设置初始选中位置
        if (initialPosition >= 0 && initialPosition < items.size) {
            // Moving the pager selects the matching tab. The state is also set directly below, in
            // case no selection callback fires for the current page.
            viewPager.currentItem = initialPosition
            
            // 从 tab 项检测是否为 movie tab
            val cardItem = items.get(initialPosition)
            movieTabSelected = cardItem._id == "movie"
            selectedPosition = initialPosition
            
            // 布局完成后，应用初始选择状态
            post {
                // Posted so the custom views exist and have been laid out before the first restyle
                // and badge sync.
                updateTabViews(movieTabSelected, initialPosition, alphaValue)
            }
        }
    }


    /**
     * 设置高亮启用状态
     */
    fun setHighlightEnabled(enabled: Boolean) {
        // Like setAlphaValue, it only repaints when the value changes and the movie tab is
        // selected.
        if (highlightEnabled != enabled) {
            highlightEnabled = enabled
            // 如果电影 Tab 处于选中状态，确保文字颜色立即更新
            if (movieTabSelected) {
                val selectedTab = getTabAt(selectedPosition)
                if (selectedTab != null) {
                    // 用当前 Tab 选择更新 Tab 视图
                    updateTabViews(movieTabSelected, selectedPosition, alphaValue)
                }
            }
        }
    }

    /**
     * 应用页面数据中的样式颜色
     */
    fun applyPageStyle(page: Page) {
        // 保存页面数据
         this.page = page
        // 解析颜色并保存到类变量，通过 updateTabViews 更新
         this.underlineColor = parseColorSafe(page.underline_color)
         // Colors are only stored here. Text colors appear on the next updateTabViews pass, and
         // the underline color only on the next populateTabs.
         this.textColor = parseColorSafe(page.text_color)
         this.selectedTextColor = parseColorSafe(page.text_selected_color)
        // 角标由 populateTabs 处理，每个 Tab 被填充时
    }

    /**
     * 更新所有 Tab 视图的文字颜色和指示器显示
     */
    private fun updateTabViews(movieTabSelected: Boolean, selectedPosition: Int, alpha:Int) {
        // 保存状态以供将来更新使用
         this.selectedPosition = selectedPosition
         // Goes over all tabs rather than only the old and new selection, so every unselected tab
         // is reset too.
         val tabCount = tabCount
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            updateTabView(tab, i == selectedPosition, movieTabSelected, alpha)
        }
    }
    
    /**
     * 根据选中状态和背景状态更新单个 Tab 视图
     */
    private fun updateTabView(tab: Tab?, isSelected: Boolean, isMovieTabStyle: Boolean, alphaValue: Int) {
        // Besides styling, this syncs badges with storage on each pass. A stored URL without a
        // view creates a badge, and a view without a stored URL is removed.
        val tabView = tab?.customView
        if (tabView == null) {
            Logger2.warn("HomeTabLayout", "updateTabView: Custom view is null for tab at position ${tab?.position}")
            return
        }
        val textView = tabView.findViewById<TextView>(R.id.title)
        val iconView = tabView.findViewById<FrescoImageView>(R.id.iv_icon)
        val indicatorView = tabView.findViewById<View>(R.id.p_w_piclist)
        val position = tab.position
        
        // The icon view is required even for text-only tabs, because the shared layout always
        // contains it.
        if (textView == null || indicatorView == null || iconView == null || position < 0 || position >= tabItems.size) {
            Logger2.error("HomeTabLayout", "updateTabView: 找不到 Tab 的 TextView、ImageView、TabImageView 或 IndicatorView: position=${tab.position}")
            return
        }
        
        // 每次更新时同步角标
        val cardItem = tabItems.get(position)
        val tabId = cardItem._id
        val cachedBadgeUrl = getCachedBadgeUrl(tabId)

        
        // For example, after a tab is selected its stored URL is gone, so a later pass removes any
        // leftover badge for it.
        if (!cachedBadgeUrl.isNullOrEmpty()) {
            // 查找是否已经存在
            if(!badgeViews.containsKey(cardItem._id)){
                showBadgeForTab(cardItem._id,cachedBadgeUrl)
            }
        } else {
            
            // 没有角标缓存时，移除可能存在的角标
            if (badgeViews.containsKey(cardItem._id)) {
                removeBadge(cardItem._id)
            }
        }
        
        // 根据选中状态更新指示器和文字样式
        if (isSelected) {
            // 选中时显示指示器
            indicatorView.visibility = View.VISIBLE
            if (textView.visibility == View.VISIBLE) {
                // 选中时的文字大小
                val selectedTextSize = resources.getDimensionPixelSize(R.dimen.px_25)
                // The dimension is in pixels, but textSize is set in sp. For example, a 50 px
                // dimension with scaledDensity 2.0 gives 25.
                textView.textSize = selectedTextSize / resources.displayMetrics.scaledDensity
                // 选中时使文字加粗
                textView.setTypeface(null, Typeface.BOLD)
                
                // 根据背景设置选中文字颜色
                val selectedTextColor = if (this.selectedTextColor != 0) this.selectedTextColor else selectedColor
                // The alpha rule only applies to the movie tab while highlight is enabled. Alpha
                // 128 gives the configured selected color, and alpha 127 or below gives white.
                if (isMovieTabStyle && this.highlightEnabled) {
                    // 电影背景：alpha > 127 使用选中文字颜色，否则使用白色
                    if (alphaValue > 127) {
                        textView.setTextColor(selectedTextColor)
                    } else {
                        textView.setTextColor(whiteColor)
                    }
                } else {
                    // 其他情况：使用配置或默认的选中文字颜色
                    textView.setTextColor(selectedTextColor)
                }
            }
        } else {
            indicatorView.visibility = View.INVISIBLE
            if (textView.visibility == View.VISIBLE) {
                // 文字正常大小用于取消选中状态
                val defaultTextSize = resources.getDimensionPixelSize(R.dimen.px_30)
                // Same px-to-sp conversion as for the selected size, using the unselected
                // dimension.
                textView.textSize = defaultTextSize / resources.displayMetrics.scaledDensity
                // 取消选中时不加粗
                textView.setTypeface(null, Typeface.NORMAL)
                
                // 根据背景设置未选中文字颜色
                val normalTextColor = if (this.textColor != 0) this.textColor else normalColor
                // Mirrors the selected branch: alpha 128 or above uses the normal color, and lower
                // values use dimColor.
                if (isMovieTabStyle && this.highlightEnabled) {
                    // 电影背景：alpha > 127 使用未选中文字颜色，否则使用变暗颜色
                    if (alphaValue > 127) {
                        textView.setTextColor(normalTextColor)
                    } else {
                        textView.setTextColor(dimColor)
                    }
                } else {
                    // 其他情况：使用配置或默认的未选中文字颜色
                    textView.setTextColor(normalTextColor)
                }
            }
        }
    }
    
    /**
     * 安全解析颜色字符串，支持 alpha + RGB 格式（#AARRGGBB）
     */
    private fun parseColorSafe(colorStr: String?): Int {
        return try {
            // Null or empty strings map to 0, which callers read as "use the default color".
            if (colorStr.isNullOrEmpty()) {
                return 0
            }
            // Color.parseColor throws IllegalArgumentException for unknown formats, which the
            // catch turns into 0. A string that parses to fully transparent black is also 0, so it
            // falls back to the default too.
            Color.parseColor(colorStr)
        } catch (e: IllegalArgumentException) {
            0
        }
    }
    
    /**
     * 将角标 URL 缓存到 SharedPreferences，以 Tab ID 为键
     */
    private fun cacheBadgeUrl(tabId: String, badgeUrl: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // All badges share one preferences file, with the tab id as the key and the URL as the
        // value. apply writes to disk asynchronously.
        prefs.edit().putString(tabId, badgeUrl).apply()
        Logger2.info("HomeTabLayout", "缓存角标: tabId=$tabId, badgeUrl=$badgeUrl")
    }
    
    /**
     * 从缓存中移除 Tab 的角标
     * 
     * 被调用以清除已选中 Tab 的角标
     * 
     * @param tabId 要移除角标的 Tab ID
     */
    private fun removeCachedBadge(tabId: String) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Deleting the key is what keeps a selected tab's badge from being recreated by
        // updateTabView.
        prefs.edit().remove(tabId).apply()
        Logger2.info("HomeTabLayout", "清除角标缓存: tabId=$tabId")
    }
    
    /**
     * 获取缓存的角标 URL，使用 Tab ID 作为键
     */
    private fun getCachedBadgeUrl(tabId: String): String? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Returns null when no URL is stored for the id.
        val badgeUrl = prefs.getString(tabId, null)
        Logger2.info("HomeTabLayout", "获取缓存角标URL: tabId=$tabId, badgeUrl=$badgeUrl")
        return badgeUrl
    }
    
    /**
     * The file name is shared by cacheBadgeUrl, removeCachedBadge and getCachedBadgeUrl, so all
     * three work on the same entries.
     */
    companion object {
        /** 角标缓存的 SharedPreferences 文件名 */
        private const val PREFS_NAME = "home_tab_badge_consumed"
    }
}
