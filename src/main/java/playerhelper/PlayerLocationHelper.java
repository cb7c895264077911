/*
 * Returns the location array from the static IPlayerLocation provider, or null when no provider is
 * set; CupidDataTools reads entries 0 and 1 as longitude and latitude.
 */
package playerhelper;

import com.iqiyi.video.qyplayersdk.adapter.IPlayerLocation;

public class PlayerLocationHelper {

    private static IPlayerLocation locationProvider;

    @Deprecated
    public static String[] getLocation() {
        if (locationProvider != null) {
            return locationProvider.getLocation();
        }
        return null;
    }
}
