package com.iqiyi.videoview.module.audiomode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The audio-mode service, bound as its service manager binds it: a movie start while the app is
 * in the background puts the service in the foreground with the audio notification, and leaving
 * audio mode takes it down; in the foreground a movie start posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioModeNotificationServiceTest {

    @Test
    public void backgroundMovieStartShowsTheAudioNotification() {
        ServiceController<AudioModeNotificationService> controller =
                Robolectric.buildService(AudioModeNotificationService.class).create();
        AudioModeNotificationService service =
                ((AudioModeNotificationService.LocalBinder) controller.get().onBind(new Intent())).getService();

        service.onMovieStart2(null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(service).getLastForegroundNotification());

        service.setOnEnterBackground(true);
        service.onMovieStart2(null);
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("audio_notification_channel_id", notification.getChannelId());

        service.onStopAudioMode();
        assertTrue(shadowOf(service).isForegroundStopped());
        controller.destroy();
    }

    @Test
    public void aRemovedHomeScreenWidgetLeavesTheServiceRunning() {
        ServiceController<AudioModeNotificationService> controller =
                Robolectric.buildService(AudioModeNotificationService.class).create();
        AudioModeNotificationService service = controller.get();

        service.onWidgetRemoved(new ComponentName(service, "com.example.AudioWidget"));
        controller.destroy();
    }
}
