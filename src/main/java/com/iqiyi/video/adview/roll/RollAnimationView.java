/*
 * Places an ad image over the video player and animates it. updateAdModel stores the ad, loads its
 * image, and calls setLayoutSize. setLayoutSize sizes and positions the container from the player
 * size and the creative's scale fields, then calls showAnimation. showAnimation cancels any
 * running animation and starts a swing, pulse or slide-in, chosen by the creative's action type.
 * mContainerWidth and mContainerHeight are written by setLayoutSize and read by the animators.
 * Clicks on the container are forwarded to the parent roll-ad view.
 */
package com.iqiyi.video.adview.roll;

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

@Deprecated
public class RollAnimationView {
    private static final String TAG = "{RollAnimationView}";

    private Context mContext;
    private IAdInvoker mAdInvoker;

    private View mViewContainer;
    private AdDraweView mAnimationDraweView;

    private CupidAD<PreAD> mCupidAd;
    private GPhoneRollAdView mParentPreAdView;

    private ValueAnimator mScaleAnimator;
    private ValueAnimator mUnfoldAnimator;

    /**
     * Container size in pixels from the last successful setLayoutSize, zero before that; it is the
     * full size for the pulse and the start offset for the slide-in.
     */
    private int mContainerHeight;
    private int mContainerWidth;

    /**
     * The container must hold a view with id animation_view; both views must use
     * RelativeLayout.LayoutParams, because later code casts their layout params to that type.
     */
    RollAnimationView(Context context, View viewContainer, GPhoneRollAdView preAdView, IAdInvoker adInvoker) {
        mContext = context;
        mViewContainer = viewContainer;
        mParentPreAdView = preAdView;
        mAdInvoker = adInvoker;
        mAnimationDraweView = (AdDraweView) mViewContainer.findViewById(R.id.animation_view);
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
     * Puts the image back to the full container size, since the pulse can stop at any fraction
     * between 0.8 and 1.
     */
    private void onScaleAnimationFinished() {
        if (mAnimationDraweView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
            params.width = mContainerWidth;
            params.height = mContainerHeight;
            mAnimationDraweView.setLayoutParams(params);
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " onScaleAnimationFinished set imageview width:", mContainerWidth, ", height:", mContainerHeight);
        }
    }

    /**
     * 1. 获取到缩放比例，缩放前宽和高，动画图片缩放前的宽和高
     * 2. 计算缩放比例后的图片宽和高
     * 3. 设置 imageView 的宽和高
     * 4. 设置 容器的高和宽，使其中心位于 x，y 比例对应的坐标点
     * 5. 展示出来
     */
    private void setLayoutSize() {
        // Any missing input returns without touching layout or animations, so the previous
        // visibility and size stay as they were.
        if (mCupidAd == null || mCupidAd.getCreativeObject() == null || mParentPreAdView == null || mViewContainer == null) {
            return;
        }
        int playerLayoutWidth = mParentPreAdView.getPlayerWidth();
        int playerLayoutHeight = mParentPreAdView.getPlayerHeight();
        // A zero player dimension would produce a zero-sized area, so layout waits for a later
        // call such as changeVideoSize.
        if (playerLayoutWidth == 0 || playerLayoutHeight == 0) {
            return;
        }
        // For example, a 1920-pixel-wide player with a max width scale of 0.2 allows an area at
        // most 384 pixels wide.
        int containerMaxWith = (int) (playerLayoutWidth * mCupidAd.getCreativeObject().getMaxWidthScale());// 动画区域最大宽度
        int containerMaxHeight = (int) (playerLayoutHeight * mCupidAd.getCreativeObject().getMaxHeightScale());//动画区域最大高度

        // 广告物料宽高
        int adWidth = mCupidAd.getCreativeObject().getWidth();
        int adHeight = mCupidAd.getCreativeObject().getHeight();

        // 计算广告宽高需要缩放的比例
        double imageRatio = AdUiUtils.calculateImageRatio(adWidth, adHeight, containerMaxWith, containerMaxHeight);
        PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " setLayoutSize. screenWidth:", playerLayoutWidth, ", screenHeight:", playerLayoutHeight, ", maxWidth:", containerMaxWith, ", maxHeight:", containerMaxHeight, ", width:", adWidth, ", height:", adHeight, ", imageRatio:", imageRatio);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
        params.width = (int) (adWidth * imageRatio);
        params.height = (int) (adHeight * imageRatio);
        mAnimationDraweView.setLayoutParams(params);

        // 固定容器宽高, leftMargin topMargin
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mViewContainer.getLayoutParams();
        containerParams.width = params.width;
        containerParams.height = params.height;
        // The center lands at xScale times player width and yScale times player height. With a
        // 1920 width, xScale 0.5 and a 200 container, leftMargin is 960 - 100 = 860. A point near
        // an edge can give a negative margin.
        containerParams.leftMargin = (int) (playerLayoutWidth * mCupidAd.getCreativeObject().getxScale() - containerParams.width / 2.0);
        containerParams.topMargin = (int) (playerLayoutHeight * mCupidAd.getCreativeObject().getyScale() - containerParams.height / 2.0);
        mViewContainer.setLayoutParams(containerParams);

