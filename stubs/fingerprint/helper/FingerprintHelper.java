// Stand-in for the fingerprint-pay SDK's helper (a biometric pay SDK that is not served here):
// with no fingerprint sensor behind it, a query answers "not available" and an authentication
// signs nothing.
package fingerprint.helper;

import fingerprint.callback.FingerprintAuthCallback;
import fingerprint.listener.FingerprintListener;

public final class FingerprintHelper {

    private FingerprintHelper() {
    }

    /** Reports whether a fingerprint is enrolled: never here, with -1 for its id. */
    public static void queryFingerprint(FingerprintListener listener) {
        if (listener != null) {
            listener.onResult(false, -1);
        }
    }

    /** Signs the pay challenge with the user's fingerprint: no signature comes back here. */
    public static void authenticate(String challenge, FingerprintAuthCallback callback) {
        if (callback != null) {
            callback.onAuthResult(null);
        }
    }
}
