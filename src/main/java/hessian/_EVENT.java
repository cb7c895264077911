package hessian;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * A click/tab event of the old card data (corejar Card, filled by JSonUtilCard): its type, icon
 * and text, and the event's data. The parser copies the JSON keys into the public fields by name.
 */
public class _EVENT implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String icon;
    public String txt;
    /** Allocated here: the tab parser fills it without creating it. */
    public Data data = new Data();

    /** The event's data: the fields of the card event data, plus the page attributes. */
    public static class Data extends EVENT.Data {

        private static final long serialVersionUID = 1L;

        /** The "page_attrs" object of the data, key to value. */
        public Map<String, String> page_attrs;
    }

    /** The "page_attrs" object as a key/value map (values as strings); empty for null. */
    public static Map<String, String> initJsonToPageAttrs(JSONObject pageAttrs) {
        Map<String, String> attrs = new HashMap<String, String>();
        if (pageAttrs != null) {
            Iterator<String> keys = pageAttrs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                attrs.put(key, pageAttrs.optString(key, ""));
            }
        }
        return attrs;
    }
}
