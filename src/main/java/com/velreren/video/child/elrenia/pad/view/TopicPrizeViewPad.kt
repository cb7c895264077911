/*
 * Shows a rounded prize card: a status title, a days/hours/minutes countdown, up to three prize
 * thumbnails, and an optional rules link. setPrizeData is the entry point; it stores the data,
 * records when the countdown started, and redraws the status, background and winners. A
 * main-thread Handler then refreshes the countdown text once a minute. That loop stops on each new
 * data set and on detach, and restarts on attach. The tint colour and pingback statics can be set
 * separately; a tint set later repaints the background at once.
 */
package com.velreren.video.child.elrenia.pad.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.binding.FrameTextGridBinding
import app.dialog5.FragmentCallback
import app.dialog5.ImageCenterDialogBuilder
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.dimen as DimenIds
import app.screen.DensityUtil
import com.velreren.video.child.elrenia.ImagePreviewActivity
import com.velreren.video.child.elrenia.entities.ClubPrizeData
import com.velreren.video.child.elrenia.entities.DraggableImageInfo
import com.velreren.video.child.elrenia.entities.DraggableParamsInfo
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.customdialog.ImageTipsStyle
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import app.globals.AppContext
import com.velreren.video.child.R.layout as LayoutIds
import com.velreren.video.child.R
import java.util.concurrent.TimeUnit

