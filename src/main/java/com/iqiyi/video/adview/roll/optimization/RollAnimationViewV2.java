/*
 * Sizes, positions and animates a clickable overlay image inside a roll ad view, where a click
 * reports an overlay detail click to the parent view. updateAdModel stores the ad and loads its
 * action image, then setLayoutSize fits the image inside a player-relative box, places the
 * container at the creative's relative x/y point, caches the container size and calls
 * showAnimation. showAnimation cancels whatever was running, hides the container and starts a
 * swing, pulse or slide-in animation chosen by the creative's action type. The cached
 * mContainerWidth and mContainerHeight are read by the pulse and slide animators, and
 * changeVideoSize reruns the same layout path. onRollAdEnd cancels all animations.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.util.AdUiUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;

public class RollAnimationViewV2 {
    private static final String TAG = "{RollAnimationViewV2}";
    private Context mContext;
    private IAdInvoker mAdInvoker;
    private AbsRollView mParentPreAdView;
    private View mViewContainer;
    private AdDraweView mAnimationDraweView;
    private ValueAnimator mScaleAnimator;
    private ValueAnimator mUnfoldAnimator;
    private CupidAD<PreAD> mCupidAd;
    private int mContainerWidth;
    private int mContainerHeight;

    RollAnimationViewV2(Context context, View viewContainer, AbsRollView parentPreAdView, IAdInvoker adInvoker) {
        mContext = context;
        mViewContainer = viewContainer;
        mParentPreAdView = parentPreAdView;
        mAdInvoker = adInvoker;
        // The view with id animation_view must be an AdDraweView inside the container, or this
        // cast throws.
        mAnimationDraweView = (AdDraweView) viewContainer.findViewById(R.id.animation_view);
        mViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParentPreAdView != null) {
                    mParentPreAdView.handleClickDetails("play_overlay", 12);
                }
            }
        });
    }

    /**
     * Restores the image to the full container size once the pulse stops, so it is not left at a
     * size between 80% and 100%.
     */
    private void onScaleAnimationFinished() {
        if (mAnimationDraweView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
            layoutParams.width = mContainerWidth;
            layoutParams.height = mContainerHeight;
            mAnimationDraweView.setLayoutParams(layoutParams);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onScaleAnimationFinished set imageview width:",
                    mContainerWidth, ", height:", mContainerHeight);
        }
    }

    /**
     * Each early return leaves the previous layout and animation as they were. A zero player
     * dimension is skipped so that the scales never produce zero-sized views.
     */
    private void setLayoutSize() {
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null || mParentPreAdView == null || mViewContainer == null) {
            return;
        }
        int screenWidth = mParentPreAdView.getPlayerWidth();
        int screenHeight = mParentPreAdView.getPlayerHeight();
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        // For example, a 1920x1080 player with max scales 0.2 and 0.3 gives a bounding box of
        // 384x324.
        int maxWidth = (int) (screenWidth * mCupidAd.getCreativeObject().getMaxWidthScale());
        int maxHeight = (int) (screenHeight * mCupidAd.getCreativeObject().getMaxHeightScale());
        int width = mCupidAd.getCreativeObject().getWidth();
        int height = mCupidAd.getCreativeObject().getHeight();
        // Image width and height are both multiplied by this one ratio from AdUiUtils, so the
        // creative keeps its aspect ratio.
        double imageRatio = AdUiUtils.calculateImageRatio(width, height, maxWidth, maxHeight);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setLayoutSize. screenWidth:", screenWidth, ", screenHeight:", screenHeight,
                ", maxWidth:", maxWidth, ", maxHeight:", maxHeight, ", width:", width, ", height:", height, ", imageRatio:", imageRatio);

        RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
        imageParam.width = (int) (width * imageRatio);
        imageParam.height = (int) (height * imageRatio);
        mAnimationDraweView.setLayoutParams(imageParam);

        // The container is centered on the creative's relative position within the player
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) mViewContainer.getLayoutParams();
        containerLayoutParams.width = imageParam.width;
        containerLayoutParams.height = imageParam.height;
        // With a player width of 1920, xScale 0.5 and a container width of 300, leftMargin = 960 -
        // 150 = 810, which puts the container's center at x = 960.
        containerLayoutParams.leftMargin = (int) (screenWidth * mCupidAd.getCreativeObject().getxScale() - containerLayoutParams.width / 2.0);
        containerLayoutParams.topMargin = (int) (screenHeight * mCupidAd.getCreativeObject().getyScale() - containerLayoutParams.height / 2.0);
        mViewContainer.setLayoutParams(containerLayoutParams);
        // These cached sizes are the 100% reference for the pulse and the start offset of the
        // slide, so they must be set before showAnimation runs.
        mContainerWidth = containerLayoutParams.width;
        mContainerHeight = containerLayoutParams.height;

        showAnimation();
    }

    private void showAnimation() {
        // Only reached from setLayoutSize after its null checks, so mCupidAd and its creative are
        // non-null here.
        int actionType = mCupidAd.getCreativeObject().getActionType();
        // Cancelling fires the cancel listeners, which reset the image size or translation before
        // the next animation starts.
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        if (mUnfoldAnimator != null) {
            mUnfoldAnimator.cancel();
        }
        mViewContainer.clearAnimation();
        // The container stays hidden until an animation shows it. An action type other than 1, 2
        // or 3 leaves it hidden.
        mViewContainer.setVisibility(View.GONE);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " showAnimation. actionType: ", actionType, "");
        if (actionType == 1) {
            startSwingAnimation();
        } else if (actionType == 2) {
            startViewScaleAnimation();
        } else if (actionType == 3) {
            startViewUnfoldAnimation();
        }
    }

    private void startSwingAnimation() {
        // Rotates the container between -10 and +10 degrees about its own center, taking 500 ms
        // per sweep and reversing forever until clearAnimation stops it.
        Animation swingAnimation = new RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        swingAnimation.setInterpolator(new LinearInterpolator());
        swingAnimation.setRepeatCount(Animation.INFINITE);
        swingAnimation.setRepeatMode(Animation.REVERSE);
        swingAnimation.setDuration(500);
        mViewContainer.setVisibility(View.VISIBLE);
        mViewContainer.startAnimation(swingAnimation);
    }

    private void startViewScaleAnimation() {
        if (mScaleAnimator == null) {
            mScaleAnimator = new ValueAnimator();
        }
        // The image pulses between 80% and 100% of the container size. A 300x200 container gives
        // 240x160 at the low point. Because the repeat is infinite, the end and cancel listeners
        // are reached only through cancel.
        mScaleAnimator.setFloatValues(0.8f, 1.0f);
        mScaleAnimator.setDuration(500);
        mScaleAnimator.setRepeatCount(Animation.INFINITE);
        mScaleAnimator.setRepeatMode(Animation.REVERSE);
        // The animator object is reused, so the listeners from an earlier call are removed before
        // a new pair is added.
        mScaleAnimator.removeAllUpdateListeners();
        mScaleAnimator.removeAllListeners();
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimationDraweView != null) {
                    // The cast holds because the animator was given float values.
                    float scaleValue = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
                    layoutParams.width = (int) (mContainerWidth * scaleValue);
                    layoutParams.height = (int) (mContainerHeight * scaleValue);
                    mAnimationDraweView.setLayoutParams(layoutParams);
                }
            }
        });
        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mViewContainer != null) {
                    // The container becomes visible only when the pulse actually starts, after
                    // showAnimation has hidden it.
                    mViewContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onScaleAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onScaleAnimationFinished();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mScaleAnimator.start();
    }

    private void startViewUnfoldAnimation() {
        if (mUnfoldAnimator == null) {
            mUnfoldAnimator = new ValueAnimator();
        }
        // The values are read when this call runs, so a 300 px container slides the image from
        // -300 to 0 over one second, playing once.
        mUnfoldAnimator.setFloatValues(-mContainerWidth, 0);
        mUnfoldAnimator.setDuration(1000);
        mUnfoldAnimator.removeAllUpdateListeners();
        mUnfoldAnimator.removeAllListeners();
        mUnfoldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationX = (float) animation.getAnimatedValue();
                if (mAnimationDraweView != null) {
                    // Only the image is translated; the container itself stays at its computed
                    // margins.
                    mAnimationDraweView.setTranslationX(translationX);
                }
            }
        });
        mUnfoldAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mViewContainer != null) {
                    mViewContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both snap the image back to its resting position, so an
                // interrupted slide does not leave it offset.
                if (mAnimationDraweView != null) {
                    mAnimationDraweView.setTranslationX(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mAnimationDraweView != null) {
                    mAnimationDraweView.setTranslationX(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mUnfoldAnimator.start();
    }

    void updateAdModel(CupidAD<PreAD> cupidAd) {
        mCupidAd = cupidAd;
        // mParentPreAdView is dereferenced without a null check here, so it must be set before
        // this is called.
        if (mParentPreAdView.supportAnimationView()) {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                // The image is loaded only when a creative exists. setLayoutSize then returns
                // early if it is missing.
                mAnimationDraweView.setImageURI(mCupidAd.getCreativeObject().getActionImageUrl());
            }
            setLayoutSize();
        } else {
            // When the parent does not support the overlay, only the container is hidden; the
            // stored ad still replaces the previous one.
            mViewContainer.setVisibility(View.GONE);
        }
    }

    void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    void onActivityResume() {

    }

    void onActivityPause() {

    }

    void changeVideoSize(boolean portrait) {
        // Recomputes size and position from the player dimensions the parent now reports, then
        // restarts the animation for the current action type.
        setLayoutSize();
    }

    void onRollAdEnd() {
        // Cancelling triggers the listeners that reset the image size and translation. Visibility
        // is not changed here, so the container stays as it was.
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        if (mUnfoldAnimator != null) {
            mUnfoldAnimator.cancel();
        }
        if (mViewContainer != null) {
            // Stops the infinite swing rotation, which has no animator field of its own to cancel.
            mViewContainer.clearAnimation();
        }
    }
}
