package env;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

/**
 * The fingerprint SDK's device environment: the host's device info, set once by
 * FingerPrintDelegate.setFpConfig, and whether that has happened.
 */
public final class DeviceEnv {

    public static volatile boolean initialized;

    public static volatile IFingerPrintInfo deviceInfo;

    private DeviceEnv() {
    }
}
