package com.iqiyi.hcim.manager;

import android.os.SystemClock;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.L;

/**
 * Dynamic heartbeat of the IM connection. After login (or a failed ping) pings go out at the
 * minimum period; every 3 successful pings in a row move to the next, slower state. A ping is
 * skipped when a message arrived within the current period, since the link is known to be alive.
 * The minimum period is HCConfig's heartbeatPeriod, or 30 s when none is set (the 30 s default
 * and the state factors are this project's choice).
 */
public enum HeartbeatState {
    FAST(1),
    NORMAL(2),
    SLOW(4);

    private static final long DEFAULT_MIN_HEART_SECONDS = 30;
    private static final int SUCCESSES_TO_SLOW_DOWN = 3;

    private static volatile HeartbeatState current = FAST;
    private static volatile HeartbeatCallback callback;
    private static volatile long lastReceivedAt;
    private static int pingCount;
    private static int successesInRow;

    private final int factor;

    HeartbeatState(int factor) {
        this.factor = factor;
    }

    /** Told when the state changes, with the state that was left. */
    public interface HeartbeatCallback {
        void onStateChanged(HeartbeatState oldState);
    }

    public long getPeriodSeconds() {
        return getMinHeart() * factor;
    }

    /** One heartbeat in this state: a ping unless a message came in within the period. */
    public void ping() {
        long idleMillis = SystemClock.elapsedRealtime() - lastReceivedAt;
        if (lastReceivedAt > 0 && idleMillis < getPeriodSeconds() * 1000) {
            L.d("[HeartbeatState] ping skipped, message received " + idleMillis + " ms ago.");
            return;
        }
        onPingResult(sendPingPacket());
    }

    public static HeartbeatState getState() {
        return current;
    }

    public static void setOnStateChangedListener(HeartbeatCallback listener) {
        callback = listener;
    }

    /** Sends one ping frame now; true when it was written. */
    public static boolean sendPingPacket() {
        boolean sent = Connector.INSTANCE.ping();
        synchronized (HeartbeatState.class) {
            pingCount++;
        }
        return sent;
    }

    public static synchronized int getPingCount() {
        return pingCount;
    }

    public static long getMinHeart() {
        HCConfig config = HCSDK.INSTANCE.getConfig();
        if (config != null && config.getHeartbeatPeriod() > 0) {
            return config.getHeartbeatPeriod();
        }
        return DEFAULT_MIN_HEART_SECONDS;
    }

    public static void onMessageReceived() {
        lastReceivedAt = SystemClock.elapsedRealtime();
    }

    /** A new session starts at the minimum period. */
    public static synchronized void onLoginSuccess() {
        pingCount = 0;
        successesInRow = 0;
        moveTo(FAST);
    }

    private static synchronized void onPingResult(boolean success) {
        if (!success) {
            successesInRow = 0;
            moveTo(FAST);
            return;
        }
        successesInRow++;
        HeartbeatState state = current;
        if (successesInRow >= SUCCESSES_TO_SLOW_DOWN && state.ordinal() < values().length - 1) {
            successesInRow = 0;
            moveTo(values()[state.ordinal() + 1]);
        }
    }

    private static void moveTo(HeartbeatState next) {
        HeartbeatState old = current;
        if (old == next) {
            return;
        }
        current = next;
        L.d("[HeartbeatState] " + old + " -> " + next);
        HeartbeatCallback listener = callback;
        if (listener != null) {
            listener.onStateChanged(old);
        }
    }
}
