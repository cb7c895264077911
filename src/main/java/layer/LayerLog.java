package layer;

import android.util.Log;

/**
 * Log of the layer animation engine, under the tag "LayerAnimation".
 */
public final class LayerLog {

    private static final String TAG = "LayerAnimation";

    private LayerLog() {
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
