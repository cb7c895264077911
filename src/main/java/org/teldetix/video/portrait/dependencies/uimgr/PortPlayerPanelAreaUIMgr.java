/*
 * Builds the portrait playback control panel. It binds the layout's views and turns taps on
 * play/pause, seek, volume, quality, speed, picture-in-picture and back into calls and numbered
 * messages on the per-player PlayerUiHandler. Outside callers push progress, pause, quality,
 * volume, cast-device and language state back in to redraw the views. Everything is keyed by
 * playerId. When PlayDataCenter reports isLooping, several paths read values from PlayDataCenter
 * or go through PlayerDlnaController and DlnaUtils instead of local settings. onResume and onPause
 * run the auto-pause logic and bracket event-bus registration, so auto-pause events arrive only
 * between them.
 */
package org.teldetix.video.portrait.dependencies.uimgr;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.view.FontTextView;

import java.util.List;

import app.log5.ListUtils;
import logging.Logger;
import com.velreren.video.child.R;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import com.velreren.video.child.player.PipCapability;
import com.velreren.video.child.player.PlayerLauncher;
import app.util6.AppUtil;
import app.util6.ToastUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.pingback.PingbackSender;
import app.volume.VolumePopup;
import app.player.util.PlayerSettingsUtils;
import app.util9.SeekBarUtils;
import com.velreren.video.child.utils.StringUtils;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import prefs.SpUtils;
import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import app.url3.SpeedPopWindow;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.portrait.popup.PortRatePopWindow;

public class PortPlayerPanelAreaUIMgr extends PanelMsgUIBase {
    /**
     * Created lazily by showRateWindow and set back to null in its onDismiss, so each opening
     * after a dismiss builds a new popup; setRateWindowRate and refreshRateWindow do nothing while
     * it is null.
     */
    private PortRatePopWindow rateWindow;
    /**
     * Created on first use by showSpeedWindow and then reused; it is never cleared.
     */
    private SpeedPopWindow speedWindow;
    /**
     * Replaced by a new VolumePopup each time toggleVolumeWindow opens it; the reference is kept
     * so a later tap or dismissPopWindows can close it.
     */
    private VolumePopup volumeWindow;

    @BindView(R.id.ll_panel_top)
    LinearLayout ll_panel_top;

    @BindView(R.id.title_txt)
    FontTextView mTitleTxt;

    @BindView(R.id.volume_img)
    ImageView mVolumnImg;

    @BindView(R.id.player_img)
    ImageView mPlayerImg;

    @BindView(R.id.progress_txt)
    TextView mProgressTxt;

    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;

    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;

    @BindView(R.id.pip_txt)
    TextView mPipTxt;

    @BindView(R.id.player_btn_rate_fl)
    FrameLayout player_btn_rate_fl;

    @BindView(R.id.player_btn_rate)
    TextView player_btn_rate;

    @BindView(R.id.player_rate_zqyh_img)
    ImageView player_rate_zqyh_img;


    @BindView(R.id.volume_or_rate)
    FrameLayout volume_or_rate;

    @BindView(R.id.iv_player_btn_language)
    TextView iv_player_btn_language;


    /**
     * Last total passed to updateProgress, cast to int; it is the seek bar maximum and the total
     * shown in the progress text.
     */
    private int duration;
    /**
     * Mirrors the last value given to setPausedState; togglePlay and handleAutoPause both decide
     * from it.
     */
    private boolean paused;
    /**
     * Set only when handleAutoPause paused playback itself, so a later resume event restarts
     * playback only for that pause and not for one the user made.
     */
    private boolean autoPaused;

    /**
     * While true, showOrHidden keeps the container hidden even when asked to show it.
     */
    public boolean hideLocked = false;

    /**
     * Rate chosen most recently in the rate popup.
     */
    private int selectedRate;

    /**
     * Block name sent with every pingback from this panel.
     */
    private String statsPage = "play_control";
    /**
     * Set by updateLanguageButton: 0 off, 1 selected with the normal background, 2 with the
     * alternate background.
     */
    private int languageState = 0;
    /**
     * Seek bar progress when a drag starts; onProgressChanged compares against it to get the seek
     * direction.
     */
    private int seekStartProgress = 0;

