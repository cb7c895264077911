/*
 * Clips a FrameLayout's children to rounded corners, each with its own radius. dispatchDraw draws
 * the children into an offscreen layer, then each corner helper erases the wedge outside its
 * quarter circle with a DST_OUT paint. Restoring the layer composites the trimmed result onto the
 * canvas. Radii come from XML attributes only, so a view built in code has square corners.
 */
package com.iqiyi.evvenia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.velreren.video.child.R;

public class RoundCornerLayout extends FrameLayout {
    private Paint cornerPaint;
    private Paint layerPaint;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each corner attribute falls back to the shared radius, which itself defaults to 0; a corner
     * with radius 0 is skipped when drawing.
     */
    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            float radius = typedArray.getDimension(R.styleable.RoundCornerLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.RoundCornerLayout_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(R.styleable.RoundCornerLayout_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.RoundCornerLayout_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(R.styleable.RoundCornerLayout_bottomRightRadius, radius);

            typedArray.recycle();
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels in proportion to the source alpha, so the opaque
        // colour erases fully and only anti-aliased edge pixels are partial.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();

            // For bottomLeftRadius 10 and height 100 the path runs (0,90) to (0,100) to (10,100).
            // It then follows the circle inside RectF(0,80,20,100) from 90 degrees at (10,100) to
            // 180 degrees at (0,90), enclosing the sliver between the corner and the arc.
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);

            RectF rectF = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(rectF, 90, 90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);

            RectF rectF = new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height);
            path.arcTo(rectF, 0, 90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);

            RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            // Negative angles sweep counter-clockwise from the top point (r,0) to the left point
            // (0,r), closing the wedge started at (0,r).
            path.arcTo(rectF, -90, -90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);

            RectF rectF = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            path.arcTo(rectF, 0, -90);

            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer confines the DST_OUT erasing to what this method draws; without it,
        // the erase would act on whatever the canvas already holds.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);

        super.dispatchDraw(canvas);

        // Corners are cut after the children are drawn, so they trim the child content in the
        // layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);

        // Restoring the layer composites it onto the canvas below with layerPaint, which has no
        // transfer mode.
        canvas.restore();
    }
}
