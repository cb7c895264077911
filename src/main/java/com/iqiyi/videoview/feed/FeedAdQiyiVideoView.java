/*
 * Turns the base video view into a feed ad player: it places an AdBottomComponent over itself and
 * serves as that component's mute controller and progress source. Player and interaction events
 * from the base view reach two internal callbacks. These pass each event to an optional outer
 * listener and also drive the bottom bar: progress ticks refresh and re-show it, while completion
 * and interaction steps hide it. The component must exist before those callbacks are registered,
 * which fixes the constructor's order. Query callbacks fall back to adapter defaults when no outer
 * listener is set.
 */
package com.iqiyi.videoview.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;

import app.merch.PlayerError;
import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.core.data.model.CommonUserData;
import com.iqiyi.video.qyplayersdk.cupid.QYAdDataSource;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdState;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.Subtitle;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.QiyiVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

import app.player.PlayerConfig;
import app.player.PlayerListener;

import app.player4.PlayerEventAdapter;
import app.player4.PlayerInteractCallback;
import app.player4.PlayerViewCallback;

import componentconfig.PortraitBottomConfigBuilder;
import componentconfig.PortraitMiddleConfigBuilder;
import componentconfig.PortraitTopConfigBuilder;

import logging.PlayerLog;

import org.teldetix.video.constants.PlayerStyle;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.velreren.android.corejar.model.AbsBuyInfo;
import org.velreren.android.corejar.model.BuyInfo;

