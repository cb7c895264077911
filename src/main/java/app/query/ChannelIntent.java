/*
 * Type 13 intent naming a channel with from and to values plus a query list; parseDetail fills all
 * of them from the detail JSON, while equality looks only at channel, from and to.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class ChannelIntent extends ParsedIntent {
    public String channel;
    public String from;
    public String to;
    /**
     * Created empty so it is non-null even when the detail has no query array; parseDetail only
     * appends to it.
     */
    public List<String> query = new ArrayList<>();

    public ChannelIntent(String raw, int source){
        init(13, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj =  new JSONObject(detail);
        channel = obj.optString("channel","");
        from = obj.optString("from","");
        to = obj.optString("to","");
        JSONArray arr = obj.optJSONArray("query");
        if(arr != null){
            for(int idx = 0; idx < arr.length(); ++idx){
                // Missing, null or empty entries are dropped, so ["a", "", "b"] yields query [a,
                // b].
                String a = arr.optString(idx, "");
                if(a == null || a.length() <= 0)
                    continue;
                query.add(a);
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof ChannelIntent))
            return false;
        
        ChannelIntent t = (ChannelIntent)o;
        
        if( ! NullSafeEquals.equals(channel, t.channel))
            return false;
        if( ! NullSafeEquals.equals(from, t.from))
            return false;
        if( ! NullSafeEquals.equals(to, t.to))
            return false;
        
        return true;
    }
}
