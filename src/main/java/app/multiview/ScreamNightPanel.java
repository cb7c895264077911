/*
 * Runs a landscape multi-view screen: a main video area sized from the display, beside a
 * right-hand column of three tappable side views, with a play/pause button, seek bar, time labels,
 * a one-time guide and short tips. Entry is setMultiMode, which inflates the view tree on first
 * use and then calls animateLayout to compute sizes, tell MultiViewPlayerControl how to resize the
 * video, and slide the column in or out, with finishAnimation applying the final margins. Player
 * callbacks (onPositionChanged, onProgressChanged, onPlayStateChanged) refresh labels, bar and
 * icon, while touches reach onSingleTap through MultiViewGestureAdapter and toggle the control
 * panel. Shared flags coordinate these paths: animating blocks source switches during a layout
 * change, seeking stops playback ticks from moving a dragged thumb, and a main-thread handler
 * message hides the panel five seconds after the last interaction.
 */
package app.multiview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;

import app.player9.AbsCommonControlPresenter;
import app.player9.ScreenGestureDetectorListener;

import app.player11.PlayTools;

import app.player11.Logger2;
import app.player.model.CommonTips;
import app.ui.panel.TipMessage;
import app.screen.ScreenUtil;
import app.screen.DensityUtil;
import ui.immersive.NotchUtils;
import app.res2.Dimens;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import player.component.BaseComponent;
import player.panel2.PanelSpec;
import app.tip.TipPresenter;
import app.tip.TipPresenterImpl;

/**
 * Serves as the player control's state listener, the click listener for the play/pause controls
 * and the three side views, and the gesture callback given to MultiViewGestureAdapter.
 */
