/*
 * Shows a preview image from a URL in a layout with a clickable shadow view, sizing the image to
 * an aspect ratio given as text such as "16:9". updatePreview first calls applyRatio, which parses
 * the text or falls back to 1:1. It then gets a pixel size from computePreviewSize and writes
 * width, height and dimensionRatio into the image's ConstraintLayout params. Only after that does
 * it reset the image view and load the URL. Clicks are attached to the shadow view, not to the
 * image.
 */
package com.velreren.video.child.elrenia.aiimage.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ImageDetailShadowImageBinding
import utils.DeviceUtils
import dimenres.DimenIds
import kotlin.math.roundToInt

class ClubAiImagePreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ImageDetailShadowImageBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Layout params are updated before the new URL is set, so the image loads into its final size.
     */
    fun updatePreview(imageUrl: String?, aspectRatioText: String?) {
        applyRatio(aspectRatioText)
        binding.imageView.closeAllAnimations()
        binding.imageView.controller = null
        binding.imageView.setImageUrl(imageUrl)
    }

    fun setImageClickListener(listener: OnClickListener?) {
        binding.shadowView.setOnClickListener(listener)
    }

    /**
     * If the image params are not ConstraintLayout params, nothing changes. When size and ratio
     * already match, the params are not reassigned, which avoids a needless relayout on repeated
     * calls.
     */
    private fun applyRatio(aspectRatioText: String?) {
        val aspectRatio = parseRatio(aspectRatioText) ?: DEFAULT_RATIO
        val imageLayoutParams = binding.imageView.layoutParams as? LayoutParams ?: return
        val previewSize = computePreviewSize(aspectRatio, imageLayoutParams)
        val ratioText = aspectRatio.toRatioString()
        if (imageLayoutParams.width == previewSize.width &&
            imageLayoutParams.height == previewSize.height &&
            imageLayoutParams.dimensionRatio == ratioText
        ) {
            return
        }
        imageLayoutParams.width = previewSize.width
        imageLayoutParams.height = previewSize.height
        imageLayoutParams.dimensionRatio = ratioText
        binding.imageView.layoutParams = imageLayoutParams
    }

    // Fits the ratio into at most half the screen height and the space left above and below the image.
    private fun computePreviewSize(aspectRatio: PreviewRatio, imageLayoutParams: LayoutParams): PreviewSize {
        // Before the first layout pass, height and width are 0, so the screen dimensions are used
        // instead.
        val containerHeight = if (height > 0) height else resources.displayMetrics.heightPixels
        val shadowLayoutParams = binding.shadowView.layoutParams
        val shadowLayoutParamsWithMargin = shadowLayoutParams as? LayoutParams
        // Uses the measured height once the shadow is laid out, then its layout-param height, then
        // 0.
        val shadowHeight = binding.shadowView.height
            .takeIf { it > 0 }
            ?: shadowLayoutParamsWithMargin?.height
            ?: 0
        val shadowTopMargin = shadowLayoutParamsWithMargin?.topMargin ?: 0
        val bottomSpace = resources.getDimensionPixelSize(
            if (DeviceUtils.isLargeScreen()) DimenIds.previewBottomSpaceLarge
            else DimenIds.previewBottomSpace
        )
        val titleSpace = resources.getDimensionPixelSize(DimenIds.previewTitleSpace)
        val maxHeight = containerHeight -
                imageLayoutParams.topMargin -
                imageLayoutParams.bottomMargin -
                shadowTopMargin -
                shadowHeight -
                bottomSpace -
                titleSpace
        // A 2000 px tall screen gives 1000, which is lowered to maxHeight if that is smaller. The
        // result is never below 1, even when the margins exceed the container.
        val maxAllowedHeight = (resources.displayMetrics.heightPixels / 2f).roundToInt().coerceAtMost(maxHeight)
            .coerceAtLeast(1)
        val availableWidth = (if (width > 0) width else resources.displayMetrics.widthPixels) -
                paddingLeft -
                paddingRight -
                imageLayoutParams.leftMargin -
                imageLayoutParams.rightMargin
        val safeWidth = availableWidth.coerceAtLeast(1)

        // Starts from the height limit and derives the width, fitting to the width when that is
        // too wide. For 16:9 at a height of 1000, the width is 1778; with safeWidth 1000, the
        // width becomes 1000 and the height 563.
        var previewHeight = maxAllowedHeight
        var previewWidth = (previewHeight.toFloat() * aspectRatio.width / aspectRatio.height).roundToInt().coerceAtLeast(1)
        if (previewWidth > safeWidth) {
            previewWidth = safeWidth
            previewHeight = (previewWidth.toFloat() * aspectRatio.height / aspectRatio.width).roundToInt().coerceAtLeast(1)
        }
        return PreviewSize(previewWidth, previewHeight)
    }

    /**
     * Accepts "W:H" after trimming, with optional spaces around the colon, so " 3 : 4 " gives 3:4.
     * Blank or malformed text, digits too large for Int, and zero parts such as "0:5" all give
     * null.
     */
    private fun parseRatio(raw: String?): PreviewRatio? {
        if (raw.isNullOrBlank()) return null
        val matchResult = ASPECT_RATIO_PATTERN.matchEntire(raw.trim()) ?: return null
        val width = matchResult.groupValues[1].toIntOrNull() ?: return null
        val height = matchResult.groupValues[2].toIntOrNull() ?: return null
        if (width <= 0 || height <= 0) {
            return null
        }
        return PreviewRatio(width, height)
    }

    private data class PreviewRatio(
        val width: Int,
        val height: Int
    ) {
        /**
         * Uses the same "W:H" form that ConstraintLayout's dimensionRatio takes and that
         * applyRatio compares against.
         */
        fun toRatioString(): String = "$width:$height"
    }

    private data class PreviewSize(
        val width: Int,
        val height: Int
    )

    companion object {
        private val DEFAULT_RATIO = PreviewRatio(1, 1)
        private val ASPECT_RATIO_PATTERN = Regex("^(\\d+)\\s*:\\s*(\\d+)$")
    }
}
