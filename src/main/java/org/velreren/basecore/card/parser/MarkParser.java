/*
 * Turns small JSON objects into _MARK models and gathers them into a map keyed by a fixed set of
 * position names. parseMarkMap looks up each name, and parseMark fills a fresh model through parse
 * and stores it under that same name.
 */
package org.velreren.basecore.card.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit._MARK;

public class MarkParser<T extends _MARK> extends JsonParser {

    public MarkParser(ParserHolder parserHolder) {
        super(parserHolder);
    }

    @Override
    public _MARK parse(Object obj, JSONObject json, Object global) {
        if (obj instanceof _MARK) {
            _MARK model = (_MARK) obj;
            if (json != null) {
                model.t = json.optString("t");
                model.n = json.optString("n");
                model.type = json.optInt("type");
                model.img = json.optString("img");
                model.w = json.optString("w");
                model.h = json.optString("h");
                model.t_bg = json.optString("t_bg");
                model.t_color = json.optString("t_color");

                model.r_t = json.optString("r_t");
                model.top_t = json.optString("top_t");
                return model;
            }

        }
        return null;
    }

    @Override
    public _MARK newInstance() {
        return new _MARK();
    }

    /**
     * Returns null only when json is null. Otherwise the map holds just the names whose value is
     * an object. For example, {"tr":{...},"x":{...},"bl":5} yields the single entry "tr", because
     * "x" is not a looked-up name and 5 is not an object.
     */
    public Map<String, _MARK> parseMarkMap(JSONObject json) {
        Map<String, _MARK> markMap = null;
        if (json != null) {
            markMap = new HashMap<>();
            parseMark(json, "tr", markMap);
            parseMark(json, "tl", markMap);
            parseMark(json, "br", markMap);
            parseMark(json, "bl", markMap);
            parseMark(json, "bottom", markMap);
        }
        return markMap;
    }

    public void parseMark(JSONObject json, String jsonKey, Map<String, _MARK> markMap) {
        JSONObject markJson = json.optJSONObject(jsonKey);
        if (markJson != null) {
            // The empty instance comes from the holder's mark parser, but this parser's own parse
            // fills it, with itself passed as global.
            _MARK mark = parse(mParserHolder.getMarkParser().newInstance(), markJson, this);
            if (mark != null) {
                markMap.put(jsonKey, mark);
            }
        }
    }
}
