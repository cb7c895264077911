package com.iqiyi.videoview.module.audiomode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sleep timer's broadcast reaches the player's handler as message 554; other broadcasts do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerSleepReceiverTest {

    @Test
    public void sleepBroadcastBecomesMessage554() {
        final List<Integer> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("qiyi.sdk.player.sleep.action");
        filter.addAction("some.other.action");
        context.registerReceiver(new PlayerSleepReceiver(handler), filter, Context.RECEIVER_NOT_EXPORTED);

        context.sendBroadcast(new Intent("some.other.action"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, received.size());

        context.sendBroadcast(new Intent("qiyi.sdk.player.sleep.action"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(554, (int) received.get(0));
    }
}
