/*
 * Stand-in for the native request signer of the app's API calls (the qd_sf signature). The signing
 * library and its secret belong to the app's servers and are not had here, so no request can be
 * signed: sign gives "", and callers send the request without the signature.
 */
package security;

import android.content.Context;

public final class RequestSigner {
    private RequestSigner() {
    }

    public static String sign(Context context, long flag, String source, long timeStamp) {
        return "";
    }

    /**
     * The "t=&lt;timestamp&gt;&amp;sign=&lt;sign&gt;" header signature of a client (device type 0, or 2 for a
     * speaker) of the given version and device: not had here, so "".
     */
    public static String sign(Context context, int deviceType, String clientVersion, String deviceId) {
        return "";
    }

    /** The same header signature with a custom device key and secret: not had here, so "". */
    public static String signWithSecret(Context context, String deviceKey, String secret,
            String clientVersion, String deviceId) {
        return "";
    }
}
