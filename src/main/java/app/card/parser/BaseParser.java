package app.card.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.card.model.Card;

import app.log5.DebugLog2;

/**
 * The basic class for all element parsers.
 */
public abstract class BaseParser<T> {
    protected ParserHolder factory;

    public BaseParser(ParserHolder holder) {
        factory = holder;
    }

    /**
     * Create new instance of target model.
     */
    public abstract T newInstance();

    /**
     * After instance the target model, it will fill all json value on all key
     * @param target    target output
     * @param json      input as json object
     * @param model     the parent model
     * @return the filled target, or null if it can't be filled
     */
    public abstract T fillFrom(T target, JSONObject json, Object model);

    public List<T> parseList(JSONArray jsonArray, Object model) {
        if (jsonArray == null) {
            return null;
        }
        // Both a null array and an empty array give null, never an empty list, so callers must
        // handle null.
        int N = jsonArray.length();
        if (N == 0) {
            return null;
        }
        List<T> list = null;
        // A probe instance decides the list type; it is not added to the list.
        T t = newInstance();
        // card lists are shared between threads
        if (t instanceof Card) {
            list = Collections.synchronizedList(new ArrayList<T>());
        }
        else {
            list = new ArrayList<T>();
        }
        for (int i = 0; i < N; i++) {
            try {
                JSONObject element = jsonArray.optJSONObject(i);
                if (element != null) {
                    // Non-object entries and null fill results are skipped, so the list may be
                    // shorter than the array, e.g. 3 of 5.
                    t = fillFrom(newInstance(), element, model);
                    if (t != null) {
                        list.add(t);
                    }
                }
            } catch (Exception e) {
                DebugLog2.error("JsonParser", e);
            }
        }
        return list;
    }

    public Map<String, T> parseMap(JSONObject json, Object model) {
        if (json == null) {
            return null;
        }
        // Insertion order follows the JSON key iteration; entries that are not objects are
        // dropped.
        Map<String, T> map = new LinkedHashMap<String, T>();
        Iterator<String> keys = json.keys();
        String key;
        JSONObject element;
        T t;
        while (keys.hasNext()) {
            key = keys.next();
            element = json.optJSONObject(key);
            if (element != null) {
                t = fillFrom(newInstance(), element, model);
                if (t != null) {
                    map.put(key, t);
                }
            }
        }
        return map;
    }
}
