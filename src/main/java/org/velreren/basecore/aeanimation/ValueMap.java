/*
 * Wraps a string HashMap: getValue gives null for absent keys, and getMap returns the map itself
 * for filling.
 */
package org.velreren.basecore.aeanimation;

import java.util.HashMap;
import java.util.Map;

public class ValueMap {
    private final Map<String, String> mMap = new HashMap<>();

    public String getValue(String key) {
        return mMap.containsKey(key) ? mMap.get(key) : null;
    }

    public Map<String, String> getMap() {
        return mMap;
    }
}
