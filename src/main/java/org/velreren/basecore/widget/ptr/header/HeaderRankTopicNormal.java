/*
 * Pull-to-refresh header with a small white CircleLoadingView centred at the top. The refresh
 * offset equals the 22dp circle height, so a short pull is enough to refresh. On each position
 * change the view receives the pull height through setViewWidth and follows the header's bottom
 * edge once the pull is taller than the circle. onReset sets that value back to 0 and stops the
 * animation.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderRankTopicNormal extends SimplePtrUICallbackView {
    protected final int loadingHeight;
    protected final int loadingWidth;
    protected final int lineWidth;
    protected final int refreshOffset;
    protected CircleLoadingView loadingView;
    protected float baseTranslation = 0.0f;

    public HeaderRankTopicNormal(Context context) {
        this(context, null);
    }


    public HeaderRankTopicNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HeaderRankTopicNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingHeight = DensityUtil.dpToPx(context, 22);
        loadingWidth = loadingHeight;
        lineWidth = 0;
        // The refresh distance equals the circle's diameter in pixels.
        refreshOffset = loadingHeight;
        initLoadingView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView.setViewWidth(0);

    }

    @Override
    public void onReset() {
        loadingView.setViewWidth(0);
        loadingView.stopProgressAnimation();
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        final int curHeight = indicator.getCurPos();
        // The progress animation starts when the indicator reports that the pull has just left its
        // start, not when refreshing begins.
        if (indicator.hasJustLeftStart()) {
            loadingView.startProgressAnimation();
        }
        loadingView.setViewWidth(curHeight);
        // Until the pull exceeds the circle's height, the circle stays at baseTranslation; after
        // that its bottom tracks the pull. For example, a 90px pull with a 66px circle moves it
        // down 24px plus the base.
        if (curHeight > loadingView.getHeight()) {
            loadingView.setTranslationY(curHeight - loadingView.getHeight() + getTranslationBase());
        } else {
            loadingView.setTranslationY(baseTranslation);
        }

        invalidate();
    }

    /**
     * Subclasses can override this to shift the circle once it follows the pull.
     */
    protected float getTranslationBase() {
        return baseTranslation + 0;
    }


    @Override
    public void onAttach(PtrAbstractLayout frame, PtrIndicator ptrIndicator) {
        super.onAttach(frame, ptrIndicator);
        // Applied on every attach so the indicator refreshes at the circle's height.
        ptrIndicator.setOffsetToRefresh(refreshOffset);
    }

    protected void initLoadingView(Context context) {
        loadingView = new CircleLoadingView(context);
        loadingView.setInset(lineWidth);
        loadingView.setDiameter(loadingHeight);
        loadingView.setColor(0xffffffff);
        RelativeLayout.LayoutParams loadingParams =
                new RelativeLayout.LayoutParams(loadingWidth, loadingHeight);
        loadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(loadingView, loadingParams);
    }
}
