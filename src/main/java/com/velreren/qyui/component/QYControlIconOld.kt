/*
 * Configures a legacy icon-only button on top of QYControlButton. XML attributes are read into the
 * inherited fields, then applyIconStyle maps the variant to a fixed content size and minimum
 * height. It also zeroes the text size, padding, icon size and minimum width. Binding a callback
 * has no effect on this control.
 */
package com.velreren.qyui.component

import android.content.Context
import android.util.AttributeSet
import callback.Callback2
import com.velreren.qyui.component.font.FontSizeUtils
import com.velreren.qyui.style.unit.Sizing
import ui2.ThemeDark

open class QYControlIconOld(
    context: Context, attrs: AttributeSet?
) : QYControlButton(context, attrs) {
    /**
     * Only runs when attrs is non-null. buttonType is then forced to 2 and variant defaults to 0
     * when absent, while the other attributes fall back to the fields' current values. applyLayout
     * is called inside the try, so the typed array is recycled even if layout throws.
     */
    override fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, AttributeIds.iconOld)
            try {
                buttonType = 2
                variant = typedArray.getInt(
                    AttributeIds.iconOldVariant, 0
                )
                sizeType =
                    typedArray.getInt(AttributeIds.iconOldSizeType, sizeType)
                iconDrawable = typedArray.getDrawable(AttributeIds.iconOldDrawable)
                iconUrl = typedArray.getString(AttributeIds.iconOldUrl)
                isStaticTextMode = typedArray.getBoolean(
                    AttributeIds.iconOldStaticTextMode, isStaticTextMode
                )
                textMode = typedArray.getInt(
                    AttributeIds.iconOldTextMode,
                    textMode
                )
                applyLayout()
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Only variant chooses the sizes, and sizeType does not enter either branch. Variants 0 and 6
     * share the smallest pair (dimenE, 24px). Variant 5 or any unknown value falls to dimenA with
     * a 40px height, the same height as variant 1 but a different content size.
     */
    override fun applyIconStyle(variant: Int, sizeType: Int) {
        sizePx = 0f
        mode = 0
        when (variant) {
            0 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenE
                )
            )
            1 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenP
                )
            )
            2 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenQ
                )
            )
            3 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenR
                )
            )
            4 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.size72
                )
            )
            6 -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenE
                )
            )
            else -> setContentSize(
                FontSizeUtils.scaleFontSizeDefault(
                    ThemeDark.dimenA
                )
            )
        }
        // Minimum heights are CSS pixel strings converted through Sizing and then scaled like the
        // content size; for example, variant 3 gives 52px and variant 4 gives 72px.
        when (variant) {
            0 -> minHeightPx = FontSizeUtils.scaleFontSizeDefault(
                Sizing.obtainFromCss(
                    "24px"
                ).size
            )
            1 -> minHeightPx =
                FontSizeUtils.scaleFontSizeDefault(
                    Sizing.obtainFromCss(
                        "40px"
                    ).size
                )
            2 -> minHeightPx = FontSizeUtils.scaleFontSizeDefault(
                Sizing.obtainFromCss(
                    "44px"
                ).size
            )
            3 -> minHeightPx =
                FontSizeUtils.scaleFontSizeDefault(
                    Sizing.obtainFromCss(
                        "52px"
                    ).size
                )
            4 -> minHeightPx = FontSizeUtils.scaleFontSizeDefault(
                Sizing.obtainFromCss(
                    "72px"
                ).size
            )
            6 -> minHeightPx = FontSizeUtils.scaleFontSizeDefault(
                Sizing.obtainFromCss(
                    "24px"
                ).size
            )
            else -> minHeightPx = FontSizeUtils.scaleFontSizeDefault(
                Sizing.obtainFromCss(
                    "40px"
                ).size
            )
        }
        // Whatever these fields held before is discarded here, so only the content size and
        // minimum height shape this control.
        textSizePx = 0f
        horizontalPadding = 0f
        iconSize = 0f
        minWidthPx = 0f
    }

    override fun bind(callback: Callback2?) {}
}
