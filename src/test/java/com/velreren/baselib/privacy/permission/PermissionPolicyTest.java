package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.location.PermissionPolicy;

/**
 * The deny-time rule the permission pages rest on: a permission denied less than 48 hours ago is
 * not asked for again; no record reads as -2, a bad argument as -1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionPolicyTest {

    @Test
    public void deniedPermissionWaitsFortyEightHours() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionPolicy policy = PermissionPolicy.getInstance();
        String perm = "android.permission.READ_CONTACTS";
        assertEquals(-2, policy.getDenyTime(app, perm));
        assertTrue(policy.canRequestPermission(app, perm));

        long now = System.currentTimeMillis();
        policy.setDenyTime(app, perm, now - 3600_000L);
        assertEquals(now - 3600_000L, policy.getDenyTime(app, perm));
        assertFalse(policy.canRequestPermission(app, perm));

        policy.setDenyTime(app, perm, now - 49 * 3600_000L);
        assertTrue(policy.canRequestPermission(app, perm));
    }

    @Test
    public void badArgumentsAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1, PermissionPolicy.getInstance().getDenyTime(app, ""));
        assertFalse(PermissionPolicy.getInstance().canRequestPermission(null, "x"));
    }
}
