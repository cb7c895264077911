/*
 * Supplies a base IPlayerCore in which every non-abstract method either does nothing or returns a
 * fixed neutral value: null, zero, false, an empty string, an empty list or array, or a freshly
 * built empty model object. Eight operations stay abstract: start, pause, stop, seekTo,
 * setSurface, getCurrentPosition, getDuration and release. A concrete core must therefore supply
 * at least playback control, position reporting and teardown. Subclasses override only what their
 * engine supports, and callers of the defaults must cope with null from the getters that return
 * null.
 */
package com.iqiyi.video.qyplayersdk.core.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.iqiyi.video.qyplayersdk.core.data.model.PlayerSetting;
import com.iqiyi.video.qyplayersdk.core.data.model.QYPlayerMovie;
import com.iqiyi.video.qyplayersdk.core.view.IQYRenderView;
import com.iqiyi.video.qyplayersdk.interceptor.IAudioTrackInterceptor;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.IPlayCoreCallback;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.model.QYVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.VideoWaterMarkInfo;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONArray;

@SuppressWarnings("all")
public abstract class AbstractPlayerCore implements IPlayerCore {
    /**
     * The context and callback are stored nowhere here, since this class has no fields; a subclass
     * that needs them must keep its own references.
     */
    public AbstractPlayerCore(Context context,IPlayCoreCallback playCoreCallback) {
    }

    @Override
    public boolean isHdcpLimit() {
        return false;
    }

    @Override
    public void wakeupIfNeed() {

    }

    @Override
    public long getEPGServerTime() {
        return 0;
    }

    public void updatePlayerCtrlConfig(QYPlayerControlConfig controlConfig) {

    }

    @Override
    public void updateLiveSubtitleInfo() {

    }

    @Override
    public String getMultiViewData() {
        return null;
    }

    @Override
    public String getTitleTailJson() {
        return null;
    }

    @Override
    public TitleTailInfo getTitleTailInfo() {
        // Returns a new object on each call rather than null, built with two null references and
        // both flags false, so callers can read it without a null check.
        return new TitleTailInfo(null,null,false,false);
    }

    @Override
    public void initMovieJson() {

    }

    @Override
    public void tryRefreshVideoSizeChanged() {

    }

    @Override
    public List<String> getAllVidList() {
        // Unlike getAllBitRates and getRestrictedRates, this list default is null rather than
        // empty, so callers must check before iterating.
        return null;
    }

    @Override
    public abstract void stop();

    @Override
    public int getBufferLength() {
        return 0;
    }

    @Override
    public boolean isPlayBackground() {
        return false;
    }

    /**
     * Release is abstract so each engine defines its own teardown; QYSystemCore, for one, stops
     * playback before releasing its player.
     */
    @Override
    public abstract void release();


    @Override
    @Deprecated
    public void changeSubtitle(Subtitle subTitle) {

    }

    @Override
    public void setPlayBackground(boolean isPlayBackground) {

    }

    @Override
    public void setPlayBackgroundInAdvance(boolean isPlayBackground) {

    }

    @Override
    public void skipSlide(boolean isHead, boolean isTail) {

    }
    @Override
    public void onCoreSurfaceChanged(Surface holder, int format, int width, int height) {

    }


    @Override
    public void setPreLogicWithVideoSizeChange(IQYRenderView.IPreLogicWithVideoSizeChange callback) {

    }

    @Override
    public void videoSizeChanged(int width, int height, int maxWidth) {

    }

    @Override
    public void setVideoViewOffset(Integer x, Integer y) {

    }

    @Override
    public Pair<Integer, Integer> getFullScrrenSurfaceLayoutParameter() {
        return null;
    }

    @Override
    public void showOrHideSurfaceMaskView(boolean show) {

    }

    @Override
    public void setMute(int mode) {

    }

    @Override
    public void setMuteWithIntercept(int mode) {

    }

    @Override
    public void startLoad() {

    }

    @Override
    public void stopLoad() {

    }

    @Override
    public void setLiveMessage(int type, String message) {

    }

    @Override
    public MctoPlayerVideostream getCurrentBitRate() {
        return null;
    }

    public boolean canPauseOrStart() {
        return false;
    }

    @Override
    public void setFullScreenTopBottomMargin(Pair<Integer, Integer> topAndBottomMargin) {

    }

    @Override
    public void clearFullScreenTopBottomMargin() {

    }

    @Override
    public String invokeQYPlayerAdCommand(int command, String jsonStr) {
        // Command entry points return an empty string, not null, so callers can compare or parse
        // the result without a null check. invokeQYPlayerCommand below follows the same rule.
        return "";
    }

    @Override
    public void changeVideoSpeed(int rate) {

    }

    @Override
    public AudioTrack switchAudioMode(int audioMode, int sourceType) {
        // No audio-mode switch happens here; the null return means no track was produced, and
        // callers using the result must check for it.
        return null;
    }

    @Override
    public void setSurfaceFrameRate(float frameRate) {

    }

    @Override
    public void changeZqyhRateAndAudioTrack(FenleNex rate, final AudioTrack track) {

    }

    @Override
    public void clearSavePosition() {

    }


    @Override
    public void releaseCacheData() {

    }

    @Override
    public List<FenleNex> getLiveDolbyList() {
        // Builds a fresh mutable ArrayList on each call, so a caller may add to it without
        // affecting other callers. The rate getters use Collections.EMPTY_LIST instead, a shared
        // immutable list that throws UnsupportedOperationException if modified.
        return new ArrayList<>();
    }

