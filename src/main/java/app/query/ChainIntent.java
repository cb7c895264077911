/*
 * Type 20 intent holding an ordered list of strings read from the detail's chain array, compared
 * position by position against another ChainIntent.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class ChainIntent extends ParsedIntent {
    public List<String> chain;

    public ChainIntent(String raw, int source) {
        init(20, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj = new JSONObject(detail);
        // opt returns null when chain is absent, so the length call below throws
        // NullPointerException, which parse() catches and turns into a null result.
        JSONArray array = (JSONArray)(obj.opt("chain"));
        List<String> a = new ArrayList<>();
        for(int idx = 0; idx < array.length(); ++idx){
            a.add((String)array.get(idx));
        }
        chain = a;
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof ChainIntent))
            return false;
        ChainIntent t = (ChainIntent)o;
        // Only this chain's length is walked: [a] matches [a, b], while [a, b] against [a] returns
        // false at index 1.
        for(int idx = 0; idx < chain.size(); ++idx){
            if(idx >= t.chain.size()){
                return false;
            }
            if(!NullSafeEquals.equals(chain.get(idx), t.chain.get(idx))){
                return false;
            }
        }
        return true;
    }
}
