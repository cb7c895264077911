/*
 * Turns a set of CSS-like background properties (colors, border, corner radii, ripple, pressed and
 * selected variants, gradients, shadow) into a view's background and clipToOutline flag, and for
 * SimpleDraweeView also into its hierarchy's rounding and overlay image. render is the entry
 * point: it first tries applyRoundColorBackground, which only handles a background color with
 * optional rounding through a RoundRectDrawable. When that declines, it falls back to
 * applyDraweeHierarchy for drawee views or applyPlainBackground for all others. Both fallbacks
 * build per-state drawables with createBackgroundDrawable, may wrap them for a gradient border
 * with wrapWithStrokeLayer, join them with buildStateList and may wrap the result in a ripple.
 * Besides the companion's useNativeBackground flag, every call works from its arguments and the
 * view's current background and hierarchy.
 */
package com.velreren.qyui.style.render

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View

import androidx.core.view.ViewCompat

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.velreren.qyui.style.css.BackgroundShadow

import app.view.style.RoundRectDrawable
import app.ui.gradient.GradientConfigurator
import app.ui.gradient.RoundedGradientDrawable
import ui.text.GradientStyle
import card.drawable.CardDrawables
import app.image5.ViewBackgroundUtils
import drawing.CanvasDrawable
import appcontext.AppContextHolder

/**
 * Holds no fields of its own; all output goes into the view passed to render or
 * clearRoundingBorder, together with the drawables built on the way.
 */
@Suppress("DEPRECATION")
class ForeAndBackgroundDrawableRender {
    /**
     * Thrown by toOrientation, only in debug builds as reported by AppContextHolder, when a
     * gradient angle reduced modulo 360 is not a multiple of 45.
     */
    class DrawableRenderException(s: String) : RuntimeException(s)

