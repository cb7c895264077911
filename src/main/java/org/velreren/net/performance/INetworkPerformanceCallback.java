package org.velreren.net.performance;

/**
 * Receives the timings NetworkPerformanceListener gathered for a request when it ends (debug
 * builds only).
 */
public interface INetworkPerformanceCallback {

    void onRequestEnd(NetworkPerformanceEntity entity);
}
