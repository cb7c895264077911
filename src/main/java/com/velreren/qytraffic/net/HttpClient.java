/*
 * Builds GET and POST calls that all share one executor, reached through a single eagerly created
 * instance. Each public method first checks the traffic setup. While the setup is not initialized
 * and the report hub is ready, the request goes to the hub and null is returned. Otherwise the
 * setup's ready callback runs, and the method returns a call that wraps a built request and has
 * the shared executor attached.
 */
package com.velreren.qytraffic.net;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.reporting.ReportHub;
import callback3.StringCallback;
import app.traffic3.Logger2;
import http.RequestConfigurer;
import traffic.init.TrafficInit;

public class HttpClient {

    /**
     * Created when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static HttpClient instance = new HttpClient();
    private ExecutorService executor;

    private HttpClient() {
        // The queue has no bound, so offers to it never fail, and the pool never grows past its
        // one core thread. Tasks given to this executor run one at a time, in the order they were
        // queued.
        executor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static HttpClient getInstance() {
        return instance;
    }

    private MivoViaPreSubmitEvent createRequest(String url, Map<String, String> params, Map<String, String> headers,
                                          RequestConfigurer configurer, StringCallback callback, boolean reportError) {
        HttpRequest request = new GetRequest.Builder()
                .url(url)
                .params(params)
                .headers(headers)
                .configurer(configurer)
                .callback(callback)
                .build(reportError);
        MivoViaPreSubmitEvent call = new MivoViaPreSubmitEvent(request);
        call.setExecutor(executor);
        return call;
    }

    private MivoViaPreSubmitEvent createGetRequest(String url, Map<String, String> params,
                                          Map<String, String> headers, StringCallback callback, boolean reportError) {
        return createRequest(url, params, headers, RequestConfigurer.DEFAULT, callback, reportError);
    }

    private MivoViaPreSubmitEvent createPostRequest(String url, Map<String, String> params,
                                           Map<String, String> headers, String data, StringCallback callback, boolean reportError) {
        HttpRequest request = new PostRequest.Builder()
                .body(data)
                .url(url)
                .params(params)
                .headers(headers)
                .configurer(RequestConfigurer.DEFAULT)
                .callback(callback)
                .build(reportError);
        MivoViaPreSubmitEvent call = new MivoViaPreSubmitEvent(request);
        call.setExecutor(executor);
        return call;
    }


    public MivoViaPreSubmitEvent requestBaseNet(String url, StringCallback callback) {
        Logger2.logMessage("ObreRix_SimpleHttp", "request_use_base_net: ", !TrafficInit.isInitialized() && ReportHub.isReady());
        // Callers must handle a null result here, since the hub takes the request instead. If the
        // setup is uninitialized and the hub is not ready, the condition is false and a normal
        // request is still built.
        if (!TrafficInit.isInitialized() && ReportHub.isReady()) {
            ReportHub.reportEvent(url, callback);
            return null;
        }

        if (TrafficInit.getCallback() != null) {
            TrafficInit.getCallback().onReady();
        }

        // The setup's extra params are passed as headers, and no query params are sent.
        return createGetRequest(url, null, TrafficInit.getConfig().getExtraParams(), callback, false);
    }

    public MivoViaPreSubmitEvent postIqiyi(String url, Map<String, String> params, StringCallback callback) {
        Logger2.logMessage("ObreRix_SimpleHttp", "postIqiyi: " + url);
        if (!TrafficInit.isInitialized() && ReportHub.isReady()) {
            ReportHub.reportEventWithParams(url, params, callback);
            return null;
        }

        if (TrafficInit.getCallback() != null) {
            TrafficInit.getCallback().onReady();
        }

        // The gate above matches requestBaseNet, but the hub also receives params. The built POST
        // carries those params with no headers and an empty body string.
        return createPostRequest(url, params, null, "", callback, false);
    }
}
