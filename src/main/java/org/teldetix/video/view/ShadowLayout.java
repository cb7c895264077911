/*
 * A RelativeLayout that paints a soft shadow behind its children. Constructor attributes set the
 * shadow color, blur radius, offsets, side mask, shape and corner radius. onMeasure turns the
 * radius and offsets into padding and into a shadow rectangle inset from the measured bounds.
 * onDraw rebuilds the paint from the current fields and draws a transparent shape whose shadow
 * layer is the only visible result. Children are drawn afterwards by the normal ViewGroup pass, so
 * they appear over the shadow.
 */
package org.teldetix.video.view;

import com.velreren.video.child.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;


public class ShadowLayout extends RelativeLayout {

    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 阴影画笔
    private RectF shadowRect = new RectF(); // 阴影 大小
    private int shadowColor = 0; // 阴影颜色
    private float shadowRadius = 0.0f; // 阴影虚化半径
    private float shadowDx = 0.0f, shadowDy = 0.0f;
    private int sideFlags = 0x1111;
    private int shapeType = 0x0100;
    private float cornerRadius = 0.0f; // 圆角半径

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private float dpToPx(float dp) {
        // Converts dp to pixels without rounding, so zero stays zero.
        return (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void initAttributes(AttributeSet attrs) {
        // 必须设置这个 不然阴影无效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // ViewGroups skip onDraw by default; without this call the shadow shape would never be
        // painted.
        setWillNotDraw(false);

        // 更新阴影 配置
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlShadowLayout);
        shadowColor = a.getColor(R.styleable.SlShadowLayout_sl_shadow_color, getContext().getResources().getColor(android.R.color.black));
        shadowRadius = a.getDimension(R.styleable.SlShadowLayout_sl_shadow_radius, dpToPx(0));
        shadowDx = a.getDimension(R.styleable.SlShadowLayout_sl_shadow_dx, dpToPx(0));
        shadowDy = a.getDimension(R.styleable.SlShadowLayout_sl_shadow_dy, dpToPx(0));
        // Each hex digit of the mask enables one side: 0x0001 left, 0x0010 top, 0x0100 right,
        // 0x1000 bottom. The default 0x1111 turns on all four.
        sideFlags = a.getInt(R.styleable.SlShadowLayout_sl_shadow_sides, 0x1111);
        // onDraw tests the shape for 1 (rectangle) and 16 (ring), so this default of 0x0100, which
        // is 256, falls through to the rounded rectangle.
        shapeType = a.getInt(R.styleable.SlShadowLayout_sl_shadow_shape, 0x0100);
        a.recycle();

        TypedArray pl = getContext().obtainStyledAttributes(attrs, R.styleable.CornerLayout);
        cornerRadius = pl.getDimension(R.styleable.CornerLayout_cornerRadius, 0.0f);
        pl.recycle();

        updatePaint();
    }

    private void updatePaint() {
        // Resetting first clears the stroke style and width that the ring branch may have set on
        // an earlier draw.
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        // The fill is transparent, so only the shadow cast by the shape shows.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        // Color only affects the paint, which onDraw rebuilds on every draw, so the redraw is what
        // makes the change visible.
        requestLayout();
        postInvalidate();
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        // The radius also feeds the padding and the rectangle in onMeasure, so the layout request
        // is needed as well as the redraw.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 更新画笔
        updatePaint();
        if (shapeType == 1)
            canvas.drawRect(shadowRect, shadowPaint); // 画矩形阴影
        else
        if (shapeType == 16){
            // The ring uses the blur radius as its stroke width and half the shorter side of the
            // shadow rectangle as its radius, centered in that rectangle.
            shadowPaint.setStrokeWidth(shadowRadius);
            shadowPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(shadowRect.centerX(), shadowRect.centerY(), Math.min(shadowRect.width(), shadowRect.height()) / 2, shadowPaint);
        }else
            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint); // 画圆角 阴影
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int shadowLeft = 0, shadowTop = 0, shadowRight = 0, shadowBottom = 0;

        // 上下左右空出阴影大小的位置
        float finalShadowR = getMeasuredWidth(), finalShadowL = 0, finalShadowT = 0, finalShadowB = getMeasuredHeight();

        // Each enabled side is inset by the radius in the shadow rectangle and given the same
        // amount of padding, so children stay clear of the blur.
        if ((sideFlags & 0x0001) == 0x0001) {
            finalShadowL = shadowRadius;
            shadowLeft = (int) shadowRadius;
        }

        if ((sideFlags & 0x0010) == 0x0010) {
            finalShadowT = shadowRadius;
            shadowTop = (int) shadowRadius;
        }

        if ((sideFlags & 0x0100) == 0x0100) {
            finalShadowR = getMeasuredWidth() - shadowRadius;
            shadowRight = (int) shadowRadius;
        }

        if ((sideFlags & 0x1000) == 0x1000) {
            finalShadowB = getMeasuredHeight() - shadowRadius;
            shadowBottom = (int) shadowRadius;
        }

        // Y轴偏移 正值向下偏移
        if (shadowDy != 0) {
            shadowBottom = (int) shadowDy + shadowBottom;
            finalShadowB -= shadowDy;
        }

        // X轴偏移 正值向右偏移
        if (shadowDx != 0) {
            // A positive offset pulls the far edge of the rectangle in and adds to that side's
            // padding. With width 200, radius 10 and dx 4 on all sides, the right edge becomes 186
            // and the right padding 14.
            shadowRight = (int) shadowDx + shadowRight;
            finalShadowR -= shadowDx;
        }

        shadowRect.left = finalShadowL;
        shadowRect.top = finalShadowT;
        shadowRect.right = finalShadowR;
        shadowRect.bottom = finalShadowB;

        // Padding changes the children's available space, so the view measures again only when the
        // padding actually changed. Once it matches, later passes skip the second measure.
        if (getPaddingLeft() != shadowLeft || getPaddingTop() != shadowTop || getPaddingRight() != shadowRight || getPaddingBottom() != shadowBottom) {
            setPadding(shadowLeft, shadowTop, shadowRight, shadowBottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
