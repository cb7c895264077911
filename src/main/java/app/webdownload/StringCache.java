/*
 * Holds one static String-to-String map that all callers in the process share.
 */
package app.webdownload;

import java.util.HashMap;
import java.util.Map;

public class StringCache {
    public static Map<String, String> cache = new HashMap<>();
}
