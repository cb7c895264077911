/*
 * Emoji and sticker panel made of a tab strip, a ViewPager of grid pages, dot indicators and a
 * maker-name label. Tab 0 is the built-in emoji set and tab n is sticker album n-1.
 * onAttachedToWindow fetches the configuration, and onSizeChanged re-inflates the content. It then
 * either waits for that fetch when no albums are cached, or posts setup straight away. Setup runs
 * addTabs, which ends in setupPager, and then bindListeners. After that, page swipes map a page to
 * its tab through the pager adapter to refresh the dots, label and highlight, while tab clicks map
 * a tab to its first page. tabPosition, lastTabPosition, tabViews and the view cache are shared by
 * these paths and reset on each inflation.
 */
package com.velreren.cartoon.obvetra.push.im.emoji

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

import com.velreren.cartoon.obvetra.R
import com.velreren.cartoon.obvetra.push.im.emoji.EmotionBean.TabEmoticonDTO.AlbumsDTO
import com.velreren.video.child.global.CartoonGlobalContext
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.pingback.PingbackSender
import utils.DeviceUtils
import com.velreren.video.child.utils.DisplayUtils

import org.velreren.child.url.UrlHelper

import kotlin.math.ceil

class EmotionLayout @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(mContext, attrs, defStyle), View.OnClickListener {
    /**
     * Caches findViewById results by id. It is cleared on re-inflation because the cached views
     * belong to the removed content.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // 计算得到的内容大小
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Tab of the page now shown: 0 for built-in emoji, n for album n-1.
     */
    private var tabPosition = 0

    //顶级view
    private var contentView: View? = null

    // tab 与 ViewPager
    private var viewPager: ViewPagerFixed? = null
    private var pageNumberLayout: LinearLayout? = null
    private var tabContainer: LinearLayout? = null
    private var makerNameView: TextView? = null
    private var tabCount = 0
    /**
     * Keyed by tab index, in the same order as the children of tabContainer.
     */
    private val tabViews = SparseArray<View>()
    private val context: Context
    private var emojiCallback: EmojiCallback? = null
    private val hasAlbums = true
    /**
     * -1 means nothing is highlighted, so the next selectTab call is never skipped.
     */
    private var lastTabPosition = -1
    private var pagerAdapter: EmotionPagerAdapter? = null

