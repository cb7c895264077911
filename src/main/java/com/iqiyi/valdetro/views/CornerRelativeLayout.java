/*
 * RelativeLayout whose four corners can be rounded with separate radii read from XML attributes. A
 * shared "radius" value fills any corner that is not set on its own. dispatchDraw draws the
 * children into an offscreen layer. Then, for each corner with a radius above zero, it erases the
 * square region outside a quarter circle with a DST_OUT paint. Restoring the canvas composites the
 * trimmed layer back onto the parent.
 */
package com.iqiyi.valdetro.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

public class CornerRelativeLayout extends RelativeLayout {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint clipPaint;
    private Paint layerPaint;

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, 0, 0);
    }

    @TargetApi(21)
    public CornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornerRelativeLayout);
            // getDimension returns pixels, and each corner falls back to allRadius. For example,
            // radius 12px with topLeftRadius 4px gives corners of 4, 12, 12 and 12. With no
            // attributes at all, every radius stays 0 and no corner is erased.
            float allRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_topLeftRadius, allRadius);
            topRightRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_topRightRadius, allRadius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_bottomLeftRadius, allRadius);
            bottomRightRadius = typedArray.getDimension(R.styleable.CornerRelativeLayout_bottomRightRadius, allRadius);
            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this.
            typedArray.recycle();
        }

        clipPaint = new Paint();
        clipPaint.setColor(0xFFFFFFFF);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the destination wherever the source is opaque and leaves it alone
        // elsewhere. The white colour only matters for its full alpha.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With no transfer mode, the layer is blended back onto the parent with normal source-over
        // drawing when restore is called.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 在离屏层上用 DST_OUT 擦掉四个角
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        // The children must be drawn into the layer before the corners are erased. Otherwise
        // DST_OUT would have nothing to clear and the children would paint over the rounded
        // corners.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // This pops the layer pushed by saveLayer and composites it, with its corners cleared,
        // onto the underlying canvas.
        canvas.restore();
    }

    /**
     * The path runs from (0,r) up to (0,0), across to (r,0), then along an arc starting at 12
     * o'clock on the circle centred at (r,r), sweeping -90 degrees back to 9 o'clock at (0,r).
     * With r = 10 this encloses the 10×10 square minus a quarter disc, which is the part erased.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * The same shape mirrored to the right edge. The arc starts at 3 o'clock, (w,r), and sweeps
     * -90 degrees to 12 o'clock, (w-r,0), on the circle centred at (w-r,r).
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius), 0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * The path goes from (0,h-r) down to (0,h), then to (r,h). The arc starts at 6 o'clock and
     * sweeps +90 degrees to 9 o'clock on the circle centred at (r,h-r), ending back at (0,h-r).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height), 90, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    /**
     * The path goes from (w-r,h) to the corner (w,h), then up to (w,h-r). The arc starts at 3
     * o'clock and sweeps +90 degrees to 6 o'clock on the circle centred at (w-r,h-r).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int width = getWidth();
            int height = getHeight();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }
}
