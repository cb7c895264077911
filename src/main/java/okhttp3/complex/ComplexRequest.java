/*
 * Holds the state shared by all racing copies of one call: the routes that have been claimed, the
 * connections that were opened and the fastest connect time so far. When the assist enables
 * racing, the instance is registered in a static map under the call's complexGid, so code holding
 * only the Call can find it with get; destroy removes it. Workers claim routes through
 * getNextFreeRoute, register connections through pool and are checked by checkConnectionCost.
 * execute runs the race through ComplexCall, puts the winning connection into its connection pool
 * and cancels every other registered connection.
 */
package okhttp3.complex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteSelector;

public class ComplexRequest {

    /**
     * Keyed by complexGid; an entry is removed only by destroy.
     */
    private static final Map<Integer, ComplexRequest> cache = new ConcurrentHashMap<>();
    private final List<Route> triedRoutes = new ArrayList<>();
    /**
     * Holds the route claimed by the current worker thread, which ComplexCall's task reads back
     * when it finishes.
     */
    private final ThreadLocal<Route> currentRoute = new ThreadLocal<>();
    /**
     * Holds one connection per route, registered through pool; a later pool call for the same
     * route replaces the entry.
     */
    private final ConcurrentHashMap<Route, RealConnection> connectedRoutes = new ConcurrentHashMap<>();
    private volatile boolean enableConnectFromPool = true;
    /**
     * Starts at Long.MAX_VALUE so that any first cost below it is accepted; it is read and written
     * only under this object's lock.
     */
    private long minConnectTime = Long.MAX_VALUE;
    final EventListener eventListener;
    final RealCall originCall;
    public final ComplexAssist assist;

    private ComplexRequest(RealCall call) {
        this.originCall = call;
        this.eventListener = call.eventListener();
        this.assist = ComplexConfig.getRequestAssist();
    }

    /**
     * Returns null and registers nothing when the assist declines the request.
     */
    public static ComplexRequest createIfEnabled(RealCall call) {
        ComplexRequest request = new ComplexRequest(call);
        if (request.shouldEnableComplex(call.request())) {
            cache.put(call.complexGid, request);
            return request;
        }
        return null;
    }

    public static ComplexRequest get(Call call) {
        if (call instanceof RealCall) {
            return cache.get(((RealCall) call).complexGid);
        }
        return null;
    }

    private boolean shouldEnableComplex(Request request) {
        return assist.shouldEnableComplex(request);
    }

    /**
     * Only a connect faster than every earlier one may go on; a tie counts as slower. Example:
     * costs 120, 80, 90 let the first two through and reject 90. The read and write of
     * minConnectTime happen under one lock.
     */
    public void checkConnectionCost(Call call, Route route, long cost) {
        assist.log(call, route + " connect cost " + cost);
        synchronized (this) {
            if (minConnectTime > cost){
                minConnectTime = cost;
            }else {
                throw new ConnectSlowerException(route, minConnectTime, cost);
            }
        }
    }

    public void close(Route route) {
        // A null route, or a route with no registered connection, leaves everything as it is.
        if (null != route) {
            RealConnection connection = connectedRoutes.get(route);
            if (connection != null) {
                connection.cancel();
            }
        }
    }

    void closeExcept(Route route) {
        assist.log(originCall, connectedRoutes.toString());
        for (Map.Entry<Route, RealConnection> entry : connectedRoutes.entrySet()) {
            // A null route matches no key, so every registered connection is cancelled.
            if (!entry.getKey().equals(route)) {
                entry.getValue().cancel();
            }
        }
    }

    Route currentRoute() {
        return currentRoute.get();
    }

    public void destroy(){
        cache.remove(originCall.complexGid);
        assist.release();
    }

    public void disableConnectFromPool() {
        enableConnectFromPool = false;
    }

    public Response execute() throws IOException {
        ComplexCall call = new ComplexCall(this);
        Route winnerRoute = null;
        try{
            Response response = call.getResponse();
            winnerRoute = response == null ? null : response.route();
            if (null != winnerRoute){
                RealConnection winnerConnection = connectedRoutes.get(winnerRoute);
                // 只将成功的放入连接池，保证其他连接能够快速被废弃，避免连接泄露
                if (null != winnerConnection) {
                    ConnectionPool pool = winnerConnection.connectionPool();
                    if (null != pool) {
                        // Internal.instance.put is called while holding the pool's monitor.
                        synchronized (pool) {
                            Internal.instance.put(pool, winnerConnection);
                        }
                    }
                }
            }
            return response;
        }finally {
            // 销毁除成功路由外的所有连接
            for (Map.Entry<Route, RealConnection> entry : connectedRoutes.entrySet()) {
                // Also runs when getResponse throws; winnerRoute is then null and every registered
                // connection is cancelled.
                if (!entry.getKey().equals(winnerRoute)) {
                    entry.getValue().cancel();
                }
            }
        }
    }

    public Route getNextFreeRoute(Call call, RouteSelector.Selection selection) {
        // Skips routes that another worker has already claimed. The check and the claim happen
        // together under the triedRoutes lock, so two threads never claim the same route. Example:
        // if the selection yields r1 then r2 and r1 was already tried, r2 is claimed and returned.
        while (selection.hasNext()){
            Route next = selection.next();
            synchronized (triedRoutes) {
                if (!triedRoutes.contains(next)) {
                    triedRoutes.add(next);
                    currentRoute.set(next);
                    assist.log(call, "try route " + next);
                    return next;
                }
            }
        }
        // no more route
        throw new NoRouteException();
    }

    List<Route> getTriedRoutes(){
        synchronized (triedRoutes) {
            // The list is copied under the lock, so callers iterate over a fixed snapshot.
            return Collections.unmodifiableList(new ArrayList<>(triedRoutes));
        }
    }

    public void pool(RealConnection connection) {
        if (null != connection) {
            connectedRoutes.put(connection.route(), connection);
        }
    }

    public boolean shouldConnectFromPool() {
        return enableConnectFromPool;
    }


    /**
     * Marks a route as tried without making it this thread's current route; a route already
     * present is not added again.
     */
    public void tryRoute(Route route) {
        synchronized (triedRoutes) {
            if (!triedRoutes.contains(route)) {
                triedRoutes.add(route);
            }
        }
    }

    static class NoRouteException extends RuntimeException{
        NoRouteException(){

        }
    }

    static class ConnectSlowerException extends RuntimeException{
        ConnectSlowerException(Route route, long minConnectTime, long cost){
            super(route + " connect cost " + cost + ", slower than before " + minConnectTime);
        }
    }
}
