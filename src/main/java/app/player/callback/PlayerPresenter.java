/*
 * Implements the panel controller by delegating to a PlayerController, a PlayerViewCallback, a
 * PlayerListener and a Dolby repository, all supplied through init, plus a PassportAdapter built
 * in the constructor for login and VIP queries. init must run before most methods, since many
 * dereference player or playerFunction without a null check, while others guard and fall back to
 * 0, false, an empty string or null. Several getters return layout pixel values or repository
 * flags, and statistics updates write each key to both the biz and the new biz data of the
 * QYVideoView.
 */
package app.player.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RateAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.SpeedAD;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.status.RepoType;

import app.pip.PipHelper;

import java.util.HashMap;
import java.util.List;

import app.player4.PlayerConfig;
import app.player4.PlayerController;
import app.player4.PlayerViewCallback;
import app.player4.ScaleTypeState;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.VideoInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudProductData;

import app.ads.AdsProvider;
import app.player11.PlayTools;
import app.player11.PlayerRequestParam;
import app.player11.PlayerTypeUtils;
import app.player7.PassportAdapter;
import app.player9.PlayerListener;
import app.player.splitscreen.SplitScreenAnimationListener;
import app.screen.DensityUtil;
import player.panel2.PlayerPanelController;
import player.state.PlayerStatus;
import player.state2.DolbyRepo;

public class PlayerPresenter implements PlayerPanelController {

    /**
     * Set only by init; null until then.
     */
    private PlayerController player;
    private PlayerViewCallback playerFunction;
    private PlayerListener playerListener;
    private DolbyRepo dolbyRepo;
    private Activity activity;
    private PassportAdapter userInfoCache;

    public PlayerPresenter() {
        // Created here rather than in init, so isLogin and isVip work before init.
        userInfoCache = new PassportAdapter();
    }

    public void init(Activity activity, PlayerController player, PlayerViewCallback playerFunction, PlayerListener playerListener) {
        this.activity = activity;
        this.player = player;
        this.playerFunction = playerFunction;
        this.playerListener = playerListener;
        // Every use of dolbyRepo checks it for null, so those methods do nothing or return false
        // when the lookup gives null.
        dolbyRepo = (DolbyRepo) this.player.getRepoManager().getRepo(RepoType.DOLBY);
    }

    @Override
    public boolean isPlaying() {
        // Answers with the listener's loading flag; throws NullPointerException if init has not
        // run.
        return playerListener.isLoading();
    }

    @Override
    public ScaleTypeState getVideoController() {
        return player.getVideoController();
    }

    @Override
    public int getScreenMode() {
        return player.getScreenMode();
    }

    @Override
    public boolean isFullScreen() {
        return PlayTools.isFullScreenType(getScreenMode());
    }

    @Override
    public void setMute(boolean mute) {
        playerFunction.setMute(mute);
    }

    @Override
    public int getPlayMode() {
        // Returns a fixed 10dp converted to pixels for the activity; no play mode is consulted.
        return DensityUtil.dpToPx(activity, 10.0F);
    }

    @Override
    public int getVideoQuality() {
        // Picture-in-picture gives 0. Otherwise, when the screen mode supports full-screen widgets
        // and the controller is immersive, the result is the top inset plus 20dp in pixels; any
        // other case gives 0.
        if (playerFunction.isPipMode()) {
            return 0;
        }
        if (PlayTools.isFullScreenWidgetSupported(player.getScreenMode()) && player.getVideoController().isImmersive()) {
            int statusBar = PlayTools.getTopInset(activity);
            int topPadding = DensityUtil.dpToPx(activity, 20.0F);
            return statusBar + topPadding;
        }
        return 0;
    }

    @Override
    public int getTopMargin(Context context, int mode) {
        // Same sum as getVideoQuality, but split screen also yields 0; the context and mode
        // arguments are ignored in favour of the stored activity.
        if (!playerFunction.isPipMode() && !playerFunction.isSplitScreen()
                && PlayTools.isFullScreenWidgetSupported(player.getScreenMode()) && player.getVideoController().isImmersive()) {
            return PlayTools.getTopInset(activity) + DensityUtil.dpToPx(activity, 20.0F);
        }
        return 0;
    }

    @Override
    public int getPanelHeight(Context context, int mode) {
        return 0;
    }

    @Override
    public int getPanelOffset(boolean isNeedOffset, boolean type, int scaleType) {
        return 0;
    }

