package com.velreren.cartoon.obvetra.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push service's click broadcast to the app's own package reaches the manifest's push
 * receiver; until the privacy consent is stored as shown-and-passed, a click opens the welcome
 * screen (the consent screen) whatever the payload.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    @Test
    public void aClickedNotificationOpensTheWelcomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the app's start may have queued screens of its own
        }
        Intent click = new Intent("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        click.setPackage(app.getPackageName());
        click.putExtra("msg", "{\"message\":{\"id\":\"1\"}}");
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.velreren.video.child.WelcomeActivity", started.getComponent().getClassName());
    }
}
