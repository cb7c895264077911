package org.velreren.context.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start registers the AppStatusMonitor singleton for its activities' lifecycle; the
 * first activity shown brings the app to the foreground and the last one stopped sends it to the
 * background, each announced by the broadcast that the download and network components hear.
 * The monitor counts activities per process, so this class runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.velreren.context.monitor")
public class AppStatusMonitorTest {

    @Test
    public void firstActivityShownAndLastStoppedSwitchTheApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        IntentFilter filter = new IntentFilter("org.velreren.video.action.ENTER_FOREGROUND");
        filter.addAction("org.velreren.video.action.ENTER_BACKGROUND");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, filter);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        awaitBroadcasts(seen, 1);
        controller.pause().stop();
        awaitBroadcasts(seen, 2);

        assertEquals("org.velreren.video.action.ENTER_FOREGROUND", seen.get(0));
        assertEquals("org.velreren.video.action.ENTER_BACKGROUND", seen.get(1));
    }

    /** The monitor reports on its executor's thread; the broadcasts arrive on the main looper. */
    private static void awaitBroadcasts(List<String> seen, int count) throws InterruptedException {
        for (int i = 0; i < 250 && seen.size() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, seen.size());
    }
}
