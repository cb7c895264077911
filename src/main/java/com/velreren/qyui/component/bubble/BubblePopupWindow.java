/*
 * Hosts a bubble layout in a PopupWindow that opens only over an anchor that is attached and whose
 * Activity is neither finishing nor destroyed. Its dismiss is replaced by a hide animation:
 * AnimationRunnable builds it on the shared AnimatorSet, and AnimationListener2 calls
 * dismissSafely at its end to really close the window. animatingOut, set when hiding starts and
 * cleared after a successful show, stops a second dismiss from starting another hide.
 */
package com.velreren.qyui.component.bubble;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

public class BubblePopupWindow extends PopupWindow {
    public interface PopupMarker {}
    protected Context context;
    protected BubbleLinearLayout bubbleLayout;
    private int edgeMargin; 
    private int savedX; 
    private int savedY; 
    private boolean animatingOut;

    private int gravity;
    /**
     * Created on first animation and reused; AnimationRunnable reads it together with
     * animationOffset and animationDuration.
     */
    AnimatorSet animator;
    private boolean pendingDismiss = false;
    int animationOffset = 0;
    /**
     * -1 leaves the durations chosen by AnimationRunnable.
     */
    int animationDuration = -1;
    private int defaultGravity = Gravity.CENTER;
    private float offset = 0;
    private boolean autoHideEnabled = true;
    private long autoHideDelay = 5000;// 5seconds
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Hides with the gravity the popup holds when it runs; dismiss removes it from the content
     * view's queue.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateVisibility(false, gravity);
        }
    };

    public BubblePopupWindow(Context context) {
        super(context);
        this.context = context;
        edgeMargin = (int) dpToPx(context, 3);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        // Without clipping the window may extend past the screen edges; the transparent background
        // keeps only the bubble visible.
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * The animation is posted to the content view rather than started here, and animatingOut is
     * set first so a repeated dismiss is ignored.
     */
    private void animateVisibility(boolean show, int gravity) {
        if (!isShowing()) {
            return;
        }
        final int g = gravity;
        final View contentView = getContentView();
        if (!show) {
            animatingOut = true;
        }
        if (animator == null) {
            animator = new AnimatorSet();
        }
        contentView.post(new AnimationRunnable(this, g, contentView, show));
    }

    private boolean canShowAnchor(View anchor){
        return !(anchor == null || !anchor.isAttachedToWindow() || anchor.getWindowToken() == null) && !(anchor.getContext() instanceof Activity && isActivityInvalid((Activity) anchor.getContext()));
    }

    public static float dpToPx(Context ctx, float dp) {
        return (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calls PopupWindow's own dismiss, bypassing the animated override; any exception from it is
     * dropped.
     */
    final void dismissSafely() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                
            }
        }
    }

    private static boolean isActivityInvalid(Activity activity){
        if(activity == null){
            return true;
        }
        if(activity.isFinishing()){
            return true;
        }
        if(activity.isDestroyed()){
            return true;
        }
        return false;
    }

    /**
     * Starts the hide animation instead of closing at once; if the window is not showing or is
     * already hiding, nothing happens.
     */
    @Override
    public void dismiss() {
        if (isShowing() && !animatingOut) {
            animateVisibility(false, gravity);
            final View contentView = this.getContentView();
            contentView.removeCallbacks(hideRunnable);
            savedX = 0;
            savedY = 0;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!canShowAnchor(parent)) {
            return;
        }
        try {
            super.showAtLocation(parent, gravity, x, y);
            // Cleared only after the window really opened, so a failed show leaves the flag as it
            // was.
            animatingOut = false;
        }catch(Exception e){
            
        }
    }
}
