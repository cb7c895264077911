package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * ScenePermissionActivity asks for a permission within a named scene with a consent dialog, and
 * reports invalid requests as refused when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScenePermissionActivityTest {

    private static Intent request(String title) {
        return new Intent()
                .putExtra("title", title)
                .putExtra("content", "The camera scans the code")
                .putExtra("scene_type", "scan")
                .putExtra("permission", Manifest.permission.CAMERA)
                .putExtra("biz_name", "scan")
                .putExtra("module_name", "test");
    }

    @Test
    public void aCompleteRequestShowsTheConsentDialog() {
        // a location scene is off until the user turns it on (other scenes are on by default)
        Intent intent = request("Location").putExtra("permission", Manifest.permission.ACCESS_FINE_LOCATION);
        ScenePermissionActivity activity =
                Robolectric.buildActivity(ScenePermissionActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRequestWithoutTitleIsReportedAsInvalid() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> results = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("qiyi.receiver.scene.permission.listener"), Context.RECEIVER_NOT_EXPORTED);

        ActivityController<ScenePermissionActivity> controller =
                Robolectric.buildActivity(ScenePermissionActivity.class, request(null)).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertFalse(results.get(0).getBooleanExtra("key_result", true));
        assertEquals("params is invalid", results.get(0).getStringExtra("key_reason"));
    }
}
