/*
 * Reads corner marks. fillFrom copies the short-keyed text, image, size and color fields of one
 * _MARK, and parseCornerMarks looks up five fixed position keys in a container object, collecting
 * each one whose value is a JSON object. The result map is keyed by those position names, so a
 * missing or non-object position is absent from the map rather than mapped to null.
 */
package app.card.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.basecore.card.model.unit._MARK;

/**
 * Parser for corner marks {@link org.velreren.basecore.card.model.unit._MARK}.
 */
public class MarkParser<T extends _MARK> extends BaseParser<T>{

    public MarkParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new _MARK();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof _MARK) {
            _MARK mark = (_MARK) target;
            if (json == null) return null;
            mark.t = json.optString("t");
            mark.n = json.optString("n");
            mark.type = json.optInt("type");
            mark.img = json.optString("img");
            mark.w = json.optString("w");
            mark.h = json.optString("h");
            mark.t_bg = json.optString("t_bg");
            mark.t_color = json.optString("t_color");
            mark.r_t = json.optString("r_t");
            mark.top_t = json.optString("top_t");
            return (T) mark;
        }
        return null;
    }

    public void putCornerMark(JSONObject json, String key, Map<String, _MARK> marks) {
        // optJSONObject yields null for a missing key or for a value of another type, which skips
        // that position.
        JSONObject element = json.optJSONObject(key);
        if (element != null) {
            // The instance is created through the holder's mark parser, then filled
            // with this parser as its model.
            _MARK mark = this.factory.getMarkParser().newInstance();
            // The unchecked cast to T lets the holder's _MARK go through this parser's fillFrom;
            // fillFrom never reads its model argument, so passing this does not change the result.
            mark = fillFrom((T) mark, element, this);
            if (mark != null) {
                marks.put(key, mark);
            }
        }
    }
    /**
     * Parses the corner marks at the "tr", "tl", "br", "bl" and "bottom" keys.
     */
    public Map<String, _MARK> parseCornerMarks(JSONObject json) {
        if(json!=null)
        {
            // Each call creates a new HashMap. An object with none of the five keys yields an
            // empty map, while a null json yields null.
            Map<String, _MARK> marks = new HashMap<String, _MARK>();
            putCornerMark(json, "tr", marks);
            putCornerMark(json, "tl", marks);
            putCornerMark(json, "br", marks);
            putCornerMark(json, "bl", marks);
            putCornerMark(json, "bottom", marks);
            return marks;
        }
        return null;
    }
}
