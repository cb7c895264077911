package org.teldetix.video.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under a {@link Banner}: one dot per page, the current one in the selected colour.
 * Style 0 draws every dot as a circle; style 1 draws the current one as a bar twice as wide.
 * The setters return the view, so they can be chained before it is handed to
 * {@link Banner#setIndicator(IndicatorView, boolean)}.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int count;
    private int current;
    private float radius;
    private float spacing;
    private int strokeWidth;
    private int normalColor = Color.parseColor("#88FFFFFF");
    private int selectedColor = Color.WHITE;
    private int style;
    private float selectedWidthRatio = 2f;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 4 * density;
    }

    /** Radius of a dot, in dp. */
    public IndicatorView setRadius(float radiusDp) {
        radius = dp(radiusDp);
        requestLayout();
        return this;
    }

    /** Gap between two dots, in dp. */
    public IndicatorView setSpacing(float spacingDp) {
        spacing = dp(spacingDp);
        requestLayout();
        return this;
    }

    /** Width of the outline drawn around the dots in the normal colour, in px; 0 draws none. */
    public IndicatorView setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    public IndicatorView setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        style = indicatorStyle;
        requestLayout();
        return this;
    }

    /** Width of the selected dot in style 1, as a multiple of a dot's diameter. */
    public IndicatorView setSelectedWidthRatio(float ratio) {
        selectedWidthRatio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorCount(int pageCount) {
        count = Math.max(0, pageCount);
        if (current >= count) {
            current = 0;
        }
        requestLayout();
        return this;
    }

    public void setCurrentPosition(int position) {
        if (position >= 0 && position < count && position != current) {
            current = position;
            invalidate();
        }
    }

    public int getIndicatorCount() {
        return count;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float selectedWidth() {
        return style == 1 ? radius * 2 * selectedWidthRatio : radius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (count > 0) {
            width = (int) Math.ceil(radius * 2 * (count - 1) + selectedWidth() + spacing * (count - 1) + strokeWidth);
        }
        int height = (int) Math.ceil(radius * 2 + strokeWidth);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float top = getPaddingTop() + strokeWidth / 2f;
        float x = getPaddingLeft() + strokeWidth / 2f;
        for (int i = 0; i < count; i++) {
            float w = i == current ? selectedWidth() : radius * 2;
            rect.set(x, top, x + w, top + radius * 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == current ? selectedColor : normalColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(normalColor);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            x += w + spacing;
        }
    }
}
