/*
 * Draws a ring of configurable stroke width and colour, centred in the view. The constructor reads
 * the strokeWidth and circleColor attributes and falls back to a dimension resource and black.
 * onDraw fits the ring inside the view's smaller side, and onMeasure uses the stroke width as the
 * size unless a dimension is given exactly.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.resources6.DrawableResourceIds;
import org.teldetix.video.R;

public class CircleView extends View {
    private Paint paint;
    private float strokeWidth;
    private int color;

    private RectF oval = new RectF();

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int def_style) {
        super(context, attrs, def_style);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView);

        //默认描边宽度
        strokeWidth = a.getDimension(R.styleable.CircleView_strokeWidth, getResources().getDimensionPixelOffset(DrawableResourceIds.drawableIdLowerH));
        //默认color
        color = a.getColor(R.styleable.CircleView_circleColor, context.getResources().getColor(android.R.color.black));

        a.recycle();

        //init
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

    }

    private void drawRing(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // A 360-degree arc without the centre point draws the whole ring.
        canvas.drawArc(oval, 0, 360, false, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre_x = getWidth() / 2;
        int centre_y = getHeight() / 2;
        int radius = Math.min(getWidth(), getHeight()) / 2;
        // The ring is inset by half the stroke so its outer edge is not clipped. A 100x80 view
        // with stroke 10 gives radius 40 - 5 = 35 and oval (15, 5, 85, 75). The stroke is cast to
        // int before halving, so 5.5 gives 2.
        radius = radius - (int) strokeWidth / 2;
        oval.set(centre_x - radius, centre_y - radius, centre_x + radius, centre_y + radius);
        drawRing(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST and UNSPECIFIED both take the stroke width as the size, whatever limit the
        // parent sets.
        if (widthModel == MeasureSpec.EXACTLY) {

        } else {
            width = (int) strokeWidth;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        if (heightModel == MeasureSpec.EXACTLY) {

        } else {
            height = (int) strokeWidth;
        }

        setMeasuredDimension(width, height);
    }
}