class TopicPrizeViewPad @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {}

    /**
     * Inflated with this view as parent and attached immediately, so every child view exists once
     * construction ends.
     */
    private val binding: FrameTextGridBinding =
        FrameTextGridBinding.inflate(LayoutInflater.from(context), this, true)

    private val handler = Handler(Looper.getMainLooper())
    private var prizeInfo: ClubDetailRepository.PrizeModuleData? = null
    private var rulesText: String? = null
    private var refreshRunnable: Runnable? = null
    private var pingbackStatics: BabelStatics? = null
    private var tintColor: Int? = null
    /**
     * Start of the countdown, reset only when new data arrives with status "0"; remaining time is
     * measured from here, not from the server.
     */
    private var startTime: Long = 0L

    init {
        setupOutline()
        binding.fifthText.setOnClickListener { showRulesDialog() }
    }

    private fun setupOutline() {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The 16dp radius matches the drawable built in applyBackground. clipToOutline
                // also clips child views to these corners.
                outline.setRoundRect(0, 0, view.width, view.height, DensityUtil.dpToPx(context, 16f).toFloat())
            }
        }
    }

    /**
     * Converts the prize countdown seconds to milliseconds and subtracts elapsed time. It clamps
     * at zero and truncates to whole minutes; for example 7200 seconds with 30 minutes elapsed
     * gives 90. Missing data gives 0.
     */
    private fun getRemainingMinutes(): Long {
        val totalMillis = (prizeInfo?.prizeCountdownSeconds ?: 0L) * 1000L
        val elapsed = (System.currentTimeMillis() - startTime).coerceAtLeast(0L)
        return TimeUnit.MILLISECONDS.toMinutes((totalMillis - elapsed).coerceAtLeast(0L))
    }

    fun setPingbackStatics(pingbackStatics: BabelStatics?) {
        this.pingbackStatics = pingbackStatics
    }

    fun setTintColor(color: Int) {
        tintColor = color
        applyBackground()
    }

    /**
     * Stops any running countdown first so repeated calls never leave two self-reposting runnables
     * on the handler.
     */
    fun setPrizeData(data: ClubDetailRepository.PrizeModuleData?) {
        stopCountdown()
        prizeInfo = data
        rulesText = data?.ruleDescList?.joinToString("\n\n")

        // A null data object or an empty prize list hides the whole card. It returns before any
        // status, background or countdown work.
        if (data?.prizeList.isNullOrEmpty()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        binding.fifthText.visibility = if (rulesText.isNullOrEmpty()) GONE else VISIBLE
        binding.footerPanel.visibility = GONE
        binding.infoPanel.visibility = VISIBLE

        // A missing status is treated as "0", the countdown state, here and in every other status
        // check.
        val status = data?.prizeStatus ?: "0"
        if (status == "0") {
            startTime = System.currentTimeMillis()
        }

        updateStatus()
        applyBackground()
        renderWinners()

        // Started after updateStatus has written the current value, so the first scheduled refresh
        // comes one minute later rather than immediately.
        if (status == "0") {
            startCountdown()
        }
    }

    private fun applyBackground() {
        // Skipped while hidden; setPrizeData calls this again after making the view visible, so a
        // tint set earlier is still applied.
        if (visibility == GONE) return

        val status = prizeInfo?.prizeStatus ?: "0"
        // Status "2" (ended) always uses grey, whatever the tint. Any other status without a tint
        // clears the background and returns early.
        val bgColor = if (status == "2") Color.parseColor("#BEBEBE") else (tintColor ?: run {
            background = null
            return
        })

        background = GradientDrawable().apply {
            setColor(bgColor)
            cornerRadius = DensityUtil.dpToPx(context, 16f).toFloat()
        }
    }

    private fun updateStatus() {
        val data = prizeInfo ?: return
        binding.seventhText.text = "限时奖品"
        binding.sixthText.text = when (data.prizeStatus ?: "0") {
            "1" -> "评奖中"
            "2" -> "奖品已结束"
            else -> "评奖倒计时"
        }
        binding.seventhText.visibility = VISIBLE
        binding.cover.visibility = GONE
        binding.seventhText.setTextColor(Color.WHITE)
        binding.sixthText.setTextColor(Color.WHITE)
        // The countdown header is visible only in status "0". Its numbers are filled only in that
        // case.
        binding.header.visibility = if ((data.prizeStatus ?: "0") == "0") VISIBLE else GONE
        if ((data.prizeStatus ?: "0") == "0") updateCountdownText()
    }

    private fun renderWinners() {
        // Cleared first so that new data replaces the previous thumbnails instead of appending to
        // them.
        binding.infoPanel.removeAllViews()
        val prizeList = prizeInfo?.prizeList ?: emptyList()
        if (prizeList.isEmpty()) return

        val resources = AppContext.getContext().resources
        val mainImage = resources.getDimensionPixelSize(DimenIds.largePrizeSize)
        val sideImage = resources.getDimensionPixelSize(DimenIds.smallPrizeSize)

        // With three or more prizes the first one is shown in the middle.
        val sortedPrizes = if (prizeList.size >= 3) {
            // Any prizes beyond the third are dropped; for example [A, B, C, D] is shown as B, A,
            // C.
            listOf(prizeList[1], prizeList[0], prizeList[2])
        } else {
            prizeList.take(3)
        }

        val margin = when (sortedPrizes.size) {
            3 -> resources.getDimensionPixelSize(DimenIds.threePrizeSpacing)
            2 -> resources.getDimensionPixelSize(DimenIds.twoPrizeSpacing)
            else -> 0
        }

        sortedPrizes.forEachIndexed { index, prize ->
            val itemView = LayoutInflater.from(context).inflate(LayoutIds.prizeItem, binding.infoPanel, false)
            val imageView = itemView.findViewById<FrescoImageView>(R.id.prizeLogo)!!
            val nameView = itemView.findViewById<TextView>(R.id.prizeName)!!

            // In a three-item row only the middle item gets the large size; rows of one or two use
            // the large size for all.
            val currentSize = if (sortedPrizes.size == 3 && index == 1 || sortedPrizes.size != 3) mainImage else sideImage
            imageView.layoutParams = imageView.layoutParams.apply {
                width = currentSize
                height = currentSize
            }

            imageView.setCornersRadius2(this@TopicPrizeViewPad.resources.getDimension(DimenIds.prizeCornerRadius))
            imageView.setImageUrl(prize.logo)
            nameView.text = prize.name
            nameView.setTextColor(Color.WHITE)
            itemView.setOnClickListener { openLogoPreview(prize, imageView) }

            val layoutParams = itemView.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            // The spacing goes only between items, never after the last one, so the row stays
            // balanced.
            if (index < sortedPrizes.size - 1) {
                layoutParams.rightMargin = margin
            }
            layoutParams.gravity = Gravity.BOTTOM
            itemView.layoutParams = layoutParams

            binding.infoPanel.addView(itemView)
        }
    }

    private fun showRulesDialog() {
        // No dialog and no pingback unless there is rule text and the context is a
        // FragmentActivity.
        val content = rulesText.takeIf { !it.isNullOrEmpty() } ?: return
        val activity = context as? FragmentActivity ?: return
        ImageCenterDialogBuilder(activity.supportFragmentManager)
            .setImageStyle(ImageTipsStyle.POSITIVE)
            .setTitle("活动规则")
            .setMessage(content)
            .setShowCloseButton(true)
            .setPrimaryButton("好的", ButtonStyle.PRIMARY, TopicPrizeRulesClickListener())
            .setTag("TopicPrizeRulesDialog")
            .show()
        // The rules pingback is cloned with the "activity_rule" page and sent after the dialog is
        // shown.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(pingbackStatics, "activity_rule"))
    }

    private fun openLogoPreview(prize: ClubPrizeData, view: FrescoImageView) {
        val target = prize.logo ?: return
        val images = arrayListOf(DraggableImageInfo().apply {
            originImg = target
            // Captures the thumbnail's window position and size at tap time, so the value reflects
            // the current scroll position.
            draggableInfo = IntArray(2).let {
                view.getLocationInWindow(it)
                DraggableParamsInfo(it[0], it[1], view.width, view.height)
            }
        })
        ImagePreviewActivity.start(context, images, 0)
    }

    private fun startCountdown() {
        stopCountdown()
        // Each run updates the text and reposts itself a minute later. It keeps going until
        // stopCountdown removes the callback.
        refreshRunnable = object : Runnable {
            override fun run() {
                updateCountdownText()
                handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1L))
            }
        }
        handler.postDelayed(refreshRunnable!!, TimeUnit.MINUTES.toMillis(1L))
    }

    private fun stopCountdown() {
        refreshRunnable?.let(handler::removeCallbacks)
        refreshRunnable = null
    }

    private fun updateCountdownText() {
        val totalMinutes = getRemainingMinutes()
        // Splits total minutes into days, hours and minutes; for example 1575 minutes gives 1, 2
        // and 15.
        binding.firstText.text = (totalMinutes / 1440).toString()
        binding.secondText.text = (totalMinutes % 1440 / 60).toString()
        binding.thirdText.text = (totalMinutes % 60).toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Time may have passed while detached, so the text is refreshed before ticking resumes.
        // Hidden cards and non-countdown statuses are left alone.
        if (visibility == VISIBLE && (prizeInfo?.prizeStatus ?: "0") == "0") {
            updateStatus()
            startCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending runnable so the main-thread handler stops updating a view that is
        // off screen.
        stopCountdown()
    }

    /**
     * The primary "好的" button only dismisses the rules dialog.
     */
    private class TopicPrizeRulesClickListener : FragmentCallback {
        override fun call(fragment: DialogFragment) {
            fragment.dismiss()
        }
    }
}
