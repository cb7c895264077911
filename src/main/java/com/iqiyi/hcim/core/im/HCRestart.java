/*
 * Runs a reconnect loop on the SDK executor. asyncRestart keeps at most one task pending or
 * running, and each round checks ConnState to reconnect the socket, drop an invalid connection, or
 * stop. After a failed round the task sleeps for restartTime. That delay is a fixed one when
 * BizManager.isPaopao is false; otherwise it is an exponential back-off with jitter and a
 * per-minute burst limit. The loop ends when no connector domain is set, a round needs no restart,
 * or the network is down. resetRepeatCount cancels the task and restarts the back-off from its
 * first step.
 */
package com.iqiyi.hcim.core.im;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.listener.AppLifecycleTracker;
import com.iqiyi.hcim.manager.BizManager;
import com.iqiyi.hcim.manager.DomainManager;
import com.iqiyi.hcim.manager.QuillHelper;
import com.iqiyi.hcim.service.conn.ConnState;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public enum HCRestart {

    INSTANCE;

    private static final String TAG = "HCRestart";
    /**
     * Starting value for autoRestartRepeatCount; the first back-off call raises it to 0, giving a
     * base of 3.7^0 = 1 second.
     */
    private static final int INIT_INTERVAL_POW = -1;
    /**
     * Start of the current one-minute window (elapsedRealtime) and the number of back-off calls
     * made inside it.
     */
    private int autoLoginCountPerMin;
    private long autoLoginMinuteLine;
    private int autoRestartRepeatCount = INIT_INTERVAL_POW;
    private Random mRandom = new Random();
    private ExecutorService singleThread;
    private Future restartFuture;
    /**
     * Written on the loop thread and read by asyncRestart on caller threads; volatile makes the
     * loop's writes visible to those readers.
     */
    private volatile boolean needToLoopRestart;


    private ExecutorService getExecutor() {
        if (singleThread == null) {
            singleThread = HCSDK.getInstance().getExecutor();
        }
        return singleThread;
    }

    private double restartTime() {

        // Without isPaopao the delay is 800 ms in the foreground and 3000 ms in the background,
        // and no counters change.
        if (! BizManager.getInstance().isPaopao()) {
            return AppLifecycleTracker.isAppForeground() ? 800 : 3000;
        }

        // The exponent climbs 0, 1, 2, 3, 4 and then stays at 4.
        if (autoRestartRepeatCount < 4) {
            ++autoRestartRepeatCount;
        }

        long reloginMinuteNow = SystemClock.elapsedRealtime();
        // Counts calls within one minute of the window start, and the fourth and later calls in
        // that window first block this thread for 30 seconds. A call after the minute opens a new
        // window with a count of 1.
        if (reloginMinuteNow - autoLoginMinuteLine <= TimeUnit.MINUTES.toMillis(1)) {
            if (++autoLoginCountPerMin >= 4) {
                HCTools.sleep(30, TimeUnit.SECONDS);
                L.d("HCRestart reloginTime, silence xxx");
            }
        } else {
            autoLoginMinuteLine = reloginMinuteNow;
            autoLoginCountPerMin = 1;
        }

        // The base is 3.7^n seconds plus a random part in [0, base/2). n=0 gives 1 to 1.5 s, n=2
        // gives 13.69 to about 20.5 s, and n=4 gives about 187.4 to 281.1 s; the result is then
        // converted to milliseconds.
        double pow = Math.pow(3.7, (double) autoRestartRepeatCount);
        double result = pow + Math.abs(mRandom.nextInt() + mRandom.nextDouble()) % (pow / 2);

        L.d(TAG, "reloginTime, result: " + result + "s");
        return result * 1000;
    }

    /**
     * Acts only once a task has been submitted. It sets the exponent back so the next back-off
     * starts at 1 s, then cancels the task with interruption.
     */
    public void resetRepeatCount() {

        if (null != restartFuture) {
            autoRestartRepeatCount = -1;
            restartFuture.cancel(true);
        }
    }

    /**
     * synchronized makes the check and the submit one step across callers. needToLoopRestart is
     * set only inside the task, so the restartFuture check covers a task that is submitted but not
     * yet started.
     */
    public synchronized void asyncRestart() {

        // Returns without doing anything while a loop is already running or still pending.
        if (needToLoopRestart || (restartFuture != null && !restartFuture.isDone())) {
            return;
        }

        try {
            restartFuture = getExecutor().submit(new Runnable() {
                @Override
                public void run() {

                    needToLoopRestart = true;
                    L.d("HCRestart asyncRestart, loop start.");

                    while (needToLoopRestart) {

                        boolean needRestart = false;

                        try {
                            // With no connector domain there is nothing to connect to, so the loop
                            // ends.
                            if (TextUtils.isEmpty(DomainManager.getInstance().connector())) {
                                needToLoopRestart = false;
                                continue;
                            }

                            // In the init state, an already logged-in connection is dropped before
                            // a fresh socket connect, and a failed connect asks for another round.
                            // In the invalid state, the connection is dropped and another round is
                            // scheduled. Any other state ends the loop.
                            if (ConnState.INSTANCE.isInitState()) {
                                Connector connector = Connector.INSTANCE;
                                if (connector.isQimLoginSuccess()) {
                                    connector.disconnect();
                                }
                                QuillHelper.pd(TAG, "asyncRestart, connect socket.");
                                needRestart = !connector.connectSocket().isSuccess();
                            } else if (ConnState.INSTANCE.isInvalidState()) {
                                Connector.INSTANCE.disconnect();
                                needRestart = true;
                            }
                        } catch (Exception e) {
                            // Any exception in a round is treated as a failed attempt.
                            L.e("HCRestart restart", e);
                            needRestart = true;
                        }

                        // The back-off sleep happens on this loop thread, before the next round.
                        if (needRestart) {
                            long delay = (long) restartTime();
                            L.d(TAG, "restart, delay: "
                                    + delay + " needRestart: " + needRestart);
                            HCTools.sleep(delay, TimeUnit.MILLISECONDS);
                        }

                        needToLoopRestart = needRestart;

                        // Without network the loop stops even after a failed round, and a later
                        // asyncRestart call is needed to start it again.
                        if (!HCTools.isNetworkConnected(HCSDK.getInstance().getSDKContext())) {
                            needToLoopRestart = false;
                        }
                    }

                    L.d("HCRestart asyncRestart, loop stop.");
                }
            });
        } catch (Throwable e) {
            L.e("HCRestart asyncRestart", e);
        }
    }
}