    /**
     * Every size change rebuilds the whole content, so the pages are recreated with the new
     * dimensions.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        inflateLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = measureWidth(widthMeasureSpec)
        measuredHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * EXACTLY uses the spec size, AT_MOST uses 200dp capped at the spec, and UNSPECIFIED uses
     * 200dp. Example: AT_MOST 150dp yields 150dp.
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val size: Int
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize
        } else {
            val defaultSize = DisplayUtils.dpToPx(getContext(), 200f);
            if (specMode == MeasureSpec.AT_MOST) {
                size = defaultSize.coerceAtMost(specSize)
            } else {
                size = defaultSize
            }
        }
        return size
    }

    /**
     * Same rule as measureWidth, applied to the height spec.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        val size: Int
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize
        } else {
            val defaultSize = DisplayUtils.dpToPx(getContext(), 200f);
            if (specMode == MeasureSpec.AT_MOST) {
                size = defaultSize.coerceAtMost(specSize)
            } else {
                size = defaultSize
            }
        }
        return size
    }

    private fun inflateLayout() {
        // The previously inflated children are cleared before inflating again, so tabs and pagers
        // are not duplicated.
        if (contentView != null) {
            (contentView as ViewGroup).removeAllViews()
            removeView(contentView)
        }
        viewCache?.clear()
        // Reset so that highlighting the first tab of the new content is not skipped.
        lastTabPosition = -1
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a non-null root, inflate attaches the layout to this view and returns the root.
        // contentView is therefore this EmotionLayout, and post runs on it.
        contentView = layoutInflater.inflate(R.layout.emotion_layout, this)
        viewPager = findViewById<View>(R.id.vpEmotioin) as ViewPagerFixed
        pageNumberLayout = findViewById<View>(R.id.llPageNumber) as LinearLayout
        tabContainer = findViewById<View>(R.id.llTabContainer) as LinearLayout
        makerNameView = findViewById<View>(R.id.sticker_maker_name) as TextView
        // On tablets the tab strip gets 50dp of right padding.
        if (DeviceUtils.isTablet(getContext())) {
            tabContainer?.setPadding(0, 0, CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_50dp), 0)
        }
        // With no albums cached, setup waits for the fetch response. Otherwise it runs on the
        // cached data.
        if (EmojiManager.getStickerAlbums().isEmpty()) {
            loadEmojis()
        } else {
            postSetup()
        }
    }

    // 获取表情配置数据
    private fun loadEmojis() {
        // The response body is handed to EmojiManager.saveEmotionData, and setup reruns only while
        // the panel is visible. Failures are ignored, leaving the current tabs in place. The
        // request is tagged with this view's hashCode.
        val request: HttpRequest<String> = HttpRequest<String>()
        val stName = StringBuffer("http://sns-api.example/")
        stName.append("cartoon_sns/sns/friends/expression")
        UrlHelper.appendCommonParams(stName)
        request.setUrl(stName.toString())
        HttpManager.getInstance().sendRequest(hashCode(), request, object : HttpCallback<String> {
            override fun onSuccess(i: Int, o: String?) {
                EmojiManager.saveEmotionData(o.toString());
                if (visibility == View.VISIBLE) {
                    postSetup()
                }

            }

            override fun onFail(i: Int, o: Any?) {
            }

        })
    }

    // 布局渲染完成后再绑定数据
    private fun postSetup() {
        // Posting defers setup until after the current layout pass. addTabs must run first because
        // bindListeners walks the tabs it creates, using the tabCount it sets.
        contentView?.post{
            addTabs()
            bindListeners()
        }
    }

    //添加Tab
    private fun addTabs() {
        // A tab container that already holds one tab per album means setup has run, so repeated
        // fetches or posts do not add duplicate tabs. A changed album count rebuilds the tabs.
        if (tabContainer!!.childCount == EmojiManager.getStickerAlbums().size + 1) {
            return
        }
        // A rebuild drops the old tabs and the highlight, so selectTab(0) below always applies.
        tabContainer!!.removeAllViews()
        tabViews.clear()
        lastTabPosition = -1
        var newTab: EmotionTab = EmotionTab(context, R.drawable.ic_tab_emoji)
        tabCount = 1
        tabContainer!!.addView(newTab)
        tabViews.put(0, newTab)
        if (hasAlbums) {
            for (i in 0 until EmojiManager.getStickerAlbums().size) {
                val tab = EmojiManager.getStickerAlbums().get(i) as AlbumsDTO
                newTab = EmotionTab(context, tab.album.tabIcon)
                tabContainer!!.addView(newTab)
                tabViews.put(i + 1, newTab)
            }
            // Example: 3 albums give 4 tabs, indexed 0 to 3.
            tabCount = EmojiManager.getStickerAlbums().size + 1
        }

        // Tab 0 is highlighted first. When setupPager then calls setCurPageCommon(0), selectTab
        // returns early because lastTabPosition is already 0.
        selectTab(0)
        setupPager()
    }

    private fun bindListeners() {
        if (tabContainer != null) {
            for (i in 0 until tabCount) {
                val tabView = tabContainer!!.getChildAt(i)
                // The tag carries the tab index that onClick reads back.
                tabView.setTag(i)
                tabView.setOnClickListener(this)
            }
        }

        viewPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The indicator is updated once the page is selected, so the tab and dots follow
                // the settled page.
                setCurPageCommon(position)
            }
        })
    }

    //滑动类操作，修改表情的个数
    private fun setCurPageCommon(position: Int) {
        // The built-in emoji tab gets ceil(emojiCount / 14) dots, so 30 emoji give 3. An album
        // gets its emoticon count divided by 4, rounded up, so 10 emoticons give 3.
        tabPosition = pagerAdapter!!.getTabByPage(position)
        if (tabPosition == 0) {
            updatePageIndicators(position,
                    ceil(EmojiManager.getEmojiCount().toDouble() / EmotionLayout.Companion.GRID_CELLS.toDouble()).toInt())
            makerNameView!!.text =
                    getContext().resources.getString(R.string.im_conversation_emoji_maker_name);
        } else {
            val tabEmoticonDTO: AlbumsDTO = EmojiManager.getStickerAlbums()[tabPosition - 1] as AlbumsDTO
            updatePageIndicators(position,
                    ceil(tabEmoticonDTO.emoticons.size.toDouble() / 4.0).toInt());
            val maker = tabEmoticonDTO.maker
            makerNameView!!.text = maker.name
        }
        // selectTab skips unchanged tabs, so swiping within one tab neither re-highlights nor
        // resends the block-show pingback.
        selectTab(tabPosition)
    }

    /**
     * Clicking the current tab does nothing. Otherwise it jumps without animation to the tab's
     * first page and sends a click pingback, named list_emoji or list_ plus the album id.
     */
    override fun onClick(view: View) {
        val newTabPosition = view.tag as Int
        if (newTabPosition == tabPosition) {
            return
        }
        tabPosition = newTabPosition
        val position = pagerAdapter!!.getPageByTab(tabPosition)
        // The dots are cleared so updatePageIndicators builds a fresh set when the jump selects
        // the new page.
        pageNumberLayout!!.removeAllViews()
        viewPager!!.setCurrentItem(position, false)
        if (tabPosition == 0) {
            PingbackSender.sendClick(PingbackSender.createClick(BabelStatics().setPage("chat_chatpage"), "list_emoji", "Memoji"))
        } else {
            val album: AlbumsDTO.AlbumDTO = (EmojiManager.getStickerAlbums().get(tabPosition - 1) as AlbumsDTO).album;
            val id = album.id
            PingbackSender.sendClick(PingbackSender.createClick(BabelStatics().setPage("chat_chatpage"), "list_$id", "M$id"));
        }

    }

