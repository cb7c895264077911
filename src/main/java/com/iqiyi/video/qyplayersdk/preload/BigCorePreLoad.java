/*
 * Preloads the next video. doPreload() chooses the next PlayData itself, while doPreload(PlayData,
 * ...) takes it from the caller. Both store the choice in mPlayData and hand it to syncPreload or
 * asyncPreload. The sync path requests vplay first and calls setNextMovie only after success. The
 * async path calls setNextMovie at once, then may request vplay and merge the response into
 * mPlayerInfo. mStarted blocks overlapping automatic preloads, mCanceled changes how a late
 * response is handled, and reFetchVplay repeats the request for the stored mPlayData.
 */
package com.iqiyi.video.qyplayersdk.preload;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerAlbumInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.IFetchNextVideoInfo;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayDataUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay.IVPlayCallback;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;

import java.util.Date;

import app.player.capability.PassportHelper2;

import app.network5.NetworkUtils2;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.context.QyContext;

/**
 * 预加载，仅限于大核播放器
 */
final class BigCorePreLoad extends PreLoad {
    private static final String TAG = "BigCorePreLoad";

    public BigCorePreLoad(IPreloadInvoker invoker, IPassportAdapter passportAdapter
            , INetWorkReqInterceptor interceptor
            , String instanceId) {
        super(invoker, passportAdapter, interceptor);
        // The instance id goes with every vplay request and selects the PlayerDoctor instance in
        // debug mode.
        mInstanceId = instanceId;
    }

    @Override
    void doPreload() {
        // Skips while a vplay request is in flight, and after release() has cleared the invoker or
        // fetcher.
        if (mStarted || mIFetchVideoInfo == null || mInvokerMediaPlayer == null) {
            return;
        }

        // The config is fetched before branching so both paths receive it. A null value is
        // replaced with DEFAULT later.
        QYPlayerConfig nextVideoConfig = mIFetchVideoInfo.fetchNextVideoConfig();
        // The flag holds the result of isNetworkUnavailable, so a true value steers into the
        // local-episode branch below.
        boolean networkAvailable = NetworkUtils2
                .isNetworkUnavailable(QyContext
                        .getAppContext());

        PlayerInfo currentPlayerInfo = mInvokerMediaPlayer.getCurrentPlayerInfo();
        // Defaults to 1 when there is no player or album info, so only a present album status can
        // force the local branch.
        int availabilityStatus = 1;
        PlayerAlbumInfo albumInfo;
        if (currentPlayerInfo != null && ((albumInfo = currentPlayerInfo.getAlbumInfo()) != null)) {
            availabilityStatus = albumInfo.getAvailableStatus();
        }

        // 无网络或专辑状态非默认时，取本地下一集
        PlayData playData = null;
        // The local branch needs currentPlayerInfo to get the ids. Without it playData stays null
        // and the method returns. The other branch takes the fetcher's next video and applies the
        // record check.
        if (networkAvailable || availabilityStatus != 1) {
            if (currentPlayerInfo != null) {
                String albumId = PlayerInfoUtils.getAlbumId(currentPlayerInfo);
                String tvId = PlayerInfoUtils.getTvId(currentPlayerInfo);
                playData = mIFetchVideoInfo.retrieveNextLocalEpisodeVideo(albumId, tvId);
            }
        } else {
            playData = mIFetchVideoInfo.getNextVideoInfo(13);
            playData = checkRcIfRcStrategyNeeded(playData);
        }

        PlayerSdkLog.i("PLAY_SDK_PRELOAD", TAG, ", doPreload; fetch next video info is :"
                + playData);

        if (playData == null || playData.isInteractVideo()) {
            return;
        }

        String tvId = playData.getTvId();
        String albumId = playData.getAlbumId();
        // Stops when the candidate tv id equals the one already held in mPlayerInfo, so the same
        // video is not preloaded twice.
        if (checkSuccessed(tvId)) {
            return;
        }

        // A fully downloaded video has its PlayData replaced by checkDownloadAndUpdate. tvId and
        // albumId were read before the swap, so the sync/async choice below uses the original tv
        // id.
        boolean isDowloadFinished = isdownloadFinished(albumId, tvId);
        if (isDowloadFinished) {
            PlayData currentPlayData = PlayDataUtils.checkDownloadAndUpdate(playData);
            playData = currentPlayData;
        }
        mPlayData = playData;

        // With no tv id, nothing can be set before vplay returns, so the sync path waits for the
        // response. Otherwise the async path sets the movie at once and requests vplay with no
        // external callback.
        if (TextUtils.isEmpty(tvId)) {
            syncPreload(playData, nextVideoConfig);
        } else {
            asyncPreload(playData, nextVideoConfig, true, null);
        }
    }

