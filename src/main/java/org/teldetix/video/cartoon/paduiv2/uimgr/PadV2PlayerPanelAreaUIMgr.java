/*
 * Drives the pad player's control panel. It inflates one of two panel layouts, binds the controls,
 * and keeps the seek bar and the play/pause, volume, rate, speed, language and picture-in-picture
 * buttons in step with player state. User actions go out as messages or calls on the player's
 * PlayerUiHandler. Incoming state arrives through public refresh and update methods, which write
 * the views and cache duration, play state and language mode in fields. Many branches check
 * PlayDataCenter.isLooping() and then read from PlayDataCenter or CastSession instead of the local
 * player. The volume and rate popups are rebuilt for each showing, while the speed popup is built
 * once and reused.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import hessian.Qimo;

import java.util.List;

import app.globals.AppContext;

import castutils.CastSession;
import castutils.RateUtils;

import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import childutils.ModeUtils;
import childutils.StatisticsHelper;
import com.velreren.video.child.utils.StringUtils;

import app.log5.ListUtils;

import flags.ResizeFlags;

import logging.Logger;

import playerres.AnimRes;
import playerres.DimenRes;
import playerres.DrawableIds;
import playerres.IdRes;
import playerres.LayoutRes;
import playerres.StringIds;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.pip.PipHelper;

import playerutils.VolumeUtils;

import playstate.DoubleClickGuard;
import playstate.StatisticsBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.paduiv2.PadV2FenleNexPopWindow;
import org.teldetix.video.cartoon.paduiv2.PadV2SpeedPopWindow;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import prefs.SpUtils;

import app.util6.ToastUtils;

import volume.VolumePopWindow;

import widget.SeekBarHelper;

public class PadV2PlayerPanelAreaUIMgr extends PanelMsgUIBase {

    private static final String TAG = "PadV2PlayerPanelAreaUIMgr";

    private static final String LOG_MODULE = "CARTOON_PLAYER";
    private static final String PANELAREACONTROLLAYER = "PlayerPanelAreaUIMgr";

    @BindView(IdRes.ll_panel_top)
    LinearLayout ll_panel_top;

    @BindView(IdRes.player_progress_txt)
    TextView mProgressTxt;

    @BindView(IdRes.player_btn_volume)
    ImageView mVolumnImg;

    @BindView(IdRes.player_btn_pause)
    ImageView mPlayerImg;

    @BindView(IdRes.player_btn_back)
    ImageView mBtnBackFullScreenImg;

    @BindView(IdRes.player_btn_rate)
    TextView player_btn_rate;

    @BindView(IdRes.volume_or_rate)
    FrameLayout volume_or_rate;

    @BindView(IdRes.player_btn_speed)
    TextView mSpeedTxt;

    @BindView(IdRes.player_title_txt)
    FontTextView mTitleTxt;

    @BindView(IdRes.player_btn_rate_fl)
    FrameLayout player_btn_rate_fl;

    @BindView(IdRes.player_rate_zqyh_img)
    ImageView player_rate_zqyh_img;

    @BindView(IdRes.player_seekbar)
    SeekBar mSeekBar;

    @BindView(IdRes.iv_player_btn_language)
    TextView iv_player_btn_language;

    @BindView(IdRes.player_btn_pip)
    TextView mPipTxt;

    /**
     * Last duration passed to updateProgress, truncated to int. It is the seek bar's max and the
     * total shown in the progress text while dragging.
     */
    private int duration;
    /**
     * Mirrors the last value given to setPlayState. togglePlayPause reports it, and
     * onActivityStateChanged compares the foreground state against it.
     */
    private boolean playing;
    /**
     * Set when this panel paused playback because the activity left the foreground. Returning to
     * the foreground then resumes only a pause this panel caused.
     */
    private boolean pauseByShotX;
    /**
     * When true, showOrHidden keeps the panel hidden even when asked to show it.
     */
    public boolean hideLocked = false;
    private VolumePopWindow volumePopWindow;
    private PadV2SpeedPopWindow speedPopWindow;
    private PadV2FenleNexPopWindow ratePopWindow;
    /**
     * Page label for pingbacks; showOrHidden resets it to the same value on each call.
     */
    private String pageName = "play_control";
    /**
     * Seek bar position at the start of the current drag, used to tell the seek direction.
     */
    private int lastProgress = 0;
    private int selectedRate;
    /**
     * Holds 0, 1 or 2, set by shouldShowLanguageButton and updateLanguageButton; switchLanguage
     * picks its toast and pingback from it.
     */
    private int languageMode = 0;


    protected PadV2PlayerPanelAreaUIMgr(Activity activity, int playerId, ViewGroup viewGroup) {
        super(activity, playerId, viewGroup);
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        // Pad landscape devices get the large layout. The views are added to viewGroup, and
        // ButterKnife then fills the @BindView fields from the inflated tree.
        View inflate = View
                .inflate(activity, DeviceUtils.isPadLandscape() ? LayoutRes.pad_v2_player_panel_area_large
                                : LayoutRes.pad_v2_player_panel_area,
                        viewGroup);
        ButterKnife.bind(this, inflate);
        SeekBarHelper.setThumbOffset(mSeekBar,
                AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.seekbar_thumb_offset));
        // Asks the parent not to intercept on both press and release, so an enclosing view cannot
        // take over a drag. It then feeds the event to the seek bar itself and returns true,
        // consuming it.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresss, boolean fromUser) {
                // While looping, the total shown comes from PlayDataCenter instead of the cached
                // duration.
                int durat = duration;
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    durat = PlayDataCenter.getInstance(playerId).getPlaySpeed();
                }
                setProgressText(progresss, durat);
                // Direction is measured against the position at drag start, not the previous
                // callback. A drag begun at 300 that is now at 250 gives -1, and equal values also
                // give -1.
                int direct = lastProgress < progresss ? 1 : -1;
                // Only user drags send message 69; a programmatic setProgress from updateProgress
                // just refreshes the text.
                if (fromUser) {
                    sendSeekMessage(progresss, direct);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Message 19 goes out, and the pending message 1 is cancelled so it cannot fire
                // during the drag.
                lastProgress = seekBar.getProgress();
                PlayerUiHandler.getInstance(playerId).obtainMessage(19)
                        .sendToTarget();
                PlayerUiHandler.getInstance(playerId)
                        .removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final position goes out in arg1 of message 20. Message 1 is then
                // queued again 5000 ms later, and message 49 follows.
                Message seekMsg = PlayerUiHandler.getInstance(playerId)
                        .obtainMessage(20);
                seekMsg.arg1 = seekBar.getProgress();
                seekMsg.sendToTarget();
                PlayerUiHandler.getInstance(playerId)
                        .sendDelayed(1, 5000L);
                PlayerUiHandler.getInstance(playerId)
                        .sendEmptyMessage(49);
            }
        });
        // For fromType 2, the thumb and back button get alternate drawables and the back button is
        // resized from dimension resources.
        if (PlayerSessionManager.sharedInstance().getPlayData(playerId)
                .getFromType() == 2) {
            mSeekBar.setThumb(activity.getResources()
                    .getDrawable(DrawableIds.seekbar_thumb_alt));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBtnBackFullScreenImg
                    .getLayoutParams();
            params.width = (int) activity
                    .getResources().getDimension(DimenRes.back_btn_width);
            params.height = (int) activity.getResources().getDimension(DimenRes.back_btn_height);
            mBtnBackFullScreenImg.setImageResource(DrawableIds.back_btn_alt);
            mBtnBackFullScreenImg.setLayoutParams(params);
        }
        // The speed button starts hidden unless SpUtils.isHiddenMode() is true;
        // refreshControlsVisibility and showSpeedHideLanguage can change it later.
        if (!SpUtils.isHiddenMode()) {
            mSpeedTxt.setVisibility(View.GONE);
        }
        // TV mode takes precedence: it shows only the volume control and hides language. Otherwise
        // the language button follows canShowLanguage, which also updates languageMode as a side
        // effect.
        if (ModeUtils.isTvMode()) {
            setVolumeOnlyLayout();
        } else if (canShowLanguage()) {
            iv_player_btn_language.setVisibility(View.VISIBLE);
        } else {
            iv_player_btn_language.setVisibility(View.GONE);
        }
        // In TeldeVioActivity the layout methods below run after the TV and language checks above,
        // so they overwrite the volume, rate and language visibility those checks set.
        if (activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getPlayData(playerId).isInvention()) {
                setInventionLayout();
            } else {
                setNormalLayout();
            }
        } else {

            // Only activities other than TeldeVioActivity decide picture-in-picture visibility
            // here. Both Brief layouts hide the button explicitly.
            updatePipVisibility();
        }
        // The next-episode button is looked up by hand and may be absent from the inflated layout,
        // hence the null check before wiring its click.
        ImageView nextEpisodeView = (ImageView) inflate.findViewById(IdRes.player_btn_next);
        if (nextEpisodeView != null) {
            nextEpisodeView.setOnClickListener(v -> clickNextEpisode(v));
        }
        // The title view is hidden here, although updateTitle keeps writing its text.
        mTitleTxt.setVisibility(View.GONE);
    }


    /**
     * Hides the button when canShowPip reports true and shows it otherwise.
     * refreshControlsVisibility uses the same test before adding its own conditions.
     */
    public void updatePipVisibility() {
        if (canShowPip(PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType())) {
            mPipTxt.setVisibility(View.GONE);
        } else {
            mPipTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hideLocked overrides any request to show. The back button is visible only when the panel is
     * shown and the screen type is 1. A show pingback is sent on every call, whether the panel
     * ends up shown or hidden.
     */
    protected void showOrHidden(boolean isShow) {
        boolean ishow = isShow && !this.hideLocked;
        super.setContainerVisible(ishow);
        Logger.log(LOG_MODULE, PANELAREACONTROLLAYER, "showOrHidden ishow:", ishow
        );
        this.pageName = "play_control";
        if (PlayerSessionManager.sharedInstance().getScreenType(playerId) == 1) {
            if (ishow) {
                this.mBtnBackFullScreenImg.setVisibility(View.VISIBLE);
            } else {
                this.mBtnBackFullScreenImg.setVisibility(View.GONE);
            }
        } else {
            this.mBtnBackFullScreenImg.setVisibility(View.GONE);
        }
        PingbackSender.sendShow(getPingbackStatics(), pageName);
    }

    /**
     * Runs on the main thread while registered between onActivityResumed and onActivityPaused.
     * Only event 4279 is handled, and its Boolean data is passed on as the foreground flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> eventMessage) {
        switch (eventMessage.getWhat()) {
            case 4279:
                onActivityStateChanged(eventMessage.getData());
                break;
        }
    }

    /**
     * Applies the background state first, then stops receiving EventBus events until the next
     * resume.
     */
    protected void onActivityPaused() {
        Logger.debug(TAG, "onActivityPaused: ");
        onActivityStateChanged(false);
        EventBusHelper.unregister(this);
    }

    /**
     * Applies the foreground state, then starts receiving EventBus events, including event 4279
     * handled above.
     */
    protected void onActivityResumed() {
        Logger.debug(TAG, "onActivitResumed: ");
        onActivityStateChanged(true);
        EventBusHelper.register(this);
    }

    /**
     * Pauses when going to the background and resumes on return, but only for a pause this method
     * caused. Example: playing true and isForeground false differ, so the flag is set and
     * togglePlayPause(false) runs. Later, playing false and isForeground true differ with the flag
     * set, so it is cleared and the toggle runs again. A user pause leaves the flag false, so
     * playback stays paused on return. Nothing happens while DoubleClickGuard is locked, while
     * looping, or when the player type is 1.
     */
    public void onActivityStateChanged(Boolean isForeground) {
        if (DoubleClickGuard.isLocked()) {
            return;
        }
        if (!PlayDataCenter.getInstance(playerId).isLooping()) {
            if (PlayerSessionManager.sharedInstance().getPlayerType(playerId) == 1) {
                return;
            }
            if (isForeground != playing) {
                if (!isForeground) {
                    pauseByShotX = true;
                    togglePlayPause(false);
                } else {
                    if (pauseByShotX) {
                        pauseByShotX = false;
                        togglePlayPause(false);
                    }
                }
            }
        }
    }

    /**
     * Packs the position in arg1 and the direction, 1 or -1, in arg2 of message 69.
     */
    private void sendSeekMessage(int progress, int direction) {
        Message msg = new Message();
        msg.arg1 = progress;
        msg.arg2 = direction;
        msg.what = 69;
        PlayerUiHandler.getInstance(playerId)
                .sendMessage(msg);
    }

    /**
     * Only pad landscape resizes; elsewhere the layout's size is kept. Width and height use the
     * same dimension, giving a square icon.
     */
    private void resizeView(View imageView) {
        if (DeviceUtils.isPadLandscape()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(DimenRes.pad_player_icon_size);
            layoutParams.height = (int) activity.getResources().getDimension(DimenRes.pad_player_icon_size);
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A level at or below zero selects the icon. While looping, the level is read from
     * PlayDataCenter instead of VolumeUtils.
     */
    public void updateVolumeState() {
        int volume;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            volume = PlayDataCenter.getInstance(playerId).getTimeout();
        } else {
            volume = VolumeUtils.getVolume();
        }
        if (volume <= 0) {
            mVolumnImg.setSelected(true);
        } else {
            mVolumnImg.setSelected(false);
        }
    }

    /**
     * Does not change playing itself. Outside looping it passes the current value to
     * sendPlayState, and playing changes only when setPlayState is called later; while looping it
     * hands the state to CastSession instead. The toast is chosen from the state before the
     * toggle.
     */
    private void togglePlayPause(boolean showToast) {
        boolean cur;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            cur = PlayDataCenter.getInstance(playerId).getCurrentState() == 1;
            CastSession.get(playerId).setPlayingState(cur);
        } else {
            cur = playing;
            PlayerUiHandler.getInstance(playerId)
                    .sendPlayState(playing, 5, true);
            // With the EYES_SITTING_POSTURE preference on, event 4098 is posted carrying the
            // negation of the current playing value.
            if (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<Boolean>().setWhat(4098).setData(!playing));
            }
        }
        Logger.debug(TAG, "doPauseOrPlayEvent: isPlaying/mIsPlaying = " + cur);

        if (showToast) {
            ToastUtils.show(cur ? "暂停" : "播放");
        }
        // The reported action uses playing even while looping, where cur comes from PlayDataCenter
        // instead; with playing true it reports "pause".
        StatisticsHelper.send(20, null, null, null,
                !playing ? "play" : "pause");
        PingbackSender
                .send(PingbackSender.buildPingback(getPingbackStatics(), pageName, !playing ? "play" : "pause"));
    }

    /**
     * Looping forces the playing look. The cached duration is reused and buffering is passed as 0,
     * so the secondary progress equals the position. The title is refreshed only when isForeground
     * is true.
     */
    public void refreshPlayerState(boolean isPlaying, long position, boolean isForeground) {
        setPlayState(PlayDataCenter.getInstance(playerId).isLooping() || isPlaying);
        updateProgress((int) position, this.duration, 0L);
        updateVolumeState();
        if (isForeground) {
            updateTitle();
        }
    }

    /**
     * Same as the three-argument form with isForeground true, so the title is always refreshed.
     */
    public void refreshPlayerState(boolean isPlaying, long position) {
        refreshPlayerState(isPlaying, position, true);
    }

    /**
     * A null rate changes nothing. A locked rate always shows the locked label, even while
     * looping; otherwise looping leaves the button untouched.
     */
    public void updateRate(FenleNex rate) {
        if (rate == null) {
            return;
        }
        if (PlayerSessionManager.sharedInstance().isRateLocked(playerId)) {// 处理禁止清晰度切换
            player_btn_rate.setVisibility(View.VISIBLE);
            player_btn_rate.setText(StringIds.player_rate_locked);
            player_rate_zqyh_img.setVisibility(View.GONE);
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        int ratint = rate.getRate();
        boolean isZQYH = rate.getIsZQYH();
        boolean is1080P = rate.is1080P();
        updateRateButton(ratint, isZQYH, is1080P);
    }

    /**
     * The popup and its listener are built once and reused. Choosing a speed stores it in a new
     * PlayerUIConfig for the session and passes it to the handler. The button is then labelled
     * speed/100, so 150 shows 1.5X and 100 shows 1.0X.
     */
    private void showSpeedPopWindow() {
        if (speedPopWindow == null) {
            speedPopWindow = new PadV2SpeedPopWindow(activity, getPingbackStatics(), null, playerId);
            speedPopWindow.setSpeedListener(new PadV2SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    PlayerUIConfig playerUIConfig = new PlayerUIConfig.Builder()
                            .setPlayData(PlayerSessionManager.sharedInstance().getPlayData(playerId))
                            .setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, playerUIConfig);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
                    mSpeedTxt.setText((speed * 1.0 / 100.0) + "X");
                }

                @Override
                public void onDismiss() {
                    // 消失延迟，保持选中状态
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
        mSpeedTxt.setSelected(true);
        PingbackSender.send(PingbackSender.buildPingback(getPingbackStatics(), pageName, "dhw_beisu"));
    }

    /**
     * Unlike the speed popup, this one is discarded on dismiss, so each opening builds a new popup
     * and listener. refreshRatePopWindow and setRate do nothing while it is closed.
     */
    private void showRatePopWindow() {
        if (ratePopWindow == null) {
            ratePopWindow = new PadV2FenleNexPopWindow(activity, getPingbackStatics(), false, playerId);
            ratePopWindow.setRateListener(new PadV2FenleNexPopWindow.RateListener() {
                @Override
                public void onRateSelected(int rate, boolean isZQYH, boolean is1080P) {
                    // The button label follows the popup's choice directly, without going through
                    // updateRate.
                    selectedRate = rate;
                    updateRateButton(rate, isZQYH, is1080P);
                }

                @Override
                public void onDismiss() {
                    // 消失延迟，保持选中状态
                    player_btn_rate_fl.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player_btn_rate_fl.setSelected(false);
                        }
                    }, 200);
                    ratePopWindow = null;
                }
            });
        }
        ToastUtils.show("清晰度");
        ratePopWindow.showAsDropDown(player_btn_rate_fl);
        player_btn_rate_fl.setSelected(true);
    }

    /**
     * Sends the next-episode pingback under the fixed page name, then sends message 22 to the
     * handler.
     */
    private void clickNextEpisode(View view) {
        PingbackSender.send(PingbackSender.buildPingback(getPingbackStatics(), "play_control", "next_episode"));
        PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
    }

    public void refreshRatePopWindow() {
        if (ratePopWindow != null) {
            ratePopWindow.refresh();
        }
    }

    /**
     * Acts only during a cast session: with no QimoInfo nothing changes. The volume icon is hidden
     * in every case. Speed shows only in hidden mode and not full screen, while picture-in-picture
     * and language need hidden mode off and not full screen.
     */
    public void refreshControlsVisibility(boolean isFull) {
        final MQimoService.QimoInfo qm = CastSession.get(playerId).getQimoInfo();
        if (qm == null) {
            return;
        }

        mVolumnImg.setVisibility(View.GONE);
        // A device that supports neither mute nor volume also has its icon unselected.
        if (!(MQimoService.isMuteSupported(qm.deviceType)) && !(MQimoService.isVolumeSupported(qm.deviceType))) {
            mVolumnImg.setSelected(false);
        }


        mSpeedTxt.setVisibility(isFull || !SpUtils.isHiddenMode() ? View.GONE : View.VISIBLE);

        if (canShowPip(PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType())) {
            mPipTxt.setVisibility(View.GONE);
        } else {
            mPipTxt.setVisibility(
                    isFull || SpUtils.isHiddenMode()
                            ||!PipHelper.isPipSupported() ?
                            View.GONE : View.VISIBLE);
        }
        // shouldShowLanguageButton runs only when the first two conditions pass, so languageMode
        // and the button's selection are refreshed only then.
        boolean showLanguage = !isFull && !SpUtils.isHiddenMode() && shouldShowLanguageButton();
        iv_player_btn_language.setVisibility(showLanguage ? View.VISIBLE : View.GONE);
    }

    /**
     * Both values go through StringUtils.formatTime and are joined with a slash; nothing is
     * written when the text view is absent.
     */
    private void setProgressText(int position, int duration) {
        String progrss = StringUtils.formatTime(position) + "/" + StringUtils.formatTime(duration);
        if (this.mProgressTxt != null) {
            this.mProgressTxt.setText(progrss);
        }
    }

    private void setVolumeOnlyLayout() {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(DrawableIds.brief_volume_icon);
        player_btn_rate_fl.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Returns false when there is no album info, when coAlbumId is null or "0", or when the
     * ENGLISH_MODE_SWITCH preference is on. Before the "0" check it sets languageMode: 1 with the
     * button selected for any language other than 1, else 0 and unselected.
     */
    private boolean shouldShowLanguageButton() {
        PlayerAlbumInfo info = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (info == null || info.getCoAlbumId() == null) {
            return false;
        }
        languageMode =
                info.getLanguage() != 1 ? 1 : 0;
        iv_player_btn_language.setSelected(info.getLanguage() != 1);
        if (info.getCoAlbumId() == null || info.getCoAlbumId().equals("0")) {
            return false;
        }
        return !SpUtils.getBoolean(AppContext.getContext(),
                "ENGLISH_MODE_SWITCH", false);
    }

    /**
     * The language check runs first on every call, so its side effects on languageMode and
     * selection happen even when isLanguageHidden hides the button.
     */
    private boolean canShowLanguage() {
        boolean languageCheck = PlayerSessionManager.sharedInstance().isLanguageHidden(playerId);
        return shouldShowLanguageButton() && !languageCheck;
    }

    /**
     * Rate 2048 shows the image, with the selected or normal drawable chosen by isZQYH. Otherwise
     * is1080P shows the 1080p image. Any other case shows a text name, from RateUtils while
     * looping or a string resource otherwise, falling back to a fixed label when the name is
     * empty. setRateLabel passes both flags false, so rates other than 2048 always reach the text
     * branch.
     */
    private void updateRateButton(int rate, boolean isZQYH, boolean is1080P) {
        if (rate == 2048) {
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(isZQYH ?
                    DrawableIds.rate_zqyh_selected
                    : DrawableIds.rate_zqyh_normal);
        } else {
            if (is1080P) {
                player_btn_rate.setVisibility(View.GONE);
                player_rate_zqyh_img.setVisibility(View.VISIBLE);
                player_rate_zqyh_img.setImageResource(DrawableIds.rate_1080p);
            } else {
                player_btn_rate.setVisibility(View.VISIBLE);
                String rateStr = null;
                if (PlayDataCenter.getInstance(playerId).isLooping()) {
                    rateStr = RateUtils.getCastRateName(rate);
                } else {
                    rateStr = AppContext.getContext().getResources()
                            .getString(VolumeUtils
                                    .getRateStringId(rate));
                }
                rateStr = StringUtils.isEmpty(rateStr) ? "清晰度"
                        : rateStr;
                player_btn_rate.setText(rateStr);
                player_rate_zqyh_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden only when position equals total - 1. With total 5, position 4 hides the button and 3
     * shows it; with total 0, position -1 also hides it.
     */
    public void updateNextEpisodeVisibility(int position, int total) {
        ImageView nextEpisodeView = (ImageView) this.rootGroup.findViewById(IdRes.player_btn_next);
        if (nextEpisodeView != null) {
            if (position < total && position == total - 1) {
                nextEpisodeView.setVisibility(View.GONE);
            } else {
                nextEpisodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counts of 0 or less and language values of 9999 or more change nothing, and special mode
     * skips the update. Language 1 with a count other than 3 gives the foreign background and mode
     * 2. Language 1 with a count of 3 gives mode 1 with the button selected. Any other language
     * gives mode 0, unselected.
     */
    public void updateLanguageButton(int language, int languageCount) {
        if (languageCount <= 0) {
            return;
        }
        if (language >= 9999) {
            return;
        }
        if (iv_player_btn_language != null && !ModeUtils.isSpecialMode(activity)) {
            if (language == 1 && languageCount != 3) {
                iv_player_btn_language
                        .setBackground(activity.getResources().getDrawable(DrawableIds.language_foreign_bg));
                languageMode = 2;
            } else if (language == 1) {
                iv_player_btn_language
                        .setBackground(activity.getResources().getDrawable(DrawableIds.language_bg));
                languageMode = 1;
                iv_player_btn_language.setSelected(true);
            } else {
                languageMode = 0;
                iv_player_btn_language
                        .setBackground(activity.getResources().getDrawable(DrawableIds.language_bg));
                iv_player_btn_language.setSelected(false);
            }
        }
    }

    /**
     * While looping, the current Qimo's video name is used. An empty result falls back to the
     * album title looked up by the session's tvId. Language visibility is then recomputed as in
     * initViews, with TV mode hiding it.
     */
    public void updateTitle() {
        Qimo qimo;
        String title = "";
        if (PlayDataCenter.getInstance(playerId).isLooping() &&
                (qimo = PlayDataCenter.getInstance(playerId)
                        .getCurrentQimo()) != null) {
            title = qimo.getVideoName();
        }
        if (StringUtils.isEmpty(title)) {
            title = PlayerSessionManager.getAlbumTitle(PlayerSessionManager.sharedInstance().getTvId(playerId));
        }
        mTitleTxt.setText(title);
        if (ModeUtils.isTvMode()) {
            iv_player_btn_language.setVisibility(View.GONE);
            return;
        }
        if (canShowLanguage()) {
            iv_player_btn_language.setVisibility(View.VISIBLE);
        } else {
            iv_player_btn_language.setVisibility(View.GONE);
        }
    }

    public void showSpeedHideLanguage() {
        if (mSpeedTxt != null) {
            mSpeedTxt.setVisibility(View.VISIBLE);
        }
        if (iv_player_btn_language != null) {
            iv_player_btn_language.setVisibility(View.GONE);
        }
    }

    /**
     * Long values are cast to int for the seek bar. The max is set before the progress, so the new
     * position is not clamped against an old max. Secondary progress is position plus buffering,
     * so 60000 and 5000 give 65000.
     */
    public void updateProgress(long position, long duration, long bufferingPosition) {
        this.duration = (int) duration;
        this.mSeekBar.setMax(this.duration);
        this.mSeekBar.setProgress((int) position);
        this.mSeekBar.setSecondaryProgress((int) (position + bufferingPosition));
        setProgressText((int) position, this.duration);
    }

    /**
     * Matches setInventionLayout except that this one shows the volume icon and hides the rate
     * frame. Both clear the top bar background and hide speed, picture-in-picture and language.
     */
    public void setNormalLayout() {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(DrawableIds.brief_volume_icon);
        mPlayerImg.setImageResource(DrawableIds.brief_play_icon);
        resizeView(mVolumnImg);
        resizeView(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.GONE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(DrawableIds.brief_seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    public void setInventionLayout() {
        mVolumnImg.setVisibility(View.GONE);
        mVolumnImg.setImageResource(DrawableIds.brief_volume_icon);
        mPlayerImg.setImageResource(DrawableIds.brief_play_icon);
        resizeView(mVolumnImg);
        resizeView(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.VISIBLE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(DrawableIds.brief_seekbar_progress));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * When the button is not bound, playing is left unchanged too. The button is selected while
     * paused.
     */
    public void setPlayState(boolean isPlaying) {
        Logger.debug(TAG, "checkPauseOrPlayState4Player: setSelected = " + !isPlaying);
        if (this.mPlayerImg == null) {
            return;
        }
        this.playing = isPlaying;
        this.mPlayerImg.setSelected(!isPlaying);
    }

    /**
     * Open popups are closed first. Each key moves the level by one step and mute sets it to 0.
     * Other keys change nothing but still refresh the icon and send the volume pingbacks.
     */
    public void onVolumeKeyEvent(KeyEvent event) {
        dismissPopWindows();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                VolumeUtils.setVolume(VolumeUtils.getVolume() + 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeUtils.setVolume(VolumeUtils.getVolume() - 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                VolumeUtils.setVolume(0, true);
                break;
            default:
                break;
        }
        updateVolumeState();
        StatisticsHelper.send(0, null, null, null, "dhw_Pla_Volume");
        PingbackSender.send(
                PingbackSender.buildPingback(getPingbackStatics(), pageName, "dhw_Pla_Volume"));
    }

    public void setRate(FenleNex rate) {
        if (ratePopWindow != null) {
            ratePopWindow.setRate(rate);
        }
    }

    public void setRateLabel(int rate) {
        updateRateButton(rate, false, false);
    }

    /**
     * Only popups that exist and are showing are dismissed; dismissing the rate popup also clears
     * its field through its listener.
     */
    public void dismissPopWindows() {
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

    /**
     * TeldeVioActivity and a negative guard state always give true. Otherwise fromType 1 and 2
     * give true, 3 gives true only for player type 1, and any other value gives false. Callers
     * hide the button on a true result.
     */
    public boolean canShowPip(int fromType) {
        if (activity instanceof TeldeVioActivity) {
            return true;
        }
        if (DoubleClickGuard.getState() < 0) {
            return true;
        }
        switch (fromType) {
            case 1:
            case 2:
                return true;
            case 3:
                return PlayerSessionManager.sharedInstance().getPlayerType(playerId) == 1;
            default:
                return false;
        }
    }

    /**
     * Dispatches on the view id. The rate and speed popups open only while their button is not
     * selected, so a second tap while one is showing does nothing.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (IdRes.player_btn_pause == id) {
            togglePlayPause(true);
        } else if (IdRes.player_btn_volume == id) {
            toggleVolumePopWindow();
        } else if (IdRes.player_btn_rate_fl == id) {
            // A locked rate, or a looping session with no episodes, ignores the tap before any
            // pingback is sent.
            if (PlayerSessionManager.sharedInstance().isRateLocked(playerId)) {
                return;
            }
            List<PlayDataCenter.PlaylistItem> castRateList = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils
                    .isEmpty(castRateList)) {
                return;
            }
            PingbackSender.send(PingbackSender.buildPingback(getPingbackStatics(), pageName, "definition"));
            if (!view.isSelected()) {
                showRatePopWindow();
            }
        } else if (IdRes.player_btn_back == id) {
            onBackClick(view);
        } else if (IdRes.player_btn_speed == id) {
            if (!view.isSelected()) {
                showSpeedPopWindow();
            }
        } else if (IdRes.player_btn_pip == id) {
            // The toast shows on every tap. With a guard state of 0 and outside special mode, a
            // dialog offers to open the system picture-in-picture settings for this package. In
            // that case no mini-player request is sent.
            ToastUtils.show("画中画");
            if (DoubleClickGuard.getState() == 0) {
                if (ModeUtils.isSpecialMode(activity)) {
                    return;
                }
                new CartoonCommonDialog.Builder(activity)
                        .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                        .setMessage(activity.getString(StringIds.pip_permission_tips))
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starting the settings screen can throw when no activity handles
                                // the action, so the exception is caught and printed.
                                try {
                                    Intent intent = new Intent(
                                            "android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                            Uri.parse("package:" + activity
                                                    .getPackageName()));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
                return;
            }

            // The flag is set before the request, message 1 is cancelled, and message 64 goes out
            // with arg1 0 and arg2 -1.
            DoubleClickGuard.enteringMiniPlayer = true;
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget();
            PingbackSender.send(
                    PingbackSender.buildPingback(getPingbackStatics(), pageName, "mini_player"));
        } else if (IdRes.iv_player_btn_language == id) {
            switchLanguage();
        }
    }

    /**
     * The resize flag is enabled even when album info is missing. languageMode picks the toast and
     * the pingback, and only mode 0 reports language_Ch. The new PlayData uses coAlbumId as both
     * album ids, so playback restarts on that album.
     */
    private void switchLanguage() {
        ResizeFlags.setEnabled(true);
        PlayerAlbumInfo info = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (info == null) {
            Logger.log("CARTOON_PLAYER",
                    "SettingViewMgr",
                    "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            StatisticsHelper.send(0, null, null, null, "dhwbtn_tp_swchlg");
        }
        PingbackSender.send(PingbackSender.buildPingback(
                getPingbackStatics(), "play_control", languageMode == 0 ? "language_Ch" : "language_En"));
        if (languageMode == 0) {
            ToastUtils.show("中文版");
        } else if (languageMode == 1) {
            ToastUtils.show("英文版");
        } else {
            ToastUtils.show("外语版");
        }
        iv_player_btn_language.setSelected(info.getLanguage() == 0);
        PlayData data = new PlayData.Builder()
                .albumId(info.getCoAlbumId())
                .coAlbumId(info.getCoAlbumId())
                .type(2)
                .flags(StatisticsBuilder.makeFlags(107, 1))
                .build();
        PlayerUiHandler.getInstance(playerId).startPlay(data);
    }

    /**
     * The volume pingbacks are sent on both opening and closing. Closing also cancels message 17;
     * opening always builds a new popup.
     */
    private void toggleVolumePopWindow() {
        StatisticsHelper.send(0, null, null, null,
                "dhw_Pla_Volume");
        PingbackSender.send(
                PingbackSender.buildPingback(getPingbackStatics(), pageName, "dhw_Pla_Volume"));
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
            PlayerUiHandler.getInstance(playerId).removeMessages(17);
        } else {
            volumePopWindow = new VolumePopWindow(activity, playerId);
            if (activity instanceof TeldeVioActivity) {
                volumePopWindow.adjustForBrief();
            }
            // xOff centres the popup over the icon: width 60 and popWidth 40 give 10. yOff lifts
            // it above the icon: height 60 and popHeight 200 give -250, so its bottom lands 10
            // pixels below the icon's top.
            int xOff = (mVolumnImg.getWidth() - VolumePopWindow.popWidth) / 2;
            int yOff =
                    -(mVolumnImg.getHeight() + VolumePopWindow.popHeight - 10);
            // A non-focusable popup leaves key events with the activity window while it is shown.
            volumePopWindow.setFocusable(false);
            volumePopWindow.showAsDropDown(mVolumnImg, xOff, yOff);
        }
        ToastUtils.show("音量调节");
    }

    /**
     * The page is finished only after a delay equal to the animation's duration, so the press
     * animation plays before the handler's finishPage runs.
     */
    private void onBackClick(View view) {
        PingbackSender.sendClick("dhw_player", "", "dhw_Pla_Back");
        Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.back_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId)
                        .finishPage(0, activity);
            }
        }, animation.getDuration());
    }

}
