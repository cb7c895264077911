/*
 * Drives one portrait video view for a given player id: it turns play requests into final play
 * data and a player config, decides pause and start requests by priority and source, and relays
 * lifecycle, size, audio and statistics calls to the view. Per-player state lives outside the
 * class, in PlaybackState2 and PlayerSessionManager keyed by playerId, and in
 * LockScreenPlaybackCoordinator, which can block or reshape the play, pause, start, seek and
 * preload calls. The last accepted pause request is kept in lastRequestParam, and start compares
 * each request against it before resuming. The play overloads store a rebuilt config in
 * playerConfig and then call play with data and config, which resolves the bit rate and statistics
 * and calls the view's doPlay.
 */
package app.player.portrait2;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import app.child.growth.CartoonDetailRequest;
import app.child.growth.DanmuManager;
import app.child.growth.InventionManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;

import app.player.presenter.RequestParam;
import app.player.presenter.VideoPlayerPresenter;

import app.player.util.PlayerMonitor;
import app.player.util.FenleNexFactory;
import app.player.util.PlayerSettingsUtils;

import app.utils.SharedPrefs;

import app.util6.AppUtil;
import app.util6.TextHelper;

import app.globals.AppContext;
import logging.Logger2;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerDownloadConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerRecordConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.player.utils.StateFactory;
import com.iqiyi.video.qyplayersdk.preload.PreLoadConfig;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.HashMap;
import java.util.List;

import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.CardInternalNameEnum;

/**
 * Works over a single video view that the constructors pass through requireNonNull and that no
 * method here reassigns.
 */
public class PortVideoPlayerPresenter implements VideoPlayerPresenter {

    /**
     * Preload callback created on first use and reused by every later setupPreload call until
     * release clears it.
     */
    private IFetchNextVideoInfo nextVideoFetcher;
    /**
     * Last pause request that won; start must match or beat its priority. It is reset to the
     * FenleNexFactory default rate after each successful start, and set to the FenleNexFactory
     * rate with five when a pause locks.
     */
    private RequestParam lastRequestParam = FenleNexFactory.createDefaultRate();
    private QYVideoView videoView;
    /**
     * Optional UI panel set by setPanel and cleared by release. When it is null, play skips the
     * loading message, preload setup, monitoring and player info update, and both next-video
     * fetches return null.
     */
    private PlayerEventListener uiPanel;
    /**
     * Base that buildConfig copies from; the play overloads and replay overwrite it with the
     * rebuilt result, so each build starts from the one before.
     */
    private QYPlayerConfig playerConfig;
    /**
     * Key into PlaybackState2, PlayerSessionManager, PlayerDataManager and the lock-screen
     * coordinator.
     */
    private int playerId;

    /**
     * Runs on resume. For a VIP user, a saved value other than -1 from PlaybackState2 getPosition
     * goes to changeBitRate along with the current bit rate info. The slot is then reset to -1 for
     * every user, so the value is used once.
     */
    private void applySavedBitRate() {
        if (CartoonPassportUtils.isVipUser()) {
            int savedRate = PlaybackState2.getOrCreate(playerId).getPosition();
            if (savedRate != -1) {
                this.changeBitRate(new FenleNex(savedRate), getBitRateInfo());
            }
        }
        PlaybackState2.getOrCreate(playerId).setPosition(-1);
    }

    /**
     * Same one-shot read as applySavedBitRate, but it returns the value for play instead of
     * switching. Non-VIP users get -1, and their saved value is left in place.
     */
    private int takeSavedBitRate() {
        if (CartoonPassportUtils.isVipUser()) {
            int savedRate = PlaybackState2.getOrCreate(playerId).getPosition();
            PlaybackState2.getOrCreate(playerId).setPosition(-1);
            if (savedRate != -1) {
                return savedRate;
            }
        }
        return -1;
    }

    /**
     * Starting config for the constructor: surface type 2 for full screen, otherwise 1, plus the
     * auto-skip setting.
     */
    private QYPlayerConfig buildInitialConfig(boolean fullScreen) {
        QYPlayerConfig.Builder configBuilder = new QYPlayerConfig.Builder();
        // Auto skip is on only when the stored setting is exactly "1"; a missing key reads as "-1"
        // and leaves it off.
        boolean isAutoSkip = "1".equals(SharedPrefs.getDefaultString(AppContext.getContext(),
                "KEY_SETTING_SKIP", "-1"));
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .surfaceType(fullScreen ? 2 : 1)
                .isAutoSkipTitleAndTrailer(isAutoSkip)
                .build();
        configBuilder.controlConfig(controlConfig);
        return configBuilder.build();
    }

