/*
 * Builds a full-size overlay, added to the parent view at construction and initially hidden, that
 * shows the seek target time, the total duration, a gradient progress bar and a hot-spot text
 * while the user seeks. reset makes it visible. onProgressChanged updates the texts and the bar
 * and, once per showing, positions the preview area by screen mode and video aspect ratio. release
 * fades it out, after which resetState hides it and clears both flags so the next showing
 * positions the preview again. visible and layoutApplied are the state these methods share.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.widgets.GradientProgressBar;
import com.velreren.video.child.utils.StringUtils;

import player.component.ComponentStyle;

import org.velreren.context.QyContext;

import com.velreren.video.child.R;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import app.player11.FontLoader;
import logging.Logger2;
import app.player11.PlayTools;
import app.player11.ScreenUtils;

/**
 * 弹层 - 滑动窗口，用于承载视频指定时间片段的视图
 */
public class SeekPreviewView extends HotInfoController {

    protected View rootView;
    private TextView currentTimeText;
    private TextView totalTimeText;
    protected RelativeLayout previewLayout;
    protected RelativeLayout previewFooter;
    private GradientProgressBar progressBar;
    private ViewGroup parentView;
    private Context context;
    private TextView previewTimeText;
    protected AlphaAnimationHelper animationHelper;
    /**
     * True from reset until the fade-out ends or is cancelled; reported by isShowing.
     */
    protected boolean visible;
    /**
     * Guards onProgressChanged so the preview layout is positioned only once per showing.
     */
    private boolean layoutApplied;

    public SeekPreviewView(ViewGroup parentView,
                           PlayerContext playerContext) {
        super(playerContext);
        this.context = parentView.getContext();
        this.parentView = parentView;
        this.animationHelper = new AlphaAnimationHelper();
        // initViews calls the overridable getLayoutRes and initProgressBar while still inside the
        // constructor, before any subclass field initializers have run.
        initViews();
    }

