package com.velreren.plugin.qimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plugin's device service finds no device: connecting to one it has not found is refused
 * without an answer, and turning casting off stops the control point on the command thread and
 * answers its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class QimoServiceTest {

    @Test
    public void refusesUnknownDeviceAndAnswersDisable() throws Exception {
        ServiceController<QimoService> controller = Robolectric.buildService(QimoService.class).create().startCommand(0, 1);
        QimoService service = controller.get();

        assertTrue(service.getDeviceList().isEmpty());
        List<Boolean> connected = new ArrayList<>();
        assertFalse(service.connectByUuid("uuid-1", (ok, values) -> connected.add(ok)));
        assertNull(service.getConnectedDevice());

        List<Boolean> disabled = new ArrayList<>();
        service.disable((ok, values) -> disabled.add(ok));
        for (int i = 0; i < 100 && disabled.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, disabled.size());
        assertFalse(service.enabled);
        assertTrue(connected.isEmpty());
        controller.destroy();
    }
}
