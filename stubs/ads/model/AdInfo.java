/*
 * Stand-in for the ad SDK's ad record (the ad network SDK is not served): what the tracking
 * pingbacks read from an ad.
 */
package ads.model;

public interface AdInfo {

    String getAdId();

    String getToken();

    /** The ad's result id; its low 16 bits are cleared for the monitor pingback key. */
    int getResultId();
}
