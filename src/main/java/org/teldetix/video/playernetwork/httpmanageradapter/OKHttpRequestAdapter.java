/*
 * Turns a PlayerRequestImpl into a Request for the HttpManager library and runs it in one of two
 * ways: blocking through execute, or asynchronously through sendRequest. Both paths share
 * buildRequest, which copies the URL, method, timeouts, retries, parameters, body and headers from
 * the request object. Asynchronous results come back through RequestCallback2. It chooses the
 * callback thread from the request flag or the inherited work-thread list, drops the result if the
 * request was cancelled, and wraps the result in an HttpResponseJob. Successes run at once and
 * failures are queued with JobManagerUtils. cancelRequest marks the request, cancels by its URL as
 * tag, and clears its work-thread entry.
 */
package org.teldetix.video.playernetwork.httpmanageradapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.teldetix.video.playernetwork.httprequest.BaseRequestAdapter;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.teldetix.video.playernetwork.response.HttpResponseJob;
import logging.DebugLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.net.HttpManager;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.Request;
import org.velreren.net.Response;

/**
 * {@link BaseRequestAdapter}的实现类
 *
 * 1.组装Request
 * 2.提供jobNumber JobManagerUtils
 */
public class OKHttpRequestAdapter extends BaseRequestAdapter {

    /**
     * Blocking call: only a non-null response that reports success is returned, and both a null
     * and a failed response give null. This path runs no callback job, makes no cancel check and
     * does no work-thread list cleanup.
     */
    @Override
    public Object execute(Context context, final PlayerRequestImpl requestImpl, Object... params) {
        //同步请求 调用Request的execute接口
        Response response = buildRequest(context, requestImpl, params).execute();
        if (response != null && response.isSuccess()) {
            return response;
        }
        return null;
    }

    /**
     * Same as the five-argument overload, but the response job is built with a null
     * ResponseAdapter.
     */
    @Override
    public void sendRequest(Context context, final PlayerRequestImpl requestImpl, RequestCallback responseListener, Object... params) {
        //异步请求
       sendRequest(context,requestImpl,responseListener,null,params);
    }

    /**
     * RequestCallback2 holds the adapter, request, callback and ResponseAdapter until the response
     * or error arrives. The request must stay the same object, because the later work-thread list
     * lookup and removal match on it.
     */
    @Override
    public void sendRequest(Context context, final PlayerRequestImpl requestImpl, final RequestCallback requestCallBack, ResponseAdapter responseAdapter, Object... params) {
        //异步请求 调用Request的sendRequest接口
       buildRequest(context, requestImpl, params).sendRequest(new RequestCallback2(this,requestImpl,requestCallBack,responseAdapter));
    }

