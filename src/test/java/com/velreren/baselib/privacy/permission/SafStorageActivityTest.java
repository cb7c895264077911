package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * SafStorageActivity opens the system document picker for a read, and reports a write without a
 * file to copy as a failure (Uri.EMPTY) to the StoragePermissionHub's waiting callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafStorageActivityTest {

    @Test
    public void readOpensTheDocumentPicker() {
        Intent intent = new Intent().putExtra("action", 1).putExtra("mime_type", "*/*");
        SafStorageActivity activity = Robolectric.buildActivity(SafStorageActivity.class, intent).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        assertEquals(2, started.getStringArrayExtra(Intent.EXTRA_MIME_TYPES).length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void writeWithoutAFileReportsFailureToTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object[]> results = new ArrayList<>();
        StoragePermissionHub.getInstance(app).addSimpleListener((success, uri, message) ->
                results.add(new Object[]{success, uri, message}));

        Intent intent = new Intent().putExtra("action", 2).putExtra("mime_type", "image/png");
        ActivityController<SafStorageActivity> controller =
                Robolectric.buildActivity(SafStorageActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(false, results.get(0)[0]);
        assertEquals(Uri.EMPTY, results.get(0)[1]);
    }
}
