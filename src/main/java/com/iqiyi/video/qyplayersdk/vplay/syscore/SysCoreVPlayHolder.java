/*
 * Starts a v_play request for the system core player and lets it be cancelled, in the same way as
 * the big core holder but with a SysCoreVPlayRequest. The network state is read first. It sets
 * retries to 1 when connected and 3 when offline, with a timeout of 10000 in both cases. The
 * callback wrapper is flagged false, and the SysCoreVPlayResponse takes no content type. Only the
 * latest request is kept, so cancel reaches that one alone.
 */
package com.iqiyi.video.qyplayersdk.vplay.syscore;

import android.content.Context;

import app.network5.NetworkUtils2;
import app.playernetwork.facade.RequestFacade;

import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayCallbackWrapper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;

/**
 * process v_play api use sys core.
 */
public final class SysCoreVPlayHolder implements IVPlay {
    private static final String TAG = "SysCoreVPlayHolder";

    private SysCoreVPlayRequest mSysCoreVPlayRequest;

    @Override
    public void cancel() {
        if (this.mSysCoreVPlayRequest != null) {
            RequestFacade.cancel(mSysCoreVPlayRequest);
        }
    }

    @Override
    public void requestVPlay(Context context, VPlayParam param,
                             IVPlayCallback callback) {
        // Passes no interceptor and no instance id, so the default system core URL is used.
        requestVPlay(context, param, callback, null, null);
    }

    @Override
    public void requestVPlay(Context context, VPlayParam param,
                             IVPlayCallback callback,
                             INetWorkReqInterceptor interceptor, String instanceId) {
        boolean isNetworkConnected = NetworkUtils2.isNetworkConnected(context);

        PlayerSdkLog.d("PLAY_SDK_V_PLAY", "SysCoreVPlayHolder", "; step: requestVPlay, Thread=",
                Thread.currentThread().getName());
        mSysCoreVPlayRequest = new SysCoreVPlayRequest(context, interceptor, instanceId);
        if (isNetworkConnected) {
            mSysCoreVPlayRequest.setMaxRetriesAndTimeout(1, 10000);
        } else {
            mSysCoreVPlayRequest.setMaxRetriesAndTimeout(3, 10000);
        }

        RequestFacade.sendRequestAsync(context, mSysCoreVPlayRequest,
                new VPlayCallbackWrapper(callback, false, param.getContentType()),
                new SysCoreVPlayResponse(),
                param);
    }

}
