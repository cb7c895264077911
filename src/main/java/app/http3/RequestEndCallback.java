/*
 * Receives a list of key-value maps describing requests when they end.
 */
package app.http3;

import java.util.HashMap;
import java.util.List;

public interface RequestEndCallback {

    void onRequestEnd(List<HashMap<String, Object>> requests);

}
