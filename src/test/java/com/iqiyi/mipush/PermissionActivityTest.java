package com.iqiyi.mipush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The Mi push permission page asks again for the whole list when one of its permissions is
 * missing (request code 1), and asks nothing when it is given no list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {

    @Test
    public void missingPermissionRequestsTheWholeList() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        Intent intent = new Intent().putExtra("permissions", permissions);

        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void noListRequestsNothing() {
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertNull(shadowOf(page).getLastRequestedPermission());
    }
}
