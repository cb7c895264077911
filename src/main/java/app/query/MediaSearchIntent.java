/*
 * Type 2 media-search intent: parseDetail copies numeric options, time bounds, extra, a keyword
 * list, a channel list, a keyword-to-type map and a context flag from the detail JSON.
 * matchesContent compares sort, episode, season, the keyword and channel sets and per-keyword
 * types, ignoring resolution, searchType, time bounds, extra, label and useCtx.
 */
package app.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pinyin.NullSafeEquals;

public class MediaSearchIntent extends ParsedIntent {
    public List<String> keywords = new ArrayList<String>();
    public Map<String, Integer> keyTypes = new HashMap<String, Integer>();
    public String timeFrom = "";
    public String timeTo = "";
    public int sort;
    public boolean useCtx = false;//true-使用上下文,false-不使用
    public int searchType = 0;
    public String label = "";

    public int resolution;
    public int episode;
    public int season;
    public String extra;
    public List<Integer> channels = new ArrayList<Integer>();
    
    public MediaSearchIntent(String raw, int source){
        init(2, raw, source);
        // These defaults hold only until parseDetail, which resets sort to 0 when the detail has
        // no sort key.
        sort = 1;
        episode = 0;
        season = 0;
    }

    @Override
    protected void parseDetail(String detail) throws JSONException {
        JSONObject obj = new JSONObject(detail);
        resolution = obj.optInt("resolution", 0);
        sort = obj.optInt("sort", 0);
        episode = obj.optInt("episode", 0);
        season = obj.optInt("season", 0);
        timeFrom = obj.optString("timeFrom", "");
        timeTo = obj.optString("timeTo", "");
        extra = obj.optString("extra", "");
        
        searchType = obj.optInt("searchType", 0);
        
        JSONArray arr = obj.optJSONArray("keywords");
        if(arr != null){
            for(int idx = 0; idx < arr.length(); ++idx){
                // Unlike the channel intents, blank or missing entries are kept here as empty
                // strings.
                keywords.add(arr.optString(idx, ""));
            }
        }
        arr = obj.optJSONArray("channels");
        if(arr != null){
            for(int idx = 0; idx < arr.length(); ++idx){
                channels.add(arr.optInt(idx, 0));
            }
        }
        JSONObject obj2 = obj.optJSONObject("keyTypes");
        if(obj2 != null){
            Iterator<String> iter = obj2.keys();
            while(iter.hasNext()){
                String key = iter.next();
                if(key == null || key.length() == 0)
                    continue;
                // Keys whose value is missing, non-numeric or negative are skipped, so
                // {"a":2,"b":-1} stores only a→2.
                int val = obj2.optInt(key, -1);
                if(val >= 0){
                    keyTypes.put(key, val);
                }
            }
        }
        
        useCtx = obj.optBoolean("useCtx");
    }

    @Override
    protected boolean matchesContent(ParsedIntent o) {
        if(o == null || !(o instanceof MediaSearchIntent))
            return false;
        MediaSearchIntent t = (MediaSearchIntent)o;
        
        if(t.sort != sort)
            return false;
        if(t.episode != episode)
            return false;
        if(t.season != season)
            return false;

        // Mutual containsAll treats the lists as sets: [a, a, b] and [b, a] match, since order and
        // repeat counts are ignored.
        if( ! (t.keywords.containsAll(keywords) && keywords.containsAll(t.keywords))){
            return false;
        }

        if( ! (t.channels.containsAll(channels) && channels.containsAll(t.channels))){
            return false;
        }
        
        // Keyword sets are equal by now, so walking this side's keywords covers both; a keyword
        // absent from a map counts as type 0, so a→0 and no entry for a compare equal.
        for(String k : keywords){
            int ld = 0;
            if(keyTypes.containsKey(k)){
                // The catch absorbs the NullPointerException from unboxing should the map hold a
                // null value for the key.
                try{
                    ld = keyTypes.get(k);
                }catch(Throwable thr){}
            }
            int rd = 0;
            if(t.keyTypes.containsKey(k)){
                try{
                    rd = t.keyTypes.get(k);
                }catch(Throwable thr){}
            }
            if(ld != rd){
                return false;
            }
        }
        
        return true;
    }
}
