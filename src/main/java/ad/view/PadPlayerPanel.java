/*
 * Drives the pad player's bottom control bar. It inflates one of two layouts, wires the
 * play/pause, seek, volume, definition, speed, picture-in-picture, language and next-episode
 * controls, and turns each click into messages on the per-player PlayerUiHandler or into calls on
 * PlayerSessionManager and PlayDataCenter, all keyed by playerId. The host pushes state back in
 * through updatePlayerState, updateProgressBar, updateRate and setEpisodePlayer, which fill the
 * fields that later clicks read. Button visibility is decided in several places (onCreateView,
 * setAdVisible, updateControlsVisibility, updateCastState, updateTitle), and each re-checks
 * protect mode, English mode, the activity type and controlsHidden, so a rule changed in one must
 * be matched in the others. onActivityResumed registers for EventBus events and onActivityPaused
 * unregisters, and both forward a play state to onPlayStateChanged unless the lock-screen
 * coordinator is active.
 */
package ad.view;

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

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.log5.ListUtils;
import logging.Logger;
import app.playback.PlayerStatisticsHelper;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.player.config.RatePopWindow;
import app.url3.SpeedPopWindow;
import app.player.util.PlayerSettingsUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.util9.SeekBarUtils;
import whitelist.BizWhitelist;
import app.util6.AppUtil;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.volume.VolumePopup;
import app.webbridge.WebBridge;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import hessian.Qimo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * Pad 端播放器底部控制条：播放/暂停、进度、音量、清晰度、倍速、语言切换、画中画和下一集。
 * 音量、清晰度、倍速三个浮层都是懒加载的。
 */
public class PadPlayerPanel extends BaseUiComponent {

    /**
     * Progress captured when a drag starts. onProgressChanged compares each new position against
     * it to pick the seek direction, and onStopTrackingTouch compares the final position against
     * it to choose the forward or backward statistic.
     */
    private int lastProgress = 0;
    /**
     * Total length last passed to updateProgressBar, cast from long to int. It is both the seek
     * bar maximum and the right half of the time text, and updatePlayerState passes it back in
     * unchanged.
     */
    private int duration;
    /**
     * Zero-based index of the current episode. The value -1 means setEpisodePlayer has not been
     * called, and in that case showOrHiddenEpisodeButton leaves the next-episode button as the
     * layout made it.
     */
    private int episodeIndex = -1;
    private int episodeTotal;

    /**
     * Mirror of the play/pause button, written only by setIsPlaying. togglePlayPause reads it as
     * the state before the toggle, and onPlayStateChanged compares incoming states against it.
     */
    private boolean isPlaying;
    /**
     * Set by showLandscapeLayoutByStoryMode. While it is true, updateControlsVisibility,
     * updateRateDisplay, updatePipVisibility and updateCastState keep the playback controls gone.
     */
    private boolean controlsHidden;
    /**
     * True only after onPlayStateChanged paused playback itself, so a later resume request
     * restarts playback only if this panel was the one that stopped it.
     */
    private boolean pausedByLock;

    /**
     * Language state. Values 0 and 1 come from the album language in shouldShowLanguageSwitch or
     * from setLanguageVisibility; 2 comes only from setLanguageVisibility. switchLanguage picks
     * its branch and its statistic label from this value.
     */
    private int languageMode = 0;
    private int pendingRate;
    /**
     * Page name used in statistics; setAdVisible resets it to this same value on every call.
     */
    private String pageName = "play_control";

    private FrameLayout definitionButton;
    private FrameLayout topContainer;
    private FontTextView titleText;
    private TextView languageButton;
    private LinearLayout bottomBar;
    private TextView blueRateText;
    private ImageView rateIcon;
    private ImageView settingsButton;
    private ImageView volumeButton;
    private TextView speedText;
    private ImageView playPauseButton;
    private TextView pictureInPictureButton;
    private SeekBar seekBar;
    private TextView timeText;

    /**
     * Created on first open and set back to null by its own onDismiss, so each reopen after a
     * dismiss builds a fresh popup.
     */
    private RatePopWindow definitionPopup;
    /**
     * Created once and then reused; its onDismiss does not clear this field.
     */
    private SpeedPopWindow speedPopup;
    /**
     * Rebuilt on every open by toggleVolumePopup.
     */
    private VolumePopup volumePopup;

    /**
     * When true, setAdVisible keeps the panel hidden even when asked to show it.
     */
    public boolean suppressShow = false;

    /**
     * Callback for callers of the public showDefinitionPopup overload; it is invoked after the
     * panel has updated its own rate display.
     */
    public interface RateSelectListener {
        void onRateSelected(int rateValue, boolean zqyh, boolean is1080p);
    }

    /**
     * Whenever a co-album id exists, this also syncs languageMode and the button's selected state
     * to the album language, as a side effect. It returns true only when that id is neither null
     * nor "0" and the ENGLISH_MODE_SWITCH preference is off. For example, language 2 with co-album
     * id "123" sets languageMode to 1, selects the button, and returns true unless English mode is
     * on.
     */
    private boolean shouldShowLanguageSwitch() {
        boolean shouldShow = false;

        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (albumInfo != null && albumInfo.getCoAlbumId() != null) {
            // Language 1 maps to mode 0 with the button unselected; any other value maps to mode 1
            // with the button selected.
            languageMode = albumInfo.getLanguage() != 1 ? 1 : 0;
            languageButton.setSelected(albumInfo.getLanguage() != 1);

            if (albumInfo.getCoAlbumId() != null && !albumInfo.getCoAlbumId().equals("0")) {
                boolean englishModeOn = PrefsStore.getBoolean(
                        AppContext.get(), "ENGLISH_MODE_SWITCH", false
                );
                shouldShow = !englishModeOn;
            }
        }
        return shouldShow;
    }

