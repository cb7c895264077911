/*
 * Draws a rectangle, rounded rectangle or circle filled with a solid color or a linear gradient,
 * with an optional stroke and drop shadow, as an Android Drawable. Settings live in a ShapeState
 * that newDrawable shares between instances and mutate copies. Setters write to that state, mark
 * the bounds or path dirty and invalidate. On each draw, updateShape recomputes the inset
 * rectangle and gradient shader when bounds are dirty, rebuildPath rebuilds the per-corner path
 * when needed, and the shape is painted as shadow, then fill, then stroke. When a shadow is
 * visible the result is rendered into an offscreen bitmap, and that bitmap is redrawn until the
 * bounds are marked dirty again.
 */
package app.ui.gradient;

import static android.graphics.Paint.ANTI_ALIAS_FLAG;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Build;

/**
 * Gradient drawable with rounded corners, stroke and shadow.
 * <p>
 * It is extended with Interface to Set the gradient drawable parameters
 */
public class RoundedGradientDrawable extends Drawable implements GradientConfigurator {

    // Shape types
    private static final int RECTANGLE = 1;
    private static final int OVAL = 2;

    /**
     * Shared with every drawable built from it by newDrawable until mutate swaps in a private
     * copy.
     */
    private ShapeState state;
    /**
     * Stays null until a stroke width of zero or more is set, so every stroke path checks for null
     * first.
     */
    private Paint strokePaint = null;
    private final Paint fillPaint = new Paint(ANTI_ALIAS_FLAG);
    /**
     * Draws only the shadow: its color is 0 (transparent), so the shape itself adds nothing
     * visible.
     */
    private Paint shadowPaint;

    // Cached
    private RectF rect = new RectF();
    /**
     * Per-corner rounded path, valid only while pathDirty is false; it is rebuilt from rect and
     * cornerRadii.
     */
    private final Path path = new Path();
    /**
     * Size of the current layerBitmap, so the bitmap is reallocated only when the bounds change.
     */
    private Rect cachedBounds = new Rect();
    /**
     * Offscreen render of the whole drawable, used only while a shadow is visible.
     */
    private Bitmap layerBitmap;
    /**
     * Set by updateShape so the next draw re-renders into layerBitmap instead of reusing it.
     */
    private boolean layerPending;
    private Paint layerPaint;
    private Paint bitmapPaint;

    // Flags
    private boolean mutated;
    /**
     * Marks the rounded path as stale; set on bounds, level, radii and stroke changes.
     */
    private boolean pathDirty;
    /**
     * Makes the next updateShape recompute rect, the gradient shader and the shadow bitmap.
     */
    private boolean boundsDirty;

    // Local cache
    private int drawableAlpha = 255;
    private ColorFilter colorFilter;

    public RoundedGradientDrawable() {
        this(new ShapeState(Orientation.LEFT_RIGHT, null), null);
    }

    private RoundedGradientDrawable(ShapeState s, Resources res) {
        state = s;
        initialize(res);
    }

    /**
     * Refreshes the shape first, because the path is built from rect and rect may also be stale.
     */
    private void rebuildPath() {
        if (pathDirty) {
            updateShape();

            Path path = this.path;
            path.reset();
            path.addRoundRect(rect, state.cornerRadii, Path.Direction.CW);
            pathDirty = false;
        }
    }

