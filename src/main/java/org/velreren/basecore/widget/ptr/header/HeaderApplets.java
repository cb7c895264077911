/*
 * Pull-to-refresh header that drives a loading view, a hint text and an arrow from the current
 * pull offset. The offset falls in three bands, split at firstThreshold (57dp) and secondThreshold
 * (90dp). onPositionChange runs on each offset change, sets alpha and translation for the band and
 * fires PullListener callbacks. The three notified flags make onPullStart, onPullRelease and
 * onLoading fire once per pull until onReset clears them. attach and onReset set the indicator's
 * max offset to Integer.MAX_VALUE, so the pull is not capped.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.uiutils.UIUtils;

import org.velreren.basecore.widget.IViewImageView;
import org.velreren.basecore.widget.ptr.header.listener.HeaderListener;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;

public class HeaderApplets extends HeaderView {

    private String pullHint;
    private String releaseHint;
    private TextView hintView;
    private IViewImageView arrowView;
    private int firstThreshold;
    private int secondThreshold;
    /**
     * Every notify method does nothing while this is null.
     */
    protected PullListener listener;
    /**
     * One-shot guards: each is set when its callback fires and cleared in onReset.
     */
    private boolean startNotified = false;
    private boolean releaseNotified = false;
    private boolean loadingNotified = false;

    public HeaderApplets(Context context) {
        super(context);
        // Both thresholds are kept in pixels, converted from dp with UIUtils.dip2px.
        firstThreshold = UIUtils.dip2px(context, 57.0F);
        secondThreshold = UIUtils.dip2px(context, 90.0F);
    }

    public HeaderApplets(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstThreshold = UIUtils.dip2px(context, 57.0F);
        secondThreshold = UIUtils.dip2px(context, 90.0F);
    }

    public HeaderApplets(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        firstThreshold = UIUtils.dip2px(context, 57.0F);
        secondThreshold = UIUtils.dip2px(context, 90.0F);
    }

    @Override
    protected void initView(Context context) {
        // The arrow and hint start INVISIBLE until the first position change. bringToFront keeps
        // the loading view drawn above them.
        super.initView(context);
        arrowView = new IViewImageView(context);
        arrowView.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(-1, -2);
        arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(arrowView, arrowParams);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        hintView.setPadding(0, 0, 0, UIUtils.dip2px(context, 10.0F));
        hintView.setVisibility(INVISIBLE);
        addView(hintView, new RelativeLayout.LayoutParams(-1, -2));
        loadingView.bringToFront();
    }

    @Override
    public void attach(PtrAbstractLayout layout, PtrIndicator ptrIndicator) {
        super.attach(layout, ptrIndicator);
        indicator.setMaxOffset(Integer.MAX_VALUE);
    }

    @Override
    public void onReset() {
        super.onReset();
        loadingView.setTranslationY(0f);
        loadingView.setAlpha(1.0f);
        loadingView.reset();
        arrowView.setAlpha(0.3f);
        startNotified = false;
        releaseNotified = false;
        loadingNotified = false;
        indicator.setMaxOffset(Integer.MAX_VALUE);
    }

    @Override
    public void onRefreshBegin() {
        super.onRefreshBegin();
        loadingView.setVisibility(VISIBLE);
        // Centres the loading view in the refresh height. Example: refreshHeight 200, view height
        // 80 gives (200-80)/2 = 60, plus the top offset.
        loadingView.setTranslationY((indicator.getRefreshHeight() - loadingView.getHeight()) / 2.0f + getTopOffset());
        loadingView.reset();
        loadingView.setAlpha(1.0f);
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout.PtrStatus status) {
        int currentPos = indicator.getCurrentPosY();
        // First band: loading alpha falls from 1 toward 0.6 and arrow alpha rises from 0.3 toward
        // 0.6. Example with firstThreshold 100 and pos 50: loading 1-0.2 = 0.8, arrow 0.15+0.3 =
        // 0.45.
        if(currentPos < firstThreshold){
            loadingView.setVisibility(VISIBLE);
            loadingView.reset();
            loadingView.setVisibleHeight(currentPos);
            loadingView.setAlpha(1F - (float) (currentPos * 0.4) / firstThreshold);
            hintView.setAlpha(1F);
            hintView.setText("");
            hintView.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
            arrowView.setAlpha((float) (currentPos * 0.3) / firstThreshold + 0.3F);
            // Subtracting each view's height keeps its bottom edge on the pulled edge.
            hintView.setTranslationY(currentPos - hintView.getHeight() + getTopOffset());
            arrowView.setTranslationY(currentPos - arrowView.getHeight() + getTopOffset());
            notifyStateChange(false);
        }else if(currentPos < secondThreshold){
            arrowView.setVisibility(VISIBLE);
            hintView.setVisibility(VISIBLE);
            hintView.setText(pullHint);
            notifyPullStart();
            hintView.setTranslationY(currentPos - hintView.getHeight() + getTopOffset());
            arrowView.setTranslationY(currentPos - arrowView.getHeight() + getTopOffset());
            if(isUnderTouch){
                // While touched, loading alpha fades from 0.6 to 0 across the band. Example with
                // thresholds 100 and 160 and pos 130: 30*0.6/60 = 0.3.
                loadingView.setAlpha((float)((secondThreshold - currentPos) * 0.6) / (secondThreshold - firstThreshold));
            } else{
                loadingView.setAlpha(0.6F);
            }
            notifyStateChange(false);
            // Arrow alpha rises from 0.6 to 1.0 across the band. Example with thresholds 100 and
            // 160 and pos 130: 30*0.4/60+0.6 = 0.8.
            arrowView.setAlpha((float)((currentPos - firstThreshold) * 0.4) / (secondThreshold - firstThreshold) + 0.6F);
        }else{
            hintView.setVisibility(VISIBLE);
            hintView.setText(releaseHint);
            notifyReleaseStart();
            hintView.setAlpha(1F);
            // While still touched, loadingNotified is cleared so onLoading can fire again once the
            // finger lifts past the second threshold.
            if(isUnderTouch){
                loadingView.setAlpha(0F);
                loadingNotified = false;
            } else{
                notifyLoading();
                loadingView.setAlpha(0.6F);
            }
            arrowView.setAlpha(1F);
            arrowView.setVisibility(VISIBLE);
            hintView.setTranslationY(currentPos - hintView.getHeight() + getTopOffset());
            setViewOffsetY(arrowView, currentPos - arrowView.getHeight() + getTopOffset());
            notifyStateChange(true);
        }
        // Once the pull is taller than the loading view, the view is centred in the pulled gap.
        // Example: pos 200, height 80 gives 60 plus the top offset.
        if(currentPos > loadingView.getHeight()){
            loadingView.setTranslationY((currentPos - loadingView.getHeight()) / 2F + getTopOffset());
        } else {
            loadingView.setTranslationY(0F);
        }
        invalidate();
    }

    public void notifyPullStart() {
        if (listener != null && !startNotified) {
            listener.onPullStart();
            startNotified = true;
        }
    }

    public void notifyReleaseStart() {
        if (listener != null && !releaseNotified) {
            listener.onPullRelease();
            releaseNotified = true;
        }
    }

    public void notifyLoading() {
        if (listener != null && !loadingNotified) {
            listener.onLoading();
            loadingNotified = true;
        }
    }

    /**
     * Not guarded: it fires on every position change, with true only in the band at or past
     * secondThreshold.
     */
    public void notifyStateChange(boolean reachSeven) {
        if (listener != null) {
            listener.onStateChange(reachSeven);
        }
    }

    private void setViewOffsetY(View view, float y) {
        if (view != null) {
            view.setTranslationY(y);
        }
    }


    /**
     * onLoading and onStateChange, also called on this listener, must come from HeaderListener,
     * since they are not declared here.
     */
    public interface PullListener extends HeaderListener {
        void onPullStart();
        void onPullRelease();
    }

}
