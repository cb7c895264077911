/*
 * Runs a small floating player around a video view taken from a shared pool, keyed by an id read
 * from the fragment arguments. The fragment acts as the player's UI callback. It starts playback,
 * copies duration and position into the per-id PlayerStatus, drives a circular progress bar,
 * pauses through trySwitchState when a network warning applies, and plays the next episode when
 * one finishes. A tap relaunches the full player at the stored position. The same id keys the
 * status, the session in PlayerSessionManager, the card data and the pool entry, and onDestroy
 * saves history before clearing all four for that id.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.baseview.BaseNewActivity;
import app.globals.AppContext;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.launcher.PlayerLauncher;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.statistics.PlayStatistics;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.PingbackUtils;

import hessian.Qimo;

import org.teldetix.video.cartoon.PlayLimitManager;
import org.teldetix.video.cartoon.ui.CartoonPlayerListener;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr.UIMessageType;
import org.teldetix.video.cartoon.ui.PlayerUiCallback;
import app.merch.PlayerSessionManager;
import org.teldetix.video.data.PlayerStatus;
import org.teldetix.video.data.PlayerUIConfig;
import org.teldetix.video.data.PlayerUIConfigBuilder;
import org.teldetix.video.event.PlayerEvent;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayRequestBuilder;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.util.PlayerStateFactory;
import org.teldetix.video.util.VolumeHelper;
import org.teldetix.video.videoview.VideoViewPool;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.CardDataManager;
import org.velreren.child.data.EpisodeCardData;
import org.velreren.child.data.EpisodeFinder;
import org.velreren.child.data.PlayHistoryManager;

public class MiniAudioPlayerFragment extends Fragment implements PlayerUiCallback {
    @BindView(com.velreren.video.child.R.id.layout_loading_mask)
    RelativeLayout layoutLoadingMask;

    @BindView(com.velreren.video.child.R.id.progressbar_mini)
    CustomCircleProgressBar progressbarMini;

    @BindView(com.velreren.video.child.R.id.img_mini_poster)
    FrescoImageView imgMiniPoster;

    private Unbinder unbinder;

    @BindView(com.velreren.video.child.R.id.circle_progressBar)
    ProgressBar circleProgressBar;

    /**
     * Read from the "key" argument and 0 when there are no arguments. It is reset to 0 in
     * onDestroy after the shared state for it is released.
     */
    private int playerId;
    /**
     * Page id from the "RPage" argument, used for this fragment's click and show pingbacks; null
     * when absent.
     */
    private String rpage;
    /**
     * Created in setupMiniPlayer, which runs after startPlayback, so on the first pass the start
     * call in startPlayback finds it null.
     */
    private Animation loadingAnimation;
    private QYVideoView videoView;
    private CartoonPlayerListener playerListener;
    private EpisodeCardData playCardManager;
    /**
     * Current pause state; trySwitchState replaces it only when a new state wins, or with a reset
     * state.
     */
    private PlayerState playerState = PlayerStateFactory.createDefault();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130968776, container, false);
        // Binds the annotated views; the unbinder is kept so onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            playerId = args.getInt("key");
            rpage = args.getString("RPage");
        }
        // Can be null when the pool holds no view for this id, so every later use checks videoView
        // first.
        videoView = VideoViewPool.get(playerId);
        // The listener wraps this fragment as its callback, so player events arrive in the
        // callback methods below.
        playerListener = new CartoonPlayerListener(this);
        if (videoView != null) {
            videoView.setPlayerListener(playerListener);
        }

        playCardManager = (EpisodeCardData) CardDataManager.get(playerId).getCardData(CardInternalNameEnum.play_old_program);
        // Playback starts before setupMiniPlayer, so the progress bar maximum reads the duration
        // stored here.
        startPlayback();
        setupMiniPlayer();
    }

    private void startPlayback() {
        if (videoView != null) {
            videoView.start();
            // Duration and position are stored per id so that setupMiniPlayer, saveHistory and the
            // tap relaunch can read them without the video view.
            PlayerStatus.get(playerId).setDuration(getVideoDuration());
            PlayerStatus.get(playerId).setCurrentPosition((int) videoView.getCurrentPosition());
        }
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @OnClick
    public void onClick(View v) {
        String albumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
        String tvId = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
        PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        // Copies the session's play data but overrides both ids, turns the record check off and
        // sets the start time to the stored position, so the full player starts where the mini
        // player is.
        PlayData data = new PlayRequestBuilder()
                .copyFrom(playData)
                .setAlbumId(albumId)
                .setTvId(tvId)
                .setPlayerType(2)
                .setCheckRecord(false)
                .setPlayTime(PlayerStatus.get(playerId).getCurrentPosition())
                .build();

        PlayerUIConfig config = new PlayerUIConfigBuilder()
                .setScreenMode(4)
                .setPlayType(1)
                .setCartoonType(1)
                .setSource(1)
                .setDirectPlay(PlayerSessionManager.sharedInstance().isDirectPlay(playerId))
                .build();
        // The direct-play flag is copied from the session; the other config values are passed
        // through as fixed numbers.
        PlayerLauncher.launch(getActivity(), data, config);
        // The click is always reported under this fragment's page id and, when the host is a
        // BaseNewActivity, also under the host's page id.
        PingbackSender.sendClick(rpage, "dhw_subpage_suspension", "dhw_subpage_suspension");
        if (getActivity() instanceof BaseNewActivity) {
            PingbackHelper.send(PingbackHelper.buildClickPingback(((BaseNewActivity) getActivity()).getRpage(), "dhw_subpage_suspension", "dhw_subpage_suspension"));
        }

    }

    private void setupMiniPlayer() {
        // The poster carries this animation; pausePlayback cancels it, and error, buy-VIP and
        // network-tip messages clear it from the poster.
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), 2131034143);

        PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
        if (albumInfo != null) {
            imgMiniPoster.loadImage(albumInfo.getImg());
        }
        imgMiniPoster.setAnimation(loadingAnimation);
        // The maximum is the stored duration, so progress uses the same units as the position
        // stored from the video view.
        progressbarMini.setMax(PlayerStatus.get(playerId).getDuration());
        updateProgress();
        PingbackSender.sendBlockShow(rpage, "dhw_subpage_suspension", 0);
        if (getActivity() instanceof BaseNewActivity) {
            PingbackHelper.send(PingbackHelper.buildShowPingback(((BaseNewActivity) getActivity()).getRpage(), "dhw_subpage_suspension"));
        }
    }

    private void updateProgress() {
        int currentPos = PlayerStatus.get(playerId).getCurrentPosition();
        // A position of 0 or less leaves the bar unchanged, as does a null bar.
        if (currentPos > 0 && (progressbarMini != null)) {
            progressbarMini.setProgress(currentPos);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Saves only when the position is over 5000, and a position within 5000 of the end is saved as
     * 0. For example, with a duration of 600000 and a position of 597000, 3000 is left, so 0 is
     * saved; a position of 4000 saves nothing.
     */
    private void saveHistory() {
        String aid = PlayerSessionManager.sharedInstance().getTvId(playerId);
        // Fetched fresh from CardDataManager; this must run before onDestroy clears that data and
        // the session.
        EpisodeCardData playCardManager = (EpisodeCardData) CardDataManager.get(playerId).getCardData(CardInternalNameEnum.play_old_program);
        if (playCardManager != null) {
            Card card = playCardManager.getCard(aid);
            if (card != null) {
                int curPos = PlayerStatus.get(playerId).getCurrentPosition();
                int totalDur = PlayerStatus.get(playerId).getDuration();
                if (curPos > 5 * 1000) {
                    if ((totalDur - curPos <= 5 * 1000)) {
                        curPos = 0;
                    }
                    PlayHistoryManager.get(playerId).save(playerId, curPos, card.getOtherStr("title", ""), card.getOtherStr("ep_count", ""));
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must come before the teardown below, because it reads the session and card data that are
        // removed afterwards.
        saveHistory();

        if (videoView != null) {
            // Stops playback and tells the view its activity is gone before the pool entry for
            // this id is released.
            videoView.stopPlayback(true);
            videoView.onActivityDestroyed();
        }

        if (loadingAnimation != null) {
            if (imgMiniPoster != null) {
                imgMiniPoster.clearAnimation();
            }
            loadingAnimation.cancel();
        }
        PlayerSessionManager.sharedInstance().removeSession(playerId);
        CardDataManager.get(playerId).clear();
        VideoViewPool.release(playerId);
        // Any callback that arrives after this point reads status for id 0 instead of the released
        // id.
        playerId = 0;
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }


    @Override
    public void onDurationUpdated(int duration, int addTotalLength) {

    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public void showMessage(boolean showLoading, UIMessageType type, Object... param) {
        // Loading shows or hides the mask; error, buy-VIP and network-tip messages only clear the
        // poster animation; all other types are ignored.
        if (type == UIMessageType.Loading) {
            layoutLoadingMask.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        }
        if (type == UIMessageType.ERROR) {
            clearLoadingAnimation();
        }
        if (type == UIMessageType.BuyVip) {
            clearLoadingAnimation();
        }
        if (type == UIMessageType.NetWorkStatusTip) {
            clearLoadingAnimation();
        }
    }

    private void clearLoadingAnimation() {
        if (imgMiniPoster != null) {
            imgMiniPoster.clearAnimation();
        }
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onNetworkStatusChanged(int oldType, int newType) {
        NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(getActivity());
        // When newType is 1, a pingback is sent only if oldType differs from the ordinal of the
        // current status: Wi-Fi sends the "dhw_wifi_wrong" event, any other status except OFF
        // sends "dhw_wifi_right", and OFF sends nothing.
        if (newType == 1) {
            if (oldType != networkStatus.ordinal()) {
                if (networkStatus.ordinal() == NetworkStatus.WIFI.ordinal()) {
                    PingbackUtils.sendClickPingback(0, "0", "dhw_player", "dhw_player", "dhw_wifi_wrong");
                } else if (networkStatus.ordinal() != NetworkStatus.OFF.ordinal()) {
                    PingbackUtils.sendClickPingback(0, "0", "dhw_player", "dhw_player", "dhw_wifi_right");
                }
            }
        } else {
            // When the network warning applies, playback is paused as in onPrepared.
            if (shouldWarnNetwork(networkStatus)) {
                trySwitchState(PlayerStateFactory.create(256));
            }
        }
    }

    @Override
    public void onPlayCompleted() {
        // When the play limit is active, the activity is closed instead of playing the next
        // episode.
        if (!tryExitFullscreen()) {
            playNext(false);
        }
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void setTpPlay(boolean isTpPlay) {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onActivityPaused() {
        if (videoView != null) {
            videoView.onActivityPaused();
        }
    }

    @Override
    public void onActivityStop() {
        if (videoView != null) {
            videoView.onActivityStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onVolumeKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up and down change the volume by one step; any key, even one matching
                // neither case, still sends the volume pingback.
                VolumeHelper.setVolume(VolumeHelper.getVolume() + 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeHelper.setVolume(VolumeHelper.getVolume() - 1, true);
                break;
        }
        PingbackUtils.sendClickPingback(0, null, null, null, "dhw_Pla_Volume");
    }

    @Override
    public void checkNetwork() {
        NetworkStatus networkStatus = NetworkUtils.getNetworkStatus(getActivity());
        if (networkStatus == NetworkStatus.OFF || networkStatus != NetworkStatus.MOBILE_3G) {
        }
    }

    @Override
    public void onPlayerReleased() {

    }

    @Override
    public void onRateChanged(boolean show, FenleNex albumRate, FenleNex videoRate) {

    }

    @Override
    public void onSeekCompleted() {

    }

    @Override
    public void playNext(boolean success) {
        // The success flag is ignored. The next play data comes from the session, and a null
        // result closes the activity through doPlay.
        doPlay(buildPlayData());
    }

    @Override
    public void onPrepared() {
        // Marks the player as playing, stores the real duration and sets the session play state to
        // 1, then pauses at once when a network warning applies.
        PlayerStatus.get(playerId).setPlaying(true);
        PlayerStatus.get(playerId).setDuration(getVideoDuration());
        PlayerSessionManager.sharedInstance().setPlayState(playerId, 1);
        NetworkStatus status = NetworkUtils.getNetworkStatus(AppContext.get());
        if (shouldWarnNetwork(status)) {
            trySwitchState(PlayerStateFactory.create(256));
        }
    }


    /**
     * Returns true only when it paused playback; a null state returns false.
     */
    public boolean trySwitchState(PlayerState state) {
        if (state != null) {
            boolean hasOperation = false;
            // Once the stored reset flag is set it stays set, because it is ORed with itself, and
            // a state of level 5 also sets it. In that case the state becomes a reset state and
            // playback pauses.
            boolean restPlayer = PlayerStatus.get(playerId).isResetPlayer() || (state.getLevel() == 5);

            PlayerStatus.get(playerId).setResetPlayer(restPlayer);

            if (restPlayer) {
                playerState = PlayerStateFactory.createReset();
                hasOperation = true;

                pausePlayback();
            } else {
                boolean hasPlayingVideo = videoView != null && videoView.isPlaying();
                // Otherwise the new state replaces the current one and pauses playback when it has
                // a higher level, when canResumeWith allows it, or when the video is playing. For
                // example, a current level of 2 and a new level of 3 replaces and pauses.
                boolean hasOperationFlag = (state.getLevel() > playerState.getLevel()) || canResumeWith(state) || hasPlayingVideo;
                if (hasOperationFlag) {
                    hasOperation = true;
                    playerState = state;

                    pausePlayback();
                }
            }
            return hasOperation;

        }
        return false;
    }

    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            PlayerStatus.get(playerId).setPlaying(false);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    private boolean canResumeWith(PlayerState state) {
        // The player's current state must be a BaseState for this cast to work.
        boolean isPrepared = videoView != null && ((BaseState) videoView.getCurrentState()).isOnPrepared();
        // True when the new level is at least 1 or the current action is 1; the method only
        // succeeds if the player is also prepared.
        boolean onlySetVolume = (state.getLevel() >= 1) || (playerState.getAction() == 1);
        return (isPrepared && onlySetVolume);
    }


    @Override
    public void showLoading(boolean showLoading) {

    }

    private void doPlay(PlayData playData) {
        // Null data or a missing video view closes the activity instead of playing.
        if (playData != null && videoView != null) {
            videoView.doPlay(playData);
        } else {
            exitActivity();
        }
    }

    private boolean shouldWarnNetwork(NetworkStatus networkStatus) {
        // Warns on a mobile network when mobile play is not allowed, and always warns when the
        // network is off.
        boolean openMobilePlayer = PlayerStatus.get(playerId).isMobilePlayAllowed();
        return ((!openMobilePlayer && NetworkUtils.isMobileNetwork(networkStatus) ||
                (networkStatus == NetworkStatus.OFF)));
    }

    private int getVideoDuration() {
        // Returns 0 without a video view; otherwise the long duration is narrowed to int.
        return (videoView == null) ? 0 : (int) videoView.getDuration();
    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onTimeUpdate(long curTime, int totalDur) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onProgressUpdate(long currentPosition) {
        // Stores the position and redraws the bar, then closes the activity if the play limit
        // check reports a hit.
        PlayerStatus.get(playerId).setCurrentPosition((int) currentPosition);
        updateProgress();
        if (PlayLimitManager.getInstance().checkLimit(false)) {
            exitActivity();
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onNetworkTip(boolean isMobileNetwork, int type, int status, Object param) {

    }

    @Override
    public boolean isPlayerLocked() {
        return false;
    }

    @Override
    public boolean isMessageShowing(UIMessageType type) {
        return false;
    }

    @Override
    public void showTips(boolean show) {

    }

    @Override
    public void onUrlReceived(String url) {

    }

    @Override
    public void onPlayerInfoReady(PlayerInfo playerInfo) {

    }

    @Override
    public void onPlayerInfoUpdated(PlayerInfo playerInfo) {
        PlayerSessionManager.sharedInstance().setPlayerInfo(playerId, playerInfo);
    }

    @Override
    public void onQimoReceived(Qimo qimo) {

    }

    @Override
    public AudioTrack getAudioTrack(int type) {
        return null;
    }

    @Override
    public void onAudioTrackChanged(boolean success, AudioTrack currentAudioTrack, AudioTrack changedAudioTrack) {

    }

    @Override
    public void showControls(boolean show) {

    }

    private PlayData buildPlayData() {
        PlayData playData;
        // Direct play reuses the session's play data. Otherwise the episode card is looked up from
        // the session ids and turned into a request, and the result is null when no card is found.
        if (PlayerSessionManager.sharedInstance().isDirectPlay(playerId)) {
            playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
        } else {
            _B cardEpisode = EpisodeFinder.findEpisode(PlayerSessionManager.sharedInstance().getTvId(playerId),
                    PlayerSessionManager.sharedInstance().getSessionVideoId(playerId), playerId, false);
            playData = (cardEpisode == null) ? null : buildPlayDataFromCard(cardEpisode, true);
        }
        return playData;
    }

    @Override
    public PlayData getNextPlayData() {
        return buildPlayData();
    }

    private PlayData buildPlayDataFromCard(_B data, boolean reload) {
        if ((PlayerSessionManager.sharedInstance().getVideoInfo(playerId) != null) &&
                (data.click_event != null && data != null)) {
            // The only caller shown passes reload as true, so the content type comes from
            // fromType(2), not from the card statistics.
            int contentType = reload ? PlayStatistics.fromType(2) :
                    PlayStatistics.fromStatistics((data.card == null) ? null : data.card.statistics, 1);
            int pullType = PlayStatistics.subTypeFromStatistics((data.card == null) ? null : data.card.statistics, 107);
            return new PlayRequestBuilder().setAlbumId(data.click_event.data.album_id).setTvId(data.click_event.data.tv_id).setPlayerType(2)
                    .setCtype(data.ctype).setStatistics(PlayStatistics.buildStatistics(pullType, contentType)).build();
        }
        return null;
    }

    @Override
    public void onTrialWatchingData(TrialWatchingData trial) {
        PlayerSessionManager.sharedInstance().setTrialData(playerId, trial);
    }

    @Override
    public void onVideoInfoReady() {
        // Unless the play limit closes the activity, direct play starts the session's play data;
        // otherwise the poster is refreshed from the album info.
        if (!tryExitFullscreen()) {
            if (PlayerSessionManager.sharedInstance().isDirectPlay(playerId)) {
                doPlay(PlayerSessionManager.sharedInstance().getPlayData(playerId));
            } else {
                PlayerAlbumInfo albumInfo = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId);
                if (albumInfo != null) {
                    imgMiniPoster.loadImage(albumInfo.getImg());
                }
            }
        }
    }

    @Override
    public void onSeekProgress(int id, int progressArg, int addTotalLength) {

    }

    private void exitActivity() {
        // Does nothing when the activity is gone or already finishing; going through onBackPressed
        // lets the host's own back handling run.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns true only when the play limit is active, and in that case the activity has already
     * been asked to close.
     */
    private boolean tryExitFullscreen() {
        boolean isFullScreenMode = false;
        if (PlayLimitManager.getInstance().isLimited()) {
            exitActivity();
            isFullScreenMode = true;
        }
        return isFullScreenMode;
    }
}
