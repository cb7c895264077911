/*
 * Hosts a TabLayout whose tabs come from a list of `_B` items bound to a ViewPager, each tab drawn
 * with a custom view showing either text or a remote image, an optional ad icon and an indicator
 * bar. populateTabs rebuilds the tabs, fills each custom view and sends an ad pingback per tab,
 * then applies the selected style to the target tab. TabSelectionListener calls updateTabView on
 * selection changes, and updateTabView reads the tabItems field to restyle text, icon size and
 * indicator. Two image listeners fall back to the text when an image load fails. onMeasure sizes
 * the layout to its tallest tab and bottom-aligns the tabs.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.google.android.material.tabs.TabLayout
import com.iqiyi.video.adview.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import app.util6.TextHelper
import app.pingback3.PingbackHelper
import ads.AdJsonParser
import logging.Logger
import org.velreren.basecore.card.model.item._B

/**
 * NAD VIP 总卡片tab布局
 * 支持动态Tab和指示器的位置联动，提供选中/未选中状态的视觉反馈
 */
class NadVipTopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.style.Widget_Design_TabLayout
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Kept so updateTabView can look up the item for a tab by its position; it is assigned after
     * setupWithViewPager, so it holds the previous list during that call.
     */
    private var tabItems: List<_B> = emptyList()
    
    // 记录选中的Tab位置
    private var selectedPosition = 0
    
    /**
     * Tab 选中状态监听器
     */
    private class TabSelectionListener(
        private val items: List<_B>,
        private val layout: NadVipTopTabLayout
    ) : OnTabSelectedListener {

        /**
         * Applies the selected style only when the position falls inside the list given to this
         * listener; positions beyond it are logged but left unstyled.
         */
        override fun onTabSelected(tab: Tab) {
            Logger.info(TAG, "Tab选中: position=${tab.position}, text=${tab.text}")
            val position = tab.position
            if (position >= 0 && position < items.size) {
                layout.updateTabView(tab, true)
                layout.selectedPosition = position
            }
        }

        /**
         * No bounds check here, because updateTabView checks the position against tabItems itself
         * and returns early when it is out of range.
         */
        override fun onTabUnselected(tab: Tab) {
            Logger.info(TAG, "Tab取消选中: position=${tab.position}, text=${tab.text}")
            layout.updateTabView(tab, false)
        }

        override fun onTabReselected(tab: Tab) {
            // no-op
        }
    }

    /**
     * 填充Tab数据
     * @param items Tab数据列表
     * @param viewPager 绑定的ViewPager
     * @param targetPosition 需要选中的列表 position
     * @param babelStatics 埋点工具
     */
    fun populateTabs(items: List<_B>, viewPager: ViewPager, targetPosition: Int, babelStatics: BabelStatics) {
        // Order matters: old tabs are removed, the listener is attached, and setupWithViewPager
        // then creates one tab per adapter page. Tabs it selects at that point have no custom view
        // yet, so updateTabView returns early for them; that is why the selected style is applied
        // again at the end.
        removeAllTabs()
        // 添加标签切换监听器
        addOnTabSelectedListener(TabSelectionListener(items, this))
        setupWithViewPager(viewPager)

        // 保存Tab项数据
        this.tabItems = items

        val count = items.size
        // 设置每个Tab的自定义视图
        for (i in 0 until count) {
            // Tabs come from the pager adapter, not from items, so a null tab means the adapter
            // has fewer pages than items; such positions are skipped.
            val tab = getTabAt(i)
            if (tab == null) {
                Logger.error(TAG, "populateTabs: 找不到 Tab: position=$i")
                continue
            }

            // Inflates a fresh custom view for the tab; every lookup below is scoped to it.
            tab.setCustomView(R.layout.layout_tab_item)
            val customView = tab.customView
            val tabText = customView?.findViewById<TextView>(R.id.tab_text)
            val tabIcon = customView?.findViewById<FrescoImageView>(R.id.tab_icon)
            val tabRedPointIcon = customView?.findViewById<FrescoImageView>(R.id.tab_red_point_icon)

            // The ad icon may be missing and is used only through safe calls, but text and image
            // views are both required before the tab is filled.
            if (tabText == null || tabIcon == null) {
                Logger.error(TAG, "populateTabs: 找不到 Tab 的 TextView 或 ImageView: position=$i")
                continue
            }

            // 设置文本和图标
            val item = items[i]
            tabText.text = item.txt

            // An item shows an image only when content_type is "image" and the icon URL is
            // non-empty; in every other case the text is shown.
            val isImageType = item.click_event?.content_type == "image"
            val icon = item.click_event?.icon

            if (isImageType && !icon.isNullOrEmpty()) {
                tabText.visibility = GONE
                tabIcon.visibility = VISIBLE
                // On a load failure, the listener hides the image and shows the text that was set
                // above.
                tabIcon.setImageUrlWithListener(icon, TabIconLoadErrorListener(tabText, tabIcon))
            } else {
                tabText.visibility = VISIBLE
                tabIcon.visibility = GONE
            }


            // 处理红点显示 --------------------------------
            // 获取banner广告数据
            val bannerStr = item.getStrOtherInfo("ad_code")
            // The ad icon is driven by the "ad_code" string: it is shown only when that string
            // parses to at least one ad, and it is hidden otherwise.
            if (!TextHelper.isNullString(bannerStr)){
                val adItems = AdJsonParser.getAds(bannerStr)
                adItems?.firstOrNull()?.let {
                    tabRedPointIcon?.visibility = VISIBLE
                    // 加载红点图标  优先取 banner_pic，banner_pic为空时再取list_logo
                    val url = if (TextHelper.isNullString(it.banner_pic)) it.list_logo else it.banner_pic
                    // Example: if banner_pic is empty and list_logo is set, list_logo is loaded;
                    // if both are set, banner_pic wins.
                    tabRedPointIcon?.setImageUrl(url)
                } ?: run {
                    tabRedPointIcon?.visibility = GONE
                }
                // 埋点上报
                PingbackHelper.sendAdEvent(babelStatics,adItems?.firstOrNull())
            } else {
                tabRedPointIcon?.visibility = GONE
            }
            // 处理红点显示 --------------------------------
            // 设置指示器颜色（使用背景）
            val indicatorView = customView!!.findViewById<View>(R.id.tab_indicator_view)
            indicatorView.setBackgroundResource(R.drawable.bg_nad_vip_top_tab_indicator)
        }
        
        // 设置目标选中列表 position
        if (targetPosition in 0 until items.size) {
            // Selecting the page moves the tab selection through the ViewPager, and the explicit
            // updateTabView below makes sure the target tab gets its selected style.
            viewPager.setCurrentItem(targetPosition)
            selectedPosition = targetPosition
            // 立即设置选中状态的初始样式
            val selectedTab = getTabAt(targetPosition)
            selectedTab?.let { updateTabView(it, true) }
        }
    }
    
    /**
     * 更新Tab视图的选中/未选中状态
     * @param tab Tab对象
     * @param isSelected 是否选中
     */
    private fun updateTabView(tab: Tab?, isSelected: Boolean) {
        // Works for both states from the tab's custom view and tabItems, so it depends on
        // populateTabs having set both first.
        val customView = tab?.customView
        if (customView == null) {
            Logger.warn(TAG, "updateTabView: Custom view is null for tab at position ${tab?.position}")
            return
        }
        
        val tabText = customView.findViewById<TextView>(R.id.tab_text)
        val tabIcon = customView.findViewById<FrescoImageView>(R.id.tab_icon)
        val tabIndicator = customView.findViewById<View>(R.id.tab_indicator_view)
        
        // 获取 tab 位置和对应的对象
        val position = tab!!.position

        // Returns without changes if a required child view is missing or the position lies outside
        // tabItems.
        if (tabText == null || tabIndicator == null || tabIcon == null || position < 0 || position >= tabItems.size) {
            Logger.error(TAG, "updateTabView: 找不到 Tab 的 TextView、ImageView 或 IndicatorView: position=${tab.position}")
            return
        }
        val item = tabItems[position]

        // 设置文本和图标（根据类型）
        val isImageType = item.click_event?.content_type == "image"
        val icon = item.click_event?.icon

        if (isImageType && !icon.isNullOrEmpty()) {
            tabText.visibility = GONE
            tabIcon.visibility = VISIBLE
            // Image tabs resize their icon for each state: dp121 by dp64 when selected and dp107
            // by dp41 when not. The icon is then reloaded with the fallback listener.
            val lp = tabIcon.layoutParams
            if (isSelected) {
                lp.width = resources.getDimensionPixelSize(R.dimen.dp121)
                lp.height  = resources.getDimensionPixelSize(R.dimen.dp64)
            } else {
                lp.width = resources.getDimensionPixelSize(R.dimen.dp107)
                lp.height = resources.getDimensionPixelSize(R.dimen.dp41)
            }
            tabIcon.layoutParams = lp
            val listener = TabIconLoadFallbackListener(tabText, tabIcon)
            tabIcon.setImageUrlWithListener(icon,listener)
        } else {
            tabText.visibility = VISIBLE
            tabIcon.visibility = GONE
        }

        if (isSelected) {
            // 选中状态
            tabText.textSize = resources.getDimensionPixelSize(R.dimen.dp41).toFloat() / resources.displayMetrics.scaledDensity
            tabText.setTypeface(null, android.graphics.Typeface.BOLD)
            // The indicator is visible only on the selected tab; unselected tabs set it to GONE.
            tabIndicator.visibility = VISIBLE
            // 设置选中文字颜色
            tabText.setTextColor(
                ContextCompat.getColor(context, R.color.color_00FF00)
            )
        } else {
            // 未选中状态
            tabText.textSize = resources.getDimensionPixelSize(R.dimen.dp32).toFloat() / resources.displayMetrics.scaledDensity
            tabText.setTypeface(null, Typeface.NORMAL)
            tabIndicator.visibility = GONE
            // 设置未选中文字颜色
            tabText.setTextColor(
                ContextCompat.getColor(context, R.color.color_1D1E26)
            )
        }
    }
    
    /**
     * TabIcon 加载错误监听器
     * 当图片加载失败时，显示 TextView，隐藏 FrescoImageView
     */
    private class TabIconLoadErrorListener(
        private val textView: TextView,
        private val imageView: FrescoImageView
    ) : ControllerListener<ImageInfo> {
        
        /**
         * Only onFailure acts; all other callbacks are no-ops.
         */
        override fun onSubmit(id: String?, callerContext: Any?) {
            // 图片开始加载时不需要处理
        }
        
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // 图片加载成功时不需要处理
        }
        
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            // 中间图片加载时不需要处理
        }
        
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
            // 中间图片加载失败时不需要处理
        }
        
        /**
         * Runs on the final image failure and switches the tab back to text.
         */
        override fun onFailure(id: String?, throwable: Throwable?) {
            // 图片加载失败时，切换回 TextView
            textView.visibility = VISIBLE
            imageView.visibility = GONE
        }
        
        override fun onRelease(id: String?) {
            // 释放时不需要处理
        }
    }
    
    /**
     * TabIcon 加载失败后的 TextView fallback 监听器
     * 当网络图片加载失败时，显示 TextView，隐藏 FrescoImageView
     */
    private class TabIconLoadFallbackListener(
        private val textView: TextView,
        private val imageView: FrescoImageView
    ) : ControllerListener<ImageInfo> {
        
        /**
         * Used by updateTabView on every restyle and acts in the same way as
         * TabIconLoadErrorListener, changing only the visibility of the text and image on failure.
         */
        override fun onSubmit(id: String?, callerContext: Any?) {
            // 图片开始加载时不需要处理
        }
        
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // 图片加载成功时不需要处理
        }
        
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            // 中间图片加载时不需要处理
        }
        
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
            // 中间图片加载失败时不需要处理
        }
        
        override fun onFailure(id: String?, throwable: Throwable?) {
            // 图片加载失败时，切换到 TextView
            textView.visibility = VISIBLE
            imageView.visibility = GONE
        }
        
        override fun onRelease(id: String?) {
            // 释放时不需要处理
        }
    }


    /**
     * After the normal measure pass, each tab is measured again at its current width with
     * unlimited height, to find the tallest tab.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 获取 TabLayout 内部的 SlidingTabStrip
        if (childCount > 0) {
            // The first child of a TabLayout is its internal tab strip, and each child of the
            // strip is one tab view.
            val slidingTabStrip = getChildAt(0) as? ViewGroup
            slidingTabStrip?.let {
                // 计算 TabLayout 中所有 Tab 的最高高度
                var maxTabHeight = 0
                for (i in 0 until it.childCount) {
                    val tabView = it.getChildAt(i)
                    tabView?.let { tv ->
                        // 测量 Tab View 的实际高度
                        tv.measure(
                            MeasureSpec.makeMeasureSpec(tv.measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        )
                        // Example: tab heights of 90, 120 and 100px give maxTabHeight 120.
                        maxTabHeight = maxOf(maxTabHeight, tv.measuredHeight)
                    }
                }

                // 如果计算出的最高高度大于0，调整 TabLayout 和 SlidingTabStrip 的高度（都采用最高高度值）
                if (maxTabHeight > 0) {
                    // 调整 SlidingTabStrip 高度
                    val stripParams = it.layoutParams
                    // The strip and the layout both take the tallest height, so shorter tabs leave
                    // free space above them, which the bottom gravity below takes up.
                    stripParams.height = maxTabHeight
                    it.layoutParams = stripParams

                    // 调整每个 Tab View 的位置，放到底部对齐
                    for (i in 0 until it.childCount) {
                        val tabView = it.getChildAt(i)
                        tabView?.let { tv ->
                            val params = tv.layoutParams
                            // Gravity is set only when the tab's params are LinearLayout params;
                            // tabs with other params keep their position.
                            if (params is LinearLayout.LayoutParams) {
                                // 对于 LinearLayout 的 LayoutParams，使用 gravity 来控制位置
                                params.gravity = Gravity.BOTTOM
                                tv.layoutParams = params
                            }
                        }
                    }

                    // 同时调整 TabLayout 自身高度（使用相同的最高高度值）
                    setMeasuredDimension(measuredWidth, maxTabHeight)
                    // This overrides the height from super.onMeasure, even when the parent's
                    // height spec was exact.
                    Logger.info(TAG, "onMeasure: TabLayout 和 SlidingTabStrip 高度都调整为 ${maxTabHeight}px，TabView 设置为底部对齐")
                }
            }
        }
    }

    companion object {
        private const val TAG = "NadVipTopTabLayout"
    }
}
