/*
 * Type 21 intent with a data string, an integer query type and an optional duration array from the
 * detail JSON; only data decides equality.
 */
package app.query;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class DataQueryIntent extends ParsedIntent {
    public String data;
    public int queryType;
    public JSONArray duration;
    
    public DataQueryIntent(String raw, int source){
        init(21, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj =  new JSONObject(detail);
        data = obj.optString("data", "");
        queryType = obj.optInt("query_type", 0);
        // Stays null when duration is absent or not an array.
        duration = obj.optJSONArray("duration");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof DataQueryIntent))
            return false;
        DataQueryIntent t = (DataQueryIntent)o;
        return NullSafeEquals.equals(data, t.data);
    }
}
