/*
 * Type 6 intent with a seek type, a list of names and plot and script strings from the detail
 * JSON; equality always compares seek type and names, and adds plots and scripts only when the
 * seek type is 2.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class SeekIntent extends ParsedIntent {
    public int seekType;
    public List<String> names = new ArrayList<>();
    public String plots = "";
    public String scripts = "";

    public SeekIntent(String raw, int source) {
        init(6, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject detailObj = new JSONObject(detail);
        // A missing seek_type defaults to 1, so the plot and script comparison is skipped for such
        // intents.
        seekType = detailObj.optInt("seek_type", 1);
        JSONArray namesArr = detailObj.optJSONArray("names");
        if(namesArr != null)
        for(int idx = 0; idx < namesArr.length(); ++idx){
            names.add(namesArr.optString(idx , ""));
        }
        plots = detailObj.optString("plots", "");
        scripts = detailObj.optString("scripts", "");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof SeekIntent))
            return false;

        SeekIntent t = (SeekIntent)o;
        if(seekType != t.seekType)
            return false;
        // Mutual containsAll compares names as sets, ignoring order and repeats.
        if(!names.containsAll(t.names) || !t.names.containsAll(names)){
            return false;
        }
        if(seekType == 2){
            if(!NullSafeEquals.equals(plots, t.plots)){
                return false;
            }
            if(!NullSafeEquals.equals(scripts, t.scripts)){
                return false;
            }
        }

        return true;
    }
}
