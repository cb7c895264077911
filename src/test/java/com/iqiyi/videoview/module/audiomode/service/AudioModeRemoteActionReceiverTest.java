package com.iqiyi.videoview.module.audiomode.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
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

import app.notify.NotificationStyle;

/**
 * A tap on the audio notification's "next" button (the notification builder's broadcast) reaches
 * the audio-mode service's handler, as the service registers the receiver, as message 560 carrying
 * the button's action type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioModeRemoteActionReceiverTest {

    @Test
    public void notificationButtonBecomesMessage560() throws Exception {
        final List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new AudioModeRemoteActionReceiver(handler),
                new IntentFilter("audio.mode.receiver"), Context.RECEIVER_NOT_EXPORTED);

        PendingIntent next = new NotificationStyle(1, 0, context, null).createAction(false, "next_ms").actionIntent;
        next.send();
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(560, received.get(0).what);
        assertEquals("next_ms", received.get(0).obj);
    }
}
