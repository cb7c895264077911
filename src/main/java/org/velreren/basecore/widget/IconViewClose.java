/*
 * Draws an X of two diagonal strokes over the image, each stroke with its own paint and color,
 * optionally on a filled circle with an outline ring. initAttributes reads the styled values and
 * then creates four paints from them. onLayout sizes the circle's rectangle, and onDraw paints the
 * circle, its ring and then the two strokes. The public setters change colors, stroke width or the
 * X's inset after construction by writing both the fields and any existing paints.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velreren.video.child.R;

@SuppressLint("AppCompatCustomView") public class IconViewClose extends ImageView
{
    private boolean showCircle;
    private Paint fillPaint;
    private int fillColor;
    private Paint strokePaint;
    /**
     * Width of the circle's outline; the ring is drawn only when this is above zero.
     */
    private int ringWidth;
    private int strokeColor;
    /**
     * Paints the top-right to bottom-left stroke; linePaint paints the other diagonal.
     */
    private Paint secondLinePaint;
    private int secondLineColor;
    private Paint linePaint;
    private int lineColor;
    private int lineWidth;
    /**
     * Inset of the circle's rectangle from every side, applied in onLayout.
     */
    private int padding;
    private RectF bounds;
    /**
     * Distance from each view corner to the end of the nearest stroke.
     */
    private int iconPadding;

    public IconViewClose(Context ctx)
    {
        super(ctx);
        initAttributes(null, 0, 0);
    }

    private void initLinePaint()
    {
        if (linePaint == null)
        {
            linePaint = new Paint();
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setStrokeWidth(lineWidth);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
            linePaint.setColor(lineColor);
        }
    }

    private void initSecondLinePaint()
    {
        if (secondLinePaint == null)
        {
            secondLinePaint = new Paint();
            secondLinePaint.setAntiAlias(true);
            secondLinePaint.setDither(true);
            secondLinePaint.setStrokeWidth(lineWidth);
            secondLinePaint.setStrokeCap(Paint.Cap.ROUND);
            secondLinePaint.setColor(secondLineColor);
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
            strokePaint.setStrokeWidth(ringWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    public IconViewClose(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        initAttributes(attrs, 0, 0);
    }

    public IconViewClose(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
        initAttributes(attrs, defStyle, 0);
    }

    /**
     * The four-argument ImageView constructor exists from API 21 on, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IconViewClose(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }

    protected void initAttributes(AttributeSet attrs, int defStyle, int res)
    {
        // With a null set, as from the one-argument constructor, each read falls back to its
        // default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconViewClose, defStyle, res);
        if (a != null)
        {
            // Order matters: lineColor is read first so it can serve as the default for both
            // per-line colors, and firstLineColor then overrides it. Example: lineColor red,
            // secondLineColor unset and firstLineColor blue give a blue first stroke and a red
            // second one.
            lineColor = a.getColor(R.styleable.IconViewClose_lineColor, 0xFF333333);
            secondLineColor = a.getColor(R.styleable.IconViewClose_secondLineColor, lineColor);
            lineColor = a.getColor(R.styleable.IconViewClose_firstLineColor, lineColor);
            lineWidth = a.getDimensionPixelSize(R.styleable.IconViewClose_lineWidth, -1);
            // An unset ringWidth stays -1, which onDraw treats as no ring.
            ringWidth = a.getDimensionPixelSize(R.styleable.IconViewClose_ringWidth, -1);
            padding = a.getDimensionPixelSize(R.styleable.IconViewClose_padding, 0);
            iconPadding = a.getDimensionPixelSize(R.styleable.IconViewClose_iconPadding, 0);
            fillColor = a.getColor(R.styleable.IconViewClose_fillColor, 0xFF333333);
            strokeColor = a.getColor(R.styleable.IconViewClose_strokeColor, 0xFF333333);
            showCircle = a.getBoolean(R.styleable.IconViewClose_showCircle, false);
            a.recycle();
        }
        // The paints copy field values when created, so they must be built after the reads above.
        initLinePaint();
        initSecondLinePaint();
        initFillPaint();
        initStrokePaint();

        bounds = new RectF();
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (showCircle)
        {
            canvas.drawOval(bounds, fillPaint);
            if (ringWidth > 0)
            {
                canvas.drawOval(bounds, strokePaint);
            }
        }
        // The first stroke runs top-left to bottom-right and the second top-right to bottom-left.
        // Example: a 40x40 view with iconPadding 8 gives (8,8)-(32,32) and (32,8)-(8,32).
        canvas.drawLine(iconPadding, iconPadding, getWidth() - iconPadding, getHeight() - iconPadding, linePaint);
        canvas.drawLine(getWidth() - iconPadding, iconPadding, iconPadding, getHeight() - iconPadding, secondLinePaint);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout so the circle tracks the current size minus padding on each
        // side.
        bounds.set(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    /**
     * Only stores the value, which onDraw reads the next time the view is drawn.
     */
    public void setIconPadding(int iconPadding)
    {
        this.iconPadding = iconPadding;
    }

    /**
     * Gives both strokes one color, replacing any split set through firstLineColor and
     * secondLineColor; existing paints are updated directly so the next draw uses the new color.
     */
    public void setLineColor(int lineColor)
    {
        this.lineColor = lineColor;
        if (linePaint != null)
        {
            linePaint.setColor(lineColor);
        }
        this.secondLineColor = lineColor;
        if (secondLinePaint != null)
        {
            secondLinePaint.setColor(lineColor);
        }
    }

    /**
     * This sets lineWidth, the width of the two X strokes; the ring keeps ringWidth.
     */
    public void setStrokeWidth(int strokeWidth)
    {
        this.lineWidth = strokeWidth;
        if (linePaint != null)
        {
            linePaint.setStrokeWidth(strokeWidth);
        }
        if (secondLinePaint != null)
        {
            secondLinePaint.setStrokeWidth(lineWidth);
        }
        if (fillPaint != null)
        {
            fillPaint.setStrokeWidth(lineWidth);
        }
    }
}
