/*
 * Stand-in for the ad SDK's tracker addresses (the ad network SDK is not served): the pingbacks go
 * to the SDK's tracker base, the same one the app's scan request names (Constants.BASE_URL).
 */
package app.ads.scan;

import ads.pingback.Constants;

public final class ScanMarks {

    private ScanMarks() {
    }

    public static String getBaseUrl() {
        return Constants.BASE_URL;
    }
}
