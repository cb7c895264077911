/*
 * Probes the gateway while its tracker reports a higher fail rate than the direct-send fallback
 * tracker, and clears the gateway's fail rate after successThreshold consecutive successful
 * keep-alive probes. lastCheckTime, claimed under a lock, lets one caller start a probe per
 * checkIntervalMs, and follow-up checks are posted to a handler on the worker thread. A failed
 * probe zeroes the success count and schedules another check.
 */
package send.policy;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.net.NetLog;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import dispatch.DispatchThreads;

import app.network3.HttpGateway;

/**
 * <pre>
 *       作用：检查Gateway健康状态，探测成功达到次数后重置其故障率。
 * </pre>
 */

public class GatewayHealthChecker {
    //探测成功多少次之后解封
    public static int successThreshold = 3;
    private AtomicInteger successCount = new AtomicInteger(0);

    //距离上次探测多少毫秒后才继续探测
    public static long checkIntervalMs = 60000L;

    private long lastCheckTime = 0;

    FailRateTracker gatewayTracker = null;
    FailRateTracker directSendTracker = null;

    /**
     * Message 1 reruns checkGateway on the worker thread's looper.
     */
    private Handler checkHandler = new Handler(DispatchThreads.getInstance().getWorkerThread().getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    checkGateway();
                }
                break;
            }
        }
    };

    public GatewayHealthChecker() {
        gatewayTracker = SendPolicyRegistry.getInstance().getTracker(GatewaySendPolicy.class);
        directSendTracker = SendPolicyRegistry.getInstance().getTracker(GatewayFallbackSendPolicy.class);
    }

    public void checkGateway() {
        // While the gateway is no worse than direct sending, no probe is needed and any partial
        // success streak is discarded.
        if (gatewayTracker.getFailRate() <= directSendTracker.getFailRate()) {
            if (successCount.get() == 0) {
                return;
            }

            successCount.set(0);
            return;
        }

        long now = SystemClock.elapsedRealtime();

        //如果达到探测间隔，则发起探测
        if (now - lastCheckTime > checkIntervalMs) {
            synchronized (this) {
                // Rechecks under the lock so that when two callers pass the first test, only the
                // first updates lastCheckTime and probes.
                if (now - lastCheckTime <= checkIntervalMs) {
                    //another thread is testing
                    return;
                }

                lastCheckTime = now;
            }

            HttpGateway.sendKeepAlive(new IHttpCallback() {
                @Override
                public void onResponse(Object response) {
                    successCount.incrementAndGet();

                    if (successCount.get() >= successThreshold) {
                        NetLog.log("Gateway Check, success %d times, reset fail rate.", successCount.get());
                        //Gateway探测成功，解除屏蔽。
                        gatewayTracker.reset(0, (byte) 0, 2);
                        successCount.set(0);
                    } else {
                        NetLog.log("Gateway Check,, success %d times, continue.", successCount.get());
                        checkHandler.removeMessages(1);
                        // Removing first keeps at most one pending check; the extra 100 ms lets
                        // the rerun pass the strictly-greater interval test.
                        checkHandler.sendMessageDelayed(Message.obtain(checkHandler, 1), checkIntervalMs + 100);
                    }
                }

                @Override
                public void onErrorResponse(HttpException error) {
                    //探测失败，继续探测。
                    NetLog.log("Gateway Check fail, continue to check.");
                    successCount.set(0);
                    checkHandler.removeMessages(1);
                    checkHandler.sendMessageDelayed(Message.obtain(checkHandler, 1), checkIntervalMs);

                }
            }, null);
        }
    }
}