    /**
     * 按指定数据预加载
     */
    @Override
    public void doPreload(PlayData playData, QYPlayerConfig passedPlayerConfig
            , IVPlayCallback vPlayCallback) {
        PlayerSdkLog
                .i("PLAY_SDK_PRELOAD", TAG, ", doPreload; fetch next video info is :"
                        + playData);

        if (playData == null) {
            return;
        }

        // A passed config wins. Otherwise the fetcher's config is used, and if that is also null
        // asyncPreload substitutes DEFAULT.
        QYPlayerConfig nextVideoConfig = null;
        if (passedPlayerConfig == null) {
            if (mIFetchVideoInfo != null) {
                nextVideoConfig = mIFetchVideoInfo.fetchNextVideoConfig();
            }
        } else {
            nextVideoConfig = passedPlayerConfig;
        }

        String albumId = playData.getAlbumId();
        String tvId = playData.getTvId();
        int ctype = playData.getCtype();
        boolean isDowloadFinished = isdownloadFinished(albumId, tvId);
        if (isDowloadFinished) {
            playData = PlayDataUtils.checkDownloadAndUpdate(playData);
        }
        mPlayData = playData;

        // Preloading happens only for address type 6 or 4, a finished download, or ids that pass
        // isAsyncPreload. Otherwise mPlayData is updated but nothing is set. vplay is requested
        // only when the caller supplied a callback.
        int playAddressType = playData.getPlayAddressType();
        if (playAddressType == 6
                || playAddressType == 4
                || isDowloadFinished || isAsyncPreload(albumId, tvId, ctype)) {
            asyncPreload(playData, nextVideoConfig, vPlayCallback != null, vPlayCallback);
        }
    }

    /**
     * 是否异步预加载。true:异步；false:同步
     */
    private boolean isAsyncPreload(String albumId, String tvId, int ctype) {
        // Returns false for ctype -1 or for an album or tv id that is empty or "0". Example:
        // albumId "0" returns false.
        if (ctype == -1) {
            return false;
        }
        if (TextUtils.isEmpty(albumId) || "0".equals(albumId)) {
            return false;
        }
        if (TextUtils.isEmpty(tvId) || "0".equals(tvId)) {
            return false;
        }
        return true;
    }

