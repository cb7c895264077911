/*
 * Declares one status callback taking a success flag and two strings.
 */
package app.location;

public interface LocationStatusCallback {
    void onStatus(boolean isSuccess, String satelliteCount, String locationInfo);
}
