// Stand-in for the fingerprint-pay SDK's result listener (a biometric pay SDK that is not served
// here): told whether the finger matched and the SDK's result code.
package fingerprint.listener;

public interface FingerprintListener {
    void onResult(boolean success, int result);
}
