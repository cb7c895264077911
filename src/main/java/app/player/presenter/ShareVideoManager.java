/*
 * Drives one shared video player from outside its page. A single lazily created instance binds a
 * VideoPlayerPresenter and takes its player id as the key. That key reaches the per-player state
 * in PlaybackState2, PlayerSessionManager, RecordModule and the video-view factory.
 * bindQYVideoViewPresenter must come first: until then presenter is null, and most calls return
 * early, answer false, or return 0. getNextVideo picks the next video from, in order, single-loop
 * replay, an active audio guard session, the portrait list, and card items, and otherwise replays
 * the current data. release saves a resume position, destroys the view and drops the session
 * unless the state is locked.
 */
package app.player.presenter;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;

import logging.Logger;

import org.teldetix.video.cartoon.ui.CartoonPlayerListener;
import org.teldetix.video.cartoon.ui.PlayerEventListener;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.AudioPlaybackGuard;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import app.player.session.SessionLayoutHelper;
import player.QYVideoViewFactory;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.RecordModule;
import app.player.util.FenleNexFactory;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.util6.TextHelper;
import app.util9.TrafficFreeUtils;

public class ShareVideoManager {


    /**
     * Player id of the bound presenter, and the key for every per-player lookup. 0 means unbound:
     * release resets it to 0, and view setup and teardown also require it to be above 0.
     */
    private int keyHashCode;
    private String videoKey;
    private String albumId;
    private String tvId;

    private CartoonPlayerListener listener;
    private PlayerEventListener viewController;
    private VideoPlayerPresenter presenter;
    /**
     * True when the last bind brought a different player id from the key held before it.
     */
    private boolean keyChanged;


    /**
     * Start position as text, parsed by goPlayerUseHistory; null or non-numeric text starts at 0.
     */
    private String historyTime;
    private boolean eduPlayerV2;

    private boolean trialEnabled;

    /**
     * Read by onMovieStarted, which resumes instead of doing its setup when this is true; each
     * pause clears it.
     */
    private boolean resumePending;


    /**
     * Holder idiom: the JVM creates the instance when this nested class is first loaded, on the
     * first getInstance call, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final ShareVideoManager instance = new ShareVideoManager();

        static ShareVideoManager get() {
            return instance;
        }
    }

    private ShareVideoManager() {
    }

    public static ShareVideoManager getInstance() {
        return SingletonHolder.get();
    }

    public void onMovieStarted() {
        Logger.info("ShareVideoManager", " onMovieStarted()",
                "mKeyHashCode :", keyHashCode);
        if (resumePending) {
            pauseOrStart(true);
            return;
        }
        // The tip is retried on each start until the state is ready; setReady runs only when
        // showFreeTrafficTipIfUsable returns true.
        if (!PlaybackState2.getOrCreate(keyHashCode).isReady()) {
            //打开流量免流弹窗
            if (TrafficFreeUtils.showFreeTrafficTipIfUsable()) {
                PlaybackState2.getOrCreate(keyHashCode).setReady(true);
            }
        }
        PlaybackState2.getOrCreate(keyHashCode).setMuted(true);
        // Stored for skipOpening to compare against the position; the long is narrowed to int, and
        // it is 0 when no presenter is bound.
        PlaybackState2.getOrCreate(keyHashCode).setDuration((int) getDuration());
    }


    /**
     * 设置播放进度
     */
    public void seekTo(long position) {
        // The position is stored in the retryCount slot of PlaybackState2, and skipOpening,
        // goPlayer and doPauseOrStart read it back from there as the current position; the long is
        // narrowed to int.
        PlaybackState2.getOrCreate(keyHashCode).setRetryCount((int) position);
    }

    /**
     * A null from getNextVideo is logged and ignored by doPlay.
     */
    public void playNextVideo() {
        PlayData playData = getNextVideo();
        doPlay(playData);
    }

    public void playRecommended() {
        PlayData playData = getRecommendPlayData();
        doPlay(playData);
    }


    /**
     * 记录续播位置，临近结尾时从头播放
     */
    private void skipOpening() {
        // Reads back the position stored by seekTo and the duration stored by onMovieStarted.
        int position = PlaybackState2.getOrCreate(keyHashCode).getRetryCount();
        int duration = PlaybackState2.getOrCreate(keyHashCode).getDuration();
        // Positions up to 5000 add no record.
        if (position <= 5000) {
            return;
        }
        // Near the end the record restarts from 0. With duration 600000, position 597000 leaves a
        // gap of 3000, which is at most 5000, so 0 is saved; position 300000 saves 300000.
        int savePosition = duration - position <= 5000 ? 0 : position;
        RecordModule.getInstance(keyHashCode).addRecord(savePosition);
    }