    /**
     * The switch is also hidden when the session reports, through isSameAsCurrent, that the
     * content is the same as the current one.
     */
    private boolean canSwitchLanguage() {
        boolean sameAsCurrent = PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId);
        return shouldShowLanguageSwitch() && !sameAsCurrent;
    }

    protected PadPlayerPanel(final Activity activity, final int n, final ViewGroup viewGroup) {
        super(activity, n, viewGroup);
    }

    @Override
    protected void onCreateView(final ViewGroup viewGroup) {
        // Large screens get their own layout. bindViews sets listeners on each id it looks up, so
        // both layouts need all of those ids.
        final View inflate = View.inflate(activity, DeviceUtils.isLargeScreen() ? R.layout.pad_player_panel_large : R.layout.pad_player_panel, viewGroup);
        this.bindViews(inflate);
        SeekBarUtils.setThumbOffset(seekBar, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.seekBarThumbOffset));
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. On both, the parent is asked not to
                // intercept, so a scrolling or gesture-handling parent cannot take over the drag.
                switch (motionEvent.getAction()) {
                    case 0:
                    case 1: {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                }
                // The event is handed to the seek bar itself and always reported as consumed, so
                // nothing below the bar receives these touches.
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
                // While looping, the total shown next to the dragged position comes from
                // getPlaySpeed instead of duration.
                final int n2 = PlayDataCenter.getInstance(playerId).isLooping() ?
                        PlayDataCenter.getInstance(playerId).getPlaySpeed() : duration;
                updateTimeText(n, n2);
                int n3;
                // Direction is measured from where the drag started, not from the previous
                // callback. Dragging from 100 to 80 and back to 90 still gives -1, and an equal
                // position also gives -1.
                if (lastProgress < n) {
                    n3 = 1;
                } else {
                    n3 = -1;
                }
                // Only user drags send message 69; setProgress calls made by updateProgressBar
                // only refresh the time text.
                if (b) {
                    sendSeekMessage(n, n3);
                }
            }

            public void onStartTrackingTouch(final SeekBar seekBar) {
                // Message 19 announces the drag, and any pending message 1 is removed so it cannot
                // fire mid-drag. onStopTrackingTouch posts message 1 again 5 seconds after
                // release.
                lastProgress = seekBar.getProgress();
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            public void onStopTrackingTouch(final SeekBar seekBar) {
                if (InteractStatistics.isCurrentStoryMode(playerId)) {
                    // The thumb released at its starting point counts as progress_backward.
                    InteractStatistics.sendFullPlayControl((seekBar.getProgress() > lastProgress) ? "progress_forward" : "progress_backward");
                }

                // 发送进度跳转消息
                final Message obtainMessage = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                // Message 20 carries the final position in arg1. Message 1 is then re-posted with
                // a 5000 ms delay, and message 49 is sent at once.
                obtainMessage.arg1 = seekBar.getProgress();
                obtainMessage.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
            }
        });

        // From-type 2 swaps in its own seek thumb and a resized settings icon; other from-types
        // keep the layout defaults.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 2) {
            seekBar.setThumb(activity.getResources().getDrawable(R.drawable.seekBarThumb));
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) settingsButton.getLayoutParams();
            layoutParams.width = (int) activity.getResources().getDimension(R.dimen.settingsIconWidth);
            layoutParams.height = (int) activity.getResources().getDimension(R.dimen.settingsIconHeight);
            settingsButton.setImageResource(R.drawable.settingsIcon);
            settingsButton.setLayoutParams(layoutParams);
        }

        //倍速图标显示
        if (!PrefsStore.isEnglishModeOn()) {
            speedText.setVisibility(View.GONE);
        }

        // 保护模式下只保留有限的控件
        if (AppUtil.isProtectModeOn()) {
            // Protect mode shows the volume button and hides the definition and language controls.
            // The PiP and layout steps below still run after it.
            showLimitedControls();
        } else {
            if (canSwitchLanguage()) {
                languageButton.setVisibility(View.VISIBLE);
            } else {
                languageButton.setVisibility(View.GONE);
            }
        }

        // Inside TeldeVioActivity, the invention flag picks the landscape or portrait variant, and
        // both variants hide PiP. Other activities decide PiP from controlsHidden and the source.
        if (activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
                showLandscapeLayout();
            } else {
                showPortraitLayout();
            }
        } else {
            updatePipVisibility();
        }

        //下一集
        final ImageView nextEpisodeButton = inflate.findViewById(R.id.nextEpisodeButton);
        if (nextEpisodeButton != null) {
            nextEpisodeButton.setOnClickListener(v -> {
                // The click statistic is sent before message 22, which carries Boolean.TRUE.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "play_control", "next_episode"));

                PlayerUiHandler.getInstance(playerId)
                        .obtainMessage(22, Boolean.TRUE).sendToTarget();
            });
        }

        //隐藏标题
        titleText.setVisibility(View.GONE);
    }

    /**
     * Binds every control and routes seven of them through onControlClick. The findViewById
     * results are used without null checks, so each of these ids has to exist in the inflated
     * layout.
     */
    private void bindViews(final View view) {
        seekBar = view.findViewById(R.id.seekBar);
        timeText = view.findViewById(R.id.timeText);
        volumeButton = view.findViewById(R.id.volumeButton);
        blueRateText = view.findViewById(R.id.rateText);
        playPauseButton = (ImageView) view.findViewById(R.id.playPauseButton);
        titleText = view.findViewById(R.id.titleText);
        settingsButton = (ImageView) view.findViewById(R.id.settingsButton);
        speedText = view.findViewById(R.id.speedText);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);
        pictureInPictureButton = (TextView) view.findViewById(R.id.pipButton);
        languageButton = (TextView) view.findViewById(R.id.languageButton);
        topContainer = view.findViewById(R.id.topContainer);
        definitionButton = (FrameLayout) view.findViewById(R.id.definitionButton);
        rateIcon = (ImageView) view.findViewById(R.id.rateIcon);

        playPauseButton.setOnClickListener(v -> onControlClick(v));
        volumeButton.setOnClickListener(v -> onControlClick(v));
        definitionButton.setOnClickListener(v -> onControlClick(v));
        settingsButton.setOnClickListener(v -> onControlClick(v));
        speedText.setOnClickListener(v -> onControlClick(v));
        pictureInPictureButton.setOnClickListener(v -> onControlClick(v));
        languageButton.setOnClickListener(v -> onControlClick(v));
    }

    /**
     * Dispatches on view id. Play/pause toggles with fromUser true, volume toggles its popup,
     * settings animates and then goes back, and language switches. Definition and speed open their
     * popups only when the button is not already selected, which is the state set while their
     * popup is open; in that case the click does nothing more.
     */
    public void onControlClick(final View view) {
        final int id = view.getId();
        if (R.id.playPauseButton == id) {
            this.togglePlayPause(true);
            return;
        }
        if (R.id.volumeButton == id) {
            this.toggleVolumePopup();
            return;
        }
        if (R.id.definitionButton == id) {
            // Local playback, and looping with no episodes, leave definition untouched, and these
            // checks run before any statistic is sent.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                return;
            }

            final List<PlayDataCenter.PlaylistItem> episodeList = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(episodeList)) {
                return;
            }

            // Interactive episodes report through InteractStatistics; all other episodes use the
            // regular click statistic on pageName.
            if (InteractStatistics.isCurrentEpisode(playerId)) {
                InteractStatistics.sendPingbackInternal(
                        "dhw_player_interactvideo",
                        "play_control",
                        "definition",
                        false
                );
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), pageName, "definition"));
            }

            if (!view.isSelected()) {
                this.showDefinitionPopup();
                return;
            }
        } else {
            if (R.id.settingsButton == id) {
                this.animateAndOpenPanel(view);
                return;
            }
            if (R.id.speedText == id) {
                if (!view.isSelected()) {
                    this.showSpeedPopup();
                    return;
                }
            } else if (R.id.pipButton == id) {
                WebBridge.evaluateJs("");
                // Any non-zero support value starts picture-in-picture. The flag is set, message 1
                // is removed, and message 64 is sent with arg1 0 and arg2 -1. A value of zero
                // falls through to the permission dialog.
                if (PlayerLauncher.queryPipSupport() != 0) {
                    PlayerLauncher.pipActive = true;
                    PlayerUiHandler.getInstance(playerId).removeMessages(1);
                    PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget();
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), pageName, "mini_player"));
                    return;
                }

                // The dialog is skipped when the activity is already gone, so no window is
                // attached to a finished activity.
                if (!AppUtil.isActivityGone(activity)) {
                    // 系统不允许画中画时，引导用户去设置页打开
                    final CartoonCommonDialog build = new CartoonCommonDialog.Builder(activity)
                            .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                            .setMessage(activity.getString(R.string.pipPermissionTip))
                            .setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialogInterface, final int n) {
                                    try {
                                        // Opens the system picture-in-picture settings page for
                                        // this package. If no handler exists or another exception
                                        // occurs, only the exception's class name is logged.
                                        activity.startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
                                    } catch (Exception ex) {
                                        Logger.error("PadV2PlayerPanelAreaUIMgr", "open picture-in-picture settings failed, exception=", ex.getClass().getSimpleName());
                                    }
                                }
                            })
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialogInterface, final int n) {
                                }
                            }).build();
                    build.show();
                }
            } else if (R.id.languageButton == id) {
                switchLanguage();
            }
        }
    }

    /**
     * Marks a language switch in BizWhitelist, reports it, flips the button, and starts playback
     * of the co-album with both the album id and the tv id set to the co-album id. When the
     * session has no album info nothing plays, but the whitelist flag is still set.
     */
    private void switchLanguage() {
        BizWhitelist.setSwitchingLanguage(true);
        final PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (albumInfo == null) {
            Logger.log("CARTOON_PLAYER", "PadV2PlayerPanelAreaUIMgr", "doChangeLanguageEvent #E", "Current Album is null !");
        } else {
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                PingbackReporter.sendEvent(0,
                    null, null, null, "");
            }

            // The label reflects languageMode at click time: mode 0 reports language_Ch, and modes
            // 1 and 2 report language_En.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "play_control", languageMode == 0 ? "language_Ch" : "language_En"));

            switch (languageMode) {
                case 0:{
                    WebBridge.evaluateJs("");
                    break;
                }
                case 1:{
                    WebBridge.evaluateJs("");
                    break;
                }
                default:{
                    WebBridge.evaluateJs("");
                    break;
                }
            }

            // The button is selected when the album language is 0; the language is read before the
            // new playback starts.
            this.languageButton.setSelected(albumInfo.getLanguage() == 0);
            final PlayData playData = new PlayData.PlayDataBuilder()
                    .setAlbumId(albumInfo.getCoAlbumId())
                    .setTvId(albumInfo.getCoAlbumId())
                    .setRcCheckPolicy(2)
                    .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(107, 1))
                    .build();
            PlayerUiHandler.getInstance(playerId).play(playData);
        }
    }

    /**
     * Only reached from onCreateView under protect mode. The speed, PiP and playback controls are
     * left to the other steps there.
     */
    private void showLimitedControls() {
        this.volumeButton.setVisibility(View.VISIBLE);
        this.volumeButton.setImageResource(R.drawable.volumeIcon);
        this.definitionButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * Toggles playback and flips the button. While looping it does not pause; it enables remote
     * control only when the current state is 1 and records that in b2. Otherwise it hands the
     * pre-toggle isPlaying to pausePlayback, wrapping user clicks in the lock-screen focus guard.
     * Either way setIsPlaying(!b2) updates the button, so "playing before" becomes "paused after".
     */
    private void togglePlayPause(final boolean fromUser) {
        final boolean b = PlayDataCenter.getInstance(playerId).isLooping();
        boolean b2 = false;
        if (b) {
            final PlayDataCenter instance = PlayDataCenter.getInstance(playerId);
            if (instance.getCurrentState() == 1) {
                b2 = true;
            }
            PlayerDlnaController.getInstance(playerId).setControlEnabled(b2);
        } else {
            // Copied into a final local so the lambda can use it, and so every later step in this
            // branch sees the state from before the toggle.
            final boolean isPlaying = this.isPlaying;
            if (fromUser) {
                LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> PlayerUiHandler.getInstance(playerId).pausePlayback(isPlaying, 5, true));
            } else {
                PlayerUiHandler.getInstance(playerId).pausePlayback(isPlaying, 5, true);
            }
            // With the EYES_SITTING_POSTURE preference on, event 4098 carries the new play state,
            // which is the inverse of the captured value.
            if (PrefsStore.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
                EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4098).setValue(!isPlaying));
            }

            b2 = isPlaying;
        }

        Logger.debug("PadV2PlayerPanelAreaUIMgr",
                "doPauseOrPlayEvent: isPlaying/mIsPlaying = " + b2);
        if (fromUser) {
            WebBridge.evaluateJs(b2 ? "" : "");
        }
        // Story mode sends only the interactive statistic and skips the two regular statistics
        // below. Its label reads the field, which still holds the pre-toggle state.
        if (InteractStatistics.isCurrentStoryMode(playerId)) {
            InteractStatistics.sendFullPlayControl(isPlaying ? "pause" : "play");
            setIsPlaying(!b2);
            return;
        }

        PingbackReporter.sendEvent(20,
                null, null, null, isPlaying ? "pause" : "play");

        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(),
                pageName, isPlaying ? "pause" : "play"));
        // The button changes at once, as the phone's panel does.
        setIsPlaying(!b2);
    }

    /**
     * Opens the definition popup below definitionButton, creating one if none exists. Its listener
     * updates pendingRate and the rate display; on dismiss it clears the button's selection after
     * 200 ms and drops the popup.
     */
    private void showDefinitionPopup() {
        if (this.definitionPopup == null) {
            (this.definitionPopup = new RatePopWindow(this.activity, this.getPingback(), false, playerId)).setRateListener(new RatePopWindow.RateSelectListener() {
                @Override
                public void onRateSelected(final int pendingRate, final boolean b, final boolean b2) {
                    PadPlayerPanel.this.pendingRate = pendingRate;
                    PadPlayerPanel.this.updateRateDisplay(pendingRate, b, b2);
                }

                @Override
                public void onDismiss() {
                    PadPlayerPanel.this.definitionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PadPlayerPanel.this.definitionButton.setSelected(false);
                        }
                    }, 200L);
                    PadPlayerPanel.this.definitionPopup = null;
                }
            });
        }

        WebBridge.evaluateJs("");
        this.definitionPopup.showAsDropDown(this.definitionButton);
        // The button stays selected while the popup is open, and onControlClick reads that
        // selection to avoid opening the popup twice.
        this.definitionButton.setSelected(true);
    }

    /**
     * Sends a click statistic unless this is an interactive episode, then plays the click-scale
     * animation. It calls onBackClick on the handler only once the animation's duration has
     * passed, so the press is visible before the page changes.
     */
    private void animateAndOpenPanel(final View view) {
        if (!InteractStatistics.isCurrentEpisode(playerId)) {
            PingbackSender.sendClick("dhw_player", "", "");
        }

        final Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.clickScale);
        view.startAnimation(loadAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, loadAnimation.getDuration());
    }

    private void toggleVolumePopup() {
        PingbackReporter.sendEvent(0,
                null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), pageName, ""));

        // Clicking twice toggles the popup: an open popup is dismissed and message 17 is removed;
        // otherwise a new popup is built each time.
        if (this.volumePopup != null && this.volumePopup.isShowing()) {
            this.volumePopup.dismiss();
            PlayerUiHandler.getInstance(playerId).removeMessages(17);
        } else {
            this.volumePopup = new VolumePopup(this.activity, playerId);
            if (this.activity instanceof TeldeVioActivity) {
                this.volumePopup.applyProgressDrawable();
            }
            // These offsets center the popup over the button and place it above. showAsDropDown
            // puts a popup below its anchor, so y moves up by the button height plus maxHeight
            // minus 10. For a 60 by 60 button with maxWidth 100 and maxHeight 200, x is -20 and y
            // is -250.
            final int n = (this.volumeButton.getWidth() - VolumePopup.maxWidth) / 2;
            final int n2 = -(this.volumeButton.getHeight() + VolumePopup.maxHeight - 10);
            this.volumePopup.setFocusable(false);
            this.volumePopup.showAsDropDown(this.volumeButton, n, n2);
        }
        WebBridge.evaluateJs("");
    }

    /**
     * Builds the speed popup lazily, once. Choosing a speed stores it in a copied UI config,
     * applies it on the handler, and writes it on the button.
     */
    private void showSpeedPopup() {
        if (this.speedPopup == null) {
            // 初始化倍速弹窗
            (this.speedPopup = new SpeedPopWindow(this.activity, this.getPingback(), null, playerId)).setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(final int playRate) {
                    // The session config is rebuilt from a copy, so every other setting it holds
                    // survives the speed change.
                    final PlayerUIConfig uiConfig = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                            .setSpeed(playRate).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, uiConfig);

                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(playRate);

                    // Rates are in hundredths: 150 becomes "1.5" and 100 becomes "1.0".
                    PadPlayerPanel.this.speedText.setText(playRate * 1.0 / 100.0 + "");
                }

                @Override
                public void onDismiss() {
                    PadPlayerPanel.this.speedText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PadPlayerPanel.this.speedText.setSelected(false);
                        }
                    }, 200L);
                }
            });
        }
        this.speedPopup.showAsDropDown(this.speedText);
        this.speedText.setSelected(true);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), pageName, "dhw_beisu"));
    }

    /**
     * Applies controlsHidden to the playback controls. The next-episode button is refreshed first,
     * so it updates even when the early null return below is taken.
     */
    private void updateControlsVisibility() {
        showOrHiddenEpisodeButton();

        if (playPauseButton == null || seekBar == null || timeText == null) {
            return;
        }

        if (controlsHidden) {
            playPauseButton.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            if (definitionButton != null) {
                definitionButton.setVisibility(View.GONE);
            }
            if (pictureInPictureButton != null) {
                pictureInPictureButton.setVisibility(View.GONE);
            }
        } else {
            playPauseButton.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            // Protect mode and the portrait layout keep the definition button hidden (onCreateView).
            if (definitionButton != null && !AppUtil.isProtectModeOn() && !(activity instanceof TeldeVioActivity
                    && !PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention())) {
                definitionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOrHiddenEpisodeButton() {
        // The next-episode button is not kept in a field, so it is looked up in the container each
        // time, and it may be absent from the layout.
        final ImageView viewById = this.container == null ? null : (ImageView) this.container.findViewById(R.id.nextEpisodeButton);
        if (viewById != null) {
            if (this.controlsHidden) {
                viewById.setVisibility(View.GONE);
                return;
            }
            // 剧集信息未设置时保持原样；最后一集时隐藏下一集按钮
            if (this.episodeIndex >= 0) {
                // Hides the button on the last episode. Index 4 with total 5 hides it, index 2
                // with total 5 shows it, and an index equal to or above the total shows it.
                if (this.episodeIndex < this.episodeTotal && this.episodeIndex == this.episodeTotal - 1) {
                    viewById.setVisibility(View.GONE);
                    return;
                }
                viewById.setVisibility(View.VISIBLE);
            }
        }
    }

    private void resizeIcon(final View view) {
        // Only large screens are resized, and both dimensions take largeIconSize, so the icon
        // becomes square.
        if (DeviceUtils.isLargeScreen()) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (int) this.activity.getResources().getDimension(R.dimen.largeIconSize);
            layoutParams.height = (int) this.activity.getResources().getDimension(R.dimen.largeIconSize);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Like updatePipVisibility, but it also requires English mode off and continuous play allowed.
     * It is called only when story mode ends.
     */
    private void refreshPipButton() {
        if (this.pictureInPictureButton == null) {
            return;
        }

        final int n = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();

        if (shouldHideForSource(n)) {
            this.pictureInPictureButton.setVisibility(View.GONE);
        } else {
            this.pictureInPictureButton.setVisibility(!PrefsStore.isEnglishModeOn()
                    && PlayerSessionManager.sharedInstance().isContinuousPlayAllowed() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Message 69 carries the position in arg1 and the direction from onProgressChanged, 1 or -1,
     * in arg2.
     */
    private void sendSeekMessage(final int arg1, final int arg2) {
        final Message message = new Message();
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(message);
    }

    /**
     * Chooses one of three displays. Rate 2048 shows one of two icons, picked by b. Otherwise b2
     * shows the 1080p icon. Failing both, a text label is looked up by rate, from DlnaUtils while
     * looping or from a string resource otherwise, and a null label becomes empty.
     */
    private void updateRateDisplay(final int pendingRate, final boolean b, final boolean b2) {
        // 高帧率时使用特殊图标显示
        if (pendingRate == 2048) {
            this.blueRateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(b ? R.drawable.highFpsZqyhIcon : R.drawable.highFpsIcon);
        } else if (b2) {
            this.blueRateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(R.drawable.rate1080pIcon);
        } else {
            String s = "";
            this.blueRateText.setVisibility(View.VISIBLE);

            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                s = DlnaUtils.getRateLabel(pendingRate);
            } else {
                s = AppContext.get().getResources().getString(PlayerSettingsUtils.getRateIconResId(pendingRate));
            }
            if (TextHelper.isNullString(s)) {
                s = "";
            }
            this.blueRateText.setText(s);
            this.rateIcon.setVisibility(View.GONE);
        }

        // Re-applies controlsHidden to the definition button on every rate update.
        if (this.controlsHidden && this.definitionButton != null) {
            this.definitionButton.setVisibility(View.GONE);
        }
    }

    private void updateTimeText(final int n, final int n2) {
        // Builds "elapsed/total" with formatDuration; the text is dropped when timeText is not
        // bound.
        final String string = TextHelper.formatDuration(n) + "/" + TextHelper.formatDuration(n2);
        if (this.timeText != null) {
            this.timeText.setText(string);
        }
    }

    /**
     * Portrait differs from landscape only in showing volume and hiding definition. Both hide
     * speed, PiP and language and clear the bar background.
     */
    public void showPortraitLayout() {
        volumeButton.setVisibility(View.VISIBLE);
        volumeButton.setImageResource(R.drawable.volumeIcon);
        playPauseButton.setImageResource(R.drawable.playPauseIcon);
        resizeIcon(volumeButton);
        resizeIcon(playPauseButton);
        speedText.setVisibility(View.GONE);
        definitionButton.setVisibility(View.GONE);
        seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekBarProgress));
        bottomBar.setBackground(null);
        pictureInPictureButton.setVisibility(View.GONE);
        languageButton.setVisibility(View.GONE);
    }

    public void showLandscapeLayout() {
        volumeButton.setVisibility(View.GONE);
        volumeButton.setImageResource(R.drawable.volumeIcon);
        playPauseButton.setImageResource(R.drawable.playPauseIcon);
        resizeIcon(volumeButton);
        resizeIcon(playPauseButton);
        speedText.setVisibility(View.GONE);
        definitionButton.setVisibility(View.VISIBLE);
        seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seekBarProgress));
        bottomBar.setBackground(null);
        pictureInPictureButton.setVisibility(View.GONE);
        languageButton.setVisibility(View.GONE);
    }

    public void updateVolumeState() {
        // While looping, the value comes from getTimeout instead of the player volume. The button
        // looks muted (selected) at 0 or below.
        final int volume = PlayDataCenter.getInstance(playerId).isLooping()
                ? PlayDataCenter.getInstance(playerId).getTimeout() : PlayerSettingsUtils.getCurrentVolume();
        volumeButton.setSelected(volume <= 0);
    }

    public void setIsPlaying(boolean isPlaying) {
        Logger.debug("PadV2PlayerPanelAreaUIMgr", "checkPauseOrPlayState4Player: setSelected = " + !isPlaying);
        // Returns before storing the state when the button is not bound, so isPlaying only changes
        // once the views exist. A selected button means paused.
        if (playPauseButton == null) {
            return;
        }
        this.isPlaying = isPlaying;
        playPauseButton.setSelected(!isPlaying);
    }

    public void hideAllPopups() {
        // Popups that were never opened stay null and are skipped; only open ones are dismissed.
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
        if (definitionPopup != null && definitionPopup.isShowing()) {
            definitionPopup.dismiss();
        }
    }

    public void updatePipVisibility() {
        // Shows PiP only when the controls are not hidden and shouldHideForSource is false;
        // English mode and continuous play are not checked here.
        if (!controlsHidden && !shouldHideForSource(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            pictureInPictureButton.setVisibility(View.VISIBLE);
            return;
        }
        pictureInPictureButton.setVisibility(View.GONE);
    }

    /**
     * Checks run in order. The button hides inside TeldeVioActivity, when PiP support is negative,
     * or for from-type 1 or 2. Type 3 hides only when play mode is 1, and any other type shows it.
     * For example, from-type 3 with play mode 0 returns false.
     */
    public boolean shouldHideForSource(final int n) {
        if (this.activity instanceof TeldeVioActivity) {
            return true;
        }
        if (PlayerLauncher.queryPipSupport() < 0) {
            return true;
        }
        if (n == 1 || n == 2) {
            return true;
        }
        if (n != 3) {
            return false;
        }
        return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1;
    }

    public void onVolumeKey(KeyEvent keyEvent) {
        // Popups close before any volume change. Key codes 24, 25 and 164 are KEYCODE_VOLUME_UP,
        // KEYCODE_VOLUME_DOWN and KEYCODE_VOLUME_MUTE, which step the volume up by 1, down by 1,
        // or straight to 0. Other codes change nothing but still refresh the button and send
        // statistics.
        this.hideAllPopups();
        switch (keyEvent.getKeyCode()) {
            case 24:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
                break;
            case 25:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
                break;
            case 164:
                PlayerSettingsUtils.setVolumeWithUi(0, true);
                break;
        }

        updateVolumeState();
        PingbackReporter.sendEvent(0,
                null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), pageName, ""));
    }

    /**
     * 投屏时刷新底部控件的显隐
     */
    public void updateCastState(boolean remove) {
        MQimoService.DeviceDesc currentDevice = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        // Without a current cast device, the method returns before touching any control.
        if (currentDevice == null) {
            return;
        }

        // Every device hides the volume button; only non-dongle, non-DLNA types also clear its
        // muted look.
        this.volumeButton.setVisibility(View.GONE);

        if (!MQimoService.isDongleType(currentDevice.type)
                && !MQimoService.isDlnaType(currentDevice.type)) {
            this.volumeButton.setSelected(false);
        }

        // When remove is true, speed, PiP and language all hide regardless of English mode.
        if (!remove && PrefsStore.isEnglishModeOn()) {
            this.speedText.setVisibility(View.VISIBLE);
        } else {
            this.speedText.setVisibility(View.GONE);
        }
        int i = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();

        // PiP shows only with controls visible, a permitting source, remove false, English mode
        // off, and continuous play allowed.
        if (this.controlsHidden || shouldHideForSource(i)) {
            pictureInPictureButton.setVisibility(View.GONE);
        } else {
            if (remove || PrefsStore.isEnglishModeOn() || !PlayerSessionManager.sharedInstance().isContinuousPlayAllowed()) {
                pictureInPictureButton.setVisibility(View.GONE);
            } else {
                pictureInPictureButton.setVisibility(View.VISIBLE);
            }
        }

        // Calls shouldShowLanguageSwitch, which also resyncs languageMode and the button
        // selection. Unlike updateTitle, this path does not consult isSameAsCurrent.
        if (remove || PrefsStore.isEnglishModeOn() || !shouldShowLanguageSwitch()) {
            languageButton.setVisibility(View.GONE);
        } else {
            languageButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateDefinitionPopupRate(FenleNex rate) {
        // Without an existing definition popup, the rate is dropped.
        if (definitionPopup != null) {
            definitionPopup.updateRate(rate);
        }
    }

    protected void onActivityPaused() {
        Logger.debug("PadV2PlayerPanelAreaUIMgr", "onActivityPaused: ");
        // Forces the paused state unless the lock screen owns playback, then stops EventBus
        // delivery, so event 4280 goes unhandled until onActivityResumed registers again.
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            onPlayStateChanged(Boolean.FALSE);
        }
        EventBusUtils.unregister(this);
    }

    @Override
    protected void setAdVisible(boolean show) {
        // suppressShow overrides any request to show the panel.
        final boolean visible = show && !suppressShow;
        super.setAdVisible(visible);
        Logger.log("CARTOON_PLAYER", "PadV2PlayerPanelAreaUIMgr", "showOrHidden ishow:", visible);
        pageName = "play_control";
        // The settings button appears only in window mode 1, and only while the panel is visible.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1) {
            settingsButton.setVisibility(!visible ? View.GONE : View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
        // Control visibility is recomputed only on show; hiding leaves the child views as they
        // are. A block statistic is sent on every call except for interactive episodes.
        if (visible) {
            updateControlsVisibility();
        }
        if (!InteractStatistics.isCurrentEpisode(playerId)) {
            PingbackHelper.sendBlock(getPingback(), pageName);
        }
    }

    public void showLandscapeLayoutByStoryMode(boolean storyMode) {
        // Entering story mode hides PiP through updateControlsVisibility. Leaving it does not
        // re-show PiP there, so refreshPipButton runs only on the hidden-to-shown transition.
        final boolean wasHidden = this.controlsHidden;
        this.controlsHidden = storyMode;
        updateControlsVisibility();
        if (wasHidden && !storyMode) {
            refreshPipButton();
        }
    }

    protected void onActivityResumed() {
        Logger.debug("PadV2PlayerPanelAreaUIMgr", "onActivitResumed: ");
        // Mirror of onActivityPaused: it requests the playing state unless the lock is active,
        // then registers for EventBus.
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            onPlayStateChanged(Boolean.TRUE);
        }
        EventBusUtils.register(this);
    }

    public void showDefinitionPopup(final View anchor, final RateSelectListener listener) {
        // Does nothing for a null anchor, for local playback, or while looping with no episodes. A
        // call made while the popup is open closes it. Otherwise it always builds a new popup,
        // replacing any existing one, and forwards each selection to listener after updating the
        // panel's own display.
        if (anchor != null && !PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            final List<PlayDataCenter.PlaylistItem> episodeList = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (!PlayDataCenter.getInstance(playerId).isLooping() || !ListUtils.isEmpty(episodeList)) {
                if (this.definitionPopup != null && this.definitionPopup.isShowing()) {
                    this.definitionPopup.dismiss();
                    return;
                }
                (this.definitionPopup = new RatePopWindow(this.activity, this.getPingback(), false, playerId)).setRateListener(new RatePopWindow.RateSelectListener() {
                    @Override
                    public void onRateSelected(final int pendingRate, final boolean b, final boolean b2) {
                        PadPlayerPanel.this.pendingRate = pendingRate;
                        PadPlayerPanel.this.updateRateDisplay(pendingRate, b, b2);
                        if (listener != null) {
                            listener.onRateSelected(pendingRate, b, b2);
                        }
                    }

                    @Override
                    public void onDismiss() {
                        anchor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                anchor.setSelected(false);
                            }
                        }, 200L);
                        PadPlayerPanel.this.definitionPopup = null;
                    }
                });
                WebBridge.evaluateJs("");
                this.definitionPopup.showAsDropDown(anchor);
                anchor.setSelected(true);
            }
        }
    }

    /**
     * 显示底部倍速信息
     */
    public void showSpeedLayout() {
        // Null checks let this run before onCreateView has bound the views.
        if (speedText != null) {
            speedText.setVisibility(View.VISIBLE);
        }
        if (languageButton != null) {
            languageButton.setVisibility(View.GONE);
        }
    }

    // 事件 4280 携带新的播放状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> event) {
        // Only event 4280 is handled; other ParamBuilder<Boolean> events on the bus, such as 4098
        // from togglePlayPause, are ignored here.
        if (event.getLimit() == 4280) {
            onPlayStateChanged(event.getValue());
        }
    }

    /**
     * 根据外部通知的播放状态，统一播放/暂停
     */
    public void onPlayStateChanged(Boolean newPlayState) {
        // A resume request while the lock screen is active only clears pausedByLock and leaves
        // playback alone.
        if (newPlayState && LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            pausedByLock = false;
            return;
        }

        // Nothing happens in PiP, while looping, in play mode 1, or when the request already
        // matches isPlaying. A pause request pauses and remembers that it did. A resume request
        // plays only when pausedByLock is set, so a video the user paused stays paused after the
        // activity resumes.
        if (!PlayerLauncher.isPipEnabled() && !PlayDataCenter.getInstance(playerId).isLooping()
                && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                && newPlayState.booleanValue() != isPlaying) {
            if (!newPlayState) {
                pausedByLock = true;
                togglePlayPause(false);
                return;
            }
            if (pausedByLock) {
                pausedByLock = false;
                togglePlayPause(false);
            }
        }
    }

    /**
     * 进度，播放时长和视频时长
     */
    public void updateProgressBar(long progress, long duration, long buffer) {
        // Long values are cast to int. Secondary progress is progress plus buffer: 30000 played
        // and 5000 buffered shows buffering up to 35000.
        this.duration = (int) duration;
        seekBar.setMax(this.duration);
        seekBar.setProgress((int) progress);
        seekBar.setSecondaryProgress((int) (progress + buffer));
        updateTimeText((int) progress, this.duration);
    }

    public void refreshDefinitionPopup() {
        // Reloads only a popup that exists.
        if (definitionPopup != null) {
            definitionPopup.reload();
        }
    }

    public void updateRate(FenleNex rate) {
        // A null rate is ignored. Local playback shows a fixed label, and while looping the rate
        // display is left unchanged.
        if (rate != null) {
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                blueRateText.setVisibility(View.VISIBLE);
                blueRateText.setText(R.string.localPlaybackRate);
                rateIcon.setVisibility(View.GONE);
                return;
            }
            if (!PlayDataCenter.getInstance(playerId).isLooping()) {
                updateRateDisplay(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
            }
        }
    }

    public void updatePlayerState(boolean isPlaying, long time) {
        // Same as the three-argument form with the title refresh on.
        updatePlayerState(isPlaying, time, true);
    }

    public void updatePlayerState(boolean isPlaying, long time, boolean refreshTitle) {
        // While looping, the button always shows playing. The position goes through
        // updateProgressBar with the stored duration and zero buffer, so secondary progress equals
        // progress.
        setIsPlaying(PlayDataCenter.getInstance(playerId).isLooping() || isPlaying);
        updateProgressBar((int) time, duration, 0L);
        updateVolumeState();
        if (refreshTitle) {
            updateTitle();
        }
    }

    public void setRate(int rate) {
        // Shows the plain text label, with neither the high-frame-rate variant nor the 1080p flag.
        updateRateDisplay(rate, false, false);
    }

    public void setLanguageVisibility(int languageType, int subtitleCount) {
        // Acts only when subtitleCount is above 0, languageType is below 9999, the button is
        // bound, and the activity is live. Type 1 with a count other than 3 gets the alternate
        // background and mode 2. Type 1 with a count of 3 gets mode 1 and is selected. Any other
        // type gets mode 0 and is unselected. For example, type 1 with count 2 yields mode 2.
        if (subtitleCount > 0 && languageType < 9999 && languageButton != null && !AppUtil.isActivityGone(activity)) {
            if (languageType == 1 && subtitleCount != 3) {
                languageButton.setBackground(activity.getResources().getDrawable(R.drawable.languageBackgroundAlt));
                languageMode = 2;
            } else if (languageType == 1) {
                languageButton.setBackground(activity.getResources().getDrawable(R.drawable.languageBackground));
                languageButton.setSelected(true);
                languageMode = 1;
            } else {
                languageMode = 0;
                languageButton.setBackground(activity.getResources().getDrawable(R.drawable.languageBackground));
                languageButton.setSelected(false);
            }
        }
    }

    /**
     * 设置剧集index和总数
     */
    public void setEpisodePlayer(int index, int totalNumber) {
        episodeIndex = index;
        episodeTotal = totalNumber;
        // The values are stored without checks, and the button is refreshed at once.
        showOrHiddenEpisodeButton();
    }

    public void updateTitle() {
        String videoName = "";
        // While looping, the Qimo video name is preferred; a null or empty name falls back to the
        // session title. The language button is then re-evaluated, and it always hides in protect
        // mode.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            final Qimo qimo = PlayDataCenter.getInstance(playerId).getQimo();
            if (qimo != null) {
                videoName = qimo.getVideoName();
            }
        }

        if (TextHelper.isNullString(videoName)) {
            videoName = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        }
        titleText.setText(videoName);
        if (AppUtil.isProtectModeOn()) {
            languageButton.setVisibility(View.GONE);
        } else {
            if (canSwitchLanguage()) {
                languageButton.setVisibility(View.VISIBLE);
            } else {
                languageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the panel with all its controls (the player paused, so the user gets every button back).
     */
    public void showFullControls() {
        // Still goes through suppressShow, so a suppressed panel stays hidden.
        setAdVisible(true);
    }

    /**
     * While the player switches videos the seek bar and play button take no input.
     */
    public void setLoading(boolean loading) {
        if (seekBar != null) {
            seekBar.setEnabled(!loading);
        }
        if (playPauseButton != null) {
            playPauseButton.setEnabled(!loading);
        }
    }

    /**
     * A locked player hides the panel and its popups.
     */
    public void setLocked(boolean locked) {
        // Passing false leaves the panel and popups as they are.
        if (locked) {
            hideAllPopups();
            setAdVisible(false);
        }
    }
}
