/*
 * Shows a rounded text tip at the top of a pull-to-refresh layout once a refresh completes, holds
 * the layout open to reveal it, then slides and fades the tip away upward. addToLayout places the
 * tip view as a header view. onPrepare hides it before each pull. onComplete picks the text, fades
 * the tip in through showTipsAnimated, scrolls the layout and posts mHideRunnable to start the
 * exit. The one tip view is reused across refreshes, so each show first resets its alpha and
 * translation.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.resources3.ResourceIdsSet;
import com.velreren.video.child.R;
import app.screen.DensityUtil;

import org.velreren.basecore.widget.ptr.internal.BasePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.ViewLayouter;

import listener.ViewAttachListener;

/**
 * 下拉刷新完成后在顶部显示提示，随后提示向上飘走。
 */
public class HeaderTopTips extends BasePtrUICallback implements ViewAttachListener {

    protected final View mTipsView;
    protected final int mTipsHeight;
    protected static long ANIM_DURATION = 500;

    protected boolean mIgnoreShow = false;
    protected boolean mIsHiding = false;

    /**
     * The alpha the layout's header view animates to while the tip fades in; at 0 the header fades
     * out behind the tip.
     */
    private float mTargetAlpha = 0;
    private final String mDefaultText;

    public HeaderTopTips(Context context) {
        super();
        mTipsView = createTipsView(context);
        mTipsHeight = getTipsHeight(context);
        mDefaultText = context.getString(R.string.defaultTips);
    }

    private void clearTips() {
    }

    @Override
    public void addToLayout(ViewLayouter layout) {
        // The tip spans the full width less 16dp on each side, is tip-height tall and sits 9dp
        // below the top; onComplete adds the same 9dp to the scroll target.
        PtrAbstractLayout.LayoutParams layoutParams = new PtrAbstractLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTipsHeight);
        layoutParams.leftMargin = DensityUtil.dpToPx(16);
        layoutParams.rightMargin = DensityUtil.dpToPx(16);
        layoutParams.topMargin = DensityUtil.dpToPx(9);

        layout.layoutHeaderView(mTipsView, layoutParams);
    }

    @Override
    public void onComplete(String notifyText, int hideDelay) {
        super.onComplete(notifyText, hideDelay);
        // When the indicator is not above its start position, or mIgnoreShow is set, nothing is
        // shown and no hide is scheduled.
        if (!mIgnoreShow && indicator != null && indicator.isAboveStart()) {
            if (TextUtils.isEmpty(notifyText) && shouldUseDefaultText()) {
                notifyText = mDefaultText;
            }
            //显示新的TopTips,回弹距离
            int delay = (int) (0.2f * hideDelay);
            showTipsAnimated(notifyText, delay);
            final int bounceTo = mTipsHeight + DensityUtil.dpToPx(9);
            ptrLayout.scrollToOffset(bounceTo, delay);
            //回弹之后自动消失
            mTipsView.postDelayed(mHideRunnable, hideDelay - delay + 130);
        }
    }

    private final Runnable mHideRunnable = new Runnable() {

        @Override
        public void run() {
            if ((ptrLayout == null) || (mTipsView == null)) {
                return;
            }
            mIsHiding = true;
            // Slides the tip up by its own height while fading it to 0, so it leaves over the top
            // edge; the view stays VISIBLE until the next onPrepare sets it INVISIBLE.
            mTipsView.animate()
                    .translationY(-mTipsHeight)
                    .alpha(0)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(createInterpolator())
                    .start();
            clearTips();
        }
    };

    protected Interpolator createInterpolator() {
        return new LinearInterpolator();
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChanged(isUnderTouch, status);
        //拉动过程清除Tips
        clearTips();
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        //设置TopTips的位置
        mTipsView.setVisibility(View.INVISIBLE);
        ptrLayout.bringChildToFront(mTipsView);

        View header = ptrLayout.getHeaderView();
        if (header != null) {
            header.setAlpha(1);
        }
    }

    @Override
    public void removeFromLayout(ViewLayouter layout) {
        layout.addHeaderView(mTipsView);
    }

    @Override
    public void onDetach() {
        clearTips();
        super.onDetach();
    }

    protected View createTipsView(Context context) {
        TextView tips = new TextView(context); // TODO 样式？
        tips.setGravity(Gravity.CENTER);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(4));
        background.setColor(tips.getResources().getColor(ResourceIdsSet.idPrimary));
        tips.setTextColor(tips.getResources().getColor(ResourceIdsSet.idSecondary));
        tips.setBackground(background);
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tips.setVisibility(View.INVISIBLE);
        tips.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 4));

        return tips;
    }

    protected int getTipsHeight(Context context) {
        return DensityUtil.dpToPx(context, 45);
    }

    public boolean shouldUseDefaultText() {
        return true;
    }

    protected void showTipsAnimated(String content, final int duration) {
        if (ptrLayout == null) {
            return;
        }
        setTipsText(content);

        //这里需要复用Header，因此重置View是Tips显示前的准备工作
        mTipsView.setAlpha(0);
        mTipsView.setTranslationY(0);
        mTipsView.setVisibility(View.VISIBLE);

        // Both fades last 200ms and end when the delay ends: a duration of 500 starts them at
        // 300ms, and any duration of 200 or less clamps the start delay to 0.
        final long animDelay = Math.max(duration - 200, 0);
        //使Header随着Tips的透明度动画消失，Header在拉动时透明度会出现问题，需要设置为正确的值，否则Header无法显示
        View headerView = ptrLayout.getHeaderView();
        if (headerView != null) {
            headerView.animate()
                    .alpha(mTargetAlpha)
                    .setStartDelay(animDelay)
                    .setDuration(200)
                    .start();

            if (headerView instanceof HeaderNewView && mTargetAlpha == 1f) {
                ((HeaderNewView) headerView).onReset();
            }
        }
        // Fades the tip to full opacity on an accelerating curve, with the same start delay and
        // length as the header fade.
        mTipsView.animate()
                .alphaBy(0.5F)
                .alpha(1)
                .setStartDelay(animDelay)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();
    }

    protected void setTipsText(String content) {
        // Text is set only when the tip view is a TextView; a view from an overridden
        // createTipsView must show its content some other way.
        if (mTipsView instanceof TextView) {
            ((TextView) mTipsView).setText(content);
        }
    }

}
