package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.location.PermissionPolicy;

/**
 * PrivacyTransferPermissionsActivity asks for location first; a location permission denied
 * within the last 48 hours cancels the request, and the result broadcast lists what is granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyTransferPermissionsActivityTest {

    private static Intent request() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT};
        return new Intent().putExtra("transfer_pending_permissions", perms)
                .putExtra("transfer_all_origin_permissions", perms);
    }

    @Test
    public void asksForLocationFirst() {
        PrivacyTransferPermissionsActivity activity =
                Robolectric.buildActivity(PrivacyTransferPermissionsActivity.class, request()).setup().get();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[1]);
    }

    @Test
    public void recentDenialCancelsAndBroadcastsTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionPolicy.getInstance().setDenyTime(app, Manifest.permission.ACCESS_FINE_LOCATION,
                System.currentTimeMillis());
        ActivityController<PrivacyTransferPermissionsActivity> controller =
                Robolectric.buildActivity(PrivacyTransferPermissionsActivity.class, request()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("qiyi.receiver.privacy.permission.listener", result.getAction());
        assertEquals("cancel by user[system_dialog_time_limit]", result.getStringExtra("key_message"));
        assertTrue(result.getStringArrayListExtra("key_granted_permissions").isEmpty());
    }
}
