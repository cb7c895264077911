/*
 * Wraps a binder in an otherwise empty one-column cursor, so that a content provider query can
 * hand the binder to another process inside the cursor's extras bundle.
 */
package com.iqiyi.cable;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.BundleCompat;

public class BinderCursor extends MatrixCursor {
    private static final String[] columns = new String[]{"bridge"};
    private Bundle extras = new Bundle();

    private BinderCursor(String[] columns, IBinder extraBinder) {
        super(columns);
        BundleCompat.putBinder(this.extras, "KEY_BRIDGE", extraBinder);
    }

    static MatrixCursor createCursor(IBinder binder) {
        return new BinderCursor(columns, binder);
    }

    /**
     * Reads the binder back from the extras under the same key; a null cursor gives null.
     */
    static IBinder getBinder(Cursor cursor) {
        if (cursor != null) {
            return BundleCompat.getBinder(cursor.getExtras(), "KEY_BRIDGE");
        }
        return null;
    }

    /**
     * Overridden so that the bundle holding the binder is the one returned.
     */
    @Override
    public Bundle getExtras() {
        return this.extras;
    }
}
