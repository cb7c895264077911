/*
 * Shows a full-width carousel of ClubBannerEntity pages without any touch forwarding. The content
 * area is sized from the screen width in init. setBannerData builds each page through
 * createItemView and wires the indicator, auto-play, page clicks and a PageListener. Page and
 * status-label taps pass an 800 ms throttle and a bounds check, and then onEntityClick builds a
 * card item with click statistics for AdClickHandler. PageListener updates the title text and
 * sends one block pingback per position until the list is set again.
 */
package com.velreren.video.child.elrenia.view

import ad.click.AdClickHandler
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import java.util.HashMap as IntIntMap
import com.velreren.video.child.elrenia.entities.ClubBannerEntity
import com.velreren.video.child.pingback.BabelStatics
import app.log5.ListUtils
import app.binding.BannerBinding
import app.binding.ItemCardBinding2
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
import app.util6.ScreenUtils

class BannerView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    val babelStatics: BabelStatics
) : RelativeLayout(context) {
    private val binding = BannerBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Position-to-hashCode record of reported pages, shared with PageListener and cleared by
     * setBannerData.
     */
    private val hashes = IntIntMap<Int, Int>()
    private val activity = context

    init {
        val params = binding.contentLayout.layoutParams
        val screenWidth =
            ScreenUtils.getInstance().screenWidth - resources.getDimensionPixelOffset(Dimens.bannerHorizontalMargin) * 2
        params.width = screenWidth
        // Height is width / 1.78, rounded by adding 0.5 before truncating: screen 1080 with a
        // margin of 30 gives width 1020 and height 573.03 + 0.5, stored as 573.
        params.height = (params.width / 1.78f + 0.5f).toInt()
    }

    private fun onEntityClick(item: ClubBannerEntity) {
        val st = PingbackHelper.cloneWithPageAndBlock(babelStatics, item.block, item.rseat).setIndex(1)
        val cardItem = _B()
        // Entities with no click event are ignored, so nothing is reported or handled for them.
        cardItem.click_event = item.clickEvent ?: return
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
        // The block value is used for the card id and for both statistics objects.
        card.id = item.block
        cardItem.other = item.other
        AdClickHandler.getInstance().handleClick(activity, cardItem, st)
    }

    private fun onBannerItemClick(
        banner: List<ClubBannerEntity>,
        view: BannerView,
        banner1: View?,
        s: Int
    ) {
        // Drops taps within 800 ms of the previous one and positions outside the list.
        if (ClickThrottle.isRapidClickWithin(800)) return
        if (ListUtils.isValidIndex(banner, s)) {
            view.onEntityClick(banner[s])
        }
    }

    private fun onItemClick(
        banner: List<ClubBannerEntity>,
        position: Int,
        view: BannerView,
        v: View?
    ) {
        // The label inside a page runs the same throttle and bounds check as a tap on the page.
        if (ClickThrottle.isRapidClickWithin(800)) return
        if (ListUtils.isValidIndex(banner, position)) {
            view.onEntityClick(banner[position])
        }
    }

    private fun createItemView(
        banner: List<ClubBannerEntity>,
        view: BannerView,
        context: Context,
        s: Int,
        entity1: Any?
    ): View {
        // Assumes the pages given to setPages are ClubBannerEntity items.
        val entity = entity1 as ClubBannerEntity
        val binding = ItemCardBinding2.inflate(LayoutInflater.from(context))
        val image = binding.image
        val cornerRadius = image.resources.getDimensionPixelOffset(Dimens.bannerCornerRadius)
        image.setCornersRadius2(cornerRadius.toFloat())
        image.setImageUrlWithPlaceholder(entity.logo, R.drawable.placeholder)

        val prizeBanner = binding.banner
        prizeBanner.visibility = if (entity.hasPrize) VISIBLE else GONE

        val tv = binding.title
        // Status "1" and "2" map to one label; anything else, null included, uses the else label.
        tv.text = when (entity.status) {
            "0" -> "立即参加"
            "1" -> "颁奖中"
            "2" -> "颁奖中"
            "3" -> "活动已结束"
            else -> {
                "未开始"
            }
        }
        // Only status "0" marks the label selected.
        tv.isSelected = "0" == entity.status
        // hide_btn_txt hides the label together with its icon.
        if (entity.hide_btn_txt) {
            tv.visibility = GONE
            binding.icon.visibility = GONE
        } else {
            tv.visibility = VISIBLE
            binding.icon.visibility = VISIBLE
        }
        tv.isClickable = true
        tv.setOnClickListener { v: View? -> onItemClick(banner, s, view, v) }

        return binding.root
    }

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
        // Indicator styling, auto-play, the transformer and the initial title apply only when the
        // list has a first element.
        if (ListUtils.isValidIndex(mBannerData, 0)) {
            binding.indicatorView.setRadius(3f)
            binding.banner.setIndicator(
                binding.indicatorView
                    .setNormalColor(Color.parseColor("#99D5D5D5")).setStrokeWidth(0)
                    .setSelectedColor(Color.parseColor("#00D059")).setSpacing(8f), false
            ).setAutoPlay(true).setPageTransformer(true, BannerPageTransformer())
            binding.titleText.text = mBannerData[0].title
        }
        binding.banner.setPages(mBannerData)
        binding.banner.setOnPageItemClickListener { banner: View?, itemPosition: Int ->
            onBannerItemClick(mBannerData, view, banner, itemPosition)
        }
        binding.banner.setOnPageChangeListener(PageListener(mBannerData, view))
    }

    private class PageListener(
        private val items: List<ClubBannerEntity>, private val owner: BannerView
    ) :
        ViewPager.OnPageChangeListener {

        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

        // 选中页面：更新标题，同一位置的同一条数据只上报一次
        override fun onPageSelected(i: Int) {
            if (ListUtils.isValidIndex(items, i)) {
                owner.binding.titleText.text = items[i].title
                // Skips the pingback when this position last reported an entity with the same
                // hashCode; a new entity there, or a cleared map, reports again.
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
                // Records the hash only after sending, so a later pass over the same page with the
                // same entity stays silent.
                owner.hashes.put(i, items[i].hashCode())
            }
        }

        override fun onPageScrollStateChanged(i: Int) {}
    }
}
