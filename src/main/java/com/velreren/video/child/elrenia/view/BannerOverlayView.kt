/*
 * Shows a carousel of ClubBannerEntity pages and, once a RecyclerView is set, hands vertical drags
 * that start on the banner over to that list. setBannerData builds each page through
 * createItemView and wires the indicator, click and page listeners. Taps on a page or its status
 * label go through an 800 ms throttle, then onEntityClick builds a card item for AdClickHandler.
 * PageListener updates the title and sends a block pingback per page. dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent share startX, startY, dragging and downSent, which are
 * reset on every ACTION_DOWN, and the touch handling disables any SwipeRefreshLayout for the
 * length of each touch.
 */
package com.velreren.video.child.elrenia.view

import ad.click.AdClickHandler
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import java.util.HashMap as IntIntMap
import com.velreren.video.child.elrenia.ClubAnimUtil
import com.velreren.video.child.elrenia.entities.ClubBannerEntity
import com.velreren.video.child.pingback.BabelStatics
import app.log5.ListUtils
import app.binding.BannerBinding2
import app.binding.ItemCoverBinding
import kotlin.math.abs
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.statistics.CardStatistics
import org.velreren.basecore.card.model.statistics.EventStatistics
import org.velreren.basecore.card.model.unit.EVENT
import org.teldetix.video.view.banner.BannerPageTransformer
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import com.velreren.video.child.R.dimen as Dimens
import app.ui.ClickThrottle

/**
 * 轮播 banner；设置 RecyclerView 后，把纵向拖拽转发给 RecyclerView
 */
