/*
 * Receives each request's outcome together with the pingbacks that request carried.
 */
package app.pingback.sender;

import java.util.List;

import org.velreren.android.pingback.Pingback;

public interface SendCallback {
    void onSuccess(List<Pingback> pingbacks);
    void onFailure(List<Pingback> pingbacks, Exception e);
}
