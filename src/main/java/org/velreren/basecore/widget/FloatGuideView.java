/*
 * An overlay view that points at a target view, optionally dimming everything else, and shows a
 * guide bitmap beside it. On draw it works out, once, the target's rectangle in its own
 * coordinates from the two screen locations, enlarging it if asked. It then places the bitmap
 * centered on the target, kept within its width, either above or below the target with a small
 * gap. In circle mode it dims the whole view with a translucent color, cuts an oval hole over the
 * target, takes every touch, and dismisses on any release, forwarding the click only inside the
 * target. Otherwise it draws only the bitmap and takes touches only inside the target.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.screen.DensityUtil;

public class FloatGuideView extends View {
    private Paint maskPaint;
    private Xfermode clearXfermode;
    private Bitmap guideBitmap;
    private FrameLayout containerView;
    /**
     * Gap in pixels between the target and the bitmap, set to 5dp.
     */
    private int offset;
    private boolean bitmapAbove;

    /**
     * Computed once on first draw and then reused; nothing in this class resets them, so later
     * movement of the target is not picked up.
     */
    private RectF targetRect;
    private RectF bitmapRect;
    private View targetView;

    private boolean expandTarget;

    /**
     * Alpha 0x66 is 102/255, about 40% black.
     */
    private int overlayColor = 0x66000000;
    private boolean circleHighlight = false;

    private View.OnClickListener clickListener;
    /**
     * dismiss removes any pending post of this runnable, so a delayed dismiss cannot run again
     * after a manual one.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FloatGuideView(Context context) {
        super(context);
        initPaint();
    }

    public FloatGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FloatGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        offset = DensityUtil.dpToPx(getContext(), 5.0F);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Needs targetView set and this view laid out, since it reads getWidth and both screen
     * locations.
     */
    private void updateRects() {
        if (targetRect == null) {
            targetRect = new RectF();
            int[] loc = new int[2];
            targetView.getLocationOnScreen(loc);
            int left = loc[0];
            int right = left + targetView.getWidth();
            int top = loc[1];
            int bottom = top + targetView.getHeight();

            //校正偏移量
            getLocationOnScreen(loc);
            // E.g. target at screen (100,500), sized 80x40, with this view at (0,72), gives
            // (100,428)-(180,468).
            targetRect.left = left - loc[0];
            targetRect.right = right - loc[0];
            targetRect.top = top - loc[1];
            targetRect.bottom = bottom - loc[1];

            if (expandTarget) {
                // Grows by 20% of the size on each side: 80 wide gains 16 per side, becoming 112.
                float w = targetRect.width() * 0.2f;
                float h = targetRect.height() * 0.2f;
                targetRect.left -= w;
                targetRect.right += w;
                targetRect.top -= h;
                targetRect.bottom += h;
            }
        }

        if (bitmapRect == null && guideBitmap != null) {
            final int bw = guideBitmap.getWidth();
            final int bh = guideBitmap.getHeight();
            final int cx = (int)targetRect.centerX();
            bitmapRect = new RectF();
            bitmapRect.left = cx - bw / 2.0f;
            bitmapRect.right = cx + bw / 2.0f;
            // E.g. a bitmap 300 wide centered at x=100 would start at -50, so it moves to 0..300;
            // at cx=1000 in a 1080-wide view it moves to 780..1080.
            if (bitmapRect.left < 0) {
                bitmapRect.left = 0;
                bitmapRect.right = bw;
            } else if (bitmapRect.right > getWidth()) {
                bitmapRect.left = getWidth() - bw;
                bitmapRect.right = getWidth();
            }

            if (bitmapAbove) {
                // Above: the bitmap's bottom sits offset pixels over the target and its top is bh
                // higher; below mirrors this.
                bitmapRect.top = bitmapRect.bottom = targetRect.top - offset;
                bitmapRect.top -= bh;
            } else {
                bitmapRect.top = bitmapRect.bottom = targetRect.bottom + offset;
                bitmapRect.bottom += bh;
            }
        }
    }

    public void dismiss() {
        removeCallbacks(dismissRunnable);

        // Prefers the given container, else the current parent.
        if (containerView != null) {
            containerView.removeView(this);
        } else if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (targetView == null) {
            return;
        }

        if (circleHighlight) {
            int w = getWidth();
            int h = getHeight();
            // The separate layer lets CLEAR punch the hole only in the dim fill, not in the
            // content beneath; restore composites it back.
            canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
            maskPaint.setColor(overlayColor);
            canvas.drawRect(0, 0, w, h, maskPaint);

            updateRects();

            if (guideBitmap != null && bitmapRect != null) {
                // Drawn into the layer before the hole, so any part overlapping the oval is
                // cleared too.
                canvas.drawBitmap(guideBitmap, null, bitmapRect, null);
            }

            if (targetRect != null) {
                maskPaint.setXfermode(clearXfermode);
                canvas.drawOval(targetRect, maskPaint);
            }
            maskPaint.setXfermode(null);
            canvas.restore();
        } else {
            updateRects();
            if (guideBitmap != null && bitmapRect != null) {
                canvas.drawBitmap(guideBitmap, null, bitmapRect, null);
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleHighlight) {
            // contains() tests the bounding rectangle, not the oval itself.
            if (event.getAction() == MotionEvent.ACTION_UP && targetRect != null) {
                if (targetRect.contains(event.getX(), event.getY())) {
                    if (clickListener != null) {
                        clickListener.onClick(targetView);
                    }
                }
                dismiss();
            }
            // Consuming every event blocks touches to views beneath while the overlay is shown.
            return true;
        } else if (targetRect != null && targetRect.contains(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (clickListener != null) {
                    clickListener.onClick(targetView);
                }
                dismiss();
            }
            return true;
        } else {
            // Touches outside the target are not consumed and pass to views beneath.
            return false;
        }
    }
}
