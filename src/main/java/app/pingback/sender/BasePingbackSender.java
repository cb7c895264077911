/*
 * Shared base for the pingback senders. Subclasses build requests through newRequest, which stamps
 * them with one lazily built User-Agent, execute them, and pass each outcome to handleResponse.
 * handleResponse turns a response into one onSuccess or onFailure call when a callback is present.
 * Subclasses implement send, which may run several requests and so invoke the callback several
 * times.
 */
package app.pingback.sender;

import android.util.Log;

import com.velreren.net.adapter.HttpRequest;

import logging.Logger2;
import app.http3.HttpResponse;
import app.pingback4.PingbackUtils;
import pingback4.PingbackProperties;

import java.util.List;

import org.velreren.android.pingback.Pingback;

abstract class BasePingbackSender {
    /**
     * Built on the first construction and then shared by all senders; volatile so that the
     * double-checked lock in the constructor makes the written value visible to other threads.
     */
    private static volatile String userAgent;

    BasePingbackSender() {
        if (userAgent == null) {
            synchronized (BasePingbackSender.class) {
                if (userAgent == null) {
                    userAgent = "pingback sdk v" + PingbackProperties.getVersionName();
                }
            }
        }
    }

    void handleResponse(List<Pingback> pingbacks, HttpResponse<Object> response, SendCallback callback) {
        if (Logger2.isDebug()) {
            if (response != null && response.isSuccess()) {
                Logger2.info("PingbackManager.Sender", response + " handleResponse_success:"
                        + (pingbacks != null ? pingbacks.size() : -1) + " uuids:"
                        + PingbackUtils.collectUuids(pingbacks) + " " + pingbacks);
            } else {
                Logger2.error("PingbackManager.Sender", response + " handleResponse_fail:"
                        + (pingbacks != null ? pingbacks.size() : -1) + " "
                        + (response != null ? response.getException() : "e is unkown")
                        + " uuids:" + PingbackUtils.collectUuids(pingbacks) + " " + pingbacks);
            }
            if (callback == null) {
                Logger2.error("PingbackManager.Sender", "handleResponse_error: callback is NULL");
            }
        }

        // A null response means there is no request outcome, yet the pingbacks are still reported
        // as failed, with a null exception, so the caller can react.
        if (response == null) {
            if (Logger2.isDebug()) {
                Logger2.error("PingbackManager.Sender", "Null response, Dropping pingback. " +
                        "Have you initialized Network library?");
            }
            if (callback != null) {
                callback.onFailure(pingbacks, null);
            }
            return;
        }

        // Without a callback there is nobody to notify, so no outcome is delivered for these
        // pingbacks.
        if (callback == null) {
            if (Logger2.isDebug()) {
                Logger2.error("PingbackManager.Sender", "callback is NULL:", Log.getStackTraceString(new Exception()));
            }
            return;
        }

        if (response.isSuccess()) {
            callback.onSuccess(pingbacks);
        } else {
            Exception e = response.getException();
            callback.onFailure(pingbacks, e);

            // leave a invoking log, for debugging
            if (Logger2.isDebug()) {
                Logger2.warn("PingbackManager.Sender", "Failed: ", pingbacks.size(), " ", pingbacks);
            }

            if (e != null) {
                Logger2.warnThrowable("PingbackManager.Sender", e);
            }
        }
    }

    <T> HttpRequest.RequestBuilder<T> newRequest() {
        return new HttpRequest.RequestBuilder<T>()
                .addHeader("User-Agent", userAgent);
    }

    abstract void send(SendCallback callback);
}