public class FeedAdQiyiVideoView extends QiyiVideoView implements MuteController, PlayerProgressSource {
    /**
     * Outer receiver of player events. When it is null, events are dropped and queries get the
     * PlayerEventAdapter defaults. It is read afresh on each event, so it can be swapped at any
     * time.
     */
    private PlayerEventAdapter adListener;
    /**
     * Outer receiver for the interaction events that are passed on; when it is null they are
     * dropped.
     */
    private PlayerInteractCallback interactListener;
    /**
     * Registered as the base view's player listener. Each method checks adListener on every call,
     * so a listener set after construction still receives all later events.
     */
    private final PlayerEventAdapter adPlayerCallback = new PlayerEventAdapter() {

        // Void events like this one are passed on with the same arguments and do nothing when no
        // outer listener is set.
        @Override
        public void fetchCurrentPlayConditionFail(int i, String s) {
            if (adListener != null) {
                adListener.fetchCurrentPlayConditionFail(i, s);
            }
        }

        @Override
        public void fetchCurrentPlayConditionSuccess(PlayerInfo info) {
            if (adListener != null) {
                adListener.fetchCurrentPlayConditionSuccess(info);
            }
        }

        @Override
        public void fetchCurrentPlayDetailFail(int i, String s) {
            if (adListener != null) {
                adListener.fetchCurrentPlayDetailFail(i, s);
            }
        }

        @Override
        public void fetchCurrentPlayDetailSuccess(PlayerInfo info) {
            if (adListener != null) {
                adListener.fetchCurrentPlayDetailSuccess(info);
            }
        }

        @Override
        public void fetchNextPlayDetailFail(int i, String s) {
            if (adListener != null) {
                adListener.fetchNextPlayDetailFail(i, s);
            }

        }

        @Override
        public void fetchNextPlayDetailSuccess(PlayerInfo info) {
            if (adListener != null) {
                adListener.fetchNextPlayDetailSuccess(info);
            }
        }

        // Ignored even when an outer listener is set; this event is never passed on.
        @Deprecated
        @Override
        public void queryDownloadStatus(CupidAD<PreAD> cupidAD) {

        }

        // Each query returns the outer listener's answer when one is set, else the adapter default
        // through super, so the player always gets a value.
        @Override
        public int getAdShowPolicy() {
            if (adListener != null) {
                return adListener.getAdShowPolicy();
            }
            return super.getAdShowPolicy();
        }

        @Override
        public PlayerStyle getPlayerStyle() {
            if (adListener != null) {
                return adListener.getPlayerStyle();
            }
            return super.getPlayerStyle();
        }

        @Override
        public boolean isNeedRequestPauseAds() {
            if (adListener != null) {
                return adListener.isNeedRequestPauseAds();
            }
            return super.isNeedRequestPauseAds();
        }

        @Override
        public boolean isForceIgnoreFlow() {
            if (adListener != null) {
                return adListener.isForceIgnoreFlow();
            }
            return super.isForceIgnoreFlow();
        }

        @Override
        public void onAdDataSourceReady(QYAdDataSource param) {
            if (adListener != null) {
                adListener.onAdDataSourceReady(param);
            }
        }

        @Override
        public void onAdMayBeBlocked(int i) {
            if (adListener != null) {
                adListener.onAdMayBeBlocked(i);
            }
        }

        // The boolean result comes from the outer listener when one is set, otherwise from the
        // adapter's own onAdUIEvent.
        @Override
        public boolean onAdUIEvent(int i, PlayerCupidAdParams playerCupidAdParams) {
            if (adListener != null) {
                return adListener.onAdUIEvent(i, playerCupidAdParams);
            }
            return super.onAdUIEvent(i, playerCupidAdParams);
        }

        @Override
        public void onAudioTrackChange(boolean b, AudioTrack audioTrack, AudioTrack audioTrack1) {
            if (adListener != null) {
                adListener.onAudioTrackChange(b, audioTrack, audioTrack1);
            }
        }

        @Override
        public void onBufferingUpdate(boolean b) {
            if (adListener != null) {
                adListener.onBufferingUpdate(b);
            }
        }

        @Override
        public void onBusinessEvent(int i, String s) {
            if (adListener != null) {
                adListener.onBusinessEvent(i, s);
            }
        }

        @Override
        public void onCapturePicture(Bitmap bitmap) {
            if (adListener != null) {
                adListener.onCapturePicture(bitmap);
            }
        }

        // Forwards first, then hides the bottom bar; the bar stays hidden until a progress tick
        // re-shows it.
        @Override
        public void onCompletion() {
            if (adListener != null) {
                adListener.onCompletion();
            }
            bottomComponent.hideOnCompletion();
        }

        @Override
        public void onConcurrentTip(boolean b, String s) {
            if (adListener != null) {
                adListener.onConcurrentTip(b, s);
            }
        }

        @Override
        public void onConvertCompleted(String s) {
            if (adListener != null) {
                adListener.onConvertCompleted(s);
            }
        }

        @Override
        public void onConvertError(String s) {
            if (adListener != null) {
                adListener.onConvertError(s);
            }
        }

        @Override
        public void onConvertProgress(float v) {
            if (adListener != null) {
                adListener.onConvertProgress(v);
            }
        }

        @Override
        public void onEpisodeMessage(int i, String s) {
            if (adListener != null) {
                adListener.onEpisodeMessage(i, s);
            }
        }

        @Deprecated
        @Override
        public void onError(PlayerError playerError) {
            if (adListener != null) {
                adListener.onError(playerError);
            }
        }

        @Override
        public void onErrorV2(PlayerErrorV2 playerError) {
            if (adListener != null) {
                adListener.onErrorV2(playerError);
            }

        }

        @Override
        public void onGetAudioData(int channel, byte[] data, int bitNumber, int size, int width, int height, double leftVolume, double rightVolume) {
            if (adListener != null) {
                adListener.onGetAudioData(channel, data, bitNumber, size, width, height, leftVolume, rightVolume);
            }
        }

        @Override
        public void onGotCommonUserData(CommonUserData commonUserData) {
            if (adListener != null) {
                adListener.onGotCommonUserData(commonUserData);
            }
        }

        @Override
        public void onInitFinish() {
            if (adListener != null) {
                adListener.onInitFinish();
            }
        }

        @Override
        public void onLegacyToggle(boolean fullscreen) {
            if (adListener != null) {
                adListener.onLegacyToggle(fullscreen);
            }
        }

        @Override
        public void onLiveStreamCallback(int i, String s) {
            if (adListener != null) {
                adListener.onLiveStreamCallback(i, s);
            }
        }

        @Override
        public void onMovieStart() {
            if (adListener != null) {
                adListener.onMovieStart();
            }
        }

        @Override
        public void onNextVideoPrepareStart() {
            if (adListener != null) {
                adListener.onNextVideoPrepareStart();
            }
        }

        @Override
        public void onPaused() {
            if (adListener != null) {
                adListener.onPaused();
            }
        }

        @Override
        public void onAdStateChange(int i) {
            if (adListener != null) {
                adListener.onAdStateChange(i);
            }
        }

        @Override
        public void onPlayerCupidAdStateChange(CupidAdState adState) {
            if (adListener != null) {
                adListener.onPlayerCupidAdStateChange(adState);
            }
        }

        @Override
        public void onPlaying() {
            if (adListener != null) {
                adListener.onPlaying();
            }
        }

        @Override
        public void onPrepared() {
            if (adListener != null) {
                adListener.onPrepared();
            }
        }

        @Override
        public void onPreviousVideoCompletion() {
            if (adListener != null) {
                adListener.onPreviousVideoCompletion();
            }
        }

        // Each progress event also refreshes the bar from getDuration and getProgress, which makes
        // it visible again after any hide.
        @Override
        public void onProgressChanged(long l) {
            if (adListener != null) {
                adListener.onProgressChanged(l);
            }
            bottomComponent.updateProgress();
        }

        @Override
        public void onRateChange(boolean b, FenleNex fenleNex, FenleNex fenleNex1) {
            if (adListener != null) {
                adListener.onRateChange(b, fenleNex, fenleNex1);
            }
        }

        @Override
        public void onSeekBegin() {
            if (adListener != null) {
                adListener.onSeekBegin();
            }
        }

        @Override
        public void onSeekComplete() {
            if (adListener != null) {
                adListener.onSeekComplete();
            }
        }

        @Override
        public void onSetNextMovie() {
            if (adListener != null) {
                adListener.onSetNextMovie();
            }
        }

        @Override
        public void onShowSubtitle(String s) {
            if (adListener != null) {
                adListener.onShowSubtitle(s);
            }
        }

        @Override
        public void onStopped() {
            if (adListener != null) {
                adListener.onStopped();
            }
        }

        @Override
        public void onSubtitleChanged(Subtitle subtitle) {
            if (adListener != null) {
                adListener.onSubtitleChanged(subtitle);
            }
        }

        @Override
        public void onSurfaceChanged(int sourceType, int surfaceType) {
            if (adListener != null) {
                adListener.onSurfaceChanged(sourceType, surfaceType);
            }
        }

        @Override
        public void onSurfaceCreate(int srcType, int surfaceType) {
            if (adListener != null) {
                adListener.onSurfaceCreate(srcType, surfaceType);
            }
        }

        @Override
        public void onSurfaceDestroy() {
            if (adListener != null) {
                adListener.onSurfaceDestroy();
            }

        }

        @Override
        public void onTrialWatchingEnd() {
            if (adListener != null) {
                adListener.onTrialWatchingEnd();
            }
        }

        @Override
        public void onTrialWatchingStart(TrialWatchingData trialWatchingData) {
            if (adListener != null) {
                adListener.onTrialWatchingStart(trialWatchingData);
            }
        }

        @Override
        public void onVideoSizeChanged(int i, int i1) {
            if (adListener != null) {
                adListener.onVideoSizeChanged(i, i1);
            }
        }

        @Override
        public void showLiveTrialWatchingCountdown() {
            if (adListener != null) {
                adListener.showLiveTrialWatchingCountdown();
            }
        }

        @Override
        public void showLivingTip(int i) {
            if (adListener != null) {
                adListener.showLivingTip(i);
            }
        }

        @Override
        public void showOrHideLoading(boolean b) {
            if (adListener != null) {
                adListener.showOrHideLoading(b);
            }
        }

        @Override
        public void showVipTip(AbsBuyInfo absBuyInfo) {
            if (adListener != null) {
                adListener.showVipTip((BuyInfo) absBuyInfo);
            }
        }
    };

