/*
 * Decides whether the zoom AI playback mode applies, and shows a one-time intro animation when it
 * is turned on. The mode counts as on only when three checks agree: a stored user choice, a
 * feature switch kept in shared preferences, and the codec runtime reporting support. A separate
 * check accepts only codec types 0 and 5. The animation slides a full-size image across the
 * container once, and a preference then records that it was shown, so later calls show a toast
 * instead.
 */
package org.teldetix.video.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.image.view.FrescoDraweeView;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import app.lanvino.LanviNoManager;

/**
 * Zoom ai 相关工具类
 */

public class ZoomAIHelpler {

    // fusion功能开关
    private static final String ZOOM_AI_FUSION_SWITCH = "player_zoom_ai";
    // zoom ai开关预置key
    private static final String ZOOM_AI_SWITCH_KEY = "zoom_ai_switch";
    // zoom ai动效播放key
    private static final String KEY_ZOOM_AI_ANIMATION = "key_zoom_ai_animation";

    /**
     * 判断当前设备是否支持zoom ai
     *
     * @return true ：支持
     */
    public static boolean isSupportZoomAI() {
        // Reads the runtime status on every call; any zoom_ai value other than 1 counts as
        // unsupported.
        return (DLController.getInstance().getCodecRuntimeStatus().zoom_ai == 1);
    }

    /**
     * 判断 fusion开关是否开启
     *
     * @param context  context
     * @return true：开启
     */
    public static boolean isFusionSwichZoomAIOpen(Context context) {
        // A missing key reads as false.
        return SharedPreferencesFactory.get(context, ZOOM_AI_FUSION_SWITCH, false);
    }

    /**
     * 判断 当前播放内核是否支持zoom ai
     *
     * @param playerInfo  play info
     * @return true：支持
     */
    public static boolean isCodecSupportZoomAI(PlayerInfo playerInfo){
        // Null info is unsupported; otherwise only codec types 5 and 0 pass.
        return playerInfo != null && (playerInfo.getCodecType() == 5
                || playerInfo.getCodecType() == 0);
    }

    /**
     * 记录zoom ai 播放状态
     *
     * @param context  context
     * @param isOpen   true：开启  ， false：关闭
     */
    public static void setZoomAIState(Context context, boolean isOpen) {
        SharedPreferencesFactory.set(context, ZOOM_AI_SWITCH_KEY, isOpen, true);
    }

    /**
     * 判断 是否开启了 zoom ai 播放
     *
     * @return true  ：播放中
     */
    public static boolean isCurrentZoomAIOpen(Context context) {
        // The checks short-circuit left to right, so the codec runtime is queried only when both
        // stored flags are true.
        return (SharedPreferencesFactory.get(context, ZOOM_AI_SWITCH_KEY, false)
                && isFusionSwichZoomAIOpen(context) && isSupportZoomAI());
    }

    /**
     * 显示zoom 插播动效
     */
    public static void showZoomAIAnimation(ViewGroup container, int duration) {
        if (container == null) {
            return;
        }
        // Defaults to true, so the first call animates; it is set to false right after the
        // animation starts.
        boolean needAnimation = SharedPreferencesFactory.get(container.getContext(), KEY_ZOOM_AI_ANIMATION, true);
        if (needAnimation) {
            String animationPath = LanviNoManager.getInstance().getResourcePath("player_zoom_ai_animation.png");
            // With an empty resource path nothing is shown and the flag stays true, so a later
            // call tries again.
            if (!StringUtils.isEmpty(animationPath)) {
                FrescoDraweeView drawee = new FrescoDraweeView(container.getContext());
                drawee.setImageURI(Uri.parse("file://" + animationPath));
                // RelativeLayout params are used whatever the container's type; the image fills
                // the container.
                container.addView(drawee, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Moves the image right from 0 to the screen width passed through dipToPx, at
                // constant speed over 2000 ms after an 800 ms delay; for example, a width of 1080
                // at density 3 gives 3240 px.
                ObjectAnimator animator = ObjectAnimator.ofFloat(drawee, "translationX",
                        0, ScreenUtils.dipToPx(ScreenUtils.getScreenWidth()));
                animator.setDuration(2000);
                animator.setStartDelay(800);
                animator.setInterpolator(new LinearInterpolator());
                // The caller's duration goes to the listener, not to this animator, whose length
                // stays fixed at 2000 ms.
                animator.addListener(new ZoomAIAnimationListener(container, drawee, duration));
                animator.start();

                SharedPreferencesFactory.set(container.getContext(), KEY_ZOOM_AI_ANIMATION, false, true);
            }
        } else {
            // Once the animation is recorded as shown, every later call only shows the zoom AI
            // string resource as a toast.
            ToastUtils.showStringToast(container.getContext(), container.getContext().getString(R.string.player_tips_zoom_ai_open_now));
        }
    }
}
