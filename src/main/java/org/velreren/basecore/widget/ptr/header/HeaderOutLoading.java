/*
 * Base pull-to-refresh header view that paints its own background under the pulled-out area and
 * scales, shows, plays and hides an optional Lottie loadingView through the refresh lifecycle.
 * Every use of loadingView is guarded by a null check, so the class also works without one.
 * onAttach sets a refresh offset of 60dp and carries the indicator's header height over from an
 * earlier attach.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

/**
 * 默认可实现的下拉刷新view
 */
public class HeaderOutLoading extends SimplePtrUICallbackView {
    protected LottieAnimationView loadingView;
    protected float savedHeight;
    protected int backgroundColor = Color.WHITE;
    private int stateCode = 0;
    /**
     * 60dp in pixels; used both as the refresh offset and as the pull at which the loading scale
     * reaches its cap.
     */
    protected int refreshHeight;

    public HeaderOutLoading(Context context) {
        this(context, null);
    }


    public HeaderOutLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HeaderOutLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = DensityUtil.dpToPx(context, 60);
        initView(context);
    }

    protected void initView(Context context) {
        // Needed so onDraw runs for this ViewGroup and the background gets painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints only the strip already pulled into view, clipped to the current position, before
        // the children draw over it.
        if (indicator != null && indicator.getCurPos() > 0) {
            canvas.save();
            int curHeight = indicator.getCurPos();
            if (curHeight < 0)
                curHeight = 0;
            canvas.clipRect(0, 0, canvas.getWidth(), curHeight);
            drawBackground(canvas, curHeight);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    private void drawBackground(Canvas canvas, int height) {
        // White is treated as no background, so nothing is drawn for it.
        if (backgroundColor != Color.WHITE) {
            ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColor);
            backgroundDrawable.setBounds(0, 0, canvas.getWidth(), height);
            backgroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hideLoadingView();
    }


    @Override
    public void onPrepare() {
        super.onPrepare();
        if (loadingView == null)
            return;
        loadingView.setVisibility(View.VISIBLE);
        // Raised above its sibling views so other header content does not cover it.
        loadingView.bringToFront();
        loadingView.setProgress(0);

    }


    @Override
    public void onReset() {
        super.onReset();
        hideLoadingView();
        if (loadingView != null)
            loadingView.setMinAndMaxProgress(0f, 1f);
    }


    @Override
    public void onCompleteText(String text) {
        super.onCompleteText(text);
        hideLoadingView();
    }

    @Override
    public void onComplete(String text, int delay) {
        super.onComplete(text, delay);
        hideLoadingView();

    }

    private void hideLoadingView() {
        if (loadingView == null)
            return;
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.cancelAnimation();
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        final int headerHeight = this.indicator.getCurPos();

        // Scale rises linearly to 0.333 at refreshHeight; at density 3 (refreshHeight 180px), a
        // 90px pull gives about 0.167.
        float scale = Math.min(headerHeight * 0.333f / refreshHeight, 0.333f);
        if (loadingView != null)
            loadingView.setScale(scale);
        invalidate();
    }


    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();
        if (loadingView == null)
            return;
        loadingView.playAnimation();
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        // Loops only a sub-range of the animation; onReset restores the full range.
        loadingView.setMinAndMaxProgress(0.274f, 0.5144f);
    }

    @Override
    public void onAttach(PtrAbstractLayout frame, PtrIndicator ptrIndicator) {
        super.onAttach(frame, ptrIndicator);
        indicator.setOffsetToRefresh(this.refreshHeight);
        // On the first attach savedHeight is 0, so nothing is restored; later attaches reapply the
        // height recorded earlier.
        if (savedHeight > 0) {
            indicator.setHeaderHeight(savedHeight);
        }
        savedHeight = indicator.getHeaderHeight();
    }
}
