/*
 * Builds and drives the control panel of an education-style video player: it inflates a layout,
 * binds its views with ButterKnife, and then shows playback state (play icon, seek bar, progress
 * text, volume, rate, speed, language and picture-in-picture buttons). User taps and drags become
 * numbered messages or calls on the per-player PlayerUiHandler. Most state is read from
 * PlayerSessionManager and the per-player PlayDataCenter, both keyed by playerId, and many
 * branches change behavior while PlayDataCenter reports looping. The rate and speed popups are
 * built on demand, and the volume popup is built anew on each open; all three are held in fields
 * so dismissPopWindows can close them. resumePanel and pausePanel pair EventBus registration with
 * syncPlayState, and handleEventMessageInMain sends type 4279 events into the same sync logic.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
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

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.view.FontTextView;

import app.log5.ListUtils;

import hessian.Qimo;

import java.util.List;

import com.velreren.video.child.R;
import app.player.util.PlayerSettingsUtils;
import app.util6.AppUtil;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.eduv2.EduV2FenleNexPopWindow;
import org.teldetix.video.cartoon.eduv2.EduV2SpeedPopWindow;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import app.pip.PipHelper;
import app.playback.PlayerStatisticsHelper;
import app.mode.PrefsStore;

import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StatisticsUtils;
import com.velreren.video.child.utils.StringUtils;

import prefs.SpUtils;

import app.globals.AppContext;

/**
 * activity, playerId and container are not declared here and come from PanelMsgUIBase, whose
 * setContainerVisible and isContainerVisible back the panel's visibility.
 */
public class EduV2PlayerPanelAreaUIMgr extends PanelMsgUIBase {
    /**
     * A new popup is created each time toggleVolumePopWindow opens it; the field keeps the last
     * one so a second tap or dismissPopWindows can close it.
     */
    private app.volume.VolumePopup volumePopWindow;//音量界面
    /**
     * Created in showRatePopWindow and set back to null in its onDismiss callback, so each open
     * after a dismissal builds a fresh window; updateRatePopWindow and refreshRatePopWindow do
     * nothing while it is null.
     */
    private EduV2FenleNexPopWindow ratePopWindow;
    /**
     * Created on first use in showSpeedPopWindow and then reused; it is never cleared.
     */
    private EduV2SpeedPopWindow speedPopWindow;
    @BindView(R.id.volume_img)
    ImageView mVolumnImg;
    @BindView(R.id.btn_back_full_screen)
    ImageView mBtnBackFullScreenImg;
    @BindView(R.id.player_img)
    ImageView mPlayerImg;
    @BindView(R.id.pip_txt)
    TextView mPipTxt;
    @BindView(R.id.progress_txt)
    TextView mProgressTxt;
    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;
    @BindView(R.id.panel_seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.title_txt)
    FontTextView mTitleTxt;
    @BindView(R.id.player_btn_rate)
    TextView player_btn_rate;
    @BindView(R.id.player_rate_zqyh_img)
    ImageView player_rate_zqyh_img;
    @BindView(R.id.player_btn_rate_fl)
    FrameLayout player_btn_rate_fl;
    @BindView(R.id.ll_panel_top)
    LinearLayout ll_panel_top;
    @BindView(R.id.iv_player_btn_language)
    TextView iv_player_btn_language;
    @BindView(R.id.volume_or_rate)
    FrameLayout volume_or_rate;
    /**
     * When true, showOrHidden keeps the panel hidden whatever it is asked.
     */
    public boolean suppressPanel = false;
    /**
     * Last value passed to setPlayState; togglePlay starts from it and syncPlayState compares
     * against it.
     */
    private boolean isPlaying;
    /**
     * Set by updateProgress and reused as the seek bar maximum and the total in the progress text;
     * refreshPlayState passes the last stored value back in.
     */
    private int durationSeconds;//视频总时长
    /**
     * Stored from the rate popup's selection callback.
     */
    private int selectedRate;
    /**
     * Set when syncPlayState toggles playback for a hidden value of false and cleared when it
     * toggles back, so a later true only undoes a toggle this class made.
     */
    private boolean pendingAutoHide;
    /**
     * Page name attached to click and block-show pingbacks; showOrHidden switches it between two
     * values.
     */
    private String pingbackPage = "dhw_pla_ok";
    /**
     * Captured when a drag starts; onProgressChanged compares each new progress with it to get the
     * seek direction.
     */
    private int lastProgress = 0;
    /**
     * 0, 1 or any other value picks the toast in switchLanguage; written by checkLanguageAvailable
     * and updateLanguageButton.
     */
    private int language = 0;