    /**
     * Does work only when boundsDirty is set. It returns whether there is a non-empty area to
     * draw, and draw stops early when there is not.
     */
    private boolean updateShape() {
        if (boundsDirty) {
            boundsDirty = false;
            Rect bounds = getBounds();
            float inset = 0;
            if (strokePaint != null) {
                // Half the stroke width is inset because a stroke is centred on the edge. Example:
                // bounds 0,0,100,50 with stroke 4 and no padding give rect 2,2,98,48, so the
                // stroke stays inside the bounds.
                inset = strokePaint.getStrokeWidth() * 0.5f;
            }

            // Adjusting the size by stroke width and internal insets
            rect.set(bounds.left + inset + state.insetLeft,
                    bounds.top + inset + state.insetTop,
                    bounds.right - inset - state.insetRight,
                    bounds.bottom - inset - state.insetBottom);

            // Initialize or adjust shadow buffer
            if (hasShadow() && bounds.width() > 0 && bounds.height() > 0) {
                // If size was not changed keep the cached
                if (!cachedBounds.equals(bounds) || layerBitmap == null) {
                    // A new ARGB bitmap the full size of the bounds is allocated only when the
                    // size changed or none exists yet; otherwise the old one is cleared and
                    // reused.
                    cachedBounds.set(bounds);
                    layerBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                }
                layerPending = true;
                if (bitmapPaint == null) bitmapPaint = new Paint();
            }

            // The gradient runs between two points on the edges of rect chosen by orientation.
            // Example: LEFT_RIGHT on rect 2,2,98,48 goes from (2,2) to (98,2), so color varies
            // only along x.
            Orientation orientation = state.orientation;
            final int[] colors = state.gradientColors;
            if (colors != null) {
                final RectF r = rect;
                float x0, x1, y0, y1;

                switch (orientation) {
                    case TOP_BOTTOM:
                        x0 = r.left;
                        y0 = r.top;
                        x1 = x0;
                        y1 = r.bottom * 1f;
                        break;
                    case TR_BL:
                        x0 = r.right;
                        y0 = r.top;
                        x1 = r.left * 1f;
                        y1 = r.bottom * 1f;
                        break;
                    case RIGHT_LEFT:
                        x0 = r.right;
                        y0 = r.top;
                        x1 = r.left * 1f;
                        y1 = y0;
                        break;
                    case BR_TL:
                        x0 = r.right;
                        y0 = r.bottom;
                        x1 = r.left * 1f;
                        y1 = r.top * 1f;
                        break;
                    case BOTTOM_TOP:
                        x0 = r.left;
                        y0 = r.bottom;
                        x1 = x0;
                        y1 = r.top * 1f;
                        break;
                    case BL_TR:
                        x0 = r.left;
                        y0 = r.bottom;
                        x1 = r.right * 1f;
                        y1 = r.top * 1f;
                        break;
                    case LEFT_RIGHT:
                        x0 = r.left;
                        y0 = r.top;
                        x1 = r.right * 1f;
                        y1 = y0;
                        break;
                    default /*TL_BR*/:
                        x0 = r.left;
                        y0 = r.top;
                        x1 = r.right * 1f;
                        y1 = r.bottom * 1f;
                        break;
                }

                // CLAMP extends the end colors past the line. Passing null positions spaces the
                // colors evenly.
                fillPaint.setShader(new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP));
                // if no gradient-solid, set it to black for the alpha transitions
                if (state.solidColor == null) {
                    // An opaque black paint color lets the shader's own colors show at full paint
                    // alpha.
                    fillPaint.setColor(Color.BLACK);
                }
            }
        }
        // Do not draw if the rectangle is empty
        return !rect.isEmpty();
    }

    /**
     * True only when the top byte (alpha) of the ARGB color is 0xFF.
     */
    static boolean isOpaqueColor(int color) {
        return ((color >> 24) & 0xFF) == 0xFF;
    }

    /**
     * Used by getOpacity. A non-opaque stroke rules out opacity; a gradient counts as opaque here,
     * because per-color opacity is already checked in ShapeState.updateFlags.
     */
    private boolean isOpaqueFill() {
        // If drawing stroke and it's not opaque return false;
        if (state.strokeWidth >= 0 && strokePaint != null && !isOpaqueColor(strokePaint.getColor())) {
            return false;
        }
        // Check if gradient or fill is opaque
        return state.gradientColors != null || isOpaqueColor(fillPaint.getColor());
    }

    /**
     * Multiplies alpha by drawableAlpha/256, first mapping 255 to 256 so full alpha is exact.
     * Example: alpha 200 with drawableAlpha 128 gives 200*129>>8 = 100; with drawableAlpha 255 it
     * gives 200*256>>8 = 200.
     */
    private int scaleAlpha(int alpha) {
        return (alpha * (drawableAlpha + (drawableAlpha >> 7))) >> 8;
    }

    /**
     * Creates the stroke paint lazily. Callers mark the bounds dirty so rect is re-inset for the
     * new width.
     */
    private void applyStroke(int strokeWidth, int color) {
        if (strokePaint == null) {
            strokePaint = new Paint(ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(color);

        invalidateSelf();
    }

    /**
     * Builds the paints from the state, both for a new drawable and after mutate copies the state.
     * The fill color is resolved against the current drawable state.
     */
    private void initialize(Resources res) {
        // Fill
        ShapeState s = state;
        if (s.solidColor != null) {
            int color = s.solidColor.getColorForState(getState(), 0);
            fillPaint.setColor(color);
        } else if (s.gradientColors == null) {
            fillPaint.setColor(Color.TRANSPARENT);
        } else {
            // Set visible gradient
            fillPaint.setColor(Color.BLACK);
        }

        // Stroke
        if (state.strokeWidth >= 0) {
            strokePaint = new Paint(ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(state.strokeWidth);

            if (s.strokeColor != null) {
                int color = s.strokeColor.getColorForState(getState(), 0);
                strokePaint.setColor(color);
            }
        }

        if (shadowPaint == null) {
            shadowPaint = new Paint(ANTI_ALIAS_FLAG);
            shadowPaint.setColor(0);
            shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        }
        // Update shadow layer
        if (s.shadowColor != 0) {
            // The shadow layer is applied only for a nonzero color, matching the check that draw
            // uses before painting a shadow.
            shadowPaint.setShadowLayer(s.shadowRadius, s.shadowDx, s.shadowDy, s.shadowColor);
        }

        // Mark dirty
        boundsDirty = true;
        // Update local flags
        s.updateFlags();
    }

    @Override
    public void setSize(int strokeWidth, int color) {
        state.setStroke(strokeWidth, ColorStateList.valueOf(color));
        boundsDirty = true;
        pathDirty = true;
        applyStroke(strokeWidth, color);
    }

    @Override
    public void setCornerRadii(float[] radii) {
        state.setCornerRadii(radii);

        pathDirty = true;
        invalidateSelf();
    }

    @Override
    public void setStroke(float radius, float dx, float dy, int color) {
        state.setShadowLayer(radius, dx, dy, color);
        if (shadowPaint == null) {
            shadowPaint = new Paint(ANTI_ALIAS_FLAG);
            shadowPaint.setColor(0);
            shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        }
        if (color != 0) {
            shadowPaint.setShadowLayer(radius, dx, dy, color);
        }
        boundsDirty = true;
        invalidateSelf();
    }

    @Override
    public void setOrientation(Orientation orientation) {
        state.orientation = orientation;

        // The bounds are marked dirty because the gradient shader's end points depend on
        // orientation.
        boundsDirty = true;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn when insets and stroke leave no area, for example a 4px-wide bounds
        // with a 4px stroke.
        if (!updateShape()) return;

        // Buffer for rendered gradient drawable if shadow is pending
        Canvas layerCanvas = null;
        // A refresh was requested, so this draw renders into a cleared bitmap and then blits it.
        if (layerPending) {
            layerPending = false;
            layerCanvas = new Canvas(layerBitmap);
            layerBitmap.eraseColor(Color.TRANSPARENT);
        }
        // Reuse the cached rendering
        if (layerBitmap != null && layerCanvas == null && hasShadow()) {
            canvas.drawBitmap(layerBitmap, 0, 0, bitmapPaint);
            return;
        }

        final Paint strokePaint = this.strokePaint;
        final int prevFillAlpha = fillPaint.getAlpha();
        final int prevStrokeAlpha = strokePaint != null ? strokePaint.getAlpha() : 0;
        final int currFillAlpha = scaleAlpha(prevFillAlpha);
        final int currStrokeAlpha = scaleAlpha(prevStrokeAlpha);
        // A stroke is drawn only if it exists, has positive width and still has alpha after
        // scaling.
        final boolean haveStroke = currStrokeAlpha > 0 && strokePaint != null && strokePaint.getStrokeWidth() > 0;
        final boolean haveShadow = shadowPaint != null && state.shadowColor != 0;

        final ColorFilter colorFilter = this.colorFilter;

        // A layer is used when a partly transparent stroke overlaps a visible fill under a
        // drawable alpha or color filter. The alpha and filter are then applied once to the
        // combined pixels, not to the fill and stroke separately.
        boolean useLayer = haveStroke && currFillAlpha > 0 && currStrokeAlpha < 255
                && (drawableAlpha < 255 || colorFilter != null);
        float rad = 0;

        if (useLayer) {
            if (layerPaint == null) {
                layerPaint = new Paint();
            }
            layerPaint.setAlpha(drawableAlpha);
            layerPaint.setColorFilter(colorFilter);

            rad = strokePaint.getStrokeWidth();
            final RectF r = rect;
            // The layer is grown by the stroke width on each side so the stroke is not clipped.
            canvas.saveLayer(r.left - rad, r.top - rad,
                    r.right + rad, r.bottom + rad,
                    layerPaint);

            // Don't need it applied now, the layer will have it
            fillPaint.setColorFilter(null);
            strokePaint.setColorFilter(null);
            shadowPaint.setColorFilter(null);
        } else {
            // Without a layer, each paint carries the scaled alpha and the filter itself.
            if (prevFillAlpha != currFillAlpha) {
                fillPaint.setAlpha(currFillAlpha);
            }
            fillPaint.setColorFilter(colorFilter);
            // HACK: Adjust plain drawable alpha instead of adjusting filter
            if (colorFilter != null && state.solidColor == null) {
                // Sets the paint to black with drawableAlpha as its alpha, for example 128 gives
                // 0x80000000, so a gradient shader is faded through the paint alpha.
                fillPaint.setColor(drawableAlpha << 24);
            }
            if (haveStroke) {
                if (prevStrokeAlpha != currStrokeAlpha) {
                    strokePaint.setAlpha(currStrokeAlpha);
                }
                strokePaint.setColorFilter(colorFilter);
            }
            if (haveShadow) {
                shadowPaint.setColorFilter(colorFilter);
            }
        }

        if (state.shapeType == RECTANGLE) {
            // Check if specific radii was set
            if (state.cornerRadii != null && state.cornerRadii.length == 8) {
                rebuildPath();
                // Render into the buffer when it is being refreshed, else to canvas
                if (haveShadow) {
                    if (layerCanvas != null) {
                        layerCanvas.drawPath(path, shadowPaint);
                    } else {
                        canvas.drawPath(path, shadowPaint);
                    }
                }
                if (layerCanvas != null) {
                    layerCanvas.drawPath(path, fillPaint);
                } else {
                    canvas.drawPath(path, fillPaint);
                }
                if (haveStroke) {
                    if (layerCanvas != null) layerCanvas.drawPath(path, strokePaint);
                    else canvas.drawPath(path, strokePaint);
                }
            } else if (state.cornerRadius > 0) {
                float r, rsh;
                if (haveShadow) {
                    // The shadow's corner radius comes from shadowRadius, capped at half the
                    // shorter side of rect.
                    rsh = Math.min(state.shadowRadius, Math.min(rect.width(), rect.height()) * 0.5f);
                    if (layerCanvas != null) {
                        layerCanvas.drawRoundRect(rect, rsh, rsh, shadowPaint);
                    } else {
                        canvas.drawRoundRect(rect, rsh, rsh, shadowPaint);
                    }
                }
                // The corner radius is capped at half the shorter side. Example: rect 100x40 with
                // radius 30 draws with radius 20.
                r = Math.min(state.cornerRadius, Math.min(rect.width(), rect.height()) * 0.5f);

                if (layerCanvas != null) {
                    layerCanvas.drawRoundRect(rect, r, r, fillPaint);
                } else {
                    canvas.drawRoundRect(rect, r, r, fillPaint);
                }
                if (haveStroke) {
                    if (layerCanvas != null) {
                        layerCanvas.drawRoundRect(rect, r, r, strokePaint);
                    } else {
                        canvas.drawRoundRect(rect, r, r, strokePaint);
                    }
                }
            } else {
                if (haveShadow) {
                    if (layerCanvas != null) {
                        layerCanvas.drawRect(rect, shadowPaint);
                    } else {
                        canvas.drawRect(rect, shadowPaint);
                    }
                }
                // Draw only if needed
                if (fillPaint.getColor() != Color.TRANSPARENT || colorFilter != null || fillPaint.getShader() != null) {
                    if (layerCanvas != null) {
                        layerCanvas.drawRect(rect, fillPaint);
                    } else {
                        canvas.drawRect(rect, fillPaint);
                    }
                }
                if (haveStroke) {
                    if (layerCanvas != null) {
                        layerCanvas.drawRect(rect, strokePaint);
                    } else {
                        canvas.drawRect(rect, strokePaint);
                    }
                }
            }
        } else {
            // Its a circle
            if (haveShadow) {
                if (layerCanvas != null) {
                    // The circle is centred in rect with a radius of half the shorter side.
                    // Example: rect 100x60 gives radius 30.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, shadowPaint);
                } else {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, shadowPaint);
                }
            }
            // Draw only if needed
            if (fillPaint.getColor() != Color.TRANSPARENT || colorFilter != null || fillPaint.getShader() != null) {
                if (layerCanvas != null) {
                    layerCanvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, fillPaint);
                } else {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, fillPaint);
                }
            }
            if (haveStroke) {
                if (layerCanvas != null) {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, strokePaint);
                } else {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, strokePaint);
                }
            }
        }

        // A freshly rendered bitmap is copied to the screen canvas here; later draws reuse it.
        if (layerCanvas != null) {
            // Render to canvas
            canvas.drawBitmap(layerBitmap, 0, 0, bitmapPaint);
        }

        // The layer is restored, or else the original paint alphas are put back so the scaling
        // does not build up over repeated draws.
        if (useLayer) {
            canvas.restore();
        } else {
            fillPaint.setAlpha(prevFillAlpha);
            if (haveStroke) {
                strokePaint.setAlpha(prevStrokeAlpha);
            }
        }
    }

    @Override
    public void setAlpha(int i) {
        if (i != drawableAlpha) {
            drawableAlpha = i;
            boundsDirty = true;
            invalidateSelf();
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (colorFilter != this.colorFilter) {
            this.colorFilter = colorFilter;
            boundsDirty = true;
            invalidateSelf();
        }
    }

    @Override
    public void setColor(int color) {
        state.setSolidColor(ColorStateList.valueOf(color));
        fillPaint.setColor(color);
        boundsDirty = true;
        invalidateSelf();
    }

    @Override
    public void setColors(int[] colors) {
        state.setGradientColors(colors);

        boundsDirty = true;
        invalidateSelf();
    }

    @Override
    public void setRadius(float radius) {
        state.setCornerRadius(radius);

        pathDirty = true;
        invalidateSelf();
    }


    @Override
    public Drawable get() {
        return this;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        // Returns the shared state, so newDrawable creates instances that share these settings.
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 unless set, meaning no intrinsic size.
        return state.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return state.intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        // OPAQUE only with full drawable alpha, a state marked opaque (an opaque fill on a
        // square-cornered rectangle) and no translucent stroke.
        return drawableAlpha == 255 && state.opaque && isOpaqueFill() ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline follows the bounds, not the inset rect used for drawing.
        final Rect bounds = getBounds();
        final ShapeState ss = state;

        final int prevAlpha = fillPaint.getAlpha();
        // Non-zero only when there is a fill and either no stroke or a stroke with the same alpha
        // as the fill.
        final int alpha = ss.hasFill && (ss.strokeWidth <= 0 || strokePaint == null || strokePaint.getAlpha() == prevAlpha)
                ? prevAlpha : 0;
        // For example, fill alpha 255 with drawableAlpha 128 gives an outline alpha of 128/255.
        outline.setAlpha(alpha == 0 ? 0.0f : scaleAlpha(fillPaint.getAlpha()) / 255.0f);

        switch (ss.shapeType) {
            case RECTANGLE:
                // The path outline needs the eight-value radii array, as in draw; setConvexPath
                // expects a convex shape.
                if (ss.cornerRadii != null && ss.cornerRadii.length == 8) {
                    rebuildPath();
                    outline.setConvexPath(path);
                } else {
                    float rad = 0;
                    if (ss.cornerRadius > 0) {
                        // As in draw, the radius is capped at half the shorter side of the bounds.
                        rad = Math.min(ss.cornerRadius, Math.min(bounds.width(), bounds.height()) * 0.5f);
                    }
                    outline.setRoundRect(bounds, rad);
                }
                break;
            case OVAL:
                outline.setOval(bounds);
                break;
            default:
                super.getOutline(outline);
                break;
        }
    }

    @Override
    public boolean isStateful() {
        // Stateful when either color list varies by state, so onStateChange is called on state
        // changes.
        return super.isStateful() ||
                (state.solidColor != null && state.solidColor.isStateful()) ||
                (state.strokeColor != null && state.strokeColor.isStateful());
    }

    public boolean hasShadow() {
        // Requires both a nonzero shadow color and non-zero, non-negative padding.
        return state.isShadowVisible();
    }

    @Override
    public Drawable mutate() {
        // Copies the state only once, and only when the superclass returns this drawable. Other
        // drawables sharing the old state are then unaffected by later setters.
        if (!mutated && super.mutate() == this) {
            state = new ShapeState(state);
            // Rebuilds the paints from the copy and marks the bounds dirty.
            initialize(null);
            mutated = true;
        }
        return this;
    }

    /**
     * Padding shrinks rect on each side in addition to the stroke inset. It also decides whether a
     * shadow is visible.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Always recalculate rectangle
        state.setInsets(left, top, right, bottom);
        boundsDirty = true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // New bounds change rect, the path and the shadow bitmap size.
        pathDirty = true;
        boundsDirty = true;
    }

    @Override
    protected boolean onLevelChange(int level) {
        super.onLevelChange(level);
        boundsDirty = true;
        pathDirty = true;
        invalidateSelf();
        // Always reports a change, so the drawable is redrawn on every level change.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean invalidate = false;

        ColorStateList c = state.solidColor;
        if (c != null) {
            int color = c.getColorForState(stateSet, 0);
            if (fillPaint.getColor() != color) {
                fillPaint.setColor(color);
                invalidate = true;
            }
        }

        final Paint strokePaint = this.strokePaint;
        if (strokePaint != null) {
            c = state.strokeColor;
            if (c != null) {
                int color = c.getColorForState(stateSet, 0);
                if (strokePaint.getColor() != color) {
                    strokePaint.setColor(color);
                    invalidate = true;
                }
            }
        }

        if (invalidate) {
            invalidateSelf();
            return true;
        }
        return false;
    }


    /**
     * Holds all shape settings so that drawables created by newDrawable share them. Arrays are
     * cloned in the copy constructor; ColorStateList references are shared.
     */
    static final class ShapeState extends ConstantState {

        private int changingConfigs;
        private int shapeType = RECTANGLE;
        public int[] gradientColors;
        public ColorStateList solidColor;
        private Orientation orientation = Orientation.LEFT_RIGHT;
        private ColorStateList strokeColor;
        /**
         * -1 means no intrinsic size.
         */
        public int intrinsicWidth = -1;
        public int intrinsicHeight = -1;
        /**
         * Both flags are recomputed by updateFlags after each setter that changes fill or corners.
         */
        public boolean opaque;
        public boolean hasFill;
        private float cornerRadius;
        private float[] cornerRadii;
        public float shadowDx;
        public float shadowDy;
        private int shadowColor = 0;
        public float shadowRadius;
        /**
         * Starts at -1, meaning no stroke.
         */
        private int strokeWidth = -1;
        private int insetLeft;
        private int insetTop;
        private int insetRight;
        private int insetBottom;
        /**
         * True only when all insets are zero or more and at least one is positive.
         */
        private boolean hasInsets;

        public ShapeState(Orientation o, int[] colors) {
            orientation = o;
            setGradientColors(colors);
        }

        public ShapeState(ShapeState orig) {
            changingConfigs = orig.changingConfigs;
            shapeType = orig.shapeType;
            orientation = orig.orientation;
            solidColor = orig.solidColor;
            if (orig.gradientColors != null) {
                gradientColors = orig.gradientColors.clone();
            }
            strokeColor = orig.strokeColor;
            strokeWidth = orig.strokeWidth;
            cornerRadius = orig.cornerRadius;
            if (orig.cornerRadii != null) {
                cornerRadii = orig.cornerRadii.clone();
            }
            intrinsicWidth = orig.intrinsicWidth;
            intrinsicHeight = orig.intrinsicHeight;
            opaque = orig.opaque;
            hasFill = orig.hasFill;
            shadowDx = orig.shadowDx;
            shadowDy = orig.shadowDy;
            shadowColor = orig.shadowColor;
            shadowRadius = orig.shadowRadius;
            insetLeft = orig.insetLeft;
            insetTop = orig.insetTop;
            insetRight = orig.insetRight;
            insetBottom = orig.insetBottom;
            hasInsets = orig.hasInsets;
        }

        /**
         * Resets both flags first. Any non-opaque gradient color returns early with opaque and
         * hasFill both false. Otherwise, any fill sets hasFill, and the state is opaque only for a
         * rectangle with no rounding.
         */
        private void updateFlags() {
            opaque = false;
            hasFill = false;
            if (gradientColors != null) {
                for (int i = 0; i < gradientColors.length; i++) {
                    if (!isOpaqueColor(gradientColors[i])) return;
                }
            }
            if (gradientColors != null || solidColor != null) {
                hasFill = true;
                opaque = shapeType == RECTANGLE && cornerRadius <= 0 && cornerRadii == null;
            }
        }

        static boolean isOpaqueColor(int color) {
            return ((color >> 24) & 0xFF) == 0xFF;
        }

        @Override
        public int getChangingConfigurations() {
            // On API 23 and later, the state's own flags are combined with those of both color
            // lists; below that, 0 is returned.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? changingConfigs
                    | (strokeColor != null ? strokeColor.getChangingConfigurations() : 0)
                    | (solidColor != null ? solidColor.getChangingConfigurations() : 0)
                    : 0;
        }

        @Override
        public Drawable newDrawable() {
            // Each new drawable shares this state object and builds fresh paints from it.
            return new RoundedGradientDrawable(this, null);
        }

        public boolean isShadowVisible() {
            return shadowColor != 0 && hasInsets;
        }

        public void setCornerRadii(float[] cornerRadii) {
            this.cornerRadii = cornerRadii;
            // Clearing the radii also clears the uniform radius, leaving square corners.
            if (cornerRadii == null) cornerRadius = 0;
            updateFlags();
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius < 0 ? 0 : cornerRadius;
            cornerRadii = null;
            updateFlags();
        }

        public void setGradientColors(int[] colors) {
            gradientColors = colors;
            solidColor = null;
            updateFlags();
        }

        public void setShadowLayer(float radius, float dx, float dy, int color) {
            shadowRadius = radius;
            shadowDx = dx;
            shadowDy = dy;
            shadowColor = color;
        }

        public void setInsets(int left, int top, int right, int bottom) {
            hasInsets = left >= 0 && right >= 0 && bottom >= 0 && top >= 0;
            // Example: (0,0,0,0) and (-1,5,5,5) give false; (4,0,0,0) gives true.
            hasInsets = hasInsets && !(left == 0 && top == 0 && right == 0 && bottom == 0);
            insetLeft = left;
            insetTop = top;
            insetRight = right;
            insetBottom = bottom;
        }

        public void setSolidColor(ColorStateList solidColor) {
            // A solid color and gradient colors are mutually exclusive; setting one clears the
            // other.
            gradientColors = null;
            this.solidColor = solidColor;
            updateFlags();
        }

        public void setStroke(int width, ColorStateList color) {
            strokeWidth = width;
            strokeColor = color;
            updateFlags();
        }
    }// State
}
