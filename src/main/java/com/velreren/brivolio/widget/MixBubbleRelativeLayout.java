/*
 * Draws a rounded speech-bubble background with an optional arrow on one side behind its children.
 * Padding set by callers is stored raw, and applyPadding re-adds arrowSize on the arrow side so
 * children never sit over the arrow. onMeasure and onSizeChanged record the view size in
 * contentWidth and contentHeight. onDraw rebuilds the path from those sizes, fills and outlines
 * it, and then starts a scale-in animation once, pivoting at the arrow. An arrowDirection of 0 to
 * 3 picks a side; any other value, including the default 4, draws no arrow and adds no padding.
 */
package com.velreren.brivolio.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MixBubbleRelativeLayout extends RelativeLayout {

    private int fillColor = 0xB8333333;
    private int strokeColor = 0x51FFFFFF;
    /**
     * Replaced during construction by 8dp from initDimens.
     */
    private int cornerRadius = 50;

    private int arrowPosition = 1;
    // 0:top 1:left 2:right 3:bottom
    private int arrowDirection = 4;
    // mostRight 向右偏移正值 mostleft 向左偏移负值   默认0
    private float arrowShift = 0;
    /**
     * How far the arrow sticks out from the body, in px; it also serves as the half-width of the
     * arrow's base.
     */
    private int arrowSize;
    /**
     * How far back from the apex the straight sides of the arrow stop, so a curve can round off
     * the tip.
     */
    private int arrowInset;

    // default values in unit px
    private int paddingBottom;
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Lower bounds that onMeasure applies only to dimensions measured AT_MOST.
     */
    private int minWidth;
    private int minHeight;

    /**
     * Arrow centre along its side, set by buildPath and later used as the animation pivot; only
     * the coordinate for the current side is updated.
     */
    private float arrowX;
    private float arrowY;

    /**
     * Set in onMeasure and onSizeChanged; buildPath draws nothing while either value is 0 or less.
     */
    private float contentWidth;
    private float contentHeight;

    private float strokeWidth = 10;

    private Paint fillPaint = null;
    private Paint strokePaint = null;

    /**
     * Reused across draws and reset at the start of each build.
     */
    private final Path bubblePath = new Path();
    /**
     * Becomes non-null on the first draw, which keeps the scale-in animation from playing more
     * than once.
     */
    private AnimatorSet scaleAnimator;

    public MixBubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public MixBubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixBubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaints(context, attrs);
    }

    /**
     * Overridden so callers' padding is kept without the arrow allowance. For example, with
     * arrowSize 14 and a left arrow, setPadding(10, 0, 0, 0) gives an actual left padding of 24.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
        applyPadding();
    }

    /**
     * Called from setPadding, from construction and from setArrowDirection, so the allowance
     * always matches the current arrow side.
     */
    private void applyPadding() {
        switch (arrowDirection) {
            case 0:
                super.setPadding(paddingLeft, paddingTop + arrowSize, paddingRight, paddingBottom);
                break;
            case 1:
                super.setPadding(paddingLeft + arrowSize, paddingTop, paddingRight, paddingBottom);
                break;
            case 2:
                super.setPadding(paddingLeft, paddingTop, paddingRight + arrowSize, paddingBottom);
                break;
            case 3:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + arrowSize);
                break;
            default:
                super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
        }
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // A transparent background leaves only the drawn path visible.
        setBackgroundColor(Color.TRANSPARENT);

        // Must run before applyPadding, because it captures the padding already set and computes
        // arrowSize.
        initDimens(context);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setDither(true);
        applyPadding();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setColor(strokeColor);
    }

    private void initDimens(Context context) {
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        arrowSize = (int) dpToPx(context, 7);
        arrowInset = (int) dpToPx(context, 3);
        cornerRadius = (int) dpToPx(context, 8);
        minWidth = (int) dpToPx(context, 50);
        minHeight = (int) dpToPx(context, 39);
    }

    /**
     * Multiplies by screen density and adds 0.5 so that the int casts in initDimens round to the
     * nearest pixel; for example, 7 at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
     */
    public static float dpToPx(Context context, float px) {
        return px * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * The body rectangle is the view bounds shrunk by arrowSize on the arrow side, leaving room
     * for the arrow. The outline is traced clockwise from the top-left corner. Each corner is a
     * quadratic curve whose control point is the rectangle corner, and each side inserts the arrow
     * only when it matches arrowDirection.
     */
    private void buildPath() {
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }

        int left = 0;
        int top = 0;
        int right = (int) contentWidth;
        int bottom = (int) contentHeight;

        switch (arrowDirection) {
            case 0:
                top += arrowSize;
                break;
            case 1:
                left += arrowSize;
                break;
            case 2:
                right -= arrowSize;
                break;
            case 3:
                bottom -= arrowSize;
                break;
        }

        bubblePath.reset();

        // Draw left top corner
        bubblePath.moveTo(left, top + cornerRadius);
        bubblePath.quadTo(left, top, left + cornerRadius, top);

        // Draw top side,top start corner, top arrow, top end corner
        if (arrowDirection == 0) {
            // The arrow is centred on the side, moved by arrowShift and then clamped.
            arrowX = clampArrowX(contentWidth / 2);

            // The base spans arrowX ± arrowSize on the edge. The sides rise to points arrowInset
            // short of the apex, and a quadratic curve with the apex as its control point rounds
            // the tip.
            bubblePath.lineTo(arrowX - arrowSize, top);
            bubblePath.lineTo(arrowX - arrowInset, top - arrowSize + arrowInset);
            bubblePath.quadTo(arrowX, top - arrowSize, arrowX + arrowInset, top - arrowSize + arrowInset);
            bubblePath.lineTo(arrowX + arrowSize, top);
            bubblePath.lineTo(right - cornerRadius, top);
        } else {
            bubblePath.lineTo(right - cornerRadius, top);
        }

        //Draw right top corner
        bubblePath.quadTo(right, top, right, top + cornerRadius);

        //Draw right side,right top start corner, right arrow, right end corner
        if (arrowDirection == 2) {
            arrowY = clampArrowY(contentHeight / 2);

            bubblePath.lineTo(right, arrowY - arrowSize);
            bubblePath.lineTo(right + arrowSize - arrowInset, arrowY - arrowInset);
            bubblePath.quadTo(right + arrowSize, arrowY, right + arrowSize - arrowInset, arrowY + arrowInset);
            bubblePath.lineTo(right, arrowY + arrowSize);
            bubblePath.lineTo(right, bottom - cornerRadius);
        } else {
            bubblePath.lineTo(right, bottom - cornerRadius);
        }

        //Draw right bottom corner
        bubblePath.quadTo(right, bottom, right - cornerRadius, bottom);

        //Draw bottom side,bottom end corner, bottom arrow, bottom start corner
        if (arrowDirection == 3) {
            // Because the path runs clockwise, the bottom arrow is traced from right to left.
            arrowX = clampArrowX(contentWidth / 2);

            bubblePath.lineTo(arrowX + arrowSize, bottom);
            bubblePath.lineTo(arrowX + arrowInset, bottom + arrowSize - arrowInset);
            bubblePath.quadTo(arrowX, bottom + arrowSize, arrowX - arrowInset, bottom + arrowSize - arrowInset);
            bubblePath.lineTo(arrowX - arrowSize, bottom);
            bubblePath.lineTo(left + cornerRadius, bottom);
        } else {
            bubblePath.lineTo(left + cornerRadius, bottom);
        }

        //Draw left bottom corner
        bubblePath.quadTo(left, bottom, left, bottom - cornerRadius);

        //Draw left side,left bottom corner, left arrow, left top corner
        if (arrowDirection == 1) {
            // After the left arrow, close() adds the last segment back to the start point at top +
            // cornerRadius.
            arrowY = clampArrowY(contentHeight / 2);

            bubblePath.lineTo(left, arrowY + arrowSize);
            bubblePath.lineTo(left - arrowSize + arrowInset, arrowY + arrowInset);
            bubblePath.quadTo(left - arrowSize, arrowY, left - arrowSize + arrowInset, arrowY - arrowInset);
            bubblePath.lineTo(left, arrowY - arrowSize);
        }

        bubblePath.close();
    }

    /**
     * Keeps the arrow base clear of the rounded corners. For example, with cornerRadius 16,
     * arrowSize 14 and width 200, the range is 30 to 170: a shift of -90 moves 100 to 10, which is
     * clamped to 30, and +90 moves it to 190, which is clamped to 170. When the view is too narrow
     * for that range, the lower bound is checked first and wins.
     */
    private float clampArrowX(float x) {
        x += arrowShift;
        if (x < cornerRadius + arrowSize) {
            return cornerRadius + arrowSize;
        } else if (x > contentWidth - cornerRadius - arrowSize) {
            return contentWidth - cornerRadius - arrowSize;
        } else {
            return x;
        }
    }

    /**
     * Works the same way on the vertical axis and uses the same arrowShift.
     */
    private float clampArrowY(float y) {
        y += arrowShift;
        if (y < cornerRadius + arrowSize) {
            return cornerRadius + arrowSize;
        } else if (y > contentHeight - cornerRadius - arrowSize) {
            return contentHeight - cornerRadius - arrowSize;
        } else {
            return y;
        }
    }

    private void playScaleAnimation() {
        if (scaleAnimator != null) {
            return;
        }
        // The pivot sits at the arrow's edge and position, so the bubble appears to grow out of
        // its arrow. Without an arrow the pivot is not set here.
        switch (arrowDirection) {
            case 0:
                setPivotX(arrowX);
                setPivotY(0);
                break;
            case 1:
                setPivotX(0);
                setPivotY(arrowY);
                break;
            case 2:
                setPivotX(contentWidth);
                setPivotY(arrowY);
                break;
            case 3:
                setPivotX(arrowX);
                setPivotY(contentHeight);
                break;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0f, 1.0f});

        scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(scaleX, scaleY);
        scaleAnimator.start();
    }

    // caller should call invalidate()
    public void setArrowShift(float offset) {
        this.arrowShift = offset;
    }

    public void setArrowDirection(int direction) {
        // Padding updates at once, but the path changes only when the next draw rebuilds it.
        this.arrowDirection = direction;
        applyPadding();
        // caller should call invalidate()
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        // The path is rebuilt here, but nothing asks for a redraw.
        buildPath();
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        // The paint is updated directly and no redraw is requested.
        fillPaint.setColor(color);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        strokePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // The path is rebuilt on every draw, so shift, direction and radius changes appear. The
        // 1px outline is drawn after the fill so it sits on top. The animation starts after the
        // first draw, once arrowX and arrowY are known.
        buildPath();
        canvas.drawPath(bubblePath, fillPaint);
        canvas.drawPath(bubblePath, strokePaint);
        playScaleAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super measures the children first. Minimums apply only to dimensions measured AT_MOST.
        // When only one dimension is AT_MOST, the other takes its spec size, and when neither is,
        // super's result stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

        final int modifiedMeasuredWidth = Math.max(getMeasuredWidth(), minWidth);
        final int modifiedMeasuredHeight = Math.max(getMeasuredHeight(), minHeight);

        if ((widthSpecMode == MeasureSpec.AT_MOST) && (heightSpecMode == MeasureSpec.AT_MOST)) {
            setMeasuredDimension(modifiedMeasuredWidth, modifiedMeasuredHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(modifiedMeasuredWidth, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, modifiedMeasuredHeight);
        }
        contentWidth = getMeasuredWidth();
        contentHeight = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Taking the new size here keeps the path in step even when onMeasure is not what changed
        // it.
        contentWidth = w;
        contentHeight = h;

        buildPath();
    }

}
