/*
 * Wraps a single View so its width, height and right or bottom margin can be read and written as
 * plain int properties. Each setter edits the view's current layout params and hands them back
 * through setLayoutParams, which makes the change take effect on the next layout pass.
 * canExcAnimator compares the view's current size with a target size to decide whether an
 * animation would change anything.
 */
package com.iqiyi.video.adview.pause;

import android.view.View;
import android.view.ViewGroup;

class AnimatorWrapper {
    private View mTarget;

    public AnimatorWrapper(final View target) {
        this.mTarget = target;
    }

    public int getWidth () {
        return this.mTarget.getWidth();
    }

    public int getHeight() {
        return this.mTarget.getHeight();
    }

    /**
     * The view must already have layout params, since the value is written into them rather than
     * into a new object.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = this.mTarget.getLayoutParams();
        params.width = width;
        this.mTarget.setLayoutParams(params);
    }

    /**
     * WRAP_CONTENT lets the view's width follow its content instead of a fixed pixel value.
     */
    public void setWidthSelfAdaption() {
        ViewGroup.LayoutParams params = this.mTarget.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mTarget.setLayoutParams(params);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = this.mTarget.getLayoutParams();
        params.height = height;
        this.mTarget.setLayoutParams(params);
    }

    /**
     * The cast requires the view's parent to give it margin-capable layout params; otherwise a
     * ClassCastException is thrown.
     */
    public void setMarginRight(int margin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) this.mTarget.getLayoutParams());
        marginLayoutParams.rightMargin = margin;
        this.mTarget.setLayoutParams(marginLayoutParams);
    }

    public void setMarginBottom(int margin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) this.mTarget.getLayoutParams());
        marginLayoutParams.bottomMargin = margin;
        this.mTarget.setLayoutParams(marginLayoutParams);
    }

    /**
     * Returns true if either dimension differs, e.g. current 300x200 against target 300x250 gives
     * true, while an exact match gives false.
     */
    public boolean canExcAnimator(int width, int height) {
        int currWidth = getWidth();
        int currHeight= getHeight();
        if (currWidth != width || currHeight != height) {
            return true;
        }
        return false;
    }
}
