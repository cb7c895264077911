/*
 * Shows a volume popup that follows a vertical slide gesture and sets the system volume as it
 * goes. show() records the current volume as startVolume, fills the bar and places the popup, then
 * dims the landscape top bar. Each onSlide call turns the pixel distance into a fraction of the
 * anchor height and applies it on top of startVolume, both to the 0–255 bar and to the real system
 * volume. dismiss() restores the top bar's opacity. Because every slide is measured from
 * startVolume, show() must run before onSlide so the baseline matches the volume at the start of
 * the gesture.
 */
package com.iqiyi.videoview.playerpresenter.gesture;

import player.component.ComponentStyle;

import android.app.Activity;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.math.MathUtils;

import player.landscape.ComponentView;

import player.landscape.PlayerStatusContract;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

import app.player4.PlayerController;

import app.brivolio.BrivoLioUtils;

import app.resources.DrawableIds;
import com.velreren.video.child.R;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.aeanimation.QYAnimationView;

import playback.stats.LowEndDevice;

import logging.Logger2;
import app.player11.PlayTools;
import app.player11.FontSizeUtils;

import player.volume.VolumeBoost;

import app.talritia.TalriTiaHelper;

import multiwindow.MultiWindowChecker;

import ui.immersive.CutoutUtil;

public class PlayerVolumePopupWindow extends BasePopupWindow {
    private final ProgressBar progressBar;
    private QYAnimationView animationView;
    /**
     * Point whose x the popup is centred on and whose y it drops below; when null, show() falls
     * back to its default placements.
     */
    private Pair<Integer, Integer> anchorPosition;
    private int offsetDp = 30;
    /**
     * System volume captured in refreshVolumeState; all slide ratios are added to this baseline
     * rather than to the current volume.
     */
    private int startVolume;

    public PlayerVolumePopupWindow(Activity activity, View anchorView, boolean isLandscape, PlayerController info) {
        super(activity, anchorView, isLandscape, info);
        progressBar = contentView.findViewById(R.id.volumeProgress);
        // Low-end devices get the static icon; other devices get the animation view, whose frame
        // tracks the volume.
        if (LowEndDevice.isLowEndDevice()) {
            initIconView();
        } else {
            initAnimationView();
        }
    }

    private void hideOtherPanels() {
        PlayerController playerController = info;
        if (playerController != null) {
            playerController.dismissAllPanels();
        }
    }

    private void setLandscapeTopAlpha(float alpha) {
        PlayerController playerController = info;
        // The top component is only touched in full-screen widget mode, and only when it exposes a
        // root view through PlayerStatusContract.
        if (playerController == null || playerController.getVideoConfig() == null || !PlayTools.isFullScreenWidgetSupported(info.getPlayMode())) {
            return;
        }
        ComponentView landscapeTopComponent = info.getVideoConfig().getLandscapeTopComponent();
        if (landscapeTopComponent instanceof PlayerStatusContract) {
            View rootView = ((PlayerStatusContract) landscapeTopComponent).getRootView();
            if (rootView == null) {
                return;
            }
            rootView.setAlpha(alpha);
        }
    }

