/*
 * Declares a callback that receives a tracking code, party, URL and headers.
 */
package ads.pingback;

import com.velreren.ads.constants.TrackingParty;

import java.util.Map;

public interface TrackingCallback {
    void onTracking(int code, TrackingParty party, String url, Map<String, String> headers);
}
