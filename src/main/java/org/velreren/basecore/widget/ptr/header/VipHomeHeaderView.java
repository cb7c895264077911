/*
 * A skinned header with a VIP mode in which the pull distance picks one of three zones. Below
 * 110dp the loading view fades in; between 110 and 116dp it fades out while touched; beyond 116dp
 * a title-and-icon tip fades in instead. Outside VIP mode, positions go to the parent's handling.
 * onPrepare sets the refresh threshold to 110dp and resets the loading view, and onBeginRefresh
 * centers it in the refresh distance. The tip views are built inside initLoadingView, which runs
 * during the super constructor.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import app.screen.DensityUtil;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class VipHomeHeaderView extends HeaderWithSkin {

    private TextView mTitleView;
    private ImageView mIconView;
    private boolean mVipMode;
    private String mTipText;
    private LinearLayout mTipsContainer;

    /**
     * Set only after the super constructor returns, so they are still 0 in any callback made
     * during construction.
     */
    private int mHideThreshold;
    private int mShowThreshold;

    public VipHomeHeaderView(Context context) {
        super(context);
        initThresholds(context);
    }

    private void initTipViews(Context context) {
        mTitleView = new TextView(context);
        mTitleView.setId(R.id.tipsTitle);
        mTitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The text color is white with alpha 0xb3, about 70% opacity.
        mTitleView.setTextColor(0xb3ffffff);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        mIconView = new ImageView(context);
        mIconView.setImageResource(R.drawable.tipsIcon);

        mTipsContainer = new LinearLayout(context);
        mTipsContainer.setOrientation(LinearLayout.VERTICAL);
        mTipsContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        mTipsContainer.addView(mTitleView);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = DensityUtil.dpToPx(12);
        lp.height = DensityUtil.dpToPx(12);
        lp.topMargin = DensityUtil.dpToPx(3);

        mTipsContainer.addView(mIconView, lp);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, 38dp from the top, and hidden
        // until the third zone.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(-1, -2);
        rllp.topMargin = DensityUtil.dpToPx(38);
        addView(mTipsContainer, rllp);

        mTipsContainer.setVisibility(View.INVISIBLE);
    }

    public VipHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThresholds(context);
    }

    public VipHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThresholds(context);
    }

    /**
     * The two zone edges sit 6dp apart; at density 3 they are 330px and 348px.
     */
    private void initThresholds(Context context) {
        mHideThreshold = DensityUtil.dpToPx(context, 110);
        mShowThreshold = DensityUtil.dpToPx(context, 110 + 6);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (!mVipMode) {
            super.onPositionChanged(isUnderTouch, status);
            return;
        }

        int pos = indicator.getCurPos();
        if (pos < mHideThreshold) {
            //pos   当前位置
            //110dp 警戒线1，低于此值，仅显示动画
            //116dp 警戒线2，高于此值，显示Tip

            mLoadingView.setVisibility(View.VISIBLE);
            // At density 3, a pos of 165 gives alpha 0.5; while hidden, the container is moved to
            // pos minus its height plus the loading offset, so it travels with the pull.
            mLoadingView.setAlpha(pos / (float) mHideThreshold);
            mTipsContainer.setAlpha(0);
            mTipsContainer.setVisibility(View.GONE);
            mTipsContainer.setTranslationY(pos - mTipsContainer.getHeight() + getLoadingOffset());
        } else if (pos < mShowThreshold) {
            //过了警戒线1，还未到警戒线2，仅显示动画
            mTipsContainer.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);

            if (isUnderTouch) {
                // At pos 340 while touched, alpha is (348 - 340) / 18 ≈ 0.44; once released the
                // loading view is fully opaque.
                mLoadingView.setAlpha((mShowThreshold - pos) / (float) (mShowThreshold - mHideThreshold));
            } else {
                mLoadingView.setAlpha(1);
            }
        } else {
            //过了警戒线2，显示Tip
            mLoadingView.setVisibility(View.INVISIBLE);

            mTitleView.setText(mTipText);
            mTipsContainer.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
            mIconView.setVisibility(View.VISIBLE);

            // Alpha ramps from 0 at 116dp to 1 at 120dp: at density 3, pos 354 gives (354 - 348) /
            // 12 = 0.5.
            float alpha = (pos - mShowThreshold) / (float) (DensityUtil.dpToPx(120) - mShowThreshold);
            mTipsContainer.setAlpha(alpha);
            mTitleView.setAlpha(alpha);
            mIconView.setAlpha(alpha);
        }

        if (indicator.hasJustLeftStart()) {
            mLoadingView.startProgressAnimation();
        }

        // In VIP mode the width is a fixed 300 instead of following the pull.
        mLoadingView.setViewWidth(300);
        if (pos > mLoadingView.getHeight()) {
            mLoadingView.setTranslationY(pos - mLoadingView.getHeight() + getLoadingOffset());
        } else {
            mLoadingView.setTranslationY(mBaseTranslationY);
        }

        invalidate();
    }

    @Override
    public void onBeginRefresh() {
        super.onBeginRefresh();

        mLoadingView.setVisibility(View.VISIBLE);
        // Centers the view in the refresh distance: an offset of 330 and a height of 156 give (330
        // - 156) / 2 = 87 plus getLoadingOffset().
        mLoadingView.setTranslationY((indicator.getOffsetToRefresh() - mLoadingView.getHeight()) / 2f + getLoadingOffset());
        mLoadingView.startProgressAnimation();
        mLoadingView.setAlpha(1);
    }

    @Override
    protected void initLoadingView(Context context) {

        super.initLoadingView(context);

        //init tip views usage
        initTipViews(context);

        // The tip container is added after the loading view, so this puts the spinner back on top.
        mLoadingView.bringToFront();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();

        // Makes 110dp the refresh threshold, replacing the value set in onAttach.
        indicator.setOffsetToRefresh(mHideThreshold);

        //重置为正常loading动画
        mLoadingView.setTranslationY(0);
        mLoadingView.setAlpha(1);
        mLoadingView.startProgressAnimation();
    }
}
