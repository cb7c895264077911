package org.velreren.basecore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.basecore.utils.FileUtils;

/**
 * The app's file provider, registered in the manifest under the authority that FileUtils shares
 * files through, and its rule: a provider declaration it can't use does not crash the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiyiFileProviderTest {

    @Test
    public void sharesACachedFileThroughTheAppsAuthority() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }

        Uri uri = FileUtils.getFileProviderUriFormPathName(context, file.getPath());

        assertEquals("content", uri.getScheme());
        assertEquals("com.velreren.video.child.fileprovider", uri.getAuthority());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("shared.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anExportedDeclarationIsLoggedNotThrown() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.velreren.video.child.other";
        info.exported = true;
        info.grantUriPermissions = true;

        // FileProvider refuses an exported provider with a SecurityException; this one carries on.
        new QiyiFileProvider().attachInfo(RuntimeEnvironment.getApplication(), info);
    }
}
