/*
 * Builds a topic header from a cover image, a gradient overlay and one of two info layers. The
 * first layer is a plain row of title, participant count and work count. The second is a tappable
 * card that repeats the same texts. bindData drives everything: it records the merch flag, loads
 * the cover, asks ThemeColorHelper for a theme colour whose callback tints the gradient, picks
 * layout rules, then fills the texts. Statistics are read during binding, so setStatics must come
 * before bindData for the first exposure report. The listener and gradient callback are read only
 * when a click or a colour arrives.
 */
package com.velreren.video.child.elrenia.pad.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.velreren.video.child.elrenia.BabelStatHelper
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.view.LinearGradientView
import logging.LogHolder
import org.velreren.basecore.card.model.unit.EVENT
import com.velreren.video.child.R
import app.ugc.publish2.ThemeColorHelper
import com.velreren.baselib.utils.calc.ColorUtil
import app.util6.TextHelper

/**
 * 专题头部区域。
 *
 * 结构：
 * - 背景大图
 * - 渐变遮罩
 * - 信息层：话题名 + [人图标][参与数] + [作品图标][作品数]，或带点击事件的卡片按钮
 */
class SubjectHeaderViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var coverImage: FrescoImageView? = null
    private var gradientView: LinearGradientView? = null
    private var infoLayout: LinearLayout? = null
    private var titleView: FontTextView? = null
    private var userNumView: FontTextView? = null
    private var workNumView: FontTextView? = null
    private var userNumIcon: ImageView? = null
    private var workNumIcon: ImageView? = null

    // 点击按钮区域
    private var clickButtonLayout: RelativeLayout? = null
    private var cardBgImage: FrescoImageView? = null
    private var clickArrow: ImageView? = null
    private var clickButtonTitle: FontTextView? = null
    private var clickButtonUserNum: FontTextView? = null
    private var clickButtonWorkNum: FontTextView? = null

    /**
     * Passed to the exposure report inside bindInfo, so the value present at bind time is the one
     * reported.
     */
    private var statics: BabelStatics? = null
    private var listener: OnEventClickListener? = null
    private var gradientCallback: ((Int) -> Unit)? = null
    /**
     * Copied from the latest bindData call and read when the theme colour arrives, which selects
     * the two-stop or three-stop gradient.
     */
    private var merchAttached = false
    /**
     * Key of the last card whose exposure was reported, built from the button URL plus the block
     * id; an empty value means no card is showing, so the next card always reports.
     */
    private var lastCardKey = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.subject_header_view_pad, this, true)
        findViews()
    }

    private fun findViews() {
        coverImage = findViewById(R.id.subject_cover)
        gradientView = findViewById(R.id.subject_gradient)
        infoLayout = findViewById(R.id.subject_info_layout)
        titleView = findViewById(R.id.subject_title)
        userNumView = findViewById(R.id.subject_user_num)
        workNumView = findViewById(R.id.subject_work_num)
        userNumIcon = findViewById(R.id.subject_user_icon)
        workNumIcon = findViewById(R.id.subject_work_icon)

        // 点击按钮
        clickButtonLayout = findViewById(R.id.subject_click_layout)
        cardBgImage = findViewById(R.id.subject_card_bg)
        clickArrow = findViewById(R.id.subject_click_arrow)
        clickButtonTitle = findViewById(R.id.subject_click_title)
        clickButtonUserNum = findViewById(R.id.subject_click_user_num)
        clickButtonWorkNum = findViewById(R.id.subject_click_work_num)
    }

    /**
     * 绑定数据
     *
     * @param info 话题数据
     * @param hasMerch 是否有周边
     */
    fun bindData(info: SubjectInfo?, hasMerch: Boolean) {
        // A null info leaves every view and field as it was after the previous bind.
        if (info == null) return
        LogHolder.log("SubjectHeaderViewPad", "bindData: title=${info.title}, hasMerch=$hasMerch")

        // Set before loadBackground because applyGradient reads it, possibly from inside the
        // colour callback.
        merchAttached = hasMerch

        coverImage?.setImageUrl(info.bgUrl)
        loadBackground(info.bgUrl)
        applyLayout(hasMerch)
        bindInfo(info)
    }

    private fun loadBackground(bgUrl: String?) {
        if (bgUrl.isNullOrEmpty()) return
        ThemeColorHelper.loadThemeColor(context, bgUrl, { color ->
            applyGradient(color)
        })
    }

    private fun applyGradient(color: Int) {
        // The caller gets the raw theme colour before any alpha is applied.
        gradientCallback?.invoke(color)
        val startColor = ColorUtil.alphaColor(0f, color)
        val endColor = ColorUtil.alphaColor(1f, color)
        if (merchAttached) {
            gradientView?.setColors(
                intArrayOf(startColor, endColor),
                floatArrayOf(0f, 1f)
            )
        } else {
            // 从中段起保持不透明
            gradientView?.setColors(
                intArrayOf(startColor, endColor, endColor),
                floatArrayOf(0f, 0.47368422f, 1f)
            )
        }
    }

    private fun applyLayout(hasMerch: Boolean) {
        if (hasMerch) {
            layoutWithMerch()
        } else {
            layoutWithoutMerch()
        }
    }

    private fun layoutWithMerch() {
        coverImage?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_TOP)
        }
        gradientView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.subject_header_gradient_height)).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        }
        infoLayout?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        }
    }

    private fun layoutWithoutMerch() {
        // Posted so the cover has been measured before its height is derived from its width.
        coverImage?.post { adjustCoverHeight() }
        gradientView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.subject_header_gradient_height)).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        }
        infoLayout?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        }
    }

    /**
     * Makes the cover square: a measured width of 800 px gives a height of 800 px; while the width
     * is still 0 the old params stay.
     */
    private fun adjustCoverHeight() {
        val width = coverImage?.width ?: 0
        if (width > 0) {
            coverImage?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, width).apply {
                addRule(ALIGN_PARENT_TOP)
            }
        }
    }

    private fun bindInfo(info: SubjectInfo) {
        // A null or empty title hides the view and clears its text, which also empties the card
        // title copied below; otherwise a missing leading # is added, so "cats" becomes "#cats"
        // and "#cats" stays as is.
        info.title?.takeIf(String::isNotEmpty)?.let {
            titleView?.text = if (it.startsWith("#")) it else "#$it"
            titleView?.visibility = View.VISIBLE
        } ?: run {
            titleView?.text = ""
            titleView?.visibility = View.GONE
        }

        // A missing count is shown as "0" before abbreviation, and the formatted strings are
        // reused for the card.
        val userNumText = context.getString(R.string.subject_user_num, TextHelper.abbreviateWan(info.userNum ?: "0"))
        userNumView?.text = userNumText
        userNumView?.visibility = View.VISIBLE
        userNumIcon?.visibility = View.VISIBLE

        val workNumText = context.getString(R.string.subject_work_num, TextHelper.abbreviateWan(info.workNum ?: "0"))
        workNumView?.text = workNumText
        workNumView?.visibility = View.VISIBLE
        workNumIcon?.visibility = View.VISIBLE

        // The card replaces the plain info row whenever a button URL exists, so the two are never
        // both visible.
        if (info.clickButtonUrl.isNullOrEmpty()) {
            infoLayout?.visibility = View.VISIBLE
            clickButtonLayout?.visibility = View.GONE
            lastCardKey = ""
        } else {
            infoLayout?.visibility = View.GONE
            clickButtonLayout?.visibility = View.VISIBLE

            cardBgImage?.setImageUrl(info.clickButtonUrl)

            // Copies the already prefixed title, so the card shows the same # form or an empty
            // string.
            clickButtonTitle?.text = titleView?.text
            clickButtonUserNum?.text = userNumText
            clickButtonWorkNum?.text = workNumText

            val block = BabelStatHelper.getBlockId(info.clickEvent)
            val cardKey = "${info.clickButtonUrl}_$block"
            // Reports exposure only when the URL or block changes, so rebinding the same card does
            // not report it again.
            if (cardKey != lastCardKey) {
                BabelStatHelper.reportExposure(statics, info.clickEvent)
                lastCardKey = cardKey
            }

            // The arrow appears only for click events of type 1; a null event hides it.
            clickArrow?.visibility = if (info.clickEvent?.type == 1) View.VISIBLE else View.GONE

            // A new listener is set on every bind, so clicks always carry the latest info.
            clickButtonLayout?.setOnClickListener { handleClick(info) }
        }
    }

    private fun handleClick(info: SubjectInfo) {
        // Does nothing when the event or the listener is null.
        info.clickEvent?.let { listener?.onEventClick(it) }
    }

    fun setStatics(statics: BabelStatics?) {
        this.statics = statics
    }

    fun setListener(listener: OnEventClickListener?) {
        this.listener = listener
    }

    fun setGradientCallback(callback: ((Int) -> Unit)?) {
        this.gradientCallback = callback
    }

    /**
     * Raw topic data; the counts are strings that bindInfo abbreviates.
     */
    data class SubjectInfo(
        val title: String?,
        val userNum: String?,
        val workNum: String?,
        val bgUrl: String?,
        val cardBgUrl: String?,
        val iconUrl: String?,
        val desc: String?,
        val clickButtonUrl: String?,
        val clickEvent: EVENT?
    )

    /**
     * Declared as a fun interface so callers can pass a lambda to setListener.
     */
    fun interface OnEventClickListener {
        fun onEventClick(event: EVENT)
    }

    companion object
}