    /**
     * Registered as the base view's interaction listener. Only progress, skip, mask-layer-hidden
     * and step events reach interactListener. Data, start, end and reset events are dropped, and
     * the query methods give fixed answers without asking the outer listener.
     */
    private final PlayerInteractCallback interactCallback = new PlayerInteractCallback() {
        @Override
        public void onInteractData(int code, Bundle bundle) {

        }

        @Override
        public void onInteractEnd() {

        }

        @Override
        public void onInteractProgress(int current, int total) {
            if (interactListener != null) {
                interactListener.onInteractProgress(current, total);
            }
        }

        @Override
        public void onInteractSkip(int i) {
            if (interactListener != null) {
                interactListener.onInteractSkip(i);
            }
        }

        @Override
        public void onInteractReset() {

        }

        @Override
        public void onInteractStart() {
        }

        // Always -1, like the false flags below, whether or not an interaction listener is set.
        @Override
        public int getInteractType() {
            return -1;
        }

        @Override
        public boolean isCustomVideo() {
            return false;
        }

        @Override
        public boolean isInteractMainVideo() {
            return false;
        }

        @Override
        public void onMaskLayerHidden(int i) {
            if (interactListener != null) {
                interactListener.onMaskLayerHidden(i);
            }
        }

        // Forwards the step, then hides the bottom bar; the next progress tick shows it again.
        @Override
        public void onInteractStep(int i) {
            if (interactListener != null) {
                interactListener.onInteractStep(i);
            }
            bottomComponent.hideOnSeek();
        }

        @Override
        public boolean isInteractPlaying() {
            return false;
        }
    };

