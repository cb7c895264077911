/*
 * Type 12 intent carrying a channel, code, from, to, extra string and two string lists, query and
 * keywords, all read from the detail JSON by parseDetail. Two such intents are equal as soon as
 * their channels match; every other field is ignored by matchesContent.
 */
package app.query;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class ChannelQueryIntent extends ParsedIntent {
    public String channel;
    public String code;
    public String from;
    public String to;
    public String extra;
    public List<String> query = new ArrayList<>();
    /**
     * Both lists start empty and are only appended to, so a detail lacking either array leaves it
     * empty rather than null.
     */
    public List<String> keywords = new ArrayList<>();

    public ChannelQueryIntent(String raw, int source){
        init(12, raw, source);
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj =  new JSONObject(detail);
        channel = obj.optString("channel","");
        code = obj.optString("code","");
        from = obj.optString("from","");
        to = obj.optString("to","");
        // extra is kept in string form; a nested object is stored as its JSON text.
        extra = obj.optString("extra","");
        JSONArray arr = obj.optJSONArray("query");
        if(arr != null){
            for(int idx = 0; idx < arr.length(); ++idx){
                String a = arr.optString(idx, "");
                if(a == null || a.length() <= 0)
                    continue;
                query.add(a);
            }
        }
        JSONArray arr2 = obj.optJSONArray("keywords");
        if(arr2 != null){
            for(int idx = 0; idx < arr2.length(); ++idx){
                String a = arr2.optString(idx, "");
                // As with query, blank entries are skipped, so ["x", ""] adds only x.
                if(a == null || a.length() <= 0)
                    continue;
                keywords.add(a);
            }
        }
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof ChannelQueryIntent))
            return false;
        
        ChannelQueryIntent t = (ChannelQueryIntent)o;
        
        if( ! NullSafeEquals.equals(t.channel, channel)){
            return false;
        }

        return true;
    }
}
