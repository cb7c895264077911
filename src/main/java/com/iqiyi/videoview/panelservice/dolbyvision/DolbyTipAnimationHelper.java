/*
 * Runs two overlays inside a FrameLayout container. One is a full-container PAG animation loaded
 * from a file in the player's external files directory. The other is a TipAnimationView strip
 * pinned to the bottom-left. Both record the prompt as shown and reset its count in default
 * SharedPrefs. Animation and tip events are passed on to an optional PlayerCallback, and the
 * container is emptied when the animation ends or releaseAnimation runs.
 */
package com.iqiyi.videoview.panelservice.dolbyvision;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util9.ScreenUtils;
import ui.immersive.NotchUtils;
import app.player4.PlayerController;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.utils.SharedPrefs;
import vipguide.PlayerCallback;
import player.rate.VipRateGuide;

import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.velreren.basecore.aeanimation.AEScaleType;
import org.velreren.basecore.aeanimation.AnimationListener2;
import org.velreren.basecore.aeanimation.QYAnimationView;
import org.velreren.context.QyContext;

public class DolbyTipAnimationHelper implements TipAnimationView.TipListener {
    /**
     * Optional; every use below checks it for null first.
     */
    private PlayerCallback         callback;
    private TipAnimationView       tipView;
    private QYAnimationView        animationView;
    private View containerView;
    private final PlayerController playerPresenter;
    private final FrameLayout      container;


    public DolbyTipAnimationHelper(FrameLayout container, PlayerController presenter) {
        this.container     = container;
        this.playerPresenter = presenter;
    }

    /**
     * 打开文件输入流，文件不存在或打开失败时返回null
     * @param fileName 文件路径
     * @return 文件输入流
     */
    private FileInputStream openFileStream(String fileName) {
        // Returns null for an empty path, a missing file or a failed open, so callers must check
        // the result before use.
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }

        FileInputStream fis;
        File            targetFile = new File(fileName);
        if (!targetFile.exists()) {
            return null;
        }
        try {
            fis = new FileInputStream(targetFile);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return null;
        }
        return fis;
    }


    public static String getAnimationFilePath(String fileName) {
        // The directory string and fileName are joined directly, with no path separator added
        // between them.
        String pagFilePath = StorageUtils.getPlayerExternalFilesDir(QyContext.getAppContext(), "playZqyhLottie") + fileName;
        return pagFilePath;
    }

    public static String encodeUrl(String url) {
        try {
            // UTF-8 is a charset every Java platform must support, so the wrapping
            // RuntimeException is not expected to be thrown.
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private void showVipAnimation() {
        if (container != null) {
            containerView = View.inflate(container.getContext(), DrawableIdsSetB.animationLayout, null);
            animationView = containerView.findViewById(R.id.animationView);

            // Removes everything in the container, including a tip strip added by showTips, before
            // the animation layout goes in.
            container.removeAllViews();
            container.addView(containerView);
            animationView.setVisibility(View.VISIBLE);

            FileInputStream fis = this.openFileStream(getAnimationFilePath("new_vip_prompt_animation.pag"));
            // Maps animation events to the callback: start to onDismiss, end to onHide plus
            // clearing the container, failure to onSelect.
            AnimationListener2 aeAnimationListener = new AnimationListener2() {
                @Override
                public void onAnimationStart() {
                    super.onAnimationEnd();
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    super.onAnimationEnd();
                    if (callback != null) {
                        callback.onHide();
                    }
                    if (container != null) {
                        container.removeAllViews();
                    }
                }

                @Override
                public void onAnimationFail() {
                    super.onAnimationEnd();
                    if (callback != null) {
                        callback.onSelect();
                    }
                }
            };

            // When the file cannot be opened, nothing is loaded and the prefs are left untouched,
            // but the inflated layout stays in the container.
            if (fis != null) {
                animationView.setScaleType(AEScaleType.CENTER_CROP);
                animationView.loadStreamWithConfig(fis, aeAnimationListener, null, true);

                // Marks the prompt as shown (1) and resets its count to 0, committing both writes
                // right away.
                SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), VipRateGuide.KEY_PROMPT_SHOWN, 1, true);
                SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), VipRateGuide.KEY_PROMPT_COUNT, 0, true);
            }
        }
    }


    @Override
    public void onTipClick() {
        if (callback != null) {
            callback.onShow();
        }
    }

    @Override
    public void onTipRelease() {
        // Dropping the reference makes fadeTip a no-op until showTips creates a new tip.
        if (tipView != null) {
            tipView = null;
        }
    }

    /**
     * Acts only on a tip that is shown and animating: it snaps alpha to the start value, then
     * animates to the end value over 150 ms. The result is false in every case.
     */
    public boolean fadeTip(boolean isFadeOut) {
        if (tipView != null && tipView.isShown() && tipView.isAnimating()) {
            if (isFadeOut) {
                tipView.setAlpha(1f);
                tipView.animate().alpha(0f).setDuration(150);
            } else {
                tipView.setAlpha(0);
                tipView.animate().alpha(1f).setDuration(150);
            }
        }
        return false;
    }

    public void releaseAnimation() {
        if (animationView != null) {
            // The animation is stopped only while it is playing; the container is cleared in
            // either case, which removes both overlays.
            if (animationView.isAnimationPlaying()) {
                animationView.stopAnimation();
            }
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        showVipAnimation();
    }

    public void showTips(List<TipAnimationView.TipItemData> items) {
        // A null or empty list adds no view and leaves the prefs untouched.
        if (items != null && !items.isEmpty()) {
            TipAnimationView tip = new TipAnimationView(container.getContext());
            tip.setListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                                                   FrameLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPxInt(56));
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            int dp17 = DensityUtil.dpToPx(17f);
            // 17dp from the left edge, plus the status bar height on notch screens; for example,
            // at density 3 with an 80 px status bar this is 51 + 80 = 131 px. The container's
            // context must be an Activity for that cast.
            layoutParams.leftMargin = (NotchUtils.isNotchScreen(container) ? dp17 + DensityUtil.getStatusBarHeight((Activity)container.getContext()) : dp17);
            container.addView(tip, layoutParams);
            // Items are built after the tip has been added to the container with its layout
            // params.
            tip.buildItems(items);
            SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), VipRateGuide.KEY_PROMPT_SHOWN, 1, true);
            SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), VipRateGuide.KEY_PROMPT_COUNT, 0, true);
            tipView = tip;
        }
    }
}
