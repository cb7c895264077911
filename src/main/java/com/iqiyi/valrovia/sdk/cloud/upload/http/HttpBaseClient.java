/*
 * Builds HTTP calls from RequestParams using one OkHttp client per instance, and either queues
 * them on a private thread pool or runs them on the caller's thread. Both send paths build the
 * request the same way and then map the outcome onto an IRequestListener. A missing body or a
 * non-2xx status becomes a failure, a transport IOException on an async call becomes a
 * service-exception failure, and a 2xx response is handed over still open. The client, dispatcher
 * and pool are created in the constructor and shared by every request the instance sends, so
 * cancelling through the dispatcher reaches all of them.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.http;

import android.content.Context;

import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpErrorType;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;
import com.iqiyi.valrovia.sdk.cloud.upload.listener.IRequestListener;
import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpBaseClient {

    private final OkHttpClient okHttpClient;
    /**
     * Keyed weakly by Context, so an entry disappears once its Context is no longer strongly
     * reachable.
     */
    private final Map<Context, List<WeakReference<RequestParams>>> requestsByContext;
    private Dispatcher dispatcher;

    /**
     * Static, so every instance's constructor reads the same idle-connection cap.
     */
    private static int maxIdleConnections = 10;

    private ThreadPoolExecutor threadPool;

    public HttpBaseClient() {
        ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, 30, TimeUnit.SECONDS);
        // Two threads per processor plus one; on a 4-core device this gives 9, the most async
        // calls that run at once, and further calls wait in the executor's queue.
        int coreThreadPoolSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
        LogUtils.logd("core thread pool size is " + coreThreadPoolSize);
        threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(coreThreadPoolSize);
        threadPool.setKeepAliveTime(20, TimeUnit.SECONDS);
        // Allowing core timeout lets even the fixed core threads exit after 20 idle seconds, so an
        // idle client holds no threads and new ones start on the next call.
        threadPool.allowCoreThreadTimeOut(true);
        // Giving the pool to the dispatcher makes enqueued calls run on these threads, and the
        // same dispatcher is what cancelRequests later cancels through.
        dispatcher = new Dispatcher(threadPool);
        // Connect, read and write each time out after 30 seconds, and the pool keeps at most 10
        // idle connections for 30 seconds each; retryOnConnectionFailure can make one request open
        // more than one connection.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .build();
        requestsByContext = new WeakHashMap<Context, List<WeakReference<RequestParams>>>();
    }

    /**
     * Cancels every call held by this client's dispatcher and then removes the given Context's
     * entry; cancelled async calls surface through RequestCallback2.onFailure.
     */
    protected void cancelRequests(final Context context, boolean mayInterruptIfRunning) {
        dispatcher.cancelAll();
        requestsByContext.remove(context);
    }

    /**
     * Builds the request, enqueues it and returns at once, and the outcome arrives later on a pool
     * thread via RequestCallback2. With null params nothing is sent and the listener is never
     * called.
     */
    protected void sendAsyncRequest(RequestParams params, IRequestListener responseHandler) throws FileNotFoundException {

        Request.Builder reqBuilder = new Request.Builder();

        if(null != params) {
            LogUtils.logd("start request : " + params.toString());
            // Tagging with params lets code holding the Call or Request get back the originating
            // RequestParams.
            reqBuilder.tag(params);
            Headers headers = params.getHeadersWithParams();
            if (null != headers) {
                // headers() replaces every header set so far on the builder with this set.
                reqBuilder.headers(headers);
            }
            RequestBody requestBody = params.getRequestBodyWithParams();
            if (null != requestBody) {
                // Only a non-null body switches the method to POST; otherwise the builder keeps
                // its default GET.
                reqBuilder.post(requestBody);
            }
            reqBuilder.url(params.getUrlWithQueryString());
            okHttpClient.newCall(reqBuilder.build()).enqueue(new RequestCallback2(params, responseHandler));
        }
    }

    /**
     * Builds the request like sendAsyncRequest, but execute() blocks the calling thread. An
     * IOException propagates to the caller instead of reaching the listener.
     */
    protected void sendSyncRequest(RequestParams params, IRequestListener responseHandler) throws IOException {

        Request.Builder reqBuilder = new Request.Builder();

        if(null != params) {
            LogUtils.logd("start request : " + params.toString());
            reqBuilder.tag(params);
            Headers headers = params.getHeadersWithParams();
            if (null != headers) {
                reqBuilder.headers(headers);
            }
            RequestBody requestBody = params.getRequestBodyWithParams();
            if (null != requestBody) {
                reqBuilder.post(requestBody);
            }
            reqBuilder.url(params.getUrlWithQueryString());
            Response response = okHttpClient.newCall(reqBuilder.build()).execute();
            if (null == response){
                LogUtils.logd("response == null !!");
                responseHandler.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
            } else {
                LogUtils.logd("response code: " + response.code());
                if (null == response.body()){
                    LogUtils.logd("response body == null !!");
                    responseHandler.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
                } else if(!response.isSuccessful()){
                    response.close();
                    responseHandler.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
                } else {
                    // The Response is passed still open, and reading and closing its body falls to
                    // the listener.
                    responseHandler.onResponse(response.code(), response.headers(), response, params);
                }
            }
        }
    }


    /**
     * Bridges OkHttp's async callbacks to the IRequestListener with the same outcome mapping as
     * sendSyncRequest. Both callbacks run on a dispatcher thread and accept a null listener.
     */
    private class RequestCallback2 implements Callback {

        private IRequestListener listener;
        private RequestParams params;

        public RequestCallback2(RequestParams requestParams, IRequestListener requestListener) {
            listener = requestListener;
            params = requestParams;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Connection errors, timeouts and cancellation all arrive here as IOException and are
            // reported as ERROR_SERVICE_EXCEPTION.
            if(null != listener) listener.onFailure(e, HttpErrorType.ERROR_SERVICE_EXCEPTION, params);
        }

        @Override
        public void onResponse(Call call, Response response) {
            if (null == response){
                LogUtils.logd("response == null !!");
                if(null != listener) listener.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
            } else {
                LogUtils.logd("response code: " + response.code());
                if (null == response.body()){
                    LogUtils.logd("response body == null !!");
                    if(null != listener) listener.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
                } else if(!response.isSuccessful()){
                    response.close();
                    if(null != listener) listener.onFailure((Throwable)null, HttpErrorType.ERROR_DEFAULT_NET_FAILED, params);
                } else {
                    if(null != listener) listener.onResponse(response.code(), response.headers(), response, params);
                }
            }
        }
    }


}