    protected EduV2PlayerPanelAreaUIMgr(Activity act, int playerId, ViewGroup layout) {
        super(act, playerId, layout);
    }

    @Override
    protected void initViews(ViewGroup layout) {
        // Large screens get a separate layout; the panel is inflated directly into the given
        // parent.
        View rootView = View.inflate(activity, DeviceUtils.isLargeScreen() ? R.layout.eduv2_player_panel_large :
                R.layout.eduv2_player_panel, layout);
        // Binding must come before any use of the bound views below.
        ButterKnife.bind(this, rootView);
        Resources resources = AppContext.get().getResources();
        int thumbWidth = resources.getDimensionPixelOffset(R.dimen.seekbar_thumb_offset);
        mSeekBar.setThumbOffset(thumbWidth);

        // Forwarding each event to the SeekBar's own onTouchEvent keeps dragging working, while
        // returning true consumes the whole gesture; asking the parent not to intercept on down
        // and up keeps an enclosing container from taking over the drag.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        //在事件冲突时，请求父容器不要拦截它，让它自己处理
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // 会进入拖动模式。
                v.onTouchEvent(event);
                // 直接返回 true ，消费点击事件。点击事件不会向下传递，从而意味着点击事件只能由自己独占。
                return true;

            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int totalTime;
                // The total shown beside the progress comes from PlayDataCenter while looping and
                // from durationSeconds otherwise.
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    totalTime = PlayDataCenter.getInstance(playerId).getPlaySpeed();
                } else {
                    totalTime = durationSeconds;
                }
                updateProgressText(progress, totalTime);
                // Direction is 1 only when progress is past the drag start; equal or lower gives
                // -1. Example: lastProgress 30, progress 45 gives 1; progress 30 gives -1.
                int direction = lastProgress < progress ? 1 : -1;
                // Only user-driven changes send a seek; the programmatic setProgress in
                // updateProgress still refreshes the text through this callback but sends nothing.
                if (fromUser) {
                    sendSeekMessage(progress, direction);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
                // Message 19 is posted and any pending message 1 is removed while the finger is
                // down, so message 1 cannot fire mid-drag.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Progress");
                PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Progress"));
                // Message 20 carries the final thumb position in arg1.
                Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();

                // Message 1 is scheduled again 5000 ms after release, matching the removal in
                // onStartTrackingTouch.
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);

                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
            }
        });

        // fromType 2 gets another thumb drawable and a back button resized from alternate
        // dimensions.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
            mSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.seekBarThumb));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBtnBackFullScreenImg.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.back_button_alt_width);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.back_button_alt_height);
            mBtnBackFullScreenImg.setImageResource(R.drawable.back_fullscreen_alt);
            mBtnBackFullScreenImg.setLayoutParams(layoutParams);
        }
        // The speed button is hidden unless English mode is on; later mode setup may hide it
        // again.
        if (!PrefsStore.isEnglishModeOn()) {
            mSpeedTxt.setVisibility(View.GONE);
        }
        // In protect mode only the volume-only setup runs and the language check is skipped.
        if (AppUtil.isProtectModeOn()) {
            showVolumeOnlyUI();
        } else {
            if (shouldShowLanguageButton()) {
                iv_player_btn_language.setVisibility(View.VISIBLE);
            } else {
                iv_player_btn_language.setVisibility(View.GONE);
            }
        }
        // Both mode setups hide the PiP and language buttons, overriding the language decision
        // just made; other activities only recompute PiP visibility.
        if (activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
                showInventionModeUI();
            } else {
                showNormalModeUI();
            }
        } else {
            updatePipVisibility();
        }
        // Looked up by id rather than bound, so a layout without this button leaves it null and no
        // listener is attached.
        ImageView nextButton = (ImageView) rootView.findViewById(R.id.player_btn_next);
        if (nextButton != null) {
            nextButton.setOnClickListener(
                    v -> EduV2PlayerPanelAreaUIMgr.this.onNextClick(v)
            );
        }

        // The title is always hidden here, although updateTitle still sets its text.
        mTitleTxt.setVisibility(View.GONE);
    }

    public void updatePipVisibility() {
        // The button is hidden for TeldeVioActivity, when the permission state is negative, for
        // from-types 1 and 2, and for type 3 in play scene 1.
        if (isPipDisabled(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            // Called from initViews only for activities other than TeldeVioActivity; updateCastUI
            // applies the same test with extra conditions.
            mPipTxt.setVisibility(View.GONE);
        } else {
            mPipTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回true时不显示画中画按钮
     */
    public boolean isPipDisabled(int fromType) {
        if (activity instanceof TeldeVioActivity) {
            return true;
        }
        // Only a negative state hides the button; state 0 leaves it visible and onClick shows a
        // permission dialog instead.
        if (PipHelper.getPermissionState() < 0) {
            return true;
        }

        // Checks run in order, so fromType only matters once the activity and permission checks
        // pass. Example: fromType 3 with play mode 1 returns true, fromType 3 with any other mode
        // returns false, and fromType 0 returns false.
        if (fromType == 1 || fromType == 2) {
            return true;
        } else if (fromType == 3) {
            return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1;
        }

        return false;
    }

    /**
     * 播放器处于正常播放模式下的UI
     */
    public void showNormalModeUI() {
        // Differs from showInventionModeUI only in showing the volume icon and hiding the rate
        // frame.
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volume_icon);
        mPlayerImg.setImageResource(R.drawable.play_button);
        adjustLargeScreenSize(mVolumnImg);
        adjustLargeScreenSize(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.GONE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Mirror of showNormalModeUI: the volume icon is hidden and the rate frame shown; PiP, speed
     * and language are hidden in both.
     */
    public void showInventionModeUI() {
        mVolumnImg.setVisibility(View.GONE);
        mVolumnImg.setImageResource(R.drawable.volume_icon);
        mPlayerImg.setImageResource(R.drawable.play_button);
        adjustLargeScreenSize(mVolumnImg);
        adjustLargeScreenSize(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.VISIBLE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Touches only the volume, rate and language views, leaving the rest as the layout defines
     * them.
     */
    private void showVolumeOnlyUI() {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volume_icon);
        player_btn_rate_fl.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    public void updateVolumeState() {
        // The icon is selected whenever the value is zero or below. Example: 0 selects it, 3
        // clears it. The value comes from PlayDataCenter while looping and from the current system
        // volume otherwise.
        int voice = PlayDataCenter.getInstance(playerId).isLooping() ? PlayDataCenter.getInstance(playerId).getTimeout() : PlayerSettingsUtils.getCurrentVolume();
        mVolumnImg.setSelected((voice <= 0));
    }

    public void setPlayState(boolean isPlay) {
        // Guards calls made before the views are bound.
        if (mPlayerImg == null) {
            return;
        }
        this.isPlaying = isPlay;
        // The icon's selected state is the inverse of playing.
        mPlayerImg.setSelected(!isPlay);
    }

    private void onBackClick(View v) {
        PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Back");
        // The handler's back action is delayed by the animation's duration so the click animation
        // plays out first.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.buttonClick);
        v.startAnimation(animation);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, animation.getDuration());
    }

    private void switchLanguage() {
        // The switching flag is set before the album check.
        whitelist.BizWhitelist.setSwitchingLanguage(true);
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (albumInfo == null) {
            logging.Logger.log("CARTOON_PLAYER", "SettingViewMgr", "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }

        //记录投屏状态下切换语言
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            StatisticsUtils.sendClick(0, null, null, null, "dhwbtn_tp_swchlg");
        }

        // The toast follows the language field as last set by checkLanguageAvailable or
        // updateLanguageButton: 0, 1, or any other value.
        if (language == 0) {
            app.util6.ToastUtils.show("中文版");
        } else if (language == 1) {
            app.util6.ToastUtils.show("英文版");
        } else {
            app.util6.ToastUtils.show("外语版");
        }

        iv_player_btn_language.setSelected(albumInfo.getLanguage() == 0 ? true : false);
        //切换语言的播放数据
        PlayData data = new PlayData.PlayDataBuilder()
                .setAlbumId(albumInfo.getCoAlbumId())
                .setTvId(albumInfo.getCoAlbumId())
                .setRcCheckPolicy(2)
                .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(107, 1))
                .build();
        PlayerUiHandler.getInstance(playerId).play(data);
    }

    private boolean checkLanguageAvailable() {
        // Besides answering, this sets language and the button's selected state. Album language 1
        // gives language 0 and unselected; any other value gives language 1 and selected. It
        // returns true only when the co-album id is present and not "0" and the
        // ENGLISH_MODE_SWITCH preference is false.
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (albumInfo != null && albumInfo.getCoAlbumId() != null) {
            language = (albumInfo.getLanguage() == 1) ? 0 : 1;
            iv_player_btn_language.setSelected(albumInfo.getLanguage() == 1 ? false : true);
            if (albumInfo != null && albumInfo.getCoAlbumId() != null && !albumInfo.getCoAlbumId().equals("0")) {
                return !SpUtils.getBoolean(AppContext.get(), "ENGLISH_MODE_SWITCH", false);
            }
        }
        return false;
    }

    private boolean shouldShowLanguageButton() {
        // checkLanguageAvailable runs first in the && chain, so its side effects happen on every
        // call even when the other two conditions would rule the button out.
        boolean siteModel = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2();
        boolean restricted = PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId);
        return checkLanguageAvailable() && !restricted && !siteModel;
    }

    private void togglePlay(boolean sendPingback) {
        // Starts from isPlaying. While looping, the state is replaced by whether PlayDataCenter's
        // current state is 1 and passed to the DLNA controller; otherwise the handler pauses with
        // it and, if the EYES_SITTING_POSTURE preference is on, an event of type 4098 carries its
        // inverse.
        boolean playState = isPlaying;

        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            //投屏时，手机和影视端的同步暂停状态
            playState = PlayDataCenter.getInstance(playerId).getCurrentState() == 1;
            dlna.PlayerDlnaController.getInstance(playerId).setControlEnabled(playState);
        } else {
            PlayerUiHandler.getInstance(playerId).pausePlayback(playState, 5, true);
            if (SpUtils.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<Boolean>()
                        .setType(4098).setData(!playState));
            }
        }
        // The flag only controls the toast; the pingbacks below are sent either way.
        if (sendPingback) {
            app.util6.ToastUtils.show(playState ? "暂停" : "播放");
        }
        StatisticsUtils.sendClick(20, null, null, null, isPlaying ? "dhw_Pla_Stop" :
                "dhw_Pla_Play");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), pingbackPage,
                !isPlaying ? "dhw_Pla_Play" : "dhw_Pla_Stop"));
        // Example, not looping: isPlaying true leads to pausePlayback(true, 5, true), the toast
        // "暂停" and setPlayState(false).
        setPlayState(!playState);
    }

    public void dismissPopWindows() {
        // Each popup is checked for null and showing before dismissal, so this is safe to call at
        // any time.
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
        }
        if (speedPopWindow != null && speedPopWindow.isShowing()) {
            speedPopWindow.dismiss();
        }
        if (ratePopWindow != null && ratePopWindow.isShowing()) {
            ratePopWindow.dismiss();
        }
    }

    private void showRatePopWindow() {
        if (ratePopWindow == null) {
            ratePopWindow = new EduV2FenleNexPopWindow(activity, getPingbackStatics(),
                    false, playerId);
            ratePopWindow.setRateListener(new EduV2FenleNexPopWindow.FenleNexListener() {
                @Override
                public void onRateSelected(int rate, boolean isZQYH, boolean is1080p) {
                    selectedRate = rate;
                    updateRateView(rate, isZQYH, is1080p);
                }

                @Override
                public void onDismiss() {
                    // onClick opens the popup only while the frame is not selected, and the frame
                    // stays selected for 200 ms after dismissal; clearing the field makes the next
                    // open build a new window.
                    player_btn_rate_fl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player_btn_rate_fl.setSelected(false);
                        }
                    }, 200l);
                    ratePopWindow = null;
                }
            });
        }

        app.util6.ToastUtils.show("清晰度");
        ratePopWindow.showAsDropDown(player_btn_rate_fl);
        // Selecting the frame makes onClick ignore further taps while the popup is open.
        player_btn_rate_fl.setSelected(true);
    }

    private void toggleVolumePopWindow() {
        StatisticsUtils.sendClick(0, null, null, null, "dhw_Pla_Volume");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Volume"));
        // A second tap closes the popup and drops any pending message 17; otherwise a fresh popup
        // is shown.
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
            PlayerUiHandler.getInstance(playerId).removeMessages(17);
        } else {
            volumePopWindow = new app.volume.VolumePopup(activity, playerId);
            if (activity instanceof TeldeVioActivity) {
                volumePopWindow.applyProgressDrawable();
            }
            // Centers the popup over the icon and lifts it above. Example: icon 60x60, maxWidth
            // 200, maxHeight 300 gives x = -70 and y = -(60 + 300 - 10) = -350.
            int x = (mVolumnImg.getWidth() - app.volume.VolumePopup.maxWidth) / 2;
            int y = -(mVolumnImg.getHeight() + app.volume.VolumePopup.maxHeight - 10);
            volumePopWindow.setFocusable(false);
            volumePopWindow.showAsDropDown(mVolumnImg, x, y);
        }
        // The toast appears both when opening and when closing.
        app.util6.ToastUtils.show("音量调节");
    }

    private void showSpeedPopWindow() {
        if (speedPopWindow == null) {
            speedPopWindow = new EduV2SpeedPopWindow(activity, getPingbackStatics(), null, playerId);

            speedPopWindow.setSpeedListener(new EduV2SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int rate) {
                    // The new speed is written into a copy of the session's UI config and applied
                    // to the handler. The label divides by 100: 125 shows "1.25X" and 100 shows
                    // "1.0X".
                    PlayerUIConfig config = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                            .setSpeed(rate)
                            .build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(rate);
                    mSpeedTxt.setText(((double) rate * 1.d / 100) + "X");

                }

                @Override
                public void onDismiss() {
                    // Same delayed deselection as the rate frame, since onClick opens only while
                    // the speed button is not selected.
                    mSpeedTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        speedPopWindow.showAsDropDown(mSpeedTxt);
        // Selected while open so repeated taps are ignored.
        mSpeedTxt.setSelected(true);
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_beisu"));
    }

    private void onNextClick(View view) {
        // The next tap becomes message 22 on the handler.
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
    }

    /**
     * 大屏设备下调整按钮尺寸
     *
     * @param view View
     */
    private void adjustLargeScreenSize(View view) {
        // Only large screens are resized; width and height use the same dimension, so the button
        // becomes square.
        if (DeviceUtils.isLargeScreen()) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = (int) activity.getResources().getDimension(R.dimen.large_button_size);
            params.height = (int) activity.getResources().getDimension(R.dimen.large_button_size);
            view.setLayoutParams(params);
        }
    }

    /* 拖动或者点击进度条发送消息 */
    private void sendSeekMessage(int progress, int direction) {

        // Message 69 is sent for every user-driven change during a drag, not only on release; arg1
        // is the position and arg2 the direction.
        Message msg = new Message();
        msg.arg1 = progress;
        msg.arg2 = direction;
        msg.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(msg);
    }

    private void updateRateView(int rate, boolean zqyh, boolean is1080p) {
        // Rate 2048 is tested before is1080p, so it always shows the 4K image, with the ZQYH
        // variant chosen by zqyh. Otherwise a 1080p flag shows its image, and any other rate shows
        // a text label, falling back to "清晰度" when the label is empty.
        if (rate == 2048) {
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(zqyh ? R.drawable.rate_4k_zqyh : R.drawable.rate_4k);
        } else if (is1080p) {
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(R.drawable.rate_1080p);
        } else {
            player_btn_rate.setVisibility(View.VISIBLE);
            String rateTxt = "";
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                rateTxt = dlna.DlnaUtils.getRateFullLabel(rate);
            } else {
                rateTxt = AppContext.get().getResources().getString(PlayerSettingsUtils.getRateLabelResId(rate));
            }

            if (StringUtils.isEmpty(rateTxt)) {
                rateTxt = "清晰度";
            }
            player_btn_rate.setText(rateTxt);
            player_rate_zqyh_img.setVisibility(View.GONE);
        }
    }

    private void updateProgressText(int progress, int totalTime) {
        // Both values go through StringUtils.formatTime; the null check covers calls before
        // binding.
        String progressTxt = StringUtils.formatTime(progress) + "/" +
                StringUtils.formatTime(totalTime);
        if (mProgressTxt != null) {
            mProgressTxt.setText(progressTxt);
        }
    }

    @OnClick
    public void onClick(View v) {
        // Clicks are routed by view id; unknown ids do nothing.
        int viewId = v.getId();
        if (R.id.player_btn_play == viewId) {//播放
            togglePlay(true);
        } else if (R.id.player_btn_volume == viewId) {//音量调节
            toggleVolumePopWindow();
        } else if (R.id.player_btn_rate_fl == viewId) {//清晰度
            // Rate taps are ignored for local playback, and while looping with an empty episode
            // list.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                return;
            }
            List<PlayDataCenter.PlaylistItem> rates = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(rates)) {
                return;
            }

            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(),
                    pingbackPage, "definition"));
            // Opens only when the frame is not selected, that is, not already open.
            if (!v.isSelected()) {
                showRatePopWindow();
            }
        } else if (R.id.btn_back_fullscreen == viewId) {
            onBackClick(v);
        } else if (R.id.player_btn_speed == viewId) {//倍速
            if (!v.isSelected()) {
                showSpeedPopWindow();
            }
        } else if (R.id.player_btn_pip == viewId) {//画中画
            app.util6.ToastUtils.show("画中画");
            // With permission state 0 a dialog offers the system picture-in-picture settings for
            // this package and the method returns without entering PiP; any exception from
            // startActivity is caught and printed.
            if (PipHelper.getPermissionState() == 0) {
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
                                    activity.startActivity(
                                            new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                                    Uri.parse("package:" + activity.getPackageName())));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build().show();

                return;
            }
            // Otherwise the PiP flag is set, pending message 1 is removed and message 64 is sent
            // with arg1 0 and arg2 -1.
            PipHelper.setPipFlag(true);
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget();
            PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(),
                    pingbackPage, "dhw_floatclick"));
        } else if (R.id.iv_player_btn_language == viewId) {//语言切换
            switchLanguage();
        }
    }

    public void updateRatePopWindow(FenleNex rate) {
        if (ratePopWindow != null) {
            // Forwards only when the rate popup currently exists.
            ratePopWindow.applyRate(rate);
        }
    }

    public void showSpeedButton() {
        // Showing the speed button always hides the language button.
        if (mSpeedTxt != null) {
            mSpeedTxt.setVisibility(View.VISIBLE);
        }
        if (iv_player_btn_language != null) {
            iv_player_btn_language.setVisibility(View.GONE);
        }
    }

    public void syncPlayState(Boolean hidden) {
        // Ignored in picture-in-picture mode, while looping, and in play mode 1.
        if (PipHelper.isInPipMode(activity) || PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            return;
        }

        //播放状态改变时才showOrHidden
        if (hidden == isPlaying) {
            return;
        }
        if (!hidden) {
            pendingAutoHide = true;
            togglePlay(false);
        } else if (pendingAutoHide) {
            pendingAutoHide = false;
            togglePlay(false);
        }
    }

    public void updateProgress(long currentPosition, long playerDuration, long playerBuffer) {
        // Values are cast to int. Example: position 30, buffer 10, duration 120 sets max 120,
        // progress 30 and secondary progress 40; setProgress also fires onProgressChanged with
        // fromUser false.
        durationSeconds = (int) playerDuration;
        mSeekBar.setMax(durationSeconds);
        mSeekBar.setProgress((int) currentPosition);
        mSeekBar.setSecondaryProgress((int) (currentPosition + playerBuffer));

        updateProgressText((int) currentPosition, durationSeconds);
    }

    public void refreshRatePopWindow() {
        if (ratePopWindow != null) {
            // Forwards only when the rate popup currently exists.
            ratePopWindow.refreshRateList();
        }
    }

    public void updateRate(FenleNex fenleNex) {
        // Null input is ignored. Local playback shows a fixed label, looping leaves the rate view
        // unchanged, and otherwise the rate's own flags drive updateRateView.
        if (fenleNex == null) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            player_btn_rate.setVisibility(View.VISIBLE);
            player_btn_rate.setText(R.string.player_rate_fixed);
            player_rate_zqyh_img.setVisibility(View.GONE);
        } else if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        } else {
            updateRateView(fenleNex.getRate(), fenleNex.getIsZQYH(), fenleNex.is1080P());
        }
    }

    /** Whether the panel's container is showing. */
    public boolean isVisible() {
        return isContainerVisible();
    }

    public void showOrHidden(boolean show) {
        // suppressPanel overrides the request. For fromType 1 the page is always "dhw_fullpla_ok"
        // and the back button follows visibility; for other types the page depends on visibility
        // and the back button is always hidden. A block-show pingback is sent on every call,
        // including hides.
        show = show && !suppressPanel;
        super.setContainerVisible(show);
        logging.Logger.log("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", show);
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        if (fromType == 1) {
            pingbackPage = "dhw_fullpla_ok";
            mBtnBackFullScreenImg.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            pingbackPage = show ? "dhw_pla_ok" : "dhw_fullpla_ok";
            mBtnBackFullScreenImg.setVisibility(View.GONE);
        }
        PingbackSender.sendBlockShow(getPingbackStatics(), pingbackPage);
    }

    public void refreshPlayState(boolean play, long currentPosition) {
        // The two-argument form always refreshes the title and language button as well.
        refreshPlayState(play, currentPosition, true);
    }

    public void refreshPlayState(boolean play, long currentPosition, boolean refreshLanguage) {
        // While looping the state is forced to playing. The last durationSeconds is passed back
        // with a buffer of 0, so secondary progress equals the position.
        play = PlayDataCenter.getInstance(playerId).isLooping() ? true : play;
        setPlayState(play);
        updateProgress((int) currentPosition, durationSeconds, 0);
        updateVolumeState();
        if (refreshLanguage) {
            updateTitle();
        }
    }

    /*
     * 投屏UI
     */
    public void updateCastUI(boolean isHide) {
        // Without a current device nothing changes. Otherwise the volume icon is hidden, and its
        // selection is cleared for devices that are neither DLNA nor dongle type.
        MQimoService.DeviceDesc qimo = dlna.PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if (qimo == null) {
            return;
        }
        mVolumnImg.setVisibility(View.GONE);
        if (!MQimoService.isDlnaType(qimo.type)
                && !MQimoService.isDongleType(qimo.type)) {
            mVolumnImg.setSelected(false);
        }
        // Speed needs the UI not hidden and English mode on; PiP additionally needs it not
        // disabled, English mode off and PiP enabled in the session; language needs English mode
        // off and checkLanguageAvailable, which also updates language and the button's selection.
        mSpeedTxt.setVisibility(!isHide && PrefsStore.isEnglishModeOn() ? View.VISIBLE :
                View.GONE);
        if (isPipDisabled(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            mPipTxt.setVisibility(View.GONE);
        } else {
            mPipTxt.setVisibility(!isHide && !PrefsStore.isEnglishModeOn()
                    && PlayerSessionManager.sharedInstance().isPipEnabled() ?
                    View.VISIBLE : View.GONE);
        }
        iv_player_btn_language.setVisibility(!isHide && !PrefsStore.isEnglishModeOn() && checkLanguageAvailable() ? View.VISIBLE : View.GONE);
    }

    public void updateRateText(int rate) {
        // With both flags false, only rate 2048 shows an image; every other rate gets the text
        // label.
        updateRateView(rate, false, false);
    }

    protected void pausePanel() {
        // The play state is synced before unregistering, so a pause made here can be undone by
        // resumePanel.
        syncPlayState(false);
        com.velreren.video.child.utils.EventBusHelper.unregister(this);
    }

    public void updateLanguageButton(int totalVolume, int currentVolume) {
        // Acts only when currentVolume is positive, totalVolume is below 9999, the view is bound
        // and the activity is alive. Example: (1, 2) gives language 2 with the foreign background;
        // (1, 3) gives 1 and selected; (2, 3) gives 0 and unselected; (1, 0) changes nothing.
        if (currentVolume > 0) {
            if (totalVolume < 9999) {
                if (iv_player_btn_language != null) {
                    if (AppUtil.isActivityGone(activity)) {
                        return;
                    }
                    if (totalVolume == 1 && currentVolume != 3) {
                        iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.language_foreign_bg));
                        language = 2;
                    } else if (totalVolume == 1) {
                        iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.language_bg));
                        iv_player_btn_language.setSelected(true);
                        language = 1;
                    } else {
                        language = 0;
                        iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.language_bg));
                        iv_player_btn_language.setSelected(false);
                    }
                }
            }
        }
    }

    protected void resumePanel() {
        // Syncing with true first resumes a pause made by pausePanel, then events are received
        // again.
        syncPlayState(true);
        com.velreren.video.child.utils.EventBusHelper.register(this);
    }

    public void updateNextButton(int left, int right) {
        // The button is hidden only when left equals right minus one. Example: (4, 5) hides it;
        // (3, 5) and (5, 5) show it. Nothing happens if the layout has no such button.
        ImageView nextButton = (ImageView) container.findViewById(R.id.player_btn_next);
        if (nextButton != null) {
            if (left >= right || left != right - 1) {
                nextButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.GONE);
            }
        }
    }

    public void updateTitle() {
        // While looping the Qimo video name is used; an empty name, or no Qimo, falls back to the
        // album name for the current tv id.
        String albumName = "";
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
            if (qimo != null) {
                albumName = qimo.getVideoName();
            }
        }
        if (com.velreren.video.child.utils.StringUtils.isEmpty(albumName)) {
            albumName = PlayerSessionManager.getAlbumName(PlayerSessionManager.sharedInstance().getTvId(playerId));
        }
        mTitleTxt.setText(albumName);
        // Same language-button rule as initViews, so each title refresh also reruns
        // checkLanguageAvailable and its side effects.
        if (AppUtil.isProtectModeOn()) {
            iv_player_btn_language.setVisibility(View.GONE);
        } else if (shouldShowLanguageButton()) {
            iv_player_btn_language.setVisibility(View.VISIBLE);
        } else {
            iv_player_btn_language.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> event) {
        // Runs on the main thread and only while registered between resumePanel and pausePanel;
        // only type 4279 is handled, and its data goes to syncPlayState.
        switch (event.getType()) {
            case 4279:
                syncPlayState(event.getData());
                break;
        }
    }

    public void handleVolumeKey(KeyEvent event) {
        // Popups are closed first. Up and down change the volume by one step and mute sets it to
        // 0; any other key changes nothing but still refreshes the icon and sends the volume
        // pingbacks.
        dismissPopWindows();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() + 1);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerSettingsUtils.setVolume(PlayerSettingsUtils.getCurrentVolume() - 1);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // 此消息防止监听不到静音
                PlayerSettingsUtils.setVolume(0);
                break;
        }
        updateVolumeState();
        StatisticsUtils.sendClick(0, null, null, null, "dhw_Pla_Volume");
        PingbackSender.send(PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Volume"));
    }
}
