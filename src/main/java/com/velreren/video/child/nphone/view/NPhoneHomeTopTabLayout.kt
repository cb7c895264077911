/*
 * Builds a home-screen TabLayout whose tabs come from a list of items bound to a ViewPager, each
 * shown through a custom view with a title, icon or image and an indicator. populateTabs must run
 * first: it stores the items, inflates the custom views and schedules the first restyle. Tab
 * selection, page style, highlight and scroll offset changes then all lead into updateTabViews,
 * which restyles every tab with 180 ms size animations tracked per view. For items whose
 * click_event type is 88, a badge URL is kept in SharedPreferences and shown as a FrescoImageView
 * placed in this layout's parent by screen coordinates, moved again on every scroll or layout pass
 * while attached, and removed with its stored URL once its tab is selected.
 */
package com.velreren.video.child.nphone.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.FrescoImageView
import java.util.WeakHashMap
import logging.Logger2
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

class NPhoneHomeTopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.iqiyi.video.adview.R.style.Widget_Design_TabLayout
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * True when the selected item's _id is "movie"; only then do scrollOffset and
     * highlightSelected change the text colors.
     */
    private var isMovieTab = false
    /**
     * Last value given to setScrollOffset; it is kept even off the movie tab, so it applies as
     * soon as that tab is selected.
     */
    private var scrollOffset = 0
    /**
     * Index last passed to updateTabViews, reused when style, highlight or offset change without a
     * new selection.
     */
    private var selectedPosition = 0
    private var highlightSelected = false
    private var currentPage: Page? = null
    /**
     * Colors parsed from the last applied Page; 0 stands for not set, so text colors fall back to
     * the resource colors and the indicator is given 0.
     */
    private var underlineColor: Int = 0
    private var textColor: Int = 0
    private var selectedTextColor: Int = 0

    /**
     * Selecting a tab consumes its badge: the stored URL is deleted before updateTabViews runs,
     * because updateTabView re-creates a badge for any type 88 item that still has a stored URL.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            Logger2.debug("NPhoneHomeTopTabLayout", "Tab\u9009\u4e2d: position=${tab.position}, text=${tab.text}")
            val position = tab.position
            // Tabs can come from the ViewPager adapter beyond the item list, so positions without
            // an item are ignored.
            if (position in 0 until tabItems.size) {
                val tabItem = tabItems[position]
                isMovieTab = tabItem._id == "movie"
                clearBadgeCache(tabItem._id)
                removeBadge(tabItem._id)
                Logger2.debug("NPhoneHomeTopTabLayout", "Tab\u70b9\u51fb\u6e05\u9664\u89d2\u6807: tabId=${tabItem._id}")
                updateTabViews(isMovieTab, position, scrollOffset)
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            Logger2.debug("NPhoneHomeTopTabLayout", "Tab\u53d6\u6d88\u9009\u4e2d: position=${tab.position}, text=${tab.text}")
        }

        // Reselecting does nothing, so neither badges nor styles are touched again.
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    }

    private val normalTextColor = ContextCompat.getColor(context, R.color.home_tab_normal)
    private val defaultSelectedColor = ContextCompat.getColor(context, R.color.home_tab_selected)
    private val dimmedTextColor = ContextCompat.getColor(context, R.color.home_tab_dimmed)
    private val whiteColor = ContextCompat.getColor(context, com.norvabex.cupid.R.color.white)
    /**
     * Weak keys let an entry go once its view is collected; each view has at most one running
     * animator, since starting a new one cancels the old.
     */
    private val sizeAnimators = WeakHashMap<View, ValueAnimator>()
    private val textSizeAnimators = WeakHashMap<View, ValueAnimator>()
    /**
     * Maps an item _id to its badge view, one badge per id; the views live in this layout's
     * parent, not in the tab views.
     */
    private val badgeViews = linkedMapOf<String, FrescoImageView>()
    private var tabItems: List<_B> = emptyList()
    /**
     * Badges sit outside the tab strip and do not move with it, so every scroll or layout pass
     * places all of them again.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { repositionAllBadges() }
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { repositionAllBadges() }

    /**
     * Starts with no tabs; tabs are created later by setupWithViewPager in populateTabs.
     */
    init {
        removeAllTabs()
        addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * Returns the stored URL for tabId or null; the same preferences file is written by
     * cacheBadgeUrl and cleared per id by clearBadgeCache.
     */
    private fun getCachedBadgeUrl(tabId: String): String? {
        val prefs = context.getSharedPreferences("home_tab_badge_consumed", Context.MODE_PRIVATE)
        val badgeUrl = prefs.getString(tabId, null)
        Logger2.debug("NPhoneHomeTopTabLayout", "获取缓存角标URL: tabId=$tabId, badgeUrl=$badgeUrl")
        return badgeUrl
    }

    /**
     * Returns 0 for null, empty or unparsable input, e.g. "#FF0000" gives 0xFFFF0000 while "bogus"
     * gives 0, so callers treat 0 as missing.
     */
    private fun parseColorSafe(colorStr: String?): Int {
        return try {
            if (colorStr.isNullOrEmpty()) 0 else Color.parseColor(colorStr)
        } catch (e: IllegalArgumentException) {
            0
        }
    }

    /**
     * Places the badge in its parent's coordinates so its right edge meets the right edge of the
     * tab title and its bottom lies offsetUp pixels below the tab's top. The badge stays INVISIBLE
     * whenever the tab is unmeasured, this layout is hidden, or the tab is partly scrolled out of
     * view.
     */
    private fun positionBadge(badge: FrescoImageView, tabView: View) {
        val tabWidth = tabView.width
        val tabHeight = tabView.height
        val badgeWidth = badge.layoutParams.width
        val badgeHeight = badge.layoutParams.height

        // Before the first layout pass the sizes are 0; the global layout listener calls again
        // once they are known.
        if (tabWidth <= 0 || tabHeight <= 0) {
            Logger2.warn("NPhoneHomeTopTabLayout", "positionBadge: Tab尺寸无效，隐藏角标等待布局完成")
            badge.visibility = INVISIBLE
            return
        }

        if (visibility != VISIBLE || !isShown) {
            badge.visibility = INVISIBLE
            Logger2.debug("NPhoneHomeTopTabLayout", "positionBadge: TabLayout不可见，隐藏角标")
            return
        }

        // A badge not yet added to a parent keeps the visibility it already has, INVISIBLE when
        // freshly created.
        val parentViewGroup = badge.parent as? ViewGroup ?: return
        val parentLocation = IntArray(2)
        parentViewGroup.getLocationOnScreen(parentLocation)
        val parentX = parentLocation[0]
        val parentY = parentLocation[1]
        val parentWidth = parentViewGroup.width

        val tabLayoutLocation = IntArray(2)
        getLocationOnScreen(tabLayoutLocation)
        val tabLayoutX = tabLayoutLocation[0]
        val tabLayoutWidth = width

        val tabLocation = IntArray(2)
        tabView.getLocationOnScreen(tabLocation)
        val tabX = tabLocation[0]
        val tabY = tabLocation[1]
        val tabRightX = tabX + tabWidth
        val visibleRight = tabLayoutX + tabLayoutWidth

        // A tab clipped on either side hides its badge, e.g. with this layout at x=0 and width
        // 1080, a tab at x=1000 and width 200 ends at 1200 and is hidden.
        val isFullyVisible = tabX >= tabLayoutX && tabRightX <= visibleRight

        if (!isFullyVisible) {
            badge.visibility = INVISIBLE
            Logger2.debug("NPhoneHomeTopTabLayout", "positionBadge: Tab未完全进入可见区域，隐藏角标. tabScreenX=$tabX, tabRightEdge=$tabRightX, tabLayoutX=$tabLayoutX, visibleRightEdge=$visibleRight")
            return
        }

        val textView = tabView.findViewById<TextView>(R.id.text_item_title)
        // The title serves as anchor only when visible and measured; image tabs have it GONE, so
        // the whole tab view is used.
        val textAnchorView = if (textView != null && textView.visibility == VISIBLE && textView.width > 0) textView else tabView

        val textLoc = IntArray(2)
        textAnchorView.getLocationOnScreen(textLoc)
        val textX = textLoc[0]
        val textWidth = if (textAnchorView.width > 0) textAnchorView.width else tabWidth

        val offsetUp = context.resources.getDimensionPixelSize(R.dimen.nphone_home_tab_badge_offset)
        // Example: textX=300, textWidth=120, badgeWidth=180, parentX=0 gives finalX=240, so the
        // badge ends at 420; tabY=100, badgeHeight=30, offsetUp=10, parentY=50 gives finalY=30,
        // bottom at 60, which is tab top 50 plus 10 in parent terms.
        val finalX = (textX + textWidth - badgeWidth - parentX).toFloat()
        val finalY = (tabY - badgeHeight + offsetUp - parentY).toFloat()

        badge.x = finalX
        badge.y = finalY
        badge.visibility = VISIBLE
        Logger2.debug("NPhoneHomeTopTabLayout", "角标定位成功: badgeX=$finalX, badgeY=$finalY, Tab完全可见")
    }

    /**
     * Removes only the view and its map entry; the stored URL stays, and an id with no badge is a
     * no-op.
     */
    private fun removeBadge(tabId: String) {
        val badge = badgeViews.remove(tabId) ?: return
        (parent as? ViewGroup)?.removeView(badge)
        Logger2.debug("NPhoneHomeTopTabLayout", "移除角标: tabId=$tabId")
    }

    /**
     * Needs the tab's custom view, so it works only after populateTabs. The view is six times the
     * badge height wide with FIT_END scaling, so the image hugs its right edge, the edge
     * positionBadge aligns to the title end.
     */
    private fun showBadgeForTab(tabId: String, badgeUrl: String) {
        val position = tabItems.indexOfFirst { it._id == tabId }
        if (position < 0) {
            Logger2.warn("NPhoneHomeTopTabLayout", "showBadgeForTab: 找不到tabId=$tabId")
            return
        }
        val tab = getTabAt(position) ?: return
        val tabView = tab.customView ?: return
        // Any earlier badge for this id is dropped first, keeping one badge per id.
        removeBadge(tabId)
        val parent = parent as? ViewGroup ?: return
        val size = context.resources.getDimensionPixelSize(R.dimen.nphone_home_tab_badge_height)
        val badge = FrescoImageView(context)

        val contentWidth = size * 6
        badge.layoutParams = ViewGroup.LayoutParams(contentWidth, size)
        badge.setImageScaleType(ScalingUtils.ScaleType.FIT_END)
        // Hidden until positionBadge finds a valid place for it.
        badge.visibility = INVISIBLE

        badge.setImageUrl(badgeUrl)
        parent.addView(badge)
        badgeViews[tabId] = badge

        // Posted so the placement runs after the add has been laid out.
        tabView.post { positionBadge(badge, tabView) }
        Logger2.debug("NPhoneHomeTopTabLayout", "显示角标: tabId=$tabId, position=$position, badgeUrl=$badgeUrl")
    }

    /**
     * Removes every badge view but leaves stored URLs, so later restyles can show them again.
     */
    fun clearAllBadges() {
        badgeViews.keys.toList().forEach { removeBadge(it) }
        badgeViews.clear()
        Logger2.debug("NPhoneHomeTopTabLayout", "清理所有角标资源")
    }

    /**
     * Badges whose id is missing from the current items, or whose tab has no custom view, are left
     * where they are.
     */
    private fun repositionAllBadges() {
        badgeViews.forEach { (tabId, badge) ->
            val position = tabItems.indexOfFirst { it._id == tabId }
            if (position >= 0) {
                val tabView = getTabAt(position)?.customView
                if (tabView != null) {
                    positionBadge(badge, tabView)
                }
            }
        }
    }

    /**
     * Restyles every tab, marking only selectedPosition as selected, and records that index for
     * later restyles.
     */
    private fun updateTabViews(isMovieTab: Boolean, selectedPosition: Int, scrollOffset: Int) {
        this.selectedPosition = selectedPosition
        val tabCount = this.tabCount
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            updateTabView(tab, i == selectedPosition, isMovieTab, scrollOffset)
        }
    }

    /**
     * Restyles one tab and, for type 88 items, matches its badge to the stored URL: a badge is
     * created when a URL is stored and none exists, removed when none is stored. An existing badge
     * is not replaced here even if the stored URL differs.
     */
    private fun updateTabView(tab: TabLayout.Tab?, isSelected: Boolean, isMovieTab: Boolean, scrollOffset: Int) {
        // 1. 获取 Tab 的自定义视图
        val customView = tab?.customView
        if (tab == null || customView == null) {
            Logger2.warn("NPhoneHomeTopTabLayout", "updateTabView: Custom view is null for tab at position ${tab?.position}")
            return
        }

        // 2. 获取 TextView、ImageView 和 IndicatorView
        val textView = customView.findViewById<TextView>(R.id.text_item_title)
        val imageView = customView.findViewById<FrescoImageView>(R.id.imageview_item_icon)
        val indicatorView = customView.findViewById<NavigationTopTabIndicatorView>(R.id.view_item_indicator)
        val position = tab.position

        // 3. 检查视图和位置是否有效
        if (textView == null || indicatorView == null || imageView == null || position !in 0 until tabItems.size) {
            Logger2.error(
                "NPhoneHomeTopTabLayout",
                "updateTabView: 找不到 Tab 的 TextView、ImageView、TabImageView 或 IndicatorView: position=$position"
            )
            return
        }

        // 4. 根据选中状态调整视图（不修改 text，文字由 populateTabs 处理）
        val tabItem = tabItems[position]
        val clickEvent = tabItem.click_event
        val typeValue = clickEvent?.type ?: 0

        // 仅 click_event.type 为 88 的 Tab 处理角标
        if (typeValue == 88) {
            val badgeUrl = getCachedBadgeUrl(tabItem._id)
            if (!badgeUrl.isNullOrEmpty()) {
                if (!badgeViews.containsKey(tabItem._id)) {
                    showBadgeForTab(tabItem._id, badgeUrl)
                }
            } else if (badgeViews.containsKey(tabItem._id)) {
                removeBadge(tabItem._id)
            }
        }

        if (isSelected) {
            indicatorView.visibility = View.VISIBLE
            if (textView.visibility == View.VISIBLE) {
                animateTextSize(textView, resources.getDimension(R.dimen.nphone_home_tab_text_size_selected), resources.getDimension(R.dimen.nphone_home_tab_text_size_normal))
                textView.setTypeface(null, Typeface.BOLD)
                // A page selected color of 0 counts as unset, so the resource default is used.
                val selectedTextColor = if (this.selectedTextColor != 0) this.selectedTextColor else defaultSelectedColor
                if (isMovieTab && highlightSelected) {
                    // On the movie tab with highlight on, the selected title is white until the
                    // offset exceeds 127, e.g. 100 gives white and 128 gives the selected color.
                    if (scrollOffset > 127) textView.setTextColor(selectedTextColor) else textView.setTextColor(whiteColor)
                } else {
                    textView.setTextColor(selectedTextColor)
                }
            } else {
                // A hidden title has any running size animation stopped so it stops resizing.
                cancelTextAnimation(textView)
            }

            // 动态调整 ImageView 大小（放大）
            if (imageView.visibility == View.VISIBLE) {
                val selectedSize = resources.getDimensionPixelSize(R.dimen.nphone_home_tab_badge_size_selected)
                animateBadgeSize(imageView, selectedSize)
            } else {
                cancelBadgeAnimation(imageView)
            }
        } else {
            indicatorView.visibility = View.INVISIBLE
            if (textView.visibility == View.VISIBLE) {
                animateTextSize(textView, resources.getDimension(R.dimen.nphone_home_tab_text_size_normal), resources.getDimension(R.dimen.nphone_home_tab_text_size_selected))
                textView.setTypeface(null, Typeface.NORMAL)
                val normalTextColor = if (textColor != 0) textColor else this.normalTextColor
                if (isMovieTab && highlightSelected) {
                    // Same 127 threshold: the unselected title uses the dimmed color up to 127 and
                    // the normal color above it.
                    if (scrollOffset > 127) textView.setTextColor(normalTextColor) else textView.setTextColor(dimmedTextColor)
                } else {
                    textView.setTextColor(normalTextColor)
                }
            } else {
                cancelTextAnimation(textView)
            }

            // 动态调整 ImageView 大小（缩小）
            if (imageView.visibility == View.VISIBLE) {
                val normalSize = resources.getDimensionPixelSize(R.dimen.nphone_home_tab_badge_size)
                animateBadgeSize(imageView, normalSize)
            } else {
                cancelBadgeAnimation(imageView)
            }
        }
    }

    /**
     * Animates width and height together to targetSize over 180 ms. The start is the explicit
     * width, else the measured width, else the normal badge dimension; wrap or match values are
     * negative and fall through. It returns early when the view is already square at the target.
     */
    private fun animateBadgeSize(imageView: FrescoImageView, targetSize: Int) {
        val layoutParams = imageView.layoutParams ?: return
        val startSize = if (layoutParams.width > 0) layoutParams.width else {
            if (imageView.width > 0) imageView.width else resources.getDimensionPixelSize(R.dimen.nphone_home_tab_badge_size)
        }
        if (startSize == targetSize && layoutParams.height == targetSize) return

        sizeAnimators[imageView]?.cancel()
        val animator = ValueAnimator.ofInt(startSize, targetSize)
        animator.duration = 180L
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            // Skips equal values, since setting layoutParams requests a new layout pass.
            if (layoutParams.width == animatedValue && layoutParams.height == animatedValue) return@addUpdateListener
            layoutParams.width = animatedValue
            layoutParams.height = animatedValue
            imageView.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                sizeAnimators.remove(imageView)
            }

            override fun onAnimationEnd(animation: Animator) {
                sizeAnimators.remove(imageView)
            }
        })
        // Stored only after the old animator was cancelled, so that animator's cancel and end
        // callbacks cannot remove this new entry.
        sizeAnimators[imageView] = animator
        animator.start()
    }

    /**
     * Animates the text size in pixels from the current size, or fallbackStartPx when it reads 0,
     * to the target; it returns when already there, so frequent restyles such as each offset
     * change do not restart it.
     */
    private fun animateTextSize(textView: TextView, targetSizePx: Float, fallbackStartPx: Float) {
        val startSizePx = textView.textSize.takeIf { it > 0f } ?: fallbackStartPx
        if (startSizePx == targetSizePx) return
        textSizeAnimators[textView]?.cancel()
        val animator = ValueAnimator.ofFloat(startSizePx, targetSizePx)
        animator.duration = 180L
        animator.addUpdateListener { valueAnimator ->
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueAnimator.animatedValue as Float)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                textSizeAnimators.remove(textView)
            }

            override fun onAnimationEnd(animation: Animator) {
                textSizeAnimators.remove(textView)
            }
        })
        textSizeAnimators[textView] = animator
        animator.start()
    }

    /**
     * apply() writes asynchronously; entries are keyed by item _id in the same file read by
     * getCachedBadgeUrl.
     */
    private fun cacheBadgeUrl(tabId: String, badgeUrl: String) {
        val prefs = context.getSharedPreferences("home_tab_badge_consumed", Context.MODE_PRIVATE)
        prefs.edit().putString(tabId, badgeUrl).apply()
        Logger2.debug("NPhoneHomeTopTabLayout", "缓存角标: tabId=$tabId, badgeUrl=$badgeUrl")
    }

    private fun clearBadgeCache(tabId: String) {
        val prefs = context.getSharedPreferences("home_tab_badge_consumed", Context.MODE_PRIVATE)
        prefs.edit().remove(tabId).apply()
        Logger2.debug("NPhoneHomeTopTabLayout", "清除角标缓存: tabId=$tabId")
    }

    private fun cancelBadgeAnimation(imageView: FrescoImageView) {
        sizeAnimators.remove(imageView)?.cancel()
    }

    private fun cancelTextAnimation(textView: TextView) {
        textSizeAnimators.remove(textView)?.cancel()
    }

    /**
     * 填充 Tab，将 Card 数据映射到 TabLayout。
     */
    fun populateTabs(tabItems: List<_B>, viewPager: ViewPager, initialPosition: Int) {
        // 绑定 ViewPager
        setupWithViewPager(viewPager)

        // 保存 tabItems 以便后续使用
        this.tabItems = tabItems

        // 清理旧的角标资源（不清缓存）
        val keysToRemove = badgeViews.keys.toList()
        // Keys are copied first because removeBadge changes badgeViews while they are walked.
        keysToRemove.forEach { removeBadge(it) }

        // 遍历 tab 数据，配置对应的 Tab
        for (i in tabItems.indices) {
            // Tabs are made by setupWithViewPager from the adapter, so an item past the adapter's
            // page count has no tab and is skipped.
            val tab = getTabAt(i)
            if (tab == null) {
                Logger2.error("NPhoneHomeTopTabLayout", "populateTabs: 找不到 Tab: position=$i")
                continue
            }

            // 设置 Tab 的自定义布局
            tab.setCustomView(R.layout.templateview_tab_item)
            val customView = tab.customView
            val textView = customView?.findViewById<TextView>(R.id.text_item_title)
            val imageView = customView?.findViewById<FrescoImageView>(R.id.imageview_item_icon)
            val tabImageView = customView?.findViewById<FrescoImageView>(R.id.image_item_icon)
            val indicatorView = customView?.findViewById<NavigationTopTabIndicatorView>(R.id.view_item_indicator)

            if (textView != null && imageView != null && tabImageView != null && indicatorView != null) {
                // 设置 Tab 的标题、图标和位置
                val cardItem = tabItems[i]
                val clickEvent = cardItem.click_event
                val contentType = clickEvent?.content_type
                val icon = clickEvent?.icon

                val typeValue = clickEvent?.type ?: 0
                // 仅 click_event.type 为 88 的 Tab 处理角标
                if (typeValue == 88) {
                    // A nonempty badge_icon_url replaces the stored URL; when it is missing, a URL
                    // stored before still shows, so a badge lasts across populates until its tab
                    // is selected.
                    val badgeIconUrl = cardItem.other?.get("badge_icon_url")
                    if (!badgeIconUrl.isNullOrEmpty()) {
                        cacheBadgeUrl(cardItem._id, badgeIconUrl)
                    }
                    val badgeUrl = getCachedBadgeUrl(cardItem._id)
                    if (!badgeUrl.isNullOrEmpty()) {
                        // Posted so the tab view and this layout's parent exist when the badge is
                        // added.
                        post { showBadgeForTab(cardItem._id, badgeUrl) }
                    }
                }

                // The title is set for every content type, although image tabs hide it.
                textView.text = cardItem.txt

                // 根据 content_type 设置显示
                when (contentType) {
                    "image" -> {
                        // "image" shows only the image view and loads the icon into it.
                        tabImageView.visibility = View.VISIBLE
                        textView.visibility = View.GONE
                        imageView.visibility = View.GONE
                        if (!icon.isNullOrEmpty()) {
                            tabImageView.setImageUrl(icon)
                        }
                    }
                    "text" -> {
                        // "text" shows only the title.
                        textView.visibility = View.VISIBLE
                        imageView.visibility = View.GONE
                        tabImageView.visibility = View.GONE
                    }
                    else -> {
                        // Any other value, null included, shows both title and icon.
                        textView.visibility = View.VISIBLE
                        imageView.visibility = View.VISIBLE
                        tabImageView.visibility = View.GONE
                        if (!icon.isNullOrEmpty()) {
                            imageView.setImageUrl(icon)
                        }
                    }
                }

                // 初始化 IndicatorView
                indicatorView.visibility = View.INVISIBLE
                // Uses the underline color from the last applyPageStyle, or 0 if none was applied
                // yet.
                indicatorView.setIndicatorColor(underlineColor)
            } else {
                Logger2.error(
                    "NPhoneHomeTopTabLayout",
                    "populateTabs: 找不到 Tab 的 TextView、ImageView、TabImageView 或 IndicatorView: position=$i"
                )
            }
        }

        // 选中初始位置
        if (initialPosition in 0 until tabItems.size) {
            viewPager.setCurrentItem(initialPosition)
            isMovieTab = tabItems[initialPosition]._id == "movie"
            selectedPosition = initialPosition
            // Posted so the first restyle runs after the new custom views are set; an out-of-range
            // initialPosition skips both selection and initial styling.
            post { updateTabViews(isMovieTab, initialPosition, scrollOffset) }
        }
    }

    /**
     * 设置电影页是否按滚动偏移切换文字颜色。
     */
    fun setHighlightSelected(enabled: Boolean) {
        // Unchanged values are ignored, and a restyle happens only on the movie tab, the only
        // place the flag has an effect.
        if (highlightSelected == enabled) return
        highlightSelected = enabled
        if (isMovieTab && getTabAt(selectedPosition) != null) {
            updateTabViews(isMovieTab, selectedPosition, scrollOffset)
        }
    }

    /**
     * 应用页面样式。
     */
    fun applyPageStyle(page: Page) {
        currentPage = page

        // 更新颜色属性
        underlineColor = parseColorSafe(page.underline_color)
        // Each color becomes 0 when missing or unparsable, which makes the text fall back to the
        // resource colors.
        textColor = parseColorSafe(page.text_color)
        selectedTextColor = parseColorSafe(page.text_selected_color)

        // 应用到所有的指示器
        applyIndicatorColors()
        // Restyles at once with the new colors; before populateTabs there are no tabs, so nothing
        // changes.
        updateTabViews(isMovieTab, selectedPosition, scrollOffset)
    }

    /**
     * Gives the current underlineColor to every tab's indicator, skipping tabs that have no custom
     * view.
     */
    private fun applyIndicatorColors() {
        val tabCount = this.tabCount
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            val customView = tab?.customView
            val indicatorView = customView?.findViewById<NavigationTopTabIndicatorView>(R.id.view_item_indicator)
            indicatorView?.setIndicatorColor(underlineColor)
        }
    }

    /**
     * 更新滚动偏移量。
     */
    fun setScrollOffset(offset: Int) {
        // Equal offsets are ignored; only the movie tab restyles, since other tabs' colors do not
        // depend on the offset.
        if (scrollOffset == offset) return
        scrollOffset = offset
        if (isMovieTab) {
            updateTabViews(isMovieTab, selectedPosition, offset)
        }
    }

    /**
     * Listeners are active only while attached, so badges follow scrolling and layout only then.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        // Badges sit in the parent view, so they are removed once the detach pass has finished
        // rather than left behind there; stored URLs remain.
        val host = parent as? ViewGroup
        // The views are copied before the map is cleared; a later updateTabViews or populateTabs
        // can create them again from the stored URLs.
        val detachedBadges = badgeViews.values.toList()
        badgeViews.clear()
        Handler(Looper.getMainLooper()).post { detachedBadges.forEach { host?.removeView(it) } }
    }

    /**
     * 获取指定位置的 Tab 数据。
     */
    fun getTabItem(position: Int): _B? {
        // Returns null for any position outside the items, including every position before
        // populateTabs.
        return if (position in 0 until tabItems.size) tabItems[position] else null
    }

    companion object
}
