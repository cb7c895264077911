/*
 * Turns RequestParams into requests for the HttpManager networking layer and routes each outcome
 * to a ResponseCallback. buildRequest converts the parameters into a Request. A mock matcher may
 * then short-circuit it with a canned body; otherwise the request is sent, and the capture hook
 * sees its parse, response and error events. executeRequest registers the callback through
 * cacheRequest, looks it up again by the request's hash code on completion and then drops it with
 * removeRequest, while executeRequestWithContext uses the passed callback directly and caches
 * nothing. Successes run a response job in place, while failures are queued as jobs and also
 * reported as a network event.
 */
package lanmetra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonResponseJob;
import com.velreren.video.child.httpmanager.FileRequestBody;
import com.velreren.video.child.httpmanager.MultipartRequest;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.net.HttpManager;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.netutil.NetworkCaptureHook;
import app.pingback3.EventReporter;
import apimock.MockInterceptor;
import logging.DebugLog;

/**
 * CartoonRequestBase supplies cacheRequest, getCallback and removeRequest, which this class uses
 * to keep callbacks keyed by the request's hash code.
 */
public class OkHttpRequestAdapter extends CartoonRequestBase {
    /**
     * Main-looper handler, used only to post mock responses that carry a positive delay.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void doCancel(final RequestParams playerRequest) {
        // Marking the params cancelled lets late network callbacks see isCancelled and drop their
        // result; the HTTP call itself is cancelled by its URL tag, and removeRequest runs even
        // when the request was null or already cancelled.
        if (playerRequest != null && !playerRequest.isCancelled()) {
            playerRequest.cancel();
            HttpManager.getInstance().cancelRequestByTag(playerRequest.getUrl());
        }
        removeRequest(playerRequest);
    }

    @Override
    public void executeRequest(Context context, final RequestParams playerRequest, final ResponseCallback callback,
                               final ResponseParser responseParser, Object... objects) {
        // The request is built before the callback is cached, so if buildRequest throws, nothing
        // is left in the cache.
        Request request = buildRequest(context, playerRequest, objects);
        // The completion handlers below ignore the callback parameter and fetch it again with
        // getCallback, so once doCancel has removed it, a late result finds no callback.
        cacheRequest(playerRequest, callback);
        MockInterceptor.MockResult mockResult = MockInterceptor.match(playerRequest, request);
        // A matching mock skips the network entirely; passing true as useCachedCallback makes the
        // mock path fetch and remove the cached callback just as the network path does.
        if (mockResult.isMocked()) {
            sendMockResponse(playerRequest, request, null, responseParser, false, mockResult, true);
            return;
        }
        // The state returned before sending is handed back with the response or error, pairing
        // each capture event with its own request.
        final Object responseState = NetworkCaptureHook.dispatchParse(playerRequest);
        final Request sentRequest = request;
        sentRequest.sendRequest(new IHttpCallback() {
            @Override
            public void onErrorResponse(HttpException httpException) {
                NetworkCaptureHook.dispatchError(responseState, sentRequest, httpException);
                // A cancelled request only drops its cached callback; no failure is delivered or
                // reported for it.
                if (playerRequest.isCancelled()) {
                    removeRequest(playerRequest);
                    return;
                }
                playerRequest.markReady();
                // Code 0 is used when the exception carries no network response, so callers cannot
                // confuse it with a real HTTP status.
                int code = httpException.getNetworkResponse() == null ? 0 : httpException.getNetworkResponse().statusCode;
                // The callback fetched here may be null if it was already removed; deliverFailure
                // still reports the failure in that case and only skips the callback job.
                deliverFailure(code, getCallback(playerRequest.hashCode()), httpException.getMessage(), false, playerRequest);
                removeRequest(playerRequest);
            }

            @Override
            public void onResponse(Object obj) {
                NetworkCaptureHook.dispatchResponse(responseState, sentRequest, obj);
                if (playerRequest.isCancelled()) {
                    removeRequest(playerRequest);
                    return;
                }
                playerRequest.markReady();
                DebugLog.log("CartoonOkHttpRequestAdapter", "sendSuccessResultCallback, Thread :", Thread.currentThread().getName(), " , playerRequest = ", playerRequest);

                // Success is delivered with a fixed code of 200, and the false flag asks the job
                // not to run the callback on a work thread.
                deliverSuccess(200, getCallback(playerRequest.hashCode()), obj, responseParser, false, playerRequest);
                removeRequest(playerRequest);
            }
        });
    }

    @Override
    public void executeRequestWithContext(Context context, final RequestParams playerRequest, final ResponseCallback callback,
                                          final ResponseParser responseParser, Object... objects) {
        // Same flow without the callback cache: the given callback is used directly, cancellation
        // is not checked on completion, and results are delivered with the work-thread flag set to
        // true.
        Request request = buildRequest(context, playerRequest, objects);
        MockInterceptor.MockResult mockResult = MockInterceptor.match(playerRequest, request);
        if (mockResult.isMocked()) {
            // With useCachedCallback false, the mock path uses the passed callback and never calls
            // removeRequest.
            sendMockResponse(playerRequest, request, callback, responseParser, true, mockResult, false);
            return;
        }
        final Object responseState = NetworkCaptureHook.dispatchParse(playerRequest);
        final Request sentRequest = request;
        sentRequest.sendRequest(new IHttpCallback() {
            @Override
            public void onErrorResponse(HttpException httpException) {
                NetworkCaptureHook.dispatchError(responseState, sentRequest, httpException);
                playerRequest.markReady();
                int code = httpException.getNetworkResponse() == null ? 0 : httpException.getNetworkResponse().statusCode;
                deliverFailure(code, callback, httpException.getMessage(), true, playerRequest);
            }

            @Override
            public void onResponse(Object obj) {
                NetworkCaptureHook.dispatchResponse(responseState, sentRequest, obj);
                playerRequest.markReady();
                DebugLog.log("CartoonOkHttpRequestAdapter", "sendSuccessResultCallback, Thread :", Thread.currentThread().getName(), " , playerRequest = ", playerRequest);

                deliverSuccess(200, callback, obj, responseParser, true, playerRequest);
            }
        });
    }

    /**
     * Only a JSONObject response class gets the mock body parsed; any other class, including the
     * String default from getResponseClass, receives the raw string. For example, a body of
     * {"a":1} yields a JSONObject holding a=1, while a malformed body yields an empty JSONObject,
     * so a bad mock is still delivered as a success.
     */
    private Object parseBody(RequestParams playerRequest, MockInterceptor.MockResult mockResult) {
        String str = mockResult.getBody();
        if (playerRequest.getResponseClass() != JSONObject.class) {
            return str;
        }
        try {
            return new JSONObject(str);
        } catch (Throwable th) {
            DebugLog.logError("CartoonOkHttpRequestAdapter", "parse mock JSONObject fail: ", th.getMessage());
            return new JSONObject();
        }
    }

