/*
 * Builds the list of audio-effect entries shown for the current video and reacts to audio-track
 * switches with toasts, tip panels, player commands and saved preferences. buildAudioTrackList
 * clones tracks out of the player's AudioTrackInfo into the audioTracks field, tags each clone
 * with a description and show type, and then selectDefaultAudioTrack marks one entry and stores it
 * in selectedTrack. onAudioTrackChanged is the main entry: it compares the from and to tracks'
 * play-audio-only flag, language, type and sound channel, then routes to one of several toast
 * builders, several of which scan audioTracks for entries flagged as changing.
 * onAudioTrackInfoReady applies the saved IQHimero mode and then picks a default entry.
 * playBuyVipAudio and releasePlayer share the mediaPlayer field: a background job writes it and
 * releasePlayer clears it.
 */
package audio2;

import app.player.model.BaseTips;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.IQHimeroAudioAuth;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.status.RepoType;

import app.lorlelio.LorleLio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.res2.Dimens;
import com.velreren.video.child.R;

import app.player4.PlayerViewCallback;
import app.player4.PlayerController;
import app.player4.ScaleTypeState;

import player.state.DecodeState;
import player.state.PlayerStatus;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.AudioVividCover;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.ui.panel.TipMessage;
import app.ui.panel.TipPanel;

import player.state2.AudioModeHandler;
import player.state2.DolbyRepo;

import app.utils.SharedPrefs;
import passport.util.ExceptionLogger;

import app.player11.PlayTools;
import app.player11.SpatialAudioUtils;
import app.player11.Logger2;
import app.player11.AudioTrackChecker;
import app.player11.FontSizeUtils;
import app.player11.NetworkUtils2;

import app.player.model.CommonTips;
import app.player.model.LanguageTips;
import app.player.model.SpannableTips;

import app.player.text.TextSpanUtils;
import app.player.capability.PassportHelper2;
import app.mainthread.MainThreadExecutor;
import app.ratepanel.DolbyVisionAnimationManager;
import player.builder.PlayerOptionsBuilder;
import app.activity.ActShowUtil;
import logging.LogHolder;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;

/**
 * Holds no state of its own beyond the entry list, the chosen entry and a one-off MediaPlayer;
 * everything else is read from the PlayerController and PlayerViewCallback on each call, so
 * results follow the player's current video.
 */
public class AudioTrackProcessor {
    private static final String TAG = "{AudioTrackProcessor}";

    private final Activity activity;
    private final PlayerController player;
    private final PlayerViewCallback view;
    /**
     * Replaced by a new list on each successful buildAudioTrackList call, so any list handed out
     * earlier by getAudioTracks keeps pointing at the old entries.
     */
    private List<AudioTrack> audioTracks = new ArrayList<>();
    /**
     * Written by selectDefaultAudioTrack, by onAudioTrackChanged for the entry that was changing,
     * and reset to null at the start of applyIqHimeroState.
     */
    private AudioTrack selectedTrack;
    /**
     * Captured once from the controller here; it stays null when no controller was passed, and
     * several methods test it before use.
     */
    private QYVideoView videoView;
    /**
     * Set from a background job in playBuyVipAudio and taken and cleared by releasePlayer.
     */
    private MediaPlayer mediaPlayer;


    /**
     * The controller may be null; the methods below check player before most calls, while the view
     * is checked only in some of them.
     */
    public AudioTrackProcessor(Activity activity, PlayerViewCallback videoView, PlayerController playerController) {
        this.activity = activity;
        this.view = videoView;
        this.player = playerController;
        if (this.player != null) {
            this.videoView = this.player.getQYVideoView();
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns true only for a downloaded video whose download record carries a Boolean true under
     * "audiovivid"; streamed videos, a missing record or a missing key give false.
     */
    private boolean isDownloadAudioVivid() {
        if (this.player == null) {
            return false;
        }
        PlayerInfo playerInfo = this.player.getCurrentPlayerInfo();
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            DownloadObject downloadObject = PlayerInfoUtils.retrieveDownloadData(playerInfo);
            // The value is cast to Boolean, so the record must store a Boolean under this key; the
            // chain of null checks returns false before the cast when any link is missing.
            boolean isDownloadAudioVividVideo = downloadObject != null && downloadObject.kvMap != null && downloadObject.kvMap.get("audiovivid") != null ? ((Boolean) downloadObject.kvMap.get("audiovivid")).booleanValue() : false;
            Logger2.logValue(TAG, "PlayerInfoUtils.isDownloadAudioVividVideo? ", Boolean.valueOf(isDownloadAudioVividVideo), "");
            return isDownloadAudioVividVideo;
        }
        return false;
    }

    /**
     * Both flags on the download record must be set; a download with isDubi but not showDubi
     * counts as false.
     */
    private boolean isDownloadDubi() {
        if (this.player == null) {
            return false;
        }
        PlayerInfo playerInfo = this.player.getCurrentPlayerInfo();
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            DownloadObject downloadObject = PlayerInfoUtils.retrieveDownloadData(playerInfo);
            if (downloadObject != null && downloadObject.isDubi && downloadObject.showDubi) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same lookup as isDownloadAudioVivid but for the "iqhimero" key of the download record; feeds
     * isIqHimeroSupported, applyIqHimeroState and the normal-entry decision in
     * buildAudioTrackList.
     */
    private boolean isDownloadIqHimero() {
        if (this.player == null) {
            return false;
        }
        PlayerInfo playerInfo = this.player.getCurrentPlayerInfo();
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            DownloadObject downloadObject = PlayerInfoUtils.retrieveDownloadData(playerInfo);
            boolean isDownloadIqHimeroVideo = downloadObject != null && downloadObject.kvMap != null && downloadObject.kvMap.get("iqhimero") != null ? ((Boolean) downloadObject.kvMap.get("iqhimero")).booleanValue() : false;
            Logger2.logValue(TAG, "PlayerInfoUtils.isDownloadIQHimeroVideo? ", Boolean.valueOf(isDownloadIqHimeroVideo), "");
            return isDownloadIqHimeroVideo;
        }
        return false;
    }

    /**
     * Reads the "multiLanguage" flag of the download record; buildAudioTrackList uses it to decide
     * whether a normal entry is added.
     */
    private boolean isDownloadMultiLanguage() {
        if (this.player == null) {
            return false;
        }
        PlayerInfo playerInfo = this.player.getCurrentPlayerInfo();
        if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
            DownloadObject downloadObject = PlayerInfoUtils.retrieveDownloadData(playerInfo);
            boolean isDownloadMultiLanguageVideo = downloadObject != null && downloadObject.kvMap != null && downloadObject.kvMap.get("multiLanguage") != null ? ((Boolean) downloadObject.kvMap.get("multiLanguage")).booleanValue() : false;
            Logger2.logValue(TAG, "PlayerInfoUtils.isDownloadMultiLanguageVideo? ", Boolean.valueOf(isDownloadMultiLanguageVideo), "");
            return isDownloadMultiLanguageVideo;
        }
        return false;
    }

    private boolean isCurrentDownloadVideo() {
        if (this.player == null) {
            return false;
        }
        return PlayerInfoUtils.isDownLoadVideo(this.player.getCurrentPlayerInfo());
    }

