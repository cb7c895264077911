/*
 * Phone layout of the event cover: a cover image, join and works counts, a rule-link title over a
 * light gradient, and a badge icon that reports join taps. A tap reaches whichever JoinListener
 * was set last, but only after passing a 500 rapid-click check. bindConfig and bindItem have empty
 * bodies, so only bindHeaderData changes displayed content after construction.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import app.sytevo.text.AgreementLinks
import app.binding.GradientCardBinding
import logging.Logger
import app.ui.ClickThrottle
import app.util6.TextHelper
import com.velreren.video.child.elrenia.v2.ClubDetailRepository
import com.velreren.video.child.elrenia.v2.view.EventHeaderView
import android.widget.FrameLayout

class SyteVoEventCoverViewPhone @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = GradientCardBinding.inflateInto(LayoutInflater.from(context), this)

    /**
     * Stays null until setJoinListener is called, so taps before then pass the throttle and are
     * then dropped silently.
     */
    private var joinListener: EventHeaderView.JoinListener? = null

    init {
        AgreementLinks.setupActivityRuleLinks(binding.titleText)
        binding.gradientView.setColors(
            intArrayOf(gradientStartColor, gradientEndColor),
            floatArrayOf(0f, 1f)
        )
        binding.badgeIcon.setOnClickListener {
            // When ClickThrottle reports a rapid click within 500, the tap is logged and never
            // forwarded to the listener.
            if (ClickThrottle.isRapidClickWithin(500)) {
                Logger.log("SyteVoEventCoverPhone", "join click ignored (double)")
                return@setOnClickListener
            }
            joinListener?.onJoinClick()
        }
    }

    fun bindConfig(config: ClubDetailRepository.EventStyleConfig) {
    }

    fun bindHeaderData(headerData: ClubDetailRepository.HeaderData) {
        binding.coverImage.setImageUrl(headerData.coverUrl)
        binding.subtitleText.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.actionText.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"
    }

    fun bindItem(position: Int, config: ClubDetailRepository.EventStyleConfig?) {
    }

    fun setJoinListener(listener: EventHeaderView.JoinListener?) {
        joinListener = listener
    }

    companion object {
        /**
         * Both ends are the same light grey (248, 248, 248): alpha 0 here and FF in the end
         * colour, so the gradient changes only in opacity.
         */
        private val gradientStartColor = Color.argb(0, 248, 248, 248)
        private val gradientEndColor = Color.parseColor("#FFF8F8F8")
    }
}