    private void updateVolumeProgress(float slideRatio) {
        // Converts start volume plus slide into the 0–255 bar scale and clamps it. For example,
        // start 6 of max 15 with a ratio of 0.2 gives (0.4 + 0.2) × 255 = 153.
        int volume = MathUtils.clamp((int) ((((startVolume * 1.0f) / Utility.getMaxVolume(activity)) + slideRatio) * 255.0f), 0, 255);
        progressBar.setProgress(volume);
        float progressRatio = (volume * 1.0f) / 255.0f;
        setAnimationProgress(progressRatio);
        // Boost is switched on once, and only while sliding up into the top 30% of the bar with
        // boost neither on nor enabled. For example, start 10/15 plus 0.1 gives 195/255 ≈ 0.76,
        // which qualifies. Other panels are dismissed first.
        if (slideRatio > 0.0f && 0.7d <= progressRatio && progressRatio <= 1.0d && !VolumeBoost.isVolumeBoostOn() && !VolumeBoost.isEnabled()) {
            hideOtherPanels();
            VolumeBoost.setEnabled(true);
        }
        if (!PlayTools.isFullScreenWidgetSupported(info.getPlayMode())) {
            return;
        }
        // The bar skin changes only in full-screen widget mode: the normal skin without boost, the
        // boost skin below 60%, and the high skin from 60% up.
        if (!VolumeBoost.isVolumeBoostOn()) {
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(DrawableIds.volumeProgressNormal));
        } else if (progressRatio < 0.6d) {
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(DrawableIds.volumeProgressBoost));
        } else {
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(DrawableIds.volumeProgressBoostHigh));
        }
    }

    private void setAnimationProgress(float linearProgress) {
        if (animationView != null) {
            animationView.setProgress(MathUtils.clamp(linearProgress, 0.0f, 1.0f));
        }
    }

    private void refreshVolumeState() {
        // Max is set to 255 so the bar matches updateVolumeProgress. For example, volume 6 of 15
        // gives progress 6 × 255 / 15 = 102.
        startVolume = Utility.getCurrentVolume(activity);
        progressBar.setMax(255);
        progressBar.setProgress((int) ((((startVolume * 255) * 1.0f) / Utility.getMaxVolume(activity))));
        setAnimationProgress((progressBar.getProgress() * 1.0f) / 255.0f);
        if (!PlayTools.isFullScreenWidgetSupported(info.getPlayMode())) {
            return;
        }
        // With boost on, the popup takes a fixed 213dp width unless TalriTiaHelper reports true;
        // otherwise computeWidth() decides.
        if (VolumeBoost.isVolumeBoostOn() && !TalriTiaHelper.isTalriTia()) {
            setWidth(DensityUtil.dpToPx(activity, 213.0f));
        } else {
            setWidth(computeWidth());
        }
    }

    private void initAnimationView() {
        animationView = contentView.findViewById(R.id.volumeAnimation);
        if (animationView == null) {
            return;
        }
        // Autoplay is off because setAnimationProgress drives the frame directly from the volume
        // ratio.
        animationView.setAutoPlay(false);
        animationView.setVisibility(View.VISIBLE);
        int iconSize = PlayTools.dpToPxInt(18);
        FontSizeUtils.applyViewSize(animationView, 2, iconSize, iconSize);
        animationView.loadAssetDefault("player_volume.pag");
    }

    private void initIconView() {
        ImageView iconView = contentView.findViewById(R.id.volumeIcon);
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            int size = PlayTools.dpToPxInt(18);
            FontSizeUtils.applyViewSize(iconView, 2, size, size);
        }
    }

    /**
     * Showing needs a live activity, an active window and an anchor that is still attached; the
     * BadTokenException caught in show() covers what these checks miss.
     */
    private boolean canShowPopup() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null || !window.isActive() || anchorView == null || anchorView.getParent() == null) {
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return ComponentStyle.getPaddingRes(info.getFontSizeType(), info.getPlayMode(), BrivoLioUtils.isPadCurrent() || MultiWindowChecker.getInstance().isInMultiWindow(activity));
    }

    public void setAnchorPosition(Pair<Integer, Integer> position) {
        anchorPosition = position;
    }

    public void show() {
        if (!canShowPopup()) {
            return;
        }
        refreshVolumeState();
        try {
            boolean landscape = ScreenUtil.isLandscape(activity);
            // On a pad or in multi-window, the popup is centred horizontally over the anchor, 30dp
            // from the top.
            if (!BrivoLioUtils.isPadCurrent() && !MultiWindowChecker.getInstance().isInMultiWindow(activity)) {
                if (PlayTools.isFullScreenType(info.getPlayMode())) {
                    if (anchorPosition != null) {
                        // Shifting x left by half the popup width centres the popup on the anchor
                        // point.
                        showAsDropDown(anchorView, anchorPosition.first - getWidth() / 2, anchorPosition.second + getHeight());
                    } else {
                        showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER, 0, DensityUtil.dpToPx(activity, offsetDp));
                    }
                } else if (anchorPosition != null) {
                    showAsDropDown(anchorView, anchorPosition.first - getWidth() / 2, anchorPosition.second + getHeight());
                } else {
                    // An anchor that is not laid out yet reports width 0, so the screen's long or
                    // short side is used instead and the landscape flag is stored.
                    int width = anchorView.getWidth();
                    if (width <= 0) {
                        this.landscape = landscape;
                        width = landscape ? ScreenUtil.getDisplayHeight(activity) : ScreenUtil.getDisplayWidth(activity);
                    }
                    // The player's height follows a 16:9 ratio. For example, width 1080 gives
                    // round(607.5) = 608.
                    int height = Math.round((width * 9.0f) / 16.0f);
                    // Despite its name, offsetX is the vertical offset. It places the popup above
                    // the lower 21.4% of the player, plus the status bar height when there is no
                    // cutout.
                    int offsetX = (int) (height - computeHeight() - (height * 0.21428572f));
                    if (!CutoutUtil.hasCutout(activity)) {
                        offsetX += DensityUtil.getStatusBarHeight(activity);
                    }
                    // Aligns the popup's right edge 15dp inside the player's width.
                    int offsetX2 = width - DensityUtil.dpToPx(activity, 15.0f) - computeWidth();
                    showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, offsetX2, offsetX);
                }
            } else {
                showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, (anchorView.getWidth() - computeWidth()) / 2, DensityUtil.dpToPx(activity, 30.0f));
            }
            // Runs only after a successful show, so a BadTokenException leaves the top bar
            // undimmed.
            setLandscapeTopAlpha(0.3f);
        } catch (WindowManager.BadTokenException e) {
            Logger2.error("PlayerVolumePopupWindow", e);
        }
    }

    private void applySystemVolume(float slideRatio) {
        // The (int) cast truncates, so a slide shorter than one volume step leaves the target at
        // startVolume. For example, 6 + (int)(15 × 0.2) = 9.
        int target = startVolume + ((int) (Utility.getMaxVolume(activity) * slideRatio));
        // The volume is written only when the step actually changes, so repeated slide events
        // within one step are skipped.
        if (Utility.getCurrentVolume(activity) != target) {
            Utility.setVolume(activity, target);
        }
    }

    public void onSlide(float deltaYInPixels) {
        Logger2.debug("PlayerVolumePopupWindow", "Slide distance=", String.valueOf(deltaYInPixels));
        // An unmeasured anchor (height 0) would make the division below meaningless, so the slide
        // is ignored.
        if (anchorView == null || anchorView.getHeight() == 0) {
            return;
        }
        // Downward or upward distance over the anchor height gives the signed fraction of full
        // volume to add.
        float slideRatio = deltaYInPixels / anchorView.getHeight();
        updateVolumeProgress(slideRatio);
        applySystemVolume(slideRatio);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setLandscapeTopAlpha(1.0f);
    }
}
