/*
 * Holds one shared, lazily created manager for an accelerated network connection that is closed
 * after a period without use. connect opens a new connection and starts the idle timer, each
 * getNetwork call restarts the timer, and when delayed message 1 reaches the main-thread handler
 * the current connection is disconnected. getNetwork expects connect to have run first, since it
 * reads the connection directly.
 */
package app.turbo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velreren.multilink.bean.TurboNetwork;

import turbolink.IpGridRenderer;

/**
 *  封装加速通道逻辑
 *  1. 空闲10s后断开通道
 *  2. 每次获取通道时重置空闲定时
 */
public class TurboNetworkManager {
    public static final String TAG = "aux";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile TurboNetworkManager instance;

    private IpGridRenderer connection;
    private long idleTimeoutMs = 10000L;
    private boolean idleTimerEnabled = true;

    /**
     * Bound to the main looper, so the idle disconnect always runs on the main thread.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    TurboNetworkManager.this.disconnect();
                    return;
            }
        }
    };

    public static TurboNetworkManager getInstance() {
        if (instance == null) {
            synchronized (TurboNetworkManager.class) {
                if (instance == null) {
                    instance = new TurboNetworkManager();
                }
            }
        }

        return instance;
    }

    private void cancelIdleTimer() {
        if (this.timeoutHandler != null && this.idleTimerEnabled) {
            this.timeoutHandler.removeMessages(1);
        }
    }

    private void scheduleIdleTimer() {
        if (this.timeoutHandler != null && this.idleTimerEnabled) {
            this.timeoutHandler.sendEmptyMessageDelayed(1, this.idleTimeoutMs);
        }
    }

    public void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * Each call disconnects the previous connection before replacing it, and the disconnect then
     * acts only on the newest one.
     */
    public void connect(Context ctx, int serviceId) {
        this.disconnect();
        this.connection = new IpGridRenderer(ctx, serviceId);
        this.connection.open();
        this.scheduleIdleTimer();
    }

    public TurboNetwork getNetwork() {
        // Cancelling before rescheduling leaves one pending timeout, so the disconnect comes 10 s
        // after the last call: calls at 0 s and 4 s give a disconnect at 14 s.
        this.cancelIdleTimer();
        this.scheduleIdleTimer();
        return this.connection.getNetwork();
    }
}
