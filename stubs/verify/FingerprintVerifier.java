/*
 * Stand-in for the fingerprint pay SDK, which asks the phone's secure fingerprint service to
 * verify the user and sign the pay challenge; that service can't be had here. No fingerprint is
 * ever verified: every verification reports 0 (not verified) at once.
 */
package verify;

import callback.VerifyCallback;

public final class FingerprintVerifier {
    private FingerprintVerifier() {
    }

    public static void verify(VerifyCallback callback) {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
