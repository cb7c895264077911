package org.teldetix.video.player.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.tools.PlayerTools;

/**
 * A battery broadcast keeps its charge as a fraction of the scale (a level reported on ten times
 * the scale is read in tenths); with no player nothing else is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BatteryChangedReceiverTest {

    @Test
    public void batteryChangeKeepsTheChargeFraction() {
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new BatteryChangedReceiver(),
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_NOT_EXPORTED);
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 850).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(0.85f, PlayerTools.getBatteryPercent(), 1e-6f);

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 30).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        assertEquals(0.30f, PlayerTools.getBatteryPercent(), 1e-6f);
    }
}
