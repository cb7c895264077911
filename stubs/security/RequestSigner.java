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
}
