/*
 * Receives a location lookup's outcome: success flag, reason text, optional result.
 */
package app.location;

public interface LocationCallback {
    void onLocationResult(boolean isSuccess, String reason, LocationInfo locationInfo);
}
