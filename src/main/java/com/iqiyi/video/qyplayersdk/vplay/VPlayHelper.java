/*
 * Front end for vplay requests that checks input, fills in a default content type and delegates to
 * a protocol-specific IVPlay made by VPlayFactory. A request with no album id, tv id, h5 url or
 * previous tv id, or with a null context, is rejected through callback.onFail with code 400 before
 * any network work. The id check runs first, so vPlayParam and callback must be non-null.
 * Otherwise the call is wrapped in a trace section and passed on with the application context.
 */
package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;

import client.module.ClientModuleManager;

import playerhelper.TraceHelper;

public final class VPlayHelper implements IVPlay {
    private static final String TAG = "{VPlay}";

    /**
     * 请求VPlay，返回播放内核信息
     */
    public static final String CONTENT_TYPE_PLAY_CONDITION = "1,2";

    /**
     * 请求VPlay,返回播放内核信息和视频信息
     */
    public static final String CONTENT_TYPE_PLAY_INFO = "1,2,3";

    /**
     * Shared by all instances; once it becomes true the isInitialized lookup is skipped on later
     * requests.
     */
    private volatile static boolean sHasCheckInit = false;
    private IVPlay mVPlay;


    /**
     * 使用默认协议创建
     */
    public VPlayHelper() {
        // Protocol 1 is the value handed to VPlayFactory when none is given.
        this(1);
    }

    public VPlayHelper(int protocol) {
        mVPlay = VPlayFactory.create(protocol);
    }

    @Override
    public void cancel() {
        mVPlay.cancel();
    }

    @Override
    public void requestVPlay(Context context, VPlayParam vPlayParam, IVPlayCallback callback) {
        requestVPlay(context, vPlayParam, callback, null, null);
    }

    /**
     * 请求接口
     *
     * @param context  上下文
     * @param vPlayParam 请求参数信息，包括albumId，tvId等
     * @param callback 请求结果回调
     */
    @Override
    public void requestVPlay(Context context, VPlayParam vPlayParam, IVPlayCallback callback,
            INetWorkReqInterceptor mNetWorkReqInter, String callerInfo) {
        // TextUtils.isEmpty treats null and zero length alike; any one non-empty id lets the
        // request through.
        if (TextUtils.isEmpty(vPlayParam.getAlbumId()) && TextUtils.isEmpty(vPlayParam.getTvId()) && TextUtils.isEmpty(vPlayParam.getH5Url())
                && TextUtils.isEmpty(vPlayParam.getPreTvId())) {
            callback.onFail(400, "albumId 、tvId and h5url is empty.");
            return;
        }

        if (context == null) {
            callback.onFail(400, "context is null!");
            return;
        }

        TraceHelper.beginSection(TAG + ".requestVplay");

        //如果没有设置内容类型，默认请求播放信息
        VPlayParam targetReqParam = vPlayParam;
        // A copy is built instead of changing vPlayParam, which has no setters, so the caller's
        // object keeps its empty content type.
        if (TextUtils.isEmpty(vPlayParam.getContentType())) {
            targetReqParam = new VPlayParam.Builder().copyFrom(vPlayParam)
                    .contentType(CONTENT_TYPE_PLAY_INFO)
                    .build();
        }
        // The delegate receives the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();
        if (!sHasCheckInit) {
            sHasCheckInit = ClientModuleManager.getInstance().getConfig().isInitialized();
        }
        mVPlay.requestVPlay(appContext, targetReqParam, callback, mNetWorkReqInter, callerInfo);
        // Pairs with the beginSection above; both early returns happen before beginSection, so
        // they need no matching end.
        TraceHelper.endSection();
    }

}
