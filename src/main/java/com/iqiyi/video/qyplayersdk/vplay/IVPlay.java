package com.iqiyi.video.qyplayersdk.vplay;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.interceptor.INetWorkReqInterceptor;

/**
 * 请求视频播放信息（vplay）：按参数异步请求，结果经 {@link IVPlayCallback} 返回；可取消进行中的请求
 */
public interface IVPlay {
    void requestVPlay(Context context, VPlayParam param, IVPlayCallback callback);

    void requestVPlay(Context context, VPlayParam param, IVPlayCallback callback,
                      INetWorkReqInterceptor interceptor, String instanceId);

    void cancel();

    /**
     * vplay 请求结果：成功时带解析后的响应，失败时带错误码和错误信息
     */
    interface IVPlayCallback {
        void onSuccess(VPlayResponse response);

        void onFail(int code, Object msg);
    }
}
