package com.velreren.baselib.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.velreren.plugin.qimo.NetworkStatus;
import network.BizWhitelist;

/**
 * The screens that follow the network (the book-audio publish page, the play-record sync, the
 * game page) take the NetworkChangeReceiver singleton, which registers itself for connectivity
 * changes, and register their callback by key; losing the network reaches the callback as OFF.
 * The receiver is a process-wide singleton, and tests share one JVM:
 * this class runs in a sandbox of its own (its own instrumentation configuration), so its app
 * start is a process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.baselib.net")
public class NetworkChangeReceiverTest {

    @Test
    public void lostNetworkReachesTheRegisteredCallback() {
        Context context = RuntimeEnvironment.getApplication();
        final List<NetworkStatus> seen = new ArrayList<>();
        NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance(context);
        receiver.register("NetworkChangeReceiverTest", new BizWhitelist() {
            @Override
            public void onNetworkChange(NetworkStatus status) {
                seen.add(status);
            }
        });
        try {
            seen.clear();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(1, seen.size());
            assertEquals(NetworkStatus.OFF, seen.get(0));
        } finally {
            receiver.unregister("NetworkChangeReceiverTest");
        }
    }
}
