package com.velreren.video.child.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.velreren.video.child.R;
import com.velreren.video.child.httpmanager.CartoonRequestBase;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.httpmanager.ResponseParser;

import java.lang.reflect.Field;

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
import lanmetra.RequestParams;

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

    /** Answers every request at once with a settings page whose VIP card has no items. */
    private static final class EmptyVipCard extends CartoonRequestBase {
        @SuppressWarnings("unchecked")
        @Override
        public void executeRequest(Context context, RequestParams model, ResponseCallback callBack,
                                   ResponseParser responseAdapter, Object... tags) {
            callBack.onSuccess(200, "{\"code\": 0, \"cards\": [{\"id\": \"vip\", \"items\": []}]}");
        }

        @Override
        public void executeRequestWithContext(Context context, RequestParams model, ResponseCallback callBack,
                                              ResponseParser responseAdapter, Object... tags) {
            executeRequest(context, model, callBack, responseAdapter, tags);
        }

        @Override
        public void doCancel(RequestParams requestModel) {
        }
    }

    @Test
    public void aSettingsPageWhoseVipCardHasNoItemsStillOpens() throws ReflectiveOperationException {
        Field handler = CartoonRequestManager.class.getDeclaredField("requestHandler");
        handler.setAccessible(true);
        Object real = handler.get(CartoonRequestManager.getInstance());
        handler.set(CartoonRequestManager.getInstance(), new EmptyVipCard());
        try {
            ActivityController<SettingActivityPad> page = Robolectric.buildActivity(SettingActivityPad.class).setup();
            ShadowLooper.idleMainLooper();

            Fragment settings = page.get().getSupportFragmentManager().findFragmentById(R.id.settting_container);
            assertTrue(settings instanceof SettingFragment);
            assertTrue(settings.isResumed());
            page.pause().stop().destroy();
        } finally {
            handler.set(CartoonRequestManager.getInstance(), real);
        }
    }
}
