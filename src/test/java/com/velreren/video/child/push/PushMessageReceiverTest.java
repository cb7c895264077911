package com.velreren.video.child.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.mode.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The push service's click broadcast to the app's own package reaches the manifest's push
 * receiver; until the privacy consent is stored as shown-and-passed, a click opens the welcome
 * screen (the consent screen) whatever the payload; after it, with the parental control's
 * playlist mode on, the pushed link is dropped and the playlist page opens instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {

    private static final String CLICK = "com.iqiyi.pushsdk.PUSH_MSG.notification_click";

    private static Intent click(Application app, String msg) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the app's start may have queued screens of its own
        }
        Intent click = new Intent(CLICK);
        click.setPackage(app.getPackageName());
        click.putExtra("msg", msg);
        app.sendBroadcast(click);
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aClickedNotificationOpensTheWelcomeScreen() {
        Intent started = click(RuntimeEnvironment.getApplication(), "{\"message\":{\"id\":\"1\"}}");
        assertNotNull(started);
        assertEquals("com.velreren.video.child.WelcomeActivity", started.getComponent().getClassName());
    }

    @Test
    public void withPlaylistModeOnAPushedLinkOpensThePlaylistPage() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.put(app, "HAS_PRIVACY_SHOW", Boolean.FALSE);
        PrefsStore.put(app, "playlist_mode_open", Boolean.TRUE);
        Intent started = click(app, "{\"message\":{\"id\":\"1\",\"exinfo\":"
                + "\"{\\\"biz_params\\\":{\\\"biz_params\\\":\\\"iqiyichild://router/home\\\"}}\"}}");
        assertNotNull(started);
        assertEquals("com.velreren.video.child.customized.CustomizedPlayListActivity",
                started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
