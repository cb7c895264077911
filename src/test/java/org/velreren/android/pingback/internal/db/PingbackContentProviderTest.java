package org.velreren.android.pingback.internal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pingback store: its two paths reach their tables, row counts come back through call(),
 * and an unknown path touches nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingbackContentProviderTest {

    private static final String AUTHORITY = "com.velreren.video.child.pingback.provider";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(PingbackContentProvider.class).create(AUTHORITY);
        PingbackContentProvider.init(app);
        resolver = app.getContentResolver();
    }

    private static ContentValues pingback(String uuid, int state) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("state", state);
        return values;
    }

    @Test
    public void storesAndAnswersFromItsTable() {
        Uri storage = Uri.parse("content://" + AUTHORITY + "/pingback_storage");
        // the store is process-wide: rows an earlier app start stored stay, so counts are read as growth
        long all = PingbackContentProvider.countRecords(app, "pingback_storage", null, null);
        long waiting = PingbackContentProvider.countRecords(app, "pingback_storage", "state = ?", new String[]{"0"});
        long qos = PingbackContentProvider.countRecords(app, "pingback_qos_data", null, null);
        resolver.insert(storage, pingback("a", 0));
        resolver.insert(storage, pingback("b", 1));

        try (Cursor cursor = resolver.query(storage, new String[]{"uuid"}, "uuid = ?", new String[]{"b"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("b", cursor.getString(0));
        }
        assertEquals(all + 2, PingbackContentProvider.countRecords(app, "pingback_storage", null, null));
        assertEquals(waiting + 1, PingbackContentProvider.countRecords(app, "pingback_storage", "state = ?", new String[]{"0"}));
        assertEquals(qos, PingbackContentProvider.countRecords(app, "pingback_qos_data", null, null));
    }

    @Test
    public void anUnknownPathTouchesNoTable() {
        Uri unknown = Uri.parse("content://" + AUTHORITY + "/other");
        assertNull(resolver.insert(unknown, pingback("c", 0)));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
    }
}
