/*
 * Renders an event prize panel clipped to 16dp rounded corners. bindData stores the prize list and
 * joined rule text, then lays out prize items; applyStyleConfig sets background, font colour,
 * banner and title, and redraws the prizes if they are already bound. Items are inflated into
 * leftLayout, and a three-prize list is reordered so the first prize sits in the larger middle
 * slot; an empty or missing list shows rightLayout instead. Tapping a prize opens an image preview
 * from the image's on-screen bounds, and tapping the rules link opens a rules dialog and sends a
 * pingback.
 */
package com.velreren.video.child.elrenia.v2.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.globals.AppContext
import com.velreren.video.child.elrenia.ImagePreviewActivity
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.DraggableImageInfo
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.EventStyleConfig
import com.velreren.video.child.elrenia.v2.ClubDetailRepository.PrizeModuleData
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.customdialog.ImageTipsStyle
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import app.binding.FrameImageBinding2
import app.dialog5.ImageCenterDialogBuilder
import logging.Logger
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.screen.DensityUtil

class EventPrizeViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: FrameImageBinding2

    /**
     * Set by bindData and null until then, which applyStyleConfig checks before redrawing.
     */
    private var prizes: List<ClubPrizeData>? = null
    private var ruleText: String? = null

    var babelStatics: BabelStatics? = null

    /**
     * Font colour from the last applyStyleConfig, applied to each prize name as renderPrizes
     * builds it.
     */
    private var textColor: Int = Color.WHITE

    private fun parseColorOrDefault(color: String, default: Int): Int =
        try { Color.parseColor(color) } catch (e: Exception) { default }

    private fun renderPrizes() {
        // Clears the previous items first, so each render rebuilds the row from scratch.
        binding.leftLayout.removeAllViews()
        var list = prizes ?: emptyList()

        if (list.isEmpty()) {
            binding.leftLayout.visibility = GONE
            binding.rightLayout.visibility = VISIBLE
            return
        }

        binding.leftLayout.visibility = VISIBLE
        binding.rightLayout.visibility = GONE

        val resources = AppContext.get().resources
        val sizeLarge = resources.getDimensionPixelSize(R.dimen.prizeSizeLarge)
        val sizeSmall = resources.getDimensionPixelSize(R.dimen.prizeSizeSmall)

        // 三个奖品时把第一名放在中间
        if (list.size == 3) {
            // Example: [A, B, C] becomes [B, A, C], putting the first prize at index 1.
            list = listOf(list[1], list[0], list[2])
        }

        // The spacing depends on count: two and three prizes use their own dimensions, and any
        // other count gets none.
        val margin: Int = when (list.size) {
            2 -> resources.getDimensionPixelSize(R.dimen.prizeMarginDouble)
            3 -> resources.getDimensionPixelSize(R.dimen.prizeMarginTriple)
            else -> 0
        }

        list.forEachIndexed { index, prize ->
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.prizeItem, binding.leftLayout, false)
            val image = itemView.findViewById<FrescoImageView>(R.id.prizeImage)!!
            val name = itemView.findViewById<TextView>(R.id.prizeName)!!

            // With three prizes only the middle one is large and the sides are small; with any
            // other count every item is large.
            val size = if ((list.size == 3 && index == 1) || (list.size != 3)) {
                sizeLarge
            } else {
                sizeSmall
            }
            val lp = image.layoutParams
            lp.width = size
            lp.height = size
            image.layoutParams = lp

            image.setCornersRadius2(AppContext.get().resources.getDimension(R.dimen.prizeCornerRadius))
            image.setImageUrl(prize.logo)

            name.text = prize.name
            name.setTextColor(textColor)

            // The preview opens only when the prize has a logo; it receives the image's window
            // position and size as the single entry of a list, starting at index 0.
            itemView.setOnClickListener {
                val logo = prize.logo
                if (logo != null) {
                    val clickedImageList = ArrayList<DraggableImageInfo>()
                    val draggableImage = DraggableImageInfo()
                    draggableImage.originImg = logo
                    val location = IntArray(2)
                    image.getLocationInWindow(location)
                    draggableImage.draggableInfo = DraggableParamsInfo(
                        location[0],
                        location[1],
                        image.width,
                        image.height
                    )
                    clickedImageList.add(draggableImage)
                    ImagePreviewActivity.start(context, clickedImageList, 0)
                }
            }

            // Inflating with a parent but without attaching yields LinearLayout params; the
            // fallback covers a missing params object.
            val layoutParams = itemView.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // Every item except the last gets the right margin, so the row has no trailing gap;
            // BOTTOM gravity lines up small and large items along their lower edge.
            if (index < list.size - 1) {
                layoutParams.rightMargin = margin
            }
            layoutParams.gravity = Gravity.BOTTOM
            itemView.layoutParams = layoutParams
            binding.leftLayout.addView(itemView)
        }
    }

    /**
     * An empty prizeTitle falls back to the text priceText already shows.
     */
    private fun resolveTitle(config: EventStyleConfig): String =
        config.prizeTitle.ifEmpty { binding.priceText.text?.toString().orEmpty() }

    private fun bindClickListeners() {
        binding.subtitleText.setOnClickListener { showRulesDialog() }
    }

    private fun setupOutline() {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    DensityUtil.dpToPx(context, 16f).toFloat()
                )
            }
        }
    }

    /**
     * Nothing opens without rule text, or when the context isn't a FragmentActivity, since the
     * dialog needs its support FragmentManager; the pingback is sent only after the dialog is
     * shown.
     */
    private fun showRulesDialog() {
        val value = ruleText
        if (value == null || value.isEmpty()) {
            return
        }
        val activityContext = context as? FragmentActivity ?: return
        val supportFragmentManager = activityContext.supportFragmentManager
        val builder = ImageCenterDialogBuilder(supportFragmentManager)
        builder
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setTitle("活动规则")
            .setMessage(value)
            .setShowCloseButton(true)
            .setPrimaryButton(
                "好的",
                ButtonStyle.PRIMARY,
                DismissButtonListener()
            )
            .setTag("ActivityRulesDialog")
            .show()
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(babelStatics, "activity_rule", "activity_rule")
        )
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = FrameImageBinding2.inflate(inflater, this, true)
        setupOutline()
        bindClickListeners()
    }

    fun applyStyleConfig(config: EventStyleConfig) {
        try {
            if (config.headBgColor.isNotEmpty()) {
                // Unlike the font colour, an invalid headBgColor throws here, and the catch below
                // then skips every later style step.
                val bgColor = Color.parseColor(config.headBgColor)
                background = ColorDrawable(bgColor)
            }

            val fontColor = parseColorOrDefault(config.headFontColor, Color.WHITE)
            this.textColor = fontColor

            binding.priceText.setTextColor(fontColor)
            binding.titleText.setTextColor(fontColor)

            val hasPrizeBanner = config.prizeBanner.isNotEmpty()
            binding.frescoImage.visibility = if (hasPrizeBanner) VISIBLE else GONE
            if (hasPrizeBanner) {
                binding.frescoImage.setImageUrl(config.prizeBanner)
            }

            // The text title is hidden when a banner image replaces it or when no title can be
            // resolved.
            binding.priceText.visibility =
                if (hasPrizeBanner || resolveTitle(config).isEmpty()) GONE else VISIBLE
            binding.priceText.text = resolveTitle(config)

            // Redraws existing items so their names pick up the new textColor; before bindData
            // there is nothing to draw.
            if (prizes != null) {
                renderPrizes()
            }
        } catch (e: Exception) {
            Logger.e("EventPrizeViewPad", "applyStyleConfig error: ${e.message}")
        }
    }

    fun bindData(prizeModule: PrizeModuleData?) {
        this.prizes = prizeModule?.prizeList
        // Paragraphs are separated by a blank line; ruleText stays null when the module or its
        // list is null.
        this.ruleText = prizeModule?.ruleDescList?.joinToString("\n\n")

        // The rules link shows whenever ruleText is non-null; an empty list yields empty text, so
        // the link shows but showRulesDialog returns without opening a dialog.
        if (ruleText == null) {
            binding.subtitleText.visibility = GONE
        } else {
            binding.subtitleText.visibility = VISIBLE
        }

        // A null module still renders, showing rightLayout because the list is then empty.
        renderPrizes()
    }

    companion object
}