    protected PortPlayerPanelAreaUIMgr(Activity activity, int windowId, ViewGroup rootView) {
        super(activity, windowId, rootView);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        // Inflates into parent and binds the annotated fields; the bound views are used throughout
        // the class, so this must run first.
        View panel = View.inflate(activity, R.layout.port_player_panel, parent);
        ButterKnife.bind(this, panel);
        SeekBarUtils.setThumbOffset(mSeekBar, AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.seekbar_thumb_offset));
        // Asks the parent not to intercept on ACTION_DOWN and ACTION_UP, so a scrolling parent
        // does not take the thumb drag. The event is then fed to the seek bar by hand and always
        // consumed.
        this.mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        this.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // In looping mode the total shown beside the progress comes from
                // PlayDataCenter.getPlaySpeed() rather than the stored duration.
                int itemDuration = PlayDataCenter.getInstance(playerId).isLooping() ?
                        PlayDataCenter.getInstance(playerId).getPlaySpeed() : duration;
                updateProgressText(progress, itemDuration);
                // Direction is relative to the drag start: starting at 3000 and moving to 4500
                // gives 1, while moving back, or staying equal, gives -1.
                int dir = (seekStartProgress < progress) ? 1 : -1;
                // Only user drags send seek message 69; setProgress calls from updateProgress just
                // refresh the text.
                if (fromUser) {
                    sendSeekMessage(progress, dir);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                seekStartProgress = seekBar.getProgress();
                // Sends message 19 at drag start and cancels any pending message 1;
                // onStopTrackingTouch schedules message 1 again 5000 ms after release.
                final Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(19);
                msg.sendToTarget();

                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // Message 20 carries the final progress in arg1, followed by the delayed message 1
                // and an immediate message 49.
                final Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();

                PlayerUiHandler
                        .getInstance(playerId)
                        .sendDelayedMessage(1, 5000L);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);

            }
        });

        // Callers with fromType 2 get a different seek bar thumb drawable.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
            mSeekBar.setThumb(activity.getResources().getDrawable(
                    R.drawable.seekbar_thumb));
        }
        SpUtils.isEnglishMode();

        // Protect mode hides the quality and language buttons and shows only volume.
        if (AppUtil.isProtectModeOn()) {
            showVolumeOnly();
        }

        // This runs after showVolumeOnly, so in TeldeVioActivity the panel choice can override it.
        // For example, showInventionPanel hides volume and shows the quality frame even in protect
        // mode. Other activities only update the picture-in-picture button.
        if (activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
                showInventionPanel();
            } else {
                showBriefPanel();
            }
        } else {
            updatePipVisibility();
        }

    }

    /**
     * Passing true resumes playback only if the panel paused it automatically earlier; registering
     * afterwards lets 4279 events reach handleEventMessageInMain.
     */
    protected void onResume() {
        handleAutoPause(true);
        EventBusHelper.register(this);
    }

    /**
     * Passing false pauses playback if it is playing and marks it as an automatic pause;
     * unregistering stops bus events until the next onResume.
     */
    protected void onPause() {
        handleAutoPause(false);
        EventBusHelper.unregister(this);
    }

    public void showOrHidden(boolean show) {
        // The container is visible only when show is true and hideLocked is false. The block-show
        // pingback is sent on every call, hides included.
        super.setContainerVisible((!show || hideLocked) ? false : true);
        boolean disShow = (!show || hideLocked) ? false : true;
        Logger.log("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", disShow);
        com.velreren.video.child.pingback.PingbackSender.sendBlockShow(getPingbackStatics(), statsPage);
    }


    /**
     * Shows the volume button and hides the quality frame and the language button; the other views
     * are left as they are.
     */
    private void showVolumeOnly(){
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        player_btn_rate_fl.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Shows volume and play/pause at pad size where needed, and hides the quality frame,
     * picture-in-picture and language; the top bar's background is removed.
     */
    public void showBriefPanel() {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        mPlayerImg.setImageResource(R.drawable.playPauseIcon);
        adjustPadSize(mVolumnImg);
        adjustPadSize(mPlayerImg);
        player_btn_rate_fl.setVisibility(View.GONE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(
                R.drawable.seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Same as showBriefPanel except that the volume button is hidden and the quality frame is
     * shown.
     */
    public void showInventionPanel() {
        mVolumnImg.setVisibility(View.GONE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        mPlayerImg.setImageResource(R.drawable.playPauseIcon);
        adjustPadSize(mVolumnImg);
        adjustPadSize(mPlayerImg);
        player_btn_rate_fl.setVisibility(View.VISIBLE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(
                R.drawable.seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    public void updateVolumeState() {
        // Mute is shown when the volume is zero or below; in looping mode the value is read from
        // PlayDataCenter.getTimeout() instead of the device volume.
        int volume = PlayDataCenter.getInstance(playerId).isLooping() ? PlayDataCenter.getInstance(playerId).getTimeout()
                : PlayerSettingsUtils.getCurrentVolume();
        boolean mute = volume <= 0;
        mVolumnImg.setSelected(mute);
    }

    public void setPausedState(boolean paused) {
        // Returns before views are bound without updating paused. A selected play image means
        // playing, hence !paused.
        if (mPlayerImg == null) {
            return;
        }
        this.paused = paused;
        mPlayerImg.setSelected(!paused);
    }

    /**
     * Closes whichever of the three popups are open; the popups are kept for reuse.
     */
    public void dismissPopWindows() {
        if (volumeWindow != null && volumeWindow.isShowing()) {
            volumeWindow.dismiss();
        }

        if (speedWindow != null && speedWindow.isShowing()) {
            speedWindow.dismiss();
        }

        if (rateWindow != null && rateWindow.isShowing()) {
            rateWindow.dismiss();
        }
    }

    /**
     * In looping mode the paused flag is read from PlayDataCenter (state 1) and passed to
     * PlayerDlnaController.setControlEnabled. Otherwise the stored paused flag goes to
     * pausePlayback. Either way setPausedState(!playerPaused) flips the flag. For example, with
     * paused false, pausePlayback gets false, the toast reads "播放", and paused becomes true. The
     * pingback label is read before the flip.
     */
    private void togglePlay(boolean showTip) {
        boolean playerPaused = false;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            if (PlayDataCenter.getInstance(playerId).getCurrentState() == 1) {
                playerPaused = true;
            }
            PlayerDlnaController.getInstance(playerId).setControlEnabled(playerPaused);
        } else {
            playerPaused = paused;
            PlayerUiHandler.getInstance(playerId).pausePlayback(playerPaused, 5, true);
            // With the sitting-posture preference on, event 4098 is posted carrying !playerPaused.
            if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<Boolean>().setEventId(4098).setData(!playerPaused));
            }
        }
        if (showTip) {
            ToastUtils.show(playerPaused ? "暂停" : "播放");
        }
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage,
                paused ? "pause" : "play"));
        setPausedState(!playerPaused);
    }

    private void playBackAnimation(View view) {
        // Back handling waits for the click animation: onBackClick is posted with a delay equal to
        // the animation's duration.
        Animation reverse = AnimationUtils.loadAnimation(activity, R.anim.buttonClick);
        view.startAnimation(reverse);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, reverse.getDuration());
    }

    /**
     * The panel is hidden while the popup shows and shown again in onDismiss.
     */
    private void showRateWindow() {
        if (rateWindow == null) {
            rateWindow = new PortRatePopWindow(activity, getPingbackStatics(),
                    false, playerId);
            rateWindow.setListener(new PortRatePopWindow.RateListener() {
                @Override
                public void onRateSelected(int rate, boolean isZqyh, boolean is1080P) {
                    // 选择某个码率，刷新界面
                    selectedRate = rate;
                    updateRateButton(rate, isZqyh, is1080P);
                }

                @Override
                public void onDismiss() {
                    // Deselecting after 200 ms means a tap within that window still sees the frame
                    // as selected, and onClick ignores it instead of reopening the popup.
                    player_btn_rate_fl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player_btn_rate_fl.setSelected(false);
                        }
                    }, 200);
                    rateWindow = null;
                    showOrHidden(true);
                }
            });
        }
        showOrHidden(false);
        ToastUtils.show("清晰度");
        rateWindow.showAsDropDown(player_btn_rate_fl);
        player_btn_rate_fl.setSelected(true);
    }

    private void toggleVolumeWindow() {
        // The same volume click is reported twice, once as a bare event and once as a block click.
        PingbackSender.send(null, null, "dhw_Pla_Volume");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage, "dhw_Pla_Volume"));
        if (volumeWindow != null && volumeWindow.isShowing()) {
            volumeWindow.dismiss();
            // Closing the popup also cancels pending message 17.
            PlayerUiHandler.getInstance(playerId)
                    .removeMessages(17);
        } else {
            volumeWindow = new VolumePopup(activity, playerId);
            if (activity instanceof TeldeVioActivity) {
                volumeWindow.applyProgressDrawable();
            }
            // 音量条水平居中显示在音量按钮上方
            int xoff = (mVolumnImg.getWidth() - VolumePopup.maxWidth) / 2;
            // A negative offset lifts the popup above its anchor by the button height plus the
            // popup height, less 10 px; a 120 px button and a maxHeight of 300 give -410.
            int yoff = -(mVolumnImg.getHeight() + VolumePopup.maxHeight - 10);
            volumeWindow.setFocusable(false);
            volumeWindow.showAsDropDown(mVolumnImg, xoff, yoff);
        }
        ToastUtils.show("音量调节");

    }

    private void showSpeedWindow() {
        if (speedWindow == null) {
            speedWindow = new SpeedPopWindow(activity, getPingbackStatics(), null, playerId);
            speedWindow.setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    // Stores a copy of the session UI config with the new speed, so the choice
                    // stays in the session, then applies the speed to the handler.
                    PlayerUIConfig config = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                            .setSpeed(speed)
                            .build();

                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);

                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);


                    // Speed is stored as a percentage: 150 shows "1.5X" and 100 shows "1.0X".
                    mSpeedTxt.setText(speed * 1.0 / 100.0 + "X");
                }


                @Override
                public void onDismiss() {
                    mSpeedTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same 200 ms deselect as the quality frame, so onClick ignores a tap
                            // arriving just after the popup closes.
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        speedWindow.showAsDropDown(mSpeedTxt);
        mSpeedTxt.setSelected(true);
        // The speed click pingback is sent each time the popup opens, not when a speed is picked.
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage, "dhw_beisu"));
    }

    public void updatePipVisibility() {
        // Takes only the shouldHidePip result into account; onCastDeviceChanged applies extra
        // conditions on top of it.
        if (shouldHidePip(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            mPipTxt.setVisibility(View.GONE);
        } else {
            mPipTxt.setVisibility(View.VISIBLE);
        }
    }

    // 返回 true 时隐藏画中画按钮
    public boolean shouldHidePip(int fromType) {
        // TeldeVioActivity and devices reporting UNSUPPORTED always hide the button. fromType 1 or
        // 2 hides it, and fromType 3 hides it only when getPlayMode2 returns 1. For example,
        // fromType 3 with play mode 0 shows it, and any other fromType shows it.
        boolean isBrief = activity instanceof TeldeVioActivity;
        boolean hide = true;
        if (isBrief) {
            return true;
        }
        if (PipCapability.query() == PipCapability.UNSUPPORTED) {
            return true;
        }
        if (fromType != 1 && fromType != 2) {
            if (fromType != 3) {
                return false;
            }
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
                hide = false;
            }
        }
        return hide;
    }

    public void onVolumeKeyEvent(KeyEvent event) {
        // Closes any open popup first, so the volume popup does not sit over a value changed by a
        // key.
        dismissPopWindows();
        int keyCode = event.getKeyCode();
        // Up and down move one step from the current volume and mute sets 0. Any other key changes
        // nothing but still refreshes the icon and sends both pingbacks.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
                    PlayerSettingsUtils.setVolumeWithUi(0, true);
                }
            } else {
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
            }
        } else {
            PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
        }
        updateVolumeState();
        PingbackSender.send(null, null, "dhw_Pla_Volume");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage, "dhw_Pla_Volume"));
    }

    /**
     * Forwarded only while the quality popup exists; otherwise the value is dropped.
     */
    public void setRateWindowRate(FenleNex rate) {
        if (rateWindow != null) {
            rateWindow.setRate(rate);
        }
    }

    public void onCastDeviceChanged(boolean forceHidePip) {
        // Does nothing without a current cast device. When there is one, the volume button is
        // hidden, and the mute highlight is cleared for devices that are neither dongle nor DLNA
        // type.
        MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if (device == null) {
            return;
        }
        mVolumnImg.setVisibility(View.GONE);
        if (!MQimoService.isDongleType(device.type) && !MQimoService.isDlnaType(device.type)) {
            mVolumnImg.setSelected(false);
        }
        if (shouldHidePip(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            mPipTxt.setVisibility(View.GONE);
        } else {
            // Even when shouldHidePip allows it, the button shows only if it is not forced hidden,
            // English mode is off and the session allows picture-in-picture.
            mPipTxt.setVisibility(!forceHidePip && !SpUtils.isEnglishMode() && PlayerSessionManager.sharedInstance().isPipEnabled()
                    ? View.VISIBLE : View.GONE);
        }
    }

    private void adjustPadSize(View view) {
        // On pads, sets the view to the square pad_button_size; phones keep their layout size.
        if (DeviceUtils.isPad()) {
            ViewGroup.LayoutParams ll = view.getLayoutParams();
            ll.width = (int) activity.getResources()
                    .getDimension(R.dimen.pad_button_size);
            ll.height = (int) activity.getResources()
                    .getDimension(R.dimen.pad_button_size);
            view.setLayoutParams(ll);
        }
    }

    private void sendSeekMessage(int progress, int dir) {
        // Message 69 carries the seek target in arg1 and the direction, 1 or -1, in arg2.
        Message msg = new Message();
        msg.arg1 = progress;
        msg.arg2 = dir;
        msg.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(msg);
    }

    public void handleAutoPause(Boolean eventMessage) {
        // Skipped during picture-in-picture, in looping mode, and when getPlayMode2 is 1.
        if (PlayerLauncher.pipActive) {
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }
        // Acts only when the argument equals paused. The Boolean is unboxed here, so null throws
        // NullPointerException.
        if(eventMessage != paused){
            return;
        }
        // With false and playback running, it pauses and records autoPaused. With true and paused,
        // it resumes only if autoPaused is set. For example, onPause while playing pauses, then
        // onResume restarts playback; after a manual pause, onResume leaves it paused.
        if (!eventMessage) {
            autoPaused = true;
            togglePlay(false);
        } else if (autoPaused) {
            autoPaused = false;
            togglePlay(false);
        }
    }

    public void updateProgress(long position, long duration, long buffer) {
        // Values are cast to int, so totals beyond Integer.MAX_VALUE wrap. The maximum is set
        // before the progress so the new position is not clamped to an older, smaller maximum.
        this.duration = (int) duration;
        this.mSeekBar.setMax(this.duration);
        this.mSeekBar.setProgress((int) position);
        // Secondary progress is the position plus the buffered amount ahead of it.
        this.mSeekBar.setSecondaryProgress((int) (position + buffer));
        updateProgressText((int) position, this.duration);
    }

    private void updateProgressText(int position, int duration) {
        String progress = StringUtils.formatTime(position) + "/"
                + StringUtils.formatTime(duration);
        // Skips the text update if the view is not bound yet.
        if (mProgressTxt != null) {
            mProgressTxt.setText(progress);
        }
    }

    public void refreshRateWindow() {
        if (rateWindow != null) {
            rateWindow.refreshRateList();
        }
    }

    public void updateRate(FenleNex rate) {
        // A null rate is ignored, local playback shows the fixed local label instead of a quality
        // name, and looping mode leaves the button unchanged.
        if (rate == null) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            player_btn_rate.setVisibility(View.VISIBLE);
            player_btn_rate.setText(R.string.rate_local);
            player_rate_zqyh_img.setVisibility(View.GONE);
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        updateRateButton(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
    }

    public void updatePlayStatus(boolean paused, long position) {
        refreshPlayStatus(paused, position, true);
    }

    public void refreshPlayStatus(boolean paused, long position, boolean forceLoadThumb) {
        // Looping mode always passes true to setPausedState. Progress is redrawn with the stored
        // duration and zero buffer, so the secondary bar equals the position. forceLoadThumb only
        // triggers hideLanguageButton, and updatePlayStatus always passes true.
        setPausedState(PlayDataCenter.getInstance(playerId).isLooping() ? true : paused);
        updateProgress((int) position, duration, 0L);
        updateVolumeState();
        if (forceLoadThumb == true) {
            hideLanguageButton();
        }
    }

    public void showRate(int rate) {
      // Shows the plain label or the 2048 image with no switch variant and no 1080p image.
      updateRateButton(rate, false,false);
    }


    public void updateLanguageButton(int islight, int totalLinghtNum) {
        // Ignored when totalLinghtNum is 0 or less, islight is 9999 or more, the view is unbound
        // or the activity is gone.
        if(totalLinghtNum > 0 && islight < 9999 && iv_player_btn_language != null && !AppUtil.isActivityGone(activity)){
            // islight 1 with a total other than 3 gives the alternate background and state 2
            // without touching selection; islight 1 with total 3 gives state 1 selected; any other
            // islight gives state 0 unselected. For example, islight 1 and total 2 give state 2.
            if(islight == 1 && totalLinghtNum != 3){
                iv_player_btn_language.setBackground(activity.getResources()
                        .getDrawable(R.drawable.languageBackgroundAlt));
                languageState = 2;
            }else if(islight == 1){
                iv_player_btn_language.setBackground(activity.getResources()
                        .getDrawable(R.drawable.languageBackground));
                iv_player_btn_language.setSelected(true);
                languageState = 1;
            }else{
                languageState = 0;
                iv_player_btn_language.setBackground(activity.getResources()
                        .getDrawable(R.drawable.languageBackground));
                iv_player_btn_language.setSelected(false);
            }

        }
    }

    public void hideLanguageButton() {
        // Hides the button only in protect mode and never shows it again.
        if (AppUtil.isProtectModeOn()) {
            iv_player_btn_language.setVisibility(View.GONE);
        }
    }

    private void updateRateButton(int rateLv, boolean isSwitchResult,boolean is1080) {
        // 2048 is tested before is1080, so a rate of 2048 shows the 2048 image, or its
        // switch-result variant, even when is1080 is set. Image cases hide the text and text cases
        // hide the image.
        if (rateLv == 2048) {
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(isSwitchResult ? R.drawable.ic_rate_2048_zqyh :
                    R.drawable.ic_rate_2048);

        }else if (is1080){
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(R.drawable.ic_rate_1080p);
        }else {
            player_btn_rate.setVisibility(View.VISIBLE);
            String rateName = PlayDataCenter.getInstance(playerId).isLooping() ?
                    DlnaUtils.getRateLabel(rateLv)
                    : AppContext.getContext().getResources().getString(PlayerSettingsUtils.getRateLabelResId(rateLv));
            // An empty label from either source falls back to "清晰度".
            rateName = StringUtils.isEmpty(rateName) ? "清晰度" : rateName;
            player_btn_rate.setText(rateName);
            player_rate_zqyh_img.setVisibility(View.GONE);
        }
    }

    @OnClick
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        int id = v.getId();
        if (R.id.player_img == id) {
            togglePlay(true);
        } else if (R.id.volume_img == id) {
            toggleVolumeWindow();
        } else if (R.id.player_btn_rate_fl == id) {
            // Quality taps are ignored for local playback, and in looping mode when there are no
            // episodes. A selected frame means the popup is already open, so only the pingback is
            // sent.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                return;
            }
            List<PlayDataCenter.PlaylistItem> rates = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() &&
                    ListUtils.isEmpty(rates)) {
                return;
            }
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage, "definition"));
            if (!v.isSelected()) {
                showRateWindow();
            }
        } else if (R.id.btn_back == id) {
            playBackAnimation(v);
        } else if (R.id.speed_txt == id) {
            if (!v.isSelected()) {
                showSpeedWindow();
            }
        } else if (R.id.pip_txt == id) {
            ToastUtils.show("画中画");
            // When permission is needed, a dialog offers the system picture-in-picture settings
            // for this package. Failures to start that screen are caught and printed, and the tap
            // returns without entering picture-in-picture.
            if (PipCapability.query() == PipCapability.NEEDS_AUTH) {
                if (AppUtil.isActivityGone(activity)) {
                    return;
                }
                new CartoonCommonDialog.Builder(activity)
                        .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                        .setMessage(activity.getString(R.string.pip_permission_tip))
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    activity.startActivity(new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                                            Uri.parse("package:" + activity.getPackageName())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).build().show();
                return;
            }
            // Setting pipActive makes handleAutoPause skip, then message 64 is sent with arg1 0
            // and arg2 -1 after pending message 1 is cancelled.
            PlayerLauncher.pipActive = true;
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            final Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(
                    64, 0, -1);
            msg.sendToTarget();
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), statsPage, "mini_player"));
        }
    }

    public void updateLanguageView(){

    }


    /**
     * Delivered on the main thread; only event 4279 is handled, and its Boolean goes to
     * handleAutoPause, while other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> eventMessage) {
        int event = eventMessage.getEventId();
        if (event == 4279) {
            handleAutoPause(eventMessage.getData());
        }
    }


}