    /**
     * 释放资源
     */
    public void release() {
        Logger.info("ShareVideoManager", " release()",
                "mKeyHashCode :", keyHashCode);
        // A locked player (full-screen mini) is left fully intact, including the listener,
        // controller and key; releaseWithReset(true) or stopMini clears the lock first.
        if (PlaybackState2.getOrCreate(keyHashCode).isLocked()) {
            return;
        }
        if (presenter != null) {
            // The resume position is saved before the view is destroyed, while PlaybackState2
            // still holds the position and duration for this key.
            if (keyHashCode > 0) {
                skipOpening();
                // onActivityDestroyed runs on the view before the factory destroys it for this
                // key.
                QYVideoView qyVideoView = QYVideoViewFactory.get(keyHashCode);
                if (qyVideoView != null) {
                    qyVideoView.onActivityDestroyed();
                }
                QYVideoViewFactory.destroy(keyHashCode);
            }

            // The presenter lets go of its panel before the presenter reference is dropped.
            presenter.setPanel(null);
        }
        viewController = null;
        listener = null;
        // Session and data-manager state is cleared only for a nonzero key.
        if (keyHashCode != 0) {
            PlayerSessionManager.sharedInstance().removeSession(keyHashCode);
            PlayerDataManager.getInstance(keyHashCode).reset();
        }
        presenter = null;
        // Back to unbound, so the next bind with any nonzero id sets keyChanged.
        keyHashCode = 0;
    }

    public void releaseWithReset(boolean resetFlags) {
        if (resetFlags) {
            // Clearing the lock first means release cannot return early on it.
            PlaybackState2.getOrCreate(keyHashCode).setLocked(false);
        }
        release();
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void setTrialEnabled(boolean trialEnabled) {
        this.trialEnabled = trialEnabled;
    }

    public void setEduPlayerV2(boolean eduPlayerV2) {
        this.eduPlayerV2 = eduPlayerV2;
    }

    public void updatePlayerInfo(PlayerInfo playerInfo) {
        // Stored under the current key, which is 0 if no presenter has been bound.
        PlayerSessionManager.sharedInstance().setPlayerInfo(keyHashCode, playerInfo);
    }

    /**
     * 视频播放相关状态监听器
     */
    public void bindPlayerViewController(PlayerEventListener controller) {
        Logger.info("ShareVideoManager", " bindPlayerViewController()",
                "mKeyHashCode :", keyHashCode, " hasController=", controller != null);
        // Works only after bindQYVideoViewPresenter, which also creates the listener used below. A
        // different controller, including null, replaces the listener's view callback. The panel
        // is set on every call, even when the controller is the same one.
        if (presenter != null) {
            if (controller != viewController) {
                viewController = controller;
                listener.setViewCallback(controller);
            }
            presenter.setPanel(controller);
        }
    }

    public void bindQYVideoViewPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
        // Compares the old key with the new id before the next line overwrites it; swapping the
        // two lines would always leave keyChanged false. The presenter must not be null.
        keyChanged = keyHashCode != presenter.getPlayerId();
        this.keyHashCode = this.presenter.getPlayerId();
        Logger.info("ShareVideoManager", " bindQYVideoViewPresenter()",
                "mKeyHashCode :", keyHashCode);
        // The listener is created and attached once. Later binds only retarget its key; because
        // release sets it to null, the first bind after a release attaches a fresh one to the
        // view.
        if (listener == null) {
            listener = new CartoonPlayerListener();
            bindPlayerListeners(listener);
        }
        listener.setPlayerKey(keyHashCode);
    }

    /**
     * 绑定播放器状态回调
     */
    private void bindPlayerListeners(CartoonPlayerListener listener) {
        Logger.info("ShareVideoManager", " bindQYVideoDefaultListener()",
                "mKeyHashCode :", keyHashCode);
        // Registers one listener as the player, play-info and info-change callback of the view for
        // the key. Nothing happens for a key that is not positive or has no view yet.
        if (keyHashCode > 0) {
            QYVideoView qyVideoView = QYVideoViewFactory.get(keyHashCode);
            if (qyVideoView != null) {
                qyVideoView
                        .setPlayerListener(listener)
                        .setFetchPlayInfoCallback(listener)
                        .setPlayerInfoChangeListener(listener);
            }
        }
    }

