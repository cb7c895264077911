package compat;

import android.content.ContentProviderClient;
import android.os.Build;

/**
 * Closing a ContentProviderClient: close() from API 24, release() before.
 */
public final class ProviderClientCompat {

    private ProviderClientCompat() {
    }

    public static void close(ContentProviderClient client) {
        if (client == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            client.close();
        } else {
            client.release();
        }
    }
}
