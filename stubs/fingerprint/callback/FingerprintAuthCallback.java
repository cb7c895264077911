// Stand-in for the fingerprint-pay SDK's authentication callback (a biometric pay SDK that is not
// served here): the prompt starting, the signed challenge (empty when none), the prompt closing.
package fingerprint.callback;

public interface FingerprintAuthCallback {
    void onAuthStart();

    void onAuthResult(String challenge);

    void onAuthStop();
}
