/*
 * Shows an event cover made of a photo, join and works counts, and a rule-link text over a
 * gradient that goes from transparent to opaque in one green. The gradient is applied at
 * construction and again by bindConfig, which ignores its config argument, while bindHeaderData
 * fills the image and both count labels.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.sytevo.text.AgreementLinks
import app.binding.GradientOverlayBinding
import app.util6.TextHelper
import com.velreren.video.child.elrenia.v2.ClubDetailRepository

class SyteVoEventCoverViewPad @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = GradientOverlayBinding.inflate(LayoutInflater.from(context), this)

    init {
        AgreementLinks.setupActivityRuleLinks(binding.tvTail)
        applyGradient()
    }

    fun bindConfig(config: ClubDetailRepository.EventStyleConfig) {
        applyGradient()
    }

    fun bindHeaderData(headerData: ClubDetailRepository.HeaderData) {
        binding.ivPhoto.setImageUrl(headerData.coverUrl)
        // Both counts are turned into strings and shortened by TextHelper.abbreviateWan before the
        // Chinese suffix is appended.
        binding.tvLabel.text = "${TextHelper.abbreviateWan(headerData.joinCount.toString())}人参与"
        binding.tvProgress.text = "${TextHelper.abbreviateWan(headerData.worksCount.toString())}件作品"
    }

    private fun applyGradient() {
        // Start and end share the same RGB and differ only in alpha, 0 at offset 0 and 255 at
        // offset 1.
        binding.gradientview.setColors(
            intArrayOf(Color.argb(0, 113, 181, 62), Color.argb(255, 113, 181, 62)),
            floatArrayOf(0f, 1f)
        )
    }

    private companion object
}
