/*
 * Supplies a map of extra string key-value parameters on request.
 */
package player.panel2;

import java.util.HashMap;

public interface ExtraParamsProvider {
    HashMap<String, String> getExtraParams();
}