    public void clearPlayIds() {
        // Clears only the history fields; trialEnabled and eduPlayerV2 keep their values.
        albumId = null;
        tvId = null;
        videoKey = null;
        historyTime = null;
    }

    public void pauseOrStart(boolean resume) {
        // Sends FenleNexFactory.createDefaultRate() as the request parameter.
        doPauseOrStart(resume, FenleNexFactory.createDefaultRate());
    }

    /**
     * 暂停或者恢复播放
     *
     * @param resume true是恢复播放，false是暂停
     */
    public void doPauseOrStart(boolean resume, RequestParam requestParam) {
        if (presenter == null) {
            return;
        }
        Logger.info("ShareVideoManager", " doPauseOrStart()", "stateType:",
                (presenter.getCurrentState() == null ? -1 : presenter.getCurrentState().getStateType()),
                " curp:", PlaybackState2.getOrCreate(keyHashCode).getRetryCount(),
                " duration", PlaybackState2.getOrCreate(keyHashCode).getDuration());
        // For state types 12 and above, the next video from getNextVideo is played first, and
        // start or pause is still sent afterwards. 12 also lies inside the range that isMiniShow
        // counts as shown.
        if (presenter.getCurrentState() != null && presenter.getCurrentState().getStateType() >= 12) {
            PlayData playData = getNextVideo();

            // Only a pause with priority 5 plays through the lock-screen focus guard; a resume, a
            // null parameter or any other priority plays directly.
            if (!resume &&
                    requestParam != null && requestParam.getPriority() == 5) {
                LockScreenPlaybackCoordinator.runWithFocusGuard(keyHashCode, () -> doPlay(playData));
            } else {
                doPlay(playData);
            }
        }
        // A pause clears resumePending, so onMovieStarted will not resume afterwards; a resume
        // leaves it as it was.
        if (resume) {
            presenter.start(requestParam);
        } else {
            presenter.pause(requestParam);
            resumePending = false;
        }
    }

    /**
     * 播放
     */
    public void doPlay(PlayData data) {
        if (data == null) {
            Logger.info("ShareVideoManager", " doPlay()", "playData is null,please check");
            return;
        }

        Logger.info("ShareVideoManager", " doPlay()",
                "mKeyHashCode :", keyHashCode, " tvId=", data.getTvId());

        // Without a presenter the data is dropped after logging; otherwise play mode 1 is stored
        // for the key before play starts.
        if (presenter != null) {
            PlayerSessionManager.sharedInstance().setPlayMode(keyHashCode, 1);
            presenter.play(data);
        }
    }


    public long getDuration() {
        // 0 when unbound.
        return presenter != null ? presenter.getDuration() : 0;
    }

    /**
     * @return 下一个视频信息
     */
    //获取下一个视频
    public PlayData getNextVideo() {
        Logger.debug("ShareVideoManager", " getNextVideo()");
        // No session data means there is nothing to base a next video on, so null is returned.
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(keyHashCode);
        if (playData == null) {
            return null;
        }
        // Single loop replays the current video: a copy with rc check policy 2, no rc saving and a
        // play time of 1000.
        if (PlayerSessionManager.sharedInstance().isSingleLoop2(keyHashCode)) {
            return new PlayData.PlayDataBuilder()
                    .copyFrom(playData)
                    .setRcCheckPolicy(2)
                    .setSaveRc(false)
                    .setPlayTime(1000)
                    .build();
        }
        
        // If AudioPlaybackGuard has a session active, use its stored PlayData
        if (AudioPlaybackGuard.isSessionActive(keyHashCode)) {
            return AudioPlaybackGuard.getPendingData(keyHashCode, true);
        }

        // These locals shadow the fields of the same name and come from the session, not from
        // setTvId.
        String tvId = PlayerSessionManager.sharedInstance().getTvId(keyHashCode);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(keyHashCode);

        // Portrait layouts try the next portrait item first; a null result falls through to the
        // card lookup.
        if (SessionLayoutHelper.isPortrait(keyHashCode)) {
            PlayData prevPortraitPlayData = PlayDataHelper.getNextPortraitPlayData(playData, false, keyHashCode, true);
            if (prevPortraitPlayData != null) {
                return prevPortraitPlayData;
            }
        }

        // The edu V2 UI takes the next knowledge item; any other UI takes the next card item. Both
        // are looked up by the session tvId and video id.
        _B nextCardItem = PlayerSessionManager.sharedInstance().getUiConfig(keyHashCode).isEduPlayerV2() ? 
                PlayDataHelper.getKnowledgeNextItem(tvId, videoId, keyHashCode) : 
                PlayDataHelper.findNextItem(tvId, videoId, keyHashCode);

        if (nextCardItem != null) {
            return PlayDataHelper.buildPlayData(nextCardItem, true, false, 
                    PlayerSessionManager.sharedInstance().getBabelStatics(keyHashCode));
        }

        // With no next item, the same replay copy as single loop is returned, so from here on the
        // caller gets data.
        return new PlayData.PlayDataBuilder()
                .copyFrom(playData)
                .setRcCheckPolicy(2)
                .setSaveRc(false)
                .setPlayTime(1000)
                .build();
    }

