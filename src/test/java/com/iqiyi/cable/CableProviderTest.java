package com.iqiyi.cable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main process's bridge provider hands out the call bridge's binder in its cursor; a
 * sub-process is addressed under its own short name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CableProviderTest {

    @Test
    public void queryHandsOutTheBridgeBinder() {
        Robolectric.setupContentProvider(CableProvider.class, "com.velreren.video.child.cable");
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = CableProvider.getUri(app.getPackageName());
        assertEquals("content://com.velreren.video.child.cable/bridge", uri.toString());

        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        assertSame(CableBridge.getInstance(), BinderCursor.getBinder(cursor));
    }

    @Test
    public void subProcessUriUsesTheNameAfterTheColon() {
        Robolectric.setupContentProvider(CableProvider.class, "com.velreren.video.child.cable");
        Uri uri = CableProvider.getUri("com.velreren.video.child:download");
        assertEquals("content://com.velreren.video.child.cable.download/bridge", uri.toString());
    }
}
