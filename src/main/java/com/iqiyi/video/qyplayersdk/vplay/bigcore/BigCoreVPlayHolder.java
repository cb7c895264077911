/*
 * Starts a v_play request for the big core player and lets it be cancelled. requestVPlay builds a
 * BigCoreVPlayRequest and sets its retries and timeout from the current network state. It then
 * hands the request to RequestFacade together with the VPlayParam, a callback wrapper flagged true
 * and a BigCoreVPlayResponse, and both of the last two get the param's content type. The request
 * is kept in a field, so cancel acts on the latest request only and does nothing before the first
 * one.
 */
package com.iqiyi.video.qyplayersdk.vplay.bigcore;

import android.content.Context;

import app.network5.NetworkUtils2;
import app.playernetwork.facade.RequestFacade;

import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.vplay.IVPlay;
import com.iqiyi.video.qyplayersdk.vplay.VPlayCallbackWrapper;
import com.iqiyi.video.qyplayersdk.vplay.VPlayParam;

/**
 * process v_play api use big core.
 */
public final class BigCoreVPlayHolder implements IVPlay {
    private static final String TAG = "BigCoreVPlayHolder";

    private BigCoreVPlayRequest mBigCoreVPlayRequest;

    @Override
    public void cancel() {
        if (this.mBigCoreVPlayRequest != null) {
            RequestFacade.cancel(mBigCoreVPlayRequest);
        }
    }

    @Override
    public void requestVPlay(Context context, VPlayParam param,
                             IVPlayCallback callback) {
        // Passes no interceptor and no instance id, so the URL keeps its default scheme, host and
        // path.
        requestVPlay(context, param, callback, null, null);
    }

    @Override
    public void requestVPlay(Context context,
                             VPlayParam param,
                             IVPlayCallback callback,
                             INetWorkReqInterceptor interceptor,
                             String instanceId) {
        PlayerSdkLog.d("PLAY_SDK_V_PLAY", "BigCoreVPlayHolder", "; step: requestVPlay, Thread=",
                Thread.currentThread().getName());
        boolean isNetworkConnected = NetworkUtils2.isNetworkConnected(context);

        mBigCoreVPlayRequest = new BigCoreVPlayRequest(context, interceptor, instanceId);

        // Connected: one retry. Offline: three retries. The connection timeout is 10000 in both
        // cases.
        if (isNetworkConnected) {
            mBigCoreVPlayRequest.setMaxRetries(1);
        } else {
            mBigCoreVPlayRequest.setMaxRetries(3);
        }
        mBigCoreVPlayRequest.setConnectionTimeout(10000);
        String contentType = param.getContentType();

        RequestFacade.sendRequestAsync(context,
                mBigCoreVPlayRequest,
                new VPlayCallbackWrapper(callback, true, contentType),
                new BigCoreVPlayResponse(contentType),
                param);
    }

}