class ScreamNightPanel implements MultiViewCallbacks.MultiViewStateListener,
        View.OnClickListener,
        MultiViewGestureAdapter.MultiViewGestureCallback {

    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, updateProgress returns
     * early so playback ticks do not move the thumb under the user's finger.
     */
    private boolean seeking;

    /**
     * Applies the settled state, either from the AnimatorSet end listener or directly on the
     * no-animation path. On entering, the content margins reserve the right column: with column
     * width 476 px, gap 40 and topMargin 122, setBoundsMargins yields top 122+16dp, right
     * 476+40+17dp and bottom 122+16dp. On leaving, margins go to zero, the root is hidden and the
     * control is told the view closed. Clearing animating comes last, so switchSource only accepts
     * taps once this is all in place.
     */
    private void finishAnimation(boolean multiMode, int groupContainerWidth, View rootView) {
        if (multiMode) {
            setBoundsMargins(groupContainerWidth, topMargin, gap, topMargin);
        } else {
            playerControl.setContentMargins(0, 0, 0, 0);
            rootView.setVisibility(View.GONE);
            playerControl.onMultiViewClosed();
        }
        animating = false;
    }

    /**
     * Called when the animation starts, so on entering the root is visible before the column
     * slides in; on leaving it stays visible until finishAnimation hides it, which keeps the
     * slide-out on screen.
     */
    private static void showIfNeeded(boolean multiMode, View rootView) {
        if (multiMode) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seek-bar progress captured when a drag starts; onStopTrackingTouch compares the final
     * progress with it to choose which of two pingbacks to send.
     */
    private int seekStartProgress;
    /**
     * Set at the top of animateLayout and cleared on each of its early returns and in
     * finishAnimation; switchSource ignores taps while it is true.
     */
    private volatile boolean animating;

    
    private void hideCover() {
        if (coverImage == null) {
            return;
        }
        coverImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the guide is on screen; the guide's Lottie animation is cancelled before
     * the layout is faded out.
     */
    private void hideGuide() {
        View layout = guidePanel;
        if (layout == null || layout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (subTitleGuideAnimation != null) {
            subTitleGuideAnimation.cancelAnimation();
        }
        BaseComponent.animateVisible(layout, false);
    }

    /**
     * Needs both hint views; clears the text, stops the animation and hides both views so the next
     * multi-view session starts without a leftover hint.
     */
    private void hideHint() {
        LottieAnimationView animationView = hintAnimation;
        TextView textView = hintText;
        if (animationView == null || textView == null) {
            return;
        }
        textView.setText("");
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    /**
     * Wraps the container in a ScreenGestureDetectorListener whose callback turns on general
     * gestures and single tap only. Seek, volume, brightness, long press, double tap and the
     * danmaku click report false, and the scroll and start/end hooks are empty, so swipes on the
     * main video change nothing. Recognised gestures go to eventBinder, which calls back into this
     * class through onSingleTap and onDown.
     */
    private void initGestures(ViewGroup container) {
        ScreenGestureDetectorListener listener = new ScreenGestureDetectorListener(
                activity, container, new ScreenGestureDetectorListener.GestureCallback() {
            @Override
            public boolean isGestureEnabled() {
                return true;
            }

            @Override
            public boolean isDoubleTapEnabled() {
                return false;
            }

            @Override
            public boolean isSingleTapEnabled() {
                return true;
            }

            @Override
            public boolean isSeekEnabled() {
                return false;
            }

            @Override
            public boolean isVolumeEnabled() {
                return false;
            }

            @Override
            public boolean isBrightnessEnabled() {
                return false;
            }

            @Override
            public boolean isVRSource() {
                return false;
            }

            @Override
            public boolean isLongPressEnabled() {
                return false;
            }

            @Override
            public boolean onDanmakuClick(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onScrollGesture(float f, float f2, float f3, float f4, float f5, boolean z) {
            }

            @Override
            public void onGestureStart() {
            }

            @Override
            public void onGestureEnd() {
            }
        });
        listener.setGestureListener(eventBinder);
        gestureDetector = new GestureDetector(activity, listener);
        // Each event is fed to both the GestureDetector and the listener; only the listener's
        // return value decides whether the touch is consumed.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return listener.onTouchEvent(event);
            }
        });
    }

    private boolean isGuideShowing() {
        View layout = guidePanel;
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Routes clicks on both the static button and the animation view to onClick and
     * togglePlayPause, and keeps exactly one of the two visible. Returns without wiring anything
     * if either view is missing.
     */
    private void bindControls() {
        ImageButton playBtn = playPauseButton;
        LottieAnimationView playAnim = playPauseAnimation;
        if (playBtn == null || playAnim == null) {
            return;
        }
        playBtn.setOnClickListener(this);
        playAnim.setOnClickListener(this);
        // During playback of the toggle animation the animation view covers the button. At its end
        // the icon is refreshed from the player's current state, not the state at the tap, and the
        // static button is shown again.
        playAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                playBtn.setVisibility(View.INVISIBLE);
                playAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updatePlayIcon(playerControl.isPlaying());
                playBtn.setVisibility(View.VISIBLE);
                playAnim.setVisibility(View.INVISIBLE);
            }
        });
        // Starting state: static icon visible, animation view GONE, icon matching whether the
        // player is playing.
        playBtn.setVisibility(View.VISIBLE);
        playAnim.setVisibility(View.GONE);
        updatePlayIcon(playerControl.isPlaying());
    }

    /**
     * Sizes the main video and right column from the display and switches between multi and single
     * mode, animated or not. The video's own sizing goes through playerControl.resizeVideo and
     * setMainVideoRect, and finishAnimation completes the change. The data argument is not read
     * here.
     */
    private void animateLayout(boolean multiMode, MultiViewData data, boolean animate) {
        final ViewGroup rightContainer = this.rightContainer;
        final View mainContainer = this.mainContainer;
        final View bottomPanel = this.detailButton;
        final View rootView = this.rootView;
        final View leftContainer = this.sideLeft;
        final View middleContainer = this.sideMiddle;
        final View rightSideContainer = this.sideRight;
        final View controlPanel = this.subPanel;
        final View infoPanel = this.bottomPanel;
        // All nine views must exist; otherwise it returns before animating is set, so no flag is
        // left stuck.
        if (rightContainer == null ||
                mainContainer == null ||
                bottomPanel == null ||
                rootView == null ||
                leftContainer == null ||
                middleContainer == null ||
                rightSideContainer == null ||
                controlPanel == null ||
                infoPanel == null) {
            return;
        }
        // The flag is raised before the remaining checks, and each early return below clears it
        // again.
        animating = true;
        if (activity.isFinishing()) {
            animating = false;
            return;
        }
        // Entering multi mode is refused in portrait; leaving is allowed in either orientation.
        if (multiMode && !ScreenUtil.isLandscape(activity)) {
            animating = false;
            return;
        }
        int screenWidth = ScreenUtil.getDisplayWidth(activity);
        boolean isNotchScreen = NotchUtils.hasNotch(activity);
        int notchWidth = DensityUtil.getStatusBarHeight(activity);
        // On a notched screen the usable width loses the status-bar height, and the main container
        // later gets that same amount as its left margin.
        if (isNotchScreen) {
            screenWidth -= notchWidth;
        }
        this.screenWidth = screenWidth;
        this.screenHeight = ScreenUtil.getDisplayHeight(activity);
        Resources res = activity.getResources();
        this.spacing = res.getDimensionPixelSize(Dimens.multiViewSpacing);
        this.gap = res.getDimensionPixelSize(Dimens.multiViewGap);
        // Worked example: display width 2000, gap 40, spacing 20 gives width 1960; (1960 −
        // 20·3.5555556) / 7.111111 ≈ 265.6, truncated to a subVideoHeight of 265. The main height
        // is then 265·3 + 20·2 = 835.
        screenWidth = this.screenWidth - this.gap;
        this.subVideoHeight = (int) ((((float) screenWidth) - (((float) this.spacing) * 3.5555556f)) / 7.111111f);
        int mainHeight = (this.subVideoHeight * 3) + (this.spacing * 2);
        // The local screenWidth is reused here to hold the vertical margin: with screen height
        // 1080 it is (1080 − 835) / 2 = 122, which becomes topMargin and is also what rightWidth
        // holds.
        screenWidth = (this.screenHeight - mainHeight) / 2;
        this.topMargin = screenWidth;
        int rightWidth = screenWidth;
        Logger2.log(TAG, " subVideoHeight = " + this.subVideoHeight +
                " mainVideoHeight = " + mainHeight +
                " topMargin = " + this.topMargin);
        // Continuing the example, the main width is 1.7777778 · 835 ≈ 1484, and the right column
        // gets 2000 − 1484 − 40 = 476 px.
        int mainWidth = (int) (1.7777778f * ((float) mainHeight));
        this.majorWidth = mainWidth;
        int rightContainerWidth = (this.screenWidth - mainWidth) - this.gap;
        // Point handed to updateMainContainer: half the main width across (742 in the example) and
        // 30dp down.
        Integer qipuIdOffset = this.majorWidth / 2;
        Integer positionMidY = PlayTools.dpToPxInt(30);
        final Pair<Integer, Integer> positionMid = new Pair(qipuIdOffset, positionMidY);
        playerControl.updateMainContainer(this.mainContainer, multiMode, positionMid);
        // Multi mode passes the computed main size, the vertical margin twice and the notch width
        // (or 0); single mode passes −1, −1 and zeros.
        if (multiMode) {
            playerControl.resizeVideo(mainWidth, mainHeight, rightWidth, rightWidth,
                    isNotchScreen ? notchWidth : 0);
        } else {
            playerControl.resizeVideo(-1, -1, 0, 0, 0);
        }
        Logger2.log(TAG,
                " rightAreaWidth = " ,
                rightContainerWidth ,
                " screenWidth = " ,
                this.screenWidth ,
                " screenHeight = " ,
                this.screenHeight ,
                " majorWidth = " ,
                this.majorWidth ,
                " majorHeight = " ,
                mainHeight);
        // The main container always takes the computed size; its left margin changes only on
        // notched screens.
        ViewGroup.MarginLayoutParams mainParams = (ViewGroup.MarginLayoutParams) mainContainer.getLayoutParams();
        mainParams.width = mainWidth;
        mainParams.height = mainHeight;
        if (isNotchScreen) {
            mainParams.leftMargin = notchWidth;
        }
        if(multiMode) {
            // Rectangle passed as left margin, top margin, right margin, rightWidth (equal to
            // topMargin), width and height, in that order.
            playerControl.setMainVideoRect(new int[]{mainParams.leftMargin, this.topMargin, mainParams.rightMargin, rightWidth, mainParams.width, mainParams.height});
        }
        mainContainer.requestLayout();
        // Giving the column the same top and bottom margin as the main video aligns the two
        // vertically.
        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) rightContainer.getLayoutParams();
        rightParams.topMargin = this.topMargin;
        rightParams.bottomMargin = this.topMargin;
        // The control is told about the exit before any animation or finishAnimation runs.
        if (!multiMode) {
            playerControl.onExitMultiMode();
        }
        if (animate) {
            // On entering, the value runs from 476 to 0 and the right margin from −476 to 0, so
            // the column slides in from past the right edge; on leaving, it runs back to −476 and
            // slides out.
            ValueAnimator animator = multiMode ? ValueAnimator.ofInt(rightContainerWidth, 0) : ValueAnimator.ofInt(0, rightContainerWidth);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = ((Integer) animation.getAnimatedValue()).intValue();
                    setGroupWidth(rightContainer, rightContainerWidth, -value);
                }
            });
            animator.setRepeatCount(0);
            AnimatorSet set = new AnimatorSet();
            int rightContainerWidth2;
            if (multiMode) {
                rightContainerWidth2 = rightContainerWidth;
                set.setDuration(500);
                animator.setDuration(340);
                animator.setStartDelay(20);
                // Each side view starts transparent and shifted right by the column width, then
                // slides and fades in. Start delays of 170, 210 and 240 ms bring in left, middle
                // and right in turn.
                leftContainer.setAlpha(0.0f);
                middleContainer.setAlpha(0.0f);
                rightSideContainer.setAlpha(0.0f);
                float zero = 0;
                float containerWidthFloat = (float) rightContainerWidth2;
                ObjectAnimator leftSideAnimator1 = ObjectAnimator.ofFloat(leftContainer, "translationX", containerWidthFloat, zero);
                leftSideAnimator1.setRepeatCount(0);
                leftSideAnimator1.setDuration(200);
                leftSideAnimator1.setStartDelay(170);
                ObjectAnimator leftSideAnimator2 = ObjectAnimator.ofFloat(leftContainer, "alpha", 0.0f, 1.0f);
                leftSideAnimator2.setRepeatCount(0);
                leftSideAnimator2.setDuration(330);
                leftSideAnimator2.setStartDelay(170);
                ObjectAnimator middleSideAnimator1 = ObjectAnimator.ofFloat(middleContainer, "translationX", containerWidthFloat, zero);
                middleSideAnimator1.setRepeatCount(0);
                middleSideAnimator1.setDuration(190);
                middleSideAnimator1.setStartDelay(210);
                ObjectAnimator middleSideAnimator2 = ObjectAnimator.ofFloat(middleContainer, "alpha", 0.0f, 1.0f);
                middleSideAnimator2.setRepeatCount(0);
                middleSideAnimator2.setDuration(290);
                middleSideAnimator2.setStartDelay(210);
                ObjectAnimator rightSideAnimator1 = ObjectAnimator.ofFloat(rightSideContainer, "translationX", containerWidthFloat, zero);
                rightSideAnimator1.setRepeatCount(0);
                rightSideAnimator1.setDuration(200);
                rightSideAnimator1.setStartDelay(240);
                ObjectAnimator rightSideAnimator2 = ObjectAnimator.ofFloat(rightSideContainer, "alpha", 0.0f, 1.0f);
                rightSideAnimator2.setRepeatCount(0);
                rightSideAnimator2.setDuration(260);
                rightSideAnimator2.setStartDelay(240);
                // The controls come up with the column, and the hide timer is armed so they fade
                // out later like a tapped-open panel.
                resetHideTimer();
                playerControl.setControlsVisible(true);
                setSwitchMode(playerControl.getSwitchMode());
                controlPanel.setVisibility(View.VISIBLE);
                expanded = true;
                // Translation is reset to 0 because the exit path leaves these panels shifted off
                // screen by the hide offsets.
                controlPanel.setAlpha(0.0f);
                controlPanel.setTranslationY(0.0f);
                ObjectAnimator controlAnimator2 = ObjectAnimator.ofFloat(controlPanel, "alpha", 0.0f, 1.0f);
                controlAnimator2.setRepeatCount(0);
                controlAnimator2.setDuration(200);
                controlAnimator2.setStartDelay(260);
                infoPanel.setVisibility(View.VISIBLE);
                infoPanel.setAlpha(0.0f);
                infoPanel.setTranslationY(0.0f);
                ObjectAnimator infoAnimator2 = ObjectAnimator.ofFloat(infoPanel, "alpha", 0.0f, 1.0f);
                infoAnimator2.setRepeatCount(0);
                infoAnimator2.setDuration(220);
                infoAnimator2.setStartDelay(280);
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setAlpha(0.0f);
                ObjectAnimator bottomAnimator2 = ObjectAnimator.ofFloat(bottomPanel, "alpha", 0.0f, 1.0f);
                bottomAnimator2.setRepeatCount(0);
                bottomAnimator2.setDuration(160);
                bottomAnimator2.setStartDelay(280);
                set.playTogether(animator, leftSideAnimator1, middleSideAnimator1, rightSideAnimator1, leftSideAnimator2, middleSideAnimator2, rightSideAnimator2, controlAnimator2, infoAnimator2, bottomAnimator2);
            } else {
                // Exit: the sub panel moves down and the info panel up by the dimension offsets,
                // while the detail button and side views fade from 1 to 0.
                rightContainerWidth2 = rightContainerWidth;
                set.setDuration(300);
                ObjectAnimator controlAnimator1 = ObjectAnimator.ofFloat(controlPanel, "translationY", 0.0f, (float) activity.getResources().getDimensionPixelSize(Dimens.hideOffsetBottom));
                controlAnimator1.setRepeatCount(0);
                controlAnimator1.setDuration(40);
                ObjectAnimator infoAnimator1 = ObjectAnimator.ofFloat(infoPanel, "translationY", 0.0f, (float) (-activity.getResources().getDimensionPixelSize(Dimens.hideOffsetTop)));
                infoAnimator1.setRepeatCount(0);
                infoAnimator1.setDuration(40);
                bottomPanel.setAlpha(1.0f);
                ObjectAnimator bottomAnimator1 = ObjectAnimator.ofFloat(bottomPanel, "alpha", 1.0f, 0.0f);
                bottomAnimator1.setRepeatCount(0);
                bottomAnimator1.setDuration(40);
                animator.setDuration(160);
                leftContainer.setAlpha(1.0f);
                middleContainer.setAlpha(1.0f);
                rightSideContainer.setAlpha(1.0f);
                ObjectAnimator leftSideAnimator = ObjectAnimator.ofFloat(leftContainer, "alpha", 1.0f, 0.0f);
                leftSideAnimator.setRepeatCount(0);
                leftSideAnimator.setDuration(160);
                ObjectAnimator middleSideAnimator = ObjectAnimator.ofFloat(middleContainer, "alpha", 1.0f, 0.0f);
                middleSideAnimator.setRepeatCount(0);
                middleSideAnimator.setDuration(160);
                ObjectAnimator rightSideAnimator = ObjectAnimator.ofFloat(rightSideContainer, "alpha", 1.0f, 0.0f);
                rightSideAnimator.setRepeatCount(0);
                rightSideAnimator.setDuration(160);
                set.playTogether(animator, controlAnimator1, infoAnimator1, bottomAnimator1, leftSideAnimator, middleSideAnimator, rightSideAnimator);
            }
            // Final copies for the listener below, which runs after this method has returned.
            final boolean z = multiMode;
            final View rootView2 = rootView;
            final int rightContainerWidth3 = rightContainerWidth2;
            // Cancel and repeat hooks are empty; on the Android animator framework a cancelled set
            // still reports onAnimationEnd, so finishAnimation runs and animating is cleared in
            // that case too.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    showIfNeeded(z, rootView2);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishAnimation(z, rightContainerWidth3, rootView2);
                }
            });
            set.start();
            return;
        } else {
            // No-animation path: jumps straight to the same end values the animations would reach,
            // then runs the start and end steps in order.
            if (multiMode) {
                leftContainer.setAlpha(1.0f);
                middleContainer.setAlpha(1.0f);
                rightSideContainer.setAlpha(1.0f);
                float zero = 0;
                leftContainer.setTranslationX(zero);
                middleContainer.setTranslationX(zero);
                rightSideContainer.setTranslationX(zero);
                resetHideTimer();
                playerControl.setControlsVisible(true);
                setSwitchMode(playerControl.getSwitchMode());
                controlPanel.setVisibility(View.VISIBLE);
                expanded = true;
                controlPanel.setAlpha(1.0f);
                infoPanel.setVisibility(View.VISIBLE);
                infoPanel.setAlpha(1.0f);
                infoPanel.setTranslationY(0.0f);
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.setAlpha(1.0f);
            } else {
                controlPanel.setTranslationY((float) activity.getResources().getDimensionPixelSize(Dimens.hideOffsetBottom));
                infoPanel.setTranslationY((float) (-activity.getResources().getDimensionPixelSize(Dimens.hideOffsetTop)));
                bottomPanel.setAlpha(0.0f);
                leftContainer.setAlpha(0.0f);
                middleContainer.setAlpha(0.0f);
                rightSideContainer.setAlpha(0.0f);
            }
            showIfNeeded(multiMode, rootView);
            // Entering gives the column a zero right margin; leaving gives it a positive margin
            // equal to its width.
            setGroupWidth(rightContainer, rightContainerWidth, multiMode ? 0 : rightContainerWidth);
            finishAnimation(multiMode, rightContainerWidth, rootView);
        }
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the container must sit in a RelativeLayout or a
     * ClassCastException is thrown. Sets the right margin and width, then requests a new layout
     * pass.
     */
    private void setGroupWidth(ViewGroup container, int width2, int marginRight) {
        if (container == null) {
            return;
        }
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        containerParams.rightMargin = marginRight;
        containerParams.width = width2;
        container.requestLayout();
    }

    /**
     * Applies the same background colour to each of the three side views that exists, skipping any
     * that are null.
     */
    private void setBackgroundColors(int color) {
        View left = sideLeft;
        if (left != null) {
            left.setBackgroundColor(color);
        }
        View middle = sideMiddle;
        if (middle != null) {
            middle.setBackgroundColor(color);
        }
        View right = sideRight;
        if (right != null) {
            right.setBackgroundColor(color);
        }
    }

    private void bindVideo(MultiViewData args) {
    }

    /**
     * Non-cancelable 3-second tip sent through showTip, tagged with TAG_TIP.
     */
    private void showSimpleTip(String message) {
        TipMessage tip = new TipMessage();
        tip.setCancelable(false);

        tip.setContent(message);
        tip.setTag(TAG_TIP);
        tip.setDuration(3000);
        playerControl.showTip(tip);
    }

    
    /**
     * Adds 16dp to top and bottom. The right margin becomes column width plus gap plus 17dp, and
     * the left content margin is always 0.
     */
    private void setBoundsMargins(int left, int top, int right, int bottom) {
        top = top + PlayTools.dpToPxInt(16);
        right = left + right + PlayTools.dpToPxInt(17);
        bottom = bottom + PlayTools.dpToPxInt(16);
        playerControl.setContentMargins(0, top, right, bottom);
    }

    /**
     * 3-second common tip sent through showCommonTip, tagged with TAG_TIP like the simple tip.
     */
    private void showTipToast(String message) {
        CommonTips tip = new CommonTips();
        tip.setTag(TAG_TIP);
        tip.setContent(message);
        tip.setDuration(3000);
        playerControl.showCommonTip(tip);
    }

    /**
     * Shows the guide once per stored preference: once KEY_SUB_TITLE_GUIDE is true, later calls
     * return at once. The flag is written even if the guide views are null.
     */
    private void showSubTitleGuide() {
        boolean hasShown = PlayerSPHelper.get(activity, KEY_SUB_TITLE_GUIDE, false);
        if (hasShown) {
            return;
        }
        LottieAnimationView animationView = subTitleGuideAnimation;
        RelativeLayout layout = guidePanel;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        if (animationView != null) {
            animationView.playAnimation();
        }
        PlayerSPHelper.set(activity, KEY_SUB_TITLE_GUIDE, true);
    }

    /**
     * Set only at the end of initView; setMultiMode checks it to inflate the views lazily on first
     * use.
     */
    private volatile boolean initialized;
    /**
     * Total length in ms as stored by updateDuration; updateTime does nothing while it is 0 or
     * below.
     */
    private int durationMs;

    private final Activity activity;
    private final Handler handler;
    private final MultiViewPlayerControl playerControl;
    private final ViewGroup container;
    private int screenWidth;
    private int screenHeight;
    private View rootView;
    private ViewGroup mainContainer;
    private View subPanel;
    private View bottomPanel;
    private TextView elapsedText;
    private TextView durationText;
    private MultiModeSeekBar progressBar;
    private ImageButton playPauseButton;
    private LottieAnimationView playPauseAnimation;
    private ViewGroup rightContainer;
    private TextView detailButton;
    private RelativeLayout sideLeft;
    private TextView sideMiddle;
    private TextView sideRight;
    private TextView titleText;
    private TextView infoText;
    /**
     * Zero until animateLayout first computes it; switchSource refuses taps while it is zero.
     */
    private int majorWidth;
    private int spacing;
    /**
     * Vertical margin above and below both the main video and the column; finishAnimation reuses
     * it for content margins.
     */
    private int topMargin;
    private int gap;
    private int subVideoHeight;
    private String currentTitle;
    /**
     * Reset to false on exit; switchSource shows a toast instead of switching while it is true.
     */
    private boolean switching;
    private RelativeLayout guidePanel;
    private SimpleDraweeView coverImage;
    private LottieAnimationView hintAnimation;
    private TextView hintText;
    /**
     * Makes the near-end tip appear at most once per multi-view session; cleared when leaving
     * multi mode.
     */
    private boolean endTipShown;
    private final MultiViewGestureAdapter eventBinder;
    private final TipPresenter presenter;
    private LottieAnimationView subTitleGuideAnimation;
    private GestureDetector gestureDetector;

    /**
     * Whether the control panel is considered shown; onSingleTap toggles from it.
     */
    private boolean expanded;

    /**
     * The handler runs on the main looper, so hide messages are handled on the UI thread whatever
     * thread posts them. The gesture adapter gets the common control presenter plus this class as
     * its callback.
     */
    ScreamNightPanel(Activity activity,
                     MultiViewPlayerControl multiviewpresenter,
                     ViewGroup viewGroup,
                     AbsCommonControlPresenter presenter) {
        this.activity = activity;
        this.playerControl = multiviewpresenter;
        this.presenter = new TipPresenterImpl(activity, multiviewpresenter);
        this.container = viewGroup;
        this.handler = new MainHandler(Looper.getMainLooper());
        this.eventBinder = new MultiViewGestureAdapter(presenter, this);
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean canHandle(PanelSpec spec) {
        return false;
    }

    /**
     * Inflates the views on first use, then prepares content when entering or resets per-session
     * state when leaving, and finally runs animateLayout.
     */
    @Override
    public void setMultiMode(boolean multiMode, MultiViewData data, boolean needAnimation) {
        if (!initialized) {
            initView();
        }
        if (multiMode) {
            MultiViewPingbacks.sendUpgradePageShow();
            bindVideo(data);
            setBackgroundColors(Color.parseColor("#FF24272E"));
            showSubTitleGuide();
            updateDuration(playerControl.getDuration());
            updateProgress(playerControl.getCurrentPosition());
            presenter.onMultiModeShown();
        } else {
            // Clearing these flags lets the next session show the end tip again and accept
            // switches.
            currentTitle = null;
            switching = false;
            endTipShown = false;
            hideGuide();
            hideCover();
            hideHint();
            // Drops any pending auto-hide so it cannot fire setPanelShown after the screen has
            // closed.
            handler.removeMessages(MSG_HIDE_PANEL);
        }
        // Runs after the setup above so the side-view colours, guide and duration are in place
        // when the column appears.
        animateLayout(multiMode, data, needAnimation);
    }

    /**
     * Idempotent: returns once initialized is set. Inflating with attachToRoot false and then
     * calling addView lets the root be added with explicit MATCH_PARENT RelativeLayout params.
     */
    public void initView() {
        if (initialized) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(
                DrawableIdsSetB.screamNightMultiView, container, false);

        container.addView(rootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mainContainer = rootView.findViewById(R.id.mainContainer);
        subPanel = rootView.findViewById(R.id.subPanel);
        elapsedText = rootView.findViewById(R.id.elapsedText);
        durationText = rootView.findViewById(R.id.durationText);
        progressBar = rootView.findViewById((R.id.progressBar));
        progressBar.setOnSeekBarChangeListener(new SeekListener());

        playPauseButton = rootView.findViewById(R.id.playPauseButton);
        playPauseAnimation = rootView.findViewById(R.id.playPauseAnimation);
        // The animation file must be set before bindControls registers its listener and before
        // onPlayStateChanged plays it.
        playPauseAnimation.setAnimation(PAUSE_TO_PLAY);
        bindControls();
        presenter.attachView(rootView);
        rightContainer = rootView.findViewById(R.id.rightContainer);
        detailButton = rootView.findViewById(R.id.detailButton);
        // Sends a back-click pingback with the current tv id, then asks the control to leave multi
        // mode with animation.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerControl != null) {
                    MultiViewPingbacks.sendBackClick(PlayerInfoUtils.getTvId(
                            playerControl.getPlayerInfo()));
                    playerControl.setMultiMode(false, null, true);
                }

            }
        });
        bottomPanel = rootView.findViewById(R.id.bottomPanel);
        titleText = rootView.findViewById(R.id.titleText);
        subTitleGuideAnimation = rootView.findViewById(R.id.subTitleGuideAnimation);
        infoText = rootView.findViewById(R.id.infoText);
        guidePanel = rootView.findViewById(R.id.guidePanel);
        coverImage = rootView.findViewById(R.id.coverImage);
        hintAnimation = rootView.findViewById(R.id.hintAnimation);
        hintText = rootView.findViewById(R.id.hintText);
        sideLeft = rootView.findViewById(R.id.sideLeft);
        sideLeft.setOnClickListener(this);
        sideMiddle = rootView.findViewById(R.id.sideMiddle);
        sideMiddle.setOnClickListener(this);
        sideRight = rootView.findViewById(R.id.sideRight);
        sideRight.setOnClickListener(this);
        initGestures(mainContainer);
        // Set only after every view is found and wired, so a failure partway leaves initView able
        // to run again.
        initialized = true;
        Logger2.log(TAG, " initView ");
    }

    /**
     * Restarts the auto-hide timer and passes the current playing state to playOrPause. The button
     * is hidden and the animation view shown right away; the animation listener from bindControls
     * swaps them back when the animation ends.
     */
    void togglePlayPause() {
        resetHideTimer();
        boolean isPlaying = playerControl.isPlaying();
        playerControl.playOrPause(isPlaying);
        View playButton = playPauseButton;
        LottieAnimationView animationView = playPauseAnimation;
        if (playButton != null && animationView != null) {
            playButton.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
        }
        MultiViewPingbacks.sendPlayPauseClick(PlayerInfoUtils.getTvId(
                playerControl.getPlayerInfo()));
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        // On supported devices one animation file serves both directions: speed is kept positive
        // and resumed while playing, and negated and played (running backwards) when paused. Other
        // devices just swap the static icon.
        if (PlayTools.isSupportedDevice() && playPauseAnimation != null && playPauseButton != null) {
            float speed = Math.abs(playPauseAnimation.getSpeed());
            playPauseAnimation.setSpeed(isPlaying ? speed : -speed);
            playPauseButton.setVisibility(View.INVISIBLE);
            playPauseAnimation.setVisibility(View.VISIBLE);
            if (isPlaying) {
                playPauseAnimation.resumeAnimation();
            } else {
                playPauseAnimation.playAnimation();
            }
        } else {
            updatePlayIcon(isPlaying);
        }
    }

    @Override
    public void setSeekEnabled(boolean enable) {
        MultiModeSeekBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        if (enable) {
            progressBar.h0();
        } else {
            progressBar.C();
        }
    }

    /**
     * Debounce: the pending hide is removed and reposted, so the panel hides 5 s after the most
     * recent call.
     */
    public void resetHideTimer() {
        handler.removeMessages(MSG_HIDE_PANEL);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PANEL, HIDE_DELAY);
    }

    private static final String TAG = "scream_night_multi_view";

    
    private static final int MSG_HIDE_PANEL = 1;

    
    private static final int HIDE_DELAY = 5000;
    private static final String TAG_TIP = "TAG_SCREAM_NIGHT_MULTI_VIEW_TIP";
    private static final String KEY_SUB_TITLE_GUIDE = "KEY_SCREAM_NIGHT_SUB_TITLE_GUIDE";
    private static final String PAUSE_TO_PLAY = "player_pause_to_play_anim_v2.json";

    /**
     * updateTime runs with the previous durationMs, then updateDuration refreshes it from the
     * player. On the very first tick, while durationMs is still 0, updateTime therefore does
     * nothing.
     */
    @Override
    public void onPositionChanged(int position) {
        updateTime(position);
        int duration = (int) playerControl.getDuration();
        updateDuration(duration);
        MultiModeSeekBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(position);
    }

    /**
     * The player control is notified and told the controls' visibility before the view checks, so
     * it hears about the change even if the views are missing. Showing arms the hide timer and
     * animates the three views in from GONE; hiding animates them out.
     */
    @Override
    public void setPanelShown(boolean show) {
        playerControl.onPanelShownChanged(show);
        View bottomPanel = this.bottomPanel;
        View detailButton = this.detailButton;
        View subPanel = this.subPanel;

        playerControl.setControlsVisible(show);
        if (subPanel == null || bottomPanel == null || detailButton == null) {
            return;
        }

        expanded = show;
        if (show) {
            MultiViewPingbacks.sendControlShow();
            resetHideTimer();
            setSwitchMode(playerControl.getSwitchMode());
            subPanel.setVisibility(View.GONE);
            BaseComponent.animateVisible(subPanel, true);

            bottomPanel.setVisibility(View.GONE);
            BaseComponent.animateVisible(bottomPanel, true);

            detailButton.setVisibility(View.GONE);
            BaseComponent.animateVisible(detailButton, true);
        } else {
            BaseComponent.animateVisible(subPanel, false);
            BaseComponent.animateVisible(bottomPanel, false);
            BaseComponent.animateVisible(detailButton, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Play/pause taps toggle playback. Taps on a side view first hide the guide if it is on
        // screen and then request a switch, passing 1, 2 or 3 for left, middle and right.
        if (v == playPauseButton || v == playPauseAnimation) {
            togglePlayPause();
        } else if (v == sideLeft) {
            if (isGuideShowing()) {
                hideGuide();
            }
            switchSource(1);
        } else if (v == sideMiddle) {
            if (isGuideShowing()) {
                hideGuide();
            }
            switchSource(2);
        } else if (v == sideRight) {
            if (isGuideShowing()) {
                hideGuide();
            }
            switchSource(3);
        }
    }

    /**
     * While switching is true it shows a toast asking the user to stop tapping. Otherwise it
     * ignores taps during a layout animation or before majorWidth is known, and asks the control
     * to switch videos.
     */
    private void switchSource(int source) {
        if (switching) {
            showTipToast("画面切换中，请勿连续点击");
        } else {
            if (animating || majorWidth == 0) {
                return;
            }
            playerControl.switchVideo();
        }
    }

    @Override
    public void onDown(MotionEvent e) {

    }

    /**
     * Uses an hours format when the duration is at least 3,600,000 ms. For example, duration
     * 5,400,000 and position 600,000 give elapsed 600,000 and remaining 4,800,000, both with
     * hours. A negative remaining time leaves the right label unchanged.
     */
    private void updateTime(long position) {
        if (elapsedText == null || durationMs <= 0) {
            return;
        }
        boolean isHH = durationMs >= 3600000;
        String timeText = PlayTools.formatDuration(position, isHH);
        elapsedText.setText(timeText);

        int remaining = (int) (durationMs - position);
        if (remaining < 0) {
            return;
        }
        if (durationText != null) {
            String remainingText = PlayTools.formatDuration(remaining, isHH);
            durationText.setText(remainingText);
        }
    }

    /**
     * Stores the length for updateTime and sets it as the seek bar's maximum, so progress values
     * share the same millisecond scale.
     */
    private void updateDuration(long duration) {
        durationMs = (int) duration;
        String timeText = com.velreren.baselib.utils.com4.Q(duration);
        if (durationText != null) {
            durationText.setText(timeText);
        }
        MultiModeSeekBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setMax((int) duration);
    }

    /**
     * Picks the playing or paused drawable for the static button; the Lottie view is not touched
     * here.
     */
    private void updatePlayIcon(boolean isPlaying) {
        if (playPauseButton == null) {
            return;
        }
        Drawable icon;
        if (isPlaying) {
            icon = activity.getResources().getDrawable(DrawableIdsSetA.iconPlaying);
        } else {
            icon = activity.getResources().getDrawable(DrawableIdsSetA.iconPaused);
        }
        playPauseButton.setImageDrawable(icon);
    }

    /**
     * Skipped entirely while the user is dragging, so neither the bar nor the labels jump back to
     * the playback position mid-seek.
     */
    private void updateProgress(long position) {
        if (seeking) {
            return;
        }
        MultiModeSeekBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setProgress((int) position);
        }
        updateTime(position);
    }

    /**
     * Shows the return-to-full-screen tip once, when 0 < duration − position ≤ 4000 ms. For
     * example, duration 60,000 and position 56,500 leaves 3,500 and triggers it; position equal to
     * duration does not.
     */
    @Override
    public void onProgressChanged(long position) {
        updateProgress((int) position);
        if (endTipShown) {
            return;
        }
        long duration = playerControl.getDuration();
        if (position < duration && duration - position <= 4000) {
            showSimpleTip("本集马上播完，即将返回全屏");
            endTipShown = true;
        }
    }

    @Override
    public void onSingleTap() {
        // If the control wants its own single-mode controls, they are shown; otherwise the
        // multi-view panel toggles from the expanded flag.
        if (playerControl.shouldShowSingleControls()) {
            playerControl.showSingleControls(true);
        } else {
            setPanelShown(!expanded);
        }
    }


    /**
     * Only MSG_HIDE_PANEL is acted on, and it hides the panel; resetHideTimer schedules it.
     */
    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_PANEL) {
                setPanelShown(false);
            }
        }
    }

    /**
     * Keeps the time labels in step with the thumb while dragging, and commits a single seekTo
     * when the finger lifts.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int seekParams = progress;
            // Labels follow the thumb, including programmatic progress changes made by
            // updateProgress and onPositionChanged.
            updateTime(seekParams);
            MultiModeSeekBar progressBar = ScreamNightPanel.this.progressBar;
            if (progressBar == null) {
                return;
            }
            progressBar.setProgress(seekParams);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the start point and cancels auto-hide so the panel stays visible for the
            // whole drag.
            seekStartProgress = seekBar.getProgress();
            seeking = true;
            handler.removeMessages(MSG_HIDE_PANEL);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Progress at or past the start sends one pingback, and progress before it sends the
            // other.
            if (progress >= seekStartProgress) {
                MultiViewPingbacks.sendKjClick(PlayerInfoUtils.getTvId(
                        playerControl.getPlayerInfo()));
            } else {
                MultiViewPingbacks.sendKtClick(PlayerInfoUtils.getTvId(
                        playerControl.getPlayerInfo()));
            }
            // The seek is issued before seeking is cleared, so playback ticks resume moving the
            // bar only after the seek request has gone out.
            playerControl.seekTo(progress);
            resetHideTimer();
            seeking = false;
        }
    }

    @Override
    public void setSwitchMode(int mode) {
        presenter.setSwitchMode(mode);
    }

    @Override
    public void setTipVisible(boolean visible) {
        presenter.setTipVisible(visible);
    }
}
