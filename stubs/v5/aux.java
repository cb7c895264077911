// Stand-in for the phone maker's push SDK (Oppo/HeyTap push manager, shipped minified, not on this
// host): d registers with app key and secret and reports to the callback, e unregisters. There is
// no push service here, so registration reports an error and gives no register id; push is never
// delivered through it.
package v5;

import android.content.Context;

public final class aux {

    /** Error code reported when the push service is missing on the device. */
    private static final int ERROR_SERVICE_UNAVAILABLE = -2;

    private aux() {
    }

    /** Register. */
    public static void d(Context context, String appKey, String appSecret, w5.aux callback) {
        if (callback != null) {
            callback.a(ERROR_SERVICE_UNAVAILABLE, "push service is not available", null, null);
        }
    }

    /** Unregister: nothing is registered. */
    public static void e() {
    }
}
