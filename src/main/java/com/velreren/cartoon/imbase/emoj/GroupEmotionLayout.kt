/*
 * Shows an emoji panel as a ViewPager of emoji pages with a row of page-indicator dots beneath it.
 * Every size change clears and re-inflates the child layout. It then either builds from emojis
 * already held in EmojiCache or requests them from the server. Attaching to a window also starts a
 * request. Once data is there, postInitialize defers to the view's queue to create the single tab,
 * attach a new EmotionPagerAdapter sized from the measured width and height, and register a page
 * listener. That listener redraws the dots from the cached emoji count divided by columns × rows.
 */
package com.velreren.cartoon.imbase.emoj

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.velreren.cartoon.imbase.AppResources
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest2
import com.velreren.video.child.config.AppConfig
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.utils.DensityUtils
import org.velreren.child.tools.CartoonUrlParamTools

/**
 * 用途：群聊表情面板
 */
class GroupEmotionLayout @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle) {
    /** 表情面板，包含表情展示和下方tab */
    private var inflatedView: View? = null
    private var emotionCallback: EmotionCallback? = null
    /**
     * Being lateinit, this must be set through setBabelStatics before initAdapter runs, or reading
     * it throws UninitializedPropertyAccessException.
     */
    private lateinit var mBabelStatics: BabelStatics

    // viewpager系列
    private lateinit var viewPager: ViewPagerFixed
    /**
     * Replaced on every initAdapter call; updateIndicators reads it, so indicators can only be
     * drawn after an adapter exists.
     */
    private lateinit var pagerAdapter: EmotionPagerAdapter
    private lateinit var pageIndicatorContainer: LinearLayout

    /** 总tab数 */
    private var tabCount = 0
    /** 虚表 */
    private val tabViews = SparseArray<View>()
    /** 明确Emotion布局方式 **/
    private var columns = 5
    /**
     * Defaults of 5 columns by 4 rows give 20 emojis per page; the emoji_columns and emoji_rows
     * attributes override them in init.
     */
    private var rows = 4   // 显示的emoji行数

    /** 宽高**/
    private var measuredWidth = 0
    /**
     * Written in onMeasure and handed to each new adapter, so the pager pages are sized from the
     * last measure pass.
     */
    private var measuredHeight = 0

    init {
        // Attributes exist only when the view comes from XML; instances created in code keep the 5
        // × 4 defaults.
        attrs?.let {
            val attrArr = mContext
                    .obtainStyledAttributes(attrs, AppResources.StyleableIds.EmotionLayout)
            columns = attrArr.getInt(AppResources.StyleableIds.EmotionLayout_emoji_columns, 5)
            rows = attrArr.getInt(AppResources.StyleableIds.EmotionLayout_emoji_rows, 4)
            // The TypedArray is recycled only after both reads, since values cannot be read from
            // it afterwards.
            attrArr.recycle()
        }
    }

    /**
     * description：设置Emotion打点相关类
     */
    fun setBabelStatics(babelStatics: BabelStatics) {
        this.mBabelStatics = babelStatics
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any resize, such as a rotation or a keyboard change, rebuilds the whole panel, including
        // the pager and its adapter.
        inflateLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These replace the size computed by super, so the panel's own fallback rules decide its
        // final size.
        measuredWidth = measureWidth(widthMeasureSpec)
        measuredHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * description：测量宽度
     */
    private fun measureWidth(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) { // 可以明确match_parent或者固定值
            result = specSize
        } else { // 要求使用wrap_content
            val defaultResult = DensityUtils.dp2px(context, 200f) // 默认
            // For example, wrap_content under a 150dp limit gives min(200dp, 150dp) = 150dp in
            // pixels, while UNSPECIFIED gives the full 200dp.
            result = if (specMode == MeasureSpec.AT_MOST) { // 指定最大尺寸
                Math.min(defaultResult, specSize) // 不能超过限制
            } else {
                defaultResult
            }
        }
        return result
    }

