/*
 * Draws a chevron arrow over the image, optionally on a filled circle with an outline ring.
 * initAttributes reads the styled values once and then builds the three Paint objects from them.
 * onLayout sizes the circle's rectangle from padding. onDraw then paints the circle, its ring and
 * finally the two arrow strokes. Nothing in the class changes these values after construction.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velreren.video.child.R;

@SuppressLint("AppCompatCustomView") public class IconViewArrow extends ImageView
{
    /**
     * Selects the edge the arrow tip points at: 1 left, 2 top, 3 right, 4 bottom; any other value
     * draws no arrow.
     */
    private int arrowDirection;
    /**
     * Offset in pixels of each arm's end along both axes, so every stroke runs at 45 degrees and
     * is about 1.41 times this long.
     */
    private int arrowLength;
    private boolean showCircle;
    /**
     * Distance in pixels from the edge the tip points at to the tip itself.
     */
    private int inset;
    private Paint linePaint;
    private int lineColor;
    private int lineWidth;
    private Paint fillPaint;
    private int fillColor;
    private Paint strokePaint;
    private int strokeWidth;
    private int strokeColor;
    /**
     * Inset of the circle's rectangle from every side, applied in onLayout.
     */
    private int padding;
    private RectF bounds;

    public IconViewArrow(Context context)
    {
        super(context);
        initAttributes(null, 0, 0);
    }

    private void initLinePaint()
    {
        // The null check builds the paint only on the first call, so later changes to lineColor or
        // lineWidth would not reach it.
        if (linePaint == null)
        {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setStrokeWidth(lineWidth);
            // Round caps fill the joint where the two strokes meet at the tip.
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(lineColor);
        }
    }

    private void initFillPaint()
    {
        if (fillPaint == null)
        {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setDither(true);
            fillPaint.setColor(fillColor);
            fillPaint.setStrokeWidth(lineWidth);
            // FILL style ignores the stroke width when filling the oval.
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void initStrokePaint()
    {
        if (strokePaint == null)
        {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setColor(strokeColor);
            // With the -1 default from initAttributes this paint is never used, because onDraw
            // draws the ring only when strokeWidth is above zero.
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public IconViewArrow(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        initAttributes(attrs, 0, 0);
    }

    public IconViewArrow(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    protected void initAttributes(AttributeSet attrs, int defStyle, int res)
    {
        // With a null set, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconViewArrow, defStyle, res);
        if (a != null)
        {
            lineColor = a.getColor(R.styleable.IconViewArrow_lineColor, 0xFF333333);
            arrowDirection = a.getInt(R.styleable.IconViewArrow_arrowDirection, 1);
            lineWidth = a.getDimensionPixelSize(R.styleable.IconViewArrow_lineWidth, -1);
            // An unset strokeWidth stays -1, which onDraw treats as no ring.
            strokeWidth = a.getDimensionPixelSize(R.styleable.IconViewArrow_strokeWidth, -1);
            padding = a.getDimensionPixelSize(R.styleable.IconViewArrow_padding, 0);
            inset = a.getDimensionPixelSize(R.styleable.IconViewArrow_inset, 0);
            arrowLength = a.getDimensionPixelSize(R.styleable.IconViewArrow_arrowLength, 0);
            fillColor = a.getColor(R.styleable.IconViewArrow_fillColor, 0xFF333333);
            strokeColor = a.getColor(R.styleable.IconViewArrow_strokeColor, 0xFF333333);
            showCircle = a.getBoolean(R.styleable.IconViewArrow_showCircle, false);
            // The values are kept in fields, so the array can be recycled once the last read is
            // done.
            a.recycle();
        }
        // Each paint copies its color and width when created, so the paints must be built after
        // the reads above.
        initLinePaint();
        initFillPaint();
        initStrokePaint();

        // Stays empty until the first onLayout, so a circle drawn before layout has no area.
        bounds = new RectF();
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (showCircle)
        {
            // Fill goes down before the ring so the outline stays on top; both use the same
            // bounds.
            canvas.drawOval(bounds, fillPaint);
            if (strokeWidth > 0)
            {
                canvas.drawOval(bounds, strokePaint);
            }
        }
        // Example for direction 1 in a 100x60 view with inset 10 and arrowLength 15: the tip is at
        // (10,30) and the arms end at (25,15) and (25,45). getHeight() / 2 is integer division, so
        // an odd height rounds the center down.
        switch (arrowDirection)
        {
            case 1:
                canvas.drawLine(inset, getHeight() / 2, inset + arrowLength, getHeight() / 2 - arrowLength, linePaint);
                canvas.drawLine(inset, getHeight() / 2, inset + arrowLength, getHeight() / 2 + arrowLength, linePaint);
                break;
            case 2:
                canvas.drawLine(getWidth() / 2, inset, getWidth() / 2 - arrowLength, inset + arrowLength, linePaint);
                canvas.drawLine(getWidth() / 2, inset, getWidth() / 2 + arrowLength, inset + arrowLength, linePaint);
                break;
            case 3:
                canvas.drawLine(getWidth() - inset, getHeight() / 2, getWidth() - inset - arrowLength, getHeight() / 2 - arrowLength, linePaint);
                canvas.drawLine(getWidth() - inset, getHeight() / 2, getWidth() - inset - arrowLength, getHeight() / 2 + arrowLength, linePaint);
                break;
            case 4:
                canvas.drawLine(getWidth() / 2, getHeight() - inset, getWidth() / 2 - arrowLength, getHeight() - inset - arrowLength, linePaint);
                canvas.drawLine(getWidth() / 2, getHeight() - inset, getWidth() / 2 + arrowLength, getHeight() - inset - arrowLength, linePaint);
                break;
        }
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the circle follows size changes; a 48x48 view with padding
        // 4 gets the rectangle (4,4)-(44,44).
        bounds.set(padding, padding, getWidth() - padding, getHeight() - padding);
    }
}
