/*
 * Shows an avatar in a drawee view whose hierarchy holds the rounding, border and placeholder,
 * with width and height taken from a size level, an optional custom size and font-scale settings.
 * Construction reads the XML attributes first and then runs initialize. initialize sizes the view,
 * applies placeholder, rounding and border in that order, and clears the overlay. Each setter
 * reapplies only the part it affects. A loaded bitmap becomes an overlay inset toward the
 * bottom-right corner, and a load error or a null bitmap removes the overlay.
 */
package com.velreren.qyui.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.InsetDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup

import callback.Callback2

import com.facebook.drawee.generic.RoundingParams
import com.velreren.qyui.component.font.IFontSizeLevelProvider
import com.velreren.qyui.style.unit.Sizing
import com.velreren.qyui.widget.QYCBaseDraweeView

import dispatch.TokenColorTarget

import org.velreren.basecore.imageloader.AbstractImageLoader
import org.velreren.basecore.imageloader.ImageLoader

import ui2.QYComponentGlobal
import ui2.UIColor

class QYControlAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : QYCBaseDraweeView(context, attrs, defStyleAttr), TokenColorTarget {
    /**
     * Set to 3 when the alternate-border attribute is true. It is passed with the theme's colorF
     * to resolveBorderColor.
     */
    private var borderColorLevel: Int = 2
    /**
     * Levels 0 to 3 select four sizes in resolveSize, and any other value falls back to level 1's
     * size. Level 0 also stops image loading.
     */
    private var sizeLevel: Int = 1
    /**
     * 1 gives corner-radius rounding. Every other value, including 2, gives a circle.
     */
    private var shape = 0

    private var customSize: Float? = null
    /**
     * The size changes with the font level only when this is true and boostWithFont is also true.
     */
    private var scaleWithFont: Boolean = false
    private var boostWithFont: Boolean = false

    /**
     * Attributes must be read before initialize so that the XML size, shape and flags are in place
     * when the styles are applied.
     */
    init {
        readAttributes(context, attrs)
        initialize()
    }

    override fun setTokenCallback(tokenCallback: Callback2?) {}

    fun setBorderColorLevel(borderColorLevel: Int) {
        // Returning early on an unchanged level skips resolving the color again and resetting the
        // placeholder.
        if (this.borderColorLevel == borderColorLevel) return
        this.borderColorLevel = borderColorLevel
        applyBorderColor()
        applyPlaceholder()
    }

    fun setShape(shape: Int) {
        this.shape = shape
        applyRounding()
    }

    fun setSizeLevel(sizeLevel: Int) {
        this.sizeLevel = sizeLevel
        applySize()
    }

