/*
 * Type 8 intent holding either a name or a code plus a time range from the detail JSON, with kind
 * recording which one was found.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class NameCodeIntent extends ParsedIntent {  
    public int kind; //1-name 2-code
    public String value;
    public String timeFrom;
    public String timeTo;
    
    public NameCodeIntent(String raw, int source) {
        init(8, raw, source);
    }
    
    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        value = detailObj.optString("name", "");
        // name wins when both are present; if both are empty, value is "" and kind stays 0.
        if(value != null && value.length() > 0){
            kind = 1;
        }else{
            value = detailObj.optString("code", "");
            if(value != null && value.length() > 0){
                kind = 2;
            }
        }
        timeFrom = detailObj.optString("time_from", "");
        timeTo = detailObj.optString("time_to", "");
    }
    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof NameCodeIntent))
            return false;
        NameCodeIntent t = (NameCodeIntent)o;
        // Equality needs the same kind and value; time_from and time_to are not compared.
        if(kind != t.kind)
            return false;
        if(NullSafeEquals.equals(value, t.value)){
            return true;
        }
        return false;
    }
}
