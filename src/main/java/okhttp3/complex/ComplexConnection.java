/*
 * Opens connections to several routes of one call in parallel and keeps the first one that
 * connects. A ComplexSchedule launches Tasks. The first Task reuses the original connection, each
 * later one builds a new RealConnection for the next route of the selection, and launches stop
 * once the selection is empty. Each Task connects, reports its connection or null to the schedule,
 * and cancels its connection unless it is the winner; the first RouteException from any task is
 * kept. connect returns the winner or throws that first exception, and a schedule timeout becomes
 * a RouteException.
 */
package okhttp3.complex;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.internal.NamedRunnable;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteException;
import okhttp3.internal.connection.RouteSelector;

public class ComplexConnection {

    private final ComplexAssist assist;
    /**
     * Set once, by the first failing task to get there; later failures leave it unchanged. connect
     * throws it when no connection won.
     */
    private final AtomicReference<RouteException> firstRouteException = new AtomicReference<>();
    /**
     * Holds the address of every route a task was created for. It is appended only inside the
     * factory, which runs on the thread executing schedule.
     */
    private final List<InetSocketAddress> triedAddress = new ArrayList<>();
    private final ComplexSchedule<Task, RealConnection> schedule;

    public ComplexConnection(int connectTimeout, int readTimeout,
                             int writeTimeout, int pingIntervalMillis,
                             int maxConcurrentStreams, boolean connectionRetryEnabled,
                             Call call, EventListener eventListener,
                             RealConnection originConnection, RouteSelector.Selection routeSelection,
                             ConnectionPool connectionPool, int networkType) {
        assist = ComplexConfig.getConnectAssist();
        schedule = new ComplexSchedule<Task, RealConnection>(new ComplexSchedule.TaskFactory<Task>() {
            @Override
            Task create(boolean first, int id) {
                // The first task reuses originConnection; each later one takes the next route of
                // the selection.
                RealConnection realConnection = first ? originConnection :
                        new RealConnection(connectionPool, routeSelection.next(), networkType);
                // Checked after every creation, including the first. With a single route only one
                // task starts, and next() is reached only after hasNext last returned true.
                if (!routeSelection.hasNext()) {
                    schedule.stopNewJob();
                }
                triedAddress.add(realConnection.route().socketAddress());
                return new Task(id, realConnection, connectTimeout, readTimeout, writeTimeout,
                        pingIntervalMillis, maxConcurrentStreams, connectionRetryEnabled, call, eventListener);
            }
        }, assist, call);
    }

    public RealConnection connect() {
        RealConnection winner = null;
        try {
            winner = schedule.schedule();
        }catch (ComplexTimeoutException e) {
            throw new RouteException(e);
        }
        Task winnerTask = schedule.getWinnerTask();
        if (winner != null && winnerTask != null) {
            assist.onComplexFinish(winnerTask.id, winnerTask.call, triedAddress, winner.route().socketAddress());
            if (null != winnerTask.eventListener) {
                winnerTask.eventListener.onComplexFinish(winnerTask.id, winnerTask.call);
            }
        }else if (null != firstRouteException.get()){
            throw firstRouteException.get();
        }else {
            throw new RouteException(new IOException("winner or task null and no exception"));
        }
        return winner;
    }

    private class Task extends NamedRunnable {

        private final RealConnection connection;
        private final int id;
        private final Call call;
        private final EventListener eventListener;
        private final int connectTimeout;
        private final int readTimeout;
        private final int writeTimeout;
        private final int pingIntervalMillis;
        private final int maxConcurrentStreams;
        private final boolean connectionRetryEnabled;

        Task(int id, RealConnection connection, int connectTimeout, int readTimeout, int writeTimeout,
             int pingIntervalMillis, int maxConcurrentStreams, boolean connectionRetryEnabled,
             Call call, EventListener eventListener) {
            super("%s-ComplexConnection-%d", Thread.currentThread().getName(), id);
            this.id = id;
            this.connection = connection;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            this.pingIntervalMillis = pingIntervalMillis;
            this.maxConcurrentStreams = maxConcurrentStreams;
            this.connectionRetryEnabled = connectionRetryEnabled;
            this.call = call;
            this.eventListener = eventListener;
        }

        @Override
        protected void execute() {
            try {
                ComplexIndexHelper.setConnectionIndex(id);
                assist.log(call, "start complex connect on " + Thread.currentThread().getName() + " " + connection.route());
                RealConnection result = null;
                boolean success = false;
                long start = SystemClock.elapsedRealtime();
                // Stays -1 unless connect succeeds, and is passed to onRouteFinish as it is.
                long cost = -1;
                try {
                    connection.connect(connectTimeout, readTimeout, writeTimeout, pingIntervalMillis, maxConcurrentStreams,
                            connectionRetryEnabled, call, eventListener);
                    success = true;
                    cost = SystemClock.elapsedRealtime() - start;
                    assist.log(call, "connect success on " + id + " cost:" + cost + " " + connection.route());
                } catch (RouteException e) {
                    assist.log(call, "connect failed on " + id + " " + connection.route() + " error:" + e.getMessage());
                    // Only the first failure across all tasks is kept.
                    firstRouteException.compareAndSet(null, e);
                } finally {
                    // Runs for every task whether or not it succeeded. A failure reports null,
                    // which counts toward completion without claiming the win.
                    schedule.setResult(success ? connection : result, Task.this);
                    assist.onRouteFinish(id, call, connection.route().socketAddress(), success, cost);
                    // Read after this task's own setResult, so a connection that has just won is
                    // kept. Every losing or failed connection is cancelled.
                    if (schedule.getWinner() != connection) {
                        assist.log(call, "close self " + connection.route());
                        connection.cancel();
                    }
                }
            }finally {
                // Sits in an outer finally, so the thread's index is reset even if logging or
                // reporting throws.
                ComplexIndexHelper.clearConnectionIndex();
            }
        }
    }
}
