package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The privacy pages report their result by a package-scoped broadcast; the hub that
 * PrivacyPermissionHelper registers before it opens a page hands that result to the caller's
 * callback: the contacts page (ContactListenerHub), the save-to-album page
 * (StoragePermissionHub) and the permission flow's pages (PermissionGrantManager). The scene
 * page's hub (SceneGrantManager) is only registered for the main video app's package, so this
 * app never registers it.
 * Each hub is a process-wide singleton that registers its receiver once, and tests share one JVM:
 * this class runs in a sandbox of its own (its own instrumentation configuration), so its app
 * start is a process start, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velreren.baselib.privacy.permission")
public class PermissionResultReceiversTest {

    private final List<Object> results = new ArrayList<>();

    @Test
    public void contactsPageResultReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPermissionHelper.startPrivacyContactsPage(app,
                (success, name, phone) -> results.addAll(Arrays.asList(success, name, phone)));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        // The user backs out of the contact picker: the page closes with no contact.
        Robolectric.buildActivity(PrivacyContactsActivity.class, page).setup().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList(false, "", ""), results);
    }

    @Test
    public void saveToAlbumResultReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "poster.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        PrivacyPermissionHelper.startStorageActivity(new StorageConfig.Builder(app)
                .mimeType("image/*")
                .action(2)
                .savedFilePath(picture.getPath())
                .savedFileTitle("poster.jpg")
                .callback((success, uri, message) -> results.addAll(Arrays.asList(success, uri)))
                .build());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        // The page closes before the system saved anything: a failed result without a uri.
        Robolectric.buildActivity(SafStorageActivity.class, page).setup().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.<Object>asList(false, Uri.EMPTY), results);
    }

    @Test
    public void permissionPageResultReachesTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", "biz_passport");
        params.put("module_name", "Passport");
        PrivacyPermissionHelper.startPermissionRequest(new RequestConfig.Builder(app)
                .setSceneTitle("person_info")
                .setParams(params)
                .setPermissions(new String[]{Manifest.permission.CAMERA})
                .setCallback((granted, message) -> results.addAll(Arrays.asList(granted, message)))
                .build());
        assertFalse(shadowOf(app).getNextStartedActivity() == null);
        // The user grants the camera; the permission flow's last page closes and reports what is
        // granted now.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent last = new Intent(app, PrivacyTransferPermissionsActivity.class)
                .putExtra("transfer_all_origin_permissions", new String[]{Manifest.permission.CAMERA});
        Robolectric.buildActivity(PrivacyTransferPermissionsActivity.class, last).setup().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(2, results.size());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), results.get(0));
    }

    @Test
    public void cancelledSystemPromptClosesThePermissionPage() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", "biz_passport");
        params.put("module_name", "Passport");
        PrivacyPermissionHelper.startPermissionRequest(new RequestConfig.Builder(app)
                .setSceneTitle("person_info")
                .setParams(params)
                .setPermissions(new String[]{Manifest.permission.CAMERA})
                .build());
        PrivacyPermissionActivity page = Robolectric.buildActivity(PrivacyPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        // The system prompt is interrupted: it answers with empty arrays.
        page.onRequestPermissionsResult(1111, new String[0], new int[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionPageGetsTheCallersSystemDialogTexts() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", "biz_passport");
        params.put("module_name", "Passport");
        PrivacyPermissionHelper.startPermissionRequest(new RequestConfig.Builder(app)
                .setSceneTitle("person_info")
                .setParams(params)
                .setPermissions(new String[]{Manifest.permission.CAMERA})
                .setSystemDialogTitle("Scan the code")
                .setSystemDialogContent("The camera reads the code")
                .build());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("Scan the code", page.getStringExtra("system_dialog_title"));
        assertEquals("The camera reads the code", page.getStringExtra("system_dialog_content"));
    }
}
