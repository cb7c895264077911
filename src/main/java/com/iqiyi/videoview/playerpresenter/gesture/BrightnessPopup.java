/*
 * Shows a popup that turns a vertical slide gesture into a new screen brightness for the activity
 * window. It shows the level on a progress bar, and also on an animation view unless the device is
 * flagged low-end, where a static icon is used instead. showPopup calls refreshBrightness to
 * capture the current brightness in baseBrightness. Each onSlideDistance call then adds its slide
 * scale to that same base rather than to the previous result, and updates both the bar and the
 * window brightness. While the popup is shown the landscape top component is dimmed to 0.3 alpha,
 * and dismiss restores it to 1.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import android.app.Activity;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.math.MathUtils;

import player.component.ComponentStyle;

import playback.stats.LowEndDevice;

import ui.immersive.CutoutUtil;

import player.landscape.ComponentView;
import player.landscape.PlayerStatusContract;

import logging.PlayerLog;

import app.brivolio.BrivoLioUtils;

import multiwindow.MultiWindowChecker;

import org.velreren.basecore.aeanimation.QYAnimationView;

import app.player4.PlayerController;

import com.velreren.video.child.R;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import app.lorlelio.LorleLio;

import app.player11.BrightnessUtils;
import app.player11.FontSizeUtils;
import logging.Logger2;
import app.player11.PlayTools;

/**
 * 弹层 - 屏幕亮度调节
 */
public class BrightnessPopup extends BasePopupWindow {

    private final ProgressBar progressBar;
    // 动画控件
    private QYAnimationView animationView;
    // 自定义锚点位置
    private Pair<Integer,Integer> anchorOffset;

    /** 亮度调节的base值 */
    private float baseBrightness;

    /** 最小亮度值 */
    private static float minBrightness = 0.001f;

    public BrightnessPopup(Activity activity,
                           View anchorView,
                           boolean landScape,
                           PlayerController info) {

        super(activity, anchorView, landScape, info);
        // On low-end devices animationView stays null, so every later use of it is null-guarded.
        if (LowEndDevice.isLowEndDevice()) {
            setupImageView();
        } else {
            setupAnimationView();
        }

        progressBar = contentView.findViewById(R.id.brightnessProgress);
        BrightnessUtils.initBrightness(activity);

        int min = LorleLio.getInstance().getIntValue("player_brightness_min");

        // The config value is in progress units; with a maxProgress of 100, a value of 5 becomes
        // 0.05. Zero or negative keeps the current minimum.
        if (min > 0) {
            minBrightness = MathUtils.clamp(min / (float) BrightnessUtils.maxProgress, 0, 1);
        }
    }

    /**
     * Example: base 0.4, slideScale 0.3 and maxProgress 100 give index 70; a result past either
     * end is clamped to 0 or maxProgress.
     */
    private void updateProgress(float slideScale) {
        int current = BrightnessUtils.maxProgress;
        int actionIndex = (int) (current * (this.baseBrightness + slideScale));
        actionIndex = MathUtils.clamp(actionIndex, 0, BrightnessUtils.maxProgress);
        progressBar.setProgress(actionIndex);
        if (animationView != null) {
            animationView.setProgress(
                    MathUtils.clamp(this.baseBrightness + slideScale, 0,1));
        }
    }


    private void setupAnimationView() {

        animationView = contentView.findViewById(R.id.brightnessAnimation);
        if (animationView != null) {
            // Autoplay is off so the animation frame follows setProgress instead of playing on its
            // own.
            animationView.setAutoPlay(false);
            animationView.setVisibility(View.VISIBLE);
            int length = PlayTools.dpToPxInt(18);

            FontSizeUtils.applyViewSize(animationView, 2, length, length);
            String path = "player_brightness.pag";
            animationView.loadAssetDefault(path);
        }
    }

