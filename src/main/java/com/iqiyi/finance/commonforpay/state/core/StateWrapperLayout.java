/*
 * Hosts a content view in a frame that keeps only its first child. Adding content and reset both
 * drop every child after index 0 first. So reset turns [A, B, C] into [A], and addContent(D) on
 * [A, B] gives [A, D].
 */
package com.iqiyi.finance.commonforpay.state.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class StateWrapperLayout extends FrameLayout {
    private View contentView;

    public StateWrapperLayout(Context context) {
        this(context, null);
    }

    public StateWrapperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeExtraViews() {
        for (int i = getChildCount() - 1; i >= 1; i--) {
            removeViewAt(i);
        }
    }

    public void setContent(View view) {
        contentView = view;
        // When the content has a background it is copied up to this layout; addContent then sets
        // this layout's background onto the content.
        if (view.getBackground() != null) {
            setBackgroundDrawable(view.getBackground());
        }
        addContent(view);
    }

    public void reset() {
        removeExtraViews();
    }

    public void addContent(View contentView) {
        removeExtraViews();

        ViewGroup.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentView.setBackgroundDrawable(this.getBackground());
        this.addView(contentView, params);
    }
}
