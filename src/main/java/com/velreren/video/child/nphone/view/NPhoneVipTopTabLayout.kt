/*
 * Renders a TabLayout bound to a ViewPager whose tabs each use an inflated custom view. Each tab
 * shows either a title or a remote icon, a colored indicator and, optionally, an ad badge floating
 * above it. populateTabs drives setup: it rebuilds tabs from the pager, fills each custom view
 * from the matching _B item, posts ad badges and selects the start tab. TabSelectionListener then
 * restyles tabs through updateTabView as the selection changes. Ad badges are FrescoImageViews
 * added to this layout's parent, tracked by tab position and repositioned by positionAds whenever
 * the view tree scrolls or lays out. onMeasure pins the tab strip to one height, computed on the
 * first measure that has tabs.
 */
package com.velreren.video.child.nphone.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.image.ImageInfo
import com.google.android.material.tabs.TabLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics

import ads.AdJsonParser
import app.pingback3.PingbackHelper
import app.util6.TextHelper
import logging.LogHolder

import java.util.WeakHashMap

import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B

/**
 * 导航页面的顶部选项卡布局，支持广告和文本动画。
 *
 * @constructor 初始化一个带有上下文、属性集和默认样式的NPhoneVipTopTabLayout
 */
class NPhoneVipTopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.iqiyi.video.adview.R.style.Widget_Design_TabLayout
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Colors are resolved once at construction; defaultColor also serves as the underline color
     * until applyUnderlineColor parses a valid one.
     */
    private val defaultColor = ContextCompat.getColor(context, 2131100109)
    private val selectedTextColor = ContextCompat.getColor(context, 2131100111)
    private val unselectedTextColor = ContextCompat.getColor(context, 2131100110)

    /**
     * Last selected index, written by populateTabs and by TabSelectionListener.onTabSelected.
     */
    private var selectedPosition = 0
    /**
     * Item data indexed by tab position; updateTabView ignores tabs whose position falls outside
     * this list.
     */
    private var tabItems: List<_B> = emptyList()
    private var underlineColor: Int = defaultColor
    /**
     * Zero means not yet computed; onMeasure fills it on the first pass with tabs and nothing here
     * resets it, so later tab content does not change the strip height.
     */
    private var fixedTabHeight = 0

    /**
     * Badges keyed by tab position. They live in this layout's parent, not in the tab, so they
     * must be removed from that parent explicitly.
     */
    private val adsViews = mutableMapOf<Int, FrescoImageView>()
    /**
     * Holds at most one running size animator per TextView, keyed weakly by the view.
     */
    private val animators = WeakHashMap<View, ValueAnimator>()

    /**
     * Both listeners re-run positioning so badges follow the tabs when the strip scrolls or the
     * hierarchy relays out; they are registered only while attached.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { repositionAllAds() }
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { repositionAllAds() }

    /**
     * 动画视图上的文本大小，以显示选项卡选择。
     *
     * @param textView 要动画显示的文本视图。
     * @param targetSize 目标文本大小。
     * @param fallback 文本视图的当前大小不可用时使用的后退大小。
     */
    private fun animateTextSize(textView: TextView, targetSize: Float, fallback: Float) {
        // A size of zero or less counts as unknown, so the animation starts from the fallback,
        // which callers pass as the other state's size.
        val from = textView.textSize.takeIf { it > 0 } ?: fallback
        // Returning early here means re-styling a tab already at its target size does not restart
        // an animation.
        if (from == targetSize) return

        // The earlier animation is cancelled before the new one is stored, so the old animator's
        // cancel callback removes the old entry rather than the new one.
        animators[textView]?.cancel()
        ValueAnimator.ofFloat(from, targetSize).apply {
            duration = 180L
            // Pixels are used because both textSize and getDimension report pixels; the default SP
            // unit would scale the value a second time.
            addUpdateListener { anim ->
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, anim.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animators.remove(textView)
                }
                override fun onAnimationCancel(animation: Animator) {
                    animators.remove(textView)
                }
            })
        }.also { animator ->
            animators[textView] = animator
            animator.start()
        }
    }

    /**
     * 取消指定文本视图上的任何活动动画。
     * @param textView 当前动画的文本视图。
     */
    private fun cancelTextAnimation(textView: TextView) {
        // Used when the title is hidden in favor of an icon, so a pending size animation does not
        // keep running on an invisible view.
        animators.remove(textView)?.cancel()
    }

    /**
     * 根据标签元素的内容计算标签的固定高度。
     * @return 标签的固定高度（像素）。
     */
    private fun calculateTabHeight(): Int {
        val paddingTop = resources.getDimensionPixelSize(2131165488)
        val iconHeight = (resources.getDimensionPixelSize(2131165582) * 1.5f).toInt()
        val indicatorHeight = resources.getDimensionPixelSize(2131165663)
        val paddingBottom = resources.getDimensionPixelSize(2131165773)
        // The icon term is scaled by 1.5 and truncated, so 24px becomes 36px. The sum only acts as
        // a floor, because onMeasure takes the larger of it and the tallest measured tab.
        return paddingTop + iconHeight + indicatorHeight + resources.getDimensionPixelSize(2131165663) + paddingBottom
    }

    /**
     * 附加到窗口并注册滚动和布局更改监听器。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 从窗口分离并移除滚动和布局更改监听器。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        // Badges sit in the parent, so they are removed on detach; within this class only a new
        // populateTabs call creates them again.
        clearAllAds()
    }

    /**
     * 测量表格布局，确保所有选项卡的高度一致。
     * @param widthMeasureSpec 宽度测量规格。
     * @param heightMeasureSpec 高度测量规格。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount <= 0) return

        // The TabLayout's first child is the tab strip; without it there is nothing to pin.
        val tabStrip = getChildAt(0) as? ViewGroup ?: return
        // Each tab is re-measured at its current width to get its natural height. For example, a
        // floor of 120px and a tallest tab of 140px give 140px.
        if (fixedTabHeight == 0 && tabStrip.childCount > 0) {
            fixedTabHeight = calculateTabHeight()
            var maxChildHeight = 0
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i)?.let { tab ->
                    val childWidthSpec = MeasureSpec.makeMeasureSpec(tab.measuredWidth, MeasureSpec.EXACTLY)
                    // UNSPECIFIED lets a tab report its full content height instead of being
                    // clamped by the parent's spec.
                    val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    tab.measure(childWidthSpec, childHeightSpec)
                    maxChildHeight = maxOf(maxChildHeight, tab.measuredHeight)
                }
            }
            fixedTabHeight = maxOf(fixedTabHeight, maxChildHeight)
            LogHolder.info(TAG, "onMeasure: 计算固定高度 fixedTabHeight=$fixedTabHeight")
        }

        if (fixedTabHeight > 0) {
            // Reassigning the params, not just mutating them, makes the strip request a new layout
            // with the fixed height.
            tabStrip.layoutParams = tabStrip.layoutParams.apply { height = fixedTabHeight }
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i)?.apply {
                    (layoutParams as? LinearLayout.LayoutParams)?.apply {
                        // Bottom gravity keeps shorter tabs aligned on the bottom edge of the
                        // fixed-height strip.
                        gravity = Gravity.BOTTOM
                        layoutParams = this
                    }
                }
            }
            setMeasuredDimension(measuredWidth, fixedTabHeight)
        }
    }

    /**
     * 显示选项卡的广告图标。
     * @param position 选项卡的位置。
     * @param adsUrl 广告图标的URL。
     */
    private fun showAdsForTab(position: Int, adsUrl: String) {
        // Invalid positions are rejected before any tab or map access.
        if (position < 0 || position >= tabCount) {
            LogHolder.warn(TAG, "showAdsForTab: 无效的position=$position")
            return
        }

        val tab = getTabAt(position) ?: return
        // The inflated custom view is required because positionAds measures the badge against it.
        val tabCustomView = tab.customView ?: return

        // 移除已存在的广告
        removeAdsForTab(position)

        // 获取 parent，如果不是 ViewGroup 则返回
        val parent = parent as? ViewGroup ?: return

        // 从资源中获取广告图标尺寸
        val adsHeight = context.resources.getDimensionPixelSize(2131165488)
        val adsWidth = context.resources.getDimensionPixelSize(2131165732)

        // 创建新的广告图标
        val adsIcon = FrescoImageView(context).apply {
            // positionAds reads the badge size back from these layout params, so they must be set
            // before positioning.
            layoutParams = ViewGroup.LayoutParams(adsWidth, adsHeight)
            setImageScaleType(ScalingUtils.ScaleType.FIT_END)
            // The badge stays invisible until positionAds has valid coordinates, so it never
            // appears at the parent's origin.
            visibility = View.INVISIBLE
            setImageUrl(adsUrl)
        }

        // 将广告图标添加到 parent
        parent.addView(adsIcon)
        // Registering the badge here lets the scroll and layout callbacks reposition it and lets
        // clearAllAds remove it.
        adsViews[position] = adsIcon

        // 等待TabLayout布局完成后定位图标
        tabCustomView.post {
            // Posting defers the first placement until after a layout pass. If the tab still has
            // no size, positionAds hides the badge and later layout callbacks retry.
            positionAds(adsIcon, tabCustomView)
        }

        LogHolder.info(TAG, "显示广告图标: position=$position, adsUrl=$adsUrl")
    }

    /**
     * 计算并设置广告图标在选项卡上方的位置。
     * @param adsIcon 要定位的广告图标。
     * @param tab 广告图标所对应的选项卡视图。
     */
    private fun positionAds(adsIcon: FrescoImageView, tab: View) {
        // 1. 检查Tab尺寸有效性
        val tabLocation = IntArray(2)
        // Receives the tab's custom view. The badge's right edge is aligned with the right edge of
        // that view's first child, and its bottom edge touches that child's top.
        val tabWidth = tab.width
        val tabHeight = tab.height
        val adsWidth = adsIcon.layoutParams.width
        val adsHeight = adsIcon.layoutParams.height

        // A zero size means the tab has not been laid out yet; the layout listener calls this
        // again later.
        if (tabWidth <= 0 || tabHeight <= 0) {
            LogHolder.warn(TAG, "positionAds: Tab尺寸无效，隐藏广告等待布局完成")
            adsIcon.visibility = View.INVISIBLE
            return
        }

        // 2. 检查TabLayout可见性
        if (visibility != View.VISIBLE || !isShown) {
            adsIcon.visibility = View.INVISIBLE
            LogHolder.info(TAG, "positionAds: TabLayout不可见，隐藏广告")
            return
        }

        // 3. 获取 adsIcon 的父容器
        val adsParent = adsIcon.parent as? ViewGroup ?: return

        // 4. 获取 parent 的屏幕位置
        val parentLocation = IntArray(2)
        // Positions are read in screen coordinates and converted into the parent's space by
        // subtracting the parent's origin, since the badge and the tab have different parents.
        adsParent.getLocationOnScreen(parentLocation)
        val parentX = parentLocation[0]
        val parentY = parentLocation[1]

        // 5. 获取 TabLayout 的屏幕位置
        val tabLayoutLocation = IntArray(2)
        this.getLocationOnScreen(tabLayoutLocation)
        val tabLayoutX = tabLayoutLocation[0]
        val tabLayoutWidth = this.width

        // 6. 检查Tab是否完全在TabLayout可见区域内
        tab.getLocationOnScreen(tabLocation)
        // The badge is hidden while the tab is even partly outside this layout's horizontal
        // bounds, so it never floats beside a scrolled-away tab.
        if (tabLocation[0] < tabLayoutX || tabLocation[0] + tabWidth > tabLayoutX + tabLayoutWidth) {
            adsIcon.visibility = View.INVISIBLE
            LogHolder.info(TAG, "positionAds: Tab未完全进入可见区域，隐藏广告")
            return
        }

        // 7. 获取 Tab 内部的 FrameLayout
        val tabCustomView = tab as? ViewGroup
        // If the custom view is not a ViewGroup or has no first child, there is no anchor and the
        // badge is hidden.
        val tabInnerView = tabCustomView?.getChildAt(0) ?: run {
            adsIcon.visibility = View.INVISIBLE
            LogHolder.warn(TAG, "positionAds: 找不到 FrameLayout")
            return
        }

        // 8. 获取 Tab 内 FrameLayout 的位置
        val tabInnerLocation = IntArray(2)
        tabInnerView.getLocationOnScreen(tabInnerLocation)
        val tabInnerX = tabInnerLocation[0]
        val tabInnerY = tabInnerLocation[1]
        val tabInnerWidth = tabInnerView.width

        // 9. 计算 adsIcon 的相对位置
        val adsX = (tabInnerX + tabInnerWidth - adsWidth - parentX).toFloat()
        val adsY = (tabInnerY - adsHeight - parentY).toFloat()

        // 10. 设置 adsIcon 的位置
        adsIcon.x = adsX
        adsIcon.y = adsY
        // The badge is shown only after every check has passed; each earlier exit either hides it
        // or leaves it as it was.
        adsIcon.visibility = View.VISIBLE

        LogHolder.info(TAG, "广告定位成功: adsX=$adsX, adsY=$adsY, frameWidth=$tabInnerWidth")
    }

    /**
     * 移除指定选项卡位置的广告图标。
     * @param position 要移除广告的选项卡位置。
     */
    private fun removeAdsForTab(position: Int) {
        val adsIcon = adsViews.remove(position) ?: return
        (parent as? ViewGroup)?.removeView(adsIcon)
        LogHolder.info(TAG, "移除广告图标: position=$position")
    }

    /**
     * 清除所有广告图标及相关资源。
     */
    fun clearAllAds() {
        // Keys are copied first because removeAdsForTab changes the map during the loop.
        adsViews.keys.toList().forEach { removeAdsForTab(it) }
        adsViews.clear()
        LogHolder.info(TAG, "清理所有广告资源")
    }

    /**
     * 重新定位所有广告图标以适应当前选项卡位置。
     */
    private fun repositionAllAds() {
        // Runs on every scroll and global layout while attached. Badges whose position is beyond
        // the tab count, or whose tab has no custom view, are left where they are.
        adsViews.forEach { (position, adsIcon) ->
            if (position < 0 || position >= tabCount) return@forEach
            getTabAt(position)?.customView?.let { tab ->
                positionAds(adsIcon, tab)
            }
        }
    }

    // ================= 更新与绑定相关 =================

    /**
     * 更新所有选项卡的指示器颜色。
     */
    private fun updateIndicators() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            val customView = tab?.customView
            val indicator = customView?.findViewById<NavigationTopTabIndicatorView>(R.id.indicator_top_tab)
            indicator?.setIndicatorColor(underlineColor)
        }
    }

    /**
     * 根据选项卡是否被选中来更新选项卡的外观。
     * @param tab 要更新的选项卡。
     * @param isSelected 该标签是否当前被选中。
     */
    private fun updateTabView(tab: TabLayout.Tab?, isSelected: Boolean) {
        // Decides again between icon and title, then applies the selected or unselected styling to
        // the title and the indicator.
        val tabView = tab?.customView ?: run {
            LogHolder.warn(TAG, "updateTabView: Custom view is null for tab at position ${tab?.position}")
            return
        }

        val titleTextView = tabView.findViewById<TextView>(R.id.title_top_tab)
        val iconImageView = tabView.findViewById<FrescoImageView>(R.id.icon_top_tab)
        val indicatorView = tabView.findViewById<NavigationTopTabIndicatorView>(R.id.indicator_top_tab)
        val position = tab.position

        // Stops when an expected view is missing or the position has no matching item, as when the
        // pager has more pages than tabItems.
        if (titleTextView == null || indicatorView == null || iconImageView == null || position < 0 || position >= tabItems.size) {
            LogHolder.error(TAG, "updateTabView: 找不到 Tab 的 TextView、ImageView 或 IndicatorView: position=${tab.position}")
            return
        }

        val item = tabItems[position]
        val iconType = item.click_event?.content_type == "image"
        val iconUrl = item.click_event?.icon
        // An icon is shown only when the content type is "image" and the URL is non-empty. If
        // loading fails, TabIconFallbackListener switches back to the title.
        if (iconType && !iconUrl.isNullOrEmpty()) {
            titleTextView.visibility = View.GONE
            iconImageView.visibility = View.VISIBLE
            val iconImageWidth = resources.getDimensionPixelSize(2131165429)
            val iconImageHeight = resources.getDimensionPixelSize(2131165606)
            val layoutParams = iconImageView.layoutParams
            // Params are reassigned only when the size differs, which avoids a relayout on every
            // selection change.
            if (layoutParams.width != iconImageWidth || layoutParams.height != iconImageHeight) {
                layoutParams.width = iconImageWidth
                layoutParams.height = iconImageHeight
                iconImageView.layoutParams = layoutParams
            }
            iconImageView.setImageUrlWithListener(iconUrl, TabIconFallbackListener(titleTextView, iconImageView))
        } else {
            titleTextView.visibility = View.VISIBLE
            iconImageView.visibility = View.GONE
        }

        // The selected and unselected branches pass each other's sizes as fallbacks, so an
        // unmeasured title still animates between the two states.
        if (isSelected) {
            if (titleTextView.visibility == View.VISIBLE) {
                animateTextSize(titleTextView, resources.getDimension(2131165582), resources.getDimension(2131165511))
            } else {
                cancelTextAnimation(titleTextView)
            }
            titleTextView.setTypeface(null, Typeface.BOLD)
            indicatorView.visibility = VISIBLE
            titleTextView.setTextColor(selectedTextColor)
        } else {
            if (titleTextView.visibility == View.VISIBLE) {
                animateTextSize(titleTextView, resources.getDimension(2131165511), resources.getDimension(2131165582))
            } else {
                cancelTextAnimation(titleTextView)
            }
            titleTextView.setTypeface(null, Typeface.NORMAL)
            indicatorView.visibility = INVISIBLE
            titleTextView.setTextColor(unselectedTextColor)
        }
    }

    /**
     * 用数据填充选项卡并应用底线颜色。
     * @param tabItems 要填充的标签数据列表。
     * @param viewPager 选项卡关联的视图页面。
     * @param startIndex 要选择的起始选项卡索引。
     * @param babelStatics 广告投递统计使用的统计参数。
     */
    fun populateTabs(tabItems: List<_B>, viewPager: ViewPager, startIndex: Int, babelStatics: BabelStatics) {
        // Old tabs are removed, then the pager recreates one tab per adapter page, and only after
        // that are custom views attached by index.
        removeAllTabs()
        addOnTabSelectedListener(TabSelectionListener(tabItems, this))
        setupWithViewPager(viewPager)
        // Assigned before any updateTabView call below, since that method reads it for range
        // checks and item data.
        this.tabItems = tabItems
        // Badges from an earlier population are removed because the same positions may now refer
        // to different items.
        adsViews.keys.toList().forEach { removeAdsForTab(it) }
        for (i in tabItems.indices) {
            getTabAt(i)?.apply {
                setCustomView(2131559632)
                val tabView = customView
                val titleTextView = tabView?.findViewById<TextView>(R.id.title_top_tab)
                val iconImageView = tabView?.findViewById<FrescoImageView>(R.id.icon_top_tab)
                val indicatorView = tabView?.findViewById<NavigationTopTabIndicatorView>(R.id.indicator_top_tab)
                if (titleTextView == null || iconImageView == null || indicatorView == null) {
                    LogHolder.error(TAG, "populateTabs: 找不到 Tab 的 TextView、ImageView 或 IndicatorView: position=$i")
                    return@apply
                }

                titleTextView.text = tabItems[i].txt
                val iconType = tabItems[i].click_event?.content_type == "image"
                val iconUrl = tabItems[i].click_event?.icon
                // A non-blank ad_code in the item's extra info enables a badge and an ad pingback
                // for this tab.
                val adCode = tabItems[i].getStrOtherInfo("ad_code")

                if (iconType && !iconUrl.isNullOrEmpty()) {
                    titleTextView.visibility = View.GONE
                    iconImageView.visibility = View.VISIBLE
                    iconImageView.setImageUrlWithListener(iconUrl, TabIconFallbackAltListener(titleTextView, iconImageView))
                } else {
                    titleTextView.visibility = View.VISIBLE
                    iconImageView.visibility = View.GONE
                }

                if (!TextHelper.isNullString(adCode)) {
                    // Only the first parsed ad is used; banner_pic is preferred, and list_logo is
                    // used when banner_pic is blank.
                    val adList = AdJsonParser.getAds(adCode)
                    val adItem = adList?.firstOrNull()
                    if (adItem != null) {
                        val bannerPic = if (TextHelper.isNullString(adItem.banner_pic)) {
                            adItem.list_logo
                        } else {
                            adItem.banner_pic
                        }
                        if (!TextHelper.isNullString(bannerPic)) {
                            // Posting defers badge creation until the tabs built above are
                            // attached; showAdsForTab then posts again for the positioning itself.
                            post { showAdsForTab(i, bannerPic!!) }
                        }
                    }
                    // Sent whenever ad_code is present, even when no ad item was parsed and adItem
                    // is null.
                    PingbackHelper.sendAdEvent(babelStatics, adItem)
                }
                // Every tab starts unselected; only the start tab is restyled as selected below.
                indicatorView.visibility = View.INVISIBLE
                indicatorView.setIndicatorColor(underlineColor)
            } ?: LogHolder.error(TAG, "populateTabs: 找不到 Tab: position=$i")
        }
        updateIndicators()
        // An out-of-range startIndex leaves the pager's item unchanged and no tab styled as
        // selected.
        if (startIndex in tabItems.indices) {
            viewPager.currentItem = startIndex
            selectedPosition = startIndex
            // Styled explicitly because the pager may already be on startIndex, in which case no
            // selection callback runs.
            getTabAt(startIndex)?.let { updateTabView(it, true) }
        }
    }

    /**
     * 从页面数据应用选项卡的底线颜色。
     * @param pageData 包含选项卡数据的页面对象。
     */
    fun applyUnderlineColor(pageData: Page?) {
        // Null, empty or unparsable strings such as "#ZZ" fall back to defaultColor, and existing
        // indicators are recolored at once.
        underlineColor = parseColorOrDefault(pageData?.underline_color)
        updateIndicators()
    }

    /**
     * 解析颜色字符串，返回默认颜色作为后退颜色。
     * @param colorStr 要解析的颜色字符串。
     * @return 解析后的颜色整数或默认颜色。
     */
    private fun parseColorOrDefault(colorStr: String?): Int {
        return if (colorStr.isNullOrEmpty()) defaultColor
        else try { Color.parseColor(colorStr) } catch (e: IllegalArgumentException) { defaultColor }
    }

    companion object {
        private const val TAG = "NPhoneVipTopTabLayout"
    }

    /**
     * TabSelectionListener 类，负责处理 Tab 选中状态的更新。
     */
    private class TabSelectionListener(
        private val tabs: List<_B>,
        private val layout: NPhoneVipTopTabLayout
    ) : TabLayout.OnTabSelectedListener {
        /**
         * Positions outside the list this listener was created with are ignored, so
         * selectedPosition only receives indices valid for that list.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            LogHolder.info(TAG, "Tab选中: position=${tab.position}, text=${tab.text}")
            val position = tab.position
            if (position in tabs.indices) {
                layout.updateTabView(tab, true)
                layout.selectedPosition = position
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            LogHolder.info(TAG, "Tab取消选中: position=${tab.position}, text=${tab.text}")
            // No range check is made here; updateTabView checks against the layout's current
            // items.
            layout.updateTabView(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * 图标加载失败时的回退处理。
     * 如果图标加载失败，则显示文本视图并隐藏图像视图。
     */
    private class TabIconFallbackListener(
        private val titleTextView: TextView,
        private val iconImageView: FrescoImageView
    ) : ControllerListener<ImageInfo> {
        /**
         * Only onFailure acts: a failed icon load shows the title and hides the icon, and every
         * other stage is ignored.
         */
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {}
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {}
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}
        override fun onFailure(id: String?, throwable: Throwable?) {
            titleTextView.visibility = View.VISIBLE
            iconImageView.visibility = View.GONE
        }
        override fun onRelease(id: String?) {}
        override fun onSubmit(id: String?, callerContext: Any?) {}
    }

    /**
     * 填充选项卡时使用的图标加载失败回退处理。
     */
    private class TabIconFallbackAltListener(
        private val titleTextView: TextView,
        private val iconImageView: FrescoImageView
    ) : ControllerListener<ImageInfo> {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {}
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {}
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {}
        /**
         * Same fallback as TabIconFallbackListener, attached to the icon request made in
         * populateTabs.
         */
        override fun onFailure(id: String?, throwable: Throwable?) {
            titleTextView.visibility = View.VISIBLE
            iconImageView.visibility = View.GONE
        }

        override fun onRelease(id: String?) {}
        override fun onSubmit(id: String?, callerContext: Any?) {}
    }
}
