/*
 * Pull-down header that centers a 22dp-wide, 80dp-tall HeaderContentView. While the pull position
 * is positive, it paints a background drawable clipped to the pulled-out height. The position
 * comes from a PtrIndicator passed to setState. onUIPositionChange forwards each offset to the
 * content view and invalidates, after which onDraw clips and draws. The background drawable and
 * its flag are static, so their bounds are set once and shared by every instance. A per-instance
 * fallback is drawn only when no shared background exists and useFallback is set.
 */
package com.velreren.android.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.android.ptr.internal.PtrAbstractLayout;
import com.velreren.android.ptr.internal.PtrAbstractLayout$PtrStatus;
import com.velreren.android.ptr.internal.PtrIndicator;
import com.velreren.android.ptr.internal.PtrUIHandler;

import org.velreren.basecore.utils.ViewInflater;

/**
 * Header View
 */
public class HeaderWithSkin extends RelativeLayout implements PtrUIHandler {

    private static Drawable backgroundDrawable; // static!
    /**
     * Static like the drawable, so bounds are computed by whichever header draws first and reused
     * by all the others.
     */
    private static boolean backgroundLoaded = false;

    private Drawable fallbackDrawable = null;
    private boolean fallbackDrawn = false;
    private boolean useFallback = false;

    /**
     * Indicator read in onDraw; while it is null, no background is drawn.
     */
    private PtrIndicator state = null;

    private HeaderContentView contentView;

    public HeaderWithSkin(Context context) {
        super(context);
        init(context);
    }

    public HeaderWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        contentView = new HeaderContentView(context, getPreferredHeight());
        LayoutParams params = new LayoutParams(ViewInflater.dip2px(22.0F), getPreferredHeight());
        params.addRule(CENTER_HORIZONTAL);
        addView(contentView, params);
        // ViewGroups skip onDraw by default; clearing this flag lets the background be painted.
        setWillNotDraw(false);
    }

    public void setState(PtrIndicator state) {
        this.state = state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView.setOffset(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to the band from the top down to the current position; for example, a 150px pull
        // shows only the top 150px of the background.
        if (state != null && state.getCurrentPos() > 0) {
            canvas.save();
            int offset = state.getCurrentPos();
            if (offset < 0) {
                offset = 0;
            }
            canvas.clipRect(0, 0, canvas.getWidth(), offset);
            drawBackground(canvas);
            canvas.restore();
        }

        // Children are drawn by dispatchDraw after this, so the content view paints over the
        // background.
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas) {
        if (backgroundDrawable != null) {
            if (!backgroundLoaded) {
                layoutDrawable(backgroundDrawable);
                backgroundLoaded = true;
            }
            backgroundDrawable.draw(canvas);
        } else if (useFallback && fallbackDrawable != null) {
            if (!fallbackDrawn) {
                layoutDrawable(fallbackDrawable);
                fallbackDrawn = true;
            }
            fallbackDrawable.draw(canvas);
        }
    }

    public int getPreferredHeight() {
        return ViewInflater.dip2px(80.0F);
    }

    private void layoutDrawable(Drawable drawable) {
        if (drawable == null) return;
        // Scales the drawable to the measured width while keeping its aspect ratio; for example,
        // width 1080 with intrinsic size 720x360 gives height 540. With width 0 the bounds are
        // left untouched.
        int w = getMeasuredWidth();
        int h = 0;
        if (w > 0) {
            h = (int) ((float) w / (float) drawable.getIntrinsicWidth() * (float) drawable.getIntrinsicHeight());
            // Bounds are offset by this view's own left and top within its parent.
            drawable.setBounds(getLeft(), getTop(), getLeft() + w, getTop() + h);
        }
    }

    @Override
    public void onUIReset(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        contentView.reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {

    }

    @Override
    public void onUIRefreshBegin(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {

    }

    @Override
    public void onUIRefreshComplete(PtrAbstractLayout ptrLayout, String semsg, PtrIndicator ptrIndicator) {

    }

    @Override
    public void onUIPositionChange(boolean isUnderTouch, PtrAbstractLayout$PtrStatus status, PtrIndicator indicator) {
        int offset = indicator.getCurrentPos();
        // Tells the content view once, when the pull first leaves the start position, before its
        // offset is updated.
        if (indicator.hasJustLeftStartPosition()) {
            contentView.onLeaveStart();
        }
        contentView.setOffset(offset);
        invalidate();
    }
}
