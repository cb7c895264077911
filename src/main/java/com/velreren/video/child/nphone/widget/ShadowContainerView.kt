/*
 * Draws a rounded-rectangle panel behind its child views: the shape is filled with a configurable
 * color and, when a shadow radius is set, is drawn through a shadow-layer paint into a cached
 * bitmap, with an optional stroke on top. Attributes are read once in init, then setupPaints
 * configures the three paints. onSizeChanged recomputes the content rect, the rounded path and the
 * padding, then renders the cache. Paint and path changes set the dirty flag, and onDraw
 * re-renders the bitmap when it is set or the view size no longer matches the bitmap.
 */
package com.velreren.video.child.nphone.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.iqiyi.video.upload.R
import com.velreren.video.child.R.styleable
import logging.DebugLog

class ShadowContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Uniform corner radius in pixels; 0 or less makes buildRadii use half the shorter side,
     * giving fully rounded ends.
     */
    private var cornerRadius = 0f
    /**
     * Per-corner radii; null unless at least one corner attribute is set, and when present it
     * takes precedence over cornerRadius.
     */
    private var cornerRadii: CornerRadii? = null

    /**
     * Fill color of the panel body, not of the cast shadow; scaled by shadowAlpha.
     */
    private var shadowColor: Int = Color.WHITE
    private var shadowAlpha: Float = 1f
    private var strokeWidth: Float = 0f
    private var strokeColor: Int = Color.TRANSPARENT
    /**
     * When true, padding equal to the shadow extent keeps children and the shape inside the area
     * the shadow does not cover.
     */
    private var includePadding: Boolean = true

    // 阴影模糊半径（单位：像素）
    private val defaultShadowRadius = resources.getDimension(R.dimen.dimen_12dp)
    private val defaultShadowOffset = resources.getDimension(R.dimen.dimen_6dp)

    /**
     * Color of the cast shadow, black with alpha 0x33 by default, scaled by shadowLayerAlpha.
     */
    private var shadowLayerColor: Int = 0x33000000
    private var shadowRadius: Float = defaultShadowRadius
    private var shadowDx: Float = 0f
    private var shadowDy: Float = defaultShadowOffset
    private var shadowLayerAlpha: Float = 1f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val contentRect = RectF()
    private val path = Path()
    private var cacheBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null
    private var dirty = true
    /**
     * Eight values, an x and y radius per corner clockwise from top-left; one buffer reused by
     * every buildRadii call.
     */
    private val radii = FloatArray(8)

    init {
        // ViewGroups skip onDraw by default, so without this nothing but the children would
        // appear.
        setWillNotDraw(false)
        readAttributes(attrs)
        // Must follow readAttributes because the paint colors and the shadow layer come from the
        // attributes.
        setupPaints()
        resetLayerType()
        // 如果使用独立阴影，设置padding
        if (includePadding && shadowRadius > 0f) {
            // Reserving padding here lets the first layout already place children clear of the
            // shadow.
            val shadowExtent = getShadowExtent().toInt()
            setPadding(shadowExtent, shadowExtent, shadowExtent, shadowExtent)
            DebugLog.log("ShadowContainerView", "初始化时设置 padding: ${shadowExtent}px")
        }
    }

    /**
     * Scales only the alpha channel, e.g. alpha 0x33 (51) with factor 0.5 gives 25; the RGB
     * channels are kept.
     */
    private fun applyAlpha(color: Int, alpha: Float): Int {
        val originalAlpha = Color.alpha(color)
        val newAlpha = (originalAlpha * alpha).toInt()
        return Color.argb(newAlpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Example: radius 24px with dx 0 and dy 12px gives 36px, the same on all four sides even
     * though the offset only goes down.
     */
    private fun getShadowExtent(): Float {
        // 独立阴影渲染：扩展范围 = shadowRadius + max(|dx|, |dy|)
        return if (shadowRadius > 0f) {
            shadowRadius +
                    kotlin.math.max(kotlin.math.abs(shadowDx), kotlin.math.abs(shadowDy))
        } else 0f
    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Without attributes the field defaults stay, and cornerRadii remains null.
        if (attrs == null) return

        val typed = context.obtainStyledAttributes(attrs, styleable.ShadowContainerView)
        try {
            cornerRadius = typed.getDimension(3, 0f)
            shadowColor = typed.getColor(2, Color.WHITE)
            shadowAlpha = typed.getFloat(1, 1f)
            includePadding = typed.getBoolean(0, true)

            cornerRadii = readCornerRadii(typed, cornerRadius)

            // 读取独立阴影属性
            shadowLayerColor = typed.getColor(8, 0x33000000)
            shadowRadius = typed.getDimension(12, defaultShadowRadius)
            shadowDx = typed.getDimension(9, 0f)
            shadowDy = typed.getDimension(10, defaultShadowOffset)
            shadowLayerAlpha = typed.getFloat(11, 1f)

            strokeWidth = typed.getDimension(14, 0f)
            strokeColor = typed.getColor(13, Color.TRANSPARENT)

            DebugLog.log("ShadowContainerView", "初始化属性 - 圆角:${cornerRadius}dp, 阴影半径:${shadowRadius}dp, 描边宽度:${strokeWidth}px")
        } finally {
            typed.recycle()
        }
    }

    private fun readCornerRadii(typed: android.content.res.TypedArray, baseRadius: Float): CornerRadii? {
        val topLeft = typed.getDimension(6, -1f)
        val topRight = typed.getDimension(7, -1f)
        val bottomRight = typed.getDimension(5, -1f)
        val bottomLeft = typed.getDimension(4, -1f)
        // -1 marks a corner attribute as unset; if all four are unset the uniform radius is used
        // instead.
        if (topLeft < 0f && topRight < 0f && bottomRight < 0f && bottomLeft < 0f) {
            return null
        }
        return CornerRadii(
            clampRadius(baseRadius, topLeft),
            clampRadius(baseRadius, topRight),
            clampRadius(baseRadius, bottomRight),
            clampRadius(baseRadius, bottomLeft)
        )
    }

    companion object {
        /**
         * A set corner keeps its own value; an unset one falls back to the base radius, or 0 when
         * the base is not positive.
         */
        private fun clampRadius(base: Float, reading: Float): Float {
            if (reading >= 0f) {
                return reading
            }
            return if (base > 0f) base else 0f
        }
    }

    private fun setupPaints() {
        fillPaint.style = Paint.Style.FILL
        applyFillColor(fillPaint)
        // 配置独立阴影绘制Paint
        if (shadowRadius > 0f) {
            val shadowColorWithAlpha = applyAlpha(shadowLayerColor, shadowLayerAlpha)
            shadowPaint.apply {
                style = Paint.Style.FILL
                // The shadow paint also fills the body, so the cached bitmap holds the shape and
                // its shadow together.
                applyFillColor(shadowPaint)  // 关键：设置填充颜色
                setShadowLayer(
                    shadowRadius,
                    shadowDx,
                    shadowDy,
                    shadowColorWithAlpha
                )
            }
        }
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth
        // Forces onDraw to re-render the cache with the new paints.
        dirty = true
    }

    private fun updateRect(width: Int, height: Int) {
        val padding = if (includePadding) getShadowExtent() else 0f
        // Example: a 300x200 view with extent 36 gives a rect from (36,36) to (264,164).
        contentRect.set(padding, padding, width - padding, height - padding)
        updatePath()
    }

    private fun applyFillColor(paint: Paint) {
        // Unlike applyAlpha, this clamps both the factor and the result to valid alpha ranges.
        val clampedAlpha = shadowAlpha.coerceIn(0f, 1f)
        paint.color = Color.argb(
            (Color.alpha(shadowColor) * clampedAlpha).toInt().coerceIn(0, 255),
            Color.red(shadowColor),
            Color.green(shadowColor),
            Color.blue(shadowColor)
        )
    }

    private fun updatePadding() {
        // 独立阴影渲染：padding 基于阴影扩展范围
        if (includePadding) {
            val padding = getShadowExtent().toInt()
            // Only calls setPadding on a real change, since setPadding requests a new layout.
            if (paddingLeft != padding || paddingTop != padding ||
                paddingRight != padding || paddingBottom != padding) {
                setPadding(padding, padding, padding, padding)
                DebugLog.log("ShadowContainerView", "更新 padding: ${padding}px")
            }
        }
    }

    private fun updatePath() {
        path.reset()
        // buildRadii returns the shared radii buffer, so it is consumed here before any later call
        // overwrites it.
        val effectiveRadii = buildRadii()
        path.addRoundRect(contentRect, effectiveRadii, Path.Direction.CW)
        dirty = true
        DebugLog.log("ShadowContainerView", "更新路径 - 实际圆角: ${effectiveRadii.contentToString()} (配置圆角: ${cornerRadius}px)")
    }

    override fun onDraw(canvas: Canvas) {
        // 独立阴影渲染
        if (shadowRadius > 0f) {
            // Re-renders on paint or path changes and whenever the view was resized since the last
            // render.
            if (dirty || cacheBitmap == null || cacheBitmap?.width != width || cacheBitmap?.height != height) {
                renderShadow()
            }
            // If rendering was skipped, e.g. at zero size, the path is drawn straight to the view
            // canvas.
            cacheBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) } ?: run {
                canvas.drawPath(path, shadowPaint)
            }
        } else {
            canvas.drawPath(path, fillPaint)
        }

        // The stroke is drawn last so it sits on the outline above the fill and shadow.
        if (strokeWidth > 0f && strokeColor != Color.TRANSPARENT) {
            canvas.drawPath(path, strokePaint)
        }
        super.onDraw(canvas)
    }

    private fun renderShadow() {
        // With no shadow the cache is released and onDraw uses fillPaint instead.
        if (shadowRadius <= 0f) {
            cacheBitmap?.recycle()
            cacheBitmap = null
            cacheCanvas = null
            dirty = false
            return
        }

        // Leaves dirty set, so onDraw retries once the view has a real size.
        if (width <= 0 || height <= 0) {
            return
        }

        val width = width
        val height = height
        var bmp = cacheBitmap
        // Reuses the bitmap when the size is unchanged and only reallocates on resize.
        if (bmp == null || bmp.width != width || bmp.height != height) {
            bmp?.recycle()
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            cacheBitmap = bmp
            cacheCanvas = Canvas(bmp)
        }
        cacheCanvas?.apply {
            // Clears the old pixels first; otherwise a moved or reshaped path would leave the
            // previous shadow behind.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawPath(path, shadowPaint)
        }
        dirty = false
    }

    private fun buildRadii(): FloatArray {
        // Example: a 228x128 rect gives maxRadius 64, so cornerRadius 80 is reduced to 64 and
        // cornerRadius 0 becomes 64.
        val maxRadius = minOf(contentRect.width(), contentRect.height()) / 2f
        val radiiConfig = cornerRadii
        if (radiiConfig != null) {
            encodeRadii(radiiConfig, maxRadius)
            return radii
        }

        val base = if (cornerRadius > 0f) cornerRadius else maxRadius
        val clamped = base.coerceAtMost(maxRadius).coerceAtLeast(0f)
        for (i in radii.indices) {
            radii[i] = clamped
        }
        return radii
    }

    private fun encodeRadii(config: CornerRadii, maxRadius: Float) {
        // Each corner is kept between 0 and half the shorter side of the rect.
        val tl = config.topLeft.coerceAtLeast(0f).coerceAtMost(maxRadius)
        val tr = config.topRight.coerceAtLeast(0f).coerceAtMost(maxRadius)
        val br = config.bottomRight.coerceAtLeast(0f).coerceAtMost(maxRadius)
        val bl = config.bottomLeft.coerceAtLeast(0f).coerceAtMost(maxRadius)
        radii[0] = tl
        radii[1] = tl
        radii[2] = tr
        radii[3] = tr
        radii[4] = br
        radii[5] = br
        radii[6] = bl
        radii[7] = bl
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rect and path must be rebuilt before renderShadow, which draws the current path;
        // updateRect uses the computed extent rather than the actual padding.
        updateRect(w, h)
        updatePadding()
        renderShadow()
    }

    private fun resetLayerType() {
        setLayerType(LAYER_TYPE_NONE, null)
    }

    /**
     * Per-corner radii in pixels, already resolved by clampRadius to non-negative values.
     */
    private data class CornerRadii(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    )
}
