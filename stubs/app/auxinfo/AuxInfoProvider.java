/*
 * Stand-in for the device fingerprint SDK's auxiliary device info collector (the SDK's collector
 * is not served): it has nothing to report, so the field is sent empty.
 */
package app.auxinfo;

import android.content.Context;

public final class AuxInfoProvider {

    private AuxInfoProvider() {
    }

    public static String getInfo(Context context) {
        return null;
    }
}
