package kepler;

import android.Manifest;

/**
 * What the push SDK needs from the app's manifest.
 */
public final class PushConfig {

    private PushConfig() {
    }

    /** The push connection needs the network and to know whether it is up. */
    public static String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE};
    }
}