class BannerOverlayView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val babelStatics: BabelStatics
) : RelativeLayout(context) {
    private val binding = BannerBinding2.inflate(LayoutInflater.from(context), this)
    /**
     * Maps a page position to the hashCode of the entity last reported there; setBannerData clears
     * it so fresh data is reported again.
     */
    private val hashes = IntIntMap<Int, Int>()
    private val activity = context
    /**
     * Minimum movement in pixels before a move counts as a drag; both dispatchTouchEvent and
     * onInterceptTouchEvent test against it.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var recyclerView : RecyclerView? = null
    private var swipeRefreshLayout : SwipeRefreshLayout? = null
    private var startX = 0f
    private var startY = 0f
    /**
     * True from the moment a vertical drag is recognised until UP or CANCEL; while set, events go
     * to the RecyclerView instead of the banner's children.
     */
    private var dragging = false

    init {
        val params = binding.bannerContainer.layoutParams
        // Two item widths plus one spacing, with a 16:9 height: item width 300 and spacing 20 give
        // width 620 and height 620 * 9 / 16 = 348.75, truncated to 348.
        params.width = ClubAnimUtil.getItemWidth() * 2 +
                    context.resources.getDimensionPixelOffset(Dimens.itemSpacing)
        params.height = (params.width * 9f / 16f).toInt()
    }

    private fun onEntityClick(item: ClubBannerEntity) {
        // Click statistics carry the entity's block and rseat with index 1, and are passed with
        // the card item to AdClickHandler.
        val st = PingbackHelper.cloneWithPageAndBlock(babelStatics, item.block, item.rseat).setIndex(1)
        val cardItem = _B()
        // An entity without a click event is ignored: nothing is built, reported or handled.
        cardItem.click_event = item.clickEvent ?: return
        // Ensures the click event carries a data object before it is handed off.
        if (item.clickEvent?.data == null) {
            item.clickEvent?.data = EVENT.Data()
        }
        val eventStatistics = EventStatistics()
        eventStatistics.block = item.block
        eventStatistics.rseat = item.rseat
        cardItem.click_event.eventStatistics = eventStatistics
        val card = Card()
        val cardStatistics = CardStatistics()
        cardStatistics.block = item.block
        card.statistics = cardStatistics
        cardItem.card = card
        // The card id and both statistics objects reuse the entity's block, so the handler sees
        // one block value throughout.
        card.id = item.block
        cardItem.other = item.other
        AdClickHandler.getInstance().handleClick(activity, cardItem, st)
    }

    private fun onBannerItemClick(
        banner: List<ClubBannerEntity>,
        view: BannerOverlayView,
        banner1: View?,
        s: Int
    ) {
        // Taps within 800 ms of the last one are dropped, and out-of-range positions are ignored,
        // so a stale position never reaches banner[s].
        if (ClickThrottle.isRapidClickWithin(800)) return
        if (ListUtils.isValidIndex(banner, s)) {
            view.onEntityClick(banner[s])
        }
    }

    private fun onItemClick(
        banner: List<ClubBannerEntity>,
        position: Int,
        view: BannerOverlayView,
        v: View?
    ) {
        // Same throttle and bounds check as onBannerItemClick, but fired from the status label
        // inside a page rather than from the page itself.
        if (ClickThrottle.isRapidClickWithin(800)) return
        if (ListUtils.isValidIndex(banner, position)) {
            view.onEntityClick(banner[position])
        }
    }

    private fun createItemView(
        banner: List<ClubBannerEntity>,
        view: BannerOverlayView,
        context: Context,
        s: Int,
        entity1: Any?
    ): View {
        // The cast assumes setPages received ClubBannerEntity items, as setBannerData does.
        val entity = entity1 as ClubBannerEntity
        val binding = ItemCoverBinding.inflate(LayoutInflater.from(context))
        val imageView = binding.cover
        val cornerRadius = imageView.resources.getDimensionPixelOffset(Dimens.bannerCornerRadius)
        imageView.setCornersRadius2(cornerRadius.toFloat())
        imageView.setImageUrlWithPlaceholder(entity.logo, R.drawable.placeholder)

        val thumbnailView = binding.thumbnail
        thumbnailView.visibility = if (entity.hasPrize) VISIBLE else GONE

        val tv = binding.title
        // Status "1" and "2" share one label; any other value, including null, falls to the else
        // label.
        tv.text = when (entity.status) {
            "0" -> "立即参加"
            "1" -> "颁奖中"
            "2" -> "颁奖中"
            "3" -> "活动已结束"
            else -> {
                "未开始"
            }
        }
        // The selected state is on only for status "0", letting the label's drawables style that
        // case apart.
        tv.isSelected = "0" == entity.status
        // hide_btn_txt hides the label and its icon together; otherwise both are shown.
        if (entity.hide_btn_txt) {
            tv.visibility = GONE
            binding.icon.visibility = GONE
        } else {
            tv.visibility = VISIBLE
            binding.icon.visibility = VISIBLE
        }
        tv.isClickable = true
        // The listener captures position s, so a click resolves the entity by index in the list
        // given to setBannerData.
        tv.setOnClickListener { v: View? -> onItemClick(banner, s, view, v) }
        return binding.root
    }

    /**
     * 复制 banner 的 MotionEvent 并转换到 RecyclerView 坐标系，可指定 action；
     * 未设置 RecyclerView 时返回 null。
     */
    private fun shiftEvent(event: MotionEvent, forceAction: Int?): MotionEvent? {
        // The caller owns the returned copy and must recycle it, as every call site here does.
        val rv = recyclerView ?: return null
        val shifted = MotionEvent.obtain(event)
        if (forceAction != null) {
            shifted.action = forceAction
        }
        val bannerLoc = IntArray(2)
        val rvLoc = IntArray(2)
        getLocationInWindow(bannerLoc)
        rv.getLocationInWindow(rvLoc)
        // Shifts by the banner's window position minus the list's: banner at (0, 500) and list at
        // (0, 100) give offset (0, 400), so y = 30 on the banner becomes y = 430 in the list.
        shifted.offsetLocation((bannerLoc[0] - rvLoc[0]).toFloat(), (bannerLoc[1] - rvLoc[1]).toFloat())
        return shifted
    }

    /**
     * 按下时禁用 SwipeRefreshLayout，抬起或取消时恢复。
     * 纵向位移超过 touch slop 后：先向 banner 发送 CANCEL，
     * 再将 ACTION_DOWN+MOVE 转发给 RecyclerView，之后的事件都转发给 RecyclerView。
     * 未拖拽时：记录 down 位置，等足够位移后再启动转发。
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // This runs before the RecyclerView check, so pull-to-refresh is disabled during every
        // touch, even when no list is set.
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                swipeRefreshLayout?.isEnabled = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                swipeRefreshLayout?.isEnabled = true
            }
        }

        val rv = recyclerView ?: return super.dispatchTouchEvent(ev)

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts fresh: the down point is recorded and no drag or
                // forwarded DOWN is assumed.
                startX = ev.x
                startY = ev.y
                dragging = false
                downSent = false
                return super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    val dx = abs(ev.x - startX)
                    val dy = abs(ev.y - startY)
                    // A drag needs vertical travel beyond the slop and greater than horizontal
                    // travel: with a slop of 8, dx 3 and dy 10 start a drag, but dx 12 and dy 10
                    // stay with the banner.
                    if (dy > touchSlop && dy > dx) {
                        // 取消 banner 自身的手势
                        val cancel = MotionEvent.obtain(ev)
                        cancel.action = MotionEvent.ACTION_CANCEL
                        // The CANCEL goes through super so the banner's children drop their
                        // gesture before the list takes over.
                        super.dispatchTouchEvent(cancel)
                        cancel.recycle()
                        // 转发 DOWN 给 RecyclerView 建立列表拖拽状态
                        val downShifted = shiftEvent(ev, MotionEvent.ACTION_DOWN)
                        if (downShifted != null) {
                            rv.dispatchTouchEvent(downShifted)
                            downShifted.recycle()
                        }
                        val moveShifted = shiftEvent(ev, MotionEvent.ACTION_MOVE)
                        if (moveShifted != null) {
                            rv.dispatchTouchEvent(moveShifted)
                            moveShifted.recycle()
                        }
                        dragging = true
                        downSent = true
                        return true
                    }
                    // 未达到 slop，交给 banner 正常处理（让 ViewPager 积累位移）
                    return super.dispatchTouchEvent(ev)
                }
                // 已开始拖拽，直接转发给 RecyclerView
                val s = shiftEvent(ev, MotionEvent.ACTION_MOVE)
                if (s != null) {
                    rv.dispatchTouchEvent(s)
                    s.recycle()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A forwarded gesture ends by passing UP or CANCEL to the list with its own
                // action, then clearing the drag state.
                if (dragging) {
                    val s = shiftEvent(ev, ev.actionMasked)
                    if (s != null) {
                        rv.dispatchTouchEvent(s)
                        s.recycle()
                    }
                    dragging = false
                    downSent = false
                    return true
                }
                return super.dispatchTouchEvent(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Clears the report history, then installs the page factory, pages and listeners, all holding
     * this same list.
     */
    fun setBannerData(mBannerData: MutableList<ClubBannerEntity>) {
        hashes.clear()
        val view = this
        binding.banner.setViewCreator { context: Context, position: Int, entity: Any? ->
            createItemView(
                mBannerData,
                view,
                context,
                position,
                entity
            )
        }
        // Indicator styling, auto-play, the page transformer and the first title are set only when
        // the list has a first element; pages and listeners are set either way.
        if (ListUtils.isValidIndex(mBannerData, 0)) {
            binding.indicator.setRadius(3f)
            binding.banner.setIndicator(
                binding.indicator
                    .setNormalColor(Color.parseColor("#99D5D5D5")).setStrokeWidth(0)
                    .setSelectedColor(Color.parseColor("#00D059")).setSpacing(8f), false
            ).setAutoPlay(true).setPageTransformer(true, BannerPageTransformer())
            binding.title.text = mBannerData[0].title
        }
        binding.banner.setPages(mBannerData)
        binding.banner.setOnPageItemClickListener { banner: View?, itemPosition: Int ->
            onBannerItemClick(mBannerData, view, banner, itemPosition)
        }
        binding.banner.setOnPageChangeListener(PageListener(mBannerData, view))
    }

    fun setSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout?) {
        this.swipeRefreshLayout = swipeRefreshLayout
    }

    /**
     * Passing null turns off all forwarding: the three touch overrides then fall back to default
     * handling.
     */
    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    // === 监听 + 转发（纵向拖拽时转发给 RecyclerView） ===

    // 是否已将 ACTION_DOWN 转发给 RecyclerView（仅在拖拽开始后才转发）
    private var downSent = false

    /**
     * Repeats the slop test of dispatchTouchEvent; returning true makes the parent deliver the
     * rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 未设置 RecyclerView 时按默认处理
        if (recyclerView == null) {
            return super.onInterceptTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x; startY = ev.y
                dragging = false
                downSent = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) {
                    val dx = abs(ev.x - startX)
                    val dy = abs(ev.y - startY)
                    if (dy > touchSlop && dy > dx) {
                        dragging = true
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 拖拽时处理对 RecyclerView 的事件转发。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While dragging, sends one DOWN to the list, then turns each event into MOVE or CANCEL;
        // on UP or CANCEL it also sends a final event with that action and clears the state.
        val rv = recyclerView ?: return super.onTouchEvent(event)

        if (!dragging) {
            return super.onTouchEvent(event)
        }

        if (!downSent) {
            // 首次：转发 DOWN 给 RecyclerView
            val s = shiftEvent(event, MotionEvent.ACTION_DOWN)
            if (s != null) {
                rv.dispatchTouchEvent(s)
                s.recycle()
            }
            downSent = true
        }
        // 纵向拖拽 → 转发给 RecyclerView
        val s = shiftEvent(event, if (event.actionMasked == MotionEvent.ACTION_CANCEL)
            MotionEvent.ACTION_CANCEL else MotionEvent.ACTION_MOVE)
        if (s != null) {
            rv.dispatchTouchEvent(s)
            s.recycle()
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            val f = shiftEvent(event, event.actionMasked)
            if (f != null) {
                rv.dispatchTouchEvent(f)
                f.recycle()
            }
            dragging = false
            downSent = false
        }
        return true
    }

    /**
     * Only onPageSelected does work: it sets the title and sends the page's block pingback.
     */
    private class PageListener(
        private val items: List<ClubBannerEntity>, private val owner: BannerOverlayView
    ) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

        // 选中页面：更新标题，同一位置的同一条数据只上报一次
        override fun onPageSelected(i: Int) {
            if (ListUtils.isValidIndex(items, i)) {
                owner.binding.title.text = items[i].title
                // A report is skipped when this position last reported an entity with the same
                // hashCode: going back to page 2 with the same entity sends nothing, but after
                // setBannerData clears hashes it reports again.
                if (owner.hashes[i] != null) {
                    val m = owner.hashes[i]
                    val hashCode = items[i].hashCode()
                    if (m == hashCode) {
                        return
                    }
                }
                PingbackHelper.sendBlock(
                    owner.babelStatics.setRseat("dhw_club_works"),
                    items[i].block
                )
                owner.hashes.put(i, items[i].hashCode())
            }
        }

        override fun onPageScrollStateChanged(i: Int) {}
    }
}