    /**
     * Runs from the fade-out listener, whether the fade ends or is cancelled.
     */
    private void resetState() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
        }
        this.visible = false;
        this.layoutApplied = false;
    }

    @Override
    public void show() {
        if (this.rootView != null) {
            this.rootView.setVisibility(View.GONE);
            this.visible = false;
        }
    }

    @Override
    public boolean isShowing() {
        return this.visible;
    }

    @Override
    public void hide() {
        show();
    }

    @Override
    public void setText(String text) {

    }

    @Override
    public void setProgress(int max) {
        totalTimeText.setText(StringUtils.formatTime(max));
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    @Override
    public void reset() {
        if (this.rootView == null) {
            return;
        }
        // Repeated reset calls while already visible change nothing.
        if (this.visible) {
            return;
        }

        this.rootView.setVisibility(View.VISIBLE);
        this.visible = true;
        // Restores full alpha and cancels view animations in case an earlier fade left them partly
        // applied.
        if (this.previewLayout != null && this.previewFooter != null) {
            this.previewLayout.setAlpha(1);
            this.previewFooter.setAlpha(1);
            this.previewLayout.clearAnimation();
            this.previewFooter.clearAnimation();
        }
    }

    @Override
    public void release() {
        Logger2.debug("PlayerSeekView", " stopPreViewMove is called!");
        // If any of these are null, it returns without fading or resetting state.
        if (animationHelper == null || previewLayout == null || previewFooter == null) {
            return;
        }
        animationHelper.fadeOut(previewLayout, previewFooter, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetState();
            }
        });
    }

    @Override
    public void onProgressChanged(int position, int max, boolean fromUser) {
        Logger2.debug("PlayerSeekView", " updatePosition position = " + position);

        // The total is only rewritten for a positive max, so a zero max keeps the earlier text.
        if (max > 0) {
            if (totalTimeText != null) {
                totalTimeText.setText(StringUtils.formatTime(max));
            }
        }
        if (currentTimeText != null) {
            currentTimeText.setText(StringUtils.formatTime(position));
        }

        if (progressBar != null) {
            progressBar.setProgress(position);
        }
        // 热点
        updateHotText(position);
        // Once the layout has been applied, later progress updates only refresh the texts and the
        // bar.
        if (previewLayout == null || layoutApplied) {
            return;
        }

        if (PlayTools.isFullscreenModeAllowed(playerController.getScreenMode()) && context instanceof Activity) {
            Activity activity = (Activity)context;
            QYVideoView qyVideoView = playerController.getQYVideoView();
            QYVideoInfo qyVideoInfo = qyVideoView.getVideoInfo();

            int surfaceHeight = qyVideoView.getSurfaceHeight();
            int surfaceWidth = qyVideoView.getSurfaceWidth();
            boolean isPortrait = PlayTools.isPortraitSize(surfaceWidth, surfaceHeight);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();

            // A portrait-shaped surface fills the parent height with no margins.
            if (isPortrait) {
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                float videoRatio;
                // Falls back to the surface ratio when the video info or its dimensions are
                // missing.
                if (qyVideoInfo == null || qyVideoInfo.getWidth() <= 0 || qyVideoInfo.getHeight() <= 0) {
                    videoRatio = (surfaceWidth * 1.0f) / surfaceHeight;
                } else {
                    videoRatio = (qyVideoInfo.getWidth() * 1.0f) / qyVideoInfo.getHeight();
                }

                // 预览区按屏幕高度的 0.382 对齐视频画面
                float minHeight = ScreenUtil.getDisplayWidth(QyContext.getAppContext()) / videoRatio;
                float x = minHeight * 0.382F;
                // Example: display width 2400 and a 16:9 ratio give minHeight 1350 and x = 515.7;
                // a screen height of 1080 gives 412.56, so the top margin is -103.
                x = (ScreenUtils.getScreenHeight(activity) * 0.382F) - x;
                layoutParams.setMargins(0, (int) x, 0, 0);
                layoutParams.height = surfaceHeight;
            }
            previewLayout.requestLayout();
        } else if (!PlayTools.isLandscapeContext(context)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            previewLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewLayout.getLayoutParams();
            // In a landscape context outside full-screen mode, the preview gets a fixed 100dp top
            // margin instead.
            layoutParams.setMargins(0, DensityUtil.dpToPx(100), 0, 0);
            previewLayout.requestLayout();
        }
        // Marked only after one of the three branches has positioned the preview.
        layoutApplied = true;
        previewLayout.clearAnimation();
        previewFooter.clearAnimation();
    }


    protected int getLayoutRes() {
        return ComponentStyle.getThumbRes(playerController.getFontSizeType());
    }

    protected void initProgressBar() {
        progressBar = rootView.findViewById(R.id.seekProgress);
        // The same 1dp radius is used for each of the eight array entries, so every corner is
        // rounded equally.
        float cornerRadius = DensityUtil.dpToPx(context, 1);
        progressBar.setCornerRadii(
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        progressBar.setOrientation(GradientProgressBar.Orientation.LEFT_RIGHT);
        // The start color blends into the end color over the first 62% of the bar, and the end
        // color holds to the right edge.
        progressBar.setGradientColors(new int[]{ContextCompat.getColor(context, R.color.progressStartColor),
                        ContextCompat.getColor(context, R.color.progressEndColor),
                        ContextCompat.getColor(context, R.color.progressEndColor)},
                new float[]{0f, 0.62f, 1f});
    }

    public void initViews() {
        // The layout resource comes from the overridable getLayoutRes, so subclasses inflate a
        // different view tree with the same ids.
        rootView = View.inflate(this.context, getLayoutRes(), null);
        currentTimeText = rootView.findViewById(R.id.currentTime);
        previewLayout = rootView.findViewById(R.id.previewLayout);
        previewFooter = rootView.findViewById(R.id.previewFooter);
        totalTimeText = rootView.findViewById(R.id.totalTime);
        previewTimeText = rootView.findViewById(R.id.previewTime);
        initProgressBar();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay fills the parent and is hidden at the end of this method until reset shows
        // it.
        parentView.addView(rootView, layoutParams);
        totalTimeText.setTypeface(FontLoader.loadFont(totalTimeText.getContext(), "IQYHT-Medium"));
        previewTimeText.setTypeface(FontLoader.loadFont(previewTimeText.getContext(), "IQYHT-Medium"));
        // hotTextView is the base-class field that updateHotText writes the hot-spot text into.
        hotTextView = rootView.findViewById(R.id.hotText);
        rootView.setVisibility(View.GONE);
    }

}
