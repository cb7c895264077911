/*
 * Draws a rounded-rectangle panel behind the children of a FrameLayout, with an optional blurred
 * drop shadow and an outline. Settings come from XML attributes and from public setters. Each
 * change updates the paints, then updateBounds shrinks the shape by the shadow extent,
 * computeRadii turns the corner settings into eight radii, and updatePath rebuilds the Path and
 * sets pathDirty. onDraw draws the path through shadowPaint into a cached bitmap the size of the
 * view when a shadow is on, or uses fillPaint when it is off, and then strokes the same path.
 * Padding equal to the shadow inset keeps children inside the drawn shape.
 */
package org.teldetix.video.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import logging.Logger2
import res.R
import mathutils.MathUtils2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 通用容器视图：在内部填充背景色、描边与阴影。
 */
class ShadowContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Paints the body only when onDraw takes the no-shadow branch; with a shadow the body comes
     * from shadowPaint instead.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Carries the fill color plus a shadow layer, so one drawPath with it paints both the body and
     * its shadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Shape rectangle in view coordinates: the view size shrunk on every side by the shadow inset.
     */
    private val bounds = RectF()
    private val path = Path()
    /**
     * Set whenever the path or shadowPaint changes; while true, onDraw redraws the cached shadow
     * bitmap.
     */
    private var pathDirty = true
    /**
     * Reused buffer for Path.addRoundRect, holding x/y radius pairs for top-left, top-right,
     * bottom-right and bottom-left in that order.
     */
    private val radii = FloatArray(8)
    /**
     * View-sized offscreen copy of the shadowed shape; it is reallocated only when the view size
     * changes, and shadowCanvas draws into it.
     */
    private var shadowBitmap: Bitmap? = null
    private var shadowCanvas: Canvas? = null

    /**
     * Defaults of 12dp blur and 6dp downward offset, converted to pixels with the display density
     * at construction.
     */
    private val defaultShadowRadius = dpToPx(12f)
    private val defaultShadowOffset = dpToPx(6f)


    private var cornerRadius: Float
    /**
     * Per-corner overrides from XML; when null, the single cornerRadius applies to all four
     * corners.
     */
    private var cornerRadii: CornerRadii? = null
    private var fillColor: Int
    private var fillAlpha: Float
    private var shadowEnabled: Boolean
    private var shadowColor: Int
    private var shadowRadius: Float
    private var shadowOffsetX: Float
    private var shadowOffsetY: Float
    private var shadowAlpha: Float
    private var strokeWidth: Float
    private var strokeColor: Int

    init {
        cornerRadius = 0f
        fillColor = Color.WHITE
        fillAlpha = 1f
        shadowEnabled = true
        shadowColor = 0x33000000
        shadowRadius = defaultShadowRadius
        shadowOffsetX = 0f
        shadowOffsetY = defaultShadowOffset
        shadowAlpha = 1f
        strokeWidth = 0f
        strokeColor = Color.TRANSPARENT

        // ViewGroups skip onDraw by default; without this the background shape would never be
        // painted.
        setWillNotDraw(false)
        // Attributes must be loaded before resetPaints reads them, and the padding check below
        // relies on the loaded shadow values.
        loadAttributes(attrs)
        resetPaints()

        disableHardwareLayer()

        // Sets padding before the first layout so children sit inside the shadow margin; with the
        // defaults at density 2 the inset is 24 + max(0, 12) = 36 px.
        if (shadowEnabled && shadowRadius > 0f) {
            val inset = getShadowInset().toInt()
            setPadding(inset, inset, inset, inset)
            Logger2.log("ShadowContainerView", "初始化时设置 padding: ${inset}px")
        }
    }

    /**
     * Scales only the alpha channel and keeps RGB, truncating toward zero: alpha 255 with
     * multiplier 0.5 gives 127.
     */
    private fun multiplyAlpha(color: Int, alphaMultiplier: Float): Int {
        val alpha = (Color.alpha(color) * alphaMultiplier).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }


    private fun disableHardwareLayer() {
        // 不使用离屏缓冲图层，直接绘制到视图画布
        setLayerType(LAYER_TYPE_NONE, null)
    }

    /**
     * Returns 0 whenever blur is off, even if offsets are set. Example: radius 24 px with offsets
     * (-10, 12) gives 36 px on every side.
     */
    private fun getShadowInset(): Float {
        if (shadowRadius <= 0f) return 0f
        // inset / padding based on blur radius and maximum offset.
        return shadowRadius+ max(abs(shadowOffsetX), abs(shadowOffsetY))
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        // Views built in code pass null and keep the init defaults.
        attrs ?: return
        context.obtainStyledAttributes(attrs, R.styleable.ShadowContainerView).apply {
            try {
                cornerRadius =
                    getDimension(R.styleable.ShadowContainerView_cornerRadius, 0f)
                fillColor = getColor(R.styleable.ShadowContainerView_fillColor, Color.WHITE)
                fillAlpha = getFloat(R.styleable.ShadowContainerView_fillAlpha, 1f)
                shadowEnabled =
                    getBoolean(R.styleable.ShadowContainerView_shadowEnabled, true)
                // Must follow the cornerRadius read, because that value is the fallback for
                // corners left unset.
                cornerRadii = readCornerRadii(this, cornerRadius)
                shadowColor =
                    getColor(R.styleable.ShadowContainerView_shadowColor, 0x33000000)
                shadowRadius = getDimension(
                    R.styleable.ShadowContainerView_shadowRadius,
                    defaultShadowRadius
                )
                shadowOffsetX =
                    getDimension(R.styleable.ShadowContainerView_shadowOffsetX, 0f)
                shadowOffsetY =
                    getDimension(R.styleable.ShadowContainerView_shadowOffsetY, defaultShadowOffset)
                shadowAlpha =
                    getFloat(R.styleable.ShadowContainerView_shadowAlpha, 1f)
                strokeWidth = getDimension(R.styleable.ShadowContainerView_strokeWidth, 0f)
                strokeColor = getColor(R.styleable.ShadowContainerView_strokeColor, Color.TRANSPARENT)

                Logger2.log(
                    "ShadowContainerView",
                    "初始化属性 - 圆角:${cornerRadius}dp, 阴影半径:${shadowRadius}dp"
                            + ", 描边宽度:${strokeWidth}px"
                )
            } finally {
                // Returns the TypedArray even when a read throws; it must not be used afterwards.
                recycle()
            }
        }
    }

    /**
     * A default of -1 marks a corner attribute as absent. If any corner is present, all four are
     * resolved and absent ones fall back to baseRadius; if none are present it returns null.
     * Example: base 16 px with only topLeft = 0 gives (0, 16, 16, 16).
     */
    private fun readCornerRadii(attrs: TypedArray, baseRadius: Float): CornerRadii? {
        val topLeft = attrs.getDimension(
            R.styleable.ShadowContainerView_topLeftRadius,
            -1f
        )
        val topRight = attrs.getDimension(
            R.styleable.ShadowContainerView_topRightRadius,
            -1f
        )
        val bottomRight = attrs.getDimension(
            R.styleable.ShadowContainerView_bottomRightRadius,
            -1f
        )
        val bottomLeft = attrs.getDimension(
            R.styleable.ShadowContainerView_bottomLeftRadius,
            -1f
        )

        return if (topLeft >= 0f || topRight >= 0f || bottomRight >= 0f || bottomLeft >= 0f) {
            CornerRadii(
                topLeft = resolveRadius(baseRadius, topLeft),
                topRight = resolveRadius(baseRadius, topRight),
                bottomRight = resolveRadius(baseRadius, bottomRight),
                bottomLeft = resolveRadius(baseRadius, bottomLeft)
            )
        } else {
            null
        }
    }

    private fun resolveRadius(baseRadius: Float, attrValue: Float): Float {
        return if (attrValue >= 0f) {
            attrValue
        } else if (baseRadius > 0f) {
            baseRadius
        } else {
            0f
        }
    }

    /**
     * With no blur it frees the bitmap and clears pathDirty so onDraw stops requesting rebuilds. A
     * zero-size view returns early and leaves pathDirty set, so the first draw after layout tries
     * again.
     */
    private fun rebuildShadowBitmap() {
        if (shadowRadius <= 0f) {
            shadowBitmap?.recycle()
            shadowBitmap = null
            shadowCanvas = null
            pathDirty = false
            return
        }

        if (width <= 0 || height <= 0) return

        val existing = shadowBitmap
        if (existing == null || existing.width != width || existing.height != height) {
            existing?.recycle()
            shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            shadowCanvas = Canvas(shadowBitmap!!)
        }

        shadowCanvas?.apply {
            // CLEAR wipes the previous contents so an old shape or shadow does not stay under the
            // new one.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawPath(path, shadowPaint)
        }
        pathDirty = false
    }

    /**
     * Returns the shared radii array, which each call overwrites. maxClamp is half the shorter
     * side of bounds: bounds of 200×80 give 40.
     */
    private fun computeRadii(): FloatArray {
        val maxClamp = min(bounds.width(), bounds.height()) / 2f

        val TOP_LEFT = 0
        val TOP_RIGHT = 2
        val BOTTOM_RIGHT = 4
        val BOTTOM_LEFT = 6

        // Each per-corner value is floored at 0 and capped at maxClamp; each y radius copies its x
        // radius, so corners are circular.
        cornerRadii?.let { cornerRadii ->
            radii[TOP_LEFT] = MathUtils2.min(
                MathUtils2.max(cornerRadii.topLeft, 0f), maxClamp
            )
            radii[TOP_LEFT + 1] = radii[TOP_LEFT]
            radii[TOP_RIGHT] = MathUtils2.min(
                MathUtils2.max(cornerRadii.topRight, 0f), maxClamp
            )
            radii[TOP_RIGHT + 1] = radii[TOP_RIGHT]
            radii[BOTTOM_RIGHT] = MathUtils2.min(
                MathUtils2.max(cornerRadii.bottomRight, 0f), maxClamp
            )
            radii[BOTTOM_RIGHT + 1] = radii[BOTTOM_RIGHT]
            radii[BOTTOM_LEFT] = MathUtils2.min(
                MathUtils2.max(cornerRadii.bottomLeft, 0f), maxClamp
            )
            radii[BOTTOM_LEFT + 1] = radii[BOTTOM_LEFT]
            return radii
        }

        // A cornerRadius of 0 or less selects maxClamp, so the default shape has fully rounded
        // ends: bounds of 200×80 become a capsule with radius 40. A larger positive radius, such
        // as 60, is capped to 40.
        val baseRadius =
            when {
                cornerRadius > 0f -> cornerRadius
                else -> maxClamp
            }
        val clamped = MathUtils2.max(
            MathUtils2.min(baseRadius, maxClamp), 0f
        )

        for (i in radii.indices) {
            radii[i] = clamped
        }
        return radii
    }

    /**
     * shadowPaint is set up only when blur is positive. Setting pathDirty forces the cached bitmap
     * to be redrawn with the new paints.
     */
    private fun resetPaints() {
        fillPaint.style = Paint.Style.FILL
        applyFillColor(fillPaint)

        if (shadowRadius > 0f) {
            // The shadow's alpha is the shadow color's alpha scaled by shadowAlpha, while the
            // paint's own color is the fill, so the body drawn with it matches the plain fill.
            val shadowColorWithAlpha = multiplyAlpha(shadowColor, shadowAlpha)
            shadowPaint.style = Paint.Style.FILL
            applyFillColor(shadowPaint)
            shadowPaint.setShadowLayer(
                shadowRadius,
                shadowOffsetX,
                shadowOffsetY,
                shadowColorWithAlpha
            )
        }

        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        pathDirty = true

    }

    /**
     * With the shadow on, a 300×200 view with an inset of 36 gives bounds (36, 36, 264, 164). The
     * path is always rebuilt afterwards.
     */
    private fun updateBounds(w: Int, h: Int) {
        val inset = if (shadowEnabled) {
            getShadowInset()

        } else {
            0f
        }
        bounds.set(inset, inset, w - inset, h - inset)
        updatePath()
    }

    /**
     * fillAlpha is clamped to 0..1 and multiplies the color's own alpha, truncating: opaque white
     * with fillAlpha 0.5 gives alpha 127.
     */
    private fun applyFillColor(paint: Paint) {
        val alpha = MathUtils2.clampFloat(fillAlpha, 0f, 1f)
        val finalAlpha = MathUtils2.clampInt(
            (Color.alpha(fillColor) * alpha).toInt(), 0, 255
        )
        paint.color = Color.argb(
            finalAlpha,
            Color.red(fillColor),
            Color.green(fillColor),
            Color.blue(fillColor)
        )

    }

    /**
     * Padding changes only when it differs from the truncated inset, so repeated size changes do
     * not call setPadding again. With the shadow disabled, existing padding is left alone.
     */
    private fun updatePadding() {
        if (shadowEnabled) {
            val inset = getShadowInset().toInt()
            if (paddingLeft != inset || paddingTop != inset ||
                paddingRight != inset || paddingBottom != inset
            ) {
                setPadding(inset, inset, inset, inset)
                Logger2.log("ShadowContainerView", "更新 padding: ${inset}px")
            }
        }
    }

    /**
     * Needs bounds to be current, because computeRadii reads them; it marks the cached bitmap
     * stale.
     */
    private fun updatePath() {
        path.reset()
        val radii = computeRadii()
        path.addRoundRect(bounds, radii, Path.Direction.CW)
        pathDirty = true
        Logger2.log("ShadowContainerView", "更新路径 - 实际圆角: ${radii.contentToString()} (配置圆角: ${cornerRadius}px)")
    }

    /**
     * Discards any per-corner XML overrides. Passing 0 gives the capsule shape chosen in
     * computeRadii, not square corners.
     */
    fun setCornerRadius(radius: Float) {
        if (cornerRadius != radius) {
            cornerRadius = radius
            cornerRadii = null
            updatePath()
            invalidate()
        }
    }

    /**
     * Both paints get the new color because, with a shadow, the visible body comes from
     * shadowPaint in the cached bitmap.
     */
    fun setFillColor(color: Int) {
        if (fillColor != color) {
            fillColor = color

            applyFillColor(fillPaint)
            applyFillColor(shadowPaint)
            pathDirty = true
            invalidate()
        }
    }

    /**
     * Applies every time, with no equality check, and the XML shadowAlpha still scales the new
     * color. With radius 0, onDraw uses the plain fill branch. Before layout, width and height are
     * 0; onSizeChanged recomputes bounds later.
     */
    fun setShadow(color: Int, radius: Float, offsetX: Float, offsetY: Float) {
        shadowColor = color
        shadowRadius = radius
        shadowOffsetX = offsetX
        shadowOffsetY = offsetY

        // 更新阴影画笔
        val shadowColorWithAlpha = multiplyAlpha(shadowColor, shadowAlpha)
        applyFillColor(shadowPaint)
        shadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColorWithAlpha)
        pathDirty = true

        // 阴影参数改变后，内部 padding 需要更新，边界随之调整
        if (shadowEnabled) {
            updateBounds(width, height)
            updatePadding()
        }

        disableHardwareLayer()

        invalidate()
    }

    /**
     * Only the paint changes; the path stays the same, and the stroke is centred on the shape's
     * edge.
     */
    fun setStroke(width: Float, color: Int) {
        if (strokeWidth != width || strokeColor != color) {
            strokeWidth = width
            strokeColor = color
            strokePaint.strokeWidth = width
            strokePaint.color = color
            invalidate()

            Logger2.log(
                "ShadowContainerView",
                "设置描边 - 宽度:${width}px, 颜色:${Integer.toHexString(color)}"
            )
        }
    }

    /**
     * With a shadow, the cached bitmap holds both the shadow and the body, so fillPaint is
     * skipped. The bitmap is rebuilt when it is dirty or its size no longer matches. The stroke
     * goes on top, and children are drawn after onDraw returns.
     */
    override fun onDraw(canvas: Canvas) {
        if (shadowEnabled && shadowRadius > 0f) {
            val shadowBitmap = shadowBitmap
            if (pathDirty || shadowBitmap == null ||
                shadowBitmap.width != width || shadowBitmap.height != height
            ) {
                rebuildShadowBitmap()
            }
            val bmp = this.shadowBitmap
            if (bmp != null) {
                canvas.drawBitmap(bmp, 0f, 0f, null)
            } else {
                // fallback direct canvas shadow
                canvas.drawPath(path, shadowPaint)
            }
        } else {
            canvas.drawPath(path, fillPaint)
        }

        if (strokeWidth > 0f && strokeColor != Color.TRANSPARENT) {
            canvas.drawPath(path, strokePaint)
        }

        super.onDraw(canvas)
    }

    /**
     * Order matters: bounds and path come first, then padding, then the bitmap, which is drawn
     * from the new path.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds(w, h)
        updatePadding()
        rebuildShadowBitmap()
    }

    private data class CornerRadii(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    )

    companion object

}
