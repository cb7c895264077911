package com.velreren.video.child.httpmanager;

import com.velreren.video.child.httpmanager.request.HttpRequest;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import lanmetra.RequestParams;

/**
 * Sends the app's {@link HttpRequest}s through {@link CartoonRequestManager} and reports the
 * answer (or failure) to their {@link HttpCallback}. A request is sent under a tag (a page, a
 * view, its hash code, a name ...): {@link #cancelRequest(Object)} cancels everything a tag still
 * has running, {@link #cancel(HttpRequest)} one request. A canceled or removed request reports
 * nothing.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    /** The requests still running, with what was handed to the request manager for each. */
    private final Map<HttpRequest<?>, RequestParams<?>> running = new IdentityHashMap<>();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sends request under tag; callback (may be null) gets the answer parsed into the request's
     * response class, or the failure. extras go with the request to the request manager.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendRequest(Object tag, final HttpRequest<?> request, final HttpCallback<?> callback,
                            Object... extras) {
        if (request == null) {
            return;
        }
        if (!request.isPrepared()) {
            request.build();
        }
        RequestParams params = new RequestParams();
        params.setUrl(request.getUrl());
        params.setMethod(request.getMethod());
        params.setParams(request.getParams());
        if (request.getBody() != null) {
            params.setBody(request.getBody());
        }
        if (request.getContentType() != null) {
            params.setContentType(request.getContentType());
        }
        params.setMaxRetry(request.getRetryCount());
        params.setResponseClass(request.getResponseClass() != null ? request.getResponseClass() : String.class);
        synchronized (running) {
            running.put(request, params);
        }
        final ResponseCallback target = callback;
        CartoonRequestManager.getInstance().send(keyOf(tag), params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                if (settle(request) && target != null) {
                    target.onSuccess(code, response);
                }
            }

            @Override
            public void onFail(int code, Object exception) {
                if (settle(request) && target != null) {
                    target.onFail(code, exception);
                }
            }
        }, extras == null ? new Object[0] : extras);
    }

    public void sendRequest(Object tag, HttpRequest<?> request, HttpCallback<?> callback) {
        sendRequest(tag, request, callback, new Object[0]);
    }

    public void send(Object tag, HttpRequest<?> request, HttpCallback<?> callback, Object... extras) {
        sendRequest(tag, request, callback, extras);
    }

    public void request(Object tag, HttpRequest<?> request, HttpCallback<?> callback) {
        sendRequest(tag, request, callback, new Object[0]);
    }

    public void execute(Object tag, HttpRequest<?> request, HttpCallback<?> callback) {
        sendRequest(tag, request, callback, new Object[0]);
    }

    public void executeRequest(Object tag, HttpRequest<?> request, HttpCallback<?> callback) {
        sendRequest(tag, request, callback, new Object[0]);
    }

    public void sendTaggedRequest(Object tag, HttpRequest<?> request, HttpCallback<?> callback, Object... extras) {
        sendRequest(tag, request, callback, extras);
    }

    /** Cancels every request still running under tag. */
    public void cancelRequest(Object tag) {
        int key = keyOf(tag);
        List<HttpRequest<?>> canceled = new ArrayList<>();
        synchronized (running) {
            for (Map.Entry<HttpRequest<?>, RequestParams<?>> entry : running.entrySet()) {
                if (entry.getValue().getQosType() == key) {
                    canceled.add(entry.getKey());
                }
            }
            for (HttpRequest<?> request : canceled) {
                running.remove(request);
                request.cancel();
            }
        }
        CartoonRequestManager.getInstance().cancelByKey(key);
    }

    /** Cancels request: it is not sent if still waiting, and reports nothing. */
    public void cancel(HttpRequest<?> request) {
        if (request == null) {
            return;
        }
        request.cancel();
        RequestParams<?> params;
        synchronized (running) {
            params = running.remove(request);
        }
        if (params != null) {
            CartoonRequestManager.getInstance().cancelRequest(params);
        }
    }

    /** Forgets request: it may still complete, but its callback is not told. */
    public void removeRequest(HttpRequest<?> request) {
        if (request == null) {
            return;
        }
        synchronized (running) {
            running.remove(request);
        }
    }

    /** Marks request finished; whether it was still running (not canceled or removed). */
    private boolean settle(HttpRequest<?> request) {
        boolean wasRunning;
        synchronized (running) {
            wasRunning = running.remove(request) != null;
        }
        request.finish();
        return wasRunning && !request.isCanceled();
    }

    /** The request manager's key for tag: an Integer is its own key, null is 0. */
    private static int keyOf(Object tag) {
        if (tag == null) {
            return 0;
        }
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return tag.hashCode();
    }
}
