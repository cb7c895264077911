package app.player.util;

import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadow.api.Shadow;
import org.velreren.context.QyContext;

/**
 * The player asks whether a headset is plugged in before it picks the audio route: on a device
 * without Bluetooth, with the permissions granted and no wired headset, the answer is no.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtils2Test {

    @Test
    public void aDeviceWithoutBluetoothHasNoHeadsetConnected() {
        Application app = RuntimeEnvironment.getApplication();
        QyContext.setAppContext(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.removeSystemService(Context.BLUETOOTH_SERVICE);

        assertFalse(DeviceUtils2.isBluetoothHeadsetConnected());
    }
}
