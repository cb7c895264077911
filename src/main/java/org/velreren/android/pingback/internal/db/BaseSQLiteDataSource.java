package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logging.Logger2;
import app.util3.ErrorLogger;
import app.util3.PingbackManager;

public abstract class BaseSQLiteDataSource {
    private static final String TAG_PINGBACK_DATA_SOURCE = "PingbackManager.DataSource";

    // Settings for data base access
    protected Context context;
    protected Uri contentUri;
    // Settings for enable or disable
    protected boolean enabled = true;

    /**
     * Error reports forwarded to PingbackManager before an IllegalArgumentException may disable
     * the source.
     */
    private int retriesLeft = 10;

    public BaseSQLiteDataSource(Context context) {
        this.context = context;
        PingbackContentProvider.init(context);
        contentUri = Uri.parse("content://" + PingbackContentProvider.authority + "/" + getTableName());
    }

    protected abstract String getTableName();

    static void closeCursor(Cursor c) {
        if (c != null) {
            c.close();
        }
    }

    /**
     * Returns defValue for SQL NULL or when the cursor throws IllegalStateException; other
     * exceptions propagate. E.g. a NULL column read with default -1 yields -1.
     */
    static int getIntOrDefault(Cursor c, int column, int defValue) {
        int result = defValue;
        try {
            if (!c.isNull(column)) {
                result = c.getInt(column);
            }
        } catch (IllegalStateException t) {
            ErrorLogger.logError(TAG_PINGBACK_DATA_SOURCE, t);
            Logger2.logError(TAG_PINGBACK_DATA_SOURCE, t);
        }
        return result;
    }

    static long getLongOrDefault(Cursor c, int column, long defValue) {
        long result = defValue;
        try {
            if (!c.isNull(column)) {
                result = c.getLong(column);
            }
        } catch (IllegalStateException t) {
            ErrorLogger.logError(TAG_PINGBACK_DATA_SOURCE, t);
            Logger2.logError(TAG_PINGBACK_DATA_SOURCE, t);
        }
        return result;
    }

    static String getStringOrDefault(Cursor c, int column, String defValue) {
        String result = defValue;
        try {
            if (!c.isNull(column)) {
                result = c.getString(column);
            }
        } catch (IllegalStateException t) {
            ErrorLogger.logError(TAG_PINGBACK_DATA_SOURCE, t);
            Logger2.logError(TAG_PINGBACK_DATA_SOURCE, t);
        }
        return result;
    }

    /**
     * Same pattern as the readers above, but with null as the fixed default.
     */
    static byte[] getBlobOrNull(Cursor c, int column) {
        byte[] result = null;
        try {
            if (!c.isNull(column)) {
                result = c.getBlob(column);
            }
        } catch (IllegalStateException t) {
            ErrorLogger.logError(TAG_PINGBACK_DATA_SOURCE, t);
            Logger2.logError(TAG_PINGBACK_DATA_SOURCE, t);
        }
        return result;
    }

    /**
     * Each call decrements retriesLeft and forwards the error until ten have been reported; after
     * that an IllegalArgumentException disables the source and is not forwarded, while other types
     * keep being forwarded.
     */
    protected void reportError(Throwable t, String event, Object object) {
        Logger2.logError(TAG_PINGBACK_DATA_SOURCE, t);
        if (t instanceof IllegalArgumentException && retriesLeft <= 0) {
            this.enabled = false;
            return;
        }
        retriesLeft--;
        PingbackManager.logPingbackError(event, String.valueOf(object), t, true);
    }
}