    /**
     * Matches type 2 with sound channel 6 only, a narrower test than isIqHimeroNormalTrack below,
     * which also accepts channel 5 and a type 0 channel 1 track.
     */
    private boolean isIqHimeroEqTrack(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return false;
        }
        return audioTrack.getType() == 2 && audioTrack.getSoundChannel() == 6;
    }

    /**
     * Every track that isIqHimeroEqTrack accepts is accepted here too. Example: type 0 with
     * channel 1 gives true, type 0 with channel 2 gives false.
     */
    private boolean isIqHimeroNormalTrack(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return false;
        }
        if (audioTrack.getType() == 2 && (audioTrack.getSoundChannel() == 6 || audioTrack.getSoundChannel() == 5)) {
            return true;
        }
        return audioTrack.getType() == 0 && audioTrack.getSoundChannel() == 1;
    }

    /**
     * A remote limit is compared with a locally stored play count; with a limit of 2 the tip plays
     * at counts 0, 1 and 2, so three times, because the test is less-or-equal and the count rises
     * only after a successful start.
     */
    private boolean shouldPlayBuyVipAudio() {
        int buyVipAudioTime = LorleLio.getInstance().getIntValue(QyContext.getAppContext(), "play_buy_vip_audio_time");
        int count = SharedPrefs.getInt(QyContext.getAppContext(), "play_buy_vip_audio_time", 0);
        return count <= buyVipAudioTime;
    }

    /**
     * Builds a fresh animation manager over the player root and overlay containers each time,
     * passing no Dolby repo and no bitrate, and shows its guide.
     */
    private void showAudioTrackTip() {
        final DolbyVisionAnimationManager dolbyVisionAnimationManager = new DolbyVisionAnimationManager((ViewGroup) activity.findViewById(R.id.player_root_container),
                (ViewGroup) activity.findViewById(R.id.player_overlay_container), null, null, player);
        dolbyVisionAnimationManager.showGuide();
    }

    /**
     * Called when the play-audio-only flag differs between the two tracks. It reports an IQHimero
     * effect being dropped, then adjusts the view, the player config and ads for the new mode on
     * automatic changes, or re-enables component 21 on manual ones.
     */
    private void handleOnlyPlayAudioChange(boolean isAutoChange, AudioTrack fromTrack, AudioTrack toTrack) {
        // 获取音轨变换前后的播放模式（动听/流畅）
        int fromOnlyPlayAudio = parseOnlyPlayAudio(fromTrack.getExtendInfo());
        int toOnlyPlayAudio = parseOnlyPlayAudio(toTrack.getExtendInfo());
        // 该变量标志是否从非动听模式切换到动听模式
        boolean isSwitchToAudioOnly = fromOnlyPlayAudio == 0 && toOnlyPlayAudio == 1;

        // The toast part runs only when IQHimero mode is saved as on and the switch goes into
        // audio-only play.
        if (PlayerSPUtility.isIQHimeroMode() && isSwitchToAudioOnly) {
            String desc = "";
            // The normal-entry loop runs after this one and overwrites desc, so when both kinds of
            // IQHimero entry exist the normal description is the one shown.
            for (AudioTrack audioTrackTmp : audioTracks) {
                if (PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                    desc = getIqHimeroTrackDesc("player_bitstream_iqhimero_eq_audio_track");
                }
            }
            for (AudioTrack audioTrackTmp : audioTracks) {
                if (PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                    desc = getIqHimeroTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                    // On automatic changes each IQHimero normal entry is marked selected, without
                    // clearing other marks.
                    if (isAutoChange) {
                        audioTrackTmp.setSelected(true);
                    }
                }
            }
            // desc stays empty unless one of the loops matched; no toast is shown when the target
            // track itself plays IQHimero audio.
            if (!TextUtils.isEmpty(desc) && !AudioTrackUtils.isPlayIQHimeroAudio(toTrack)) {
                String toastMsg;
                // An automatic change means the effect is already off, so the saved mode is
                // cleared and the video view told; a manual change only announces the exit.
                if (isAutoChange) {
                    toastMsg = activity.getString(R.string.audio_effect_closed, desc);
                    PlayerSPUtility.saveIQHimeroMode(false);
                    player.getQYVideoView().onIQHimeroModeChanged(false);
                } else {
                    toastMsg = activity.getString(R.string.audio_effect_exit, desc);
                }
                showToast(toastMsg, desc, null);
            }
        }

        // Any visible tip is dismissed before the mode-specific updates below, whichever way the
        // switch went.
        if (view != null) {
            view.dismissTips();
        }
        // Automatic changes disable component 21 and sync the audio-only switch; manual changes
        // re-enable component 21 instead.
        if (isAutoChange) {
            if (view != null) {
                view.setComponentEnabled(21, false);
                // 开关按钮 在动听模式下置灰
                view.updateAudioOnlyMode(isSwitchToAudioOnly, false);
                if (isSwitchToAudioOnly) { // 若切换到动听模式，
                    // Builds a new control config copied from the current one with onlyPlayAudio
                    // set to 1, wraps it in a copy of the player config, and hands that to the
                    // video view so other settings carry over.
                    if (videoView != null) {
                        QYPlayerConfig oldConfig = videoView.getPlayerConfig();
                        QYPlayerControlConfig newControlConfig = new QYPlayerControlConfig.Builder().copyFrom(oldConfig.getControlConfig()).onlyPlayAudio(1).build();
                        QYPlayerConfig newConfig = new QYPlayerConfig.Builder().copyFrom(oldConfig).controlConfig(newControlConfig).build();
                        videoView.updatePlayerConfig(newConfig);
                    }
                }
                // 动听模式隐藏广告
                if (videoView != null) {
                    // The three ad views are hidden when entering audio-only play and shown
                    // otherwise.
                    videoView.showOrHideAdView(32, !isSwitchToAudioOnly);
                    videoView.showOrHideAdView(17, !isSwitchToAudioOnly);
                    videoView.showOrHideAdView(21, !isSwitchToAudioOnly);
                }
            }
            // The repo is cast to AudioModeHandler without a check and told no restore is needed
            // after an automatic switch.
            if (player != null) {
                AudioModeHandler audioModeHandler = (AudioModeHandler) player.getRepoManager().getRepo(RepoType.AUDIO_MODE);
                audioModeHandler.setNeedRestore(false);
            }
        } else {
            if (view != null) {
                view.setComponentEnabled(21, true);
            }
        }
    }

    /**
     * Only type 1 tracks get a tip; any other type hides the Dolby entrance. Among tips, CUVA HDR
     * is checked before Dolby Vision, and the plain audio tip is the last resort.
     */
    private void showDolbyAudioTip(AudioTrack audioTrack, DolbyRepo dolbyRepo) {
        int type = audioTrack.getType();
        if (type == 1) {
            boolean hasDolby;
            if (dolbyRepo != null) {
                // The entrance is made visible before hasDolby is read, and hasDolby is false
                // whenever the repo is null, so the setTipPending calls below are reached only
                // with a non-null repo.
                dolbyRepo.setEntranceVisible(true);
                dolbyRepo.setEntranceRemoved(false);
                hasDolby = dolbyRepo.hasDolby();
            } else {
                hasDolby = false;
            }
            // Uses the videoView field captured in the constructor, not the controller, for both
            // the atmos check and the video info.
            boolean supportAtmos = AudioTrackUtils.isSupportAtmos(videoView.getAudioTruckInfo());
            QYVideoInfo videoInfo = videoView.getVideoInfo();
            boolean isDolbyVision = videoInfo != null && videoInfo.isDolbyVision();
            DolbyVisionAnimationManager animationManager = new DolbyVisionAnimationManager((ViewGroup) this.activity.findViewById(R.id.player_root_container),
                    (ViewGroup) this.activity.findViewById(R.id.player_overlay_container), dolbyRepo, getCurrentFenleNex(), player);
            if (isTipAllowed()) {
                // Atmos support picks score 200, otherwise 201; the same score is passed to
                // whichever tip is shown.
                int score = supportAtmos ? 200 : 201;
                // Each HDR tip clears the pending flag and returns, so at most one tip is shown
                // per call.
                if (hasDolby && isCuvaHdr()) {
                    animationManager.showHdrTip(101, score);
                    dolbyRepo.setTipPending(false);
                    return;
                }
                if (hasDolby && isDolbyVision) {
                    animationManager.showHdrTip(100, score);
                    dolbyRepo.setTipPending(false);
                    return;
                }
                animationManager.showAudioTip(score);
            }
        } else if (dolbyRepo != null) {
            dolbyRepo.setEntranceVisible(false);
            dolbyRepo.setEntranceRemoved(false);
        }
    }

    // 音轨切换的统一处理
    private void handleAudioTrackChange(boolean isAutoChange, final AudioTrack fromAudioTrack, final AudioTrack toAudioTrack) {
        // Dispatch order: hi-res (type 4) changes first, then surround (type 6), then changes into
        // or out of type 1, then channel 7 changes, and finally the generic IQHimero toast. Each
        // stage returns once it has shown its toast, except where noted.
        if (player == null) {
            return;
        }
        int from = fromAudioTrack.getType();
        int to = toAudioTrack.getType();
        int fromChannel = fromAudioTrack.getSoundChannel();
        int toChannel = toAudioTrack.getSoundChannel();

        // When either track uses sound channel 9 nothing at all is shown for the switch.
        if (fromChannel != 9 && toChannel != 9) {
            boolean isSupportAtmos;
            // Atmos support decides below whether a type 1 switch goes through notifyAudioSwitch
            // or showDolbySwitchToast.
            AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
            if (audioTrackInfo != null) {
                isSupportAtmos = AudioTrackChecker.isSupportAtmos(audioTrackInfo);
            } else {
                isSupportAtmos = false;
            }

            String message;
            // Example: from type 4 to type 2 that is not IQHimero audio shows the closing toast
            // and returns; from type 4 to type 1 skips both branches here and falls through to the
            // type 1 handling.
            if (from != to && (from == 4 || to == 4)) {
                String subtitle = activity.getString(R.string.hires_audio_name);
                if (from == 4 && to != 1 && !AudioTrackUtils.isPlayIQHimeroAudio(toAudioTrack)) {
                    message = activity.getString(R.string.audio_effect_closing, subtitle);
                    if (isAutoChange) {
                        message = activity.getString(R.string.audio_effect_closed, subtitle);
                    }
                    showToast(message, subtitle, null);
                    return;
                }
                // Any switch into type 4 announces the hi-res effect and stops here.
                if (to == 4) {
                    message = activity.getString(R.string.audio_effect_opening, subtitle);
                    if (isAutoChange) {
                        message = activity.getString(R.string.audio_effect_opened, subtitle);
                    }
                    showToast(message, subtitle, null);
                    return;
                }
            }
            // 环绕音轨相关
            if (from != to && (from == 6 || to == 6)) {
                if (to == 6) {
                    // Channel 12 picks the channel-12 surround name, every other channel the
                    // channel-11 name; a fixed suffix is appended to form the highlighted effect
                    // name.
                    String soundChannelDesc = activity.getString(toAudioTrack.getSoundChannel() == 12 ? R.string.surround_sound_channel_12 : R.string.surround_sound_channel_11);
                    String soundEffect = soundChannelDesc + "\u97f3\u6548";
                    String message2 = activity.getString(R.string.audio_effect_opening, soundEffect);
                    if (isAutoChange) {
                        message2 = activity.getString(R.string.audio_effect_opened, soundEffect);
                    }
                    // 生成拉起试用pw的监听器
                    BaseTips.BindListener tryListener = isAudioVividEnabled() ? new BaseTips.BindListener() {
                        @Override
                        public void onBind(BaseTips tips) {
                            showTryAudioVividBox(true);
                        }
                    } : null;
                    // The listener is only non-null when Audio Vivid auth reports 1, in which case
                    // binding the tip opens the trial box in its opening variant.
                    showToast(message2, soundEffect, tryListener);
                    // Only automatic switches into surround also try the Dolby/HDR tip.
                    if (isAutoChange) {
                        DolbyRepo dolbyRepo = (DolbyRepo) player.getRepoManager().getRepo(
                                RepoType.DOLBY);
                        showDolbyHdrTip(dolbyRepo);
                    }
                    return;
                }
                if (from == 6) {
                    String soundChannelDesc2 = activity.getString(fromAudioTrack.getSoundChannel() == 12 ? R.string.surround_sound_channel_12 : R.string.surround_sound_channel_11);
                    String soundEffect2 = soundChannelDesc2 + "\u97f3\u6548";
                    // There is no return after showIqHimeroTip, so control continues into the type
                    // 1 and channel checks below.
                    if (AudioTrackUtils.isPlayIQHimeroAudio(toAudioTrack)) {
                        showIqHimeroTip(isAutoChange);
                    } else if (to != 1 && toChannel != 7) {
                        String message3 = activity.getString(R.string.audio_effect_closing, soundEffect2);
                        BaseTips.BindListener tryListener = null;
                        if (isAutoChange) {
                            message3 = activity.getString(R.string.audio_effect_closed, soundEffect2);
                            // The trial-end box is offered only on automatic closing and only
                            // while Audio Vivid auth reports 1.
                            if (isAudioVividEnabled()) {
                                tryListener = new BaseTips.BindListener() {
                                    @Override
                                    public void onBind(BaseTips tips) {
                                        showTryAudioVividBox(false);
                                    }
                                };
                            }
                        }
                        showToast(message3, soundEffect2, tryListener);
                        return;
                    }
                }
            }

            DolbyRepo dolbyRepo = null;
            // Either side being type 1 with differing types takes this branch, whether entering or
            // leaving.
            if (from != to && (from == 1 || to == 1)) { // 切到杜比音效
                // Without Atmos support the switch is described by a full tip built in
                // notifyAudioSwitch; with it, by a highlighted toast.
                if (!isSupportAtmos) {
                    notifyAudioSwitch(isAutoChange, fromAudioTrack, toAudioTrack);
                } else {
                    showDolbySwitchToast(isAutoChange, fromAudioTrack, toAudioTrack);
                }
                // After an automatic switch the current tip is replaced with an empty options
                // builder.
                if (isAutoChange) {
                    PlayerOptionsBuilder dummyOptions = new PlayerOptionsBuilder();
                    view.updateCurrentTip(dummyOptions);
                }
                dolbyRepo = (DolbyRepo) player.getRepoManager().getRepo(
                        RepoType.DOLBY);
                // Without a Dolby repo the method stops after the toast, skipping the entrance
                // update.
                if (dolbyRepo == null) {
                    return;
                }
                // Automatic switches may show the Dolby tip; manual ones mark the entrance
                // removed.
                if (isAutoChange) {
                    showDolbyAudioTip(toAudioTrack, dolbyRepo);
                } else {
                    dolbyRepo.setEntranceRemoved(true);
                }
            } else {
                if (fromChannel != toChannel) {
                    // A switch into channel 7 is always announced as a sound-channel change.
                    if (toChannel == 7) {
                        showSoundChannelToast(isAutoChange, fromAudioTrack, toAudioTrack);
                        return;
                    } else if (fromChannel == 7) {
                        boolean isIqHimeroState;
                        // The target counts as IQHimero if it is the EQ track shape or plays
                        // IQHimero audio; otherwise the list is scanned for a changing IQHimero
                        // entry.
                        boolean isToIqHimeroEqTrack = isIqHimeroEqTrack(toAudioTrack) || AudioTrackUtils.isPlayIQHimeroAudio(toAudioTrack);
                        if (isToIqHimeroEqTrack) {
                            isIqHimeroState = true;
                        } else {
                            isIqHimeroState = false;
                            Iterator<AudioTrack> it = audioTracks.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                AudioTrack audioTrackTmp = it.next();
                                if (audioTrackTmp.isChanging() && (PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrackTmp) || PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrackTmp))) {
                                    isIqHimeroState = true;
                                    break;
                                }
                            }
                        }
                        // Leaving channel 7 for a non-IQHimero state gets the sound-channel toast;
                        // otherwise the IQHimero toast below describes the switch.
                        if (!isIqHimeroState) {
                            showSoundChannelToast(isAutoChange, fromAudioTrack, toAudioTrack);
                            return;
                        }
                    }
                }
                // Reached for same-channel switches, switches between two non-7 channels, and
                // channel 7 exits into an IQHimero state.
                showAudioTrackToast(isAutoChange, fromAudioTrack, toAudioTrack);
            }
        }
    }

    /**
     * Appends one entry per config element whose channel, album or episode id lists match the
     * current video. Each entry is based on a clone of the current, earphone, plain AAC or
     * independent IQHimero track and carries the config's name, volume gain, visibility and EQ
     * arrays.
     */
    private void addIqHimeroEqTracks(List<AudioTrack> audioTrackList, AudioTrackInfo audioTrackInfo) {
        if (videoView == null) {
            return;
        }
        // 是否存在动态下发的 智能音效配置按钮
        String eqConfig = LorleLio.getInstance().getStringValue("resource", "iqhimero_EQmode");
        // The remote value is a JSON array of config objects; when it is empty no entries are
        // added.
        if (!TextUtils.isEmpty(eqConfig)) {
            PlayerInfo playerInfo = videoView.getNullablePlayerInfo();
            String tvid = PlayerInfoUtils.getTvId(playerInfo);
            String cid = String.valueOf(PlayerInfoUtils.getCid(playerInfo));
            String playPid = PlayerInfoUtils.getPlayPid(playerInfo);
            String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
            try {
                JSONArray eqConfigArray = new JSONArray(eqConfig);
                for (int i = 0; i < eqConfigArray.length(); i++) {
                    JSONObject curEqConfig = eqConfigArray.optJSONObject(i);
                    String configChannelId = curEqConfig.optString("iqhimero_EQmode_channelID", "");
                    String configAlbumId = curEqConfig.optString("iqhimero_EQmode_albumID", "");
                    String configTvId = curEqConfig.optString("iqhimero_EQmode_episodeID", "");
                    // Example: channelID "2,6" with cid "6" matches. The album list is tested
                    // against both the album id and the play pid, so either id can select the
                    // entry.
                    if ((!TextUtils.isEmpty(configChannelId) && isIdInList(configChannelId, cid))
                            || (!TextUtils.isEmpty(configAlbumId) && isIdInList(configAlbumId, albumId))
                            || (!TextUtils.isEmpty(configAlbumId) && isIdInList(configAlbumId, playPid))
                            || (!TextUtils.isEmpty(configTvId) && isIdInList(configTvId, tvid))) {
                        // 满足智能音效配置条件，拼装 智能音效按钮
                        AudioTrack selectedTrack = audioTrackInfo.getCurrentAudioTrack();
                        // When the player is already on an IQHimero-shaped track, that track is
                        // the base, swapped for the independent IQHimero track in background play.
                        if (isIqHimeroNormalTrack(selectedTrack)) {
                            if (player.isPlayBackground()) {
                                selectedTrack = AudioTrackUtils.getIQHimeroIndependentAudioTrack(audioTrackInfo);
                            }

                            if (selectedTrack != null) {
                                // The setters below act on the object returned by clone(), not on
                                // the reference held in AudioTrackInfo.
                                selectedTrack = (AudioTrack) selectedTrack.clone();
                            }
                        } else {
                            // Earphone mode prefers the earphone IQHimero track; without it the
                            // plain AAC track is the base, replaced by the independent IQHimero
                            // track in background play even when that lookup returns null.
                            PlayerStatus dolbyController = player.getAudioController();
                            AudioTrack heroTrack = null;
                            boolean supportSightScreen = false;
                            if (dolbyController != null) {
                                supportSightScreen = dolbyController.isEarphoneMode();
                            }
                            if (supportSightScreen) {
                                heroTrack = AudioTrackUtils.getIQHimeroEarPhoneAudioTrack(audioTrackInfo);
                                selectedTrack = heroTrack;
                            }
                            if (heroTrack == null) {
                                selectedTrack = AudioTrackUtils.getNormalAACAudioTrack(audioTrackInfo);
                                // 当前播放器处于后台，动态compose智能普通 按钮
                                if (player.isPlayBackground()) {
                                    selectedTrack = AudioTrackUtils.getIQHimeroIndependentAudioTrack(audioTrackInfo);
                                }
                            }
                            if (selectedTrack != null) {
                                selectedTrack = (AudioTrack) selectedTrack.clone();
                            }
                        }
                        // When no base track was found, this config element adds nothing and the
                        // loop moves on.
                        if (selectedTrack != null) {
                            selectedTrack.setAudioTrackDesc(curEqConfig.optString("iqhimero_EQmode_name", ""));
                            selectedTrack.setIQHimeroVolumeGain(curEqConfig.optInt("iqhimero_EQmode_volume", 0));
                            // The visibility flag arrives as a string and defaults to "0" when
                            // absent.
                            selectedTrack.setShowEntrance(Integer.valueOf(curEqConfig.optString("iqhimero_EQmode_showEntrance", "0")));
                            // 手机参数
                            String eqFreq = curEqConfig.optString("iqhimero_EQmode_speaker_frequency", "");
                            String eqQ = curEqConfig.optString("iqhimero_EQmode_speaker_Q", "");
                            String eqGain = curEqConfig.optString("iqhimero_EQmode_speaker_gain", "");
                            // parseEqParams returns null unless all three strings are present, so
                            // a partial config leaves that EQ array unset.
                            float[] eqPhoneCollection = parseEqParams(eqFreq, eqQ, eqGain);
                            if (eqPhoneCollection != null) {
                                selectedTrack.setSpeakerEQ(eqPhoneCollection);
                            }

                            // 耳机参数
                            String eqFreq1 = curEqConfig.optString("iqhimero_EQmode_earphone_frequency", "");
                            String eqQ1 = curEqConfig.optString("iqhimero_EQmode_earphone_Q", "");
                            String eqGain1 = curEqConfig.optString("iqhimero_EQmode_earphone_gain", "");
                            float[] eqEarphoneCollection = parseEqParams(eqFreq1, eqQ1, eqGain1);
                            if (eqEarphoneCollection != null) {
                                selectedTrack.setHeadphoneEQ(eqEarphoneCollection);
                            }
                            // EQ entries share show type 2 with the main IQHimero entry;
                            // selectDefaultAudioTrack tells them apart with
                            // isIqHimeroEqAudioTrack.
                            selectedTrack.setShowType(2);
                            audioTrackList.add(selectedTrack);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed config stops the loop at the failing point; entries already appended
                // stay in the list.
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs frequencies, then Q values, then gains into one 27-slot array in that order. Example:
     * "100,1000", "0.7,0.7" and "3,-2" give 100, 1000, 0.7, 0.7, 3, -2 followed by zeros in the
     * remaining slots.
     */
    private float[] parseEqParams(String freq, String q, String gain) {
        if (TextUtils.isEmpty(freq) || TextUtils.isEmpty(q) || TextUtils.isEmpty(gain)) {
            return null;
        }
        float[] speaker = new float[27];
        int index = 0;
        String[] freqArray = freq.split(",");
        for (String eqFreq : freqArray) {
            speaker[index] = Float.valueOf(eqFreq);
            index++;
        }
        String[] qArray = q.split(",");
        for (String eqQ : qArray) {
            speaker[index] = Float.valueOf(eqQ);
            index++;
        }
        String[] gainArray = gain.split(",");
        for (String eqGain : gainArray) {
            speaker[index] = Float.valueOf(eqGain);
            index++;
        }
        return speaker;
    }

    /**
     * Rebuilds the list, then reconciles the saved IQHimero mode with the current track and auth,
     * sending player command 2044 to open or close the effect. The return value reports whether a
     * state was settled; onAudioTrackInfoReady ignores it.
     */
    private boolean applyIqHimeroState(AudioTrackInfo audioTrackInfo) {
        // Clearing the field before rebuilding means a failed rebuild leaves no stale chosen
        // entry.
        selectedTrack = null;
        buildAudioTrackList();
        if (player == null) {
            return false;
        }
        PlayerInfo mPlayerInfo = player.getCurrentPlayerInfo();
        boolean isOnline = PlayerInfoUtils.isOnlineVideo(mPlayerInfo);
        if (audioTrackInfo == null) {
            return false;
        }
        // Restricted accounts lose the saved mode and both saved IQHimero tracks before the checks
        // below.
        if (PassportHelper2.isRestricted()) {
            PlayerSPUtility.saveIQHimeroMode(false);
            PlayTools.saveIqHimeroTrack(activity, null);
            PlayTools.saveIqHimeroNormalTrack(activity, null);
        }
        AudioTrack curAudioTrack = audioTrackInfo.getCurrentAudioTrack();
        IQHimeroAudioAuth iqHimeroAudioAuth = audioTrackInfo.getIQHimeroAudioAuth();
        // Disabled IQHimero, or a current track of type 1 or 6, forces the effect off everywhere:
        // video view, player command, saved mode and saved tracks.
        if (PlayTools.isIqHimeroDisabled() || curAudioTrack.getType() == 1 || curAudioTrack.getType() == 6) {
            player.getQYVideoView().onIQHimeroModeChanged(false);
            player.invokeQYPlayerCommand(2044, "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}");
            PlayerSPUtility.saveIQHimeroMode(false);
            PlayTools.saveIqHimeroTrack(activity, null);
            PlayTools.saveIqHimeroNormalTrack(activity, null);
            return true;
        } else if (PlayTools.isIqHimeroDefaultOn(isOnline) || PlayTools.isIqHimeroForced()) {
            // 当前播放的音轨
            if (curAudioTrack.getSoundChannel() == 7) {
                // A current channel 7 track counts as IQHimero on without touching the list or
                // sending a command.
                player.getQYVideoView().onIQHimeroModeChanged(true);
                return true;
            }
            if (isIqHimeroSupported()) {
                for (AudioTrack audioTrackTmp : audioTracks) {
                    // Matches the entry added by buildAudioTrackList, whose description is set to
                    // this same string, and opens the effect with EQ disabled.
                    if (audioTrackTmp.getAudioTrackDesc().equals(activity.getString(R.string.iqhimero_audio_name))) {
                        PlayTools.saveIqHimeroTrack(activity.getApplicationContext(), audioTrackTmp);
                        audioTrackTmp.setSelected(true);
                        player.invokeQYPlayerCommand(2044, "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}");
                        PlayerSPUtility.saveIQHimeroMode(true);
                        player.getQYVideoView().onIQHimeroModeChanged(true);
                        return true;
                    }
                }
            }
            // Default-on or forced mode without a matching entry, or without support, leaves state
            // untouched and returns false.
            return false;
        } else {
            // Entered when the mode is saved as on, default-on, or the download record carries the
            // IQHimero flag.
            if (PlayerSPUtility.isIQHimeroMode() || PlayTools.isIqHimeroDefaultOn(isOnline) || isDownloadIqHimero()) {
                // A null auth object passes this check, as does an auth that is authorized at the
                // current position.
                if (iqHimeroAudioAuth == null
                        || AudioTrackChecker.isAuthorizedAt(iqHimeroAudioAuth, player.getCurrentPosition())) {
                    // Saved mode alone is not enough: the current track must already play IQHimero
                    // audio unless default-on or download flags apply.
                    if (!AudioTrackUtils.isPlayIQHimeroAudio(curAudioTrack) && !PlayTools.isIqHimeroDefaultOn(isOnline) && !isDownloadIqHimero()) {
                        return false;
                    }
                    // An EQ entry is preferred over the main IQHimero entry and is selected
                    // without sending a command.
                    for (AudioTrack audioTrackTmp : audioTracks) {
                        if (PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                            audioTrackTmp.setSelected(true);
                            PlayerSPUtility.saveIQHimeroMode(true);
                            player.getQYVideoView().onIQHimeroModeChanged(true);
                            return true;
                        }
                    }
                    // Without support the player is moved to the first show type 0 entry and the
                    // effect closed; buildAudioTrackList tags its entries with show types 1, 2, 4
                    // and 5 and leaves the normal entry's type as cloned.
                    if (!isIqHimeroSupported()) {
                        for (AudioTrack audioTrackTmp : audioTracks) {
                            if (audioTrackTmp.getShowType() == 0) {
                                player.invokeQYPlayerCommand(2044, "{\"open\":0, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":0}");
                                PlayTools.saveIqHimeroTrack(activity.getApplicationContext(), audioTrackTmp);
                                audioTrackTmp.setSelected(true);
                                player.changeAudioTrack(audioTrackTmp);
                                PlayerSPUtility.saveIQHimeroMode(false);
                                player.getQYVideoView().onIQHimeroModeChanged(false);
                                return true;
                            }
                        }
                        // Returns true even when no show type 0 entry exists and nothing was
                        // changed.
                        return true;
                    }
                    for (AudioTrack audioTrackTmp2 : audioTracks) {
                        if (audioTrackTmp2.getAudioTrackDesc().equals(activity.getString(R.string.iqhimero_audio_name))) {
                            PlayTools.saveIqHimeroTrack(activity.getApplicationContext(), audioTrackTmp2);
                            audioTrackTmp2.setSelected(true);
                            player.invokeQYPlayerCommand(2044, "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}");
                            PlayerSPUtility.saveIQHimeroMode(true);
                            player.getQYVideoView().onIQHimeroModeChanged(true);
                            return true;
                        }
                    }
                    return true;
                }
                // Auth present but not authorized at this position turns the saved mode off.
                PlayerSPUtility.saveIQHimeroMode(false);
                player.getQYVideoView().onIQHimeroModeChanged(false);
                return false;
            }
            return false;
        }
    }

    /**
     * Shows the IQHimero open or close toast with the effect name highlighted, and on automatic EQ
     * or normal changes sends the matching player command. The description comes from entries
     * flagged as changing, or from selected entries when none is changing.
     */
    private void showAudioTrackToast(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {
        String message = "";
        List<AudioTrack> list = this.audioTracks;
        if (list == null || list.isEmpty()) {
            return;
        }
        SpannableTips trackTip = new SpannableTips();
        String changeDesc = "";
        // EQ entries are scanned first; a changing normal entry found in the next loop overrides
        // changeDesc.
        for (AudioTrack audioTrack : this.audioTracks) {
            if (audioTrack.isChanging()) {
                if (PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrack)) {
                    changeDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_eq_audio_track");
                    // The EQ command is sent only for an automatic switch to the EQ shape and only
                    // when the entry carries both EQ arrays, which buildEqParams iterates.
                    if (isIqHimeroEqTrack(toAudioTrack) && isAutoChange && audioTrack.getHeadphoneEQ() != null && audioTrack.getSpeakerEQ() != null) {
                        try {
                            // Starts from a fixed open command and adds eq_params, e.g. open=1
                            // plus ":EQ_enable=1:EQ_gain=4:..." from buildEqParams.
                            String buildCommand = "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1}";
                            JSONObject commandObj = new JSONObject(buildCommand);
                            String eqParams = buildEqParams(audioTrack);
                            if (!TextUtils.isEmpty(eqParams)) {
                                commandObj.put("eq_params", eqParams);
                            }
                            buildCommand = commandObj.toString();
                            player.invokeQYPlayerCommand(2044, buildCommand);
                            Logger2.log(TAG, "MctoPlayerCommandConstants.COMMAND_IQ_HIMERO_AUDIO", buildCommand);
                        } catch (JSONException e) {
                            // If building the JSON fails, the effect is still opened with EQ
                            // disabled.
                            player.invokeQYPlayerCommand(2044, "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}");
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
        for (AudioTrack audioTrack : this.audioTracks) {
            if (audioTrack.isChanging() && PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrack)) {
                changeDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                // On automatic switches the changing normal entry is marked selected and the
                // effect opened with EQ disabled.
                if (isAutoChange) {
                    audioTrack.setSelected(true);
                    player.invokeQYPlayerCommand(2044, "{\"open\":1, \"location_aware\":0, \"ae_mode\":2, \"pe_mode\":1, \"eq_params\":\":EQ_enable=0:\"}");
                }
            }
        }
        // Closing path when the target is not the EQ shape and either the target is not IQHimero
        // audio or the source already is. Example: Dolby to an EQ track takes the opening path; a
        // plain track to another plain track takes this path but builds no message.
        if (!isIqHimeroEqTrack(toAudioTrack) && (!AudioTrackUtils.isPlayIQHimeroAudio(toAudioTrack) || AudioTrackUtils.isPlayIQHimeroAudio(fromAudioTrack))) {
            if (AudioTrackUtils.isPlayIQHimeroAudio(fromAudioTrack)) {
                // With no changing IQHimero entry, already selected IQHimero entries supply the
                // name, normal again winning over EQ.
                if (TextUtils.isEmpty(changeDesc)) {
                    // 没找到匹配上的changing iqhimero音轨，直接取已经selected完成的
                    for (AudioTrack audioTrack : audioTracks) {
                        if (audioTrack.isSelected() && PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrack)) {
                            changeDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_eq_audio_track");
                        }
                    }
                    for (AudioTrack audioTrack : audioTracks) {
                        if (audioTrack.isSelected() && PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrack)) {
                            changeDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                            if (isAutoChange) {
                                audioTrack.setSelected(true);
                            }
                        }
                    }
                }
                if (isAutoChange) {
                    message = activity.getString(R.string.audio_effect_closed, changeDesc);
                    PlayerSPUtility.saveIQHimeroMode(false);
                    player.getQYVideoView().onIQHimeroModeChanged(false);
                    // The closed toast offers the trial panel only while IQHimero auth reports 1.
                    if (isIqHimeroAuthOn()) {
                        trackTip.setBindListener(new BaseTips.BindListener() {
                            @Override
                            public void onBind(BaseTips tips) {
                                if (view != null) {
                                    view.showIqHimeroTryPanel(false);
                                }
                            }
                        });
                    }
                } else {
                    message = activity.getString(R.string.audio_effect_exit, changeDesc);
                }
            }
        } else {
            if (isAutoChange) {
                message = activity.getString(R.string.audio_effect_opened, changeDesc);
            } else {
                message = activity.getString(R.string.audio_effect_opening, changeDesc);
            }
            // The mode is saved as on for both automatic and manual openings.
            PlayerSPUtility.saveIQHimeroMode(true);
            // The trial panel is bound only on automatic openings while a trial is available at
            // the view's current position.
            if (isAutoChange && isIqHimeroAuthValid()) {
                trackTip.setBindListener(new BaseTips.BindListener() {
                    @Override
                    public void onBind(BaseTips tips) {
                        if (view != null) {
                            view.showIqHimeroTryPanel(true);
                        }
                    }
                });
            }
            if (isAutoChange) {
                player.getQYVideoView().onIQHimeroModeChanged(true);
                showAudioTrackTip();
            }
        }
        StringBuilder sb = new StringBuilder(message);
        // The highlight range starts at the first occurrence of the effect name in the message and
        // spans its length.
        int startIndex = sb.indexOf(changeDesc);
        int endIndex = changeDesc.length() + startIndex;
        // Logged-in users can dismiss the tip; spatial audio makes it dismissible regardless.
        trackTip.setDismissible(PassportHelper2.isLogin());
        trackTip.setText(sb.toString());
        trackTip.setStyleProvider(new TextSpanUtils.Range2(startIndex, endIndex));
        // Font size type 3 takes margins from the large dimension resources, any other type from
        // FontSizeUtils scale values.
        if (player.getFontSizeType() == 3) {
            trackTip.setMarginTop((int) activity.getResources().getDimension(Dimens.tip_margin_top_large));
            trackTip.setMarginBottom((int) activity.getResources().getDimension(Dimens.tip_margin_bottom_large));
        } else {
            trackTip.setMarginTop(FontSizeUtils.getDimension("qy-custom-font-size-h1-scale02"));
            trackTip.setMarginBottom(FontSizeUtils.getDimension("qy-custom-font-size-body1-scale02"));
        }
        trackTip.setDuration(3000);
        if (SpatialAudioUtils.isEnabled(activity)) {
            trackTip.setDismissible(true);
        }
        // The view is used without a null check, unlike the checks in showLanguageChangeToast.
        view.showTip(trackTip);
        view.resetHideToastFlag();
    }

    /**
     * Shows a LanguageTips for a change of track language and updates the decode state: automatic
     * changes reset it, manual ones set it to the target language.
     */
    private void showLanguageChangeToast(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {
        if (view == null) {
            return;
        }
        ScaleTypeState scaleTypeState = view.getScaleTypeState();
        // With no scale state the player is treated as portrait, and the tip is enabled only in
        // portrait.
        boolean isPortrait = !(scaleTypeState != null ? scaleTypeState.isLandscape() : false);
        // 接口切换语音toast
        LanguageTips languageTips = new LanguageTips(isPortrait);
        languageTips.setEnabled(isPortrait);
        if (player != null) {
            DecodeState decodeState = player.getDecodeState();
            if (decodeState != null) {
                // Automatic changes set the decode-state mode to -1, visible and inactive; manual
                // changes set the target track's language, active and hidden.
                if (isAutoChange) {
                    decodeState.setMode(-1);
                    decodeState.setVisible(true);
                    decodeState.setActive(false);
                } else {
                    decodeState.setMode(toAudioTrack.getLanguage());
                    decodeState.setActive(true);
                    decodeState.setVisible(false);
                }
            }
        }
        languageTips.setForced(isAutoChange);
        languageTips.setDefaultTrack(fromAudioTrack);
        languageTips.setCurrentTrack(toAudioTrack);
        // Automatic changes show the tip for 3000 ms and block the scale-state tip; manual ones
        // auto-dismiss instead.
        if (isAutoChange) {
            if (scaleTypeState != null) {
                scaleTypeState.setTipEnabled(false);
            }
            languageTips.setDuration(3000);
        } else {
            languageTips.setAutoDismiss(true);
        }
        view.showTip(languageTips);
        // Only automatic changes register the tip as the view's current tip.
        if (isAutoChange) {
            view.updateCurrentTip(languageTips);
        }
    }

    // 把动听模式状态写入各音轨的扩展信息
    private void updateAudioModes() {
        // No-op without a controller or with an empty list.
        if (player == null || !CollectionUtils2.isNotEmpty(this.audioTracks)) {
            return;
        }
        // The player's audio-only mode is written into the extend info of every entry through
        // AudioTrackUtils.
        boolean buyVip = player.isAudioOnlyMode();
        for (AudioTrack audioTrackTmp : this.audioTracks) {
            AudioTrackUtils.updateAudioModeInExtendInfo(audioTrackTmp, buyVip);
        }
    }
    // 发送杜比pingback

    private void sendDolbyPingback() {
        // Without a controller the tvid is empty but the pingback is still sent; qpid and sqpid
        // both carry the same tvid.
        String tvid = player != null ? PlayerInfoUtils.getTvId(player.getCurrentPlayerInfo()) : "";
        HashMap<String, String> params = new HashMap<>();
        params.put("block", "dolby_yes");
        params.put("qpid", tvid);
        params.put("sqpid", tvid);
        params.put("t", String.valueOf(21));
        PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
    }

    /**
     * Shared highlighted-toast builder: the description's first occurrence in the message is
     * styled, the tip lasts 3000 ms, is dismissible for logged-in users, and carries the optional
     * bind listener.
     */
    private void showToast(String showMsg, String dolbyDesc, BaseTips.BindListener tryListener) {
        StringBuilder sb = new StringBuilder(showMsg);
        int startIndex = sb.indexOf(dolbyDesc);
        int endIndex = dolbyDesc.length() + startIndex;
        SpannableTips trackTip = new SpannableTips();
        trackTip.setDismissible(PassportHelper2.isLogin());
        trackTip.setText(sb.toString());
        trackTip.setStyleProvider(new TextSpanUtils.Range2(startIndex, endIndex));
        // Same margin rule as in showAudioTrackToast: font size type 3 uses the large dimension
        // resources.
        if (player.getFontSizeType() == 3) {
            trackTip.setMarginTop((int) activity.getResources().getDimension(Dimens.tip_margin_top_large));
            trackTip.setMarginBottom((int) activity.getResources().getDimension(Dimens.tip_margin_bottom_large));
        } else {
            trackTip.setMarginTop(FontSizeUtils.getDimension("qy-custom-font-size-h1-scale02"));
            trackTip.setMarginBottom(FontSizeUtils.getDimension("qy-custom-font-size-body1-scale02"));
        }
        trackTip.setDuration(3000);
        // A null listener is passed through as-is for plain toasts.
        trackTip.setBindListener(tryListener);
        view.showTip(trackTip);
    }

    /**
     * Shows the Dolby/HDR tip with score 202 after an automatic switch into surround. Unlike
     * showDolbyAudioTip, an HDR type 1 bitrate is checked before CUVA HDR.
     */
    private void showDolbyHdrTip(DolbyRepo dolbyRepo) {
        DolbyVisionAnimationManager animationManager = new DolbyVisionAnimationManager((ViewGroup) activity.findViewById(R.id.player_root_container),
                (ViewGroup) activity.findViewById(R.id.player_overlay_container), dolbyRepo, getCurrentFenleNex(), player);
        // hasDolby is false when the repo is null, so the setTipPending calls below only run with
        // a non-null repo.
        boolean hasDolby = dolbyRepo != null ? dolbyRepo.hasDolby() : false;
        if (isTipAllowed()) {
            if (hasDolby && isHdr1Rate()) {
                animationManager.showHdrTip(100, 202);
                dolbyRepo.setTipPending(false);
            } else if (hasDolby && isCuvaHdr()) {
                animationManager.showHdrTip(101, 202);
                dolbyRepo.setTipPending(false);
            } else {
                animationManager.showAudioTip(202);
            }
        }
    }

    /**
     * Builds a full options bundle describing the switch (source track, target as backup, player
     * info, position and playback flags) and shows it as the current tip, after an optional
     * IQHimero opening toast for manual switches.
     */
    private void notifyAudioSwitch(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {
        if (!isAutoChange) {
            // The opening toast appears only for manual switches while a change into IQHimero mode
            // is in progress, naming the normal entry when one exists, else the EQ entry, else the
            // default name.
            if (PlayerSPUtility.isChangingIQHimeroMode()) {
                String soundEffectDesc = activity.getString(R.string.iqhimero_audio_name);
                for (AudioTrack audioTrackTmp : this.audioTracks) {
                    if (PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                        soundEffectDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_eq_audio_track");
                    }
                }
                for (AudioTrack audioTrackTmp : this.audioTracks) {
                    if (PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                        soundEffectDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                    }
                }
                showToast(activity.getString(R.string.audio_effect_opening, soundEffectDesc), soundEffectDesc, null);
            }
        }
        // Without both view and controller no tip is built.
        if (view != null && player != null) {
            PlayerOptionsBuilder bundle = new PlayerOptionsBuilder();
            bundle.setFullscreen(true);
            // Enabled is tied to automatic changes; fullscreen starts true and is turned off for
            // users who are not logged in.
            bundle.setEnabled(isAutoChange);
            bundle.setAudioTrack(fromAudioTrack);
            bundle.setBackupAudioTrack(toAudioTrack);
            PlayerInfo playerInfo = player.getCurrentPlayerInfo();
            if (playerInfo != null) {
                bundle.setPlayerInfo(playerInfo);
            }
            AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
            if (audioTrackInfo != null) {
                bundle.setAudioTrackInfo(audioTrackInfo);
            }
            bundle.setStartTimeMillis(player.getStartTime());
            bundle.setSkipAd(player.getSkipAd());
            bundle.setLooping(player.getLooping());
            bundle.setPinned2(player.getPinned());
            bundle.setQuality((int) player.getCurrentPosition());
            bundle.setFenleNex(player.getCurrentFenleNex());
            if (!PassportHelper2.isLogin()) {
                bundle.setFullscreen(false);
            }
            bundle.setDuration(3000);
            // Switching away from IQHimero audio clears the saved mode before the tip is shown.
            if (AudioTrackUtils.isPlayIQHimeroAudio(fromAudioTrack)) {
                PlayerSPUtility.saveIQHimeroMode(false);
            }
            // The bundle is both shown and registered as the current tip.
            view.showTip(bundle);
            view.updateCurrentTip(bundle);
        }
    }

    /**
     * Announces surround entering or leaving sound channel 7, opening or closing the IQHimero mode
     * flag on the video view for automatic changes. Both callers in this class invoke it only when
     * the channels differ and one is 7, so one of the two branches always sets message.
     */
    private void showSoundChannelToast(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {
        String channelDesc;
        int oldChannel = fromAudioTrack.getSoundChannel();
        int newChannel = toAudioTrack.getSoundChannel();
        channelDesc = activity.getString(R.string.surround_audio_name);
        String message = "";
        String dolbyAudio = channelDesc + "\u97f3\u6548";
        if (newChannel == 7 && oldChannel != newChannel) { // 5.1音轨
            // An automatic switch into channel 7 also records "dsd"="1" in the vvlog statistics
            // and shows the track tip guide.
            if (isAutoChange) {
                message = activity.getString(R.string.audio_effect_opened, dolbyAudio);
                updateVvlogStatistics("dsd", "1");
                player.getQYVideoView().onIQHimeroModeChanged(true);
                showAudioTrackTip();
            } else {
                message = activity.getString(R.string.audio_effect_opening, dolbyAudio);
            }
        } else if (oldChannel == 7 && oldChannel != newChannel) {
            if (isAutoChange) {
                message = activity.getString(R.string.audio_effect_closed, dolbyAudio);
                player.getQYVideoView().onIQHimeroModeChanged(false);
            } else {
                message = activity.getString(R.string.audio_effect_closing, dolbyAudio);
            }
        }
        // The surround name with its suffix is what gets highlighted in the message.
        StringBuilder strBuilder = new StringBuilder(message);
        int startIndex = strBuilder.indexOf(dolbyAudio);
        int endIndex = dolbyAudio.length() + startIndex;
        SpannableTips baseTips = new SpannableTips();
        baseTips.setDismissible(PassportHelper2.isLogin());
        baseTips.setText(strBuilder.toString());
        baseTips.setStyleProvider(new TextSpanUtils.Range2(startIndex, endIndex));
        if (player.getFontSizeType() == 3) {
            baseTips.setMarginTop((int) activity.getResources().getDimension(Dimens.tip_margin_top_large));
            baseTips.setMarginBottom((int) activity.getResources().getDimension(Dimens.tip_margin_bottom_large));
        } else {
            baseTips.setMarginTop(FontSizeUtils.getDimension("qy-custom-font-size-h1-scale02"));
            baseTips.setMarginBottom(FontSizeUtils.getDimension("qy-custom-font-size-body1-scale02"));
        }
        baseTips.setDuration(3000);
        // Spatial audio makes the tip dismissible even for users who are not logged in.
        if (SpatialAudioUtils.isEnabled(activity)) {
            baseTips.setDismissible(true);
        }
        view.showTip(baseTips);
        view.resetHideToastFlag();
    }

    /**
     * Announces an IQHimero effect opening, naming the changing normal entry if any, else the
     * changing EQ entry, else the default effect name.
     */
    private void showIqHimeroTip(boolean isAutoChange) {
        String oldChannelDesc = activity.getString(R.string.iqhimero_audio_effect_name);
        for (AudioTrack audioTrackTmp : this.audioTracks) {
            if (audioTrackTmp.isChanging() && PlayTools.isIqHimeroEqAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                oldChannelDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_eq_audio_track");
            }
        }
        for (AudioTrack audioTrackTmp : this.audioTracks) {
            if (audioTrackTmp.isChanging() && PlayTools.isIqHimeroNormalAudioTrack(activity.getApplicationContext(), audioTrackTmp)) {
                oldChannelDesc = getIqHimeroTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                if (isAutoChange) {
                    audioTrackTmp.setSelected(true);
                }
            }
        }
        String message;
        BaseTips.BindListener tryListener = null;
        // Automatic changes save the mode as on, tell the video view, show the guide and may bind
        // the trial panel; manual ones only announce the opening.
        if (isAutoChange) {
            message = activity.getString(R.string.audio_effect_opened, oldChannelDesc);
            PlayerSPUtility.saveIQHimeroMode(true);
            player.getQYVideoView().onIQHimeroModeChanged(true);
            showAudioTrackTip();
            if (isIqHimeroAuthValid()) {
                tryListener = new BaseTips.BindListener() {
                    @Override
                    public void onBind(BaseTips tips) {
                        if (view != null) {
                            view.showIqHimeroTryPanel(true);
                        }
                    }
                };
            }
        } else {
            message = activity.getString(R.string.audio_effect_opening, oldChannelDesc);
        }
        showToast(message, oldChannelDesc, tryListener);
    }

    /**
     * Shows a purchase panel built from the Audio Vivid cover texts. isIq true uses the opening
     * text, false the closing text; missing cover data or texts end silently with a log entry.
     */
    private void showTryAudioVividBox(boolean isIq) {
        if (this.player == null) {
            return;
        }
        if (!isAudioVividEnabled()) {
            return;
        }
        PlayerStatus playerStatus = this.player.getAudioController();
        if (playerStatus == null || playerStatus.getAudioVividCover() == null) {
            LogHolder.logArgs(TAG, " showTryAudioVividBox isOpen:", Boolean.valueOf(isIq), " but audioVivid coverData is null");
            return;
        }
        // For the closing variant, a trial still possible at the current position suppresses the
        // box.
        if (!isIq
                && AudioTrackChecker.canTrialAt(player.getAudioTrackInfo().getAudioVividAudioAuth(), player.getCurrentPosition())) {
            LogHolder.log(TAG, " showTryAudioVividBox current position can trial. so will not show trail end box");
            return;
        }
        final AudioVividCover audioVividCover = playerStatus.getAudioVividCover();
        String subText = isIq ? audioVividCover.openText : audioVividCover.closeText;
        String buyText = audioVividCover.buyText;
        if (StringUtils.isEmpty(subText) || StringUtils.isEmpty(buyText)) {
            LogHolder.logArgs(TAG, " showTryAudioVividBox isOpen:", Boolean.valueOf(isIq), " but text or buytext is empty");
            return;
        }
        TipPanel tipMessage = new TipMessage();
        tipMessage.setSubtitle(subText);
        tipMessage.setTitle(buyText);
        // The panel's left button opens the cover's link data through ActShowUtil.
        tipMessage.setLeftClickListener(view -> ActShowUtil.showFirstCover(activity, "", "", "", "", null, audioVividCover.linkData, "linkType"));
        this.player.showPanel(tipMessage);
    }

    /**
     * Highlighted toast for switches into or out of type 1 when Atmos is supported. Entering type
     * 1 names the Dolby variant and sends a pingback on automatic changes; leaving names surround,
     * IQHimero or the old Dolby variant.
     */
    private void showDolbySwitchToast(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {
        if (view == null || player == null) {
            return;
        }
        int fromType = fromAudioTrack.getType();
        int toType = toAudioTrack.getType();
        int fromSoundChannel = fromAudioTrack.getSoundChannel();
        int toSoundChannel = toAudioTrack.getSoundChannel();
        String messageShow = "";
        String subMessage = "";
        String suc = activity.getString(R.string.dolby_switch_tip);
        String iqHimeroDesc = activity.getString(R.string.iqhimero_audio_effect_name);
        // The three sub-branches differ only in that leaving IQHimero audio on an automatic change
        // also clears the saved mode and tells the video view.
        if (toType == 1 && fromType != toType) { // 杜比音轨
            subMessage = getDolbyTrackDesc(toAudioTrack);
            if (fromSoundChannel == 7) {
                if (isAutoChange) {
                    messageShow = activity.getString(R.string.audio_effect_opened, subMessage);
                } else {
                    messageShow = activity.getString(R.string.audio_effect_opening, subMessage);
                }
            } else if (AudioTrackUtils.isPlayIQHimeroAudio(fromAudioTrack)) {
                if (isAutoChange) {
                    messageShow = activity.getString(R.string.audio_effect_opened, subMessage);
                    PlayerSPUtility.saveIQHimeroMode(false);
                    player.getQYVideoView().onIQHimeroModeChanged(false);
                } else {
                    messageShow = activity.getString(R.string.audio_effect_opening, subMessage);
                }
            } else {
                if (isAutoChange) {
                    messageShow = activity.getString(R.string.audio_effect_opened, subMessage);
                } else {
                    messageShow = activity.getString(R.string.audio_effect_opening, subMessage);
                }
            }
            if (isAutoChange) {
                sendDolbyPingback();
            }
        } else if (fromType == 1 && fromType != toType) { // 非杜比音轨
            // Leaving type 1 for channel 7 uses the switched message on automatic changes and
            // records "dsd"="1".
            if (toSoundChannel == 7) {
                subMessage = activity.getString(R.string.surround_audio_name) + "\u97f3\u6548";
                if (isAutoChange) {
                    messageShow = activity.getString(R.string.audio_effect_switched, subMessage);
                    updateVvlogStatistics("dsd", "1");
                    player.getQYVideoView().onIQHimeroModeChanged(true);
                } else {
                    messageShow = activity.getString(R.string.audio_effect_opening, subMessage);
                }
            } else if (AudioTrackUtils.isPlayIQHimeroAudio(toAudioTrack)) {
                // The IQHimero toast is shown by showIqHimeroTip; an empty-text tip follows and
                // the hide-toast flag is reset before returning.
                showIqHimeroTip(isAutoChange);
                showToast("", "", null);
                view.resetHideToastFlag();
                return;
            } else {
                // Leaving type 1 for anything else names the Dolby variant of the source track;
                // the string comes from the application context here.
                subMessage = getDolbyTrackDesc(fromAudioTrack);
                messageShow = isAutoChange ? QyContext.getAppContext().getString(R.string.audio_effect_closed, subMessage) : QyContext.getAppContext().getString(R.string.audio_effect_closing, subMessage);
            }
        }
        // Any switch matching neither branch passes empty strings to showToast.
        showToast(messageShow, subMessage, null);
        view.resetHideToastFlag();
    }

    /**
     * Enabled only when the Audio Vivid auth object exists and its getS() returns 1; a missing
     * controller, track info or auth gives false.
     */
    private boolean isAudioVividEnabled() {
        if (this.player == null) {
            return false;
        }
        AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }
        IQHimeroAudioAuth auth = audioTrackInfo.getAudioVividAudioAuth();
        if (auth == null) {
            return false;
        }
        return auth.getS() == 1;
    }

    /**
     * Appends one {key: value} object to the array and stores the array back on the parent, which
     * is needed when the array was created fresh and not yet attached.
     */
    private void addIntactExt(JSONObject parent, JSONArray intactExtArr, String key, String value) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(key, value);
            intactExtArr.put(jsonObj);
            parent.put("intact_ext", intactExtArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the view's playback position, so a null view gives false even when the controller has
     * auth data.
     */
    private boolean isIqHimeroAuthValid() {
        if (this.player == null || view == null) {
            return false;
        }
        AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }
        IQHimeroAudioAuth iqHimeroAudioAuth = audioTrackInfo.getIQHimeroAudioAuth();
        if (iqHimeroAudioAuth == null) {
            return false;
        }
        boolean isIqHimeroValid = AudioTrackChecker.isTrialAvailable(iqHimeroAudioAuth, view.getCurrentPosition());
        return isIqHimeroValid;
    }

    /**
     * Unlike isIqHimeroAuthValid, ignores position and only checks getS() on the IQHimero auth.
     */
    private boolean isIqHimeroAuthOn() {
        if (this.player == null || view == null) {
            return false;
        }
        AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }
        IQHimeroAudioAuth iqHimeroAudioAuth = audioTrackInfo.getIQHimeroAudioAuth();
        if (iqHimeroAudioAuth == null) {
            return false;
        }
        if (iqHimeroAudioAuth.getS() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Records "3" when leaving type 1 and "2" when entering it; switches that keep the same side
     * of type 1 record nothing.
     */
    private void sendSwitchDolbyStatistics(AudioTrack originAudioTrack, AudioTrack targetAudioTrack) {
        if (originAudioTrack == null || targetAudioTrack == null || this.player == null) {
            return;
        }
        QYVideoView curVideoView = this.player.getQYVideoView();
        if (curVideoView == null) {
            return;
        }
        if (originAudioTrack.getType() == 1 && targetAudioTrack.getType() != 1) {
            curVideoView.updateStatistics2("switch_dolby", "3");
        } else if (originAudioTrack.getType() != 1 && targetAudioTrack.getType() == 1) {
            curVideoView.updateStatistics2("switch_dolby", "2");
        }
    }

    /**
     * Any blocker vetoes the tip: a blocked switch state, a showing ad, panel or mask, a missing
     * view or controller, or an audio-mode scene.
     */
    private boolean isTipAllowed() {
        if (this.player == null || this.player.getAudioSwitchState() == null || this.player.getAudioSwitchState().isTipBlocked() || this.view == null || this.view.isAdShowing() || this.view.isPanelShowing() || this.view.isMaskShowing() || PlayTools.isAudioModeScene(this.player.getPlayerKey())) {
            return false;
        }
        return true;
    }

    /**
     * Merges key=value into the "intact_ext" array of statistics slot 83 on a background job.
     * Example: {"intact_ext":[{"dsd":"0"}]} with dsd=1 becomes {"intact_ext":[{"dsd":"1"}]}; any
     * other key is appended as a new object.
     */
    private void updateVvlogStatistics(final String key, final String value) {
        // The view is captured before scheduling, so the job uses the view current at call time.
        final QYVideoView mVideoView = this.videoView;

        JobScheduler2.runJobAsync(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    // An empty stored value starts from a new object; unparsable text is reported
                    // and the job ends without writing.
                    String playInfoStr = mVideoView.retrieveStatistics(83);
                    JSONObject jsonObj = null;
                    if (TextUtils.isEmpty(playInfoStr)) {
                        jsonObj = new JSONObject();
                    } else {
                        try {
                            jsonObj = new JSONObject(playInfoStr);
                        } catch (JSONException e) {
                            ExceptionLogger.report(e);
                        }
                    }
                    if (jsonObj == null) {
                        return;
                    } else {
                        JSONArray intactExtArr = jsonObj.optJSONArray("intact_ext");
                        if (intactExtArr == null) {
                            intactExtArr = new JSONArray();
                        }
                        // An empty or absent array gets the pair appended directly.
                        if (intactExtArr.length() == 0) {
                            addIntactExt(jsonObj, intactExtArr, key, value);
                        } else {
                            boolean containsKey = false;
                            // Every object already holding the key is updated in place; the append
                            // below runs only if none held it.
                            for (int i = 0; i < intactExtArr.length(); i++) {
                                JSONObject intactExtObj = intactExtArr.optJSONObject(i);
                                if (intactExtObj != null && intactExtObj.has(key)) {
                                    try {
                                        intactExtObj.put(key, value);
                                        containsKey = true;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!containsKey) {
                                addIntactExt(jsonObj, intactExtArr, key, value);
                            }
                        }
                        playInfoStr = jsonObj.toString();
                        Logger2.log(TAG, " value = ", playInfoStr);
                        // The whole JSON, not just the changed pair, is written back to slot 83.
                        mVideoView.updateStatistics(83, playInfoStr);
                    }
                }
            }
        }, "vvlog");
    }

    /**
     * Exact match against comma-separated ids without trimming. Example: "1,2,15" matches "15" but
     * not "5", and "1, 2" does not match "2"; an empty id never matches.
     */
    private boolean isIdInList(String configList, String cidStr) {
        if (TextUtils.isEmpty(cidStr)) {
            return false;
        }
        String[] configArr = configList.split(",");
        for (int i = 0; i < configArr.length; i++) {
            if (cidStr.equals(configArr[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks exactly one entry when a match exists, in priority order: same type for types 1, 4 and
     * 6, a channel 7 match, an IQHimero EQ entry in IQHimero mode, an IQHimero normal entry in
     * IQHimero mode, then the first show type 0 entry.
     */
    private void selectDefaultAudioTrack() {
        if (CollectionUtils2.isEmpty(this.audioTracks)) {
            return;
        }
        if (this.player == null) {
            return;
        }
        AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return;
        }
        // This local shadows the field; the field is only written through this.selectedTrack.
        AudioTrack selectedTrack = audioTrackInfo.getCurrentAudioTrack();
        List<AudioTrack> audioTrackList = audioTrackInfo.getAllAudioTracks();
        if (selectedTrack == null) {
            return;
        }
        if (CollectionUtils2.isEmpty(audioTrackList)) {
            return;
        }
        // Every selected flag is cleared first, including any set by applyIqHimeroState just
        // before; the mode saved there still affects the choice through isIQHimeroMode.
        for (AudioTrack audioTrackTmp : this.audioTracks) {
            audioTrackTmp.setSelected(false);
        }
        int oldType = selectedTrack.getType();
        int oldChannel = selectedTrack.getSoundChannel();
        boolean isSelected = false;
        for (AudioTrack audioTrackTmp : this.audioTracks) {
            // For current types 1, 4 and 6 an entry of the same type is taken directly; every
            // other entry goes through the channel and EQ checks. Example: a current type 1 track
            // selects the Dolby entry, which buildAudioTrackList puts first.
            if ((oldType != 1 && oldType != 4 && oldType != 6) || oldType != audioTrackTmp.getType()) {
                // A current channel 7 track selects the first entry that also has channel 7.
                if (oldChannel == 7 && oldChannel == audioTrackTmp.getSoundChannel()) { // 5.1
                    Logger2.log(TAG, "doSelectAudioTrack select yueyin 5.1 by soundChannel match. channel:", Integer.valueOf(oldChannel), "");
                    audioTrackTmp.setSelected(true);
                    this.selectedTrack = audioTrackTmp;
                } else {
                    // Entries matching neither rule are skipped; only the first match stops the
                    // loop.
                    if (!PlayerSPUtility.isIQHimeroMode() || audioTrackTmp.getShowType() != 2 || !PlayTools.isIqHimeroEqAudioTrack(QyContext.getAppContext(), audioTrackTmp)) {
                        continue;
                    }
                    Logger2.log(TAG, "initAudioTrack iqhimero eq mode selected");
                    audioTrackTmp.setSelected(true);
                    this.selectedTrack = audioTrackTmp;
                }
            } else { // select same type track directly
                Logger2.log(TAG, "doSelectAudioTrack select directly by type match. type:", Integer.valueOf(oldType), "");
                audioTrackTmp.setSelected(true);
                this.selectedTrack = audioTrackTmp;
            }
            isSelected = true;
            break;
        }

        // Reached only when the first pass matched nothing; in IQHimero mode the first IQHimero
        // normal entry wins.
        if (PlayerSPUtility.isIQHimeroMode() && !isSelected) {
            Iterator<AudioTrack> it = this.audioTracks.iterator(); // 判断音轨列表中有智能普通
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AudioTrack audioTrackTmp = it.next();
                if (PlayTools.isIqHimeroNormalAudioTrack(QyContext.getAppContext(), audioTrackTmp)) {
                    Logger2.log(TAG, "initAudioTrack iqhimero normal mode selected");
                    audioTrackTmp.setSelected(true);
                    this.selectedTrack = audioTrackTmp;
                    isSelected = true;
                    break;
                }
            }
        }
        // 绑定默认音轨
        if (!isSelected && !PlayerSPUtility.isChangingIQHimeroMode()) {
            // The last fallback is skipped while a change into IQHimero mode is in progress; if it
            // also finds nothing, no entry is marked and the field keeps its previous value.
            Iterator<AudioTrack> it2 = this.audioTracks.iterator();
            while (true) {
                if (it2.hasNext()) {
                    AudioTrack audioTrackTmp = it2.next();
                    if (audioTrackTmp.getShowType() == 0) {
                        Logger2.log(TAG, "last step: initAudioTrack default selected");
                        audioTrackTmp.setSelected(true);
                        this.selectedTrack = audioTrackTmp;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Example: gain 4, speaker {1.0, 2.0}, headphone {3.0} gives
     * ":EQ_enable=1:EQ_gain=4:EQ_speaker=1.0,2.0,:EQ_headphone=3.0,:", each value followed by a
     * comma. A null track gives an empty string.
     */
    private String buildEqParams(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(":EQ_enable=1:");
        int gain = audioTrack.getIQHimeroVolumeGain();
        sb.append("EQ_gain=").append(gain).append(":");
        sb.append("EQ_speaker=");
        float[] speakerEQs = audioTrack.getSpeakerEQ();
        // Both arrays are iterated without null checks; the only caller first checks that both are
        // set.
        for (int i = 0; i < speakerEQs.length; i++) {
            sb.append(speakerEQs[i]);
            sb.append(",");
        }
        sb.append(":");
        sb.append("EQ_headphone=");
        float[] headphoneEQs = audioTrack.getHeadphoneEQ();
        for (int i = 0; i < headphoneEQs.length; i++) {
            sb.append(headphoneEQs[i]);
            sb.append(",");
        }
        sb.append(":");
        return sb.toString();
    }

    private AudioModeHandler getAudioModeHandler() {
        return player != null ? player.getAudioModeHandler() : null;
    }

    private PlayerStatus getDolbyController() {
        return player != null ? player.getAudioController() : null;
    }


    /**
     * Returns the current bitrate from the player's bitrate info, or null when either is missing;
     * feeds the HDR checks and the animation managers.
     */
    private FenleNex getCurrentFenleNex() {
        if (player == null) {
            return null;
        }
        BitRateInfo info = player.getBitRateInfo();
        if (info == null) {
            return null;
        }
        return info.getCurrentBitRate();
    }

    /**
     * Type 1 only: channel 4 gives the Atmos name, channels 2 and 3 the channel variant, others
     * the generic Dolby name; any other type gives an empty string.
     */
    private String getDolbyTrackDesc(AudioTrack audioTrack) {
        if (audioTrack == null || audioTrack.getType() != 1) {
            return "";
        }
        int track = audioTrack.getSoundChannel();
        String name = activity.getString(R.string.dolby_audio_name);
        if (track == 4) {
            name = activity.getString(R.string.dolby_atmos_name);
        } else if (track == 3 || track == 2) {
            name = activity.getString(R.string.dolby_audio_name_channel);
        }
        return name;
    }

    /**
     * Reads a saved JSON string under the given key and uses its "audioTrackDesc" plus the effect
     * suffix; a missing or empty field falls back to the default IQHimero name plus suffix.
     */
    private String getIqHimeroTrackDesc(String key) {
        String iqHimeroTrackDesc = SharedPrefs.getString(activity, key, "");
        String audioTrackDesc = "";
        try {
            // A missing or non-JSON stored value fails here, the error is printed, and the
            // fallback name is used.
            audioTrackDesc = new JSONObject(iqHimeroTrackDesc).optString("audioTrackDesc", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String iqHimeroDesc = this.activity.getString(R.string.iqhimero_audio_name);
        if (!TextUtils.isEmpty(audioTrackDesc)) {
            audioTrackDesc = audioTrackDesc + this.activity.getString(R.string.audio_effect_text);
        } else {
            audioTrackDesc = iqHimeroDesc + this.activity.getString(R.string.audio_effect_text);
        }
        // When the composed text equals the default description resource, it is replaced by the
        // effect-name resource.
        if (audioTrackDesc.equals(this.activity.getString(R.string.iqhimero_default_desc))) {
            audioTrackDesc = this.activity.getString(R.string.iqhimero_audio_effect_name);
        }
        return audioTrackDesc;
    }

    /**
     * Example: {"only_play_audio":1} gives 1, a missing key gives 0, and unparsable text is
     * printed and also gives 0.
     */
    private int parseOnlyPlayAudio(String extendInfo) {
        try {
            JSONObject jsonObj = new JSONObject(extendInfo);
            return jsonObj.optInt("only_play_audio", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Type 6 tracks with channel 12 or 11 get the specific surround name; any other track gets the
     * generic surround name.
     */
    private String getSurroundDesc(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return "";
        }
        String name = activity.getString(R.string.surround_audio_name);
        if (audioTrack.getType() == 6) {
            if (audioTrack.getSoundChannel() == 12) {
                name = activity.getString(R.string.surround_sound_channel_12);
            } else if (audioTrack.getSoundChannel() == 11) {
                name = activity.getString(R.string.surround_sound_channel_11);
            }
        }
        return name;
    }

    /**
     * True only when the current bitrate's HDR type is 1; a missing bitrate gives false.
     */
    private boolean isHdr1Rate() {
        FenleNex fenleNex = getCurrentFenleNex();
        return fenleNex != null && fenleNex.getHdrType() == 1;
    }

    /**
     * Requires HDR type 2 and the "cuva" sub-type together; either alone gives false.
     */
    public boolean isCuvaHdr() {
        FenleNex fenleNex = getCurrentFenleNex();
        if (fenleNex == null) {
            return false;
        }
        return fenleNex.getHdrType() == 2 && "cuva".equals(fenleNex.getTsiHdrType());
    }

    //判断智能音效是否被选中
    public boolean isIqHimeroTrackSelected() {
        if (this.audioTracks != null) {
            for (AudioTrack audioTrack : this.audioTracks) {
                if (audioTrack.isSelected() && StringUtils.isEqual(audioTrack.getAudioTrackDesc(), activity.getString(R.string.iqhimero_audio_name))) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Downloads answer from their record; a video playing while downloading is unsupported;
     * streams are supported whenever IQHimero auth data exists.
     */
    public boolean isIqHimeroSupported() {
        if (this.player == null) {
            return false;
        }
        PlayerInfo playerInfo = this.player.getCurrentPlayerInfo();
        // For a downloaded video the record alone decides, without looking at auth.
        if (isCurrentDownloadVideo()) {
            return isDownloadIqHimero();
        }
        if (PlayerInfoUtils.isOnDownloadAndPlay(playerInfo)) {
            Logger2.log(TAG, "PlayerInfoUtils.isOnDownloadAndPlay");
            return false;
        }
        AudioTrackInfo audioTrackInfo = this.player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return false;
        }
        // Only presence of the auth object is tested here, not whether it grants access.
        boolean result = audioTrackInfo.getIQHimeroAudioAuth() != null;
        Logger2.log(TAG, "supportIQHimeroAudioAuth = ", Boolean.valueOf(result));
        return result;
    }

    /**
     * Handles a finished or starting track switch in order: play-audio-only flag change, language
     * change, then effect change. On automatic changes it then resets changing and target flags,
     * clears saved IQHimero tracks when needed, and reselects the default entry.
     */
    public void onAudioTrackChanged(boolean isAutoChange, AudioTrack fromAudioTrack, AudioTrack toAudioTrack) {

        // 获取切换前后音频的播放模式 1：动听，0：流畅
        int fromAudioOnlyPlaying = parseOnlyPlayAudio(fromAudioTrack.getExtendInfo());
        // Both tracks' extend info is parsed, so each must carry JSON text for the flags to be
        // read; failures count as 0.
        int toAudioOnlyPlaying = parseOnlyPlayAudio(toAudioTrack.getExtendInfo());

        // Leaving audio-only play automatically deactivates the handler and rebuilds; this case
        // also passes the differing-flag check below, so the list is built a second time there.
        if (isAutoChange && fromAudioOnlyPlaying == 1 && toAudioOnlyPlaying == 0) {
            AudioModeHandler audioModeHandler = getAudioModeHandler();
            if (audioModeHandler != null) {
                audioModeHandler.setActive(false);
            }
            buildAudioTrackList(); // 从动听模式切换到流畅模式，重新构建音轨
        }
        // 音频播放模式（动听/流畅）发生变化
        if (fromAudioOnlyPlaying != toAudioOnlyPlaying) {
            // A changed flag ends processing here in every case, after the mode handling when not
            // in background play.
            if (isAutoChange) {
                buildAudioTrackList();
            }
            // 当前处于后台播放条件下，不执行以下逻辑
            if (player != null && !player.isPlayBackground()) {
                // Background play skips the view and config updates; automatic changes also clear
                // the controller's changing flag.
                handleOnlyPlayAudioChange(isAutoChange, fromAudioTrack, toAudioTrack);

                // These returns mean a mode change never reaches the statistics, flag reset and
                // reselection steps further down.
                if (isAutoChange) {
                    PlayerStatus dolbyController = getDolbyController();
                    if (dolbyController != null) {
                        dolbyController.setChangingAudioTrack(false);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // 切换了音轨语言，eg：中文切英文
        if (fromAudioTrack.getLanguage() != toAudioTrack.getLanguage()) {
            // Language changes also end processing; only automatic ones clear the changing flag
            // and rebuild.
            showLanguageChangeToast(isAutoChange, fromAudioTrack, toAudioTrack);
            if (isAutoChange) {
                PlayerStatus dolbyController2 = getDolbyController();
                if (dolbyController2 != null) {
                    dolbyController2.setChangingAudioTrack(false);
                }
                buildAudioTrackList();
                return;
            }
            return;
        }
        // A silent switch suppresses every toast; the silent flag is reset below only on automatic
        // changes, so a manual silent switch leaves it set.
        if (player != null && !player.getAudioSwitchState().isSilentSwitch()) {
            handleAudioTrackChange(isAutoChange, fromAudioTrack, toAudioTrack);
        }
        // Manual changes end here with no state reset, leaving changing flags for the automatic
        // completion to resolve.
        if (isAutoChange) {
            sendSwitchDolbyStatistics(fromAudioTrack, toAudioTrack);
            if (player != null) {
                player.getAudioSwitchState().setSilentSwitch(false);
            }
            PlayerSPUtility.saveChangingIQHimeroMode(false);
            // The entry still flagged as changing becomes the chosen entry before all flags are
            // reset, though selectDefaultAudioTrack below may replace it.
            for (final AudioTrack audioTrackTmp : audioTracks) {
                if (audioTrackTmp.isChanging()) {
                    this.selectedTrack = audioTrackTmp;
                }
                audioTrackTmp.setChanging(false);
                audioTrackTmp.setTarget(false);
            }
            PlayerStatus dolbyController3 = getDolbyController();
            if (dolbyController3 != null) {
                dolbyController3.setChangingAudioTrack(false);
            }
            // 清除缓存的智能音效音轨
            if (toAudioTrack.getType() == 1) {
                // Switching to type 1, or away from sound channel 6, forgets both saved IQHimero
                // tracks.
                PlayTools.saveIqHimeroTrack(activity.getApplicationContext(), null);
                PlayTools.saveIqHimeroNormalTrack(activity.getApplicationContext(), null);
            } else if (fromAudioTrack.getSoundChannel() == 6) {
                PlayTools.saveIqHimeroTrack(activity, null);
                PlayTools.saveIqHimeroNormalTrack(activity, null);
            }

            // Any non-type-1 target resets the saved network state to 0.
            if (toAudioTrack.getType() != 1) {
                NetworkUtils2.saveState(QyContext.getAppContext(), 0);
            }
            // 尝试找到已选音轨，否则选默认音轨
            selectDefaultAudioTrack();
        }
    }

    /**
     * Shows a plain tip when a switch between track types has been prepared, unless the result is
     * -102. Entering or leaving type 1 updates the Dolby entrance; other type changes report
     * channel 7 opening or closing, and anything else shows nothing.
     */
    public void onAudioTrackPrepared(int preparedResult, AudioTrack fromAudioTrack, AudioTrack targetAudioTrack) {
        // Requires a view, differing types and a result other than -102; the inner check repeats
        // the type test.
        if (this.view != null && fromAudioTrack.getType() != targetAudioTrack.getType() && preparedResult != -102) {
            String message;
            boolean isSupportAtmos = AudioTrackUtils.isSupportAtmos(player.getAudioTrackInfo());
            if (isSupportAtmos) {
                message = activity.getString(R.string.atmos_audio_effect_text);
            } else {
                message = activity.getString(R.string.audio_effect_text);
            }
            String iqHimeroDesc = activity.getString(R.string.iqhimero_audio_effect_name);
            StringBuilder tmsg = new StringBuilder();
            if (fromAudioTrack.getType() != targetAudioTrack.getType()) { // 音轨类型有变化
                DolbyRepo dolbyRepo = (DolbyRepo) player.getRepoManager().getRepo(
                        RepoType.DOLBY);
                // Entering type 1 hides the entrance and sends the Dolby pingback; leaving it
                // shows the entrance again.
                if (targetAudioTrack.getType() == 1) { // 切换到dolby音轨
                    dolbyRepo.setEntranceVisible(false);
                    dolbyRepo.setEntranceRemoved(false);
                    tmsg.append(activity.getString(R.string.dolby_opened, message));
                    sendDolbyPingback();
                } else if (fromAudioTrack.getType() == 1) { // 切换到非dolby音轨
                    dolbyRepo.setEntranceVisible(true);
                    dolbyRepo.setEntranceRemoved(false);
                    tmsg.append(activity.getString(R.string.dolby_closed, message));
                } else {
                    // Between two non-type-1 tracks only a channel 7 change produces text.
                    if (targetAudioTrack.getSoundChannel() == 7) {
                        tmsg.append(activity.getString(R.string.audio_effect_prepared_open, iqHimeroDesc));
                    } else if (fromAudioTrack.getSoundChannel() == 7) {
                        tmsg.append(activity.getString(R.string.audio_effect_prepared_close, iqHimeroDesc));
                    }
                }
                CommonTips commonTips = new CommonTips();
                commonTips.setClickable(true);
                commonTips.setMessage(tmsg.toString());
                commonTips.setDuration(3000);
                // An empty message means no tip, though the CommonTips object is still built.
                if (!TextUtils.isEmpty(tmsg)) {
                    view.showTip(commonTips);
                    view.resetHideToastFlag();
                }
            }
        }
    }

    /**
     * Called when track info arrives: clears the changing flags, applies saved IQHimero state,
     * which also rebuilds the list, then reselects the default entry. In audio-mode scenes it then
     * syncs the audio-only switch on the main thread.
     */
    public void onAudioTrackInfoReady() {
        if (player != null) {
            PlayerStatus dolbyController = getDolbyController();
            if (dolbyController != null) {
                dolbyController.setChangingAudioTrack(false);
            }
            // Clearing the changing-mode flag first lets selectDefaultAudioTrack use its last
            // fallback.
            PlayerSPUtility.saveChangingIQHimeroMode(false);
            applyIqHimeroState(player.getAudioTrackInfo());
            selectDefaultAudioTrack();
            if (PlayTools.isAudioModeScene(player.getPlayerKey())) {
                // 同步动听模式开关与播放器当前状态
                MainThreadExecutor.getInstance().post(() -> {
                    // The handler is cast from the repo and used without a null check inside the
                    // posted task.
                    AudioModeHandler audioModeHandler = (AudioModeHandler) player.getRepoManager().getRepo(RepoType.AUDIO_MODE);
                    // The switch is synced only in the foreground, only when the user has not set
                    // it, and only when it disagrees with the player, which the XOR tests.
                    if (player != null && !player.isPlayBackground() && !audioModeHandler.isUserSet()
                            && audioModeHandler.isAudioMode() ^ player.isOnlyPlayAudio()) {
                        audioModeHandler.setSynced(true);
                        view.updateAudioOnlyMode(player.isOnlyPlayAudio(), false);
                    }
                });
            }
        }
    }

    /**
     * Plays a fixed network audio clip once per call, up to the remote limit checked by
     * shouldPlayBuyVipAudio, then raises the stored play count.
     */
    public void playBuyVipAudio() {
        if (!shouldPlayBuyVipAudio()) {
            return;
        }
        JobScheduler2.runTaskAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    final MediaPlayer localPlayer = new MediaPlayer();
                    // The field is set before prepare, so releasePlayer can reach the instance
                    // while it is still loading.
                    mediaPlayer = localPlayer;
                    String url = "https://media.example/audio/buy_vip_tip.mp3";
                    localPlayer.setDataSource(url);
                    // MediaPlayer.prepare blocks until the source is loaded, which is why the work
                    // runs in a JobScheduler2 task.
                    localPlayer.prepare();
                    localPlayer.start();
                    // The count rises only after start succeeds; an IOException or
                    // IllegalStateException leaves it unchanged, so the clip may be tried again
                    // later.
                    int count = SharedPrefs.getInt(QyContext.getAppContext(), "play_buy_vip_audio_time", 0);
                    SharedPrefs.putInt(QyContext.getAppContext(), "play_buy_vip_audio_time", count + 1, true);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, "playBuyVipAudio");
    }

    /**
     * Takes the instance and nulls the field first, so a second call finds nothing to release.
     */
    public void releasePlayer() {
        final MediaPlayer localPlayer = mediaPlayer;
        if (localPlayer != null) {
            mediaPlayer = null;
            // stop is called only while playing; reset and release follow in every case.
            if (localPlayer.isPlaying()) {
                localPlayer.stop();
            }
            localPlayer.reset();
            localPlayer.release();
        }
    }

    /**
     * Public entry to rerun selection on the current list without rebuilding it.
     */
    public void refreshSelection() {
        selectDefaultAudioTrack();
    }

    /**
     * May be null before any selection, after applyIqHimeroState resets it, or when no entry
     * matched.
     */
    public AudioTrack getSelectedTrack() {
        return this.selectedTrack;
    }

    /**
     * Returns the live list; a later rebuild replaces the field rather than changing this list.
     */
    public List<AudioTrack> getAudioTracks() {
        return audioTracks;
    }

    //获取支持的音轨列表
    public List<AudioTrack> buildAudioTrackList() {
        // Returns null and leaves the field untouched when there is no controller, no track info
        // or no tracks.
        if (player == null) {
            return null;
        }
        AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return null;
        }
        // 播放器当前使用的音轨，后面需要针对 dolby & iqhimero 等专属音轨做处理
        AudioTrack selectedTrack = audioTrackInfo.getCurrentAudioTrack();

        // The current-track local shadows the field and is later reused as the base of the normal
        // entry.
        List<AudioTrack> allAudioTrack = audioTrackInfo.getAllAudioTracks();
        if (allAudioTrack == null || allAudioTrack.isEmpty()) {
            return null;
        }
        // Entries are added in a fixed order: Dolby, hi-res, surround, main IQHimero, IQHimero EQ,
        // normal. The first-match rules in selectDefaultAudioTrack depend on this order.
        audioTracks = new ArrayList<>();
        // Each special track is cloned and tagged with its own show type: Dolby 1, hi-res 4,
        // surround 5.
        AudioTrack tmpTrack = AudioTrackUtils.getDolbyAudioTrack(-1, audioTrackInfo);
        if (tmpTrack != null) {
            tmpTrack = (AudioTrack) tmpTrack.clone();
            tmpTrack.setAudioTrackDesc(getDolbyTrackDesc(tmpTrack));
            tmpTrack.setShowType(1);
            audioTracks.add(tmpTrack);
        }
        // Hi-res gets a fixed description and show type 4.
        tmpTrack = AudioTrackUtils.getHiResAudioTrack(audioTrackInfo, true);
        if (tmpTrack != null) {
            tmpTrack = (AudioTrack) tmpTrack.clone();
            if (tmpTrack != null) {
                tmpTrack.setAudioTrackDesc(activity.getString(R.string.hires_track_desc));
                tmpTrack.setShowType(4);
                audioTracks.add(tmpTrack);
            }
        }
        tmpTrack = AudioTrackUtils.getSurroundSound(audioTrackInfo);
        if (tmpTrack != null) {
            // The surround track is cloned, so the desc and showType are set on the copy.
            tmpTrack = (AudioTrack) tmpTrack.clone();
            tmpTrack.setAudioTrackDesc(getSurroundDesc(tmpTrack));
            tmpTrack.setShowType(5);
            audioTracks.add(tmpTrack);
        }
        // 判断是否支持智能音效
        if (isIqHimeroSupported()) {
            // The main IQHimero entry is based on the current track when it already has an
            // IQHimero shape, else on the earphone track in earphone mode, else on the plain AAC
            // track.
            AudioTrack iqHimeroTrack = null;
            PlayerStatus dolbyController = player.getAudioController();
            if (isIqHimeroNormalTrack(selectedTrack)) {
                iqHimeroTrack = selectedTrack;
            } else {
                boolean supportSightScreen = false;
                if (dolbyController != null) {
                    supportSightScreen = dolbyController.isEarphoneMode();
                }
                if (supportSightScreen) {
                    iqHimeroTrack = AudioTrackUtils.getIQHimeroEarPhoneAudioTrack(audioTrackInfo);
                }
                if (iqHimeroTrack == null) { //智能普通
                    iqHimeroTrack = AudioTrackUtils.getNormalAACAudioTrack(audioTrackInfo);
                    // In background or audio-only play the independent IQHimero track replaces the
                    // AAC base when it exists.
                    if (player.isPlayBackground() || player.isAudioOnlyMode()) {
                        tmpTrack = AudioTrackUtils.getIQHimeroIndependentAudioTrack(audioTrackInfo);
                        if (tmpTrack != null) {
                            iqHimeroTrack = tmpTrack;
                        }
                    }
                }
            }
            // The description and show type 2 are set on the clone, and this is the entry
            // applyIqHimeroState and isIqHimeroTrackSelected find by description.
            if (iqHimeroTrack != null) {
                iqHimeroTrack = (AudioTrack) iqHimeroTrack.clone();
            }
            if (iqHimeroTrack != null) {
                iqHimeroTrack.setAudioTrackDesc(activity.getString(R.string.iqhimero_audio_name));
                iqHimeroTrack.setShowType(2);
                audioTracks.add(iqHimeroTrack);
            }
            // EQ entries go after the main IQHimero entry and only when IQHimero is supported.
            addIqHimeroEqTracks(audioTracks, audioTrackInfo);
        }

        // 根据下载信息，判断是否需要add 正常
        boolean isDownloadNormal = isDownloadMultiLanguage() ? isDownloadIqHimero() || isDownloadDubi() || isDownloadAudioVivid() ? false : true : true;

        // The normal entry is skipped only for a multi-language download that also has IQHimero,
        // dub or Audio Vivid flags. Example: multiLanguage true with isDubi and showDubi set gives
        // no normal entry; multiLanguage false always adds one.
        if (isDownloadNormal) {
            // A current IQHimero-shaped track is used as the normal entry's base; otherwise
            // earphone or independent tracks are tried in background or audio-only play, then the
            // default track.
            if (!isIqHimeroNormalTrack(selectedTrack)) {
                if (player.isPlayBackground() || player.isAudioOnlyMode()) {
                    PlayerStatus dolbyController2 = player.getAudioController();
                    boolean supportSightScreen = false;
                    if (dolbyController2 != null) {
                        supportSightScreen = dolbyController2.isEarphoneMode();
                    }
                    if (supportSightScreen) {
                        selectedTrack = AudioTrackUtils.getIQHimeroEarPhoneAudioTrack(audioTrackInfo);
                    } else {
                        selectedTrack = AudioTrackUtils.getIQHimeroIndependentAudioTrack(audioTrackInfo);
                    }
                    if (selectedTrack == null) {
                        selectedTrack = AudioTrackUtils.getDefaultAudioTrack(audioTrackInfo);
                    }
                } else {
                    selectedTrack = AudioTrackUtils.getDefaultAudioTrack(audioTrackInfo);
                }
            }
            // The normal entry gets a fixed description but no show type of its own.
            if (selectedTrack != null) {
                selectedTrack = (AudioTrack) selectedTrack.clone();
                selectedTrack.setAudioTrackDesc(activity.getString(R.string.normal_track_desc));
                audioTracks.add(selectedTrack);
            }
        }
        // 音轨数据组合好之后，设置选择的音轨
        selectDefaultAudioTrack();
        // Selection runs first, then the audio-only state is written into every entry.
        updateAudioModes();
        if (audioTracks != null) {
            Logger2.log(TAG, "mShowAudioTracks = " + audioTracks);
        }
        // Returns the same list now held by the audioTracks field.
        return audioTracks;
    }
}