    /**
     * Set in the constructor. The anonymous callbacks above are built earlier, as field
     * initializers, but they run only once registered at the end of the constructor, when this
     * field is already set.
     */
    private final AdBottomComponent bottomComponent;

    /**
     * Order matters here. Super builds the base view. The component then inflates its bar and adds
     * it to this view, and initConfig applies the cleared configuration. Only then are the
     * callbacks registered, so none of them can run while bottomComponent is still null. This view
     * is passed three times: as mute controller, as progress source and as parent.
     */
    public FeedAdQiyiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomComponent = new AdBottomComponent(context, this, this, this);
        initConfig();
        super.setPlayerListener(adPlayerCallback);
        super.setListener(interactCallback);
    }

    /**
     * Each portrait mask comes from a builder with every option cleared, so no top, middle or
     * bottom portrait option is turned on. The player config carries an empty listener and goes in
     * as the danmaku config. The property config is applied before the main config.
     */
    private void initConfig() {
        VideoViewConfig config = new VideoViewConfig();

        long topMask = new PortraitTopConfigBuilder().clearAll().build();
        long middleMask = new PortraitMiddleConfigBuilder().clearAll().build();
        long bottomMask = new PortraitBottomConfigBuilder().clearAll().build();
        PlayerConfig playerConfig = PlayerConfig.newBuilder()
                .setListener(new PlayerListener() {

                }).build();
        config.portraitBottomConfig(bottomMask)
                .portraitMiddleConfig(middleMask)
                .portraitTopConfig(topMask)
                .danmakuConfig(playerConfig);
        applyPropertyConfig(new VideoViewPropertyConfig(false));
        applyConfig(config);
    }

    /**
     * Looks up the presenter's QYVideoView and returns 0 when either is missing. In that case
     * updateProgress sets both the max and the progress to zero.
     */
    @Override
    public long getDuration() {
        QiyiVideoView.Presenter presenter = getPresenter();
        if (presenter != null) {
            final QYVideoView qyVideoView = presenter.getQYVideoView();
            if (qyVideoView != null) {
                return qyVideoView.getDuration();
            }
        }
        return 0;
    }

    /**
     * Same lookup as getDuration but reads the current position, so the two values come from one
     * QYVideoView and share its units.
     */
    @Override
    public long getProgress() {
        QiyiVideoView.Presenter presenter = getPresenter();
        if (presenter != null) {
            final QYVideoView qyVideoView = presenter.getQYVideoView();
            if (qyVideoView != null) {
                return qyVideoView.getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * Serves both outside callers and the icon tap. Super mutes the player, and the component then
     * redraws its icon from the same value. The component's setMute does not call back here, so a
     * tap makes exactly one pass. Only muting is logged, not unmuting.
     */
    @Override
    public void setMute(boolean isMute) {
        if (isMute) {
            PlayerLog.log("{FeedAdQiyiVideoView}", "--setMute--, isMute=true");
        }
        super.setMute(isMute);
        bottomComponent.setMute(isMute);
    }

    /**
     * Sets the outer player listener that receives forwarded player events; may be null.
     */
    public void setAdPlayerEventListener(PlayerEventAdapter listener) {
        // Nothing else happens on assignment; each later event uses whatever listener this field
        // holds when it is checked.
        adListener = listener;
    }

    /**
     * Sets the outer interaction listener that receives forwarded interaction events; may be null.
     */
    public void setAdInteractListener(PlayerInteractCallback listener) {
        // Read at each forwarded interaction event, so it takes effect on the next one.
        interactListener = listener;
    }
}
