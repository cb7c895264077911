/*
 * Draws a soft shadow behind the layout's children and insets the children so the shadow has room.
 * The constructor reads the colour, blur radius, offsets, spacing, sides and shape once. onMeasure
 * measures, works out the shadow rectangle and the padding from the current size, then measures
 * again so the children fit inside that padding. onDraw draws an invisible rectangle or circle
 * into that rectangle with a shadow layer, so only the shadow shows.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import app.screen.DensityUtil;

public class ShadowLayout extends RelativeLayout {
    /**
     * These values are compared with the integer read from the shadowShape attribute; any other
     * value makes onDraw draw nothing.
     */
    private static final int SHADOW_SHAPE_RECT = 0x01;
    private static final int SHADOW_SHAPE_CIRCLE = 0x10;
    // Gravity flags choose the sides that reserve room for the shadow.
    private static final int GRAVITY_LEFT = 0x0001;
    private static final int GRAVITY_TOP = 0x0010;
    private static final int GRAVITY_RIGHT = 0x0100;
    private static final int GRAVITY_BOTTOM = 0x1000;
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF shadowRect = new RectF();
    private int shadowColor = 0;
    private float shadowRadius = 0;
    private float shadowDx = 0;
    private float shadowDy = 0;
    /**
     * 0x1111 sets all four gravity bits, so by default every side reserves room for the shadow.
     */
    private int shadowGravity = 0x1111;
    private int shadowShape = SHADOW_SHAPE_RECT;
    /**
     * Extra gap added to shadowRadius on each reserved side; 5dp unless the attribute overrides
     * it.
     */
    private float shadowSpacing = DensityUtil.dpToPx(5f);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // A software layer is used because hardware-accelerated canvases on many Android versions
        // ignore setShadowLayer for anything but text. setWillNotDraw(false) is needed because a
        // ViewGroup skips onDraw by default.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
        if (array != null) {
            shadowColor = array.getColor(R.styleable.ShadowLayout_shadowColor, getContext().getResources().getColor(android.R.color.black));
            shadowRadius = array.getDimension(R.styleable.ShadowLayout_shadowRadius, DensityUtil.dpToPx(0f));
            shadowDx = array.getDimension(R.styleable.ShadowLayout_shadowDx, DensityUtil.dpToPx(0f));
            shadowDy = array.getDimension(R.styleable.ShadowLayout_shadowDy, DensityUtil.dpToPx(0f));
            shadowSpacing = array.getDimension(R.styleable.ShadowLayout_shadowSpacing, DensityUtil.dpToPx(5f));
            shadowGravity = array.getInt(R.styleable.ShadowLayout_shadowGravity, 0x1111);
            shadowShape = array.getInt(R.styleable.ShadowLayout_shadowShape, SHADOW_SHAPE_RECT);
            array.recycle();
        }
        updatePaint();
    }

    private void updatePaint() {
        // reset() clears every flag and the shadow layer, so anti-aliasing and the layer must be
        // set again after it.
        shadowPaint.reset();
        shadowPaint.setAntiAlias(true);
        // A transparent fill hides the shape itself while setShadowLayer still paints its blurred
        // shadow in shadowColor.
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is rebuilt on every draw, so later changes to the shadow fields show up on the
        // next frame.
        updatePaint();
        if (shadowShape == SHADOW_SHAPE_RECT) {
            canvas.drawRect(shadowRect, shadowPaint);
        } else if (shadowShape == SHADOW_SHAPE_CIRCLE) {
            // The circle's radius is half the shorter side. For a 100x60 rectangle it is drawn at
            // the centre with radius 30.
            canvas.drawCircle(shadowRect.centerX(), shadowRect.centerY(), Math.min(shadowRect.width(), shadowRect.height()) / 2f, shadowPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with a radius of 4px and a spacing of 5px, each side named in shadowGravity
        // reserves 9px.
        float spacing = shadowRadius + shadowSpacing;
        float rectLeft = 0;
        float rectTop = 0;
        float right = getMeasuredWidth();
        float bottom = getMeasuredHeight();
        getWidth();
        int left = 0;
        int top = 0;
        int right_padding = 0;
        int bottom_padding = 0;
        // Each side is tested separately. With the default gravity on a 200x100 measurement and a
        // spacing of 9, the rectangle is (9, 9, 191, 91) and the padding is 9 on all sides.
        if ((shadowGravity & GRAVITY_LEFT) == GRAVITY_LEFT) {
            left = (int) (spacing);
            rectLeft = spacing;
        }
        if ((shadowGravity & GRAVITY_TOP) == GRAVITY_TOP) {
            top = (int) (spacing);
            rectTop = spacing;
        }
        if ((shadowGravity & GRAVITY_RIGHT) == GRAVITY_RIGHT) {
            right = getMeasuredWidth() - spacing;
            right_padding = (int) spacing;
        }
        if ((shadowGravity & GRAVITY_BOTTOM) == GRAVITY_BOTTOM) {
            bottom = getMeasuredHeight() - spacing;
            bottom_padding = (int) spacing;
        }
        // A positive offset moves the shadow down or right, so that edge of the rectangle is
        // pulled in and its padding grows by the same amount. With dy=3, bottom goes from 91 to 88
        // and the bottom padding from 9 to 12. A negative offset does the reverse.
        if(shadowDy != 0) {
            bottom -= shadowDy;
            bottom_padding += (int) shadowDy;
        }
        if(shadowDx != 0) {
            right -= shadowDx;
            right_padding += (int) shadowDx;
        }
        shadowRect.left = rectLeft;
        shadowRect.top = rectTop;
        shadowRect.right = right;
        shadowRect.bottom = bottom;
        // The padding must be in place before the second measure, because the first pass measured
        // the children with the old padding.
        setPadding(left, top, right_padding, bottom_padding);
        // This second measure uses the new padding, so the children are sized inside the space
        // that the shadow leaves.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
