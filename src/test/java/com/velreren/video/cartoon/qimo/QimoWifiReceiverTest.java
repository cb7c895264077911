package com.velreren.video.cartoon.qimo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The casting service (MQimoService) registers its Wi-Fi receiver when it is created; when the
 * network goes away the receiver turns casting off, and the service tells its screens that the
 * device list changed (the second device update, after the one of its start).
 */
@RunWith(RobolectricTestRunner.class)
public class QimoWifiReceiverTest {

    @Test
    public void lostNetworkTurnsCastingOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MQimoService.class).create();
        // The start's device update comes from the service's command thread.
        waitForDeviceUpdates(app, 1);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(2, waitForDeviceUpdates(app, 2));
    }

    private static int waitForDeviceUpdates(Application app, int wanted) throws InterruptedException {
        int count = 0;
        for (int i = 0; i < 100 && count < wanted; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            count = 0;
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (MQimoService.ACTION_QIMO_UPDATED.equals(sent.getAction())
                        && sent.getIntExtra(MQimoService.QIMO_UPDATE_TYPE, 0) == MQimoService.QIMO_UPDATE_DEVICES) {
                    count++;
                }
            }
        }
        return count;
    }
}
