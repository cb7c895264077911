/*
 * Type 15 intent with an info string and an integer infoType read from the detail JSON; equality
 * compares info only.
 */
package app.query;

import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class InfoIntent extends ParsedIntent {
    public String info;
    public Integer infoType;

    public InfoIntent(String raw, int source){
        init(15, raw, source);
        // Starts infoType at 0 so the boxed field is not null before parseDetail runs.
        infoType = 0;
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        info = detailObj.optString("info", "");
        infoType = detailObj.optInt("infoType", 0);
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof InfoIntent))
            return false;
        InfoIntent t = (InfoIntent)o;
        // Reads the other side through getInfo(), which returns its info field.
        if(NullSafeEquals.equals(info, t.getInfo())){
            return true;
        }
        if(info != null && info.equals(t.getInfo())){
            return true;
        }
        return false;
    }

    public String getInfo() {
        return info;
    }
}
