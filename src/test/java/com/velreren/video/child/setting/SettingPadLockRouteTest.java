package com.velreren.video.child.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.debug2.SettingFragment;
import app.settings.FenbeMexFragment;
import app.util6.CartoonRouterUtils;

/**
 * On a large screen the parental number-lock scheme opens the tablet settings screen (the router's
 * "qos_pad" page) with setting_type -3, and its settings page then opens the parental lock page
 * over the screen on its own (auto_open_lock_setting), in the lock page's tablet layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land")
public class SettingPadLockRouteTest {

    @Test
    public void numberLockSchemeOpensTheLockPageOverTheTabletSettings() {
        Application app = RuntimeEnvironment.getApplication();
        CartoonRouterUtils.openSchemePage(app, "kids://comic/parentNumLock");
        ShadowLooper.idleMainLooper();

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingActivityPad.class.getName(), started.getComponent().getClassName());
        assertEquals(-3, started.getIntExtra("setting_type", 0));

        ActivityController<SettingActivityPad> page = Robolectric.buildActivity(SettingActivityPad.class, started).setup();
        ShadowLooper.idleMainLooper();

        Fragment settings = page.get().getSupportFragmentManager().findFragmentById(R.id.settting_container);
        assertTrue(settings instanceof SettingFragment);
        Fragment lock = page.get().getSupportFragmentManager().findFragmentByTag("SettingLockSelectPage");
        assertTrue(lock instanceof FenbeMexFragment);
        assertTrue(lock.isAdded());
        assertNotNull(lock.requireView().findViewById(R.id.parent_lock_unlock_layout_2));
        page.pause().stop().destroy();
    }
}
