/*
 * Draws a rounded panel with an optional drop shadow and outline behind the children of a
 * RelativeLayout, configured only from XML attributes because it has no public setters. At
 * construction it loads attributes and sets up the paints. onSizeChanged then builds bounds, path,
 * padding and the cached shadow bitmap, and onDraw paints the bitmap or the fill, then the stroke.
 * The defaults are a transparent fill, no blur and no offset, and a corner radius of 0 gives
 * square corners.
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
import android.widget.RelativeLayout
import res.R
import mathutils.MathUtils2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ShadowRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var fillColor: Int
    private var fillAlpha: Float
    private var shadowEnabled: Boolean
    private var cornerRadius: Float
    /**
     * Per-corner overrides from XML; null means cornerRadius is used for all four corners.
     */
    private var cornerRadii: CornerRadii? = null
    private var shadowRadius: Float
    private var shadowColor: Int
    private var shadowAlpha: Float
    private var shadowOffsetX: Float
    private var shadowOffsetY: Float
    private var strokeWidth: Float
    private var strokeColor: Int

    /**
     * Used for the body only when no shadow is drawn; shadowPaint carries the fill color plus the
     * shadow layer, so drawing with it gives the body and the shadow together.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()
    private val path = Path()
    /**
     * True when the path or paints have changed since the cached bitmap was last drawn.
     */
    private var pathDirty = true
    private var shadowBitmap: Bitmap? = null
    private var shadowCanvas: Canvas? = null
    /**
     * Reused eight-value buffer for Path.addRoundRect, holding x/y pairs from top-left clockwise.
     */
    private val radii = FloatArray(8)

    init {
        fillColor = Color.TRANSPARENT
        fillAlpha = 1f
        shadowEnabled = true
        cornerRadius = 0f
        shadowRadius = 0f
        shadowColor = Color.TRANSPARENT
        shadowAlpha = 1f
        shadowOffsetX = 0f
        shadowOffsetY = 0f
        strokeWidth = 0f
        strokeColor = Color.TRANSPARENT

        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false)
        loadAttributes(attrs)
        resetPaints()

        // The default blur is 0, so padding is set only when XML supplies one; for example, radius
        // 8 px with offsets (0, 4) gives 12 px on every side.
        if (shadowEnabled && shadowRadius > 0f) {
            val inset = getShadowInset().toInt()
            setPadding(inset, inset, inset, inset)        }
    }

    /**
     * Scales only alpha, truncating: alpha 200 with multiplier 0.5 gives 100.
     */
    private fun multiplyAlpha(color: Int, alphaMultiplier: Float): Int {
        val alpha = (Color.alpha(color) * alphaMultiplier).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Zero whenever blur is 0, so offsets alone never reserve a margin.
     */
    private fun getShadowInset(): Float {
        if (shadowRadius <= 0f) return 0f
        return shadowRadius + max(abs(shadowOffsetX), abs(shadowOffsetY))
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        // Layouts built in code keep the init defaults.
        attrs ?: return
        context.obtainStyledAttributes(attrs, R.styleable.ShadowRelativeLayout).apply {
            try {
                cornerRadius =
                    getDimension(
                        R.styleable.ShadowRelativeLayout_relativeCornerRadius,
                        0f
                    )
                fillColor =
                    getColor(R.styleable.ShadowRelativeLayout_relativeFillColor, Color.TRANSPARENT)
                fillAlpha =
                    getFloat(R.styleable.ShadowRelativeLayout_relativeFillAlpha, 1f)
                shadowEnabled =
                    getBoolean(R.styleable.ShadowRelativeLayout_relativeShadowEnabled, true)
                // Read after relativeCornerRadius, which supplies the fallback for corners left
                // unset.
                cornerRadii = readCornerRadii(this, cornerRadius)
                shadowColor =
                    getColor(R.styleable.ShadowRelativeLayout_relativeShadowColor, Color.TRANSPARENT)
                shadowAlpha =
                    getFloat(R.styleable.ShadowRelativeLayout_relativeShadowAlpha, 1f)
                shadowRadius = getDimension(
                    R.styleable.ShadowRelativeLayout_relativeShadowRadius,
                    0f
                )
                shadowOffsetX =
                    getDimension(R.styleable.ShadowRelativeLayout_relativeShadowOffsetX, 0f)
                shadowOffsetY =
                    getDimension(R.styleable.ShadowRelativeLayout_relativeShadowOffsetY, 0f)
                strokeWidth = getDimension(R.styleable.ShadowRelativeLayout_relativeStrokeWidth, 0f)
                strokeColor = getColor(
                    R.styleable.ShadowRelativeLayout_relativeStrokeColor,
                    Color.TRANSPARENT
                )
            } finally {
                // Returns the TypedArray even if a read throws.
                recycle()
            }
        }
    }

    /**
     * A default of -1 marks an absent corner attribute. Any present corner switches to per-corner
     * mode, where absent corners take baseRadius if it is positive, else 0. If all corners are
     * absent, it returns null.
     */
    private fun readCornerRadii(attrs: TypedArray, baseRadius: Float): CornerRadii? {
        val topLeft = attrs.getDimension(
            R.styleable.ShadowRelativeLayout_relativeTopLeftRadius,
            -1f
        )
        val topRight = attrs.getDimension(
            R.styleable.ShadowRelativeLayout_relativeTopRightRadius,
            -1f
        )
        val bottomRight = attrs.getDimension(
            R.styleable.ShadowRelativeLayout_relativeBottomRightRadius,
            -1f
        )
        val bottomLeft = attrs.getDimension(
            R.styleable.ShadowRelativeLayout_relativeBottomLeftRadius,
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
     * Without blur, the bitmap is freed and pathDirty is cleared. A zero-size view returns early
     * with pathDirty still set, so a later draw retries. The bitmap is reallocated only on a size
     * change, then cleared and redrawn from the path.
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
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawPath(path, shadowPaint)
        }
        pathDirty = false
    }

    /**
     * Returns the shared radii buffer. maxClamp is half the shorter side of bounds; bounds of
     * 120×60 with a radius of 50 give 30.
     */
    private fun computeRadii(): FloatArray {
        val maxClamp = min(bounds.width(), bounds.height()) / 2f

        val TOP_LEFT = 0
        val TOP_RIGHT = 2
        val BOTTOM_RIGHT = 4
        val BOTTOM_LEFT = 6

        // Each y radius copies its x radius, so corners are circular.
        cornerRadii?.let { cornerRadii ->
            radii[TOP_LEFT] = MathUtils2.clampFloat(
                cornerRadii.topLeft, 0f, maxClamp
            )
            radii[TOP_LEFT + 1] = radii[TOP_LEFT]
            radii[TOP_RIGHT] = MathUtils2.clampFloat(
                cornerRadii.topRight, 0f, maxClamp
            )
            radii[TOP_RIGHT + 1] = radii[TOP_RIGHT]
            radii[BOTTOM_RIGHT] = MathUtils2.clampFloat(
                cornerRadii.bottomRight, 0f, maxClamp
            )
            radii[BOTTOM_RIGHT + 1] = radii[BOTTOM_RIGHT]
            radii[BOTTOM_LEFT] = MathUtils2.clampFloat(
                cornerRadii.bottomLeft, 0f, maxClamp
            )
            radii[BOTTOM_LEFT + 1] = radii[BOTTOM_LEFT]
            return radii
        }

        // cornerRadius is clamped directly, so 0 gives square corners.
        val clamped = MathUtils2.clampFloat(cornerRadius, 0f, maxClamp)
        for (i in radii.indices) {
            radii[i] = clamped
        }
        return radii
    }

    /**
     * shadowPaint is set up only when XML gives a positive blur; nothing in this class sets it up
     * again later.
     */
    private fun resetPaints() {
        fillPaint.style = Paint.Style.FILL
        applyFillColor(fillPaint)

        if (shadowRadius > 0f) {
            val shadowColor = multiplyAlpha(shadowColor, shadowAlpha)
            shadowPaint.style = Paint.Style.FILL
            applyFillColor(shadowPaint)
            shadowPaint.setShadowLayer(
                shadowRadius,
                shadowOffsetX,
                shadowOffsetY,
                shadowColor
            )
        }

        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        pathDirty = true
    }

    /**
     * The inset is 0 when blur is 0, even with shadowEnabled true; the path is rebuilt either way.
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
     * Opaque color with fillAlpha 0.3 gives alpha 76 (255 × 0.3 = 76.5, truncated). With the
     * default transparent fill the body is invisible.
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
     * setPadding runs only when the inset differs; with the shadow disabled, padding is left as it
     * is.
     */
    private fun updatePadding() {
        if (shadowEnabled) {
            val inset = getShadowInset().toInt()
            if (paddingLeft != inset || paddingTop != inset ||
                paddingRight != inset || paddingBottom != inset
            ) {
                setPadding(inset, inset, inset, inset)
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
    }

    /**
     * With a shadow, the bitmap holds both the body and the shadow, so fillPaint is used only
     * without one. While the bitmap cannot be built, the path is drawn directly with shadowPaint.
     * The stroke goes on top, and children are drawn after onDraw.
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
                canvas.drawBitmap(bmp, 0f, 0f, null)            } else {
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
     * Bounds and path come first, then padding, then the bitmap, which is drawn from the new path.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds(w, h)
        updatePadding()
        rebuildShadowBitmap()
    }

    /**
     * Resolved per-corner radii in pixels; absent corners have already been replaced by
     * resolveRadius.
     */
    private data class CornerRadii(
        val topLeft: Float,
        val topRight: Float,
        val bottomRight: Float,
        val bottomLeft: Float
    )
}
