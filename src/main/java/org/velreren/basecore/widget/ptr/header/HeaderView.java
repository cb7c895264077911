/*
 * A pull header holding one circular loading view, centered at the top, whose width and vertical
 * position follow the pull distance. The three-argument constructor computes the sizes and then
 * calls the overridable initLoadingView. onAttach makes a 52dp pull the refresh threshold.
 * onPositionChanged starts the progress animation when the pull leaves its start and moves the
 * loading view down with the pull edge, and onReset collapses it to zero width.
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

public class HeaderView extends SimplePtrUICallbackView {
    protected CircleLoadingView mLoadingView;
    protected float mBaseTranslationY = 0;
    protected int mPullHeight;
    protected int mLoadingSize;
    protected final int mStrokeWidth;
    protected int mLoadingContainerSize;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onReset() {
        mLoadingView.setViewWidth(0);
        mLoadingView.stopProgressAnimation();
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        int offset = indicator.getCurPos();

        if (indicator.hasJustLeftStart()) {
            mLoadingView.startProgressAnimation();
        }

        mLoadingView.setViewWidth(offset);
        // Once the pull exceeds the view's height, its bottom follows the pull edge: an 80px
        // offset with a 52px-tall view gives translationY 28 plus getLoadingOffset().
        if (offset > mLoadingView.getHeight()) {
            mLoadingView.setTranslationY(offset - mLoadingView.getHeight() + getLoadingOffset());
        } else {
            mLoadingView.setTranslationY(mBaseTranslationY);
        }

        invalidate();
    }

    @Override
    public void onAttach(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        super.onAttach(ptrLayout, indicator);
        indicator.setOffsetToRefresh(mPullHeight);
    }

    protected float getLoadingOffset() {
        return mBaseTranslationY + 0f;
    }

    protected void initLoadingView(Context context) {
        mLoadingView = new CircleLoadingView(context);
        mLoadingView.setInset(mStrokeWidth);
        mLoadingView.setDiameter(mLoadingContainerSize);
        // With a 22dp size and a 15dp stroke the container is 22 + 2 × 15 = 52dp, so the view is
        // 22dp wide, 52dp tall and drawn with a 52dp diameter inset by the stroke.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mLoadingSize, mLoadingContainerSize);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mLoadingView, layoutParams);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化尺寸
        mPullHeight = DensityUtil.dpToPx(context, 52);
        mLoadingSize = DensityUtil.dpToPx(context, 22);
        mStrokeWidth = DensityUtil.dpToPx(context, 15);
        mLoadingContainerSize = mLoadingSize + mStrokeWidth * 2;

        // Runs after the size fields are set because initLoadingView reads them; a subclass
        // override runs here, before that subclass's own field initializers.
        initLoadingView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 刚将HeaderView加入View时，设置mLoadingView的宽度为0
        if (mLoadingView != null) {
            mLoadingView.setViewWidth(0);
        }
    }

}