    /**
     * 选集卡里的下一条数据
     */
    public PlayData getNextCardPlayData() {
        Logger.info("ShareVideoManager", " getNextCardFirstBItem()", "mKeyHashCode :", keyHashCode);
        // The episode card manager registered under play_old_program; a missing one gives null.
        EpisodeCardDataManager manager = (EpisodeCardDataManager) PlayerDataManager.getInstance(keyHashCode).
                getDataMgr(CardInternalNameEnum.play_old_program);
        if (manager == null) {
            return null;
        }
        String tvId = PlayerSessionManager.sharedInstance().getTvId(keyHashCode);
        Card card = manager.getNextCard(tvId);
        // When there is no next card, it falls back to the card holding the current tvId. The
        // first bItem is used, so a card with an empty bItems list is treated as missing.
        if (card == null || card.bItems == null || card.bItems.isEmpty()) {
            card = manager.findCard(tvId);
            if (card == null || card.bItems == null || card.bItems.isEmpty()) {
                return null;
            }
        }
        // Built from the first item of the chosen card, with false as the first flag, where
        // getNextVideo passes true.
        return PlayDataHelper.buildPlayData(card.bItems.get(0), false, false,
                PlayerSessionManager.sharedInstance().getBabelStatics(keyHashCode));
    }

    /**
     * 获取专辑封面URI
     */
    public String getAlbumImage() {
        // Empty string when there is no album info; otherwise getImg's value is returned as it is.
        String imageUri = "";
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(keyHashCode);
        if (albumInfo != null) {
            imageUri = albumInfo.getImg();
        }
        return imageUri;
    }


    /**
     * 获取播放数据
     */
    public PlayData getRecommendPlayData() {
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(keyHashCode);

        String tvId = PlayerSessionManager.sharedInstance().getTvId(keyHashCode);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(keyHashCode);
        _B nextCardItem = PlayDataHelper.findRecommendItem(tvId, videoId, keyHashCode);

        if (nextCardItem != null) {
            return PlayDataHelper.buildPlayData(nextCardItem, false, false,
                    PlayerSessionManager.sharedInstance().getBabelStatics(keyHashCode));
        }
        // With no recommended item this is the current session data, possibly null, so
        // playRecommended plays the current data again or does nothing.
        return playData;
    }

    public String getAlbumTitle() {
        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(keyHashCode);
        if (albumInfo == null) {
            return "";
        }
        return albumInfo.getTitle();
    }

    public String getCurrentAlbumKey() {
        return PlayerSessionManager.sharedInstance().getPlayerTitle(keyHashCode);
    }

    public void goPlayer(Context context) {
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(keyHashCode);
        if (playData == null) {
            return;
        }

        String tvId = PlayerSessionManager.sharedInstance().getTvId(keyHashCode);
        String videoId = PlayerSessionManager.sharedInstance().getSessionVideoId(keyHashCode);
        // Opens the full player at the stored position. The session tvId goes into the album id,
        // the session video id into the tv id, and the play time comes from seekTo.
        PlayData saveTimePlayData = new PlayData.PlayDataBuilder()
                .copyFrom(playData)
                .setAlbumId(tvId)
                .setTvId(videoId)
                .setRcCheckPolicy(2)
                .setSaveRc(false)
                .setPlayTime(PlaybackState2.getOrCreate(keyHashCode).getRetryCount())
                .build();
        boolean isEduPlayerV2 = PlayerSessionManager.sharedInstance().getUiConfig(keyHashCode).isEduPlayerV2();
        // From type 3, play mode 1 and window mode 1 match goPlayerUseHistory. Single loop and edu
        // flags come from the session, and right-area residency follows edu V2.
        PlayerUIConfig uiConfig = new PlayerUIConfig.Builder()
                .setFromType(3)
                .setPlayMode(1)
                .setWindowMode(1)
                .setSingleLoop(PlayerSessionManager.sharedInstance().isSingleLoop2(keyHashCode))
                .setEduPlayer(PlayerSessionManager.sharedInstance().isEduPlayer2(keyHashCode))
                .setEduPlayerV2(isEduPlayerV2)
                .setRightAreaResident(isEduPlayerV2)
                .build();
        PlayerLauncher.playWithConfig(context, saveTimePlayData, uiConfig);
    }