    private void setupImageView() {
        ImageView imageView = contentView.findViewById(R.id.brightnessIcon);
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            int length = PlayTools.dpToPxInt(18);
            FontSizeUtils.applyViewSize(imageView, 2, length, length);
        }
    }

    /**
     * Example: base 0.1 and slideScale -0.5 clamp to 0, which is then replaced by minBrightness
     * before being applied.
     */
    private void applyBrightness(float slideScale) {
        float brightness = MathUtils.clamp(this.baseBrightness + slideScale, 0, 1);
        PlayerLog.debug("PlayerBrightnessPopupWindow", "realUpdateBrightness:", brightness);
        if (brightness <= 0) {
            brightness = minBrightness;
        }
        BrightnessUtils.setScreenBrightness(this.activity, brightness);
    }


    /**
     * Does nothing unless the play mode supports the full-screen widget and the top component
     * implements PlayerStatusContract with a root view.
     */
    private void setLandscapeAlpha(float alpha) {
        if (info == null || info.getVideoConfig() == null) {
            return;
        }
        if (PlayTools.isFullScreenWidgetSupported(this.info.getPlayMode())) {
            ComponentView view = info.getVideoConfig().getLandscapeTopComponent();
            if (view instanceof PlayerStatusContract) {
                View contentView = ((PlayerStatusContract) view).getRootView();
                if (contentView != null) {
                    contentView.setAlpha(alpha);
                }
            }
        }
    }

    @Override
    public void dismiss () {
        super.dismiss();
        setLandscapeAlpha(1);
    }

    @Override
    public int getLayoutId() {
        // Layout choice depends on font size type, play mode, and whether the device is a pad or
        // in multi-window mode.
        return ComponentStyle.getTextColor(info.getFontSizeType(),
                info.getPlayMode(), BrivoLioUtils.isPadCurrent() ||
                        MultiWindowChecker.getInstance().isInMultiWindow(activity));
    }

    public void refreshBrightness() {
        this.baseBrightness = BrightnessUtils.getScreenBrightness(this.activity);
        // The max is set before the progress so the new progress is not clamped against an older
        // max.
        this.progressBar.setMax(BrightnessUtils.maxProgress);
        this.progressBar.setProgress((int)(BrightnessUtils.maxProgress * this.baseBrightness));
        if (this.animationView != null) {
            this.animationView.setProgress(MathUtils.clamp(this.baseBrightness, 0, 1));
        }
    }

    public void setAnchorOffset(Pair<Integer, Integer> anchorOffsetLoc) {
        anchorOffset = anchorOffsetLoc;
    }

    public void showPopup() {
        // These guards skip showing on a finishing or inactive window or a detached anchor;
        // BadTokenException is still caught below for the remaining cases.
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        Window window = this.activity.getWindow();
        if (window == null || !window.isActive()) {
            return;
        }
        if (this.anchorView == null || this.anchorView.getParent() == null) {
            return;
        }
        refreshBrightness();
        try {
            if (BrivoLioUtils.isPadCurrent() || MultiWindowChecker.getInstance().isInMultiWindow(this.activity)) {
                // On pads or in multi-window mode the popup is centered over the anchor's width
                // and placed 30dp below its top.
                showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, (this.anchorView.getWidth() - this.computeWidth()) / 2, DensityUtil.dpToPx(this.activity, 30.0f));
            } else if (PlayTools.isFullScreenType(this.info.getPlayMode())) {
                if (this.anchorOffset != null) {
                    showAsDropDown(this.anchorView, this.anchorOffset.first - getWidth() / 2, this.anchorOffset.second + getHeight());
                } else {
                    showAtLocation(this.anchorView, Gravity.TOP | Gravity.CENTER, 0, DensityUtil.dpToPx(this.activity, 30.0f));
                }
            } else {
                if (this.anchorOffset != null) {
                    showAsDropDown(this.anchorView, this.anchorOffset.first - getWidth() / 2, this.anchorOffset.second + getHeight());
                } else {
                    int x = DensityUtil.dpToPx(this.activity, 15);
                   
                    int width = this.anchorView.getWidth();
                    // The anchor may not be measured yet; in that case landscape uses the display
                    // height and portrait the display width. The assignment also updates the
                    // landscape field.
                    if (width <= 0) {
                        if (landscape = ScreenUtil.isLandscape(this.activity)) {
                            width = ScreenUtil.getDisplayHeight(this.activity);
                        } else {
                            width = ScreenUtil.getDisplayWidth(this.activity);
                        }
                    }
                    // Example: width 1080 gives y = 608, then 608 minus the popup height minus 608
                    // × 0.21428572 (about 130), truncated to an int.
                    int y = Math.round(width * 9.0f / 16.0f);
                    y = (int)(y - this.computeHeight() - y * 0.21428572f);
                    // Without a cutout, the status bar height is added to the y offset.
                    if (!CutoutUtil.hasCutout(this.activity)) {
                        y += DensityUtil.getStatusBarHeight(this.activity);
                    }
                    showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, x, y);
                }
            }
            // Dimming is applied only once the popup has actually been shown without an exception.
            setLandscapeAlpha(0.3f);
        } catch (WindowManager.BadTokenException e) {
            Logger2.error("PlayerBrightnessPopupWindow", e);
        }
    }

    public void onSlideDistance(float distance) {
        Logger2.debug("PlayerBrightnessPopupWindow", "Slide distance=", String.valueOf(distance));
        // A zero anchor height is skipped because dividing by it would give an infinite or NaN
        // scale.
        if (this.anchorView != null && this.anchorView.getHeight() != 0) {
            // Example: a distance of 300 on a 1000-pixel anchor gives 0.3, which is added to
            // baseBrightness.
            float slideScale = distance / this.anchorView.getHeight();
            updateProgress(slideScale);
            applyBrightness(slideScale);
        }
    }
}
