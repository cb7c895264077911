/*
 * Returns a new empty JSONArray whatever arguments are passed.
 */
package monitor;

import org.json.JSONArray;

public class EmptyJson {

    public EmptyJson() {

    }

    public static JSONArray createJsonArray(int stackMaxSize, long id) {
        return new JSONArray();
    }
}