    /**
     * 按播放历史跳转播放器。
     *
     * @param context 上下文
     */
    public void goPlayerUseHistory(Context context) {
        // Needs both albumId and tvId; unlike hasAllIds, videoKey is not checked.
        if (TextHelper.isNullString(albumId) || TextHelper.isNullString(tvId)) {
            return;
        }
        int startTime;
        try {
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, which
            // starts playback at 0; "12000" starts at 12000.
            startTime = Integer.parseInt(historyTime);
        } catch (Exception e) {
            Logger.warn("ShareVideoManager", "goPlayerUseHistory: invalid history time, type=",
                    e.getClass().getSimpleName());
            startTime = 0;
        }
        PlayData saveTimePlayData = new PlayData.PlayDataBuilder()
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setRcCheckPolicy(2)
                .setSaveRc(false)
                .setPlayTime(startTime)
                .build();
        // Single loop is always off here, and the edu flags come from the setters, not from the
        // session.
        PlayerUIConfig uiConfig = new PlayerUIConfig.Builder()
                .setFromType(3)
                .setPlayMode(1)
                .setWindowMode(1)
                .setSingleLoop(false)
                .setEduPlayer(trialEnabled)
                .setEduPlayerV2(eduPlayerV2)
                .setRightAreaResident(eduPlayerV2)
                .build();
        PlayerLauncher.playWithConfig(context, saveTimePlayData, uiConfig);
    }

    /**
     * The bound player is held in the locked state: isMiniShow() answers false for it, and the
     * pages show it as the full-screen mini view.
     */
    public boolean isFullScreenMini() {
        return presenter != null && keyHashCode != 0 && PlaybackState2.getOrCreate(keyHashCode).isLocked();
    }

    /**
     * Stops the mini player whatever its state: the lock is cleared so that the release runs.
     */
    public void stopMini() {
        releaseWithReset(true);
    }

    public boolean isPlayerInit() {
        return presenter != null && presenter.isInitialized();
    }

    /**
     * @return video view is show
     */
    public boolean isMiniShow() {
        if (presenter != null) {
            Logger.info("ShareVideoManager", " isMiniShow() stateType=",
                    (presenter.getCurrentState() == null ? -1 : presenter.getCurrentState().getStateType()),
                    " mKeyHashCode:", keyHashCode);
            IState currentState = presenter.getCurrentState();
            // The lock is checked before the state type, so a locked player is never reported
            // shown, whatever its state.
            if (PlaybackState2.getOrCreate(keyHashCode).isLocked()) {
                return false;
            }
            // Shown means state types 3 to 12 inclusive; a null state counts as not shown.
            if (currentState != null && currentState.getStateType() >= 3 && currentState.getStateType() <= 12) {
                return true;
            }
        }
        return false;
    }


    /**
     * @return 检查本地状态为有效
     */
    public boolean isPlayerValidState() {
        if (presenter != null) {
            Logger.info("ShareVideoManager", " isPlayerValidState() stateType=",
                    (presenter.getCurrentState() == null ? -1 : presenter.getCurrentState().getStateType()),
                    " mKeyHashCode:", keyHashCode);
            IState currentState = presenter.getCurrentState();
            // The same range as isMiniShow, but the lock is ignored, so a locked player in states
            // 3 to 12 counts as valid.
            if (currentState != null && currentState.getStateType() >= 3 && currentState.getStateType() <= 12) {
                return true;
            }
        }
        return false;
    }


    /**
     * @return 是否是正在播放状态
     */
    public boolean isPlaying() {
        return presenter != null && presenter.isPlaying();
    }

    public boolean hasAllIds() {
        // All three ids must be set; TextHelper.isNullString decides what counts as empty.
        return !TextHelper.isNullString(albumId) && !TextHelper.isNullString(tvId) && !TextHelper.isNullString(videoKey);
    }

    public String getVideoKey() {
        return videoKey;
    }

    public int getKeyHashCode() {
        return keyHashCode;
    }

    public boolean isKeyChanged() {
        // Reflects the last bind only; release does not reset it.
        return keyChanged;
    }


}
