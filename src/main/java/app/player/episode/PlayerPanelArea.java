/*
 * Drives the bottom control bar of a video player panel: initView inflates a layout into the host
 * group, binds the seek bar, sound, VolumePopup, definition, speed, lock, picture-in-picture and
 * language controls, and sends the bound buttons' clicks to onControlClick. User actions become
 * messages and calls on the PlayerUiHandler for this panel's viewId. Progress, rate, title and
 * lock state come back in through the public update methods and an EventBus subscription. Shared
 * state includes the mute flag, the current duration, the seek start position, the language index
 * and the popups. initView must run before the update methods, since most of them use the bound
 * views without null checks, and registerEvents and unregisterEvents bracket the EventBus
 * subscription.
 */
package app.player.episode;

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

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.mode.PrefsStore;
import app.player.util.PlayerSettingsUtils;
import app.playback.PlayerStatisticsHelper;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.url2.UrlHelper;
import app.url3.FenleNexPopWindow;
import app.url3.SpeedPopWindow;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.TextHelper;
import app.util9.SeekBarUtils;
import app.volume.VolumePopup;
import app.webbridge.WebBridge;
import app.log5.ListUtils;
import app.globals.AppContext;
import logging.Logger2;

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
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

/**
 * Panel for one player slot; every lookup in PlayDataCenter, PlayerSessionManager, PlayerUiHandler
 * and the DLNA controller is keyed by the inherited viewId.
 */
public class PlayerPanelArea extends PlayerPanel {
    /**
     * When true, setViewVisible keeps the panel hidden whatever visibility is requested.
     */
    public boolean suppressed = false;

    SeekBar seekBar;
    TextView timeText;
    ImageView playButton;
    FontTextView titleText;
    TextView rateText;
    ImageView soundButton;
    ImageView lockButton;
    TextView speedText;
    LinearLayout bottomBar;
    TextView pipButton;
    TextView languageButton;
    FrameLayout leftContainer;
    FrameLayout definitionButton;
    ImageView rateIcon;
    /**
     * Total from the last updateProgress call; it is the seek bar maximum and the total shown in
     * the time text when not looping.
     */
    private int duration;

    /**
     * Mirrors the flag last passed to setSoundState; togglePlayback hands it to pausePlayback and
     * updateLockState compares it with the lock flag.
     */
    private boolean muted;
    /**
     * Page name attached to statistics events; empty until setViewVisible sets it from the window
     * mode and the visibility.
     */
    private String pingbackPage;
    /**
     * Built anew each time toggleQuickPopup opens it.
     */
    private VolumePopup quickPopup;
    /**
     * Created on first use and then reused, because its dismiss listener does not clear it.
     */
    private SpeedPopWindow speedPopup;
    /**
     * Created on demand and set back to null by its dismiss listener, so the next open builds a
     * fresh popup with the current statistics.
     */
    private FenleNexPopWindow ratePopup;
    /**
     * Rate last picked in the definition popup; it is only written in this class.
     */
    private int pendingCode;
    /**
     * Seek bar progress when a drag began, used to work out the seek direction of each later
     * change.
     */
    private int seekProgress;
    /**
     * Set when an unlock toggled playback, so that the next lock toggles it back exactly once.
     */
    private boolean pendingResume;
    /**
     * Picks the script that doChangeLanguage evaluates (0, 1 or anything else); set from the album
     * language and by updateLanguageButton.
     */
    private int languageIndex;

    /**
     * Only scalar defaults are set here; no view exists until initView calls bindViews.
     */
    protected PlayerPanelArea(Activity activity, int slot, ViewGroup host) {
        super(activity, slot, host);
        this.pingbackPage = "";
        this.seekProgress = 0;
        this.languageIndex = 0;
    }

