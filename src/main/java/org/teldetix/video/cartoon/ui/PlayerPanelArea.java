/*
 * Drives the playback control panel of a player: it inflates the panel layout, binds its buttons
 * to one click dispatcher, and turns seek-bar drags, button taps, volume keys and event-bus
 * play-state events into messages or calls on the per-player PlayerUiHandler. Player state is read
 * per playerId from PlayDataCenter and PlayerSessionManager. When PlayDataCenter reports looping,
 * many paths take a separate branch with their own volume, progress, play-state and rate sources.
 * The volume, rate and speed popups are kept in fields and shown anchored to their buttons, and
 * the rate popup field is shared by the definition button and showRatePopup. initViews must run
 * first because the other methods use the views that bindViews looks up, and onShow and onHide
 * register and unregister the event-bus subscription.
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

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.velreren.video.cartoon.qimo.MQimoService;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.FontTextView;

import dlna.DlnaUtils;
import dlna.PlayerDlnaController;

import app.volume.VolumePopup;
import app.player.dialog.RatePopWindow;
import app.player.dialog.SpeedSelectPopup;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.player.util.PlayerSettingsUtils;
import app.util9.SeekBarUtils;
import app.log5.ListUtils;
import whitelist.BizWhitelist;
import app.webbridge.WebBridge;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.playback.PlayerStatisticsHelper;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.globals.AppContext;
import logging.Logger;

import hessian.Qimo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * The panel has two visibility layers: controlsHidden hides individual controls through
 * updateControlsVisibility, while isLocked keeps the whole container hidden in
 * setContainerVisible.
 */
public class PlayerPanelArea extends PanelMsgUIBase {
    ImageView playButton;
    ImageView menuButton;
    FontTextView titleText;
    ImageView fullscreenButton;
    TextView speedText;
    TextView rateText;
    ImageView rateIcon;
    TextView languageButton;

    LinearLayout bottomBar;
    /**
     * While true, setContainerVisible hides the container even when asked to show it, so a locked
     * panel cannot reappear until this is cleared.
     */
    public boolean isLocked = false;
    FrameLayout definitionButton;
    TextView pipButton;
    FrameLayout extraContainer;
    SeekBar seekBar;
    TextView timeText;

    /**
     * Written whenever a rate is picked in either rate popup; nothing in this class reads it back.
     */
    private int selectedRate;

    private VolumePopup menuPopup;
    private RatePopWindow ratePopup;
    private SpeedSelectPopup speedPopup;
    /**
     * Page name attached to click pingbacks; setContainerVisible rewrites it on every show or
     * hide, so its value depends on the window mode and on the last visibility.
     */
    private String pingbackPage = "";

    private boolean isPlaying;
    /**
     * Duration from the last updateProgress call; updateState reuses it so that a position-only
     * update leaves the bar's max unchanged.
     */
    private int maxProgress;
    /**
     * Set only when onPlayStateChanged pauses playback itself, so that the next play-state event
     * resumes only a pause this class caused and never one the user made.
     */
    private boolean pendingResume;
    /**
     * Progress at the start of a drag, used to decide the seek direction and, in story mode,
     * whether the finished drag went forward.
     */
    private int lastProgress = 0;
    /**
     * When not blank, updateTitle shows this instead of any title from the player session.
     */
    private String videoNameOverride;
    /**
     * Mirrors setControlsHidden and also blocks the picture-in-picture button in refreshPipButton
     * and updateCastState.
     */
    private boolean controlsHidden;
    /**
     * 0 or 1 as set from the album language in shouldShowLanguageSwitch, or 0, 1 or 2 as set from
     * the track info in updateLanguageButton; changeLanguage branches on it.
     */
    private int languageMode = 0;

    /**
     * Lets a caller of showRatePopup hear the chosen rate after the panel has updated its own rate
     * display.
     */
    public interface RateSelectListener {
        void onRateSelected(int rate, boolean isZQYH, boolean is1080P);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        // Large screens get their own layout, and both layouts must contain every id that
        // bindViews looks up, because the listeners there are set without null checks.
        View panel = View.inflate(activity,
                DeviceUtils2.isLargeScreen() ? R.layout.player_panel_large : R.layout.player_panel, parent);
        bindViews(panel);
        
