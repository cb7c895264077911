/*
 * Adds to HeaderView a full-width 170dp image under the loading view, which grows taller by the
 * pull distance. It also uses a fixed 41dp loading offset, so the spinner sits lower.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderVipView extends HeaderView {
    /**
     * Assigned inside initLoadingView, which runs during the super constructor; these fields have
     * no initializers, so that assignment is not overwritten afterward.
     */
    private QiyiDraweeView mVipImageView;
    private int mVipImageHeight;

    public HeaderVipView(Context context) {
        super(context);
    }

    public HeaderVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChanged(isUnderTouch, status);

        ViewGroup.LayoutParams layoutParams = mVipImageView.getLayoutParams();
        int top = indicator.getCurPos();
        // The height becomes 170dp plus the pull, for example 50px taller at a 50px pull; at a
        // pull of 0 or less the last height is kept.
        if (top > 0) {
            layoutParams.height = mVipImageHeight + top;
            mVipImageView.requestLayout();
        }
    }

    @Override
    protected float getLoadingOffset() {
        return DensityUtil.dpToPx(41);
    }

    @Override
    protected void initLoadingView(Context context) {
        // Added before calling super so the loading view, added later, draws on top of the image.
        mVipImageView = new QiyiDraweeView(context);

        mVipImageHeight = DensityUtil.dpToPx(context, 170);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mVipImageHeight);
        addView(mVipImageView, lp);

        super.initLoadingView(context);
    }
}
