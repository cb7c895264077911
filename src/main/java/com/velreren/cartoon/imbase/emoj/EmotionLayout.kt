/*
 * Shows an emoji and sticker picker: a pager of grid pages, a row of tabs (one for emoji, one per
 * album in EmojiCache) and dot indicators for the page within the current tab. Each size change
 * re-inflates the layout, then either fetches the album list from the server or, if EmojiCache
 * already holds albums, posts tab creation. addTabs builds the tabs and then the pager adapter.
 * Both tab clicks and page swipes end in setCurPageCommon, which keeps selectedTab, currentPage,
 * the indicators and the maker name in step. Tabs must exist before bindTabListeners, and
 * pagerAdapter before any page callback.
 */
package com.velreren.cartoon.imbase.emoj

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velreren.cartoon.imbase.R
import com.velreren.video.child.api.ApiConfig
import com.velreren.video.child.context.AppContextHolder
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest2
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.utils.DensityUtils
import utils.DeviceUtils
import org.velreren.child.common.UrlParams

/**
 *   emotion menu
 */
class EmotionLayout : LinearLayout, View.OnClickListener {
    /**
     * Measured size saved in onMeasure and later passed to the pager adapter, so setupPager
     * depends on a measure pass having run first.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Tab index (0 for emoji, n for album n-1) that the pager or a click last moved to.
     */
    private var selectedTab = 0

    /**
     * Because inflate is given this layout as the root, it returns that root, so this refers to
     * the EmotionLayout itself.
     */
    private var contentView: View? = null // inflated layout root
    private var viewPager: ViewPagerFixed? = null
    private var pageNumberLayout: LinearLayout? = null
    private var tabContainer: LinearLayout? = null
    private var makerNameView: TextView? = null

    private var tabCount = 0
    private var emotionSource: EmotionSource? = null
    private var pagerAdapter: EmotionPagerAdapter? = null
    private val mContext: Context
    /**
     * Keyed by tab index: 0 is the emoji tab and key i+1 holds the tab for album i, so album
     * lookups use tabIndex - 1.
     */
    private val tabViews = SparseArray<View>() // for updating selection

    /**
     * Always true, so album tabs are always added and the adapter is always told albums exist.
     */
    private val hasAlbums = true
    /**
     * Last tab highlighted by selectTab; -1 means none, which lets the next selectTab call pass
     * its early-return guard.
     */
    private var currentPage = -1