        SeekBarUtils.setThumbOffset(seekBar, AppContext.getContext().getResources().
                getDimensionPixelOffset(R.dimen.seek_bar_offset));
        // Forwards each event to the bar and always reports it handled, and on press and release
        // it stops parent views from taking over the gesture, so a drag is not stolen by a
        // scrolling parent.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While looping, the time label's total comes from PlayDataCenter.getPlaySpeed
                // instead of maxProgress; the bar's own max stays unchanged.
                int maxProgressTemp = PlayDataCenter.getInstance(playerId).isLooping() ? PlayDataCenter.getInstance(playerId).getPlaySpeed() : maxProgress;
                updateTimeText(progress, maxProgressTemp);
                // 1 when seeking forward, -1 when seeking backward
                int direction = 1;
                // Direction is measured from where the drag started, not from the previous
                // callback, and equal progress counts as backward; for example, a drag that starts
                // at 40000 and passes 35000 sends -1 even if it is moving forward at that moment.
                if (lastProgress >= progress) {
                    direction = -1;
                }
                // Programmatic changes from updateProgress also reach this callback; only user
                // drags send seek messages, but both refresh the time label.
                if (fromUser) {
                    sendSeekMessage(progress, direction);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();
                // Any queued message 1 is removed for the length of the drag, and
                // onStopTrackingTouch posts it again 5000 ms after release.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int currentProgress = seekBar.getProgress();
                // Story mode reports the drag direction to InteractStatistics, and other content
                // sends the generic click pingbacks instead.
                if (InteractStatistics.isCurrentStoryMode(playerId)) {
                    InteractStatistics.sendFullPlayControl(currentProgress > lastProgress
                            ? "progress_forward" : "progress_backward");
                } else {
                    PingbackSender.sendClick("dhw_player", "", "");
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, ""));
                }
                // Message 20 carries the final progress in arg1; message 49 follows it, and
                // message 1 is rescheduled in between.
                Message msg = PlayerUiHandler.getInstance(playerId).obtainMessage(20);
                msg.arg1 = seekBar.getProgress();
                msg.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
            }
        });

        int callerType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        // From-type 2 swaps the seek thumb and the fullscreen icon and resizes the fullscreen
        // button; other from-types keep the layout's defaults.
        if (callerType == 2) {
            seekBar.setThumb(activity.getResources().getDrawable(R.drawable.cartoon_seek_thumb));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.fullscreenButton.getLayoutParams();
            params.width = (int) activity.getResources().getDimension(R.dimen.cartoon_fullscreen_width);
            params.height = (int) activity.getResources().getDimension(R.dimen.cartoon_fullscreen_height);
            this.fullscreenButton.setImageResource(R.drawable.cartoon_fullscreen_icon);
            this.fullscreenButton.setLayoutParams(params);
        }
        // The speed control is visible only while English mode is on; updateCastState and
        // showSpeedHideLanguage later change it again.
        if (!PrefsStore.isEnglishModeOn()) {
            speedText.setVisibility(View.GONE);
        }
        // Protect mode wins over the language check, so in that mode the language button is hidden
        // even for an album with a co-album.
        if (AppUtil.isProtectModeOn()) {
            showMinimalControls();
        } else if (canShowLanguageButton()) {
            languageButton.setVisibility(View.VISIBLE);
        } else {
            languageButton.setVisibility(View.GONE);
        }
        // Inside TeldeVioActivity, isFromTypeBlocked always blocks picture-in-picture, and the
        // isInvention flag selects between the two fixed layouts; any other activity shows or
        // hides the picture-in-picture button from the from-type.
        if (activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
                setupPortraitLayout();
            } else {
                setupLandscapeLayout();
            }
        } else {
            refreshPipButton();
        }
    }

    /**
     * Shows the menu button and hides the definition and language buttons; used when protect mode
     * is on.
     */
    private void showMinimalControls() {
        this.menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setImageResource(R.drawable.menu_icon);
        this.definitionButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * Besides deciding visibility, this sets languageMode and the button's selected state whenever
     * the album has a co-album id, even when it returns false. Album language 1 gives mode 0 and
     * an unselected button, and any other language gives mode 1 and a selected one. The switch is
     * shown only when the co-album id is not "0" and the ENGLISH_MODE_SWITCH preference is off,
     * and a missing album always gives false.
     */
    private boolean shouldShowLanguageSwitch() {
        PlayerAlbumInfo album = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        boolean show = false;
        if (album != null && album.getCoAlbumId() != null) {
            languageMode = album.getLanguage() == 1 ? 0 : 1;
            this.languageButton.setSelected(album.getLanguage() == 1 ? false : true);
            if (album.getCoAlbumId() != null && !album.getCoAlbumId().equals("0")) {
                show = !PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false);
            }
        }
        return show;
    }

    private boolean canShowLanguageButton() {
        // Both calls always run because shouldShowLanguageSwitch is evaluated first, so its side
        // effects on languageMode happen even when the album is the same as the current one.
        boolean sameAsCurrent = PlayerSessionManager.sharedInstance().isSameAsCurrent(playerId);
        return shouldShowLanguageSwitch() && !sameAsCurrent;
    }

    /**
     * Differs from setupPortraitLayout only in showing the menu button and hiding the definition
     * button; both hide the speed, picture-in-picture and language controls.
     */
    public void setupLandscapeLayout() {
        this.menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setImageResource(R.drawable.menu_icon);
        this.playButton.setImageResource(R.drawable.play_icon);
        resizeForTablet(this.menuButton);
        resizeForTablet(this.playButton);
        this.speedText.setVisibility(View.GONE);
        this.definitionButton.setVisibility(View.GONE);
        this.seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seek_bar_progress));
        this.bottomBar.setBackground(null);
        this.pipButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * The back action is delayed by the press animation's duration so that the animation finishes
     * before PlayerUiHandler.onBackClick runs; the click pingback is skipped for the current
     * interactive episode.
     */
    private void animateAndDispatch(View pressed) {
        if (!InteractStatistics.isCurrentEpisode(playerId)) {
            PingbackSender.sendClick("dhw_player", "", "");
        }
        Animation slideOut = AnimationUtils.loadAnimation(activity, R.anim.button_press);
        pressed.startAnimation(slideOut);
        pressed.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(playerId).onBackClick(0, activity);
            }
        }, slideOut.getDuration());
    }

    public void setupPortraitLayout() {
        this.menuButton.setVisibility(View.GONE);
        this.menuButton.setImageResource(R.drawable.menu_icon);
        this.playButton.setImageResource(R.drawable.play_icon);
        resizeForTablet(this.menuButton);
        resizeForTablet(this.playButton);
        this.speedText.setVisibility(View.GONE);
        this.definitionButton.setVisibility(View.VISIBLE);
        this.seekBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.seek_bar_progress));
        this.bottomBar.setBackground(null);
        this.pipButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * Only large screens are resized; on other devices the layout's own size stays.
     */
    private void resizeForTablet(View button) {
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = (int) activity.getResources().getDimension(R.dimen.large_button_size);
            params.height = (int) activity.getResources().getDimension(R.dimen.large_button_size);
            button.setLayoutParams(params);
        }
    }

    /**
     * The view is looked up in bindViews, so the null check only matters if this runs before
     * initViews. Unlike refreshPipButton, this also requires English mode off and continuous play
     * allowed, but it ignores controlsHidden, so setControlsHidden calls it only after the
     * controls are shown again.
     */
    private void updatePipVisibility() {
        if (pipButton == null) {
            return;
        }
        if (isFromTypeBlocked(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            pipButton.setVisibility(View.GONE);
            return;
        }
        pipButton.setVisibility(!PrefsStore.isEnglishModeOn()
                && PlayerSessionManager.sharedInstance().isContinuousPlayAllowed() ? View.VISIBLE : View.GONE);
    }

    public void updateMuteState() {
        // While looping, the value tested as the volume comes from PlayDataCenter.getTimeout
        // instead of the system volume; zero or below marks the menu button selected as muted.
        int volume = PlayDataCenter.getInstance(playerId).isLooping()
                ? PlayDataCenter.getInstance(playerId).getTimeout()
                : PlayerSettingsUtils.getCurrentVolume();
        menuButton.setSelected(volume <= 0);
    }

    /**
     * The button is selected while paused. The early return keeps isPlaying unchanged if the views
     * are not bound yet.
     */
    public void setPlayingState(boolean playing) {
        if (playButton == null) return;
        isPlaying = playing;
        playButton.setSelected(!playing);
    }

    /**
     * Each popup is dismissed only if it exists and is showing, so this is a no-op for popups
     * never opened.
     */
    public void dismissPopups() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
        if (ratePopup != null && ratePopup.isShowing()) {
            ratePopup.dismiss();
        }
    }

    /**
     * Hidden while controls are hidden or the from-type is blocked, and shown otherwise regardless
     * of English mode or continuous-play settings.
     */
    public void refreshPipButton() {
        if (controlsHidden || isFromTypeBlocked(PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType())) {
            pipButton.setVisibility(View.GONE);
        } else {
            pipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocks in order: any TeldeVioActivity, then a negative result from
     * PlayerLauncher.queryPipSupport, then from-types 1 and 2. From-type 3 is blocked only when
     * play mode 2 is 1, and any other from-type is allowed; for example, from-type 3 in play mode
     * 0 returns false.
     */
    public boolean isFromTypeBlocked(int fromType) {
        if (activity instanceof TeldeVioActivity) return true;
        if (PlayerLauncher.queryPipSupport() < 0) return true;
        switch (fromType) {
            case 1:
            case 2:
                return true;
            case 3:
                return PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1;
            default:
                return false;
        }
    }

    /**
     * Every button bound in bindViews lands here and is dispatched by view id; each branch returns
     * or ends the chain, so only one action runs per click.
     */
    public void onControlClick(View v) {
        int id = v.getId();
        if (R.id.play_button == id) {
            togglePlayPause(true);
            return;
        }
        if (R.id.menu_button == id) {
            showMenuPopup();
            return;
        }
        if (R.id.definition_button == id) {
            // Local playback has no definition choices, and looping with no episodes has nothing
            // to list, so both taps do nothing.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
                return;
            }
            List<PlayDataCenter.PlaylistItem> relatedAlbums = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(relatedAlbums)) {
                return;
            }
            if (InteractStatistics.isCurrentEpisode(playerId)) {
                InteractStatistics.sendPingbackInternal("dhw_player_interactvideo",
                        "play_control", "definition", false);
            } else {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, "definition"));
            }
            // A selected button means its popup is already open or was just dismissed within the
            // 200 ms deselect delay, so a second tap does not open another popup.
            if (!v.isSelected()) {
                showDefinitionPopup();
            }
            return;
        }
        if (R.id.fullscreen_button == id) {
            animateAndDispatch(v);
            return;
        }
        if (R.id.speed_text == id) {
            if (!v.isSelected()) {
                showSpeedPopup();
            }
            return;
        }
        if (R.id.pip_button == id) {
            WebBridge.evaluateJs("");
            // Any nonzero result enters picture-in-picture: it sets the static
            // PlayerLauncher.pipActive flag, drops any queued message 1 and sends message 64 with
            // arg1 0 and arg2 -1. A zero result instead shows a dialog leading to the system
            // picture-in-picture settings, but only while the activity is still alive.
            int pipStatus = PlayerLauncher.queryPipSupport();
            if (pipStatus != 0) {
                PlayerLauncher.pipActive = true;
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                PlayerUiHandler.getInstance(playerId).obtainMessage(64, 0, -1).sendToTarget();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, "dhw_floatclick"));
            } else if (!AppUtil.isActivityGone(activity)) {
                // Picture-in-picture is not allowed: offer to open the system settings
                new CartoonCommonDialog.Builder(activity)
                        .setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style)
                        .setMessage(activity.getString(R.string.pip_permission_tips))
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The settings intent is scoped to this app's package; a
                                    // failure to start it is logged by exception class instead of
                                    // crashing the click handler.
                                    activity.startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                                            Uri.parse("package:" + activity.getPackageName())));
                                } catch (Exception e) {
                                    Logger.error("PlayerPanelAreaUIMgr", "open picture-in-picture settings failed, exception=", e.getClass().getSimpleName());
                                }
                            }
                        })
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            // No action is needed because the dialog closes itself on either
                            // button.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).build().show();
            }
        } else if (R.id.language_button == id) {
            changeLanguage();
        }
    }

    /**
     * The language switch is done by starting a new playback of the co-album: the same co-album id
     * is used as both album id and tv id, with check policy 2 and default statistics built from
     * 107 and 1. The switching flag in BizWhitelist is set before the album check, so it stays set
     * even when a missing album ends the method early.
     */
    private void changeLanguage() {
        BizWhitelist.setSwitchingLanguage(true);
        PlayerAlbumInfo album = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (album == null) {
            Logger.debug("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            PingbackReporter.sendEvent(0, null, null, null, "");
        }
        switch (languageMode) {
            case 0:
                WebBridge.evaluateJs("");
                break;
            case 1:
                WebBridge.evaluateJs("");
                break;
            default:
                WebBridge.evaluateJs("");
                break;
        }
        // The button is selected when the current album language is 0, which marks the language
        // being switched to.
        this.languageButton.setSelected(album.getLanguage() == 0);
        PlayData data = new PlayData.PlayDataBuilder()
                .setAlbumId(album.getCoAlbumId())
                .setTvId(album.getCoAlbumId())
                .setRcCheckPolicy(2)
                .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(107, 1))
                .build();
        PlayerUiHandler.getInstance(playerId).play(data);
    }

    /**
     * Outside looping, the pause or resume goes to PlayerUiHandler with the play state taken
     * before the call, and the button then shows the opposite of that state. For example, if
     * isPlaying is true, pausePlayback gets true and setPlayingState(false) selects the button as
     * paused. While looping, targetState is true only when PlayDataCenter's state is 1, it is
     * passed to PlayerDlnaController.setControlEnabled, and the button then shows the opposite.
     * User taps go through LockScreenPlaybackCoordinator's focus guard, but calls from
     * onPlayStateChanged do not.
     */
    private void togglePlayPause(boolean userTriggered) {
        boolean targetState = false;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            if (PlayDataCenter.getInstance(playerId).getCurrentState() == 1) {
                targetState = true;
            }
            PlayerDlnaController.getInstance(playerId).setControlEnabled(targetState);
        } else {
            // Copied into a local so that the lambda, which may run later, sees the state from the
            // moment of the tap.
            boolean playingNow = isPlaying;
            if (userTriggered) {
                LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () ->
                        PlayerUiHandler.getInstance(playerId).pausePlayback(playingNow, 5, true));
            } else {
                PlayerUiHandler.getInstance(playerId).pausePlayback(playingNow, 5, true);
            }
            // With the EYES_SITTING_POSTURE preference on, an event with limit 4098 carries the
            // new playing value, the opposite of playingNow.
            if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4098).setValue(!playingNow));
            }
            targetState = playingNow;
        }
        if (userTriggered) {
            WebBridge.evaluateJs(targetState ? "" : "");
        }
        // isPlaying is read here before setPlayingState runs, so these pingbacks report the state
        // as it was before the toggle.
        if (InteractStatistics.isCurrentStoryMode(playerId)) {
            InteractStatistics.sendFullPlayControl(isPlaying ? "pause" : "play");
        } else {
            PingbackReporter.sendEvent(20, null, null, null, isPlaying ? "" : "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, isPlaying ? "" : ""));
        }
        setPlayingState(!targetState);
    }

    /**
     * The popup is created lazily and its onDismiss clears the field, so after each dismissal the
     * next tap builds a new popup with a new listener.
     */
    private void showDefinitionPopup() {
        if (ratePopup == null) {
            ratePopup = new RatePopWindow(activity, getPingbackStatics(), false, playerId);
            ratePopup.setListener(new RatePopWindow.RateListener() {
                @Override
                public void onRateSelected(int rate, boolean isZQYH, boolean is1080P) {
                    selectedRate = rate;
                    updateRateDisplay(rate, isZQYH, is1080P);
                }

                @Override
                public void onDismiss() {
                    // Deselection waits 200 ms so that a tap on the button that itself closes the
                    // popup still finds the button selected and is ignored by onControlClick
                    // instead of reopening the popup.
                    definitionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            definitionButton.setSelected(false);
                        }
                    }, 200);
                    ratePopup = null;
                }
            });
        }
        WebBridge.evaluateJs("");
        ratePopup.showAsDropDown(definitionButton);
        definitionButton.setSelected(true);
    }

    /**
     * Rate 2048 always shows an icon, chosen by isZQYH, and a 1080P rate shows its own icon; any
     * other rate shows a text label. While looping, the label comes from DlnaUtils; otherwise it
     * comes from the resource that PlayerSettingsUtils gives for the rate. A blank label is
     * normalized before it is set.
     */
    private void updateRateDisplay(int rate, boolean isZQYH, boolean is1080P) {
        if (rate == 2048) {
            this.rateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(isZQYH ? R.drawable.rate_zqyh_icon : R.drawable.rate_fluency_icon);
        } else if (is1080P) {
            this.rateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(R.drawable.rate_1080p_icon);
        } else {
            this.rateText.setVisibility(View.VISIBLE);
            String rateLabel;
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                rateLabel = DlnaUtils.getRateLabel(rate);
            } else {
                rateLabel = AppContext.getContext().getResources()
                        .getString(PlayerSettingsUtils.getRateIconResId(rate));
            }
            if (TextHelper.isNullString(rateLabel)) {
                rateLabel = "";
            }
            this.rateText.setText(rateLabel);
            this.rateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Acts as a toggle: a tap while the popup shows closes it and drops any queued message 17, and
     * otherwise a new popup is built on every open.
     */
    private void showMenuPopup() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, ""));
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            PlayerUiHandler.getInstance(playerId).removeMessages(17);
        } else {
            menuPopup = new VolumePopup(activity, playerId);
            if (activity instanceof TeldeVioActivity) {
                menuPopup.applyProgressDrawable();
            }
            // Centers the popup over the button and lifts it above: with a button 60 wide and 60
            // high and a popup 100 wide and 200 high, offsetX is (60 - 100) / 2 = -20 and offsetY
            // is -(60 + 200 - 10) = -250, so the popup overlaps the button's top edge by 10 px.
            int offsetX = (menuButton.getWidth() - VolumePopup.maxWidth) / 2;
            int offsetY = -(menuButton.getHeight() + VolumePopup.maxHeight - 10);
            // The popup is made non-focusable, which leaves key events with the activity instead
            // of the popup.
            menuPopup.setFocusable(false);
            menuPopup.showAsDropDown(menuButton, offsetX, offsetY);
        }
        WebBridge.evaluateJs("");
    }

    /**
     * The popup is created once and reused, because its onDismiss only deselects the speed control
     * and does not clear the field.
     */
    private void showSpeedPopup() {
        if (speedPopup == null) {
            speedPopup = new SpeedSelectPopup(activity, getPingbackStatics(), null, playerId);
            speedPopup.setSpeedListener(new SpeedSelectPopup.SpeedSelectListener() {
                @Override
                public void onSpeedSelected(int index) {
                    // The chosen speed is stored by copying the session's UI config with the new
                    // speed, which keeps every other setting, then applied to the player. The
                    // index is shown divided by 100, so index 150 appears as 1.5.
                    PlayerUIConfig config = new PlayerUIConfig.Builder()
                            .copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(playerId))
                            .setSpeed(index).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(playerId, config);
                    PlayerUiHandler.getInstance(playerId).setVideoSpeed(index);
                    speedText.setText(index * 1.0 / 100.0 + "");
                }

                @Override
                public void onDismiss() {
                    speedText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            speedText.setSelected(false);
                        }
                    }, 200);
                }
            });
        }
        speedPopup.showAsDropDown(speedText);
        speedText.setSelected(true);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, "dhw_beisu"));
    }

    /**
     * All seven clickable controls go through onControlClick, so new buttons need a branch there
     * as well as a binding here.
     */
    private void bindViews(View panel) {
        this.seekBar = panel.findViewById(R.id.progress_seek_bar);
        this.timeText = panel.findViewById(R.id.progress_time);
        this.menuButton = panel.findViewById(R.id.menu_button);
        this.rateText = panel.findViewById(R.id.rate_text);
        this.playButton = panel.findViewById(R.id.play_button);
        this.titleText = panel.findViewById(R.id.title_text);
        this.fullscreenButton = panel.findViewById(R.id.fullscreen_button);
        this.speedText = panel.findViewById(R.id.speed_text);
        this.bottomBar = panel.findViewById(R.id.bottom_bar);
        this.pipButton = panel.findViewById(R.id.pip_button);
        this.languageButton = panel.findViewById(R.id.language_button);
        this.extraContainer = panel.findViewById(R.id.extra_container);
        this.definitionButton = panel.findViewById(R.id.definition_button);
        this.rateIcon = panel.findViewById(R.id.rate_icon);
        playButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        menuButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        definitionButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        fullscreenButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        speedText.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        pipButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
        languageButton.setOnClickListener(v -> PlayerPanelArea.this.onControlClick(v));
    }

    /**
     * The buffered amount is added to the position for the secondary bar: position 30000 with
     * bufferProgress 5000 gives 35000. Values are cast to int, so very long durations in
     * milliseconds would overflow.
     */
    public void updateProgress(long position, long duration, long bufferProgress) {
        maxProgress = (int) duration;
        seekBar.setMax(maxProgress);
        seekBar.setProgress((int) position);
        seekBar.setSecondaryProgress((int) (position + bufferProgress));
        updateTimeText((int) position, maxProgress);
    }

    private void updateTimeText(int current, int max) {
        String timeString = TextHelper.formatDuration(current) + "/" + TextHelper.formatDuration(max);
        if (this.timeText != null) {
            this.timeText.setText(timeString);
        }
    }

    /**
     * Message 69 carries the target position in arg1 and the direction of 1 or -1 in arg2.
     */
    private void sendSeekMessage(int position, int direction) {
        Message msg = new Message();
        msg.arg1 = position;
        msg.arg2 = direction;
        msg.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(msg);
    }

    /**
     * The title comes from the first non-blank of three sources: the override from setVideoName,
     * the Qimo video name while looping, and finally the session title. The language button is
     * then re-evaluated with the same rules as in initViews.
     */
    public void updateTitle() {
        String title = "";
        if (!TextHelper.isNullString(videoNameOverride)) {
            title = videoNameOverride;
        } else if (PlayDataCenter.getInstance(playerId).isLooping()) {
            Qimo qimoInfo = PlayDataCenter.getInstance(playerId).getQimo();
            if (qimoInfo != null) {
                title = qimoInfo.getVideoName();
            }
        }
        if (TextHelper.isNullString(title)) {
            title = PlayerSessionManager.sharedInstance().getPlayerTitle(playerId);
        }
        titleText.setText(title);
        if (AppUtil.isProtectModeOn()) {
            languageButton.setVisibility(View.GONE);
        } else if (canShowLanguageButton()) {
            languageButton.setVisibility(View.VISIBLE);
        } else {
            languageButton.setVisibility(View.GONE);
        }
    }

    public void setRateOnPopup(FenleNex rate) {
        if (ratePopup != null) {
            ratePopup.setCurrentRate(rate);
        }
    }

    /**
     * Without a current cast device nothing changes. Otherwise the menu button is always hidden
     * and is deselected only for device types that are neither dongle nor DLNA.
     */
    public void updateCastState(boolean casting) {
        MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(playerId).getCurrentDevice();
        if (device == null) return;

        this.menuButton.setVisibility(View.GONE);
        if (!MQimoService.isDongleType(device.type) && !MQimoService.isDlnaType(device.type)) {
            this.menuButton.setSelected(false);
        }

        // While casting, the speed, picture-in-picture and language controls are hidden. When not
        // casting, speed needs English mode on, while picture-in-picture and language need it off.
        this.speedText.setVisibility((casting || !PrefsStore.isEnglishModeOn()) ? View.GONE : View.VISIBLE);
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        if (controlsHidden || isFromTypeBlocked(fromType)) {
            this.pipButton.setVisibility(View.GONE);
        } else {
            this.pipButton.setVisibility((casting || PrefsStore.isEnglishModeOn()
                    || !PlayerSessionManager.sharedInstance().isContinuousPlayAllowed())
                    ? View.GONE : View.VISIBLE);
        }

        this.languageButton.setVisibility((casting || PrefsStore.isEnglishModeOn()
                || !shouldShowLanguageSwitch()) ? View.GONE : View.VISIBLE);
    }

    public void setVideoName(String name) {
        videoNameOverride = name;
    }

    /**
     * updateControlsVisibility never shows the picture-in-picture button again, so only the change
     * from hidden to shown calls updatePipVisibility to restore it.
     */
    public void setControlsHidden(boolean hidden) {
        boolean wasHidden = controlsHidden;
        controlsHidden = hidden;
        updateControlsVisibility();
        if (wasHidden && !hidden) {
            updatePipVisibility();
        }
    }

    /**
     * The early return covers calls made before bindViews, or with a layout lacking those views.
     * Hiding also covers the subtitle button found in the container, but showing restores neither
     * it nor picture-in-picture, and the definition button comes back only outside protect mode.
     */
    private void updateControlsVisibility() {
        if (playButton == null || seekBar == null || timeText == null) return;
        if (controlsHidden) {
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
            if (titleText != null) {
                titleText.setVisibility(View.GONE);
            }
            playButton.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            if (definitionButton != null) {
                definitionButton.setVisibility(View.GONE);
            }
            if (pipButton != null) {
                pipButton.setVisibility(View.GONE);
            }
            ImageView subtitleButtons = container == null ? null : container.findViewById(R.id.subtitle_button);
            if (subtitleButtons != null) {
                subtitleButtons.setVisibility(View.GONE);
            }
            return;
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
        playButton.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        if (definitionButton != null) {
            definitionButton.setVisibility(AppUtil.isProtectModeOn() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Works like the definition button's popup but with a caller's anchor: local playback, looping
     * with no episodes and a null anchor are ignored, and a call while the popup shows only closes
     * it. Because it shares the ratePopup field, it also replaces any popup the definition button
     * created.
     */
    public void showRatePopup(View anchor, final RateSelectListener listener) {
        if (anchor == null || PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            return;
        }
        List<PlayDataCenter.PlaylistItem> relatedAlbums = PlayDataCenter.getInstance(playerId).getEpisodes();
        if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(relatedAlbums)) {
            return;
        }
        if (ratePopup != null && ratePopup.isShowing()) {
            ratePopup.dismiss();
            return;
        }
        ratePopup = new RatePopWindow(activity, getPingbackStatics(), false, playerId);
        ratePopup.setListener(new RatePopWindow.RateListener() {
            @Override
            public void onRateSelected(int rate, boolean isZQYH, boolean is1080P) {
                selectedRate = rate;
                updateRateDisplay(rate, isZQYH, is1080P);
                if (listener != null) {
                    listener.onRateSelected(rate, isZQYH, is1080P);
                }
            }

            @Override
            public void onDismiss() {
                anchor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        anchor.setSelected(false);
                    }
                }, 200);
                ratePopup = null;
            }
        });
        WebBridge.evaluateJs("");
        ratePopup.showAsDropDown(anchor);
        anchor.setSelected(true);
    }

    /**
     * Play state is resumed before the event-bus registration, and only when no lock-screen
     * playback owns this player.
     */
    @Override
    protected void onShow() {
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            onPlayStateChanged(true);
        }
        EventBusUtils.register(this);
    }

    @Override
    protected void onHide() {
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            onPlayStateChanged(false);
        }
        EventBusUtils.unregister(this);
    }

    public void updateStateWithUi(boolean playing, long position) {
        updateState(playing, position, true);
    }

    /**
     * Looping always shows the playing state. The position is applied with the stored maxProgress
     * and a buffer of zero, so the secondary bar falls back to the position; volume state is
     * refreshed every time, and the title only when updateUi is true.
     */
    public void updateState(boolean playing, long position, boolean updateUi) {
        boolean playingState = PlayDataCenter.getInstance(playerId).isLooping() || playing;
        setPlayingState(playingState);
        updateProgress((int) position, maxProgress, 0);
        updateMuteState();
        if (updateUi) {
            updateTitle();
        }
    }

    /**
     * Overrides the English-mode rule from initViews by showing speed and hiding the language
     * button unconditionally.
     */
    public void showSpeedHideLanguage() {
        if (speedText != null) {
            speedText.setVisibility(View.VISIBLE);
        }
        if (languageButton != null) {
            languageButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContainerVisible(boolean show) {
        // A locked panel is always treated as hidden, and the logged, pingback and control
        // decisions below all use this adjusted value.
        boolean visible = show && !isLocked;
        super.setContainerVisible(visible);
        Logger.debug("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", visible);
        String blockPage = "dhw_fullpla_ok";
        // In window mode 1 the page name is fixed and the fullscreen button follows the panel's
        // visibility. In other modes the fullscreen button stays hidden and the page name switches
        // to the block page only when the panel is hidden.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1) {
            pingbackPage = "dhw_fullpla_ok";
            fullscreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            pingbackPage = visible ? "" : blockPage;
            fullscreenButton.setVisibility(View.GONE);
        }
        if (visible) {
            updateControlsVisibility();
        }
        if (!InteractStatistics.isCurrentEpisode(playerId)) {
            PingbackHelper.sendBlock(getPingbackStatics(), pingbackPage);
        }
    }

    // Event 4280 carries the new play state
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> paramBuilder) {
        // Events with other limits are ignored, including the 4098 event that togglePlayPause
        // posts.
        int limit = paramBuilder.getLimit();
        if (limit == 4280) {
            onPlayStateChanged(paramBuilder.getValue());
        }
    }

    /**
     * Reacts only to real changes, and only outside picture-in-picture, looping and play mode 2
     * value 1. A pause from here sets pendingResume, and a later play event resumes only if that
     * flag is still set. A play event during lock-screen playback clears the flag instead, so
     * playback is left to the lock-screen path.
     */
    public void onPlayStateChanged(Boolean playing) {
        if (playing && LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            pendingResume = false;
            return;
        }
        if (!PlayerLauncher.isPipEnabled()
                && !PlayDataCenter.getInstance(playerId).isLooping()
                && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                && playing != isPlaying) {
            if (!playing) {
                pendingResume = true;
                togglePlayPause(false);
            } else if (pendingResume) {
                pendingResume = false;
                togglePlayPause(false);
            }
        }
    }

    /**
     * Popups are closed first so they don't sit over the volume change. Up and down move one step
     * from the current volume, and mute sets zero; other keys change nothing but still refresh the
     * mute icon and send the pingbacks.
     */
    public void onVolumeKeyEvent(KeyEvent event) {
        dismissPopups();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                PlayerSettingsUtils.setVolumeWithUi(0, true);
                break;
        }
        updateMuteState();
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), pingbackPage, ""));
    }

    public void refreshRatePopup() {
        if (ratePopup != null) {
            ratePopup.refreshRateList();
        }
    }

    /**
     * A null rate is ignored. Local playback always shows the fixed local label, and while looping
     * the display is left as it is.
     */
    public void updateRate(FenleNex rate) {
        if (rate == null) return;
        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(R.string.local_rate_name);
            rateIcon.setVisibility(View.GONE);
            return;
        }
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        int rateValue = rate.getRate();
        updateRateDisplay(rateValue, rate.getIsZQYH(), rate.is1080P());
    }

    public void showRateDisplay(int rate) {
        updateRateDisplay(rate, false, false);
    }

    /**
     * Track counts of zero or less, isTrans of 9999 or more, a missing button or a finished
     * activity change nothing. With isTrans 1, a track count other than 3 picks the multi-track
     * background and mode 2, and exactly 3 picks mode 1 with the button selected. Any other
     * isTrans gives mode 0 and an unselected button.
     */
    public void updateLanguageButton(int isTrans, int audioTrackCount) {
        if (audioTrackCount <= 0 || isTrans >= 9999 || languageButton == null
                || AppUtil.isActivityGone(activity)) {
            return;
        }
        if (isTrans == 1 && audioTrackCount != 3) {
            languageButton.setBackground(activity.getResources().getDrawable(R.drawable.language_multi_bg));
            languageMode = 2;
        } else if (isTrans == 1) {
            languageButton.setBackground(activity.getResources().getDrawable(R.drawable.language_bg));
            languageButton.setSelected(true);
            languageMode = 1;
        } else {
            languageMode = 0;
            languageButton.setBackground(activity.getResources().getDrawable(R.drawable.language_bg));
            languageButton.setSelected(false);
        }
    }

    /**
     * Views are not created here; initViews inflates and binds them later, so methods that touch
     * views before that will fail or return early.
     */
    protected PlayerPanelArea(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }
}
