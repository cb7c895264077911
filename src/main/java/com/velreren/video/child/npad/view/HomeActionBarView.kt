/*
 * A top bar for a home screen that offers category, search and history entries plus an optional
 * VIP ad image. Construction inflates the layout, caches the child views and then attaches the
 * click handlers. Callers supply hot words, which become the search hint and are passed on to the
 * search page, and a BabelStatics object, which refreshes the ad and tags every click pingback.
 * The current ad is kept in the image's tag, so a click acts on the ad that is on screen.
 */
package com.velreren.video.child.npad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.util6.CartoonRouterUtils
import app.util6.LayoutAdjustHelper
import ad.click.AdClickHandler
import ads.AdJsonParser
import com.iqiyi.video.adview.R
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import logging.Logger2
import org.velreren.basecore.card.model.item._AD

class HomeActionBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rlHomeCatalog: RelativeLayout
    private lateinit var imgCatalogHomeIcon: ImageView
    private lateinit var tvHomeCatalog: FontTextView

    private lateinit var rlHomeSearch: RelativeLayout
    private lateinit var tvHomeSearchHint: FontTextView
    private lateinit var imgSearchHomeIcon: ImageView

    private lateinit var imgHomePadVipAd: FrescoImageView

    private lateinit var imgHistoryHome: ImageView
    private var hotWords: List<String> = emptyList()

    private var babelStatics: BabelStatics? = null


    /**
     * The order matters: the listeners are set on lateinit fields, so binding them before
     * initViews would throw UninitializedPropertyAccessException.
     */
    init {
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        // With attachToRoot true, the children are added to this view, and the call returns this
        // view, so the lookups below search this bar.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.view_home_action_bar, this, true
        )

        rlHomeCatalog = rootView.findViewById(R.id.rl_home_catalog)
        imgCatalogHomeIcon = rootView.findViewById(R.id.img_catalog_home_icon)
        tvHomeCatalog = rootView.findViewById(R.id.tv_home_catalog)

        rlHomeSearch = rootView.findViewById(R.id.rl_home_search)
        tvHomeSearchHint = rootView.findViewById(R.id.tv_home_search_hint)
        imgSearchHomeIcon = rootView.findViewById(R.id.img_search_home_icon)

        imgHistoryHome = rootView.findViewById(R.id.img_history_home)

        imgHomePadVipAd = rootView.findViewById(R.id.img_home_pad_vip_ad)
        // post queues the search-box adjustment to run later on the UI thread instead of inside
        // the constructor.
        post {
            LayoutAdjustHelper.adjustLayout(context, rlHomeSearch)
        }
    }

    /**
     * 切换亮色/暗色模式
     */
    fun setLightModel(isLightModel: Boolean) {
        Logger2.log("HomeActionBarView", "切换视图模式: isLightModel=$isLightModel")
        // Both branches set the same seven properties, so calling this repeatedly fully switches
        // between the two looks.
        if (isLightModel) {
            imgCatalogHomeIcon.setImageResource(R.drawable.ic_catalog_home_light)
            imgSearchHomeIcon.setImageResource(R.drawable.ic_search_home_light)
            imgHistoryHome.setImageResource(R.drawable.ic_history_home_light)
            tvHomeCatalog.setTextColor(resources.getColor(R.color.p_color_ffffff))
            tvHomeSearchHint.setTextColor(resources.getColor(R.color.text_color_tipsgotit))
            rlHomeCatalog.setBackgroundResource(R.drawable.shape_search_layout_bg_light)
            rlHomeSearch.setBackgroundResource(R.drawable.shape_search_layout_bg_light)
        } else {
            imgCatalogHomeIcon.setImageResource(R.drawable.ic_catalog_home_dark)
            imgSearchHomeIcon.setImageResource(R.drawable.ic_search_home_dark)
            imgHistoryHome.setImageResource(R.drawable.ic_history_home_dark)
            tvHomeCatalog.setTextColor(resources.getColor(R.color.text_color_cartoon))
            tvHomeSearchHint.setTextColor(resources.getColor(R.color.text_color_9))
            rlHomeCatalog.setBackgroundResource(R.drawable.shape_search_layout_bg_dark)
            rlHomeSearch.setBackgroundResource(R.drawable.shape_search_layout_bg_dark)
        }
    }

    fun updateVipAd() {
        // Only the first ad of this slot is used, and a null or empty list hides the image.
        val ads = AdJsonParser.getAds(510)
        val adItem2 = ads?.firstOrNull()
        val coverUrl = if (adItem2 != null) resolveAdImage(adItem2) else ""
        // The ad is shown only when its image URL resolves to a non-empty string; an ad with no
        // usable picture is treated as no ad.
        if (adItem2 != null && coverUrl.isNotEmpty()) {
            imgHomePadVipAd.visibility = VISIBLE
            imgHomePadVipAd.tag = adItem2
            imgHomePadVipAd.setImageUrl(coverUrl)
            // The display pingback fires on every successful refresh, including before
            // setBabelStatics when babelStatics is still null.
            PingbackHelper.sendAdEvent(babelStatics, adItem2)
        } else {
            imgHomePadVipAd.visibility = GONE
            // Clearing the tag makes the click handler ignore taps on a hidden or stale ad.
            imgHomePadVipAd.tag = null
        }
    }

    /**
     * The fallback order is pic_pad from the JSON, then banner_pic, then list_logo; for example,
     * an empty pic_pad and a banner_pic of "b.png" give "b.png", and if all three are missing the
     * result is "".
     */
    private fun resolveAdImage(ad: _AD): String {
        //iPad优先
        return ad.jsonObj?.optString("pic_pad").orEmpty()
            .ifEmpty { ad.banner_pic.orEmpty() }
            .ifEmpty { ad.list_logo.orEmpty() }
    }

    /**
     * Refreshing here means the ad shown next carries these statistics in its pingback.
     */
    fun setBabelStatics(babelStatics: BabelStatics) {
        this.babelStatics = babelStatics
        updateVipAd()
    }

    /**
     * An empty list is ignored, so the previous words and hint stay in place; only the first word
     * is shown as the hint.
     */
    fun setHotWords(hotWords: List<String>) {
        Logger2.log("HomeActionBarView", "设置热搜词列表，数量: ${hotWords.size}")
        if (hotWords.isNotEmpty()) {
            this.hotWords = hotWords
            val firstHotWord = hotWords[0]
            tvHomeSearchHint.text = firstHotWord
            Logger2.log("HomeActionBarView", "设置第一个热搜词为提示: $firstHotWord")
        }
    }

    private fun bindClickListeners() {
        imgHomePadVipAd.setOnClickListener {
            // Rapid repeated taps are dropped before the ad is resolved from the tag.
            if (AdPingbackSender.isFastClick()) return@setOnClickListener
            val adItem2 = it.tag as? _AD ?: return@setOnClickListener
            AdClickHandler.getInstance().handleClick(context, adItem2, babelStatics)
        }

        rlHomeCatalog.setOnClickListener {
            Logger2.log("HomeActionBarView", "点击了分类按钮")
            CartoonRouterUtils.openCategoryPage(rlHomeCatalog.context)
            // Pingbacks are sent only once statistics have been set; the three buttons share the
            // page id and differ by block id.
            babelStatics?.let {
                PingbackHelper.sendClickPingback(
                    it.setPageId("home_top_menu").setBlockId("category")
                )
            }
        }

        rlHomeSearch.setOnClickListener {
            Logger2.log("HomeActionBarView", "点击了搜索按钮，传递热搜词列表，数量: ${hotWords.size}")
            if (hotWords.isNotEmpty()) {
                // The list is copied into an ArrayList for the router; with no hot words, the
                // search page opens without any.
                CartoonRouterUtils.openSearchActivity(context, ArrayList(hotWords))
            } else {
                CartoonRouterUtils.openSearchActivity(context)
            }
            babelStatics?.let {
                PingbackHelper.sendClickPingback(
                    it.setPageId("home_top_menu").setBlockId("search")
                )
            }

        }

        imgHistoryHome.setOnClickListener {
            Logger2.log("HomeActionBarView", "点击了历史记录按钮")
            CartoonRouterUtils.openHistory(imgHistoryHome.context)
            babelStatics?.let {
                PingbackHelper.sendClickPingback(
                    it.setPageId("home_top_menu").setBlockId("history")
                )
            }

        }

    }

    companion object
}
