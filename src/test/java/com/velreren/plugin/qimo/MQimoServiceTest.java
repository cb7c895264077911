package com.velreren.plugin.qimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * On Wi-Fi, the plugin's casting service starts its control point on its command thread and tells
 * its screens that the device list changed; with no device found it lists none, refuses to
 * connect or push, and a position query is answered as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class MQimoServiceTest {

    @Test
    public void findsNoDeviceAndAnswersQueriesAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MQimoService> controller = Robolectric.buildService(MQimoService.class).create().startCommand(0, 1);
        MQimoService service = controller.get();
        // The system tells the service's receiver about the Wi-Fi network it is on.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(waitFor(() -> deviceUpdates(app) > 0));

        assertTrue(service.getDeviceList().isEmpty());
        List<Boolean> connected = new ArrayList<>();
        assertFalse(service.connectByUUID("uuid-1", (ok, values) -> connected.add(ok)));
        assertFalse(service.push("1", "2", 0, 4, "title", null, null, null, null, null, null, null, 0, null, null, null));
        assertNull(service.getConnectedDevice());

        List<Object[]> positions = new ArrayList<>();
        service.getPosition((ok, values) -> positions.add(new Object[]{ok, values[0]}));
        assertTrue(waitFor(() -> !positions.isEmpty()));
        assertEquals(false, positions.get(0)[0]);
        assertEquals(-1, positions.get(0)[1]);
        assertTrue(connected.isEmpty());
        controller.destroy();
    }

    @Test
    public void answersPlayRequestAsFailedWhenCastingIsOff() throws Exception {
        ServiceController<MQimoService> controller = Robolectric.buildService(MQimoService.class).create().startCommand(0, 1);
        MQimoService service = controller.get();
        service.disable();
        assertTrue(waitFor(() -> !service.enabled));

        List<Boolean> played = new ArrayList<>();
        service.sendPlayRequest("1", "2", 0, (ok, response) -> played.add(ok), null);
        assertTrue(waitFor(() -> !played.isEmpty()));
        assertEquals(false, played.get(0));
        controller.destroy();
    }

    private static int deviceUpdates(Application app) {
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("org.velreren.video.QIMO_UPDATED".equals(sent.getAction()) && sent.getIntExtra("type", 0) == 1) {
                count++;
            }
        }
        return count;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }
}
