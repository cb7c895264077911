/*
 * Shows a bubble-shaped popup next to an anchor view with its arrow pointing at the anchor, an
 * animated entrance and exit, and an optional timed hide. postShow defers showAtAnchor to the
 * anchor's queue, and showAtAnchor creates the content once, measures it, places the window by
 * gravity and posts a BubbleAnimationTask. Hiding can come from dismiss, the auto-dismiss timer or
 * a tap on the base bubble; it marks the window as dismissing and animates it out.
 * BubbleAnimationListener then calls dismissQuietly to close it. Subclasses customise the content
 * through createContentView and prepareLayout.
 */
package org.velreren.basecore.widget.bubble;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import passport.util.ExceptionLogger;

/**
 * PopupWindow implementation allowing to show a view as a Balloon
 */
public class BubblePopupWindow extends PopupWindow {

    /**
     * Guards ensureContentView so the content view is created and set once per window, and later
     * shows reuse it.
     */
    private boolean initialized = false;

    protected BubbleLinearLayout bubbleLayout;
    protected Context context;
    private int customWidth;
    private int customHeight;
    private int arrowPosition = Gravity.CENTER;
    private float arrowOffset = 0;
    private boolean autoDismiss = true;
    /**
     * Milliseconds from a show to the start of the automatic hide animation.
     */
    private long autoDismissDelay = 5000;
    private boolean hideSystemUi;
    private int offsetX;
    private int offsetY;
    private int gravity;
    /**
     * Set when a hide animation starts and cleared after each show. While it is set, dismiss()
     * ignores calls so a hide is not restarted.
     */
    private boolean dismissing;
    private TextView textView;
    /**
     * Gap in pixels between the anchor edge and the bubble: 3 dp, rounded by dpToPx.
     */
    private int margin;

    public BubblePopupWindow(Context context) {
        super(context);

        this.context = context;
        margin = (int) dpToPx(context, 3);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);

        setOutsideTouchable(false);
        setClippingEnabled(false);

