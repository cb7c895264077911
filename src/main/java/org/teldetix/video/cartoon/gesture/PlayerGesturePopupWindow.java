/*
 * Shows a hint popup over the player while a gesture runs: for type 42 a volume bar that follows a
 * distance measured against screen height, and for type 47, set by showForPlayback, a playback
 * view fed through GestureHelper.updateSeek. The show methods record the type, player id,
 * direction and full-screen flag, then go through the overridden showAtLocation. That method shows
 * the popup only when it is hidden, removes message 1 from that player's PlayerUiHandler and sends
 * a show pingback. dismiss reads the same fields to pick its click pingback and, when not in full
 * screen, reposts message 1 after 5000 ms.
 */
package org.teldetix.video.cartoon.gesture;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import volume.VolumeUtils;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.pingback.BabelStatics;

import gesturehint.GestureHelper;
import gesturehint.GestureView;

import com.velreren.video.child.R;
import res.LayoutRes;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.redux.PortraitReduxStore;

import playermode.PlayerModeChecker;

import clickguard.DoubleClickGuard;

import utils.DeviceUtils;
import app.util6.ScreenUtils;

import prefs.SpUtils;

import app.globals.AppContext;

import logging.Logger;

/**
 * 手势提示窗
 */
public class PlayerGesturePopupWindow extends PopupWindow implements GestureView {

    @BindView(R.id.duration_layout)
    LinearLayout mDurationLayout;
    @BindView(R.id.position_txt)
    TextView mPostionTxt;
    @BindView(R.id.duration_txt)
    TextView mDurationTxt;
    @BindView(R.id.icon_img)
    ImageView mIconImg;
    @BindView(R.id.seek_bar)
    ProgressBar mSeekBar;
    private ViewGroup anchorView;
    private BabelStatics statistics;
    private Activity activity;
    /**
     * Type of the last shown gesture, 0 until set; showGesture compares against it before
     * overwriting it, and dismiss maps it to pingback names.
     */
    private int gestureType;
    /**
     * Volume as a whole percent from 0 to 100; adjustProgress adds each offset to it and stores
     * the clamped result, so offsets build on this stored value rather than on the live system
     * volume.
     */
    private int progressPercent;
    /**
     * Picks the PlayerUiHandler instance; only showForPlayback assigns it, so hints shown through
     * showGesture use 0 unless a playback hint came first.
     */
    private int playerId;
    private GestureHelper gestureHelper;
    /**
     * Set only by showForPlayback; dismiss skips reposting message 1 while it is true.
     */
    private boolean fullScreen;
    /**
     * Direction of the last playback hint; chooses between the forward and backward event names
     * for type 47.
     */
    private boolean forward;

    public PlayerGesturePopupWindow(Activity activity, ViewGroup anchor, BabelStatics statistics) {
        super(activity);
        this.activity = activity;
        initView(activity);
        this.anchorView = anchor;
        this.statistics = statistics;
    }

    private String getProgressEventName() {
        if (gestureType == 47) {
            return forward ? "progress_forward" : "progress_backward";
        }
        return "";
    }

    /**
     * Same mapping as getProgressEventName; dismiss uses it for the pingback sent on non-pad
     * devices when phone_rebuild is on.
     */
    private String getProgressEventKey() {
        if (gestureType == 47) {
            return forward ? "progress_forward" : "progress_backward";
        }
        return "";
    }

    /**
     * Type 47 picks a block by direction and type 42 has its own block; every other type,
     * including the initial 0, falls to the last one.
     */
    private String getDhwBlock() {
        if (gestureType == 47) {
            return forward ? "dhw_Pla_jdr" : "dhw_Pla_jdl";
        } else if (gestureType == 42) {
            return "dhw_bf_yl";
        } else {
            return "dhw_bf_ld";
        }
    }

