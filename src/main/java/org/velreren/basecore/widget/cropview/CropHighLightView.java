/*
 * Draws a crop frame over an image area and lets the user drag, resize or pinch it. onDraw dims
 * the image rectangle outside the frame, then draws a grid and corner marks inside it.
 * onTouchEvent sorts each gesture into a mode kept in touchMode, and moveOrResizeCrop applies each
 * movement delta to cropRect according to that mode. It refuses steps that would leave limitRect
 * or shrink the frame below the minimum size. setImageBounds must run before touches or drawing,
 * since cropRect, imageRect and limitRect start null.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger2;

public class CropHighLightView extends View {
    /**
     * Area dimmed around the frame; after setImageBounds it is the same object as limitRect.
     */
    private RectF imageRect;
    private RectF limitRect;
    /**
     * Current frame in view pixels, changed in place by moveOrResizeCrop; getCropRect hands out
     * this same object, so outside changes move the frame too.
     */
    private RectF cropRect;
    /**
     * cropRect shrunk by cornerWidth on every side, recomputed on each draw; the grid is laid out
     * inside it.
     */
    private RectF clipRect;


    private Paint dimPaint;

    private Paint gridPaint;

    private Paint cornerPaint;

    private int cornerWidth;
    private int cornerLength;


    /**
     * Least change in finger spacing, in pixels, that a pinch must reach before the frame is
     * resized.
     */
    private float scaleThreshold;

    private Path clipPath;

    /**
     * When true, onTouchEvent returns false so no gesture is consumed.
     */
    private boolean disabled = false;

    //九宫格
    private int gridCount = 3;

    //网格线宽度
    private int gridLineWidth = 1;

    //触摸容差
    private int edgeTolerance = 30;

    //最小裁剪尺寸限制
    private float minWidth = 80;
    private float minHeight = 80;

    //记录上次触摸位置
    private float lastX;
    private float lastY;

    /**
     * Every gesture code lies inside the mask 0x1f00; moveOrResizeCrop switches on touchMode &
     * 0x1f00, and the handlers clear those bits with &= ~0x1f00 before setting a new code, leaving
     * MODE_IDLE.
     */
    private static final int MODE_IDLE = 0x0000;
    private static final int TOUCH_INSIDE = 0x0100;
    private static final int MODE_ZOOM = 0x1000;
    private static final int TOUCH_LEFT_TOP = 0x1500;
    private static final int TOUCH_RIGHT_TOP = 0x1700;
    private static final int TOUCH_RIGHT_BOTTOM = 0x1800;
    private static final int TOUCH_LEFT_BOTTOM = 0x1600;
    private static final int TOUCH_EDGE_LEFT = 0x1100;
    private static final int TOUCH_EDGE_TOP = 0x1300;
    private static final int TOUCH_EDGE_RIGHT = 0x1200;
    private static final int TOUCH_EDGE_BOTTOM = 0x1400;

    private int touchMode = MODE_IDLE;

    /**
     * Distance between pointers 0 and 1 at the last applied pinch step, or zero outside a gesture.
     */
    private float lastSpacing = 0;

    public CropHighLightView(Context context) {
        super(context);
        initPaints();
    }

    public CropHighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CropHighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public RectF getCropRect() {
        return cropRect;
    }

    /**
     * Bounds and limit share the passed object; a crop frame is created as a copy of the bounds
     * only the first time, so later calls keep the user's frame.
     */
    public void setImageBounds(RectF imageRect) {
        this.imageRect = imageRect;
        this.limitRect = imageRect;
        if (cropRect == null && imageRect != null) {
            cropRect = new RectF(imageRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setImageBounds has supplied a frame.
        if (clipPath == null || cropRect == null) return;

        clipRect.set(cropRect);
        // Insetting by cornerWidth lets the dim and grid start just inside the corner bars.
        clipRect.inset(cornerWidth, cornerWidth);

        canvas.save();
        clipPath.reset();
        clipPath.addRect(clipRect, Path.Direction.CW);
        // DIFFERENCE removes the frame from the clip, so the dimming covers only the image area
        // outside it.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(imageRect, dimPaint);
        canvas.restore();

        // drawGrid reads clipRect, so it must come after clipRect is set above.
        drawGrid(canvas);

        drawCorners(canvas);
    }

    /**
     * Each corner gets two bars, cornerLength long and cornerWidth thick, meeting in an L that
     * lies inside cropRect.
     */
    private void drawCorners(Canvas canvas) {
        float left = cropRect.left, top = cropRect.top;
        float right = cropRect.right, bottom = cropRect.bottom;

        canvas.drawRect(left, top, left + cornerLength, top + cornerWidth, cornerPaint);
        canvas.drawRect(left, top, left + cornerWidth, top + cornerLength, cornerPaint);

        canvas.drawRect(right - cornerLength, top, right, top + cornerWidth, cornerPaint);
        canvas.drawRect(right - cornerWidth, top, right, top + cornerLength, cornerPaint);

        canvas.drawRect(left, bottom - cornerWidth, left + cornerLength, bottom, cornerPaint);
        canvas.drawRect(left, bottom - cornerLength, left + cornerWidth, bottom, cornerPaint);

        canvas.drawRect(right - cornerLength, bottom - cornerWidth, right, bottom, cornerPaint);
        canvas.drawRect(right - cornerWidth, bottom - cornerLength, right, bottom, cornerPaint);
    }

    /**
     * Draws gridCount + 1 vertical and horizontal bars, each gridLineWidth thick, starting at
     * every step; for a clipRect 300 wide with gridCount 3, vertical bars start at 0, 100, 200 and
     * 300 from the left.
     */
    private void drawGrid(Canvas canvas) {
        float left = clipRect.left, right = clipRect.right;
        float top = clipRect.top, bottom = clipRect.bottom;
        float stepX = (right - left) / gridCount;
        float stepY = (bottom - top) / gridCount;

        for (int i = 0; i <= gridCount; i++) {
            float x = left + i * stepX;
            float y = top + i * stepY;

            float xEnd = x + gridLineWidth;
            float yEnd = y + gridLineWidth;

            // The last bar would start on the far edge and extend past it, so it is shifted back
            // one line width; with width 1 the bar at 300 becomes 299 to 300.
            if (i == gridCount) {
                x -= gridLineWidth;
                y -= gridLineWidth;
                xEnd -= gridLineWidth;
                yEnd -= gridLineWidth;
            }

            canvas.drawRect(x, top, xEnd, bottom, gridPaint);
            canvas.drawRect(left, y, right, yEnd, gridPaint);
        }
    }

    private void initPaints() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#ffffff"));
        gridPaint.setStyle(Paint.Style.FILL);

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.parseColor("#0bbe06"));
        cornerPaint.setStyle(Paint.Style.FILL);

        dimPaint = new Paint();
        dimPaint.setARGB(125, 0, 0, 0);

        clipPath = new Path();

        clipRect = new RectF();

        // All sizes are set in dp and converted once here, so they look alike on any screen
        // density.
        scaleThreshold = dpToPx(2);
        edgeTolerance = dpToPx(15);
        minWidth = dpToPx(40);
        minHeight = dpToPx(40);
        gridLineWidth = dpToPx(1);
        cornerLength = dpToPx(20);
        cornerWidth = dpToPx(2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on to other views.
        if (disabled) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // updateTouchMode ORs a code into touchMode, so it relies on the bits having been
                // cleared by the previous UP or CANCEL.
                updateTouchMode(lastX, lastY);
                Logger2.logValues("CropHighLightView", "mode = ", " = ", touchMode);

                Logger2.logValues("CropHighLightView", "ACTION_DOWN id", " = ", event.getPointerId(event.getActionIndex()));
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger moves the frame by the change since the last event, then records the
                // new position, so each delta is counted once.
                if (event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    moveOrResizeCrop(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getPointerCount() > 1) {
                    float spacing = getFingerSpacing(event);
                    // Spreading the fingers makes spacing grow and this value negative, which
                    // grows the frame; pinching gives a positive value that shrinks it.
                    float dpSpacing = lastSpacing - spacing;
                    // lastSpacing changes only when a step is applied, so small movements add up
                    // until they pass the threshold.
                    if (Math.abs(dpSpacing) >= scaleThreshold) {
                        moveOrResizeCrop(dpSpacing, dpSpacing);
                        lastSpacing = spacing;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger2.logValues("CropHighLightView", "ACTION_POINTER_DOWN id", " = ", event.getPointerId(event.getActionIndex()));
                // A second finger switches to pinch mode, measuring from pointers 0 and 1.
                lastSpacing = getFingerSpacing(event);
                touchMode &= ~0x1f00;
                touchMode |= MODE_ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Logger2.logValues("CropHighLightView", "ACTION_POINTER_UP id", " = ", event.getPointerId(event.getActionIndex()), "count = ", event.getPointerCount());
                lastSpacing = getFingerSpacing(event);
                // The count still includes the lifting finger, so 2 means one finger stays; the
                // gesture goes back to moving the whole frame from that finger's position.
                if (event.getPointerCount() == 2) {
                    touchMode &= ~0x1f00;
                    touchMode |= TOUCH_INSIDE;
                    int other = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                    return true;
                }
                //抬起一指后剩余两指的索引
                int index1 = event.getActionIndex() == 0 ? 1 : 0;
                int index2 = (event.getActionIndex() == 0 || event.getActionIndex() == 1) ? 2 : 1;
                float dx = event.getX(index1) - event.getX(index2);
                float dy = event.getY(index1) - event.getY(index2);
                lastSpacing = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode bits here readies touchMode for the next ACTION_DOWN.
                touchMode &= ~0x1f00;
                Logger2.logValues("CropHighLightView", "ACTION_UP id", " = ", event.getPointerId(event.getActionIndex()));
                lastSpacing = 0;
                break;
            default:
                Logger2.logValues("CropHighLightView", "ACTION", " = ", event.getAction());
        }
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1, or 0 with a single pointer.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        }
        return 0;
    }

    /**
     * Checks the left edge, then right, then top, then bottom, so corners win over edges; a touch
     * near an edge line but beyond the frame's span on the other axis falls back to moving the
     * whole frame, as does any touch away from the edges.
     */
    private void updateTouchMode(float x, float y) {
        float left = cropRect.left, right = cropRect.right;
        float top = cropRect.top, bottom = cropRect.bottom;
        if (isNearEdge(x, left)) {
            if (isNearEdge(y, top)) {
                touchMode |= TOUCH_LEFT_TOP;
            } else if (isNearEdge(y, bottom)) {
                touchMode |= TOUCH_LEFT_BOTTOM;
            } else if (top < y && y < bottom) {
                touchMode |= TOUCH_EDGE_LEFT;
            } else {
                touchMode |= TOUCH_INSIDE;
            }
        } else if (isNearEdge(x, right)) {
            if (isNearEdge(y, top)) {
                touchMode |= TOUCH_RIGHT_TOP;
            } else if (isNearEdge(y, bottom)) {
                touchMode |= TOUCH_RIGHT_BOTTOM;
            } else if (top < y && y < bottom) {
                touchMode |= TOUCH_EDGE_RIGHT;
            } else {
                touchMode |= TOUCH_INSIDE;
            }
        } else if (isNearEdge(y, top)) {
            if (left < x && x < right) {
                touchMode |= TOUCH_EDGE_TOP;
            } else {
                touchMode |= TOUCH_INSIDE;
            }
        } else if (isNearEdge(y, bottom)) {
            if (left < x && x < right) {
                touchMode |= TOUCH_EDGE_BOTTOM;
            } else {
                touchMode |= TOUCH_INSIDE;
            }
        } else {
            touchMode |= TOUCH_INSIDE;
        }
    }

    /**
     * True when a is within edgeTolerance of b, bounds included, giving a band twice the tolerance
     * wide.
     */
    private boolean isNearEdge(float a, float b) {
        return b - edgeTolerance <= a && a <= b + edgeTolerance;
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 15 dp at density 2.75 gives 41.25 + 0.5 =
     * 41.75, which becomes 41.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Applies one delta according to touchMode, then always redraws; edge moves are either taken
     * whole or dropped, never cut to fit.
     */
    private void moveOrResizeCrop(float dx, float dy) {
        switch (touchMode & 0x1f00) {
            case TOUCH_LEFT_TOP:
                if (canMoveEdge(dx, cropRect.left, limitRect.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                if (canMoveEdge(dy, cropRect.top, limitRect.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            case TOUCH_RIGHT_TOP:
                if (canMoveEdge(dx, cropRect.right, limitRect.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                if (canMoveEdge(dy, cropRect.top, limitRect.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            case TOUCH_RIGHT_BOTTOM:
                if (canMoveEdge(dx, cropRect.right, limitRect.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                if (canMoveEdge(dy, cropRect.bottom, limitRect.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            case TOUCH_LEFT_BOTTOM:
                if (canMoveEdge(dx, cropRect.left, limitRect.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                if (canMoveEdge(dy, cropRect.bottom, limitRect.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            // Each axis is checked on its own: a step that would push the frame past limitRect on
            // one axis is zeroed for that axis only, while the other axis still moves.
            case TOUCH_INSIDE:
                float left = cropRect.left;
                float right = cropRect.right;
                float top = cropRect.top;
                float bottom = cropRect.bottom;
                cropRect.offset(((left + dx < limitRect.left) || (right + dx > limitRect.right)) ? 0 : dx, ((top + dy < limitRect.top) || (bottom + dy > limitRect.bottom)) ? 0 : dy);
                break;
            case TOUCH_EDGE_RIGHT:
                if (canMoveEdge(dx, cropRect.right, limitRect.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                break;
            case TOUCH_EDGE_LEFT:
                if (canMoveEdge(dx, cropRect.left, limitRect.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                break;
            case TOUCH_EDGE_BOTTOM:
                if (canMoveEdge(dy, cropRect.bottom, limitRect.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            case TOUCH_EDGE_TOP:
                if (canMoveEdge(dy, cropRect.top, limitRect.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            // The pinch delta is spread over both sides, so width changes by twice dx; with width
            // 200 and dx -10 the frame grows to 220. If shrinking would reach minWidth, the change
            // is cut to reach it exactly: width 100, minWidth 80 and dx 15 give 20 instead of 30.
            case MODE_ZOOM:
                float dpW = dx * 2;
                float dpH = dy * 2;
                if (!(cropRect.width() - dpW > minWidth)) {
                    dpW = cropRect.width() - minWidth;
                }
                if (!(cropRect.height() - dpH > minHeight)) {
                    dpH = cropRect.height() - minHeight;
                }
                cropRect.inset(dpW / 2, dpH / 2);
                // Growth is then cut back to the image limits.
                cropRect.intersect(limitRect);
                break;
        }
        invalidate();
    }

    /**
     * Type 1 is a left or top edge and type 2 a right or bottom edge. Either way, the moved edge
     * must stay inside limit and at least offset from the opposite edge. Example: left 100, limit
     * 50, right 300, offset 80 and dpDis -60 give 40, below 50, so false.
     */
    private boolean canMoveEdge(float dpDis, float source, float limit, float move, float offset, int type) {
        source += dpDis;
        switch (type) {
            case 1://left
                if (source >= limit && source + offset <= move)
                    return true;
                break;
            case 2://right
                if (source <= limit && source - offset >= move) {
                    return true;
                }
                break;
        }
        return false;
    }
}
