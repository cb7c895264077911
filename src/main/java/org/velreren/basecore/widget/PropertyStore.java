/*
 * Three process-wide static maps keyed by string; as plain HashMaps they have no synchronization.
 */
package org.velreren.basecore.widget;

import java.util.HashMap;
import java.util.Map;

public class PropertyStore {
    public static Map<String, Object> objectMap = new HashMap<>();
    public static Map<String, Object> tempObjectMap = new HashMap<>();
    public static Map<String, String> stringMap = new HashMap<>();
}