    /**
     * Size, outside touch and a transparent background are set once here; setFullWidth can later
     * replace the size.
     */
    private void initView(Activity activity) {
        View view = View.inflate(activity, LayoutRes.qiyi_sdk_player_gesture_hint, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        gestureHelper = new GestureHelper(this);
    }

    /**
     * Converts the system volume to a percent and truncates it: volume 7 of maximum 15 gives 700 /
     * 15 = 46.67, stored as 46. It also switches the icon to the volume image and hides the
     * duration row, which the volume hint does not use.
     */
    private void refreshProgress() {
        progressPercent = (int) (VolumeUtils.getVolume() * 1.0F * 100.0F / VolumeUtils.getMaxVolume(AppContext.getContext()));
        mSeekBar.setMax(100);
        mSeekBar.setProgress(progressPercent);
        mIconImg.setBackgroundResource(R.drawable.ic_player_volume);
        mDurationLayout.setVisibility(View.GONE);
    }

    //设置音量大小
    private void adjustProgress(boolean initProgress, float plusPercent) {
        // initProgress is true only when showGesture sees the type change to 42, so the stored
        // percent is reloaded from the system at the start of a volume gesture and kept for the
        // calls after it.
        gestureHelper.prepareVolume();

        if (initProgress) {
            refreshProgress();
        }

        int MAX_VOLUME = VolumeUtils.getMaxVolume(activity);
        //现在增加还是减少都先饶过100%的限制
        float plusRelativePercent = plusPercent / ScreenUtils.getInstance().getScreenHeight() * 100.0F;
        // Worked example: on a 2000 px high screen a distance of 200 adds 10 percent, so 46
        // becomes 56, and with maximum 15 the new level is (int) (0.56 * 15) = 8.
        float newPercentFloat = progressPercent + plusRelativePercent;
        int newVolume = (int) ((newPercentFloat / 100.0F) * MAX_VOLUME);
        if (VolumeUtils.getVolume() != newVolume) {
            VolumeUtils.setVolume(newVolume);
        }

        // 增加到100%了或者减少到0%，不能再增加或减少了
        newPercentFloat = Math.max(0.0F, Math.min(100.0F, newPercentFloat));
        mSeekBar.setProgress((int) newPercentFloat);
        progressPercent = (int) newPercentFloat;
    }

    /**
     * Full-width mode uses the screen width and turns clipping off so the popup may extend past
     * the screen bounds; the other branch only restores wrap-content sizing.
     */
    @Override
    public void setFullWidth(boolean fillScreen) {
        if (fillScreen) {
            setWidth(ScreenUtils.getInstance().getScreenWidth());
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setClippingEnabled(false);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        // Outside full screen, and while DoubleClickGuard is not active, message 1 is posted to
        // the player's handler 5000 ms later; showAtLocation removes it, so a hint shown again
        // within that time cancels it.
        if (!fullScreen && !DoubleClickGuard.isActive()) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
        // An IllegalArgumentException from the superclass dismiss is dropped so the pingbacks
        // below are still sent.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
        }
        String dhwBlock;
        // Phones with phone_rebuild send one pingback with getProgressEventKey as rseat. Otherwise
        // the block comes from getProgressEventName when PlayerModeChecker is enabled, else from
        // getDhwBlock, and it goes out both as a dhw_player click and on the statistics object.
        if (!DeviceUtils.isPad() && CartoonConstants.phone_rebuild) {
            PingbackSender.send(statistics.setBlock("play_control")
                    .setRseat(getProgressEventKey()));
        } else {
            if (PlayerModeChecker.isEnabled()) {
                dhwBlock = getProgressEventName();
            } else {
                dhwBlock = getDhwBlock();
            }
            PingbackSender.sendClick("dhw_player", "play_control", dhwBlock);
            PingbackSender.send(statistics.setBlock("play_control")
                    .setRseat(dhwBlock));
        }
    }

    /**
     * Returns without showing when the gesture-hint preference is off. gestureType is compared
     * before it is overwritten, so the volume is reloaded from the system only on the first
     * type-42 call after another type.
     */
    public void showGesture(int type, int distancePercent) {
        if (!SpUtils.isGestureHintEnabled(true)) {
            return;
        }
        if (type == 42) {
            adjustProgress(type != gestureType, distancePercent);
        }
        gestureType = type;
        this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * All fields are stored before showing because showAtLocation uses playerId to find the
     * handler, and dismiss later reads the type, direction and full-screen flag.
     */
    public void showForPlayback(int progressPercent, int longClickPosition, boolean isForward, boolean fullScreen, int playerId) {
        this.playerId = playerId;
        gestureType = 47;
        forward = isForward;
        this.fullScreen = fullScreen;
        gestureHelper.updateSeek(progressPercent, longClickPosition, isForward, fullScreen);

        boolean isPortraitActivity = activity instanceof PortPlayerActivity;

        if (isPortraitActivity) {
            if (fullScreen) {
                this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else {
                int offsetY;
                // In portrait and not full screen, the popup hangs from the top at half the video
                // height from the PortraitReduxStore state, falling back to the
                // gesture_hint_margin_top dimension when no store instance exists.
                PortraitReduxStore.Companion companion = PortraitReduxStore.COMPANION;
                if (companion.getInstance() != null) {
                    offsetY = companion.getInstance().getState().getScreenMode().getVideoSize().getHeight() / 2;
                } else {
                    offsetY = activity.getResources()
                            .getDimensionPixelSize(R.dimen.gesture_hint_margin_top);
                }

                this.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offsetY);
            }
        } else {
            if (fullScreen) {
                this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else {
                // Gravity.CENTER offsets are measured from the screen centre, so the popup is
                // shifted by the distance from the screen centre to the anchor's centre. Example:
                // screen width 1080 and an anchor 600 wide at x = 0 give deltaX = 540 - 300 - 0 =
                // 240, and an offset of -240 puts the popup centre at x = 300, the anchor's
                // centre.
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                int deltaX = ScreenUtils.getInstance().getScreenWidth() / 2 - anchorView.getWidth() / 2 - location[0];
                int deltaY = ScreenUtils.getInstance().getScreenHeight() / 2 - anchorView.getHeight() / 2 - location[1];
                this.showAtLocation(anchorView, Gravity.CENTER, -deltaX, -deltaY);
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Calls made while the popup is already showing do nothing, so the show pingback fires
        // once per appearance even though showGesture calls this on every call.
        if (!this.isShowing()) {
            // Cancels the delayed message 1 that dismiss may have posted.
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            try {
                // A failing show is logged rather than thrown, and the pingback below is still
                // sent.
                super.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                Logger.i("CARTOON_PLAYER", " PlayerGesturePopupWindow", e.getMessage());
            }
            PingbackSender.sendShow(statistics, "dhw_Pla_jd");
        }
    }

    @Override
    public boolean isShow() {
        return this.isShowing();
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    public void resetGestureHelper() {
        gestureHelper.reset();
    }

    @Override
    public View getView() {
        return this.getContentView();
    }

    /**
     * Changes the type that dismiss reports, without showing the popup.
     */
    public void setGestureType(int type) {
        this.gestureType = type;
    }

}
