/*
 * Footer for the pull-to-refresh layout, with a spinner and a text label placed to its right. The
 * constructor computes a 53dp height, creates both children with the same attrs, then calls
 * initViews to lay them out. PtrUI callbacks switch visibility: onPrepare shows the spinner and
 * hides the label. onCompleteText shows either nothing or the given text, and onReset hides only
 * the spinner. onAttach and setEnabled tie the load offset and the footer height to the enabled
 * state.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;

import app.screen.DensityUtil;

import logging.Logger2;

import org.velreren.basecore.widget.SpinLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;

import passport.util.ExceptionLogger;

public class FooterView extends SimplePtrUICallbackView {
    protected int footerHeight;

    protected final SpinLoadingView loadingView;
    protected final TextView label;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before initViews, which sizes the footer through getFooterHeight.
        footerHeight = DensityUtil.dpToPx(context, 53f);
        // Both children are created before initViews, because it configures and adds them.
        label = new TextView(context, attrs, defStyleAttr);
        loadingView = new SpinLoadingView(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onReset() {
        // The label is left in whatever state the last callback set.
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onCompleteText(String errorText) {
        // An empty or null error text hides both children, which leaves the footer blank.
        if (StringUtils.isEmpty(errorText)) {
            loadingView.setVisibility(View.GONE);
            label.setVisibility(GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            label.setText(errorText);
            label.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onAttach(PtrAbstractLayout frame, PtrIndicator ptrIndicator) {
        super.onAttach(frame, ptrIndicator);
        // A disabled footer gets a load offset of 0. If dpToPx gave 159px for 53dp, an enabled
        // footer would need a pull of 159px.
        int off = isEnabled() ? getFooterHeight() : 0;
        ptrIndicator.setOffsetToLoad(off);
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    protected void initViews(Context context) {
        setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getFooterHeight());
        // These layout params must be set here, because setEnabled later writes to
        // getLayoutParams().height.
        setLayoutParams(lp);
        int padding = DensityUtil.dpToPx(context, 20f);
        // The generated id lets the label be placed RIGHT_OF the spinner.
        int id = View.generateViewId();
        loadingView.setAutoPlay(true);
        loadingView.setRepeatCount(ValueAnimator.INFINITE);
        loadingView.setVisibility(GONE);
        loadingView.setId(id);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(context, 40));
        // In RelativeLayout, -1 is the TRUE value for verb rules such as CENTER_VERTICAL.
        lps.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(loadingView, lps);
        label.setGravity(Gravity.CENTER);
        label.setMinEms(5);
        label.setTextColor(0xff969696);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        String fromBottomPullString;
        try {
            // getIdentifier returns 0 when no such string exists, and getString(0) then throws
            // NotFoundException. That exception falls through to the hard-coded label.
            int id2 = context.getResources().getIdentifier("pull_to_refresh_from_bottom_pull_label", "string",
                    context.getPackageName());
            fromBottomPullString = context.getResources().getString(id2);
        } catch (Resources.NotFoundException e) {
            String errorMsg = "GetStringError in init: " + e.getLocalizedMessage();
            if (Logger2.isDebug()) {
                ExceptionLogger.print(e);
            }
            Logger2.log("FooterView", errorMsg);
            fromBottomPullString = "上拉加载更多";
        }
        label.setText(fromBottomPullString);
        lps = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getFooterHeight());
        // The margin is a quarter of the 20dp padding, using integer shift. A padding of 60px
        // gives a margin of 15px.
        lps.leftMargin = padding >> 2;
        lps.addRule(RelativeLayout.RIGHT_OF, id);
        addView(label, lps);
    }

    @Override
    public void onPrepare() {
        loadingView.setVisibility(View.VISIBLE);
        label.setVisibility(View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeated calls with the same state return early and trigger no relayout.
        if (enabled == isEnabled()) return;
        super.setEnabled(enabled);
        // Disabling collapses the footer to zero height. Enabling restores WRAP_CONTENT, not the
        // fixed footer height.
        getLayoutParams().height = enabled ? LayoutParams.WRAP_CONTENT : 0;
        requestLayout();
    }
}
