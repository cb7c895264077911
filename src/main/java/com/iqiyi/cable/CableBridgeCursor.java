/*
 * Wraps an IBinder in a one-column MatrixCursor with no rows, so a binder can be returned wherever
 * a Cursor is expected and read back from the cursor's extras under the same key.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.BundleCompat;

/**
 * Cursor that carries a binder in its extras.
 */
public class CableBridgeCursor extends MatrixCursor {
    private static final String[] columns = new String[]{"bridge"};
    /**
     * Own extras bundle, returned by getExtras in place of the superclass's extras.
     */
    private Bundle extras = new Bundle();

    private CableBridgeCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        BundleCompat.putBinder(extras,"KEY_BRIDGE",binder);
    }

    static MatrixCursor createBridgeCursor(IBinder binder) {
        return new CableBridgeCursor(columns,binder);
    }
    static IBinder extractBinder(Cursor cursor) {
        // A null cursor yields null without touching extras.
        return cursor != null ? BundleCompat.getBinder(cursor.getExtras(),"KEY_BRIDGE") : null;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}
