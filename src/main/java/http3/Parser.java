/*
 * Converts a response JSONObject into a value of type T.
 */
package http3;

import org.json.JSONObject;

public interface Parser<T> {
    T parse(JSONObject json);
}
