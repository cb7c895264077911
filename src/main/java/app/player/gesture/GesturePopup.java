/*
 * Shows a small popup over the player for brightness, volume and seek gestures, and applies those
 * changes. onGestureChanged drives brightness and volume: the first event of a new gesture type
 * reloads the current level, and each drag delta is scaled by the anchor height and added. The
 * result is written to the activity window or to the device volume. showForSeek hands the position
 * to a PreviewSeekPanel and places the popup. dismiss sends statistics keyed by the last gesture
 * and its direction, then clears the gesture type, while showAtLocation and dismiss cancel and
 * re-post a delayed message 1 on the mode's PlayerUiHandler.
 */
package app.player.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.mode.PrefsStore;
import app.pingback3.PingbackComponents;
import app.pingback3.PingbackHelper;
import app.player.config.PlayerUiConfig;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import app.player.util.PlayerSettingsUtils;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import logging.Logger2;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import app.globals.AppContext;

import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.redux.PlayerStore;

public class GesturePopup extends PopupWindow implements GestureOverlay {
    
    LinearLayout containerLayout;
    TextView titleText;
    TextView timeText;
    ImageView iconView;
    ProgressBar progressBar;
    private Activity activity;
    private ViewGroup anchorView;
    /**
     * Seek layout helper built on this popup. showNormalLayout switches back to the level layout,
     * and release unregisters it.
     */
    private PreviewSeekPanel hideHelper;
    /**
     * Also selects the screen height as the drag scale and skips the delayed message 1 on dismiss.
     */
    private boolean centered;//true为屏幕中央，false为屏幕偏上方
    private boolean forward;//据点击滑动方向
    private int currentGestureType;//当前手势类型
    /**
     * Type of the previous change; a different incoming type resets the baseline level.
     */
    private int lastGestureType;
    /**
     * Brightness is held on a 0–255 scale and volume as a 0–100 percent.
     */
    private int currentLevel;//当前亮度/音量
    private BabelStatics pingback;
    private int playerMode;//播放器类型
    
    /**
     * The view is built before the anchor is stored; initView does not use the anchor.
     */
    public GesturePopup(Activity activity, ViewGroup anchorView, BabelStatics pingback) {
        super(activity);
        this.activity = activity;
        initView(activity);
        this.anchorView = anchorView;
        this.pingback = pingback;
    }
    

    private void bindViews(View view) {
        containerLayout = (LinearLayout) view.findViewById(R.id.layout_ec);
        titleText = (TextView) view.findViewById(R.id.layout_title);
        timeText = (TextView) view.findViewById(R.id.layout_status);
        iconView = (ImageView) view.findViewById(R.id.layout_icon);
        progressBar = (ProgressBar) view.findViewById(R.id.layout_progressbar);
    }

    /**
     * The returned height is the drag distance that equals a full 100 percent change. The screen
     * height is used when centered or before the anchor is laid out.
     */
    private int getAnchorHeight() {
        if (centered || anchorView == null || anchorView.getHeight() <= 0) {
            return ScreenUtils.getInstance().getScreenHeight();
        }
        return anchorView.getHeight();
    }

    /**
     * Key for story-mode statistics; it is empty for other gesture types, in which case nothing is
     * sent.
     */
    private String getGestureKey() {
        if (currentGestureType == 47) {
            return forward ? "progress_forward" : "progress_backward";
        } else if (currentGestureType == 42) {
            return "play_volume";
        } else {
            return currentGestureType == 43 ? "play_brightness" : "";
        }
    }

    private String getProgressKey() {
        if (currentGestureType == 47) {
            return forward ? "progress_forward" : "progress_backward";
        } else {
            return "";
        }
    }

    private String getProgressKeyAlt() {
        if (currentGestureType == 47) {
            return forward ? "progress_forward" : "progress_backward";
        } else {
            return "";
        }
    }

    /**
     * Any type other than 47 or 42, including 0 after a reset, yields the brightness key.
     */
    private String getPingbackKey() {
        if (currentGestureType == 47) {
            return forward ? "dhw_Pla_jdr" : "dhw_Pla_jdl";
        } else {
            return currentGestureType == 42 ? "dhw_bf_yl" : "dhw_bf_ld";
        }
    }

