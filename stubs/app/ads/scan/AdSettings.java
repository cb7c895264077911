/*
 * Stand-in for the ad SDK's slot settings (the ad network SDK is not served): what the tracking
 * pingbacks read from the settings of the slot an ad was shown in.
 */
package app.ads.scan;

import java.util.List;
import java.util.Map;

public interface AdSettings {

    /** Whether tracking pingbacks are sent for the slot at all. */
    boolean isEnabled();

    boolean isInterstitial();

    boolean isGiantScreen();

    /** The pingback types that are sent; empty or null for all. */
    List<Integer> getTypes();

    String getToken();

    Map<String, String> getParams();

    String getSessionId();

    /** The third-party tracking config matching the tracking URL; empty when none matches. */
    Map<String, Object> getMatchingConfig(String trackingUrl);
}