    /**
     * Looks up every control in the inflated root and sends the clicks of seven buttons to
     * onControlClick, which tells them apart by view id; the skip button is wired separately in
     * initView.
     */
    private void bindViews(View panel) {
        this.seekBar = (SeekBar) panel.findViewById(R.id.seekBar);
        this.timeText = (TextView) panel.findViewById(R.id.timeText);
        this.playButton = (ImageView) panel.findViewById(R.id.playButton);
        this.rateText = (TextView) panel.findViewById(R.id.rateText);
        this.soundButton = (ImageView) panel.findViewById(R.id.soundButton);
        this.titleText = (FontTextView) panel.findViewById(R.id.titleText);
        this.lockButton = (ImageView) panel.findViewById(R.id.lockButton);
        this.speedText = (TextView) panel.findViewById(R.id.speedText);
        this.bottomBar = (LinearLayout) panel.findViewById(R.id.bottomBar);
        this.pipButton = (TextView) panel.findViewById(R.id.pipButton);
        this.languageButton = (TextView) panel.findViewById(R.id.languageButton);
        this.leftContainer = (FrameLayout) panel.findViewById(R.id.leftContainer);
        this.definitionButton = (FrameLayout) panel.findViewById(R.id.definitionButton);
        this.rateIcon = (ImageView) panel.findViewById(R.id.rateIcon);

        final PlayerPanelArea self = this;
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.definitionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
        this.languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.onControlClick(v);
            }
        });
    }

    /**
     * Protect-mode layout: shows the play button with its default icon and hides the definition
     * and language buttons.
     */
    private void showLockedIcons() {
        this.playButton.setVisibility(View.VISIBLE);
        this.playButton.setImageResource(R.drawable.playButtonIcon);
        this.definitionButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * Besides answering, this syncs languageIndex and the button's selected state from the album:
     * language 1 gives index 0 and unselected, any other language gives index 1 and selected. It
     * returns true only for a non-null co-album id other than "0" while the ENGLISH_MODE_SWITCH
     * preference is false; a missing album gives false before anything is synced.
     */
    private boolean isLanguageSwitchEnabled() {
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(this.viewId);
        if (albumInfo == null || albumInfo.getCoAlbumId() == null) {
            return false;
        }
        this.languageIndex = albumInfo.getLanguage() != 1 ? 1 : 0;
        this.languageButton.setSelected(albumInfo.getLanguage() != 1);
        if (albumInfo.getCoAlbumId() == null || albumInfo.getCoAlbumId().equals("0")) {
            return false;
        }
        return !PrefsStore.getBoolean(AppContext.get(), "ENGLISH_MODE_SWITCH", false);
    }

    private boolean canSwitchLanguage() {
        // isLanguageSwitchEnabled is the first operand of the return expression, so its syncing
        // side effect runs on every call, whatever the other two flags are.
        boolean v2 = PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).isEduPlayerV2();
        boolean same = PlayerSessionManager.sharedInstance().isSameAsCurrent(this.viewId);
        return this.isLanguageSwitchEnabled() && !same && !v2;
    }

    /**
     * Lock button handler: reports the click, plays the scale animation on the button, then asks
     * the UI handler to go back with code 0, deferred by the animation's length.
     */
    private void animateAndOpenSettings(final View clicked) {
        PingbackSender.sendClick("dhw_player", "", "");
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.clickScale);
        clicked.startAnimation(anim);
        // Run the action once the click animation has finished
        clicked.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).onBackClick(0, PlayerPanelArea.this.activity);
            }
        }, anim.getDuration());
    }

    /**
     * Switches the album to its counterpart: it sets the switching flag, evaluates the script
     * chosen by languageIndex and marks the button selected for language 0. It then plays the
     * co-album id, used as both album and tv id, with check policy 2 and default statistics. When
     * no album is loaded it logs and stops after setting the switching flag.
     */
    private void doChangeLanguage() {
        boolean selected;
        UrlHelper.setSwitching(true);
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(this.viewId);
        if (albumInfo == null) {
            Logger2.log("CARTOON_PLAYER", "EduV2PlayerPanelAreaUIMgr", "doChangeLanguageEvent #E", "Current Album is null !");
            return;
        }
        // A separate event is reported when the panel is in looping mode.
        if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
            PingbackReporter.sendEvent(0, null, null, null, "");
        }
        if (this.languageIndex == 0) {
            WebBridge.evaluateJs("");
        } else if (this.languageIndex == 1) {
            WebBridge.evaluateJs("");
        } else {
            WebBridge.evaluateJs("");
        }
        TextView textView = this.languageButton;
        if (albumInfo.getLanguage() == 0) {
            selected = true;
        } else {
            selected = false;
        }
        textView.setSelected(selected);
        PlayData playData = new PlayData.PlayDataBuilder().setAlbumId(albumInfo.getCoAlbumId()).setTvId(albumInfo.getCoAlbumId()).setRcCheckPolicy(2).setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(107, 1)).build();
        PlayerUiHandler.getInstance(this.viewId).playVideo(playData);
    }

    /**
     * In looping mode this only enables remote control when the playback state is 1 and disables
     * it otherwise. In other cases it passes the current mute flag to pausePlayback, optionally
     * inside the focus guard, and flips the flag. Example: muted true gives pausePlayback(true, 5,
     * true), toMuted true, then setSoundState(false), which leaves muted false and the sound
     * button selected.
     */
    private void togglePlayback(boolean notifyServer) {
        boolean toMuted;
        if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
            if (PlayDataCenter.getInstance(this.viewId).getCurrentState() != 1) {
                toMuted = false;
            } else {
                toMuted = true;
            }
            PlayerDlnaController.getInstance(this.viewId).setControlEnabled(toMuted);
        } else {
            // The value is captured before the Runnable is built, because the Runnable may run
            // after setSoundState at the end of this method has changed muted.
            final boolean current = this.muted;
            if (notifyServer) {
                LockScreenPlaybackCoordinator.runWithFocusGuard(this.viewId, new Runnable() {
                    @Override
                    public void run() {
                        PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).pausePlayback(current, 5, true);
                    }
                });
            } else {
                PlayerUiHandler.getInstance(this.viewId).pausePlayback(current, 5, true);
            }
            if (PrefsStore.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
                // Posts event 4098 carrying the new state; this class's own subscriber ignores
                // every limit except 4280.
                EventBusUtils.post(new ParamBuilder<>().setLimit(4098).setValue(!current));
            }
            toMuted = current;
        }
        // updateLockState passes false, so toggles caused by locking skip both the focus guard and
        // this script.
        if (notifyServer) {
            WebBridge.evaluateJs(toMuted ? "" : "");
        }
        // These two reports read muted before setSoundState below changes it, so they carry the
        // state from before the toggle.
        PingbackReporter.sendEvent(20, null, null, null, this.muted ? "" : "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, this.muted ? "" : ""));
        this.setSoundState(!toMuted);
    }

    /**
     * The listener stores the chosen rate and redraws the label at once. Marking the button
     * selected is what stops onControlClick from opening the popup again while it is showing.
     */
    private void showDefinitionPopup() {
        if (this.ratePopup == null) {
            this.ratePopup = new FenleNexPopWindow(this.activity, this.getStatistics(), false, this.viewId);
            this.ratePopup.setListener(new FenleNexPopWindow.RateListener() {
                @Override
                public void onRateSelected(int rate, boolean isZqyh, boolean is1080p) {
                    PlayerPanelArea.this.pendingCode = rate;
                    PlayerPanelArea.this.showRate(rate, isZqyh, is1080p);
                }

                @Override
                public void onDismiss() {
                    // The selection that blocks reopening is cleared 200 ms after dismissal rather
                    // than at once.
                    PlayerPanelArea.this.definitionButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerPanelArea.this.definitionButton.setSelected(false);
                        }
                    }, 200L);
                    PlayerPanelArea.this.ratePopup = null;
                }
            });
        }
        WebBridge.evaluateJs("");
        this.ratePopup.showAsDropDown(this.definitionButton);
        this.definitionButton.setSelected(true);
    }

    /**
     * Reports the tap, then either dismisses an open VolumePopup and cancels pending message 17,
     * or builds a new one anchored to the play button. Resources and its progress style are
     * applied only for TeldeVioActivity.
     */
    private void toggleQuickPopup() {
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, ""));
        if (this.quickPopup != null && this.quickPopup.isShowing()) {
            this.quickPopup.dismiss();
            PlayerUiHandler.getInstance(this.viewId).removeMessages(17);
        } else {
            this.quickPopup = new VolumePopup(this.activity, this.viewId);
            if (this.activity instanceof TeldeVioActivity) {
                this.quickPopup.applyProgressDrawable();
            }
            // Center the popup horizontally above the button
            int xOff = (this.playButton.getWidth() - VolumePopup.maxWidth) / 2;
            // The negative offset lifts the popup above its anchor: a 60 px button and a 200 px
            // popup give -(60 + 200 - 10) = -250, leaving a 10 px overlap.
            int yOff = -(this.playButton.getHeight() + VolumePopup.maxHeight - 10);
            this.quickPopup.setFocusable(false);
            this.quickPopup.showAsDropDown(this.playButton, xOff, yOff);
        }
        WebBridge.evaluateJs("");
    }

    /**
     * Choosing a speed copies the current UI config with the new speed, stores it in the session,
     * applies it to playback and shows it as speed / 100, so 150 is shown as "1.5" and 100 as
     * "1.0".
     */
    private void showSpeedPopup() {
        if (this.speedPopup == null) {
            this.speedPopup = new SpeedPopWindow(this.activity, this.getStatistics(), null, this.viewId);
            this.speedPopup.setListener(new SpeedPopWindow.SpeedListener() {
                @Override
                public void onSpeedSelected(int speed) {
                    PlayerUIConfig uiConfig = new PlayerUIConfig.Builder().copyFrom(PlayerSessionManager.sharedInstance().getUiConfig(PlayerPanelArea.this.viewId)).setSpeed(speed).build();
                    PlayerSessionManager.sharedInstance().setUiConfig(PlayerPanelArea.this.viewId, uiConfig);
                    PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).setVideoSpeed(speed);
                    PlayerPanelArea.this.speedText.setText(speed * 1.0 / 100.0 + "");
                }

                @Override
                public void onDismiss() {
                    PlayerPanelArea.this.speedText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayerPanelArea.this.speedText.setSelected(false);
                        }
                    }, 200L);
                }
            });
        }
        this.speedPopup.showAsDropDown(this.speedText);
        this.speedText.setSelected(true);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, "dhw_beisu"));
    }

    /**
     * Large screens only: both width and height take the same dimension, so the button becomes
     * square; other screens keep their layout size.
     */
    private void applyCompactSize(View button) {
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.width = (int) this.activity.getResources().getDimension(DrawableResourceIds.compactSize);
            lp.height = (int) this.activity.getResources().getDimension(DrawableResourceIds.compactSize);
            button.setLayoutParams(lp);
        }
    }

    /**
     * Message 69 carries the seek bar progress in arg1 and the direction (1 forward, -1 otherwise)
     * in arg2.
     */
    private void sendProgressMessage(int progress, int direction) {
        Message msg = new Message();
        msg.arg1 = progress;
        msg.arg2 = direction;
        msg.what = 69;
        PlayerUiHandler.getInstance(this.viewId).sendMessage(msg);
    }

    /**
     * Rate 2048 always shows an icon, with a separate drawable for isZqyh, and it wins over
     * is1080p. 1080p shows its own icon. Any other rate shows a text label, named by the DLNA
     * helper when looping and taken from a string resource otherwise, with an empty result shown
     * as "".
     */
    private void showRate(int rate, boolean isZqyh, boolean is1080p) {
        if (rate == 2048) {
            this.rateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(isZqyh ? R.drawable.rate2048ZqyhIcon : R.drawable.rate2048Icon);
        } else if (is1080p) {
            this.rateText.setVisibility(View.GONE);
            this.rateIcon.setVisibility(View.VISIBLE);
            this.rateIcon.setImageResource(R.drawable.rate1080pIcon);
        } else {
            this.rateText.setVisibility(View.VISIBLE);
            String rateStr;
            if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
                rateStr = DlnaUtils.getRateName(rate);
            } else {
                rateStr = AppContext.get().getResources().getString(PlayerSettingsUtils.getRateLabelResId(rate));
            }
            if (TextHelper.isStringEmpty(rateStr)) {
                rateStr = "";
            }
            this.rateText.setText(rateStr);
            this.rateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows "progress/total" through the duration formatter; when timeText is absent it only
     * builds the string.
     */
    private void updateProgressText(int progress, int total) {
        String text = TextHelper.formatDuration(progress) + "/" + TextHelper.formatDuration(total);
        if (this.timeText != null) {
            this.timeText.setText(text);
        }
    }

    /**
     * Portrait and landscape layouts differ only in that portrait shows the play button and hides
     * the definition button, and landscape does the reverse.
     */
    public void showPortraitControls() {
        this.playButton.setVisibility(View.VISIBLE);
        this.playButton.setImageResource(R.drawable.playButtonIcon);
        this.soundButton.setImageResource(R.drawable.soundButtonIcon);
        this.applyCompactSize(this.playButton);
        this.applyCompactSize(this.soundButton);
        this.speedText.setVisibility(View.GONE);
        this.definitionButton.setVisibility(View.GONE);
        this.seekBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.seekProgressDrawable));
        this.bottomBar.setBackground(null);
        this.pipButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    public void showLandscapeControls() {
        this.playButton.setVisibility(View.GONE);
        this.playButton.setImageResource(R.drawable.playButtonIcon);
        this.soundButton.setImageResource(R.drawable.soundButtonIcon);
        this.applyCompactSize(this.playButton);
        this.applyCompactSize(this.soundButton);
        this.speedText.setVisibility(View.GONE);
        this.definitionButton.setVisibility(View.VISIBLE);
        this.seekBar.setProgressDrawable(this.activity.getResources().getDrawable(R.drawable.seekProgressDrawable));
        this.bottomBar.setBackground(null);
        this.pipButton.setVisibility(View.GONE);
        this.languageButton.setVisibility(View.GONE);
    }

    /**
     * The play button opens the volume popup and is shown selected when the volume is 0 or lower.
     * In looping mode the value comes from getTimeout instead of the device volume.
     */
    public void refreshVolume() {
        int volume;
        if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
            volume = PlayDataCenter.getInstance(this.viewId).getTimeout();
        } else {
            volume = PlayerSettingsUtils.getCurrentVolume();
        }
        this.playButton.setSelected(volume <= 0);
    }

    /**
     * The button's selected state is the inverse of the flag. Before the views are bound the call
     * does nothing, so muted is left unchanged too.
     */
    public void setSoundState(boolean isMuted) {
        if (this.soundButton == null) {
            return;
        }
        this.muted = isMuted;
        this.soundButton.setSelected(!isMuted);
    }

    /**
     * Only dismisses popups that are showing; closed ones are left as they are.
     */
    public void dismissPopups() {
        if (this.quickPopup != null && this.quickPopup.isShowing()) {
            this.quickPopup.dismiss();
        }
        if (this.speedPopup != null && this.speedPopup.isShowing()) {
            this.speedPopup.dismiss();
        }
        if (this.ratePopup != null && this.ratePopup.isShowing()) {
            this.ratePopup.dismiss();
        }
    }

    public void refreshPipVisibility() {
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(this.viewId);
        if (this.shouldHideByType(uiConfig.getFromType())) {
            this.pipButton.setVisibility(View.GONE);
        } else {
            this.pipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked in order: TeldeVioActivity, a negative support code from queryPipSupport, and
     * from-types 1 and 2 always hide. From-type 3 hides only when play mode 1 is active. Any other
     * type shows the button, for example type 0 in another activity with support 0 or higher.
     */
    public boolean shouldHideByType(int fromType) {
        if (this.activity instanceof TeldeVioActivity) {
            return true;
        }
        if (PlayerLauncher.queryPipSupport() < 0) {
            return true;
        }
        if (fromType == 1 || fromType == 2) {
            return true;
        }
        if (fromType == 3) {
            return PlayerSessionManager.sharedInstance().getPlayMode2(this.viewId) == 1;
        }
        return false;
    }

    /**
     * Definition taps are ignored during local playback and when looping with an empty episode
     * list. Definition and speed taps open their popup only while the button is not selected, that
     * is, while that popup is not already open.
     */
    public void onControlClick(View view) {
        int id = view.getId();
        if (R.id.soundButton == id) {
            this.togglePlayback(true);
        } else if (R.id.playButton == id) {
            this.toggleQuickPopup();
        } else if (R.id.definitionButton == id) {
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(this.viewId)) {
                return;
            }
            List<PlayDataCenter.PlaylistItem> episodes = PlayDataCenter.getInstance(this.viewId).getEpisodes();
            if (PlayDataCenter.getInstance(this.viewId).isLooping() && ListUtils.isEmpty(episodes)) {
                return;
            }
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, "definition"));
            if (!view.isSelected()) {
                this.showDefinitionPopup();
            }
        } else if (R.id.lockButton == id) {
            this.animateAndOpenSettings(view);
        } else if (R.id.speedText == id) {
            if (!view.isSelected()) {
                this.showSpeedPopup();
            }
        } else if (R.id.pipButton == id) {
            WebBridge.evaluateJs("");
            // Support code 0 brings up the settings prompt; any other code starts
            // picture-in-picture.
            if (PlayerLauncher.queryPipSupport() == 0) {
                // Picture-in-picture is off: offer to open the system settings
                if (!AppUtil.isActivityGone(this.activity)) {
                    new CartoonCommonDialog.Builder(this.activity).setStyle(CartoonCommonDialog.DialogStyle.nagetive_tips_style).setMessage(this.activity.getString(ResourceIdTable.pipPermissionMessage)).setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Opens the system picture-in-picture settings for this package;
                                // if starting the activity throws, only the exception's class name
                                // is logged.
                                PlayerPanelArea.this.activity.startActivity(new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + PlayerPanelArea.this.activity.getPackageName())));
                            } catch (Exception ex) {
                                Logger2.error("EduV2PlayerPanelAreaUIMgr", "open picture-in-picture settings failed, exception=", ex.getClass().getSimpleName());
                            }
                        }
                    }).setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
                }
            } else {
                // Cancels pending message 1, the same one scheduled 5 s after a seek ends, then
                // sends message 64 with arguments 0 and -1.
                PlayerLauncher.pipActive = true;
                PlayerUiHandler.getInstance(this.viewId).removeMessages(1);
                PlayerUiHandler.getInstance(this.viewId).obtainMessage(64, 0, -1).sendToTarget();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, "dhw_floatclick"));
            }
        } else if (R.id.languageButton == id) {
            this.doChangeLanguage();
        }
    }

    /**
     * Does nothing unless the DLNA controller reports a current device. When there is one, it
     * hides the play button and deselects it for device types that are neither dongle nor DLNA.
     * Speed, picture-in-picture and language are shown only in portrait with English mode off,
     * plus their own conditions.
     */
    public void refreshControls(boolean isLandscape) {
        MQimoService.DeviceDesc device = PlayerDlnaController.getInstance(this.viewId).getCurrentDevice();
        if (device == null) {
            return;
        }
        this.playButton.setVisibility(View.GONE);
        if (!MQimoService.isDongleType(device.type) && !MQimoService.isDlnaType(device.type)) {
            this.playButton.setSelected(false);
        }
        this.speedText.setVisibility(!isLandscape && PrefsStore.isEnglishModeOn() ? View.VISIBLE : View.GONE);
        if (this.shouldHideByType(PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).getFromType())) {
            this.pipButton.setVisibility(View.GONE);
        } else {
            this.pipButton.setVisibility((isLandscape || PrefsStore.isEnglishModeOn() || !PlayerSessionManager.sharedInstance().isContinuousPlayAllowed()) ? View.GONE : View.VISIBLE);
        }
        // isLanguageSwitchEnabled is not reached in landscape or English mode, so languageIndex is
        // re-synced only when portrait mode could show the button.
        this.languageButton.setVisibility((isLandscape || PrefsStore.isEnglishModeOn() || !this.isLanguageSwitchEnabled()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Key codes 24, 25 and 164 are the Android volume up, volume down and mute keys, and they step
     * the volume by ±1 or set it to 0. Any other key changes nothing, but the popups are still
     * dismissed, the play button state refreshed and both events reported.
     */
    public void handleVolumeKey(KeyEvent event) {
        this.dismissPopups();
        switch (event.getKeyCode()) {
            case 24: {
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() + 1, true);
                break;
            }
            case 25: {
                PlayerSettingsUtils.setVolumeWithUi(PlayerSettingsUtils.getCurrentVolume() - 1, true);
                break;
            }
            case 164: {
                PlayerSettingsUtils.setVolumeWithUi(0, true);
                break;
            }
        }
        this.refreshVolume();
        PingbackReporter.sendEvent(0, null, null, null, "");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.getStatistics(), this.pingbackPage, ""));
    }

    /**
     * Unless a lock-screen session holds this slot, this runs the unlock path of updateLockState,
     * which can toggle playback and set pendingResume, before leaving the event bus.
     */
    protected void unregisterEvents() {
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(this.viewId)) {
            this.updateLockState(Boolean.FALSE);
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Has an effect only while a definition popup exists; otherwise the rate is dropped.
     */
    public void applyRate(FenleNex rate) {
        if (this.ratePopup != null) {
            this.ratePopup.setCurrentRate(rate);
        }
    }

    /**
     * The suppressed flag overrides a request to show. In window mode 1 the page is fixed and the
     * lock button follows the panel's visibility; in other modes the lock button stays hidden and
     * the page is empty while shown. Every call reports a block event with the chosen page.
     */
    @Override
    protected void setViewVisible(boolean visible) {
        boolean shouldShow = visible && !this.suppressed;
        super.setViewVisible(shouldShow);
        Logger2.log("CARTOON_PLAYER", "EduV2PlayerPanelAreaUIMgr", "showOrHidden ishow:", shouldShow);
        if (PlayerSessionManager.sharedInstance().getWindowMode2(this.viewId) == 1) {
            this.pingbackPage = "dhw_fullpla_ok";
            this.lockButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        } else {
            this.pingbackPage = shouldShow ? "" : "dhw_fullpla_ok";
            this.lockButton.setVisibility(View.GONE);
        }
        PingbackHelper.sendBlock(this.getStatistics(), this.pingbackPage);
    }

    /**
     * Runs the lock path of updateLockState, which toggles back only if an earlier unlock set
     * pendingResume, and then subscribes to the event bus.
     */
    protected void registerEvents() {
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(this.viewId)) {
            this.updateLockState(Boolean.TRUE);
        }
        EventBusUtils.register(this);
    }

    /**
     * Shows the speed label and hides the language button, checking each for null so it can be
     * called before the views are bound.
     */
    public void showSpeedOnly() {
        if (this.speedText != null) {
            this.speedText.setVisibility(View.VISIBLE);
        }
        if (this.languageButton != null) {
            this.languageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the large-screen or normal layout into the panel and binds the controls. It then
     * wires the seek bar and applies the from-type, English-mode, protect-mode and
     * activity-specific layouts. The title is always hidden at the end.
     */
    @Override
    protected void initView(ViewGroup panel) {
        View root = View.inflate(this.activity, DeviceUtils2.isLargeScreen() ? ResourceIds.panelLayoutLarge : ResourceIds.panelLayout, panel);
        this.bindViews(root);
        SeekBarUtils.applyOffset(this.seekBar, AppContext.get().getResources().getDimensionPixelOffset(DrawableResourceIds.seekBarOffset));
        // On press and on release the parent is asked not to intercept. The event is then passed
        // straight to the seek bar and true is returned, so the bar consumes every touch itself.
        this.seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                int total;
                // In looping mode the total comes from getPlaySpeed rather than from the stored
                // duration.
                if (PlayDataCenter.getInstance(PlayerPanelArea.this.viewId).isLooping()) {
                    total = PlayDataCenter.getInstance(PlayerPanelArea.this.viewId).getPlaySpeed();
                } else {
                    total = PlayerPanelArea.this.duration;
                }
                PlayerPanelArea.this.updateProgressText(progress, total);
                // Seek direction relative to where tracking started
                int direction = PlayerPanelArea.this.seekProgress < progress ? 1 : -1;
                // Only drags send message 69. Programmatic changes such as setProgress in
                // updateProgress update just the text. Example: a drag started at 100 that reaches
                // 150 sends direction 1, while one that returns to 100 sends -1.
                if (fromUser) {
                    PlayerPanelArea.this.sendProgressMessage(progress, direction);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
                // Records where the drag began, sends message 19 and cancels any pending message
                // 1.
                PlayerPanelArea.this.seekProgress = sb.getProgress();
                PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                PingbackSender.sendClick("dhw_player", "", "");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(PlayerPanelArea.this.getStatistics(), PlayerPanelArea.this.pingbackPage, ""));
                Message seekMsg = PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).obtainMessage(20);
                seekMsg.arg1 = sb.getProgress();
                seekMsg.sendToTarget();
                PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).sendDelayedMessage(1, 5000L);
                PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).sendEmptyMessage(49);
            }
        });
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(this.viewId);
        if (uiConfig.getFromType() == 2) {
            this.seekBar.setThumb(this.activity.getResources().getDrawable(R.drawable.seekThumb));
            // The cast assumes the lock button sits in a LinearLayout; from-type 2 also gets its
            // own seek thumb and a lock button size taken from dimension resources.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.lockButton.getLayoutParams();
            lp.width = (int) this.activity.getResources().getDimension(DrawableResourceIds.fromType2Width);
            lp.height = (int) this.activity.getResources().getDimension(DrawableResourceIds.fromType2Height);
            this.lockButton.setImageResource(R.drawable.lockIcon);
            this.lockButton.setLayoutParams(lp);
        }
        if (!PrefsStore.isEnglishModeOn()) {
            this.speedText.setVisibility(View.GONE);
        }
        // canSwitchLanguage is skipped in protect mode, so languageIndex keeps its previous value
        // there.
        if (AppUtil.isProtectModeOn()) {
            this.showLockedIcons();
        } else if (this.canSwitchLanguage()) {
            this.languageButton.setVisibility(View.VISIBLE);
        } else {
            this.languageButton.setVisibility(View.GONE);
        }
        // TeldeVioActivity picks the landscape layout when the UI config reports isInvention and
        // the portrait layout otherwise; other activities only refresh picture-in-picture
        // visibility.
        if (this.activity instanceof TeldeVioActivity) {
            if (PlayerSessionManager.sharedInstance().getUiConfig(this.viewId).isInvention()) {
                this.showLandscapeControls();
            } else {
                this.showPortraitControls();
            }
        } else {
            this.refreshPipVisibility();
        }
        // The skip button is optional in the layout; a tap sends message 22 carrying Boolean.TRUE.
        ImageView skipBtn = (ImageView) root.findViewById(R.id.skipButton);
        if (skipBtn != null) {
            skipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerUiHandler.getInstance(PlayerPanelArea.this.viewId).obtainMessage(22, Boolean.TRUE).sendToTarget();
                }
            });
        }
        this.titleText.setVisibility(View.GONE);
    }

    /**
     * Shows the rate without the isZqyh and 1080p flags, so only rate 2048 still gets an icon.
     */
    public void showRateOnly(int rate) {
        this.showRate(rate, false, false);
    }

    /**
     * Ignored for flag 0 or lower, language 9999 or higher, a missing button or a finished
     * activity. Language 1 with flag 3 gives index 1 and selected; language 1 with another flag
     * gives index 2, the alternate background and no change to selection; any other language gives
     * index 0 and unselected.
     */
    public void updateLanguageButton(int language, int flag) {
        if (flag <= 0 || language >= 9999 || this.languageButton == null) {
            return;
        }
        if (AppUtil.isActivityGone(this.activity)) {
            return;
        }
        if (language == 1 && flag != 3) {
            this.languageButton.setBackground(this.activity.getResources().getDrawable(R.drawable.languageBackgroundAlternate));
            this.languageIndex = 2;
        } else if (language == 1) {
            this.languageButton.setBackground(this.activity.getResources().getDrawable(R.drawable.languageBackground));
            this.languageButton.setSelected(true);
            this.languageIndex = 1;
        } else {
            this.languageIndex = 0;
            this.languageButton.setBackground(this.activity.getResources().getDrawable(R.drawable.languageBackground));
            this.languageButton.setSelected(false);
        }
    }

    /**
     * Hides the skip button only on the last item. Total 5 with index 4 hides it and index 3 shows
     * it; total 0 with index -1 also hides it.
     */
    public void updateRecommendVisibility(int currentIndex, int total) {
        ImageView skipBtn = (ImageView) this.container.findViewById(R.id.skipButton);
        if (skipBtn != null) {
            // Hide the skip button on the last item
            if (currentIndex < total && currentIndex == total - 1) {
                skipBtn.setVisibility(View.GONE);
            } else {
                skipBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the remote video's name in looping mode and falls back to the session title when that
     * name is empty. It also recomputes language button visibility, which in turn re-syncs
     * languageIndex outside protect mode.
     */
    public void updateTitle() {
        String title = "";
        if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
            Qimo qimo = PlayDataCenter.getInstance(this.viewId).getQimo();
            if (qimo != null) {
                title = qimo.getVideoName();
            }
        }
        if (TextHelper.isStringEmpty(title)) {
            title = PlayerSessionManager.sharedInstance().getPlayerTitle(this.viewId);
        }
        this.titleText.setText(title);
        if (AppUtil.isProtectModeOn()) {
            this.languageButton.setVisibility(View.GONE);
        } else if (this.canSwitchLanguage()) {
            this.languageButton.setVisibility(View.VISIBLE);
        } else {
            this.languageButton.setVisibility(View.GONE);
        }
    }

    /**
     * The argument is unboxed and must be non-null. Locking while this slot owns media only clears
     * pendingResume. Picture-in-picture, looping and play mode 1 skip the rest, and so does a lock
     * flag equal to muted. Example: muted true plus unlock sets pendingResume and toggles to muted
     * false; a later lock then sees pendingResume and toggles back to true.
     */
    public void updateLockState(Boolean locked) {
        if (locked && LockScreenPlaybackCoordinator.isMediaOwner(this.viewId)) {
            this.pendingResume = false;
            return;
        }
        if (PlayerLauncher.isPipEnabled() || PlayDataCenter.getInstance(this.viewId).isLooping() || PlayerSessionManager.sharedInstance().getPlayMode2(this.viewId) == 1) {
            return;
        }
        if (locked == this.muted) {
            return;
        }
        // Toggle on unlock, and toggle back only if an earlier lock toggled it
        if (!locked) {
            this.pendingResume = true;
            this.togglePlayback(false);
        } else if (this.pendingResume) {
            this.pendingResume = false;
            this.togglePlayback(false);
        }
    }

    /**
     * Values are cast from long to int, so totals beyond the int range wrap. The buffered bar ends
     * at position + buffered, for example 30000 + 5000 = 35000. setProgress fires
     * onProgressChanged as a non-user change, which refreshes only the text.
     */
    public void updateProgress(long position, long total, long buffered) {
        this.duration = (int) total;
        this.seekBar.setMax(this.duration);
        this.seekBar.setProgress((int) position);
        this.seekBar.setSecondaryProgress((int) (position + buffered));
        this.updateProgressText((int) position, this.duration);
    }

    /**
     * Runs on the main thread. Only limit 4280 is handled; other ParamBuilder events, including
     * the 4098 event posted by togglePlayback, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> param) {
        if (param.getLimit() == 4280) {
            this.updateLockState(param.getValue());
        }
    }

    /**
     * Asks an existing rate popup to refresh itself; nothing happens when there is none.
     */
    public void dismissRatePopup() {
        if (this.ratePopup != null) {
            this.ratePopup.onRefreshRequested();
        }
    }

    /**
     * A null rate is ignored. Local playback always shows the fixed local label; in looping mode
     * the label is left unchanged, and otherwise showRate draws it from the rate's value and
     * flags.
     */
    public void updateRate(FenleNex rate) {
        if (rate != null) {
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(this.viewId)) {
                this.rateText.setVisibility(View.VISIBLE);
                this.rateText.setText(ResourceIdTable.localPlaybackRateText);
                this.rateIcon.setVisibility(View.GONE);
                return;
            }
            if (!PlayDataCenter.getInstance(this.viewId).isLooping()) {
                this.showRate(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
            }
        }
    }

    /**
     * Same as refreshState with the title update switched on.
     */
    public void updateProgressAndState(boolean forceMute, long position) {
        this.refreshState(forceMute, position, true);
    }

    /**
     * Looping forces the mute flag to true, which leaves the sound button unselected. The position
     * is re-applied with the stored duration and zero buffer, so the secondary bar matches the
     * position; the volume state is then refreshed and, if asked, the title.
     */
    public void refreshState(boolean forceMute, long position, boolean updateTitle) {
        if (PlayDataCenter.getInstance(this.viewId).isLooping()) {
            forceMute = true;
        }
        this.setSoundState(forceMute);
        this.updateProgress((int) position, this.duration, 0);
        this.refreshVolume();
        if (updateTitle) {
            this.updateTitle();
        }
    }
}
