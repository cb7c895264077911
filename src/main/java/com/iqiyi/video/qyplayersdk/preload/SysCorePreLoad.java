/*
 * Preloads the next video's playback info for the system player core. doPreload asks the
 * fetch-next-info listener for the next PlayData and, unless the PreLoad checks report it already
 * handled, requestVplaySys sends an asynchronous vplay request. The shared mStarted flag keeps a
 * second request from starting while one is running. The callbacks reset the flag, and on success
 * they store the merged player info, the response time and a fresh sigt for PreLoadManager to
 * read.
 */
package com.iqiyi.video.qyplayersdk.preload;

import com.iqiyi.video.qyplayersdk.adapter.IPassportAdapter;
import com.iqiyi.video.qyplayersdk.debug.doctor.PlayerDoctor;
import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.IPreloadInvoker;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.SigtUtils;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayHelper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;
import com.iqiyi.video.qyplayersdk.vplay.VPlayResponse;

import java.util.Date;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.mode.FenleNex;

final class SysCorePreLoad extends PreLoad {

    private static final String TAG = "SysCorePreLoad";

    /**
     * The base constructor takes no instance id, so it is assigned here; the callbacks use it for
     * the debug doctor and for the request.
     */
    SysCorePreLoad(IPreloadInvoker invokerMediaPlayer, IPassportAdapter passportAdapter,
                   INetWorkReqInterceptor vplayInterceptor, String instanceId) {
        super(invokerMediaPlayer, passportAdapter, vplayInterceptor);
        this.mInstanceId = instanceId;
    }

    @Override
    void doPreload() {
        // Returns early while a request is running (mStarted) or when no listener has been set.
        if (!mStarted && mIFetchVideoInfo != null) {
            PlayData nextVideoInfo = mIFetchVideoInfo.getNextVideoInfo(13);
            if (PlayerSdkLog.isDebug()) {
                PlayerSdkLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, doPreload; fetch next video info is :"+nextVideoInfo);
            }
            if (nextVideoInfo != null) {
                // Stored before the checks, so getPlayData reports this item even when no request
                // is sent.
                mPlayData = nextVideoInfo;
                String albumId = nextVideoInfo.getAlbumId();
                String tvid2 = nextVideoInfo.getTvId();
                String h5Url = nextVideoInfo.getH5Url();
                // A request goes out only when neither checkSuccessed nor isdownloadFinished holds
                // for this tvid.
                if (!checkSuccessed(tvid2)) {
                    if (!isdownloadFinished(albumId, tvid2)) {
                        requestVplaySys(albumId, tvid2, h5Url, nextVideoInfo);
                    }
                }
            }
        }
    }

    private void requestVplaySys(String albumId, String tvid, String h5Url, final PlayData nextPlayerData) {
        // Set before the request so that a second doPreload during the call does nothing; both
        // callbacks clear it so a later call can retry.
        mStarted = true;
        // Built with 4, the same value PreLoadManager uses to choose this class.
        VPlayHelper vPlayHelper = new VPlayHelper(4);
        VPlayParam vPlayParam = new VPlayParam.Builder()
                .albumId(albumId)
                .tvId(tvid)
                .h5Url(h5Url)
                .contentType("1,2,3")
                .needCommonParam(true)
                .passportAdapter(mPassportAdapter)
                .build();

        IVPlay.IVPlayCallback callback = new IVPlay.IVPlayCallback() {
            @Override
            public void onFail(int i, Object o) {
                if (PlayerSdkLog.isDebug()) {
                    PlayerDoctor.getInstance(mInstanceId).setVplayResponse("fail code:" + i);
                }
                PlayerSdkLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, request vPlay all info fail.");
                // On failure no player info, date or sigt is changed; only the flag is reset so
                // the next doPreload can retry.
                mStarted = false;
            }

            @Override
            public void onSuccess(VPlayResponse vPlayResponse) {
                // Cleared before the cancel check, so a cancelled or empty response does not block
                // later requests; the result is then dropped if cancelled, null, or if the invoker
                // is gone.
                mStarted = false;
                if (mCanceled || vPlayResponse == null || mInvokerMediaPlayer == null) {
                    return;
                }
                if (PlayerSdkLog.isDebug()) {
                    PlayerDoctor.getInstance(mInstanceId).setVplayResponse(vPlayResponse.getResponseData());
                }
                PlayerSdkLog.i("PLAY_SDK_PRELOAD", "SysCorePreLoad, request vPlay all info success.");
                // The response is merged with the next PlayData using FenleNex(2).
                mPlayerInfo = PlayerInfoUtils.merge(vPlayResponse, nextPlayerData, new FenleNex(2));
                // PreLoadManager.tryToUpdateVplayResponse passes this timestamp to isObsolete to
                // decide whether the info must be refetched on a later day.
                mVplayResponseDate = new Date();
                mSigt = SigtUtils.initSgti();
            }
        };
        vPlayHelper.requestVPlay(PlayerGlobals.appContext, vPlayParam, callback, mVplayInterceptor, mInstanceId);
    }
}