    @Override
    public void changeRate(FenleNex fenleNex) {

    }

    @Override
    public void setSleep() {

    }

    @Override
    public void changeAudioTrack(AudioTrack audioTrack) {

    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        return null;
    }

    @Override
    public void setNextMovieInfo(QYPlayerMovie nextQYPlayerMovie) {

    }

    @Override
    public boolean startNextMovie() {
        return false;
    }

    @Override
    public void capturePicture(int height) {

    }

    @Override
    public void resetInterceptor() {

    }

    @Override
    public void setAudioTrackInterceptor(IAudioTrackInterceptor iAudioTrackInterceptor) {

    }

    @Override
    public boolean isSupportAudioMode() {
        return false;
    }

    @Override
    public void setParentView(ViewGroup viewParent) {

    }

    @Override
    public void setPlayAudioModeAd(boolean value) {

    }

    @Override
    public IQYRenderView getRenderView() {
        // Returns null, so this base core has no render view to attach; the surface and watermark
        // methods further down likewise do nothing.
        return null;
    }

    @Override
    public void buildPlayer(PlayerSetting setting, MctoPlayerUserInfo userInfo) {

    }

    @Override
    public List<FenleNex> getAllBitRates() {
        // Collections.EMPTY_LIST is the raw, shared, immutable empty list. It is assigned to
        // List<FenleNex> through an unchecked conversion, whose warning the class-wide
        // SuppressWarnings hides.
        return Collections.EMPTY_LIST;
    }

    @Override
    public void cancelSetNextMovie() {

    }

    @Override
    public void releaseCoreCallback() {

    }

    @Override
    public boolean isSupportDolbyForLive() {
        return false;
    }

    @Override
    public int getScaleType() {
        return 0;
    }

    @Override
    public void changeSubtitle(String i18n) {

    }

    @Override
    public void setVideoPath(QYPlayerMovie qyPlayerMovie) {

    }

    @Override
    public Object getWindow() {
        return null;
    }

    @Override
    public int getRenderWidth() {
        return 0;
    }

    @Override
    public int getRenderHeight() {
        return 0;
    }

    @Override
    public String getMovieJSON() {
        // getMovieJSON yields an empty string while getMovieJsonEntity yields null, so the text
        // form and the parsed form signal absence differently.
        return "";
    }

    @Override
    public MovieJsonEntity getMovieJsonEntity() {
        return null;
    }

    @Override
    public List<FenleNex> getRestrictedRates() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public QYVideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public int[] getVipTypes() {
        // A zero-length array rather than null, so a loop over the result simply runs zero times.
        return new int[0];
    }

    @Override
    public FenleNex getCurrentRateFromCore() {
        return null;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPipModeChanged(boolean isInPipMode) {

    }

    @Override
    public void login(MctoPlayerUserInfo mctoPlayerUserInfo) {

    }

    @Override
    public void setVolume(int singleVolume, int dualVolume) {

    }


    @Override
    public void logout() {

    }

    @Override
    public int getAdsTimeLength() {
        return 0;
    }


    @Override
    public Rect getVideoRealRect() {
        return null;
    }

    @Override
    public void onCoreSurfaceCreated(Surface holder, int format, int width) {

    }

    @Override
    public void onCoreSurfaceDestroy() {

    }

    /**
     * 获取字幕信息
     *
     * @return SubtitleInfo 字幕信息
     */
    @Override
    public SubtitleInfo getSubtitleInfo() {
        return null;
    }


    /**
     * 获取音轨信息
     *
     * @return AudioTrackInfo
     */
    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        return null;
    }

    @Override
    public VideoWaterMarkInfo getWaterMarkInfo() {
        // Like getTitleTailInfo, this returns a new empty model object per call instead of null.
        return new VideoWaterMarkInfo();
    }

    @Override
    public String invokeQYPlayerCommand(int command, String params) {
        return "";
    }

    @Override
    public int getFixedWidth() {
        return 0;
    }

    @Override
    public int getFixedHeight() {
        return 0;
    }

    @Override
    public JSONArray getOnlyYouData() {
        return null;
    }

    @Override
    public void removeViewAboveRenderView(View view) {

    }

    @Override
    public void releaseRenderView() {

    }

    @Override
    public ViewGroup.LayoutParams getSurfaceLayoutParams() {
        return null;
    }

    @Override
    public void createSurfaceViewAndWaterMark(Context context) {

    }

    @Override
    public View getWaterMarkLy() {
        return null;
    }

    @Override
    public void setVideoSize(int width, int height, int orientation, int scaleType, boolean force, int videoType, boolean isPlaying, boolean isFullScreen) {

    }

    @Override
    public void useSameSurfaceTexture(boolean useSame) {

    }

    /**
     * The remaining abstract members are the minimum each concrete core must provide: position and
     * duration reporting, pause, seekTo (whose parameter is named msec), surface binding and
     * start.
     */
    @Override
    public abstract long getCurrentPosition();

    @Override
    public abstract long getDuration();

    @Override
    public abstract void pause();

    @Override
    public abstract void seekTo(long msec);

    @Override
    public abstract void setSurface(Surface surface);

    @Override
    public abstract void start();


    @Override
    public void addViewAboveRenderView(View view, ViewGroup.LayoutParams params) {

    }

    /**
     * Second overload of setParentView, taking a Context as well. Both forms default to doing
     * nothing, so a subclass must override whichever form its callers invoke.
     */
    @Override
    public void setParentView(ViewGroup viewParent, Context context) {

    }
}
