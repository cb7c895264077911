package org.velreren.basecore.card.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the card JSON parsers. A parser fills one model object from one JSON object, and reaches
 * the parsers of the model's parts through the holder.
 *
 * @param <T> the model this parser fills
 */
public abstract class JsonParser<T> {

    protected ParserHolder mParserHolder;

    public JsonParser(ParserHolder parserHolder) {
        mParserHolder = parserHolder;
    }

    /**
     * Fills object from jsonObject; parent is the model that holds it (often the card). Returns the
     * filled object, or null when it cannot be filled.
     */
    public abstract T parse(T object, JSONObject jsonObject, Object parent);

    /**
     * A new, empty model object for this parser.
     */
    public abstract T newInstance();

    /**
     * Parses every object of the array into a new model object; entries that are not objects, or
     * that parse to null, are left out. A null array gives an empty list.
     */
    public List<T> parse(JSONArray jsonArray, Object parent) {
        List<T> result = new ArrayList<>();
        if (jsonArray == null) {
            return result;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            T item = parse(newInstance(), jsonObject, parent);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Parses every object value of the JSON object into a new model object, keyed by its name in
     * the JSON order; values that are not objects, or that parse to null, are left out. A null
     * object gives an empty map.
     */
    public Map<String, T> parse(JSONObject jsonObject, Object parent) {
        Map<String, T> result = new LinkedHashMap<>();
        if (jsonObject == null) {
            return result;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject value = jsonObject.optJSONObject(key);
            if (value == null) {
                continue;
            }
            T item = parse(newInstance(), value, parent);
            if (item != null) {
                result.put(key, item);
            }
        }
        return result;
    }
}