    /**
     * 重新发起vplay请求
     */
    @Override
    public void reFetchVplay(PlayerInfo currentPlayerInfo, IVPlayCallback vPlayCallback) {
        // Needs a PlayData from an earlier preload. currentPlayerInfo is only null-checked, and
        // the response goes straight to the caller's callback without updating mPlayerInfo.
        if (mPlayData == null || currentPlayerInfo == null) {
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_PRELOAD", TAG, ", start reFetchVplay");
        requestVplay(mPlayData, vPlayCallback);
    }

    /**
     * selected list = 1,2,3
     */
    private void requestVplay(final PlayData playData, final IVPlayCallback vPlayCallback) {
        // The request is built from the PlayData and the passport adapter, then sent with the
        // stored interceptor and instance id.
        IVPlay iVplay = new VPlayHelper(1);
        VPlayParam vplayParam = PlayDataUtils.constructVPlayParam(playData
                , "1,2,3"
                , PassportHelper2.getAdapter());
        iVplay.requestVPlay(PlayerGlobals.appContext
                , vplayParam
                , vPlayCallback
                , mVplayInterceptor
                , mInstanceId);
    }


    /**
     * 同步预加载：请求VPlay成功后再设置下一部影片
     */
    private void syncPreload(final PlayData nextPlayData, final QYPlayerConfig playerConfig) {
        // Set before the request so doPreload() will not start another. Both callbacks clear it.
        mStarted = true;
        mPlayerConfig = playerConfig == null ? QYPlayerConfig.DEFAULT : playerConfig;
        IVPlayCallback vPlayCallback = new IVPlayCallback() {

            @Override
            public void onSuccess(VPlayResponse vplayResponse) {
                mStarted = false;
                // A cancelled or released preload drops the response after clearing mStarted.
                if (mCanceled || vplayResponse == null || mInvokerMediaPlayer == null) {
                    return;
                }
                if (PlayerSdkLog.isDebug()) {
                    PlayerDoctor.getInstance(mInstanceId).setVplayResponse(vplayResponse.getResponseData());
                }

                PlayerSdkLog
                        .i("PLAY_SDK_PRELOAD", TAG,
                                ", sync Preload; request vPlay all info success.");
                // mPlayerInfo, the response date and the sigt are refreshed before notifying the
                // invoker, so the getters already return the new values.
                mPlayerInfo = PlayerInfoUtils.merge(vplayResponse, nextPlayData);
                mVplayResponseDate = new Date();
                mSigt = SigtUtils.initSgti();

                mInvokerMediaPlayer.onRequestNextVideoInfoSuccess(mPlayerInfo);

                // The invoker is told about the info even when album or video info is missing, but
                // setNextMovie needs both.
                if (vplayResponse.getPlayerAlbumInfo() == null
                        || vplayResponse.getPlayerVideoInfo() == null) {
                    return;
                }

                PlayData updatePlayData = PlayDataUtils.updateVPlayRespone2PlayData(vplayResponse
                        , nextPlayData);
                mInvokerMediaPlayer.setNextMovie(updatePlayData);
            }

            @Override
            public void onFail(int errorCode, Object object) {
                mStarted = false;
                PlayerSdkLog
                        .i("PLAY_SDK_PRELOAD", TAG,
                                ", request vPlay all info fail.");
                if (PlayerSdkLog.isDebug()) {
                    PlayerDoctor.getInstance(mInstanceId).setVplayResponse("fail code:" + errorCode);
                }
            }
        };

        requestVplay(nextPlayData, vPlayCallback);
    }

    /**
     * 异步预加载：先设置下一部影片，再按需请求VPlay
     */
    private void asyncPreload(final PlayData nextPlayData, final QYPlayerConfig playerConfig
            , final boolean requestVPlay, final IVPlayCallback callback) {
        // The invoker is captured in a local so the callback keeps it even after release() clears
        // the field.
        final IPreloadInvoker invoker = mInvokerMediaPlayer;
        if (invoker == null) {
            return;
        }
        mPlayerConfig = playerConfig == null ? QYPlayerConfig.DEFAULT : playerConfig;
        // mStarted is set only when a request follows. A caller-driven preload without a callback
        // therefore leaves automatic preloads unblocked.
        if (requestVPlay) {
            mStarted = true;
        }
        // mPlayerInfo is built from the PlayData alone so checkSuccessed sees the tv id at once.
        // It is replaced by the merged info on success.
        mPlayerInfo = PlayerInfoUtils.createFrom(nextPlayData);
        mSigt = SigtUtils.initSgti();

        invoker.setNextMovie(nextPlayData);

        if (requestVPlay) {
            requestVplay(nextPlayData, new IVPlayCallback() {
                @Override
                public void onSuccess(VPlayResponse vPlayResponse) {
                    mStarted = false;
                    // When cancelled with a caller callback, the response is merged only if its
                    // video id differs from the playing one; then it goes to the caller and the
                    // invoker is not notified. Example: response id "a" with current id "a" leaves
                    // mPlayerInfo unchanged. When cancelled without a callback, handling continues
                    // as normal.
                    if (mCanceled && callback != null) {
                        String playerVideoId = "";
                        PlayerInfo currentPlayerInfo;
                        PlayerVideoInfo currentPlayerVideo;
                        PlayerVideoInfo nextPlayerVideo;
                        if (vPlayResponse != null
                                && (nextPlayerVideo = vPlayResponse.getPlayerVideoInfo()) != null) {
                            playerVideoId = nextPlayerVideo.getId();
                        }

                        String currentVideoId = "";
                        if (mInvokerMediaPlayer != null
                                && (currentPlayerInfo = mInvokerMediaPlayer.getCurrentPlayerInfo()) != null
                                && (currentPlayerVideo = currentPlayerInfo.getVideoInfo()) != null) {
                            currentVideoId = currentPlayerVideo.getId();
                        }

                        if (!TextUtils.equals(playerVideoId, currentVideoId)) {
                            mPlayerInfo = PlayerInfoUtils.merge(vPlayResponse, nextPlayData);
                            mVplayResponseDate = new Date();
                        }

                        callback.onSuccess(vPlayResponse);
                        return;
                    }
                    if (vPlayResponse == null || invoker == null) {
                        return;
                    }

                    if (PlayerSdkLog.isDebug()) {
                        PlayerDoctor.getInstance(mInstanceId).setVplayResponse(vPlayResponse.getResponseData());
                    }

                    PlayerSdkLog
                            .i("PLAY_SDK_PRELOAD", TAG,
                                    ", async Preload; request vPlay all info success.");
                    // The merge replaces the PlayData-only info. The movie was already set, so
                    // only the info callback fires.
                    mPlayerInfo = PlayerInfoUtils.merge(vPlayResponse, nextPlayData);
                    mVplayResponseDate = new Date();
                    invoker.onRequestNextVideoInfoSuccess(mPlayerInfo);
                }

                @Override
                public void onFail(int errorCode, Object args) {
                    // On failure mPlayerInfo keeps the PlayData-only version, and the movie set
                    // earlier stays in place.
                    mStarted = false;

                    PlayerSdkLog
                            .i("PLAY_SDK_PRELOAD", TAG, ", request vPlay all info fail.");

                    if (PlayerSdkLog.isDebug()) {
                        PlayerDoctor.getInstance(mInstanceId).setVplayResponse("fail. code:" + errorCode);
                    }
                }
            });
        }
    }
}
