/*
 * Adds image styling after the base view pass: scale type and pressed alpha come from the style
 * set, and Drawee views get their rounding border cleared when their background changes.
 */
package app.view.style

import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.qyui.style.AbsStyle
import com.velreren.qyui.style.StyleSet
import com.velreren.qyui.view.QyUiImageView
import dispatch.TokenSource

/**
 * For the default image styles
 */
open class ImageStyler<V : ImageView> : ViewStyleRender<V>() {

    private fun V.applyScaleType(set: StyleSet) {
        val scaleTypeStyle = set.imageScaleType
        // Assigns only when the value differs; with no scale type style the view falls back to
        // CENTER_CROP.
        if (scaleType != scaleTypeStyle?.attribute) {
            if (scaleTypeStyle != null) {
                scaleType = scaleTypeStyle.attribute
            } else {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    private fun V.applyPressAlpha(set: StyleSet) {
        if (this is QyUiImageView) {
            val pressAlphaStyle: AbsStyle<Float?>? = set.pressAlpha
            pressAlphaStyle?.let {
                // A null attribute leaves the pressed alpha unchanged.
                setPressedAlpha(it.attribute ?: return@let)
            }
        }
    }

    override fun renderView(v: V, params: StyleParams) {
        super.renderView(v, params)
        // TokenSource views stop after clearing their callback, so scale type and pressed alpha
        // are not applied to them.
        if (v is TokenSource) {
            params.styleSet.mQYCStyleSet
            v.setCallback(null)
            return
        }
        v.applyScaleType(params.styleSet)
        v.applyPressAlpha(params.styleSet)
    }

    override fun onBackgroundChanged(view: V, changed: Boolean) {
        super.onBackgroundChanged(view, changed)
        if (view is SimpleDraweeView) {
            backgroundRender.clearRoundingBorder(view, changed)
        }
    }
}