    /**
     * Returns 0 when the system setting is missing.
     */
    private int readSystemBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        int defaultVal = 0;
        try {
            defaultVal = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    private void initView(Activity act) {
        View view = View.inflate(act, R.layout.landscape_video, null);
        bindViews(view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        this.hideHelper = new PreviewSeekPanel(this);
    }

    private void showBrightness() {
        // Window brightness times 255 gives the working level. A non-positive result, as when the
        // window value is unset, falls back to the system setting, and 16 or less snaps to 0. For
        // example, 0.5 gives 127 and a bar of 49.
        float level = activity.getWindow().getAttributes().screenBrightness;
        currentLevel = (int) (level * 255);
        if (currentLevel <= 0) {
            currentLevel = readSystemBrightness(activity);
        }
        if (currentLevel <= 16) {
            currentLevel = 0;
        }
        progressBar.setMax(100);
        progressBar.setProgress((int) (currentLevel * 100 * 1f / 255));
        iconView.setBackgroundResource(R.drawable.drawable_player_brightnes_bg_s);
        // Hides the layout_ec group while a level is shown.
        containerLayout.setVisibility(View.GONE);
    }

    private void showVolume() {
        // For example, volume 7 of 15 gives 46 percent.
        currentLevel = (int) (PlayerSettingsUtils.getCurrentVolume() * 1.0f * 100 / PlayerSettingsUtils.getMaxVolume(AppContext.getContext()));
        progressBar.setMax(100);
        progressBar.setProgress(currentLevel);
        iconView.setBackgroundResource(R.drawable.drawable_player_volume_bg_s);
        containerLayout.setVisibility(View.GONE);
    }

    private void applyBrightness(int percent) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // At least 6 percent is applied, so a 0 from the bar still sets 0.06.
        layoutParams.screenBrightness = TextHelper.toFloat(Math.max(percent, 6), 0.0F) / 100F;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void showPopup() {
        // Non-portrait activities and centered popups appear in the middle. The portrait player
        // places the popup from the top at half the video height, or at a fixed dimension when
        // there is no store.
        if (!(activity instanceof PortPlayerActivity) || centered) {
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            return;
        }
        int targetHeight;
        if (PlayerStore.Companion.getInstance() != null) {
            targetHeight = PlayerStore.Companion.getInstance().getState().getScreenMode().getVideoSize().getHeight() / 2;
        } else {
            targetHeight = activity.getResources().getDimensionPixelSize(R.dimen.portrait_gesture_popup_location_unit);
        }
        showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, targetHeight);
    }

    private void adjustVolume(boolean reset, float delta) {
        hideHelper.showNormalLayout();
        if (reset) {
            showVolume();
        }
        int maxVolume = PlayerSettingsUtils.getMaxVolume(activity);
        // Anchor 600 and delta 60 give +10 percent; from 40 that is 50, and with a maximum of 15
        // the device level is 7. The device is set only when its level differs.
        float ratio = delta / getAnchorHeight();
        float currentVolume = ratio * 100F + currentLevel;
        int level = (int) ((currentVolume / 100F) * maxVolume);
        if (PlayerSettingsUtils.getCurrentVolume() != level) {
            PlayerSettingsUtils.setVolume(level);
        }
        // The bar and the stored level are clamped to 0–100.
        currentVolume = Math.max(0F, Math.min(100F, currentVolume));
        progressBar.setProgress((int) currentVolume);
        currentLevel = (int) currentVolume;
    }

    @Override
    public int getGestureType() {
        return playerMode;
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        if (!isLandscape) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Landscape uses the full screen width and lets the window extend past the screen
            // edges.
            setWidth(ScreenUtils.getInstance().getScreenWidth());
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setClippingEnabled(false);
        }
    }

    @Override
    public void dismiss() {
        // Unless centered or in picture-in-picture, message 1 is posted on the mode's handler
        // after 5 seconds; showAtLocation removes it again.
        if (!centered && !PlayerLauncher.isPipEnabled()) {
            PlayerUiHandler.getInstance(playerMode).sendDelayedMessage(1, 5000L);
        }
        try {
            // An IllegalArgumentException here is swallowed so the statistics below still go out.
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
        }
        // Statistics go out on every dismiss, even when nothing was shown. Audio sessions, story
        // mode and the default path each use their own key and sender.
        if (AudioPlaybackGuard.isSessionActive(playerMode)) {
            PingbackHelper.sendEventWithRandom(pingback.
                    setPageId("play_control").setBlockId(getProgressKeyAlt()));
        } else if (InteractStatistics.isCurrentStoryMode(playerMode)) {
            String key = getGestureKey();
            if (!TextHelper.isNullString(key)) {
                InteractStatistics.sendFullPlayControl(key);
            }
        } else {
            String key;
            if (PlayerUiConfig.isPadPlayerUiEnabled()) {
                key = getProgressKey();
            } else {
                key = getPingbackKey();
            }
            PingbackComponents.sendClick("dhw_player", "play_control", key);
            PingbackHelper.sendEventWithRandom(pingback.
                    setPageId("play_control").setBlockId(key));
        }
        // Cleared last, because the key methods above read it.
        currentGestureType = 0;
    }

