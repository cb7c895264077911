/*
 * A prize panel made of a title row and a ViewPager2. The title row can have a rules link and a
 * one-time tip. Each pager page holds up to three prize rows, and dot indicators follow the
 * current page. bind creates the adapter on first use, sets up the title, and then either shows
 * the empty cover or loads the prizes. In that second case it also rebuilds the dots and
 * re-registers the page callback. The tip shows while the stored tip version is below
 * CLUB_ACTIVITY_RULES_POP_VERSION. The first rules click through either view hides the tip and
 * stores that version. setBabelStatics has to come before the first bind: the adapter keeps the
 * value it was built with, and the rules click dereferences it with !!.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.LinearItemBinding
import app.binding.PagerContentBinding
import app.globals.AppContext
import app.log5.ListUtils
import app.mode.PrefsStore
import app.pingback3.PingbackHelper
import clubresources.DrawableRes
import baseresources.DimenIds
import com.velreren.video.child.elrenia.ImagePreviewActivity
import com.velreren.video.child.elrenia.RuleDialog
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.DraggableImageInfo
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.pingback.BabelStatics

class ClubPrizeView @JvmOverloads constructor(c: Context, attrs: AttributeSet? = null)
    : RelativeLayout(c, attrs) {
    private var babelStatics: BabelStatics? = null
    /**
     * Passing this as the parent attaches the inflated content directly to this view.
     */
    private val binding = PagerContentBinding.inflate(LayoutInflater.from(c), this)
    inner class PrizeViewHolder(val binding: LinearItemBinding): RecyclerView.ViewHolder(binding.root)
    private var adapter: PrizeAdapter? = null
    /**
     * Keeps the selected dot in step with the pager as the user swipes.
     */
    private val pageCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            updateIndicator(position)
        }
    }
    /**
     * If no version has been stored, the default of 0 applies, so the tip shows until a rules
     * click saves the current version.
     */
    private fun shouldShowRulesTip() =
        PrefsStore.getInt(AppContext.getApp(), "CLUB_RULES_POP_TIP_VERSION", 0) <
                CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION

    /**
     * The adapter keeps the babelStatics it was built with; a later setBabelStatics does not reach
     * it.
     */
    inner class PrizeAdapter(private val context: Context, private val babelStatics: BabelStatics?) :
            RecyclerView.Adapter<PrizeViewHolder>() {
        private val prizes = arrayListOf<ClubPrizeData>()
        fun setPrizes(prizeItemList: List<ClubPrizeData>) {
            prizes.clear()
            prizes.addAll(prizeItemList)
            notifyDataSetChanged()
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
            return PrizeViewHolder(LinearItemBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false))
        }

        override fun getItemCount(): Int {
            // This is ceiling division by three. For example, 7 prizes give 6/3+1 = 3 pages and 3
            // prizes give 1 page. With 0 prizes, Kotlin truncates -1/3 to 0, so the result is 1
            // empty page.
            return (prizes.size - 1) / 3 + 1
        }

        /**
         * The container is cleared before rows are added, so a reused holder shows only this
         * page's prizes.
         */
        override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) {
            holder.binding.containerLayout.removeAllViews()
            // Each page shows up to three prizes
            val i = position * 3
            // Page 2 with 7 prizes gives i = 6, and min(9, 7) limits the loop to index 6 only.
            for (col in i until Math.min(i + 3, prizes.size)) {
                val rowView = InfoRowView(context, null, 0, babelStatics)
                // Each row's width is the panel's measured width, minus four spacings, divided by
                // three. For example, a 1000 px width with 20 px spacing gives (1000-80)/3 = 306
                // px.
                val lp = MarginLayoutParams((measuredWidth - context.resources.getDimensionPixelSize(DimenIds.prizeItemSpacing) * 4) / 3,
                        MarginLayoutParams.WRAP_CONTENT).apply {
                    leftMargin = context.resources.getDimensionPixelSize(DimenIds.prizeItemSpacing)
                }
                val margin: Int
                // Inside the pad dubbing detail screen, rows use mediumSize for the bottom margin
                // and top padding. Everywhere else they use bottomSpacing and prizeItemPaddingTop.
                if (context is ClubDubEventDetailActivityPadV2) {
                    margin = context.resources.getDimensionPixelSize(DimenIds.mediumSize)
                    rowView.setPadding(0, context.resources.getDimensionPixelSize(DimenIds.mediumSize), 0, 0)
                } else {
                    margin = context.resources.getDimensionPixelSize(DimenIds.bottomSpacing)
                    rowView.setPadding(0, context.resources.getDimensionPixelSize(DimenIds.prizeItemPaddingTop), 0, 0)
                }
                lp.bottomMargin = margin
                holder.binding.containerLayout.addView(rowView, lp)
                rowView.setData(prizes[col].logo, prizes[col].name)
                // col is the absolute index into prizes, not the position within the page.
                rowView.setOnClickListener {
                    showPreview(col, it)
                }
            }
        }

        private fun showPreview(index: Int, clickedView: View) {
            // A prize without a logo opens no preview.
            val imageUrl = prizes[index].logo ?: return
            val imageList = arrayListOf<DraggableImageInfo>().apply {
                val imageInfo = DraggableImageInfo()
                imageInfo.originImg = imageUrl
                val loc = IntArray(2)
                // Passes the clicked row's position in the window and its size to the preview
                // along with the image.
                clickedView.getLocationInWindow(loc)
                val paramInfo = DraggableParamsInfo(loc[0], loc[1], clickedView.width, clickedView.height)
                imageInfo.draggableInfo = paramInfo
                add(imageInfo)
            }
            ImagePreviewActivity.start(context, imageList, 0)
        }
    }

    fun bind(data: ClubListItemData) {
        // The adapter is created only on the first bind and reused after that.
        adapter?:let {
            adapter = PrizeAdapter(context, babelStatics)
        }
        binding.pager.adapter = adapter

        if (!data.showTitle) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.footerText.text = data.title
            if (!ListUtils.isEmpty(data.prizeDesc)) {
                binding.subtitleText.visibility = View.VISIBLE
                // One handler serves both the subtitle and the tip, so clicking either one opens
                // the rules and clears the tip.
                val handleRuleClick : (View) -> Unit  = {
                    RuleDialog(context, babelStatics!!).run {
                        setRuleText(data.prizeDesc)
                        show()
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics, "activity_rule"))
                    }
                    if (binding.titleText.visibility == View.VISIBLE) {
                        binding.titleText.visibility = View.GONE
                        PrefsStore.put(AppContext.getApp(), "CLUB_RULES_POP_TIP_VERSION",
                                CartoonConstants.CLUB_ACTIVITY_RULES_POP_VERSION)
                    }
                }
                binding.subtitleText.setOnClickListener(handleRuleClick)
                if (shouldShowRulesTip()) {
                    binding.titleText.visibility = View.VISIBLE
                    binding.titleText.text = CartoonConstants.CLUB_ACTIVITY_RULES_POP_TEXT
                    binding.titleText.setOnClickListener (handleRuleClick)
                }
            } else binding.subtitleText.visibility = View.GONE
        }
        // With no prize, bind returns before the pager callback is registered, and the cover image
        // replaces the prize area.
        if (!data.hasPrize) {
            binding.leftPanel.visibility = View.GONE
            showEmptyView()
            return
        }
        hideEmptyView()
        binding.leftPanel.visibility = View.VISIBLE
        // A null prize list leaves the previous pages and dots in place.
        data.prize?.let { prizeList ->
            adapter?.setPrizes(prizeList)
            // Uses the same ceiling-by-three count as getItemCount, so there is one dot per page.
            buildIndicators((prizeList.size-1)/3 + 1)
        }
        // The single page callback is re-registered on each bind, so only one stays attached.
        binding.pager.unregisterOnPageChangeCallback(pageCallback)
        binding.pager.registerOnPageChangeCallback(pageCallback)
    }
    private fun showEmptyView() {
        binding.coverImage.visibility = View.VISIBLE
    }
    private fun hideEmptyView() {
        binding.coverImage.visibility = View.GONE
    }
    private fun buildIndicators(count: Int) {
        // Old dots are removed; no dots are built for a single page.
        binding.rightPanel.removeAllViews()
        if (count <= 1) return
        for (item in 0 until count) {
            val indicatorView = View(context).apply {
                setBackgroundResource(DrawableRes.indicatorDot)
                layoutParams = LinearLayout.LayoutParams(AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.smallSize), AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.smallSize))
                        .apply {
                            // The last dot gets no right margin, so the row ends without trailing
                            // space.
                            if (item != (count - 1)) {
                                rightMargin = AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.indicatorSpacing)
                            }
                            bottomMargin = AppContext.getApp().resources.getDimensionPixelOffset(DimenIds.bottomSpacing)
                        }
            }
            binding.rightPanel.addView(indicatorView)
        }
        // The first dot is selected no matter which page the pager currently shows.
        updateIndicator(0)
    }
    private fun updateIndicator(active: Int) {
        for (item in 0 until binding.rightPanel.childCount) {
            // Only the dot at index active is selected; every other dot is cleared.
            binding.rightPanel.getChildAt(item).isSelected = item == active
        }
    }
    /**
     * Only adapters and rule dialogs created after this call see the new value.
     */
    fun setBabelStatics(babelStatics: BabelStatics?) {
        this.babelStatics = babelStatics
    }
}
