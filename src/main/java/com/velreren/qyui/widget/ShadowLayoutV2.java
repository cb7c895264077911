/*
 * Draws a shadow behind the RelativeLayout's children by painting a transparent rectangle or
 * circle whose paint carries a shadow layer. onMeasure first measures normally, then shrinks the
 * shadow bounds on the sides chosen by the direction flags, sets matching padding so the children
 * stay inside, and measures again with that padding. onDraw draws the shape into those bounds, so
 * the shadow follows the last measurement.
 */
package com.velreren.qyui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.qyui.component.R;

import lannenia.ScreenCompat;

public class ShadowLayoutV2 extends RelativeLayout {
    /**
     * 画笔
     */
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF bounds = new RectF();

    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    /**
     * The direction flags use one hex digit per side: 0x0001 left, 0x0010 top, 0x0100 right and
     * 0x1000 bottom, so the default 0x1111 selects all four. For the shape, 0x01 is a rectangle
     * and 0x10 a circle.
     */
    private int shadowDirections = 0x1111;
    private int shadowShape = 0x01;
    private float shadowInset = ScreenCompat.dpToPx(5);

    public ShadowLayoutV2(Context context) {
        this(context, null);
    }

    public ShadowLayoutV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayoutV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Paint shadow layers on shapes are drawn through a software layer, and
        // setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayoutV2);
        if (typedArray != null) {
            shadowColor = typedArray.getColor(R.styleable.ShadowLayoutV2_shadowColor, getContext().getResources().getColor(android.R.color.black));
            shadowRadius = typedArray.getDimension(R.styleable.ShadowLayoutV2_shadowRadius, ScreenCompat.dpToPx(0));
            shadowDx = typedArray.getDimension(R.styleable.ShadowLayoutV2_shadowDx, ScreenCompat.dpToPx(0));
            shadowDy = typedArray.getDimension(R.styleable.ShadowLayoutV2_shadowDy, ScreenCompat.dpToPx(0));
            shadowInset = typedArray.getDimension(R.styleable.ShadowLayoutV2_shadowInset, ScreenCompat.dpToPx(5));
            shadowDirections = typedArray.getInt(R.styleable.ShadowLayoutV2_shadowDirections, 0x1111);
            shadowShape = typedArray.getInt(R.styleable.ShadowLayoutV2_shadowShape, 0x01);

            typedArray.recycle();
        }
        updatePaint();
    }

    private void updatePaint() {
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        // The fill is transparent, so only the blurred shadow shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so the shape ends up beneath them; a shape code other
        // than 0x1 or 0x10 draws nothing.
        super.onDraw(canvas);
        updatePaint();

        switch (shadowShape) {
            case 0x1:
                //矩形
                canvas.drawRect(bounds, shadowPaint);
                break;
            case 0x10:
                //圆形
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a shadowRadius of 4 and a shadowInset of 10 px give an offset of 14; a 200 by
        // 100 view with all sides flagged gets bounds 14, 14, 186, 86, and a shadowDy of 3 lowers
        // the bottom to 83 and raises the bottom padding to 17.
        float offset = shadowRadius + shadowInset;
        float left = 0;
        float top = 0;
        float right = getMeasuredWidth();
        float bottom = getMeasuredHeight();

        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;

        if ((shadowDirections & 0x0001) == 0x0001) {
            left = offset;
            paddingLeft = (int) offset;
        }

        if ((shadowDirections & 0x0010) == 0x0010) {
            top = offset;
            paddingTop = (int) offset;
        }

        if ((shadowDirections & 0x0100) == 0x0100) {
            right = getMeasuredWidth() - offset;
            paddingRight = (int) offset;
        }

        if ((shadowDirections & 0x1000) == 0x1000) {
            bottom = getMeasuredHeight() - offset;
            paddingBottom = (int) offset;
        }

        // The offsets shift the shadow toward the right and the bottom, so extra space is reserved
        // on those sides only.
        if (shadowDy != 0) {
            bottom -= shadowDy;
            paddingBottom += (int) shadowDy;
        }

        if (shadowDx != 0) {
            right -= shadowDx;
            paddingRight += (int) shadowDx;
        }

        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Measuring again sizes the children within the new padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
