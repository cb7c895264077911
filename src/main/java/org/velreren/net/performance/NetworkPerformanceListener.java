/*
 * Records performance data for one request into a NetworkPerformanceEntity as the request passes
 * through its stages, then hands that entity to a callback when sending ends. Each hook stamps
 * SystemClock.elapsedRealtime into one field or sets a flag, and does nothing unless HttpLog.DEBUG
 * is on and the request is not a pingback. bizSendStart should run first because it sets the url
 * and start times. Either bizSendEnd overload passes the same entity instance to the callback, so
 * hooks that run afterwards still change the object the callback received.
 */
package org.velreren.net.performance;

import android.os.SystemClock;

import java.util.ArrayList;

import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.httpengine.eventlistener.StatisticsEntity;
import org.velreren.net.toolbox.StringTool;

public class NetworkPerformanceListener {
    private Request request;
    private INetworkPerformanceCallback callback;

    private NetworkPerformanceEntity entity;

    public NetworkPerformanceListener(Request request, INetworkPerformanceCallback callback) {
        this.request = request;
        this.callback = callback;
        entity = new NetworkPerformanceEntity();
    }

    public void bizSendStart() {
        // The same guard opens every hook, so with debug off no field is written and no callback
        // fires.
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.url = StringTool.getUrlWithoutParam(request.getUrl());
        // Wall-clock time records when the send happened, while elapsedRealtime measures durations
        // because it does not jump when the system clock changes.
        entity.sendStandardTime = System.currentTimeMillis();
        entity.sendElapsedTime = SystemClock.elapsedRealtime();
    }

    public void bizSendEnd() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.endTime = SystemClock.elapsedRealtime();
        entity.canceled = request.isCanceled() ? 1 : 0;
        // Stores the configured timeout, not whether it expired.
        entity.timeout = request.getTimeoutMs();
        notifyRequestEnd();
    }

    /**
     * Same as bizSendEnd() but also records the exception, so isSuccess returns false.
     */
    public void bizSendEnd(Exception e) {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.endTime = SystemClock.elapsedRealtime();
        entity.canceled = request.isCanceled() ? 1 : 0;
        entity.timeout = request.getTimeoutMs();
        entity.exception = e;
        notifyRequestEnd();
    }

    public void queueStart() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.queueStartTime = SystemClock.elapsedRealtime();
    }

    public void duplicated() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.duplicate = true;
    }

    public void fromCached() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.fromCache = true;
    }

    public void queueEnd() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.queueEndTime = SystemClock.elapsedRealtime();
    }

    public void interceptorStart() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.interceptStartTime = SystemClock.elapsedRealtime();
    }

    public void interceptorEnd() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.interceptEndTime = SystemClock.elapsedRealtime();
    }

    public void parseStart() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.parseStartTime = SystemClock.elapsedRealtime();
    }

    public void parseEnd() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.parseEndTime = SystemClock.elapsedRealtime();
    }

    public void deliverStart() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.deliverStartTime = SystemClock.elapsedRealtime();
    }

    public void deliverEnd() {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.deliverEndTime = SystemClock.elapsedRealtime();
    }

    public void queueSize(int queueSize) {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.queueSize = queueSize;
    }

    /**
     * Ends delivery and marks failure but notifies no callback; only the bizSendEnd methods do
     * that.
     */
    public void deliverError(Exception e) {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        entity.deliverEndTime = SystemClock.elapsedRealtime();
        entity.exception = e;
    }

    /**
     * Each call appends, so attempts build up in order and the entity's getters read the last one.
     */
    public void okhttpStatisticsEntity(StatisticsEntity statisticsEntity) {
        if (!HttpLog.DEBUG || request.isPingBack()) {
            return;
        }
        // The entity constructor already creates the list; this check covers the list having been
        // set to null since.
        if (entity.statisticsEntities == null) {
            entity.statisticsEntities = new ArrayList<>();
        }
        entity.statisticsEntities.add(statisticsEntity);
    }

    private void notifyRequestEnd() {
        // A null callback is allowed, and the data then stays only in the entity.
        if (callback != null) {
            callback.onRequestEnd(entity);
        }
    }
}
