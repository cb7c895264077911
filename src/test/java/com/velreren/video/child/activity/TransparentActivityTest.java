package com.velreren.video.child.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * TransparentActivity starts the welcome screen by name once its delay ("delayTime", 200 ms when
 * the intent gives none) has passed, and finishes. A plain Application hosts it until
 * CartoonApplication is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransparentActivityTest {

    @Test
    public void startsWelcomeAfterTheDefaultDelay() {
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.velreren.video.child.WelcomeActivity", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitsForTheGivenDelay() {
        Intent intent = new Intent().putExtra("delayTime", 1000);
        ActivityController<TransparentActivity> controller =
                Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals("com.velreren.video.child.WelcomeActivity",
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
