/*
 * Drives the on-screen control panel of a video player. It inflates and binds the panel layout,
 * wires the seek bar, play, volume, rate, speed, picture-in-picture, back and language buttons,
 * and turns user actions into calls, messages and click pingbacks on the per-player
 * PlayerUiHandler, PlayerSessionManager and PlayDataCenter. Callers push state back in through
 * updateProgress, refreshState, refreshRate and updateLanguageButton, which keep the cached
 * isPlaying and duration fields in step with the views. Many branches depend on
 * PlayDataCenter.isLooping(), which switches position, volume, rate label and title reads to
 * PlayDataCenter and DLNA helpers. initViews must run before anything touches the bound views, and
 * event-driven auto pause and resume only arrive between onStart and onStop.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.common.FenleNexPopWindow;
import app.url3.SpeedPopWindow;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;

import app.globals.AppContext;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;
import app.log5.ListUtils;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import whitelist.BizWhitelist;
import com.velreren.video.child.player.PlayerLauncher;
import app.playback.PlayerStatisticsHelper;
import logging.Logger;
import com.velreren.video.child.pingback.ClickPingback;

import app.player.util.PlayerSettingsUtils;
import prefs.SpUtils;
import app.util6.ToastUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.StringUtils;
import app.util6.AppUtil;
import app.volume.VolumePopup;
import app.util9.SeekBarUtils;

/**
 * Every PlayerUiHandler, PlayDataCenter and PlayerDlnaController lookup is keyed by the playerId
 * handed to the base class, so one instance only ever controls its own player.
 */
public class PlayerPanelAreaUIMgr extends PanelMsgUIBase
{
    @BindView(R.id.player_btn_rate)
    TextView player_btn_rate;
    @BindView(R.id.player_btn_rate_fl)
    FrameLayout player_btn_rate_fl;
    @BindView(R.id.iv_player_btn_language)
    TextView iv_player_btn_language;
    @BindView(R.id.player_rate_zqyh_img)
    ImageView player_rate_zqyh_img;

    @BindView(R.id.btn_back_full_screen)
    ImageView mBtnBackFullScreenImg;
    @BindView(R.id.ll_panel_top)
    LinearLayout ll_panel_top;

