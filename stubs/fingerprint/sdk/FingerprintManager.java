// Stand-in for the fingerprint-pay SDK's manager (a biometric pay SDK that is not served here):
// listeners are kept, but with no fingerprint sensor behind it no result is ever delivered.
package fingerprint.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fingerprint.listener.FingerprintListener;

public final class FingerprintManager {

    private static final List<FingerprintListener> LISTENERS = new CopyOnWriteArrayList<>();

    private FingerprintManager() {
    }

    public static void addListener(FingerprintListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }
}
