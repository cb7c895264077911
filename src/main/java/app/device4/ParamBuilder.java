/*
 * Holds an enabled flag and a static shared parameter map. The constructor sets enabled to false
 * before testing it, so creating one leaves sharedParams unchanged.
 */
package app.device4;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    public static Map<String, Object> sharedParams;
    public boolean enabled;
    
    public ParamBuilder(int initialCapacity, String tag) {
        this.enabled = false;
        StringBuilder builder = new StringBuilder(initialCapacity);
        if (enabled && sharedParams == null) {
            sharedParams = new HashMap<>();
        }
    }
}
