package hessian;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The album a card page is about ("current_album" of the old card data), kept as its values by
 * key (each as a string), as the card parser reads it.
 */
public class CURRENT_ALBUM implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Map<String, String> values = new HashMap<String, String>();

    public void initWithJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.optString(key, ""));
        }
    }
}