    //组装一个Request
    private Request buildRequest(Context context, PlayerRequestImpl requestImpl, Object... params) {
        Request.Builder requestBuilder = new Request.Builder();
        //URl
        requestBuilder.url(requestImpl.buildRequestUrl(context, params));
        //get post方法
        if (requestImpl.getMethod() == PlayerRequestImpl.GET) {
            requestBuilder.method(Request.Method.GET);
        } else if (requestImpl.getMethod() == PlayerRequestImpl.POST) {
            requestBuilder.method(Request.Method.POST);
        }
        //超时
        requestBuilder.connectTimeOut(requestImpl.getConnectionTimeout());
        //read write 超时比较特殊 >0 调用才生效
        if (requestImpl.getConnectionReadTimeout() > 0) {
            requestBuilder.readTimeOut(requestImpl.getConnectionReadTimeout());
        }
        if (requestImpl.getConnectionWriteTimeout() > 0) {
            requestBuilder.writeTimeOut(requestImpl.getConnectionWriteTimeout());
        }
        //重试次数
        requestBuilder.maxRetry(requestImpl.getMaxRetries());
        //是否自动加参数 默认为true
        if (!requestImpl.getAutoAddParams()) {
            requestBuilder.disableAutoAddParams();
        }
        if (requestImpl.autoAddNetSecurityParams()) {
            requestBuilder.autoAddNetSecurityParams();
        }
        //工作线程回调
        if (requestImpl.isCallbackOnWorkThread()) {
            requestBuilder.callBackOnWorkThread();
        }
        //params参数
        List<? extends NameValuePair> postparam = requestImpl.getPostParams();
        if (postparam != null) {
            for (NameValuePair param : postparam) {
                if (param != null) {
                    requestBuilder.addParam(param.getName(), param.getValue());
                    DebugLog.v("OKHttpRequestAdapter", "postmethod key=", param.getName(), " value=", param.getValue());
                }
            }
        }
        //解析返回的类型 默认是String
        Request request = requestBuilder.build(requestImpl.getGenericType());
        // The body content type and JSON body are set on the built Request rather than on the
        // builder, and they are passed even when null.
        request.setBodyContentType(requestImpl.getBodyContentType());
        request.setJsonBody(requestImpl.getJsonBody());
        //Request的header
        Map<String, String> headers = requestImpl.getRequestHeader();
        // Headers are added after build, and a null or empty map adds none. The default map is a
        // Hashtable, so it holds no null keys or values.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
                DebugLog.v("OKHttpRequestAdapter", entry.getKey(), ":", entry.getValue());
            }
        }

        return request;
    }

    /**
     * Runs the response job at once on the calling thread, and any Throwable from it is printed
     * and handed to the callback as a failure. With a null callback nothing runs.
     */
    private void runJobSync(int jobNumber, RequestCallback requestCallback, Object result, ResponseAdapter baseResponseAdapter, boolean performCallbackOnWorkThread) {
        if (requestCallback != null) {
            HttpResponseJob job = new HttpResponseJob.Builder(1000, true, jobNumber, result)
                    .setCallBack(requestCallback).setResponseAdapter(baseResponseAdapter).setPerformCallbackInWorkThread(performCallbackOnWorkThread).build();
                        try {
                            job.onRun(new Object[]{null});
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // The failure is reported as a background job with code -1 and the
                            // Throwable as its result, built without the ResponseAdapter.
                            enqueueBackgroundJob(-1, requestCallback, e, performCallbackOnWorkThread);
                        }
        }
    }

    /**
     * Queues the job with JobManagerUtils instead of running it here. No ResponseAdapter is
     * attached, so the job carries the raw result, which on the error path is the exception; with
     * a null callback nothing is queued.
     */
    private void enqueueBackgroundJob(int jobNumber, RequestCallback requestCallback, Object result, boolean performCallbackOnWorkThread) {
        if (requestCallback != null) {
            DebugLog.v("OKHttpRequestAdapter", new Object[]{"current Thread :", Thread.currentThread().getName()});
            HttpResponseJob job = new HttpResponseJob.Builder(1000, false, jobNumber, result)
                    .setCallBack(requestCallback).setPerformCallbackInWorkThread(performCallbackOnWorkThread).build();
            JobManagerUtils.addJobInBackground(job);
        }
    }

    @Override
    public void cancelRequest(PlayerRequestImpl requestImpl) {
        // The cancel flag is one-way, so a second call skips the network cancel. The tag passed is
        // the URL as set on the request.
        if (requestImpl != null && !requestImpl.isCancel()) {
            requestImpl.setCancel();
            /* 取消请求*/
            HttpManager.getInstance().cancelRequestByTag(requestImpl.getRequestUrl());
        }
        // Runs even for a request that is already cancelled or is null, and removing an element
        // that is not in the list changes nothing.
        removeWorkThreadCallback(requestImpl);
    }

    /**
     * Hands a finished request back to the player's callback: a response is parsed by the adapter
     * and delivered at once (on the worker thread or posted to the main thread, as the request
     * asked); a failure goes through a background job. The code passed on is the HTTP status
     * (200 for a response, the error's status or -1 for a failure). The request then leaves the
     * work-thread list.
     */
    static class RequestCallback2 implements IHttpCallback<Object> {
        private final OKHttpRequestAdapter owner;
        private final PlayerRequestImpl requestImpl;
        private final RequestCallback requestCallBack;
        private final ResponseAdapter responseAdapter;

        RequestCallback2(OKHttpRequestAdapter owner, PlayerRequestImpl requestImpl, RequestCallback requestCallBack, ResponseAdapter responseAdapter) {
            this.owner = owner;
            this.requestImpl = requestImpl;
            this.requestCallBack = requestCallBack;
            this.responseAdapter = responseAdapter;
        }

        /**
         * True when the request asked for it itself or was registered through
         * requestWorkThreadCallback; for example, a request whose flag is false but that is in the
         * list gives true.
         */
        private boolean callbackOnWorkThread() {
            return requestImpl.isCallbackOnWorkThread() || owner.mWorkThreadCallbackRequests.contains(requestImpl);
        }

        @Override
        public void onResponse(Object response) {
            // This must be read before removeWorkThreadCallback, because the removal clears the
            // list membership this check depends on. In the reverse order, a request registered
            // only through the list would lose worker-thread delivery.
            boolean workThread = callbackOnWorkThread();
            owner.removeWorkThreadCallback(requestImpl);
            // A cancelled request is still removed from the list, but its result is dropped and no
            // callback runs.
            if (requestImpl.isCancel()) {
                return;
            }
            owner.runJobSync(200, requestCallBack, response, responseAdapter, workThread);
        }

        @Override
        public void onErrorResponse(HttpException exception) {
            boolean workThread = callbackOnWorkThread();
            owner.removeWorkThreadCallback(requestImpl);
            if (requestImpl.isCancel()) {
                return;
            }
            // For example, an error that carries a network response with status 404 gives code
            // 404, while a null exception or one without a network response gives -1.
            int code = exception != null && exception.getNetworkResponse() != null ? exception.getNetworkResponse().statusCode : -1;
            owner.enqueueBackgroundJob(code, requestCallBack, exception, workThread);
        }
    }
}
