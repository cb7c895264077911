/*
 * Type 1 intent with an integer control type and parameter read from the detail JSON; equality
 * needs both numbers to match.
 */
package app.query;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlIntent extends ParsedIntent {
    public int controlType;
    public int param;
    public Map<String, Object> extras = new HashMap<>();

    protected ControlIntent(String raw, int source) {
        init(1, raw, source);
    }
    
    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj = new JSONObject(detail);
        controlType = obj.optInt("type", 0);
        param = obj.optInt("param", 0);
        // Control types 23 and 24 are refused by throwing JSONException, which parse() catches, so
        // such a response yields null instead of an intent.
        if(controlType == 23 || controlType == 24){
            throw new JSONException("invalid control type " + controlType);
        }
    }
    
    @Override
    protected boolean matchesContent(ParsedIntent o){
        if(o == null || !(o instanceof ControlIntent))
            return false;
        ControlIntent t = (ControlIntent) o;
        if(t.controlType == controlType && t.param == param)
            return true;
        return false;
        
    }
}