    /**
     * description：测量高度
     */
    private fun measureHeight(measureSpec: Int): Int {
        // Uses the same rules as measureWidth, with the same 200dp fallback when the height is not
        // exact.
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) { // 可以明确match_parent或者固定值
            result = specSize
        } else { // 要求使用wrap_content
            val defaultResult = DensityUtils.dp2px(context, 200f)
            result = if (specMode == MeasureSpec.AT_MOST) { // 指定最大尺寸
                Math.min(defaultResult, specSize)
            } else {
                defaultResult
            }
        }
        return result
    }

    /**
     * 加载表情面板布局
     */
    private fun inflateLayout() {
        // Because inflate with a root attaches to that root and returns it, inflatedView is this
        // layout, so removeAllViews clears the previous copy before the next inflate adds another.
        inflatedView?.let {
            (inflatedView as ViewGroup).removeAllViews()
            removeView(inflatedView)
        }
        val wrapperInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        inflatedView = wrapperInflater.inflate(AppResources.LayoutIds.group_emotion_layout, this)
        viewPager = findViewById<View>(AppResources.ViewIds.vpEmotioin) as ViewPagerFixed
        pageIndicatorContainer = findViewById<View>(AppResources.ViewIds.llPageNumber) as LinearLayout
        // A filled cache lets the panel build at once; otherwise the request's success handler
        // builds it once parsing is done.
        if (EmojiCache.getEmojiList().isEmpty()) {
            loadEmotions()
        } else {
            postInitialize()
        }
    }

    private fun loadEmotions() {
        val request = HttpRequest2<Any>()
        request.apply {
            // The URL is the configured base URL, then the expression path, then the common query
            // parameters appended by CartoonUrlParamTools.
            val strb = StringBuffer(AppConfig.getBaseUrl())
            strb.append("cartoon_sns/sns/friends/expression")
            CartoonUrlParamTools.appendCommonParams(strb)
            requestUrl(strb.toString())
        }
        HttpManager.getInstance().sendRequest(hashCode(), request,
                object : HttpCallback<Any>() {
                    override fun onSuccess(reqId: Int, data: Any?) {
                        // The response is cast to String; a non-null value of another type throws
                        // ClassCastException here.
                        handleSuccess(reqId, data as String?)
                    }
                    // A failure leaves the cache and the pager as they were.
                    override fun onFail(reqId: Int, exception: Any?) {}

                    private fun handleSuccess(reqId: Int, data: String?) {
                        // Calling toString on a null response passes the text "null" to the
                        // parser.
                        EmojiCache.parseEmojiData(data.toString())
                        // A hidden panel still keeps the parsed cache, so the next inflateLayout
                        // finds it filled and builds without a request.
                        if (visibility == View.VISIBLE) {
                            postInitialize()
                        }
                    }
                })
    }

    /**
     * 在各view绑定完成后初始化
     */
    private fun postInitialize() {
        // When a response arrives before the first size change, inflatedView is still null and
        // nothing runs; inflateLayout later finds the cache filled and builds then.
        inflatedView?.post {
            initTabIcon()
            attachPageListener()
        }
    }

    /**
     * 加载tab图标
     */
    private fun initTabIcon() {
        // Only the first call builds the tab. Repeated size changes or a second load only attach
        // a new adapter to the current pager.
        if (tabViews.size() != 0) {
            initAdapter()
            return
        }
        val emotionTab = EmotionTab(mContext, AppResources.DrawableIds.ic_tab_emoji)

        // Only one tab, an emoji tab, is ever created, so tabCount is always 1 once built.
        tabCount = 1
        tabViews.put(0, emotionTab)

        initAdapter()
    }

    private fun attachPageListener() {
        // Indicators are refreshed once a page is selected, so they follow the settled page.
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Dots are redrawn for the page the pager settles on.
                setCurPage(position)
            }
        })
    }

    /**
     * Reuses existing dots, trims extras and appends new ones, so the container ends up with
     * exactly count dots and only the one matching getIndicatorPosition(index) selected.
     */
    private fun updateIndicators(index: Int, count: Int) {
        val childViewCount = pageIndicatorContainer.childCount
        val currentTabIndex = pagerAdapter.getIndicatorPosition(index)
        // Removing repeatedly at index count drops the tail; with 6 dots and count 4, two removals
        // at index 4 leave 4.
        if (childViewCount > count && count < childViewCount) {
            for (i in count until childViewCount) {
                pageIndicatorContainer.removeViewAt(count)
            }
        }
        if (count > 0) {
            for (i in 0 until count) {
                val iv: ImageView
                if (count <= childViewCount) {
                    iv = pageIndicatorContainer.getChildAt(i) as ImageView
                } else {
                    // With 3 existing dots and count 5, indexes 0 to 2 are reused and two new dots
                    // are created for 3 and 4.
                    if (i < childViewCount) {
                        iv = pageIndicatorContainer.getChildAt(i) as ImageView
                    } else {
                        iv = ImageView(mContext)
                        iv.setBackgroundResource(AppResources.DrawableIds.selector_groupchat_viewpager_indicator)
                        // Each new dot is 10dp square with 2dp side margins; the margins still
                        // apply because they are set on the same params object before addView.
                        val params = LayoutParams(DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 10f))
                        iv.layoutParams = params
                        params.leftMargin = DensityUtils.dp2px(context, 2f)
                        params.rightMargin = DensityUtils.dp2px(context, 2f)
                        pageIndicatorContainer.addView(iv)
                    }
                }
                iv.id = i
                iv.isSelected = i == currentTabIndex
                iv.visibility = View.VISIBLE
            }
        }
    }

    private fun setCurPage(index: Int) {
        // With 47 cached emojis on a 5 × 4 grid, ceil(47 / 20) = 3 pages; an empty cache gives 0,
        // which removes all dots.
        val count = Math.ceil(EmojiCache.getEmojiCount() / (columns * rows).toDouble()).toInt()
        updateIndicators(index, count)
    }

    private fun initAdapter() {
        // Built from the current columns, rows, measured size, emotionCallback and statistics
        // object, so a resize creates a fresh adapter with the new size.
        pagerAdapter = EmotionPagerAdapter(
                columns, rows, 0, 0, measuredWidth, measuredHeight, false, emotionCallback, 1, mBabelStatics
        )
        viewPager.adapter = pagerAdapter
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.offscreenPageLimit = 1
        // Draws the dots for the first page as soon as the adapter is set.
        setCurPage(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach starts a fresh request even when the cache is already filled; its success
        // handler parses again and rebuilds the panel if it is visible.
        loadEmotions()
    }

    companion object
}
