/*
 * Wraps one OkHttp client whose calls run on its own fixed thread pool and whose idle connections
 * are pooled. Callers hand a URL and a Callback to request, which enqueues a GET and returns at
 * once, and the response or failure later reaches the Callback on a pool thread.
 */
package app.push2;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import push.log.PushLogger;

public class HttpRequester {
    private static int maxIdleConnections = 10;
    private final OkHttpClient client;
    private ThreadPoolExecutor executor;
    private Dispatcher dispatcher;

    public HttpRequester() {
        ConnectionPool connectionPool = new ConnectionPool(maxIdleConnections, 30L, TimeUnit.SECONDS);
        // Twice the processor count plus one, e.g. 9 threads on a 4-core device.
        int coreThreadSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
        PushLogger.debug("core thread pool size is " + coreThreadSize);
        this.executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(coreThreadSize);
        this.executor.setKeepAliveTime(20L, TimeUnit.SECONDS);
        // Lets even core threads end after 20 idle seconds, so the fixed pool shrinks to zero when
        // no calls run.
        this.executor.allowCoreThreadTimeOut(true);
        this.dispatcher = new Dispatcher(this.executor);
        this.client = (new okhttp3.OkHttpClient.Builder()).connectTimeout(30L, TimeUnit.SECONDS).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).connectionPool(connectionPool).retryOnConnectionFailure(true).dispatcher(this.dispatcher).build();
    }

    protected void doRequest(Context context, String url, Callback tResponseWrapper) throws IOException {
        Request.Builder builder = new Request.Builder();
        // A null URL returns without calling the Callback, so the caller gets no result of either
        // kind.
        if(null == url) {
            return;
        }

        PushLogger.debug("start request : " + url);
        builder.url(url);
        Request request = builder.build();
        this.client.newCall(request).enqueue(tResponseWrapper);
    }

    public void request(Context context, String url, Callback tResponseWrapper) {
        try {
            this.doRequest(context, url, tResponseWrapper);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
