package com.iqiyi.video.qyplayersdk.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.interceptor.IAudioTrackInterceptor;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import java.util.List;
import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;

/**
 * A player core: the big (native) core or the system MediaPlayer core, driven by the media player
 * through messages (init, set video path, start, pause, seek, stop, release) and asked for its
 * state, position, tracks, rates and render view.
 */
public interface IPlayerCore {
    boolean isHdcpLimit();

    void wakeupIfNeed();

    long getEPGServerTime();

    void updateLiveSubtitleInfo();

    String getMultiViewData();

    String getTitleTailJson();

    TitleTailInfo getTitleTailInfo();

    void initMovieJson();

    void tryRefreshVideoSizeChanged();

    List<String> getAllVidList();

    int getBufferLength();

    boolean isPlayBackground();

    void setPlayBackground(boolean isPlayBackground);

    void setPlayBackgroundInAdvance(boolean isPlayBackground);

    void skipSlide(boolean isHead, boolean isTail);

    void onCoreSurfaceChanged(Surface holder, int format, int width, int height);

    void setPreLogicWithVideoSizeChange(IQYRenderView.IPreLogicWithVideoSizeChange callback);

    void videoSizeChanged(int width, int height, int maxWidth);

    void setVideoViewOffset(Integer x, Integer y);

    Pair<Integer, Integer> getFullScrrenSurfaceLayoutParameter();

    void showOrHideSurfaceMaskView(boolean show);

    void setMute(int mode);

    void setMuteWithIntercept(int mode);

    void startLoad();

    void stopLoad();

    void setLiveMessage(int type, String message);

    MctoPlayerVideostream getCurrentBitRate();

    void setFullScreenTopBottomMargin(Pair<Integer, Integer> topAndBottomMargin);

    void clearFullScreenTopBottomMargin();

    String invokeQYPlayerAdCommand(int command, String jsonStr);

    void changeVideoSpeed(int rate);

    AudioTrack switchAudioMode(int audioMode, int sourceType);

    void setSurfaceFrameRate(float frameRate);

    void changeZqyhRateAndAudioTrack(FenleNex rate, AudioTrack track);

    void clearSavePosition();

    void releaseCacheData();

    List<FenleNex> getLiveDolbyList();

    void changeRate(FenleNex fenleNex);

    void setSleep();

    void changeAudioTrack(AudioTrack audioTrack);

    AudioTrack getCurrentAudioTrack();

    void setNextMovieInfo(QYPlayerMovie nextQYPlayerMovie);

    boolean startNextMovie();

    void capturePicture(int height);

    void resetInterceptor();

    void setAudioTrackInterceptor(IAudioTrackInterceptor iAudioTrackInterceptor);

    boolean isSupportAudioMode();

    void setParentView(ViewGroup viewParent);

    void setPlayAudioModeAd(boolean value);

    IQYRenderView getRenderView();

    void buildPlayer(PlayerSetting setting, MctoPlayerUserInfo userInfo);

    List<FenleNex> getAllBitRates();

    void cancelSetNextMovie();

    void releaseCoreCallback();

    boolean isSupportDolbyForLive();

    int getScaleType();

    void changeSubtitle(String i18n);

    void setVideoPath(QYPlayerMovie qyPlayerMovie);

    Object getWindow();

    int getRenderWidth();

    int getRenderHeight();

    String getMovieJSON();

    MovieJsonEntity getMovieJsonEntity();

    List<FenleNex> getRestrictedRates();

    QYVideoInfo getVideoInfo();

    int[] getVipTypes();

    FenleNex getCurrentRateFromCore();

    void onPrepared();

    void onPipModeChanged(boolean isInPipMode);

    void login(MctoPlayerUserInfo mctoPlayerUserInfo);

    void setVolume(int singleVolume, int dualVolume);

    void logout();

    int getAdsTimeLength();

    Rect getVideoRealRect();

    void onCoreSurfaceCreated(Surface holder, int format, int width);

    void onCoreSurfaceDestroy();

    SubtitleInfo getSubtitleInfo();

    AudioTrackInfo getAudioTrackInfo();

    VideoWaterMarkInfo getWaterMarkInfo();

    String invokeQYPlayerCommand(int command, String params);

    int getFixedWidth();

    int getFixedHeight();

    JSONArray getOnlyYouData();

    void removeViewAboveRenderView(View view);

    void releaseRenderView();

    ViewGroup.LayoutParams getSurfaceLayoutParams();

    void createSurfaceViewAndWaterMark(Context context);

    View getWaterMarkLy();

    void setVideoSize(int width, int height, int orientation, int scaleType, boolean force, int videoType, boolean isPlaying, boolean isFullScreen);

    void useSameSurfaceTexture(boolean useSame);

    void addViewAboveRenderView(View view, ViewGroup.LayoutParams params);

    void setParentView(ViewGroup viewParent, Context context);

    int getCoreType();

    void start();

    void pause();

    void stop();

    void release();

    @Deprecated
    void changeSubtitle(Subtitle subTitle);

    void setFixedSize(int width, int height);

    long getCurrentPosition();

    long getDuration();

    void Zoom(int type, String params);

    void seekTo(long position);

    void setRemoveSurfaceOnActivityStop(boolean removeSurfaceOnActivityStop);

    void setSubTitleBottomOffset(int height);

    void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig);

    void resetVideoRatio();

    void setSurface(Surface surface);

    boolean canPauseOrStart();

    void onActivityStart();

    void onActivityStop();

    Pair<Integer, Integer> getCurrentVideoWidthHeight();

    void resetBufferInterceptor();
}