    /**
     * Play is intercepted only when the keyguard is restricting input, the player is not in audio
     * mode, and the coordinator has no active lock for this player. A missing KeyguardManager
     * counts as unlocked.
     */
    private boolean shouldInterceptPlay() {
        KeyguardManager keyguardManager = (KeyguardManager) AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = false;
        if (keyguardManager != null) {
            locked = keyguardManager.inKeyguardRestrictedInputMode();
        }
        boolean isAudioOnly = isAudioMode();
        return locked && !isAudioOnly && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId);
    }

    /**
     * Lets a pause of lower or equal priority through when the player is prepared and either the
     * new request has priority 1 or more or the last winning request came from source 1. The cast
     * expects the view to report a BaseState.
     */
    private boolean canOverridePause(RequestParam requestParam) {
        if (videoView != null) {
            BaseState state = (BaseState) videoView.getCurrentState();
            if (state.isOnPrepared() &&
                    (requestParam.getPriority() >= 1 || lastRequestParam.getSource() == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pause clears the muted flag in PlaybackState2, and startVideo sets it again. With no view,
     * neither the call nor the flag change happens.
     */
    private void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
            PlaybackState2.getOrCreate(playerId).setMuted(false);
        }
    }

    /**
     * The coordinator hears of the request before the view starts. Starting also clears the pause
     * lock that a priority-5 pause sets.
     */
    private void startVideo(RequestParam requestParam) {
        if (videoView != null) {
            LockScreenPlaybackCoordinator.onPlaybackRequested(playerId, requestParam);
            videoView.start();
            PlaybackState2.getOrCreate(playerId).setLocked(false);
            PlaybackState2.getOrCreate(playerId).setMuted(true);
        }
    }

    /**
     * Clears per-player flags and trial data before each play so that values from the previous
     * video do not carry over.
     */
    private void resetPlayerState() {
        PlaybackState2.getOrCreate(playerId).reset();
        PlayerSessionManager.sharedInstance().setTrialData(playerId, null);
    }

    /**
     * Rebuilds the view's current config with only the save-record flag changed, keeping every
     * other sub-config as copied. It reads the view directly, so callers check for a view first.
     */
    private void setSavePlayerRecord(boolean isSave) {
        QYPlayerConfig originalPlayerConfig = videoView.getPlayerConfig();
        QYPlayerRecordConfig.Builder builder2 = new QYPlayerRecordConfig.Builder();
        builder2.copyFrom(originalPlayerConfig.getPlayerRecordConfig()).isSavePlayerRecord(isSave);
        QYPlayerConfig config2 = new QYPlayerConfig.Builder().copyFrom(originalPlayerConfig)
                .playerRecordConfig(builder2.build()).build();
        videoView.setQYPlayerConfig(config2);
    }

    /**
     * Default build: scale type 0 and no forced full screen.
     */
    private QYPlayerConfig buildDefaultConfig() {
        return buildConfig(0, false);
    }

    /**
     * Derives a config from playerConfig for the current session. It uses the stored surface type
     * unless fullScreen forces 2, and turns download checking off when play mode is 1. It enables
     * background play when a lock is active or the view's config already allows it, and takes the
     * audio-only flag from the coordinator. It also sets error code version 2 and the given scale
     * type, and turns IR upload off.
     */
    private QYPlayerConfig buildConfig(int videoScaleType, boolean fullScreen) {
        PlayerSessionManager sessionManager = PlayerSessionManager.sharedInstance();
        int playMode = sessionManager.getPlayMode2(playerId);

        // Falls back to the SDK default so that the copyFrom calls below have a base.
        if (this.playerConfig == null) {
            this.playerConfig = QYPlayerConfig.DEFAULT;
        }

        int surfaceType = 1;
        if (this.playerConfig.getControlConfig() != null) {
            surfaceType = this.playerConfig.getControlConfig().getSurfaceType();
        }
        // Example: a stored surface type of 1 with fullScreen false stays 1; fullScreen true gives
        // 2 whatever was stored.
        int resolvedSurfaceType = fullScreen ? 2 : surfaceType;

        QYPlayerDownloadConfig downloadConfig = QYPlayerDownloadConfig.getDefault();
        if (playMode == 1) {
            QYPlayerDownloadConfig.Builder dlBuilder = new QYPlayerDownloadConfig.Builder();
            dlBuilder.copyFrom(downloadConfig).isCheckDownload(false);
            downloadConfig = dlBuilder.build();
        }

        QYPlayerControlConfig.Builder controlBuilder = new QYPlayerControlConfig.Builder();
        // Background play also reads the view's live control config, so a flag already set on the
        // view carries into each rebuilt config.
        controlBuilder.copyFrom(this.playerConfig.getControlConfig())
                .backstagePlay4UnLive(
                        LockScreenPlaybackCoordinator.isLockActiveFor(playerId)
                                || videoView.getPlayerConfig().getControlConfig().isBackstagePlay4Unlive())
                .surfaceType(resolvedSurfaceType)
                .onlyPlayAudio(LockScreenPlaybackCoordinator.resolveFocusCode(playerId, playMode))
                .errorCodeVersion(2)
                .videoScaleType(videoScaleType);

        QYPlayerStatisticsConfig.Builder statsBuilder = new QYPlayerStatisticsConfig.Builder();
        statsBuilder.isNeedUploadIR(false);

        return new QYPlayerConfig.Builder().copyFrom(this.playerConfig)
                .controlConfig(controlBuilder.build())
                .statisticsConfig(statsBuilder.build())
                .downloadConfig(downloadConfig)
                .build();
    }

    /**
     * Merges a "ctp" entry into the JSON held in statistics slot 83 and keeps its other keys. An
     * empty slot starts a new object. JSON that cannot be parsed leaves the slot unchanged,
     * because the exception is swallowed before updateStatistics runs.
     */
    private void updateCtpStatistic(String tvId) {
        if (videoView == null) {
            return;
        }
        String existingStats = videoView.retrieveStatistics(83);
        Logger2.i("PortVideoPlayerPresenter", "updateStatExtStatistic: hasStatExt=", !TextHelper.isNullString(existingStats));
        try {
            JSONObject statsJson;
            if (!TextHelper.isNullString(existingStats)) {
                statsJson = new JSONObject(existingStats);
            } else {
                statsJson = new JSONObject();
            }
            // "13" for preview tv ids and "-1" otherwise, the same values play puts in the vv2
            // maps.
            statsJson.put("ctp", PlayDataHelper.isPreviewTvId(tvId) ? "13" : "-1");
            videoView.updateStatistics(83, statsJson.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Non-full-screen form, so the starting surface type is 1.
     */
    public PortVideoPlayerPresenter(QYVideoView videoView, int playerId) {
        this(videoView, playerId, false);
    }

    public PortVideoPlayerPresenter(QYVideoView videoView, int playerId, boolean fullScreen) {
        PreconditionUtils.requireNonNull(videoView);
        this.videoView = videoView;
        this.playerId = playerId;
        this.playerConfig = buildInitialConfig(fullScreen);
    }

    /**
     * Main play path that the other play and replay methods lead into. The coordinator may block
     * or rewrite the request; then the method resolves the bit rate, tags statistics, sets up
     * preload and hands the final data and config to the view.
     */
    public void play(PlayData playData, QYPlayerConfig qyPlayerConfig) {
        if (!LockScreenPlaybackCoordinator.canReplay(playerId, playData)) {
            return;
        }
        Logger2.i("CARTOON_PLAYER", "PortVideoPlayerPresenter", " playback() tvId=", playData.getTvId());
        // Per-player flags and trial data from the previous video are cleared before the new play
        // data is stored in the session.
        resetPlayerState();

        PlayerSessionManager.sharedInstance().setPlayData(playerId, playData);
        // The coordinator may replace both the config and the play data for lock-screen audio
        // play; the rest of the method uses the returned values.
        qyPlayerConfig = LockScreenPlaybackCoordinator.applyAudioConfigFor(playerId, qyPlayerConfig);

        PlayData effectivePlayData = LockScreenPlaybackCoordinator.prepareLockPlayData(playerId, playData);
        int requestedBitRate = effectivePlayData.getBitRate();

        // A bit rate of -1 means none was requested. The one-shot saved value is tried next, then
        // the default rate setting.
        if (requestedBitRate == -1) {
            requestedBitRate = takeSavedBitRate();
            if (requestedBitRate == -1) {
                requestedBitRate = PlayerSettingsUtils.getDefaultRate(AppContext.getContext());
            }
        }

        // Example: a resolved rate of 512 for a non-VIP user becomes 8. A rate of 16 for a
        // logged-out user outside the 14-day new-user window also becomes 8. A rate of 4 passes
        // both checks unchanged.
        if (requestedBitRate >= 512 && !CartoonPassportUtils.isVipUser()) {
            requestedBitRate = 8;
        }
        if (requestedBitRate >= 16 && !CartoonPassportUtils.isLoggedIn()
                && !PlayerSessionManager.sharedInstance().isNewUserWithin14Days()) {
            requestedBitRate = 8;
        }

        int ctype = 0;
        // Tv ids ending in "01" get ctype -1 and all others get 0; an empty tv id keeps 0.
        if (!TextUtils.isEmpty(effectivePlayData.getTvId()) && effectivePlayData.getTvId().endsWith("01")) {
            ctype = -1;
        }

        PlayData.PlayDataBuilder playDataBuilder = new PlayData.PlayDataBuilder()
                .copyFrom(effectivePlayData)
                .setBitRate(requestedBitRate)
                .setCtype(ctype);

        // The same map feeds both the merged vv2 map and the biz-new map of the statistics copied
        // from the incoming play data.
        HashMap positionMap = new HashMap();
        boolean isPreviewPlay = PlayDataHelper.isPreviewTvId(effectivePlayData.getTvId());
        if (isPreviewPlay) {
            positionMap.put("ctp", "13");
        } else {
            positionMap.put("ctp", "-1");
        }

        // The knowledge flag is added only when the play detail card is loaded. A "buy" field of
        // "true" maps to "1"; anything else, including a missing field, maps to "0".
        CartoonDetailRequest detailRequest = (CartoonDetailRequest) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        if (detailRequest != null && detailRequest.card != null) {
            String knowledgeTag = "true".equals(detailRequest.card.getOtherStr("buy", "false")) ? "1" : "0";
            Logger2.debug("PortVideoPlayerPresenter", "buildPlayData: isKnowledge=", knowledgeTag);
            positionMap.put("is_zhishi", knowledgeTag);
        }

        PlayerStatistics playerStatistics = new PlayerStatistics.Builder()
                .copyFrom(effectivePlayData.getPlayerStatistics())
                .mergeVV2Map(positionMap)
                .vv2BizNewMap(positionMap)
                .build();
        playDataBuilder.setPlayerStatistics(playerStatistics);
        PlayData finalPlayData = playDataBuilder.build();

        if (uiPanel != null) {
            uiPanel.onUiMessage(true, PanelMsgUIMgr.UIMessageType.Loading, "playback");
            // Preload is set up only when a panel exists and looping is off. Invention UIs ask for
            // no preload and others ask for it, and the coordinator can still override the choice.
            if (!PlayDataCenter.getInstance(playerId).isLooping()) {
                if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).isInvention()) {
                    setupPreload(false);
                } else {
                    setupPreload(true);
                }
            }
        }

        if (videoView != null) {
            if (qyPlayerConfig != null) {
                // In protect mode the config is copied with VV upload turned off, whether it came
                // from the caller or from the view.
                if (AppUtil.isProtectModeOn()) {
                    QYPlayerStatisticsConfig stats = new QYPlayerStatisticsConfig.Builder()
                            .copyFrom(qyPlayerConfig.getStatisticsConfig()).isNeedUploadVV(false).build();
                    QYPlayerConfig config2 = new QYPlayerConfig.Builder().copyFrom(qyPlayerConfig)
                            .statisticsConfig(stats).build();
                    videoView.doPlay(finalPlayData, config2);
                } else {
                    videoView.doPlay(finalPlayData, qyPlayerConfig);
                }
            } else if (AppUtil.isProtectModeOn()) {
                QYPlayerConfig existingConfig = videoView.getPlayerConfig();
                QYPlayerStatisticsConfig stats2 = new QYPlayerStatisticsConfig.Builder()
                        .copyFrom(existingConfig.getStatisticsConfig()).isNeedUploadVV(false).build();
                QYPlayerConfig config4 = new QYPlayerConfig.Builder().copyFrom(existingConfig)
                        .statisticsConfig(stats2).build();
                videoView.doPlay(finalPlayData, config4);
            } else {
                // With no config and protect mode off, the view plays with the config it already
                // holds.
                videoView.doPlay(finalPlayData);
            }

            // After doPlay the coordinator, the monitor and the statistics are updated: slot 45 is
            // set to "3" and the ctp entry in slot 83 is refreshed for the final tv id.
            LockScreenPlaybackCoordinator.onFailureAccepted(playerId);
            if (uiPanel != null) {
                PlayerMonitor.INSTANCE.startPlay(playerId, finalPlayData.getAlbumId(),
                        finalPlayData.getTvId(), requestedBitRate, uiPanel.getClass().getSimpleName());
            }

            videoView.updateStatistics(45, "3");
            updateCtpStatistic(finalPlayData.getTvId());
            // The started flag is set only when a view exists; with no view the whole tail,
            // including the panel update, is skipped.
            PlaybackState2.getOrCreate(playerId).setStarted(true);
            if (uiPanel != null) {
                uiPanel.updatePlayerInfo(getNullablePlayerInfo());
            }
        }
    }

    /**
     * Null when there is no view or no player info yet.
     */
    @Override
    public BitRateInfo getBitRateInfo() {
        BitRateInfo bitRateInfo = null;
        if (videoView != null && videoView.getNullablePlayerInfo() != null) {
            bitRateInfo = videoView.getNullablePlayerInfo().getBitRateInfo();
        }
        return bitRateInfo;
    }

    // Fits the video into the container while keeping its aspect ratio.
    public void setFixedVideoSize(int videoWidth, int videoHeight, int containerWidth, int containerHeight) {
        // The cross products compare aspect ratios without division. If the container is
        // relatively taller than the video, the width fits the container and the height scales;
        // otherwise the height fits. Example: a 1920x1080 video in a 1080x1920 container gives
        // 3686400 > 1166400, so 1080x607. A 1080x1920 video in a 1080x600 container takes the else
        // branch and gives 337x600.
        if (videoView != null) {
            int targetWidth;
            int targetHeight;
            if (containerHeight * videoWidth > containerWidth * videoHeight) {
                targetWidth = containerWidth * videoWidth / videoWidth;
                targetHeight = containerWidth * videoHeight / videoWidth;
            } else {
                targetWidth = videoWidth * containerHeight / videoHeight;
                targetHeight = containerHeight * videoHeight / videoHeight;
            }
            videoView.setFixedSize(targetWidth, targetHeight);
        }
    }

    /**
     * Preview tv ids count as audio mode whatever the view reports; otherwise the view's current
     * audio mode must equal 1.
     */
    @Override
    public boolean isAudioMode() {
        if (PlayDataHelper.isPreviewTvId(
                PlayerSessionManager.sharedInstance().getSessionVideoId(playerId))) {
            return true;
        }
        return videoView != null && videoView.getCurrentAudioMode() == 1;
    }

    /**
     * The view stops first. The invention and danmu managers are then notified with the session's
     * play data even when there is no view.
     */
    @Override
    public void stopPlayback(boolean clearingOnNewMovie) {
        if (videoView != null) {
            videoView.stopPlayback(clearingOnNewMovie);
        }
        InventionManager.getInstance(playerId).onPlayStart(
                PlayerSessionManager.sharedInstance().getPlayData(playerId));
        DanmuManager.getInstance(playerId).uploadDanmu();
    }

    @Override
    public int getPlayerId() {
        return playerId;
    }

    @Override
    public void onActivityPause() {
        if (videoView != null) {
            videoView.onActivityPaused();
        }
    }

    /**
     * Uses the size the view reports. No view, no video info or a zero dimension skips the resize,
     * which also keeps setFixedVideoSize from dividing by zero.
     */
    @Override
    public void fitVideoToSize(int containerWidth, int containerHeight) {
        int videoWidth = 0;
        int videoHeight = 0;
        if (videoView != null) {
            QYVideoInfo videoInfo = videoView.getVideoInfo();
            if (videoInfo != null) {
                videoWidth = videoInfo.getWidth();
                videoHeight = videoInfo.getHeight();
            }
        }
        if (videoHeight > 0 && videoWidth > 0) {
            setFixedVideoSize(videoWidth, videoHeight, containerWidth, containerHeight);
        }
    }

    @Override
    public void changeVideoSpeed(int speed) {
        if (videoView != null) {
            videoView.changeVideoSpeed(speed);
        }
    }

    @Override
    public void play(PlayData playData) {
        // Each play call rebuilds the stored config from the current session, which discards
        // any scale type set earlier by play with a scale type.
        playerConfig = buildDefaultConfig();
        play(playData, playerConfig);
    }

    @Override
    public View getPlayerView() {
        if (videoView != null && videoView.getRenderView() != null) {
            return videoView.getRenderView().getView();
        }
        return null;
    }

    /**
     * A null config is replaced with a default build; without session play data nothing happens.
     */
    @Override
    public void replay(QYPlayerConfig playerConfig) {
        PlayData currentPlayData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        QYPlayerConfig cfg = playerConfig != null ? playerConfig : buildDefaultConfig();
        if (currentPlayData != null) {
            play(currentPlayData, cfg);
        }
    }

    /**
     * While a lock-screen lock is active the track is not switched and the current one is
     * returned. Otherwise mode 1 turns record saving off and any other mode turns it on before the
     * switch.
     */
    @Override
    public AudioTrack switchAudioTrack(int mode) {
        if (LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
            if (videoView == null) {
                return null;
            }
            return videoView.getCurrentAudioTrack();
        }
        if (videoView != null) {
            if (mode == 1) {
                setSavePlayerRecord(false);
            } else {
                setSavePlayerRecord(true);
            }
            return videoView.switchAudioMode(mode);
        }
        return null;
    }

    @Override
    public long getBufferLength() {
        return videoView == null ? 0L : videoView.getBufferLength();
    }

    @Override
    public long getCurrentPosition() {
        return videoView == null ? 0L : videoView.getCurrentPosition();
    }

    /**
     * With no view an idle state is returned, so callers never get null here.
     */
    @Override
    public IState getCurrentState() {
        if (videoView != null) {
            return videoView.getCurrentState();
        }
        return StateFactory.createIdleState();
    }

    @Override
    public long getDuration() {
        return videoView == null ? 0L : videoView.getDuration();
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        if (videoView != null) {
            return videoView.getNullablePlayerInfo();
        }
        return null;
    }

    /**
     * Hands the next interactive clip to the view through preload and startNextMovie, keeping the
     * last frame and the aspect ratio. It returns true once the calls complete, even if
     * startNextMovie reports false. It returns false when the data or view is missing or when any
     * call throws.
     */
    public boolean playInteractNext(PlayData playData) {
        if (videoView == null || playData == null) {
            return false;
        }
        PlayerSessionManager.sharedInstance().setPlayData(playerId, playData);
        try {
            setupPreload(false);
            videoView.invokeQYPlayerCommand(22, "{\"keep_last_picture\":1}");
            videoView.setKeepVideoRatio(true);
            // The preload config copies the view's config with record saving and loop play off;
            // when the view has no config, doPreload gets none.
            QYPlayerConfig baseConfig = videoView.getPlayerConfig();
            if (baseConfig != null) {
                QYPlayerRecordConfig recordConfig = new QYPlayerRecordConfig.Builder()
                        .copyFrom(baseConfig.getPlayerRecordConfig())
                        .isSavePlayerRecord(false)
                        .build();
                QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                        .copyFrom(baseConfig.getControlConfig())
                        .loopPlay(false)
                        .build();
                QYPlayerConfig playerConfigNext = new QYPlayerConfig.Builder()
                        .copyFrom(baseConfig)
                        .playerRecordConfig(recordConfig)
                        .controlConfig(controlConfig)
                        .build();
                videoView.doPreload(playData, playerConfigNext, null);
            } else {
                videoView.doPreload(playData, null);
            }
            boolean started = videoView.startNextMovie();
            Logger2.i("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                    "playInteractNext startNextMovie=", started, " tvId=", playData.getTvId());
            return true;
        } catch (Throwable throwable) {
            Logger2.warn("PortVideoPlayerPresenter", "playInteractNext failed, type=",
                    throwable.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * The coordinator sees every non-null request first. Priority 5, or an existing lock, sets the
     * lock and pauses unconditionally. Otherwise a request whose priority is not above the last
     * winner is refused only when the override rule also fails and the view is not playing.
     */
    @Override
    public boolean pause(RequestParam requestParam) {
        if (requestParam != null) {
            LockScreenPlaybackCoordinator.handlePlaybackCommand(playerId, requestParam);
        }
        if (requestParam == null) {
            return false;
        }
        boolean shouldLock = PlaybackState2.getOrCreate(playerId).isLocked()
                || requestParam.getPriority() == 5;
        PlaybackState2.getOrCreate(playerId).setLocked(shouldLock);

        if (shouldLock) {
            // Recording the rate with five as the winner means later starts are compared against
            // it instead of the caller's request.
            lastRequestParam = FenleNexFactory.createRateWithFive();
            Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                    "; user request pause sucessfully. requestParam=", requestParam);
            pauseVideo();
            return true;
        }

        boolean isPlaying = videoView != null && videoView.isPlaying();
        // Example: the last winner has priority 2, and a priority-1 request arrives while the
        // player is paused and not prepared, so it is refused and lastRequestParam is kept. The
        // same request while the view is playing succeeds and becomes the new winner.
        if (requestParam.getPriority() <= lastRequestParam.getPriority()
                && !canOverridePause(requestParam) && !isPlaying) {
            Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                    ", pause failure, requestParam=", requestParam,
                    ", lastRequestParam=", lastRequestParam);
            return false;
        }

        lastRequestParam = requestParam;
        Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                "; pause sucessfully. requestParam=", requestParam);
        pauseVideo();
        return true;
    }

    @Override
    public boolean isPlaying() {
        if (videoView == null) {
            return false;
        }
        // Reads the SDK state object, whereas pause asks videoView.isPlaying.
        BaseState state = (BaseState) videoView.getCurrentState();
        return state.isOnPlaying();
    }

    /**
     * Rebuilds playerConfig with the caller's scale type and no forced full screen before
     * delegating.
     */
    @Override
    public void play(PlayData playData, int videoScaleType) {
        playerConfig = buildConfig(videoScaleType, false);
        play(playData, playerConfig);
    }

    /**
     * Default rebuild; because the config passed on is non-null, replay does not build a second
     * one.
     */
    public void replay() {
        playerConfig = buildDefaultConfig();
        replay(playerConfig);
    }

    @Override
    public void changeBitRate(FenleNex rate, BitRateInfo bitRateInfo) {
        if (videoView != null) {
            // Every switch is sent with switch mode 1, and the caller's rate object is changed in
            // place.
            rate.setSwitchMode(1);
            videoView.changeBitRate(rate);
        }
    }

    @Override
    public void onActivityStart() {
        if (videoView != null) {
            videoView.onActivityStart();
        }
    }

    @Override
    public void onActivityStop() {
        if (videoView != null) {
            videoView.onActivityStop();
        }
    }

    /**
     * A request goes further only when it is non-null and the coordinator allows it, and it is
     * refused if play is intercepted. It starts when its priority beats the last winner, or when
     * it ties with the winner and either the shared priority is 0 with the last source 1 or the
     * sources match. Each start resets the winner to the default rate.
     */
    @Override
    public boolean start(RequestParam requestParam) {
        if (requestParam == null || LockScreenPlaybackCoordinator.canStartFor(playerId, requestParam)) {
            if (requestParam == null) {
                return false;
            }
            if (shouldInterceptPlay()) {
                Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                        ", reuqest play, but need intercept. requestParam=", requestParam);
                return false;
            }
            if (requestParam.getPriority() > lastRequestParam.getPriority()) {
                Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                        "; start successfully cause by priority. param=", requestParam);
                lastRequestParam = FenleNexFactory.createDefaultRate();
                startVideo(requestParam);
                return true;
            }
            if (requestParam.getPriority() == lastRequestParam.getPriority()) {
                // Example: a last winner with priority 0 and source 1 lets any priority-0 request
                // start. A last winner with priority 3 and source 2 needs a priority-3 request
                // from source 2, or any priority above 3.
                if (lastRequestParam.getPriority() == 0) {
                    if (lastRequestParam.getSource() == 1
                            || requestParam.getSource() == lastRequestParam.getSource()) {
                        Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                                "; start successfully, last pause priority is defalut. param=", requestParam);
                        lastRequestParam = FenleNexFactory.createDefaultRate();
                        startVideo(requestParam);
                        return true;
                    }
                } else if (requestParam.getSource() == lastRequestParam.getSource()) {
                    Logger2.trace("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                            "; start successfully cause by same source. param=", requestParam);
                    lastRequestParam = FenleNexFactory.createDefaultRate();
                    startVideo(requestParam);
                    return true;
                }
            }
            Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                    ", start play failure; requestParam=", requestParam,
                    ", lastRequestParm=", lastRequestParam);
            return false;
        }
        return false;
    }

    /**
     * With a panel and looping off, the view resumes and the saved bit rate is applied; with a
     * panel and looping on, the method stops there. Otherwise a pending seek flag is consumed
     * instead of acting. Idle, stopped or inited states replay the session's play data, and a
     * paused, unlocked player is started with FenleNexFactory.createRate(2).
     */
    @Override
    public void onActivityResume() {
        Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                "onActivityResume()",
                PlayDataCenter.getInstance(playerId).isLooping());

        if (uiPanel != null && !PlayDataCenter.getInstance(playerId).isLooping()) {
            if (videoView != null) {
                // The view gets the negation of the PlaybackState2 preloaded flag.
                videoView.onActivityResumed(!PlaybackState2.getOrCreate(playerId).isPreloaded());
            }
            applySavedBitRate();
        }
        if (uiPanel != null && PlayDataCenter.getInstance(playerId).isLooping()) {
            return;
        }
        BaseState state = videoView == null ? null : (BaseState) videoView.getCurrentState();
        if (state == null) {
            Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                    "onActivityResume()", "currentSate is null");
            return;
        }
        if (PlaybackState2.getOrCreate(playerId).isSeeking()) {
            PlaybackState2.getOrCreate(playerId).setSeeking(false);
            return;
        }
        Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                "onActivityResume()", "currentSate is ", state.getStateType());
        if (state.isOnIdle() || state.isOnStopped() || state.isOnInited()) {
            if (PlayerSessionManager.sharedInstance().getPlayData(playerId) != null) {
                play(PlayerSessionManager.sharedInstance().getPlayData(playerId));
            }
        } else if (state.isOnPaused() && !PlaybackState2.getOrCreate(playerId).isLocked()) {
            start(FenleNexFactory.createRate(2));
        }
    }

    /**
     * Pushes the knowledge flag into both statistics maps of the running view, using the same
     * "buy" rule as play. Nothing is sent until the detail card is loaded.
     */
    @Override
    public void updatePlayStatistics() {
        if (videoView == null) {
            return;
        }
        CartoonDetailRequest detailRequest = (CartoonDetailRequest) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_detail);
        if (detailRequest != null && detailRequest.card != null) {
            Logger2.i("PortVideoPlayerPresenter", "updatePlayStatics: buy=",
                    detailRequest.card.getOtherStr("buy", "false"));
            String knowledgeValue = "0";
            if ("true".equals(detailRequest.card.getOtherStr("buy", "false"))) {
                knowledgeValue = "1";
            }
            videoView.updateStatistics2BizData("is_zhishi", knowledgeValue);
            videoView.updateStatistics2BizNewData("is_zhishi", knowledgeValue);
        }
    }

    @Override
    public void setPanel(PlayerEventListener uiPanel) {
        this.uiPanel = uiPanel;
    }

    public boolean isAudioModeSupported() {
        return videoView != null && videoView.isSurpportAudioMode();
    }

    /**
     * Language of the current audio track, or 0 when there is no view or track.
     */
    public int getCurrentLanguage() {
        if (videoView != null && videoView.getCurrentAudioTrack() != null) {
            return videoView.getCurrentAudioTrack().getLanguage();
        }
        return 0;
    }

    @Override
    public String retrieveStatistics(int readType) {
        if (videoView == null) {
            return null;
        }
        return videoView.retrieveStatistics(readType);
    }

    public void setMute(boolean mute) {
        if (videoView != null) {
            videoView.setMute(mute);
        }
    }

    /**
     * The coordinator is notified even with no view. Returns 1 when the seek reached the view and
     * 2 when there is none.
     */
    @Override
    public int seekTo(int seekTo) {
        LockScreenPlaybackCoordinator.onSdkSeek(playerId, seekTo);
        if (videoView != null) {
            videoView.seekTo(seekTo);
            return 1;
        }
        return 2;
    }

    /**
     * Picks the last track whose language is above 1 and not 3; language 3 is taken only while
     * nothing else has been picked. Example: languages [3, 1, 2] give 2, [3, 1] give 3, and [1] or
     * an empty list give -1.
     */
    public int getPreferredLanguage() {
        List<AudioTrack> audioTracks = null;
        if (videoView != null && videoView.getNullableAudioTrackInfo() != null) {
            audioTracks = videoView.getNullableAudioTrackInfo().getAllAudioTracks();
        }
        if (audioTracks != null && audioTracks.size() > 0) {
            int resultLang = -1;
            for (AudioTrack audioTrack : audioTracks) {
                int lang = audioTrack.getLanguage();
                if (lang > 1 && lang != 3 || lang == 3 && resultLang == -1) {
                    resultLang = lang;
                }
            }
            return resultLang;
        }
        return -1;
    }

    /**
     * Passes the caller's scale type, with 0 as the last argument as in the other size setters.
     */
    public void changeVideoSize(int width, int height, int videoScaleType) {
        videoView.doChangeVideoSize(width, height, videoScaleType, 0);
    }

    /**
     * The core is told the orientation the video is laid out for, with the default scale type.
     */
    @Override
    public void setPlayerSize(int orientation, int width, int height) {
        // The orientation goes in the slot where changeVideoSize passes a scale type.
        if (videoView != null) {
            videoView.doChangeVideoSize(width, height, orientation, 0);
        }
    }

    @Override
    public boolean isInitialized() {
        return videoView != null;
    }

    /**
     * Uses scale type 2.
     */
    @Override
    public void setVideoSize(int width, int height) {
        if (videoView != null) {
            videoView.doChangeVideoSize(width, height, 2, 0);
        }
    }

    /**
     * The coordinator may override the preload flag. The fetcher is created once and registered
     * again on each call, with the preload time set to 30.
     */
    @Override
    public void setupPreload(boolean preload) {
        preload = LockScreenPlaybackCoordinator.canPlayOnResume(playerId, preload);
        if (videoView != null) {
            if (nextVideoFetcher == null) {
                nextVideoFetcher = new IFetchNextVideoInfo() {

                    @Override
                    public String fetchNextTvId() {
                        return null;
                    }

                    @Override
                    public QYPlayerConfig fetchNextVideoConfig() {
                        // The next-video config is a default build passed through the
                        // coordinator's audio rules, so it follows the session's current play
                        // mode.
                        return LockScreenPlaybackCoordinator.applyAudioConfigFor(playerId, buildDefaultConfig());
                    }

                    @Override
                    public PlayData fetchNextVideoInfo(int type) {
                        Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                                "setPreloadFunction()",
                                "fetchNextVideoInfo;fromSource=", type);
                        // No next video is offered without a panel or while a lock is active;
                        // otherwise the panel's play data goes through AudioPlaybackGuard.
                        // getNextVideoInfo below applies the same rule.
                        if (uiPanel != null && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
                            return AudioPlaybackGuard.filterPlayData(playerId, uiPanel.getPlayData());
                        }
                        return null;
                    }

                    @Override
                    public PlayData getNextVideoInfo(int type) {
                        Logger2.verbose("CARTOON_PLAYER", "PortVideoPlayerPresenter",
                                "setPreloadFunction()",
                                "fetchNextVideoInfo;");
                        if (uiPanel != null && !LockScreenPlaybackCoordinator.isLockActiveFor(playerId)) {
                            return AudioPlaybackGuard.filterPlayData(playerId, uiPanel.getPlayData());
                        }
                        return null;
                    }

                    @Override
                    public PlayData retrieveNextLocalEpisodeVideo(String albumId, String categoryId) {
                        return null;
                    }
                };
            }
            videoView.setPreloadFunction(nextVideoFetcher, new PreLoadConfig.Builder().isNeedPreload(preload).time2Preload(30).build());
        }
    }

    @Override
    public void release() {
        // The view is destroyed unless play mode is 1 and
        // CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND is false. The fetcher and panel are dropped
        // in every case.
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                || CartoonConstants.AUIDO_NOT_PLAY_BACKGROUND) {
            if (videoView != null) {
                videoView.onActivityDestroyed();
            }
        }
        nextVideoFetcher = null;
        uiPanel = null;
    }

    /** Auto play of a starting video, and whether the mobile-network tip holds it. */
    private volatile boolean autoPlay = true;
    /**
     * Set by setMobileNetworkTip; while true it makes isAutoPlay return false whatever autoPlay
     * holds.
     */
    private volatile boolean mobileNetworkTipDue;

    @Override
    public int getVideoWidth() {
        QYVideoInfo videoInfo = videoView != null ? videoView.getVideoInfo() : null;
        return videoInfo != null ? videoInfo.getWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        QYVideoInfo videoInfo = videoView != null ? videoView.getVideoInfo() : null;
        return videoInfo != null ? videoInfo.getHeight() : 0;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Example: autoPlay true with the tip due gives false; clearing the tip restores true without
     * another setAutoPlay call.
     */
    @Override
    public boolean isAutoPlay() {
        return autoPlay && !mobileNetworkTipDue;
    }

    @Override
    public void setMobileNetworkTip(boolean due) {
        this.mobileNetworkTipDue = due;
    }
}
