/*
 * Keeps a connection to the gateway host alive while it sits idle. It works as an okhttp
 * EventListener feeding a HeartbeatHandler that runs on its own HandlerThread. Releasing a gateway
 * connection schedules a TCP heartbeat after the interval, and acquiring one cancels that
 * heartbeat and resets the heartbeat count and idle budget. Each TCP heartbeat spends one interval
 * of the budget and, when the budget nears its end or the socket fails, hands over to an HTTP
 * keep-alive request. A separate gateway check repeats every interval from construction, and
 * ListenerFactory returns this same instance for every call.
 */
package net.obvara;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.internal.connection.RealConnection;

import org.velreren.net.HttpManager;
import org.velreren.net.NetLog;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.callback4.BaseCallback2;
import app.network3.HttpGateway;
import net.jalvovia.HttpStack;
import net.jalvovia.core.NetworkExecutor;

public class ConnectionStatistics extends EventListener {
    private HandlerThread thread = new HandlerThread("NetGateway");
    private HeartbeatHandler handler;
    /**
     * Defaults apply unless the constructor gets a positive interval and a positive count
     * together; idleTimeout can be overridden on its own.
     */
    private int heartbeatInterval = 80000;
    private int maxHeartbeatCount = 3;
    private int idleTimeout = 290000;