    @Override
    public View getView() {
        return getContentView();
    }

    @Override
    public boolean isShow() {
        return isShowing();
    }

    public void release() {
        hideHelper.unregister();
    }

    public void setLastGestureType(int gestureType) {
        this.lastGestureType = gestureType;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public void onGestureChanged(int gestureType, int delta, boolean active) {
        // active becomes centered. A volume change while gesture volume control is off returns
        // before anything is recorded or shown.
        this.centered = active;
        boolean isFirstGesture = gestureType != this.lastGestureType;
        switch (gestureType) {
            case 42:
                if (!PrefsStore.isGestureVolumeControlOn(true)) {
                    return;
                }
                adjustVolume(isFirstGesture, delta);
                break;
            case 43:
                adjustBrightness(isFirstGesture, delta);
                break;
        }
        lastGestureType = gestureType;
        currentGestureType = lastGestureType;
        // showAtLocation ignores calls while the popup is visible, so repeated steps only update
        // the bar.
        this.showPopup();
    }

    public void adjustBrightness(boolean reset, int delta) {
        hideHelper.showNormalLayout();
        if (reset) {
            showBrightness();
        }
        // Anchor 1000 and delta 100 give 0.1; with currentLevel 128 this adds 0.502, for 60
        // percent.
        float ratio = delta * 1f / getAnchorHeight();
        float normalizedBrightness = ratio + 1f * currentLevel / 255;
        int percent = (int) (100 * normalizedBrightness);
        setBrightnessPercent(percent);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // While the popup is visible, new positions are ignored.
        if (isShowing()) {
            return;
        }
        // Cancels the delayed message 1 that dismiss posts.
        PlayerUiHandler.getInstance(playerMode).removeMessages(1);
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            Logger2.error("CARTOON_PLAYER", " PlayerGesturePopupWindow", e.getMessage());
        }
        // A block pingback is sent after every show attempt that gets past the visibility check.
        PingbackHelper.sendBlock(pingback, "dhw_Pla_jd");
    }

    public void setBrightnessPercent(int percent) {
        // For example, 60 sets the bar and the window to 60 percent and stores 153 on the 0–255
        // scale.
        int clamped = Math.max(Math.min(percent, 100), 0);
        progressBar.setProgress(clamped);
        applyBrightness(clamped);
        currentLevel = (int) (clamped * 1F * 255 / 100);
    }

    /**
     * Records a seek as both the current and last gesture, so dismiss reports it with its
     * direction.
     */
    public void showForSeek(int progress, int duration, boolean isForward, boolean active, int playerMode) {
        this.playerMode = playerMode;
        lastGestureType = 47;
        currentGestureType = 47;
        this.forward = isForward;
        this.centered = active;
        hideHelper.updateProgress(progress, duration, isForward, active);
        if (!(activity instanceof PortPlayerActivity)) {
            if (active) {
                showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Offsets that center the popup on the whole screen rather than on the anchor:
                // screen width 1920 with an anchor 1080 wide at x 0 gives 420, passed as -420.
                int centerX = ScreenUtils.getInstance().getScreenWidth() / 2 - anchorView.getWidth() / 2 - location[0];
                int centerY = ScreenUtils.getInstance().getScreenHeight() / 2 - anchorView.getHeight() / 2 - location[1];
                showAtLocation(anchorView, Gravity.CENTER, -centerX, -centerY);
            }
        } else {
            if (active) {
                showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                return;
            }
            int offset;
            if (PlayerStore.Companion.getInstance() != null) {
                offset = PlayerStore.Companion.getInstance().getState().getScreenMode().getVideoSize().getHeight() / 2;
            } else {
                offset = activity.getResources().getDimensionPixelSize(R.dimen.portrait_gesture_popup_location_unit);
            }
            showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, offset);
        }
    }
}
