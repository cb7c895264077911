/*
 * Shows a themed icon in an image view whose size, tint and image are recomputed together by
 * refresh. Construction seeds size and color from the fallback theme, reads the XML attributes,
 * then refreshes. Setting a theme refreshes again against it. refresh sizes the layout params from
 * the size level after font scaling, picks the color group from the icon kind and tints through a
 * color filter. It then shows either a given drawable or a url loaded through the tag-based image
 * loader. onMeasure reports the computed square size whatever the parent allows.
 */
package com.velreren.qyui.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import callback.Callback2

import com.velreren.qyui.component.attr.QYCTextMode
import com.velreren.qyui.component.font.FontSizeUtils

import dispatch.TokenHost

import org.velreren.basecore.imageloader.ImageLoader

import ui2.Theme
import ui2.ThemeDark
import ui2.UIColor

open class QYControlIcon(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs), TokenHost {
    private var iconKind = 0
    private var iconColor: UIColor
    private var imageUrl: String? = null
    private var placeholder: Drawable? = null
    private var overlayDrawable: Drawable? = null
    private var sizeLevel = 1
    private var colorOverride = 0
    private var iconSize: Float
    private var staticColor = false
    private var modeLevel = 2
    private var token: Theme? = null

    /**
     * 统一解析当前模式下的颜色（考虑设置覆盖）
     */
    private fun resolveColor(mode: QYCTextMode): Int {
        // A non-zero override wins over the theme color. 0 means no override, so a color value of
        // 0 cannot be used as an override.
        if (colorOverride != 0) return colorOverride
        return iconColor.resolveColor(mode)
    }

    override fun setTokenCallback(tokenCallback: Callback2?) {}
    override fun setToken(newToken: Theme) {
        token = newToken
        refresh()
    }

    init {
        iconSize = getToken().dimenB
        // No token is set yet, so these come from ThemeDark. refresh recomputes them after the
        // attributes are read.
        iconColor = getToken().colorS
        readAttributes(context, attrs)
        refresh()
    }

    private fun getToken(): Theme {
        return token ?: ThemeDark
    }

    private fun applyIconKind(kind: Int) {
        // Kinds not listed, for example 6 to 11, leave iconColor as it was.
        when (kind) {
            0 -> iconColor = getToken().colorT
            1 -> iconColor = getToken().colorU
            2 -> iconColor = getToken().colorV
            3 -> iconColor = getToken().colorS
            4 -> iconColor = getToken().colorK
            5 -> iconColor = getToken().colorN
            12 -> iconColor = getToken().colorA
        }
    }

    /**
     * 应用颜色级别（静态色优先）
     */
    private fun applyMode() {
        // STATIC replaces the level-based mode whenever staticColor is true.
        val mode = if (staticColor) QYCTextMode.STATIC else QYCTextMode.fromLevel(modeLevel)
        applyIconKind(iconKind)
        applyColorFilter(mode)
    }

    private fun applyIconSize(level: Int) {
        iconSize = when (level) {
            0 -> getToken().dimenC
            1 -> getToken().dimenB
            2 -> getToken().dimenA
            3 -> getToken().dimenD
            4 -> getToken().sizeFromToken
            6 -> getToken().dimenE
            else -> getToken().dimenB
        }
        // Each level's token dimension then goes through FontSizeUtils.scaleFontSizeDefault, so
        // font scaling reaches every size level.
        iconSize = FontSizeUtils.scaleFontSizeDefault(iconSize)
    }

    private fun applySizeLevel(level: Int) {
        applyIconSize(level)
        val width = iconSize.toInt()
        val height = iconSize.toInt()
        // Only existing params are changed; onMeasure enforces the size either way.
        layoutParams?.width = width
        layoutParams?.height = height
    }

    private fun applyImage() {
        val p = placeholder
        // A drawable from the attributes takes precedence. The url is loaded only when no drawable
        // was given.
        if (p != null) {
            setDrawableImage(p)
        } else if (imageUrl != null) {
            loadUrl(imageUrl)
        }
    }

    private fun loadUrl(url: String?) {
        if (url == null) return
        var realUrl: String = url
        // Any value not starting with http is wrapped as a res-scheme uri, with the value as its
        // path.
        if (!realUrl.startsWith("http")) {
            realUrl = Uri.Builder()
                .scheme("res")
                .path(realUrl)
                .build().toString()
        }
        // The loader finds its target through the view's tag, so the tag must be set before
        // displayFromTag is called.
        tag = realUrl
        ImageLoader.displayFromTag(this)
    }

    private fun refresh() {
        applySizeLevel(sizeLevel)
        applyMode()
        applyImage()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val ta = context.obtainStyledAttributes(attrs, AttributeIds.icon)
        try {
            sizeLevel = ta.getInt(AttributeIds.iconSize, sizeLevel)
            iconKind = ta.getInt(AttributeIds.iconKind, 0)
            placeholder = ta.getDrawable(AttributeIds.iconDrawable)
            imageUrl = ta.getString(AttributeIds.iconUrl)
            staticColor = ta.getBoolean(AttributeIds.iconStaticColor, staticColor)
            modeLevel = ta.getInt(AttributeIds.iconColorMode, modeLevel)
        } finally {
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = iconSize
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size.toInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * 由外部覆盖颜色（最优先）
     */
    fun setColorOverride(color: Int) {
        colorOverride = color
        // Uses the same mode choice as applyMode but does not re-apply the icon kind.
        applyColorFilter(if (staticColor) QYCTextMode.STATIC else QYCTextMode.fromLevel(modeLevel))
    }

    private fun applyColorFilter(mode: QYCTextMode) {
        setColorFilter(resolveColor(mode), PorterDuff.Mode.SRC_IN)
    }

    private fun setDrawableImage(drawable: Drawable) {
        overlayDrawable = drawable
        setImageDrawable(drawable)
    }
}