    private Request buildRequest(Context context, RequestParams playerRequest, Object... objArr) {
        Request.Builder builder = new Request.Builder();
        builder.url(playerRequest.buildUrl(context, objArr));
        // Method code 1 maps to GET and 2 maps to POST; any other value sets no method and leaves
        // the builder's own default.
        if (playerRequest.getMethod() == 1) {
            builder.method(Request.Method.GET);
        } else if (playerRequest.getMethod() == 2) {
            builder.method(Request.Method.POST);
        }
        builder.connectTimeOut(playerRequest.getConnectTimeout());
        builder.readTimeOut(playerRequest.getReadTimeout());
        builder.maxRetry(playerRequest.getMaxRetry());
        // Auto-added params are on by default in RequestParams, so the builder is only ever told
        // to turn them off.
        if (!playerRequest.isAutoAddParams()) {
            builder.disableAutoAddParams();
        }
        // The base RequestParams always returns false here, so security params are added only when
        // a subclass overrides isAutoSecurityParams.
        if (playerRequest.isAutoSecurityParams()) {
            builder.autoAddNetSecurityParams();
        }
        List<? extends NameValuePair> params = playerRequest.getParams();
        // A null list adds nothing; null pairs inside the list are skipped, and every other pair
        // is added and logged with its value.
        if (params != null) {
            for (NameValuePair nameValuePair : params) {
                if (nameValuePair != null) {
                    builder.addParam(nameValuePair.getName(), nameValuePair.getValue());
                    DebugLog.log("CartoonOkHttpRequestAdapter", "postmethod key=", nameValuePair.getName(), " value=", nameValuePair.getValue());
                }
            }
        }
        MultipartRequest.MultipartBuilder multipartBuilder;
        FileRequestBody fileRequestBody;
        // For octet-stream, each non-null body map value becomes a multipart part: a File keeps
        // its own file name, a byte array uses the map key as both part name and file name, and
        // anything else is sent as text from toString. For example, {"avatar": File a.png, "n": 5}
        // gives a file part avatar named a.png and a text part n with the value "5".
        if (TextUtils.equals("application/octet-stream", playerRequest.getContentType())) {
            if (playerRequest.getBodyMap() != null) {
                Map<String, Object> bodyMap = playerRequest.getBodyMap();
                multipartBuilder = new MultipartRequest.MultipartBuilder();
                for (Map.Entry<String, Object> entry : bodyMap.entrySet()) {
                    if (entry.getValue() != null) {
                        File file;
                        if (entry.getValue() instanceof File) {
                            file = (File) entry.getValue();
                            multipartBuilder.addFile(entry.getKey(), file.getName(), file);
                        } else if (entry.getValue() instanceof byte[]) {
                            byte[] bArr = (byte[]) entry.getValue();
                            multipartBuilder.addBytes(entry.getKey(), entry.getKey(), bArr);
                        } else {
                            multipartBuilder.addText(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                builder.setBody(multipartBuilder.build());
            }
        } else if ("audio/aac".equals(playerRequest.getContentType())) {
            builder.writeTimeOut(playerRequest.getWriteTimeout());
            builder.readTimeOut(playerRequest.getReadTimeout());
            if (playerRequest.getBodyMap() != null) {
                Object obj = playerRequest.getBodyMap().get("filePath");
                if (obj instanceof String) {
                    fileRequestBody = new FileRequestBody(new File((String) obj), null);
                    builder.setBody(fileRequestBody);
                }
            }
        }
        // Builds for the response class (String when none is set) and records the content type on
        // every request; JSON and plain-text bodies are attached only after build, with text/plain
        // sending textBody instead of body.
        Request build = builder.build(playerRequest.getResponseClass());
        build.setBodyContentType(playerRequest.getContentType());
        if (TextUtils.equals("application/json", playerRequest.getContentType())) {
            build.setJsonBody(playerRequest.getBody());
        }
        if (TextUtils.equals("text/plain", playerRequest.getContentType())) {
            build.setJsonBody(playerRequest.getTextBody());
        }
        Map<String, String> headers = playerRequest.getHeaders();
        // Headers may be null after setHeaders(null), so both null and empty maps are skipped;
        // each header is logged as it is added.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry2 : headers.entrySet()) {
                build.addHeader(entry2.getKey(), entry2.getValue());
                DebugLog.log("CartoonOkHttpRequestAdapter", entry2.getKey(), ":", entry2.getValue());
            }
        }
        return build;
    }

    // Delivers a mocked response, delayed on the main thread when the mock asks for it.
    private void sendMockResponse(final RequestParams playerRequest, final Request request, final ResponseCallback callback, final ResponseParser responseParser, final boolean callbackInWorkThread, final MockInterceptor.MockResult mockResult, final boolean useCachedCallback) {
        // The start time is taken before any delay, so the cost passed to reportMockResult
        // includes the mock delay.
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        Runnable anonymousClass6 = new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked when the runnable actually runs, after any delay; only
                // the cached-callback path removes the request.
                if (playerRequest.isCancelled()) {
                    if (useCachedCallback) {
                        removeRequest(playerRequest);
                        return;
                    }
                    return;
                }
                playerRequest.markReady();
                ResponseCallback target = useCachedCallback ? getCallback(playerRequest.hashCode()) : callback;
                DebugLog.log("CartoonOkHttpRequestAdapter", "sendMockSuccessResultCallback, Thread :", Thread.currentThread().getName(), " , playerRequest = ", playerRequest);

                // The body is parsed before delivery so that reportMockResult receives the same
                // object the callback received.
                Object parseResponseBody = parseBody(playerRequest, mockResult);
                deliverSuccess(200, target, parseResponseBody, responseParser, callbackInWorkThread, playerRequest);
                long costTime = SystemClock.elapsedRealtime() - elapsedRealtime;
                MockInterceptor.reportMockResult(mockResult, playerRequest, request, parseResponseBody, costTime);
                if (useCachedCallback) {
                    removeRequest(playerRequest);
                }
            }
        };
        long b = mockResult.getDelay();
        // A delay of zero or less runs the response synchronously on the calling thread; for
        // example, a delay of 300 posts it to the main thread 300 ms later.
        if (b > 0) {
            mainHandler.postDelayed(anonymousClass6, b);
        } else {
            anonymousClass6.run();
        }
    }

