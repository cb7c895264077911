package org.velreren.basecore.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The table provider from the manifest: a table registered by its operator is created when the
 * database opens, an insert replaces the row its callback selects, and EndRegister marks the end
 * of the registrations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiyiContentProviderTest {

    /** A table keyed by name, as the app's operators register theirs. */
    static class NamesTable implements QiyiContentProvider.ProviderCallback {
        @Override
        public String getSelectionForUpdate(ContentValues values) {
            return "name = ?";
        }

        @Override
        public String[] getSelectionArgsForUpdate(ContentValues values) {
            return new String[]{values.getAsString("name")};
        }

        @Override
        public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
            helper.execSql(db, "CREATE TABLE names_tbl (_id INTEGER PRIMARY KEY, name TEXT, score INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.AdapterHelper helper) {
        }
    }

    private static ContentValues row(String name, int score) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", score);
        return values;
    }

    @Test
    public void anInsertReplacesTheRowItsCallbackSelects() {
        Application app = RuntimeEnvironment.getApplication();
        QiyiContentProvider.register(app, "names_tbl", new NamesTable());
        new EndRegister(app);
        assertTrue(QiyiContentProvider.isRegisterEnded());

        ContentResolver resolver = app.getContentResolver();
        Uri uri = QiyiContentProvider.getTableUri("names_tbl");
        resolver.insert(uri, row("ann", 1));
        resolver.insert(uri, row("bob", 2));
        resolver.insert(uri, row("ann", 5));

        try (Cursor cursor = resolver.query(uri, new String[]{"name", "score"}, null, null, "name")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("ann", cursor.getString(0));
            assertEquals(5, cursor.getInt(1));
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("qiyi_provider.db").getPath(), null, 0);
        assertTrue(QiyiContentProvider.AppAdapter.hasColumn(db, "names_tbl", "score"));
        db.close();
    }

    @Test
    public void aTableNobodyRegisteredIsNotServed() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertNull(resolver.query(QiyiContentProvider.getTableUri("unknown_tbl"), null, null, null, null));
    }
}
