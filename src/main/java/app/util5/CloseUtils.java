/*
 * Closes a cursor or stream when one is given and logs any failure rather than throwing it; the
 * cursor variant catches every Exception, the stream variant only IOException.
 */
package app.util5;

import logging.Logger2;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public final class CloseUtils {
    public static final CloseUtils instance = new CloseUtils();

    private CloseUtils() {
    }

    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception exception) {
                Logger2.Companion.logException(exception);
            }
        }
    }

    public final void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException exception) {
                Logger2.Companion.logException(exception);
            }
        }
    }
}
