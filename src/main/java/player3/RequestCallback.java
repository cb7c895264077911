/*
 * A single-method callback that receives a list of maps from string keys to arbitrary values.
 */
package player3;

import java.util.HashMap;
import java.util.List;

public interface RequestCallback {
    void onRequestEnd(List<HashMap<String, Object>> list);
}
