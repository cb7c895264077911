/*
 * Abstract base for request adapters: subclasses build, send and cancel requests, while this class
 * keeps the shared list of requests whose callbacks must run on the worker thread.
 */
package org.teldetix.video.playernetwork.httprequest;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teldetix.video.playernetwork.response.ResponseAdapter;

/**
 * 1.通过PlayerRequestImpl组装Request
 * 2.提供结束情况 成功 失败 的回调
 *
 */
public abstract class BaseRequestAdapter {
    //这次请求是否需要通知工作线程回调
    public final List<PlayerRequestImpl> mWorkThreadCallbackRequests = new CopyOnWriteArrayList<PlayerRequestImpl>();

    /**
     * Adding the same request twice stores it twice, and removeWorkThreadCallback removes only the
     * first copy, so after one removal the request is still registered. The CopyOnWriteArrayList
     * lets callback threads read and remove while other threads add, without locking.
     */
    public void requestWorkThreadCallback(PlayerRequestImpl requestWorkThreadCallbackRequests) {
       //是否需要工作线程回调
        mWorkThreadCallbackRequests.add(requestWorkThreadCallbackRequests);
    }

    public void removeWorkThreadCallback(PlayerRequestImpl requestWorkThreadCallbackRequests) {
        mWorkThreadCallbackRequests.remove(requestWorkThreadCallbackRequests);
    }

    /** 取消请求*/
    public abstract void cancelRequest(final PlayerRequestImpl request);

    /** 阻塞与异步*/
    public abstract Object execute(Context context, final PlayerRequestImpl requestImpl, Object... params);

    public abstract void sendRequest(Context context, final PlayerRequestImpl requestImpl, final RequestCallback requestCallBack, Object... params);

    public abstract void sendRequest(Context context, final PlayerRequestImpl requestImpl, final RequestCallback requestCallBack, final ResponseAdapter responseAdapter, Object... params);
}