    @BindView(R.id.title_txt)
    FontTextView mTitleTxt;
    @BindView(R.id.volume_img)
    ImageView mVolumnImg;
    @BindView(R.id.player_img)
    ImageView mPlayerImg;
    @BindView(R.id.speed_txt)
    TextView mSpeedTxt;
    @BindView(R.id.pip_txt)
    TextView mPipTxt;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.progress_txt)
    TextView mProgressTxt;
    @BindView(R.id.volume_or_rate)
    FrameLayout volume_or_rate;


    /**
     * Last total passed to updateProgress. It serves as the seek bar maximum and as the right-hand
     * time in the progress text when not looping.
     */
    private int duration;

    /**
     * Cached playing flag, written only through setPlayingState. togglePlay and
     * autoPlayOnVisibility read it in place of querying the player.
     */
    private boolean isPlaying;
    /**
     * Set when the panel pauses playback because it became hidden, so the next show resumes only
     * playback that this class paused itself.
     */
    private boolean resumeOnShow;
    /**
     * Page id attached to click pingbacks. onShowOrHidden switches it between the small-window and
     * full-screen values.
     */
    private String pingbackPage = "dhw_pla_ok";
    private SpeedPopWindow speedPopWindow;
    private FenleNexPopWindow ratePopWindow;
    private VolumePopup volumePopWindow;
    /**
     * Seek bar progress captured when a drag starts. Each progress change during the drag is
     * compared with it to work out the seek direction.
     */
    private int progressBeforeDrag = 0;
    /**
     * When true, onShowOrHidden keeps the panel hidden even if asked to show it.
     */
    public boolean suppressShow = false;
    /**
     * Written by hasLanguageSwitch and updateLanguageButton, and read by onLanguageClick to choose
     * its toast text.
     */
    private int languageMode = 0; //0中文，1英文，2外语
    /**
     * Records the rate last picked in the rate popup.
     */
    private int selectedRate;

    protected PlayerPanelAreaUIMgr(Activity activity, int playerId, ViewGroup parent)
    {
        super(activity, playerId, parent);
    }

    /**
     * Flips play and pause. The current state comes from PlayDataCenter's state (1 counts as
     * playing) while looping, and from the cached field otherwise; the UI is then set to the
     * opposite of that state.
     */
    private void togglePlay(boolean showToast)
    {
        boolean isPlaying;
        if(PlayDataCenter.getInstance(playerId).isLooping())
        {
            isPlaying = PlayDataCenter.getInstance(playerId).getCurrentState() == 1;
            // While looping, the DLNA controller gets the current playing state; there is no
            // pausePlayback call on this path.
            PlayerDlnaController.getInstance(playerId).setControlEnabled(isPlaying);
        }
        else
        {
            isPlaying = this.isPlaying;
            PlayerUiHandler.getInstance(playerId).pausePlayback(isPlaying, 5, true);
            // When the "EYES_SITTING_POSTURE" preference is on, event code 4098 is posted carrying
            // the new playing state, which is the inverse of the old one.
            if(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false))
                EventBusHelper.post(new EventMessage<>().setCode(4098).setData(!isPlaying));
        }
        // The toast names the action just taken: when playback was running it shows "暂停",
        // otherwise "播放".
        if(showToast)
            ToastUtils.show(isPlaying ? "暂停" : "播放");
        // Both pingbacks read the field before setPlayingState updates it, so they report the
        // state the user toggled away from.
        PingbackSender.send(null, null, this.isPlaying ? "dhw_Pla_Stop" : "dhw_Pla_Play");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, this.isPlaying ? "dhw_Pla_Stop" : "dhw_Pla_Play"));
        setPlayingState(!isPlaying);
    }

    /**
     * Builds the rate popup lazily. Because onDismiss clears the reference, every show after a
     * dismissal creates a fresh popup with a fresh listener.
     */
    private void showRatePopWindow()
    {
        if(ratePopWindow == null)
        {
            ratePopWindow = new FenleNexPopWindow(activity, getPingbackStatics(), false, playerId);
            ratePopWindow.setRateListener(new FenleNexPopWindow.RateSelectListener()
         {
            public void onRateSelected(int rate, boolean isZqyh, boolean is1080p)
            {
                // Remembers the rate before redrawing the button, so the label always matches the
                // last pick.
                selectedRate = rate;
                updateRateButton(rate, isZqyh, is1080p);
            }

            public void onDismiss()
            {
                // The frame's selected highlight is cleared 200 ms after dismissal rather than at
                // once.
                player_btn_rate_fl.postDelayed(new Runnable()
                {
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
        // The frame is marked selected after the popup is shown, and onDismiss clears it again.
        ratePopWindow.showAsDropDown(player_btn_rate_fl);
        player_btn_rate_fl.setSelected(true);
    }

    /**
     * Acts as a toggle. A showing volume popup is dismissed and pending message 17 is cancelled;
     * otherwise a new popup is built on every open.
     */
    private void showVolumePopWindow()
    {
        PingbackSender.send(null, null, "dhw_Pla_Volume");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Volume"));
        if(volumePopWindow != null && volumePopWindow.isShowing())
        {
            volumePopWindow.dismiss();
            PlayerUiHandler.getInstance(playerId).removeMessages(17);
        }
        else
        {
            volumePopWindow = new VolumePopup(activity, playerId);
            if(activity instanceof TeldeVioActivity)
                volumePopWindow.applyProgressDrawable();
            // Centres the popup over the icon. For example, a 60 px icon and a maxWidth of 200
            // give (60 - 200) / 2 = -70.
            int xOff = (mVolumnImg.getWidth() - VolumePopup.maxWidth) / 2;
            // Lifts the popup above the icon instead of below it. With a 60 px icon and a
            // maxHeight of 300, yOff = -(60 + 300 - 10) = -350, so a popup of maxHeight ends 10 px
            // below the icon's top edge.
            int yOff = -(mVolumnImg.getHeight() + VolumePopup.maxHeight - 10);
            // A non-focusable PopupWindow does not take key events, so volume keys keep reaching
            // the activity while the popup is open.
            volumePopWindow.setFocusable(false);
            volumePopWindow.showAsDropDown(mVolumnImg, xOff, yOff);
        }
        ToastUtils.show("音量调节");
    }

    /**
     * Unlike the rate popup, the speed popup is created once and reused, because its onDismiss
     * never clears the reference.
     */
    private void showSpeedPopWindow()
    {
        if(speedPopWindow == null)
        {
            speedPopWindow = new SpeedPopWindow(activity, getPingbackStatics(), null, playerId);
            speedPopWindow.setListener(new SpeedPopWindow.SpeedListener()
            {
                public void onSpeedSelected(int speed) {
                    // Copies the existing UI config and changes only the speed, so every other
                    // setting of the session survives.
                    PlayerUIConfig uiCfg = new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId)).setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, uiCfg);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(speed);
                    // Speed is in hundredths: 150 gives 150 * 1.0 / 100 = 1.5 and the label
                    // "1.5X".
                    mSpeedTxt.setText((double)(speed * 1.0d) / 100 + "X");
                }

                public void onDismiss()
                {
                    mSpeedTxt.postDelayed(new Runnable() {
                        public void run()
                        {
                            mSpeedTxt.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        speedPopWindow.showAsDropDown(mSpeedTxt);
        mSpeedTxt.setSelected(true);
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_beisu"));
    }

    /**
     * Only on pads, the view is forced to a square of padIconSize; on other devices its layout
     * params are left untouched.
     */
    private void resizeForPad(View v) {
        if(DeviceUtils.isPad())
        {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = (int)activity.getResources().getDimension(R.dimen.padIconSize);
            lp.height = (int)activity.getResources().getDimension(R.dimen.padIconSize);
            v.setLayoutParams(lp);
        }
    }

    /**
     * Posts message 69 with the target position in arg1 and the direction (+1 forward, -1
     * otherwise) in arg2.
     */
    private void sendSeekMessage(int position, int direction)
    {
        Message msg = new Message();
        msg.arg1 = position;
        msg.arg2 = direction;
        msg.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(msg);
    }

    /**
     * Picks between an image badge and a text label. A rate of 2048 shows the zqyh or the high
     * badge depending on isZqyh, a 1080p rate shows the 1080p badge, and any other rate shows a
     * text name.
     */
    private void updateRateButton(int rate, boolean isZqyh, boolean is1080P)
    {
        if(rate == 2048)
        {
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(
                isZqyh ? R.drawable.rateZqyhBadge : R.drawable.rateHighBadge);
        }
        else if(is1080P)
        {
            // 1080p 也用徽章显示
            player_btn_rate.setVisibility(View.GONE);
            player_rate_zqyh_img.setVisibility(View.VISIBLE);
            player_rate_zqyh_img.setImageResource(R.drawable.rate1080pBadge);
        }
        else
        {
            // 普通码率：显示文字按钮
            player_btn_rate.setVisibility(View.VISIBLE);
            String rateName;
            // While looping, the label comes from DlnaUtils; otherwise it is a string resource
            // chosen by PlayerSettingsUtils. An empty result falls back to "清晰度".
            if(PlayDataCenter.getInstance(playerId).isLooping())
                rateName = DlnaUtils.getRateLabel(rate);
            else
                rateName = AppContext.getContext().getResources().getString(PlayerSettingsUtils.getRateLabelResId(rate));
            if(StringUtils.isEmpty(rateName))
                rateName = "清晰度";
            player_btn_rate.setText(rateName);
            player_rate_zqyh_img.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "current/total" from two formatTime calls and skips the update when the progress view
     * is not bound.
     */
    private void updateProgressText(int current, int total) {
        String progress = StringUtils.formatTime(current) + "/" + StringUtils.formatTime(total);
        if(mProgressTxt != null)
            mProgressTxt.setText(progress);
    }

    /**
     * Shows only the volume button and hides both the rate frame and the language button;
     * initViews uses this in protect mode.
     */
    private void showVolumeOnly()
    {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        player_btn_rate_fl.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);

    }

    /**
     * Also has side effects. When album info with a co-album id exists, it sets languageMode to 0
     * for language 1 and to 1 otherwise, and sets the button's selected state to match, before
     * deciding the result.
     */
    private boolean hasLanguageSwitch()
    {
        PlayerAlbumInfo info = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if(( info != null) && (info.getCoAlbumId() != null))
        {
            if(info.getLanguage() != 1)
            {
                languageMode = 1;
                iv_player_btn_language.setSelected(info.getLanguage() != 1);
            }
            else
            {
                languageMode = 0;
                iv_player_btn_language.setSelected(info.getLanguage() != 1);
            }
            // Returns true only for a co-album id other than "0" while the "ENGLISH_MODE_SWITCH"
            // preference is false. Missing info, a null id or the id "0" all give false.
            if((info.getCoAlbumId() != null) && (!info.getCoAlbumId().equals("0")))
            {
                if(SpUtils.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false))
                    return false;
                else
                    return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns false while looping even when an alternate language exists; hasLanguageSwitch still
     * runs first, so its side effects happen either way.
     */
    private boolean shouldShowLanguageButton()
    {
        boolean isDlna = PlayDataCenter.getInstance(playerId).isLooping();
        return hasLanguageSwitch() && !isDlna;
    }

    @Override
    protected void initViews(ViewGroup parent)
    {
        // Pads inflate the large layout. The bind that follows must run before any @BindView field
        // is used.
        View root = View.inflate(activity, DeviceUtils.isPad()
            ? R.layout.player_panel_large : R.layout.player_panel, parent);
        ButterKnife.bind(this, root);

        SeekBarUtils.setThumbOffset(mSeekBar,
            AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.seekBarOffset));

        // 按下和抬起时阻止父控件拦截触摸事件
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both press and release stop the parent from intercepting, so a drag on the bar
                // is not taken over by an enclosing scrolling or swiping container.
                int act = event.getAction();
                switch(act) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_DOWN:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                // The event is passed to the seek bar by hand and then consumed, so the bar still
                // drags while nothing above it sees the touch.
                v.onTouchEvent(event);
                return true;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time text's total is PlayDataCenter.getPlaySpeed() while looping and the
                // cached duration otherwise.
                int total = PlayDataCenter.getInstance(playerId).isLooping()
                    ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : duration;
                updateProgressText(progress, total);
                // Direction compares against the value at drag start. A drag from 300 to 320 gives
                // 1; a drag back to exactly 300 gives -1.
                int direction = (progressBeforeDrag < progress) ? 1 : -1;
                // Seek messages go out only for user changes, so the setProgress calls in
                // updateProgress refresh the text without starting a seek.
                if(fromUser)
                    sendSeekMessage(progress, direction);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressBeforeDrag = seekBar.getProgress();
                // Drag start sends message 19 and cancels any pending message 1.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickPingback.send("dhw_player", "", "dhw_Pla_Progress");
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Progress"));
                // On release, message 20 carries the final progress, message 1 is posted again
                // after 5000 ms, and message 49 is sent.
                Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
            }
        });
        // A fromType of 2 gets the large thumb and a resized, large back button.
        if(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2)
        {
            mSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.seekBarThumbLarge));
            int backButtonHeight = (int)activity.getResources().getDimension(R.dimen.backButtonHeight);
            LinearLayout.LayoutParams mLayoutPara = (LinearLayout.LayoutParams)mBtnBackFullScreenImg.getLayoutParams();
            mLayoutPara.width = (int)activity.getResources().getDimension(R.dimen.backButtonWidth);
            mLayoutPara.height = backButtonHeight;
            mBtnBackFullScreenImg.setImageResource(R.drawable.backIconLarge);
            mBtnBackFullScreenImg.setLayoutParams(mLayoutPara);
        }

        // The speed button starts visible only in English mode.
        if(!SpUtils.isEnglishMode())
            mSpeedTxt.setVisibility(View.GONE);
        // Protect mode keeps only the volume control and hides the rate and language buttons.
        if(AppUtil.isProtectModeOn())
        {
            showVolumeOnly();
        }
        else
        {
            if(shouldShowLanguageButton())
            {
                iv_player_btn_language.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_player_btn_language.setVisibility(View.GONE);
            }
        }

        // TeldeVioActivity picks one of two fixed layouts based on the invention flag; any other
        // activity only has its PiP button visibility worked out.
        if(activity instanceof TeldeVioActivity)
        {
            boolean isInvention = PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention();
            if(isInvention)
                showInventionLayout();
            else
                showNormalLayout();
        }
        else
        {
            updatePipVisibility();
        }
    }

    /**
     * Reads fromType from the session's UI config and hides the PiP button when isPipSupported
     * returns true.
     */
    public void updatePipVisibility() {
        PlayerUIConfig info = PlayerSessionManager.sharedInstance().getUiConfig(playerId);
        int fromType = info.getFromType();
        if(isPipSupported(fromType))
        {
            mPipTxt.setVisibility(View.GONE);
        }
        else
        {
            mPipTxt.setVisibility(View.VISIBLE);
        }
    }

    // true 时隐藏画中画按钮
    public boolean isPipSupported(int fromType)
    {
        // Returns true for TeldeVioActivity, for a negative SDK query result, for fromType 1 or 2,
        // and for fromType 3 when playMode2 is 1. Every other case returns false.
        if(activity instanceof TeldeVioActivity)
            return true;
        if(PlayerLauncher.queryPipSupport() < 0)
            return true;
        if(fromType == 1 || fromType == 2)
            return true;
        else if(fromType == 3)
        {
            if(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1)
                return true;
        }
        return false;
    }

    /**
     * Tries to resume playback if the panel paused it, and only then starts receiving events.
     * onStop runs the mirror order.
     */
    protected void onStart()
    {
        autoPlayOnVisibility(true);
        EventBusHelper.register(this);
    }

    protected void onStop()
    {
        autoPlayOnVisibility(false);
        EventBusHelper.unregister(this);
    }

    /**
     * Works out the final visibility. In window mode 1 the page is always "dhw_fullpla_ok" and the
     * back button follows visibility; otherwise the page depends on visibility and the back button
     * stays hidden.
     */
    public void onShowOrHidden(boolean show)
    {
        boolean showFinal = show && !suppressShow;
        super.setContainerVisible(showFinal);
        Logger.d("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", showFinal);
        if(PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1)
        {
            pingbackPage = "dhw_fullpla_ok";
            mBtnBackFullScreenImg.setVisibility(showFinal ? View.VISIBLE : View.GONE);
        }
        else
        {
            pingbackPage = showFinal ? "dhw_pla_ok" : "dhw_fullpla_ok";
            mBtnBackFullScreenImg.setVisibility(View.GONE);
        }
        // A page-show pingback goes out on every call, including hides.
        com.velreren.video.child.pingback.PingbackSender.sendPageShow(getPingbackStatics(), pingbackPage);
    }

    /**
     * Closes every popup first. Mute sets volume 0, and up or down adds or subtracts 1 from the
     * current level; any other key changes nothing but still refreshes the icon and sends
     * pingbacks.
     */
    public void onVolumeKey(KeyEvent event)
    {
        dismissAllPopWindows();
        int keyCode = event.getKeyCode();
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                PlayerSettingsUtils.setVolumeWithUi(0, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
                break;
        }
        updateVolumeState();
        PingbackSender.send(null, null, "dhw_Pla_Volume");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_Pla_Volume"));
    }

    /**
     * Forwards the rate to an open rate popup and does nothing when no popup exists.
     */
    public void setRate(FenleNex fenleNex)
    {
        if(ratePopWindow != null)
            ratePopWindow.setCurrentRate(fenleNex);
    }

    /**
     * Returns without changes when no DLNA device is current. Otherwise it hides volume, shows
     * speed only in full screen in English mode, and shows PiP only in full screen outside English
     * mode when PiP is enabled and not ruled out by isPipSupported.
     */
    public void updateControls(boolean isHalfScreen)
    {
        MQimoService.DeviceDesc current = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if(current == null)
            return;
        mVolumnImg.setVisibility(View.GONE);
        // The selected (muted) look is cleared only for devices that are neither dongle nor DLNA
        // types.
        if(!(MQimoService.isDongleType(current.type)) && !(MQimoService.isDlnaType(current.type)))
            mVolumnImg.setSelected(false);
        mSpeedTxt.setVisibility(
            isHalfScreen || !SpUtils.isEnglishMode() ? View.GONE : View.VISIBLE);
        if(isPipSupported(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType()))
        {
            mPipTxt.setVisibility(View.GONE);
        }
        else
        {
            mPipTxt.setVisibility(isHalfScreen || SpUtils.isEnglishMode() || !PlayerSessionManager.sharedInstance().isPipEnabled()
                ? View.GONE : View.VISIBLE);
        }
        // Calling hasLanguageSwitch here also refreshes languageMode and the button's selected
        // state.
        iv_player_btn_language.setVisibility(!isHalfScreen && !SpUtils.isEnglishMode() && hasLanguageSwitch()
            ? View.VISIBLE : View.GONE);
    }

    public void showSpeedHideLanguage()
    {
        if(mSpeedTxt !=null) mSpeedTxt.setVisibility(View.VISIBLE);
        if(iv_player_btn_language !=null) iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Pauses when the panel goes away and resumes on return, but does nothing while PiP is
     * enabled, while looping, or when playMode2 is 1.
     */
    public void autoPlayOnVisibility(Boolean visible)
    {
        if(PlayerLauncher.isPipEnabled())
            return;
        if(PlayDataCenter.getInstance(playerId).isLooping())
            return;
        if(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1)
            return;
        // Acts only when visibility and the playing state differ. If the user paused and the panel
        // is then hidden, nothing happens, and because resumeOnShow stays false the next show
        // leaves playback paused.
        if(visible != isPlaying)
        {
            if(!visible)
            {
                resumeOnShow = true;
                togglePlay(false);
            }
            else if(resumeOnShow)
            {
                resumeOnShow = false;
                togglePlay(false);
            }
        }
    }

    /**
     * Runs on the main thread. Only code 4279 is handled, and its boolean payload is treated as
     * the new visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> msg)
    {
        if(msg.getCode() == 4279)
            autoPlayOnVisibility(msg.getData());
    }

    /**
     * Sets max, progress and buffered progress from the player. The buffered bar is pos + buffer,
     * so pos 1000 with buffer 500 shows 1500.
     */
    public void updateProgress(long pos, long total, long buffer)
    {
        duration = (int)total;
        mSeekBar.setMax((int)total);
        mSeekBar.setProgress((int)pos);
        mSeekBar.setSecondaryProgress((int)(pos + buffer));
        updateProgressText((int)pos, duration);
    }

    /**
     * Reloads the rate list of an existing rate popup and does nothing when there is none.
     */
    public void hideRatePopWindow()
    {
        if(ratePopWindow != null)
            ratePopWindow.reloadRates();
    }

    /**
     * Null is ignored. Local playback shows a fixed label and no badge, looping leaves the button
     * as it is, and every other case goes through updateRateButton.
     */
    public void refreshRate(FenleNex rate)
    {
        if(rate == null)
            return;
        if(PlayerSessionManager.sharedInstance().isLocalPlayback(playerId))
        {
            player_btn_rate.setVisibility(View.VISIBLE);
            player_btn_rate.setText(R.string.localVideoRate);
            player_rate_zqyh_img.setVisibility(View.GONE);
        }
        else if(PlayDataCenter.getInstance(playerId).isLooping())
        {
            return;
        }
        else
        {
            updateRateButton(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    public void updateOnSeek(boolean playing, long currentPos)
    {
        refreshState(playing, currentPos, true);
    }

    /**
     * While looping the play button always shows the playing state. Progress is redrawn with the
     * cached duration and no buffer, and the title is refreshed only when the flag is set.
     */
    public void refreshState(boolean playing, long currentPos, boolean enablePreviewMode)
    {
        setPlayingState(PlayDataCenter.getInstance(playerId).isLooping() || playing);
        updateProgress((int)currentPos, duration, 0L);
        updateVolumeState();
        if(enablePreviewMode)
            updateTitle();
    }

    /**
     * Both flags are false, so 2048 shows the high badge and any other rate shows a text label.
     */
    public void updateRateOnly(int rate)
    {
        updateRateButton(rate, false, false);
    }

    public void updateLanguageButton(int type, int lang)
    {
        // Acts only for lang > 0 and type < 9999 with the view bound and the activity alive.
        // Otherwise languageMode and the button keep their old values.
        if(lang>0 && type<9999 && iv_player_btn_language !=null && !AppUtil.isActivityGone(activity))
        {
            // Type 1 with any lang other than 3 uses the foreign background and mode 2 and leaves
            // the selected state as it was; type 1 with lang 3 is mode 1, selected; everything
            // else is mode 0, unselected.
            if(type == 1 && lang != 3)
            {
                iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.languageForeignBg));
                languageMode = 2;
            }
            else if(type == 1 && lang == 3)
            {
                iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.languageBg));
                iv_player_btn_language.setSelected(true);
                languageMode = 1;
            }
            else
            {
                languageMode = 0;
                iv_player_btn_language.setBackground(activity.getResources().getDrawable(R.drawable.languageBg));
                iv_player_btn_language.setSelected(false);
            }
        }
    }

    /**
     * While looping, the Qimo video name is preferred, and the session title is used when that
     * name is missing or empty. The language button is re-evaluated at the same time, with protect
     * mode always hiding it.
     */
    public void updateTitle()
    {
        String tvName = "";
        if(PlayDataCenter.getInstance(playerId).isLooping())
        {
            Qimo qimoVideo = PlayDataCenter.getInstance(playerId).getQimo();
            if(qimoVideo != null)
                tvName = qimoVideo.getVideoName();
        }
        if(StringUtils.isEmpty(tvName))
            tvName = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);

        mTitleTxt.setText(tvName);
        if(AppUtil.isProtectModeOn())
            iv_player_btn_language.setVisibility(View.GONE);
        else if(shouldShowLanguageButton())
            iv_player_btn_language.setVisibility(View.VISIBLE);
        else
            iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * While looping, the level is read from PlayDataCenter.getTimeout(); otherwise the device
     * volume is used. Any level of zero or below gives the selected (muted) icon.
     */
    public void updateVolumeState()
    {
        int volume = 0;
        if(PlayDataCenter.getInstance(playerId).isLooping())
            volume = PlayDataCenter.getInstance(playerId).getTimeout();
        else
            volume = PlayerSettingsUtils.getCurrentVolume();
        mVolumnImg.setSelected(volume <= 0);
    }

    /**
     * Before views are bound this returns without updating the cached flag either. Afterwards the
     * button is selected when playback is paused.
     */
    public void setPlayingState(boolean playing)
    {
        if(mPlayerImg == null)
            return;
        isPlaying = playing;
        mPlayerImg.setSelected(!playing);
    }

    /**
     * Dismisses only popups that exist and are showing; the references are kept.
     */
    public void dismissAllPopWindows()
    {
        if(volumePopWindow != null && volumePopWindow.isShowing())
            volumePopWindow.dismiss();
        if(speedPopWindow != null && speedPopWindow.isShowing())
            speedPopWindow.dismiss();
        if(ratePopWindow != null && ratePopWindow.isShowing())
            ratePopWindow.dismiss();
    }

    @OnClick
    public void onClick(View v)
    {
        int id = v.getId();
        if(R.id.btnPlay == id)
        {
            togglePlay(true);
        }
        else if(R.id.btnVolume == id)
        {
            showVolumePopWindow();
        }
        else if(R.id.btnRate == id)
        {
            // The rate button is ignored for local playback, and also while looping with an empty
            // episode list.
            if(PlayerSessionManager.sharedInstance().isLocalPlayback(playerId))
                return;
            List<PlayDataCenter.PlaylistItem> clarities = PlayDataCenter.getInstance(playerId).getEpisodes();
            if(PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(clarities))
                return;
            else
            {
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "definition"));
                // The popup opens only when the clicked view is not already selected.
                if(!v.isSelected())
                {
                    showRatePopWindow();
                }
            }
        }
        else if(R.id.btnBack == id)
        {
            onBackClick(v);
        }
        else if(R.id.btnSpeed == id)
        {
            if(!v.isSelected())
                showSpeedPopWindow();
        }
        else if(R.id.btnPip == id)
        {
            ToastUtils.show("画中画");
            // A result of 0 shows a dialog that leads to the system PiP settings for this package.
            // Any other value enters PiP at once.
            int sdkVersion =  PlayerLauncher.queryPipSupport();
            if(sdkVersion == 0)
            {
                if(!AppUtil.isActivityGone(activity))
                    new CartoonCommonDialog.Builder(activity).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                        .setMessage(activity.getString(R.string.pipPermissionTip))
                        .setPositiveButton("开启", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A failure to start the settings activity is caught and printed,
                                // so the dialog's button never crashes the player.
                                try
                                {
                                    Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                                               Uri.parse("package:" + activity.getPackageName()));
                                    activity.startActivity(intent);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).build().show();
            }
            else
            {
                // Marks PiP active, cancels pending message 1, and sends message 64 with arg1 0
                // and arg2 -1.
                PlayerLauncher.pipActive = true;
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget();

                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.buildClick(getPingbackStatics(), pingbackPage, "dhw_floatclick"));
            }
        }

        else if(R.id.btnLanguage == id)
        {
            onLanguageClick();
        }
    }

    /**
     * Plays the click animation and delays the back handling by the animation's duration, so the
     * animation is seen before the player reacts.
     */
    private void onBackClick(View v)
    {
        ClickPingback.send("dhw_player", "", "dhw_Pla_Back");
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.buttonClick);
        v.startAnimation(anim);
        v.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, anim.getDuration());
    }

    private void onLanguageClick()
    {
        // The language-switch flag is set before the null check, so it stays set even when no album is
        // found.
        BizWhitelist.setSwitchingLanguage(true);
        PlayerAlbumInfo info = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if(info == null)
        {
            Logger.d("CARTOON_PLAYER", "SettingViewMgr", "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }
        if(PlayDataCenter.getInstance(playerId).isLooping())
            PingbackSender.send(null, null, "dhwbtn_tp_swchlg");
        // The toast names the mode held before this switch, from the last hasLanguageSwitch or
        // updateLanguageButton call.
        if(languageMode == 0)
            ToastUtils.show("中文版");
        else if(languageMode == 1)
            ToastUtils.show("英文版");
        else
            ToastUtils.show("外语版");
        iv_player_btn_language.setSelected(info.getLanguage() == 0);
        // Starts a new playback of the co-album, using its id as both album and tv id, with ctype
        // 2 and statistics built from 107 and 1.
        PlayData data = new PlayData.PlayDataBuilder().setAlbumId(info.getCoAlbumId()).setTvId(info.getCoAlbumId())
            .setCtype(2).setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(107, 1)).build();
        PlayerUiHandler.getInstance(playerId).play(data);
    }

    /**
     * Layout for TeldeVioActivity without the invention flag: volume visible, rate frame hidden,
     * and speed, PiP and language hidden.
     */
    public void showNormalLayout() {
        mVolumnImg.setVisibility(View.VISIBLE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        mPlayerImg.setImageResource(R.drawable.playIcon);
        resizeForPad(mVolumnImg);
        resizeForPad(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.GONE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekBarProgressBrief));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }

    /**
     * Same as showNormalLayout except that volume is hidden and the rate frame is shown.
     */
    public void showInventionLayout()
    {
        mVolumnImg.setVisibility(View.GONE);
        mVolumnImg.setImageResource(R.drawable.volumeIcon);
        mPlayerImg.setImageResource(R.drawable.playIcon);
        resizeForPad(mVolumnImg);
        resizeForPad(mPlayerImg);
        mSpeedTxt.setVisibility(View.GONE);
        player_btn_rate_fl.setVisibility(View.VISIBLE);
        mSeekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekBarProgressBrief));
        ll_panel_top.setBackground(null);
        mPipTxt.setVisibility(View.GONE);
        iv_player_btn_language.setVisibility(View.GONE);
    }
}
