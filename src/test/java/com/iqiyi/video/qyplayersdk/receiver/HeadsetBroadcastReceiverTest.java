package com.iqiyi.video.qyplayersdk.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.iqiyi.video.qyplayersdk.player.listener.IHeadsetStatusListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The player registers HeadsetBroadcastReceiver for wired plugs and A2DP changes; a plug-in or a
 * connect reaches its listener, the sticky first wired broadcast and unplugs do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadsetBroadcastReceiverTest {

    private int plugged;

    private HeadsetBroadcastReceiver register(Context context) {
        HeadsetBroadcastReceiver receiver = new HeadsetBroadcastReceiver(new IHeadsetStatusListener() {
            @Override
            public void onHeadsetPlugged() {
                plugged++;
            }
        });
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        return receiver;
    }

    @Test
    public void wiredPlugAfterTheStickyOneIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        register(context);
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(0, plugged);

        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, plugged);
    }

    @Test
    public void bluetoothConnectIsReportedDisconnectIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        register(context);
        context.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        context.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(1, plugged);
    }
}
