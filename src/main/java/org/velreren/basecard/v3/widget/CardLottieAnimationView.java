/*
 * A Lottie view plus static helpers for a thumb-up effect. startAgreeAnimation chains four scale
 * steps on the target view through an AgreeAnimationListener, then calls startOverlayAnimation.
 * startOverlayAnimation adds an AnimationOverlayLayout to the activity's content frame and places
 * a new CardLottieAnimationView in it, centred on the target's on-screen rect. It tags the target
 * with that view, so a later call on the same target restarts the existing animation instead of
 * stacking another overlay. In debug builds any failure is rethrown; otherwise the caller's
 * listener gets an immediate end callback.
 */
package org.velreren.basecard.v3.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayDeque;
import java.util.Queue;

import logging.AppLogger;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.utils.ResourceUtils;

/**
 * Some lottie logics for thumb up operation, in which extra animations need to be run.
 */
public class CardLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "CardLottieAnimationView";

    /**
     * View tag id looked up by the resource name "tag" on the first construction and shared by all
     * instances; 0 means it is not resolved yet.
     */
    static int tagKey = 0;

    /**
     * Shared scale steps for the small agree icon, in queue order; each call builds its own
     * steps with the same values so calls do not share animation objects.
     */
    static Queue<ScaleAnimation> agreeAnimations = new ArrayDeque<>(4);

    /**
     * Same four-step shape as agreeAnimations, but with a larger peak of 1.28; filled in the
     * static block below.
     */
    static Queue<ScaleAnimation> bigAgreeAnimations = new ArrayDeque<>(4);

    static {
        // Every step scales about the view's centre (pivot 0.5 of itself), and each step starts
        // where the previous one ends: 1.0, 1.2, 0.92, 1.08, 1.0, taking 600 ms in all.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(120);

        ScaleAnimation animation2 = new ScaleAnimation(1.2f, 0.92f, 1.2f, 0.92f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(120);

        ScaleAnimation animation3 = new ScaleAnimation(0.92f, 1.08f, 0.92f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation3.setDuration(160);

        ScaleAnimation animation4 = new ScaleAnimation(1.08f, 1.0f, 1.08f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation4.setDuration(200);

        // Insertion order is step order, because an ArrayDeque polls from its head.
        Queue<ScaleAnimation> iconQueue = agreeAnimations;
        iconQueue.add(animation);
        iconQueue.add(animation2);
        iconQueue.add(animation3);
        iconQueue.add(animation4);


        Queue<ScaleAnimation> btnQueue = bigAgreeAnimations;

        // Big variant: 1.0, 1.28, 0.98, 1.08, 1.0, with the same 600 ms total.
        ScaleAnimation animation5 = new ScaleAnimation(1.0f, 1.28f, 1.0f, 1.28f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation5.setDuration(120);

        ScaleAnimation animation6 = new ScaleAnimation(1.28f, 0.98f, 1.28f, 0.98f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation6.setDuration(120);

        ScaleAnimation animation7 = new ScaleAnimation(0.98f, 1.08f, 0.98f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation7.setDuration(160);

        ScaleAnimation animation8 = new ScaleAnimation(1.08f, 1.0f, 1.08f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation8.setDuration(200);

        btnQueue.add(animation5);
        btnQueue.add(animation6);
        btnQueue.add(animation7);
        btnQueue.add(animation8);
    }

    public CardLottieAnimationView(Context context) {
        this(context, null);
    }

    public CardLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Looked up once; targets tagged with this key hold their overlay Lottie view.
        if (tagKey == 0) {
            tagKey = ResourceUtils.getIdByName("tag");
        }

    }


    public void attachListener(Animator.AnimatorListener listener, boolean isDismissOnEnd) {
        // With isDismissOnEnd, the listener is wrapped in a ListenerWrapper that is given this
        // view twice; otherwise the listener is registered as it is.
        if (isDismissOnEnd) {
            addAnimatorListener(new ListenerWrapper(this, listener, this));
        } else {
            addAnimatorListener(listener);
        }
    }


    /**
     * Unlike startOverlayAnimation(), this also runs a sequence of scale animations on the target view.
     */
    public static void startAgreeAnimation(ViewGroup targetContainer, View targetView, String lottieAssetName, int lottieWidth, int lottieHeight,
                                              Animator.AnimatorListener listener) {
        AppLogger.log(TAG, "startAgreeAnimation", 5);

        // New steps per call, since the listener takes the steps off its own queue one by one and
        // sets itself on each; shared steps would let one call disturb another.
        Queue<ScaleAnimation> animations = newAgreeAnimations();
        // Takes the first step; the remaining three stay in the queue handed to the listener.
        // start is null only for an empty queue.
        ScaleAnimation start = animations.poll();
        if (start != null) {
            // The caller's listener goes to the scale chain only; the overlay below receives null
            // instead.
            AgreeAnimationListener listenerWrapper = new AgreeAnimationListener(listener, null);

            start.setAnimationListener(listenerWrapper.setTargetView(targetView).setAnimations(animations));
            targetView.startAnimation(start);
        }

        // The overlay starts right after the first scale step, so both play at the same time.
        startOverlayAnimation(targetContainer, targetView, lottieAssetName, lottieWidth, lottieHeight, null);
    }

    /**
     * Same steps as agreeAnimations, built as fresh objects for each call.
     */
    private static Queue<ScaleAnimation> newAgreeAnimations() {
        Queue<ScaleAnimation> queue = new ArrayDeque<>(4);
        queue.add(newScale(1.0f, 1.2f, 120));
        queue.add(newScale(1.2f, 0.92f, 120));
        queue.add(newScale(0.92f, 1.08f, 160));
        queue.add(newScale(1.08f, 1.0f, 200));
        return queue;
    }

    private static ScaleAnimation newScale(float from, float to, long duration) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Show the given animation in the content layer, centered over the target view.
     *
     * @param container     container whose visible bounds are passed to the overlay
     * @param targetView    view to animate on
     */
    public static void startOverlayAnimation(ViewGroup container, View targetView, String lottieAssetName, int lottieWidth, int lottieHeight,
                                             Animator.AnimatorListener listener) {
        try {
            // For a context that is not an Activity, nothing is shown and the listener is not
            // called.
            if (targetView.getContext() instanceof Activity) {
                Activity activity = (Activity) targetView.getContext();

                ViewGroup contentContainer = (ViewGroup) activity.findViewById(android.R.id.content);

                // The tag set below marks an attached overlay; reusing it restarts from frame 0,
                // and in that branch the listener passed in is not used.
                CardLottieAnimationView lottieExistence = (CardLottieAnimationView) targetView.getTag(tagKey);
                if (lottieExistence != null) { // an animation view is already attached to this view
                    lottieExistence.setFrame(0);
                    lottieExistence.resumeAnimation();
                    CardLog.log(TAG, "(((ButtonView) view).getFirstIcon()).isAnimating()");
                } else {
                    Rect anchorRect = new Rect();
                    Rect contentBounds = new Rect();

                    // Global visible rects are in root-view coordinates; the status bar offset
                    // below converts them into content-frame coordinates.
                    targetView.getGlobalVisibleRect(anchorRect);
                    FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    Rect thisContainerBounds = new Rect();
                    container.getGlobalVisibleRect(thisContainerBounds);

                    CardLottieAnimationView lottieAnimationView = new CardLottieAnimationView(targetView.getContext());
                    // contentBounds is handed over still empty; thisContainerBounds holds the
                    // container's visible rect.
                    FrameLayout animationOverlayLayout = new AnimationOverlayLayout(targetView.getContext(), targetView, contentBounds,
                            thisContainerBounds, container, anchorRect);

                    contentContainer.addView(animationOverlayLayout, overlayLayoutParams);
                    targetView.setTag(tagKey, lottieAnimationView);

                    // The content frame's top within its parent, for example the status bar
                    // height, is subtracted from the global top.
                    int statusBarHeight = contentContainer.getTop();

                    // show in the middle of origin view
                    FrameLayout.LayoutParams animationLayoutParams = new FrameLayout.LayoutParams(lottieWidth, lottieHeight);

                    // Centres the animation on the target. Example: anchor top 500, target height
                    // 40, Lottie height 120, offset 60 give 500 + (-80/2) - 60 = 400. Left with
                    // anchor 100, width 40, Lottie width 120 gives 100 - 40 = 60.
                    animationLayoutParams.topMargin = anchorRect.top + ((-lottieHeight + targetView.getMeasuredHeight()) / 2)
                            - statusBarHeight;
                    animationLayoutParams.leftMargin = anchorRect.left + ((-lottieWidth + targetView.getMeasuredWidth()) / 2);

                    animationOverlayLayout.addView(lottieAnimationView, animationLayoutParams);

                    lottieAnimationView.setAnimation(lottieAssetName);

                    // The handler receives the content frame, target and overlay of this run;
                    // attachListener with true wraps it in a ListenerWrapper.
                    Animator.AnimatorListener listenerWrapper = new AnimationEndHandler(listener, null).setContentContainer(contentContainer)
                            .setTargetView(targetView).setOverlayLayout(animationOverlayLayout);

                    lottieAnimationView.attachListener(listenerWrapper, true);

                    lottieAnimationView.playAnimation();

                }
            }
        } catch (Throwable throwable) {
            // Release builds swallow the error and send the caller an end callback with a null
            // animator, so code waiting for the end still runs.
            if (CardDebug.isDebug()) {
                throw throwable;
            } else {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            }


        }


    }

    /**
     * Whether any of the view's parents is not visible.
     */
    public static boolean hasHiddenParent(View view) {
        ViewParent parent;

        // Walks up while the parent is a ViewGroup and stops at the root, whose parent is not one.
        // INVISIBLE and GONE both count; the view's own visibility is not checked.
        while ((parent = view.getParent()) instanceof ViewGroup) {

            ViewGroup group = (ViewGroup) parent;

            if (group.getVisibility() != View.VISIBLE) {
                return true;
            }

            view = (View) parent;
        }

        return false;
    }


}