        // Transparent by default
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // displayMetrics is a field initializer, so it already exists when this line runs. Its
        // screen size becomes the AT_MOST bound in measureContent when no custom size is set.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Cancels any running animation and pending auto-dismiss first. If the window is already
     * showing, the call only closes it without animation, so two calls in a row toggle the bubble.
     */
    private void showAtAnchor(View anchor, int gravity, int arrowPosition, float arrowOffset) {
        if (!canShow(anchor)) {
            return;
        }
        // Cancel running animations and the pending auto dismiss
        cancelAnimations();

        this.setGravity(gravity);
        this.setArrowPosition(arrowPosition, arrowOffset);

        if (this.isShowing()) {
            dismissQuietly();
            return;
        }

        // The content view is created only once
        ensureContentView();

        int arrow = getArrowDirection();
        bubbleLayout.setArrowSide(arrow);
        bubbleLayout.setArrowAlignment(arrowPosition, arrowOffset);

        // prepareLayout can change the bubble's margins, so the content is measured again after
        // it, because the positions below rely on current measured sizes.
        prepareLayout();
        measureContent();

        // Calculate popup window position according to the gravity.
        int[] location = new int[2];
        // The anchor's top-left corner in window coordinates is the base for every placement
        // below.
        anchor.getLocationInWindow(location);
        applySystemUiFlags();

        float arrowOffset2 = bubbleLayout.getArrowOffset();

        // The content stays invisible until the show animation starts, when
        // BubbleAnimationListener makes it visible.
        getContentView().setVisibility(View.INVISIBLE);

        // Each case centres the arrow tip on the anchor's side. For BOTTOM, take anchor width 100,
        // content width 60 and an arrow offset of 20 from the bubble's left edge: (100-60)/2 -
        // (20-60/2) = 20 + 10 = 30. The bubble starts 30 px right of the anchor, and its arrow
        // lands at 30+20 = 50, the anchor's centre. NO_GRAVITY or any unlisted value shows
        // nothing.
        switch (gravity) {
            case Gravity.NO_GRAVITY:
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                float yOffset2 = (anchor.getMeasuredHeight() - getContentHeight()) / 2f - (arrowOffset2 - getContentHeight() / 2f);
                showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX + location[0] + anchor.getMeasuredWidth() + margin, offsetY + location[1] + (int) yOffset2);
                animateTransition(true, gravity);
                break;
            case Gravity.TOP:
                float xOffset3 = (anchor.getMeasuredWidth() - getContentWidth()) / 2f - (arrowOffset2 - getContentWidth() / 2f);
                showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX + location[0] + (int) xOffset3, offsetY + location[1] - getContentHeight() - margin);
                animateTransition(true, gravity);
                break;
            case Gravity.LEFT:
            case Gravity.START:
                float yOffset = (anchor.getMeasuredHeight() - getContentHeight()) / 2f - (arrowOffset2 - getContentHeight() / 2f);
                showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX + location[0] - getContentWidth() - margin, offsetY + location[1] + (int) yOffset);
                animateTransition(true, gravity);
                break;
            case Gravity.BOTTOM:
                float xOffset2 = (anchor.getMeasuredWidth() - getContentWidth()) / 2f - (arrowOffset2 - getContentWidth() / 2f);

                showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX + location[0] + (int) xOffset2, offsetY + location[1] + anchor.getMeasuredHeight() + margin);
                animateTransition(true, gravity);
                break;
        }
        // Reset after a show so that dismiss() can animate this new appearance out.
        dismissing = false;

        if (autoDismiss) {
            // Posted on the content view so that cancelAnimations and dismiss can remove it with
            // removeCallbacks.
            getContentView().postDelayed(autoDismissTask, autoDismissDelay);
        }
    }

    /**
     * Starts the hide animation directly rather than through dismiss(), so a timed hide does not
     * reset the offsets.
     */
    private Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            animateTransition(false, gravity);
        }
    };

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 布局
     */
    protected void prepareLayout() {
    }

    /**
     * Runs showAtAnchor from the anchor's message queue instead of at once. canShow still rejects
     * an anchor that is not attached to a window by then.
     */
    public void postShow(final View anchor, final int gravity, final int arrowPosition, final float arrowOffset) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                showAtAnchor(anchor, gravity, arrowPosition, arrowOffset);
            }
        });
    }

    public void setAutoDismissDelay(long autoDismissDelay) {
        this.autoDismissDelay = autoDismissDelay;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Display PopupWindow
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Rejects anchors that cannot host a window. If the platform refuses to add the window,
        // the exception is logged instead of thrown.
        if (!canShow(parent)) {
            return;
        }
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
    }

    /**
     * True only for a non-null anchor that is attached to a window with a token. If its context is
     * an Activity, that Activity must be neither finishing nor destroyed; other contexts pass that
     * check.
     */
    private boolean canShow(View parent) {
        if (parent != null && parent.isAttachedToWindow()) {
            if (parent.getWindowToken() == null) {
                return false;
            }

            Context context = parent.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (isActivityGone(activity)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    private void applySystemUiFlags() {
        if (!hideSystemUi) {
            return;
        }
        // Applied only when hideSystemUi is set, which the base createContentText does. The flags
        // go on the popup's content view.
        getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    // Arrow direction for the bubble layout: 0 up, 1 left, 2 right, 3 down
    public int getArrowDirection() {
        switch (gravity) {
            case Gravity.RIGHT:
            case Gravity.END:
                return 1;
            case Gravity.TOP:
                return 3;
            case Gravity.LEFT:
            case Gravity.START:
                return 2;
            case Gravity.BOTTOM:
                return 0;
            default:
                return 3;
        }
    }

    public int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    public int getContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    /**
     * Dismiss PopupWindow
     */
    @Override
    public void dismiss() {
        // Overrides the platform dismiss to animate out first. The window itself is closed later
        // by dismissQuietly, called from BubbleAnimationListener.
        if (!isShowing()) return;

        if (dismissing) return;

        // Start an animation and then dismiss
        animateTransition(false, gravity);

        // Drops a pending auto-dismiss, since the hide is already under way.
        getContentView().removeCallbacks(autoDismissTask);

        // Offsets are cleared after an animated dismiss, so a later show uses no offset unless one
        // is set again.
        offsetX = 0;
        offsetY = 0;
    }

    /**
     * A null activity counts as gone.
     */
    public static boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }

        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Read by BubbleAnimationTask. A non-zero translationY adds a slide and fade, a duration of -1
     * means the built-in durations, and a null interpolator keeps the AnimatorSet's own.
     */
    int translationY = 0;
    int duration = -1;
    Interpolator interpolator = null;

    /**
     * Does nothing when the window is not showing. The AnimatorSet is created lazily and shared
     * across shows and hides. The animation itself is built in a BubbleAnimationTask posted to the
     * content view's queue, so it runs after this call returns.
     */
    private void animateTransition(final boolean show, final int gravity) {
        if (!isShowing()) {
            return;
        }
        View view = getContentView();
        if (!show) {
            // Marked before the hide runs so that repeated dismiss() calls are ignored.
            dismissing = true;
        }
        // Start animation
        if (null == animatorSet) {
            animatorSet = new AnimatorSet();
        }

        view.post(new BubbleAnimationTask(this, gravity, view, show));
    }

    /**
     * A custom size above 0 is measured EXACTLY. Otherwise the content may use up to the full
     * screen width or height. Exceptions from measure are logged rather than thrown.
     */
    private void measureContent() {
        int widthSpec = 0;
        if (customWidth > 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(customWidth, View.MeasureSpec.EXACTLY);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST);
        }

        int heightSpec = 0;
        if (customHeight > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(customHeight, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST);
        }

        View view = getContentView();
        if (view != null) {
            try {
                view.measure(widthSpec, heightSpec);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    /**
     * Stops the shared animation and clears its listeners, because BubbleAnimationTask adds a new
     * listener on every run. It also drops any pending auto-dismiss.
     */
    private void cancelAnimations() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }

        View view = getContentView();

        if (view != null) {
            view.removeCallbacks(autoDismissTask);
        }
    }

    /**
     * Shared by every show and hide. It is null until the first animateTransition and again after
     * cancelAndDismiss, which BubbleAnimationTask treats as a signal to skip.
     */
    AnimatorSet animatorSet;

    /**
     * Adds 0.5 so that a later int cast rounds. For example, 3 dp at density 2.0 gives 6.5, cast
     * to 6, and at density 2.75 it gives 8.75, cast to 8.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Sets the arrow position
     *
     * @param arrowDirection New arrow position
     * @param arrowCenter    in px
     */
    public void setArrowPosition(int arrowDirection, float arrowCenter) {
        this.arrowPosition = arrowDirection;
        this.arrowOffset = arrowCenter;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Sizes above 0 also become EXACTLY specs in measureContent, and the same values go to the
     * window's own width and height.
     */
    public void setContentSize(int width, int height) {
        customWidth = width;
        customHeight = height;
        this.setWidth(width);
        this.setHeight(height);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Closes the window through PopupWindow.dismiss, which skips this class's animated dismiss.
     * Any exception is swallowed.
     */
    final void dismissQuietly() {
        if (!this.isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Closes at once. Cancelling and nulling the AnimatorSet also makes any already-posted
     * BubbleAnimationTask return early.
     */
    public void cancelAndDismiss() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        dismissQuietly();
    }

    /**
     * Override this method and return custom View for PopupWindow here
     *
     * @return content View of this window
     */
    protected View createContentText() {
        // Creates the default text for the base bubble. Creating it turns on hideSystemUi, so the
        // base bubble hides the system bars when shown.
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setLines(1);
        textView.setGravity(Gravity.CENTER);
        hideSystemUi = true;
        return textView;
    }

    /**
     * Wraps the text in a BubbleLinearLayout that hides the bubble with animation when tapped. The
     * layout starts GONE and is shown by the show animation.
     */
    protected View createContentView() {
        View textContent = createContentText();
        bubbleLayout = new BubbleLinearLayout(context);
        bubbleLayout.setBackgroundColor(Color.TRANSPARENT);
        bubbleLayout.addView(textContent);
        bubbleLayout.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleLayout.setLayoutParams(layoutParams);
        bubbleLayout.setVisibility(View.GONE);
        // 内容区设置 点击消失
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return bubbleLayout;
    }

    /**
     * Make sure that the contentView has been created, then measure it.
     */
    void ensureContentView() {
        // The content is measured on every call, even when the view already exists.
        if (!initialized) {
            setupContentView();
            initialized = true;
        }
        measureContent();
    }

    /**
     * Called once by ensureContentView. Subclasses that override createContentView must assign
     * bubbleLayout there, because layout, arrow setup and animation all use it.
     */
    protected void setupContentView() {
        View content = createContentView();
        setContentView(content);
    }

    public interface PopupCallback {
    }
}