    @Override
    public void setFullScreenMode(boolean isFullScreen) {
        // Stores the flag in the Dolby repository; isCompleted reads the same flag back.
        if (dolbyRepo != null)
            dolbyRepo.setObservableFlag(isFullScreen);
    }

    @Override
    public int getBitrate() {
        // Returns the album's cid, or -1 when there is no player info or album info.
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo != null && playerInfo.getAlbumInfo() != null)
            return playerInfo.getAlbumInfo().getCid();
        return -1;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return player.getCurrentPlayerInfo();
    }

    @Override
    public void setPaused(boolean paused) {
        // Forwards the paused flag as the Atmos-enabled flag.
        if (dolbyRepo != null)
            dolbyRepo.setAtmosEnabled(paused);
    }

    @Override
    public boolean isCompleted() {
        // Reads the flag written by setFullScreenMode; false without a repository.
        return dolbyRepo != null && dolbyRepo.getObservableFlag();
    }

    @Override
    public PlayerAlbumInfo getAlbumInfo() {
        PlayerInfo playerInfo = player.getCurrentPlayerInfo();
        if (playerInfo != null)
            return playerInfo.getAlbumInfo();
        return null;
    }

    @Override
    public boolean isVipContent() {
        if( player != null ) {

            BitRateInfo info = player.getBitRateInfo();
            FenleNex curRate = player.getCurrentFenleNex();
            // True only when the bitrate list contains a Zqyh rate and the current rate is not
            // one; a null player, bitrate info or current rate gives false.
            if ( info != null && curRate != null && FenleNexUtils.hasZqyhRate(info.getAllBitRates()) && !FenleNexUtils.isZqyhRate(curRate) )
                return true;
        }

        return false;
    }

    @Override
    public void setTkCloudInfo(TkCloudInfo TkCloudInfo) {
        if(player != null) {
            QYVideoView INSTANCE = player.getQYVideoView();
            if( INSTANCE != null) {
                // getPlaySource only runs checkState and returns an empty string, so caid is
                // always written as empty. Both caid and stat go into the biz data and the new biz
                // data.
                String caid = getPlaySource();
                INSTANCE.updateStatistics2BizData("caid", caid);
                INSTANCE.updateStatistics2BizNewData("caid", caid);

                // The TkCloudInfo argument is dereferenced without a null check, so callers must
                // pass non-null whenever the player and its view exist.
                TkCloudProductData data = TkCloudInfo.productData;
                if( data != null ) {
                    String stat = data.showStatus;
                    INSTANCE.updateStatistics2BizData("stat",stat);
                    INSTANCE.updateStatistics2BizNewData("stat",stat);
                }
            }
        }

    }

    @Override
    public void setCloudMovieStatistics(String value) {
        if (player != null) {
            QYVideoView videoView = player.getQYVideoView();
            if (videoView != null) {
                // The value is written under the same key to both statistics maps.
                videoView.updateStatistics2BizData("ply_cloud_movie", value);
                videoView.updateStatistics2BizNewData("ply_cloud_movie", value);
            }
        }
    }

    @Override
    public void setBuyInfo(BuyInfo buyInfo) {

    }

    @Override
    public void notifyBuyStart() {
        // Playback is stopped before the player is told the purchase started.
        player.stopPlayback(true);
        player.notifyBuyStart();
    }


    @Override
    public void onSeekStart() {
        if(player != null) {
            BitRateInfo info = player.getBitRateInfo();
            if(info != null) {
                FenleNex zqyh = FenleNexUtils.getZqyhFenleNex(info.getAllBitRates());
                // The user-selected and rate-changed flags are set before changeRate is called
                // with the Zqyh rate taken from the full bitrate list. Auto rate is then turned
                // off in the player and saved through PlayerSPUtility for the current player type.
                player.getVideoController().setRateUserSelected(true);
                player.getVideoController().setRateChanged(true);
                player.changeRate(zqyh);
                player.setAutoRate(false);
                PlayerSPUtility.saveAutoRateMode(false, PlayerTypeUtils.getPlayerType(player.getQYVideoView().getPlayerConfig()));
            }
        }
    }

    @Override
    public PlayerConfig getNextVideo() {
        // Returns the function config of the view callback's player model, or null if the callback
        // or model is missing.
        if (playerFunction != null && playerFunction.getPlayerModel() != null)
            return playerFunction.getPlayerModel().getPlayerFunctionConfig();
        return null;
    }

    @Override
    public PlayerConfig getFunctionConfig() {
        return player.getFunctionConfig();
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        return null;
    }

    @Override
    public String getPanelCode() {
        // Returns a fixed constant string.
        return "9598a412ec1e16f9";
    }

    @Override
    public String getAlbumId() {
        // This and the other id and info getters below only run checkState, when a player exists,
        // and return an empty string whatever the state.
        if( player != null ) {
            player.checkState();
        }
        return "";
    }

    @Override
    public String getTvId() {
        if( player != null ) {
            player.checkState();
        }
        return "";
    }

    @Override
    public void setUserToken(String userToken) {
        if( player != null ) {
            player.setUserToken(userToken);
        }
    }

    @Override
    public boolean isSeeking() {
        // Unlike its neighbours this calls checkState without a null check, so it throws before
        // init; the answer is always false.
        player.checkState();
        return false;
    }

    @Override
    public boolean isInteractive() {
        if (player != null) {
            player.checkState();
        }
        return false;
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        if (player != null) {
            player.checkState();
        }
    }

    @Override
    public void updateTkCloudInfo(String info, boolean flag) {
        if (player != null) {
            player.checkState();
        }
    }

    @Override
    public int getHasNextTkCloudTrailer() {
        if (player != null) {
            player.checkState();
        }
        return 0;
    }

    @Override
    public void pausePlayback() {
        // Pauses with a request param that carries a numeric code and the reason tag
        // pauseByAudioBuy.
        player.pause(new PlayerRequestParam(4096, "pauseByAudioBuy"));
    }

    @Override
    public String getTKCloudRank() {
        if(player != null ) {
            return player.getTKCloudRank();
        }
        return "";
    }

    @Override
    public long getCurrentPosition() {
        if(player != null ) {
            long pos = player.getCurrentPosition();
            return pos;
        }
        return 0;
    }

    @Override
    public BaseState getCurrentState() {
        if (player != null) {
            IState currentState = player.getCurrentState();
            // Only BaseState instances are returned; any other IState, or a missing player, gives
            // null.
            if (currentState instanceof BaseState) {
                return (BaseState) currentState;
            }
        }
        return null;
    }

    @Override
    public boolean isLogin() {
        // Both login and VIP answers come from the PassportAdapter and do not depend on init.
        return userInfoCache.isLogin();
    }

    @Override
    public boolean isVip() {
        return userInfoCache.isValidVip();
    }

    @Override
    public boolean isPlayable() {
        // isPlayable and isSeekable give the same answer: true exactly when the video controller
        // is not immersive.
        return !player.getVideoController().isImmersive();
    }

    @Override
    public void preloadRewardAD() {
        player.preloadRewardAD();
    }

    @Override
    public void setPlayTitle(String title) {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getPlaySource() {
        player.checkState();
        return "";
    }

    @Override
    public boolean isLive() {
        return playerFunction != null && playerFunction.isLive();
    }

    @Override
    public boolean isPanelShowing() {
        return playerFunction != null && playerFunction.isPanelShowing();
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        if( player != null ) {
            return player.getAudioTrackInfo();
        }
        return null;
    }

    @Override
    public List<AudioTrack> getAudioTracks() {
        if (player != null) {
            return player.getAudioTracks();
        }
        return null;
    }

    @Override
    public boolean isSeekable() {
        return !player.getVideoController().isImmersive();
    }

    @Override
    public boolean isLocked() {
        // True when the current audio track info supports Atmos, false otherwise.
        if(AudioTrackUtils.isSupportAtmos(player.getAudioTrackInfo())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSpeed() {
        // Status bar height plus 10dp in pixels, unlike getVideoQuality, which uses the top inset
        // plus 20dp.
        int statusBar = DensityUtil.getStatusBarHeight(activity);
        int topPadding = DensityUtil.dpToPx(activity, 10.0F);
        return statusBar + topPadding;
    }

    @Override
    public String getVideoTitle() {
        return player.getVideoTitle();
    }

    @Override
    public void setAdListener(SplitScreenAnimationListener listener) {
        if (playerFunction != null)
            playerFunction.setAdListener(listener);
    }

    @Override
    public boolean isHdr() {
        return player.isHdr();
    }

    @Override
    public boolean isTrailer() {
        return playerFunction.isTrailer();
    }

    @Override
    public boolean isBuffering() {
        // A custom buffering state takes precedence; otherwise the callback is asked with the
        // current full-screen state from getScreenMode.
        if (playerFunction.hasCustomBuffering())
            return playerFunction.isCustomBuffering();
        return playerFunction.isBuffering(isFullScreen());
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        if(player != null ){
            if(player.getQYVideoView() != null) {
                return player.getQYVideoView().getMovieJsonEntity();
            }
        }
        return null;
    }


    @Override
    public boolean isRemoteControl() {
        // Reports whether the activity is currently in picture-in-picture mode.
        return PipHelper.isInPipMode(activity);
    }

    @Override
    public boolean isAudioMode() {
        return player.isAudioMode();
    }

    @Override
    public String getCurrentPlayInfo() {
        if(player != null ){
            player.checkState();
        }
        return "";
    }

    @Override
    public void disableAutoPip() {
        if (playerFunction != null)
            playerFunction.disableAutoPip();
    }

    @Override
    public void hidePanel() {
        playerFunction.hidePanel();
    }

    @Override
    public TrialWatchingData getTrialData() {
        return player.getTrialData();
    }

    @Override
    public boolean isAdShowing() {
        return player.isAdShowing();
    }

    @Override
    public void onVideoChanged() {
        if (playerFunction != null)
            playerFunction.onVideoChanged();
    }

    @Override
    public void onPlayStart() {
        // onPrepareStart is called before onStart.
        player.onPrepareStart();
        player.onStart();
    }

    @Override
    public void onPlayEnd() {
        // Each step has its own null check, so playback can stop even without a view callback, and
        // the reverse.
        if (player != null)
            player.stopPlayback(true);
        if (playerFunction != null)
            playerFunction.onPlayEnd();
    }

    @Override
    public void onAdStart() {
        AudioTrackInfo info = player.getAudioTrackInfo();
        if( info == null ) {
            return;
        }

        AudioTrack currentTrack = info.getCurrentAudioTrack();

        // pick the track of the other kind than the current one
        boolean isAtmos = false;
        // Example: a current track of type 1 requests getAudioTrack(false); any other type
        // requests getAudioTrack(true). Only a null track info returns early, so the current track
        // itself must be non-null.
        if( currentTrack.getType() == 1 ) {
            isAtmos = false;
        } else {
            isAtmos = true;
        }
        AudioTrack dolbyTrack = player.getAudioTrack(isAtmos);

        player.switchAudioTrack(dolbyTrack);
    }

    @Override
    public String getVideoUrl(boolean isSwitched) {
        if (player == null)
            return "";
        AdsProvider iAdsProvider = player.getAdsProvider();
        if (iAdsProvider == null)
            return "";
        // Requests ad 39 from the ads provider. If it is a CupidAD, its creative is cast to
        // SpeedAD, and the switching tip is returned when isSwitched is true, the switched tip
        // otherwise; any missing piece gives an empty string.
        Object object = iAdsProvider.getAd(39);
        if (object instanceof CupidAD) {
            SpeedAD speedAD = (SpeedAD) ((CupidAD) object).getCreativeObject();
            if (speedAD != null) {
                if (isSwitched)
                    return speedAD.getSwitchingTip();
                return speedAD.getSwitchedTip();
            }
        }
        return "";
    }

    @Override
    public String getTvUrl(boolean isSwitched) {
        if (player == null)
            return "";
        AdsProvider iAdsProvider = player.getAdsProvider();
        if (iAdsProvider == null)
            return "";
        // Same flow as getVideoUrl, but it requests ad 23 and reads the tips from a RateAD
        // creative.
        Object object = iAdsProvider.getAd(23);
        if (object instanceof CupidAD) {
            RateAD rateAD = (RateAD) ((CupidAD) object).getCreativeObject();
            if (rateAD != null) {
                if (isSwitched)
                    return rateAD.getSwitchingTip();
                return rateAD.getSwitchedTip();
            }
        }
        return "";
    }

    @Override
    public VideoInfo getAdInfo() {
        PlayerStatus st;
        if( player != null ) {
            // Returns the status's current video, or null when there is no player or status.
            st = player.getPlayerStatus();
            if (st != null )
                return st.getCurrentVideo();
        }
        return null;
    }

    @Override
    public String getAlbumName() {
        return player.getAlbumName();
    }

    @Override
    public void toFreeUnlockAd(Bundle bundle) {
        player.toFreeUnlockAd(bundle);
    }

    @Override
    public String getSourceTitle() {
        return player.getSourceTitle();
    }
}
