/*
 * TextView that draws a frame behind its text: a plain rectangle or a pill shape with semicircular
 * ends, filled when a fill colour is set and stroked in a stroke colour that defaults to the
 * current text colour. The constructor reads frame type, fill, stroke colour and stroke width from
 * styled attributes; onMeasure clears the cached outline and, for some types, sets padding from
 * the measured height; onDraw rebuilds the outline from the clip bounds when it is empty, then
 * draws frame, text and an optional callback. The stroke width is a static field shared by all
 * instances.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.attrs.AttrIds;
import app.screen.DensityUtil;

public class OuterFrameTextView extends TextView {

    /**
     * NON draws no frame and clears padding; RECT and RECT_PADDING draw a rectangle; the three
     * rounded types draw the pill outline. Only RECT, ROUND and ROUND_LEFT get height-based
     * padding in onMeasure, and ROUND_LEFT differs from ROUND there only by a right padding half
     * as large.
     */
    public enum Type {
        NON,
        RECT,
        ROUND,
        ROUND_PADDING,
        RECT_PADDING,
        ROUND_LEFT
    }

    /**
     * Runs after the frame and the text are drawn, so whatever it paints lies on top.
     */
    public interface DrawCallback {
        void draw(Canvas canvas);
    }

    /**
     * Static, so the last value set by any instance's initPaint or setStrokeWidth is the inset and
     * padding base used by every instance.
     */
    private static int strokeWidth;
    private Paint strokePaint;
    private Paint fillPaint;
    private Type frameType = Type.NON;
    private Rect clipBounds = new Rect();
    /**
     * Together with isSelected, decides whether a filled frame also gets its stroke.
     */
    private boolean highlighted;
    private Path path;
    private RectF arcRect;
    private RectF rightArcRect;
    /**
     * Held weakly so this view does not keep the callback alive; a cleared reference is simply
     * skipped in onDraw.
     */
    private WeakReference<DrawCallback> drawCallbackRef;
    /**
     * Left padding last applied; -1 after a frame type change makes onMeasure recompute padding.
     */
    private int cachedPadding = -1;
    private boolean paddingApplied;
    /**
     * Resolved against the current text colour on every draw, so text colour state changes show in
     * the frame.
     */
    private int strokeColor = -1;

    public OuterFrameTextView(Context context) {
        this(context, null);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
        TypedArray ta = null;
        try {
            // Attributes are read through the indexes AttrIds defines: FOURTH for the frame type
            // code, FIRST for fill colour, SECOND for stroke colour and THIRD for stroke width,
            // the last defaulting to the value initPaint just set.
            ta = context.obtainStyledAttributes(attrs, AttrIds.ATTR_IDS, defStyle, 0);
            if (ta == null)
                return;
            int styleId = ta.getInt(AttrIds.FOURTH_INDEX, 0);
            Type frameType = Type.NON;
            // A missing attribute reads as 0, and 0 or any code outside 1 to 5 leaves the type
            // NON.
            switch (styleId) {
                case 1:
                    frameType = Type.RECT;
                    break;
                case 2:
                    frameType = Type.ROUND;
                    break;
                case 3:
                    frameType = Type.ROUND_PADDING;
                    break;
                case 4:
                    frameType = Type.RECT_PADDING;
                    break;
                case 5:
                    frameType = Type.ROUND_LEFT;
                    break;
                default:
                    break;
            }

            int fillColor = ta.getColor(AttrIds.FIRST_INDEX, -1);

            int strokeColor = ta.getColor(AttrIds.SECOND_INDEX, -1);

            float strokeWidth = ta.getDimension(AttrIds.THIRD_INDEX, OuterFrameTextView.strokeWidth);
            // The type must be set first, because setFillColor ignores the colour while the type
            // is still NON.
            setFrameType(frameType);
            setFillColor(fillColor);
            setStrokeColor(strokeColor);
            setStrokeWidth(strokeWidth);
        } finally {
            if (ta != null)
                ta.recycle();
        }
    }

    private void initPaint() {
        // Resets the shared stroke width to 0.75 dp for each new instance before any attribute is
        // read.
        strokeWidth = DensityUtil.dpToPx(getContext(), 0.75f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        highlighted = false;

        setGravity(Gravity.CENTER);
    }


    private void setFillColor(int color) {
        if (frameType == Type.NON) {
            return;
        }
        // -1, the attribute default, means no fill, so onDraw insets the bounds and always
        // strokes.
        if (color == -1) {
            fillPaint = null;
        } else {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * 设置边框线的颜色 -1表示使用Textcolor
     */
    private void setStrokeColor(int color) {
        strokeColor = color;
    }

    private void setFrameType(Type frameType) {
        // Only a real change resets cachedPadding and allocates the path and arc rectangles;
        // non-rounded types leave them null, which onMeasure and onDraw test before use.
        if (this.frameType != frameType) {
            this.frameType = frameType;
            cachedPadding = -1;
            switch (this.frameType) {
                case ROUND_PADDING:
                case ROUND:
                case ROUND_LEFT:
                    rightArcRect = new RectF();
                    path = new Path();
                    arcRect = new RectF();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The value is truncated to whole pixels before it reaches the paint and the shared static
     * field.
     */
    public void setStrokeWidth(float strokeWidth) {
        OuterFrameTextView.strokeWidth = (int) strokeWidth;
        strokePaint.setStrokeWidth(OuterFrameTextView.strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frameType != Type.NON) {
            canvas.getClipBounds(clipBounds);
            // The stroke is centred on the frame's edges, so when it will be drawn the bounds
            // shrink by strokeWidth on each side to keep it inside; a 200 by 60 clip with width 2
            // gives 2, 2, 198, 58. A filled frame that is neither highlighted nor selected keeps
            // the full bounds.
            if (fillPaint == null || highlighted || isSelected()) {
                clipBounds.top += strokeWidth;
                clipBounds.left += strokeWidth;
                clipBounds.right -= strokeWidth;
                clipBounds.bottom -= strokeWidth;
            }

            if (strokeColor == -1) {
                strokePaint.setColor(getCurrentTextColor());
            } else {
                strokePaint.setColor(strokeColor);
            }
            switch (frameType) {
                case RECT:
                case RECT_PADDING:
                    // A filled frame is stroked only while highlighted or selected; an unfilled
                    // one is always stroked.
                    if (fillPaint != null) {
                        canvas.drawRect(clipBounds, fillPaint);
                        if (highlighted || isSelected()) {
                            canvas.drawRect(clipBounds, strokePaint);
                        }
                    } else {
                        canvas.drawRect(clipBounds, strokePaint);
                    }

                    break;
                case ROUND:
                case ROUND_PADDING:
                case ROUND_LEFT:
                    // The outline is built only while the path is empty, which is the case after
                    // onMeasure resets it, so it follows the clip bounds of the first draw after
                    // each measure. Example, bounds 0, 0, 200, 60: start at (30, 60), arc through
                    // the left half circle in 0..60 from 90 degrees sweeping 180, line to (170,
                    // 0), arc in 140..200 from 270 degrees sweeping 180, then line back to the
                    // start and close.
                    if (path != null && path.isEmpty()) {
                        path.moveTo(clipBounds.left + clipBounds.height() / 2f, clipBounds.bottom);
                        arcRect.left = clipBounds.left;
                        arcRect.top = clipBounds.top;
                        arcRect.right = arcRect.left + clipBounds.height();
                        arcRect.bottom = clipBounds.bottom;
                        path.arcTo(arcRect, 90, 180);
                        if (rightArcRect != null) {
                            path.lineTo(clipBounds.right - clipBounds.height() / 2f, clipBounds.top);
                            rightArcRect.left = clipBounds.right - clipBounds.height();
                            rightArcRect.top = clipBounds.top;
                            rightArcRect.right = clipBounds.right;
                            rightArcRect.bottom = clipBounds.bottom;
                            path.arcTo(rightArcRect, 270, 180);
                        } else {
                            path.lineTo(clipBounds.right, clipBounds.top);
                            path.lineTo(clipBounds.right, clipBounds.bottom);
                        }
                        path.lineTo(clipBounds.left + clipBounds.height() / 2f, clipBounds.bottom);
                        path.close();
                        strokePaint.setAntiAlias(true);
                    }
                    if (strokeColor == -1) {
                        strokePaint.setColor(getCurrentTextColor());
                    } else {
                        strokePaint.setColor(strokeColor);
                    }
                    if (fillPaint != null) {
                        canvas.drawPath(path, fillPaint);
                        if (highlighted || isSelected()) {
                            canvas.drawPath(path, strokePaint);
                        }
                    } else {
                        canvas.drawPath(path, strokePaint);
                    }
                    break;
                default:
                    break;
            }
        }

        // The text is drawn after the frame so it sits on top of the fill.
        super.onDraw(canvas);

        if (drawCallbackRef != null) {
            DrawCallback callback = drawCallbackRef.get();
            if (callback != null)
                callback.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first measure supplies the height that the outline and padding are based on;
        // clearing the path here makes the next draw rebuild it for the new size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (path != null) {
            path.reset();
        }

        if (arcRect != null) {
            arcRect.setEmpty();
        }
        if (rightArcRect != null) {
            rightArcRect.setEmpty();
        }

        if (frameType != Type.NON) {
            //如果实际高度比屏幕高度大
            if (getMeasuredHeight() > getResources().getDisplayMetrics().heightPixels) {
                return;
            }
            setGravity(Gravity.CENTER);

            // Padding is recomputed only when the left padding no longer matches cachedPadding or
            // none has been applied yet. Example with measured height 40 and stroke width 2: left
            // 20, top 5, bottom 6, right 20, or 10 for ROUND_LEFT; the view is then measured again
            // with that padding.
            if ((frameType == Type.ROUND || frameType == Type.ROUND_LEFT || frameType == Type.RECT) && (cachedPadding != getPaddingLeft() || !paddingApplied)) {
                cachedPadding = getMeasuredHeight() / 2;
                paddingApplied = true;
                setPadding(getMeasuredHeight() / 2, strokeWidth * 2 + 1, frameType == Type.ROUND_LEFT ? cachedPadding / 2 : getMeasuredHeight() / 2, strokeWidth * 3);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // NON frames drop all padding, XML padding included, whenever the left padding is
            // non-zero.
            if (getPaddingLeft() != 0) {
                setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        cachedPadding = left;
    }
}