    /**
     * 创建并返回根据指定颜色的波纹背景
     *
     * @param colorPressed 按下时的颜色值
     * @return 根据指定颜色的波纹背景。
     */
    @Suppress("DEPRECATION")
    private fun createRipple(colorPressed: Int, radius: Float): Drawable {
        /**
         * The ripple has no content and no mask, so it draws only the pressed color; the radius is
         * truncated to an Int, e.g. 20.7f becomes 20.
         */
        val rd = newRippleDrawable(colorPressed, null, null)
        /**
         * RippleDrawable.setRadius exists only from API 23, so on older versions the ripple keeps
         * its default radius.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && rd is RippleDrawable) {
            rd.radius = radius.toInt()
        }
        return rd
    }

    /**
     * Wraps the one pressed color in a ColorStateList used for every state; content is drawn
     * beneath the ripple and the mask's alpha limits where it spreads, and with both null the
     * ripple is unbounded.
     */
    private fun newRippleDrawable(colorPressed: Int, content: Drawable?, mask: Drawable?): Drawable {
        return RippleDrawable(ColorStateList.valueOf(colorPressed), content, mask)
    }

    /**
     * Maps a gradient angle to one of the eight GradientDrawable orientations, counted
     * counter-clockwise from left-to-right: 45 gives BL_TR, 90 BOTTOM_TOP, 270 TOP_BOTTOM. Angles
     * are reduced modulo 360 first, so 450 behaves as 90.
     */
    private fun toOrientation(angle: Int): GradientDrawable.Orientation? {
        // Kotlin's % keeps the sign of the dividend, so -90 stays -90; it passes the
        // multiple-of-45 check but matches no branch and falls to the else case, giving
        // LEFT_RIGHT.
        val normalizedAngle = angle % 360
        if (normalizedAngle % 45 == 0) {
            val orientation = GradientDrawable.Orientation.LEFT_RIGHT
            return when (normalizedAngle) {
                0 -> orientation
                45 -> {
                    GradientDrawable.Orientation.BL_TR

                }
                90 -> {
                    GradientDrawable.Orientation.BOTTOM_TOP

                }
                135 -> {
                    GradientDrawable.Orientation.BR_TL

                }
                180 -> {
                    GradientDrawable.Orientation.RIGHT_LEFT
                }
                225 -> {
                    GradientDrawable.Orientation.TR_BL
                }
                270 -> {
                    GradientDrawable.Orientation.TOP_BOTTOM
                }
                315 -> {
                    GradientDrawable.Orientation.TL_BR
                }
                else -> orientation
            }
        }
        // An angle such as 30 reaches here: debug builds fail fast with DrawableRenderException,
        // other builds return null, which callers pass straight to setOrientation.
        if (AppContextHolder.isDebug()) {
            throw DrawableRenderException("gradient-angle must be a multiple of 45 ")
        }
        return null
    }

    /**
     * Marks rounding params created by this class; the resets in applyDraweeHierarchy and
     * clearRoundingBorder act only on this type, so params put on the hierarchy by other code are
     * left as they are.
     */
    private class RoundingParamsImpl() : RoundingParams()

    /**
     * Reachable without an instance; holds the state-list builder and the one flag shared by all
     * renders.
     */
    companion object StateDrawableFactory {
        /**
         * Read only by applyDraweeHierarchy: when true, a radii-only style still gets a background
         * drawable instead of none.
         */
        @JvmStatic
        private var useNativeBackground = false

        /**
         * Returns null only when all three inputs are null. StateListDrawable picks the first
         * entry whose states all match, so entries go from most to least specific: selected or
         * checked, then pressed, then enabled, then an empty set that matches anything. An enabled
         * view both selected and pressed therefore shows the selected drawable.
         */
        fun buildStateList(
            normal: Drawable?,
            selected: Drawable?,
            pressed: Drawable?
        ): StateListDrawable? {
            if (normal == null && selected == null && pressed == null) return null
            val stateDrawable = StateListDrawable()
            // One drawable serves both state_selected and state_checked, so checkable views show
            // it when checked.
            selected?.let {
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_selected
                    ), it
                )
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_checked
                    ), it
                )
            }
            pressed?.let {
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled,
                        android.R.attr.state_pressed
                    ), it
                )
            }
            // The enabled entry and the empty catch-all share one drawable, so a disabled view,
            // even when selected or pressed, shows the normal drawable.
            if (normal != null) {
                stateDrawable.addState(
                    intArrayOf(
                        android.R.attr.state_enabled
                    ), normal
                )
                stateDrawable.addState(
                    IntArray(0), normal
                )
            } else {
                // Without a normal drawable, the one from CardDrawables.getColorDrawable() fills
                // both fallback slots so some entry still matches every state.
                CardDrawables.getColorDrawable().apply {
                    stateDrawable.addState(
                        intArrayOf(
                            android.R.attr.state_enabled
                        ), this
                    )
                    stateDrawable.addState(
                        IntArray(0), this
                    )
                }
            }
            return stateDrawable
        }
    }

    /**
     * Picks one integer corner radius: a positive explicitRadius wins as is; otherwise radii count
     * only when every value equals the first and that value is positive. Eight values of 8f give
     * 8, [8,8,8,8,0,0,0,0] gives null, and null or empty radii leave firstRadius at -1 and give
     * null. Fractions are truncated, so 7.9f gives 7.
     */
    private fun resolveUniformRadius(explicitRadius: Int?, radii: FloatArray?): Int? {
        if (explicitRadius != null && explicitRadius > 0) {
            return explicitRadius
        }
        var isUniformRadii = true
        var firstRadius = -1.0f
        radii?.forEachIndexed { index, value ->
            if (index == 0) firstRadius = value
            else {
                if (firstRadius != value) {
                    isUniformRadii = false
                    return@forEachIndexed
                }
            }
        }
        return if (isUniformRadii && firstRadius > 0) {
            firstRadius.toInt()
        } else {
            null
        }
    }

    /**
     * Decides whether the view's own rounding can be dropped because an ancestor is already
     * rounded; true makes callers keep a flat, unclipped background. It returns true at once for a
     * null view or when neither borderWidth nor radii is given, and false when there is no View
     * parent, the ancestor background found is not a RoundRectDrawable, or its radius is not
     * positive.
     */
    private fun isInsetBackground(
        view: View?,
        borderWidth: Int?,
        radii: FloatArray?
    ): Boolean {
        if (view == null) return true
        if (borderWidth == null && radii == null) return true
        (view.parent as? View ?: return false).run {
            // Looks for a background on the parent, then the grandparent, then the
            // great-grandparent and uses the first found; a nearer background that is not a
            // RoundRectDrawable ends the search and leads to false.
            var parentBgDrawable = background
            if (parentBgDrawable == null) {
                parentBgDrawable = parent?.run {
                    (this as? View)?.background
                }
            }
            if (parentBgDrawable == null) {
                parent?.parent?.run {
                    parentBgDrawable = (this as? View)?.background
                }
            }
            val parentRadiusDrawable =
                parentBgDrawable as? RoundRectDrawable ?: return false
            val parentRadius =
                parentRadiusDrawable.radius
            if (parentRadius <= 0) return false
            // All four frame coordinates are zero before the view is laid out; then a width equal
            // to the ancestor's radius is enough to count as inset.
            if (view.left == 0 &&
                view.top == 0 &&
                view.right == 0 &&
                view.bottom == 0
            ) {
                if (borderWidth != null && parentRadius == borderWidth) return true
            }

            radii?.let {
                // Radii must be the eight values GradientDrawable uses, an x and y pair per
                // corner; any other length is treated as inset rather than read.
                if (it.size != 8) {
                    return true
                }
                // Only the x value of each pair is read: indexes 0, 2, 4 and 6 are top-left,
                // top-right, bottom-right and bottom-left, truncated to Int.
                var leftTop = it[0].toInt()
                var rightTop = it[2].toInt()
                var rightBottom = it[4].toInt()
                var leftBottom = it[6].toInt()
                //全为0
                var inset = leftTop == 0 &&
                    rightTop == 0 &&
                    rightBottom == 0 &&
                    leftBottom == 0
                if (inset) {
                    return true
                }
                // A corner radius equal to the ancestor's radius is cleared when the frame
                // coordinates checked for that corner are zero. With ancestor radius 12, left 0,
                // top 0 and radii [12,12,12,12,0,0,0,0], leftTop becomes 0 but rightTop stays 12
                // unless right is also 0, so the result is false.
                if (view.left == 0 &&
                    view.top == 0
                ) {
                    if (leftTop == parentRadius) leftTop =
                        0
                }
                if (view.right == 0 &&
                    view.top == 0
                ) {
                    if (rightTop == parentRadius) rightTop =
                        0
                }
                if (view.right == 0 &&
                    view.bottom == 0
                ) {
                    if (rightBottom == parentRadius) rightBottom =
                        0
                }
                if (view.left == 0 &&
                    view.bottom == 0
                ) {
                    if (leftBottom == parentRadius) leftBottom =
                        0
                }
                // Inset only when every corner was zero or was cleared above; otherwise the
                // function ends with false.
                inset = leftTop == 0 &&
                    rightTop == 0 &&
                    rightBottom == 0 &&
                    leftBottom == 0
                if (inset) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Fast path for a style made of nothing but a background color and optional radius or radii.
     * It returns true when it has fully styled the view, and false when the caller must take a
     * fuller path: a parent class simply named ShadowLayout, any other style property, or
     * non-uniform corners on a view that is not a CanvasDrawable. Rounding works by making the
     * background a RoundRectDrawable and letting its needsClip decide clipToOutline.
     */
    private fun applyRoundColorBackground(
        view: View,
        placeHolderColor: Int?,
        backgroundColor: Int?,
        solidColor: Int?,
        borderColor: Int?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        rippleColor: Int?,
        colorPressed: Int?,
        borderColorPressed: Int?,
        borderWidthPressed: Int?,
        radiiPressed: FloatArray?,
        radiusPressed: Float?,
        backgroundGradientStyle: GradientStyle?,
        borderGradientStyle: GradientStyle?,
        shadow: BackgroundShadow?
    ): Boolean {
        if (view.parent?.javaClass?.simpleName == "ShadowLayout") {
            return false
        }
        // backgroundColor, radius and radii are the only inputs absent from this list; any other
        // set property hands the work back before the view is touched.
        if (placeHolderColor != null ||
            solidColor != null ||
            borderColor != null ||
            borderWidth != null ||
            rippleColor != null ||
            colorPressed != null ||
            borderColorPressed != null ||
            borderWidthPressed != null ||
            radiiPressed != null ||
            radiusPressed != null ||
            backgroundGradientStyle != null ||
            borderGradientStyle != null ||
            shadow != null
        ) {
            return false
        }
        // A null color becomes transparent, so the view's earlier background color is replaced
        // even when none is given.
        ViewBackgroundUtils.setBackgroundColorIfChanged(view, backgroundColor ?: Color.TRANSPARENT)
        /**
         * 纯色
         */
        if (radius == null && radii == null) {
            view.clipToOutline = false
            return true
        }
        // When an ancestor's rounding already covers this view, the flat color is kept and
        // clipping is turned off.
        if (isInsetBackground(view, radius?.toInt(), radii)) {
            view.clipToOutline = false
            return true
        }
        // An explicit zero radius with no radii means square corners, so the flat color is enough.
        if (radius == 0f && radii == null) {
            view.clipToOutline = false
            return true
        }
        // Mixed radii resolve to null and then 0: radii [8,8,8,8,0,0,0,0] on a plain View return
        // false with clipping off, sending the caller to its fuller path, while a CanvasDrawable
        // view continues with per-corner radii.
        val finalRadius = resolveUniformRadius(radius?.toInt(), radii)
            ?: 0
        if (finalRadius <= 0 && view !is CanvasDrawable) {
            view.clipToOutline = false
            return false
        }
        // The current background is reused when it is already a RoundRectDrawable; otherwise a new
        // one replaces it, taking the color only from a ColorDrawable and the bounds from any
        // drawable. Radii are applied first, then a positive uniform radius.
        view.background?.let {
            if (it is RoundRectDrawable) {
                view.background = it
                radii?.let { array ->
                    it.setRadii(array)
                }
                if (finalRadius > 0) {
                    it.radius = finalRadius
                }
            } else {
                val newDrawable = RoundRectDrawable().apply {
                    if (it is ColorDrawable) {
                        setColor(it.color)
                    }
                    bounds = it.bounds
                }
                view.background = newDrawable
                radii?.let { array ->
                    newDrawable.setRadii(array)
                }
                if (finalRadius > 0) {
                    newDrawable.radius = finalRadius
                }
            }
        } ?: run {
            val newDrawable = RoundRectDrawable()
            view.background = newDrawable
            radii?.let { array ->
                newDrawable.setRadii(array)
            }
            if (finalRadius > 0) {
                newDrawable.radius = finalRadius
            }
        }
        // The cast holds because every branch above leaves a RoundRectDrawable as the background.
        view.clipToOutline =
            (view.background as RoundRectDrawable).needsClip()

        return true
    }

    /**
     * True only for a square size with positive sides whose width is within one pixel of the
     * diameter: radius 24.5 at 48x48 gives |49-48| = 1, so true. MATCH_PARENT and WRAP_CONTENT are
     * negative and always give false.
     */
    private fun isCircleSize(radius: Float, width: Int, height: Int): Boolean {
        return radius > 0 && width > 0 && height > 0 && width == height
            && kotlin.math.abs(radius * 2 - width) <= 1f
    }

    /**
     * Adds a gradient border with two layers: the gradient at index 0 fills the whole bounds and
     * the fill at index 1 is inset by borderWidth on each side, leaving a ring borderWidth wide.
     * Without a border gradient, or with a width of zero or less, base comes back unchanged.
     */
    private fun wrapWithStrokeLayer(
        base: Drawable?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        borderGradientStyle: GradientStyle?
    ): Drawable? {
        if (borderGradientStyle != null && borderWidth != null && borderWidth > 0) {
            // Only a GradientConfigurator base is reshaped here; any other base, including null,
            // gives way to a new drawable from CardDrawables.getShadowDrawable() as the inner
            // layer.
            val target = if (base is GradientConfigurator) {
                base
            } else {
                CardDrawables.getShadowDrawable()
            }
            val drawable = CardDrawables.getShadowDrawable()
            drawable.setColors(borderGradientStyle.colors)
            borderGradientStyle.angle?.let {
                drawable.setOrientation(toOrientation(it.toInt()))
            }
            if (radius != null && radius > 0) {
                drawable.setRadius(radius)
                // The inner radius shrinks by the border width to follow the outer curve; when
                // that would not stay positive, a quarter of the outer radius is used. Radius 10
                // with border 4 gives 6; radius 3 with border 4 gives 0.75.
                target.setRadius(if (radius - borderWidth > 0) (radius - borderWidth) else radius / 4)
            } else if (radii != null) {
                drawable.setCornerRadii(radii)
                val resultRadii = FloatArray(radii.size)
                // Each corner value is reduced the same way: [12,12,2,2,...] with border 4 becomes
                // [8,8,0.5,0.5,...].
                radii.forEachIndexed { index, value ->
                    resultRadii[index] =
                        if (value - borderWidth > 0) (value - borderWidth) else value / 4
                }
                target.setCornerRadii(resultRadii)
            }
            target.setSize(0, 0)
            // Layer order sets drawing order, so the inner fill is painted over the gradient and
            // only the inset ring shows it.
            val layerDrawable = LayerDrawable(arrayOf(drawable.get(), target.get()))
            layerDrawable.setLayerInset(
                1,
                borderWidth,
                borderWidth,
                borderWidth,
                borderWidth
            )
            return layerDrawable
        }
        return base
    }

    /**
     * Builds one state's background from the drawable CardDrawables.getShadowDrawable() supplies
     * and returns its get() result. It returns null when nothing is set: no complete border pair,
     * no solid color, gradient, radii or shadow. A positive radius alone also gives null.
     */
    fun createBackgroundDrawable(
        borderColor: Int?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        solidColor: Int?,
        gradient: GradientStyle? = null,
        shadow: BackgroundShadow? = null
    ): Drawable? {
        if ((borderColor == null || borderWidth == null)
            && solidColor == null && gradient == null && radii == null && shadow == null
        ) return null
        val drawable = CardDrawables.getShadowDrawable()
        // Border values are passed on only when both width and color are present; one without the
        // other sets no border.
        if (borderWidth != null && borderColor != null) {
            drawable.setSize(borderWidth, borderColor)
        }
        // A positive uniform radius takes precedence over per-corner radii; a radius of 0 or below
        // lets radii apply.
        if (radius != null && radius > 0)
            drawable.setRadius(radius)
        else if (radii != null) {
            drawable.setCornerRadii(radii)
        }
        // A gradient replaces the solid color; its angle goes through toOrientation, so one that
        // is not a multiple of 45 throws in debug builds.
        if (gradient != null) {
            drawable.setColors(gradient.colors)
            gradient.angle?.let {
                drawable.setOrientation(toOrientation(it.toInt()))
            }
        } else {
            if (solidColor != null) {
                drawable.setColor(solidColor)
            }
        }
        if (shadow != null) {
            // Shadow radius, offsets and color go to setStroke; padding needs the drawable to be a
            // RoundedGradientDrawable, as the plain cast throws ClassCastException for any other
            // type.
            drawable.setStroke(shadow.radius, shadow.dx, shadow.dy, shadow.color)
            shadow.padding?.let {
                (drawable as RoundedGradientDrawable).setPadding(
                    it.left,
                    it.top,
                    it.right,
                    it.bottom
                )
            }
        }
        return drawable.get()
    }

    /**
     * Fallback for ordinary views: builds normal, pressed and selected backgrounds, joins them in
     * a state list, may wrap that in a ripple and sets the result as background. clipToOutline is
     * touched only when some radius is given.
     */
    private fun applyPlainBackground(
        view: View,
        placeHolderColor: Int?,
        backgroundColor: Int?,
        solidColor: Int?,
        borderColor: Int?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        rippleColor: Int?,
        colorPressed: Int?,
        borderColorPressed: Int?,
        borderWidthPressed: Int?,
        radiiPressed: FloatArray?,
        radiusPressed: Float?,
        backgroundGradientStyle: GradientStyle?,
        borderGradientStyle: GradientStyle?,
        shadow: BackgroundShadow?
    ) {
        // Shadow and placeHolderColor are absent from this check, so a style that adds only those
        // to a background color still takes this shortcut and only the color is applied.
        if (colorPressed == null
            && rippleColor == null
            && borderColor == null
            && solidColor == null
            && borderColorPressed == null
            && borderWidth == null
            && borderWidthPressed == null
            && radius == null
            && radiusPressed == null
            && radiiPressed == null
            && radii == null
            && backgroundGradientStyle == null
            && borderGradientStyle == null
        ) {
            backgroundColor?.let {
                ViewBackgroundUtils.setBackgroundColorIfChanged(view, it)
            }
            return
        }

        /**
         * 首先获取背景图级别数据，不区分状态
         */
        var normalDrawable =
            createBackgroundDrawable(
                borderColor,
                borderWidth,
                radii,
                radius,
                backgroundColor,
                backgroundGradientStyle,
                shadow
            )
        // With a border gradient the normal drawable becomes the two-layer border stack; otherwise
        // it is unchanged.
        normalDrawable =
            wrapWithStrokeLayer(
                normalDrawable,
                borderWidth,
                radii,
                radius,
                borderGradientStyle
            )

        /**
         * 根据不同状态生成不同的背景图级别数据，（沿用正常态的一些属性，如果有独立属性，则使用独立属性的值)
         */
        var pressedDrawable: Drawable? = null
        // Pressed inherits border color, border width, radii and background color from the normal
        // state when its own value is null. radiusPressed is passed without a fallback, and
        // gradient and shadow are not carried over.
        if (borderColorPressed != null || borderWidthPressed != null || radiiPressed != null ||
            radiusPressed != null || colorPressed != null
        ) {
            val finalBorderColorPressed = borderColorPressed ?: borderColor
            val finalBorderWidthPressed = borderWidthPressed ?: borderWidth
            val finalRadiiPressed = radiiPressed ?: radii
            val finalBgColorPressed = colorPressed ?: backgroundColor
            pressedDrawable = createBackgroundDrawable(
                finalBorderColorPressed,
                finalBorderWidthPressed,
                finalRadiiPressed,
                radiusPressed,
                finalBgColorPressed
            )
        }
        var selectedDrawable: Drawable? = null
        // solidColor fills the selected and checked states, with the normal border and corners.
        if (solidColor != null) {
            selectedDrawable = createBackgroundDrawable(
                borderColor,
                borderWidth,
                radii,
                radius,
                solidColor
            )

        }

        /**
         * 当有除正常态外的状态时，生成状态图级别数据设置给background
         * 这样保证了根据不同状态统一设置同一个background，类似层级样式表叠加效果
         */
        var stateListDrawable: Drawable? = buildStateList(
            normalDrawable,
            selectedDrawable,
            pressedDrawable
        )

        // applyRadius becomes the clipToOutline value; a ripple sized by radiusPressed turns it
        // off below.
        var applyRadius = radii != null || radius != null

        // Clipping changes only when some radius, normal or pressed, is given; otherwise the
        // view's current clipToOutline stays.
        val applyClip = radii != null || radius != null || radiiPressed != null || radiusPressed != null
        /**
         * 如果有波纹，需要当最终背景图级别数据有设置圆角半径时降级处理
         */
        if (rippleColor != null) {
            // radiusPressed is compared with radius, or 0 when radius is null. With radius 8 and
            // radiusPressed 20, a bare ripple of radius 20 replaces the whole state list, so
            // normal, selected and pressed drawables are not shown. Otherwise the ripple wraps the
            // state list as content.
            if (radiusPressed != null && radiusPressed > radius ?: 0f) {
                stateListDrawable = createRipple(
                    rippleColor, radiusPressed
                )
                applyRadius = false
            } else {
                // The mask is the normal shape filled opaque black; a ripple mask uses only alpha,
                // so the ripple stays inside that shape, which is rectangular without radius or
                // radii.
                val stroke =
                    createBackgroundDrawable(
                        borderColor,
                        borderWidth,
                        radii,
                        radius,
                        Color.BLACK
                    )
                val rippleDrawable = newRippleDrawable(
                    rippleColor,
                    stateListDrawable,
                    stroke
                )
                stateListDrawable = rippleDrawable
            }
        }
        // The background is replaced only when the drawable differs from the current one.
        setBackgroundIfChanged(view, stateListDrawable)
        if (applyClip) {
            view.clipToOutline = applyRadius
        }
    }

    /**
     * Variant for SimpleDraweeView: the view background holds the fill and gradient, the
     * hierarchy's RoundingParams carry rounding and the solid border, and the state list or ripple
     * becomes the overlay image drawn above the picture. borderGradientStyle or shadow alone do
     * not pass the first check; then only the background color is applied.
     */
    private fun applyDraweeHierarchy(
        view: SimpleDraweeView,
        placeHolderColor: Int?,
        backgroundColor: Int?,
        solidColor: Int?,
        borderColor: Int?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        rippleColor: Int?,
        colorPressed: Int?,
        borderColorPressed: Int?,
        borderWidthPressed: Int?,
        radiiPressed: FloatArray?,
        radiusPressed: Float?,
        backgroundGradientStyle: GradientStyle?,
        borderGradientStyle: GradientStyle?,
        shadow: BackgroundShadow?
    ) {
        /**
         * 没有一个属性设置时，只设置背景色。
         */
        if (placeHolderColor != null
            || colorPressed != null
            || rippleColor != null
            || borderColor != null
            || solidColor != null
            || borderColorPressed != null
            || borderWidth != null
            || borderWidthPressed != null
            || radius != null
            || radiusPressed != null
            || radiiPressed != null
            || radii != null
            || backgroundGradientStyle != null
        ) {
            // Border color and width are left out of this background because RoundingParams draw
            // the border below; a border gradient still wraps it through wrapWithStrokeLayer.
            var applyRadius = true
            // 只有圆角而没有背景色、渐变及阴影时，不生成背景图
            var finalBackground = wrapWithStrokeLayer(
                if (radii != null && backgroundColor == null && backgroundGradientStyle == null && shadow == null
                    && !(useNativeBackground && radii != null)
                ) null
                else createBackgroundDrawable(
                    null, null, radii,
                    radius, backgroundColor, backgroundGradientStyle, shadow
                ),
                borderWidth, radii, radius, borderGradientStyle
            )
            var pressedDrawable: Drawable? = null
            var finalBgColorPressed: Int? = null
            // finalBgColorPressed also acts as a flag below: when non-null, an overlay is built
            // even without ripple, radii or placeholder.
            if (borderColorPressed != null || borderWidthPressed != null || radiiPressed != null || radiusPressed != null
                || colorPressed != null
            ) {
                val finalBorderColorPressed = borderColorPressed ?: borderColor
                val finalBorderWidthPressed = borderWidthPressed ?: borderWidth
                val finalRadiiPressed = radiiPressed ?: radii
                finalBgColorPressed = colorPressed ?: backgroundColor
                pressedDrawable = createBackgroundDrawable(
                    finalBorderColorPressed, finalBorderWidthPressed, finalRadiiPressed, radiusPressed,
                    finalBgColorPressed
                )
            }
            var selectedDrawable: Drawable? = null
            if (solidColor != null) {
                // Border color 0 with a null width is an incomplete pair, so the selected drawable
                // has no border.
                selectedDrawable = createBackgroundDrawable(0, null, radii, radius, solidColor)
            }

            val hierarchy = view.hierarchy
            if (hierarchy != null) {
                // Params are created only when the hierarchy has none and a border width or radii
                // is given; every !! below sits behind radii or borderWidth being non-null, so
                // roundingParams is non-null there.
                var roundingParams = hierarchy.roundingParams
                if (roundingParams == null &&
                    (borderWidth != null || radii != null)
                ) {
                    roundingParams = RoundingParamsImpl()
                }
                if (radii != null) {
                    // Without layout params the shape is not updated; otherwise a radius fitting
                    // the square layout size rounds as a circle, and any other case uses the
                    // per-corner radii.
                    if (view.layoutParams != null) {
                        if (radius != null && isCircleSize(radius, view.layoutParams.width, view.layoutParams.height)) {
                            roundingParams!!.setRoundAsCircle(true)
                        } else {
                            roundingParams!!.setRoundAsCircle(false)
                            roundingParams.setCornersRadii(radii)
                        }
                    }
                    // The overlay color is the background color; with none, white is used only on
                    // Android 10 and up inside an Activity whose intent has _is_splash set to
                    // true.
                    if (backgroundColor != null) {
                        roundingParams!!.setOverlayColor(backgroundColor)
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && view.context is Activity
                            && (view.context as Activity).intent
                                ?.getBooleanExtra("_is_splash", false) == true) {
                            roundingParams!!.setOverlayColor(Color.WHITE)
                        }
                    }

                } else {
                    // Without radii, only params of this class's own type are reset to square
                    // corners with no border, so values left by an earlier render do not persist.
                    if (roundingParams is RoundingParamsImpl) {
                        roundingParams.setRoundAsCircle(false)
                        roundingParams.setBorderWidth(0f)
                        roundingParams.setCornersRadius(0f)
                    }
                }

                // The border is drawn by RoundingParams with equal padding, except on Android 10
                // and up in an Activity using OVERLAY_COLOR rounding: there padding is set only
                // when the intent exists and its _is_splash extra is not true.
                if (borderWidth != null && borderColor != null) {
                    roundingParams!!.setBorder(borderColor.toInt(), borderWidth.toFloat())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && view.context is Activity
                        && roundingParams.roundingMethod == RoundingParams.RoundingMethod.OVERLAY_COLOR) {
                        val intent = (view.context as Activity).intent
                        if (intent != null && !intent.getBooleanExtra("_is_splash", false)) {
                            roundingParams.setPadding(borderWidth.toFloat())
                        }
                    } else {
                        roundingParams.setPadding(borderWidth.toFloat())
                    }
                } else {
                    // Without a complete border pair, only this class's own params have border and
                    // padding reset to zero.
                    if (roundingParams is RoundingParamsImpl) {
                        roundingParams.setBorder(0, 0f)
                        roundingParams.setPadding(0f)
                    }
                }
                // applyRadius stays true only when radii and a background drawable are both
                // present.
                if (radii == null || finalBackground == null) {
                    applyRadius = false
                }
                // An overlay is built when a ripple, radii, a pressed color or a placeholder color
                // is present; its normal layer draws the border filled with the placeholder color,
                // and selected and pressed drawables come from above.
                if (rippleColor != null || radii != null || finalBgColorPressed != null || placeHolderColor != null) {
                    var strokeDrawable: Drawable? = null
                    if (borderColor != null || borderWidth != null || placeHolderColor != null) {
                        strokeDrawable = createBackgroundDrawable(
                            borderColor,
                            borderWidth, radii, radius,
                            placeHolderColor
                        )
                    }
                    val stateListDrawable =
                        buildStateList(
                            strokeDrawable,
                            selectedDrawable,
                            pressedDrawable
                        )
                    if (rippleColor != null) {
                        // Same ripple rule as applyPlainBackground with different targets: a
                        // larger radiusPressed makes a bare ripple the view background and leaves
                        // the overlay as it was, while otherwise a ripple over finalBackground,
                        // masked to the normal shape, becomes the overlay image.
                        if (radiusPressed != null && radiusPressed > radius ?: 0f) {
                            finalBackground = createRipple(
                                rippleColor, radiusPressed
                            )
                            applyRadius = false
                        } else {
                            val stroke =
                                createBackgroundDrawable(
                                    borderColor,
                                    borderWidth,
                                    radii,
                                    radius,
                                    Color.BLACK
                                )
                            val rippleDrawable = newRippleDrawable(
                                rippleColor,
                                finalBackground,
                                stroke
                            )
                            hierarchy.setOverlayImage(rippleDrawable)
                        }
                    } else if (stateListDrawable != null) {
                        // Without a ripple, the state list becomes the overlay image.
                        hierarchy.setOverlayImage(stateListDrawable)
                    } else if (placeHolderColor != null) {
                        CardDrawables.getColorDrawable().apply {
                            setColor(placeHolderColor)
                            hierarchy.setOverlayImage(this)
                        }
                    }
                }
                // The params are written back after every change above; the hierarchy is set on
                // the view again only if the view holds a different one.
                hierarchy.roundingParams = roundingParams
                if (view.hierarchy != hierarchy) {
                    view.hierarchy = hierarchy
                }
                // finalBackground may be a ripple here when radiusPressed was larger, or null for
                // a radii-only style, which clears the background.
                setBackgroundIfChanged(view, finalBackground)

                if (radii != null || radius != null || radiiPressed != null || radiusPressed != null) {
                    view.clipToOutline = applyRadius
                }
            }
        } else {
            backgroundColor?.let {
                ViewBackgroundUtils.setBackgroundColorIfChanged(view, it)
            }
        }
    }

    /**
     * Drawable does not override equals, so this compares identity: the same instance is never set
     * twice, while a new drawable always is.
     */
    private fun setBackgroundIfChanged(view: View, background: Drawable?) {
        if (view.background != background) {
            ViewCompat.setBackground(view, background)
        }
    }

    /**
     * Removes rounding and borders from a drawee view's RoundingParamsImpl; does nothing when
     * isDex is true or the params are of another type. The hierarchy gets the params back only
     * when at least one value changed.
     */
    fun clearRoundingBorder(view: SimpleDraweeView, isDex: Boolean) {
        if (!isDex) {
            view.hierarchy?.let {
                var apply = false
                val roundingParams = it.roundingParams
                if (roundingParams is RoundingParamsImpl) {
                    // The border is cleared only when both color and width are non-zero; a zero
                    // color with a non-zero width is kept.
                    if (roundingParams.borderColor != 0 && roundingParams.borderWidth != 0f) {
                        roundingParams.setBorder(0, 0f)
                        roundingParams.setPadding(0f)
                        apply = true
                    }
                    // Corner radii are zeroed in the array read from cornersRadii, each non-zero
                    // entry marking a change.
                    roundingParams.cornersRadii?.let { radii ->
                        radii.forEachIndexed { index, it0 ->
                            if (it0 != 0f) {
                                radii[index] = 0f
                                apply = true
                            }
                        }
                    }
                    if (roundingParams.roundAsCircle) {
                        roundingParams.setRoundAsCircle(false)
                        apply = true
                    }
                    // setRoundingParams hands the edited params to the hierarchy, which is then
                    // set on the view again.
                    if (apply) {
                        view.hierarchy =
                            it.apply { setRoundingParams(roundingParams) }
                    }
                }
            }
        }
    }


    /**
     * 麻将体系 css 背景样式
     *
     * @param view                    目标 View
     * @param bgColor                 背景颜色
     * @param radius                  圆角半径
     * @param borderColor             背景描边颜色
     * @param borderWidth             背景描边宽度
     * @param backgroundGradientStyle 背景渐变样式
     * @param borderGradientStyle     描边渐变样式
     */
    @Suppress("DEPRECATION")
    fun render(
        view: View,
        placeHolderColor: Int?,
        bgColor: Int?,
        solidColor: Int?,
        borderColor: Int?,
        borderWidth: Int?,
        radii: FloatArray?,
        radius: Float?,
        rippleColor: Int?,
        colorPressed: Int?,
        borderColorPressed: Int?,
        borderWidthPressed: Int?,
        radiiPressed: FloatArray?,
        radiusPressed: Float?,
        backgroundGradientStyle: GradientStyle?,
        borderGradientStyle: GradientStyle?,
        shadow: BackgroundShadow?
    ) {
        // Drawee views try the fast path with the placeholder included, so any placeholder color
        // sends them to applyDraweeHierarchy; they never reach applyPlainBackground.
        if (view is SimpleDraweeView) {
            if (!applyRoundColorBackground(
                    view,
                    placeHolderColor,
                    bgColor,
                    solidColor,
                    borderColor,
                    borderWidth,
                    radii,
                    radius,
                    rippleColor,
                    colorPressed,
                    borderColorPressed,
                    borderWidthPressed,
                    radiiPressed,
                    radiusPressed,
                    backgroundGradientStyle,
                    borderGradientStyle,
                    shadow
                )
            ) {
                applyDraweeHierarchy(
                    view, placeHolderColor,
                    bgColor,
                    solidColor,
                    borderColor,
                    borderWidth,
                    radii,
                    radius,
                    rippleColor,
                    colorPressed,
                    borderColorPressed,
                    borderWidthPressed,
                    radiiPressed,
                    radiusPressed,
                    backgroundGradientStyle,
                    borderGradientStyle,
                    shadow
                )
            }
            return
        }

        // Other views pass null for the placeholder, so it cannot block the fast path; when the
        // fast path declines, applyPlainBackground does the full styling.
        if (applyRoundColorBackground(
                view,
                null,
                bgColor,
                solidColor,
                borderColor,
                borderWidth,
                radii,
                radius,
                rippleColor,
                colorPressed,
                borderColorPressed,
                borderWidthPressed,
                radiiPressed,
                radiusPressed,
                backgroundGradientStyle,
                borderGradientStyle,
                shadow
            )
        ) return

        applyPlainBackground(
            view,
            placeHolderColor,
            bgColor,
            solidColor,
            borderColor,
            borderWidth,
            radii,
            radius,
            rippleColor,
            colorPressed,
            borderColorPressed,
            borderWidthPressed,
            radiiPressed,
            radiusPressed,
            backgroundGradientStyle,
            borderGradientStyle,
            shadow
        )
    }
}
