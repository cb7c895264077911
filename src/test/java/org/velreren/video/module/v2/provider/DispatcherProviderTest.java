package org.velreren.video.module.v2.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The module dispatcher's provider is addressed by its binder URI, whose authority comes from
 * the package; it keeps no data, so every data call leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatcherProviderTest {

    @Test
    public void theBinderUriReachesTheProviderWhichKeepsNoData() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(DispatcherProvider.class).create("com.velreren.video.child.module.dispatcher");

        Uri binder = DispatcherProvider.getContentUriBinder(app);
        assertEquals("content://com.velreren.video.child.module.dispatcher/binder", binder.toString());

        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(binder);
        assertNotNull(client);
        client.close();

        ContentValues values = new ContentValues();
        values.put("process", "main");
        assertNull(app.getContentResolver().insert(binder, values));
        assertNull(app.getContentResolver().query(binder, null, null, null, null));
        assertEquals(0, app.getContentResolver().update(binder, values, null, null));
        assertEquals(0, app.getContentResolver().delete(binder, null, null));
    }
}
