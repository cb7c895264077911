package org.velreren.android.pingback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pingback4.PingbackConfig;

/**
 * The app's start (PingbackSDK.initAndGet in the main process) registers
 * PingbackNetworkChangeReceiver for connectivity changes; when the network is back the stored
 * pingbacks are swept at once, and the temporary sweep interval set while offline is cleared.
 * The SDK registers it once per process, and tests share one JVM: this class runs in a sandbox of
 * its own (its own instrumentation configuration), so its app start is a process start, as on a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.velreren.android.pingback")
public class PingbackNetworkChangeReceiverTest {

    private static final String FROM_NETWORK = "Sweep_Deliver_From_NetworkChange";

    @Test
    public void networkBackClearsTheTemporarySweepInterval() {
        Context context = RuntimeEnvironment.getApplication();
        long regular = PingbackConfig.getSweepDeliverInterval("regular");
        PingbackConfig.setSweepDeliverTempInterval(0L);
        assertEquals(0L, PingbackConfig.getSweepDeliverInterval(FROM_NETWORK));

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(regular, PingbackConfig.getSweepDeliverInterval(FROM_NETWORK));
    }
}
