package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.util6.CartoonRouterUtils;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pdd page (route pdd_activity) opens its player and asks for its random playlist; with no
 * server here the request fails and the page shows its network error with the retry, under the
 * player's panels.
 */
@RunWith(RobolectricTestRunner.class)
public class PddActivityTest {

    @Test
    public void theRouteOpensThePageWhichShowsTheRetryOnAFailedPlaylist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.startIntent(app, CartoonRouterUtils.buildIntent("pdd_activity"));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PddActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PddActivity> controller = Robolectric.buildActivity(PddActivity.class, started).setup();
        PddActivity page = controller.get();
        View error = page.findViewById(R.id.error_layout);
        long end = System.currentTimeMillis() + 60000;
        while (error.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNotNull(page.findViewById(R.id.video_title));
        controller.pause().stop().destroy();
    }
}