    public ConnectionStatistics(int interval, int count, int timeout) {
        // The thread is started before getLooper is called, since HandlerThread.getLooper returns
        // null for a thread that has not been started.
        thread.start();
        if (interval > 0 && count > 0) {
            heartbeatInterval = interval;
            maxHeartbeatCount = count;
        }
        if (timeout > 0) {
            idleTimeout = timeout;
        }
        handler = new HeartbeatHandler(
                thread.getLooper(), heartbeatInterval, maxHeartbeatCount, idleTimeout
        );
        // Starts the self-repeating gateway check (message 3); the first delay is the interval
        // argument as passed, and later ones use the handler's interval.
        handler.sendMessageDelayed(Message.obtain(handler, 3), interval);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Only connections whose route host equals the gateway host affect the heartbeats.
        if (connection.route().address().url().host().equals(HttpGateway.getGatewayHost())) {
            // A pending TCP heartbeat is dropped while the connection is in use.
            handler.removeMessages(1);
            // The keep-alive request itself does not reset the count, so a run of heartbeats still
            // ends after maxHeartbeatCount; any gateway call, keep-alive included, refills the
            // idle budget.
            if (!call.request().url().encodedPath().contains("/keepalive")) {
                handler.resetHeartbeatCount();
            }
            handler.resetTimeout();
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (connection.route().address().url().host().equals(HttpGateway.getGatewayHost())) {
            if (heartbeatInterval > 0 && maxHeartbeatCount > 0) {
                //取消接下来要进行的心跳发送
                handler.removeMessages(1);
                //启动下一轮的心跳发送
                handler.sendMessageDelayed(Message.obtain(handler, 1, connection), heartbeatInterval);
            }
        }
    }

    /**
     * Returns the one shared listener for every call, so the heartbeat state spans all calls made
     * through this factory.
     */
    public static class ListenerFactory implements EventListener.Factory {
        public ConnectionStatistics listener;
        public ListenerFactory(ConnectionStatistics listener) {
            this.listener = listener;
        }
        @Override
        public EventListener create(Call call) {
            return listener;
        }
    }

    /**
     * Runs on the NetGateway looper. Message 1 is a TCP heartbeat carrying the RealConnection,
     * message 2 is an HTTP keep-alive whose Boolean says whether it counts as a beat, and message
     * 3 is the periodic gateway check.
     */
    public static class HeartbeatHandler extends Handler {
        /**
         * Beats sent since the last gateway call that was not a keep-alive; no TCP beat is sent
         * once this reaches maxCount.
         */
        private AtomicInteger heartbeatCount = null;
        private AtomicInteger requestCount = null;
        private int interval = 80000;
        private int maxCount = 3;
        private int timeout = 290000;
        private AtomicBoolean keepAliveBusy = new AtomicBoolean(false);
        /**
         * Idle budget in ms: it starts at timeout, loses one interval per healthy TCP beat, and is
         * refilled by resetTimeout.
         */
        private AtomicInteger remainingTimeout = null;
        private AtomicInteger idleCounter = null;

        public HeartbeatHandler(Looper looper, int interval, int maxCount, int timeout) {
            super(looper);
            heartbeatCount = new AtomicInteger(0);
            requestCount = new AtomicInteger(0);
            this.interval = interval;
            this.maxCount = maxCount;
            this.timeout = timeout;
            remainingTimeout = new AtomicInteger(timeout);
        }

        public void resetHeartbeatCount() {
            heartbeatCount.set(0);
        }

        public void resetTimeout() {
            remainingTimeout.set(timeout);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (heartbeatCount.get() < maxCount) {
                        final RealConnection connection = (RealConnection) msg.obj;
                        heartbeatCount.incrementAndGet();
                        NetLog.log("start to send heart beat %d time", heartbeatCount.get());
                        // An unhealthy connection skips the TCP probe and goes straight to an HTTP
                        // keep-alive that is not counted.
                        if (connection.isHealthy(false)) {
                            remainingTimeout.addAndGet(-interval);
                            // sendTcpHeartbeat calls back synchronously on this thread. If the
                            // socket is missing or not connected, no callback comes and no further
                            // heartbeat is scheduled.
                            sendTcpHeartbeat(connection, new HeartbeatCallback() {
                                @Override
                                public void onHeartbeatResult(boolean isAlive) {
                                    if (isAlive) {
                                        NetLog.log("send tcp heart beat successfully.");
                                        // Take an interval of 80000, a timeout of 290000 and a
                                        // maxCount of 4. Beats at 80 s, 160 s and 240 s leave
                                        // budgets of 210000, 130000 and 50000. At 50000 the third
                                        // beat schedules message 2 after 50000 ms, which counts
                                        // the fourth beat and sends the HTTP keep-alive.
                                        if (remainingTimeout.get() < interval &&
                                                remainingTimeout.get() > 0 &&
                                                heartbeatCount.get() < maxCount) {
                                            sendMessageDelayed(Message.obtain(HeartbeatHandler.this, 2, Boolean.TRUE),
                                                    remainingTimeout.get());
                                        } else if (heartbeatCount.get() < maxCount) {
                                            removeMessages(1);
                                            //启动下一轮的心跳发送
                                            sendMessageDelayed(
                                                    Message.obtain(HeartbeatHandler.this, 1, connection), interval);
                                        } else {
                                            NetLog.log("Already heart beat %d times, stop send message.", heartbeatCount.get());
                                        }
                                    } else {
                                        NetLog.log("send tcp heart beat failed.");
                                        // A failed TCP beat falls back to an HTTP keep-alive that
                                        // is not counted.
                                        Message.obtain(HeartbeatHandler.this, 2, Boolean.FALSE).sendToTarget();
                                    }
                                }
                            });
                        } else {
                            NetLog.log("gateway connection unhealthy.");
                            Message.obtain(this, 2, Boolean.FALSE).sendToTarget();
                        }
                    } else {
                        NetLog.log("Already heart beat %d times, stop.", heartbeatCount.get());
                    }
                    break;
                case 2:
                    // TRUE means this keep-alive replaces the next TCP beat, so it counts toward
                    // maxCount.
                    if ((Boolean) msg.obj) {
                        heartbeatCount.incrementAndGet();
                        NetLog.log("start to send heart beat %d time", heartbeatCount.get());
                    }
                    sendHttpHeartbeat();
                    break;
                case 3:
                    NetLog.log("cronetCheckGateWayAlive");
                    sendGatewayCheck();
                    // Reschedules itself, so the check runs every interval for the life of the
                    // thread.
                    sendMessageDelayed(Message.obtain(this, 3), interval);
                    break;
                default:
                    NetLog.log("unknown message %d", msg.what);
                    break;
            }
        }

        /**
         * Triggers onResult on the network's Cronet stack when that stack implements
         * BaseCallback2; otherwise it does nothing.
         */
        private void sendGatewayCheck() {
            NetworkExecutor network = HttpManager.getInstance().getNetwork();
            if (network != null) {
                HttpStack stack = network.getCronetStack();
                if (stack instanceof BaseCallback2) {
                    ((BaseCallback2) stack).onResult();
                }
            }
        }

        private void sendHttpHeartbeat() {
            // keepAliveBusy allows only one keep-alive request in flight; both callbacks clear it,
            // and requests that arrive meanwhile are dropped, not queued.
            if (keepAliveBusy.get()) {
                return;
            }
            NetLog.log("send http heart beat");
            keepAliveBusy.set(true);
            HttpGateway.sendKeepAliveRequest(
                    new IHttpCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            keepAliveBusy.set(false);
                            NetLog.log("send http keep alive successfully.");
                        }

                        @Override
                        public void onErrorResponse(HttpException e) {
                            keepAliveBusy.set(false);
                            NetLog.log("send http keep alive failed.");
                        }
                    }, null, false
            );
        }

        /**
         * Probes the socket by enabling SO_KEEPALIVE if it is off and sending one urgent byte; an
         * IOException reports the connection as dead.
         */
        private void sendTcpHeartbeat(RealConnection connection, HeartbeatCallback callback) {
            Socket socket = connection.socket();
            if (socket != null && socket.isConnected()) {
                try {
                    if (!socket.getKeepAlive()) {
                        socket.setKeepAlive(true);
                    }
                    socket.sendUrgentData(255);
                    if (callback != null) {
                        callback.onHeartbeatResult(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onHeartbeatResult(false);
                    }
                }
            }
        }
    }

    public interface HeartbeatCallback {
        void onHeartbeatResult(boolean isAlive);
    }
}
