// Stand-in for the passport SDK's fingerprint (UAF) signer, which is not served here: with no
// authenticator behind it no challenge is ever signed, so each request answers with no token.
package passportsign;

import passportauth.SignCallback;

public final class PassportSigner {

    private PassportSigner() {
    }

    public static void sign(String challenge, SignCallback callback) {
        if (callback != null) {
            callback.onSignFailed(null);
        }
    }
}