    /**
     * Clears every tab background and then highlights the given one. It sends a block-show
     * pingback, scrolls the tab into view and records the position, and does nothing if the
     * position is unchanged.
     */
    private fun selectTab(position: Int) {
        if (lastTabPosition == position) {
            return
        }
        for (i in 0 until tabCount) {
            val tabView = tabViews.get(i) as EmotionTab
            tabView.setTabBackground(R.drawable.shape_tab_normal)
        }
        val selectedTab = tabViews.get(position) as EmotionTab
        selectedTab.setTabBackground(R.drawable.shape_tab_press)
        if (position == 0) {
            PingbackSender.sendBlockShow(BabelStatics().setPage("chat_chatpage"), "list_emoji")
        } else {
            val id = (EmojiManager.getStickerAlbums().get(position - 1) as AlbumsDTO).album.id
            PingbackSender.sendBlockShow(BabelStatics().setPage("chat_chatpage"), "list_$id")
        }

        scrollTabIntoView(position)
        lastTabPosition = position
    }

    /**
     * Compares screen x coordinates. A tab left of the scroll view scrolls by the negative gap,
     * and one past its right edge scrolls by the overflow. Example: scroll view at x 0, width 400,
     * and a tab at 380, width 60, give tabRight 440 and a 40 px scroll right.
     */
    private fun scrollTabIntoView(position: Int) {
        val scrollViewLoc = IntArray(2)
        (findCachedView(R.id.tab_scroll_view)as HorizontalScrollView).getLocationOnScreen(scrollViewLoc)
        val tabLoc = IntArray(2)
        tabViews.get(position).getLocationOnScreen(tabLoc)
        if (tabLoc[0] < scrollViewLoc[0]) {
            (findCachedView(R.id.tab_scroll_view) as HorizontalScrollView).smoothScrollBy(tabLoc[0] - scrollViewLoc[0], 0);
        }
        val tabRight = tabLoc[0] + tabViews.get(position).getWidth()
        val scrollRight = scrollViewLoc[0] + (findCachedView(R.id.tab_scroll_view)as HorizontalScrollView).getWidth()
        if (tabRight > scrollRight) {
            (findCachedView(R.id.tab_scroll_view)as HorizontalScrollView).smoothScrollBy(tabRight - scrollRight, 0);
        }
    }

    /**
     * Uses the sizes from the last onMeasure, so it has to run after measuring. An offscreen limit
     * of 1 keeps one page on each side.
     */
    private fun setupPager() {
        pagerAdapter = EmotionPagerAdapter(measuredWidth, measuredHeight, hasAlbums, emojiCallback)
        viewPager!!.setAdapter(pagerAdapter as EmotionPagerAdapter)
        viewPager!!.setOffscreenPageLimit(1)
        setCurPageCommon(0)
    }

    /**
     * Trims surplus dots from the end, reuses the rest and appends any missing ones. The selected
     * dot comes from the adapter's getIndicatorIndex(page). Example: 5 existing dots and 3 needed
     * removes the children at indices 4 and 3.
     */
    private fun updatePageIndicators(page: Int, dots: Int) {
        val dotCount = pageNumberLayout!!.childCount
        val dotIndex = pagerAdapter!!.getIndicatorIndex(page)
        if (dotCount > dots) {
            for (i in dotCount downTo dots + 1) {
                pageNumberLayout!!.removeViewAt(i - 1)
            }
        }
        for (i in 0 until dots) {
            var pageIndicator: ImageView?
            if (dots <= dotCount) {
                pageIndicator = pageNumberLayout!!.getChildAt(i) as ImageView
            } else {
                if (i < dotCount) {
                    pageIndicator = pageNumberLayout!!.getChildAt(i) as ImageView
                } else {
                    pageIndicator = ImageView(context)
                    pageIndicator.setBackgroundResource(R.drawable.selector_view_pager_indicator)
                    val pageIndicatorParams = LinearLayout.LayoutParams(DisplayUtils.dpToPx(getContext(), 10f), DisplayUtils.dpToPx(getContext(), 10f))
                    pageIndicator.layoutParams = pageIndicatorParams
                    pageIndicatorParams.leftMargin = DisplayUtils.dpToPx(getContext(), 2f);
                    pageIndicatorParams.rightMargin = DisplayUtils.dpToPx(getContext(), 2f);
                    pageNumberLayout!!.addView(pageIndicator)
                }
            }
            pageIndicator.id = i
            pageIndicator.isSelected = i == dotIndex
            pageIndicator.visibility = View.VISIBLE
        }
    }

    init {
        context = mContext
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach fetches the configuration again. A fresh response overwrites the saved data
        // and re-runs setup if the panel is visible, but addTabs returns early while the tab count
        // still matches the albums.
        loadEmojis()
    }

    companion object {
        /**
         * A 7 by 2 grid gives 14 cells per emoji page. EmojiAdapter and the emoji dot count both
         * use this.
         */
        const val GRID_COLS = 7
        const val GRID_ROWS = 2
        const val GRID_CELLS = GRID_COLS * GRID_ROWS
    }

    /**
     * Creates the map on first use. A lookup that found nothing is stored as null and counts as a
     * miss, so it is retried on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