    /**
     * Grid sizes, can be overridden by xml attributes
     */
    private var emojiColumns = 7
    private var emojiRows = 2
    private var stickerColumns = 4
    private var stickerRows = 1

    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        attrs?.also {
            // Each grid size keeps its default of 7x2 for emoji or 4x1 for stickers when its
            // attribute is absent; the typed array is recycled once read.
            val attrsArray = mContext.obtainStyledAttributes(it, R.styleable.EmotionLayout)
            emojiColumns = attrsArray.getInt(R.styleable.EmotionLayout_emoji_columns, 7)
            emojiRows = attrsArray.getInt(R.styleable.EmotionLayout_emoji_rows, 2)
            stickerColumns = attrsArray.getInt(R.styleable.EmotionLayout_sticker_columns, 4)
            stickerRows = attrsArray.getInt(R.styleable.EmotionLayout_sticker_rows, 1)
            attrsArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-inflates on every size change, so the tabs and pager are rebuilt to fit the new size.
        initViews()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        measuredWidth = measureWidth(widthSpec)
        measuredHeight = measureHeight(heightSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps the 200dp default at the given size, and
     * UNSPECIFIED uses the default. At density 2 with AT_MOST 150px, min(400, 150) gives 150.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        if (specMode != MeasureSpec.EXACTLY) {
            val defaultSize = DensityUtils.dip2px(context, 200f)
            specSize = if (specMode == MeasureSpec.AT_MOST) Math.min(defaultSize, specSize) else defaultSize
        }
        return specSize
    }

    /**
     * Same rule as measureWidth, applied to height with the same 200dp default.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        var specSize = MeasureSpec.getSize(measureSpec)
        if (specMode != MeasureSpec.EXACTLY) {
            val defaultSize = DensityUtils.dip2px(context, 200f)
            specSize = if (specMode == MeasureSpec.AT_MOST) Math.min(defaultSize, specSize) else defaultSize
        }
        return specSize
    }

    private fun initViews() {
        if (contentView != null) {
            (contentView as ViewGroup).removeAllViews()
            removeView(contentView)
        }

        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.emotion_layout, this)
        viewPager = findViewById<View>(R.id.vpEmotioin) as ViewPagerFixed
        pageNumberLayout = findViewById<View>(R.id.llPageNumber) as LinearLayout
        tabContainer = findViewById<View>(R.id.llTabContainer) as LinearLayout
        makerNameView = findViewById<View>(R.id.sticker_maker_name) as TextView

        if (DeviceUtils.isPad(context)) {
            tabContainer?.setPadding(0, 0,
                    AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_50dp), 0)
        }
        // An empty cache triggers a fetch whose success callback schedules the tabs; otherwise the
        // cached albums are used right away.
        if (EmojiCache.getAlbums().isEmpty()) {
            loadEmojis()
        } else {
            scheduleTabInit()
        }
    }

    /**
     * Also called from onAttachedToWindow. If that fetch succeeds before initViews runs,
     * contentView is still null and nothing is posted, but initViews later finds the cache filled.
     */
    private fun loadEmojis() {
        val request = HttpRequest2<String>()
        val url = StringBuffer(ApiConfig.getBaseUrl()).apply {
            append("cartoon_sns/sns/friends/expression")
            UrlParams.appendCommonParams(this)
        }
        request.setUrl(url.toString())
        HttpManager.getInstance().sendRequest(hashCode(), request, object : HttpCallback<String> {
            override fun onSuccess(code: Int, data: String?) {
                EmojiCache.setData(data.toString())
                // Tabs are built only while the view is visible; the cached data still serves the
                // next initViews.
                if (visibility == View.VISIBLE) {
                    scheduleTabInit()
                }
            }

            override fun onFail(code: Int, data: Any?) {}
        })

    }

    private fun scheduleTabInit() {
        // Posting defers tab and pager setup until after the current layout pass; with no
        // contentView yet, nothing runs.
        contentView?.post {
            addTabs()
            bindTabListeners()
        }
    }

    private fun addTabs() {
        // A container that already has children means the tabs were built, so a second posted call
        // cannot duplicate them.
        if (tabContainer!!.childCount != 0) return
        var emoTab: EmotionTab;
        emoTab = EmotionTab(mContext, R.drawable.ic_tab_emoji);
        tabCount = 1
        tabContainer!!.addView(emoTab)
        tabViews.put(0, emoTab)
        //0表示emoji

        // Custom tabs
        if (hasAlbums) {
            var i = 0
            val count = EmojiCache.getAlbums().size
            while (i < count) {
                val data = EmojiCache.getAlbums()[i] as EmotionBean.TabEmoticonDTO.AlbumsDTO
                emoTab = EmotionTab(mContext, data.album.tabIcon)
                tabContainer!!.addView(emoTab)
                tabViews.put(i + 1, emoTab)
                tabCount++
                i++
            }
        }
        // Resets the highlight so selectTab(0) is not skipped by its currentPage == pos guard.
        currentPage = -1
        selectTab(0)
        setupPager()
    }

    private fun bindTabListeners() {
        if (tabContainer != null) {
            val tabCount = tabCount
            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    val tabView = tabContainer!!.getChildAt(i)
                    // The tag holds the tab index that onClick reads back.
                    tabView.tag = i
                    tabView.setOnClickListener(this)
                }
            }
        }

        viewPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Runs once the page is selected, so the indicators and tab highlight follow the
                // settled page.
                setCurPageCommon(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 选择tab的时候和页面的时候都会调用到这个方法
     * @param pos
     */
    private fun setCurPageCommon(pos: Int) {
        // Maps a pager position across all tabs back to the tab that owns it.
        selectedTab = pagerAdapter!!.getTabIndex(pos)
        if (selectedTab == 0) {
            //Emoji
            val emojiCount = EmojiCache.getEmojiCount(emojiRows * emojiColumns)
            // Page count rounds up. For example, 30 emoji in a 7x2 grid gives ceil(30/14) = 3
            // pages.
            val emojiPageCount = Math.ceil(emojiCount.toDouble() / (emojiColumns * emojiRows).toDouble()).toInt()
            updateIndicators(pos, emojiPageCount)
            makerNameView!!.text = context.resources.getString(R.string.im_conversation_emoji_maker_name)
        } else {
            // Stickers
            val sticker = EmojiCache.getAlbums()[selectedTab - 1] as EmotionBean.TabEmoticonDTO.AlbumsDTO
            // For example, 9 stickers in a 4x1 grid gives ceil(9/4) = 3 indicator dots.
            val stickerPageCount = Math.ceil(sticker.emoticons.size.toDouble() / (stickerRows * stickerColumns).toDouble()).toInt()
            updateIndicators(pos, stickerPageCount)
            makerNameView!!.text = sticker.maker.name
        }
        selectTab(selectedTab)
    }

    override fun onClick(v: View) {
        val pageNumber = v.tag as Int
        // Clicking the tab already shown does nothing.
        if (pageNumber == selectedTab) return
        selectedTab = pageNumber
        val firstPage = pagerAdapter!!.getFirstPage(selectedTab)
        // Clears the old tab's dots; the page change that follows rebuilds them for the new tab
        // through onPageSelected.
        pageNumberLayout!!.removeAllViews()
        //setCurrentItem会触发页面切换
        viewPager!!.setCurrentItem(firstPage, false)
        if (selectedTab == 0) {
            PingbackSender.sendClick(PingbackSender.buildClick(BabelStatics().setPage("chat_chatpage"), "list_emoji", "Memoji"))
        } else {
            val id = (EmojiCache.getAlbums()[(selectedTab - 1)] as EmotionBean.TabEmoticonDTO.AlbumsDTO).album.id
            PingbackSender.sendClick(PingbackSender.buildClick(BabelStatics().setPage("chat_chatpage"), "list_$id", "M$id"))
        }
    }

    /**
     * Highlights the selected tab, sends its pingback and scrolls it into view
     */
    private fun selectTab(pos: Int) {
        // Repeat calls for the tab already highlighted return early, so the block-show pingback is
        // sent once per change.
        if (currentPage == pos) return
        val len = tabCount
        if (len > 0) {
            for (i in 0 until len) {
                // Resets every tab to the normal background before pressing the chosen one.
                val tabView = tabViews[i] as EmotionTab
                tabView.setTabBackground(R.drawable.shape_tab_normal)
            }
        }

        val tabView = tabViews[pos] as EmotionTab
        tabView.setTabBackground(R.drawable.shape_tab_press)
        if (pos == 0) {
            PingbackSender.sendBlockShow(BabelStatics().setPage("chat_chatpage"), "list_emoji")
        } else {
            val id = (EmojiCache.getAlbums()[pos - 1] as EmotionBean.TabEmoticonDTO.AlbumsDTO).album.id
            PingbackSender.sendBlockShow(BabelStatics().setPage("chat_chatpage"), "list_$id")
        }

        // Scroll the tab into visible area
        scrollTabIntoView(pos)
        currentPage = pos
    }

    /**
     * Scrolls the horizontal tab view to make sure the tab at the provided position is
     * fully visible
     */
    private fun scrollTabIntoView(position: Int) {
        val horizontalScrollView = findViewById<HorizontalScrollView>(R.id.tab_scroll_view)
        val svLocation = IntArray(2)
        horizontalScrollView.getLocationOnScreen(svLocation)
        val tabViewLocation = IntArray(2)
        tabViews[position].getLocationOnScreen(tabViewLocation)
        // If the tab starts left of the scroll view, scrolls left by the gap. A tab at x=-20 with
        // the view at x=0 scrolls by -20.
        if (tabViewLocation[0] < svLocation[0]) horizontalScrollView.smoothScrollBy(tabViewLocation[0] - svLocation[0], 0)
        // If the tab ends past the right edge, scrolls right by the overhang. A view at x=0 with
        // width 300 and a tab at x=280 with width 60 gives 340 - 300 = 40.
        if (tabViewLocation[0] + tabViews[position].width > svLocation[0] + horizontalScrollView.width)
            horizontalScrollView.smoothScrollBy(tabViewLocation[0] + tabViews[position].width - (svLocation[0] + horizontalScrollView.width), 0)
    }

    /**
     * Builds the emotion view pager adapter and shows the first page
     */
    private fun setupPager() {
        pagerAdapter = EmotionPagerAdapter(
                emojiColumns, emojiRows, stickerColumns, stickerRows,
                measuredWidth, measuredHeight, hasAlbums, emotionSource
        )
        viewPager!!.adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        viewPager!!.offscreenPageLimit = 1
        // Syncs the indicators, maker name and highlight for position 0, since the listener
        // reports only later page changes.
        setCurPageCommon(0)
    }

    /**
     * Updates the page indicator
     */
    private fun updateIndicators(pos: Int, pageCount: Int) {
        val len = pageNumberLayout!!.childCount
        // Index of the dot to select, counted within the current tab rather than across the whole
        // pager.
        val selected = pagerAdapter!!.getPageIndexInTab(pos)

        // More indicators than needed, remove
        if (len > pageCount && pageCount < len) {
            var i = pageCount
            while (i < len) {
                // Removing at index pageCount each time drops the extra dots from the end. With 5
                // dots and 3 pages, index 3 is removed twice.
                pageNumberLayout!!.removeViewAt(pageCount)
                i++
            }
        }
        if (pageCount <= 0) return
        for (i in 0 until pageCount) {
            val indicator: ImageView
            // Reuses existing dots and creates 10dp dots with 2dp side margins only for the
            // positions beyond them.
            if (pageCount > len) {
                if (i < len) {
                    indicator = pageNumberLayout!!.getChildAt(i) as ImageView
                } else {
                    indicator = ImageView(mContext)
                    indicator.setBackgroundResource(R.drawable.selector_view_pager_indicator)
                    val params: LinearLayout.LayoutParams
                    params = LinearLayout.LayoutParams(DensityUtils.dip2px(context, 10f), DensityUtils.dip2px(context, 10f))
                    indicator.setLayoutParams(params)
                    params.leftMargin = DensityUtils.dip2px(context, 2f)
                    params.rightMargin = DensityUtils.dip2px(context, 2f)
                    pageNumberLayout!!.addView(indicator)
                }
            } else {
                indicator = pageNumberLayout!!.getChildAt(i) as ImageView
            }
            indicator.setSelected(i == selected)
            indicator.setVisibility(View.VISIBLE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching starts a server fetch even when EmojiCache already has albums.
        loadEmojis()
    }

    companion object

}