        mContainerWidth = containerParams.width;
        mContainerHeight = containerParams.height;
        showAnimation();
    }

    private void showAnimation() {
        // Only called from setLayoutSize after its null checks, so the ad and creative are
        // non-null here.
        final int actionType = mCupidAd.getCreativeObject().getActionType();
        // Cancelling the pulse animator fires its listener, which resets the image to full size
        // before the new layout is animated.
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }
        if (mUnfoldAnimator != null) {
            mUnfoldAnimator.cancel();
        }

        // The container stays hidden until a branch shows it; any action type other than 1, 2 or 3
        // leaves it hidden.
        mViewContainer.clearAnimation();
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

    /**
     * Stops every animation but does not hide the container or reset the image translation.
     */
    void onRollAdEnd() {
        if (mScaleAnimator != null) {
            mScaleAnimator.cancel();
        }

        if (mUnfoldAnimator != null) {
            mUnfoldAnimator.cancel();
        }

        if (mViewContainer != null) {
            mViewContainer.clearAnimation();
        }
    }

    void onActivityPause() {

    }

    void onActivityResume() {

    }

    /**
     * 角度左右摇摆
     */
    private void startSwingAnimation() {
        // Rotates between -10 and +10 degrees about the container's center. It takes 500 ms each
        // way and reverses forever, so it keeps swinging until clearAnimation is called.
        RotateAnimation animation = new RotateAnimation(-10f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setDuration(500);
        mViewContainer.setVisibility(View.VISIBLE);
        mViewContainer.startAnimation(animation);
    }

    /**
     * 放大缩小，从默认缩小放大
     */
    private void startViewScaleAnimation() {
        // Created once and reused for every layout pass.
        if (mScaleAnimator == null) {
            mScaleAnimator = new ValueAnimator();
        }

        // Pulses between 80% and 100% of the container size. It repeats forever, so it only
        // finishes when cancelled.
        mScaleAnimator.setFloatValues(0.8f, 1f);
        mScaleAnimator.setDuration(500);
        mScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // The animator object is reused, so the listeners from an earlier call are removed before
        // a new pair is added.
        mScaleAnimator.removeAllUpdateListeners();
        mScaleAnimator.removeAllListeners();
        mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mAnimationDraweView != null) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAnimationDraweView.getLayoutParams();
                    // For example, a 200x100 container at value 0.8 gives a 160x80 image. The
                    // container itself keeps its size.
                    params.width = (int) (mContainerWidth * animatedValue);
                    params.height = (int) (mContainerHeight * animatedValue);
                    mAnimationDraweView.setLayoutParams(params);
                }
            }
        });
        mScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container is shown only once the animator starts, so the image does not
                // flash at full size first.
                if (mViewContainer != null) {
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

    /**
     * 从容器左侧展开到右侧
     */
    private void startViewUnfoldAnimation() {
        if (mUnfoldAnimator == null) {
            mUnfoldAnimator = new ValueAnimator();
        }

        // The image starts one full container width to the left and slides to its laid-out
        // position over one second. A 200-pixel container starts it at -200. No repeat count is
        // set, so it runs once.
        mUnfoldAnimator.setFloatValues(-mContainerWidth, 0f);
        mUnfoldAnimator.setDuration(1000);
        mUnfoldAnimator.removeAllUpdateListeners();
        mUnfoldAnimator.removeAllListeners();
        mUnfoldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                if (mAnimationDraweView != null) {
                    mAnimationDraweView.setTranslationX(animatedValue);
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
                // Clears the translation so the image rests at its laid-out position even if the
                // slide is cancelled halfway.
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

    void setAdInvoker(IAdInvoker adInvoker) {
        mAdInvoker = adInvoker;
    }

    /**
     * mParentPreAdView is dereferenced without a check, so the constructor must have been given a
     * non-null parent. The image URI is set only when a creative exists; setLayoutSize repeats the
     * null checks itself.
     */
    void updateAdModel(CupidAD<PreAD> value) {
        mCupidAd = value;
        if (mParentPreAdView.supportAnimationView()) {
            if (mCupidAd != null && mCupidAd.getCreativeObject() != null) {
                mAnimationDraweView.setImageURI(mCupidAd.getCreativeObject().getActionImageUrl());
            }
            setLayoutSize();
        } else {
            // Hidden here, with no animation started, when the parent says the overlay is not
            // supported.
            mViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The orientation flag is not read. Layout is recomputed from the parent's current player
     * size, which restarts the animation.
     */
    void changeVideoSize(boolean isLandscape) {
        setLayoutSize();
    }
}
