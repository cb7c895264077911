/*
 * Stand-in for the ad SDK's constants (the ad network SDK is not served). Only the base of the
 * scan request that the app's scan helper builds: the SDK's tracker host, as the app's own
 * pingback URLs name it, with the query to follow.
 */
package ads.pingback;

import app.ads.scan.CommonUtils;

public final class Constants {

    public static final String BASE_URL = "http://msga.tracker." + CommonUtils.reverseString("nomed") + ".example/scan?";

    private Constants() {
    }
}