    /**
     * The failure report is submitted as a background job before the null-callback check, so every
     * failure is reported even when no callback is left. The callback job is then queued with a
     * false success flag and the error message as its payload.
     */
    private void deliverFailure(final int code, ResponseCallback callback, final Object response, boolean performCallbackInWorkThread, final RequestParams playerRequest) {
        JobScheduler2.submit(new Runnable() {
            @Override
            public void run() {
                EventReporter.reportNetRequest(
                        "commonNetwork",
                        "requestFailed",
                        playerRequest.getUrl(),
                        code + "",
                        String.valueOf(response)
                );
            }
        }, 200, "sendQos");

        if (callback == null) {
            return;
        }

        DebugLog.log("CartoonOkHttpRequestAdapter", "current Thread :", Thread.currentThread().getName());
        JobScheduler2.addJob(
                new CartoonResponseJob.JobBuilder(
                        1000,
                        false,
                        code,
                        response
                ).withCallBack(callback)
                        .withPerformCallbackInWorkThread(performCallbackInWorkThread)
                        .build()
        );
    }

    /**
     * Unlike failures, a success runs its response job right away on the current thread through
     * onRun, and nothing is reported unless that run throws. A null callback means nothing is
     * parsed and nothing is reported.
     */
    private void deliverSuccess(final int code, ResponseCallback callback, final Object response,
                                final ResponseParser parser, final boolean orderInWorkThread, final RequestParams playerRequest) {
        if (callback == null) {
            DebugLog.log("CartoonOkHttpRequestAdapter", "sendSuccessResultCallback, Thread :", "CartoonRequestImpl", " , callBack =null ");
            return;
        }

        CartoonResponseJob job = new CartoonResponseJob.JobBuilder(
                1000,
                true,
                code,
                response
        ).withCallBack(callback)
                .withResponseAdapter(parser)
                .withPerformCallbackInWorkThread(orderInWorkThread)
                .build();

        // Any Throwable from parsing or from the callback is caught here and reported with its
        // stack trace and message, so it never propagates back into the HTTP library's callback.
        try {
            job.onRun(new Object[]{null});
        } catch (final Throwable th) {
            th.printStackTrace();
            JobScheduler2.submit(new Runnable() {
                @Override
                public void run() {
                    EventReporter.reportNetRequest(
                            "commonNetwork",
                            "exception",
                            playerRequest.getUrl(),
                            Log.getStackTraceString(th),
                            th.getMessage()
                    );
                }
            }, 200, "sendQos");
        }
    }
}
