/*
 * Contract through which panels read and drive playback. It exposes ids, URLs, state, quality, ad
 * and trial data, album and account info, and audio tracks. It also offers controls such as pause,
 * mute, lock and full-screen mode. Because it extends ExtraParamsProvider, an implementation also
 * supplies an extra parameter map.
 */
package player.panel2;

import android.content.Context;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;

import java.util.List;

import app.player.splitscreen.SplitScreenAnimationListener;
import player.state.DecodeState;
import app.player4.PlayerConfig;

import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;

public interface PlayerController extends ExtraParamsProvider {
    org.velreren.android.corejar.model.cupid.CupidAD<?> getAdInfo();

    String getTvId();

    String getAlbumId();

    String getPlayUrl();

    TrialWatchingData getTrialData();

    BaseState getCurrentState();

    int getVideoQuality();

    /**
     * BasePanelPresenter.isAdShowing combines this with the presenter's own flag, so either one
     * reporting an ad is enough.
     */
    boolean isAdShowing();

    void onAdStart();

    void onAdEnd();

    void onSeekStart();

    void onPlayStart();

    void onPlayEnd();


    /**
     * PiecemealPanelManager reads isActive and getMode from this; a null result counts as no
     * active ad and no vertical video.
     */
    DecodeState getVideoController();

    boolean isSeeking();

    boolean isBuffering();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isPlaying();

    void pausePlayback();

    boolean isTrailer();

    boolean isPreloaded();

    boolean isPreview();

    PlayerAlbumInfo getAlbumInfo();
    String getVideoTitle();
    String getAlbumName();

    boolean isLogin();
    boolean isVip();
    boolean isVipContent();

    long getCurrentPosition();

    MovieJsonEntity getMovieJsonEntity();

    PlayerInfo getPlayerInfo();

    /**
     * When true, PiecemealPanelManager rejects audio-only specs and marks every holder it obtains
     * as audio-only.
     */
    boolean isAudioMode();

    boolean isHdr();

    void setAdListener(SplitScreenAnimationListener listener);


    void setUserToken(String userToken);

    String getCurrentPlayInfo();

    void setBuyInfo(BuyInfo buyInfo);

    void notifyBuyStart();

    int getPlayMode();

    /**
     * Checked at PiecemealPanelManager construction to seed its compact flag before any viewport
     * update arrives.
     */
    int getScreenMode();

    void setLanguage(String s, boolean isSystemDefaultAudio);

    void disableAutoPip();

    PlayerConfig getCurrentVideo();

    boolean isPlayable();
    boolean isLive();
    boolean isSeekable();

    void onVideoChanged();

    int getBitrate();

    void preloadRewardAD();

    void toFreeUnlockAd(Bundle data);

    void setMute(boolean mute);

    List<AudioTrack> getAudioTracks();

    AudioTrackInfo getAudioTrackInfo();

    String getPlaySource();

    String getSourceTitle();

    String getTKCloudRank();

    int getHasNextTkCloudTrailer();

    PlayerConfig getNextVideo();

    boolean isRemoteControl();
    void setPlayTitle(String title);

    int getSpeed();

    String getVideoUrl(boolean playTvId);
    String getTvUrl(boolean playTvId);

    void setPaused(boolean paused);

    void setFullScreenMode(boolean b);

    void setVideoId(String vid);

    void setTkCloudInfo(TkCloudInfo tkCloudInfo);

    void setLocked(boolean locked);

    int getCustomPanelHeight(Context context, int type);

    int getPanelHeight(Context context, int type);

    int getPanelOffset(boolean playerVisible, boolean fullScreen, int orientation);

    boolean isLocked();

    int getPlayerType();
}