    fun initialize() {
        applySize()
        applyStyles()
        loadImage(null)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, AttributeIds.avatar)
        if (typedArray.getBoolean(AttributeIds.avatarAltBorder, false)) {
            // This goes through the setter during construction, so the border color and
            // placeholder are applied here and again by initialize.
            setBorderColorLevel(3)
        }
        sizeLevel = typedArray.getInt(AttributeIds.avatarSize, 1)
        shape = typedArray.getInt(AttributeIds.avatarShape, 0)
        scaleWithFont = typedArray.getBoolean(AttributeIds.avatarScaleWithFont, scaleWithFont)
        boostWithFont = typedArray.getBoolean(AttributeIds.avatarBoostWithFont, boostWithFont)
        typedArray.recycle()
    }

    private fun applyStyles() {
        applyPlaceholder()
        applyRounding()
        applyBorder()
    }

    private fun applyPlaceholder() {
        hierarchy?.setPlaceholderImage(QYComponentResources.resIdFirst)
    }

    private fun applyRounding() {
        if (shape == 1) {
            hierarchy?.roundingParams = RoundingParams.fromCornersRadius(
                QYComponentGlobal.tokenTheme.dimenF
            )
        } else {
            hierarchy?.roundingParams = RoundingParams.asCircle()
        }
    }

    /**
     * Width and height in any params handed in are overwritten with the resolved square size, so
     * sizes from XML or callers do not survive.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        val size = resolveSize(sizeLevel)
        params?.width = size.toInt()
        params?.height = size.toInt()
        super.setLayoutParams(params)
    }

    private fun setShape(shape: String?) {
        setShape(
            when (shape) {
                "circle" -> 0
                "round" -> 1
                "square" -> 2
                else -> 0
            }
        )
    }

    /**
     * This changes only params that are already attached. With none it does nothing, and
     * setLayoutParams applies the same size later.
     */
    private fun applySize() {
        val size = resolveSize(sizeLevel)
        layoutParams?.width = size.toInt()
        layoutParams?.height = size.toInt()
    }

    fun setCustomSize(size: Float) {
        this.customSize = size
        applySize()
    }

    private fun setSizeLevel(name: String?) {
        setSizeLevel(
            when (name) {
                "small" -> 0
                "large" -> 2
                "xlarge" -> 3
                else -> 1
            }
        )
    }

    private fun loadImage(url: String?) {
        // A null or empty url, or size level 0, removes any overlay instead of loading.
        if (TextUtils.isEmpty(url) || sizeLevel == 0) {
            clearOverlay()
            return
        }
        ImageLoader.loadUrl(context, url, object : AbstractImageLoader.ImageLoadListener {
            override fun onErrorResponse(errorCode: Int) {
                clearOverlay()
            }

            override fun onSuccessResponse(bitmap: Bitmap?, imageUrl: String?) {
                if (bitmap != null) {
                    applyOverlay(bitmap)
                } else {
                    clearOverlay()
                }
            }
        })
    }

    private fun applyOverlay(bitmap: Bitmap) {
        val drawable = BitmapDrawable(resources, bitmap)
        // Insetting left and top by the avatar size minus overlayInset leaves a square overlay at
        // the bottom-right. For example, if resolveSize gives 120 and overlayInset gives 40, the
        // inset is 80 and the overlay is a 40-pixel square.
        val insetW = resolveSize(sizeLevel).toInt() - overlayInset()
        val insetD = InsetDrawable(drawable, insetW, insetW, 0, 0)
        hierarchy?.setOverlayImage(insetD)
    }

    private fun clearOverlay() {
        hierarchy?.setOverlayImage(null)
    }

    private fun resolveSize(level: Int): Float {
        // 头像尺寸：36/48/72/88px
        customSize?.takeIf { it > 0 }?.let { return it }
        val base = when (level) {
            0 -> Sizing.obtain("36px").size
            1 -> Sizing.obtain("48px").size
            2 -> Sizing.obtain("72px").size
            3 -> Sizing.obtain("88px").size
            else -> Sizing.obtain("48px").size
        }
        return applyFontScale(base)
    }

    private fun applyFontScale(base: Float): Float {
        if (!scaleWithFont) return base
        val mgr = ComponentConfig.instance.fontSizeLevel
        return when (mgr) {
            // LEVEL_3 and LEVEL_4 both multiply by 1.3. For example, a base of 100 at LEVEL_2 with
            // boosting gives 120, and gives 100 without boosting.
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_1 -> if (boostWithFont) base * 1.1f else base
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_2 -> if (boostWithFont) base * 1.2f else base
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_3 -> if (boostWithFont) base * 1.3f else base
            IFontSizeLevelProvider.FontSizeLevel.LEVEL_4 -> if (boostWithFont) base * 1.3f else base
            else -> base
        }
    }

    private fun overlayInset(): Int {
        // xlarge 为 32px，其余为 26px
        val insetPx = if (sizeLevel == 3) "32px" else "26px"
        val npl = Sizing.obtain(insetPx).size.toInt()
        return npl
    }

    private fun applyBorder() {
        // This runs on the params that applyRounding has just installed, which is why applyStyles
        // applies rounding before the border.
        hierarchy?.roundingParams?.setScaleDownInsideBorders(true)

        val borderWidth = QYComponentGlobal.tokenTheme.hairlineWidth
        hierarchy.roundingParams?.borderWidth = borderWidth

        applyBorderColor()
    }

    private fun applyBorderColor() {
        val themeColor: UIColor = QYComponentGlobal.tokenTheme.colorF
        val resolvedColor = resolveBorderColor(themeColor, borderColorLevel)
        hierarchy?.roundingParams?.borderColor = resolvedColor
    }
}
