/*
 * Wraps one OkHttpClient configured with a bounded connection pool, 30-second timeouts and its own
 * thread pool, and sends GET requests asynchronously so the response reaches the caller's OkHttp
 * Callback. The constructor builds the pool, dispatcher and client once per instance; sendRequest
 * forwards to sendAsyncRequest, which enqueues a call on that client.
 */
package com.iqiyi.pushsdk;

import android.content.Context;

import com.iqiyi.pushsdk.log.DebugLog;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpBaseClient {

    /**
     * Given to the ConnectionPool with a 30-second keep-alive, so at most this many idle
     * connections stay open.
     */
    private static int maxIdleConnections = 10;

    private static int defaultTimeoutSeconds = 30;

    private ThreadPoolExecutor executor;  //线程池对象

    private Dispatcher dispatcher;   //请求任务队列

    private final OkHttpClient httpClient;

    private static final String TAG = HttpBaseClient.class.getSimpleName();

    public HttpBaseClient(){
        //最大空闲连接数量，存活时长，存活时长计量单位
        ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, 30, TimeUnit.SECONDS);

        // core io is recommended size  = 2 * cpu_count + 1
        int coreCount = Runtime.getRuntime().availableProcessors() * 2 + 1;

        DebugLog.d("core thread pool size is " + coreCount);

        // Thread count follows the line above: with 4 processors the pool gets 4 * 2 + 1 = 9
        // threads.
        executor = (ThreadPoolExecutor)  Executors.newFixedThreadPool(coreCount);  //创建固定数量的线程池
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        // Core threads may time out as well, so after 20 idle seconds the fixed pool can shrink to
        // no threads and start new ones on demand.
        executor.allowCoreThreadTimeOut(true);

        // The dispatcher runs enqueued calls on this executor instead of OkHttp's default one.
        dispatcher = new Dispatcher(executor);

        httpClient=new OkHttpClient.Builder()
            .connectTimeout(defaultTimeoutSeconds, TimeUnit.SECONDS)   // 设置连接超时标准
            .readTimeout(defaultTimeoutSeconds, TimeUnit.SECONDS)      // 设置读取超时标准
            .writeTimeout(defaultTimeoutSeconds, TimeUnit.SECONDS)     // 设置写入超时标准
            .connectionPool(connectionPool)
            .retryOnConnectionFailure(true)   //失败后重试
            .dispatcher(dispatcher).build();  //设置请求任务队列
    }

    protected void sendAsyncRequest(Context context, String url, Callback callback) throws IOException {

            Request.Builder builder=new Request.Builder();  //创建请求
            // A null url sends nothing and the callback is never called.
            if (url!=null){  //设置请求路径
                DebugLog.d("start request : " + url);

                builder.url(url);
                httpClient.newCall(builder.build()).enqueue(callback); //执行请求任务
            }
    }

    /**
     * Same as sendAsyncRequest except that an IOException is printed rather than thrown to the
     * caller.
     */
    public void sendRequest(Context context, String url, Callback callback){
        try {
            sendAsyncRequest(context, url, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
